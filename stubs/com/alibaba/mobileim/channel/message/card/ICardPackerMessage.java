// Stand-in for the IM SDK interface ICardPackerMessage (com.alibaba.mobileim.channel.message.card.ICardPackerMessage): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.message.card;

public interface ICardPackerMessage {
    String getCardID();

    String getCardHeadUrl();

    String getCardMessage();

    String getCardAudioUrl();

    int getCardAudioTime();

    String getCardImageUrl();

    void setCardAudioTime(int p0);

    void setCardId(String p0);

    void setCardImageUrl(String p0);

    void setCardAudioUrl(String p0);

    void setCardHeadUrl(String p0);

    void setCardMessage(String p0);
}
