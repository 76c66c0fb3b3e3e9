/*
 * Marker event with no fields, so its type alone carries the signal.
 */
package com.alibaba.wireless.weex.ui;

public class PopTipCloseEvent {

}
