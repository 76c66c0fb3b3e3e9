package com.taobao.message.datasdk.facade.service;

import com.taobao.message.datasdk.facade.IDataSDKLifecycle;
import com.taobao.message.datasdk.facade.model.BusinessDomainAndTarget;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Relation and blacklist operations. Every result is delivered through a DataCallback rather than
 * returned. Add, update, delete and blacklist writes report their outcome as a Boolean. The params
 * and config maps carry extra per-call options. listRelationsByCursor and listBlacklistByCursor
 * page from a cursor item in the given direction, and listRelationsByCursor also takes a
 * pageSession. queryRelation looks up relations by pairs of business domain and sender target.
 * Listeners registered with addEventListener are removed again with removeEventListener.
 */
@Deprecated
public interface IRelationService extends IDataSDKLifecycle {
    /**
     * listRelationsByRelationParams
     * @param relationParams
     * @param params
     * @param callback
     */
    void listRelationsByRelationParams(List<RelationParam> relationParams, Map<String, Object> params, FetchStrategy fetchStrategy, DataCallback<List<Relation>> callback);

    /**
     * listRelationsByCursor relation
     * @param cursorRelation
     * @param pageSession
     * @param direction
     * @param params
     * @param callback
     */
    void listRelationsByCursor(Relation cursorRelation, String pageSession, int direction, Map<String, Object> params, FetchStrategy fetchStrategy, DataCallback<RelationResult> callback);

    /**
     * list list all relations
     * @param params
     * @param callback
     */
    void listAllRelations(Map<String, Object> params, DataCallback<List<Relation>> callback);

    /**
     * add relation
     * @param relations
     * @param params
     * @param callback
     */
    void addRelations(List<Relation> relations, Map<String, Object> params, DataCallback<Boolean> callback);

    /**
     * update relations
     * @param relationParams
     * @param params
     * @param callback
     */
    void updateRelations(List<RelationParam> relationParams, Map<String, Object> params, DataCallback<Boolean> callback);

    /**
     * delete relationParams
     * @param relationParams
     * @param params
     * @param callback
     */
    void deleteRelationsByParams(List<RelationParam> relationParams, Map<String, Object> params, DataCallback<Boolean> callback);
    /**
     * delete realtion
     * @param relations
     * @param params
     * @param callback
     */
    void deleteRelations(List<Relation> relations, Map<String, Object> params, DataCallback<Boolean> callback);

    /**
     * 添加黑名单
     * @param list
     * @param param
     * @param callback
     */
    void addBlacklist(List<ProfileTarget> list, Map<String, Object> param, DataCallback<Boolean> callback);

    /**
     * 删除黑名单
     * @param list
     * @param param
     * @param callback
     */
    void removeBlacklist(List<ProfileTarget> list,Map<String, Object> param, DataCallback<Boolean> callback);

    /**
     * listBlacklistByBlackParams
     * @param params
     * @param param
     * @param callback
     */
    void listBlacklistByBlackParams(List<ProfileTarget> params,Map<String, Object> param, DataCallback<ArrayList<BlackMember>> callback);

    /**
     * listBlacklistByCursor
     * @param blackMember
     * @param modes
     * @param direction
     * @param config
     * @param callback
     */
    void listBlacklistByCursor(BlackMember blackMember,
                               List<BlackMode> modes,
                               int direction,
                               Map<String, Object> config,
                               DataCallback<List<BlackMember>> callback);


    /**
     * getBlacklistCount
      * @param modes
     * @param callback
     */
    void getBlacklistCount(List<BlackMode> modes, Map<String, Object> config, DataCallback<Integer> callback);

    /**
     * relation event listener
     * @param event
     */
    void addEventListener(RelationBizEvent event);

    /**
     * remove event
     * @param event
     */
    void removeEventListener(RelationBizEvent event);

    /**
     * query relation
     * @param businessDomainAndTargetList  list include businessDomain and senderTarget
     * @param params conversation identifier
     * @param callback relation list
     */
    void queryRelation(List<BusinessDomainAndTarget> businessDomainAndTargetList, Map<String,Object> params, DataCallback<List<Relation>> callback);
}
