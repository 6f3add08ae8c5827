/*
 * Reuses the bind-mobile screen for changing the number. It supplies its own layout and action
 * name through the two overridden hooks and adds a line showing the currently bound number.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.widget.TextView;

/**
 * 修改手机号：显示当前手机号，其余同绑定手机号
 */
public class ModifyMobileActivity extends BindMobileActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_modify_mobile;
	}

	@Override
	protected String getActionName() {
		return "修改";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This class never sets a content view itself, so the lookup below must follow
		// super.onCreate. A null mobile shows as an empty number.
		super.onCreate(savedInstanceState);
		// 当前绑定的手机号
		((TextView) findViewById(R.id.tv_modify_mobile_old)).setText("当前手机号：" + (user.mobile != null ? user.mobile : ""));
	}
}
