/*
 * Sends a click to one of five actions chosen by index, casting the target to the type that case
 * needs; a mismatched pair throws ClassCastException when the click arrives.
 */
package app.ui.click;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuPriceQuantityDialog;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightOffBottomView;
import com.alibaba.wireless.developer.extend.DeveloperSettingActivity;
import com.alibaba.wireless.mediabrowser.page.preview.fragment.MediaPreviewFragment;
import com.alibaba.wireless.rehoboam.observability.adapter.DetectNodeAdapter;
import com.alibaba.wireless.semifloat.SemiFloatPageController;

public final class MultiClickListener implements android.view.View.OnClickListener {
    public final int index;
    public final Object target;

    public MultiClickListener(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (index) {
            // The target is the quantity dialog itself, though the handler belongs to
            // SkuLightOffBottomView.
            case 0: SkuLightOffBottomView.onQuantityDialogClick((SkuPriceQuantityDialog)target, view); break;
            case 1: DeveloperSettingActivity.onSettingClick((DeveloperSettingActivity)target, view); break;
            case 2: MediaPreviewFragment.onCloseClick((MediaPreviewFragment)target, view); break;
            case 3: DetectNodeAdapter.ViewHolder.onNodeClick((DetectNodeAdapter.ViewHolder)target, view); break;
            // Any index other than 0 to 3 finishes the activity held by a SemiFloatPageController
            // target directly, with no separate handler method.
            default: ((SemiFloatPageController)target).activity.finish(); break;
        }
    }
}
