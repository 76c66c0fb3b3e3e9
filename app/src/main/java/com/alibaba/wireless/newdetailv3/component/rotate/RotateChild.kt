/*
 * Lets a container switch rotation on or off for a child.
 */
package com.alibaba.wireless.newdetailv3.component.rotate

interface RotateChild {
  fun setRotateEnable(enable: Boolean)
}
