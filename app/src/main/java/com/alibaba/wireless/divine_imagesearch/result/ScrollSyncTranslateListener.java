/*
 * Scrolls the image ScrollView in step with the bottom sheet's vertical translation; the result
 * activity installs it on the sheet.
 */
package com.alibaba.wireless.divine_imagesearch.result;

import android.widget.ScrollView;

import com.alibaba.wireless.divine_imagesearch.result.view.BottomSheetLayout;

public final class ScrollSyncTranslateListener implements BottomSheetLayout.OnTranslateListener {
    public final ScrollView scrollView;

    public ScrollSyncTranslateListener(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * For example, maxY 400 and translatedY 0 scroll the view by −100 px.
     */
    @Override
    public final void onTranslateY(float maxY, float translatedY) {
        // 图片区域按底部面板位移的0.25倍联动滚动
        this.scrollView.scrollBy(0, -((int) ((maxY - translatedY) * 0.25F)));
    }
}
