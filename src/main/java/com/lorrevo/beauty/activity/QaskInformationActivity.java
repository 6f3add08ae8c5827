/*
 * Collects sex, age and province/city for asking questions, prefilling the form from the
 * seven-element array that sp stores and writing the same layout back on save. Sex and area arrive
 * through the two popup windows' callbacks, which set both the fields and the labels. Age is read
 * from its text box only when save is pressed. Save stops while sex, age, province id or city id
 * is empty; otherwise it stores the array, returns RESULT_OK and finishes. The type extra defaults
 * to 1 when no extras are present.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.SelectAreaWindow;
import com.lorrevo.beauty.view.SelectSexWindow;

/**
 * 提问个人资料：性别、年龄、所在地，保存后提问页(type 1)和机构咨询页(type 2)在onResume里读取。
 */
public class QaskInformationActivity extends BaseActivity implements View.OnClickListener,
		SelectSexWindow.OnSexResultClickListener, SelectAreaWindow.OnAreaResultClickListener {

	TextView tvSex, tvArea;
	EditText etAge;
	Button btnSave;
	SelectSexWindow mSelectSexWindow;
	SelectAreaWindow mSelectAreaWindow;

	/** 1:提问 2:机构咨询 */
	int type = 1;
	/**
	 * Empty strings mean "not chosen yet". The save check compares against "", so these must not
	 * become null.
	 */
	String sex = "", provinceId = "", cityId = "", provinceName = "", cityName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qask_information);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			type = b.getInt("type", 1);
		}
		showTitle("个人资料");
		showBackBtn(true);
		tvSex = (TextView) findViewById(R.id.tv_qask_information_sex);
		etAge = (EditText) findViewById(R.id.et_qask_information_age);
		tvArea = (TextView) findViewById(R.id.tv_qask_information_area);
		btnSave = (Button) findViewById(R.id.btn_qask_information_save);
		mSelectSexWindow = new SelectSexWindow(this);
		mSelectSexWindow.setOnSexResultClickListener(this);
		mSelectAreaWindow = new SelectAreaWindow(this);
		mSelectAreaWindow.setOnAreaResultClickListener(this);
		tvSex.setOnClickListener(this);
		tvArea.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		// 已保存的资料
		String[] s = sp.getQaskInfo();
		// The array layout is shared with the save in onClick: 0 sex, 1 age, 2 area display text,
		// 3 province id, 4 city id, 5 province name, 6 city name. Index 2 is shown as stored
		// rather than rebuilt from the names.
		if (s != null) {
			sex = s[0];
			etAge.setText(s[1]);
			provinceId = s[3];
			cityId = s[4];
			provinceName = s[5];
			cityName = s[6];
			tvSex.setText(sex);
			tvArea.setText(s[2]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_qask_information_sex:
			mSelectSexWindow.showWindow(v);
			break;
		case R.id.tv_qask_information_area:
			mSelectAreaWindow.showWindow(v);
			break;
		case R.id.btn_qask_information_save:
			String age = etAge.getText().toString().trim();
			// Area names are not checked; the ids prove an area was picked. For example, sex and
			// age filled but no area chosen leaves provinceId as "", so the toast shows and
			// nothing is saved.
			if ("".equals(sex) || "".equals(age) || "".equals(provinceId) || "".equals(cityId)) {
				ToastUtils.showShort(this, "请把资料填写完整");
				return;
			}
			// Uses the same "province city" format that onAreaResultClick shows, so the stored
			// index 2 matches the label.
			String location = provinceName + " " + cityName;
			sp.saveQaskInfo(new String[] { sex, age, location, provinceId, cityId, provinceName, cityName });
			// setResult comes before finish so a caller that started this screen for a result
			// receives RESULT_OK.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onSexResultClick(String sex) {
		this.sex = sex;
		tvSex.setText(sex);
	}

	@Override
	public void onAreaResultClick(String provinceName, String provinceId, String cityName, String cityId) {
		this.provinceName = provinceName;
		this.provinceId = provinceId;
		this.cityName = cityName;
		this.cityId = cityId;
		tvArea.setText(provinceName + " " + cityName);
	}
}
