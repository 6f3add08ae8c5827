package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class ActionAPI extends AbsCommonAPI {

	public ActionAPI(Context context) {
		super(context);
	}

	/**
	 * 请求获取活动奖励金的检验码(微卡券)数据
	 * 
	 * @param uid 用户id
	 * @param aid 
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestMyPrivilegeDetailGetInterface(String uid, String aid, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("uid", uid);
		requestParams.put("aid", aid);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=getMoneyTicket&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 请求获取活动奖励金的内容数据
	 * 
	 * @param uid 用户id
	 * @param aid 
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestMyPrivilegeDetailGetContent(String uid, String aid, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("uid", uid);
		requestParams.put("aid", aid);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=getBackMoney&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 请求提交获取活动奖励的索要金额说明
	 * 
	 * @param uid 用户id
	 * @param name 	姓名
	 * @param mobile	手机号
	 * @param paytype	选择的支付类型
	 * @param account	支付账号
	 * @param remarks	备注
	 * @param aid 活动奖励id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestMyPrivilegeDetailGetCommit(String uid, String aid, String name, String mobile, String paytype, String account, String remarks, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("uid", uid);
		String apiUrl = buildParams("http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=backMoney&sjbb=1",
				getParams(requestParams, "UTF-8"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("aid", aid);
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("paytype", paytype);
		params.put("account", account);
		params.put("remarks", remarks);
		new RequestThread(apiUrl, params, HTTP_POST, messageType, handler).start();
	}
	
	/**
	 * 用户提醒点击处理
	 * 
	 * @param aid 活动id
	 * @param status 优惠劵可见状态
	 * @param actionstatus 活动状态
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestMyPrivilegeDetailUserRemind(String aid, String status, String actionstatus, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("aid", aid);
		requestParams.put("status", status);
		requestParams.put("actionstatus", actionstatus);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=bmaction&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 获取我的活动礼劵详情数据
	 * 
	 * @param aid 活动id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestMyPrivilegeDetail(String aid, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("aid", aid);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=appNewMyhd&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 使用申请的优惠劵
	 * 
	 * @param hdid 活动id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestPrivilegeApplyCoupon(String hdid, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("hdid", hdid);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=choiceCoupon&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}

	/**
	 * 优惠劵接口使用
	 * 
	 * @param uid 用户id
	 * @param hdid 活动id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestMyCoupon(String uid, String hdid, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("uid", uid);
		if(hdid != null && !"".equals(hdid)) {
			requestParams.put("hdid", hdid + "");
		}
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=myCoupon&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 请求提交互动分享的报告信息
	 * 
	 * @param did 优惠劵id
	 * @param price 价格
	 * @param find 在哪里发现
	 * @param consume 在哪里消费的备注
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestPrivilegeReportCommit(String did, String price, String find, String consume, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		String apiUrl = buildParams("http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=addHdReport&sjbb=1",
				getParams(requestParams, "UTF-8"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("hd_id", did);
		params.put("money", price);
		params.put("money_from", find);
		params.put("content", consume);
		new RequestThread(apiUrl, params, HTTP_POST, messageType, handler).start();
	}
	
	/**
	 * 获取专题数据
	 * 
	 * @param uid 用户id
	 * @param actionId 专题id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestPrivilegeThemeData(String uid, String actionId, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("uid", uid);
		requestParams.put("zt_id", actionId);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=zhuanti&act=get_zt&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 获取活动详情数据
	 * 
	 * @param uid 用户id
	 * @param actionId 活动id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestActionDetailsData(String uid, String actionId, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("uid", uid);
		requestParams.put("hdid", actionId);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=appHuoDongMx&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 获取我申请的活动详情数据
	 * 
	 * @param uid
	 * @param actionId
	 * @param messageType
	 * @param handler
	 */
	public void requestActionApplyDetailsData(String uid, String actionId, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("uid", uid);
		requestParams.put("hdid", actionId);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=appNewMyhd&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}

	/**
	 * 获取我的优惠券列表数据
	 * 
	 * @param uid
	 * @param searchType
	 * @param page
	 * @param messageType
	 * @param handler
	 */
	public void requestMyOrderListData(String uid, String searchType, int page, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("uid", uid);
		requestParams.put("page_index", page + "");
		if(searchType != null && !"".equals(searchType)) {
			requestParams.put("search_type", searchType);
		}
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=ActivityOrder&act=orderList&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 获取我的活动列表数据
	 * 
	 * @param uid
	 * @param page
	 * @param messageType
	 * @param handler
	 */
	public void requestMyActionListData(String uid, int page, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("uid", uid);
		requestParams.put("page_index", page + "");
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=appNewMyhdList&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 执行评价处理
	 * 
	 * @param hdid 活动id
	 * @param type 评价类型
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestCommentResult(String hdid, String type, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("hdid", hdid);
		requestParams.put("type", type);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=evaluate&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 获取活动列表数据
	 * 
	 * @param page 页码
	 * @param xy (经纬度坐标)
	 * @param areaLeftId 地区左边Id
	 * @param areaRightId 地区右边Id
	 * @param projectId 项目条件Id
	 * @param priceId 价格条件Id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestActionMainListData(int page, String xy, String areaLeftId, String areaRightId, String projectId, String priceId,
			int messageType, Handler handler) {
		
		Map<String, String> requestParams = getRequestParams();
		requestParams.put("page_index", page + "");
		requestParams.put("page_size", 10 + "");
		requestParams.put("xy", xy + "");
		requestParams.put("area", areaLeftId + "");
		requestParams.put("province", areaRightId + "");
		requestParams.put("subid", projectId + "");
		requestParams.put("hdorder", priceId + "");
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=appNewHuoDong&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 请求获取首页的活动条件数据
	 * 
	 * @param uid 用户id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestActionMainConditionData(String uid, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=newGetSearchType&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 请求关注活动
	 * 
	 * @param uid 用户id
	 * @param aid 活动id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestActionDetailsCollectData(String uid, String aid, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("uid", uid);
		requestParams.put("hid", aid);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=dofollow&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 请求提交报名的活动内容
	 * 
	 * @param uid 用户id
	 * @param aid 活动id
	 * @param hdid 试用装id
	 * @param mobile 手机号
	 * @param dtime 到店时间
	 * @param inviUserName 用户姓名
	 * @param inviUserAge 用户年龄
	 * @param type 性别
	 * @param couponId 优惠劵id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestActionApplyCommit(String uid, String aid, String hdid, String mobile, String dtime, String inviUserName, String inviUserAge,
			String type, String couponId, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		String apiUrl = buildParams("http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=appAddbm&sjbb=1",
				getParams(requestParams, "UTF-8"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("hid", aid);
		params.put("hdid", hdid);
		params.put("mobile", mobile);
		params.put("dtime", dtime);
		params.put("name", inviUserName);
		params.put("age", inviUserAge);
		params.put("sex", type);
		params.put("couponId", couponId);
		new RequestThread(apiUrl, params, HTTP_POST, messageType, handler).start();
	}
	
	/**
	 * 用户领取奖励分享后直接获取我的优惠券
	 * 
	 * @param orderId 优惠券id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestShareCoupon(String orderId, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("order_id", orderId);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=ActivityOrder&act=moneyShare&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
	/**
	 * 请求获取我的优惠券详情数据
	 * 
	 * @param privilegeId 优惠劵id
	 * @param messageType 网络请求类型
	 * @param handler
	 */
	public void requestPrivilegeDetailData(String privilegeId, int messageType, Handler handler) {

		Map<String, String> requestParams = getRequestParams();
		requestParams.put("hdid", privilegeId);
		String apiUrl = "http://api.service.example/index.php?app=gmuappaca&mod=NewsApp&act=discountDetails&sjbb=1";
		new RequestThread(apiUrl, requestParams, HTTP_GET, messageType, handler).start();
	}
	
}
