/*
 * Click listener that forwards by kind. Kind 0 goes to the specify-search cancel, 1 to the album,
 * 2 to the screenshot guide's never-show-again, 3 to find-similar feedback, 4 to the debug
 * overlay, and any other value to the keyword bar. Each target is cast to its handler's type.
 */
package com.alibaba.wireless.buyerorder.fragment;

import android.view.View;

import com.alibaba.wireless.detail_ng.components.bigimagev2.album.AlbumView;
import com.alibaba.wireless.divine_imagesearch.capture.service.FloatScreenShotGuide;
import com.alibaba.wireless.guess.feedback.CyberV2MiniFeedbackHandler$btnSimilar$2;
import com.alibaba.wireless.guess.feedback.MiniFeedbackView;
import com.alibaba.wireless.newdetailv2.debug.DebugOverlayView;
import com.alibaba.wireless.newsearch.result.view.title.AISearchResultKeywordBar;

public final class FeedbackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: OrderListSpecifySearchInputFragment.onCancelClick((OrderListSpecifySearchInputFragment) this.target, view);
                return;
            case 1: AlbumView.onAlbumClick((AlbumView) this.target, view);
                return;
            case 2: FloatScreenShotGuide.onNeverTipsClick((FloatScreenShotGuide) this.target, view);
                return;
            // The kind 3 target is a MiniFeedbackView, handed to a static method declared on
            // CyberV2MiniFeedbackHandler$btnSimilar$2.
            case 3: CyberV2MiniFeedbackHandler$btnSimilar$2.onFindSimilar((MiniFeedbackView) this.target, view);
                return;
            case 4: DebugOverlayView.onOverlayClick((DebugOverlayView) this.target, view);
                return;
            // The default also catches unexpected kinds, which then fail at the
            // AISearchResultKeywordBar cast.
            default: AISearchResultKeywordBar.onKeywordClick((AISearchResultKeywordBar) this.target, view);
        }
    }

    public FeedbackClickListener(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
