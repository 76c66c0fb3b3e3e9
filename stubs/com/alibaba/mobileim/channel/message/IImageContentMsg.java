// Stand-in for the IM SDK interface IImageContentMsg (com.alibaba.mobileim.channel.message.IImageContentMsg): only the members that the app calls.
package com.alibaba.mobileim.channel.message;

public interface IImageContentMsg {
    default void getImagePreUrl() {
    }

    default void getWidth() {
    }

    default void getHeight() {
    }

    default boolean getContent() {
        return false;
    }

    default void getFileSize() {
    }

    default <T> T getMd5() {
        return null;
    }
}
