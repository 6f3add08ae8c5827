/*
 * Edits the surgery record passed in the "bean" extra. It prefills the hospital label and five
 * editable fields, then posts them to SURGERY_WRITE_CHANGE_URL on a RequestThread. The reply
 * reaches handler, which closes the dialog. On status "1" it returns RESULT_OK and finishes;
 * otherwise it shows the failure toast. Only the surgery name is required; the other fields are
 * sent as typed, even when empty.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.SurgeryDetailsInfo;
import com.lorrevo.beauty.net.RequestThread;
import com.lorrevo.beauty.net.api.AbsCommonAPI;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 填写手术信息：修改手术详情带来的手术记录并提交。
 */
@SuppressLint("HandlerLeak")
public class SurgeryWriteActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The hospital is a TextView and is left out of the request, so this screen can't change it.
	 */
	TextView tvHospital;
	EditText etName, etProject, etTime, etDoctor, etPrice;
	Button btnSave;
	SurgeryDetailsInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surgery_write);
		showTitle("填写手术信息");
		showBackBtn(true);
		tvHospital = (TextView) findViewById(R.id.tv_surgery_write_hospital);
		etName = (EditText) findViewById(R.id.et_surgery_write_name);
		etProject = (EditText) findViewById(R.id.et_surgery_write_project);
		etTime = (EditText) findViewById(R.id.et_surgery_write_time);
		etDoctor = (EditText) findViewById(R.id.et_surgery_write_doctor);
		etPrice = (EditText) findViewById(R.id.et_surgery_write_price);
		btnSave = (Button) findViewById(R.id.btn_surgery_write_save);
		btnSave.setOnClickListener(this);

		// Null when the screen is opened without the extra. The fields then start empty and the id
		// sent is "".
		info = (SurgeryDetailsInfo) getIntent().getSerializableExtra("bean");
		if (info != null) {
			// Each null field is shown as empty text.
			tvHospital.setText(info.getHostitle() != null ? info.getHostitle() : "");
			etName.setText(info.getOpttitle() != null ? info.getOpttitle() : "");
			etProject.setText(info.getOptcat() != null ? info.getOptcat() : "");
			etTime.setText(info.getOpttime() != null ? info.getOpttime() : "");
			etDoctor.setText(info.getOptdoctor() != null ? info.getOptdoctor() : "");
			etPrice.setText(info.getOptprice() != null ? info.getOptprice() : "");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_surgery_write_save) {
			String name = etName.getText().toString().trim();
			if ("".equals(name)) {
				ToastUtils.showShort(this, "请填写手术名称");
				return;
			}
			dialog.show();
			// An anonymous AbsCommonAPI subclass supplies the base request parameters; the record
			// fields are added to that map.
			Map<String, String> params = new AbsCommonAPI(this) {}.getRequestParams();
			params.put("uid", user.id);
			// Sends "" when there is no bean or the bean has no id.
			params.put("id", info != null && info.getId() != null ? info.getId() : "");
			params.put("opttitle", name);
			params.put("optcat", etProject.getText().toString().trim());
			params.put("opttime", etTime.getText().toString().trim());
			params.put("optdoctor", etDoctor.getText().toString().trim());
			params.put("optprice", etPrice.getText().toString().trim());
			// The 1 becomes the message code; the handler doesn't check it.
			new RequestThread(CommonConstants.SURGERY_WRITE_CHANGE_URL, params, AbsCommonAPI.HTTP_POST, 1, handler).start();
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dialog.dismiss();
			String result = (String) msg.obj;
			try {
				if (result != null && !"".equals(result)) {
					JSONObject json = new JSONObject(result);
					if ("1".equals(json.optString("status", "0"))) {
						ToastUtils.showShort(SurgeryWriteActivity.this, "保存成功");
						// Lets a caller waiting for a result tell that the save succeeded.
						setResult(RESULT_OK);
						finish();
						return;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ToastUtils.showShort(SurgeryWriteActivity.this, R.string.request_failed_hint);
		}
	};
}
