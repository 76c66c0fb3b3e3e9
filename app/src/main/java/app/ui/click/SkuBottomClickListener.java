/*
 * Routes a click by index to one of three static handlers, passing the clicked view and the target
 * cast to that handler's type.
 */
package app.ui.click;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightOffBottomView;
import com.alibaba.wireless.im.ui.widget.ConfirmFragment;
import com.alibaba.wireless.orderlist.page.activity.CartSearchInputActivity;

public final class SkuBottomClickListener implements android.view.View.OnClickListener {
    public final int index;
    public final Object target;

    public SkuBottomClickListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (index) {
            case 0: SkuLightOffBottomView.onBottomViewClick((SkuLightOffBottomView)target, view); break;
            case 1: ConfirmFragment.onConfirmClick((ConfirmFragment)target, view); break;
            // Any index other than 0 or 1, negatives included, lands here, so the target must then
            // be a CartSearchInputActivity or the cast throws ClassCastException.
            default: CartSearchInputActivity.onSearchClick((CartSearchInputActivity)target, view); break;
        }
    }
}
