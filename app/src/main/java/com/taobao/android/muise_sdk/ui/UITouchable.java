/*
 * Touch contract: dispatch and handle a MotionEvent with a callback View, each returning a
 * boolean.
 */
package com.taobao.android.muise_sdk.ui;

import android.view.MotionEvent;
import android.view.View;

interface UITouchable {

    boolean dispatchTouchEvent(MotionEvent event, View callbackView);

    boolean onTouchEvent(MotionEvent event, View callbackView);

}
