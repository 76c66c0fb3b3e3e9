/*
 * Routes group-member operations to per-channel group-member services. Each request carries a
 * TargetAndBizType whose biz type is mapped to a channel type. The call then goes to a facade
 * built for that channel and the stored identifier, with the caller's callback wrapped in a
 * MonitorCallback tagged by channel, monitor point and method name. The batch lookup splits its
 * input by channel and joins the per-channel replies through one MergeCallBack. init registers one
 * internal listener on each supported channel, which fans member events out to the listeners added
 * here, and unInit removes it again.
 */
package com.taobao.message.datasdk.service;

import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.GroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.model.TargetAndBizType;
import com.taobao.message.datasdk.facade.service.IGroupMemberService;
import com.taobao.message.datasdk.service.callback.MergeCallBack;
import com.taobao.message.datasdk.service.callback.MonitorCallback;
import com.taobao.message.datasdk.utils.BizTypeMapping;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMemberService;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupMgr;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMember;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupMemberServiceImpl implements IGroupMemberService {

    private static final String MONITOR_POINT ="GroupMemberAPI";
    private static final String TAG ="GroupMemberService";
    /**
     * Because the constructor copies this list, later changes to the caller's list do not alter
     * what init or unInit walk.
     */
    private List<String> supportChannelTypeList;
    private String mIdentifier;
    /**
     * This is a CopyOnWriteArrayList, so the fan-out loops walk a snapshot, and adding or removing
     * a listener during an event does not break them.
     */
    private List<GroupMemberService.EventListener> eventListenerList;

    /**
     * This single forwarder is registered with every supported channel. Each event is passed
     * unchanged, in list order, to every listener in eventListenerList, so events from all
     * channels reach the same listeners.
     */
    private GroupMemberService.EventListener eventListener =new GroupMemberService.EventListener() {
        @Override
        public void onGroupMemberUpdate(List<GroupMember> groupMemberList) {
            for (GroupMemberService.EventListener eventListener:eventListenerList) {
                eventListener.onGroupMemberUpdate(groupMemberList);
            }
        }

        @Override
        public void onGroupMemberAdd(List<GroupMember> groupMemberList) {
            for (GroupMemberService.EventListener eventListener:eventListenerList) {
                eventListener.onGroupMemberAdd(groupMemberList);
            }
        }

        @Override
        public void onGroupMemberDelete(List<GroupMember> groupMemberList) {
            for (GroupMemberService.EventListener eventListener:eventListenerList) {
                eventListener.onGroupMemberDelete(groupMemberList);
            }
        }
    };

    /**
     * A null supportChannelTypeList throws here, from the ArrayList copy.
     */
    public GroupMemberServiceImpl(String identifier,List<String> supportChannelTypeList) {
        this.supportChannelTypeList=new ArrayList<>(supportChannelTypeList);
        this.mIdentifier=identifier;
        this.eventListenerList=new CopyOnWriteArrayList<>();
    }


    /**
     * Outside listeners get member events only after this runs. Each supported channel's member
     * service receives the shared forwarder, registered through GroupMgr for this identifier.
     */
    @Override
    public void init() {
        for(String channelType:supportChannelTypeList) {
            GroupMgr.getInstance(mIdentifier,channelType).getGroupMemberService().addEventListener(eventListener);
        }
    }

    @Override
    public void listGroupAllMembersWithGroupId(final TargetAndBizType groupTargetAndBizType,
                                                             FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> dataCallback) {
        final String  channelType=getChannelType(groupTargetAndBizType);
        // Only the group target is passed down; the biz type served only to choose the channel.
        getGroupMemberService(channelType).listGroupAllMembersWithGroupId(groupTargetAndBizType.getTarget(), fetchStrategy, new MonitorCallback<List<GroupMember>>(channelType,MONITOR_POINT,"listGroupAllMembersWithGroupId",dataCallback));
    }

    @Override
    public void listGroupMembersWithMemberIds(final TargetAndBizType groupTargetAndBizType,
                                                            List<Target> memberTargets, FetchStrategy fetchStrategy, DataCallback<List<GroupMember>> dataCallback) {
        final String  channelType=getChannelType(groupTargetAndBizType);
        getGroupMemberService(channelType).listGroupMembersWithMemberIds(groupTargetAndBizType.getTarget(), memberTargets, fetchStrategy, new MonitorCallback<List<GroupMember>>(channelType,MONITOR_POINT,"listGroupMembersWithMemberIds",dataCallback));
    }

    /**
     * Splits the map by channel, so keys whose biz types map to the same channel go out in one
     * request. For keys A and B on channel X and C on channel Y, two requests are sent, and each
     * maps its group targets to that key's member list.
     */
    @Override
    public void listGroupMembersWithTargetsMap(Map<TargetAndBizType, List<Target>> bizTypeTargetMap,
                                                            DataCallback<Map<Target, List<GroupMember>>> callback) {
        List<TargetAndBizType> targetAndBizTypeList=new ArrayList<>(bizTypeTargetMap.keySet());
        Map<String,List<TargetAndBizType>> channelTypeMap=BizTypeMapping.convertChannelTypeList(targetAndBizTypeList);
        // taskCount is the number of distinct channel types among the keys, not the number of
        // keys.
        int taskCount =channelTypeMap.size();
        MergeCallBack mergeCallBack=new MergeCallBack(callback,taskCount);
        for(String channelType:channelTypeMap.keySet()) {
            Map<Target, List<Target>> targetsMap=new HashMap<>();
            List<TargetAndBizType> targetAndBizTypes=channelTypeMap.get(channelType);
            for(TargetAndBizType targetAndBizType:targetAndBizTypes) {
                // The map is keyed by Target alone. Two keys with the same target and different
                // biz types on one channel therefore collapse, and the later one in the list wins.
                targetsMap.put(targetAndBizType.getTarget(),bizTypeTargetMap.get(targetAndBizType));
            }
            // Callers cannot choose a fetch strategy for this method.
            getGroupMemberService(channelType).listGroupMembersWithTargetsMap(targetsMap,
                    new MonitorCallback<Map<Target, List<GroupMember>>>(channelType,MONITOR_POINT,"listGroupMembersWithTargetsMap",mergeCallBack));

        }
    }

    @Override
    public void listGroupMemberWithGroupRole(final TargetAndBizType groupTargetAndBizType, String role, DataCallback<List<GroupMember>> callback) {
        final String  channelType=getChannelType(groupTargetAndBizType);
        getGroupMemberService(channelType).listGroupMemberWithGroupRole(groupTargetAndBizType.getTarget(), role, new MonitorCallback<List<GroupMember>>(channelType,MONITOR_POINT,"listGroupMemberWithGroupRole",callback));
    }

    @Override
    public void inviteGroupMembers(final TargetAndBizType toGrouptargetAndBizType, List<Target> toMemberTargets, Map<String, String> control, DataCallback<Map<Target, Boolean>> callback) {
        final String  channelType=getChannelType(toGrouptargetAndBizType);
        // The facade takes the member list first and the group target second, the reverse of this
        // method's parameter order.
        getGroupMemberService(channelType).inviteGroupMembers(toMemberTargets, toGrouptargetAndBizType.getTarget(), control, new MonitorCallback<Map<Target, Boolean>>(channelType,MONITOR_POINT,"inviteGroupMembers",callback));
    }

    @Override
    public void joinGroup(TargetAndBizType targetAndBizType, Target groupMemberTarget, Map<String, String> control, DataCallback<Boolean> callback) {
        final String  channelType=getChannelType(targetAndBizType);
        getGroupMemberService(channelType).joinGroup(targetAndBizType.getTarget(), groupMemberTarget, control, new MonitorCallback<Boolean>(channelType,MONITOR_POINT,"joinGroup",callback));
    }

    @Override
    public void deleteGroupMembers(TargetAndBizType targetAndBizType, List<Target> targetList, DataCallback<Boolean> callback) {
        final String  channelType=getChannelType(targetAndBizType);
        getGroupMemberService(channelType).deleteGroupMembers(targetAndBizType.getTarget(), targetList, new MonitorCallback<Boolean>(channelType,MONITOR_POINT,"deleteGroupMembers",callback));
    }

    @Override
    public void exitFromGroup(TargetAndBizType targetAndBizType, DataCallback<Boolean> callback) {
        final String  channelType=getChannelType(targetAndBizType);
        getGroupMemberService(channelType).exitFromGroup(targetAndBizType.getTarget(), new MonitorCallback<Boolean>(channelType,MONITOR_POINT,"exitFromGroup",callback));
    }

    @Override
    public void updateGroupMember(TargetAndBizType targetAndBizType, Target target, Map<String, Object> ext, DataCallback<GroupMember> callback) {
        final String  channelType=getChannelType(targetAndBizType);
        getGroupMemberService(channelType).updateGroupMember(targetAndBizType.getTarget(), target, ext, new MonitorCallback<GroupMember>(channelType,MONITOR_POINT,"updateGroupMember",callback));
    }

    @Override
    public void blackGroupMember(TargetAndBizType targetAndBizType, List<Target> targets, boolean isBlock, DataCallback<Map<Target, Boolean>> callback) {
        final String  channelType=getChannelType(targetAndBizType);
        getGroupMemberService(channelType).blackGroupMember(targetAndBizType.getTarget(), targets, isBlock, new MonitorCallback<Map<Target, Boolean>>(channelType,MONITOR_POINT,"blackGroupMember",callback));
    }
    /**
     * A listener already present by equals is skipped, so a listener added twice still receives
     * each event once.
     */
    @Override
    public void addEventListener(GroupMemberService.EventListener eventListener) {
        if(!eventListenerList.contains(eventListener)){
            eventListenerList.add(eventListener);
        }
    }

    @Override
    public void removeEventListener(GroupMemberService.EventListener eventListener) {
        eventListenerList.remove(eventListener);
    }

    /**
     * Removes the shared forwarder from every supported channel. Listeners added through
     * addEventListener stay in the list and receive events again if init runs later.
     */
    @Override
    public void unInit() {
        for(String channelType:supportChannelTypeList) {
            getGroupMemberService(channelType).removeEventListener(eventListener);
        }
    }

    /**
     * The channel type comes from the biz type alone through BizTypeMapping; the target plays no
     * part.
     */
    private String getChannelType(TargetAndBizType targetAndBizType) {
        return BizTypeMapping.convertChannelType(targetAndBizType.getBizType());
    }

    /**
     * A new facade is built on each call, and none is kept.
     */
    private IGroupMemberServiceFacade getGroupMemberService(String channelType) {
        return new GroupMemberServiceFacade(mIdentifier, channelType);
    }


}
