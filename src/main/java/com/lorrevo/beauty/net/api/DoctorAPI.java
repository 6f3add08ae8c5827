/*
 * Requests a doctor's details by adding the id to the base parameters and running a background GET
 * whose result reaches the handler under requestCode.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

/**
 * 医生相关接口
 */
public class DoctorAPI extends AbsCommonAPI {

	public DoctorAPI(Context context) {
		super(context);
	}

	/**
	 * 医生详情
	 * @param doctorId 医生ID
	 * @param requestCode
	 * @param handler
	 */
	public void requestDoctorDetailData(String doctorId, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		// String concatenation turns a null doctorId into the text "null" instead of leaving the
		// parameter out.
		params.put("did", "" + doctorId);
		new RequestThread(DOCTOR_DETAIL_URL, params, HTTP_GET, requestCode, handler).start();
	}

}
