/*
 * String keys for common status views: loading, no data, no network, GPS off or failed, and screen
 * pop. CommonViewManager uses them as registry keys, and most are built from each view class's
 * getName().
 */
package com.alibaba.wireless.widget.view;

public class CommonViewContexts {

    /**
     * Written as a literal class name rather than through getName(), so renaming or moving the
     * class does not change this key.
     */
    public static final String LOADING  = "com.alibaba.wireless.widget.view.AlibabaLoadingView";
    /**
     * Unlike the other keys, this one is not a class name.
     */
    public static final String WING_LOADING  = "WING_LOADING";
    public static final String LOADING_NEW = AlibabaLoadingViewNew.class.getName();

    public static final String LOADING_ICON_BLACK = AlibabaLoadingIconBlack.class.getName();
    public static final String GPS_NO_OPEN  = AlibabaGPSCloseView.class.getName();
    public static final String GPS_FAILED   = AlibabaGPSFailView.class.getName();
    public static final String SCREEN_POP   = AlibabaScreenPopView.class.getName();
    public static final String NO_DATA      = AlibabaNoDataView.class.getName();
    public static final String NO_NET       = AlibabaNoNetView.class.getName();
    public static final String LOADING_SYS  = AlibabaSysLoadingView.class.getName();
}
