/*
 * Turns one page of a question list response into counts plus Qask items. It reads "count" and
 * "pages" and passes each element of "data" to Qask.parse.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类描述的是：提问列表实体类
 */
public class QaskList {

    /** 提问列表数据 */
    public List<Qask> qaskList;
    /** 总页数 */
    public long totalPage;
    /** 总数据项 */
    public long totalCount;
    
    /** 类型 0：所有提问；1：我的提问（已回复）；2：我的提问（未回复）
     * 3：我的提问（收藏）; 4:医院的提问 */
    public int type;
    
    
    /**
     * 解析由服务器返回的json数据
     * @param jsonObject 由服务器返回的json数据
     * @return 执行成功返回QaskList对象，否则返回null
     */
    public static QaskList parse(final JSONObject jsonObject) {
        if(jsonObject == null) {
        	return null;
        }
        
        QaskList qaskList = new QaskList();
        // The counts are read as int and widened into the long fields; missing values give 0.
        qaskList.totalCount = jsonObject.optInt("count", 0);
        qaskList.totalPage = jsonObject.optInt("pages", 0);
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // When "data" is missing or empty, qaskList stays null, so callers must check for null.
        if(jsonArray != null && jsonArray.length() > 0) {
            final int len = jsonArray.length();
        	qaskList.qaskList = new ArrayList<Qask>(len);
            for(int i = 0; i < len; i++) {
        	    // Non-object elements yield null from Qask.parse and are still added, so the list
        	    // can hold nulls.
        	    qaskList.qaskList.add(Qask.parse(jsonArray.optJSONObject(i)));
            }
        }
        
        return qaskList;
    }
}
