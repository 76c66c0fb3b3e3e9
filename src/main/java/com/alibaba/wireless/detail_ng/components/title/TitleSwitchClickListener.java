package com.alibaba.wireless.detail_ng.components.title;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ISBottomFragment;
import com.alibaba.wireless.orderlistV2.semiFloat.MixBatchDialogFragment;
import com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory.ImageHistoryAdapter;
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2;

public final class TitleSwitchClickListener implements View.OnClickListener {
    // selects which target handler onClick forwards to
    public final int kind;
    public final Object target;

    public TitleSwitchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The kind decides how target is cast. Kinds 0 to 3 have their own branches, and any other
        // value is treated as a MelviTroBottomBarViewV2.
        switch (kind) {
            case 0:
                FoldableODTitleView.onTitleClicked((FoldableODTitleView) target, view);
                break;
            case 1:
                ISBottomFragment.openQuizLink((ISBottomFragment) target, view);
                break;
            case 2:
                MixBatchDialogFragment.onMixBatchClicked((MixBatchDialogFragment) target, view);
                break;
            case 3:
                ImageHistoryAdapter adapter = (ImageHistoryAdapter) target;
                // Flips the adapter's expanded flag in place and passes the new state to the
                // listener, if one is set.
                final boolean currentState = adapter.expanded = !adapter.expanded;
                if (adapter.expandCollapseListener != null) {
                    adapter.expandCollapseListener.onExpandCollapseButtonClick(currentState);
                }
                break;
            default:
                MelviTroBottomBarViewV2.onPickImageClick((MelviTroBottomBarViewV2) target, view);
                break;
        }
    }
}
