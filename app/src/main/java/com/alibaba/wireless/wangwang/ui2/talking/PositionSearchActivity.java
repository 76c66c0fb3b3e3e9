/*
 * Lets the user search places by keyword near a point passed in the launching intent and returns
 * the chosen place to the caller. onCreate reads the coordinates, wires the views and empty view,
 * and opens the keyboard. The submit button and any editor action both go through searchButton,
 * which starts an asynchronous POI search. The search callback maps the results into PositionModel
 * rows for the list, and tapping a row finishes the activity with that place's coordinates and
 * name. The query field is shared between starting a search and its callback, so only results for
 * the latest query are shown.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.PositionRecyclerView;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置搜索.
 */
public class PositionSearchActivity extends WWBaseActivity
        implements PoiSearch.OnPoiSearchListener, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Replaced on every search; it holds the listener registration for the current request.
     */
    private PoiSearch poiSearch;
    /**
     * Latest query sent; onPoiSearched drops any result whose query does not equal it, so a late
     * reply to an earlier search cannot overwrite newer results.
     */
    private PoiSearch.Query query;

    private FrameLayout searchBtn;
    private EditText editText;
    private PositionRecyclerView recyclerView;
    private WWEmptyView mWWEmptyView;
    /**
     * Both coordinates stay 0 when the intent or its extras are absent, which centres the search
     * bound at latitude 0, longitude 0.
     */
    private double currentLatitude;
    private double currentLongitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_position_search);
        initIntent();
        initViews();
        createEmptyView();
        searchBtn.setOnClickListener(this);
        // Posted rather than called directly, so the keyboard is requested after onCreate returns
        // and 100 ms have passed.
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(editText);
            }
        }, 100);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            currentLatitude = intent.getDoubleExtra("latitude", 0);
            currentLongitude = intent.getDoubleExtra("longitude", 0);
        }
    }

    private void initViews() {
        findViewById(R.id.ww_search_back).setOnClickListener(this);
        searchBtn = (FrameLayout) findViewById(R.id.ww_search_submit);
        editText = (EditText) findViewById(R.id.ww_search_input);
        editText.setOnEditorActionListener(this);

        recyclerView = (PositionRecyclerView) findViewById(R.id.search_listview);
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        // The result code is the literal 1, not RESULT_OK (-1), so callers must check for 1 to
        // read latitude, longitude and addressName.
        recyclerView.setOnItemClickListener(new PIOCallback() {
            @Override
            public void onClick(PositionModel positionModel) {
                Intent intent = new Intent();
                intent.putExtra("latitude", positionModel.getmLatitude());
                intent.putExtra("longitude", positionModel.getmLongitude());
                intent.putExtra("addressName", positionModel.getName());
                setResult(1, intent);
                finish();
            }
        });
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    protected void createEmptyView() {
        if (mWWEmptyView == null) {
            mWWEmptyView = (WWEmptyView) recyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
        }
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_search));
        mWWEmptyView.setText("无结果");
    }

    private void searchButton() {
        // The keyword arrives trimmed; an empty or whitespace-only input shows a toast and starts
        // no search.
        String keyWord = checkEditText(editText);
        if ("".equals(keyWord)) {
            ToastUtil.showToast("请输入搜索关键字");
            return;
        } else {
            doSearchQuery(keyWord);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons hide the keyboard first: back then closes the screen, and submit runs the
        // same search path as the editor action.
        int id = view.getId();
        if (id == R.id.ww_search_back) {
            KeyboardUtil.dismissKeyboard(editText);
            finish();
        } else if (id == R.id.ww_search_submit) {
            KeyboardUtil.dismissKeyboard(editText);
            searchButton();
        }

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyWord) {
        // The search centre comes from the coordinates read in initIntent.
        LatLonPoint latLonPoint = new LatLonPoint(currentLatitude, currentLongitude);
        query = new PoiSearch.Query(keyWord, "", "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        try {
            // A new PoiSearch is built for each query, so the listener is attached to this request
            // only.
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Limits results to a 20000 m radius around the centre; the boolean asks the search
            // SDK to sort results by distance.
            poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 20000, true));
            // Returns at once; results arrive later in onPoiSearched on the listener set above.
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            Log.e("PositionSearchActivity", "poi search initial error, " + e.getMessage());
        }
    }

    /**
     * Returns the trimmed text, or "" when the view or its text is null or holds only whitespace;
     * for example, "  park " gives "park" and "   " gives "".
     */
    public static String checkEditText(EditText editText) {
        if (editText != null && editText.getText() != null && !editText.getText().toString().trim().equals("")) {
            return editText.getText().toString().trim();
        } else {
            return "";
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // 1000 is the search SDK's success code; any other code leaves the current list untouched.
        if (1000 == rcode) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = result.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                    List<PositionModel> list = new ArrayList<PositionModel>();
                    // Each item becomes one row: the title is the name, and the detail joins
                    // province, city, district and snippet with no separator.
                    for (PoiItem poiItem : poiItems) {
                        PositionModel positionModel = new PositionModel();
                        positionModel.setName(poiItem.getTitle());
                        positionModel.setDetail(
                                poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem
                                        .getSnippet());
                        positionModel.setmLatitude(poiItem.getLatLonPoint().getLatitude());
                        positionModel.setmLongitude(poiItem.getLatLonPoint().getLongitude());
                        list.add(positionModel);
                    }
                    // Replaces the whole list, so a page with no items clears the previous rows.
                    recyclerView.setList(list);
                    if (poiItems != null && poiItems.size() > 0) {
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                    }
                }
            }
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action runs a search, whatever its action id, and returning true marks the
        // event as handled.
        searchButton();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses focus, including when a result is picked
        // and the activity finishes.
        if (editText != null) {
            KeyboardUtil.dismissKeyboard(editText);
        }
    }
}
