/*
 * Contract for experiment groups that report which image handling action to use.
 */
package com.alibaba.wireless.divine_imagesearch.ab;

import com.alibaba.wireless.valve.IGroupD;

public interface IImageSearchOptimizeGroup extends IGroupD {

    public String getImageHandleAction();
}
