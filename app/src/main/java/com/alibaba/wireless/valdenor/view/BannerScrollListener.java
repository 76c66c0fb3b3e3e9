/*
 * Scroll listener that, once the banner list comes to rest, asks MemberBannerComponent to play the
 * rotate animation on the first fully visible banner.
 */
package com.alibaba.wireless.valdenor.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BannerScrollListener extends RecyclerView.OnScrollListener {

    private static transient ISurgeon $surgeonFlag;

    public final MemberBannerComponent component;

    public BannerScrollListener(MemberBannerComponent memberBannerComponent) {
        this.component = memberBannerComponent;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(newState)});
        } else if (newState == 0) {
            MemberBannerComponent.refreshVisibleBanner(this.component);
        }
    }
}
