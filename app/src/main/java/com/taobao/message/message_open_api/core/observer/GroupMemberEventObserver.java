/*
 * Forwards group member changes to an IObserver, filtered to the single event type given at
 * construction. The member callbacks wrap the affected member list in a SubscribeEvent named after
 * the event. The wrapper is emitted only when that name equals eventType. subscribe attaches this
 * listener to a member service facade; unsubscribe detaches it and signals completion.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;

import java.util.List;

public class GroupMemberEventObserver<R> implements GroupMemberService.EventListener {

    private IObserver<SubscribeEvent<R>> mObserver;
    /**
     * Decides which one of the three member callbacks may emit; the other two stay silent.
     */
    private String eventType;
    private IGroupMemberServiceFacade serviceFacade;

    public GroupMemberEventObserver(String eventType,IObserver<SubscribeEvent<R>> observer) {
        this.mObserver = observer;
        this.eventType = eventType;
    }

    public void onGroupMemberAdd(List<GroupMember> groupUsers) {
        // With eventType event.data.groupmember.arrive, an add of two members yields one onNext
        // carrying both, while delete and update calls emit nothing.
        if (mObserver != null && "event.data.groupmember.arrive".equals(eventType)) {
            mObserver.onNext(SubscribeEvent.obtain("event.data.groupmember.arrive",groupUsers));
        }
    }

    public void onGroupMemberDelete(List<GroupMember> groupUsers) {
        if (mObserver != null && "event.data.groupmember.delete".equals(eventType)) {
            mObserver.onNext(SubscribeEvent.obtain("event.data.groupmember.delete",groupUsers));
        }
    }

    public void onGroupMemberUpdate(List<GroupMember> groupUsers) {
        if (mObserver != null && "event.data.groupmember.update".equals(eventType)) {
            mObserver.onNext(SubscribeEvent.obtain("event.data.groupmember.update",groupUsers));
        }
    }

    public void subscribe(IGroupMemberServiceFacade groupUserService) {
        // Kept so that unsubscribe removes the listener from the same facade it was added to.
        this.serviceFacade = groupUserService;
        if (groupUserService != null) {
            groupUserService.addEventListener(this);
        }
    }

    public void unsubscribe() {
        if (this.serviceFacade != null) {
            this.serviceFacade.removeEventListener(this);
        }
        // Completion follows removal, so no member event is forwarded after onComplete through
        // this facade's listener.
        if (mObserver != null){
            mObserver.onComplete();
        }
    }
}
