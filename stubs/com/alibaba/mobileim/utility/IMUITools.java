// Stand-in for the IM SDK class IMUITools (com.alibaba.mobileim.utility.IMUITools): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.utility;

public class IMUITools {
    /** A ViewStub is inflated (its view is returned); any other view is returned as it is. */
    public static android.view.View inflateViewStubIfNecessary(android.view.View p0) {
        if (p0 instanceof android.view.ViewStub) {
            return ((android.view.ViewStub) p0).inflate();
        }
        return p0;
    }

    /** dp to pixels at the context's display density, rounded. */
    public static int dip2px(android.content.Context p0, int p1) {
        return (int) (p1 * p0.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void removeMarginTop(Object p0) {
    }

    /** Sets the view's top margin (pixels) when its layout params carry margins, and lays it out again. */
    public static void setMarginTop(android.view.View view, int marginTop) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof android.view.ViewGroup.MarginLayoutParams) {
            ((android.view.ViewGroup.MarginLayoutParams) params).topMargin = marginTop;
            view.setLayoutParams(params);
        }
    }
}
