/*
 * Plain holder for a name, an id and an integer selection value.
 */
package com.lorrevo.beauty.models;

public class BeautyPart {
	public String name;
	public String id;
	public int select;
}
