/*
 * Shows an alphabetical city list for choosing a search filter city. On the first creation it
 * seeds a city table from two comma-separated raw resources and records success in a preference
 * flag. It then queries that table, ordered by sort key, into cities and an AlphabetIndexer. The
 * scroll listener keeps a floating section title in step with the list, and the letter bar jumps
 * to sections. A tap records the choice, bumps its search count and finishes the host activity
 * with the city name.
 */
package com.alibaba.wireless.v5.search.view;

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
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.SearchFilterCityActivity;
import com.alibaba.wireless.search.v5search.adapter.CityItemAdapter;
import com.alibaba.wireless.v5.search.city.CityDao;
import com.alibaba.wireless.v5.search.city.CityModel;
import com.alibaba.wireless.v5.search.city.CityOperator;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchFilterCityOldView extends CommonViewStub {

    /**
     * Filled only by initListDada from database rows in sort-key order. Its indexes line up with
     * list positions once the single header is subtracted, which the click handler relies on.
     */
    private List<CityModel> cities = new ArrayList<CityModel>();
    private ListView cityListView;
    private TextView title;
    private TextView sectionToastText;
    private RelativeLayout titleLayout;
    private RelativeLayout sectionToastLayout;
    private CityDao cityDao;

    private CityItemAdapter adapter;
    private AlphabetIndexer indexer;
    /**
     * Section labels for both the indexer and the letter bar; its 26 characters are why the touch
     * handler divides the button into 26 bands and clamps to 0..25.
     */
    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private Button alphabetButton;
    private View mHeaderView;
    /**
     * Data index, header excluded, seen on the previous scroll callback. -1 means none yet, so the
     * first callback past the header rewrites the title.
     */
    private int lastFirstVisibleItem = -1;
    /**
     * Preference key marking the city table as seeded; once it is true, later creations skip
     * reading the raw resources.
     */
    private static final String PREFS_KEY_SEARCH_FILTER_CITY_DB_COMPLETE = "is_complete_loading";

    private String choosedCity;

    public SearchFilterCityOldView(
            Activity activity) {
        super(activity);
    }

    public SearchFilterCityOldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getChoosedCity() {
        return choosedCity;
    }

    public void setChoosedCity(String choosedCity) {
        this.choosedCity = choosedCity;
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_search_filter_city_old_listview;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        // The header is inflated standalone and added to the list below, which shifts every data
        // row down by one list position.
        mHeaderView = inflate(mContext,
                R.layout.v5_search_filter_city_old_listheaderview, null);
        SearchFilterCityOldHeaderView headerBaseView = new SearchFilterCityOldHeaderView(
                mActivity, mHeaderView, this);

        titleLayout = (RelativeLayout) findViewByID(R.id.city_search_city_list_title_layout);
        sectionToastLayout = (RelativeLayout) findViewByID(R.id.city_search_city_section_toast_layout);
        this.title = (TextView) findViewByID(R.id.city_search_city_list_title);
        this.sectionToastText = (TextView) findViewByID(R.id.city_search_city_section_toast_text);
        this.alphabetButton = (Button) findViewByID(R.id.city_search_city_alphabet_button);

        cityListView = (ListView) findViewByID(R.id.city_search_city_list);
        cityListView.addHeaderView(mHeaderView);
        show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        // Seed path: the flag is set only when the batch insert reports success, so a failed
        // insert is attempted again on the next creation.
        if (!CommonPreferences.getInstance(mContext).getBoolean(
                PREFS_KEY_SEARCH_FILTER_CITY_DB_COMPLETE, false)) {
            if (cityDao == null) {
                cityDao = new CityOperator(mContext.getContentResolver());
            }

            // This local list shadows the field and is only passed to the insert; the field itself
            // is filled later by initListDada.
            List<CityModel> cities = null;

            getCityInfo();

            cities = new ArrayList<CityModel>();

            // Names and sort keys are paired by index, so both resources must hold the same number
            // of entries in the same order; new cities start with a search count of 0.
            for (int i = 0; i < info_name.length; i++) {
                CityModel city = new CityModel();
                city.setName(info_name[i]);
                city.setSortKey(info_sort_key[i]);
                city.setSearchCount(0);
                cities.add(city);
            }

            boolean isShowCity = cityDao.batchInsertCity(cities);

            if (isShowCity) {
                CommonPreferences
                        .getInstance(mContext)
                        .setBoolean(
                                SearchFilterCityOldView.PREFS_KEY_SEARCH_FILTER_CITY_DB_COMPLETE,
                                true);
                dismiss();
                initListDada();
            } else {
                // On a failed insert the loading view is replaced by the no-data view and the list
                // is never loaded.
                show(CommonViewContexts.NO_DATA);
            }
        } else {
            dismiss();
            initListDada();
        }

        headerBaseView.initHeaderView();
    }


    /**
     * Parallel arrays filled by getCityInfo; they start empty, so the seeding loop adds nothing if
     * reading fails.
     */
    private String[] info_name = new String[] {};
    private String[] info_sort_key = new String[] {};

    /**
     * Reads each raw resource whole into a buffer sized by available(), decodes it as UTF-8 and
     * splits on commas, so the text a,b,c gives three entries. Any exception is printed and leaves
     * both arrays as they were.
     */
    private void getCityInfo() {
        try {
            InputStream in1 = getResources().openRawResource(
                    R.raw.search_company_city_name);
            InputStream in2 = getResources().openRawResource(
                    R.raw.search_company_city_name_pinyin);
            int length1 = in1.available();
            int length2 = in2.available();
            byte[] buffer1 = new byte[length1];
            byte[] buffer2 = new byte[length2];
            in1.read(buffer1);
            in2.read(buffer2);

            String info1 = new String(buffer1, "UTF-8");
            String info2 = new String(buffer2, "UTF-8");

            info_name = info1.split(",");
            info_sort_key = info2.split(",");

            in1.close();
            in2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Queries the city table sorted by its sort-key column and copies each row into cities, with
     * the sort key reduced to its first letter. It then builds the indexer over that same cursor.
     * The list is not cleared first, so each call appends another copy of every row. Listeners are
     * attached only when at least one row came back.
     */
    public void initListDada() {
        invalidate();
        adapter = new CityItemAdapter(mContext,
                R.layout.v5_search_filter_city_item, cities);

        Uri uri = Uri.parse(DBProvider.DB_PROVIDER + "/" + "ali_mobile_city");
        // Column order matters: 0 is the name, 1 the sort key read by the indexer, and 2 the
        // search count.
        Cursor cursor = mContext.getContentResolver().query(
                uri,
                new String[] { "city_name", "city_sork_key",
                        "city_search_count" }, null, null, "city_sork_key");
        CityModel city = null;
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(0);
                String sortKey = getSortKey(cursor.getString(1));
                int searchCount = cursor.getInt(2);
                city = new CityModel();
                city.setName(name);
                city.setSortKey(sortKey);
                city.setSearchCount(searchCount);
                cities.add(city);
            } while (cursor.moveToNext());
        }

        // The cursor stays open because the indexer reads from it later; its lifecycle is handed
        // to the activity rather than closed here.
        mActivity.startManagingCursor(cursor);

        // Column 1 is the sort-key column, which the query already orders by, as the indexer's
        // binary search over the cursor requires.
        indexer = new AlphabetIndexer(cursor, 1, alphabet);
        adapter.setIndexer(indexer);

        if (cities.size() > 0) {
            setupContactsListView();
            setAlpabetListener();
        }
    }


    /**
     * Wires the adapter and the sticky-title behaviour. List position 0 is the header, so the data
     * index is firstVisibleItem minus 1.
     */
    private void setupContactsListView() {
        cityListView.setAdapter(adapter);
        cityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The floating title appears once the header has scrolled off and hides while the
                // header is at the top; values above 1 leave its visibility unchanged.
                if (firstVisibleItem == 1) {
                    titleLayout.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem == 0) {
                    titleLayout.setVisibility(View.INVISIBLE);
                }

                if (firstVisibleItem == 0)
                    return;

                int newItemIndex = firstVisibleItem - 1;
                int section = indexer.getSectionForPosition(newItemIndex);
                // Start of the next section. When it equals the row after the top one, the top row
                // is the last of its section and the title gets pushed.
                int nextSecPosition = indexer.getPositionForSection(section + 1);

                // Only when the top row changes are the margin reset and the letter refreshed,
                // which avoids layout work on every scrolled pixel.
                if (newItemIndex != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    title.setText(String.valueOf(alphabet.charAt(section)));
                }

                if (nextSecPosition == newItemIndex + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
                                .getLayoutParams();
                        // Push effect: with a 40-pixel title and a top row whose bottom is at 25,
                        // the margin becomes 25 - 40 = -15, sliding the title up as the next
                        // section arrives. Once the bottom clears the title height, the margin
                        // returns to 0.
                        if (bottom < titleHeight) {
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
                lastFirstVisibleItem = newItemIndex;
            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With one header, positions 1 to cities.size() are data rows, and position 1
                // minus the header count gives index 0. Position 0, the header, is ignored.
                if (position > 0 && position <= cities.size()) {
                    position = position - cityListView.getHeaderViewsCount();

                    choosedCity = cities.get(position).getName();
                    // The static type on the activity picks which tracking event is logged. Any
                    // other value logs nothing, but the selection still finishes.
                    if (SearchFilterCityActivity.type == 0) {
                        UTLog.pageButtonClickExt("offer_city_choose",
                                "city=" + choosedCity);
                    } else if (SearchFilterCityActivity.type == 1) {
                        UTLog.pageButtonClickExt("company_city_choose",
                                "city=" + choosedCity);
                    }
                    updateDataBaseSearchCount();
                }
            }

        });
    }


    /**
     * Maps the touch height on the letter bar to one of 26 sections and scrolls the list there.
     */
    private void setAlpabetListener() {
        alphabetButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                titleLayout.setVisibility(View.VISIBLE);

                float buttonHeight = alphabetButton.getHeight();
                float y = event.getY();

                float temp = (1.0f / 26.0f) * 1.0f;

                // y divided by height, then by 1/26, gives the band number. On a 520-pixel button,
                // y = 130 gives 0.25 * 26 = 6.5, truncated to 6, the letter G. Touches dragged
                // above or below the button clamp to A or Z.
                int sectionPosition = (int) (y / buttonHeight / temp);
                if (sectionPosition < 0) {
                    sectionPosition = 0;
                } else if (sectionPosition > 25) {
                    sectionPosition = 25;
                }

                String sectionLetter = String.valueOf(alphabet
                        .charAt(sectionPosition));
                // The indexer returns a data index; the +1 on selection skips the header row.
                int position = indexer.getPositionForSection(sectionPosition);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        alphabetButton
                                .setBackgroundResource(R.drawable.v5_search_alpha_press);
                        sectionToastLayout.setVisibility(View.VISIBLE);
                        sectionToastLayout.getBackground().setAlpha(128);
                        sectionToastText.setText(sectionLetter);
                        cityListView.setSelection(position + 1);
                        break;
                    case MotionEvent.ACTION_UP:
                        alphabetButton
                                .setBackgroundResource(R.drawable.v5_search_alpha_nor);
                        sectionToastLayout.setVisibility(View.GONE);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        sectionToastText.setText(sectionLetter);
                        cityListView.setSelection(position + 1);
                        break;
                    // Cancel and any other action restore the normal bar and hide the toast, the
                    // same as ACTION_UP. Returning true consumes the gesture so the bar keeps
                    // receiving move and up events.
                    default:
                        alphabetButton
                                .setBackgroundResource(R.drawable.v5_search_alpha_nor);
                        sectionToastLayout.setVisibility(View.GONE);
                }

                return true;
            }
        });
    }

    /**
     * Reduces a stored sort key to its uppercase first letter, or # when that letter is not A to
     * Z; a key starting with b gives B. The key must be non-empty for substring to succeed.
     */
    private String getSortKey(String sortKeyString) {
        float buttonHeight = alphabetButton.getHeight();
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (!key.matches("[A-Z]")) {
            key = "#";
        }
        return key;
    }

    /**
     * Bumps the stored search count only for a non-empty choice. It then always returns result
     * code 2000 with the city name extra, which may be null or empty, and finishes the activity.
     */
    public void updateDataBaseSearchCount() {
        if (cityDao == null) {
            cityDao = new CityOperator(mContext.getContentResolver());
        }

        if (!TextUtils.isEmpty(choosedCity))
            cityDao.updateSearchCount(choosedCity);

        Intent i = new Intent();
        i.putExtra("city_name", choosedCity);
        mActivity.setResult(2000, i);
        mActivity.finish();
    }

}
