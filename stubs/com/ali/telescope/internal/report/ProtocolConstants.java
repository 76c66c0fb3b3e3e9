// Stand-in for the telescope performance SDK class ProtocolConstants: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.internal.report;

public class ProtocolConstants {
    public static final short EVENT_BITMAP_MEMORY = 1;
    public static final short EVENT_ACTIVITY_CREATE = 2;
    public static final short EVENT_ACTIVITY_START = 3;
    public static final short EVENT_ACTIVITY_RESUME = 4;
    public static final short EVENT_ACTIVITY_PAUSE = 5;
    public static final short EVENT_ACTIVITY_STOP = 6;
    public static final short EVENT_ACTIVITY_DESOTRY = 7;
    public static final short EVENT_APP_BACKGROUND = 8;
    public static final short EVENT_APP_FOREGROUND = 9;
    public static final short EVENT_CPU = 10;
    public static final short EVENT_CPU_OVER_OCCUPY = 11;
}
