/*
 * Builds a three-level tree of parts, groups and items from a "data" array, where each level's
 * children come from that node's nested "list" array. parseList creates every node through
 * parseItem, which sets only id and title. So press, type, oneId and the three position strings
 * stay unset on parsed nodes until other code fills them for a selected item.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 写日记时选择的手术部位,三级:左边的部位(oneLevel 为它的分组)、分组(twoLevel 为它的项目)、项目
 * 选中的项目记下所属的 type、oneId 和在三级列表中的位置
 */
public class DiarySelectPartInfo {
	String id;
	String title;
	/**
	 * False on every node that parseList creates.
	 */
	boolean press; // 是否选中
	/**
	 * Filled only on top-level nodes; after parseList it is never null, and it is empty when
	 * "list" is missing.
	 */
	List<DiarySelectPartInfo> oneLevel;
	/**
	 * Filled only on second-level nodes; third-level items keep null here.
	 */
	List<DiarySelectPartInfo> twoLevel;

	String type; // 左边部位的id
	String oneId; // 分组的id
	/**
	 * The three positions are stored as strings, not ints, and parseList never sets them.
	 */
	String leftPosition;
	String rightGroupPosition;
	String rightChildPosition;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isPress() {
		return press;
	}

	public void setPress(boolean press) {
		this.press = press;
	}

	public List<DiarySelectPartInfo> getOneLevel() {
		return oneLevel;
	}

	public void setOneLevel(List<DiarySelectPartInfo> oneLevel) {
		this.oneLevel = oneLevel;
	}

	public List<DiarySelectPartInfo> getTwoLevel() {
		return twoLevel;
	}

	public void setTwoLevel(List<DiarySelectPartInfo> twoLevel) {
		this.twoLevel = twoLevel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOneId() {
		return oneId;
	}

	public void setOneId(String oneId) {
		this.oneId = oneId;
	}

	public String getLeftPosition() {
		return leftPosition;
	}

	public void setLeftPosition(String leftPosition) {
		this.leftPosition = leftPosition;
	}

	public String getRightGroupPosition() {
		return rightGroupPosition;
	}

	public void setRightGroupPosition(String rightGroupPosition) {
		this.rightGroupPosition = rightGroupPosition;
	}

	public String getRightChildPosition() {
		return rightChildPosition;
	}

	public void setRightChildPosition(String rightChildPosition) {
		this.rightChildPosition = rightChildPosition;
	}

	/** 解析 "data" 列表,每一项的 "list" 为下一级 */
	public static List<DiarySelectPartInfo> parseList(JSONObject json) {
		List<DiarySelectPartInfo> mList = new ArrayList<DiarySelectPartInfo>();
		// A null json yields an empty list rather than null, so callers can iterate without a
		// check.
		if (json == null) {
			return mList;
		}
		JSONArray array = json.optJSONArray("data");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				if (jo == null) {
					continue;
				}
				DiarySelectPartInfo left = parseItem(jo);
				List<DiarySelectPartInfo> oneLevel = new ArrayList<DiarySelectPartInfo>();
				JSONArray oneArray = jo.optJSONArray("list");
				if (oneArray != null) {
					// Non-object entries are skipped at every level, so a list index can be lower
					// than the index in the response: a "list" of [obj, null, obj] yields two
					// groups at positions 0 and 1.
					for (int j = 0; j < oneArray.length(); j++) {
						JSONObject oneJson = oneArray.optJSONObject(j);
						if (oneJson == null) {
							continue;
						}
						DiarySelectPartInfo one = parseItem(oneJson);
						List<DiarySelectPartInfo> twoLevel = new ArrayList<DiarySelectPartInfo>();
						JSONArray twoArray = oneJson.optJSONArray("list");
						if (twoArray != null) {
							for (int k = 0; k < twoArray.length(); k++) {
								JSONObject twoJson = twoArray.optJSONObject(k);
								if (twoJson != null) {
									twoLevel.add(parseItem(twoJson));
								}
							}
						}
						// An empty list is attached even when "list" is absent, so getTwoLevel on
						// a parsed group is never null.
						one.setTwoLevel(twoLevel);
						oneLevel.add(one);
					}
				}
				left.setOneLevel(oneLevel);
				mList.add(left);
			}
		}
		return mList;
	}

	/**
	 * A missing "id" or "title" becomes "", not null.
	 */
	private static DiarySelectPartInfo parseItem(JSONObject jo) {
		DiarySelectPartInfo info = new DiarySelectPartInfo();
		info.setId(jo.optString("id", ""));
		info.setTitle(jo.optString("title", ""));
		return info;
	}
}
