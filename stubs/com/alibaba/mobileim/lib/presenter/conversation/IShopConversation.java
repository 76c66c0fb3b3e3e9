// Stand-in for the IM SDK interface IShopConversation (com.alibaba.mobileim.lib.presenter.conversation.IShopConversation): a conversation with a shop, whose peer is the shop's current servicer: the target can be set and checked again; the members are those that ShopConversation implements.
package com.alibaba.mobileim.lib.presenter.conversation;

public interface IShopConversation extends IP2PConversation {
    void setTargetId(String targetId);

    void checkTargetId();
}
