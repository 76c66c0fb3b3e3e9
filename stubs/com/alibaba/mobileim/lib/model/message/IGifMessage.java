// Stand-in for the IM SDK interface IGifMessage (com.alibaba.mobileim.lib.model.message.IGifMessage): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.model.message;

public interface IGifMessage {
    /** The built-in GIF expressions (shortcuts and file paths): none ship here. */
    String[] GIF_SHORT_CUTS = new String[0];
    String[] NEW_GIF_PATHS = new String[0];
    String[] GIF_SHORT_CUTS_DAILY = new String[0];
}
