/*
 * Turns relation callbacks into SubscribeEvent emissions for a single event type. The constructor
 * records that type. subscribe adds this object as a listener on the relation facade, and
 * unsubscribe takes it off and completes the observer. Only relation add, update and delete
 * forward data, and only when their event string equals eventType. The blacklist and
 * relation-verify callbacks emit nothing.
 */
package com.taobao.message.message_open_api.core.observer;

import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.message_open_api.bean.SubscribeEvent;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationVerifyJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerify;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;

import java.util.ArrayList;

public class RelationEventObserver<R> implements RelationBizEvent{

    /**
     * Remembered by subscribe so that unsubscribe can remove the listener from the same facade.
     */
    private IRelationServiceFacade serviceFacade;

    // R 表示数据类型
    private IObserver<SubscribeEvent<R>> mObserver;
    /**
     * Checked against event.data.relation.arrive, update or delete; with any other value the
     * listener stays silent.
     */
    private String eventType;

    public RelationEventObserver(String eventType, IObserver<SubscribeEvent<R>> observer) {
        this.mObserver = observer;
        this.eventType = eventType;
    }

    @Override
    public void onRelationAdd(ArrayList<Relation> arrayList) {
        // The payload type differs per event: Relation for arrive, NtyRelationJVData for update
        // and ProfileTarget for delete. Consumers of SubscribeEvent<R> must expect the matching
        // type.
        if(mObserver != null && "event.data.relation.arrive".equals(eventType)){
            // Example: eventType event.data.relation.arrive and two added relations give one
            // onNext whose payload is the two-element list; update and delete callbacks are
            // ignored.
            mObserver.onNext(SubscribeEvent.obtain("event.data.relation.arrive",arrayList));
        }
    }

    @Override
    public void onRelationUpdate(ArrayList<NtyRelationJVData> arrayList) {
        if(mObserver != null && "event.data.relation.update".equals(eventType)){
            // Only fires for event.data.relation.update; an arrive-typed instance drops these
            // updates.
            mObserver.onNext(SubscribeEvent.obtain("event.data.relation.update",arrayList));
        }
    }

    @Override
    public void onRelationDel(ArrayList<ProfileTarget> arrayList) {
        if(mObserver != null && "event.data.relation.delete".equals(eventType)){
            // The delete payload holds targets rather than full relations, so only the removed
            // identities are delivered.
            mObserver.onNext(SubscribeEvent.obtain("event.data.relation.delete",arrayList));
        }
    }

    @Override
    public void onBlacklistAdd(ArrayList<BlackMember> arrayList) {

    }

    @Override
    public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> arrayList) {

    }

    @Override
    public void onBlacklistDel(ArrayList<ProfileTarget> arrayList) {

    }

    public void onRelationVerifyAdd(ArrayList<RelationVerify> list) {

    }

    public void onRelationVerifyUpdate(ArrayList<NtyRelationVerifyJVData> list) {

    }

    public void onRelationVerifyDel(ArrayList<RelationVerifyParam> list) {

    }

    public void subscribe(IRelationServiceFacade relationServiceFacade) {
        this.serviceFacade = relationServiceFacade;
        // A null facade is stored as is; nothing is registered, and unsubscribe will skip removal.
        if (serviceFacade != null) {
            serviceFacade.addEventListener(this);
        }
    }

    public void unsubscribe(){
        if (serviceFacade != null) {
            serviceFacade.removeEventListener(this);
        }
        // Completion is signalled even without a prior subscribe, and again on each further
        // unsubscribe unless the observer ignores repeats.
        if (mObserver != null){
            mObserver.onComplete();
        }
    }
}
