// Stand-in for the IM SDK interface ICardMsg (com.alibaba.mobileim.channel.message.card.ICardMsg): only the members that the app calls.
package com.alibaba.mobileim.channel.message.card;

public interface ICardMsg {
}
