/*
 * A single Runnable type carries work for several unrelated features. The opcode chosen at
 * construction selects which static method runs, and arg0 and arg1 are cast to that method's
 * parameter types only when run is called.
 */
package com.alibaba.wireless.buyerorder.search;

import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.cyber.v2.preview.CyberInfoPreviewActivity;
import com.alibaba.wireless.home.v10.floatingLayer.SearchBubbleManager$1;
import com.alibaba.wireless.home.v10.floatingLayer.SearchBubbleModel;
import com.alibaba.wireless.search.db.HybridHistoryManager;
import com.alibaba.wireless.search.db.ReadHistoryCallBack;
import com.braletro.worker.FBWorkerContext;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Runs the action picked by {@code opcode} with the two stored arguments. */
public final class OrderSearchDispatchRunnable implements Runnable {
    public final int opcode;
    public final Object arg0;
    /**
     * The types that arg0 and arg1 must have depend on the opcode; a mismatch surfaces as
     * ClassCastException inside run.
     */
    public final Object arg1;

    public OrderSearchDispatchRunnable(int opcode, Object arg0, Object arg1) {
        this.opcode = opcode;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int opcode = this.opcode;
        Object arg1 = this.arg1;
        Object arg0 = this.arg0;
        switch (opcode) {
            case 0:
                // For opcode 0, arg0 and arg1 go to RecentSearchOrderStore.deliverList as the
                // callback and the list.
                RecentSearchOrderStore.deliverList((Function1) arg0, (List) arg1);
                break;
            case 1:
                CyberInfoPreviewActivity.showDataContent((ContainerCacheFacade) arg0, (CyberInfoPreviewActivity) arg1);
                break;
            case 2:
                SearchBubbleManager$1.showPopBubbleDelayed((SearchBubbleManager$1) arg0, (SearchBubbleModel) arg1);
                break;
            case 3:
                HybridHistoryManager.deliverHistoriesSnapshot((ReadHistoryCallBack) arg0, (List) arg1);
                break;
            case 4:
                FBWorkerContext.a((FBWorkerContext) arg0, (List) arg1);
                break;
            // Every opcode outside 0 to 4 lands here, with arg1 cast to String.
            default:
                com.lorvodex.xhssharesdk.i.c_2.b((com.lorvodex.xhssharesdk.i.c_2) arg0, (String) arg1);
                break;
        }
    }
}
