/*
 * Holds the place picked from a map search: its name, city, address and coordinates.
 */
package com.lorrevo.beauty.models;

/**
 * 地图搜索选中的地点,经纬度 -1 表示没有
 */
public class PoiSearchResultInfo {
	String name;
	String city;
	String address;
	/**
	 * Both coordinates start at -1 instead of Java's default 0.0, so an object that was never
	 * given a location can be told apart from one at 0,0.
	 */
	double longitude = -1;
	double latitude = -1;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
