// Stand-in for the IM SDK interface IMsgSetter (com.alibaba.mobileim.channel.message.IMsgSetter): only the members that the app calls.
package com.alibaba.mobileim.channel.message;

public interface IMsgSetter {
    default void setSubType(byte p0) {
    }

    default void setContent(String p0) {
    }

    default void setExtraStr3(String p0) {
    }
}
