/*
 * Wraps one of five static or instance calls on a single object in a Runnable, chosen by an int
 * selector. run casts target to the type its branch needs and makes the call. Selectors 0 to 3
 * each have their own branch, and any other value logs the target as a Span. A target of the wrong
 * type throws ClassCastException only when run executes.
 */
package com.alibaba.wireless.home.newb.child;

import com.alibaba.wireless.newsearch.result.view.fragment.ChildFragment;
import com.alibaba.wireless.newsearch.result.view.fragment.ChildFragment$onViewCreated$22;
import com.alibaba.wireless.orderlist.page.activity.CartSearchInputActivity;
import com.alibaba.wireless.sharelibrary.IBundleBase;
import com.taobao.opentracing.api.Span;
import com.taobao.tao.log.logger.SpanLogger;

// Runs one of several single-argument callbacks, chosen by selector
public final class ObjectSwitchRunnable
        implements Runnable {

    /**
     * Chooses the branch in run; it is fixed at construction.
     */
    public final int selector;
    public final Object target;

    public ObjectSwitchRunnable(int i, Object o) {
        selector = i;
        target = o;
    }

    @Override
    public final void run() {
        int sel = selector;
        Object obj = target;
        // Example: selector 2 with a CartSearchInputActivity calls showKeyboard on it; selector 9
        // casts the target to Span and logs it.
        switch (sel) {
            case (0):
                CyberV2HaoHuoRecFragmentV2.simulateScrollTouch((CyberV2HaoHuoRecFragmentV2) obj);
                break;
            case (1):
                ChildFragment$onViewCreated$22.refreshViewModel((ChildFragment) obj);
                break;
            case (2):
                CartSearchInputActivity.showKeyboard((CartSearchInputActivity) obj);
                break;
            // Unlike the other branches, this one calls an instance method, init on the target
            // itself.
            case (3):
                ((IBundleBase) obj).init();
                break;
            default:
                // Also reached by negative selectors, which take the default branch too.
                SpanLogger.logSpan((Span) obj);
                break;
        }
    }
}
