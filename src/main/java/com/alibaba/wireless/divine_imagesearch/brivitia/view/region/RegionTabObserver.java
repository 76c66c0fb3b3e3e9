/*
 * Chooses a handler by kind for index and tab changes. Kind 0 passes the value as an Integer to
 * ZgcRegionBarView.onThumbnailIndexChanged; any other kind passes a TabItemBean to
 * QuickSortTab.updateTab.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region;

import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.repository.dto.TabItemBean;
import com.alibaba.wireless.newsearch.result.view.tab.QuickSortTab;

public final class RegionTabObserver implements Observer {
    public final int kind;
    public final FrameLayout layout;

    public RegionTabObserver(int kind, FrameLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onChanged(Object t) {
        // With kind 0, a value that is not an Integer fails the cast with ClassCastException
        // before the view is touched.
        switch (kind) {
            case 0:
                ZgcRegionBarView.onThumbnailIndexChanged((ZgcRegionBarView) layout, (Integer) t);
                return;
            default:
                QuickSortTab.updateTab((QuickSortTab) layout, (TabItemBean) t);
        }
    }
}
