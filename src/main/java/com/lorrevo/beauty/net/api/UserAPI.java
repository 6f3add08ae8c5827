/*
 * Wraps the user-account endpoints of the app's server. Each public method fills a parameter map,
 * picks a fixed endpoint URL and an HTTP method, and starts a new RequestThread, handing it the
 * caller's actionId and Handler. Most calls start from getRequestParams(), inherited from
 * AbsCommonAPI, and add their own fields; changeCannelAndUserId starts from
 * getAloneChangeRequestParams() instead. requestSaveUserInfoData, requestSaveHobbyCard,
 * setPassword and modifyPassword encode the base fields plus uid into the URL with buildParams and
 * pass their other fields as a separate map with HTTP_POST, while every other call puts all fields
 * in the one base map. No method waits for the request or returns a value.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class UserAPI extends AbsCommonAPI {
    /**
     * The Context goes only to the AbsCommonAPI constructor; nothing in this class reads it
     * directly.
     */
    public UserAPI(Context context) {
        super(context);
    }

    /**
     * Adds only uid to the base parameters and sends them as a GET; the method returns as soon as
     * start() is called, without waiting for the request.
     */
    public void requestUserDetails(String uid, int actionId,Handler handler) {
        Map<String, String> params = getRequestParams();
        params.put("uid", uid);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appmyIndex&sjbb=1", params,
                HTTP_GET, actionId, handler).start();
    }

    /**
     * backgroundUrl is a String sent as the GET parameter named background, so only the URL text
     * travels, not any image data.
     */
    public void updateBackground(String uid, String backgroundUrl,int actionId,Handler handler){
        Map<String, String> params = getRequestParams();
        params.put("uid", uid);
        params.put("background", backgroundUrl);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appUpBackground&sjbb=1", params,
                HTTP_GET, actionId, handler).start();
    }

    /**
     * Only uid is added, and nothing here remembers an earlier call, so calling it twice starts
     * two independent requests.
     */
    public void signIn(String uid, int actionId,Handler handler){
        Map<String, String> params = getRequestParams();
        params.put("uid", uid);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appDoQiandao&sjbb=1", params,
                HTTP_GET, actionId, handler).start();
    }


    public void finishTask(String uid,int type,int actionId,Handler handler){
        Map<String, String> params = getRequestParams();
        params.put("uid", uid);
        // The int type is converted with String.valueOf, so 3 is sent as "3" and a negative value
        // keeps its minus sign.
        params.put("type",String.valueOf(type));
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appUserTask&sjbb=1", params,
                HTTP_GET, actionId, handler).start();

    }

    public void requestSaveUserInfoData(String uid, String name,String sex
            ,String headerImage,String location,String city,String birthday,int actionId, Handler handler) {
        Map<String, String> aloneRequestParams = getRequestParams();
        // uid goes into the base map that becomes the URL query, not into paramsMap, so it reaches
        // the server through the URL while the profile fields travel in the POST map.
        aloneRequestParams.put("uid", uid);
        // getParams encodes the base map using the UTF-8 charset name, and buildParams joins the
        // result onto the endpoint URL; RequestThread then receives this finished URL string.
        String urls = buildParams("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appNewUpdateUser&sjbb=1", getParams(aloneRequestParams, "UTF-8"));
        // A plain HashMap kept apart from the base map; the keys are the server's field names, so
        // the caller's location is sent as province and birthday as newbirthday.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uname",name);
        paramsMap.put("sex", sex);
        paramsMap.put("headurl",headerImage);
        paramsMap.put("newbirthday",birthday);
        paramsMap.put("province",location);
        paramsMap.put("city",city);
        paramsMap.put("headurl",headerImage);
        new RequestThread(urls, paramsMap,
                HTTP_POST, actionId, handler).start();
    }
    /**
     * Uses the same split as requestSaveUserInfoData: uid goes in the URL query, and the three
     * caller strings go in the POST map as whstr, hpstr and isfuhan.
     */
    public void requestSaveHobbyCard(String uid, String saveStr,String feiStr,String wantAfterBeautyPalceStr,int actionId, Handler handler) {
        Map<String, String> aloneRequestParams = getRequestParams();
        aloneRequestParams.put("uid", uid);
        String urls = buildParams("http://api.beauty-app.example/index.php?app=gmuappaca&mod=LoginNewApp&act=appAddUserPh&sjbb=1", getParams(aloneRequestParams, "UTF-8"));
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("whstr", saveStr);
        paramsMap.put("hpstr",feiStr);
        paramsMap.put("isfuhan",wantAfterBeautyPalceStr);
        new RequestThread(urls, paramsMap,
                HTTP_POST, actionId, handler).start();
    }

    public void checkAccount(String cuid,String tel,int actionId,Handler handler){
        Map<String,String> params = getRequestParams();
        // Unlike the other calls that carry a user id, this one sends it under the key cuid rather
        // than uid, paired with the phone number as tel.
        params.put("cuid",cuid);
        params.put("tel",tel);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=LoginNewApp&act=appcheckuser&sjbb=1",params,HTTP_GET
        ,actionId,handler).start();
    }

    /**
     * Uses HTTP_POST, but unlike the other POST methods it leaves uid and tel in the single base
     * map and passes the bare endpoint URL, so RequestThread decides where those fields travel.
     */
    public void modifyMobile(String uid, String mobile,int actionId,Handler handler){
        Map<String, String> params = getRequestParams();
        params.put("uid",uid);
        params.put("tel",mobile);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=NewsApp&act=appBdMobile&sjbb=1", params,HTTP_POST,
                actionId, handler).start();
    }

    /**
     * 设置密码请求
     * @param pwd
     * @param actionId
     * @param handler
     */
    public void setPassword(String uid,String pwd,int actionId,Handler handler){
       Map<String, String> aloneRequestParams = getRequestParams();
        aloneRequestParams.put("uid", uid);
        String urls = buildParams("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appSetPass&sjbb=1", getParams(aloneRequestParams, "UTF-8"));
        // Only the password goes into the POST map; uid stays in the URL query built from the base
        // map.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("pass",pwd);
        new RequestThread(urls, paramsMap,
                HTTP_POST, actionId, handler).start();
    }

    /**
     * 修改密码请求
     * @param uid
     * @param oldPwd 旧密码
     * @param newPwd 新密码
     * @param confirmPwd 确认新密码
     * @param actionId
     * @param handler
     */
    public void modifyPassword(String uid,String oldPwd,String newPwd,String confirmPwd,int actionId,Handler handler){
        Map<String, String> aloneRequestParams = getRequestParams();
        aloneRequestParams.put("uid", uid);
        String urls = buildParams("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appSetPassword&sjbb=1", getParams(aloneRequestParams, "UTF-8"));
        // All three passwords are sent exactly as given; nothing here compares newPwd with
        // confirmPwd.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("passw",oldPwd);
        paramsMap.put("newpassw",newPwd);
        paramsMap.put("newpasswr", confirmPwd);
        new RequestThread(urls, paramsMap,
                HTTP_POST, actionId, handler).start();

    }

    /**
     * 任务状态
     * @param uid 用户Id
     * @param actionId 事件标识
     * @param handler
     */
    public void requestTaskStatus(String uid , int  actionId , Handler handler){
        // Same shape as requestUserDetails, with only the endpoint different.
        Map<String, String> aloneRequestParams = getRequestParams();
        aloneRequestParams.put("uid", uid);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appTask&sjbb=1", aloneRequestParams,
                HTTP_GET, actionId, handler).start();
    }


    /**
     * 我关注的医院
     * @param actionId
     * @param handler
     */
    public void requestMyHospital(String uid,int page_index,int page_size,int actionId,Handler handler){
        Map<String, String> params = getRequestParams();
        params.put("uid",uid);
        // Paging values are sent as decimal text, so page_index 2 with page_size 20 goes out as
        // "2" and "20", with no range check here.
        params.put("page_index",String.valueOf(page_index));
        params.put("page_size",String.valueOf(page_size));
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appHosFollow&sjbb=1",params,HTTP_GET, actionId, handler).start();
    }

    /**
     * 我的预约
     */
    public void requestMyReservation(String uid,int page_index,int actionId,Handler handler){
        Map<String, String> params = getRequestParams();
        params.put("uid",uid);
        params.put("page_index",String.valueOf(page_index));
        // The page size is fixed at "10", so callers choose only page_index, and each page asks
        // for ten items.
        params.put("page_size","10");
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appMyYuyue&sjbb=1",params,HTTP_GET, actionId, handler).start();
    }

    /**
     * 我关注的项目
     * @param uid
     * @param actionId
     * @param handler
     */
    public void requestMyProject(String uid,int page_index,int page_size, int actionId,Handler handler){
        Map<String, String> params = getRequestParams();
        params.put("uid",uid);
        // Takes the same paging parameters as requestMyHospital, with the size coming from the
        // caller rather than being fixed as in requestMyReservation.
        params.put("page_index",String.valueOf(page_index));
        params.put("page_size",String.valueOf(page_size));
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appcatFollow&sjbb=1",params,HTTP_GET, actionId, handler).start();
    }

    /**
     * 美币
     * @param uid
     * @param actionId
     * @param handler
     */
    public void requestRichList(String uid,int actionId, Handler handler){
        Map<String, String> params = getRequestParams();
        params.put("uid",uid);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appFortune&sjbb=1",params,HTTP_GET, actionId, handler).start();
    }

    /**
     * 我的消息列表
     * @param uid
     * @param actionId
     * @param handler
     */
    public void requestMsgList(String uid,int actionId, Handler handler){
        Map<String, String> params = getRequestParams();
        params.put("uid",uid);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appMyMessage&sjbb=1",params,HTTP_GET, actionId, handler).start();
    }

    /**
     * 我的消息详情
     * @param id 消息id
     * @param actionId
     * @param handler
     */
    public void requestMsgDetails(String id,int actionId, Handler handler){
        Map<String, String> params = getRequestParams();
        // This request is keyed by the message id alone; unlike the other calls, no uid is added.
        params.put("id",id);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=IndexApp&act=appMyMessageMx&sjbb=1",params,HTTP_GET, actionId, handler).start();
    }


    /**
     * 渠道号及用户id变更
     *  @param cannel_id 渠道id
     *  @param user_id 用户id
     * @param uid
     * @param actionId
     * @param handler
     */
    public void changeCannelAndUserId(String cannel_id,String user_id,String uid,int actionId,Handler handler){

        // This is the only method here that starts from getAloneChangeRequestParams instead of
        // getRequestParams, so any difference between those two base maps affects this request
        // alone.
        Map<String,String> params = getAloneChangeRequestParams();
        params.put("cannel_id",cannel_id);
        params.put("user_id",user_id);
        params.put("uid",uid);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=LoginNewApp&act=appUpdateUc&sjbb=1",params,HTTP_GET,actionId,handler).start();
    }

    /**
     * 验证手机号码是否注册
     * @param tel
     * @param actionId
     * @param handler
     */
    public void verifyPhoneIsRegister(String tel,int actionId,Handler handler){
        Map<String,String> params = getRequestParams();
        // Only tel is added, with no uid.
        params.put("tel",tel);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=LoginNewApp&act=appCheckMob&sjbb=1",params,HTTP_GET,actionId,handler).start();

    }


    /**
     * 获取用户初始化状态
     * @param imeiCode
     * @param actionId
     * @param handler
     */
    public void requestUserStatusInterface(String imeiCode,int actionId,Handler handler){
        Map<String,String> params = getRequestParams();
        // Concatenating with "" turns a null imeiCode into the text "null" instead of putting null
        // into the map.
        params.put("imeicode",""+imeiCode);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=LoginNewApp&act=checkCannel&sjbb=1",params,HTTP_GET,actionId,handler).start();
    }


    /**
     * 修正用户IMEI
     */
    public void requestMendUserIMEI(Context mContext,int actionId,Handler handler){
        Map<String,String> params = getRequestParams();
        // The IMEI is read through CommonUtils from the given Context at call time, and the same
        // "" concatenation turns a null result into "null".
        params.put("imeicode",""+CommonUtils.getIMEICode(mContext));
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=LoginNewApp&act=saveImeicode&sjbb=1",params,HTTP_GET,actionId,handler).start();
    }

    /**
     * 请求广告信息
     * @param mContext
     * @param actionId
     * @param handler
     */
    public void requestAdvertisement(Context mContext,String xy,int actionId,Handler handler){
        Map<String,String> params = getRequestParams();
        // xy is passed through exactly as given.
        params.put("xy",xy);
        new RequestThread("http://api.beauty-app.example/index.php?app=gmuappaca&mod=LoginNewApp&act=advertisement&sjbb=1",params,HTTP_GET,actionId,handler).start();
    }

}
