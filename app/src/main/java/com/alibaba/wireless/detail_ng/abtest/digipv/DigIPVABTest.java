/*
 * Declares an experiment-group contract whose isEnable reports whether the feature is on.
 */
package com.alibaba.wireless.detail_ng.abtest.digipv;

import com.alibaba.wireless.valve.IGroupD;

public interface DigIPVABTest extends IGroupD {
    public static final String MODULE = "202505201618_1014";

    public boolean isEnable();
}
