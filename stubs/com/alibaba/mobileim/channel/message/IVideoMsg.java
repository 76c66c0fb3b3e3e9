// Stand-in for the IM SDK interface IVideoMsg (com.alibaba.mobileim.channel.message.IVideoMsg): a video message.
package com.alibaba.mobileim.channel.message;

public interface IVideoMsg {
    int getSize();

    String getResource();

    String getPic();

    int getDuration();

    int getPicW();

    int getPicH();

    long getID();

    String getDegrade_text();

    String getService();

    default <T> T getMsgId() {
        return null;
    }

    default boolean getContent() {
        return false;
    }

    default void getSubType() {
    }

    default void getTime() {
    }

    default void getFrom() {
    }

    default void getAuthorName() {
    }

    default void getMsgExInfo() {
    }
}
