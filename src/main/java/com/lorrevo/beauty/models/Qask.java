/*
 * Holds one question as read from the server, plus display values derived from it. parse(String)
 * turns text into a JSONObject and delegates to parse(JSONObject), which copies keys into fields.
 * It converts the "ctime" seconds into a formatted time string, copies the "pics" array into a
 * String array and reads image, title and price from a nested "source" object. isNewMessage and
 * hospitalReplyCount's siblings aside, some fields such as isNewMessage are never set by parse and
 * keep their defaults.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import com.lorrevo.beauty.util.TimeUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类描述的是：提问实体类
 */
public class Qask implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -1273882401921114650L;
    /**是否显示新消息标识*/
    public boolean isNewMessage;
    /** 问题Id */
    public String id;
    /** 医院ID*/
    public String hospitalId;
    /** 问题内容 */
    public String content;
    /** 问题创建时间*/
    public long createTime;
    /** 问题发布时间*/
    public String publishTime;
    /** 问题来源图片*/
    public String sourceImg;
    /** 问题来源标题*/
    public String sourceTitle;
    /** 问题来源价格*/
    public String sourcePrice;
    /** 问题类型Id */
    public int categoryId;
    /** 问题类型 */
    public String categoryName;
    /** 是否关闭 1：关闭 0：未关闭*/
    public int isClosed;
    /** 0是未读 1是已读*/
    public int isRead;
    /** 回复回退数*/
    public int nrcount;
    /** 用户回复数*/
    public int userReplyCount;
    /** 诊所回复数*/
    public int hospitalReplyCount;
    /** 提问图片数组 */
    public String[] imageUrlArray;
    /** 用户Id */
    public String userId;
    /** 提问用户经纬度 */
    public double longitude;
    /** 提问用户经纬度*/
    public double latitude;
    /** 提问省份 */
    public String province;
    /** 医院名称*/
    public String hospitalName;
    /** 用户未回复数*/
    public int userUnreplyCount;
    /** 0：医院未回复 1：医院已回复 */
    public int status;
    /** 问题类型 */
    public String sourceType;
    /** 分享图显示用：注销终止 0 */
    public int isDo;
    /** 申请客服数 */
    public int ascount;

    /**
     * 将Json数据解析成Qask实体类数据
     * @param jsonString json字符串
     * @return 执行成功返回Qask实体类对象，否则返回null
     */
    public static Qask parse(final String jsonString) {
        // Stays null when the text is null or empty or is not a JSON object.
        Qask qask = null;
        if(!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
                qask = parse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return qask;
    }
    /**
     * 将Json数据解析成Qask实体类数据
     * @param json json对象
     * @return 执行成功返回Qask实体类对象
     */
    public static Qask parse(final JSONObject json) {
        if(json == null) {
            return null;
        }

        Qask qask = new Qask();

        qask.id = json.optString("question_id", "");
        qask.content = json.optString("consult_content", "");

        // 创建时间
        qask.createTime = json.optLong("ctime", 0);
        // "ctime" is in seconds and is multiplied by 1000 to give milliseconds before formatting;
        // for example 1500000000 becomes 1500000000000.
        qask.publishTime = TimeUtils.getShowTimeTwo(qask.createTime * 1000, "yyyy-MM-dd HH:mm");

        qask.categoryId = json.optInt("category", 0);
        qask.categoryName = json.optString("categoryname", "");
        qask.isClosed = json.optInt("is_close", 0);
        qask.isRead = json.optInt("is_read", 0);
        qask.nrcount = json.optInt("nrcount", 0);
        qask.userReplyCount = json.optInt("ucount", 0);
        qask.hospitalReplyCount = json.optInt("hcount", 0);

        /** 提问图片数组 */
        JSONArray imageArray = json.optJSONArray("pics");
        // Left null when "pics" is missing or empty, so a question without images has a null array
        // rather than a zero-length one.
        String[] imageUrlArray = null;
        if (imageArray != null && imageArray.length() > 0) {
            imageUrlArray = new String[imageArray.length()];
            for (int i = 0; i < imageArray.length(); i++) {
                imageUrlArray[i] = imageArray.optString(i);
            }
        }
        qask.imageUrlArray = imageUrlArray;

        qask.userId = json.optString("uid", "");
        qask.longitude = json.optDouble("longitude", 0);
        qask.latitude = json.optDouble("latitude", 0);
        qask.province = json.optString("province", "");
        // Reads the same "nrcount" key as nrcount above, so these two fields always hold the same
        // value after parse.
        qask.userUnreplyCount = json.optInt("nrcount", 0);
        // Unlike the other string fields, a missing "hid" defaults to "0" rather than "".
        qask.hospitalId = json.optString("hid", "0");
        // The "hospital" key is read as a string here, not as an object.
        qask.hospitalName = json.optString("hospital", "");
        qask.ascount = json.optInt("ascount", 0);
        qask.status = json.optInt("status", 0);
        qask.sourceType = json.optString("sourcetype", "");
        qask.isDo = json.optInt("is_do", 0);
        JSONObject source = json.optJSONObject("source");
        // Without a "source" object the three source fields stay null.
        if (source != null) {
            qask.sourceImg = source.optString("img", "");
            qask.sourceTitle = source.optString("title", "");
            qask.sourcePrice = source.optString("price", "");
        }

        return qask;
    }
}
