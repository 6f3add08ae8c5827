/*
 * Bottom popup for picking a province and then one of its cities. The constructor parses the raw
 * location file once into Province objects with City lists, shows the provinces through
 * ProvinceListAdapter and selects the first. selectProvince keeps the province check flags,
 * mProvince and the city list in step. A city tap writes to tv, calls the listener with both names
 * and ids, and closes the popup. The target TextView is whichever view the latest showWindow call
 * received.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.ProvinceListAdapter;
import com.lorrevo.beauty.models.City;
import com.lorrevo.beauty.models.Province;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择窗口：左边省份，右边所选省份的城市。选中城市后把"省份 城市"写进 showWindow 传入的
 * TextView，通知监听器，然后关闭。
 * 省市数据来自 res/raw/locations：JSON 数组，每个省份
 * {"area_id":"..","title":"..","city":[{"area_id":"..","title":".."}]}。
 */
public class SelectAreaWindow {

	private Context mContext;
	private PopupWindow mPop;
	private ListView lvProvince, lvCity;
	private Button btnCancel;
	private TextView tv;

	private List<Province> mProvinceList;
	/**
	 * The CityAdapter reads this list directly. It is refilled in place, so the adapter always
	 * sees the current province.
	 */
	private List<City> mCityList = new ArrayList<City>();
	private ProvinceListAdapter mProvinceAdapter;
	private CityAdapter mCityAdapter;
	/**
	 * Set only in selectProvince, which is also the only place the city list gets filled, so any
	 * city tap has a current province.
	 */
	private Province mProvince;

	OnAreaResultClickListener resultClick;

	public SelectAreaWindow(Context context) {
		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_province_city_list, null);
		mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setOutsideTouchable(true);
		mPop.setTouchable(true);
		mPop.setFocusable(true);

		lvProvince = (ListView) view.findViewById(R.id.lv_select_area_province);
		lvCity = (ListView) view.findViewById(R.id.lv_select_area_city);
		btnCancel = (Button) view.findViewById(R.id.btn_select_area_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissWindow();
			}
		});

		// Parsing runs during construction on the calling thread. A missing or malformed file
		// gives an empty province list.
		mProvinceList = readProvinceList();
		mProvinceAdapter = new ProvinceListAdapter(mContext, mProvinceList);
		mProvinceAdapter.setOnItemClickListener(new ProvinceListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				selectProvince(position);
			}
		});
		lvProvince.setAdapter(mProvinceAdapter);

		mCityAdapter = new CityAdapter();
		lvCity.setAdapter(mCityAdapter);
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = mCityList.get(position);
				if (tv != null) {
					// With province "A" and city "B", the text becomes "A B".
					tv.setText(mProvince.name + " " + city.name);
				}
				if (resultClick != null) {
					// Passes both the display names and the area ids, taken from the JSON fields
					// title and area_id.
					resultClick.onAreaResultClick(mProvince.name, mProvince.areaId, city.name, city.areaId);
				}
				dismissWindow();
			}
		});

		// Guards the get(0) in selectProvince, which would throw on an empty list.
		if (!mProvinceList.isEmpty()) {
			selectProvince(0);
		}
	}

	/** 选中第 position 个省份，右边换成它的城市 */
	private void selectProvince(int position) {
		for (int i = 0; i < mProvinceList.size(); i++) {
			// Exactly one province, the one at position, is flagged, and the adapter reads the
			// flag when redrawing.
			mProvinceList.get(i).isCheck = (i == position);
		}
		mProvince = mProvinceList.get(position);
		mProvinceAdapter.notifyDataSetChanged();
		mCityList.clear();
		// cityList is never null for parsed provinces, because the parser always creates it.
		mCityList.addAll(mProvince.cityList);
		mCityAdapter.notifyDataSetChanged();
	}

	/** 读 res/raw/locations 里的省市列表，读不到时为空列表 */
	private List<Province> readProvinceList() {
		List<Province> list = new ArrayList<Province>();
		try {
			InputStream in = mContext.getResources().openRawResource(R.raw.locations);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads 4096-byte chunks until read returns -1 and collects the whole file before
			// decoding. Multi-byte UTF-8 characters split across chunks therefore decode
			// correctly.
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The whole text must be a single JSON array; anything else throws JSONException.
			JSONArray provinceArray = new JSONArray(out.toString("UTF-8"));
			for (int i = 0; i < provinceArray.length(); i++) {
				JSONObject p = provinceArray.getJSONObject(i);
				Province province = new Province();
				// optString returns the default for a missing key, so a province without area_id
				// or title gets "".
				province.areaId = p.optString("area_id", "");
				province.name = p.optString("title", "");
				province.cityList = new ArrayList<City>();
				// A province without a city array keeps an empty city list, and selecting it
				// empties the right side.
				JSONArray cityArray = p.optJSONArray("city");
				if (cityArray != null) {
					for (int j = 0; j < cityArray.length(); j++) {
						JSONObject c = cityArray.getJSONObject(j);
						City city = new City();
						city.areaId = c.optString("area_id", "");
						city.name = c.optString("title", "");
						province.cityList.add(city);
					}
				}
				list.add(province);
			}
		} catch (IOException e) {
			// A read error leaves the list empty. A JSONException inside the loop keeps the
			// provinces added before it, and those are returned.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void setOnAreaResultClickListener(OnAreaResultClickListener listener) {
		resultClick = listener;
	}

	/**
	 * v 必须是 TextView，选中的地区写到它里面。显示中再调用则关闭。
	 */
	public void showWindow(View v) {
		// The cast happens before the toggle, so a non-TextView throws ClassCastException even
		// when the call would only close the popup.
		tv = (TextView) v;
		if (mPop.isShowing()) {
			mPop.dismiss();
		} else {
			// Anchored at the bottom of the window that v belongs to, not directly below v.
			mPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}

	public void dismissWindow() {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}
	}

	public interface OnAreaResultClickListener {
		void onAreaResultClick(String provinceName, String provinceId, String cityName, String cityId);
	}

	/** 城市列表 */
	class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCityList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Row views are recycled; the name is set on every call, so a reused row never
				// shows a stale city.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_select_area_window, null);
			}
			TextView tvName = (TextView) convertView.findViewById(R.id.tv_list_item_select_area_name);
			tvName.setText(mCityList.get(position).name);
			return convertView;
		}
	}
}
