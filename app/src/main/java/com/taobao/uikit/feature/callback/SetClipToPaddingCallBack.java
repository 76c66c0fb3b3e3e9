/*
 * Paired hooks around setting whether the view clips its children to its padding.
 */
package com.taobao.uikit.feature.callback;

public interface SetClipToPaddingCallBack {

    public void beforeSetClipToPadding(boolean clipToPadding);

    public void afterSetClipToPadding(boolean clipToPadding);
}
