/*
 * Wraps the group facade: the group list query becomes an Observable fed by a DataEmitterV2, while
 * identifier, type and event listener calls go straight to the facade. The getters return null and
 * the listener methods do nothing when the facade is null.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxGroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class RxGroupServiceImpl implements RxGroupService{

    private IGroupServiceFacade mService;

    public RxGroupServiceImpl(IGroupServiceFacade service) {
        mService = service;
    }

    @Override
    public Observable<List<Group>> listGroupWithTargets(final List<Target> targetList, final FetchStrategy fetchStrategy) {
        return PureObservable.create(emitter -> RxGroupServiceImpl.this.listGroupWithTargetsInternal(targetList,
                fetchStrategy, emitter));
    }

    private void listGroupWithTargetsInternal(List<Target> targetList, FetchStrategy fetchStrategy,
                                              ObservableEmitter<List<Group>> emitter) throws Exception {
        // The target list and fetch strategy go to the facade's listGroupWithGroupIds, whose
        // callbacks feed the emitter.
        mService.listGroupWithGroupIds(targetList, fetchStrategy, new DataEmitterV2<>(emitter));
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
    public void addEventListener(GroupService.EventListener eventListener) {
        // Listener registration bypasses the Observable path: the listener is handed to the facade
        // itself rather than attached to any stream returned here.
        if (mService != null) {
            mService.addEventListener(eventListener);
        }
    }

    @Override
    public void removeEventListener(GroupService.EventListener eventListener) {
        // Nothing is removed when the facade is null, matching addEventListener, which then
        // registered nothing either.
        if (mService != null) {
            mService.removeEventListener(eventListener);
        }
    }
}
