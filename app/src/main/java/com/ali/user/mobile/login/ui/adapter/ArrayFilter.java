/*
 * Narrows a list of HistoryAccount entries for an Android list view. The adapter's filter call
 * runs performFiltering, which copies the adapter's history into mOriginalValues on first use. It
 * can then keep only the accounts whose loginSite matches currentSite, and after that keeps the
 * entries whose lowercased toString starts with the lowercased prefix. publishResults hands the
 * result to the adapter through resetList, notifies it, and reports the count to an optional
 * FilterCountListener. Each result replaces the adapter's list, so the full list is kept only in
 * mOriginalValues, which updateOriginData refreshes after the adapter's data changes.
 */
package com.ali.user.mobile.login.ui.adapter;

import android.util.Log;
import android.widget.Filter;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.rpc.HistoryAccount;

import java.util.ArrayList;
import java.util.List;

public class ArrayFilter extends Filter {
    /**
     * Guards the copying and swapping of the history lists, because performFiltering runs on the
     * filter's worker thread while updateOriginData can be called from elsewhere.
     */
    private final Object mLock = new Object();
    private LoginHistoryAdapter mHistoryAdapter;
    private boolean filterBySite = false;
    private int currentSite;
    private FilterCountListener mFilterCountListener;

    public FilterCountListener getFilterCountListener() {
        return mFilterCountListener;
    }

    public void setFilterCountListener(FilterCountListener mFilterCountListener) {
        this.mFilterCountListener = mFilterCountListener;
    }

    /**
     * Full, unfiltered snapshot that each filter pass starts from. It stays null until the first
     * pass or updateOriginData, because the adapter creates this filter with null.
     */
    ArrayList<HistoryAccount> mOriginalValues;

    public boolean isFilterBySite() {
        return filterBySite;
    }

    public void setFilterBySite(boolean filterBySite) {
        this.filterBySite = filterBySite;
    }

    public int getCurrentSite() {
        return currentSite;
    }

    public void setCurrentSite(int currentSite) {
        this.currentSite = currentSite;
    }

    public ArrayFilter(ArrayList<HistoryAccount> originalValues, LoginHistoryAdapter adapter) {
        mOriginalValues = originalValues;
        this.mHistoryAdapter = adapter;
        // currentSite starts as the data provider's site, and setCurrentSite changes it for later
        // passes.
        this.currentSite = DataProviderFactory.getDataProvider().getSite();
    }

    /**
     * Re-copies the adapter's current list so that later passes see changes such as deleted
     * accounts. A null list becomes an empty one, so filtering never iterates null.
     */
    public void updateOriginData() {
        synchronized (mLock) {
            if (mHistoryAdapter.getHistoryList() != null) {
                mOriginalValues = new ArrayList<HistoryAccount>(
                        mHistoryAdapter.getHistoryList());
            } else {
                mOriginalValues = new ArrayList<HistoryAccount>();
            }
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();
        // Lazy first snapshot: at the first pass the adapter's list has not yet been replaced by a
        // filter result, so the full history is captured.
        if (mOriginalValues == null) {
            synchronized (mLock) {
                if (mHistoryAdapter.getHistoryList() != null) {
                    mOriginalValues = new ArrayList<HistoryAccount>(
                            mHistoryAdapter.getHistoryList());
                } else {
                    mOriginalValues = new ArrayList<HistoryAccount>();
                }
            }
        }
        ArrayList<HistoryAccount> targetValues = mOriginalValues;
        if (filterBySite) {
            targetValues = filterBySite();
        }

        // A null or empty prefix returns a copy of every target value. For example, three entries
        // left by the site step give count 3.
        if (prefix == null || prefix.length() == 0) {
            ArrayList<HistoryAccount> list;
            synchronized (mLock) {
                list = new ArrayList<HistoryAccount>(
                        targetValues);
            }
            results.values = list;
            results.count = list.size();
        } else {
            // Matching ignores case. For example, prefix "Ab" becomes "ab" and keeps an entry
            // whose toString lowercases to "ab12".
            String prefixString = prefix.toString().toLowerCase();

            ArrayList<HistoryAccount> values;
            synchronized (mLock) {
                values = new ArrayList<HistoryAccount>(
                        targetValues);
            }
            final int count = values.size();
            final ArrayList<HistoryAccount> newValues = new ArrayList<HistoryAccount>();
            for (int i = 0; i < count; i++) {
                final HistoryAccount value = values.get(i);

                final String valueText = value.toString().toLowerCase();

                // Match against the whole value
                if (valueText.startsWith(prefixString)) {
                    newValues.add(value);
                }
            }

            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    /**
     * Keeps the entries whose loginSite equals currentSite. For example, with currentSite 2 and
     * entries at sites 2, 3 and 2, the two entries at site 2 are kept.
     */
    private ArrayList<HistoryAccount> filterBySite() {
        ArrayList<HistoryAccount> list = new ArrayList<HistoryAccount>();
        for (HistoryAccount ha : mOriginalValues) {
            if (ha.loginSite == currentSite) {
                list.add(ha);
            }
        }
        return list;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        mHistoryAdapter.resetList((List<HistoryAccount>) results.values);
        // A non-empty result refreshes the rows, while an empty one invalidates the adapter. The
        // listener still receives the count, including 0.
        if (results.count > 0) {
            Log.e("TAG", "show list");
            mHistoryAdapter.notifyDataSetChanged();
        } else {
            mHistoryAdapter.notifyDataSetInvalidated();
        }
        if (mFilterCountListener != null) {
            mFilterCountListener.notifyCount(results.count);
        }
    }

}
