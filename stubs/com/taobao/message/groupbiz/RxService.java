// Stand-in for the message SDK class com.taobao.message.groupbiz.RxService (outside code, not in the tree):
// only the members that the app's files use, in the form they use them: each query of a data facade as an
// Observable that runs it on subscription and emits what its callback delivers.
package com.taobao.message.groupbiz;

import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.service.rx.DataEmitterV2;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RxService {

    public static Observable<List<Profile>> listProfile(final IProfileServiceFacade service, final List<ProfileParam> profileParams, final FetchStrategy fetchStrategy) {
        return Observable.create(emitter -> service.listProfile(profileParams, fetchStrategy, new DataEmitterV2<>(emitter)));
    }

    public static Observable<List<GroupMember>> listGroupMembersWithTargets(final IGroupMemberServiceFacade service, final Target groupTarget,
                                                                            final List<Target> memberTargets, final FetchStrategy fetchStrategy) {
        return Observable.create(emitter -> service.listGroupMembersWithTargets(groupTarget, memberTargets, fetchStrategy, new DataEmitterV2<>(emitter)));
    }

    /** The members of all the groups asked for, in one list. */
    public static Observable<List<GroupMember>> listGroupMembersWithTargetsMap(final IGroupMemberServiceFacade service, final Map<Target, List<Target>> groupMemberTargets) {
        return Observable.<Map<Target, List<GroupMember>>>create(emitter -> service.listGroupMembersWithTargetsMap(groupMemberTargets, new DataEmitterV2<>(emitter)))
                .map(membersByGroup -> {
                    List<GroupMember> members = new ArrayList<>();
                    for (List<GroupMember> groupMembers : membersByGroup.values()) {
                        if (groupMembers != null) {
                            members.addAll(groupMembers);
                        }
                    }
                    return members;
                });
    }

    public static Observable<List<Relation>> queryRelations(final IRelationServiceFacade service, final List<RelationParam> relationParams, final FetchStrategy fetchStrategy) {
        return Observable.create(emitter -> service.listRelationsByRelationParams(relationParams, fetchStrategy, new DataEmitterV2<>(emitter)));
    }

    public static Observable<List<Relation>> listAllRelations(final IRelationServiceFacade service, final FetchStrategy fetchStrategy) {
        return Observable.create(emitter -> service.listAllRelations(fetchStrategy, new DataEmitterV2<>(emitter)));
    }
}
