package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类描述的是：QAQ聊天信息实体类
 */
public class QaskChatInfo {

    public HospitalCollect hospital;
    /** 转院电话号码*/
    public String hospitalPic;
    /** 医院id */
    public String hospitalId;
    /** 问答里的图片URL */
    public String img;
    /** 主键 */
    public int id;

    /** 问题id */
    public int questionId;
    /** 用户id */
    public String userId;
    /** 用户头像URL */
    public String userAvatarUrl;
    public String userMiddleAvatarUrl;
    /** 用户昵称 */
    public String userName;
    /** 问题回复 */
    public String replyContent;
    /** 问题回复图片数组 */
    public String[] replyImageUrlArray;
    /**
     * source_img 问题分享图片地址
     * source_title 问题分享标题
     * source_description 问题分享描述
     * source_url 问题分享跳转地址
     * source_id 问题分享ID
     * 问题回复类型 分享需要添加动态字段 0用户；1客服；2医生
     * **/
    public String source_img,source_title,source_description,source_url,source_id;
    /** 问题回复时间 */
    public String replyTime;
    public long replyTimestamp;
    /** 问题回复类型 0用户；1客服；2医生 */
    public int replyType;
    /** 是否为最新问题 */
    public boolean isComeFlag;
    /** 是否已删除 0: 未删除 1：已删除 */
    public boolean isDeleted;
    /** 1提问已关闭，没有转院选项*/
    public String isClose;
    /** 提问关闭时间*/
    public String closeTime;
    /**0普通问题 1预约问题**/
    public String commenttype;
    /**1显示时间**/
    public int is_showTime;

    /**性别**/
    public String sex;
    /**
     * 将Json数据解析成QaskChatInfo实体类数据
     * @param json json对象
     * @return 执行成功返回QaskChatInfo实体类
     */
    public static QaskChatInfo parse(final JSONObject json) {
        // json must not be null; there is no null check, so null throws NullPointerException.
        QaskChatInfo qaskDialogueContent = new QaskChatInfo();
        //说明以被关闭了
        qaskDialogueContent.isClose = json.optString("is_close", "");
        //提问关闭时间
        qaskDialogueContent.closeTime = json.optLong("close_time", 0) * 1000 + "";
        JSONObject hosJson = json.optJSONObject("hospital");
        qaskDialogueContent.hospital = HospitalCollect.parse(hosJson);
        //问题回复数据集合
        JSONArray jsonArray = json.optJSONArray("data");
        List<QaskChatInfo> tempList = JsonUtils.newInstance().getDialogueContentList(jsonArray);
        // chatList stays null, not empty, when "data" is missing or gives no entries.
        if (tempList != null && !tempList.isEmpty()) {
            qaskDialogueContent.chatList = tempList;
        }
        return qaskDialogueContent;
    }

    /**问题回复数据集合*/
    public List<QaskChatInfo> chatList;
}
