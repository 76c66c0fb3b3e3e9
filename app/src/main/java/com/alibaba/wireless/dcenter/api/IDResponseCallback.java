/*
 * Single-method listener that is handed a DResponse when its data arrives.
 */
package com.alibaba.wireless.dcenter.api;

public interface IDResponseCallback {

    void onDataArrive(final DResponse response);
}
