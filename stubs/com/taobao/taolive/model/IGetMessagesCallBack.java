// Stand-in for the live-room SDK interface com.taobao.taolive.model.IGetMessagesCallBack: the receiver of an asynchronous chat-message query (LiveMessageProvider.asyncGetMessages takes one and answers nothing, so no member is called).
package com.taobao.taolive.model;

public interface IGetMessagesCallBack {
}
