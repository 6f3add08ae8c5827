/*
 * 替身：百度地图 SDK 的 com.baidu.mapapi.map.BaiduMap（地图控制器，渲染器）。
 * 本替身不绘制任何东西，只作为覆盖物所属的地图。
 */
package com.baidu.mapapi.map;

/**
 * 地图（替身，无内容）。
 */
public class BaiduMap {
}
