/*
 * A one-method callback contract; implementers act through `onTabCreated`, which takes no
 * arguments and returns nothing.
 */
package com.alibaba.wireless.divine_imagesearch.result;

public interface ITab {
    void onTabCreated();
}
