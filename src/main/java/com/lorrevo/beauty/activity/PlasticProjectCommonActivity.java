/*
 * Shows the common-knowledge list carried in the "bean" extra from the project details screen,
 * without making any request. The screen title becomes the project title plus "常识". Each list
 * entry is inflated as a row with its title and HTML note and appended to the content layout.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.PlasticProjectDetailsInfo;

import java.util.List;

/**
 * 项目常识：显示项目详情带过来的常识列表，不再请求。
 */
public class PlasticProjectCommonActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plastic_project_common);
		showBackBtn(true);
		PlasticProjectDetailsInfo info = (PlasticProjectDetailsInfo) getIntent().getSerializableExtra("bean");
		String title = (info != null) ? info.getDetailsTitle() : null;
		// A null title or the literal string "null" falls back to "项目常识"; for example, a title
		// "隆鼻" gives "隆鼻常识".
		showTitle((title != null && !"null".equals(title)) ? title + "常识" : "项目常识");

		LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_plastic_project_common_content);
		List<PlasticProjectDetailsInfo> commonList = (info != null) ? info.getCommonList() : null;
		if (commonList == null) {
			// With no bean or no list, the screen shows only its title.
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (PlasticProjectDetailsInfo common : commonList) {
			// The row is inflated with the parent for its layout params but not attached, because
			// addView attaches it below.
			View item = inflater.inflate(R.layout.view_plastic_project_common_list_item, llContent, false);
			TextView tvTitle = (TextView) item.findViewById(R.id.tv_plastic_project_common_item_title);
			TextView tvContent = (TextView) item.findViewById(R.id.tv_plastic_project_common_item_content);
			String itemTitle = common.getCommonTitle();
			String itemNote = common.getCommonNote();
			tvTitle.setText(itemTitle != null && !"null".equals(itemTitle) ? itemTitle : "");
			// The note is parsed as HTML. A null or "null" note shows as empty text, and the title
			// is handled the same way.
			tvContent.setText(itemNote != null && !"null".equals(itemNote) ? Html.fromHtml(itemNote) : "");
			llContent.addView(item);
		}
	}
}
