/*
 * Holds one hospital's data and builds HospitalCollect objects from server JSON. Three list
 * parsers each read a different array ("list", "data", "hospital") and fill only summary fields.
 * parse(String) turns the text into a JSONObject and passes it to parse(JSONObject), which fills
 * the detail fields and hands nested blocks to other model classes' parsers and to
 * parseInstitutionList. parseInlandList and parseGlobalList turn an integer metre "distance" into
 * display text, while parseInlandList and parseKoreaList prefix pictures with the response's
 * "imgurl". Every parser starts from a new instance, so calls share no state.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable so a whole hospital can travel through Java serialization; each non-null nested
 * object held in a field must itself be serializable for writing to succeed.
 */
public class HospitalCollect implements Serializable {
    /**
     * Fixed stream version: changing it makes instances written under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -5802323557430018105L;

    /** "id": 97, (医院id) */
    public String id;

    /** "title": (医院名称) */
    public String name;

    /** "address": (医院地址) */
    public String address;

    /** "zizhi": "乙级", (医院资质)*/
    public String qualification;

    /** "fuwu": "美容美体-植发", (医院服务) */
    public String service;

    /** "picture": "hospital/20oNTvNAB3629.jpg", (医院图片地址) */
    public String imageUrl;

    /** "star": "5.0",(星级评分) */
    public String star;

    /** "distance": 1000 (距离) */
    public String distance;

    /** "vip": 1, (VIP状态 : 1表示是vip 、0表示非vip)*/
    public int isVip;

    /** "isAbroad": 1, (该医院是否是国外的) */
    public int isAbroad;

    /**  "iscount": 1, (医院下是否有资讯 : 1表示有资讯)*/
    public int isCount;

    /**  "ccount": 0, (医院被咨询的次数)*/
    public int consultCount;

    /** "fcount": 1,(医院被关注的次数) */
    public int collectCount;

    /**  "dizhi": (去这儿的网页的URL地址)*/
    public String routeUrl;

    /** "longitude": 22, 医院所在经度 */
    public String longitude;

    /** "latitude": 23"  医院所在纬度 */
    public String latitude;

    /** "province": "山西", (医院所在省份) */
    public String province;

    /** "city": "太原市", (医院所在城市) */
    public String city;

    /** "district": "区", (医院所在区域) */
    public String district;

    /** "zhuanjia": (医院专家团队的跳转URL) */
    public String expertTeamUrl;

    /** "jieshao": "xxxxx",(医院简介url) */
    public String introUrl;

    /** "myfollow": 1  (0表示未关注,1表示关注) */
    public int isCollected;

    /** "btime": "xxxx", 医院营业时间 */
    public String businessTime;

    /** "pingnum": "180" 医院评论数 */
    public String pingNum;

    /** "attitude": "推荐", 医院服务态度评级 */
    public String attitude;

    /** "quality": "好评", 医院技术质量评级 */
    public String quality;

    /** "speed": "", 医院效率 */
    public String speed;

    /** "aboveattitude": "90%", 医院服务态度超过全国医院的比例 */
    public String aboveAttitude;

    /** "abovequality": "90%", 医院技术质量超过全国医院的比例 */
    public String aboveQuality;

    /** "abovespeed": "90%", 医院效率超过全国医院的比例 */
    public String aboveSpeed;

    /** 电话 */
    public static final String CALL_NUMBER = "4000000000";

    /** 该医院的电话, 总机号加分机号 */
    public String callNumber;

    /** "isDiscount": "1", 是否可以用优惠券 */
    public String isDiscount;

    /** "notepic" 图片列表 */
    public List<String> institutionList;

    /** "yyhd" 医院活动 */
    public IndexPrivilegeInfo privilegeInfo;

    /** "yyal" 医院案例 */
    public PlasticCaseList caseInfo;

    /** "yyzx" 医院资讯 */
    public PlasticNewsList newsInfo;

    /** "yyblog" 下的 "allcount" 日记总数 */
    public String diaryCount;

    /** "yyblog" 日记列表 */
    public List<DiaryMainInfo> diaryList;

