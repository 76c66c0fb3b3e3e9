// Stand-in for the IM SDK interface ICardPackerMessage (com.alibaba.mobileim.channel.message.card.ICardPackerMessage): only the members that the app calls.
package com.alibaba.mobileim.channel.message.card;

public interface ICardPackerMessage {
}
