/*
 * Turns the group member facade's callback query for the members of a target holding a given role
 * into an Observable, with a DataEmitterV2 relaying the facade's callbacks to the stream's
 * emitter.
 */
package com.taobao.message.service.rx.impl;

import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.message.service.rx.service.RxGroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class RxGroupMemberServiceImpl implements RxGroupMemberService{

    private IGroupMemberServiceFacade mService;

    public RxGroupMemberServiceImpl(IGroupMemberServiceFacade service) {
        mService = service;
    }

    @Override
    public Observable<List<GroupMember>> listGroupMemberWithGroupRole(Target target, String roleId) {
        return PureObservable.create(emitter -> RxGroupMemberServiceImpl.this.listGroupMemberWithGroupRoleInternal(target,
                roleId, emitter));
    }

    private void listGroupMemberWithGroupRoleInternal(Target target, String roleId,
                                                      ObservableEmitter<List<GroupMember>> emitter) throws Exception {
        // target and roleId are forwarded unchanged; the facade's data, completion and error
        // callbacks become onNext, onComplete and onError through the DataEmitterV2.
        mService.listGroupMemberWithGroupRole(target, roleId ,new DataEmitterV2<>(emitter));
    }
}
