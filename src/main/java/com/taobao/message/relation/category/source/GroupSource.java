/*
 * Supplies the contact groups with their members, and keeps that list current from relation and
 * group events. On "initSource", use() lists all groups under the root recursively, fetches their
 * relations, fills in profiles, and dispatches the whole result as updateOriginal. Listener
 * callbacks turn SDK events into maps tagged by a "type" key and push them into mPipe. subscribe()
 * forwards each map as updateOriginalPartial context, and updateOriginalData applies it to a
 * rebuilt copy of the current list. A member of a nested group is also added to its top-level
 * ancestor, whose parentGroupId is the root id "-1".
 */
package com.taobao.message.relation.category.source;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.datasdk.facade.inter.IRelationGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.util.MessageLog;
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
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationGroupBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationGroupUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationVerifyJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerify;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T：传递给component的数据，这里是RelationGroupDO列表
 */
public class GroupSource implements Source<WWGroupQueryResult>, UserIdentifier {

    private String identifier;
    /**
     * Funnel for all event-driven updates: the listeners write into it, subscribe() forwards what
     * it emits, and dispose() tears it down.
     */
    private Pipe<Map<String, Object>> mPipe = new Pipe<>();
    /**
     * Reset on every use() and read later by the profile fills in onRelationAdd and
     * fetchGroupMember.
     */
    private String identityType;
    /**
     * Root whose groupId -1 serves two purposes: it is where the recursive group listing starts,
     * and "-1" is the parentGroupId that marks a top-level group.
     */
    private RelationGroupParam root = new RelationGroupParam(-1L, "0");
    private IRelationServiceFacade relationServiceFacade;
    private IRelationGroupServiceFacade relationGroupServiceFacade;
    /**
     * Only onRelationAdd and onRelationDel push into mPipe; onRelationUpdate only logs, and the
     * other callbacks are empty.
     */
    private RelationBizEvent bizEvent = new RelationBizEvent() {
        @Override
        public void onRelationAdd(ArrayList<Relation> newRelations) {
            if (newRelations == null) {
                return;
            }
            MessageLog.d("relation", "onRelationAdd" + JSONObject.toJSONString(newRelations));
            // Profiles are filled with REMOTE_WHILE_INVALID_LOCAL before forwarding. The
            // RelationDO list goes under the "list" key, not "data", and updateOriginalData reads
            // the onRelationAdd case from that key.
            Utils.fullFillProfiles(newRelations, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, identifier, identityType).map(list -> {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "onRelationAdd");
                map.put("list", list);
                return map;
            }).subscribeWith(mPipe);
        }

        @Override
        public void onRelationDel(ArrayList<RelationParam> list) {
            if (list == null) {
                return;
            }
            MessageLog.d("relation", "onRelationDel" + JSONObject.toJSONString(list));
            Map<String, Object> map = new HashMap<>();
            map.put("type", "onRelationDel");
            // The params are forwarded as they are; updateOriginalData matches them against
            // members by target plus bizType.
            map.put("data", list);
            Observable.just(map).subscribeWith(mPipe);
        }

        @Override
        public void onRelationUpdate(ArrayList<NtyRelationJVData> list) {
            if (list == null) {
                return;
            }
            MessageLog.d("relation", "onRelationUpdate" + JSONObject.toJSONString(list));
        }

        @Override
        public void onBlacklistAdd(ArrayList<BlackMember> arrayList) {

        }

        @Override
        public void onBlacklistDel(ArrayList<BlackParam> arrayList) {

        }

