// Stand-in for the security guard SDK (com.taobao.wireless.security) interface IUATrace: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.wireless.security.sdk.useraction;

public interface IUATrace {

    void onNewPage(java.lang.String p0);

    void onTouchScreen(java.lang.String p0, java.lang.String p1, android.view.MotionEvent p2);

    void onKeyDown(java.lang.String p0, java.lang.String p1, android.text.Editable p2);

    void onPwdKeyDown(java.lang.String p0, java.lang.String p1);

    void onControlClick(java.lang.String p0, java.lang.String p1);

    void onFocusChange(java.lang.String p0, java.lang.String p1, boolean p2);
}
