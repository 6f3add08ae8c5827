/*
 * Turns a consultation record from JSON into a Consult with public fields, reading either a raw
 * string or an already parsed object. The string overload parses the text and hands the result to
 * the object overload, which fills each field with a default when its key is missing and passes
 * the nested hospital object to HospitalCollect.parse.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Consult {
    public String id;
    public String content;
    /** 图片数组 */
    public String[] pictureUrlArray;
    /** 咨询发起时间 */
    public long consultTime;
    /** 新消息数 */
    public int newMsgCount;

    /** 来自哪个医院 */
    public String hospitalId;
    /** 来自哪个医院 */
    public HospitalCollect hospital;


    /**
     * Returns null for a null or empty string, and also for text that is not a JSON object,
     * because the exception is only logged.
     */
    public static Consult parse(String json) {
        Consult consult = null;
        if(!TextUtils.isEmpty(json)){
            try {
                JSONObject root = new JSONObject(json);
                consult = parse(root);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return consult;
    }

    public static Consult parse(JSONObject json) {
        if(json == null) {
            return null;
        }
        
        Consult consult = new Consult();
        consult.id = json.optString("id", "");
        consult.content = json.optString("note", "");
        consult.consultTime = json.optLong("ctime", 0);
        consult.newMsgCount = json.optInt("counts", 0);

        int i;
        JSONArray picArray = json.optJSONArray("picture_url_array");
        // pictureUrlArray stays null, not an empty array, when the key is missing or the array has
        // no items.
        if(picArray != null && picArray.length() > 0){
            final int count = picArray.length();
            consult.pictureUrlArray = new String[count];
            for(i = 0;i < count;i++){
                consult.pictureUrlArray[i] = picArray.optString(i, "");
            }
        }
        consult.hospitalId = json.optString("hid", "");
        consult.hospital = HospitalCollect.parse(json.optJSONObject("hospital"));
        
        return consult;
    }

}
