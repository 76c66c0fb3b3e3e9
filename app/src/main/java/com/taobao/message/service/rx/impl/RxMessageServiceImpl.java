/*
 * Adapts the message facade's callback queries and update into Observables: each public method
 * defers to a private helper through PureObservable.create, and the helper calls the facade with a
 * new DataEmitterV2 that relays data, completion and errors to the emitter. Identifier and type
 * are read from the facade, or are null when it is absent.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxMessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;
import java.util.Map;

public class RxMessageServiceImpl implements RxMessageService {

    private IMessageServiceFacade mService;

    public RxMessageServiceImpl(IMessageServiceFacade service) {
        this.mService = service;
    }

    @Override
    public String getIdentifier() {
        if (mService != null) {
            return mService.getIdentifier();
        } else {
            return null;
        }
    }

    @Override
    public String getType() {
        if (mService != null) {
            return mService.getType();
        } else {
            return null;
        }
    }

    @Override
    public Observable<MessageResult> listMessageByFilter(final String conversationCode, final MessageFilter filter,
                                                         final Message pos, final int count, final FetchType type,
                                                         final Map<String, Object> params) {
        // All six query arguments are final and captured by the lambda, then handed unchanged to
        // the helper; pos, count and type reach the facade as given.
        return PureObservable.create(emitter -> RxMessageServiceImpl.this.listMessageByFilterInternal(conversationCode,
                filter, pos, count, type, params, emitter));
    }

    private void listMessageByFilterInternal(String conversationCode, MessageFilter filter, Message pos, int count,
                                             FetchType type, Map<String, Object> params,
                                             ObservableEmitter<MessageResult> emitter) throws Exception {
        // Each onData from the facade carries a MessageResult, emitted as one onNext item.
        mService.listMessageByFilter(conversationCode, filter, pos, count, type, params, new DataEmitterV2<>(emitter));
    }

    @Override
    public Observable<List<Message>> listMessageByMessageCode(final List<MsgLocate> locateList,
                                                              final Map<String, Object> params) {
        // locateList and params are captured and handed to the helper unchanged.
        return PureObservable.create(emitter -> RxMessageServiceImpl.this.listMessageByMessageCodeInternal(
                locateList, params,  emitter));
    }

    private void listMessageByMessageCodeInternal(List<MsgLocate> locateList, Map<String, Object> params,
                                                  ObservableEmitter<List<Message>> emitter) throws Exception {
        // Messages come back as a List of Message, one list per onData callback.
        mService.listMessageByMessageCode(locateList, params, new DataEmitterV2<>(emitter));
    }

    @Override
    public Observable<List<MessageUpdateData>> updateMessage(final List<MessageUpdateData> dataList,
                                                             final Map<String, Object> ext) {
        // The update runs through the same Observable path as the queries, so the facade is called
        // from the helper and its outcome reaches the subscriber through onNext, onComplete or
        // onError.
        return PureObservable.create(emitter -> RxMessageServiceImpl.this.updateMessageInternal(dataList, ext, emitter));
    }

    private void updateMessageInternal(List<MessageUpdateData> dataList, Map<String, Object> ext,
                                       ObservableEmitter<List<MessageUpdateData>> emitter) throws Exception {
        // The facade reports the updated entries back as a List of MessageUpdateData, the same
        // type as the input.
        mService.updateMessage(dataList, ext, new DataEmitterV2<>(emitter));
    }
}
