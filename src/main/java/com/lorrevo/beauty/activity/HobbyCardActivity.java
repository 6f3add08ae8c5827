/*
 * Shows a preference card with two grids of selectable items and a yes/no radio choice, and saves
 * the selection for the current user. initView wires the views, adapters and listeners, then
 * initData fills both lists from DataUtils, pre-ticks items whose type appears in the user's
 * comma-separated hasBeautyIds or wantBeautyIds, and checks a radio button from isToKorea. Grid
 * taps toggle an item's click flag in place, and the radio listener keeps isfuhan in step with the
 * choice. The save button joins each list's ticked types into a comma string and sends them with
 * isfuhan; handler receives the reply, and on success it stores the returned user and closes the
 * screen.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.HobbyCardAdapter;
import com.lorrevo.beauty.adapter.HobbyCardAdapterCentre;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.HobbyCardInfo;
import com.lorrevo.beauty.models.HobbyCardInfoCentre;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.UserAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.DataUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 偏好卡
 */
@SuppressLint("HandlerLeak")
public class HobbyCardActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	
	HobbyCardAdapter apTop;
	HobbyCardAdapterCentre apCentre;
	List<HobbyCardInfo> topList;
	List<HobbyCardInfoCentre> centreList;
	UserAPI mUserAPI;
	/**
	 * Value sent for the radio choice: "1" for yes, "0" for no. It starts as "1" and is
	 * overwritten by setIsToKorea and onCheckedChanged.
	 */
	String isfuhan = "1";
	MyGridView gvTop;
	MyGridView gvCentre;
	RadioGroup rgHobbyCardFaceLift;
	RadioButton rbtnHobbyCardYes;
	RadioButton rbtnHobbyCardNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hobby_card);
		initView();
	}

	private void initView() {
		showTitle("偏好卡");
		showRightCustom("保存");
		showBackBtn(true);
		gvTop = (MyGridView) findViewById(R.id.gv_hobby_card_top);
		gvCentre = (MyGridView) findViewById(R.id.gv_hobby_card_centre);
		rgHobbyCardFaceLift = (RadioGroup) findViewById(R.id.rg_hobby_card_face_lift);
		rbtnHobbyCardYes = (RadioButton) findViewById(R.id.rbtn_hobby_card_yes);
		rbtnHobbyCardNo = (RadioButton) findViewById(R.id.rbtn_hobby_card_no);
		mUserAPI = new UserAPI(HobbyCardActivity.this);
		topList = new ArrayList<HobbyCardInfo>();
		apTop = new HobbyCardAdapter(this, topList);
		gvTop.setAdapter(apTop);
		centreList = new ArrayList<HobbyCardInfoCentre>();
		apCentre = new HobbyCardAdapterCentre(this, centreList);
		gvCentre.setAdapter(apCentre);
		
		btnCustomBg.setOnClickListener(this);
		gvTop.setOnItemClickListener(new TopOnItemClickListener());
		gvCentre.setOnItemClickListener(new CentreOnItemClickListener());
		rgHobbyCardFaceLift.setOnCheckedChangeListener(this);
		
		initData();
	}
	
	private void initData() {
		// The adapters were built on these same list instances, so addAll followed by
		// notifyDataSetChanged is enough for the grids to show the items.
		List<HobbyCardInfo> list = DataUtils.getHobbyCardInfoTop();
		topList.addAll(list);
		List<HobbyCardInfoCentre> cList = DataUtils.getHobbyCardInfoCentre();
		centreList.addAll(cList);
		apTop.notifyDataSetChanged();
		apCentre.notifyDataSetChanged();
		
		// Must run after the lists are filled, because both pre-selection methods return early on
		// an empty list.
		setTopList(topList);
		setCentreList(centreList);
		setIsToKorea();
	}
	
	/**
	 * Ticks each item whose type equals one of the ids in user.hasBeautyIds; null or empty ids
	 * leave every flag unchanged. For "3,7" the split gives ["3","7"], so items of type 3 and type
	 * 7 get setClick(true). A single id with no comma is compared directly.
	 */
	private void setTopList(List<HobbyCardInfo> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		
		String hasBeautyIds = "";
		if (user.hasBeautyIds != null) {
			hasBeautyIds = user.hasBeautyIds;
		}
		if (!"".equals(hasBeautyIds)) {
			if (hasBeautyIds.contains(",")) {
				String[] hasBeauty = hasBeautyIds.split(",");
				if (hasBeauty != null && hasBeauty.length > 0) {
					for (int i = 0; i < hasBeauty.length; i++) {
						for (int j = 0; j < list.size(); j++) {
							if (hasBeauty[i].equals(list.get(j).getType())) {
								list.get(j).setClick(true);
							}
						}
					}
				}
			} else {
				for (int j = 0; j < list.size(); j++) {
					if (hasBeautyIds.equals(list.get(j).getType())) {
						list.get(j).setClick(true);
					}
				}
			}
			apTop.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same matching as setTopList, but driven by user.wantBeautyIds and refreshing the centre
	 * adapter.
	 */
	private void setCentreList(List<HobbyCardInfoCentre> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		
		String wantBeautyIds = "";
		if (user.wantBeautyIds != null) {
			wantBeautyIds = user.wantBeautyIds;
		}
		if (!"".equals(wantBeautyIds)) {
			if (wantBeautyIds.contains(",")) {
				String[] wantBeauty = wantBeautyIds.split(",");
				if (wantBeauty != null && wantBeauty.length > 0) {
					for (int i = 0; i < wantBeauty.length; i++) {
						for (int j = 0; j < list.size(); j++) {
							if (wantBeauty[i].equals(list.get(j).getType())) {
								list.get(j).setClick(true);
							}
						}
					}
				}
			} else {
				for (int j = 0; j < list.size(); j++) {
					if (wantBeautyIds.equals(list.get(j).getType())) {
						list.get(j).setClick(true);
					}
				}
			}
			apCentre.notifyDataSetChanged();
		}
	}
	
	/**
	 * A stored isToKorea of -1 counts as unset and falls back to 1, which checks Yes; any value
	 * other than 1 checks No. The button text colours are set only by onCheckedChanged, not here.
	 */
	private void setIsToKorea() {
		int isToKorea = 1;
		if (user.isToKorea != -1) {
			isToKorea = user.isToKorea;
		}
		isfuhan = isToKorea+"";
		if (isToKorea == 1) {
			rbtnHobbyCardYes.setChecked(true);
		} else {
			rbtnHobbyCardNo.setChecked(true);
		}
	}
	
	/**
	 * Joins the types of ticked items with commas and then drops the trailing comma. For example,
	 * ticked types 2 and 5 give "2,5". A null or empty list, or a list with nothing ticked, gives
	 * "".
	 */
	private String getTopListResult(List<HobbyCardInfo> list) {
		StringBuffer sb = new StringBuffer();
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				HobbyCardInfo info = list.get(i);
				if (info != null && info.isClick()) {
					sb.append(info.getType()).append(",");
				}
			}
			if (sb != null && sb.length() > 0) {
				sb.delete(sb.length() - 1, sb.length());
			}
		}
		return sb.toString().trim()+"";
	}
	
	/**
	 * Same joining as getTopListResult. onClick relies on its "" result to detect that nothing in
	 * the centre grid is ticked.
	 */
	private String getCentreListResult(List<HobbyCardInfoCentre> list) {
		StringBuffer sb = new StringBuffer();
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				HobbyCardInfoCentre info = list.get(i);
				if (info != null && info.isClick()) {
					sb.append(info.getType()).append(",");
				}
			}
			if (sb != null && sb.length() > 0) {
				sb.delete(sb.length() - 1, sb.length());
			}
		}
		return sb.toString().trim()+"";
	}
	
	/**
	 * The dialog is shown only if it exists and is not already showing; handler dismisses it after
	 * the reply. Both lists are serialised at call time, so taps made after this point do not
	 * change a request already sent.
	 */
	private void reuestSaveHobby() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("正在保存...");
			dialog.show();
		}
		if (mUserAPI != null) {
			mUserAPI.requestSaveHobbyCard(user.id, getTopListResult(topList), getCentreListResult(centreList), isfuhan, 1, handler);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_custom_bg:
			// Saving needs at least one ticked centre item; the top grid may be left empty.
			if (!"".equals(getCentreListResult(centreList))) {
				CommonUtils.addClickStatistics(HobbyCardActivity.this, "preference_save");
				reuestSaveHobby();
			} else {
				ToastUtils.showShort(HobbyCardActivity.this, "请选择对自己不满意的部位");
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Flips the flag on the adapter's own item object, so getTopListResult later reads the changed
	 * value.
	 */
	private void addOrDeleteTopListData(HobbyCardInfo info) {
		if (info != null) {
			if (info.isClick()) {
				info.setClick(false);
			} else {
				info.setClick(true);
			}
			apTop.notifyDataSetChanged();
		}
	}
	
	private void addOrDeleteCentreListData(HobbyCardInfoCentre info) {
		if (info != null) {
			if (info.isClick()) {
				info.setClick(false);
			} else {
				info.setClick(true);
			}
			apCentre.notifyDataSetChanged();
		}
	}
	
	/**
	 * Processes the save reply on the main thread. Only status "1" with a userinfo object that
	 * parses to a user counts as success: the new user replaces the activity's field, is written
	 * through UserInfoKeeper, and the screen finishes. The local variable shadows the field, which
	 * is why HobbyCardActivity.this is used. A null or empty reply, any other status, or a
	 * JSONException shows the failure toast. Status "1" whose user parses to null shows nothing
	 * and leaves the screen open.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 保存信息
			case 1:
				String result = (String) msg.obj;
				if (result != null && !"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.optString("status", "");
						if ("1".equals(status)) {
							JSONObject userJson = jsonObject.optJSONObject("userinfo");
							User user = User.parse(userJson);
							if (user != null) {
								HobbyCardActivity.this.user = user;
								UserInfoKeeper.writeUserInfo(HobbyCardActivity.this, user);
								ToastUtils.showShort(HobbyCardActivity.this, "保存成功");
								finish();
							}
						} else {
							ToastUtils.showShort(HobbyCardActivity.this, "保存失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort(HobbyCardActivity.this, "保存失败");
					}
				} else {
					ToastUtils.showShort(HobbyCardActivity.this, "保存失败");
				}
				break;

			default:
				break;
			}
			// Runs after every message whatever its what value, so the saving dialog is closed
			// once any reply arrives.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		};
	};
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's text turns pink_light and the other button's text reverts to the
		// hospital-name colour; isfuhan follows the choice.
		if (checkedId == rbtnHobbyCardYes.getId()) {
			isfuhan = "1";
			rbtnHobbyCardYes.setTextColor(getResources().getColor(R.color.pink_light));
			rbtnHobbyCardNo.setTextColor(getResources().getColor(R.color.index_privilege_hospital_name_color));
		} else if (checkedId == rbtnHobbyCardNo.getId()) {
			isfuhan = "0";
			rbtnHobbyCardNo.setTextColor(getResources().getColor(R.color.pink_light));
			rbtnHobbyCardYes.setTextColor(getResources().getColor(R.color.index_privilege_hospital_name_color));
		}
	}
	
	/**
	 * Looks up the tapped item through the adapter and toggles it; CentreOnItemClickListener does
	 * the same for the centre grid.
	 */
	class TopOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HobbyCardInfo info = (HobbyCardInfo) parent.getItemAtPosition(position);
			if (info != null) {
				addOrDeleteTopListData(info);
			}
		}
		
	}
	
	class CentreOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			HobbyCardInfoCentre info = (HobbyCardInfoCentre) parent.getItemAtPosition(position);
			if (info != null) {
				addOrDeleteCentreListData(info);
			}
		}
		
	}

}
