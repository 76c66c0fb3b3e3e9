/*
 * Supplies the account's blacklist as a two-group result and keeps it current. On an "initSource"
 * command, use fetches the person-to-person and shop-to-person blacklists and turns each member
 * into a Relation. It fills in profiles through Utils and zips both lists into a
 * WWGroupQueryResult, dispatched as an updateOriginal action. A RelationBizEvent listener
 * registered on the first use feeds blacklist additions and removals into mPipe. subscribe turns
 * each map from mPipe into an updateOriginalPartial action, updateOriginalData merges it into the
 * previous result, identifier must be set before the first use, and dispose detaches the pipe and
 * the listener.
 */
package com.taobao.message.relation.category.source;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.custom.appfrm.Pipe;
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
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationVerifyJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerify;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description : black list source, split into person and shop groups, also follows black list additions and removals.
 *
 */

public class BlackListSource implements Source<WWGroupQueryResult>, UserIdentifier {

    /**
     * Carries change maps from the listener callbacks to the dispatcher given in subscribe; each
     * map has "type" set to "add" with a "list", or to "remove" with "blackParams".
     */
    private Pipe<Map<String, Object>> mPipe = new Pipe<>();

    /**
     * Created on the first use call and kept afterwards, so the listener is added only once per
     * instance.
     */
    private IRelationServiceFacade relationServiceFacade;

    private String identifier;

    /**
     * Read from the use params on every call, defaulting to "im_bc", but the relation service
     * stays bound to the value from the first call.
     */
    private String identityType;

    /**
     * Only blacklist additions and removals are handled; the update callbacks and all relation and
     * verify callbacks are empty, so those events are dropped.
     */
    private RelationBizEvent relationBizEvent = new RelationBizEvent() {
        @Override
        public void onBlacklistDel(ArrayList<BlackParam> params) {
            // A null list is ignored; removals need no profile fill, so the params go into the
            // pipe unchanged.
            if (params == null) {
                return;
            }
            MessageLog.d("relation", "onBlacklistDel" + JSONObject.toJSONString(params));
            Map<String, Object> newMap = new HashMap<>();
            newMap.put("blackParams", params);
            newMap.put("type", "remove");
            Observable.just(newMap).subscribeWith(mPipe);
        }

        @Override
        public void onBlacklistAdd(ArrayList<BlackMember> blackMembers) {
            if (blackMembers == null) {
                return;
            }
            MessageLog.d("relation", "onBlacklistAdd" + JSONObject.toJSONString(blackMembers));
            // Added members get the same conversion and profile fill as the initial load, so
            // updateOriginalData receives RelationDO items that carry "black.param".
            Observable.just(convertRelation(blackMembers))
                    //and fullfill
                    .flatMap(relations ->
                            Utils.fullFillProfiles(relations, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, identifier, identityType))
                    .map(relations -> {
                        Map<String, Object> newMap = new HashMap<>();
                        newMap.put("list", relations);
                        newMap.put("type", "add");
                        return newMap;
                    })
                    .subscribe(mPipe);
        }

        @Override
        public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> data) {

        }

        @Override
        public void onRelationDel(ArrayList<RelationParam> params) {

        }

        @Override
        public void onRelationAdd(ArrayList<Relation> relations) {

        }

        @Override
        public void onRelationUpdate(ArrayList<NtyRelationJVData> data) {

        }

        @Override
        public void onRelationVerifyAdd(ArrayList<RelationVerify> relationVerifies) {

        }

        @Override
        public void onRelationVerifyDel(ArrayList<RelationVerifyParam> params) {

        }

