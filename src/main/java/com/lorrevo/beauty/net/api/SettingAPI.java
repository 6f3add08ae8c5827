/*
 * Sends the user's push notification switches as one POST, with uid in the URL query and four
 * switch values in the body. The request runs on a started RequestThread that is given the
 * caller's code and Handler.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class SettingAPI extends AbsCommonAPI {
	public SettingAPI(Context context) {
		super(context);
	}

	/**
	 * 更改推送设置
	 */
	public void requestChangePush(String uid, String[] switchs, int requestCode,
			 Handler handler) {
		// A null or empty array sends nothing and starts no RequestThread. Otherwise positions 0
		// to 3 map in order to hosPrompt, hosSubscribe, headline and hosPreferential.
		if (switchs != null && switchs.length > 0) {
			Map<String, String> params = getRequestParams();
			params.put("uid", uid);
			String url = buildParams("http://api.example/index.php?app=gmuappaca&mod=IndexApp&act=changePushSwitch&sjbb=1",
					getParams(params, "UTF-8"));
			Map<String, String> bodyParams = new HashMap<String, String>();
			bodyParams.put("hosPrompt", switchs[0]);
			bodyParams.put("hosSubscribe", switchs[1]);
			bodyParams.put("headline", switchs[2]);
			bodyParams.put("hosPreferential", switchs[3]);
			new RequestThread(url, bodyParams, HTTP_POST, requestCode,
					handler).start();
		}
	}

}
