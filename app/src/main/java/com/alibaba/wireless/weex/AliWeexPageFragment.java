/*
 * Weex page fragment subclass adding a public retry hook.
 */
package com.alibaba.wireless.weex;

import com.alibaba.aliweex.bundle.WeexPageFragment;

public class AliWeexPageFragment extends WeexPageFragment {

    /**
     * Just delegates to the inherited reload.
     */
    public void retry() {
        reload();
    }

}
