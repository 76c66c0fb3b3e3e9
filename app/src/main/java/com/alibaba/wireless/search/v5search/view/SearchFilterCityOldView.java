/*
 * Shows an alphabetical city picker. On first use it loads city names and their sort keys from two
 * comma-separated raw resources into a city table through CityDao. It then queries that table
 * through the content provider, sorted by sort key, and fills both the adapter's list and an
 * AlphabetIndexer from the same cursor. A header view sits at list position 0, so every list
 * position is one more than its index in cities, and the scroll, click and alphabet-button
 * handlers all shift by that one. Picking a city records it through CityDao and finishes the
 * activity with result code 2000 and the name in the city_name extra.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.db.DBProvider;
import com.alibaba.wireless.search.v5search.SearchFilterCityActivity;
import com.alibaba.wireless.search.v5search.adapter.CityItemAdapter;
import com.alibaba.wireless.search.v5search.city.CityDao;
import com.alibaba.wireless.v5.search.city.CityModel;
import com.alibaba.wireless.search.v5search.city.CityOperator;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchFilterCityOldView extends CommonViewStub {

	/**
	 * Preference flag that is set once the batch insert succeeds; while it is false, each inflate
	 * rereads the raw resources and inserts again.
	 */
	private static final String PREFS_KEY_SEARCH_FILTER_CITY_DB_COMPLETE = "is_complete_loading";
	
	private String choosedCity;
	private CityDao cityDao;
	
	private RelativeLayout titleLayout;
	private RelativeLayout sectionToastLayout;
	private TextView title;
	private TextView sectionToastText;
	private Button alphabetButton;
	private ListView cityListView;
	private CityItemAdapter adapter;
	/**
	 * Filled by initListDada in cursor order; index i here corresponds to list position i + 1
	 * because of the header.
	 */
	private List<CityModel> cities = new ArrayList<CityModel>();
	private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Last city index seen by onScroll; it starts at -1 so the first scroll past the header always
	 * sets the floating title text.
	 */
	private int lastFirstVisibleItem = -1;
	
	private AlphabetIndexer indexer;
	private View mHeaderView;
	
	/**
	 * Parallel arrays from getCityInfo: entry i of info_name is paired with entry i of
	 * info_sort_key. They stay empty when the read fails, so the insert loop then has nothing to
	 * add.
	 */
	private String[] info_name = new String[0];
	private String[] info_sort_key = new String[0];

	static {
		ReportUtil.addClassCallTime(-2062549528);
	}
	
	public String getChoosedCity() {
		return choosedCity;
	}

	public void setChoosedCity(String choosedCity) {
		this.choosedCity = choosedCity;
	}

	public SearchFilterCityOldView(Activity activity) {
		super(activity);
	}

	public SearchFilterCityOldView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_filter_city_old_listview;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		mHeaderView = inflate(mContext, R.layout.v5_search_filter_city_old_listheaderview, null);
		SearchFilterCityOldHeaderView searchFilterHeaderView = new SearchFilterCityOldHeaderView(mActivity, mHeaderView, this);
		titleLayout = (RelativeLayout) findViewByID(R.id.city_search_city_list_title_layout);
		sectionToastLayout = (RelativeLayout) findViewByID(R.id.city_search_city_section_toast_layout);
		title = (TextView) findViewByID(R.id.city_search_city_list_title);
		sectionToastText = (TextView) findViewByID(R.id.city_search_city_section_toast_text);
		alphabetButton = (Button) findViewByID(R.id.city_search_city_alphabet_button);
		cityListView = (ListView) findViewByID(R.id.city_search_city_list);
		cityListView.addHeaderView(mHeaderView);
		show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
		if (!CommonPreferences.getInstance(mContext).getBoolean(PREFS_KEY_SEARCH_FILTER_CITY_DB_COMPLETE, false)) {
			if (cityDao == null) {
				cityDao =  new CityOperator(mContext.getContentResolver());;
			}
			getCityInfo();
			List<CityModel> cList = new ArrayList<CityModel>();
			for(int i = 0; i < info_name.length; i ++) {
				CityModel cityModel = new CityModel();
				cityModel.setName(info_name[i]);
				cityModel.setSortKey(info_sort_key[i]);
				// Every seeded city starts at search count 0; later picks change it through
				// updateSearchCount.
				cityModel.setSearchCount(0);
				cList.add(cityModel);
			}
			boolean bool = cityDao.batchInsertCity(cList);
			if (bool) {
				// Set only on success, so a failed insert is tried again on the next inflate.
				CommonPreferences.getInstance(mContext).setBoolean(PREFS_KEY_SEARCH_FILTER_CITY_DB_COMPLETE, true);
				dismiss();
				initListDada();
			} else {
				show(CommonViewContexts.NO_DATA);
			}
		} else {
			dismiss();
			initListDada();
		}
		searchFilterHeaderView.initHeaderView();
	}
	
	/**
	 * Reads each raw resource whole into a buffer, decodes it as UTF-8 and splits it on commas;
	 * any exception is printed and leaves both arrays as they were.
	 */
	private void getCityInfo() {
		try {  
			 InputStream inputStream = getResources().openRawResource(R.raw.search_company_city_name);
			 InputStream inputStreamPinyin = getResources().openRawResource(R.raw.search_company_city_name_pinyin);
			 int length = inputStream.available(); 
			 int lengthPinyin = inputStreamPinyin.available(); 
			 byte  [] buffer = new byte[length];
			 byte  [] bufferPinyin = new byte[lengthPinyin];
			 inputStream.read(buffer); 
			 inputStreamPinyin.read(bufferPinyin);
			 String cityS = new String(buffer, "UTF-8");
			 String cityPinyin = new String(bufferPinyin, "UTF-8");
			 info_name = cityS.split(",");
			 info_sort_key = cityPinyin.split(",");
			 inputStream.close(); 
			 inputStreamPinyin.close();
		 }
		 catch (Exception e)   {   
			 e.printStackTrace(); 
		 } 
	}
	
	/**
	 * Reads every row of the city table in city_sork_key order and reduces each sort key to its
	 * first letter or # for the adapter's cities. It then builds an AlphabetIndexer over column 1
	 * of the same cursor, so section lookups follow list order. The cursor is left open and handed
	 * to the activity to manage, since the indexer reads it on later lookups. The list listeners
	 * are attached only when at least one row came back.
	 */
	public void initListDada() {
		super.invalidate();
		// 城市列表
		adapter = new CityItemAdapter(mContext, R.layout.v5_search_filter_city_item, cities);
        Uri uri = Uri.parse(DBProvider.DB_PROVIDER + "/ali_mobile_city");
        Cursor cursor = mContext.getContentResolver().query(uri, new String[] {"city_name","city_sork_key","city_search_count"}, null, null, "city_sork_key");
        // An empty cursor skips the loop and leaves cities empty.
        if (cursor.moveToFirst()) {
        	do {
        		String cityName = cursor.getString(0);
        		String sortKey = getSortKey(cursor.getString(1));
        		int searchCount = cursor.getInt(2);
        		CityModel cModel = new CityModel();
        		cModel.setName(cityName);
        		cModel.setSortKey(sortKey);
        		cModel.setSearchCount(searchCount);
        		cities.add(cModel);
        	}while(cursor.moveToNext());
        }
		mActivity.startManagingCursor(cursor);
		// Column 1 is city_sork_key and the sections are A–Z, so section k means the letter
		// alphabet.charAt(k).
		indexer = new AlphabetIndexer(cursor, 1, alphabet);
		adapter.setIndexer(indexer);
		
		if (cities.size() > 0) {
			setupContactsListView();
			setAlpabetListener();
		}
	}
	
	private void setupContactsListView() {
		cityListView.setAdapter(adapter);
		cityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Keeps a floating letter title over the list. It is hidden while the header (position
			// 0) is first, shown from the first city row on, and pushed upward when the last row
			// of a letter group scrolls under it.
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				//悬浮窗口
				if (firstVisibleItem == 1) {
					titleLayout.setVisibility(View.VISIBLE);
				} else if (firstVisibleItem == 0) {
					titleLayout.setVisibility(View.INVISIBLE);
				}
				if (firstVisibleItem != 0) {
					// Subtracting the header makes currentPosition an index into cities and the
					// cursor.
					int currentPosition = firstVisibleItem - 1;
					int section = indexer.getSectionForPosition(currentPosition);//当前的字母
					int nextSection = indexer.getPositionForSection(section + 1); //下一个字母的第一个位置
					// Text and margin are reset only when the first visible row changes, not on
					// every scroll callback.
					if (currentPosition != lastFirstVisibleItem) {
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
						params.topMargin = 0;
						titleLayout.setLayoutParams(params);
						title.setText(String.valueOf(alphabet.charAt(section)));
					}
					// True when the first visible row is the last of its letter, meaning the next
					// letter's group starts right below it.
					if (nextSection == currentPosition + 1) {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = titleLayout.getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
							if (bottom < titleHeight) {
								// A negative margin slides the title up by the overlap; for
								// example, a 60 px title over a row whose bottom is at 40 px gets
								// topMargin -20.
								float pushedDistance = bottom - titleHeight;
								params.topMargin = (int) pushedDistance;
								titleLayout.setLayoutParams(params);
							} else {
								if (params.topMargin != 0) {
									params.topMargin = 0;
									titleLayout.setLayoutParams(params);
								}
							}
						}
					}
					lastFirstVisibleItem = currentPosition;
				}
			}
		});
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header and is ignored; after the header is subtracted, the
				// upper bound keeps the index inside cities.
				if (position > 0 && position <= cities.size()) {
					position = position - cityListView.getHeaderViewsCount();
					choosedCity = cities.get(position).getName();
					// The tracking event depends on SearchFilterCityActivity.type: 0 and 1 each
					// log a different event, and other values log nothing.
					if (SearchFilterCityActivity.type == 0) {
						UTLog.pageButtonClickExt("offer_city_choose", "city=" + choosedCity);
					} else if (SearchFilterCityActivity.type == 1) {
						UTLog.pageButtonClickExt("company_city_choose", "city=" + choosedCity);
					}
					
					updateDataBaseSearchCount();
				}
			}
		});
	}
	
	private void setAlpabetListener() {
		// Maps the touch height on the alphabet strip to one of 26 letters and jumps the list to
		// that letter's first city.
		alphabetButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				titleLayout.setVisibility(View.VISIBLE);
				float queryHeight = (float) alphabetButton.getHeight();
				// 计算y滑动位置所对应的pos
				float y = event.getY();
				float levelCont = 1f / (alphabet.length());
				// This works out to floor(26 * y / height). For example, y = 130 on a 520 px strip
				// gives 0.25 / (1/26) = 6.5, which is section 6, letter G. Touches past either end
				// of the strip are clamped to 0–25 next.
				int section = (int) ((y / queryHeight) / levelCont);
				if (section < 0) {
					section = 0;
				} else if (section > 25) {
					section = 25;
				}
				final String newByte = String.valueOf(alphabet.charAt(section));
				int listPos = indexer.getPositionForSection(section);
				int action = event.getAction();
				
				switch (action) {
				// ACTION_UP shares the default branch, so a cancel or any other action also resets
				// the button and hides the toast.
				case MotionEvent.ACTION_UP:
				default:
					alphabetButton.setBackgroundResource(R.drawable.v5_search_alpha_nor);
					sectionToastLayout.setVisibility(View.GONE);
					break;
				case MotionEvent.ACTION_DOWN:
					alphabetButton.setBackgroundResource(R.drawable.v5_search_alpha_press);
					sectionToastLayout.setVisibility(View.VISIBLE);
					// Alpha 128 out of 255 draws the toast background about half transparent.
					sectionToastLayout.getBackground().setAlpha(128);
					sectionToastText.setText(newByte);
					// The + 1 skips the header row, so the letter's first city lands at the top.
					cityListView.setSelection(listPos + 1);
					break;
				case MotionEvent.ACTION_MOVE:
					sectionToastText.setText(newByte);
					cityListView.setSelection(listPos + 1);
					break;
				}
				// Consuming every event keeps the later MOVE and UP events of the gesture coming
				// to this listener.
				return true;
			}
		});
	}
	
	/**
	 * Returns the upper-cased first character when it is A–Z and # otherwise; for example,
	 * "beijing" gives B. An empty name throws from substring.
	 */
	private String getSortKey(String name) {
		float queryHeight = (float) alphabetButton.getHeight();
		String sortKey = name.substring(0, 1).toUpperCase();
		if (sortKey.matches("[A-Z]")) {
			return sortKey;
		} else {
			return "#";
		}
	}

	/**
	 * cityDao is created here on demand, because it is only built during inflate when the table is
	 * being seeded. The pick is written through it only when non-empty. The activity then always
	 * gets result code 2000 with city_name, which may be null or empty, and finishes.
	 */
	public void updateDataBaseSearchCount() {
		if (cityDao == null) {
			cityDao = new CityOperator(mContext.getContentResolver());
		}
		if (!TextUtils.isEmpty(choosedCity)) {
			cityDao.updateSearchCount(choosedCity);
		}
		Intent result = new Intent();
		result.putExtra("city_name", choosedCity);
		mActivity.setResult(2000, result);
		mActivity.finish();
	}
}
