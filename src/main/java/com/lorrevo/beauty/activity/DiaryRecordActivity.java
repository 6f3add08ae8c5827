/*
 * Adds a dated entry to a surgery diary, or edits one when a record id is passed. initView stamps
 * today's date and the post-operation day count; in edit mode it then loads the stored entry (what
 * 2), whose content and date replace those defaults. Saving sends the content with showTime and
 * optDay (what 1). When the diary was flagged as just created, its detail screen opens before this
 * one finishes.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.net.api.DiaryAPI;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写日记档案：为一篇手术日记添加(或修改)一条当天的记录
 */
@SuppressLint("HandlerLeak")
public class DiaryRecordActivity extends BaseActivity implements View.OnClickListener {

	private String diaryId;
	private String recordId;// 有值时为修改
	private String surgeryDate;// 手术日期 yyyy-MM-dd
	private String type;// "1"：刚创建的日记
	private String type2;

	private TextView tvDate;
	private EditText etContent;
	private DiaryAPI mDiaryAPI;
	private String showTime;// 记录日期
	private String optDay;// 术后第几天

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diary_record);
		diaryId = getIntent().getStringExtra("diaryId");
		recordId = getIntent().getStringExtra("recordId");
		surgeryDate = getIntent().getStringExtra("surgeryDate");
		type = getIntent().getStringExtra("type");
		type2 = getIntent().getStringExtra("type2");
		initView();
	}

	private void initView() {
		showTitle("写日记");
		showBackBtn(true);
		showRightBtn("保存");
		btnRight.setOnClickListener(this);
		tvDate = (TextView) findViewById(R.id.tv_diary_record_date);
		etContent = (EditText) findViewById(R.id.et_diary_record_content);
		mDiaryAPI = new DiaryAPI(this);

		showTime = TimeUtils.getCurrentTime("yyyy-MM-dd");
		optDay = getOptDay(surgeryDate, showTime);
		tvDate.setText(showTime + "  术后第" + optDay + "天");

		// 修改时先取出原记录
		if (recordId != null && !"".equals(recordId) && !"null".equals(recordId)) {
			showLoadView(true);
			mDiaryAPI.requestDiaryGetRecordData(user.id, diaryId, recordId, 2, handler);
		} else {
			// Normalised to an empty string so the save request carries "" as the record id
			// instead of null.
			recordId = "";
		}
	}

	/** 术后天数：记录日期减手术日期 */
	private String getOptDay(String surgery, String today) {
		long start = TimeUtils.getTimestamp(surgery != null ? surgery : "", "yyyy-MM-dd");
		long end = TimeUtils.getTimestamp(today, "yyyy-MM-dd");
		// A non-positive start timestamp or a today earlier than the surgery date both yield "0"
		// instead of a negative or bogus count.
		if (start <= 0 || end < start) {
			return "0";
		}
		// Integer division drops any partial day: a difference of three and a half ONE_DAY units
		// gives "3".
		return String.valueOf((end - start) / TimeUtils.ONE_DAY);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:// 保存
			String content = etContent.getText().toString().trim();
			if ("".equals(content)) {
				ToastUtils.showShort(this, "请输入内容");
				return;
			}
			dialog.setDialogTitle("正在保存...");
			dialog.show();
			// In edit mode showTime and optDay are the values loaded from the stored entry;
			// otherwise they are today's date and the count computed in initView.
			mDiaryAPI.requestDiaryRecord(user.id, diaryId, recordId, content, "",
					new String[] { showTime, optDay }, null, 1, handler);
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
				dialog.dismiss();
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						if ("1".equals(jsonObject.optString("status", ""))) {
							ToastUtils.showShort(DiaryRecordActivity.this, "保存成功");
							// 新建日记保存记录后进入日记详情
							if ("1".equals(type)) {
								Intent intent = new Intent(DiaryRecordActivity.this, DiarySurgeryDetailActivity.class);
								intent.putExtra("diaryId", diaryId);
								startActivity(intent);
							}
							finish();
						} else {
							ToastUtils.showShort(DiaryRecordActivity.this, "保存失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(DiaryRecordActivity.this, "保存失败");
					}
				} else {
					ToastUtils.showShort(DiaryRecordActivity.this, R.string.request_failed_hint);
				}
				break;
			case 2:// 原记录
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject data = jsonObject.optJSONObject("data");
						if ("1".equals(jsonObject.optString("status", "")) && data != null) {
							etContent.setText(data.optString("description", ""));
							String time = data.optString("showtime", "");
							// Without a stored showtime, today's date and the computed day count
							// stay; optday falls back to the computed value when absent.
							if (!"".equals(time)) {
								showTime = time;
								optDay = data.optString("optday", optDay);
								tvDate.setText(showTime + "  术后第" + optDay + "天");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				showLoadView(false);
				break;
			default:
				break;
			}
		};
	};
}
