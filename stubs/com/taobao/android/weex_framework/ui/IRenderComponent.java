// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.ui.IRenderComponent: a component that
// renders a Weex 2 page; its listener hears over-scrolls at the page's edges. The engine itself is not here.
package com.taobao.android.weex_framework.ui;

public interface IRenderComponent {
    /** Told when the page is scrolled past its edge, with the direction and the offsets. */
    interface OverscrollListener {
        void onOverscroll(double direction, org.json.JSONObject extra);
    }
}
