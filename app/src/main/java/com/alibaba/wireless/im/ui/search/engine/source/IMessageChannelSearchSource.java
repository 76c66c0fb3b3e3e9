/*
 * Contract for running a message search by rule and delivering the converted MessageFts list
 * through a callback.
 */
package com.alibaba.wireless.im.ui.search.engine.source;

import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.List;

public interface IMessageChannelSearchSource {



    void searchMessage(SearchMessageRule rule,DataCallback<List<MessageFts>> messageDataCallback);


}
