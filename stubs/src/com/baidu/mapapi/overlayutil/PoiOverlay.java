/*
 * 替身：百度地图 SDK 示例工具的 com.baidu.mapapi.overlayutil.PoiOverlay（兴趣点覆盖物，渲染器）。
 * 本替身不绘制任何东西，只保存所属地图与检索结果。
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.poi.PoiResult;

/**
 * 兴趣点覆盖物（替身）。
 */
public class PoiOverlay {

	private final BaiduMap baiduMap;
	private PoiResult poiResult;

	public PoiOverlay(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	/** 设置检索结果 */
	public void setData(PoiResult poiResult) {
		this.poiResult = poiResult;
	}

	/** 检索结果 */
	public PoiResult getPoiResult() {
		return poiResult;
	}

	/**
	 * 点击第 index 个兴趣点，子类覆盖。
	 * @return 是否已处理
	 */
	public boolean onPoiClick(int index) {
		return false;
	}
}
