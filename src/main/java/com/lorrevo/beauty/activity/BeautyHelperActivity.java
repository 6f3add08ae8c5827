/*
 * Lists helper messages and acts on taps. Each onResume asks InboxAPI for the list with code 1,
 * and the reply replaces the rows in mList. A tap is sorted by event type: "1" opens an app screen
 * by page number, "2" opens a web view, and "3" posts the item's URL with code 35. Both replies go
 * to one handler. A successful submit triggers a fresh list request, and that reply dismisses the
 * progress dialog. The dialog, the title helpers and user come from BaseActivity.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.BeautyHelperAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.BeautyHelperBean;
import com.lorrevo.beauty.net.api.InboxAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真·我的美
 *   美美小助手
 *
 */
@SuppressLint("HandlerLeak")
public class BeautyHelperActivity extends BaseActivity implements BeautyHelperAdapter.OnBeautyHelperClickListener {

	ListView mListView;
	BeautyHelperAdapter mAdapter;
	List<BeautyHelperBean> mList;
	/**
	 * requestData sets this flag before each list request. While it is true, the list reply clears
	 * mList before adding the parsed rows.
	 */
	boolean isRefresh = false;
	InboxAPI mInboxAPI;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beauty_helper);
		
		initView();
	}

	private void initView(){
		showTitle("真优美小助手");
		showBackBtn(true);
		showLoadView(true);
		mListView = (ListView) findViewById(R.id.lv_beauty_helper_listview);
		mInboxAPI = new InboxAPI(this);
		mList = new ArrayList<BeautyHelperBean>();
		mAdapter = new BeautyHelperAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnBeautyHelperClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads on every resume, including on return from any screen opened by a tap.
		requestData();
	}
	
	private void requestData(){
		isRefresh = true;
		mInboxAPI.requestBeautyHelperListData(1, handler);
	}
	
	private void requestSubmit(String url){
		if(dialog != null && !dialog.isShowing()){
			dialog.setDialogTitle("提交中...");
			dialog.show();
		}
		// Code 35 routes the reply to the submit branch of handler.
		mInboxAPI.requestBeautyHelperSubmit(url, 35, handler);
	}
	
	@Override
	public void onBeautyHelperClick(BeautyHelperBean info, int position) {
		// A null event type becomes "", which matches no branch, so the tap does nothing.
		String eventType ="";
		if(info.getEventType() != null ){
			eventType = info.getEventType();
		}
		if("1".equals(eventType)){
			String jumpPage = info.getJumpPage();
			String jumpId = info.getJumpId();
			setIntentType(jumpPage, jumpId);
		}else if("2".equals(eventType)){
			String url = "";
			if(info.getJumpUrl() != null){
				url = info.getJumpUrl();
			}
			// Type "2" with no URL is ignored.
			if(!"".equals(url)){
				Intent intent = new Intent(BeautyHelperActivity.this,WebViewActivity.class);
				intent.putExtra("title", info.getJumpTitle() != null ? info.getJumpTitle() : "");
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}else if("3".equals(eventType)){
			// A missing flag counts as "1", so the submit is sent. Any value other than "1" skips
			// it.
			String jumpIsClick = "1";
			if(info.getJumpIsClick() != null){
				jumpIsClick = info.getJumpIsClick();
			}
			if("1".equals(jumpIsClick)){
				requestSubmit(info.getJumpUrl() != null ? info.getJumpUrl() : "");
			}
		}
		
		
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 35:
				String addResult = (String) msg.obj;
				if(addResult != null && !"".equals(addResult)){
					try {
						JSONObject jsonObject = new JSONObject(addResult);
						String status = jsonObject.optString("status","0");//status:1
						if("1".equals(status)){
							// On success the dialog stays open. The reply to this refresh, case 1,
							// dismisses it.
							requestData();//本地刷新
						}else{
							ToastUtils.showShort(BeautyHelperActivity.this, R.string.submit_failed);
							if(dialog != null && dialog.isShowing()){
								dialog.dismiss();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(BeautyHelperActivity.this, R.string.submit_failed);
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				}else{
					ToastUtils.showShort(BeautyHelperActivity.this, R.string.submit_failed);
					if(dialog != null && dialog.isShowing()){
						dialog.dismiss();
					}
				}
				break;
			case 1:
				String result = (String) msg.obj;
				if(result != null && !"".equals(result)){
					try {
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.optString("status","0");//status:1
						if("1".equals(status)){
							// Clearing here keeps a refresh from duplicating rows that are already
							// shown.
							if(isRefresh){
								mList.clear();
							}
							List<BeautyHelperBean> parseList = BeautyHelperBean.parse(jsonObject);
							// The adapter is notified, and the list scrolled to its last row, only
							// when the reply held at least one row.
							if(parseList != null && !parseList.isEmpty()){
								mList.addAll(parseList);
								mAdapter.notifyDataSetChanged();
								mListView.setSelection(mList.size() - 1);
							}
						}else{
							ToastUtils.showShort(BeautyHelperActivity.this, R.string.request_failed_hint);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(BeautyHelperActivity.this, R.string.request_failed_hint);
					}
				}else{
					ToastUtils.showShort(BeautyHelperActivity.this, R.string.request_failed_hint);
				}
				// The load view and the dialog are cleared for every list reply, whatever its
				// status.
				showLoadView(false);
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				break;
			}
		}
	};
	
	private void setIntentType(String jumpPage,String jumpId){
		// Both values must be non-empty, even for pages that ignore jumpId. Integer.parseInt
		// throws NumberFormatException if jumpPage is not numeric.
		if(jumpPage != null && !"".equals(jumpPage)&&jumpId != null && !"".equals(jumpId)){
			int page = Integer.parseInt(jumpPage);
			// Page numbers outside 1 to 13 do nothing. Example: page "8" with id "42" opens
			// PrivilegeDetailActivity with action_id "42".
			switch (page) {
			case 1: //修改手机号
				// user is read from BaseActivity. A user with a mobile goes to the change screen,
				// and one without goes to the bind screen.
				if (!TextUtils.isEmpty(user.mobile)) {
					startActivity(new Intent(BeautyHelperActivity.this, ModifyMobileActivity.class));
				} else {
					startActivity(new Intent(BeautyHelperActivity.this, BindMobileActivity.class));
				}
				break;
			case 2://绑定账号
				startActivity(new Intent(this, BindAccountActivity.class));
				break;
			case 3: //我的优美资料
				CommonUtils.addClickStatistics(BeautyHelperActivity.this,"message_data");//统计点数据
				startActivity(new Intent(this, UserInfoActivity.class));
				break;
			case 4://优美个人喜好
				CommonUtils.addClickStatistics(BeautyHelperActivity.this,"message_preference");//统计点数据
				startActivity(new Intent(this,HobbyCardActivity.class));
				break;
			case 5://优美礼品页
				CommonUtils.addClickStatistics(BeautyHelperActivity.this,"message_gift");//统计点数据
				startActivity(new Intent(this, BeautyMainActivity.class));
				break;
			case 6://创建日记
				startActivity(new Intent(this,DiaryCreateActivity.class));
				break;
			case 7:// 跳转日记详情
				Intent surgeryIntent = new Intent(this,DiarySurgeryDetailActivity.class);
				// Pages 7, 8 and 11 are the only ones that forward jumpId, each under its own
				// extra key.
				surgeryIntent.putExtra("diaryId", jumpId);
				startActivity(surgeryIntent);
				break;
			case 8://跳转优惠
				Intent privilegeDetailsIntent = new Intent(this,PrivilegeDetailActivity.class);
				privilegeDetailsIntent.putExtra("action_id", jumpId);
				startActivity(privilegeDetailsIntent);
				break;
			case 9://跳转优惠列表
				startActivity(new Intent(this, PrivilegeMainActivity.class));
				break;
			case 10://跳转医院列表
				startActivity(new Intent(this, HospitalMainActivity.class));
				break;
			case 11://跳转判断新闻详情
				Intent newsDetailsIntent = new Intent(this,PlasticNewsDetailsActivity.class);
				newsDetailsIntent.putExtra("news_id",jumpId);
				startActivity(newsDetailsIntent);
				break;
			case 12://跳转日记
				startActivity(new Intent(this,DiaryMainActivity.class));
				break;
			case 13://跳转美美小助手
				// Page 13 starts another instance of this same screen on top of the current one.
				startActivity(new Intent(this,BeautyHelperActivity.class));
				break;
			}
		}
	}

	
}
