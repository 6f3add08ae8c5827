package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院相关接口
 */
public class HospitalAPI extends AbsCommonAPI {

	public HospitalAPI(Context context) {
		super(context);
	}

	/**
	 * 医院详情
	 * @param uid 用户ID
	 * @param hospitalId 医院ID
	 * @param requestCode
	 * @param handler
	 */
	public void requestHospitalDetailsData(String uid, String hospitalId, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", "" + uid);
		params.put("hid", "" + hospitalId);
		new RequestThread(HOSPITAL_DETAILS_URL, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 医院收藏
	 * @param uid 用户ID
	 * @param hospitalId 医院ID
	 * @param requestCode
	 * @param handler
	 */
	public void requestHospitalDetailsCollect(String uid, String hospitalId, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", "" + uid);
		params.put("hid", "" + hospitalId);
		new RequestThread(HOSPITAL_COLLECT_URL, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 机构图片列表
	 * @param uid 用户ID
	 * @param hospitalId 医院ID
	 * @param pageIndex 页码
	 * @param requestCode
	 * @param handler
	 */
	public void requestInstitutionPictureListData(String uid, String hospitalId, int pageIndex, int requestCode,
			Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", "" + uid);
		params.put("hid", "" + hospitalId);
		params.put("page_index", "" + pageIndex);
		new RequestThread(INSTITUTION_PICTURE_LIST_URL, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 医院相关日记
	 * @param hospitalId 医院ID
	 * @param requestCode
	 * @param handler
	 */
	public void requestHospitalCorrelationDiaryData(String hospitalId, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("hid", "" + hospitalId);
		new RequestThread(HOSPITAL_CORRELATION_DIARY_URL, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 医院相关案例
	 * @param hospitalId 医院ID
	 * @param pageIndex 页码
	 * @param requestCode
	 * @param handler
	 */
	public void requestHospitalCorrelationCaseData(String hospitalId, int pageIndex, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("hid", "" + hospitalId);
		params.put("page_index", "" + pageIndex);
		new RequestThread(HOSPITAL_CORRELATION_CASE_URL, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 朋友圈获取已预约医院
	 * @param uid 用户ID
	 * @param requestCode
	 * @param handler
	 */
	public void requestFriendPictureOrderHospitalData(String uid, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", "" + uid);
		new RequestThread(FRIEND_PICTURE_ORDER_HOSPITAL_URL, params, HTTP_GET, requestCode, handler).start();
	}

	/**
	 * 朋友圈整形照片保存
	 * @param uid 用户ID
	 * @param hospitalId 医院ID
	 * @param content 内容
	 * @param imageUrlList 图片地址列表
	 * @param requestCode
	 * @param handler
	 */
	public void requestFriendPictureCommit(String uid, String hospitalId, String content, List<String> imageUrlList,
			int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", "" + uid);
		String url = buildParams(FRIEND_PICTURE_COMMIT_URL, getParams(params, "UTF-8"));

		StringBuilder pics = new StringBuilder();
		if (imageUrlList != null) {
			for (int i = 0; i < imageUrlList.size(); i++) {
				if (i > 0) {
					pics.append(",");
				}
				pics.append(imageUrlList.get(i));
			}
		}
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("hid", "" + hospitalId);
		bodyParams.put("content", "" + content);
		bodyParams.put("pics", pics.toString());
		new RequestThread(url, bodyParams, HTTP_POST, requestCode, handler).start();
	}

	/**
	 * 意向医院提交
	 * @param uid 用户ID
	 * @param name 姓名
	 * @param hospital 医院名称
	 * @param tel 电话
	 * @param email 邮箱
	 * @param requestCode
	 * @param handler
	 */
	public void requestEnterSubmit(String uid, String name, String hospital, String tel, String email,
			int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", "" + uid);
		String url = buildParams(ENTER_SUBMIT_URL, getParams(params, "UTF-8"));

		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("name", "" + name);
		bodyParams.put("hospital", "" + hospital);
		bodyParams.put("tel", "" + tel);
		bodyParams.put("email", "" + email);
		new RequestThread(url, bodyParams, HTTP_POST, requestCode, handler).start();
	}

}
