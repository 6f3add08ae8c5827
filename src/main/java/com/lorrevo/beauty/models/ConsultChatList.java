/*
 * Parses one page of consultation chat messages: the total count, the page count and the data
 * array, with each item passed to ConsultChat.parse.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultChatList {
    /** 总条数 */
    public int totalCount;
    /** 总页数 */
    public int totalPage;

    public List<ConsultChat> chatList;


    public static ConsultChatList parse(JSONObject json) {
        if(json == null) {
            return null;
        }
        
        ConsultChatList beans = new ConsultChatList();
        beans.totalCount = json.optInt("count", 0);
        beans.totalPage = json.optInt("pages", 0);
        JSONArray beanArray = json.optJSONArray("data");
        int i, count;
        // chatList stays null when data is missing or empty, and an item that is not an object
        // becomes a null entry because ConsultChat.parse returns null for it.
        if(beanArray != null && beanArray.length() > 0){
            count = beanArray.length();
            beans.chatList = new ArrayList<ConsultChat>(count);
            for(i = 0;i < count;i++){
                beans.chatList.add(ConsultChat.parse(beanArray.optJSONObject(i)));
            }
        }
        
        return beans;
    }

}
