/*
 * Location filter section offering two city choices: the device's located city, and a picked city
 * or the first city from ProvinceCityDao's top-three search-city query. Once the stub inflates,
 * onCreateInflateView finds the views, wires the clicks, fills the picked-city slot from that
 * query and starts a one-shot location request. The request's result is posted back to replace the
 * placeholder text. Tapping the area row opens a full-screen city picker whose callback selects
 * the chosen city. getSelectCity reports the selected text, preferring the picked city, and each
 * tap on a choice is logged through btnClick.
 */
package com.alibaba.wireless.v5.v6search.filter.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.search.city.CityItem;
import com.alibaba.wireless.v5.search.store.ProvinceCityDao;
import com.alibaba.wireless.v5.v6search.V6SearchResultActivity;
import com.alibaba.wireless.v5.v6search.util.SearchIntentUtil;
import com.alibaba.wireless.v5.v6search.view.FullScreenPopupView;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class V6SearchFilterChildCityView extends CommonViewStub implements View.OnClickListener {
    /**
     * Shown while locating; onClick compares the located-city text against it to ignore taps until
     * a city arrives.
     */
    private static final String LOCATING_TEXT = "正在定位";

    private TextView locationAreaTV;
    private TextView locationTV;
    private TextView selectAreaTV;
    private LinearLayout selectAreaContainer;
    private View areaMore;

    public V6SearchFilterChildCityView(Activity context) {
        super(context);
    }

    public V6SearchFilterChildCityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These lookups need the inflated layout, so they run from onCreateInflateView.
     */
    private void initView() {
        areaMore = findViewByID(R.id.search_filter_area_container);
        locationAreaTV = (TextView) findViewByID(R.id.search_filter_location_area);
        locationTV = (TextView) findViewByID(R.id.search_filter_location);
        selectAreaTV = (TextView) findViewByID(R.id.search_filter_area);
        selectAreaContainer = (LinearLayout) findViewByID(R.id.search_filter_select_area_container);
    }

    /**
     * selectAreaTV gets its listener only once a city is filled in, by setSelectCity or
     * setFavoriteCity.
     */
    private void initListener() {
        locationAreaTV.setOnClickListener(this);
        locationTV.setOnClickListener(this);
        areaMore.setOnClickListener(this);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_search_filter_child_city_layout;
    }

    @Override
    protected void onCreateInflateView() {
        // Order matters: views must be found before the listeners, the data and the location
        // request touch them.
        super.onCreateInflateView();
        initView();
        initListener();
        initData();
        locate();
    }

    @Override
    public void onClick(View v) {
        if(R.id.search_filter_area == v.getId()) {
            // Toggling the picked city clears the located city, so a tap never leaves both
            // selected.
            selectAreaTV.setSelected(!selectAreaTV.isSelected());
            locationAreaTV.setSelected(false);
            btnClick(selectAreaTV);
        } else if(R.id.search_filter_location == v.getId()) {
            // Re-runs location, which resets the text to the placeholder and clears its selection.
            locate();
        } else if(R.id.search_filter_area_container == v.getId()) {
			FullScreenPopupView popupView = new FullScreenPopupView(getContext());
			// getContext() must be a V6SearchResultActivity, or this cast fails.
			final V6SearchFilterCityView filterCityView = new V6SearchFilterCityView((V6SearchResultActivity) getContext());
			popupView.setPopContentView(filterCityView, 2);
			filterCityView.setVisibility(View.VISIBLE);
			filterCityView.setPopCallback(new FullScreenPopupView.PopDataCallback() {
				@Override
				public void onData(Object... object) {
					// Only a CityItem in the first argument selects a city; any other callback
					// still dismisses the popup.
					if (object != null && object.length > 0 && object[0] instanceof CityItem) {
						CityItem cityItem = (CityItem) object[0];
						setSelectCity(cityItem);
					}
					popupView.dismiss();
				}
			});
			popupView.show(this);
        } else if(R.id.search_filter_location_area == v.getId()) {
            if (LOCATING_TEXT.equals(String.valueOf(locationAreaTV.getText()))) {
                return;
            }
            // Same toggle as for the picked city, with the two roles swapped.
            locationAreaTV.setSelected(!locationAreaTV.isSelected());
            selectAreaTV.setSelected(false);
            btnClick(locationAreaTV);
        }
    }

    /**
     * With no search-city history, selectAreaContainer is not made visible here.
     */
    private void initData(){
        if(!TextUtils.isEmpty(getFavoriteCity())){
            CityItem cityItem = new CityItem();
            cityItem.setName(getFavoriteCity());
            setFavoriteCity(cityItem);
        }

    }
    /**
     * Shows a placeholder text until a location arrives. On failure the placeholder stays, and it
     * cannot be selected.
     */
    private void locate() {
        locationAreaTV.setText(LOCATING_TEXT);
        locationAreaTV.setSelected(false);
        LocateManager locator = LocateManager.getInstance(mContext);
        locator.startLocateByAMapOnce(new LocateListener()
        {
            @Override
            public void onLocateSuccess(final LocateInfo city)
            {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        String locateCity = "市";
                        String locateText = city.getCity();
                        // A null city keeps the placeholder text.
                        if (locateText == null) {
                            return;
                        }
                        String city_ = locateText;
                        // strip the trailing city suffix
                        if (locateText.endsWith(locateCity)) {
                            // One trailing suffix character is dropped, e.g. a three-character
                            // name ending in it becomes two characters.
                            city_ = locateText.substring(0, locateText.length() - 1);
                        }
                        locationAreaTV.setText(city_);
                        // Preselected only when the trimmed name equals the intent's "city" value.
                        locationAreaTV.setSelected(city_.equals(SearchIntentUtil.getValueByIntent(getContext(), "city")));
                    }
                });
            }

            @Override
            public void onLocateFail(String citycode)
            {
            }
        });
    }



    /**
     * Marks the picked city selected, shows its row and clears the located city.
     */
    private void setSelectCity(CityItem cityItem){
        if(cityItem != null){
            selectAreaTV.setText(cityItem.getName());
            selectAreaTV.setOnClickListener(this);
            selectAreaTV.setSelected(true);
            selectAreaContainer.setVisibility(VISIBLE);
            locationAreaTV.setSelected(false);
        }
    }

    /**
     * Unlike setSelectCity, selection follows the intent's "city" value, and the located city is
     * left untouched.
     */
    private void setFavoriteCity(CityItem cityItem){
        if(cityItem != null){
            selectAreaTV.setText(cityItem.getName());
            selectAreaTV.setOnClickListener(this);
            selectAreaTV.setSelected(cityItem.getName().equals(SearchIntentUtil.getValueByIntent(getContext(),"city")));
            selectAreaContainer.setVisibility(VISIBLE);
        }
    }


    /**
     * The picked city wins; the located city is used only when no picked city is selected with
     * text. When neither is selected the result is an empty string.
     */
    public String getSelectCity(){
        String result = "";
        if(selectAreaTV.isSelected() && !TextUtils.isEmpty(selectAreaTV.getText())){
            result = selectAreaTV.getText().toString();
        }
        if(TextUtils.isEmpty(result) && locationAreaTV.isSelected()){
            result = locationAreaTV.getText().toString();
        }
        return result;
    }

    /**
     * Returns the first entry's name, or an empty string when the query returns no cities.
     */
    private String getFavoriteCity(){
        String result = "";
        List<CityItem> list = new ArrayList<CityItem>();
        list = ProvinceCityDao.instance().queryTopThreeSearchCitys();
        if(!CollectionUtil.isEmpty(list)){
            result = list.get(0).getName().toString();
        }
        return result;
    }

    /**
     * Clears both selections without changing any text or visibility, so getSelectCity then
     * returns an empty string.
     */
    public void reset(){
        selectAreaTV.setSelected(false);
        locationAreaTV.setSelected(false);
    }
    
	/**
	 * Logs the state after the toggle; "name" is left out when the text is empty.
	 */
	private void btnClick(TextView textView) {
		HashMap<String, String> args = new HashMap<String, String>();

		if (textView.isSelected()) {
			args.put("selected", "YES");
		} else {
			args.put("selected", "NO");
		}	
		
		if (!TextUtils.isEmpty(textView.getText())) {
			args.put("name", textView.getText().toString());
		}
		
		UTLog.pageButtonClickExt("search_shaixuan_location_click", args);
	}


}
