/*
 * Shows one page at a time of news items for the type passed in the arguments. Each load runs on a
 * new GetNewsListThread, which builds a timestamped access token and the paging parameters, sends
 * a GET request and posts code 4097 (parsed list), 4098 (bad status or JSON) or 4096 (no response)
 * to mHandler. mLoadMode records whether the request is a reload (1) or the next page (2). The
 * handler uses it to stop the right indicator, to undo the page increment after a failed
 * load-more, and to decide whether to replace or append. mPageIndex is changed by the UI
 * callbacks, read by the thread and corrected by the handler.
 */
package com.lorrevo.beauty.fragments;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lorrevo.beauty.activity.PlasticNewsDetailsActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.PlasticNewsListAdapter;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseFragment;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.PlasticNews;
import com.lorrevo.beauty.models.PlasticNewsList;
import com.lorrevo.beauty.models.PushToken;
import com.lorrevo.beauty.net.HttpUtils;
import com.lorrevo.beauty.prefs.PushTokenKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.MD5Utils;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：新闻列表Fragment
 * 
 */
public class NewsListFragment extends BaseFragment implements View.OnClickListener,
		MyListView.OnListLoadListener, CommonConstants {

	/**
	 * These views are bound in onCreateView and used later by mHandler, so replies are expected
	 * only after the view exists.
	 */
	private MyListView lv_news_list;
	private ImageView iv_loading;
	private View view_load_failed;
	/** 新闻列表 */
	private List<PlasticNews> mNewsList;
	/** 新闻列表适配器 */
	private PlasticNewsListAdapter mNewsListAdapter;
	/** 加载方式 */
	protected int mLoadMode;
	/** 新闻类型 */
	private int mNewsType;
	/** 分页请求参数 */
	private int mPageIndex = 1;
	/** 每页条数 */
	private int mPageSize = 10;
	

	/**
	 * The arguments Bundle should carry the int "type" that onCreate reads.
	 */
	public static NewsListFragment newInstance(Bundle args) {
		NewsListFragment f = new NewsListFragment();
		f.setArguments(args);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化数据
		Bundle bundle = getArguments();
		// This needs arguments such as those set by newInstance; getArguments returns null on a
		// fragment created without them. A missing "type" falls back to 0.
		mNewsType = bundle.getInt("type", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_news_list, null);
		lv_news_list = (MyListView) view.findViewById(R.id.lv_news_list);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		view_load_failed = view.findViewById(R.id.view_load_failed);
		// The loading image's background must be an AnimationDrawable. Its start is posted so it
		// runs once the view is attached.
		final AnimationDrawable animationDrawable = (AnimationDrawable) iv_loading
				.getBackground();
		iv_loading.post(new Runnable() {

			@Override
			public void run() {
				animationDrawable.start();
			}
		});
		lv_news_list.setPullRefreshEnable(true);
		lv_news_list.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		lv_news_list.setPullLoadEnable(true);
		mNewsList = new ArrayList<PlasticNews>();
		mNewsListAdapter = new PlasticNewsListAdapter(getActivity(), mNewsList, lv_news_list);
		lv_news_list.setAdapter(mNewsListAdapter);
		view_load_failed.setOnClickListener(this);
		lv_news_list.setOnItemClickListener(mNewsItemClickListener);
		lv_news_list.setOnListLoadListener(this);
		// A fresh view always starts as a reload of page 1, so the first successful reply replaces
		// the list.
		mLoadMode = 1;
		mPageIndex = 1;
		mPageSize = 10;
		new GetNewsListThread().start();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_load_failed:
			// The retry view is hidden and the spinner shown again while the reload runs.
			view_load_failed.setVisibility(View.GONE);
			iv_loading.setVisibility(View.VISIBLE);
			mLoadMode = 1;//重新加载
			mPageIndex = 1;
			//重新加载数据
			new GetNewsListThread().start();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		mLoadMode = 1;
		mPageIndex = 1;
		//重新加载数据
		new GetNewsListThread().start();
	}

	@Override
	public void onLoadMore() {
		mLoadMode = 2;
		// The page number goes up before the request. If the reply is not 4097, the handler lowers
		// it again, so a failed page 3 leaves mPageIndex at 2 and the next pull tries 3 again.
		mPageIndex++;
		//加载下一页数据
		new GetNewsListThread().start();
	}
	
	/**
	 * 获取新闻列表线程
	 * 
	 */
	private class GetNewsListThread extends Thread {

		@Override
		public void run() {
			//生成访问令牌
			String timeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);//10位时间戳
			String encryptStr = MD5Utils.getMD5(timeStamp + "YOUR_API_SECRET", 2) + timeStamp;
			PushToken pushToken = PushTokenKeeper.readPushToken(getActivity());
			// Concatenating with "" turns a null id into the text "null" instead of throwing.
			String cannel_id = pushToken.getChannelId() + "";
			String user_id = pushToken.getUserId() + "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("access_token", encryptStr);
			params.put("cannel_id", cannel_id);
			params.put("user_id", user_id);
			params.put("version", CommonUtils.getAppVersion(getActivity()));
			params.put("type", String.valueOf(mNewsType));
			params.put("page_index", String.valueOf(mPageIndex));
			params.put("page_size", String.valueOf(mPageSize));
			String response = HttpUtils.requestGet("http://api.news.example/index.php?app=gmuappaca&mod=NewsApp&act=appindex&sjbb=1", params, "UTF-8");
			LogUtils.getLog().d("response:" + response);
			// A null or "failed" response is treated as a connection failure (4096), while a bad
			// status or bad JSON counts as a request failure (4098).
			if (response != null && !"failed".equals(response)) {
				try {
					JSONObject jsonObj = new JSONObject(response);
					int status = jsonObj.optInt("status", 0);
					if (1 == status) {
						PlasticNewsList plaNewsList = PlasticNewsList.parse(jsonObj);
						Message msg = mHandler.obtainMessage();
						msg.what = 4097;
						msg.obj = plaNewsList;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(4098);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(4098);
				}
			} else {
				mHandler.sendEmptyMessage(4096);
			}
		}

	}
	
	/**
	 * 自定义handler
	 */
	private WeakHandler mHandler = new WeakHandler(this) {

		@Override
		public void handleMessage(Message msg) {
			// Every reply first hides both the spinner and the retry view; the failure cases below
			// show the retry view again only when needed.
			iv_loading.setVisibility(View.GONE);
			view_load_failed.setVisibility(View.GONE);
			if (mLoadMode == 1) {
				lv_news_list.stopRefresh();
			} else if (mLoadMode == 2) {
				lv_news_list.stopLoadMore();
				// Only a failed load-more rolls the page back; a failed reload keeps page 1.
				if (msg.what != 4097) {
					mPageIndex--;
				}
			}
			super.handleMessage(msg);
			switch (msg.what) {
			case 4097:
				PlasticNewsList plaNewsList = (PlasticNewsList) msg.obj;
				long totalCount = plaNewsList.totalCount;
				long totalPage = plaNewsList.totalPage;
				// With totalPage 3, reaching page 3 turns off pull-to-load; a later reply on an
				// earlier page, such as after a refresh, turns it back on.
				if(mPageIndex >= totalPage){
					lv_news_list.setPullLoadEnable(false);
				}else{
					lv_news_list.setPullLoadEnable(true);
				}
				List<PlasticNews> newsList = plaNewsList.newsList;
				// A totalCount of 0 or an empty page leaves the current items as they are, even
				// during a reload.
				if (totalCount > 0 && newsList != null && !newsList.isEmpty()) {
					if(mLoadMode == 1){
						mNewsList.clear();
					}
					mNewsList.addAll(newsList);
					mNewsListAdapter.notifyDataSetChanged();
				}
				break;
			case 4098:
				ToastUtils.showShort(getActivity(), R.string.request_failed_hint);
				// The retry view appears only when nothing is on screen; otherwise the toast alone
				// reports the failure.
				if(mNewsList == null || mNewsList.size() == 0){
					view_load_failed.setVisibility(View.VISIBLE);
				}
				break;
			case 4096:
				ToastUtils.showShort(getActivity(), R.string.network_connect_failed_hint);
				if(mNewsList == null || mNewsList.size() == 0){
					view_load_failed.setVisibility(View.VISIBLE);
				}
				break;
			}

		}
	};

	/** 新闻列表项的单击事件 */
	private AdapterView.OnItemClickListener mNewsItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mNewsList != null) {
				// Positions count one leading row before the data, so position 1 maps to mNewsList
				// index 0.
				PlasticNews news = mNewsList.get(position - 1);
				CommonUtils.addClickStatistics(getActivity(), "information_details");
				Intent intent = new Intent(getActivity(),
						PlasticNewsDetailsActivity.class);
				// The details screen receives the item's id and the fixed intentType "1".
				intent.putExtra("news_id", news.id);
				intent.putExtra("intentType", "1");
				startActivity(intent);
			}
		}
	};

}
