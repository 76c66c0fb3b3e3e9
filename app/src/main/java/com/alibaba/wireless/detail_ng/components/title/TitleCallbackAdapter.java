package com.alibaba.wireless.detail_ng.components.title;

import com.alibaba.wireless.detail_ng.view.UrlImageSpan;

/**
 * The target (an ODTitleView) gets the image loads. Its recycler-view side is dropped: the built
 * WWMessageFrag sets up its recycler view with its own lambda and no caller selects it.
 */
public final class TitleCallbackAdapter implements UrlImageSpan.ImageListener {
    public final Object target;

    public TitleCallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final void onImageLoaded() {
        // As ODTitleView's own span listener: measure again, then lay the title out again.
        ODTitleView titleView = (ODTitleView) target;
        titleView.measureFakeText();
        titleView.setText(titleView.getTitleText());
    }
}
