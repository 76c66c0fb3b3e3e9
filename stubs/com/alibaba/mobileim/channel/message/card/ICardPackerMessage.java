// Stand-in for the IM SDK interface ICardPackerMessage (com.alibaba.mobileim.channel.message.card.ICardPackerMessage): only the members that the app calls.
package com.alibaba.mobileim.channel.message.card;

public interface ICardPackerMessage {
    default <T> T getCardID() {
        return null;
    }

    default <T> T getCardHeadUrl() {
        return null;
    }

    default boolean getCardMessage() {
        return false;
    }

    default boolean getCardAudioUrl() {
        return false;
    }

    default <T> T getCardAudioTime() {
        return null;
    }

    default boolean getCardImageUrl() {
        return false;
    }

    default void setCardAudioTime(int p0) {
    }

    default void setCardId(String p0) {
    }

    default void setCardImageUrl(String p0) {
    }

    default void setCardAudioUrl(String p0) {
    }

    default void setCardHeadUrl(String p0) {
    }

    default void setCardMessage(String p0) {
    }
}
