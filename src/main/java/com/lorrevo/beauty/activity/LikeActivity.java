/*
 * Shows the users who liked a case or a news item as an avatar grid with a count line. onCreate
 * reads rid, type and favourState from the intent, and initView builds the grid.
 * LikeAPI.requestLikeData sends rid and type, and the reply arrives in a WeakHandler as code 1.
 * The same handler is given to LikeAdapter, so the adapter's messages also reach handleMessage and
 * fall to the default branch.
 */
package com.lorrevo.beauty.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import com.lorrevo.beauty.adapter.LikeAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.LikeInfo;
import com.lorrevo.beauty.net.api.LikeAPI;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赞过的人(案例、资讯)
 */
public class LikeActivity extends BaseActivity {

	private String rid;// 案例或资讯ID
	private String type;// 1案例 2资讯
	/**
	 * Read with a default of 0, so a missing extra counts as not liked.
	 */
	private int favourState;// 当前用户是否已赞 1已赞

	private GridView gvLike;
	private TextView tvCount;
	private List<LikeInfo> mList;
	private LikeAdapter mAdapter;
	private LikeAPI mLikeAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like);
		rid = getIntent().getStringExtra("rid");
		type = getIntent().getStringExtra("type");
		favourState = getIntent().getIntExtra("favourState", 0);
		initView();
	}

	private void initView() {
		showTitle("赞过的人");
		showBackBtn(true);
		showLoadView(true);
		gvLike = (GridView) findViewById(R.id.gv_like_list);
		tvCount = (TextView) findViewById(R.id.tv_like_count);
		mList = new ArrayList<LikeInfo>();
		// The adapter receives the grid and the handler as well as the list.
		mAdapter = new LikeAdapter(this, mList, gvLike, handler);
		gvLike.setAdapter(mAdapter);
		mLikeAPI = new LikeAPI(this);
		mLikeAPI.requestLikeData(rid, type, 1, handler);
	}

	WeakHandler handler = new WeakHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Status is read as a number here. A missing or non-numeric status reads
						// as 0 and counts as a failure.
						if (jsonObject.optInt("status", 0) == 1) {
							mList.clear();
							JSONArray array = jsonObject.optJSONArray("data");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									JSONObject item = array.optJSONObject(i);
									if (item != null) {
										LikeInfo info = new LikeInfo();
										info.setHeadUrl(item.optString("headurl", ""));
										mList.add(info);
									}
								}
							}
							mAdapter.notifyDataSetChanged();
							// The count is the number of parsed entries. For example, 5 entries
							// with favourState 1 give "共5人赞过，你也赞过", and with favourState 0 just
							// "共5人赞过".
							String count = "共" + mList.size() + "人赞过";
							tvCount.setText(favourState == 1 ? count + "，你也赞过" : count);
						} else {
							ToastUtils.showShort(LikeActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(LikeActivity.this, R.string.request_failed_hint);
					}
				} else {
					ToastUtils.showShort(LikeActivity.this, R.string.request_failed_hint);
				}
				showLoadView(false);
				break;
			default:// 2：适配器加载完头像，无需处理
				break;
			}
		}
	};
}
