// Stand-in for the interface com.taobao.taolive.model.IDataProvider of the live-room SDK (com.taobao.taolive): the
// message provider of a room (LiveMessageProvider implements it, ChatFrame reads through it). It is not the
// tree's com.taobao.taolive.sdk.core.interfaces.IDataProvider, whose data-loading members the message provider
// does not have. It lies in app/src/main/java with the classes built beside it.
package com.taobao.taolive.model;

public interface IDataProvider {

    java.util.ArrayList<com.taobao.taolive.model.ChatMessage> syncGetMessages(long p0, int p1);

    void destroy();
}
