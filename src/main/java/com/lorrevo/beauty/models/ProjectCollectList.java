/*
 * Turns one page of a project list response into counts plus a list of items. It reads "count" and
 * "pages" as integers and passes each element of the "data" array to ProjectCollect.parse.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类描述的是：整形项目列表实体类
 */
public class ProjectCollectList {

    /** 整形项目列表数据 */
    public List<ProjectCollect> plasticProjectList;
    /** 总页数 */
    public int totalPage;
    /** 总数据项 */
    public int totalCount;
    
    /**
     * 将JSON数据解析成整形项目列表实体类对象
     * @param jsonObject json对象
     * @return 执行成功返回整形项目列表实体类对象
     */
    public static ProjectCollectList parse(final JSONObject jsonObject) {
        if(jsonObject == null) {
        	return null;
        }
        
        ProjectCollectList plasticProjectList = new ProjectCollectList();
        // Missing or non-numeric values give 0 for both counts.
        plasticProjectList.totalCount = jsonObject.optInt("count", 0);
        plasticProjectList.totalPage = jsonObject.optInt("pages", 0);
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // When "data" is missing or empty the list field stays null, not an empty list, so callers
        // must check for null.
        if(jsonArray != null && jsonArray.length() > 0) {
            final int len = jsonArray.length();
            plasticProjectList.plasticProjectList = new ArrayList<ProjectCollect>(len);
            for(int i = 0; i < len; i++) {
            	// An element that is not a JSON object makes optJSONObject return null and
            	// ProjectCollect.parse return null, so the list can hold null entries.
            	plasticProjectList.plasticProjectList.add(ProjectCollect.parse(jsonArray.optJSONObject(i)));
            }
        }
        
        return plasticProjectList;
    }
}
