package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddBlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddRelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.HandleVerifyType;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Facade for contacts, relations and the blacklist. Every method answers through its callback;
 * mutations report a Boolean outcome and queries deliver lists or counts.
 */
public interface IRelationServiceFacade {

    void listAllRelations(FetchStrategy fetchStrategy, DataCallback<List<Relation>> dataCallback);

    /**
     * Cursor paging: relation marks where to continue, categoryList filters the categories and
     * pagesize caps the page length.
     */
    void listRelationsByCursor(Relation relation, List<String> categoryList, int pagesize, FetchStrategy fetchStrategy,
                               DataCallback<List<Relation>> dataCallback);

    void listRelationsByRelationParams(List<ProfileTarget> relationParamList, FetchStrategy fetchStrategy, DataCallback<List<Relation>> dataCallback);

    void addRelation(AddRelationParam addRelationParam, DataCallback<Boolean> dataCallback);

    /**
     * Two delete and add styles exist: one takes full Relation objects, the other only
     * ProfileTarget keys, as in deleteRelationsByParams.
     */
    void addRelations(List<Relation> relationList, DataCallback<Boolean> dataCallback);

    /**
     * Applies the same field-to-value map to every listed target.
     */
    void updateRelations(List<ProfileTarget> relationParamList, Map<String, Object> updateMap,
                         DataCallback<Boolean> dataCallback);

    void deleteRelations(List<Relation> relationParams, DataCallback<Boolean> dataCallback);

    void deleteRelationsByParams(List<ProfileTarget> relationParams, DataCallback<Boolean> dataCallback);

    void addBlacklist(List<ProfileTarget> relationParamList, DataCallback<Boolean> dataCallback);

    void removeBlacklist(List<ProfileTarget> relationParamList, DataCallback<Boolean> dataCallback);

    /**
     * Handles several verification requests at once with one verify type and one shared note.
     */
    void handleRelationVerify(List<RelationVerifyParam> relationVerifyParams, HandleVerifyType verifyType,
                              String note, DataCallback<Boolean> dataCallback);

    void searchContact(String keyword, DataCallback<List<Relation>> dataCallback);

    void getBlacklistCount(List<BlackMode> blackModeList, DataCallback<Integer> dataCallback);

    /**
     * Blacklist paging uses a BlackMember as cursor and limit as the page size; results come back
     * as an ArrayList.
     */
    void listBlacklistByCursor(BlackMember cursor, int limit, DataCallback<ArrayList<BlackMember>> dataCallback);

    void listBlacklistByBlackParams(List<ProfileTarget> queryConditionList, DataCallback<ArrayList<BlackMember>> dataCallback);

    /**
     * Remote variant of searchContact, taking the search content directly.
     */
    void searchContactRemote(String content, DataCallback<List<Relation>> dataCallback);

    /**
     * Register and unregister with the same listener instance.
     */
    void addEventListener(RelationBizEvent eventListener);

    void removeEventListener(RelationBizEvent eventListener);

    /**
     * RelationParam-keyed query of the newer API (a Collection, as a second List parameter would
     * clash with the overload above): each param becomes the ProfileTarget of its target and biz
     * type, and listRelationsByRelationParams(List<ProfileTarget>, ..) is called with them.
     */
    default void listRelationsByRelationParams(Collection<RelationParam> relationParams, FetchStrategy fetchStrategy, DataCallback<List<Relation>> dataCallback) {
        List<ProfileTarget> profileTargets = new ArrayList<ProfileTarget>();
        if (relationParams != null) {
            for (RelationParam relationParam : relationParams) {
                profileTargets.add(IProfileServiceFacade.profileTargetOf(relationParam.getTarget(), relationParam.getBizType()));
            }
        }
        listRelationsByRelationParams(profileTargets, fetchStrategy, dataCallback);
    }

    /**
     * AddBlackParam-keyed blacklisting of the newer API: the BlackParam of each entry becomes the
     * ProfileTarget of its target and biz type (its mode and relation types have no counterpart
     * here), and addBlacklist(List<ProfileTarget>, ..) is called with them.
     */
    default void addBlacklist(Collection<AddBlackParam> addBlackParams, DataCallback<Boolean> dataCallback) {
        List<BlackParam> blackParams = new ArrayList<BlackParam>();
        if (addBlackParams != null) {
            for (AddBlackParam addBlackParam : addBlackParams) {
                blackParams.add(addBlackParam.blackParam);
            }
        }
        addBlacklist(profileTargetsOf(blackParams), dataCallback);
    }

    /**
     * BlackParam-keyed removal from the blacklist of the newer API, done by
     * removeBlacklist(List<ProfileTarget>, ..) with the ProfileTargets of the params.
     */
    default void removeBlacklist(Collection<BlackParam> blackParams, DataCallback<Boolean> dataCallback) {
        removeBlacklist(profileTargetsOf(blackParams), dataCallback);
    }

    /**
     * BlackParam-keyed blacklist query of the newer API, done by
     * listBlacklistByBlackParams(List<ProfileTarget>, ..) with the ProfileTargets of the params.
     */
    default void listBlacklistByBlackParams(Collection<BlackParam> blackParams, DataCallback<ArrayList<BlackMember>> dataCallback) {
        listBlacklistByBlackParams(profileTargetsOf(blackParams), dataCallback);
    }

    /** The ProfileTargets of blacklist entries, from the target and biz type of each. */
    static List<ProfileTarget> profileTargetsOf(Collection<BlackParam> blackParams) {
        List<ProfileTarget> profileTargets = new ArrayList<ProfileTarget>();
        if (blackParams != null) {
            for (BlackParam blackParam : blackParams) {
                profileTargets.add(IProfileServiceFacade.profileTargetOf(blackParam.target, blackParam.bizType));
            }
        }
        return profileTargets;
    }
}
