/*
 * Exposes the conversation facade's callback-based list queries as Observables. Each public query
 * wraps a private helper in PureObservable.create; the helper calls the facade with a fresh
 * DataEmitterV2 around the emitter, so the facade's data, completion and errors become onNext,
 * onComplete and onError on the stream. Identifier and type queries pass straight through to the
 * facade.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;
import java.util.Map;

public class RxConversationServiceImpl implements RxConversationService {

    /**
     * May be null; the identifier and type getters check for that and return null.
     */
    private IConversationServiceFacade mService;

    public RxConversationServiceImpl(IConversationServiceFacade service) {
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
    public Observable<List<Conversation>> listAllConversation(final Map<String, Object> params) {
        // Each run of the lambda builds its own DataEmitterV2 in the helper, so emitters are never
        // shared between runs.
        return PureObservable.create(emitter -> RxConversationServiceImpl.this.listAllConversationInternal(params, emitter));
    }

    private void listAllConversationInternal(Map<String, Object> params,
                                             ObservableEmitter<List<Conversation>> emitter) throws Exception {
        // The DataEmitterV2 drops any callback that arrives after this emitter is disposed.
        mService.listAllConversation(params, new DataEmitterV2<>(emitter));
    }

    @Override
    public Observable<List<Conversation>> listConversationByCCodes(List<String> conversationCodes,
                                                                   Map<String, Object> params) {
        // The conversation codes and params are captured by the lambda and handed unchanged to the
        // facade.
        return PureObservable.create(emitter -> RxConversationServiceImpl.this.listConversationByCCodesInternal(conversationCodes,
                params, emitter));
    }

    private void listConversationByCCodesInternal(List<String> conversationCodes, Map<String, Object> params,
                                                  ObservableEmitter<List<Conversation>> emitter) throws Exception {
        mService.listConversationByCCodes(conversationCodes, params, new DataEmitterV2<>(emitter));
    }

    @Override
    public Observable<List<Conversation>> listConversationByIdentifiers(List<ConversationIdentifier> conversationIdentifiers,
                                                                        Map<String, Object> params) {
        return PureObservable.create(emitter -> RxConversationServiceImpl.this.listConversationByIdentifiersInternal(conversationIdentifiers,
                params, emitter));
    }

    private void listConversationByIdentifiersInternal(List<ConversationIdentifier> conversationIdentifiers,
                                                       Map<String, Object> params,
                                                       ObservableEmitter<List<Conversation>> emitter) throws Exception {
        // Results arrive as a List of Conversation, one list per onData callback from the facade.
        mService.listConversationByIdentifiers(conversationIdentifiers, params, new DataEmitterV2<>(emitter));
    }
}
