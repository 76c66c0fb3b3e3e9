package com.alibaba.wireless.buyerorder.widget;

import android.view.View;

import com.alibaba.wireless.divine_imagesearch.halfsimilar.view.ScreenshotRegionBar;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.region.RegionBarSearchView;
import com.alibaba.wireless.newsearch.result.aisummary.view.AiSummaryCardRenderer;

/**
 * One listener class shared by several screens. action selects which target is called, and payload
 * must have the matching type, otherwise the cast throws ClassCastException.
 */
public final class ClickDispatcher implements View.OnClickListener
{
    public final int action;
    public final Object payload;
    
    public ClickDispatcher(final int action, final Object payload) {
        this.action = action;
        this.payload = payload;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            // Any action value other than 0, 1 or 2 is treated as the AI summary retry, so payload
            // must then be an AiSummaryCardRenderer.
            default: {
                AiSummaryCardRenderer.onRetryClick((AiSummaryCardRenderer)this.payload, view);
                break;
            }
            case 2: {
                RegionBarSearchView.onSearchIconClicked((RegionBarSearchView)this.payload, view);
                break;
            }
            case 1: {
                ScreenshotRegionBar.onCloseClicked((ScreenshotRegionBar)this.payload, view);
                break;
            }
            case 0: {
                // For action 0, payload is the navigation target as a String.
                OrderViewUtils.navigateTo(view, (String)this.payload);
                break;
            }
        }
    }
}
