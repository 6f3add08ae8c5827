/*
 * Fires a callback the first time each integer position is reported, so a fragment can react to a
 * position only once. A fragment is attached as the listener, and
 * addOnHospitalCorrelationFragmentListener checks recordMap before notifying it.
 */
package com.lorrevo.beauty.util;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class HospitalCorrelationFragmentUtil {
	
	Map<Integer,String> recordMap=new HashMap<Integer,String>();
	
	/**
	 * 添加监听
	 * @param position
	 */
	public void addOnHospitalCorrelationFragmentListener(int position){
		if(recordMap==null){
			return;
		}
		String page=recordMap.get(position);
		// A position counts as new while nothing is stored for it; after the put below it holds a
		// string such as "3", so later calls for position 3 skip the callback.
		if(page==null || "".equals(page)){
			if(mOnHospitalCorrelationFragmentListener!=null){
				mOnHospitalCorrelationFragmentListener.onHospitalCorrelationFragment(position);
			}
		}
		recordMap.put(position, position+"");
	}
	
	/**
	 * 注入Fragment监听
	 * 
	 * @param fragment
	 *            Fragment
	 */
	public void attachOnHospitalCorrelationFragmentListener(Fragment fragment) {
		try {
			// A null fragment casts without error and simply clears the listener; a fragment that
			// does not implement the interface surfaces as a ClassCastException.
			mOnHospitalCorrelationFragmentListener = (OnHospitalCorrelationFragmentListener) fragment;
		} catch (Exception e) {
			throw new ClassCastException(toString() + " must implement OnHospitalCorrelationFragmentListener");
		}
	}
	
	public OnHospitalCorrelationFragmentListener mOnHospitalCorrelationFragmentListener;

	/**
	 * 监听
	 */
	public interface OnHospitalCorrelationFragmentListener {
		void onHospitalCorrelationFragment(int position);
	}

}
