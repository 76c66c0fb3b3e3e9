/*
 * Deferred call chosen by the index a. Index 0 falls out of the switch to call a() on the target
 * as a z1_2, 1 sends page tracking for a login activity, and 2 notifies a tab pager's selected
 * child fragment. Any other value invokes the target as a KFunction through RotateController. The
 * target must have the type its index expects.
 */
package androidx.camera.core;

import com.alibaba.wireless.UnifyLoginActivity;
import com.alibaba.wireless.home.v11.business.adapter.V11HaoHuoTabPager;
import com.alibaba.wireless.newdetailv3.component.rotate.RotateController;

import kotlin.reflect.KFunction;

public final class p0_2
implements Runnable {
    public final int a;
    public final Object b;

    public p0_2(int type, Object target) {
        this.a = type;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            default: {
                RotateController.invokeFunction((KFunction)this.b);
                return;
            }
            case 2: {
                V11HaoHuoTabPager.notifySelectedChildFragment((V11HaoHuoTabPager)this.b);
                return;
            }
            case 1: {
                UnifyLoginActivity.exposePageTracking((UnifyLoginActivity)this.b);
                return;
            }
            case 0: 
        }
        ((z1_2)this.b).a();
    }
}
