/*
 * 替身：百度地图 SDK 的 com.baidu.mapapi.search.poi.PoiResult（兴趣点检索结果）。
 * 只保存数据。
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 兴趣点检索结果。
 */
public class PoiResult {

	private List<PoiInfo> allPoi = new ArrayList<PoiInfo>();

	/** 全部兴趣点 */
	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}

	public void setAllPoi(List<PoiInfo> allPoi) {
		this.allPoi = allPoi;
	}
}
