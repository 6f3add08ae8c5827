/*
 * Builds one chat message of a consultation from a JSON object, taking the text, time and type
 * with empty or zero defaults.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 咨询聊天
 */
public class ConsultChat {
    public String id;
    public String content;
    /** 图片数组 */
    public String[] pictureUrlArray;
    /** 聊天发起时间 */
    public long chatTime;
    /** 聊天类型 */
    public int chatType;

    
    /** 头像URL */
    public String headerUrl;
    /** 用户昵称 */
    public String userName;
    /** ID */
    public String userId;


    public static ConsultChat parse(JSONObject json) {
        if(json == null) {
            return null;
        }
        
        ConsultChat chat = new ConsultChat();
        chat.id = json.optString("id", "");
        chat.content = json.optString("note", "");
        chat.chatTime = json.optLong("ctime", 0);
        chat.chatType = json.optInt("answertype", 0);
        String picUrl = json.optString("hpic", "");
        // The single hpic URL is wrapped in a one-element array so callers read pictures the same
        // way as for Consult; with no URL the array stays null.
        if(!TextUtils.isEmpty(picUrl)){
            chat.pictureUrlArray = new String[1];
            chat.pictureUrlArray[0] = picUrl;
        }
        
        return chat;
    }

}
