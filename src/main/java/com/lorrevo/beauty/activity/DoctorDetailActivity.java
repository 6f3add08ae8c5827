/*
 * Shows one doctor's profile. onCreate reads the title, doctorId, type and a serialized list item
 * from the launching Intent, then initView binds the views and listeners. initData fills the
 * header at once from that list item and asks DoctorAPI for the full record, which is delivered to
 * the shared handler. On a response with status "1", the handler parses a DoctorDetailInfo into
 * the info field, and setData overwrites the same views and builds the privilege cards. The
 * consult, call, reservation and privilege-more clicks all read that info field, so they need the
 * detail response to have arrived.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.DoctorDetailInfo;
import com.lorrevo.beauty.models.DoctorListInfo;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.net.api.DoctorAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CircleImageView;
import com.lorrevo.beauty.view.HospitalDetailsPrivilegeView;
import com.lorrevo.beauty.view.HospitalWindow;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详细信息
 */
@SuppressLint("HandlerLeak")
public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener {
	CircleImageView ivHeader;
	TextView tvName;
	/**
	 * Set to the same name as tvName, so the name appears in two places on the layout.
	 */
	TextView tv_doctor_detail_name_mid;
	TextView tvPost;
	TextView tvNumber;
	TextView tvSpeciality;
	TextView tvHospitalName;
	TextView tvHospitalAddress;
	TextView tvIntroduce;
	TextView tvHonor;
	LinearLayout llHonor;
	LinearLayout llIntroduce;

	RelativeLayout rl_doctor_detail_reservatio;
	RelativeLayout rlConsult;
	private ImageView iv_doctor_detail_call;

	DoctorAPI mDoctorAPI;
	BitmapUtils mBitmapUtils;
	HospitalWindow mHospitalWindow;
	
	LinearLayout llPrivilegeLayout;
	LinearLayout llPrivilegeView;
	RelativeLayout rlPrivilegeMore;
	TextView tvPrivilegeTotal;
	
	String doctorId;
	String title;
	String type;
	/**
	 * Stays null until the handler parses a successful detail response; a failed or unparsable
	 * response leaves the previous value.
	 */
	DoctorDetailInfo info;
	/**
	 * Taken from the "bean" extra and may be null, in which case setItemData draws nothing.
	 */
	DoctorListInfo itemInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_detail);

		// Any of these extras may be missing; a null title falls back to a default in initView,
		// and a null or empty doctorId means no detail request is sent.
		title = getIntent().getStringExtra("title");
		doctorId = getIntent().getStringExtra("doctorId");
		type = getIntent().getStringExtra("type");
		itemInfo = (DoctorListInfo) getIntent().getSerializableExtra("bean");
		initView();
	}

	private void initView() {
		showTitle(title != null ? title : "医生详情");
		showBackBtn(true);
		// The loading view stays up until the handler finishes handling a message, whatever its
		// outcome.
		showLoadView(true);

		ivHeader = (CircleImageView) findViewById(R.id.iv_doctor_detail_header);
		tvName = (TextView) findViewById(R.id.tv_doctor_detail_name);
		tvPost = (TextView) findViewById(R.id.tv_doctor_detail_post);
		tvNumber = (TextView) findViewById(R.id.tv_doctor_detail_number);
		tvSpeciality = (TextView) findViewById(R.id.tv_doctor_detail_speciality);
		tvHospitalName = (TextView) findViewById(R.id.tv_doctor_detail_hospital_name);
		tvHospitalAddress = (TextView) findViewById(R.id.tv_doctor_detail_hospital_address);
		tvIntroduce = (TextView) findViewById(R.id.tv_doctor_detail_introduce_content);
		llIntroduce = (LinearLayout) findViewById(R.id.ll_doctor_detail_introduce);
		tvHonor = (TextView) findViewById(R.id.tv_doctor_detail_honor_content);
		llHonor = (LinearLayout) findViewById(R.id.ll_doctor_detail_honor);
		rl_doctor_detail_reservatio = (RelativeLayout) findViewById(R.id.rl_doctor_detail_reservatio);
		rlConsult = (RelativeLayout) findViewById(R.id.rl_doctor_detail_consult);
		iv_doctor_detail_call = (ImageView) findViewById(R.id.iv_doctor_detail_call);
		tv_doctor_detail_name_mid = (TextView) findViewById(R.id.tv_doctor_detail_name_mid);
		
		llPrivilegeLayout = (LinearLayout) findViewById(R.id.ll_hospital_details_privilege_layout);
		llPrivilegeView = (LinearLayout) findViewById(R.id.ll_hospital_details_privilege_view);
		rlPrivilegeMore = (RelativeLayout) findViewById(R.id.rl_hospital_details_privilege_more);
		tvPrivilegeTotal = (TextView) findViewById(R.id.tv_hospital_details_privilege_total);

		mDoctorAPI = new DoctorAPI(this);
		mBitmapUtils = new BitmapUtils(this);
		mHospitalWindow = new HospitalWindow(this);
		// The dialog tells the user that this hospital does not offer consultation and offers two
		// ways out, an anonymous question and an anonymous call; the listeners below route those
		// two buttons.
		mHospitalWindow.setTextShowName("亲爱的，很抱歉该医院暂不支持咨询服务，您可以直接拨打匿名电话或去匿名提问，将会有更多认证医院来解答您的问题，给您带来的不便敬请谅解。", "匿名提问", "匿名电话");
		mHospitalWindow.setOnHospitalNegativeClickListener(new MyOnNegativeClickListener());
		mHospitalWindow.setOnHospitalPositiveClickListener(new MyOnPositiveClickListener());
		rl_doctor_detail_reservatio.setOnClickListener(this);
		rlConsult.setOnClickListener(this);
		iv_doctor_detail_call.setOnClickListener(this);
		tvHospitalAddress.setOnClickListener(this);
		rlPrivilegeMore.setOnClickListener(this);
		// Called last because it uses the views, mDoctorAPI and mBitmapUtils set up above.
		initData();
	}

	private void initData() {
		if (type != null && !"".equals(type)) {
		}
		// The list item's fields appear immediately, and the detail response later overwrites the
		// shared views with fuller data.
		setItemData(itemInfo);
		requestDetailData(doctorId);
	}
	
	private void initPrivilegeView(IndexPrivilegeInfo info) {
		if (info != null) {
			String pTotal = "";
			// A total of "5" shows as "(5)"; a null total or "0" leaves the label empty.
			if (info.getPrivilegeTotal() != null && !"0".equals(info.getPrivilegeTotal())) {
				pTotal = "(" + info.getPrivilegeTotal() + ")";
			} 
			tvPrivilegeTotal.setText(pTotal);
			createPrivilegeView(info.getPrivilegeList());
		}
	}
	
	/**
	 * Builds one clickable card per non-null entry; null entries are skipped. An empty or null
	 * list leaves llPrivilegeLayout with whatever visibility the layout gives it.
	 */
	private void createPrivilegeView(List<IndexPrivilegeInfo> list) {
		if (list != null && !list.isEmpty()) {
			llPrivilegeLayout.setVisibility(View.VISIBLE);
			// Clears earlier cards so that a second detail response does not add duplicates.
			llPrivilegeView.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				IndexPrivilegeInfo info = list.get(i);
				if (info != null) {
					HospitalDetailsPrivilegeView view = new HospitalDetailsPrivilegeView(this, info);
					view.setOnClickListener(new PrivilegeViewOnClickListener(info));
					llPrivilegeView.addView(view);
				}
			}
		} 
	}

	/**
	 * Fills only the avatar, both name views, the job title and the speciality; a null name or job
	 * becomes empty text.
	 */
	private void setItemData(DoctorListInfo info) {
		if (info != null) {
			String pic = "";
			if (info.getHead() != null) {
				pic = info.getHead();
			}
			// An empty head URL skips the image load, so the header keeps its layout default.
			if (!"".equals(pic)) {
				mBitmapUtils.display(ivHeader, pic);
			}
			tvName.setText(info.getName() != null ? info.getName() : "");
			tv_doctor_detail_name_mid.setText(info.getName() != null ? info.getName()
					: "");
			tvPost.setText(info.getJob() != null ? info.getJob() : "");
			String other = "";
			if (info.getExpert() != null) {
				other = info.getExpert();
			}
			if (!"".equals(other)) {
				// Html.fromHtml renders any markup in the speciality text instead of showing raw
				// tags.
				tvSpeciality.setText(Html.fromHtml(other));
			}

		}
	}

	/**
	 * Maps the full detail record onto the views. Optional sections (number, speciality,
	 * introduction, honors) are shown or filled only when their text is non-empty, then the
	 * privilege cards are built.
	 */
	private void setData(DoctorDetailInfo info) {
		if (info != null) {
			String pic = "";
			if (info.getPic() != null) {
				pic = info.getPic();
			}
			if (!"".equals(pic)) {
				mBitmapUtils.display(ivHeader, pic);
			}
			tvName.setText(info.getName() != null ? info.getName() : "");
			tv_doctor_detail_name_mid.setText(info.getName() != null ? info
					.getName() : "");
			tvPost.setText(info.getTitle() != null ? info.getTitle() : "");
			String number = "";
			if (info.getNumber() != null) {
				number = info.getNumber();
			}
			if (!"".equals(number)) {
				tvNumber.setText(number);
			} else {
				// Hidden for good on this screen; no later path sets it visible again.
				tvNumber.setVisibility(View.GONE);
			}
			String other = "";
			if (info.getOther() != null) {
				other = info.getOther();
			}
			if (!"".equals(other)) {
				tvSpeciality.setText(Html.fromHtml(other));
			}
			String hospitalName = "";
			if (info.getHospitalTitle() != null) {
				hospitalName = info.getHospitalTitle();
			}
			// The hospital name is wrapped in <u> so it renders underlined; a null title gives an
			// empty underlined string.
			tvHospitalName.setText(Html.fromHtml("<u>" + hospitalName + "</u>"));
			tvHospitalAddress.setText(info.getHospitalAddress() != null ? info
					.getHospitalAddress() : "暂无地址信息");
			String note = "";
			if (info.getNote() != null) {
				note = info.getNote();
			}
			if (!"".equals(note)) {
				// The introduction block is made visible only when there is a note; otherwise it
				// keeps the layout's own visibility. Honors below follow the same rule.
				llIntroduce.setVisibility(View.VISIBLE);
				tvIntroduce.setText(Html.fromHtml("" + note));
			}

			String honor = "";
			if (info.getJl() != null) {
				honor = info.getJl();
			}
			if (!"".equals(honor)) {
				llHonor.setVisibility(View.VISIBLE);
				tvHonor.setText(Html.fromHtml("" + honor));
			}
			initPrivilegeView(info.privilegeInfo);
		}

	}

	private void requestDetailData(String doctorId) {
		if (mDoctorAPI != null && doctorId != null && !"".equals(doctorId)) {
			// The handler's case 1 below parses the response to this request.
			mDoctorAPI.requestDoctorDetailData(doctorId, 1, handler);
		}
	}

	@Override
	public void onClick(View v) {
		Intent consultIntent;
		switch (v.getId()) {
		// Consult only acts once detail data exists. A hospital whose vip value is "1" opens the
		// consult screen; any other value, including null, shows the apology dialog.
		case R.id.rl_doctor_detail_consult:
			CommonUtils.addClickStatistics(this, "doctorview_consult");
			if (info != null) {
				String vip = "";
				if (info.getHospitalVip() != null) {
					vip = info.getHospitalVip();
				}
				if ("1".equals(vip)) {
					consultIntent = new Intent(this,
							HospitalConsultActivity.class);
					consultIntent.putExtra("hospital_id", "" + info.getHospitalId());
					consultIntent.putExtra("hospitalType", "1");
					startActivity(consultIntent);
				} else {
					mHospitalWindow.showWindow();
				}
			}
			break;
		// Unlike the other cases, this one reads info without a null check, so it relies on the
		// privilege block having been shown by setData.
		case R.id.rl_hospital_details_privilege_more:
			CommonUtils.addClickStatistics(this, "doctor_Morediscount");
			Intent correlationIntent = new Intent(this, HospitalCorrelationActivity.class);
			correlationIntent.putExtra("hospitalName", info.getHospitalTitle() != null ? info.getHospitalTitle() : "医院相关");
			correlationIntent.putExtra("hospitalId", info.getHospitalId());
			correlationIntent.putExtra("type", "1");
			startActivity(correlationIntent);
			break;
		case R.id.iv_doctor_detail_call:
			CommonUtils.addClickStatistics(this, "doctorview_call");
			if (info != null) {
				Intent callIntent = new Intent(this, FreePhoneActivity.class);
				callIntent.putExtra("hospitalId", "" + info.getHospitalId());
				callIntent.putExtra("tel", "" + info.getHospitalTel());
				startActivity(callIntent);
			}

			break;
		case R.id.rl_doctor_detail_reservatio:
			// Logs the same statistics key as the consult button.
			CommonUtils.addClickStatistics(this, "doctorview_consult");
			if (info != null) {
				Intent intent = new Intent(this,
						HospitalReservationActivity.class);
				// Unlike the call and consult cases, the hospital id is passed as is rather than
				// converted to a String.
				intent.putExtra("hospitalId", info.getHospitalId());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created during construction on the main thread, so messages are handled on the UI thread and
	 * can touch views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String response = (String) msg.obj;
				// A null or empty response counts as a failure, as does a status other than "1". A
				// missing status defaults to "0", so it fails too.
				if (response != null && !"".equals(response)) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							DoctorDetailInfo tempInfo = DoctorDetailInfo
									.parse(jsonObject);
							// If parsing yields null, nothing changes on screen and no failure
							// toast is shown.
							if (tempInfo != null) {
								info = tempInfo;
								setData(info);
							}
						} else {
							ToastUtils.showShort(DoctorDetailActivity.this,
									R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DoctorDetailActivity.this,
								R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(DoctorDetailActivity.this,
							R.string.request_failed_hint);
				}
				break;

			default:
				break;
			}
			// Runs for every message, including unknown what values, so the loading view is always
			// removed once a message arrives.
			showLoadView(false);
		}
	};
	
	class MyOnNegativeClickListener implements HospitalWindow.OnHospitalNegativeClickListener {

		@Override
		public void onNegativeClick(View v) {
			// Negative button: "anonymous question", which opens the question screen.
			Intent qIntent = new Intent(DoctorDetailActivity.this, QaskActivity.class);
			startActivity(qIntent);
		}
	}
	
	class MyOnPositiveClickListener implements HospitalWindow.OnHospitalPositiveClickListener {

		@Override
		public void onPositiveClick(View v) {
			// Positive button: "anonymous call", which opens the free phone screen with the same
			// extras as the call icon.
			if (info != null) {
				Intent callIntent = new Intent(DoctorDetailActivity.this, FreePhoneActivity.class);
				callIntent.putExtra("hospitalId", "" + info.getHospitalId());
				callIntent.putExtra("tel", "" + info.getHospitalTel());
				startActivity(callIntent);
			}
		}
	}
	
	/**
	 * <p>描述: 特权查看点击事件 </p>
	 */
	class PrivilegeViewOnClickListener implements View.OnClickListener {
		/**
		 * Each card gets its own listener holding its own privilege item, so a click opens that
		 * item's details.
		 */
		private IndexPrivilegeInfo info;
		
		public PrivilegeViewOnClickListener(IndexPrivilegeInfo info) {
			this.info = info;
		}
		
		@Override
		public void onClick(View v) {
			CommonUtils.addClickStatistics(DoctorDetailActivity.this, "doctor_discount_details");
			if (info != null) {
				Intent priIntent = new Intent(DoctorDetailActivity.this, PrivilegeDetailActivity.class);
				// A missing id is sent as an empty string rather than null.
				priIntent.putExtra("action_id", info.getId() != null ? info.getId() : "");
				startActivity(priIntent);
			}
		}
	}
}
