/*
 * Parses one invitation record: the invited user's id, name, picture URL and creation time, plus a
 * display string formatted from that time.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请记录
 */
public class Invite {
    public String userId;
    public String headerUrl;
    public long regiserTime;
    public String userName;
    public String showTime;

    public static Invite parse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            return parse(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Invite parse(JSONObject jo) {
        if (jo == null) {
            return null;
        }

        Invite mInfo = new Invite();
        mInfo.userId = jo.optString("uid", "");
        String header = jo.optString("upic", "");
        mInfo.userName = jo.optString("uname", "");
        mInfo.regiserTime = jo.optLong("ctime", 0);
        // A picture value that is the literal text "null" is stored as an empty string.
        if ("null".equals(header)) {
            header = "";
        }

        mInfo.headerUrl = header;
        // regiserTime keeps the raw "ctime" value, which is multiplied by 1000 only for
        // formatting. A ctime of 60 is passed as 60000, and a missing ctime formats 0.
        mInfo.showTime = TimeUtils.getShowTime(mInfo.regiserTime * 1000, "MM-dd HH:mm");
        return mInfo;
    }
}
