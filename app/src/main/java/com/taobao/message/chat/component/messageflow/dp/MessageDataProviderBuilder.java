/*
 * Acts as a lazily created singleton that builds MessageDataProvider instances with a shared
 * setup. Each provider gets a comparator ordering messages by sort time, plus the caller's
 * first-screen cursor, business type, scheduler and conversation. It also gets an optional data
 * hook looked up from GlobalContainer and the skipMerge flag, and is then started. After starting,
 * a load hook is attached that hands loaded or arrived messages to an IMessageResPreLoadProvider
 * for image and video preparation. When that provider is absent or downgraded, the hook reports
 * the messages complete straight away.
 */
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.message.chat.component.messageflow.preload.PageSizeManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * MessageDataProvider生成器
 * Message数据源创建的时候，需要一些公共的逻辑，统一在这里处理
 *
 */
public class MessageDataProviderBuilder {

    private static volatile MessageDataProviderBuilder mInstance;

    /**
     * Read once when the class is initialised, so later changes in PageSizeManager are not seen
     * through this field.
     */
    public static final int pageSize = PageSizeManager.getInstance().getChatPageSize();

    /**
     * Orders messages ascending by sort time in microseconds. For example, 1000 vs 2000 gives -1,
     * so the older message comes first, and equal times give 0. Using > and < avoids the overflow
     * that subtracting two longs could cause.
     */
    private Comparator<Message> messageDOComparator = new Comparator<Message>() {
        @Override
        public int compare(Message lhs, Message rhs) {
            if (lhs.getSortTimeMicrosecond() > rhs.getSortTimeMicrosecond()) {
                return 1;
            } else if (lhs.getSortTimeMicrosecond() < rhs.getSortTimeMicrosecond()) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * This double-checked lock relies on mInstance being volatile, so no other thread observes the
     * reference before construction is complete.
     */
    public static MessageDataProviderBuilder getInstance() {
        if (null == mInstance) {
            synchronized (MessageDataProviderBuilder.class) {
                if (null == mInstance) {
                    mInstance = new MessageDataProviderBuilder();
                }
            }
        }
        return mInstance;
    }

    /**
     * cursorMsgId serves as the first-screen cursor and, together with bizType, as the lookup key
     * for a registered IDataProviderHook. The provider is returned already started.
     */
    public MessageDataProvider createMessageDataProvider(Conversation conversation, boolean skipMerge, String cursorMsgId, String bizType, DpScheduler dpScheduler, long cursorTimeMicroSecond) {
        MessageDataProvider dataProvider = new MessageDataProvider(
                messageDOComparator,
                cursorMsgId, // 首屏cursor
                bizType,
                dpScheduler,
                conversation,
                null,
                cursorTimeMicroSecond
        );
        // 设置 hookBeforeDataHandle hook
        IDataProviderHook dataProviderHook = GlobalContainer.getInstance().get(IDataProviderHook.class, cursorMsgId, bizType);
        // The skipMerge flag and the optional hook are applied before onStart, so they are in
        // place when the provider starts. A null lookup result simply means no hook is added.
        dataProvider.skipMerge(skipMerge);
        if(dataProviderHook != null) {
            dataProvider.addDataProviderHook(dataProviderHook);
        }

        dataProvider.onStart();
        // The load hook is installed only after onStart has run.
        setIMessageLoadHook(dataProvider);
        return dataProvider;
    }

    /**
     * Replaces the provider's load hook with one that leaves cursors unchanged and routes message
     * batches through the resource preloader.
     */
    public void setIMessageLoadHook(MessageDataProvider dataProvider) {
        dataProvider.setIMessageLoadHook(new IMessageLoadHook() {
            @Override
            public Message customCursor(Conversation conversation, Message originCursor, List<Message> events) {
                // Keeps the cursor chosen by the provider; the events are not consulted.
                return originCursor;
            }

            /**
             * 拉取历史消息后的回调 去处理消息中的图片和视频业务
             * @param conversation
             * @param bundle
             * @param cursorMessage
             * @param events
             * @param iMessageResPreLoadCallBack
             */
            @Override
            public void loadMessageAfter(Conversation conversation, Map<String, Object> bundle, Message cursorMessage, List<Message> events, IMessageResPreLoadCallBack iMessageResPreLoadCallBack) {
                IMessageResPreLoadProvider messageResPreLoadProvider = GlobalContainer.getInstance().get(IMessageResPreLoadProvider.class);
                if (messageResPreLoadProvider != null && !messageResPreLoadProvider.isDowngrade()) {
                    // A non-null cursor marks a history load (cold stream). The callback is handed
                    // to the preloader rather than being called here.
                    if (cursorMessage != null) {
                        //调用是冷流
                        messageResPreLoadProvider.syncDealMessageRes(conversation, bundle, events, iMessageResPreLoadCallBack);
                    } else {
                        //热流
                        if (iMessageResPreLoadCallBack != null) {
                            // For the hot stream, the events are reported complete at once, before
                            // dealMessageRes runs, and that call receives no callback.
                            iMessageResPreLoadCallBack.onMessageResLoadComplete(events);
                        }
                        messageResPreLoadProvider.dealMessageRes(conversation, bundle, events);
                    }
                } else {
                    // With no preloader, or in downgrade mode, the batch passes through
                    // unprocessed so the caller still receives its completion.
                    if (iMessageResPreLoadCallBack != null) {
                        iMessageResPreLoadCallBack.onMessageResLoadComplete(events);
                    }
                }
            }

            /**
             * 收到新消息后的回调
             * @param conversation
             * @param bundle
             * @param dpParams
             * @param events
             * @param iMessageResPreLoadCallBack
             */
            @Override
            public void arriveMessageAfter(Conversation conversation, Map<String, Object> bundle, Message dpParams, List<Message> events, IMessageResPreLoadCallBack iMessageResPreLoadCallBack) {
                IMessageResPreLoadProvider messageResPreLoadProvider = GlobalContainer.getInstance().get(IMessageResPreLoadProvider.class);
                // Arrived messages always take the synchronous path that receives the callback;
                // there is no cold/hot split here.
                if (messageResPreLoadProvider != null && !messageResPreLoadProvider.isDowngrade()) {

                    //同步处理消息中的图片、视频
                    messageResPreLoadProvider.syncDealMessageArrive(conversation, bundle, events, iMessageResPreLoadCallBack);
                } else {

                    if (iMessageResPreLoadCallBack != null) {
                        iMessageResPreLoadCallBack.onMessageResLoadComplete(events);
                    }
                }
            }
        });
    }

}
