/*
 * Parses the home-screen new-message counts: the question-and-answer count from "qandacount" and
 * the personal-message count from "mymessage", each defaulting to 0.
 */
package com.lorrevo.beauty.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页消息
 */
public class IndexNewMessage {
    public int newQaskCount;     // 问答
    public int newPersonMsgCount;    // 个人消息


    /**
     * Returns null after printing the stack trace when the text is not valid JSON.
     */
    public static IndexNewMessage parse(String data) {
        try {
            JSONObject root = new JSONObject(data);
            return parse(root);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static IndexNewMessage parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        IndexNewMessage indexNewMessage = new IndexNewMessage();
        indexNewMessage.newQaskCount = jsonObject.optInt("qandacount", 0);
        indexNewMessage.newPersonMsgCount = jsonObject.optInt("mymessage", 0);
        return indexNewMessage;
    }
}
