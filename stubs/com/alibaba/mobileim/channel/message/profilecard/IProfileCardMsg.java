// Stand-in for the IM SDK interface IProfileCardMsg (com.alibaba.mobileim.channel.message.profilecard.IProfileCardMsg): a profile (business) card message: whose card it is, its name, avatar, signature and kind, and its raw bytes.
package com.alibaba.mobileim.channel.message.profilecard;

public interface IProfileCardMsg {
    /**
     * The card's raw bytes, as the local message table keeps them (its "block" column); a card the channel
     * hands over without raw bytes (the tree's ProfileMessageItem keeps none) has none.
     */
    default byte[] getBlob() {
        return null;
    }

    String getProfileCardAvatarUrl();

    String getProfileCardShowName();

    String getProfileCardSignature();

    String getProfileCardUserId();

    int getProfileType();
}
