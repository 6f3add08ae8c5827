/*
 * Builds one project item from JSON, either from text or from an already parsed object. The text
 * overload parses the string and passes the result to the object overload, which copies four keys
 * into the public fields. The server keys differ from the field names: "title", "img" and "note"
 * fill name, imageUrl and desc.
 */
package com.lorrevo.beauty.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类描述的是：整形项目实体类
 */
public class ProjectCollect {

	/** 整形项目id */
	public String id;
	/** 整形项目名称 */
	public String name;
	/** 整形项目图片地址*/
	public String imageUrl;
	/** 整形项目描述*/
	public String desc;

	
	/**
	 * Returns null for null or empty text, or when the text is not a JSON object (the exception is
	 * only printed).
	 */
	public static ProjectCollect parse(final String jsonString) {
		ProjectCollect plasticProject = null;
        if(!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
                plasticProject = parse(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return plasticProject;
	}
	
	/**
	 * 将JSON数据解析成整形项目实体类数据
	 * @param jsonObject json对象
	 * @return 执行成功返回ProjectCollect实体类，否则返回null
	 */
	public static ProjectCollect parse(final JSONObject jsonObject) {
		if(jsonObject == null) {
			return null;
		}
		
		ProjectCollect project = new ProjectCollect();
		project.id = jsonObject.optString("id", "");
		// The server sends the name under "title"; missing keys give "" rather than null.
		project.name = jsonObject.optString("title", "");
		project.imageUrl = jsonObject.optString("img", "");
		project.desc = jsonObject.optString("note", "");
		
		return project;
	}
}
