/*
 * Adapts the chain-style view-map nodes to the DataCallback style. Each call builds a fresh
 * conversation or message view-map node bound to this instance's identifier and channel type, then
 * runs the list and parms through it. The node's Subscriber signals are relayed to the callback:
 * onNext goes to onData, onCompleted to onComplete and onError to onError. On error, release
 * builds pass the callback an empty code, the exception's toString as the message and the
 * exception itself as context.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.ConversationViewMapConfigNode;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.MessageViewMapConfigNode;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

public class BaseDataComposeImpl implements IMessageDataCompose, IConversationDataCompose {
    private static final String TAG = "BaseDataComposeImpl";

    /**
     * Identifier and channel type are fixed at construction and returned by the IdentifierSupport
     * that each node receives.
     */
    private String identifier;

    private String channelType;

    public BaseDataComposeImpl(String identifier, String channelType) {
        this.identifier = identifier;
        this.channelType = channelType;
    }

    @Override
    public void handleConv(List<Conversation> convs, Map<String, Object> parms, boolean local, final DataCallback<List<Conversation>> callback) {
        // A new node is built on every call, so nothing held by a node carries over between
        // batches. The local flag is handed to the node unchanged.
        new ConversationViewMapConfigNode(new IdentifierSupport() {
            @Override
            public String getIdentifier() {
                return identifier;
            }

            @Override
            public String getType() {
                return channelType;
            }
        }, local).handle(convs, parms, new Subscriber<List<Conversation>>() {
            @Override
            public void onCompleted() {
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                // Debug builds fail fast by throwing from inside the subscriber, so the callback
                // never sees the error. Release builds report it through the callback.
                if (Env.isDebug()) {
                    throw new RuntimeException(e);
                } else {
                    callback.onError("", e.toString(), e);
                }
            }

            @Override
            public void onNext(List<Conversation> objectList) {
                callback.onData(objectList);
            }
        });
    }

    @Override
    public void handleMsg(List<Message> msgs, Map<String, Object> parms, boolean local, final DataCallback<List<Message>> callback) {
        MessageViewMapConfigNode messageViewMapConfigNode =
                new MessageViewMapConfigNode(
                        new IdentifierSupport() {
                            @Override
                            public String getIdentifier() {
                                return identifier;
                            }

                            @Override
                            public String getType() {
                                return channelType;
                            }
                        }, local);
        // These error-level logs carry the identifier, so one handling pass can be traced from
        // start through onNext to onCompleted.
        MessageLog.e(TAG,"star handle Msg " + identifier) ;
        messageViewMapConfigNode.handle(msgs, parms, new Subscriber<List<Message>>() {
            @Override
            public void onCompleted() {
                MessageLog.e(TAG,"onCompleted handle Msg " + identifier) ;
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                // There is no else branch here: in debug builds the throw leaves the method, so
                // the callback's onError below is reached only in release builds.
                if (Env.isDebug()) {
                    throw new RuntimeException(e);
                }
                callback.onError("", e.toString(), e);
            }

            @Override
            public void onNext(List<Message> objectList) {
                MessageLog.e(TAG,"onNext handle Msg " + identifier) ;

                callback.onData(objectList);
            }
        });
    }
}
