/*
 * A single Runnable type carries deferred work for several unrelated screens. The opcode fixed at
 * construction picks which static method receives the stored target, and the target is cast to
 * that method's type when run is called.
 */
package com.alibaba.wireless.buyerorder.search.tab;

import com.alibaba.wireless.cyber.v2.stream.CyberStreamGatewayFragment;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightOffBottomView;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ISBottomFragment;
import com.alibaba.wireless.divine_imagesearch.brivitia.view.fragment.ISBottomFragment$onViewCreated$4;
import com.alibaba.wireless.home.newb.child.CyberV2HaoHuoRecFragmentV2;
import com.alibaba.wireless.home.v11.business.tab.fragment.V11CyberV2RecFragmentV2;
import com.alibaba.wireless.home.v11.business.tab.fragment.V11CyberV2RecFragmentV2$loadRequest$1;

/** Runs the action picked by {@code opcode} on the stored target. */
public final class OrderSearchTabRefreshRunnable implements Runnable {
    public final int opcode;
    /**
     * Its runtime type must match the branch for the opcode, or run throws ClassCastException.
     */
    public final Object target;

    public OrderSearchTabRefreshRunnable(int opcode, Object target) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int opcode = this.opcode;
        Object target = this.target;
        switch (opcode) {
            case 0:
                // Opcode 0 is the order-search tab case, handing the OrderSearchCyberTabHost to
                // runBindConfigToAdapter.
                OrderSearchCyberTabHost.runBindConfigToAdapter((OrderSearchCyberTabHost) target);
                break;
            case 1:
                CyberStreamGatewayFragment.forwardRenderRootView((CyberStreamGatewayFragment) target);
                break;
            case 2:
                SkuLightOffBottomView.invokeShowInputDialog((SkuLightOffBottomView) target);
                break;
            case 3:
                // Opcode 3 casts the target to ISBottomFragment but calls a method on the
                // ISBottomFragment$onViewCreated$4 type.
                ISBottomFragment$onViewCreated$4.runDeferred((ISBottomFragment) target);
                break;
            case 4:
                CyberV2HaoHuoRecFragmentV2.refreshFromTop((CyberV2HaoHuoRecFragmentV2) target);
                break;
            default:
                // Every opcode outside 0 to 4 lands here, so the target must then be a
                // V11CyberV2RecFragmentV2.
                V11CyberV2RecFragmentV2$loadRequest$1.runDeferred((V11CyberV2RecFragmentV2) target);
                break;
        }
    }
}