        @Override
        public void onRelationVerifyUpdate(ArrayList<NtyRelationVerifyJVData> data) {

        }
    };

    @Override
    public void subscribe(ActionDispatcher actionDispatcher) {
        // Every change map becomes an updateOriginalPartial action whose context is the map, which
        // updateOriginalData later reads; errors are only logged.
        mPipe.getObservable().subscribe(newMap -> {
            MessageLog.d("relation", "query blacksource success");
            Action updateAction = new Action.Build("action.frm.std.updateOriginalPartial")
                    .context(newMap)
                    .build();
            actionDispatcher.dispatch(updateAction);
        }, e -> {
            MessageLog.d("relation", "query blacksource fail : " + Log.getStackTraceString(e));
        });
    }

    @Override
    public void dispose() {
        mPipe.dispose();
        // The listener is removed only when use has created the facade; before that, none was
        // added.
        if (relationServiceFacade != null) {
            relationServiceFacade.removeEventListener(relationBizEvent);
        }
    }

    @Override
    public void use(Command command, Map<String, Object> params, ActionDispatcher actionDispatcher) {
        // A missing key falls back to "im_bc"; a key that is present with a null value stays null.
        identityType = params.containsKey("identityType") ? (String) params.get("identityType") : "im_bc";
        if (relationServiceFacade == null) {
            // The data service is chosen by identifier and identityType, so identifier must
            // already be set at this point.
            relationServiceFacade = MsgSdkAPI.getInstance().getDataService(identifier, identityType).getRelationService();
            relationServiceFacade.addEventListener(relationBizEvent);
        }
        // Only "initSource" loads data; any other command just makes sure the service and the
        // listener exist.
        if (TextUtils.equals(command.getName(), "initSource")) {
            //直接拿出所有的black列表
            //针对单人的黑名单
            Observable<List<RelationDO>> personBlack = fetchBlackList(null, BlackMode.PERSON_TO_PERSON, Integer.MAX_VALUE)
                    .onErrorReturnItem(new ArrayList<>())
                    //拼装成relation
                    .map(blackMembers -> convertRelation(blackMembers))
                    //and fullfill
                    .flatMap(relations ->
                            Utils.fullFillProfiles(relations, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, identifier, identityType));
            //针对店铺的黑名单
            Observable<List<RelationDO>> shopBlack = fetchBlackList(null, BlackMode.SHOP_TO_PERSON, Integer.MAX_VALUE)
                    .onErrorReturnItem(new ArrayList<>())
                    //拼装成relation
                    .map(blackMembers -> convertRelation(blackMembers))
                    //and fullfill
                    .flatMap(relations ->
                            Utils.fullFillProfiles(relations, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, identifier, identityType));

            // zip waits for both lists. The person group is always at index 0 with id "9999999"
            // and the shop group at index 1 with id "99999999", and updateOriginalData reads them
            // by these positions.
            Observable.zip(personBlack, shopBlack, (personList, shopList) -> {
                //封装对象
                WWGroupQueryResult result = new WWGroupQueryResult();
                result.list = new ArrayList<>();
                RelationGroupDO personDO = new RelationGroupDO();
                personDO.groupId = "9999999";
                personDO.relationCount = personList.size();
                personDO.relationList = personList;
                result.list.add(personDO);

                RelationGroupDO shopDO = new RelationGroupDO();
                shopDO.groupId = "99999999";
                shopDO.relationCount = shopList.size();
                shopDO.relationList = shopList;
                result.list.add(shopDO);
                return result;
            }).subscribe(result -> {
                MessageLog.d("relation", "query blacksource success");
                actionDispatcher.dispatch(new Action.Build("action.frm.std.updateOriginal")
                        .data(result)
                        .build());
            }, e -> {
                // A failure here, for example from the profile fill, is only logged, and no result
                // is dispatched.
                MessageLog.d("relation", "query blacksource fail : " + Log.getStackTraceString(e));
            });
        }
    }

    /**
     * A null input gives an empty list. Each member becomes a Relation with relationType "10" and
     * its times and ext copied. Its BlackParam is kept in extInfo under "black.param" so that
     * updateOriginalData can later read the blacklist mode.
     */
    private List<Relation> convertRelation(List<BlackMember> blackMembers) {
        List<Relation> relations = new ArrayList<>();
        if (blackMembers != null) {
            for (BlackMember member : blackMembers) {
                RelationParam relationParam = new RelationParam();
                relationParam.target = member.blackParam.target;
                relationParam.bizType = member.blackParam.bizType;
                relationParam.relationType = "10";
                Relation relation = new Relation(relationParam, null, null, null, 0, member.modifyTime, member.createTime, member.ext);
                relation.extInfo = new HashMap<>();
                relation.extInfo.put("black.param", member.blackParam);
                relations.add(relation);
            }
        }
        return relations;
    }

    /**
     * With a cursor, the request member is rebuilt from that relation's target, bizType, times and
     * ext. Without one, an empty member with modifyTime -1 is sent, and every call in this source
     * passes null.
     */
    protected Observable<List<BlackMember>> fetchBlackList(Relation cursor, BlackMode blackmode, int pageSize) {
        BlackMember member = null;
        if (cursor != null) {
            member = new BlackMember();
            member.blackParam = new BlackParam();
            member.blackParam.target = cursor.relationParam.target;
            member.blackParam.bizType = cursor.relationParam.bizType;
            member.blackParam.relationType = "10";
            member.createTime = cursor.createTime;
            member.modifyTime = cursor.modifyTime;
            member.ext = cursor.extInfo;
        } else {
            member = new BlackMember();
            member.blackParam = new BlackParam();
            member.modifyTime = -1;
        }
        final BlackMember member1 = member;
        // The relation service's callback reaches the returned observable through a DataEmitterV2
        // wrapping the emitter.
        return PureObservable
                .create(emitter ->
                        relationServiceFacade.listBlacklistByCursor(member1, Arrays.asList(blackmode), pageSize, new DataEmitterV2<>(emitter)));
    }

    /**
     * Returns a new result whose person and shop groups at indexes 0 and 1 are copies, so the
     * previous result must hold both groups in that order. The counts are recomputed at the end.
     */
    @Override
    public WWGroupQueryResult updateOriginalData(Action action, WWGroupQueryResult result) {
        //add这个会带新的数据来
        WWGroupQueryResult newResult = new WWGroupQueryResult();
        newResult.list = new ArrayList<>();
        //先拿出原始列表
        List<RelationDO> personList = result.list.get(0).relationList;
        List<RelationDO> shopList = result.list.get(1).relationList;

        RelationGroupDO shopDo = new RelationGroupDO(result.list.get(1));
        RelationGroupDO personDO = new RelationGroupDO(result.list.get(0));
        newResult.list.add(personDO);
        newResult.list.add(shopDo);

        Map<String, Object> newData = action.getContext();
        // Previous items stay in place and new ones go in front of them, split by mode. A new item
        // is skipped when its target is already in that group or earlier in the same batch.
        if ("add".equals(newData.get("type"))) {
            List<RelationDO> blackMembers = (List<RelationDO>) newData.get("list");
            //先放入原始数据
            shopDo.relationList.addAll(shopList);
            personDO.relationList.addAll(personList);
            //去重
            Set<Object> shopTargets = new HashSet<>();
            for (RelationDO relationDO : shopDo.relationList) {
                shopTargets.add(relationDO.target);
            }

            Set<Object> personTargets = new HashSet<>();
            for (RelationDO relationDO : personDO.relationList) {
                personTargets.add(relationDO.target);
            }

            //按黑名单模式分开，放在两个分组
            List<RelationDO> persons = new ArrayList<>();
            List<RelationDO> shops = new ArrayList<>();
            // The batch is walked from last to first, so new person items [A, B] give [B, A,
            // ...previous]; every mode other than SHOP_TO_PERSON goes to the person group.
            for (int i = blackMembers.size() - 1; i >= 0; i--) {
                RelationDO relationDO = blackMembers.get(i);
                BlackParam param = (BlackParam) relationDO.ext.get("black.param");
                if (param != null && param.mode == BlackMode.SHOP_TO_PERSON) {
                    //店铺黑名单
                    if (!shopTargets.contains(param.target)) {
                        //该店铺未被添加过，添加
                        shopTargets.add(param.target);
                        shops.add(relationDO);
                    }

                } else {
                    //其余归为这类
                    if (!personTargets.contains(param.target)) {
                        //该用户未被添加过，添加
                        personTargets.add(param.target);
                        persons.add(relationDO);
                    }
                }
            }
            //加数据到对应分组
            personDO.relationList.addAll(0, persons);
            shopDo.relationList.addAll(0, shops);
        } else if ("remove".equals(newData.get("type"))) {
            //记录要删除的
            Set<String> blackRemovePersonSet = new HashSet<>();
            Set<String> blackRemoveShopSet = new HashSet<>();
            List<BlackParam> blackParams = (List<BlackParam>) newData.get("blackParams");
            for (BlackParam param : blackParams) {
                if (BlackMode.PERSON_TO_PERSON == param.mode) {
                    //针对个人
                    blackRemovePersonSet.add(param.target + param.bizType);
                }
                if (BlackMode.SHOP_TO_PERSON == param.mode) {
                    blackRemoveShopSet.add(param.target + param.bizType);
                }
            }
            //除去需要删除的黑名单
            for (RelationDO relationDO : personList) {
                if (!blackRemovePersonSet.contains(relationDO.target + relationDO.bizType)) {
                    personDO.relationList.add(relationDO);
                }
            }
            for (RelationDO relationDO : shopList) {
                if (!blackRemoveShopSet.contains(relationDO.target + relationDO.bizType)) {
                    shopDo.relationList.add(relationDO);
                }
            }
        }
        // For any other type, the groups stay as the copy constructor made them; the counts always
        // follow the final list sizes.
        personDO.relationCount = personDO.relationList.size();
        shopDo.relationCount = shopDo.relationList.size();


        return newResult;
    }

    /**
     * Must run before the first use, which looks up the data service with this value.
     */
    @Override
    public void identifier(String identifier) {
        this.identifier = identifier;
    }
}
