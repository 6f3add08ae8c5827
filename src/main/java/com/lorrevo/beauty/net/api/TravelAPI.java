/*
 * Sends travel-journal requests: creating or updating a journal, fetching it, saving its cover and
 * preface, listing a user's journals, liking one, and adding or updating its records. Each method
 * builds on the shared parameter map and starts a RequestThread with the caller's request code and
 * Handler, returning before the request finishes. GET calls send everything as query parameters.
 * POST calls encode the shared parameters, plus uid, bid or rid for some calls, into the URL as
 * UTF-8, and put the content fields in a separate body map.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class TravelAPI extends AbsCommonAPI {
	public TravelAPI(Context context) {
		super(context);
	}

	/**
	 * 创建更改游记
	 * @param uid  *用户uid
	 * @param blogid 更改时填写，创建时不填写
	 * @param blogname  游记名称
	 * @param targetname  游记目标名称
	 * @param tagsname  标签名称
	 * @param tags  标签id
	 * @param isshow  是否公开
	 * @param requestCode
	 * @param handler
	 */
	public void requestTravelCreateOrChange(String uid, String blogid,
			String blogname, String targetname, String tagsname, String tags,String isshow,
			int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);

		// bid is added only for a non-empty blogid. A null or empty blogid therefore sends no bid,
		// which is the create case in the Javadoc.
		if (blogid != null && !"".equals(blogid)) {
			params.put("bid", blogid);
		}

		String url = buildParams("http://api.example/index.php?app=gmuappaca&mod=Blogs&act=createBlog&sjbb=1",
				getParams(params, "UTF-8"));

		Map<String, String> bodyParams = new HashMap<String, String>();
		// Each body field is sent only when it is non-null and non-empty, so a call may carry any
		// subset of the five fields, or none. The concatenations with "" leave a non-null string
		// unchanged.
		if (blogname != null && !"".equals(blogname)) {
			bodyParams.put("blogname", ""+blogname);
		}
		if (targetname != null && !"".equals(targetname)) {
			bodyParams.put("targetname", ""+targetname);
		}
		if(tagsname!=null&&!"".equals(tagsname)){
			bodyParams.put("tagsname", tagsname+"");
		}
		if (tags != null && !"".equals(tags) ) {
			bodyParams.put("tags", tags+"");
		}
		if (isshow != null && !"".equals(isshow) ) {
			bodyParams.put("isshow", isshow+"");
		}
		new RequestThread(url, bodyParams, HTTP_POST, requestCode,
				handler).start();
	}

	/**
	 * 获取游记
	 */
	public void requestGetTravelData(String bid, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("bid", bid);
		new RequestThread("http://api.example/index.php?app=gmuappaca&mod=Blogs&act=getBlog&sjbb=1", params, HTTP_GET,
				requestCode, handler).start();
	}

	/**
	 * 保存游记封面
	 * @param bid *游记ID
	 * @param img 封面图片
	 */
	public void requestTravelDetailsHeaderBackground(String bid, String img, int requestCode,
									   Handler handler) {
		// Only the shared parameters go into the query, and bid and img travel in the body. A null
		// bid or img becomes the text "null" through the concatenation with "".
		String url = buildParams("http://api.example/index.php?app=gmuappaca&mod=Blogs&act=saveFengmian&sjbb=1", getParams(
				getRequestParams(), "UTF-8"));

		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("bid", bid + "");
		bodyParams.put("img", img + "");

		new RequestThread(url, bodyParams, HTTP_POST, requestCode,
				handler).start();
	}

	/**
	 * 游记信息
	 * @param uid 用户ID
	 * @param bid *游记ID
	 */
	public void requestTravelDetailsData(String uid, String bid,
										 int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		params.put("bid", bid);
		new RequestThread("http://api.example/index.php?app=gmuappaca&mod=Blogs&act=bloginfo&sjbb=1", params, HTTP_GET,
				requestCode, handler).start();
	}


	/**
	 * 保存前言
	 * @param bid *游记ID
	 * @param preface 前言
	 * @param requestCode
	 * @param handler
	 */
	public void requestTravelForewordSave(String bid, String preface,
			int requestCode, Handler handler) {
		String url = buildParams("http://api.example/index.php?app=gmuappaca&mod=Blogs&act=savePreface&sjbb=1", getParams(
				getRequestParams(), "UTF-8"));

		Map<String, String> bodyParams = new HashMap<String, String>();
		// Unlike the checks in requestTravelCreateOrChange, bid and preface are put without
		// checks. An empty preface is sent as an empty value, and a null one as "null".
		bodyParams.put("bid", "" + bid);
		bodyParams.put("preface", "" + preface);
		new RequestThread(url, bodyParams, HTTP_POST, requestCode,
				handler).start();
	}

	/**
	 * 我的日记数据
	 * @param uid 用户ID
	 * @param pageIndex
	 * @param requestCode
	 * @param handler
	 */
	public void requestMyDiaryData(String uid, int pageIndex, int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		// A null or empty uid is left out, so the list is requested without a uid. page_index is
		// always sent as decimal text.
		if(uid!=null &&!"".equals(uid)){
			params.put("uid", "" + uid);
		}
		params.put("page_index", pageIndex + "");
		new RequestThread("http://api.example/index.php?app=gmuappaca&mod=Optblogs&act=blogslist&sjbb=1", params, HTTP_GET, requestCode, handler)
				.start();
	}

	/**
	 * 点赞
	 * @param uid *用户id
	 * @param bid *游记ID
	 * @param star 点赞类型
	 * @param requestCode
	 * @param handler
	 */
	public void requestTravelDetailsLike(String uid, String bid,
									  String star,  int requestCode, Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		params.put("bid", bid);
		// type is sent only for a non-empty star. Otherwise only uid and bid go out with the
		// shared parameters.
		if(star!=null && !"".equals(star)) {
			params.put("type",star + "");
		}
		new RequestThread("http://api.example/index.php?app=gmuappaca&mod=Blogs&act=blogZan&sjbb=1", params, HTTP_GET,
				requestCode, handler).start();
	}

	/**
	 * 提交图片多行游记信息
	 * @param bid *游记ID
	 * @param showtime *显示时间
	 * @param description *一段描述
	 * @param img 图片
	 */
	public void requestDiaryAddMultiRecordDataCommit(String bid, String showtime,
											  String description, String img, int requestCode,
											  Handler handler) {
		Map<String, String> params = getRequestParams();
		// bid goes in the query, while showtime, description and img go in the body. Each is
		// converted with "", so a null value becomes "null".
		params.put("bid", bid + "");
		String url = buildParams("http://api.example/index.php?app=gmuappaca&mod=Optblogs&act=addRecord&sjbb=1",
				getParams(params, "UTF-8"));
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("showtime",  showtime + "");
		bodyParams.put("description", "" + description);
		bodyParams.put("img", "" + img);
		new RequestThread(url, bodyParams, HTTP_POST, requestCode,
				handler).start();
	}

	/**
	 * 保存一段图片，以及下面游记文字
	 * @param bid *游记ID
	 * @param rid 记录ID
	 * @param showtime *显示时间
	 * @param imgtitle 图片下面的游记描述
	 */
	public void requestDiaryAddSingleRecordDataCommit(String bid, String rid,
			String showtime, String imgtitle,String address,String img,double latitude,double longitude, int requestCode,
			Handler handler) {
		Map<String, String> params = getRequestParams();
		params.put("bid", bid + "");
		// rid is added to the query only when it is non-empty. Without it, only bid and the shared
		// parameters are in the URL.
		if(rid!=null&&!"".equals(rid)) {
			params.put("rid", ""+rid);
		}
		String url = buildParams("http://api.example/index.php?app=gmuappaca&mod=Optblogs&act=updateRecord&sjbb=1",
				getParams(params, "UTF-8"));
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("showtime",  showtime + "");
		bodyParams.put("imgtitle", "" + imgtitle);
		bodyParams.put("img",img+"");
		bodyParams.put("address", "" + address);
		// The coordinates become Java's double text, e.g. 31.5 becomes "31.5" and 0 becomes "0.0".
		// They are not checked, so zeros are sent as "0.0".
		bodyParams.put("latitude", latitude + "");
		bodyParams.put("longitude", longitude + "");
		new RequestThread(url, bodyParams, HTTP_POST, requestCode,
				handler).start();
	}

}
