package com.alibaba.wireless.detail_ng.components.title;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.detail_ng.view.UrlImageSpan;
import com.alibaba.wireless.im.ui.home.WWMessageFrag;

/**
 * A single target backs both callbacks, so only the one matching the target's type can be used:
 * ODTitleView for image loads, WWMessageFrag for recycler-view setup.
 */
public final class TitleCallbackAdapter implements UrlImageSpan.ImageListener, CybertronFragment.RecyclerViewInitListener {
    public final Object target;

    public TitleCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final void onImageLoaded() {
        ODTitleView.dispatchImageSpanLoaded((ODTitleView) target);
    }

    @Override
    public final void onRecyclerViewInit(RecyclerView recyclerView) {
        WWMessageFrag.attachRecommendScrollListener((WWMessageFrag) target, recyclerView);
    }
}
