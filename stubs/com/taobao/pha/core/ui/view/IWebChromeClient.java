// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.ui.view.IWebChromeClient. The engine itself is not here.
package com.taobao.pha.core.ui.view;

public interface IWebChromeClient {
    default boolean onConsoleMessage(Object p0) { return false; }
    default void onProgressChanged(Object p0, int p1) { }
    default void onReceivedIcon(Object p0, android.graphics.Bitmap p1) { }
    default void onReceivedTitle(Object p0, String p1) { }
    default void onReceivedTouchIconUrl(Object p0, String p1, boolean p2) { }
}
