/*
 * Parses one page of consultations, reading the totals and passing each data item to Consult.parse
 * in array order.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultList {
	/** 总条数 */
	public int totalCount;
	/** 总页数 */
	public int totalPage;
	
	public List<Consult> consultList;
	
	
	public static ConsultList parse(JSONObject json) {
	    if(json == null) {
	        return null;
	    }
	    
	    ConsultList beans = new ConsultList();
		beans.totalCount = json.optInt("count", 0);
		beans.totalPage = json.optInt("pages", 0);
		JSONArray beanArray = json.optJSONArray("data");
		int i, count;
		// consultList stays null for a missing or empty data array, and items that are not objects
		// add null entries.
		if(beanArray != null && beanArray.length() > 0){
			count = beanArray.length();
			beans.consultList = new ArrayList<Consult>(count);
			for(i = 0;i < count;i++){
				beans.consultList.add(Consult.parse(beanArray.optJSONObject(i)));
			}
		}
		
		
		
		return beans;
	}

}
