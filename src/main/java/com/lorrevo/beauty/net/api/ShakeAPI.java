/*
 * Sends requests for the shake feature: loading its main screen, performing a shake, listing and
 * viewing prize records, and submitting a claim. Each method adds its fields to the shared
 * parameter map and starts a RequestThread with the caller's request code and Handler, returning
 * at once. The four lookups use GET. The claim is a POST with uid in the URL query and the claim
 * details in the body.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class ShakeAPI extends AbsCommonAPI {
	public ShakeAPI(Context context) {
		super(context);
	}

	/**
	 * 摇一摇首页
	 */
	public void requestShakeMainData(String uid, int requestCode,
			Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		new RequestThread("http://api.example/index.php?app=gmuappaca&mod=LuckyApp&act=shake&sjbb=1", params, HTTP_GET,
				requestCode, handler).start();
	}

	/**
	 * 摇一摇首页-摇动后
	 */
	public void requestShakeLaterData(String uid, String pid, int requestCode,
			Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		// The pid argument is sent under the key sid.
		params.put("sid", pid);
		new RequestThread("http://api.example/index.php?app=gmuappaca&mod=LuckyApp&act=doShake&sjbb=1", params, HTTP_GET,
				requestCode, handler).start();
	}

	/**
	 * 摇一摇中奖记录-列表
	 */
	public void requestShakeRecordListData(String uid, String openStatus,
			int pageIndex, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		// openStatus is sent as type, and pageIndex becomes its decimal text, e.g. 1 becomes "1".
		params.put("type", openStatus);
		params.put("page_index", pageIndex + "");
		new RequestThread("http://api.example/index.php?app=gmuappaca&mod=LuckyApp&act=prizeLucky&sjbb=1", params,
				HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 摇一摇中奖记录-详情
	 */
	public void requestShakeRecordDetailsData(String plid, int requestCode,
			Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("plid", plid);
		new RequestThread("http://api.example/index.php?app=gmuappaca&mod=LuckyApp&act=luckyinfo&sjbb=1", params,
				HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 摇一摇提交领取
	 * 
	 * @param uid
	 * @param plid
	 * @param type
	 * @param name
	 * @param phone
	 * @param alipay
	 * @param invoice
	 * @param address
	 */
	public void requestShakeGetSubmitData(String uid, String plid,
			String type, String name, String phone, String alipay,
			String invoice, String address, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		String url = buildParams("http://api.example/index.php?app=gmuappaca&mod=LuckyApp&act=addLuckyer&sjbb=1",
				getParams(params, "UTF-8"));
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("plid", plid);
		bodyParams.put("type", type);
		bodyParams.put("name", name);
		bodyParams.put("phone", phone);
		// alipay and invoiceimg are sent only as a pair. If either is null or empty, neither is
		// added, e.g. alipay "x" with an empty invoice sends neither.
		if (alipay != null && !"".equals(alipay)
				&& invoice != null && !"".equals(invoice)) {
			bodyParams.put("alipay", alipay);
			bodyParams.put("invoiceimg", invoice);
		}
		// address is added only when it is non-null and non-empty. The plid, type, name and phone
		// fields above are put without any check, even when they are null.
		if (address != null && !"".equals(address)) {
			bodyParams.put("address", address);
		}
		new RequestThread(url, bodyParams, HTTP_POST, requestCode,
				handler).start();
	}
}
