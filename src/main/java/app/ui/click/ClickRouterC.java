package app.ui.click;

import app.action.UpdatePopContainer;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightImageDownloadView;
import com.alibaba.wireless.detail_ng.widget.barrage.FloatBannerView;
import com.taobao.message.chat.component.group.GroupChatLayer;

/**
 * Index 0 to 2 picks a handler and anything else goes to the group chat bottom bar. The target
 * must match the cast for its case.
 */
public final class ClickRouterC implements android.view.View.OnClickListener {
    public final int index;
    public final Object target;

    public ClickRouterC(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (index) {
            case 0: SkuLightImageDownloadView.onMaskClick((SkuLightImageDownloadView)target, view); break;
            // Here the target is a String and the view comes first in the argument order.
            case 1: FloatBannerView.onBannerClick(view, (String)target); break;
            case 2: UpdatePopContainer.onDismissClick((UpdatePopContainer)target); break;
            default: GroupChatLayer.onBottomBarClick((GroupChatLayer)target, view); break;
        }
    }
}
