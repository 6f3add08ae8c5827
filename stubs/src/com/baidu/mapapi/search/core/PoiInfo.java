/*
 * 替身：百度地图 SDK 的 com.baidu.mapapi.search.core.PoiInfo（一个兴趣点）。
 * 只保存数据。
 */
package com.baidu.mapapi.search.core;

/**
 * 兴趣点信息。
 */
public class PoiInfo {

	/** 是否有餐饮详情 */
	public boolean hasCaterDetails;
}
