// Stand-in for the security guard SDK (com.taobao.wireless.security) interface IUATrace: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.wireless.security.sdk.useraction;

public interface IUATrace {

    java.lang.Object onNewPage(java.lang.String p0);

    java.lang.Object onTouchScreen(java.lang.String p0, java.lang.String p1, android.view.MotionEvent p2);

    java.lang.Object onKeyDown(java.lang.String p0, java.lang.String p1, android.text.Editable p2);

    java.lang.Object onPwdKeyDown(java.lang.String p0, java.lang.String p1);

    java.lang.Object onControlClick(java.lang.String p0, java.lang.String p1);

    java.lang.Object onFocusChange(java.lang.String p0, java.lang.String p1, boolean p2);
}
