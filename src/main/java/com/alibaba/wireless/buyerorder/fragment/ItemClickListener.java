/*
 * Click listener that forwards by kind. Kind 0 goes to the search input's search click, 1 to the
 * load-more footer, 2 to the capture service, and any other value to a find-similar callback.
 */
package com.alibaba.wireless.buyerorder.fragment;

import android.view.View;

import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.view.LoadMoreFooterView;
import com.alibaba.wireless.divine_imagesearch.capture.service.CaptureService;
import com.alibaba.wireless.guess.pelrito.view.BSRViewCreator;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: OrderListSearchInputFragment.onSearchClick((OrderListSearchInputFragment) this.target, view);
                return;
            // For kind 1 the target is the ItemModel itself, not a view.
            case 1: LoadMoreFooterView.onLoadMoreClick((ItemModel) this.target, view);
                return;
            case 2: CaptureService.onCaptureClick((CaptureService) this.target, view);
                return;
            // The default calls no static handler. It reads the creator's callback field and calls
            // onFindSimilarClick on it.
            default: ((BSRViewCreator) this.target).callback.onFindSimilarClick();
        }
    }

    public ItemClickListener(int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
    }
}
