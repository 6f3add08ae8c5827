package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginAPI extends AbsCommonAPI {

	public LoginAPI(Context context) {
		super(context);
	}
	
	/**
	 * 判断是否需要手机号验证码
	 * @param requestCode
	 * @param handler
	 */
	public void requestIsZymSendMessageCode(int requestCode, Handler handler) {
		new RequestThread("http://m.app-service.example/ispushcode.php", null, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 请求第三方登录数据
	 * @param mediaUid
	 * @param type 登录方式
	 * @param uname 注册或登录的用户名
	 * @param headurl 注册或登录的头像
	 * @param sex 注册或登录的性别
	 * @param requestCode
	 * @param handler
	 */
	public void requestThirdLogin(Context mContext, String mediaUid, int type, String uname, String headurl, String sex, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		String url = buildParams("http://api.app-service.example/index.php?app=gmuappaca&mod=LoginNewApp&act=otherLogin&sjbb=1", getParams(urlParams, "UTF-8"));
		urlParams = getRequestParams();
		urlParams.put("media_uid", mediaUid);
		urlParams.put("type", type+"");
		urlParams.put("uname", uname);
		urlParams.put("headurl", headurl);
		urlParams.put("sex", sex);
		String imeiCode = CommonUtils.getIMEICode(mContext);
		urlParams.put("imeicode", imeiCode+"");
		new RequestThread(url, urlParams , HTTP_POST, requestCode, handler).start();
	}
	
	
	/**
	 * 请求完善信息的数据
	 * @param uid 用户UID
	 * @param uname 注册或登录的用户名
	 * @param headurl 注册或登录的头像
	 * @param birthday 注册或登录的生日
	 * @param sex 注册或登录的性别
	 * @param provimce 注册或登录的省
	 * @param city 注册或登录的市
	 * @param requestCode
	 * @param handler
	 */
	public void requestImproveInfoData(String uid, String uname, String headurl, String birthday, String sex, String provimce, String city, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("uid", uid);
		String url = buildParams("http://api.app-service.example/index.php?app=gmuappaca&mod=LoginNewApp&act=doSimpleUserInfo&sjbb=1", getParams(urlParams, "UTF-8"));
		
		Map<String,String> params = new HashMap<String, String>();
		params.put("uname", uname);
		params.put("headurl", headurl);
		params.put("birthday", birthday);
		params.put("sex" , sex);
		params.put("provimce", provimce);
		params.put("city", city);
		new RequestThread(url, params , HTTP_POST, requestCode, handler).start();
	}
	
	/**
	 * 请求发送验证码
	 * @param mobile 手机号
	 * @param oldCode 之前的验证码，为空时不提交
	 * @param requestCode
	 * @param handler
	 */
	public void requestSendMessageCode(String mobile, String oldCode, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("tel", mobile);
		if(oldCode != null && !"".equals(oldCode)){
			urlParams.put("oldcode", oldCode);
		}
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=LoginNewApp&act=simplePushCode&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	
	/**
	 * 请求登录或注册
	 * @param mContext 
	 * @param mobile
	 * @param requestCode
	 * @param handler
	 */
	public void requestLoginOrRegisterData(Context mContext, String mobile, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("mobile", mobile);
		String imeiCode = CommonUtils.getIMEICode(mContext);
		urlParams.put("imeicode", imeiCode+"");
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=LoginNewApp&act=simpleLogin&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	
}
