/*
 * Collects a diary's title, surgery project, surgery date, hospital and public/private choice,
 * then submits them through DiaryAPI. A non-empty diaryId puts the screen in edit mode: it first
 * loads the existing diary and fills the form from it. The project, hospital and order pickers are
 * separate screens that hand their choices back through the sp store. onResume reads those
 * choices, applies them and then clears them. One handler receives both server replies: what 41
 * fills the form, and what 1 opens the next screen on success. Leaving with entered data first
 * asks for confirmation.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DiaryCreateInfo;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.RemindWindow;
import com.lorrevo.beauty.view.SelectDateWindow;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class DiaryCreateActivity extends BaseActivity implements View.OnClickListener,
		RemindWindow.OnPositiveClickListener, SelectDateWindow.OnSelectDateConfirmListener {

	final String DIARY_CREATE_TOP_PICTURE_URL = "http://m.app.example/data/upload/youji/shuhou_top.jpg";
	final String DIARY_CREATE_TOP_PICTURE_WEB_URL = "http://m.app.example/index.php?app=gmuappaca&mod=Public&act=optExplain";

	DiaryAPI mDiaryAPI;
	BitmapUtils mBitmapUtils;

	SelectDateWindow mSelectDateWindow;

	ImageView ivTop;
	EditText etTitle;
	LinearLayout llTitle;
	TextView tvPublic;
	TextView tvPrivate;
	TextView tvPrivateHint;
	TextView tvProject;
	TextView tvDate;
	TextView tvHospital;
	private TextView tvOrder;
	
	private String orderId;
	private String orderHospital;
	private String orderHid;
	private String orderTitle;

	String[] projectArray;
	String[] hospitalArray;

	String diaryId;
	String type2;
	String title;
	String project;
	String date;
	String hospital;
	String hintStr = "";

	/**
	 * "1" means public and "2" means private; the value is sent unchanged with the request, and
	 * setData treats any value other than "1" as private.
	 */
	String privateStatus = "1";

	Boolean DateIsOut = false;
	RemindWindow backWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_create);
		// A non-null, non-empty diaryId selects edit mode in initStatus, initData, isHaveData,
		// isMeetCondition, setIntent and requestCreateOrChange.
		diaryId = getIntent().getStringExtra("diaryId");
		type2 = getIntent().getStringExtra("type2");
		// These order extras can be replaced in onResume by values that
		// DiaryCreateOrderListActivity saved to sp.
		orderId = getIntent().getStringExtra("order_id");
		orderHospital = getIntent().getStringExtra("order_hospital");
		orderHid = getIntent().getStringExtra("order_hid");
		orderTitle = getIntent().getStringExtra("order_title");
		initView();
	}

	private void initView() {
		// Must run before the backWindow text is built below, because it sets hintStr; the prompt
		// would otherwise embed an empty string.
		initStatus();
		showBackBtn(true);
		showRightBtn("下一步");

		ivTop = (ImageView) findViewById(R.id.iv_diary_create_top);

		etTitle = (EditText) findViewById(R.id.et_diary_create_title);
		llTitle = (LinearLayout) findViewById(R.id.ll_diary_create_title);
		tvPublic = (TextView) findViewById(R.id.tv_diary_create_public);
		tvPrivate = (TextView) findViewById(R.id.tv_diary_create_private);
		tvPrivateHint = (TextView) findViewById(R.id.tv_diary_create_private_hint);

		tvProject = (TextView) findViewById(R.id.tv_diary_create_project);
		tvDate = (TextView) findViewById(R.id.tv_diary_create_date);
		tvHospital = (TextView) findViewById(R.id.tv_diary_create_hospital);
		tvOrder = (TextView) findViewById(R.id.tv_diary_create_order);

		mSelectDateWindow = new SelectDateWindow(this);
		mDiaryAPI = new DiaryAPI(this);
		mBitmapUtils = new BitmapUtils(this);

		// projectArray holds cat, category, subcategory and subname, and index 3 is the one
		// displayed; hospitalArray holds the hospital id and then its name, and index 1 is
		// displayed.
		projectArray = new String[4];
		hospitalArray = new String[2];

		backWindow = new RemindWindow(this);
		backWindow.setTextShowName("", "是否放弃" + hintStr + "?", "否", "是");

		btnRight.setOnClickListener(this);
		tvPublic.setOnClickListener(this);
		tvPrivate.setOnClickListener(this);
		tvProject.setOnClickListener(this);
		tvDate.setOnClickListener(this);
		tvHospital.setOnClickListener(this);
		ivTop.setOnClickListener(this);
		tvOrder.setOnClickListener(this);
		ibtnBack.setOnClickListener(this);

		backWindow.setOnPositiveClickListener(this);
		mSelectDateWindow.setOnSelectDateConfirmListener(this);

		initData();
	}

	private void initStatus() {
		if (diaryId == null || "".equals(diaryId)) {
			hintStr = "创建";
			showTitle("创建日记");
		} else {
			showTitle("修改日记");
			showLoadView(true);
			hintStr = "修改";
		}
	}

	private void initData() {
		mBitmapUtils.display(ivTop, DIARY_CREATE_TOP_PICTURE_URL);
		// The title row is shown only in edit mode, which matches isMeetCondition requiring a
		// title only when diaryId is set.
		if (diaryId != null && !"".equals(diaryId)) {
			llTitle.setVisibility(View.VISIBLE);
			requestChangeData(diaryId);
		} else {
			llTitle.setVisibility(View.GONE);
		}
	}

	private void requestChangeData(String bid) {
		if (mDiaryAPI != null && bid != null && !"".equals(bid)) {
			// 41 is the what code that the handler's edit-load branch expects.
			mDiaryAPI.requestDiaryGetData(user.id, bid, 41, handler);
		}
	}

	private void setData(DiaryCreateInfo info) {
		if (info != null) {
			etTitle.setText(info.getBlogName() != null ? info.getBlogName() : "");
			projectArray[0] = info.getCat() != null ? info.getCat() : "";
			projectArray[1] = info.getCategory() != null ? info.getCategory() : "";
			projectArray[2] = info.getSubcategory() != null ? info.getSubcategory() : "";
			projectArray[3] = info.getSubname() != null ? info.getSubname() : "";
			tvProject.setText("" + projectArray[3]);

			tvDate.setText(info.getOptTime() != null ? info.getOptTime() : "");

			hospitalArray[0] = info.getOptHid() != null ? info.getOptHid() : "";
			hospitalArray[1] = info.getOptHospital() != null ? info.getOptHospital() : "";
			tvHospital.setText("" + hospitalArray[1]);

			// A missing is_show value falls back to public, "1".
			privateStatus = info.getIsShow() != null ? info.getIsShow() : "1";
			if ("1".equals(privateStatus)) {
				setPrivateButtonStatus(1);
			} else {
				setPrivateButtonStatus(2);
			}
			
			// An order passed in with the intent locks the order field; without one the user may
			// pick an order.
			if (orderId == null || "".equals(orderId)) {
				tvOrder.setClickable(true);
			} else {
				tvOrder.setClickable(false);
			}
		}
	}

	/**
	 * On success, edit mode goes to DiarySurgeryInfoActivity and create mode goes to
	 * DiaryRecordActivity with the date captured at the last click; this screen then finishes in
	 * both cases.
	 */
	private void setIntent(String blogid) {
		if (diaryId != null && !"".equals(diaryId)) {
			Intent infoIntent = new Intent(this, DiarySurgeryInfoActivity.class);
			infoIntent.putExtra("type", "1");
			infoIntent.putExtra("type2", type2);
			infoIntent.putExtra("diaryId", blogid);
			startActivity(infoIntent);
		} else {
			Intent nextIntent = new Intent(this, DiaryRecordActivity.class);
			nextIntent.putExtra("diaryId", blogid);
			nextIntent.putExtra("type", "1");
			nextIntent.putExtra("type2", type2);
			nextIntent.putExtra("surgeryDate", "" + date);
			startActivity(nextIntent);
		}
		finish();
	}

	/**
	 * what 1 is the create/change reply and what 41 is the edit-mode load. Every message,
	 * including failures, ends by hiding the load view and the progress dialog. A JSONException
	 * on the create/change reply also toasts; on the edit-mode load it only prints a stack trace.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject jsonObject;
			switch (msg.what) {

			case 1:
				String response = (String) msg.obj;
				if (response != null && !"".equals(response)) {
					try {
						jsonObject = new JSONObject(response);
						int status = jsonObject.optInt("status", 0);
						if (status == 1) {
							// A reply without blogid passes "" on as the next screen's diaryId.
							String blogid = jsonObject.optString("blogid", "");
							setIntent(blogid);
						} else {
							ToastUtils.showShort(DiaryCreateActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DiaryCreateActivity.this, R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(DiaryCreateActivity.this, R.string.request_failed_hint);
				}
				break;

			case 41:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						jsonObject = new JSONObject(result);
						int status = jsonObject.optInt("status", 0);
						if (status == 1) {
							DiaryCreateInfo parse = DiaryCreateInfo.parse(jsonObject);
							if (parse != null) {
								setData(parse);
							}
						} else {
							ToastUtils.showShort(DiaryCreateActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(DiaryCreateActivity.this, R.string.request_failed_hint);
				}
				break;

			default:
				break;
			}

			showLoadView(false);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so any selection already left in sp is applied
		// on the first show as well.
		if (sp != null) {
			// 设置所做项目
			String[] diarySelectPartResult = sp.getDiarySelectPartResult();
			// The picker result replaces the whole array, and index 3 is read next, so a saved
			// part result needs at least four entries.
			if (diarySelectPartResult != null && diarySelectPartResult.length > 0) {
				projectArray = diarySelectPartResult;
				tvProject.setText("" + projectArray[3]);
			}
			// 设置医院
			String[] diarySelectHospitalResult = sp.getDiarySelectHospitalResult();
			// Likewise, index 1 is read, so a saved hospital result needs at least two entries.
			if (diarySelectHospitalResult != null && diarySelectHospitalResult.length > 0) {
				hospitalArray = diarySelectHospitalResult;
				tvHospital.setText("" + hospitalArray[1]);
			}
			
			
			// The literal string "null" is treated as absent, like null and "". When a value is
			// absent, the intent value or the value from an earlier resume stays in place.
			if (sp.getOrderId() != null && !"".equals(sp.getOrderId())
					 && !"null".equals(sp.getOrderId()))
			orderId = sp.getOrderId();
			if (sp.getOrderHospital() != null && !"".equals(sp.getOrderHospital())
					 && !"null".equals(sp.getOrderHospital()))
				orderHospital = sp.getOrderHospital();
			if (sp.getOrderHid() != null && !"".equals(sp.getOrderHid())
					 && !"null".equals(sp.getOrderHid()))
				orderHid = sp.getOrderHid();
			if (sp.getOrderTitle() != null && !"".equals(sp.getOrderTitle())
					 && !"null".equals(sp.getOrderTitle()))
				orderTitle = sp.getOrderTitle();
			
			// Once an order is set, the hospital comes from the order and the hospital picker is
			// disabled.
			if (orderId != null && !"".equals(orderId)) {
				tvHospital.setClickable(false);
			} else {
				tvHospital.setClickable(true);
			}
			
			// 订单
			if (orderId != null && !"".equals(orderId)) {
				// This runs after the hospital picker result, so an order's hospital overrides a
				// hospital picked by hand.
				hospitalArray[0] = orderHid;
				hospitalArray[1] = orderHospital;
				tvOrder.setText(orderTitle);
				tvHospital.setText(orderHospital);
			}
			
			
			// Clearing after applying means each picker result is used once; a later resume
			// without a new pick leaves the current fields as they are.
			sp.saveDiarySelectPartResult(null);
			sp.saveDiarySelectHospitalResult(null);
			
			sp.saveOrderId(null);
			sp.saveOrderHospital(null);
			sp.saveOrderHid(null);
			sp.saveOrderTitle(null);
		}
	}

	@Override
	public void onClick(View v) {
		// These four fields are snapshotted on every click, whatever the view. onKeyDown reads the
		// same snapshot, so before the first click they are all null.
		title = etTitle.getText().toString().trim();
		project = tvProject.getText().toString().trim();
		date = tvDate.getText().toString().trim();
		hospital = tvHospital.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_diary_create_top:
			Intent ruleIntent = new Intent(DiaryCreateActivity.this, WebViewActivity.class);
			ruleIntent.putExtra("title", "发日记，领奖金");
			ruleIntent.putExtra("url", DIARY_CREATE_TOP_PICTURE_WEB_URL);
			startActivity(ruleIntent);
			break;
		case R.id.tv_diary_create_order:
			CommonUtils.addClickStatistics(this, "create_add_order");
			startActivity(new Intent(DiaryCreateActivity.this, DiaryCreateOrderListActivity.class));
			break;
		case R.id.tv_diary_create_project:
			startActivity(new Intent(DiaryCreateActivity.this, DiarySelectPartActivity.class));
			break;
		case R.id.tv_diary_create_date:
			if (mSelectDateWindow != null) {
				// The picker's lower bound is 2000, and the upper argument is the first element of
				// today's date array.
				int[] nowDateArray = TimeUtils.getDateArray(null);
				mSelectDateWindow.setDateLimit(2000, nowDateArray[0], -1, -1, -1, -1);
				mSelectDateWindow.showWindow(v);
			}
			break;
		case R.id.tv_diary_create_hospital:
			startActivity(new Intent(DiaryCreateActivity.this, DiarySelectHospitalActivity.class));
			break;
		case R.id.tv_diary_create_public:
			CommonUtils.addClickStatistics(this, "create_public");
			privateStatus = "1";
			setPrivateButtonStatus(1);
			break;
		case R.id.tv_diary_create_private:
			CommonUtils.addClickStatistics(this, "create_private");
			privateStatus = "2";
			setPrivateButtonStatus(2);
			break;
		case R.id.btn_right:
			CommonUtils.addClickStatistics(this, "creat_next");
			// The result of the request arrives at the handler as what 1.
			if (isMeetCondition(title, project, date, hospital)) {
				requestCreateOrChange(title, date);
			}
			break;
		case R.id.title_bar_left:
			// With nothing entered the title bar's back button closes the screen at once;
			// otherwise backWindow asks first.
			if (isHaveData(title, project, date, hospital)) {
				if (backWindow != null) {
					backWindow.showWindow();
				}
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The title counts only in edit mode. For example, in create mode with only a title typed and
	 * no project, date or hospital, this returns false and the screen closes without a prompt.
	 */
	private boolean isHaveData(String title, String project, String date, String hospital) {
		if ((diaryId != null && !"".equals(diaryId) && title != null && !"".equals(title))
				|| (project != null && !"".equals(project)) || (date != null && !"".equals(date))
				|| (hospital != null && !"".equals(hospital))) {
			return true;
		}
		return false;
	}

	/**
	 * Checks run in a fixed order, and only the first failure is toasted: title (edit mode only),
	 * project, date present, date not after today, hospital.
	 */
	private boolean isMeetCondition(String title, String project, String date, String hospital) {
		boolean meetCondition = false;
		if (diaryId != null && !"".equals(diaryId) && (title == null || "".equals(title))) {
			ToastUtils.showShort(this, "请输入日记标题");
		} else if (project == null || "".equals(project)) {
			ToastUtils.showShort(this, "请选择所做项目");
		} else {
			// Both timestamps are computed before the empty-date check, so TimeUtils.getTimestamp
			// may receive an empty date here. Its result is only compared once the date is known
			// to be non-empty.
			long arriveTime = TimeUtils.getTimestamp(date, "yyyy-MM-dd");
			long nowTime = TimeUtils.getTimestamp(TimeUtils.getCurrentTime("yyyy-MM-dd"), "yyyy-MM-dd");
			if (date == null || "".equals(date)) {
				ToastUtils.showShort(this, "请选择手术日期");
			} else if (arriveTime > nowTime) {
				ToastUtils.showShort(this, "手术日期不能晚于今天");
			} else if (hospital == null || "".equals(hospital)) {
				ToastUtils.showShort(this, "请选择服务机构");
			} else {
				meetCondition = true;
			}
		}
		return meetCondition;
	}

	/**
	 * 1 marks public and 2 marks private. The selected option gets the light gray background and
	 * the tick drawable, the other is reset to white without a tick, and the private hint is
	 * visible only for 2.
	 */
	private void setPrivateButtonStatus(int type) {
		switch (type) {
		case 1:
			tvPrivateHint.setVisibility(View.GONE);
			tvPublic.setBackgroundColor(getResources().getColor(R.color.gray_morelight));
			TextUtil.setTextCompoundDrawables(this, tvPublic, 0, 0, R.drawable.ic_diary_create_public,
					R.drawable.ic_travel_create_setting_tick);

			tvPrivate.setBackgroundColor(getResources().getColor(R.color.white));
			TextUtil.setTextCompoundDrawables(this, tvPrivate, 0, 0, R.drawable.ic_diary_create_private, 0);
			break;
		case 2:
			tvPrivateHint.setVisibility(View.VISIBLE);
			tvPrivate.setBackgroundColor(getResources().getColor(R.color.gray_morelight));
			TextUtil.setTextCompoundDrawables(this, tvPrivate, 0, 0, R.drawable.ic_diary_create_private,
					R.drawable.ic_travel_create_setting_tick);

			tvPublic.setBackgroundColor(getResources().getColor(R.color.white));
			TextUtil.setTextCompoundDrawables(this, tvPublic, 0, 0, R.drawable.ic_diary_create_public, 0);
			break;

		default:
			break;
		}
	}

	private void requestCreateOrChange(String title, String date) {
		if (mDiaryAPI != null) {
			// The dialog opened here is dismissed by the handler once the reply arrives.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			// In the code shown here both arrays always have entries: they start with lengths 4
			// and 2, and onResume replaces them only with non-empty ones.
			if (projectArray != null && projectArray.length > 0 && hospitalArray != null && hospitalArray.length > 0) {
				if (diaryId != null && !"".equals(diaryId)) {
					// The two branches differ only in the diary id: edit mode sends diaryId, and
					// create sends null.
					mDiaryAPI.requestDiaryCreateOrChange(user.id, orderId, diaryId, title, "" + projectArray[0], "" + projectArray[1],
							"" + projectArray[2], "" + projectArray[3], date, "" + hospitalArray[0], "" + hospitalArray[1],
							privateStatus, null, null, null, 1, handler);
				} else {
					mDiaryAPI.requestDiaryCreateOrChange(user.id, orderId, null, title, "" + projectArray[0], "" + projectArray[1],
							"" + projectArray[2], "" + projectArray[3], date, "" + hospitalArray[0], "" + hospitalArray[1],
							privateStatus, null, null, null, 1, handler);
				}
			}
		}
	}

	@Override
	public void onPositiveClick(View v, int flag) {
		// Fires when backWindow's confirm button is pressed. It closes the screen and discards the
		// entered data.
		finish();
	}

	@Override
	public void onSelectDateConfirm(String result) {
		// Applies the same date rules as isMeetCondition to the picked date and records the
		// outcome in DateIsOut. The timestamps are computed before the empty check here too.
		long arriveTime = TimeUtils.getTimestamp(result, "yyyy-MM-dd");
		long nowTime = TimeUtils.getTimestamp(TimeUtils.getCurrentTime("yyyy-MM-dd"), "yyyy-MM-dd");
		if (result == null || "".equals(result)) {
			ToastUtils.showShort(this, "请选择手术日期");
			DateIsOut = true;
		} else if (arriveTime > nowTime) {
			ToastUtils.showShort(this, "手术日期不能晚于今天");
			DateIsOut = true;
		} else {
			DateIsOut = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This mirrors the title bar's back button, but it uses the fields as captured at the last
		// onClick rather than re-reading the views.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& isHaveData(title, project, date, hospital) && backWindow != null) {
			backWindow.showWindow();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
