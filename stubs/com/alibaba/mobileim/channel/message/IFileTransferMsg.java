// Stand-in for the IM SDK interface IFileTransferMsg (com.alibaba.mobileim.channel.message.IFileTransferMsg): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.message;

public interface IFileTransferMsg {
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

    default <T> T getFileMeta() {
        return null;
    }
}
