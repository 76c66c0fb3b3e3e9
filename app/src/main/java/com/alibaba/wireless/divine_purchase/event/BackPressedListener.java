/*
 * Single-method callback contract that implementers supply to handle a back-press.
 */
package com.alibaba.wireless.divine_purchase.event;

public interface BackPressedListener {

    public void onBackPressed();
}
