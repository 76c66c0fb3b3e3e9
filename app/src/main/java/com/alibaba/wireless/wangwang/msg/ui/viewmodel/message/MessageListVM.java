/*
 * Drives the message list for one channel. It owns the observable list and hands loading to a
 * MessagePagingModel for the given id. Each AgooPullMessage becomes a row through the template
 * registry, and paging ends when the latest loaded page reports that it is the last.
 */
package com.alibaba.wireless.wangwang.msg.ui.viewmodel.message;

import com.alibaba.wireless.msg.messagev2.businessmodel.AgooPullMessage;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.PageIndexPaging;
import com.alibaba.wireless.wangwang.msg.template.TemplateManager;
import com.alibaba.wireless.msg.im.msg.ui.data.MessageData;

public class MessageListVM extends APagingVM<MessageData, AgooPullMessage, MessageItemVM, MessagePagingModel> {

    protected OBListField list = new OBListField();

    public MessageListVM(String messageId) {
        super();
        setModel(new MessagePagingModel(messageId));

    }

    @Override
    public OBListField getOBListField() {
        return list;
    }

    @Override
    protected IPaging<AgooPullMessage, MessageData> newPaging() {
        return new PageIndexPaging<AgooPullMessage, MessageData>() {
            // Starts as true and is overwritten by each non-null page, so a null page keeps the
            // previous answer.
            private boolean isLastPage = true;

            @Override
            public void processData(MessageData t) {
                super.processData(t);
                if (t != null) {
                    isLastPage = t.isLastPage;
                }
            }

            @Override
            public boolean endPaging() {
                return isLastPage;
            }
        };
    }


    @Override
    public MessageItemVM item2ItemVM(AgooPullMessage agooPullMessage) {
        // The MESSAGE_LIST template must yield a MessageItemVM, or the cast throws
        // ClassCastException.
        return (MessageItemVM) TemplateManager.getItemVM(TemplateManager.MESSAGE_LIST, agooPullMessage);
    }
}
