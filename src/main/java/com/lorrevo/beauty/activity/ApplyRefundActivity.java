/*
 * Refund application form for one order. onCreate reads orderId, payOrderId and deposit from the
 * intent. The user picks one of eight reasons through setCheckStatus, which checks one box and
 * unchecks the other seven. The eighth reason shows a text box of up to 40 characters whose
 * trimmed text becomes the reason. On submit, PayAPI sends orderId and the reason with message
 * code 35. The handler reads status and result from the JSON reply and, on success, shows a window
 * whose button opens RefundApplyDetailActivity for payOrderId. The field refundCause is shared
 * state, written by setCheckStatus, onTextChanged and the submit branch of onClick.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.PayAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.RemindWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款
 */
public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener,TextWatcher,ViewTreeObserver.OnGlobalLayoutListener{

	private ScrollView slApplyRefund;
	private TextView tvOrderNumber;//订单编号
	private TextView tvRefundMoney;//退款金额
	
	private LinearLayout llNotConnectionHospital;//联系不上医院/医生
	private LinearLayout llProductInconformity;//产品详情与描述不符
	private LinearLayout llPoorCommunication;//与医院沟通不畅
	private LinearLayout llTimeProblem;//时间问题
	private LinearLayout llDoNot;//不想做了
	private LinearLayout llOrderExpired;//订单已过期
	private LinearLayout llNotSuitable;//到院后觉得不适合
	private LinearLayout llOtherProblem;//其他原因
	
	private CheckBox cbNotConnectionHospital;//联系不上医院/医生
	private CheckBox cbProductInconformity;//产品详情与描述不符
	private CheckBox cbPoorCommunication;//与医院沟通不畅
	private CheckBox cbTimeProblem;//时间问题
	private CheckBox cbDoNot;//不想做了
	private CheckBox cbOrderExpired;//订单已过期
	private CheckBox cbNotSuitable;//到院后觉得不适合
	private CheckBox cbOtherProblem;//其他原因

	private RelativeLayout rlApplyRefundOther;
	private EditText etApplyRefundOther;//其他原因填写框
	private Button btnApplyRefundCommit;//提交按钮
	
	private RemindWindow mSuccessRemindWindow;//退款成功提示
	private RemindWindow mRemindWindow;//提示
	private TextView tvInputNumberHint;
	
	/**
	 * An empty string means no reason has been chosen, and submit tests for exactly that.
	 */
	String refundCause="";//退款原因
	/**
	 * setCheckStatus cases 1 to 7 read entries 0 to 6. Case 8 takes typed text instead of the last
	 * entry.
	 */
	String[] refundCauseArr={"联系不上医院/医生","产品详情与描述不符","与医院沟通不畅","时间问题","不想做了","订单已过期","到院后觉得不适合","其他原因"};
	
	// 输入框总字数  
    final int MAX_LENGTH = 40;  
    // 剩余可输入字数  
    int Rest_Length = MAX_LENGTH;
    
    /**
     * These defaults are replaced in onCreate by getStringExtra, which yields null for a missing
     * extra; initData guards against null before showing them.
     */
    private String orderId="";//订单编号
    private String payOrderId="";//退款订单编号
    private String deposit="";//退款金额
	private PayAPI mPayAPI;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund);
		Intent intent=getIntent();
		orderId=intent.getStringExtra("orderId");
		payOrderId=intent.getStringExtra("payOrderId");
		deposit=intent.getStringExtra("deposit");
		initView();
	}

	private void initView() {
		showTitle("申请退款");
		showBackBtn(true);
		
		slApplyRefund=(ScrollView) findViewById(R.id.sl_apply_refund);
		
		tvOrderNumber=(TextView) findViewById(R.id.tv_order_number);//订单编号
		tvRefundMoney=(TextView) findViewById(R.id.tv_refund_money);//退款金额
		
		llNotConnectionHospital=(LinearLayout) findViewById(R.id.ll_not_connection_hospital);//联系不上医院/医生
		llProductInconformity=(LinearLayout) findViewById(R.id.ll_product_inconformity);//产品详情与描述不符
		llPoorCommunication=(LinearLayout) findViewById(R.id.ll_poor_communication);//与医院沟通不畅
		llTimeProblem=(LinearLayout) findViewById(R.id.ll_time_problem);//时间问题
		llDoNot=(LinearLayout) findViewById(R.id.ll_do_not);//不想做了
		llOrderExpired=(LinearLayout) findViewById(R.id.ll_order_expired);//订单已过期
		llNotSuitable=(LinearLayout) findViewById(R.id.ll_not_suitable);//到院后觉得不适合
		llOtherProblem=(LinearLayout) findViewById(R.id.ll_other_problem);//其他原因
		
		cbNotConnectionHospital=(CheckBox) findViewById(R.id.cb_not_connection_hospital);//联系不上医院/医生
		cbProductInconformity=(CheckBox) findViewById(R.id.cb_product_inconformity);//产品详情与描述不符
		cbPoorCommunication=(CheckBox) findViewById(R.id.cb_poor_communication);//与医院沟通不畅
		cbTimeProblem=(CheckBox) findViewById(R.id.cb_time_problem);//时间问题
		cbDoNot=(CheckBox) findViewById(R.id.cb_do_not);//不想做了
		cbOrderExpired=(CheckBox) findViewById(R.id.cb_order_expired);//订单已过期
		cbNotSuitable=(CheckBox) findViewById(R.id.cb_not_suitable);//到院后觉得不适合
		cbOtherProblem=(CheckBox) findViewById(R.id.cb_other_problem);//其他原因
		
		etApplyRefundOther=(EditText) findViewById(R.id.et_apply_refund_other);//其他原因填写框
		rlApplyRefundOther=(RelativeLayout) findViewById(R.id.rl_apply_refund_other);//其他原因填写框
		btnApplyRefundCommit=(Button) findViewById(R.id.btn_apply_refund_commit);//提交按钮
		tvInputNumberHint=(TextView) findViewById(R.id.tv_input_number_hint);
		
		// Created here, before the submit button is wired, so requestCommit can reach it.
		mPayAPI=new PayAPI(this);
		
		// 申请成功提示
		mSuccessRemindWindow = new RemindWindow(this, false);
		mSuccessRemindWindow.setTextShowName("申请成功",
				"审核通过后3-7个工作日内退款到原支付账户",
				"", "确定");
		mSuccessRemindWindow.setNegativeButtonGone(true);
		// Its positive button leads to the refund detail page.
		mSuccessRemindWindow.setOnPositiveClickListener(MyOnPositiveClickListener);
		
		// 提示
		mRemindWindow = new RemindWindow(this, false);
		mRemindWindow.setTextShowName("温馨提示",
				"亲，说一下你的退款原因再提交吧！",
				"", "知道了");
		mRemindWindow.setNegativeButtonGone(true);
		mRemindWindow.setOnPositiveClickListener(null);
		
		llNotConnectionHospital.setOnClickListener(this) ;//联系不上医院/医生
		llProductInconformity.setOnClickListener(this) ;//产品详情与描述不符
		llPoorCommunication.setOnClickListener(this) ;//与医院沟通不畅
		llTimeProblem.setOnClickListener(this) ;//时间问题
		llDoNot.setOnClickListener(this) ;//不想做了
		llOrderExpired.setOnClickListener(this) ;//订单已过期
		llNotSuitable.setOnClickListener(this) ;//到院后觉得不适合
		llOtherProblem.setOnClickListener(this) ;//其他原因
		
		btnApplyRefundCommit.setOnClickListener(this);//提交
		// The three TextWatcher callbacks below keep the remaining-character count and refundCause
		// in step with the text box.
		etApplyRefundOther.addTextChangedListener(this);
		// Fires on every layout pass, including when the soft keyboard opens or closes; see
		// onGlobalLayout.
		slApplyRefund.getViewTreeObserver().addOnGlobalLayoutListener(this);
		initData();
	}
	
	//提交成功的监听器
	RemindWindow.OnPositiveClickListener MyOnPositiveClickListener=new RemindWindow.OnPositiveClickListener() {
		
		@Override
		public void onPositiveClick(View v, int flag) {
			Intent intent=new Intent(ApplyRefundActivity.this,RefundApplyDetailActivity.class);
			// payOrderId is the refund order number that the detail page receives.
			intent.putExtra("payOrderId",payOrderId);
			startActivity(intent);
			finish();
		}
	};
	

	private void initData() {
		// Starts at the full 40, shown as "40字".
		tvInputNumberHint.setText(Rest_Length+"字");
		if (payOrderId!=null&&!"".equals(payOrderId)) {
			tvOrderNumber.setText(payOrderId+"");
		}
		if (deposit!=null&&!"".equals(deposit)) {
			tvRefundMoney.setText("￥"+deposit);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_not_connection_hospital://联系不上医院/医生
			setCheckStatus(1);
			break;
		case R.id.ll_product_inconformity://产品详情与描述不符
			setCheckStatus(2);
			break;
		case R.id.ll_poor_communication://与医院沟通不畅
			setCheckStatus(3);
			break;
		case R.id.ll_time_problem://时间问题
			setCheckStatus(4);
			break;
		case R.id.ll_do_not://不想做了
			setCheckStatus(5);
			break;
		case R.id.ll_order_expired://订单已过期
			setCheckStatus(6);
			break;
		case R.id.ll_not_suitable://到院后觉得不适合
			setCheckStatus(7);
			break;
		case R.id.ll_other_problem://其他原因
			setCheckStatus(8);
			break;
		case R.id.btn_apply_refund_commit://提交
			CommonUtils.addClickStatistics(this, "refund_refund_button");
			CommonUtils.hideKeyboard(this, etApplyRefundOther);
			// Whitespace-only input counts as empty. Non-empty text in the other-reason box
			// supplies the reason only while the other-reason option is checked.
			String otherCause=etApplyRefundOther.getText().toString().trim();
			// For example, the other-reason option checked with "  太贵了 " typed gives the reason
			// "太贵了". With the option unchecked, refundCause keeps whatever the last selection or
			// edit left in it.
			if (cbOtherProblem.isChecked()&&otherCause!=null&&!"".equals(otherCause)) {
				refundCause=otherCause;
			}
			// An empty reason opens the reminder window instead of sending anything.
			if (!"".equals(refundCause)) {
				requestCommit();
			}else {
				mRemindWindow.showWindow();
			}
			break;
		default:
			break;
		}
	}
	
	private void requestCommit() {
		// dialog is inherited and is only shown when it exists.
		if (dialog != null) {
			dialog.setTitle("正在提交");
			dialog.show();
		}
		if (mPayAPI!=null&&!"".equals(orderId)&&!"".equals(refundCause)) {
			// The code 35 comes back as msg.what, and the handler's case 35 matches on it.
			mPayAPI.requestApplyRefund(orderId, refundCause, 35, handler);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override  
		public void handleMessage(Message msg) {  
			switch (msg.what) {  
			case 35:
				String result=(String) msg.obj;
				if (result!=null&&!"".equals(result)) {
					try {
						JSONObject jsonObject=new JSONObject(result);
						String status=jsonObject.optString("status","");
						String results=jsonObject.optString("result","");
						// Status 1 means the server handled the request; result 1 means the refund
						// was accepted, and any other result is shown as a failed application.
						if ("1".equals(status)) {//请求发送成功
							if ("1".equals(results)) {//申请成功
								mSuccessRemindWindow.showWindow();
							}else {
								ToastUtils.showShort(ApplyRefundActivity.this, "申请退款失败");
							}
						}else {
							ToastUtils.showShort(ApplyRefundActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						// A malformed reply is only logged, so the user sees no toast.
						e.printStackTrace();
					}
				}else {
					ToastUtils.showShort(ApplyRefundActivity.this, R.string.request_failed_hint);
				}
				break;
			default:
				break;
			}
			// Runs after every message, so the submit dialog closes whatever the outcome.
			dialog.dismiss();
		}
	};


	/**
	 * Works like a radio group: the chosen box is checked and the other seven unchecked. Indexes 1
	 * to 7 set refundCause to refundCauseArr[index - 1], so index 3 picks entry 2. These indexes
	 * also hide the text box, while index 8 shows it. Indexes outside 1 to 8 change nothing.
	 */
	private void setCheckStatus(int checkIndex) {
		// Closes the keyboard so it does not stay open over the reason list.
		CommonUtils .hideKeyboard(this, etApplyRefundOther);
		switch (checkIndex) {
		case 1://联系不上医院/医生
			cbNotConnectionHospital.setChecked(true);
			cbProductInconformity.setChecked(false);
			cbPoorCommunication.setChecked(false);
			cbTimeProblem.setChecked(false);
			cbDoNot.setChecked(false);
			cbOrderExpired.setChecked(false);
			cbNotSuitable.setChecked(false);
			cbOtherProblem.setChecked(false);
			rlApplyRefundOther.setVisibility(View.GONE);
			refundCause=refundCauseArr[0];
			break;
		case 2://产品详情与描述不符
			cbNotConnectionHospital.setChecked(false);
			cbProductInconformity.setChecked(true);
			cbPoorCommunication.setChecked(false);
			cbTimeProblem.setChecked(false);
			cbDoNot.setChecked(false);
			cbOrderExpired.setChecked(false);
			cbNotSuitable.setChecked(false);
			cbOtherProblem.setChecked(false);
			rlApplyRefundOther.setVisibility(View.GONE);
			refundCause=refundCauseArr[1];
			break;
		case 3://与医院沟通不畅
			cbNotConnectionHospital.setChecked(false);
			cbProductInconformity.setChecked(false);
			cbPoorCommunication.setChecked(true);
			cbTimeProblem.setChecked(false);
			cbDoNot.setChecked(false);
			cbOrderExpired.setChecked(false);
			cbNotSuitable.setChecked(false);
			cbOtherProblem.setChecked(false);
			rlApplyRefundOther.setVisibility(View.GONE);
			refundCause=refundCauseArr[2];
			break;
		case 4://时间问题
			cbNotConnectionHospital.setChecked(false);
			cbProductInconformity.setChecked(false);
			cbPoorCommunication.setChecked(false);
			cbTimeProblem.setChecked(true);
			cbDoNot.setChecked(false);
			cbOrderExpired.setChecked(false);
			cbNotSuitable.setChecked(false);
			cbOtherProblem.setChecked(false);
			rlApplyRefundOther.setVisibility(View.GONE);
			refundCause=refundCauseArr[3];
			break;
		case 5://不想做了
			cbNotConnectionHospital.setChecked(false);
			cbProductInconformity.setChecked(false);
			cbPoorCommunication.setChecked(false);
			cbTimeProblem.setChecked(false);
			cbDoNot.setChecked(true);
			cbOrderExpired.setChecked(false);
			cbNotSuitable.setChecked(false);
			cbOtherProblem.setChecked(false);
			rlApplyRefundOther.setVisibility(View.GONE);
			refundCause=refundCauseArr[4];
			break;
		case 6://订单已过期
			cbNotConnectionHospital.setChecked(false);
			cbProductInconformity.setChecked(false);
			cbPoorCommunication.setChecked(false);
			cbTimeProblem.setChecked(false);
			cbDoNot.setChecked(false);
			cbOrderExpired.setChecked(true);
			cbNotSuitable.setChecked(false);
			cbOtherProblem.setChecked(false);
			rlApplyRefundOther.setVisibility(View.GONE);
			refundCause=refundCauseArr[5];
			break;
		case 7://到院后觉得不适合
			cbNotConnectionHospital.setChecked(false);
			cbProductInconformity.setChecked(false);
			cbPoorCommunication.setChecked(false);
			cbTimeProblem.setChecked(false);
			cbDoNot.setChecked(false);
			cbOrderExpired.setChecked(false);
			cbNotSuitable.setChecked(true);
			cbOtherProblem.setChecked(false);
			rlApplyRefundOther.setVisibility(View.GONE);
			refundCause=refundCauseArr[6];
			break;
		case 8://其他原因
			cbNotConnectionHospital.setChecked(false);
			cbProductInconformity.setChecked(false);
			cbPoorCommunication.setChecked(false);
			cbTimeProblem.setChecked(false);
			cbDoNot.setChecked(false);
			cbOrderExpired.setChecked(false);
			cbNotSuitable.setChecked(false);
			cbOtherProblem.setChecked(true);
			rlApplyRefundOther.setVisibility(View.VISIBLE);
			// Cleared so that the typed text, not an earlier choice, must supply the reason.
			refundCause="";
			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		tvInputNumberHint.setText(Rest_Length+"字");
		// The count reaches 0 once 40 characters are in the box, and the keyboard is then closed.
		if (Rest_Length==0) {
			CommonUtils .hideKeyboard(this, etApplyRefundOther);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		tvInputNumberHint.setText(Rest_Length+"字");
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// TextWatcher calls this before afterTextChanged, so the label there shows the new count.
		// For example, 12 characters leave 28 and show "28字".
		Rest_Length = MAX_LENGTH - etApplyRefundOther.getText().length(); 
		// Every edit copies the trimmed text into refundCause, replacing any earlier choice.
		refundCause=etApplyRefundOther.getText().toString().trim();
	}

	/**
	 * Global Layout的监听方法，当显示或隐藏键盘时系统会调用此方法
	 */
	@Override
	public void onGlobalLayout() {
        //比较Activity根布局与当前布局的大小
        int heightDiff = slApplyRefund.getRootView().getHeight()
                - slApplyRefund.getHeight();
        // A gap of more than 100 px between the root view and the ScrollView is taken to mean the
        // keyboard is open. For example, 1920 − 1100 = 820 scrolls; 1920 − 1900 = 20 does not.
        if (heightDiff > 100) {
        	// Posting delays the scroll until the current layout pass is done. A posted Runnable
        	// runs as its own callback and skips handleMessage, so it does not dismiss the dialog.
        	handler.post(new Runnable() {   
    			@Override  
    			public void run() {  
    				//将ScrollView滚动到底   
    				slApplyRefund.fullScroll(ScrollView.FOCUS_DOWN);   
    			}   
        	});
        } 
	}
	
	
	
}
