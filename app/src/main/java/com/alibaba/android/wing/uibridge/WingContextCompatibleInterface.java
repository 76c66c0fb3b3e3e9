/*
 * Lets an object expose the WingContext it is bound to.
 */
package com.alibaba.android.wing.uibridge;

import com.alibaba.android.wing.core.WingContext;

public interface WingContextCompatibleInterface {

    /**
     * 获取WingContext
     *
     * @return 当前的WingContext
     */
    public WingContext getWingContext();
}
