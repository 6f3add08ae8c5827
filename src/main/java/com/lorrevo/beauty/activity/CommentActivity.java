/*
 * Shows the comment thread for one target, named by the "mid" and "type" intent extras, and posts
 * new comments or replies to it. initView binds the pull-to-refresh list to an adapter over the
 * shared mList and requests the first page. Every network answer comes back through mHandler, with
 * code 1 for list pages and code 4 for a sent comment. onRefresh, onLoadMore and a successful send
 * set pageIndex and isRefresh before each request, so the handler knows whether to replace rows or
 * append them. A reply target picked in the adapter is kept as a text prefix until a send
 * succeeds.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.CommentAdapter;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.CommentInfo;
import com.lorrevo.beauty.models.CommentList;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.CommentAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.SharedPrefsUtils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.LoadingDialog;
import com.lorrevo.beauty.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论界面
 */
public class CommentActivity extends Activity implements View.OnClickListener, MyListView.OnListLoadListener,
		CommentAdapter.OnSelectorLaterListener {
	protected static final String TAG = "CommentActivity";

	private LoadingDialog mLoadingDialog;

	private SharedPrefsUtils mSharedPrefsUtils;

	private CommentAdapter mCommentAdapter;

	/**
	 * Backing rows for mCommentAdapter, which receives this same instance, so the handler changes
	 * it in place and then calls notifyDataSetChanged instead of building a new list.
	 */
	private List<CommentList> mList;

	private MyListView mListView;

	private CommentInfo mCommentInfo;

	private CommentAPI mCommentAPI;

	/**
	 * Read once in initView; its id is sent as the author of every new comment.
	 */
	private User mUser;

	private Button btnSend;

	private EditText etContent;

	TextView tvTitle;
	private ImageButton ibtnBack;

	/**
	 * Loading animation shown until the first list answer; the handler hides it after every list
	 * response, whether it succeeded or not.
	 */
	private ImageView ivLoading;

	/** 当前页码 */
	private int pageIndex = 1;

	/** 是否刷新数据 */
	private boolean isRefresh = false;

	/** 回复的评论的人的名字 */
	private String reply = "";

	/** 评论对象的id */
	private String mid;

	/** 评论对象的类型 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// Both extras are passed unchanged into every list and send request.
		mid = this.getIntent().getStringExtra("mid");
		type = this.getIntent().getStringExtra("type");
		initView();
	}

	private void initView() {
		BaseApplication.getInstance().addActivity(this);
		tvTitle = (TextView) findViewById(R.id.tv_title_name);
		tvTitle.setText(getResources().getString(R.string.person_comment));
		ibtnBack = (ImageButton) findViewById(R.id.title_bar_left);
		ibtnBack.setVisibility(View.VISIBLE);
		mListView = (MyListView) findViewById(R.id.lv_comment_list);
		etContent = (EditText) findViewById(R.id.et_comment_content);
		btnSend = (Button) findViewById(R.id.btn_comment_send);
		ivLoading = (ImageView) findViewById(R.id.iv_loading);
		ivLoading.setImageResource(R.drawable.image_loading_progress);
		// The cast holds only when image_loading_progress is an animation-list drawable; start()
		// begins its frame loop.
		AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
		animationDrawable.start();
		btnSend.setOnClickListener(this);
		ibtnBack.setOnClickListener(this);

		ShareSDK.initSDK(this, true);

		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setOnListLoadListener(this);
		// The list must exist before the adapter is built below, because the adapter is given this
		// instance.
		mList = new ArrayList<CommentList>();
		mCommentAPI = new CommentAPI(this);
		mUser = UserInfoKeeper.readUserInfo(this);
		mSharedPrefsUtils = SharedPrefsUtils.getElseSharedPreferences(this);

		mLoadingDialog = new LoadingDialog(this, getResources().getString(R.string.in_send), false);

		mCommentAdapter = new CommentAdapter(this, mList, mListView);
		mCommentAdapter.setOnSelectorLaterListener(this);
		mListView.setAdapter(mCommentAdapter);
		// First load: pageIndex is 1 and isRefresh is false, so the handler appends to the empty
		// list.
		requestListData(pageIndex);
	}

	/**
	 * 加载评论列表
	 * 
	 * @param page
	 */
	private void requestListData(int page) {
		if (mCommentAPI != null) {
			// The trailing 1 is the message code the response is posted back with, which routes it
			// to case 1 of mHandler.
			mCommentAPI.requestCommentListData(mid, type, page, 1, mHandler);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comment_send:
			String content = etContent.getText().toString().trim();
			// Only typed text counts as content. A pending reply prefix alone does not pass the
			// empty check.
			String resultStr = reply + content;
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showShort(this, getResources().getString(R.string.send_content_hint));
			} else {
				if (mCommentAPI != null) {
					mLoadingDialog.show();
					// Code 4 routes the result to the send branch of the handler; this dialog is
					// dismissed at the end of handleMessage for any message.
					mCommentAPI.sendCommentContent(mUser.id, mid, type, resultStr, 4, mHandler);
				}
			}
			break;
		case R.id.title_bar_left:
			finish();
			break;
		}
	}

	/**
	 * Receives API responses; msg.obj carries the raw response text, which is parsed as JSON with
	 * a "status" field where 1 means success.
	 */
	private WeakHandler mHandler = new WeakHandler(this) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String responseList = (String) msg.obj;
				boolean loaded = false;
				Log.i(TAG, "List-返回数据:" + responseList);
				if (!TextUtils.isEmpty(responseList)) {
					try {
						JSONObject jsonObject = new JSONObject(responseList);
						int status = jsonObject.optInt("status", 0);
						if (status == 1) {
							mCommentInfo = CommentInfo.parse(jsonObject);
							if (mCommentInfo != null) {
								loaded = true;
								String commentNum = "";
								if (mCommentInfo.getCount() != null) {
									commentNum = mCommentInfo.getCount();
								}
								// The title becomes the total count followed by the comment label,
								// and the same count string is saved to shared preferences.
								tvTitle.setText(commentNum + getResources().getString(R.string.person_comment));
								mSharedPrefsUtils.saveCommentNum(commentNum);

								// A refresh replaces the rows, while a load-more page is appended
								// to the rows already shown.
								if (isRefresh) {
									mList.clear();
								}
								if (mCommentInfo.getCommentList() == null || mCommentInfo.getCommentList().isEmpty()) {
									// 没有数据时禁止加载更多
									mListView.setPullLoadEnable(false);
								} else {
									// 根据总页数决定是否可加载更多
									int nowPageIndex = Integer.parseInt(mCommentInfo.getTotalPages());
									// Example: with totalPages "3", page 2 keeps load-more enabled
									// and page 3 turns it off, so no request past the last page is
									// offered.
									if (pageIndex >= nowPageIndex) {
										mListView.setPullLoadEnable(false);
									} else {
										mListView.setPullLoadEnable(true);
									}
									mList.addAll(mCommentInfo.getCommentList());
								}
								mCommentAdapter.notifyDataSetChanged();
							}
						} else {
							ToastUtils.showShort(CommentActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(CommentActivity.this, R.string.request_failed_hint);
				}
				// Undoes the increment from onLoadMore when that page failed, so the next pull
				// asks for the same page again; a failed page 3 puts pageIndex back to 2.
				if (!loaded && !isRefresh && pageIndex > 1) {
					pageIndex--;
				}
				// Runs for every list response, so the header and footer spinners stop even on
				// failure.
				stopListViewLoad();
				ivLoading.setVisibility(View.GONE);
				break;
			case 4:
				String response = (String) msg.obj;
				Log.i(TAG, "发送-返回数据:" + response);
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject object = new JSONObject(response);
						int status = object.optInt("status", 0);
						if (status == 1) {
							// After a successful send, the list reloads from page 1 in refresh
							// mode, which clears the old rows and shows the new comment; the reply
							// prefix and the input are reset first.
							pageIndex = 1;
							isRefresh = true;
							reply = "";
							etContent.setText("");
							etContent.setHint(getResources().getString(R.string.write_little_hint));
							requestListData(pageIndex);
							ToastUtils.showShort(CommentActivity.this, getResources().getString(R.string.send_succeed));
						} else {
							ToastUtils.showShort(CommentActivity.this, getResources().getString(R.string.send_defeated));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(CommentActivity.this, getResources().getString(R.string.send_defeated));
					}
				} else {
					ToastUtils.showShort(CommentActivity.this, getResources().getString(R.string.send_defeated));
				}
				break;
			}// end switch
			// Runs after both branches and for any other message code, so the send dialog does not
			// stay open.
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		};
	};

	@Override
	public void onSelectorLater(CommentList info) {
		// Stores the reply label, a space, the user name and a full-width colon; the prefix is
		// shown as the hint and put in front of the typed text at send time.
		reply = getResources().getString(R.string.reply) + " " + info.getuName() + "：";
		etContent.setHint(reply);
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		// Starts again from the first page; the handler clears mList when the answer arrives.
		pageIndex = 1;
		isRefresh = true;
		requestListData(pageIndex);
	}

	/** 加载更多 */
	@Override
	public void onLoadMore() {
		// Moves to the next page before requesting it; the handler rolls this back if the page
		// fails.
		pageIndex++;
		isRefresh = false;
		requestListData(pageIndex);
	}

	/**
	 * 停止刷新
	 */
	private void stopListViewLoad() {
		// Both are called whichever gesture started the load.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
