/*
 * Shows the same-style offer list by reusing the whole similar-offer screen from its parent class.
 * Only the title changes, and the view model is built with false as its second argument instead of
 * true. Tapping an item's find-similar button opens the parent similar-offer screen, so navigation
 * from here leads into similar lists. Each method first hands the call to the ISurgeon in
 * $surgeonFlag when that object supports the method's key.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import ut.ViewClickEvent;
import offer.similar.OfferItemViewModel;
import offer.similar.SimilarOfferViewModel;

/**
 * 同款货品列表页
 */
public class FavoriteSameOfferActivityV2 extends FavoriteSimilarOfferActivityV2 {
    /**
     * Static hook read at the top of each method here; when InstrumentAPI.support accepts it for a
     * key, the call is passed to it and the normal body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, rootView, savedInstanceState});
            return;
        }
        super.bindView(rootView, savedInstanceState);
        // Runs after super.bindView, which sets the similar-offer title, so this title replaces
        // it; swapping the two lines would leave the parent's title showing.
        mFavTitleView.setTitle("同款货品");
    }

    /**
     * 点击查看某个item对应的相似货品
     */
    @Override
    public void goSimilar(ViewClickEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, event});
            return;
        }
        OfferItemViewModel offerItemViewModel = (OfferItemViewModel) event.getItemViewModel();

        // Targets the parent class, not this one, so the opened screen builds its view model in
        // similar mode (true).
        Intent intent = new Intent(this, FavoriteSimilarOfferActivityV2.class);
        intent.putExtra("offerId", offerItemViewModel.getData().getString("id"));
        IntentPackageAdapter.startActivity(this, intent);
    }

    @Override
    public SimilarOfferViewModel createViewModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (SimilarOfferViewModel) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Reads the source offer id from the "offerId" intent extra, the same key the parent uses;
        // false is the only difference from the parent's view model.
        return new SimilarOfferViewModel(getIntent().getStringExtra("offerId"), false);
    }
}
