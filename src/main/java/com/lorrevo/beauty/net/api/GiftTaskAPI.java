package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

/**
 * 任务(手术记录、提醒)相关接口
 */
public class GiftTaskAPI extends AbsCommonAPI {

	public GiftTaskAPI(Context context) {
		super(context);
	}

	/**
	 * 手术详情
	 * @param uid 用户ID
	 * @param surgeryId 手术记录ID
	 * @param requestCode
	 * @param handler
	 */
	public void requestSurgeryDetailsData(String uid, String surgeryId, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", "" + uid);
		params.put("id", "" + surgeryId);
		new RequestThread(SURGERY_DETAILS_URL, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 提醒检查
	 * @param uid 用户ID
	 * @param id 手术记录或预约的ID
	 * @param type 提醒类型(1预约，4手术)
	 * @param requestCode
	 * @param handler
	 */
	public void requestSurgeryRemindCheck(String uid, String id, String type, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", "" + uid);
		params.put("id", "" + id);
		params.put("type", "" + type);
		new RequestThread(SURGERY_RECORD_REMIND_CHECK_URL, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 我的手术记录
	 * @param uid 用户ID
	 * @param requestCode
	 * @param handler
	 */
	public void requestSurgeryRecordList(String uid, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", "" + uid);
		new RequestThread(SURGERY_RECORD_LIST_URL, params, HTTP_GET, requestCode, handler).start();
	}

}
