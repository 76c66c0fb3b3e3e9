// Stand-in for the IM SDK class ShortVideoCoreProcesser (com.alibaba.mobileim.utility.ShortVideoCoreProcesser): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.utility;

@SuppressWarnings("unchecked")
public class ShortVideoCoreProcesser {
    private static Object shortVideoNotificationString;

    public static <T> T buildCoreShortVideoMessage(com.alibaba.mobileim.channel.message.IVideoMsg p0, String p1, Object p2) {
        return null;
    }

    public static <T> T getShortVideoNotificationString() {
        return (T) shortVideoNotificationString;
    }

    public static <T> T buildShortVideoMessage(String p0, String p1, int p2, int p3, int p4, int p5, boolean p6) {
        return null;
    }
}
