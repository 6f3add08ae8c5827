package com.lorrevo.beauty.net.api;

import android.content.Context;
import android.os.Handler;

import com.lorrevo.beauty.net.RequestThread;

import java.util.HashMap;
import java.util.Map;

public class QaskAPI extends AbsCommonAPI {

	public QaskAPI(Context context) {
		super(context);
	}
	
	/**
	 * 请求热门项目的数据
	 * @param uid
	 * @param requestCode
	 * @param handler
	 */
	public void requestQaskHotProject(String uid, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		new RequestThread("http://api.app-service.example/index.php?app=gmuappaca&mod=Question&act=getAboutQuestion&sjbb=1", urlParams, HTTP_GET, requestCode, handler).start();
	}
	
	/**
	 * 提交提问数据
	 * @param uid
	 * @param content 描述
	 * @param pics 图片
	 * @param xy 经纬度
	 * @param province 省名称
	 * @param province_id 省id
	 * @param age 年龄段id
	 * @param sex 性别
	 * @param projectType 项目id
	 * @param isKorea 是否愿意去韩国
	 * @param requestCode
	 * @param handler
	 */
	public void requestQaskSubmit(String uid, String content, String pics, String xy, String province, String province_id,
			String age, String sex, int projectType, String isKorea, int requestCode, Handler handler) {
		Map<String, String> urlParams = getRequestParams();
		urlParams.put("uid", uid);
		urlParams.put("province", province);
		urlParams.put("category", ""+projectType);
		urlParams.put("allow_korea", isKorea);
		String url = buildParams("http://api.app-service.example/index.php?app=gmuappaca&mod=Question&act=newAddQuestion&sjbb=1", getParams(urlParams, "UTF-8"));
		urlParams = new HashMap<String, String>();
		urlParams.put("consult_content", content);
		urlParams.put("pics", pics);
		urlParams.put("xy", xy);
		urlParams.put("age", age);
		urlParams.put("sex", sex);
		urlParams.put("province_id", province_id);
		urlParams.put("province", province);
		new RequestThread(url, urlParams, HTTP_POST, requestCode, handler).start();
	}

	
	
	
}
