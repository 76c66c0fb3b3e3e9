// Stand-in for the IM SDK interface IShareMsgItem (com.alibaba.mobileim.channel.message.share.IShareMsgItem): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.message.share;

public interface IShareMsgItem {
    default <T> T getImage() {
        return null;
    }

    default <T> T getLink() {
        return null;
    }

    default <T> T getTitle() {
        return null;
    }

    default <T> T getDesc() {
        return null;
    }
}
