// Stand-in for the IM SDK interface IContactExt (com.alibaba.mobileim.channel.contact.IContactExt): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.contact;

public interface IContactExt {
    default <T> T getAction() {
        return null;
    }

    default <T> T getDisplayContent() {
        return null;
    }

    default <T> T getDisplayName() {
        return null;
    }

    default <T> T getIndex() {
        return null;
    }

    default <T> T getType() {
        return null;
    }
}
