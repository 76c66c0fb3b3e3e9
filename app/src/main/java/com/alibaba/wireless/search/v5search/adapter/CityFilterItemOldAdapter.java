/*
 * Lists CityModel names in a list view and narrows them by typed text through an Android Filter.
 * The list given to the constructor is shown at first and also serves as the filtering source.
 * That source is copied into mOriginalValues on the first filter run, and every later query
 * filters this copy. Queries containing a CJK character are compared with names, and all other
 * queries with the names' pinyin. The result replaces the displayed list on the UI thread, and the
 * list view is notified.
 */
package com.alibaba.wireless.search.v5search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.search.city.CityModel;
import com.alibaba.wireless.util.ChineseToPinyin;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityFilterItemOldAdapter extends BaseAdapter implements Filterable {
	private Context context;
	private List<CityModel> cityNameList;
	/**
	 * Constructor list, read once to build mOriginalValues on the first filter run.
	 */
	private List<CityModel> originaCityNameList;
	/**
	 * Copy that all queries filter; it is created lazily under mLock and is not refreshed
	 * afterwards.
	 */
	private ArrayList<CityModel> mOriginalValues;
	private final Object mLock = new Object();
	/**
	 * One character from the basic CJK Unified Ideographs range decides that a query is Chinese.
	 */
	static Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");
	/**
	 * -1 before any empty query; each empty query sets it to the full list size, while filtered
	 * queries leave it unchanged.
	 */
	private int realDataCount = -1;

	public CityFilterItemOldAdapter(Context context, List<CityModel> cityNameList) {
		this.context = context;
		this.cityNameList = cityNameList;
		this.originaCityNameList = cityNameList;
	}

	@Override
	public int getCount() {
		return cityNameList == null ? 0 : cityNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityNameList == null ? 0 : cityNameList.get(position);
	}

	/**
	 * Only a non-null list replaces the displayed one, and a later filter result overwrites it
	 * again.
	 */
	public void setList(List<CityModel> list) {
		if (list != null) {
			cityNameList = list;
		}
	}
	public int getRealDataCount(){
		return realDataCount;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is passed in; recycled rows keep their
		// ViewHolder as the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.v5_search_filter_city_seek_item_view, null);
			holder = new ViewHolder();
			holder.tv_cityName = (TextView) view.findViewById(R.id.city_filter_item_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (cityNameList != null) {
			holder.tv_cityName.setText(cityNameList.get(position).getName());
		}
		return view;
	}

	private MyFilter myFilter;

	@Override
	public Filter getFilter() {
		// Lazily created single filter, shared by every call to getFilter.
		if (myFilter == null) {
			myFilter = new MyFilter();
		}
		return myFilter;
	}

	public List<CityModel> getAdapterList() {
		return cityNameList;
	}

	static class ViewHolder {
		TextView tv_cityName;
	}

	class MyFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (prefix == null) {
				prefix = "";
			}
			String formatString = prefix.toString();
			Matcher matcher = chinesePattern.matcher(formatString);
			// Any CJK character anywhere in the text makes it Chinese, e.g. "x上" counts.
			boolean isChineseString = matcher.find();
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<CityModel>(originaCityNameList);
				}
			}
			// A null or empty query gives back a copy of every city and sets realDataCount to that
			// size.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					ArrayList<CityModel> list = new ArrayList<CityModel>(mOriginalValues);
					results.values = list;
					results.count = list.size();
					CityFilterItemOldAdapter.this.realDataCount = list.size();
				}
			} else {
				// Lower-casing the query and the pinyin makes Latin matching ignore case.
				String prefixString = prefix.toString().toLowerCase();

				final List<CityModel> values = mOriginalValues;
				final int count = values.size();

				// Capacity equals the source size, the largest possible result.
				final List<CityModel> newValues = new ArrayList<CityModel>(
						count);
				for (int i = 0; i < count; i++) {
					final CityModel cityModel = values.get(i);
					if (cityModel != null && cityModel != null) {
						final String cityName = cityModel.getName();
						// Latin input is matched against the pinyin of the city name
						if (!isChineseString) {
							// The match is a substring test: if getPinyin returns "shanghai", then
							// "hai" matches as well as "shang".
							String cityPinyin = ChineseToPinyin.getPinyin(cityName);
							cityPinyin = cityPinyin
									.toLowerCase();
							if (cityPinyin.indexOf(prefixString) >= 0) {
								newValues.add(cityModel);
							}
						} else {
							// Chinese text is searched inside the city name itself.
							if (cityName.toLowerCase().indexOf(
									prefixString) >= 0) {
								newValues.add(cityModel);
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Swaps in the filtered list on the UI thread; an empty result invalidates the data
			// set, any other result signals a change.
			cityNameList = (List<CityModel>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}
