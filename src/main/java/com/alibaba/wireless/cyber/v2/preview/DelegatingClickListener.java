/*
 * Click listener that sends each click to one of four static handlers, chosen by the type given at
 * construction, passing the stored target and the clicked view. The target is an untyped Object
 * cast per case, so each type must be paired with its matching class or the click throws
 * ClassCastException.
 */
package com.alibaba.wireless.cyber.v2.preview;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightImageDownloadView;
import com.alibaba.wireless.home.v10.floatingLayer.FindFactoryBubbleManager;
import com.alibaba.wireless.mediabrowser.page.preview.adapter.MediaPreviewAdapter;

/**
 * Click listener that forwards the click to the handler selected by {@code type}.
 */
public final class DelegatingClickListener implements android.view.View.OnClickListener {

    public final int type;
    public final Object target;

    @Override
    public void onClick(android.view.View view) {
        switch (type) {
            case 0:
                CyberInfoPreviewActivity.onNextHighlightClick((CyberInfoPreviewActivity) this.target, view);
                break;
            case 1:
                SkuLightImageDownloadView.onSecondaryClick((SkuLightImageDownloadView) this.target, view);
                break;
            case 2:
                FindFactoryBubbleManager.onInitBubbleViewClick((FindFactoryBubbleManager) this.target, view);
                break;
            // Any type other than 0, 1 or 2 lands here, so the target must then be a
            // MediaPreviewAdapter.
            default:
                MediaPreviewAdapter.ViewHolder2.onThumbnailClick((MediaPreviewAdapter) this.target, view);
                break;
        }
    }

    public DelegatingClickListener(int id, Object target) {
        this.type = id;
        this.target = target;
    }
}
