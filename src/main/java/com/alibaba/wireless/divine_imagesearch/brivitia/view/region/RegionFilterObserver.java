/*
 * Forwards each lifecycle Observer change to one of two views chosen by kind. Kind 0 passes the
 * value as a List to ZgcRegionBarView.onThumbnailRegionChanged; any other kind passes it as a
 * FilterModel to QuickSortTab.updateSortParams.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region;

import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.alibaba.wireless.newsearch.result.view.filter.FilterModel;
import com.alibaba.wireless.newsearch.result.view.tab.QuickSortTab;

import java.util.List;

public final class RegionFilterObserver implements Observer {
    public final int kind;
    public final FrameLayout layout;

    public RegionFilterObserver(int kind, FrameLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onChanged(Object t) {
        // Both layout and t are cast according to kind, so the value type sent to this observer
        // must match the kind chosen at construction.
        switch (kind) {
            case 0:
                ZgcRegionBarView.onThumbnailRegionChanged((ZgcRegionBarView) layout, (List) t);
                return;
            default:
                QuickSortTab.updateSortParams((QuickSortTab) layout, (FilterModel) t);
        }
    }
}
