/*
 * Shows a member's saved search keywords in a list and opens WNOfferActivity with a search URL
 * built from a chosen or typed keyword. Its work runs through WNBaseActivity's hooks:
 * getCurrentLayoutId picks the layout, findAllViewsByIds builds the views,
 * registerRelativeListener wires the listeners and loadActivityRelativeData fills the list. The
 * last two dereference views built by findAllViewsByIds, so they need it to run first.
 * mSearchHistoryRecords holds the records the adapter shows. loadActivityRelativeData rebuilds
 * that list from SearchHistoryManager for mMemberId. The toolbar search, history taps, header and
 * footer all end in either a new offer screen or a reload.
 */
package com.alibaba.wireless.mellerel.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.mellerel.adapter.search.WNSearchHistoryAdapter;
import com.alibaba.wireless.mellerel.model.WNSearchHistoryRecord;
import com.alibaba.wireless.mellerel.uikit.widget.search.WNSearchToolBar;

import app.mellerel.SearchHistoryManager;
import tracking.share.SpmUrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WNSearchActivity extends WNBaseActivity implements AdapterView.OnItemClickListener,
        WNSearchToolBar.IOnSearchClick, View.OnClickListener {

    /**
     * Each method first checks this hook: if InstrumentAPI.support accepts the method's id, the
     * call goes to surgeon$dispatch and the body below does not run.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Passed to SpmUrlUtil.appendSpm for every offer URL and counted by SpmManager in onResume.
     */
    private static final String SPM = "a262fh.11431564.0.0";

    private WNSearchToolBar mSearchToolBar;
    private ListView mListView;
    private View mHeaderView;
    private View mFooterView;
    private TextView mSearchTip;
    /**
     * Shared by the adapter, onItemClick's bounds check and insertSearchHistoryRecord2List.
     * loadActivityRelativeData clears and refills it, so anything not yet saved is lost on reload.
     */
    private List<WNSearchHistoryRecord> mSearchHistoryRecords = new ArrayList<>();
    private WNSearchHistoryAdapter mSearchHistoryAdapter;

    @Override
    public int getCurrentLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return R.layout.activity_wn_search_layout;
    }

    @Override
    public void findAllViewsByIds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        mSearchToolBar = (WNSearchToolBar) findViewById(R.id.activity_wn_search_tool_bar);
        mListView = (ListView) findViewById(R.id.activity_wn_search_list_view);
        // Headers and footers must be added before setAdapter below, because ListView before API
        // 19 rejects addHeaderView once an adapter is set.
        addHeaderAndFooterViewForListView();
        mSearchHistoryAdapter = new WNSearchHistoryAdapter();
        mListView.setAdapter(mSearchHistoryAdapter);
    }

    private void addHeaderAndFooterViewForListView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        //add headerView
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.widget_wn_search_all_category_layout, null);
        mSearchTip = (TextView) mHeaderView.findViewById(R.id.widget_wn_search_all_category_history);
        mListView.addHeaderView(mHeaderView);

        //add footerView
        mFooterView = LayoutInflater.from(this).inflate(R.layout.widget_wn_search_clear_history_layout, null);
        mListView.addFooterView(mFooterView);

    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view});
            return;
        }
        // The header and footer come through here because registerRelativeListener sets this as
        // their click listener. Row clicks go to onItemClick instead.
        if (view == mHeaderView) {
            forwardOfferAllCategory();
        } else if (view == mFooterView) {
            clearSearchHistory();
        }
    }

    private void clearSearchHistory() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }

        // Without a member id there is no store to clear, so the list is left unchanged.
        if (TextUtils.isEmpty(mMemberId)) {
            return;
        }
        SearchHistoryManager.clear(mMemberId);
        // Reloading finds no records, which hides the tip and this footer.
        loadActivityRelativeData();
    }

    private void forwardOfferAllCategory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (mSearchToolBar != null) {
            // Clearing the toolbar keeps a stale keyword from showing when the user returns. The
            // URL carries no keywords parameter, so the offer screen opens unfiltered.
            mSearchToolBar.setText("");
        }
        Intent intent = new Intent(this, WNOfferActivity.class);
        String url = String.format(getString(R.string.wn_offer_url), mMemberId);
        url = SpmUrlUtil.appendSpm(url, SPM);
        intent.putExtra("URL", url);
        IntentPackageAdapter.startActivity(this, intent);
    }

    @Override
    public void registerRelativeListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Needs the views from findAllViewsByIds, otherwise each of these calls throws a
        // NullPointerException.
        mHeaderView.setOnClickListener(this);
        mFooterView.setOnClickListener(this);
        mSearchToolBar.setOnSearchClick(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void loadActivityRelativeData() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }

        // The toolbar gets the id even when it is empty. Only the list reload below is skipped in
        // that case.
        mSearchToolBar.setMemberId(mMemberId);
        if (TextUtils.isEmpty(mMemberId)) {
            return;
        }
        mSearchHistoryRecords.clear();
        List<WNSearchHistoryRecord> historyRecords = SearchHistoryManager.load(mMemberId);
        // A null result is treated like an empty one. The header tip and the clear-history footer
        // are hidden together, so the footer appears only when there is something to clear.
        if (historyRecords != null && !historyRecords.isEmpty()) {
            mSearchTip.setVisibility(View.VISIBLE);
            mFooterView.setVisibility(View.VISIBLE);
            mSearchHistoryRecords.addAll(historyRecords);
        } else {
            mSearchTip.setVisibility(View.GONE);
            mFooterView.setVisibility(View.GONE);
        }
        // The adapter is handed the same list instance each time, so later changes to
        // mSearchHistoryRecords reach it only through another call here.
        mSearchHistoryAdapter.setSearchHistoryRecords(mSearchHistoryRecords);
    }

    @Override
    public void onDestroy() {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        // Listeners are detached before super.onDestroy so the views no longer refer back to this
        // activity.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, parent, view, position, id});
            return;
        }

        if (mSearchHistoryAdapter != null) {
            // The ListView counts header rows in position. With one header, tapping the first
            // record gives position 1, which becomes 0 here.
            position -= mListView.getHeaderViewsCount();
            // Rejects the header (negative after the shift) and the footer (equal to size), so
            // only real records are opened.
            if (0 <= position && position < mSearchHistoryRecords.size()) {
                WNSearchHistoryRecord historyRecord = mSearchHistoryAdapter.getItem(position);
                if (historyRecord != null) {
                    forward2OfferWithKeyword(historyRecord.getKey());
                    if (mSearchToolBar != null) {
                        mSearchToolBar.setText(historyRecord.getKey());
                    }
                }
            }
        }
    }

    private void forward2OfferWithKeyword(String keyword) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, keyword});
            return;
        }

        // Keywords that are empty or only whitespace are ignored, so no screen opens for them.
        if (TextUtils.isEmpty(keyword) || keyword.trim().length() == 0) {
            return;
        }
        Intent intent = new Intent(this, WNOfferActivity.class);
        String url = String.format(getString(R.string.wn_offer_url), mMemberId);
        try {
            // The keyword is trimmed and URL-encoded before it is appended. For example, "red
            // dress" becomes "&keywords=red+dress". If encoding throws, the URL goes on without
            // the keywords parameter.
            url = url + "&keywords=" + URLEncoder.encode(keyword.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = SpmUrlUtil.appendSpm(url, SPM);
        intent.putExtra("URL", url);
        IntentPackageAdapter.startActivity(this, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        if (mSearchToolBar != null) {
            // The keyboard is shown on every re-delivery, even when the data is not reloaded.
            mSearchToolBar.showKeyBoard();
        }
        if (intent == null) {
            return;
        }
        String newUrl = intent.getStringExtra("URL");
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        // The SPM parameter is stripped from both URLs before comparing. A URL that differs only
        // in that parameter therefore does not reload the page.
        if (TextUtils.equals(SpmUrlUtil.removeSpm(mUrl), SpmUrlUtil.removeSpm(newUrl))) {
            return;
        }
        // The extras are re-read before the reload so that loadActivityRelativeData sees the new
        // values.
        getIntentExtraParams(intent);
        loadActivityRelativeData();
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onResume();
        SpmManager.getInstance().addSpmCnt(SPM, "custom");
    }

    @Override
    public void onSearchClick(WNSearchHistoryRecord historyRecord) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, historyRecord});
            return;
        }
        if (historyRecord == null) {
            return;
        }
        if (TextUtils.isEmpty(mMemberId)) {
            return;
        }
        // The order matters: the record is moved to the front and saved, and only then does
        // loadActivityRelativeData rebuild the list from the store. Reloading before the save
        // would drop the new entry.
        insertSearchHistoryRecord2List(historyRecord);
        SearchHistoryManager.save(mMemberId, mSearchHistoryRecords);
        forward2OfferWithKeyword(historyRecord.getKey());
        loadActivityRelativeData();
    }

    private void insertSearchHistoryRecord2List(WNSearchHistoryRecord historyRecord) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, historyRecord});
            return;
        }
        // Keeps keys unique and the list ordered newest first. For example, [a, b, c] with a new
        // search "b" becomes [b, a, c]. A new key such as "d" gives [d, a, b, c].
        if (!mSearchHistoryRecords.isEmpty()) {
            for (Iterator<WNSearchHistoryRecord> iterator = mSearchHistoryRecords.iterator(); iterator.hasNext(); ) {
                WNSearchHistoryRecord record = iterator.next();
                if (historyRecord.getKey().equals(record.getKey())) {
                    iterator.remove();
                    // Stopping after the first match is enough while keys stay unique, and it
                    // avoids continuing past a removal.
                    break;
                }
            }
        }
        mSearchHistoryRecords.add(0, historyRecord);
    }
}
