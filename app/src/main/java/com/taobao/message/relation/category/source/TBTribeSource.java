/*
 * Loads the user's group chats from the messaging SDK and dispatches them as one contact list.
 * identifier() must be called before use(), because use() looks up the "im_cc" data service by
 * that identifier. use() records userId, gets the group and member services on first success, and
 * either dispatches an empty result or calls fetchListGroups. fetchListGroups lists all groups
 * remotely, asks for the user's role in some "G" groups, and zips both into RelationDO entries
 * sent as "action.frm.std.updateOriginal". subscribe() forwards whatever mPipe emits as partial
 * updates. dispose() closes the pipe and unregisters the group listener.
 */
package com.taobao.message.relation.category.source;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.Command;
import com.taobao.message.lab.comfrm.inner2.Source;
import com.taobao.message.lab.comfrm.support.UserIdentifier;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TBTribeSource implements Source<WWContactQueryResult>,UserIdentifier {

    /**
     * Chooses which account's data service use() looks up.
     */
    private String identifier;

    /**
     * Reset on every use(); fetchListGroups puts it in the single "3" target used for each member
     * query.
     */
    private String userId;

    /**
     * Each map it emits becomes the context of an "action.frm.std.updateOriginalPartial" action
     * once subscribe() has run.
     */
    private Pipe<Map<String,Object>> mPipe = new Pipe<>();

    /**
     * Obtained only once, and eventListener is registered on it at that moment; dispose()
     * unregisters only if this was set.
     */
    private IGroupServiceFacade mGroupService;

    /**
     * Obtained at the same time as mGroupService and used only by fetchGroupMembers.
     */
    private IGroupMemberServiceFacade mGroupMemberServiceFacade;

    @Override
    public void subscribe(ActionDispatcher actionDispatcher) {
        mPipe.getObservable().subscribe(new Consumer<Map<String, Object>>() {
            @Override
            public void accept(Map<String, Object> stringObjectMap) throws Exception {
                MessageLog.d("relation","query tbtribesource success");
                actionDispatcher.dispatch(new Action.Build("action.frm.std.updateOriginalPartial")
                        .context(stringObjectMap)
                        .build());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.d("relation","query tbtribesource fail: "+Log.getStackTraceString(throwable));
            }
        });
    }

    /**
     * Returns the given result unchanged; this source adds no reduction of its own.
     */
    @Override
    public WWContactQueryResult updateOriginalData(Action action, WWContactQueryResult wwContactQueryResult) {
        return wwContactQueryResult;
    }

    @Override
    public void dispose() {
        mPipe.dispose();
        if(mGroupService!=null) {
            mGroupService.removeEventListener(eventListener);
        }
    }

    @Override
    public void use(Command command, final Map<String, Object> param, final ActionDispatcher actionDispatcher) {
        // String.valueOf turns a missing "userId" into the text "null" instead of throwing.
        userId = String.valueOf(param.get("userId"));
        // If the data service is null, both services stay null and the empty-result branch below
        // runs.
        if(MsgSdkAPI.getInstance().getDataService(identifier,"im_cc")!=null) {
            if (mGroupService == null) {
                mGroupService = MsgSdkAPI.getInstance().getDataService(identifier,"im_cc").getGroupService();
                mGroupService.addEventListener(eventListener);
            }
            if (mGroupMemberServiceFacade == null) {
                mGroupMemberServiceFacade = MsgSdkAPI.getInstance().getDataService(identifier,"im_cc").getGroupMemberService();
            }
        }
        // Without a group service an empty WWContactQueryResult is dispatched, so a full
        // replacement is still sent.
        if(mGroupService==null){
            actionDispatcher.dispatch(new Action.Build("action.frm.std.updateOriginal")
                    .data(new WWContactQueryResult()).build());
        }else{
            fetchListGroups(actionDispatcher);
        }
    }

    private void fetchListGroups(final ActionDispatcher actionDispatcher) {
        // The listing is forced to the remote side. A failure becomes an empty list, so the chain
        // still reaches the dispatch below, with an empty result.
        PureObservable.create(new ObservableOnSubscribe<List<Group>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Group>> emitter) throws Exception {
                mGroupService.listAllGroup(FetchStrategy.FORCE_REMOTE,new DataEmitterV2<List<Group>>(emitter));
            }
        }).onErrorReturnItem(new ArrayList<Group>())
        .flatMap(new Function<List<Group>, ObservableSource<WWContactQueryResult>>() {
            @Override
            public ObservableSource<WWContactQueryResult> apply(final List<Group> list) throws Exception {
                // "V" group ids go into a list, passed to the zip, and into a set used for link
                // checks. "G" groups are kept for role lookup. Groups of any other type are in
                // neither and are later skipped.
                List<String> singleTribes = new ArrayList<>();
                Set<String> tribeIds = new HashSet<>();
                List<Group> tribes = new ArrayList<>();
                for(int i=0;i<list.size();i++){
                    Group group = list.get(i);
                    if(group==null){
                        continue;
                    }
                    if(TextUtils.equals("V",group.getGroupType())){
                        tribeIds.add(group.getTargetId());
                        singleTribes.add(group.getTargetId());
                    }else if(TextUtils.equals("G",group.getGroupType())){
                        tribes.add(group);
                    }
                }
                List<Target> allTribes = new ArrayList<>();
                // Every query entry maps to this same one-element list, so each lookup asks only
                // for the current user's membership.
                allTribes.add(Target.obtain("3",userId));
                Map<Target,List<Target>> query = new HashMap<>();
                for(int i=0;i<tribes.size();i++){
                    Group group = tribes.get(i);
                    List<Target> targets = group.getLinkGroups();
                    // A "G" group is queried unless it links to exactly one target whose id is a
                    // listed "V" id. For example, a "G" group linked only to "V" group id 42 is
                    // left out of query and is then dropped from the result.
                    if(targets==null||targets.size()!=1||!tribeIds.contains(targets.get(0).getTargetId())){
                        query.put(Target.obtain(group.getTargetId()),allTribes);
                    }
                }
                Observable<List<String>> singleTribesObservable = Observable.just(singleTribes);
                // A failed member lookup becomes an empty map, so queried groups fall back to an
                // originType of "".
                Observable<Map<Target,List<GroupMember>>> tribesObservable = fetchGroupMembers(query).onErrorReturnItem(new HashMap<Target, List<GroupMember>>());

                // Pairs the "V" id list with the member map. Entries are then built by walking the
                // full original list, so output order follows the SDK listing.
                return Observable.zip(singleTribesObservable, tribesObservable, new BiFunction<List<String>, Map<Target, List<GroupMember>>,WWContactQueryResult>() {
                    @Override
                    public WWContactQueryResult apply(List<String> targets, Map<Target, List<GroupMember>> groupChatMasterHashMap) throws Exception {
                        WWContactQueryResult queryResult = new WWContactQueryResult();
                        queryResult.list = new ArrayList<>();
                        for(int j=0;j<list.size();j++){
                            Group group = list.get(j);
                            String originType = "";
                            // Every "V" group is marked "manager" without a member lookup.
                            if(targets.contains(group.getTargetId())){//单聊群
                                originType = "manager";
                            }else if(!query.containsKey(Target.obtain(group.getTargetId()))){
                                continue;
                            }else {
                                // This lookup works only because Target.obtain(id) gives keys
                                // equal to those put in query. No entry or an empty list leaves
                                // originType as "".
                                List<GroupMember> groupRoles = groupChatMasterHashMap.get(Target.obtain(group.getTargetId()));
                                if (groupRoles != null && !groupRoles.isEmpty()) {
                                    GroupMember groupMember = groupRoles.get(0);
                                    if (groupMember != null) {
                                        String role = groupMember.getGroupRole();
                                        // Roles "3" and "0" give an empty originType. Any other
                                        // role, including a null one, gives "manager".
                                        if (TextUtils.equals(role, "3") || TextUtils.equals(role, "0")) {
                                            originType = "";
                                        } else {
                                            originType = "manager";
                                        }
                                    }
                                }
                            }

                            HashMap<String,Object> ext = new HashMap<>();
                            // The raw Group travels in ext under "tbgroup" for later readers of
                            // this entry.
                            ext.put("tbgroup",group);
                            RelationDO relationDO = new RelationDO();
                            // Each entry is addressed as a "tbtribe" target with bizType "0".
                            relationDO.target = Target.obtain("tbtribe",group.getTargetId());
                            relationDO.bizType = "0";
                            // The display name serves as both remark name and nick, and the full
                            // and initial pinyin are derived from it.
                            relationDO.targetRemarkName = group.getDisplayName();
                            relationDO.nick = group.getDisplayName();
                            relationDO.fullSpell = ConfigManager.getInstance().getPinYinAdapter().getFullPinyin(relationDO.targetRemarkName);
                            relationDO.simpleSpell = ConfigManager.getInstance().getPinYinAdapter().getSimplePinyin(relationDO.targetRemarkName);
                            relationDO.avatarUrl = group.getAvatarURL();
                            relationDO.originType = originType;
                            relationDO.ext = ext;
                            queryResult.list.add(relationDO);
                        }
                        return queryResult;
                    }
                });

            }
        }).subscribe(new Consumer<WWContactQueryResult>() {
            @Override
            public void accept(WWContactQueryResult wwContactQueryResult) throws Exception {
                MessageLog.d("relation","query tbtribe success");
                // Sends the whole list as a full replacement of the original data.
                actionDispatcher.dispatch(new Action.Build("action.frm.std.updateOriginal")
                        .data(wwContactQueryResult).build());
            }
        }, new Consumer<Throwable>() {
            // Errors are only logged, so no action is dispatched on this path.
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.d("relation","query tbtribe fail : "+Log.getStackTraceString(throwable));
            }
        });
    }

    @Override
    public void identifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Returns the member lists keyed by group target. An empty query gives an empty map at once,
     * without calling the member service.
     */
    private Observable<Map<Target, List<GroupMember>>> fetchGroupMembers(final Map<Target, List<Target>> query) {
        if(query.isEmpty()){
            return Observable.just(new HashMap<Target, List<GroupMember>>());
        }
        return PureObservable.create(new ObservableOnSubscribe<Map<Target, List<GroupMember>>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<Target, List<GroupMember>>> emitter) throws Exception {
                mGroupMemberServiceFacade.listGroupMembersWithTargetsMap(query, new DataEmitterV2<>(emitter));
            }
        });
    }

    /**
     * Each callback returns on a null payload and otherwise only logs it as JSON; no data is
     * refetched here.
     */
    private GroupService.EventListener eventListener = new GroupService.EventListener() {
        @Override
        public void onDisbandGroup(Target target) {
            if(target==null){
                return;
            }
            MessageLog.d("relation","onDisbandGroup"+ JSONObject.toJSONString(target));
        }
        @Override
        public void onGroupAdd(List<GroupInfo> list) {
            if(list==null){
                return;
            }
            MessageLog.d("relation","onGroupAdd"+JSONObject.toJSONString(list));
        }

        @Override
        public void onGroupUpdate(List<GroupInfo> list) {
            if(list==null){
                return;
            }
            MessageLog.d("relation","onGroupUpdate"+JSONObject.toJSONString(list));
        }

        @Override
        public void onGroupDelete(List<GroupInfo> list) {
            if(list==null){
                return;
            }
            MessageLog.d("relation","onGroupDelete"+JSONObject.toJSONString(list));
        }
    };
}
