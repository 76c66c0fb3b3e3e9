/*
 * Contract for experiment groups that say whether crop optimization is enabled.
 */
package com.alibaba.wireless.divine_imagesearch.result.ab;

import com.alibaba.wireless.valve.IGroupD;

public interface ICropOptimizeGroup extends IGroupD {

    public boolean getCropOptimizeState();
}
