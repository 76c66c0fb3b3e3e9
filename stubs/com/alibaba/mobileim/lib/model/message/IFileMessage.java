// Stand-in for the IM SDK interface IFileMessage (com.alibaba.mobileim.lib.model.message.IFileMessage): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.lib.model.message;

public interface IFileMessage {
    default boolean getDownloadState() {
        return false;
    }
}
