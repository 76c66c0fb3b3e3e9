/*
 * Searches offers for the current member id and keeps a search history, stored per member id, in a
 * ListView. The list's header holds an all-categories entry and the history tip, and its footer
 * clears the history. A toolbar search moves the record to the front, stores the list through
 * WNSearchHelper, opens WNOfferActivity with the keyword in its URL and reloads the history.
 * Tapping a history row opens the same page and fills the toolbar. loadActivityRelativeData is
 * where stored history is read back into mSearchHistoryRecords, the list the adapter shows.
 */
package com.alibaba.wireless.winport.activity;

import com.alibaba.wireless.mellerel.activity.WNBaseActivity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.winport.adapter.search.WNSearchHistoryAdapter;
import com.alibaba.wireless.mellerel.helper.WNSearchHelper;
import com.alibaba.wireless.mellerel.model.WNPageSpm;
import com.alibaba.wireless.mellerel.model.WNSearchHistoryRecord;
import com.alibaba.wireless.winport.uikit.widget.search.WNSearchToolBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WNSearchActivity extends WNBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, WNSearchToolBar.IOnSearchClick {

    /**
     * Page spm value reported to SpmManager on every resume.
     */
    private static final String SPM = "a262fh.11431564.0.0";

    private WNSearchToolBar mSearchToolBar;
    private ListView mListView;
    private WNSearchHistoryAdapter mSearchHistoryAdapter;
    private View mHeaderView;
    private View mFooterView;
    private TextView mSearchTip;
    /**
     * This same list instance is handed to the adapter; searches made here are inserted at index
     * 0.
     */
    private List<WNSearchHistoryRecord> mSearchHistoryRecords = new ArrayList<>();

    /**
     * Detaches every listener set in registerRelativeListener before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (mSearchHistoryRecords != null) {
            mSearchHistoryRecords.clear();
        }
        if (mSearchToolBar != null) {
            mSearchToolBar.setOnSearchClick(null);
        }
        if (mListView != null) {
            mListView.setOnItemClickListener(null);
        }
        if (mHeaderView != null) {
            mHeaderView.setOnClickListener(null);
        }
        if (mFooterView != null) {
            mFooterView.setOnClickListener(null);
        }
        super.onDestroy();
    }

    /**
     * The header and the footer both use this listener and are told apart by identity.
     */
    @Override
    public void onClick(View v) {
        if (v == mHeaderView) {
            // 展示全部的品类
            forwardOfferAllCategory();
        } else if (v == mFooterView) {
            clearSearchHistory();
        }
    }

    @Override
    public void findAllViewsByIds() {
        mSearchToolBar = (WNSearchToolBar) findViewById(R.id.activity_wn_search_tool_bar);
        mListView = (ListView) findViewById(R.id.activity_wn_search_list_view);
        addHeaderAndFooterViewForListView();

        mSearchHistoryAdapter = new WNSearchHistoryAdapter();
        // 设置适配器
        mListView.setAdapter(mSearchHistoryAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmManager.getInstance().addSpmCnt(SPM, "custom");
    }

    /**
     * The keyboard shows on every new intent. History reloads only when the URL differs after
     * WNPageSpm.getUrlWithoutSpm is applied to both.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mSearchToolBar != null) {
            mSearchToolBar.showKeyBoard();
        }
        if (intent != null) {
            String targetUrl = intent.getStringExtra("URL");
            if (!TextUtils.isEmpty(targetUrl)
                    && !TextUtils.equals(WNPageSpm.getUrlWithoutSpm(mUrl), WNPageSpm.getUrlWithoutSpm(targetUrl))) {
                getIntentExtraParams(intent);
                loadActivityRelativeData();
            }
        }
    }

    @Override
    public int getCurrentLayoutId() {
        return R.layout.activity_wn_search_layout;
    }

    /**
     * With an empty member id nothing loads and the list keeps its records. Otherwise the list is
     * cleared and refilled from storage, and the tip and the clear footer show only when records
     * exist.
     */
    @Override
    public void loadActivityRelativeData() {
        mSearchToolBar.setMemberId(mMemberId);
        if (!TextUtils.isEmpty(mMemberId)) {
            mSearchHistoryRecords.clear();
            List<WNSearchHistoryRecord> searchHistoryRecords =
                    WNSearchHelper.querySearchHistoryWithMemberId(mMemberId);
            if (searchHistoryRecords != null && !searchHistoryRecords.isEmpty()) {
                mSearchTip.setVisibility(View.VISIBLE);
                mFooterView.setVisibility(View.VISIBLE);
                mSearchHistoryRecords.addAll(searchHistoryRecords);
            } else {
                mSearchTip.setVisibility(View.GONE);
                mFooterView.setVisibility(View.GONE);
            }
            mSearchHistoryAdapter.setSearchHistoryRecords(mSearchHistoryRecords);
        }
    }

    @Override
    public void registerRelativeListener() {
        mHeaderView.setOnClickListener(this);
        mFooterView.setOnClickListener(this);
        mSearchToolBar.setOnSearchClick(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * Needs both a record and a member id. The record is moved to the front before storing so the
     * store keeps it as newest, and the reload afterwards reads back what was just stored.
     */
    @Override
    public void onSearchClick(WNSearchHistoryRecord searchHistoryRecord) {
        // 对点击事件的处理
        if (searchHistoryRecord != null && !TextUtils.isEmpty(mMemberId)) {
            // 添加点击的item到list的首部
            insertSearchHistoryRecord2List(searchHistoryRecord);
            // 将记录保存到本地
            WNSearchHelper.storeWithSearchRecords(mMemberId, mSearchHistoryRecords);
            // 跳转到 offer 列表页面，显示搜索的品类
            forward2OfferWithKeyword(searchHistoryRecord.getKey());
            // 重新加载数据
            loadActivityRelativeData();
        }
    }

    /**
     * position counts the header, so subtracting getHeaderViewsCount gives the record index. The
     * header (negative) and the footer (equal to size) fall outside the check. Unlike a toolbar
     * search, a tapped row is not moved to the front.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mSearchHistoryAdapter != null) {
            int index = position - mListView.getHeaderViewsCount();
            if (index >= 0 && index < mSearchHistoryRecords.size()) {
                WNSearchHistoryRecord searchHistoryRecord = mSearchHistoryAdapter.getItem(index);
                if (searchHistoryRecord != null) {
                    forward2OfferWithKeyword(searchHistoryRecord.getKey());
                    // 之前的也要在搜索框存在
                    if (mSearchToolBar != null) {
                        mSearchToolBar.setText(searchHistoryRecord.getKey());
                    }
                }
            }
        }
    }

    /**
     * The tip TextView is inside the header, so loadActivityRelativeData can hide it together with
     * the footer when there is no history.
     */
    private void addHeaderAndFooterViewForListView() {
        // headerView 的创建
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.widget_wn_search_all_category_layout, null);
        mSearchTip = (TextView) mHeaderView.findViewById(R.id.widget_wn_search_all_category_history);
        mListView.addHeaderView(mHeaderView);
        // footer view的创建
        mFooterView = LayoutInflater.from(this).inflate(R.layout.widget_wn_search_clear_history_layout, null);
        mListView.addFooterView(mFooterView);
    }

    // 跳转到全部品类的 offer 列表页面
    private void forwardOfferAllCategory() {
        if (mSearchToolBar != null) {
            mSearchToolBar.setText("");
        }
        Intent intent = new Intent(this, WNOfferActivity.class);
        String targetUrl = String.format(getString(R.string.wn_offer_url),
                mMemberId);
        targetUrl = WNPageSpm.getUrlWithSpmValue(targetUrl, "a262gh.10415655.0.0");
        intent.putExtra("URL", targetUrl);
        startActivity(intent);
    }

    /**
     * Runs only for a non-empty member id; the reload then shows whatever storage returns after
     * clearing.
     */
    private void clearSearchHistory() {
        if (!TextUtils.isEmpty(mMemberId)) {
            WNSearchHelper.clearStoreWithKey(mMemberId);
            loadActivityRelativeData();
        }
    }

    // 跳转到 offer 列表页面
    private void forward2OfferWithKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword) && keyword.trim().length() != 0) {
            Intent intent = new Intent(this, WNOfferActivity.class);
            String targetUrl = String.format(getString(R.string.wn_offer_url),
                    mMemberId);
            try {
                targetUrl = targetUrl + "&keywords=" + URLEncoder.encode(keyword.trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            targetUrl = WNPageSpm.getUrlWithSpmValue(targetUrl, "a262gh.10415655.0.0");
            intent.putExtra("URL", targetUrl);
            startActivity(intent);
        }
    }

    /**
     * Removes the first record with the same key, then inserts the new one at index 0. A search
     * for b turns [a, b, c] into [b, a, c], and a new d gives [d, a, b, c], so a repeated key is
     * moved instead of duplicated.
     */
    private void insertSearchHistoryRecord2List(WNSearchHistoryRecord searchHistoryRecord) {
        if (!mSearchHistoryRecords.isEmpty()) {
            Iterator<WNSearchHistoryRecord> iterator = mSearchHistoryRecords.iterator();
            while (iterator.hasNext()) {
                WNSearchHistoryRecord historyRecord = iterator.next();
                if (searchHistoryRecord.getKey().equals(historyRecord.getKey())) {
                    iterator.remove();
                    break;
                }
            }
        }
        mSearchHistoryRecords.add(0, searchHistoryRecord);
    }
}
