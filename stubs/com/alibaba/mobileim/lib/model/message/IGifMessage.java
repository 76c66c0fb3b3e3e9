// Stand-in for the IM SDK interface IGifMessage (com.alibaba.mobileim.lib.model.message.IGifMessage): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.model.message;

public interface IGifMessage {
    public static final int GIF_SHORT_CUTS = 49192;

    public static final int NEW_GIF_PATHS = 48806;

    public static final int GIF_SHORT_CUTS_DAILY = 70558;
}
