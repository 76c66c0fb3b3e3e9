/*
 * Contact lists come from the relation service of the data service picked by identifier and
 * identityType. use() binds that service once and registers bizEvent on it; only the "initSource"
 * command then reads cached relations, fills in profiles through Utils.fullFillProfiles and
 * dispatches the rows as one updateOriginal action. subscribe() separately forwards each map from
 * mPipe as an updateOriginalPartial action. identifier() has to be called before use(), because
 * use() passes that field into both the service lookup and the profile fill. dispose() cancels
 * pending loads, closes the pipe and unregisters the listener.
 */
package com.taobao.message.relation.category.source;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.relation.util.Utils;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationVerifyJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerify;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads contacts from local storage only when the command is "initSource"; other commands just
 * bind the relation service.
 */
public class WWContactSource implements Source<WWContactQueryResult>,UserIdentifier {

    /**
     * Null until identifier() runs; use() passes it on unchecked to getDataService and
     * fullFillProfiles.
     */
    private String identifier;

    /**
     * Rewritten on every use() call; only the first value chooses the service, but each later
     * value still reaches fullFillProfiles.
     */
    private String identityType;

    private Pipe<Map<String,Object>> mPipe = new Pipe<>();

    /**
     * Null until the first use(), so calling dispose() earlier skips the listener removal.
     */
    private IRelationServiceFacade relationServiceFacade;

    /**
     * Holds each initSource subscription so dispose() can stop loads still in flight; clear()
     * disposes them and leaves the container reusable.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void subscribe(ActionDispatcher actionDispatcher) {
        // Each emitted map becomes the context of a partial update; an error is only logged and
        // ends this subscription, so later pipe values are no longer forwarded.
        mPipe.getObservable().subscribe(new Consumer<Map<String, Object>>() {
            @Override
            public void accept(Map<String, Object> stringObjectMap) throws Exception {
                MessageLog.d("relation","query contactsource success");
                actionDispatcher.dispatch(new Action.Build("action.frm.std.updateOriginalPartial")
                        .context(stringObjectMap)
                        .build());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.d("relation","query contactsource fail:"+Log.getStackTraceString(throwable));
            }
        });
    }

    @Override
    public WWContactQueryResult updateOriginalData(Action action, WWContactQueryResult wwContactQueryResult) {
        // This source merges nothing from actions; the stored result passes through unchanged.
        return wwContactQueryResult;
    }

    @Override
    public void dispose() {
        // Pending loads are cleared before the listener is removed, so no updateOriginal is
        // dispatched once dispose() has run.
        mPipe.dispose();
        mDisposables.clear();
        if(relationServiceFacade!=null){
            relationServiceFacade.removeEventListener(bizEvent);
        }
    }

    @Override
    public void use(Command command, final Map<String, Object> param, final ActionDispatcher actionDispatcher) {
        // Defaults to "im_bc" when the caller gives no identityType.
        identityType = param.containsKey("identityType")?(String)param.get("identityType"): "im_bc";
        // The service is bound on the first call only; a later identityType never switches it.
        if(relationServiceFacade==null) {
            // Assumes a data service exists for identifier and identityType; there is no null
            // check as TBTribeSource has.
            relationServiceFacade = MsgSdkAPI.getInstance().getDataService(identifier, identityType).getRelationService();
            // Registered once here, unregistered in dispose().
            relationServiceFacade.addEventListener(bizEvent);
        }
        // Any other command name only makes sure the service is bound and dispatches nothing.
        if(TextUtils.equals("initSource",command.getName())) {
            // A failed local read becomes an empty list, so the chain goes on to the profile step
            // instead of ending in the error consumer.
            mDisposables.add(PureObservable.create(new ObservableOnSubscribe<List<Relation>>() {
                @Override
                public void subscribe(ObservableEmitter<List<Relation>> emitter) throws Exception {
                    // FORCE_LOCAL reads cached relations only.
                    relationServiceFacade.listAllRelations(FetchStrategy.FORCE_LOCAL,new DataEmitterV2<List<Relation>>(emitter));
                }
            }).onErrorReturnItem(new ArrayList<Relation>())
            .flatMap(new Function<List<Relation>, Observable<List<RelationDO>>>() {
                @Override
                public Observable<List<RelationDO>> apply(List<Relation> relationParams) throws Exception {
                    // Profiles may go remote only where local data is invalid, which keeps cached
                    // entries fast.
                    return Utils.fullFillProfiles(relationParams, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, identifier,identityType);
                }
            }).map(new Function<List<RelationDO>, WWContactQueryResult>() {
                @Override
                public WWContactQueryResult apply(List<RelationDO> relationDOS) throws Exception {
                    // A fresh result per load, so an earlier dispatched result is never changed
                    // afterwards.
                    WWContactQueryResult result = new WWContactQueryResult();
                    // The list from fullFillProfiles replaces the default empty list directly.
                    result.list = relationDOS;
                    return result;
                }
            }).subscribe(new Consumer<WWContactQueryResult>() {
                @Override
                public void accept(WWContactQueryResult wwContactQueryResult) throws Exception {
                    // Log text says blacksource though this source handles contacts; search logs
                    // by that tag.
                    MessageLog.d("relation","query blacksource success");
                    // A full updateOriginal, unlike the partial action from subscribe(), so it
                    // replaces the earlier contact list for each initSource call.
                    actionDispatcher.dispatch(new Action.Build("action.frm.std.updateOriginal")
                            .data(wwContactQueryResult).build());
                }
            }, new Consumer<Throwable>() {
                // Reached when fullFillProfiles or the mapping fails; only a log is written and no
                // action is dispatched for this load.
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MessageLog.d("relation","query blacksource fail : "+ Log.getStackTraceString(throwable));
                }
            }));
        }
    }

    @Override
    public void identifier(String identifier) {
        // Stored for use() only; changing it after the service is bound does not rebind the
        // service.
        this.identifier = identifier;
    }

    /**
     * Relation add and delete are logged only; the other callbacks ignore their events.
     */
    private RelationBizEvent bizEvent = new RelationBizEvent() {
        // Added relations are serialized to JSON just for the log; the contact list is reloaded
        // only by another initSource call.
        @Override
        public void onRelationAdd(ArrayList<Relation> arrayList) {
            if(arrayList==null){
                return;
            }
            MessageLog.d("relation","onRelationAdd"+JSONObject.toJSONString(arrayList));
        }

        @Override
        public void onRelationDel(ArrayList<ProfileTarget> arrayList) {
            // A null list is ignored so that toJSONString is never given it.
            if(arrayList==null){
                return;
            }
            MessageLog.d("relation","onRelationDel"+JSONObject.toJSONString(arrayList));
        }

        // Updates, blacklist and verify events are received but have no effect on the loaded
        // contacts.
        @Override
        public void onRelationUpdate(ArrayList<NtyRelationJVData> arrayList) {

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

        @Override
        public void onRelationVerifyAdd(ArrayList<RelationVerify> arrayList) {

        }

        @Override
        public void onRelationVerifyUpdate(ArrayList<NtyRelationVerifyJVData> arrayList) {

        }

        @Override
        public void onRelationVerifyDel(ArrayList<RelationVerifyParam> arrayList) {

        }
    };
}
