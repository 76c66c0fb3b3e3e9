/*
 * Callback contract that receives scroll changes as a direction and an offset.
 */
package com.alibaba.wireless.mellerel.protocol;

public interface IOnScrollListener {
  void onScrollChanged(int direction, int offset);
}
