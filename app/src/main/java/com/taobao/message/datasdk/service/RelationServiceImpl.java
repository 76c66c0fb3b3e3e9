/*
 * Routes relation requests to a per-channel RelationBiz looked up from ProfileMgr by identifier
 * and channel type, and relays that layer's relation and blacklist events to the listeners
 * registered here. Multi-channel requests are grouped by channel type, and each group is sent to
 * its own channel. Each channel's reply goes through a MonitorCallback, which reports success or
 * failure, into a shared MergeCallBack, which completes the caller's callback once every channel
 * has completed. One internal relay listener is attached to every supported channel in init and
 * detached in unInit, so events reach registered listeners only between those two calls.
 */
package com.taobao.message.datasdk.service;

import com.taobao.message.datasdk.facade.model.BusinessDomainAndTarget;
import com.taobao.message.datasdk.facade.service.IRelationService;
import com.taobao.message.datasdk.service.callback.ArrayListDataCallback;
import com.taobao.message.datasdk.service.callback.MergeCallBack;
import com.taobao.message.datasdk.service.callback.MonitorCallback;
import com.taobao.message.datasdk.utils.BizTypeMapping;
import com.taobao.message.datasdk.utils.DataConvertUtils;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBiz;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyBlackMemberJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.NtyRelationJVData;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationJVContent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RelationServiceImpl implements IRelationService {
    private static final String TAG = "RelationService";
    private static final String MONITOR_POINT = "RelationAPI";
    /**
     * Copy-on-write so the relay can iterate while listeners are added or removed from another
     * thread, without a ConcurrentModificationException; each dispatch sees a snapshot.
     */
    private List<RelationBizEvent> eventListenerList;
    private String mIdentifier;
    /**
     * Copied in the constructor so later changes to the caller's list do not change which channels
     * init and unInit touch; a null list makes the ArrayList constructor throw.
     */
    private List<String> supportChannelTypeList;

    public RelationServiceImpl(String identifier, List<String> supportChannelTypeList) {
        this.mIdentifier = identifier;
        this.supportChannelTypeList = new ArrayList<>(supportChannelTypeList);
        this.eventListenerList = new CopyOnWriteArrayList<>();
    }

    @Override
    public void init() {
        // Attaches the same relay object to each channel, so events from every channel funnel into
        // one dispatch loop over eventListenerList.
        for (String channelType : supportChannelTypeList) {
            getRelationService(channelType).addListener(relationBizEvent);
        }
    }


    @Override
    public void addBlacklist(List<ProfileTarget> addBlackParam, Map<String, Object> ext, DataCallback<Boolean> callback) {
    }

    @Override
    public void removeBlacklist(List<ProfileTarget> removeBlackParam, Map<String, Object> ext, DataCallback<Boolean> callback) {
    }

    @Override
    public void getBlacklistCount(List<BlackMode> blackModes, Map<String, Object> ext, DataCallback<Integer> callback) {
    }

    @Override
    public void listBlacklistByBlackParams(List<ProfileTarget> relationParams, Map<String, Object> ext, DataCallback<ArrayList<BlackMember>> blackMembersCallback) {
    }


    @Override
    public void listBlacklistByCursor(BlackMember cursor, List<BlackMode> blackModes, int pageSize, Map<String, Object> ext, DataCallback<List<BlackMember>> callback) {
    }

    @Override
    public void queryRelation(List<BusinessDomainAndTarget> businessDomainAndTargets, Map<String, Object> ext, final DataCallback<List<Relation>> callback) {
        // Requires a non-empty target list and a callback; with no callback nothing is reported,
        // otherwise the error goes out with code "-1".
        if (CollectionUtil.isEmpty(businessDomainAndTargets) || callback == null) {
            if (callback != null) {
                callback.onError("-1", "param is error ", null);
            }
            return;
        }
        // Groups the targets by channel type; the group count becomes the number of completions
        // MergeCallBack waits for, e.g. targets in two channels give maxCount 2, so the first
        // channel's onComplete (count 1) is held back and the second (count 2) completes the
        // caller.
        Map<String, List<BusinessDomainAndTarget>> businessDomainAndTargetsMap = BizTypeMapping.mapChannelType(businessDomainAndTargets);
        MergeCallBack<List<Relation>> mergeCallBack = new MergeCallBack<>(callback, businessDomainAndTargetsMap.size());
        for (final String channelType : businessDomainAndTargetsMap.keySet()) {
            List<BusinessDomainAndTarget> businessDomainAndTargetsTemp = businessDomainAndTargetsMap.get(channelType);
            ArrayList<ProfileTarget> paramList = new ArrayList<>();
            for (BusinessDomainAndTarget param : businessDomainAndTargetsTemp) {
                // Only the target type of each entry is carried into the ProfileTarget; the other
                // two constructor arguments are null.
                ProfileTarget profileTarget = new ProfileTarget(param.getTarget().getTargetType(), null, null);
                paramList.add(profileTarget);
            }
            // Reply chain per channel is ArrayListDataCallback to MonitorCallback to the shared
            // MergeCallBack to the caller, so the caller gets one onData per channel rather than
            // one merged list.
            getRelationService(channelType).listRelationsByRelationParams(paramList, FetchStrategyConvert.convert(FetchStrategy.FORCE_LOCAL), DataConvertUtils.convertFromMap(ext), new ArrayListDataCallback<>(
                new MonitorCallback<>(channelType, MONITOR_POINT, "listRelationsByCursor", mergeCallBack)));
        }
    }

    @Override
    public void listAllRelations(Map<String, Object> ext, final DataCallback<List<Relation>> callback) {
        MergeCallBack<List<Relation>> mergeCallBack = new MergeCallBack<>(callback, supportChannelTypeList.size());
        for (String channelType : supportChannelTypeList) {
        }
    }

    @Override
    public void listRelationsByCursor(Relation cursor, String bizType, int pageSize, Map<String, Object> ext, FetchStrategy strategy, final DataCallback<RelationResult> callback) {
        // A single bizType maps to exactly one channel, so no merging is needed and the monitor
        // wraps the caller's callback directly.
        final String channelType = BizTypeMapping.getChannelType(bizType);
        getRelationService(channelType).listRelationByCursor(cursor, null, pageSize, FetchStrategyConvert.convert(FetchStrategy.FORCE_LOCAL), DataConvertUtils.convertFromMap(ext),
            new MonitorCallback<>(channelType, MONITOR_POINT, "listRelationsByCursor", callback));
    }

    @Override
    public void listRelationsByRelationParams(List<RelationParam> relationParams, Map<String, Object> ext, FetchStrategy strategy, DataCallback<List<Relation>> callback) {
        // Groups the params by channel type; the number of groups sets how many channel
        // completions the merge waits for.
        Map<String, List<RelationParam>> channelTypelistMap = BizTypeMapping.convertChannelTypeList(relationParams);
        final MergeCallBack<List<Relation>> mergeCallBack = new MergeCallBack<>(callback, channelTypelistMap.size());
        for (final String channelType : channelTypelistMap.keySet()) {
          getRelationService(channelType).listRelationsByRelationParams(new ArrayList<>(), FetchStrategyConvert.convert(FetchStrategy.FORCE_LOCAL), DataConvertUtils.convertFromMap(ext), new ArrayListDataCallback<>(
                new MonitorCallback<>(channelType, MONITOR_POINT, "listRelationsByCursor", mergeCallBack)));
        }
    }

    @Override
    public void addRelations(List<Relation> relationList, Map<String, Object> ext, final DataCallback<Boolean> dataCallback) {
        Map<String, List<Relation>> channelTypelistMap = BizTypeMapping.convertChannelTypeList(relationList);
        final MergeCallBack<Boolean> mergeCallBack = new MergeCallBack<>(dataCallback, channelTypelistMap.size());
        for (final String channelType : channelTypelistMap.keySet()) {
        }
    }

    @Override
    public void updateRelations(List<RelationParam> relationList1, Map<String, Object> ext, final DataCallback<Boolean> dataCallback) {
        // Same grouping as the other batch calls: one request per channel type, and the caller
        // completes after all of them have.
        Map<String, List<RelationParam>> channelTypelistMap = BizTypeMapping.convertChannelTypeList(relationList1);
        final MergeCallBack<Boolean> mergeCallBack = new MergeCallBack<>(dataCallback, channelTypelistMap.size());
        for (final String channelType : channelTypelistMap.keySet()) {
            List<RelationParam> relationList = channelTypelistMap.get(channelType);
            ArrayList<RelationJVContent> relationList2 = new ArrayList<>();
            for (RelationParam param : relationList) {
                // Builds one RelationJVContent per param in the group, each carrying the converted
                // ext map, so the list sent to the channel has the same length as the group.
                RelationJVContent jvContent = new RelationJVContent(new ProfileTarget(), DataConvertUtils.convertFromMap(ext));
                relationList2.add(jvContent);
            }
            // The anonymous adapter sits inside MonitorCallback, so monitoring sees the channel's
            // raw list result before it is turned into the Boolean the merge expects.
            getRelationService(channelType).updateRelation(relationList2, DataConvertUtils.convertFromMap(ext), new MonitorCallback<>(channelType, MONITOR_POINT, "updateRelations"
                , new DataCallback<ArrayList<RelationJVContent>>() {
				@Override
				public void onComplete() {
					mergeCallBack.onComplete();
				}
				@Override
				public void onError(String errorCode, String errorInfo, Object cbExtra) {
					mergeCallBack.onError(errorCode, errorInfo, cbExtra);
				}
				@Override
				public void onData(ArrayList<RelationJVContent> data) {
					// Any data reply counts as success for that channel; because MergeCallBack
					// forwards every onData, the caller can receive true once per channel.
					mergeCallBack.onData(true);
				}
			}));
        }
    }


    @Override
    public void deleteRelationsByParams(List<RelationParam> relationList, Map<String, Object> ext, final DataCallback<Boolean> dataCallback) {
        Map<String, List<RelationParam>> channelTypelistMap = BizTypeMapping.convertChannelTypeList(relationList);
        MergeCallBack<Boolean> mergeCallBack = new MergeCallBack<>(dataCallback, channelTypelistMap.size());
        for (final String channelType : channelTypelistMap.keySet()) {

        }
    }

    @Override
    public void deleteRelations(List<Relation> relationList, Map<String, Object> ext, final DataCallback<Boolean> dataCallback) {
        Map<String, List<Relation>> channelTypelistMap = BizTypeMapping.convertChannelTypeList(relationList);
        MergeCallBack<Boolean> mergeCallBack = new MergeCallBack<>(dataCallback, channelTypelistMap.size());
        for (final String channelType : channelTypelistMap.keySet()) {
        }
    }


    @Override
    public void addEventListener(RelationBizEvent friendBizEvent) {
        // Duplicates, judged by equals, are ignored, so a listener registered twice is still
        // called once per event.
        if (!eventListenerList.contains(friendBizEvent)) {
            eventListenerList.add(friendBizEvent);
        }
    }

    @Override
    public void removeEventListener(RelationBizEvent friendBizEvent) {
        // Removing a listener that was never added leaves the list unchanged.
        eventListenerList.remove(friendBizEvent);
    }

    @Override
    public void unInit() {
        for (String channelType : supportChannelTypeList) {
            // Detaches the relay from the same channel list init used, after which no channel
            // events reach registered listeners.
            getRelationService(channelType).removeListener(relationBizEvent);
        }
    }
    /**
     * Relay attached to every channel: each event is handed, in registration order, to every
     * listener in eventListenerList. All listeners receive the same list instance, so a change one
     * listener makes to it is visible to later listeners.
     */
    private RelationBizEvent relationBizEvent = new RelationBizEvent() {
        @Override
        public void onRelationAdd(ArrayList<Relation> arrayList) {
            for (RelationBizEvent relationBizEvent : eventListenerList) {
                relationBizEvent.onRelationAdd(arrayList);
            }
        }

        @Override
        public void onRelationDel(ArrayList<ProfileTarget> arrayList) {
            for (RelationBizEvent relationBizEvent : eventListenerList) {
                relationBizEvent.onRelationDel(arrayList);
            }
        }

        @Override
        public void onRelationUpdate(ArrayList<NtyRelationJVData> arrayList) {
            for (RelationBizEvent relationBizEvent : eventListenerList) {
                relationBizEvent.onRelationUpdate(arrayList);
            }
        }

        @Override
        public void onBlacklistAdd(ArrayList<BlackMember> arrayList) {
            for (RelationBizEvent relationBizEvent : eventListenerList) {
                relationBizEvent.onBlacklistAdd(arrayList);
            }
        }

        @Override
        public void onBlacklistDel(ArrayList<ProfileTarget> arrayList) {
            for (RelationBizEvent relationBizEvent : eventListenerList) {
                relationBizEvent.onBlacklistDel(arrayList);
            }
        }

        @Override
        public void onBlacklistUpdate(ArrayList<NtyBlackMemberJVData> arrayList) {
            for (RelationBizEvent relationBizEvent : eventListenerList) {
                relationBizEvent.onBlacklistUpdate(arrayList);
            }
        }
    };

    /**
     * Looks up the channel's RelationBiz through ProfileMgr on every call rather than caching it,
     * keyed by this service's identifier and the given channel type.
     */
    private RelationBiz getRelationService(String channelType){
        return ProfileMgr.getInstance(mIdentifier, channelType).getRelationService();
    }
}
