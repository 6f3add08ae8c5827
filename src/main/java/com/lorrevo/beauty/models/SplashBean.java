/*
 * Reads the startup response into a status, a user type, a login step and an optional User. parse
 * always returns an instance, keeping default values when the text is empty or not valid JSON.
 */
package com.lorrevo.beauty.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashBean implements Serializable{
	
	private static final long serialVersionUID = 1L;

	int status;
	
	String usertype;
	
	String loginstep;
	
	User user;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getLoginstep() {
		return loginstep;
	}

	public void setLoginstep(String loginstep) {
		this.loginstep = loginstep;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}		
	
	/**
	 * Null or empty text gives status 0 and null strings. Invalid JSON gives the same result,
	 * because only the JSONObject constructor can throw here and it runs before any setter.
	 */
	public static SplashBean parse(String result){
		SplashBean info = new SplashBean();
		if(result != null && !"".equals(result)){
			try {
				JSONObject jsonObject = new JSONObject(result);
				info.setStatus(jsonObject.optInt("status", 0));
				info.setUsertype(jsonObject.optString("usertype", ""));
				info.setLoginstep(jsonObject.optString("loginstep", ""));
				// user stays null when "userinfo" is absent or User.parse returns null.
				JSONObject userJson = jsonObject.optJSONObject("userinfo");
				if(userJson!=null){
					User user = User.parse(userJson);
					if (user != null) {
						info.setUser(user);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;
		}
		return info;
	}
}
