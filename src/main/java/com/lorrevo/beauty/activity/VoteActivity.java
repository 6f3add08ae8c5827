/*
 * Shows a titled screen with a back button and the loading view; its handler drops every message
 * while isBreakRequest is set.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorrevo.beauty.framework.BaseActivity;

public class VoteActivity extends BaseActivity {

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies that arrive after the request is marked broken are ignored.
			if (isBreakRequest) {
				return;
			}
			switch (msg.what) {
			case 1:
				break;
			case 2:
				break;
			case 3:
				break;
			case 4:
				break;
			}
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		initView();
	}

	private void initView() {
		showTitle("美就大胆绣出来");
		showBackBtn(true);
		showLoadView(true);
	}
}
