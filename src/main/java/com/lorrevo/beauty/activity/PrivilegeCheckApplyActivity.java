/*
 * Shows the current user's signup details for one discount activity. onCreate reads the activity
 * id from the intent, and initView binds the widgets and sends the request with the handler as its
 * callback. The handler parses the reply into mInfo and fills the views through initData, or shows
 * a failure toast. The top strip opens the activity's detail page only after mInfo is loaded,
 * while the contact button opens a private letter screen at any time.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.ActionCheckApplyInfo;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.ActionUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠活动查看报名信息
 */

@SuppressLint("HandlerLeak")
public class PrivilegeCheckApplyActivity extends BaseActivity implements
		View.OnClickListener {

	TextView tvDTime, tvName, tvAge, tvMoblie;
	RadioButton rbtnWoman, rbtnMan;
	Button btnContact;
	LinearLayout llTopAction;

	String actionId;
	ActionAPI mPrivilegeAPI;
	ActionCheckApplyInfo mInfo; //报名信息详情
	ActionUtil mActionUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action_apply_details);
		// Read before initView runs, because initView sends the request that carries this id.
		actionId = getIntent().getStringExtra("actionId");
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		showTitle("我的报名信息");
		showBackBtn(true);
		showLoadView(true);
		tvDTime = (TextView) findViewById(R.id.tv_action_apply_details_dtime);
		tvName = (TextView) findViewById(R.id.tv_action_apply_details_name);
		tvAge = (TextView) findViewById(R.id.tv_action_apply_details_age);
		rbtnWoman = (RadioButton) findViewById(R.id.rbtn_apply_details_sex_woman);
		rbtnMan = (RadioButton) findViewById(R.id.rbtn_action_apply_details_sex_man);
		tvMoblie = (TextView) findViewById(R.id.tv_action_apply_details_moblie);
		btnContact = (Button) findViewById(R.id.btn_action_apply_details_contact);
		llTopAction = (LinearLayout) findViewById(R.id.ll_action_apply_details_top);

		mPrivilegeAPI = new ActionAPI(this);
		mActionUtil = new ActionUtil(this);
		btnContact.setOnClickListener(this);
		llTopAction.setOnClickListener(this);
		// Sent last, after the API and ActionUtil exist, because the reply path calls initData,
		// which uses mActionUtil.
		requestApplyData();
	}

	/**
	 * 请求报名信息
	 */
	private void requestApplyData() {
		if (mPrivilegeAPI != null) {
			// The 1 here is the message code that the handler's case 1 matches. Replies with any
			// other code are not parsed, though they still hide the loading view.
			mPrivilegeAPI.requestActionApplyDetailsData(user.id, actionId, 1,
					handler);
		}
	}

	/**
	 * 事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_action_apply_details_contact:
			// 联系经理
			Intent spitslotIntent = new Intent(this,
					PrivateLetterDetailsActivity.class);
			spitslotIntent.putExtra("relationId",
					"0");
			startActivity(spitslotIntent);
			break;
		case R.id.ll_action_apply_details_top:
			// 优惠活动跳转
			if (mInfo != null) {
				IndexPrivilegeInfo actionInfo = mInfo
						.getActionInfo();
				if (actionInfo != null) {
					Intent actionIntent = new Intent(this,
							PrivilegeDetailActivity.class);
					actionIntent.putExtra("action_id", actionInfo.getId());
					startActivity(actionIntent);
				}
			}
			break;
		}
	}

	/**
	 * 初始化控件内容信息
	 * 
	 * @param info
	 */
	private void initData(ActionCheckApplyInfo info) {
		if (info != null) {
			IndexPrivilegeInfo actionInfo = info.getActionInfo();
			if (actionInfo != null) {
				// 加载报名活动信息
				mActionUtil.setActionViewById(actionInfo, ActionUtil.BOTTOM_STYLE_GONE);
			}

			// A missing dtime falls back to "0", so Long.parseLong still gets a number and the
			// time label shows the formatted epoch start.
			String bdTTime =
					info.getDtime() != null ? info.getDtime()
							: "0";
			String bdDate =
					TimeUtils.getTime(Long.parseLong(bdTTime),
							"yyyy-MM-dd   HH:mm       E");
			tvDTime.setText(bdDate + "");
			tvName.setText(info.getName() != null ? info.getName()
					: "");
			tvAge.setText(info.getAge() != null ? info.getAge() : "");
			String sex =
					info.getSex() != null ? info.getSex()
							: "";
			// Only an exact "1" checks the man button. Any other value, including a missing sex,
			// checks the woman button.
			if ("1".equals(sex)) {
				rbtnMan.setChecked(true);
			} else {
				rbtnWoman.setChecked(true);
			}
			tvMoblie.setText(info.getMobile() != null ? info.getMobile()
					: "");
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this field, the
	 * activity's main thread, so handleMessage may touch views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 请求活动报名信息
				String strResult = (String) msg.obj;
				if (strResult != null && !"".equals(strResult)) {
					try {
						JSONObject jsonObject = new JSONObject(strResult);
						// A reply without a status defaults to "0" and so takes the failure toast
						// branch.
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {  //1成功
							//报名信息
							ActionCheckApplyInfo parse =
									ActionCheckApplyInfo
											.parse(jsonObject);
							// A null parse result leaves mInfo and the views unchanged and shows
							// no toast.
							if (parse != null) {
								mInfo = parse;
								initData(mInfo);
							}
						} else {
							ToastUtils.showShort(
									PrivilegeCheckApplyActivity.this,
									R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						// A malformed body prints the stack trace and shows the failure toast.
						e.printStackTrace();
						ToastUtils.showShort(
								PrivilegeCheckApplyActivity.this,
								R.string.request_failed_hint);
					}
				} else {
					ToastUtils
							.showShort(PrivilegeCheckApplyActivity.this,
									R.string.request_failed_hint);
				}
				break;

			default:
				break;
			}
			// Runs after every message whatever its code or outcome, so the loading view always
			// closes once a reply arrives.
			showLoadView(false);
		}
	};
}
