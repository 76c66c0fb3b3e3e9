// Stand-in for the IM SDK interface IProfileCardMsg (com.alibaba.mobileim.channel.message.profilecard.IProfileCardMsg): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.message.profilecard;

public interface IProfileCardMsg {
    default void getBlob() {
    }

    String getProfileCardAvatarUrl();

    String getProfileCardShowName();

    String getProfileCardSignature();

    String getProfileCardUserId();

    int getProfileType();
}
