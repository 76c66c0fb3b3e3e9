/*
 * Reuses the favorite-supplier list for search: it reruns the query from page 1 with a new keyword
 * and copies the item count into the search screen's title.
 */
package com.alibaba.wireless.favorite.supplier.fragment;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;

import java.util.AbstractMap;

public class FavoriteSearchCompanyFragment extends FavoriteCompanyFragment {

    /**
     * Replaces any keyword or filter set in getDomainModel. The model must already exist.
     */
    public void searchByKeyword(String keyword) {
        AbstractMap api = model.getApi();
        api.put("keyword", keyword);
        api.put("pageIndex", 1);
        loadData(true);
    }

    @Override
    public void updateTitle(int count) {
        super.updateTitle(count);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof FavoriteSearchActivity) {
            ((FavoriteSearchActivity) activity).setTitleCount(String.valueOf(count));
        }
    }
}
