/*
 * Shows one order's details and lets the user act on it according to the order's status. onResume
 * asks PayAPI for the order named by the orderId extra. Both that reply (what 1) and the cancel
 * reply (what 52) come back through the one handler, which parses the body into mOrderDetailBean
 * and calls setData to fill the views. setOrderStatus sets the button texts, visibility and
 * explain text from the order status, and onClick and setBigButtonHandle read the same stored bean
 * to choose which screen to open. A successful cancel reloads the details, so the screen is
 * redrawn from a fresh server reply.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.models.OrderDetailBean;
import com.lorrevo.beauty.net.api.PayAPI;
import com.lorrevo.beauty.util.ActionUtil;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.DataUtils;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.RemindWindow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning for the anonymous Handler subclass below, which keeps a reference to
 * this activity.
 */
@SuppressLint("HandlerLeak")
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Dial string for the service line: the base number, a comma and a suffix digit, used in the
     * tel: URI when the service phone is tapped. The hospital call builds the same prefix with the
     * order's ext instead.
     */
    String SERVICE_TEL = "4000000000" + "," + "3";//电话号码
    String orderId;
    PayAPI mPayAPI;
    ActionUtil mActionUtil;
    RemindWindow codeWindow;// 优惠码提示弹窗
    RemindWindow cancelWindow;//取消订单弹窗
    /**
     * Last parsed reply. It is null until the first detail reply arrives, so every click path that
     * reads it checks it first. It is replaced on each reload, including the one after a cancel.
     */
    OrderDetailBean mOrderDetailBean;

    LinearLayout llPrivilege;// 优惠信息
    TextView tvRefundWay01;// 退款方式
    TextView tvRefundWay02;// 退款方式
    TextView tvRefundWay03;// 退款方式
    TextView tvRefundWay04;// 退款方式
    /**
     * One button serves the pay, refund-after-void and diary actions; setOrderStatus sets its
     * label and visibility for each status.
     */
    Button btnBig;// 大按钮
    Button btnRefundSmall;// 小按钮
    LinearLayout llCode;// 优惠码布局
    TextView tvCode;// 优惠码
    TextView tvStatus;// 订单状态
    TextView tvExplain;// 失效原因
    TextView tvHospitalName;// 医院名称
    TextView tvHospitalAddress;// 医院地址
    ImageView ivHospitalTel;// 医院电话
    TextView tvNumber;// 订单号
    TextView tvTime;// 下单时间
    TextView tvPhone;// 联系电话
    TextView tvPrepay;// 预付款
    TextView tvPayment;// 尾款
    TextView tvServiceTel;// 客服电话
    TextView tvServiceTime;// 服务时间
    ImageView ivServiceChat;// 私信客服

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // Read once here; requestData, the pay intent and the refund intent reuse it. The detail
        // request is sent from onResume, which runs after onCreate and again each time the screen
        // comes back to the front, so the order reloads after returning from the pay or refund
        // screens.
        orderId = getIntent().getStringExtra("orderId");
        initView();
    }

    private void initView() {
        showTitle("订单详情");
        showBackBtn(true);
        // The right button starts with empty text; setOrderStatus gives it the cancel label only
        // for status 1.
        showRightBtn("");
        showLoadView(true);

        // 优惠信息
        llPrivilege = (LinearLayout) findViewById(R.id.ll_order_detail_privilege);
        // 退款方式
        tvRefundWay01 = (TextView) findViewById(R.id.tv_refund_way01);
        tvRefundWay02 = (TextView) findViewById(R.id.tv_refund_way02);
        tvRefundWay03 = (TextView) findViewById(R.id.tv_refund_way03);
        tvRefundWay04 = (TextView) findViewById(R.id.tv_refund_way04);
        // 大按钮
        btnBig = (Button) findViewById(R.id.btn_order_detail_big);
        // 已付款时按钮：申请退款
        btnRefundSmall = (Button) findViewById(R.id.btn_order_detail_refund_small);
        // 优惠码
        llCode = (LinearLayout) findViewById(R.id.ll_order_detail_code);
        tvCode = (TextView) findViewById(R.id.tv_order_detail_code);
        // 状态提示
        tvStatus = (TextView) findViewById(R.id.tv_order_detail_status);
        // Serves either as the void reason or as the refund-details link, depending on the status.
        tvExplain = (TextView) findViewById(R.id.tv_order_detail_explain);
        // 医院信息
        tvHospitalName = (TextView) findViewById(R.id.tv_order_detail_hospital_name);
        tvHospitalAddress = (TextView) findViewById(R.id.tv_order_detail_hospital_address);
        ivHospitalTel = (ImageView) findViewById(R.id.iv_order_detail_hospital_tel);
        // 订单信息
        tvNumber = (TextView) findViewById(R.id.tv_order_detail_number);
        tvTime = (TextView) findViewById(R.id.tv_order_detail_time);
        tvPhone = (TextView) findViewById(R.id.tv_order_detail_phone);
        tvPrepay = (TextView) findViewById(R.id.tv_order_detail_prepay);
        tvPayment = (TextView) findViewById(R.id.tv_order_detail_payment);
        // 客服
        tvServiceTel = (TextView) findViewById(R.id.tv_order_detail_service_tel);
        tvServiceTime = (TextView) findViewById(R.id.tv_order_detail_service_time);
        ivServiceChat = (ImageView) findViewById(R.id.iv_order_detail_service_chat);
        mPayAPI = new PayAPI(this);
        mActionUtil = new ActionUtil(this);
        // Help window for the discount code, opened from tvCode; its text is fixed and does not
        // change with the order.
        codeWindow = new RemindWindow(this);
        codeWindow.setTextShowName("什么是优惠码？", "优惠码是您享受真优美优惠价格的凭证，请您妥善保管，到院手术缴费时出示优惠码即可。<br><br>注：到院验证优惠码后24小时内自动退还保证金 。", "", "确定");
        codeWindow.setNegativeButtonGone(true);
        cancelWindow = new RemindWindow(this);
        cancelWindow.setTextShowName("温馨提示", "确定取消订单吗？", "取消", "确定");

        // 绑定点击事件
        btnRight.setOnClickListener(this);
        llPrivilege.setOnClickListener(this);
        btnBig.setOnClickListener(this);
        btnRefundSmall.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvExplain.setOnClickListener(this);
        // Each answer is counted under its own statistic key; only the positive answer sends the
        // cancel request.
        cancelWindow.setOnNegativeClickListener(new CancelOnNegativeClickListener());
        cancelWindow.setOnPositiveClickListener(new CancelOnPositiveClickListener());
        ivHospitalTel.setOnClickListener(this);
        tvServiceTel.setOnClickListener(this);
        ivServiceChat.setOnClickListener(this);
    }

    /** 取消订单弹窗“取消”点击事件 */
    class CancelOnNegativeClickListener implements RemindWindow.OnNegativeClickListener {

        @Override
        public void onNegativeClick(View v, int flag) {
            CommonUtils.addClickStatistics(OrderDetailActivity.this, "cancel_order_no");
        }
    }

    /** 确定取消订单弹窗点击事件 */
    class CancelOnPositiveClickListener implements RemindWindow.OnPositiveClickListener {

        @Override
        public void onPositiveClick(View v, int flag) {
            CommonUtils.addClickStatistics(OrderDetailActivity.this, "cancel_order_yes");
            // Sends the cancel request; the outcome comes back to the handler under what 52.
            requestCancelOrder();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the loading view before each reload; the handler hides it once the detail reply is
        // handled, whether or not it succeeded.
        showLoadView(true);
        requestData();
    }

    private void requestData() {
        // Skips the request when orderId is the empty string. The what code 1 is matched by the
        // handler's case 1.
        if ((mPayAPI != null) && !"".equals(orderId)) {
            mPayAPI.requestOrderDetail(orderId, 1, handler);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * replies are handled on the UI thread and can touch views directly. The message obj is read
     * as the raw response string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 订单详情
                    String result = (String) msg.obj;
                    if ((result != null) && !"".equals(result)) {
                        // The bean is stored before its status is checked, so click handlers can
                        // use it even when the reply's status is not "1". This status is the
                        // reply's success flag; it is separate from getOrderStatus, which drives
                        // setOrderStatus.
                        mOrderDetailBean = OrderDetailBean.parse(result);
                        if ("1".equals(mOrderDetailBean.getStatus())) {
                            // 数据正常，填充数据
                            setData(mOrderDetailBean);
                        } else {
                            ToastUtils.showShort(OrderDetailActivity.this, R.string.request_failed_hint);
                        }
                    } else {
                        ToastUtils.showShort(OrderDetailActivity.this, R.string.request_failed_hint);
                    }
                    // Both indicators close on every path through this case. This also ends the
                    // cancel flow's dialog after a successful cancel has triggered the reload.
                    showLoadView(false);
                    dialog.dismiss();
                    break;
                case 52:// 取消订单
                    String response = (String) msg.obj;
                    if ((response != null) && !"".equals(response)) {
                        try {
                            JSONObject jsResponse = new JSONObject(response);
                            // A missing status defaults to "0", so it counts as a failure. A
                            // malformed body is logged and shows the failure toast.
                            String status = jsResponse.optString("status", "0");
                            // On success the dialog stays open; the reload sent by requestData
                            // reaches case 1, which dismisses it together with the loading view.
                            if ("1".equals(status)) {
                                // 取消成功，刷新
                                showLoadView(true);
                                requestData();
                            } else {
                                ToastUtils.showShort(OrderDetailActivity.this, R.string.request_failed_hint);
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort(OrderDetailActivity.this, R.string.request_failed_hint);
                            dialog.dismiss();
                        }

                    } else {
                        ToastUtils.showShort(OrderDetailActivity.this, R.string.request_failed_hint);
                        dialog.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /** 填充数据 */
    private void setData(OrderDetailBean info) {
        // Fills the action view, pay ways and status first, then the plain fields; hospital name
        // and address are set only when privilege info is present.
        if (info != null) {
            mActionUtil.setIsShowRightArrow(true);
            mActionUtil.setActionViewById(info.getmIndexPrivilegeInfo(), ActionUtil.BOTTOM_STYLE_GONE);
            // 支付信息
            setPayHintData(info.getPayList());
            // 设置订单状态
            setOrderStatus(info);

            IndexPrivilegeInfo indexPrivilegeInfo = info.getmIndexPrivilegeInfo();
            if (indexPrivilegeInfo != null) {
                // Concatenating with an empty string turns a null from a getter into the text
                // "null" rather than passing null to setText.
                tvHospitalName.setText("" + indexPrivilegeInfo.getHostitle());
                tvHospitalAddress.setText("" + indexPrivilegeInfo.getAddress());
            }

            tvNumber.setText("" + info.getPayOrderid());
            // An empty ctime becomes "0" before parsing, so "" gives 0L; any other value must
            // parse as a long. TimeUtils then formats it with the given pattern.
            tvTime.setText("" + TimeUtils.getTime(Long.parseLong("".equals(info.getCtime()) ? "0" : info.getCtime()), "yyyy-MM-dd HH:mm"));
            tvPhone.setText("" + info.getMobile());
            tvPrepay.setText("¥" + info.getDeposit());
            tvPayment.setText("¥" + info.getBalance());
            tvServiceTel.setText("400-000-0000 转 3");
            tvServiceTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 给文字加下划线
            tvServiceTime.setText("每天9:00-22:00");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_order_detail_privilege:
                // 优惠信息
                if (mOrderDetailBean != null) {
                    // Statistic keys append the order status, e.g. "order_discount" with status
                    // "2" is sent as "order_discount2". The other taps below use the same pattern.
                    CommonUtils.addClickStatistics(this, "order_discount" + mOrderDetailBean.getOrderStatus());
                    if (mOrderDetailBean.getmIndexPrivilegeInfo() != null) {
                        // Opens the privilege screen only when the order carries privilege info;
                        // hdid is passed as action_id and the info object itself as bean.
                        Intent privilegeIntent = new Intent(this, PrivilegeDetailActivity.class);
                        privilegeIntent.putExtra("action_id", "" + mOrderDetailBean.getHdid());
                        privilegeIntent.putExtra("bean", mOrderDetailBean.getmIndexPrivilegeInfo());
                        startActivity(privilegeIntent);
                    }
                }
                break;
            case R.id.btn_order_detail_big:
                // 大按钮
                setBigButtonHandle(mOrderDetailBean);
                break;
            case R.id.tv_order_detail_code:
                // 优惠码提示
                if (mOrderDetailBean != null) {
                    CommonUtils.addClickStatistics(this, "order_question" + mOrderDetailBean.getOrderStatus());
                }
                // The help window opens even before any reply arrives; only the statistics call
                // needs the bean.
                codeWindow.showWindow();
                break;
            case R.id.btn_order_detail_refund_small:
                // 小按钮：申请退款
                startApplyRefundIntent(mOrderDetailBean);
                break;
            case R.id.tv_order_detail_explain:
                // 失效原因点击
                if (mOrderDetailBean != null) {
                    CommonUtils.addClickStatistics(this, "order_refund_details" + mOrderDetailBean.getOrderStatus());
                    // Reached only while tvExplain is enabled, since Android does not deliver
                    // clicks to disabled views; setOrderStatus enables it just for statuses 4 and
                    // 5, where it reads 退款详情.
                    Intent refundIntent = new Intent(this, RefundApplyDetailActivity.class);
                    refundIntent.putExtra("payOrderId", "" + mOrderDetailBean.getPayOrderid());
                    startActivity(refundIntent);
                }
                break;
            case R.id.iv_order_detail_hospital_tel:
                // 医院电话点击
                if (mOrderDetailBean != null) {
                    CommonUtils.addClickStatistics(this, "order_call" + mOrderDetailBean.getOrderStatus());
                    IndexPrivilegeInfo mIndexPrivilegeInfo = mOrderDetailBean.getmIndexPrivilegeInfo();
                    if (mIndexPrivilegeInfo != null) {
                        Intent callIntent = new Intent(this, FreePhoneActivity.class);
                        callIntent.putExtra("hospitalId", "" + mIndexPrivilegeInfo.getHid());
                        // The hospital line reuses the service base number, with the order's ext
                        // after the comma in place of the fixed suffix digit.
                        callIntent.putExtra("tel", "4000000000" + "," + mOrderDetailBean.getExt());
                        startActivity(callIntent);
                    }
                }
                break;
            case R.id.tv_order_detail_service_tel:
                // 客服电话点击
                if (mOrderDetailBean != null) {
                    CommonUtils.addClickStatistics(this, "order_service" + mOrderDetailBean.getOrderStatus());
                }
                try {
                    // ACTION_CALL dials at once and needs the CALL_PHONE permission. Any exception
                    // from startActivity is caught and a short toast is shown.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SERVICE_TEL)));
                } catch (Exception e) {
                    ToastUtils.showShort(this, "无法拨打电话");
                }
                break;
            case R.id.iv_order_detail_service_chat:
                // 联系客服
                if (mOrderDetailBean != null) {
                    CommonUtils.addClickStatistics(this, "order_letter" + mOrderDetailBean.getOrderStatus());
                }
                // Opens the chat screen with relationId "0" whether or not the details have
                // loaded.
                Intent chatIntent = new Intent(this, PrivateLetterDetailsActivity.class);
                chatIntent.putExtra("relationId", "0");
                startActivity(chatIntent);
                break;
            case R.id.btn_right:
                CommonUtils.addClickStatistics(this, "cancel_order");
                // Only shows the confirm window; the cancel request is sent from
                // CancelOnPositiveClickListener.
                cancelWindow.showWindow();
                break;

            default:
                break;
        }
    }

    /**
     * 大按钮点击事件处理
     */
    private void setBigButtonHandle(OrderDetailBean info) {
        if (info != null) {
            // The branches follow the labels set in setOrderStatus: status 1 pays, status 6 with
            // voidtype "4" applies for a refund, and status 7 opens the diary screen. Any other
            // status does nothing, which matches the statuses where the big button is hidden.
            if ("1".equals(info.getOrderStatus())) {
                // 待付款，去付款
                // 标记从哪里进入的
                sp.savePayOrderIntentFlag("2");
                CommonUtils.addClickStatistics(this, "wait_payment_payment");
                Intent payIntent = new Intent(this, PayOrderActivity.class);
                payIntent.putExtra("orderId", "" + orderId);
                payIntent.putExtra("payOrderId", "" + info.getPayOrderid());
                // The privilege info is converted by DataUtils.getPrivilegeDetailBean and passed
                // on under favoraction.
                payIntent.putExtra("favoraction", DataUtils.getPrivilegeDetailBean(info.getmIndexPrivilegeInfo()));
                startActivity(payIntent);
            } else if ("6".equals(info.getOrderStatus()) && "4".equals(info.getVoidtype())) {
                // 失效
                startApplyRefundIntent(mOrderDetailBean);
            } else if ("7".equals(info.getOrderStatus())) {
                // 写日记
                CommonUtils.addClickStatistics(this, "consumption_diary");
                startActivity(new Intent(this, DiaryCreateActivity.class));
            }
        }
    }

    /** 进入申请退款界面 */
    private void startApplyRefundIntent(OrderDetailBean info) {
        if (info != null) {
            // Both callers pass mOrderDetailBean, so info and the field are the same object and
            // the field reads below describe the same order.
            CommonUtils.addClickStatistics(this, "order_refund" + info.getOrderStatus());
            Intent intent = new Intent(this, ApplyRefundActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("payOrderId", "" + mOrderDetailBean.getPayOrderid());
            intent.putExtra("deposit", "" + mOrderDetailBean.getDeposit());
            startActivity(intent);
        }
    }

    /**
     * 设置订单状态
     */
    private void setOrderStatus(OrderDetailBean info) {
        // Needs privilege info and a non-empty order status; otherwise the screen keeps its
        // previous state. Integer.parseInt needs a numeric string, e.g. "4" selects the
        // refund-review case.
        if ((info != null) && (info.getmIndexPrivilegeInfo() != null) && (info.getOrderStatus() != null) && !"".equals(info.getOrderStatus())) {
            showRightBtn("");// 右上角状态先置空
            switch (Integer.parseInt(info.getOrderStatus())) {
                case 1:// 待付款
                    showRightBtn("取消订单");
                    btnBig.setVisibility(View.VISIBLE);
                    llCode.setVisibility(View.GONE);
                    tvExplain.setVisibility(View.VISIBLE);
                    // Disabled so that taps do not open refund details; for this status the
                    // explain line only shows voidmsg.
                    tvExplain.setEnabled(false);
                    TextUtil.setTextCompoundDrawables(this, tvExplain, 0, 0, 0, 0);
                    // The amount comes from the privilege info's deposit, not the order's, e.g. a
                    // deposit of "200" reads 付款（200元）.
                    btnBig.setText("付款" + "（" + info.getmIndexPrivilegeInfo().getDeposit() + "元" + "）");
                    tvStatus.setText("待付款");
                    tvExplain.setText("" + info.getVoidmsg());
                    break;
                case 2:// 已付款(下单)
                    // Statuses 2 and 3 differ only in their status text; both show the code and
                    // the refund button.
                    btnBig.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                    btnRefundSmall.setVisibility(View.VISIBLE);
                    tvExplain.setVisibility(View.GONE);
                    tvCode.setText("" + info.getTestcode());
                    tvStatus.setText("已付款");
                    break;
                case 3:// 机构已确认
                    btnBig.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                    btnRefundSmall.setVisibility(View.VISIBLE);
                    tvExplain.setVisibility(View.GONE);
                    tvCode.setText("" + info.getTestcode());
                    tvStatus.setText("机构已确认");
                    break;
                case 4:// 退款审核中
                    btnBig.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                    // Only cases 2, 3 and 4 set btnRefundSmall; the other cases leave it as it
                    // was, from the layout or an earlier reply.
                    btnRefundSmall.setVisibility(View.GONE);
                    tvExplain.setVisibility(View.VISIBLE);
                    tvExplain.setEnabled(true);
                    TextUtil.setTextCompoundDrawables(this, tvExplain, 0, 0, 0, R.drawable.ic_arrow_right);
                    tvCode.setText("" + info.getTestcode());
                    tvStatus.setText("退款审核中");
                    tvExplain.setText("退款详情");
                    break;
                case 5:// 已退款
                    btnBig.setVisibility(View.GONE);
                    llCode.setVisibility(View.GONE);
                    tvExplain.setVisibility(View.VISIBLE);
                    tvExplain.setEnabled(true);
                    TextUtil.setTextCompoundDrawables(this, tvExplain, 0, 0, 0, R.drawable.ic_arrow_right);
                    tvStatus.setText("已退款");
                    tvExplain.setText("退款详情");
                    break;
                case 6:// 失效
                    llCode.setVisibility(View.GONE);
                    tvExplain.setVisibility(View.VISIBLE);
                    tvExplain.setEnabled(false);
                    TextUtil.setTextCompoundDrawables(this, tvExplain, 0, 0, 0, 0);
                    // Same test as in setBigButtonHandle, so the button's label and its tap action
                    // agree.
                    if ("4".equals(info.getVoidtype())) {
                        // 显示申请退款按钮
                        btnBig.setVisibility(View.VISIBLE);
                        btnBig.setText("申请退款");
                    } else {
                        btnBig.setVisibility(View.GONE);
                    }
                    tvStatus.setText("已失效");
                    tvExplain.setText("" + info.getVoidmsg());
                    break;
                case 7:// 已消费
                    btnBig.setVisibility(View.VISIBLE);
                    llCode.setVisibility(View.GONE);
                    tvExplain.setVisibility(View.GONE);
                    btnBig.setText("写日记");
                    tvStatus.setText("已消费");
                    break;

                default:
                    break;
            }
        }
    }

    /** 设置支付信息 */
    private void setPayHintData(List<String> payList) {
        // A null or empty list leaves the rows untouched. Sizes 1 to 4 show that many rows in
        // order and hide the rest, e.g. two entries fill rows 1 and 2 and hide rows 3 and 4. Five
        // or more entries match no case and change nothing.
        if ((payList != null) && (payList.size() > 0)) {
            switch (payList.size()) {
                case 1:
                    tvRefundWay01.setVisibility(View.VISIBLE);
                    tvRefundWay02.setVisibility(View.GONE);
                    tvRefundWay03.setVisibility(View.GONE);
                    tvRefundWay04.setVisibility(View.GONE);
                    tvRefundWay01.setText(payList.get(0));
                    break;
                case 2:
                    tvRefundWay01.setText(payList.get(0));
                    tvRefundWay02.setText(payList.get(1));
                    tvRefundWay01.setVisibility(View.VISIBLE);
                    tvRefundWay02.setVisibility(View.VISIBLE);
                    tvRefundWay03.setVisibility(View.GONE);
                    tvRefundWay04.setVisibility(View.GONE);
                    break;
                case 3:
                    tvRefundWay01.setText(payList.get(0));
                    tvRefundWay02.setText(payList.get(1));
                    tvRefundWay03.setText(payList.get(2));
                    tvRefundWay01.setVisibility(View.VISIBLE);
                    tvRefundWay02.setVisibility(View.VISIBLE);
                    tvRefundWay03.setVisibility(View.VISIBLE);
                    tvRefundWay04.setVisibility(View.GONE);
                    break;
                case 4:
                    tvRefundWay01.setText(payList.get(0));
                    tvRefundWay02.setText(payList.get(1));
                    tvRefundWay03.setText(payList.get(2));
                    tvRefundWay04.setText(payList.get(3));
                    tvRefundWay01.setVisibility(View.VISIBLE);
                    tvRefundWay02.setVisibility(View.VISIBLE);
                    tvRefundWay03.setVisibility(View.VISIBLE);
                    tvRefundWay04.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    /** 请求取消订单 */
    private void requestCancelOrder() {
        if (mPayAPI != null) {
            // The dialog stays up until the handler's case 52 reports a failure or, on success,
            // the reload reaches case 1.
            dialog.setDialogTitle("取消中...");
            dialog.show();
            // Uses what 52 on the shared handler so this reply can be told apart from the detail
            // reply.
            mPayAPI.requestCancelOrder(orderId, 52, handler);
        }
    }
}
