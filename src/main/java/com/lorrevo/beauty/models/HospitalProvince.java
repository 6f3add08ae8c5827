/*
 * Builds the province filter list: parseList finds the "province" array inside the "area" response
 * and turns each item into a HospitalProvince through parse, which reads title, area_id and a
 * check flag.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 省市区
 */
public class HospitalProvince {

    /** 省市区地址ID */
    public String areaId;
    /** 省市区地址 */
    public String name;
    /** 是否选中 */
    public boolean isChecked;

    public static List<HospitalProvince> parseList(JSONObject json) {
        List<HospitalProvince> mList = new ArrayList<HospitalProvince>();

        JSONArray aArray = json.optJSONArray("area");
        // Takes the object at index 2 of "area"; optJSONObject gives null when the array is
        // shorter or that item is not an object, which leads to an empty list.
        JSONObject dObject = aArray == null ? null : aArray.optJSONObject(2);
        JSONArray mArray = dObject == null ? null : dObject.optJSONArray("province");
        if (mArray != null && mArray.length() > 0) {
            int mLength = mArray.length();

            // 列表首项 "全部"
            HospitalProvince province = new HospitalProvince();
            // The "全部" entry is added only when provinces exist, so the list is either empty or
            // one longer than the array, e.g. 3 provinces give 4 entries.
            province.name = "全部";
            province.areaId = "";
            province.isChecked = false;
            mList.add(province);

            for (int m = 0; m < mLength; m++) {
                mList.add(parse(mArray.optJSONObject(m)));
            }
        }
        return mList;
    }

    public static HospitalProvince parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        HospitalProvince info = new HospitalProvince();
        info.name = json.optString("title", "");
        info.areaId = json.optString("area_id", "");
        int entity = json.optInt("check");
        if (entity == 1) {
            info.isChecked = true;
        } else {
            info.isChecked = false;
        }
        return info;
    }

}
