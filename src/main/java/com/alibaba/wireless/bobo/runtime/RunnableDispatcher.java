/*
 * A Runnable that picks one of several deferred tasks by kind and calls it with the stored target.
 * Kind 1 recalculates a FindFactoryBubbleManager position, kind 2 scrolls a V11HaoHuoFragment
 * sub-tab, kind 3 runs a Function0 after geometry commit, and kind 4 runs a
 * BaseShopCartTabFragment's posted task.
 */
package com.alibaba.wireless.bobo.runtime;

import com.alibaba.wireless.home.v10.floatingLayer.FindFactoryBubbleManager;
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment;
import com.alibaba.wireless.home.v11.business.haohuo.V11HaoHuoFragment$initRecycleView$2;
import com.alibaba.wireless.newsearch.result.view.QuickSearchListView;
import com.alibaba.wireless.orderlistV2.ui.fragment.BaseShopCartTabFragment;
import com.alibaba.wireless.search.db.HybridHistoryManager;
import com.alibaba.wireless.search.db.ReadHistoryCallBack;

import kotlin.jvm.functions.Function0;

public final class RunnableDispatcher implements Runnable {
    public final int kind;
    public final Object target;


    public RunnableDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 and any unlisted kind deliver empty histories to a ReadHistoryCallBack.
            default:
                HybridHistoryManager.deliverEmptyHistories((ReadHistoryCallBack)this.target);
                return;
            case 1:
                FindFactoryBubbleManager.runCalculatePosition((FindFactoryBubbleManager)this.target);
                return;
            case 2:
                V11HaoHuoFragment$initRecycleView$2.scrollSubTabToNext((V11HaoHuoFragment)this.target);
                return;
            case 3:
                // Here target is the Function0 itself, not an owning object.
                QuickSearchListView.invokeDoAfterGeometryCommitLambda((Function0)this.target);
                return;
            case 4:
                BaseShopCartTabFragment.runPostedTask((BaseShopCartTabFragment)this.target);
                return;
        }
    }
}
