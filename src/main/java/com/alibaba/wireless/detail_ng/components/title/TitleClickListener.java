/*
 * Routes each click to one of four static handlers picked by the kind fixed at construction,
 * casting target to the type that handler needs.
 */
package com.alibaba.wireless.detail_ng.components.title;

import android.view.View;

import com.alibaba.wireless.orderlistV2.semiFloat.MixBatchDialogFragment;
import com.alibaba.wireless.search.aksearch.inputpage.view.aisearch.AISearchInputView;
import com.alibaba.wireless.splash.SplashView;

public final class TitleClickListener implements View.OnClickListener {
    // selects which target handler onClick forwards to
    public final int kind;
    public final Object target;

    public TitleClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FoldableODTitleView.onTitleClicked((FoldableODTitleView) target, view);
                break;
            case 1:
                MixBatchDialogFragment.onDeleteImageClicked((MixBatchDialogFragment) target, view);
                break;
            case 2:
                AISearchInputView.onInputAreaClick((AISearchInputView) target, view);
                break;
            // Any kind other than 0, 1 or 2 is handled as a SplashView action click.
            default:
                SplashView.onActionClick((SplashView) target, view);
                break;
        }
    }
}
