/*
 * Sends the diary requests: creating and editing diaries and their dated records, loading lists,
 * details and categories, and searching hospitals. It also sends likes, follows, reports and
 * comments, and submits profile details and tags. Most GETs put every value in the map from
 * getRequestParams. Most POSTs instead put uid (and sometimes bid or rid) into the URL through
 * getParams and buildParams and carry the rest in a fresh map. Each method ends by starting a
 * RequestThread with the caller's what code and Handler and returns nothing, so ordering between
 * calls is left to the caller.
 */
package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

public class DiaryAPI extends AbsCommonAPI {

	public DiaryAPI(Context ctx) {
		super(ctx);
	}

	/**
	 * 请求创建或修改日志详情
	 */
	public void requestDiaryCreateOrChange(String userId, String orderId, String bId, String diaryName,
			String oneSelectId, String twoSelectId, String threeSelectId, String threeSelectName,
			String time, String hospitalId, String hospitalName, String privateSetting,
			String doctor, String price, String img, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", userId);
		// uid is always put in the URL, while bid is added only when non-empty, so a call without
		// it has no bid key at all.
		if (bId != null && !"".equals(bId)) {
			queryParams.put("bid", bId);
		}
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=createBlog&sjbb=1", paramsSign);
		// Each body field below is added only when non-null and non-empty, so an omitted field is
		// absent from the request rather than blank; the +"" on a non-null string leaves its
		// content unchanged.
		Map<String, String> params = new HashMap<String, String>();
		if (diaryName != null && !"".equals(diaryName)) {
			params.put("blogname", diaryName+"");
		}
		if (oneSelectId != null && !"".equals(oneSelectId)) {
			params.put("cat", oneSelectId+"");
		}
		if (twoSelectId != null && !"".equals(twoSelectId)) {
			params.put("category", twoSelectId+"");
		}
		if (threeSelectId != null && !"".equals(threeSelectId)) {
			params.put("subcategory", threeSelectId+"");
		}
		if (threeSelectName != null && !"".equals(threeSelectName)) {
			params.put("subname", threeSelectName+"");
		}
		if (time != null & !"".equals(time)) {
			params.put("opttime", time+"");
		}
		if (hospitalId != null && !"".equals(hospitalId)) {
			params.put("opthid", hospitalId+"");
		}
		if (hospitalName != null && !"".equals(hospitalName)) {
			params.put("opthospital", hospitalName+"");
		}
		if (privateSetting != null && !"".equals(privateSetting)) {
			params.put("isshow", privateSetting+"");
		}
		// orderId is also skipped when it is the literal text "null", which is what a null
		// reference becomes when concatenated with a string.
		if (orderId != null && !"".equals(orderId) && !"null".equals(orderId)) {
			params.put("order_id", orderId);
		}
		if (doctor != null && !"".equals(doctor)) {
			params.put("optdoctor", doctor+"");
		}
		if (price != null && !"".equals(price)) {
			params.put("optprice", price+"");
		}
		if (img != null && !"".equals(img)) {
			params.put("img", img+"");
		}
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
	/**
	 * 请求获取日志数据
	 */
	public void requestDiaryGetData(String userId, String diaryId, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", userId);
		// The diary id is sent under the key bid.
		params.put("bid", diaryId);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=getBlog&sjbb=1", params, HTTP_GET, what, han).start();
	}
	
	/**
	 *保存或者编辑日志档案数据
	 */
	public void requestDiaryRecord(String uid, String bid, String rid, String description, String img, 
			String[] date, int[] levels, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", uid);
		queryParams.put("bid", bid);
		// uid and bid always go into the URL; rid is added only when non-empty, so a call without
		// rid carries no rid key.
		if (rid != null && !"".equals(rid)) {
			queryParams.put("rid", rid);
		}
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=updateRecord&sjbb=1", paramsSign);
		Map<String, String> params = new HashMap<String, String>();
		// description and img are always sent; a null one becomes the text "null" through
		// concatenation.
		params.put("description", description+"");
		params.put("img", img+"");
		// When date is non-empty it must hold at least two entries: index 0 is sent as showtime
		// and index 1 as optday. A null or empty array sends neither.
		if (date != null && date.length > 0) {
			params.put("showtime", date[0]+"");
			params.put("optday", date[1]+"");
		}
		// A non-empty levels array must hold at least four ratings, mapped in order to satisfied,
		// swelling, pain and scar; e.g. {5,3,2,1} sends satisfied=5, swelling=3, pain=2, scar=1.
		if (levels != null && levels.length > 0) {
			params.put("satisfied", levels[0]+"");
			params.put("swelling", levels[1]+"");
			params.put("pain", levels[2]+"");
			params.put("scar", levels[3]+"");
		}
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
	
	/**
	 * 请求获取日志档案数据
	 */
	public void requestDiaryGetRecordData(String uid, String bid, String rId, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		params.put("bid", bid);
		params.put("rid", rId);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=getRecord&sjbb=1", params, HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求日志获取日期列表
	 */
	public void requestDiaryGetDateList(String bid, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("bid", bid);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=getRecordtime&sjbb=1", params, HTTP_GET, what, han).start();
	}

	/**
	 * 请求获取手术资料评分接口
	 */
	public void requestDiarySurgeryInfoScoreData(String uid, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=getOptScore&sjbb=1", params, HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求日志列表数据
	 */
	public void requestDiaryMainListData(String uid, int p, int imgWidth, String bid,
			boolean isFromMine, String sort, String msortId, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		// Only bid is folded into the URL here, and only when non-empty; this GET sends its other
		// values through the second map.
		if (bid != null && !"".equals(bid)) {
			queryParams.put("bid", bid);
		}
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=blogslist&sjbb=1", paramsSign);
		// The request map is taken from getRequestParams again rather than created empty, unlike
		// the POST methods.
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		// isFromMine switches the filter: true sends type=1 and drops sort and category; false
		// sends order and category, where a null sort or msortId becomes the text "null".
		if (isFromMine) {
			params.put("type", "1");
		} else {
			params.put("order", sort+"");
			params.put("category", msortId+"");
		}
		// imgwidth and page_index are sent in both cases, e.g. imgWidth 720 and p 1 become "720"
		// and "1".
		params.put("imgwidth", imgWidth+"");
		params.put("page_index", p+"");
		new RequestThread(uri, params, HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求更改日志数据是否公开状态
	 */
	public void requestChangeDiaryIsshowData(String bid, String status, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("bid", bid);
		params.put("isshow", status);
		// This POST uses the createBlog endpoint but sends bid and isshow straight in the
		// parameter map, without the getParams and buildParams step used by the create call.
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=createBlog&sjbb=1", params, HTTP_POST, what, han).start();
	}
	
	/**
	 * 请求日志医院搜索接口
	 */
	public void requestHospitalList(String key, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("keyword", key);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=searchHos&sjbb=1", params, HTTP_GET, what, han).start();
	}

	/**
	 * 请求日志详情数据
	 */
	public void requestDiarySurgeryDetail(String uid, String bid, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		params.put("bid", bid);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=bloginfo&sjbb=1", params, HTTP_GET, what, han).start();
	}

	/**
	 * 请求日志举报接口
	 */
	public void requestDiaryReportInterface(String uid, String id, String type, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", uid);
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=optReport&sjbb=1", paramsSign);
		Map<String, String> params = new HashMap<String, String>();
		params.put("aboutid",id+"");
		// type is passed through from the caller here, while the two record report methods below
		// send the fixed values 4 and 3 to the same endpoint.
		params.put("type", type+"");
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}

	/**
	 * 请求日志详情关注接口
	 */
	public void requestDiarySurgeryDetailAttention(String uid, String id, String type, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", uid);
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=blogAttention&sjbb=1", paramsSign);
		Map<String, String> params = new HashMap<String, String>();
		// The followed item's id is sent as aid, together with the caller-supplied type.
		params.put("aid", id+"");
		params.put("type", type+"");
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
	
	/**
	 * 请求日志档案详情数据接口
	 */
	public void requestDiaryRecordDetail(String uId, String rId, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uId);
		params.put("rid", rId);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=recordinfo&sjbb=1", params, HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求日志档案详情赞接口
	 */
	public void requestDiaryRecordDetailFavour(String uId, String rId, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uId);
		params.put("rid", rId);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=recordZan&sjbb=1", params, HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求日志档案详情举报接口
	 */
	public void requestDiaryRecordDetailReport(String uId, String aId, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", uId);
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=optReport&sjbb=1", paramsSign);
		Map<String, String> params = new HashMap<String, String>();
		params.put("aboutid",aId+"");
		// Same endpoint as requestDiaryReportInterface, with aId sent as aboutid and type fixed at
		// 4.
		params.put("type", 4+"");
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
	
	/**
	 * 请求日志档案举报接口
	 */
	public void requestDiaryRecordDetailReportRecord(String uId, String rId, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", uId);
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=optReport&sjbb=1", paramsSign);
		Map<String, String> params = new HashMap<String, String>();
		params.put("aboutid",rId+"");
		// Type is fixed at 3 here, so the two record report calls differ only in this value and in
		// which id is sent as aboutid.
		params.put("type", 3+"");
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
	/**
	 * 请求日志档案详情评论接口
	 */
	public void requestDiaryRecordDetailComment(String uid, String bid, String rid,
			String fid, String receiver, String level, String rtype, String content, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", uid);
		// Both uid and rid go into the URL; rid+"" turns a null rid into "null" rather than
		// leaving it out.
		queryParams.put("rid", rid+"");
		String paramsSign = getParams(queryParams, "UTF-8");
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=addComment&sjbb=1", paramsSign);
		Map<String, String> params = new HashMap<String, String>();
		params.put("bid", bid+"");
		params.put("level", level+"");
		// btype is always 1. fid is the only optional field and is left out when null or empty,
		// while receiver, rtype and content are always sent.
		params.put("btype", 1+"");
		if (fid != null && !"".equals(fid)) {
			params.put("fid", fid+"");
		}
		params.put("receiver", receiver+"");
		params.put("rtype", rtype+"");
		params.put("content", content+"");
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
	
	/**
	 * 请求删除日志评论接口
	 */
	public void requestDiaryRecordDetailDelete(String uid, String mid, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		params.put("mid", mid);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=delcomment&sjbb=1", params, HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求日志详情赞
	 */
	public void requestDiaryDetailsLike(String uid, String bid, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		params.put("bid", bid);
		// This like call and the details call below use the Optblogs module in the URL rather than
		// OptNewblogs like the other diary calls.
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=Optblogs&act=blogZan&sjbb=1", params, 
				HTTP_GET, what, han).start();
	}
	
	/**
	 * 请求日志详情资料
	 */
	public void requestDiaryDetailsData(String uid, String bid, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("uid", uid);
		params.put("bid", bid);
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=Optblogs&act=bloginfo&sjbb=1", params, 
				HTTP_GET, what, han).start();
	}
	
	/**
	 * 提交性别、生日等信息
	 */
	public void submitData(Context ctx, String sex, String newbirthday, String provinceId, String cityId, int what, Handler han) {
		Map<String, String> params = getRequestParams();
		params.put("sex", sex);
		params.put("newbirthday", newbirthday);
		params.put("province", provinceId);
		params.put("city", cityId);
		// The device IMEI is read from the ctx argument rather than from a stored context; a null
		// code is sent as "null".
		params.put("imeicode", CommonUtils.getIMEICode(ctx)+"");
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=LoginNewApp&act=informalLogin&sjbb=1", params, 
				HTTP_POST, what, han).start();
	}
	
	/**
	 * 提交标签数据
	 */
	public void submitTagData(String uid, String tagId, int what, Handler han) {
		Map<String, String> queryParams = getRequestParams();
		queryParams.put("uid", uid);
		String paramsSign = getParams(queryParams, "UTF-8");
		// Only uid goes into the URL; the tag id is posted as hpstr.
		String uri = buildParams("http://api.beautyapp.example/index.php?app=gmuappaca&mod=LoginNewApp&act=appAddUserPh&sjbb=1", paramsSign);
		Map<String, String> params = new HashMap<String, String>();
		params.put("hpstr", tagId);
		new RequestThread(uri, params, HTTP_POST, what, han).start();
	}
	
	/**
	 * 请求日志选择部位数据接口
	 */
	public void requestDiarySelectPartData(int what, Handler han) {
		// No extra parameters are added, so the category request sends only what getRequestParams
		// provides.
		Map<String, String> params = getRequestParams();
		new RequestThread("http://api.beautyapp.example/index.php?app=gmuappaca&mod=OptNewblogs&act=appBeautyCategory&sjbb=1", params, 
				HTTP_GET, what, han).start();
	}

}
