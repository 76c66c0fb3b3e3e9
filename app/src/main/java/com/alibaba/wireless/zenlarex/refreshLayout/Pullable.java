/*
 * Content views report whether a pull down or pull up may start now.
 */
package com.alibaba.wireless.zenlarex.refreshLayout;

public interface Pullable {

	boolean canPullDown();

	boolean canPullUp();

}
