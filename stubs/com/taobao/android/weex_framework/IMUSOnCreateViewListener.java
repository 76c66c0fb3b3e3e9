// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.IMUSOnCreateViewListener. The engine itself is not here.
package com.taobao.android.weex_framework;

public interface IMUSOnCreateViewListener {
    void onCreateView(android.view.View p0);
}
