/*
 * Supplies the chat screen's hooks for a private-letter conversation with the party named by
 * "relationId". initView stores relationId and a MessageAPI, which requestListData and
 * requestSendData both use together with the current user's id. parseListData turns the reply's
 * "data" array into BaseChatInfo entries.
 */
package com.lorrevo.beauty.activity;

import android.os.Handler;

import com.lorrevo.beauty.framework.BaseChatActivity;
import com.lorrevo.beauty.models.BaseChatInfo;
import com.lorrevo.beauty.net.api.MessageAPI;
import com.lorrevo.beauty.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信详情：与机构或客服(relationId为"0")的对话，可发文字和图片。
 */
public class PrivateLetterDetailsActivity extends BaseChatActivity {

	MessageAPI mMessageAPI;
	String relationId;

	@Override
	protected String setTitle() {
		String title = getIntent().getStringExtra("relationTitle");
		// A missing or empty "relationTitle" falls back to the support title.
		return (title != null && !"".equals(title)) ? title : "真优美客服";
	}

	@Override
	protected void initView() {
		relationId = getIntent().getStringExtra("relationId");
		mMessageAPI = new MessageAPI(this);
	}

	@Override
	protected void requestListData(Handler mHandler, int REQUEST) {
		mMessageAPI.requestPrivateLetterDetails(user.id, relationId, REQUEST, mHandler);
	}

	@Override
	protected List<BaseChatInfo> parseListData(JSONObject jsonObj) {
		List<BaseChatInfo> list = new ArrayList<BaseChatInfo>();
		JSONArray array = jsonObj.optJSONArray("data");
		// A reply without "data" gives an empty list rather than null.
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			BaseChatInfo info = new BaseChatInfo();
			info.setType(item.optString("type", ""));
			// ctime is read through JsonUtils.optTimestamp rather than as a plain string.
			info.setSendTime(JsonUtils.optTimestamp(item, "ctime"));
			info.setLeftPic(item.optString("leftpic", ""));
			info.setRightPic(item.optString("rightpic", ""));
			info.setSendContent(item.optString("note", ""));
			// Each message carries at most one image, so the picture list holds zero or one URL;
			// an empty "img" adds nothing.
			List<String> pics = new ArrayList<String>();
			String img = item.optString("img", "");
			if (!"".equals(img)) {
				pics.add(img);
			}
			info.setSendPic(pics);
			list.add(info);
		}
		return list;
	}

	@Override
	protected void requestSendData(Handler mHandler, int REQUEST, String content, String imgUrl) {
		mMessageAPI.requestPrivateLetterSend(user.id, relationId, content, imgUrl, REQUEST, mHandler);
	}
}