    /**
     * Filled by parse(JSONObject) from the top-level detail object rather than from a nested key.
     */
    public FriendPictureInfo friendPictureInfo;

    public String reservationUrl;

    public Share share;

    public String type;

    public User user;

    /**
     * 国内医院列表解析
     * 
     * @param json JSONObject
     * @return List<HospitalCollect>
     */
    public static List<HospitalCollect> parseInlandList(JSONObject json) {
        // Returns an empty list, never null, when json is null or "list" is missing or empty.
        List<HospitalCollect> mList = new ArrayList<HospitalCollect>();
        if (json != null) {
            // Prefix joined to each relative "picture" path; optString gives an empty string when
            // "imgurl" is absent, so paths then stay unchanged.
            String imageUrlHead = json.optString("imgurl");
            JSONArray mArray = json.optJSONArray("list");
            if (mArray != null && mArray.length() > 0) {
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject mObject = mArray.optJSONObject(i);
                    String id;
                    // isNull is true both when "hosid" is absent and when it is JSON null, so such
                    // entries fall back to their "id"; a real "hosid" always wins.
                    if (!mObject.isNull("hosid")) {
                        id = mObject.optString("hosid");
                    } else {
                        id = mObject.optString("id");
                    }
                    String title = mObject.optString("title");
                    String address = mObject.optString("address");
                    String zizhi = mObject.optString("zizhi");
                    String pictureUrl = mObject.optString("picture");
                    String isDiscount = mObject.optString("isDiscount");

                    // optInt yields 0 when "distance" is missing or not numeric, and a 0 leaves
                    // temp.distance null below.
                    int distance = mObject.optInt("distance");
                    int isVipFlag = mObject.optInt("vip");
                    int isCountFlag = mObject.optInt("iscount");
                    String star = mObject.optString("star");

                    HospitalCollect temp = new HospitalCollect();
                    temp.id = id;
                    temp.name = title;
                    temp.address = address;
                    temp.qualification = zizhi;
                    temp.star = star;
                    // An empty picture stays empty instead of becoming the bare prefix.
                    if (!TextUtils.isEmpty(pictureUrl)) {
                        temp.imageUrl = imageUrlHead + pictureUrl;
                    } else {
                        temp.imageUrl = pictureUrl;
                    }
                    // Over 1000 the value splits into whole kilometres and leftover metres by
                    // integer division and remainder: 2350 gives "2公里350米", 1050 gives "1公里50米"
                    // with no zero padding, and exactly 1000 takes the else branch as "1000米".
                    if (distance > 0) {
                        if (distance > 1000) {
                            temp.distance = String.valueOf(distance / 1000 + "公里" + distance % 1000
                                    + "米");
                        } else {
                            temp.distance = distance + "米";// 距离
                        }
                    }

                    temp.isVip = isVipFlag;
                    temp.isCount = isCountFlag;
                    temp.isDiscount = isDiscount;
                    mList.add(temp);
                }
            }
        }
        return mList;
    }

    /**
     * 国外医院列表解析
     * 
     * @param json JSONObject
     * @return List<HospitalCollect>
     */
    public static List<HospitalCollect> parseKoreaList(JSONObject json) {
        // Overseas variant: reads the "data" array, stores "category" as the qualification, and
        // sets no distance, discount or iscount value.
        List<HospitalCollect> mList = new ArrayList<HospitalCollect>();
        if (json != null) {
            String imageUrlHead = json.optString("imgurl");
            JSONArray mArray = json.optJSONArray("data");
            if (mArray != null && mArray.length() > 0) {
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject mObject = mArray.optJSONObject(i);
                    String id = mObject.optString("id");
                    String title = mObject.optString("title");
                    String address = mObject.optString("address");
                    String zizhi = mObject.optString("category");
                    String pictureUrl = mObject.optString("picture");

                    int isVipFlag = mObject.optInt("vip");
                    String star = mObject.optString("star");

                    HospitalCollect temp = new HospitalCollect();
                    temp.id = id;
                    temp.name = title;
                    temp.address = address;
                    temp.qualification = zizhi;
                    temp.imageUrl = pictureUrl;
                    temp.star = star;
                    if (temp.imageUrl != null) {
                        temp.imageUrl = imageUrlHead + temp.imageUrl;
                    }
                    temp.isVip = isVipFlag;
                    mList.add(temp);
                }
            }
        }
        return mList;
    }

    /** 医院详情解析 -----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------*/

    /**
     * 解析
     * 
     * @param json
     * @return
     */
    public static HospitalCollect parse(String json) {
        // Null or empty text and malformed JSON all yield null, and the parse error is only
        // printed, so callers must check the result for null.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                return parse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 解析
     * 
     * @param json
     * @return
     */
    public static HospitalCollect parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Each scalar read below falls back to an empty string or 0 when its key is missing, so
        // those fields are never null after parsing; nested blocks are handled separately.
        HospitalCollect hospital = new HospitalCollect();

        hospital.id = json.optString("id", "");
        hospital.name = json.optString("title", "");
        hospital.address = json.optString("address", "");
        hospital.imageUrl = json.optString("picture", "");
        hospital.isDiscount = json.optString("isDiscount", "");
        hospital.isCount = json.optInt("iscount", 0);
        String callNumber = json.optString("ext", "");
        // A non-empty extension other than "0" is appended to the shared switchboard number after
        // a comma, e.g. "ext": "123" gives "4000000000,123"; otherwise callNumber is an empty
        // string.
        if (!TextUtils.isEmpty(callNumber) && !"0".equals(callNumber)) {
            hospital.callNumber = CALL_NUMBER + "," + callNumber;
        } else {
            hospital.callNumber = "";
        }

        hospital.qualification = json.optString("zizhi", "");
        hospital.service = json.optString("fuwu", "");
        hospital.isVip = json.optInt("vip", 0);
        hospital.consultCount = json.optInt("ccount", 0);
        hospital.collectCount = json.optInt("fcount", 0);
        hospital.routeUrl = json.optString("dizhi", "");
        hospital.longitude = json.optString("longitude", "");
        hospital.latitude = json.optString("latitude", "");
        hospital.province = json.optString("province", "");
        hospital.city = json.optString("city", "");
        hospital.expertTeamUrl = json.optString("zhuanjia", "");
        hospital.introUrl = json.optString("jieshao", ""); // 医院简介
        hospital.isCollected = json.optInt("myfollow", 0);
        hospital.isAbroad = json.optInt("isAbroad", 0);
        hospital.businessTime = json.optString("btime", "");
        hospital.pingNum = json.optString("pingnum", "");
        hospital.star = json.optString("star", "");
        hospital.attitude = json.optString("attitude", "");
        hospital.quality = json.optString("quality", "");
        hospital.speed = json.optString("speed", "");
        hospital.aboveAttitude = json.optString("aboveattitude", "");
        hospital.aboveQuality = json.optString("abovequality", "");
        hospital.aboveSpeed = json.optString("abovespeed", "");

        // parseInstitutionList never returns null, so this check only leaves institutionList null
        // when "notepic" is absent or empty, rather than storing an empty list.
        List<String> mList = parseInstitutionList(json);
        if (mList != null && !mList.isEmpty()) {
            hospital.institutionList = mList;
        }

        // Each nested block goes to its own model class's parser, and the field is assigned only
        // when that parser returns an object, so it stays null otherwise.
        JSONObject hdObject = json.optJSONObject("yyhd");
        IndexPrivilegeInfo privilegeInfo = IndexPrivilegeInfo.parse(hdObject);
        if (privilegeInfo != null) {
            hospital.privilegeInfo = privilegeInfo;
        }

        JSONObject alObject = json.optJSONObject("yyal");
        PlasticCaseList caseInfo = PlasticCaseList.parse(alObject);
        if (caseInfo != null) {
            hospital.caseInfo = caseInfo;
        }

        JSONObject zxObject = json.optJSONObject("yyzx");
        PlasticNewsList newsInfo = PlasticNewsList.parse(zxObject);
        if (newsInfo != null) {
            hospital.newsInfo = newsInfo;
        }

        // The diary count and list both come from "yyblog"; without that object both fields stay
        // null, and an empty diary list is not stored either.
        JSONObject ddObject = json.optJSONObject("yyblog");
        if (ddObject != null) {
            String diaryCount = ddObject.optString("allcount");
            if (diaryCount != null) {
                hospital.diaryCount = diaryCount;
            }

            List<DiaryMainInfo> diaryList = DiaryMainInfo.parseList(ddObject);
            if (diaryList != null && !diaryList.isEmpty()) {
                hospital.diaryList = diaryList;
            }
        }

        // Unlike the blocks above, the friend-picture parser receives the whole detail object.
        FriendPictureInfo friendInfo = FriendPictureInfo.parse(json);
        if (friendInfo != null) {
            hospital.friendPictureInfo = friendInfo;
        }

        return hospital;
    }

    /**
     * 解析,健康机构列表
     * 
     * @param json JSONObject
     * @return List<String>
     */
    public static List<String> parseInstitutionList(JSONObject json) {
        // Collects "notepic" entries in array order; the result is empty, never null, when json is
        // null or the array is missing.
        List<String> Mlist = new ArrayList<String>();

        if (json != null) {
            JSONArray mArray = json.optJSONArray("notepic");
            if (mArray != null && mArray.length() > 0) {
                for (int i = 0; i < mArray.length(); i++) {
                    String picName = mArray.optString(i);
                    Mlist.add(picName);
                }
            }
        }
        return Mlist;
    }

    /**
     * 国内,国外,海外 , json解析不统一,, 暂时用这个
     * 
     * @param json
     * @return
     */
    public static List<HospitalCollect> parseGlobalList(JSONObject json) {
        // Parser for the "hospital" array; unlike parseInlandList it stores "picture" without any
        // "imgurl" prefix and reads only "id" as the identifier.
        List<HospitalCollect> mList = new ArrayList<HospitalCollect>();
        if (json != null) {
            JSONArray mArray = json.optJSONArray("hospital");
            if (mArray != null && mArray.length() > 0) {
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject mObject = mArray.optJSONObject(i);
                    String id = mObject.optString("id");
                    String title = mObject.optString("title");
                    String address = mObject.optString("address");
                    String zizhi = mObject.optString("zizhi");
                    String pictureUrl = mObject.optString("picture");
                    String isDiscount = mObject.optString("isDiscount");

                    int distance = mObject.optInt("distance");
                    int isVipFlag = mObject.optInt("vip");
                    int isCountFlag = mObject.optInt("iscount");
                    String star = mObject.optString("star");
                    String isAbroad = mObject.optString("isAbroad"); // 如果是0 这个key是没有的(有的话是有key无value)

                    HospitalCollect temp = new HospitalCollect();
                    temp.id = id;
                    temp.name = title;
                    temp.address = address;
                    temp.qualification = zizhi;
                    temp.star = star;
                    temp.imageUrl = pictureUrl;
                    // Same kilometre and metre formatting as parseInlandList, e.g. 3200 gives
                    // "3公里200米".
                    if (distance > 0) {
                        if (distance > 1000) {
                            temp.distance = String.valueOf(distance / 1000 + "公里" + distance % 1000
                                    + "米");
                        } else {
                            temp.distance = distance + "米";// 距离
                        }
                    }

                    temp.isVip = isVipFlag;
                    temp.isCount = isCountFlag;
                    temp.isDiscount = isDiscount;
                    // optString returns an empty string for a missing key, so "isAbroad" is read
                    // as an int only when a value is present; optInt still falls back to 0 for a
                    // non-numeric value, and otherwise the field keeps its default 0.
                    if (isAbroad != null && !"".equals(isAbroad)) { // "isAbroad":"",
                        temp.isAbroad = mObject.optInt("isAbroad", 0);
                    }
                    mList.add(temp);
                }
            }
        }
        return mList;
    }

}
