package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.Map;

public class PayAPI extends AbsCommonAPI {

	public PayAPI(Context context) {
		super(context);
	}
	
	/**
	 * 提交服务预订单
	 * @param activeId 活动id
	 * @param moblie 手机号
	 * @param couponId 优惠券id
	 * @param xy 经纬度
	 * @param requestCode 
	 * @param handler
	 */
	public void requestConfirmOrderSubmit(String activeId, String moblie, String couponId, String xy, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("hdid", activeId);
		urlParams.put("mobile", moblie);
		urlParams.put("xy", xy);
        urlParams.put("couponId", couponId);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=WxAppPay&act=addOrder&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 获取服务支付订单
	 * @param aid 预订单id
	 * @param paytype 支付方式
	 * @param requestCode 
	 * @param handler
	 */
	public void requestPayOrderGetOrder(String aid, String paytype, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("aid", aid);
		urlParams.put("paytype", paytype);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=WxAppPay&act=getPayOrder&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 服务支付结果
	 * @param payOrderId
	 * @param paytype
	 * @param requestCode
	 * @param handler
	 */
	public void requestPayOrderCheckPayResult(String payOrderId, String paytype, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("pay_orderid", payOrderId);
		urlParams.put("paytype", paytype);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=WxAppPay&act=searchOrder&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 提交退款申请
	 * @param id
	 * @param refundmsg
	 * @param requestCode
	 * @param handler
	 */
	public void requestApplyRefund(String id, String refundmsg, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("id", id);
		urlParams.put("refundmsg", refundmsg);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=ActivityOrder&act=orderRefund&sjbb=1", urlParams, HTTP_POST, requestCode, handler).start();
	}
	
	/**
	 * 查看退款详情
	 * @param id
	 * @param requestCode
	 * @param handler
	 */
	public void requestRefundDetail(String id, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("pay_orderid", id);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=ActivityOrder&act=refundinfo&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 查询订单详情
	 * @param id
	 * @param requestCode
	 * @param handler
	 */
	public void requestOrderDetail(String id, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("id", id);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=ActivityOrder&act=orderInfo&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 取消订单
	 * @param orderId
	 * @param requestCode
	 * @param handler
	 */
	public void requestCancelOrder(String orderId, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("id", orderId);
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=ActivityOrder&act=cancelOrder&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
}
