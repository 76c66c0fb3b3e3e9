package com.taobao.message.datasdk.facade.init;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * A business's own search text for a message, registered in the GlobalContainer per identifier; MessageSearchDataProcessor
 * indexes what it gives and falls back to its own per-type text when it gives null.
 */
public interface ISearchInfoCustomerProvider {
    SearchMessageInfo getSearchInfo(Message message);
}
