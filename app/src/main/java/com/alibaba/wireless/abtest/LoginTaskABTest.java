/*
 * Declares an A/B switch under module "4083" that reports whether isNew holds.
 */
package com.alibaba.wireless.abtest;

import com.alibaba.wireless.valve.IGroupD;

public interface LoginTaskABTest extends IGroupD {
    String MODULE = "4083";

    boolean isNew();
}
