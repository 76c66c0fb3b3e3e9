package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddRelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.HandleVerifyType;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationVerifyParam;

import java.util.ArrayList;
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
}
