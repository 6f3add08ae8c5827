/*
 * Sends reservation requests: a GET that fetches one reservation's details by id and user, and a
 * POST that submits a new reservation. Both start a RequestThread at once with the caller's
 * request code and Handler, then return before the network call ends. The POST puts uid, a seconds
 * timestamp and an MD5 access token in the URL query, and the form fields in the body.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.util.MD5Utils;

import java.util.HashMap;
import java.util.Map;

public class ReservationAPI extends AbsCommonAPI {
	public ReservationAPI(Context context) {
		super(context);
	}
	 
	/**
	 * 预约详情页面
	 */
	public void requestDetails(String id, String uid, int requestCode,  
			Handler handler) {
		// id and uid are added to the shared parameters and sent together as a GET query.
		Map<String, String> params = getRequestParams();
		params.put("id", id);
		params.put("uid", uid);
		new RequestThread("http://api.example/index.php?app=gmuappaca&mod=IndexApp&act=appMyyuyueMx&sjbb=1", params, HTTP_GET,
				requestCode, handler).start();
	}
	/**
	 * 提交预约
	 * @param uid 用户ID
	 * @param hospitalId 医院ID
	 * @param name 用户名
	 * @param sex 性别
	 * @param age 年龄
	 * @param phone 电话
	 * @param province 省
	 * @param city 市
	 * @param ytime 预约时间
	 * @param category 预约项目类型
	 * @param note *备注
	 */
	public void requestReservationSubmit(String uid, String hospitalId, String name ,String sex,String age,
										 String phone, String province, String city,String ytime, String category,
										 String note,int requestCode, Handler handler ){
		// Cutting the millisecond text to 10 characters gives seconds, e.g. "1700000000123"
		// becomes "1700000000".
		String time=System.currentTimeMillis()+"";
		time=time.substring(0,10);
		// The token is getMD5, called with argument 1, of the timestamp, a fixed key and uid
		// joined in that order. The same time value is sent as time_stamp, so both come from this
		// one clock reading.
		String access= MD5Utils.getMD5(time + "YOUR_SECRET_KEY" + uid, 1);

		Map<String,String> params=getRequestParams();
		params.put("uid",uid);
		params.put("time_stamp", time);
		params.put("access_token",access);

		String URL="http://api.example/index.php?app=gmuappaca&mod=HospitalApp&act=addYuyue&sjbb=1";
		// The query now carries uid, time_stamp and access_token, encoded as UTF-8. The
		// reservation fields below go in the POST body.
		URL = buildParams(URL, getParams(params, "UTF-8"));
		Map<String,String> bodyParams=new HashMap<String,String>();
		bodyParams.put("hid",hospitalId);
		bodyParams.put("name",name);
		bodyParams.put("sex",sex);
		bodyParams.put("age",age);
        // The phone argument is sent under the key tel.
        bodyParams.put("tel",phone);
		bodyParams.put("province",province);
		bodyParams.put("city",city);
		bodyParams.put("ytime",ytime);
		bodyParams.put("category",category);
		bodyParams.put("note",note);
		new RequestThread(URL,bodyParams,HTTP_POST,requestCode,handler).start();
	}

}
