/*
 * Dispatches a click by index to one of six static handlers across several screens, giving each
 * the clicked view and the target cast to the type its case expects. One listener class serves all
 * of them, so each caller must pair the index with a target of the matching type, or the click
 * throws ClassCastException.
 */
package app.ui.click;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightImageDownloadView;
import com.alibaba.wireless.home.mro.MroTabBarLayout;
import com.alibaba.wireless.home.widget.gallery.CardAdapter;
import com.alibaba.wireless.home.widget.gallery.model.BuyerTTModel;
import com.alibaba.wireless.mediabrowser.page.gallery.view.TpMessageGeneralDialog;
import com.alibaba.wireless.valdenor.v2.tab.MemberTabPager;
import com.alibaba.wireless.orderlistV2.ui.CouponDetailDialog;

public final class ClickRouterA implements android.view.View.OnClickListener {
    public final int index;
    public final Object target;

    public ClickRouterA(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (index) {
            case 0: SkuLightImageDownloadView.onDownloadButtonClick((SkuLightImageDownloadView)target, view); break;
            case 1: MroTabBarLayout.onTabClick((MroTabBarLayout)target, view); break;
            // The target here is a BuyerTTModel, not a CardAdapter, while the handler belongs to
            // CardAdapter.
            case 2: CardAdapter.onBuyerCardClick((BuyerTTModel)target, view); break;
            case 3: TpMessageGeneralDialog.onCloseClick((TpMessageGeneralDialog)target, view); break;
            case 4: MemberTabPager.onTabClick((MemberTabPager)target, view); break;
            // Any index outside 0 to 4 falls through to this handler.
            default: CouponDetailDialog.onCloseClick((CouponDetailDialog)target, view); break;
        }
    }
}
