/*
 * Reuses the favorite offer list inside the search screen. It copies each total count into the
 * hosting FavoriteSearchActivity's title and lets that activity start keyword searches on the
 * inherited model.
 */
package com.alibaba.wireless.favorite.search.fragment;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.favorite.offer.fragment.FavoriteOfferFragment;
import com.alibaba.wireless.favorite.search.activity.FavoriteSearchActivity;

import java.util.AbstractMap;

public class FavoriteSearchOfferFragment extends FavoriteOfferFragment {

    private static transient ISurgeon $surgeonFlag;

    @Override
    public void updateTitle(int totalCount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, totalCount});
            return;
        }
        // The parent title update runs first. The search activity's title then gets the same
        // total.
        super.updateTitle(totalCount);

        FragmentActivity fragmentActivity = getActivity();
        // The instanceof test is false for null and for other hosts, so the title is only
        // rewritten inside FavoriteSearchActivity.
        if (null != fragmentActivity && fragmentActivity instanceof FavoriteSearchActivity) {
            FavoriteSearchActivity FavoriteSearchActivity = (FavoriteSearchActivity) fragmentActivity;
            FavoriteSearchActivity.setTitleCount(String.valueOf(totalCount));
        }
    }


    public void searchByKeyword(String keyword) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, keyword});
            return;
        }
        // Sets the keyword and resets pageIndex to 1 in the model's API parameters. A new keyword
        // therefore starts from the first page, and loadData(true) fetches with these values.
        AbstractMap params = model.getApi();
        params.put("keyword", keyword);
        params.put("pageIndex", 1);
        loadData(true);
    }
}
