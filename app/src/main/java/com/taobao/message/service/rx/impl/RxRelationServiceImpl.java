/*
 * Wraps the relation facade so relation lookups for a list of profile targets return an Observable
 * fed by a DataEmitterV2. Unlike the other wrappers here, identifier and channel type are kept
 * from construction rather than read from the facade.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxRelationService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class RxRelationServiceImpl implements RxRelationService{

    private IRelationServiceFacade mService;
    /**
     * Set once in the constructor and returned by getIdentifier; getType returns channelType the
     * same way.
     */
    private String identifier;
    private String channelType;

    public RxRelationServiceImpl(IRelationServiceFacade service, String identifier, String channelType) {
        this.mService = service;
        this.identifier = identifier;
        this.channelType = channelType;
    }

    @Override
    public String getIdentifier() {
        // Works even when the facade is null, since no facade call is made.
        return identifier;
    }

    @Override
    public String getType() {
        return channelType;
    }

    @Override
    public Observable<List<Relation>> listRelationsByRelationParams(final List<ProfileTarget> profileTargetList,
                                                                    final FetchStrategy fetchStrategy) {
        return PureObservable.create(emitter -> RxRelationServiceImpl.this.listRelationsByRelationParamsInternal
                (profileTargetList, fetchStrategy, emitter));
    }

    private void listRelationsByRelationParamsInternal(List<ProfileTarget> profileTargetList, FetchStrategy fetchStrategy,
                                                       ObservableEmitter<List<Relation>> emitter) throws Exception {
        // The facade's data, completion and error callbacks reach the emitter through the new
        // DataEmitterV2, which drops them once the emitter is disposed.
        mService.listRelationsByRelationParams(profileTargetList, fetchStrategy, new DataEmitterV2<>(emitter));
    }
}
