package com.alibaba.wireless.detail_ng.components.title;

import android.view.View;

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
        // The kind decides how target is cast. The cases that no caller selects were dropped.
        switch (kind) {
            case 3:
                ImageHistoryAdapter adapter = (ImageHistoryAdapter) target;
                // Flips the adapter's expanded flag in place and passes the new state to the
                // listener, if one is set.
                final boolean currentState = adapter.expanded = !adapter.expanded;
                if (adapter.expandCollapseListener != null) {
                    adapter.expandCollapseListener.onExpandCollapseButtonClick(currentState);
                }
                break;
        }
    }
}
