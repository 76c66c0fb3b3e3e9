/*
 * Runs a message search through the message SDK for one identity and identity type. Each batch of
 * SDK results is converted to MessageFts, and the whole list goes to the caller's callback when
 * the search completes. The goods flag chosen at construction is passed to the converter for every
 * batch.
 */
package com.alibaba.wireless.im.ui.search.engine.source;

import com.alibaba.wireless.im.ui.search.engine.module.MessageFts;
import com.alibaba.wireless.im.ui.search.engine.util.MessageFtsConvertUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageMgr;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.ArrayList;
import java.util.List;

public class NewBaseChannelMessageSearchSourceImpl implements IMessageChannelSearchSource {

    private String mIdentity;
    private String mIdentityType;
    private boolean isSearchGoods = false;

    public NewBaseChannelMessageSearchSourceImpl(String identity,String indentityType,boolean isSearchGoods){
        mIdentity = identity;
        mIdentityType = indentityType;
        this.isSearchGoods = isSearchGoods;
    }

    @Override
    public void searchMessage(SearchMessageRule rule, final DataCallback<List<MessageFts>> messageDataCallback) {
        // Each call creates its own inner callback, so results of separate searches are not mixed.
        MessageMgr.getInstance(mIdentity,mIdentityType).getMessageService().searchMessage(rule, null, new DataCallback<SearchMessageResult>() {
            // Collects converted results across every onData call until onComplete.
            private List<MessageFts> mMessageFtsList = new ArrayList<>();
            @Override
            public void onComplete() {
                // The caller gets the data once, followed by completion. A null caller callback is
                // allowed and skips delivery.
                if (messageDataCallback != null) {
                    messageDataCallback.onData(mMessageFtsList);
                    messageDataCallback.onComplete();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object o) {
                if (messageDataCallback != null) {
                    messageDataCallback.onError(errorCode,errorMsg,o);
                }
                MessageLog.e("searchAPI", " searchMessage is error  " + errorCode + " " + errorMsg + " " + o);
            }

            @Override
            public void onData(SearchMessageResult o) {
                // Null or empty batches add nothing.
                if(o != null && o.getData() != null && o.getData().size() > 0){
                    mMessageFtsList.addAll(MessageFtsConvertUtil.convertMessageFtsList (o.getData(),isSearchGoods));
                }
            }
        });


    }

}
