// Stand-in for the IM SDK class Constants (com.taobao.tao.amp.constant.Constants): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.constant;

public class Constants {
    /** The message channels of the AMP SDK; getValue() is the channel id (its place in the list). */
    public enum ChannelType {
        SYNIC_CHANNEL_ID;

        public int getValue() {
            return ordinal();
        }
    }
}
