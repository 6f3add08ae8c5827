/*
 * Turns one page of a reservation listing into a page count, an item count and a list of
 * reservations, each parsed by Reservation.parse.
 */
package com.lorrevo.beauty.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReservationList {
	public int totalPage;
	
	public int totalCount;
	
	public List<Reservation> reservationList;
	
	public static ReservationList parse(JSONObject jsonObject) {
		ReservationList res = null;
		if(jsonObject == null) {
			return res;
		}
		
		res = new ReservationList();
		res.totalPage = jsonObject.optInt("pages", 0);
		res.totalCount = jsonObject.optInt("count", 0);
		
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		// A missing or empty "data" array leaves reservationList null rather than empty. A
		// non-object element adds a null entry, because Reservation.parse(null) returns null.
		if(jsonArray != null && jsonArray.length() > 0) {
			int count = jsonArray.length();
			res.reservationList = new ArrayList<Reservation>(count);
			for(int i = 0; i < count; i++) {
				res.reservationList.add(Reservation.parse(jsonArray.optJSONObject(i)));
			}
		}
		return res;
	}
}
