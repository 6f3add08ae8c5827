/*
 * Holds one itinerary label as a name and a type id, both plain strings that stay null until set.
 */
package com.lorrevo.beauty.models;

/**
 * 行程标签(部位)
 */
public class TravelLabelInfo {
	String name;
	String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
