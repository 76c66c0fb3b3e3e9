/*
 * Callback that lets an implementer react to a back press.
 */
package com.alibaba.wireless.v5.purchase.event;

public interface BackPressedListener {

    public void onBackPressed();

}
