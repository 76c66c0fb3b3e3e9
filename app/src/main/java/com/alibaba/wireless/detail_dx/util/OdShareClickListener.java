/*
 * A single callback, onShareClick, run when share is clicked.
 */
package com.alibaba.wireless.detail_dx.util;

public interface OdShareClickListener {

    void onShareClick();
}
