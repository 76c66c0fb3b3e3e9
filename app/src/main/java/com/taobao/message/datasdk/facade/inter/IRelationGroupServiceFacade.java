/*
 * Declares relation group operations: listing sub-groups one level down or recursively, listing
 * groups by params or by profile targets, listing relations by params or by cursor, and creating,
 * removing and renaming groups. Every method is void and answers through a DataCallback, and
 * listeners are RelationGroupBizEvent objects.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationGroupBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.CreateRelationGroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IRelationGroupServiceFacade {
    void listSubRelationGroups(RelationGroupParam relationGroupParams, DataCallback<List<RelationGroup>> dataCallback);
    void listSubRelationGroupsRecursive(RelationGroupParam relationGroupParams, DataCallback<List<RelationGroup>> dataCallback);
    void listRelationGroupWithGroupIds(List<RelationGroupParam> relationGroupParams, DataCallback<List<RelationGroup>> dataCallback);
    /**
     * Relations are paged here by a Relation cursor plus pageSize, unlike
     * listRelationWithGroupParams, which takes a list of params and has no paging.
     */
    void listRelationWithGroupIdsByCursor(Relation relationCursor, RelationGroupParam relationGroupParam, int pageSize, DataCallback<List<Relation>> dataCallback);
    /**
     * This method takes and answers with the concrete ArrayList and HashMap types, so callers must
     * build an ArrayList and receive a map from each ProfileTarget to one RelationGroup.
     */
    void listRelationGroupWithProfileTargets(ArrayList<ProfileTarget> profileTargetList, DataCallback<HashMap<ProfileTarget, RelationGroup>> dataCallback);
    void listRelationWithGroupParams(List<RelationGroupParam> relationGroupParams, DataCallback<List<Relation>> dataCallback);
    void addListener(RelationGroupBizEvent listener);
    void removeListener(RelationGroupBizEvent listener);

    void createRelationGroup(CreateRelationGroupInfo createRelationGroupDataH, DataCallback<Boolean> dataCallback);
    void removeRelationGroup(RelationGroupParam relationGroupParam, DataCallback<Boolean> dataCallback);
    void renameRelationGroup(RelationGroupParam relationGroupParam, String targetName, DataCallback<Boolean> dataCallback);
}
