/*
 * Parses one second-level hospital category, reading its id, title and selection flag, for
 * HospitalPrimaryCategory.parse.
 */
package com.lorrevo.beauty.models;

import org.json.JSONObject;

/**
 * @description 医院的二级分类类别
 */
public class HospitalSecondaryCategory {
    /** 二级分类标签ID */
    public String secondaryCategoryId;
    /** 二级分类标签 */
    public String name;
    /** 是否选中 */
    public boolean isChecked;

    public static HospitalSecondaryCategory parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        HospitalSecondaryCategory info = new HospitalSecondaryCategory();
        info.name = json.optString("title", "");
        info.secondaryCategoryId = json.optString("id", "");
        // Only "check": 1 selects it; any other or missing value leaves isChecked false, and a
        // null json returns null.
        int entity = json.optInt("check");
        if (entity == 1) {
            info.isChecked = true;
        } else {
            info.isChecked = false;
        }
        return info;
    }
}
