/*
 * Keeps a searchable list and the part of it currently shown on a search screen. A subclass
 * supplies the data model, and the presenter loads the full list and the default list for one
 * login id. An empty key goes straight back to the default list; any other key goes through an
 * Android Filter, which matches the lowercased key as a substring of each item's display string or
 * name. The filter's published result replaces the current list and is pushed to the view together
 * with the key. A picked item is passed on to the screen's callback along with the login id.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Filter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.share.ICommandCallBack;
import com.alibaba.wireless.wangwang.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public abstract class SearchPresenter {
    // Hotpatch hook: when set, it may take over any method call of this class
    private static transient ISurgeon $surgeonFlag;
    /**
     * Matches any single CJK unified ideograph; the filter uses it to check whether the key holds
     * Chinese characters.
     */
    private Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");
    private String currentLoginId;

    private List<IBaseData> mAllData;
    /**
     * Never null after loadData, because an absent default list becomes an empty one; it is the
     * list shown for an empty key.
     */
    private List<IBaseData> mDefautResult;
    private ISearchModel mISearchModel;
    protected ISearchView mISearchView;
    /**
     * What the view currently shows: either the default list itself or the filter's last published
     * list.
     */
    private List<IBaseData> mSearchResult;
    private SimpleFilter mSimpleFilter;

    public SearchPresenter(ISearchView iSearchView, String currentLoginId) {
        this.mISearchView = iSearchView;
        this.currentLoginId = currentLoginId;
        // createModel runs before the subclass constructor body, so a subclass's model must not
        // rely on fields that the subclass sets there.
        this.mISearchModel = createModel();
        this.mSimpleFilter = new SimpleFilter();
        // loadData must run before the next line, since it sets the non-null default list that
        // becomes the first shown result; an empty default list leaves the view untouched at
        // start.
        loadData();
        this.mSearchResult = this.mDefautResult;
        if (!CollectionUtil.isEmpty(this.mSearchResult)) {
            refreshUI("");
        }
    }

    protected Context getContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Context) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.mISearchView.getContext();
    }

    public void loadData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The full list is kept as returned and may be null, in which case the filter falls back
        // to a copy of the default list.
        this.mAllData = this.mISearchModel.getData(this.currentLoginId);
        this.mDefautResult = this.mISearchModel.getDefaultData(this.currentLoginId);
        if (this.mDefautResult == null) {
            this.mDefautResult = new ArrayList();
        }
    }

    public void searchKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, key});
            return;
        }
        // A null or empty key skips the filter and shows the default list synchronously.
        if (TextUtils.isEmpty(key)) {
            this.mSearchResult = this.mDefautResult;
            refreshUI("");
            return;
        }
        // Filter.filter runs performFiltering on a worker thread and publishResults later on the
        // UI thread, so for a non-empty key the view updates asynchronously.
        this.mSimpleFilter.filter(key);
    }

    public void refreshUI(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, key});
            return;
        }
        this.mISearchView.setData(this.mSearchResult, key);
    }

    public abstract ISearchModel createModel();

    /**
     * A picked result goes to the callback the search screen was opened with (its "call_back"
     * extra), with the screen's original data and this presenter's login id; none, nothing happens.
     */
    public void clickView(View view, IBaseData data, ExecuteOriginalData originalData) {
        // The view must be a SearchActivity; any other ISearchView implementation makes this cast
        // throw.
        ICommandCallBack callBack = ((SearchActivity) this.mISearchView).getCallBack();
        if (callBack != null) {
            callBack.execute(0, view, data, originalData, this.currentLoginId);
        }
    }

    public class SimpleFilter extends Filter {
        private static transient ISurgeon $surgeonFlag;

        private SimpleFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (FilterResults) surgeon.surgeon$dispatch("1", new Object[]{this, charSequence});
            }
            FilterResults filterResults = new FilterResults();
            if (TextUtils.isEmpty(charSequence)) {
                filterResults.values = null;
                return filterResults;
            }
            // Matching is case-insensitive, because both the key and each candidate string are
            // lowercased before the contains test.
            String lowerCase = charSequence.toString().toLowerCase();
            boolean find = SearchPresenter.this.chinesePattern.matcher(lowerCase).find();
            // With no full list loaded, the result is a fresh copy of the default list, so later
            // changes to that list do not alter the published one.
            if (charSequence.length() == 0 || SearchPresenter.this.mAllData == null) {
                ArrayList arrayList = new ArrayList(SearchPresenter.this.mDefautResult);
                filterResults.values = arrayList;
                filterResults.count = arrayList.size();
                return filterResults;
            }
            String lowerCase2 = charSequence.toString().toLowerCase();
            List list = SearchPresenter.this.mAllData;
            int size = list.size();
            ArrayList arrayList2 = new ArrayList(size);
            // Example: key "Ab" becomes "ab"; an item whose display string is "Abc（x）" matches on
            // it, and an item whose display string lacks "ab" still matches if its name contains
            // "ab". Null items are skipped, and each item is added at most once.
            for (int i = 0; i < size; i++) {
                IBaseData iBaseData = (IBaseData) list.get(i);
                if (iBaseData != null) {
                    String searchString = SearchStrUtil.getSearchString(iBaseData);
                    if (!find) {
                        if (searchString.toLowerCase().contains(lowerCase)) {
                            arrayList2.add(iBaseData);
                        } else {
                            String name = iBaseData.getName();
                            if (name != null && name.toLowerCase().contains(lowerCase)) {
                                arrayList2.add(iBaseData);
                            }
                        }
                    } else if (searchString.toLowerCase().contains(lowerCase2)) {
                        arrayList2.add(iBaseData);
                    } else if (iBaseData.getName() != null && iBaseData.getName().toLowerCase().contains(lowerCase2)) {
                        arrayList2.add(iBaseData);
                    }
                }
            }
            filterResults.values = arrayList2;
            filterResults.count = arrayList2.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, charSequence, filterResults});
                return;
            }
            // An empty key shows the default list whatever performFiltering returned.
            if (charSequence == null || charSequence.length() == 0) {
                SearchPresenter.this.mSearchResult = SearchPresenter.this.mDefautResult;
            } else {
                SearchPresenter.this.mSearchResult = (List) filterResults.values;
            }
            SearchPresenter.this.refreshUI(charSequence.toString());
        }
    }
}