        @Override
        public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> arrayList) {

        }

        @Override
        public void onRelationVerifyAdd(ArrayList<RelationVerify> arrayList) {

        }

        @Override
        public void onRelationVerifyDel(ArrayList<RelationVerifyParam> arrayList) {

        }

        @Override
        public void onRelationVerifyUpdate(ArrayList<NtyRelationVerifyJVData> arrayList) {

        }
    };

    private RelationGroupBizEvent groupBizEvent = new RelationGroupBizEvent() {
        @Override
        public void onGroupAdd(ArrayList<RelationGroup> newGroups) {
            if (newGroups == null) {
                return;
            }
            MessageLog.d("relation", "onGroupAdd" + JSONObject.toJSONString(newGroups));
            // New groups arrive without members, so fetchGroupMember loads and attaches them
            // first. The resulting WWGroupQueryResult is stored under "data".
            Observable<WWGroupQueryResult> observable = fetchGroupMember(newGroups);
            observable.map(list -> {
                Map<String, Object> map = new HashMap<>();
                map.put("type", "onGroupAdd");
                map.put("data", list);
                return map;
            }).subscribeWith(mPipe);
        }

        @Override
        public void onGroupDel(ArrayList<RelationGroupParam> arrayList) {
            if (arrayList == null) {
                return;
            }
            MessageLog.d("relation", "onGroupDel" + JSONObject.toJSONString(arrayList));
            Map<String, Object> map = new HashMap<>();
            map.put("type", "onGroupDel");
            map.put("data", arrayList);
            Observable.just(map).subscribeWith(mPipe);
        }

        @Override
        public void onGroupUpdate(ArrayList<NtyRelationGroupUpdateData> arrayList) {
            if (arrayList == null) {
                return;
            }
            MessageLog.d("relation", "onGroupUpdate" + JSONObject.toJSONString(arrayList));
            Map<String, Object> map = new HashMap<>();
            for (NtyRelationGroupUpdateData relationGroupUpdateData : arrayList) {
                // Each delta is keyed by its group id as a string, so updateOriginalData can find
                // it with extra.containsKey(groupId). The "type" tag sits in the same map.
                map.put(String.valueOf(relationGroupUpdateData.relationGroup.relationGroupParam.groupId), relationGroupUpdateData.delta);
            }
            map.put("type", "onGroupUpdate");
            Observable.just(map).subscribeWith(mPipe);
        }
    };

    @Override
    public void subscribe(ActionDispatcher dataDispatcher) {
        // Each map from the pipe becomes an updateOriginalPartial action that carries the map as
        // its context. Errors are only logged.
        mPipe.getObservable().subscribe((map) -> {
            MessageLog.d("relation", "query groupsource success");
            dataDispatcher.dispatch(new Action.Build("action.frm.std.updateOriginalPartial").context(map).build());
        }, e -> MessageLog.d("relation", "query groupsource fail:" + Log.getStackTraceString(e)));
    }

    @Override
    public void dispose() {
        mPipe.dispose();
        if (relationServiceFacade != null) {
            relationServiceFacade.removeEventListener(bizEvent);
        }
        if (relationGroupServiceFacade != null) {
            relationGroupServiceFacade.removeListener(groupBizEvent);
        }
    }

    @Override
    public void use(Command command, Map<String, Object> args, ActionDispatcher dataDispatcher) {
        // Reset to the default on each call, so a call without identityType switches the field
        // back to "im_bc".
        identityType = "im_bc";
        if (args.containsKey("identityType")) {
            identityType = (String) args.get("identityType");
        }
        // Each facade is fetched once and gets its listener once; a later identityType does not
        // fetch them again.
        if (relationGroupServiceFacade == null) {
            relationGroupServiceFacade = MsgSdkAPI.getInstance()
                    .getDataService(identifier, identityType)
                    .getRelationGroupService();
            relationGroupServiceFacade.addListener(groupBizEvent);
        }
        if (relationServiceFacade == null) {
            relationServiceFacade = MsgSdkAPI.getInstance()
                    .getDataService(identifier, identityType)
                    .getRelationService();
            relationServiceFacade.addEventListener(bizEvent);
        }
        if (TextUtils.equals(command.getName(), "initSource")) {
            // If the group listing fails, an empty list is used instead, which makes
            // fetchGroupMember emit a freshly built result rather than an error. Any remaining
            // error is only logged.
            fetchRelationGroups().onErrorReturnItem(new ArrayList<>()).flatMap(relationGroups -> fetchGroupMember(relationGroups)).subscribe(o -> {
                MessageLog.d("relation", "query group success");
                dataDispatcher.dispatch(new Action.Build("action.frm.std.updateOriginal").data(o).build());
            }, e -> MessageLog.d("relation", "query group fail : " + Log.getStackTraceString(e)));
        }
    }

    @Override
    public WWGroupQueryResult updateOriginalData(Action action, WWGroupQueryResult original) {
        // Builds a new result out of copies of every group, each given the original group's
        // members. The event is applied to those copies, chosen by the "type" in the action
        // context.
        WWGroupQueryResult result = new WWGroupQueryResult();
        result.list = new ArrayList<>();
        for (RelationGroupDO groupDO : original.list) {
            RelationGroupDO temp = new RelationGroupDO(groupDO);
            temp.relationList.addAll(groupDO.relationList);
            result.list.add(temp);
        }
        Map<String, Object> extra = action.getContext();
        if ("onGroupAdd".equals(extra.get("type"))) {
            WWGroupQueryResult add = (WWGroupQueryResult) extra.get("data");
            // Added groups are appended as they arrived from fetchGroupMember, with their members
            // already filled in.
            result.list.addAll(add.list);
        } else if ("onGroupDel".equals(extra.get("type"))) {
            List<RelationGroupParam> del = (List<RelationGroupParam>) extra.get("data");
            Set<String> delIds = new HashSet<>();
            for (RelationGroupParam relationGroupParam : del) {
                // RelationGroupDO.groupId is a string, so the numeric ids are turned into strings
                // before comparing.
                delIds.add(String.valueOf(relationGroupParam.groupId));
            }
            List<RelationGroupDO> left = new ArrayList<>();
            for (RelationGroupDO data : result.list) {
                if (!delIds.contains(data.groupId)) {
                    left.add(data);
                }
            }
            result.list = left;
        } else if ("onGroupUpdate".equals(extra.get("type"))) {
            for (RelationGroupDO data : result.list) {
                if (extra.containsKey(data.groupId)) {
                    Map<String, Object> change = (Map<String, Object>) extra.get(data.groupId);
                    if (change.containsKey("relationCount")) {
                        // The delta's relationCount is cast to Long, so that value must be a Long.
                        Long longValue = (Long) change.get("relationCount");
                        data.relationCount = longValue.intValue();
                    }
                    if (change.containsKey("groupName")) {
                        data.groupName = (String) change.get("groupName");
                    }
                }
            }
        } else if ("onRelationAdd".equals(extra.get("type"))) {
            List<RelationDO> add = (List<RelationDO>) extra.get("list");
            Map<String, RelationGroupDO> groupDOMap = new HashMap<>();
            for (RelationGroupDO relationGroupDO : result.list) {
                if (relationGroupDO != null) {
                    // Null groups are left out of the index, so their members cannot be matched.
                    groupDOMap.put(relationGroupDO.groupId, relationGroupDO);
                }
            }
            for (RelationDO relationDO : add) {
                RelationGroupDO rgdo = groupDOMap.get(relationDO.groupId);
                if (rgdo != null) {
                    List<RelationDO> relationDOS = rgdo.relationList;
                    if (!relationDOS.contains(relationDO)) {
                        // New members go to the front of the list, and duplicates (same target and
                        // bizType) are skipped. For example, a member of group "5" whose parent is
                        // "3", where "3" has parent "-1", is added to both 5 and 3.
                        relationDOS.add(0, relationDO);
                    }
                    if (!rgdo.parentGroupId.equals(String.valueOf(root.groupId))) {
                        rgdo = findRootGroup(groupDOMap, rgdo);
                        if (rgdo != null) {
                            relationDOS = rgdo.relationList;
                            if (!relationDOS.contains(relationDO)) {
                                relationDOS.add(0, relationDO);
                            }
                        }
                    }
                }
            }
        } else if ("onRelationDel".equals(extra.get("type"))) {
            List<RelationParam> del = (List<RelationParam>) extra.get("data");
            Set<String> delIds = new HashSet<>();
            for (RelationParam param : del) {
                // Deletion keys join the target's string form with bizType, the same way the
                // member test below builds them. Every group's list is rebuilt without the
                // matching members.
                delIds.add(param.target + param.bizType);
            }
            for (RelationGroupDO data : result.list) {
                List<RelationDO> old = data.relationList;
                data.relationList = new ArrayList<>();
                for (RelationDO relationDO : old) {
                    if (!delIds.contains(relationDO.target + relationDO.bizType)) {
                        data.relationList.add(relationDO);
                    }
                }
            }
        }
        // Runs for every event type, so each relationCount ends up equal to the size of its member
        // list.
        for (RelationGroupDO data : result.list) {
            data.relationCount = data.relationList.size();
        }
        return result;
    }

    /**
     * 获取所有分组
     */
    private Observable<List<RelationGroup>> fetchRelationGroups() {
        // Wraps the callback-style recursive listing from the root in an Observable through
        // DataEmitterV2.
        return PureObservable.create(e -> {
            relationGroupServiceFacade.listSubRelationGroupsRecursive(root, new DataEmitterV2<List<RelationGroup>>(e));
        });
    }

    @Override
    public void identifier(String identifier) {
        this.identifier = identifier;
    }


    /**
     * 获取分组成员
     */
    private Observable<WWGroupQueryResult> fetchGroupMember(List<RelationGroup> relationGroups) {
        // A null list, or one with no non-null groups, skips the query and returns a freshly built
        // WWGroupQueryResult.
        if (relationGroups != null) {
            synchronized (relationGroups) {
                List<RelationGroupParam> relationGroupParams = new ArrayList<>();
                List<RelationGroupDO> relationGroupDOS = new ArrayList<>();
                Map<String, RelationGroupDO> groupDOMap = new HashMap<>();
                for (RelationGroup relationGroup : relationGroups) {
                    if (relationGroup != null) {
                        RelationGroupDO relationGroupDO = new RelationGroupDO(relationGroup);
                        relationGroupParams.add(new RelationGroupParam(relationGroup.relationGroupParam.groupId, "0"));
                        // Groups are indexed by their id as a string, matching RelationDO.groupId,
                        // so each relation can be placed in its group.
                        groupDOMap.put(String.valueOf(relationGroup.relationGroupParam.groupId), relationGroupDO);
                        relationGroupDOS.add(relationGroupDO);
                    }
                }
                // 查某个组下面的所有relationGroupParam 的关系
                if (!relationGroupParams.isEmpty()) {
                    return PureObservable.create(e -> {
                        // All groups are queried in one call. If that call fails, an empty list is
                        // used, so the groups are still emitted without members.
                        relationGroupServiceFacade.listRelationWithGroupParams(relationGroupParams, new DataEmitterV2<List<Relation>>(e));
                    }).onErrorReturnItem(new ArrayList<>()).flatMap(list -> Utils.fullFillProfiles(list, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, identifier, identityType)).map(
                            list -> {
                                WWGroupQueryResult result = new WWGroupQueryResult();
                                result.list = relationGroupDOS;
                                for (RelationDO relationDO : list) {
                                    // A relation whose groupId is not in this batch is dropped.
                                    RelationGroupDO rgdo = groupDOMap.get(relationDO.groupId);
                                    if (rgdo != null) {
                                        rgdo.relationList.add(relationDO);
                                        rgdo.relationCount = rgdo.relationList.size();
                                        // A member of a nested group is also added to its
                                        // top-level ancestor; both counts follow their list sizes
                                        // after each add.
                                        if (!rgdo.parentGroupId.equals(String.valueOf(root.groupId))) {
                                            RelationGroupDO groupDO = findRootGroup(groupDOMap, rgdo);
                                            if (groupDO != null) {
                                                groupDO.relationList.add(relationDO);
                                                groupDO.relationCount = groupDO.relationList.size();
                                            }
                                        }
                                    }
                                }
                                return result;
                            });
                }
            }
        }
        return Observable.just(new WWGroupQueryResult());
    }

    /**
     * Follows parentGroupId up through groupDOMap until it reaches a group whose parent is "-1".
     * It returns null when a parent id is not in the map.
     */
    private RelationGroupDO findRootGroup(Map<String, RelationGroupDO> groupDOMap, RelationGroupDO rgdo) {
        if (rgdo != null && !rgdo.parentGroupId.equals(String.valueOf(root.groupId))) {
            return findRootGroup(groupDOMap, groupDOMap.get(rgdo.parentGroupId));
        }
        return rgdo;
    }
}
