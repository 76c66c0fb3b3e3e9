// Stand-in for the telescope performance SDK class ProtocolConstants: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.internal.report;

public class ProtocolConstants {
    public static final Object EVENT_BITMAP_MEMORY = null;
    public static final Object EVENT_ACTIVITY_CREATE = null;
    public static final Object EVENT_ACTIVITY_START = null;
    public static final Object EVENT_ACTIVITY_RESUME = null;
    public static final Object EVENT_ACTIVITY_PAUSE = null;
    public static final Object EVENT_ACTIVITY_STOP = null;
    public static final Object EVENT_ACTIVITY_DESOTRY = null;
    public static final short EVENT_APP_BACKGROUND = (short) 0;
    public static final short EVENT_APP_FOREGROUND = (short) 0;
    public static final Object EVENT_CPU = null;
    public static final Object EVENT_CPU_OVER_OCCUPY = null;
}
