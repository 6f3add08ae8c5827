/*
 * Shows a list of areas read from a bundled raw JSON resource, headed by an all-areas entry. On a
 * tap it asks DoctorListSearchActivity to switch its content to a DoctorListFragment for that
 * area. Names and ids are kept in two parallel lists filled in the same loop, so a position in the
 * view is also an index into the id list.
 */
package com.lorrevo.beauty.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrevo.beauty.activity.DoctorListSearchActivity;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 医生列表的地区筛选(侧滑菜单)：点击一个地区，内容换成该地区的医生列表。
 */
public class DoctorListAreaFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	List<String> mNameList = new ArrayList<String>();
	/** 与mNameList一一对应的地区id，""为全部地区 */
	List<String> mIdList = new ArrayList<String>();

	public static DoctorListAreaFragment newInstance(Bundle args) {
		DoctorListAreaFragment fragment = new DoctorListAreaFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_doctor_list_area, null);
		ListView listView = (ListView) view.findViewById(R.id.lv_doctor_list_area);
		// Filled before the ArrayAdapter takes mNameList, so the rows are ready when the list
		// first draws.
		readAreaList();
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.list_item_doctor_area,
				R.id.tv_doctor_area_name, mNameList));
		listView.setOnItemClickListener(this);
		return view;
	}

	/** 地区取自 res/raw/locations 的省份 */
	private void readAreaList() {
		mNameList.add("全部地区");
		mIdList.add("");
		try {
			InputStream in = getResources().openRawResource(R.raw.locations);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The whole resource is buffered and decoded as UTF-8 before parsing, since JSONArray
			// needs the full text.
			JSONArray array = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				// A missing field becomes "", so both lists keep exactly one entry per array
				// element.
				mNameList.add(array.getJSONObject(i).optString("title", ""));
				mIdList.add(array.getJSONObject(i).optString("area_id", ""));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle args = new Bundle();
		// Position 0 gives areaId "", which DoctorListFragment keeps as its default.
		args.putString("areaId", mIdList.get(position));
		// A tap in any other host activity is ignored.
		if (getActivity() instanceof DoctorListSearchActivity) {
			((DoctorListSearchActivity) getActivity()).switchContent(DoctorListFragment.newInstance(args));
		}
	}
}
