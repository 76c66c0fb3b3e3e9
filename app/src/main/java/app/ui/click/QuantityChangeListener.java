/*
 * Passes each quantity the price-quantity dialog reports, still as a string, to
 * SkuLightOffBottomView.onQuantityModified along with the dialog and bottom view captured at
 * construction, so the static handler knows which pair the change belongs to.
 */
package app.ui.click;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuPriceQuantityDialog;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightOffBottomView;

public final class QuantityChangeListener implements SkuPriceQuantityDialog.OnModifyQuantityListener {
    public final SkuPriceQuantityDialog dialog;
    public final SkuLightOffBottomView bottomView;

    public QuantityChangeListener(SkuPriceQuantityDialog dialog, SkuLightOffBottomView bottomView) {
        this.dialog = dialog; this.bottomView = bottomView;
    }

    @Override
    public final void quantityCallBack(java.lang.String quantity) {
        SkuLightOffBottomView.onQuantityModified(dialog, bottomView, quantity);
    }
}
