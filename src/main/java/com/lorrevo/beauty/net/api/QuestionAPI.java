/*
 * Sends the question and consultation requests. Each method takes the shared parameter map from
 * getRequestParams, adds its own keys, and hands the URL, the parameters, the HTTP method, a
 * caller-chosen message code and a Handler to a new RequestThread. That thread is started at once,
 * so every call returns before any network work finishes. GET calls pass the map as it is. The two
 * POST calls instead encode the shared map into the URL query as UTF-8 with getParams and
 * buildParams, and send their own fields in a separate body map. QuestionAPI keeps no fields, so
 * the calls do not depend on each other's order.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.util.MD5Utils;

import java.util.HashMap;
import java.util.Map;

public class QuestionAPI extends AbsCommonAPI {
  public QuestionAPI(Context context) {
    super(context);
  }

  public void requestDialogueSendData(String commenttype, String uid, String dialogueId, String content,
      String imageUrl, int WhatNetType, Handler handler) {
    // The millisecond clock as text, e.g. "1700000000123". Keeping the first 10 characters drops
    // the last three digits and gives the seconds value "1700000000", which is sent as time_stamp.
    String time = System.currentTimeMillis() + "";
    time = time.substring(0, 10);
    MD5Utils.getMD5(time + "YOUR_SECRET_KEY" + uid, 1);
    Map<String, String> params = getRequestParams();
    String BASE_URL="http://api.example/index.php?app=gmuappaca&mod=Question&act=newAddComment&sjbb=1";
    params.put("time_stamp", time);
    params.put("access_id", dialogueId);
    // The shared parameters and time_stamp travel in the query string, while the content, type and
    // image go in the POST body below, so the two maps stay separate.
    String url = buildParams(BASE_URL, getParams(params, "UTF-8"));
    Map<String, String> bodyParams = new HashMap<String, String>();
    // Only the exact empty string leaves img out. A null imageUrl is not equal to "", so it is put
    // into the body as a null value.
    if (!"".equals(imageUrl)) {
      bodyParams.put("img", imageUrl);
    }
    bodyParams.put("consult_content", content);
    bodyParams.put("commenttype", commenttype);
    new RequestThread(url, bodyParams, HTTP_POST, WhatNetType, handler).start();
  }


  /**
   * Sends the answer id as access_id, together with the seconds timestamp as time_stamp, as a GET
   * query.
   */
  public void requestDialogueData(String sessionId, String answerId,int WhatNetType, Handler handler) {
    String time = System.currentTimeMillis() + "";
    time = time.substring(0, 10);
    MD5Utils.getMD5(time + "YOUR_SECRET_KEY" + sessionId, 1);
    Map<String, String> params = getRequestParams();
    String BASE_URL = "http://api.example/index.php?app=gmuappaca&mod=Question&act=getNewQuestionDetail&sjbb=1";
    params.put("time_stamp", time);
    params.put("access_id", answerId);
    new RequestThread(BASE_URL, params, HTTP_GET, WhatNetType, handler).start();
  }

  /**
   * Adds only answerId, under the key access_id, to the shared parameters before the GET is
   * started.
   */
  public void requesCloseChat(String sessionId, String answerId, int whatget, Handler mHandler) {
    String time = System.currentTimeMillis() + "";
    time = time.substring(0, 10);
    MD5Utils.getMD5(time + "YOUR_SECRET_KEY" + sessionId, 1);
    Map<String, String> params = getRequestParams();
    String BASE_URL = "http://api.example/index.php?app=gmuappaca&mod=Question&act=closeHospital&sjbb=1";
    params.put("access_id", answerId);
    new RequestThread(BASE_URL, params, HTTP_GET, whatget, mHandler).start();
  }

  /**
   * 获取问答列表
   * @param sid
   * @param page 页码
   * @param what
   * @param mHandler
   */
  public void requestList(String sid,int page , int what, Handler mHandler) {
    String time=System.currentTimeMillis()+"";
    time=time.substring(0,10);
    MD5Utils.getMD5(time+ "YOUR_SECRET_KEY" +sid,1);
    Map<String,String> params=getRequestParams();
    String URL="http://api.example/index.php?app=gmuappaca&mod=Question&act=getQuestionList&sjbb=1";
    params.put("time_stamp",time);
    // The page is sent as its decimal text, e.g. 2 becomes "2". Whatever the caller passes goes
    // out unchecked, including 0 or negative values.
    params.put("page_index", page + "");
    new RequestThread(URL,params,HTTP_GET,what,mHandler).start();
  }

  /**
   * 删除问答
   * @param sid
   * @param qid *问答id
   * @param what
   * @param mHandler
   */
  public void deleteQask(String sid,String qid,int what,Handler mHandler){
    String time=System.currentTimeMillis()+"";
    time=time.substring(0,10);
    MD5Utils.getMD5(time+ "YOUR_SECRET_KEY" +sid,1);
    Map<String,String> params=getRequestParams();
    String URL="http://api.example/index.php?app=gmuappaca&mod=Question&act=delQuestion&&sjbb=1";
    // The question to delete is named by qid on top of the shared parameters.
    params.put("qid",qid);
    new RequestThread(URL,params,HTTP_GET,what,mHandler).start();
  }

  /**
   * 获取医咨沟通详情
   * @param sessionid
   * @param id
   * @param what
   * @param mHandler
   */
  public void requestQaskDetailsData(String sessionid,String id,int what,Handler mHandler){
    String time = System.currentTimeMillis() + "";
    time = time.substring(0, 10);
    MD5Utils.getMD5(time + "YOUR_SECRET_KEY" + sessionid, 1);
    Map<String, String> params = getRequestParams();
    String BASE_URL = "http://api.example/index.php?app=gmuappaca&mod=Question&act=getQuestionById&sjbb=1";
    params.put("time_stamp",time);
    // The concatenation leaves a non-null id unchanged, but a null id becomes the text "null".
    params.put("question_id",id+"");

    new RequestThread(BASE_URL, params,HTTP_GET, what, mHandler).start();
  }

  /**
   * Sends the record id as access_id and sort as text. As in requestQaskDetailsData, a null id or
   * sort becomes the string "null" through the concatenation with "".
   */
  public void changeQaskDetailsData(String sessionid,String id,String sort ,int what,Handler mHandler){
    String time = System.currentTimeMillis() + "";
    time = time.substring(0, 10);
    MD5Utils.getMD5(time + "YOUR_SECRET_KEY" + sessionid, 1);
    Map<String, String> params = getRequestParams();
    String BASE_URL = "http://api.example/index.php?app=gmuappaca&mod=Question&act=questionHosSort&sjbb=1";
    params.put("time_stamp",time);
    params.put("access_id",id+"");
    params.put("sort",sort+"");

    new RequestThread(BASE_URL, params,HTTP_GET, what, mHandler).start();
  }

  //关闭问题
  public void requestCloseQuestion(String sessionId,String answerId,int whatget, Handler handler){
    String time = System.currentTimeMillis() + "";
    time = time.substring(0, 10);
    MD5Utils.getMD5(time + "YOUR_SECRET_KEY" + sessionId, 1);
    Map<String, String> params = getRequestParams();
    String url="http://api.example/index.php?app=gmuappaca&mod=Question&act=clossQuestion&sjbb=1";
    // Here answerId goes out under the key qid, not access_id as in requesCloseChat.
    params.put("qid", answerId);
    params.put("time_stamp", time);
    new RequestThread(url, params, HTTP_GET,whatget,handler).start();
  }

  /**
   * The parameter names differ from the body keys. type is sent as access_id, transparent as
   * attitude, repoint as quality, pointnote as attitudenote and promptnote as qualitynote, so
   * callers must pass their values in this positional order.
   */
  public void requestCommitCloseCause(String sessionId, String type,String transparent,String repoint,String pointnote,String promptnote,String note,int whatget, Handler handler){
    String time = System.currentTimeMillis() + "";
    time = time.substring(0, 10);
    MD5Utils.getMD5(time + "YOUR_SECRET_KEY" + sessionId, 1);
    Map<String, String> params = getRequestParams();
    params.put("time_stamp", time);
    // The shared parameters plus time_stamp go into the query string, and every evaluation field
    // goes into the body map.
    String url = buildParams("http://api.example/index.php?app=gmuappaca&mod=Question&act=newCloseEvaluation&sjbb=1", getParams(params, "UTF-8"));
    Map<String, String> bodyParams = new HashMap<String, String>();
    bodyParams.put("access_id",type);
    bodyParams.put("attitude",transparent);
    bodyParams.put("quality", repoint);
    bodyParams.put("attitudenote",pointnote);
    bodyParams.put("qualitynote", promptnote);
    bodyParams.put("note", note);
    new RequestThread(url, bodyParams, HTTP_POST,whatget,handler).start();
  }
}
