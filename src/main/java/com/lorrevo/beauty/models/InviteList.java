/*
 * Parses a page of invitation records: the total from "count" and one Invite for each entry of the
 * "data" array.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请明细
 */
public class InviteList {
    public long totalCount;
    public List<Invite> inviteList;


    /**
     * Returns null for null or empty text and for text that is not valid JSON.
     */
    public static InviteList parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                return parse(jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static InviteList parse(JSONObject jo) {
        if (jo == null) {
            return null;
        }

        InviteList mInfo = new InviteList();
        // totalCount comes from the response and does not depend on how many entries "data" holds.
        // inviteList stays null, not empty, when the array is missing or empty, and a non-object
        // entry becomes a null element.
        mInfo.totalCount = jo.optLong("count", 0);
        JSONArray ja = jo.optJSONArray("data");
        if (ja != null && ja.length() > 0) {
            int size = ja.length();
            mInfo.inviteList = new ArrayList<Invite>(size);
            for (int i = 0; i < size; i++) {
                mInfo.inviteList.add(Invite.parse(ja.optJSONObject(i)));
            }
        }

        return mInfo;
    }
}
