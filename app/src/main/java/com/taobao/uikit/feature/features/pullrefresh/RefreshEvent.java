/*
 * Event carrying an int type code. The mutable static fields name the codes that callers compare
 * against.
 */
package com.taobao.uikit.feature.features.pullrefresh;

public class RefreshEvent {
    public static int RESET = 1;
    public static int RESET_WITH_FOOTER = 2;
    public static int ENABLE_REFRESH = 3;
    public static int DISABLE_REFRESH = 4;
    public static int EMPTY = 5;
    public static int NO_MORE_DATA;
    public int type;
    public RefreshEvent(int type) {
        this.type = type;
    }
}
