/*
 * Keeps the given context; the class declares no other members.
 */
package com.lorrevo.beauty.db;

import android.content.Context;

/**
 * 机构(医院)本地数据访问，DiarySelectHospitalActivity创建时使用。
 */
public class HospitalDao {

	private Context mContext;

	public HospitalDao(Context context) {
		mContext = context;
	}

}
