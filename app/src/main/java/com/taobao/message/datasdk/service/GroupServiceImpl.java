/*
 * Routes group operations to per-channel group services. Each request's biz type is mapped to a
 * channel type, and the call goes to a facade built for that channel and the stored identifier.
 * Batch lookups split their targets by channel and join the replies through one MergeCallBack.
 * disbandGroup chains calls: it fetches the group, disbands it, and on success deletes the
 * conversations of the group and its linked groups. init and unInit add and remove one internal
 * listener per supported channel, which fans group events out to the listeners registered here.
 */
package com.taobao.message.datasdk.service;

import com.taobao.message.datasdk.facade.model.BusinessDomainAndTarget;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.GroupServiceFacade;
import com.taobao.message.datasdk.facade.model.TargetAndBizType;
import com.taobao.message.datasdk.facade.service.IGroupService;
import com.taobao.message.datasdk.service.callback.MergeCallBack;
import com.taobao.message.datasdk.service.callback.MonitorCallback;
import com.taobao.message.datasdk.utils.BizTypeMapping;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.internal.tool.TextUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.GroupService;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupCreateInfo;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupServiceImpl implements IGroupService {

    private static final String MONITOR_POINT ="GroupAPI";
    private static final String TAG = "GroupService";

    /**
     * This is copied in the constructor; listAllGroup, init and unInit all walk this copy.
     */
    private List<String> supportChannelTypeList;
    private String mIdentifier;
    /**
     * This is a CopyOnWriteArrayList, so the fan-out loop walks a snapshot and tolerates an add or
     * remove during an event.
     */
    private List<GroupService.EventListener> eventListenerList;

    public GroupServiceImpl(String identifier,List<String> supportChannelTypeList) {
        this.supportChannelTypeList=new ArrayList<>(supportChannelTypeList);
        this.mIdentifier=identifier;
        eventListenerList=new CopyOnWriteArrayList<>();
    }


    /**
     * This single forwarder is registered on every supported channel. Each group event is passed
     * unchanged to every listener in eventListenerList, in list order.
     */
    private GroupService.EventListener eventListener =new GroupService.EventListener() {
        @Override
        public void onDisbandGroup(Target target) {
            for (GroupService.EventListener eventListener: eventListenerList) {
                eventListener.onDisbandGroup(target);
            }

        }

        @Override
        public void onGroupAdd(List<GroupInfo> list) {
            for (GroupService.EventListener eventListener: eventListenerList) {
                eventListener.onGroupAdd(list);
            }

        }

        @Override
        public void onGroupUpdate(List<GroupInfo> list) {
            for (GroupService.EventListener eventListener: eventListenerList) {
                eventListener.onGroupUpdate(list);
            }
        }

        @Override
        public void onGroupDelete(List<GroupInfo> list) {
            for (GroupService.EventListener eventListener: eventListenerList) {
                eventListener.onGroupDelete(list);
            }
        }
    };



    @Override
    public void init() {
        for(String channelType:supportChannelTypeList) {
            getGroupService(channelType).addEventListener(eventListener);
        }
    }

    /**
     * Answers from local data only: every per-channel request uses FORCE_LOCAL, whatever the
     * caller wants. An empty list or a null callback ends the call at once, and the error is
     * reported only when a callback exists.
     */
    @Override
    public void queryGroup(List<BusinessDomainAndTarget> businessDomainAndTargetList, final DataCallback<List<Group>> dataCallback) {
        if(CollectionUtil.isEmpty(businessDomainAndTargetList)||dataCallback==null) {
            if(dataCallback!=null) {
                dataCallback.onError("-1","param is error ",null);
            }
            return;
        }

        // Entries are grouped by channel type so each channel gets one request, and the
        // MergeCallBack is created with the number of channel groups.
        Map<String,List<BusinessDomainAndTarget>> channelTypeToBDAAT = BizTypeMapping.mapChannelType(businessDomainAndTargetList);
        MergeCallBack mergeCallBack=new MergeCallBack(dataCallback,channelTypeToBDAAT.size());
        for(String channelType : channelTypeToBDAAT.keySet()) {
            List<Target> targetList =new ArrayList<>();
            List<BusinessDomainAndTarget> bdatList = channelTypeToBDAAT.get(channelType);
            for(BusinessDomainAndTarget bdat : bdatList) {
                targetList.add(bdat.getTarget());
            }

            getGroupService(channelType).listGroupWithGroupIds(targetList, FetchStrategy.FORCE_LOCAL, new MonitorCallback<List<Group>>(channelType,MONITOR_POINT,"queryGroup",mergeCallBack));
        }
    }

    /**
     * Sends one request per supported channel with the caller's strategy. All of them report to
     * one MergeCallBack created with that channel count.
     */
    @Override
    public void listAllGroup(FetchStrategy fetchStrategy, final DataCallback<List<Group>> dataCallback) {
        int taskCount =supportChannelTypeList.size();
        MergeCallBack mergeCallBack=new MergeCallBack(dataCallback,taskCount);

        for(String channelType:supportChannelTypeList) {
            getGroupService(channelType).listAllGroup(fetchStrategy,
                    new MonitorCallback<List<Group>>(channelType,MONITOR_POINT,"listAllGroup",mergeCallBack));
        }
    }

    @Override
    public void listGroupWithGroupIds(List<TargetAndBizType> targetAndBizTypeList,FetchStrategy fetchStrategy, final DataCallback<List<Group>> callback) {
        Map<String, List<TargetAndBizType>> channelTypeToBDAAT = BizTypeMapping.convertChannelTypeList(targetAndBizTypeList);
        // If any entry's biz type maps to not-support-type, the whole request fails before any
        // channel is queried, so no partial result is returned.
        if(channelTypeToBDAAT.containsKey("not-support-type")) {
            if(callback!=null) {
                callback.onError("-1","not-support-type",null);
            }
            return;
        }

        // For two entries on channel X and one on channel Y, two requests go out, each carrying
        // only its own channel's targets.
        MergeCallBack mergeCallBack =new MergeCallBack(callback,channelTypeToBDAAT.size());
        for(String channelType : channelTypeToBDAAT.keySet()) {
            List<TargetAndBizType> bdatList = channelTypeToBDAAT.get(channelType);
            List<Target> targetList=new ArrayList<>();
            for(TargetAndBizType bdat : bdatList) {
                targetList.add(bdat.getTarget());
            }

            getGroupService(channelType).listGroupWithGroupIds(targetList,fetchStrategy,
                    new MonitorCallback<List<Group>>(channelType,channelType,"listGroupWithGroupIds",mergeCallBack));
        }
    }

    /**
     * Needs a non-null create info with a biz type, and that biz type alone picks the channel that
     * creates the group.
     */
    @Override
    public void createGroup(GroupCreateInfo groupCreateInfo, final DataCallback<Group> callback) {
        if(groupCreateInfo==null||TextUtils.isEmpty(groupCreateInfo.getBizType())) {
            if(callback!=null) {
                callback.onError("-1"," param is error",null);
            }
            return;
        }

        String channelType=BizTypeMapping.convertChannelType(groupCreateInfo.getBizType());
        getGroupService(channelType).createGroup(groupCreateInfo, new MonitorCallback<Group>(channelType,channelType,"createGroup",callback));

    }

    /**
     * Applies the same checks as createGroup; only the target and the unchanged info map are
     * passed down.
     */
    @Override
    public void updateGroup(TargetAndBizType targetAndBizType, Map<String, Object> info, final DataCallback<Group> callback) {
        if(targetAndBizType==null||TextUtils.isEmpty(targetAndBizType.getBizType())) {
            if(callback!=null) {
                callback.onError("-1"," param is error",null);
            }
            return;
        }

        String channelType=BizTypeMapping.convertChannelType(targetAndBizType.getBizType());
        getGroupService(channelType).updateGroup(targetAndBizType.getTarget(), info, new MonitorCallback<Group>(channelType,channelType,"updateGroup",callback));
    }

    /**
     * Runs in three asynchronous stages: fetch the group, disband it, then clean up if disbanding
     * reported true and the group was found. The caller's onData and onComplete come from the
     * disband stage. An error from the fetch or the disband goes to the caller, and a fetch error
     * means no disband is tried.
     */
    @Override
    public void disbandGroup(final TargetAndBizType targetAndBizType, final Map<String, Object> info, final DataCallback<Boolean> callback) {

        if(targetAndBizType==null||TextUtils.isEmpty(targetAndBizType.getBizType())) {
            if(callback!=null) {
                callback.onError("-1"," param is error",null);
            }
            return;
        }

        final String channelType=BizTypeMapping.convertChannelType(targetAndBizType.getBizType());
        // fetch the group first so its linked sub-groups can be invalidated once it is disbanded
        listGroupWithGroupIds(Arrays.asList(new TargetAndBizType[]{targetAndBizType}), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                new DataCallback<List<Group>>() {

                    // Holds the fetched group between onData and onComplete. If onData runs more
                    // than once, the first group of the last non-empty batch is kept; if nothing
                    // comes back, it stays null.
                    Group targetGroup;
                    @Override
                    public void onData(List<Group> groupList) {
                        if(groupList!=null&&groupList.size()>0) {
                            targetGroup = groupList.get(0);
                        }
                    }

                    // Disbanding starts only after the fetch completes, so targetGroup is settled
                    // by then. A missing group does not stop the disband; it only skips the
                    // cleanup.
                    @Override
                    public void onComplete() {

                        getGroupService(channelType).
                                disbandGroup(targetAndBizType.getTarget(), info, new MonitorCallback<Boolean>(channelType,channelType,"disbandGroup",
                                        new DataCallback<Boolean>() {
                                            @Override
                                            public void onData(Boolean aBoolean) {
                                                if(callback!=null) {
                                                    callback.onData(aBoolean);
                                                }
                                                // The caller's onData runs before cleanup begins,
                                                // and cleanup never reports back to the caller. A
                                                // false result leaves all conversations in place.
                                                if(aBoolean&&targetGroup!=null) {
                                                    GroupInvalidConversation.invalidGroupConversation(Arrays.asList(new TargetAndBizType[]{targetAndBizType}),mIdentifier);
                                                    invalidSubGroup(targetGroup);
                                                }
                                            }

                                            @Override
                                            public void onComplete() {
                                                if(callback!=null) {
                                                    callback.onComplete();
                                                }
                                            }

                                            @Override
                                            public void onError(String errorCode, String errorMessage, Object extra) {
                                                if(callback!=null) {
                                                    callback.onError(errorCode,errorMessage,extra);
                                                }
                                            }
                                        }));
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage, Object extra) {
                        if(callback!=null) {
                            callback.onError(errorCode,errorMessage,extra);
                        }
                    }
                });

    }

    /**
     * Deletes the conversations of the groups linked to a disbanded group. Each linked target is
     * paired with the parent's biz type and the linked groups are fetched. When that fetch
     * completes, the conversations of the groups actually returned are deleted. A group with no
     * link groups does nothing.
     */
    private void invalidSubGroup(Group targetGroup) {
        if(targetGroup!=null&&targetGroup.getLinkGroups()!=null) {
            List<TargetAndBizType> targetAndBizTypeList=new ArrayList<>();
            for(Target target:targetGroup.getLinkGroups()){
                targetAndBizTypeList.add(new TargetAndBizType(target,targetGroup.getBizType()));
            }
            listGroupWithGroupIds(targetAndBizTypeList, FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Group>>() {
                // This shadows the outer list and collects only the groups the fetch returned, so
                // linked ids the service does not return are left out.
                List<TargetAndBizType> targetAndBizTypeList=new ArrayList<>();
                @Override
                public void onData(List<Group> groupList) {
                    if(groupList!=null&&groupList.size()>0) {
                        for(Group group:groupList) {
                            // Each target is rebuilt from the fixed first argument "-1" and the
                            // group's own id, paired with the group's own biz type.
                            targetAndBizTypeList.add(new TargetAndBizType(Target.obtain("-1",group.getTargetId()),group.getBizType()));
                        }

                    }
                }

                @Override
                public void onComplete() {
                    GroupInvalidConversation.invalidGroupConversation(targetAndBizTypeList,mIdentifier);
                }

                // Errors are dropped; deletion is tied to onComplete alone.
                @Override
                public void onError(String errorCode, String errorMessage, Object extra) {

                }
            });
        }
    }

    @Override
    public void addEventListener(GroupService.EventListener eventListener) {
        if(!eventListenerList.contains(eventListener)){
            eventListenerList.add(eventListener);
        }

    }

    @Override
    public void removeEventListener(GroupService.EventListener eventListener) {
        eventListenerList.remove(eventListener);
    }

    /**
     * Removes the shared forwarder from each supported channel; registered outside listeners are
     * kept.
     */
    @Override
    public void unInit() {
        for(String channelType:supportChannelTypeList) {
            getGroupService(channelType).removeEventListener(eventListener);
        }
    }

    /**
     * A new facade is built on each call, and none is cached.
     */
    private IGroupServiceFacade getGroupService(String channelType) {
        return new GroupServiceFacade(mIdentifier, channelType);
    }
}
