/*
 * Shows one redeemed gift entry, received as a serialized "bean" extra, in the gift application
 * layout with every input disabled, so the screen is read-only. onCreate must read the extra
 * before initView, which fills the header, price and status lines from it. The phone line comes
 * from the logged-in user and is set even when the extra is absent.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.MyBeautyInfo;
import com.lorrevo.beauty.util.TimeUtils;

/**
 * 查看报名信息：我的礼品中一项的兑换信息(沿用报名页布局，只读)
 */
public class BeautyLookSwopInfoActivity extends BaseActivity {

	private MyBeautyInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_apply);
		// Null when the caller passed no "bean" extra; initView then stops right after the form is
		// disabled and the phone is filled.
		info = (MyBeautyInfo) getIntent().getSerializableExtra("bean");
		initView();
	}

	private void initView() {
		showTitle("报名信息");
		showBackBtn(true);
		showRightBtn("");// 只查看，不提交
		ImageView ivHead = (ImageView) findViewById(R.id.iv_beauty_image);
		TextView tvTitle = (TextView) findViewById(R.id.tv_beauty_title);
		TextView tvExplain = (TextView) findViewById(R.id.tv_beauty_explain);
		TextView tvPrice = (TextView) findViewById(R.id.tv_beauty_price);
		TextView tvPriceUnit = (TextView) findViewById(R.id.tv_beauty_price_unit);
		TextView tvOriginal = (TextView) findViewById(R.id.tv_beauty_original_price);
		TextView tvWillNum = (TextView) findViewById(R.id.tv_beauty_willnum);
		// 报名表单只读
		findViewById(R.id.et_beauty_apply_name).setEnabled(false);
		findViewById(R.id.et_beauty_apply_address).setEnabled(false);
		findViewById(R.id.et_beauty_apply_remark).setEnabled(false);
		((TextView) findViewById(R.id.tv_beauty_apply_phone)).setText(user != null && user.mobile != null ? user.mobile : "");

		if (info == null) {
			return;
		}
		if (info.getsLimg() != null && !"".equals(info.getsLimg())) {
			new BitmapUtils(this).display(ivHead, info.getsLimg());
		}
		tvTitle.setText(info.getBusinessTitle() != null ? info.getBusinessTitle() : "");
		tvExplain.setText(info.getListDes() != null ? info.getListDes() : "");
		tvPrice.setText(info.getScore() != null ? info.getScore() : "");
		tvPriceUnit.setText("优美币");
		// 有兑换码时显示兑换码，否则显示有效期
		try {
			// A redemption code takes priority: when one is present the expiry time is not shown
			// at all.
			if (info.getCode() != null && !"".equals(info.getCode())) {
				tvOriginal.setText("兑换码：" + info.getCode());
			} else if (info.getgTime() != null && !"".equals(info.getgTime())) {
				tvOriginal.setText("有效期至" + TimeUtils.getTime(Long.parseLong(info.getgTime()), "MM-dd HH:mm"));
			}
			if (info.getcTime() != null && !"".equals(info.getcTime())) {
				tvWillNum.setText("已于" + TimeUtils.getTime(Long.parseLong(info.getcTime()), "MM-dd HH:mm") + " 报名成功");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
