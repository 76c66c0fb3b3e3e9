// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.ui.IRenderComponent. The engine itself is not here.
package com.taobao.android.weex_framework.ui;

public interface IRenderComponent {
}
