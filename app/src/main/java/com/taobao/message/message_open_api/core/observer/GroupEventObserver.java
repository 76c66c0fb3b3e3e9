/*
 * Bridges group service callbacks to an IObserver for one chosen event type. The constructor fixes
 * that type. subscribe registers this listener on the facade, and unsubscribe removes it and then
 * completes the observer. Each group callback wraps its list in a SubscribeEvent and forwards it
 * only when its own event string equals eventType, so one instance reports one kind of group
 * change.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;

public class GroupEventObserver<R> implements GroupService.EventListener {

    private IObserver<SubscribeEvent<R>> mObserver;
    /**
     * Matched with equals against each callback's fixed string; a null or unrecognised value makes
     * every callback do nothing.
     */
    private String eventType;
    private IGroupServiceFacade serviceFacade;

    public GroupEventObserver(String eventType,IObserver<SubscribeEvent<R>> observer) {
        this.mObserver = observer;
        this.eventType = eventType;
    }

    @Override
    public void onGroupAdd(List<GroupInfo> groups) {
        if (mObserver != null && "event.data.group.arrive".equals(eventType)) {
            mObserver.onNext(SubscribeEvent.obtain("event.data.group.arrive",groups));
        }
    }
    @Override
    public void onGroupDelete(List<GroupInfo> groups) {
        if (mObserver != null && "event.data.group.delete".equals(eventType)) {
            mObserver.onNext(SubscribeEvent.obtain("event.data.group.delete",groups));
        }
    }

    @Override
    public void onGroupUpdate(List<GroupInfo> groups) {
        if (mObserver != null && "event.data.group.update".equals(eventType)) {
            mObserver.onNext(SubscribeEvent.obtain("event.data.group.update",groups));
        }
    }

    public void onDisbandGroup(Target target) {

    }

    public void subscribe(IGroupServiceFacade groupServiceFacade) {
        // Stored even when null; unsubscribe then skips removal but still completes the observer.
        this.serviceFacade = groupServiceFacade;
        if (groupServiceFacade != null) {
            groupServiceFacade.addEventListener(this);
        }
    }

    public void unsubscribe(){
        if (serviceFacade != null){
            serviceFacade.removeEventListener(this);
        }
        // Runs even if subscribe was never called, and runs again on a second unsubscribe unless
        // the observer ignores repeats, as StandardObserver does.
        if (mObserver != null){
            mObserver.onComplete();
        }
    }
}
