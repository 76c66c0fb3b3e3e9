/*
 * Runnable that binds a type code to one target object. When run, it casts the target and calls
 * the static handler for that code: 0 passes a Function0 to HaoHuoFragmentV2.invokeRenderFunc, 1
 * goes to V10HomeTabBaseFragment, 2 goes to CyberV2SubTabFragment's request-fail handler, and any
 * other code goes to JSIManager.exitScopeIfEnabled.
 */
package com.alibaba.wireless.home.newb.fragment;

import com.alibaba.jsi.standard.js.EngineScope;
import com.alibaba.wireless.home.v10.tabFragment.V10HomeTabBaseFragment;
import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment;
import com.alibaba.wireless.home.v11.fragment.tab.CyberV2SubTabFragment$loadRequest$1;
import com.taobao.message.kit.jsi.manage.JSIManager;

import kotlin.jvm.functions.Function0;

public final class RequestFailTask implements Runnable {
    public final int type;
    public final Object target;

    public RequestFailTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    public final void run() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                HaoHuoFragmentV2.invokeRenderFunc((Function0) target);
                return;
            case 1:
                V10HomeTabBaseFragment.refreshBottomLayerHeaders((V10HomeTabBaseFragment) target);
                return;
            case 2:
                CyberV2SubTabFragment$loadRequest$1.handleRequestFail((CyberV2SubTabFragment) target);
                return;
            // Any code not listed reaches this case, so the target must then be an EngineScope or
            // the cast throws a ClassCastException.
            default:
                JSIManager.exitScopeIfEnabled((EngineScope) target);
                return;
        }
    }
}
