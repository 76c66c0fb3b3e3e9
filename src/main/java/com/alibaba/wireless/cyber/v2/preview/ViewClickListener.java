/*
 * Click listener that sends each click to one of six static handlers, chosen by the type given at
 * construction, handing each the stored object and the clicked view. Its single stored object
 * serves as the handler's target.
 */
package com.alibaba.wireless.cyber.v2.preview;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightImageDownloadView;
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment;
import com.alibaba.wireless.zenlarex.lite.AliWVLiteActivity;
import com.alibaba.wireless.melvitro.view.MelvitroChatTitleView;

/**
 * Click listener that forwards the click to the handler selected by {@code type}.
 */
public final class ViewClickListener implements android.view.View.OnClickListener {

    public final int type;
    /**
     * Cast to a different class in each case, so it must match the type chosen at construction; a
     * mismatch throws ClassCastException only when clicked.
     */
    public final Object arg;

    @Override
    public void onClick(android.view.View view) {
        switch (type) {
            case 0:
                CyberInfoPreviewActivity.onPrevHighlightClick((CyberInfoPreviewActivity) this.arg, view);
                break;
            case 1:
                SkuLightImageDownloadView.onPrimaryClick((SkuLightImageDownloadView) this.arg, view);
                break;
            case 2:
                BaseShopCartTabFragment.onFeedbackClick((BaseShopCartTabFragment) this.arg, view);
                break;
            case 3:
                AliWVLiteActivity.onViewClick((AliWVLiteActivity) this.arg, view);
                break;
            case 4:
                com.alibaba.wireless.workbench.v3.view.BackToTopManager.onBackToTopClick(
                        (com.alibaba.wireless.workbench.v3.view.BackToTopManager) this.arg, view);
                break;
            // Types outside 0 to 4, negative ones included, fall to the chat title debug handler.
            default:
                MelvitroChatTitleView.handleDebugClick((MelvitroChatTitleView) this.arg, view);
                break;
        }
    }

    public ViewClickListener(int type, Object arg) {
        this.type = type;
        this.arg = arg;
    }
}
