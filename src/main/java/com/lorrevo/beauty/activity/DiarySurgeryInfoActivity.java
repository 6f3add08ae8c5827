/*
 * Lets the user fill in a diary's surgeon and price. On open it requests the reward score for
 * completing this data (what 2) and shows it when returned. Saving sends the two fields for the
 * given diary id (what 1) and closes the screen on success.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手术资料：填写日记的手术医生与价格
 */
@SuppressLint("HandlerLeak")
public class DiarySurgeryInfoActivity extends BaseActivity implements View.OnClickListener {

	private String diaryId;
	private String type;
	private String type2;

	private TextView tvScore;
	private EditText etDoctor, etPrice;
	private DiaryAPI mDiaryAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_surgery_info);
		diaryId = getIntent().getStringExtra("diaryId");
		type = getIntent().getStringExtra("type");
		type2 = getIntent().getStringExtra("type2");
		initView();
	}

	private void initView() {
		showTitle("手术资料");
		showBackBtn(true);
		showRightBtn("保存");
		btnRight.setOnClickListener(this);
		tvScore = (TextView) findViewById(R.id.tv_diary_surgery_info_score);
		etDoctor = (EditText) findViewById(R.id.et_diary_surgery_info_doctor);
		etPrice = (EditText) findViewById(R.id.et_diary_surgery_info_price);
		mDiaryAPI = new DiaryAPI(this);
		// 完善资料可得的优美币
		mDiaryAPI.requestDiarySurgeryInfoScoreData(user.id, 2, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:// 保存
			String doctor = etDoctor.getText().toString().trim();
			String price = etPrice.getText().toString().trim();
			// Only both fields empty is rejected; either one may be saved alone, with the other
			// sent as an empty string.
			if ("".equals(doctor) && "".equals(price)) {
				ToastUtils.showShort(this, "请填写手术资料");
				return;
			}
			dialog.setDialogTitle("正在保存...");
			dialog.show();
			// 只提交医生和价格，其余为空不提交
			mDiaryAPI.requestDiaryCreateOrChange(user.id, null, diaryId, null, null, null, null, null,
					"", null, null, null, doctor, price, null, 1, handler);
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 1:// 保存结果
				// Dismissed before parsing so the progress dialog closes on every outcome of the
				// save.
				dialog.dismiss();
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if ("1".equals(jsonObject.optString("status", ""))) {
							ToastUtils.showShort(DiarySurgeryInfoActivity.this, "保存成功");
							// The screen closes only for status "1"; a failed save keeps the typed
							// values for another attempt.
							finish();
						} else {
							ToastUtils.showShort(DiarySurgeryInfoActivity.this, "保存失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(DiarySurgeryInfoActivity.this, R.string.request_failed_hint);
				}
				break;
			case 2:// 资料评分
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String score = jsonObject.optString("score", "");
						// The hint is shown only for a successful status with a non-empty score;
						// otherwise the label keeps its layout text.
						if ("1".equals(jsonObject.optString("status", "")) && !"".equals(score)) {
							tvScore.setText("完善手术资料可获得" + score + "优美币");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		};
	};
}
