/*
 * Builds the two-level hospital category tree: parseList maps each "category" item through parse,
 * which reads the id, title and a check flag and then maps each item of its own "data" array
 * through HospitalSecondaryCategory.parse.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 医院的一级分类类别
 */
public class HospitalPrimaryCategory {

    /** 一级分类标签ID */
    public String primaryCategoryId;
    /** 一级分类标签 */
    public String name;
    /** 一级分类标签二级列表 */
    public List<HospitalSecondaryCategory> secondaryCategoryList;
    /** 是否选中 */
    public boolean isChecked;


    /**
     * json must not be null, since it is read without a check; the result is empty when "category"
     * is missing, and an item that is not an object becomes a null entry.
     */
    public static List<HospitalPrimaryCategory> parseList(JSONObject json) {
        List<HospitalPrimaryCategory> mList = new ArrayList<HospitalPrimaryCategory>();
        JSONArray aArray = json.optJSONArray("category");
        if (aArray != null && aArray.length() > 0) {
            int jLength = aArray.length();
            for (int j = 0; j < jLength; j++) {
                mList.add(parse(aArray.optJSONObject(j)));
            }
        }
        return mList;
    }

    public static HospitalPrimaryCategory parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        HospitalPrimaryCategory info = new HospitalPrimaryCategory();
        info.name = json.optString("title", "");
        info.primaryCategoryId = json.optString("id", "");
        // Only a "check" value of 1 marks the category selected; 0, a missing key or any other
        // number leaves it unchecked.
        int entity = json.optInt("check");
        if (entity == 1) {
            info.isChecked = true;
        } else {
            info.isChecked = false;
        }
        // Always assigned, so secondaryCategoryList is an empty list rather than null when "data"
        // is absent.
        List<HospitalSecondaryCategory> mList = new ArrayList<HospitalSecondaryCategory>();
        JSONArray dArray = json.optJSONArray("data");
        if (dArray != null && dArray.length() > 0) {
            int dLength = dArray.length();
            for (int d = 0; d < dLength; d++) {
                mList.add(HospitalSecondaryCategory.parse(dArray.optJSONObject(d)));
            }
        }
        info.secondaryCategoryList = mList;
        return info;
    }
}
