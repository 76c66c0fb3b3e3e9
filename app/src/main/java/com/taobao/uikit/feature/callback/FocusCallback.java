/*
 * Paired hooks around view focus changes and window focus changes; the view pair gets the gain
 * flag, the direction and the previously focused rectangle, which Android may pass as null.
 */
package com.taobao.uikit.feature.callback;

import android.graphics.Rect;

/**
 * 焦点相关
 */
public interface FocusCallback {

    public void beforeOnFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect);


    public void afterOnFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect);


    public void beforeOnWindowFocusChanged(boolean hasWindowFocus);

    public void afterOnWindowFocusChanged(boolean hasWindowFocus);
}
