/*
 * Parses one page of followed hospitals: totals come from "count" and "pages", and each item of
 * "data" goes through HospitalCollect.parse(JSONObject).
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 已关注的医院列表
 */
public class HospitalCollectList {

    /** "count": 1, (关注医院的个数) */
    public int totalCount;

    /** "pages": 1, (医院总页数) */
    public int totalPage;

    /** 数据 */
    public List<HospitalCollect> hospitalList;


    /**
     * 解析已关注的医院
     * 
     * @param json
     * @return HospitalCollectList
     */
    public static HospitalCollectList parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        HospitalCollectList mInfo = new HospitalCollectList();

        mInfo.totalCount = json.optInt("count", 0);
        mInfo.totalPage = json.optInt("pages", 0);
        JSONArray dArray = json.optJSONArray("data");
        // hospitalList stays null when "data" is absent or empty; otherwise it is sized to the
        // array, and an item that is not an object becomes a null entry because
        // HospitalCollect.parse returns null for null input.
        if (dArray != null && dArray.length() > 0) {
            int count = dArray.length();
            mInfo.hospitalList = new ArrayList<HospitalCollect>(count);
            for (int i = 0; i < count; i++) {
                mInfo.hospitalList.add(HospitalCollect.parse(dArray.optJSONObject(i)));
            }
        }

        return mInfo;
    }



}
