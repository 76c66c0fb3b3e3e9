/*
 * Reactive relation lookup: given profile targets and a fetch strategy, it returns an Observable
 * that emits the matching Relation list, on top of the IdentifierSupport contract.
 */
package com.taobao.message.service.rx.service;

import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;

import io.reactivex.Observable;

import java.util.List;

public interface RxRelationService extends IdentifierSupport {
    public Observable<List<Relation>> listRelationsByRelationParams(List<ProfileTarget> profileTargets, FetchStrategy strategy);
}
