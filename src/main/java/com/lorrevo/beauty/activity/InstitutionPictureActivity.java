/*
 * Shows a hospital's picture gallery in a pull-to-refresh column list and opens a full-screen
 * preview when a picture is tapped. onCreate reads the "hospitalId" extra, and initView wires the
 * list, adapter and API, then requests page 0. Refresh and load-more requests go through
 * requestInstitutionData. The handler treats message what 1 as a JSON response string: it either
 * replaces or appends to mList depending on isRefresh, and rebuilds the preview window from that
 * response's image URLs. Every message the handler receives ends by stopping the list indicators
 * and hiding the loading view.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.InstitutionPictureAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.InstitutionPictureInfo;
import com.lorrevo.beauty.net.api.HospitalAPI;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.PicturePreviewWindow;
import com.lorrevo.beauty.view.lib.ColumnListView;
import com.lorrevo.beauty.view.lib.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构图集
 * 
 */
@SuppressLint("HandlerLeak")
public class InstitutionPictureActivity extends BaseActivity implements
		ColumnListView.IXListViewListener, PLA_AdapterView.OnItemClickListener {

	HospitalAPI mHospitalAPI;

	List<InstitutionPictureInfo> mList;
	InstitutionPictureAdapter mAdapter;

	ColumnListView mListView;

	PicturePreviewWindow mPicturePreviewWindow;

	String hospitalId;
	/**
	 * Page number for later requests: onRefresh sets it to 0 and each onLoadMore adds 1 before
	 * requesting.
	 */
	int pageIndex = 1;
	/**
	 * Decides in the handler whether mList is cleared before new images are added; it starts
	 * false, so the first load appends to the empty list.
	 */
	boolean isRefresh = false;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				// A null or empty body is a failure; the break skips parsing but still reaches the
				// cleanup after the switch.
				if (result == null || "".equals(result)) {
					ToastUtils.showShort(InstitutionPictureActivity.this,
							R.string.request_failed_hint);
					break;
				}

				try {
					JSONObject json = new JSONObject(result);
					// Status is read as a string defaulting to "0", so a response without "status"
					// counts as a failure.
					String status = json.optString("status", "0");
					if ("1".equals(status)) {
						InstitutionPictureInfo info = InstitutionPictureInfo
								.parse(json);
						if (info != null) {

							List<InstitutionPictureInfo> imageList = info
									.getImageList();
							// An empty page leaves both the list and the preview window unchanged,
							// yet the cleanup below still runs.
							if (imageList == null || imageList.isEmpty()) {
								break;
							}

							// The preview is rebuilt from this response's images only, in the same
							// order as they are appended to mList.
							mPicturePreviewWindow = new PicturePreviewWindow(
									InstitutionPictureActivity.this,
									getImageUrlList(imageList));

							// Clearing first makes pull-to-refresh replace the shown images
							// instead of duplicating them.
							if (isRefresh) {
								mList.clear();
							}

							mList.addAll(imageList);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtils.showShort(InstitutionPictureActivity.this,
								R.string.request_failed_hint);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort(InstitutionPictureActivity.this,
							R.string.request_failed_hint);
				}

				break;
			}

			// Runs after every message, success or failure, so the pull indicators and loading
			// view are always dismissed.
			stopListViewLoad();
			showLoadView(false);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_institution_picture);

		hospitalId = getIntent().getStringExtra("hospitalId");
		initView();
	}

	private void initView() {
		showTitle("机构图集");
		showBackBtn(true);
		showLoadView(true);

		mListView = (ColumnListView) findViewById(R.id.lv_institution_picture);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setRefreshTime(TimeUtils.getCurrentTime("MM月dd日 HH:mm"));
		mListView.setPullRefreshEnable(true);
		// Only pull-to-refresh is enabled here, so onLoadMore is not offered by the list at start.
		mListView.setPullLoadEnable(false);

		mHospitalAPI = new HospitalAPI(this);
		mList = new ArrayList<InstitutionPictureInfo>();
		mAdapter = new InstitutionPictureAdapter(this, mList);
		mListView.setAdapter(mAdapter);

		requestInstitutionData(0);
	}

	// 获取数据
	private void requestInstitutionData(int page) {
		if (mHospitalAPI != null) {
			mHospitalAPI.requestInstitutionPictureListData(user.id, hospitalId,
					page, 1, handler);
		}
	}

	// 获取图片Url列表，用于图片预览
	private List<String> getImageUrlList(
			List<InstitutionPictureInfo> institutionPictureList) {
		List<String> mList = new ArrayList<String>();
		if (institutionPictureList != null && !institutionPictureList.isEmpty()) {
			for (int i = 0; i < institutionPictureList.size(); i++) {
				String imageUrl = institutionPictureList.get(i).getImageUrl();
				mList.add(imageUrl);
			}
		}
		return mList;

	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view,
			int position, long id) {
		if (mPicturePreviewWindow != null) {
			mPicturePreviewWindow.showWindow();
			// The list position is shifted down by one to select the preview page, e.g. position 1
			// opens page 0.
			mPicturePreviewWindow.showViewPager(position - 1);
		}
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 0, the same page the first request from initView asks for.
		pageIndex = 0;
		isRefresh = true;
		requestInstitutionData(pageIndex);
	}

	@Override
	public void onLoadMore() {
		// The counter is advanced before the request, so after a refresh to page 0 the next
		// load-more asks for page 1.
		pageIndex++;
		isRefresh = false;
		requestInstitutionData(pageIndex);
	}

	private void stopListViewLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

}
