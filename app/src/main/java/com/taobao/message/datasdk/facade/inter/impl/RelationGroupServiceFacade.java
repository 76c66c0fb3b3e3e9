/*
 * Exposes relation-group operations for one account by forwarding each call to the relation or
 * relation-group service that ProfileMgr returns for the stored identity and identity type. Read
 * calls reshape arguments for the service, such as wrapping one group parameter in a list or
 * copying a List into an ArrayList. They also reshape results back, such as unpacking a result
 * object or picking one entry from a map. Most read calls wrap the caller's callback in a
 * MonitorCallback, which is itself wrapped in a MessageWrapperThreadPoolCallback. The create,
 * remove and rename calls and the profile-target lookup forward without those wrappers.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import android.text.TextUtils;

import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MessageWrapperThreadPoolCallback;
import com.taobao.message.datasdk.facade.dataCompose.callbackhandle.MonitorCallback;
import com.taobao.message.datasdk.facade.inter.IRelationGroupServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.profile.ProfileMgr;
import com.taobao.messagesdkwrapper.messagesdk.profile.RelationGroupBizEvent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.CreateRelationGroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RelationGroupServiceFacade implements IRelationGroupServiceFacade, Serializable {

    /**
     * Monitor point name shared by every MonitorCallback built here; the method name passed
     * alongside it tells the calls apart.
     */
    private static final String MONITOR_POINT = "RelationGroupAPI";
    /**
     * Identity and identity type are passed to ProfileMgr.getInstance on every call, so each call
     * looks the manager up again. The type also tags each MonitorCallback.
     */
    private String mIdentity;
    private String mIdentityType;

    /**
     * Both values are stored as given, with no check, and select the ProfileMgr instance for every
     * later call.
     */
    public RelationGroupServiceFacade(String identity, String identityType) {
        this.mIdentity = identity;
        this.mIdentityType = identityType;
    }


    /**
     * Maps a placeholder business type to a concrete one, only for the im_bc identity type,
     * compared ignoring case. With im_bc and bizType "-1", a pureBizType of "3" gives "3", and an
     * empty or null pureBizType gives "11001". Any other bizType or identity type returns bizType
     * unchanged.
     */
    private String bizTypeRevert(String bizType, String pureBizType) {
        if ("im_bc".equalsIgnoreCase(mIdentityType)) {
            if (TextUtils.equals(bizType, "-1")) {
                if (TextUtils.isEmpty(pureBizType)) {
                    return "11001";
                }
                return pureBizType;
            }
        }
        return bizType;
    }

    /**
     * Pages through the relations of a single group, starting at cursor and asking for pageSize
     * entries. The service's RelationResult is unpacked so the caller receives only its data list.
     */
    @Override
    public void listRelationWithGroupIdsByCursor(Relation cursor, final RelationGroupParam groupParam, int pageSize, final DataCallback<List<Relation>> dataCallback) {
        // The relation service takes a list of group parameters, so the single parameter is
        // wrapped in a one-element list; a null groupParam becomes a list holding null.
        ArrayList<RelationGroupParam> addGroupParams = new ArrayList<>();
        addGroupParams.add(groupParam);
        // An empty extra-arguments map is passed. The adapter is wrapped first in a
        // MonitorCallback tagged with identity type, monitor point and this method name, then in a
        // MessageWrapperThreadPoolCallback.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().listRelationWithGroupParamsByCursor(cursor, addGroupParams, pageSize, new HashMap<String, Object>()
                , new MessageWrapperThreadPoolCallback(new MonitorCallback<RelationResult>(mIdentityType, MONITOR_POINT, "listRelationWithGroupIdsByCursor", new DataCallback<RelationResult>() {
            @Override
            public void onData(RelationResult relationResult) {
                // Each forwarding step checks dataCallback for null, so callers may pass no
                // callback and the events are then dropped.
                if (dataCallback != null) {
                    dataCallback.onData(relationResult.data);
                }
            }

            @Override
            public void onComplete() {
                if (dataCallback != null) {
                    dataCallback.onComplete();
                }
            }

            @Override
            public void onError(String code, String msg, Object info) {
                if (dataCallback != null) {
                    dataCallback.onError(code, msg, info);
                }
            }
        })));
    }

    @Override
    public void listSubRelationGroups(final RelationGroupParam groupParam, final DataCallback<List<RelationGroup>> dataCallback) {
        ArrayList<RelationGroupParam> addGroupParams = new ArrayList<>();
        addGroupParams.add(groupParam);
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationGroupService().listSubRelationGroups(addGroupParams, new HashMap<String, Object>()
                , new MessageWrapperThreadPoolCallback(new MonitorCallback<HashMap<RelationGroupParam, ArrayList<RelationGroup>>>(mIdentityType, MONITOR_POINT, "listSubRelationGroups", new DataCallback<HashMap<RelationGroupParam, ArrayList<RelationGroup>>>() {
            @Override
            public void onData(HashMap<RelationGroupParam, ArrayList<RelationGroup>> relationGroupHashMap) {
                if (dataCallback != null) {
                    // The service answers with a map from each requested parameter to its
                    // sub-groups. Only the entry for groupParam is returned, so the lookup depends
                    // on RelationGroupParam equality and yields null when the key is absent.
                    dataCallback.onData(relationGroupHashMap.get(groupParam));
                }
            }

            @Override
            public void onComplete() {
                if (dataCallback != null) {
                    dataCallback.onComplete();
                }
            }

            @Override
            public void onError(String code, String msg, Object info) {
                if (dataCallback != null) {
                    dataCallback.onError(code, msg, info);
                }

            }
        })));
    }

    /**
     * 添加联系关系变化监听
     *
     * @param ncpEventt
     */
    @Override
    public void addListener(RelationGroupBizEvent ncpEventt) {
        // Registers the listener directly on this identity's relation-group service;
        // removeListener looks the service up the same way.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationGroupService().addListener(ncpEventt);
    }

    /**
     * 创建联系人分组
     *
     * @param relationGroupInfo
     * @param dataCallback
     */
    @Override
    public void createRelationGroup(CreateRelationGroupInfo relationGroupInfo, final DataCallback<Boolean> dataCallback) {
        // Unlike the list calls, no monitor or thread-pool wrapper is used. dataCallback is
        // invoked without a null check, so a callback must be supplied.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationGroupService().createRelationGroup(relationGroupInfo, new HashMap<String, Object>(), new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {
                dataCallback.onData(aBoolean);
            }

            @Override
            public void onComplete() {
                dataCallback.onComplete();
            }

            @Override
            public void onError(String code, String msg, Object info) {
                dataCallback.onError(code, msg, info);
            }
        });
    }

    /**
     * 通过id获取分组
     *
     * @param groupParams
     * @param dataCallback
     */
    @Override
    public void listRelationGroupWithGroupIds(List<RelationGroupParam> groupParams, final DataCallback<List<RelationGroup>> dataCallback) {
        // The service takes an ArrayList, so the caller's list is copied. groupParams must not be
        // null, because the ArrayList copy constructor would throw.
        ArrayList<RelationGroupParam> paramArrayList = new ArrayList<>(groupParams);
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationGroupService().listRelationGroupWithGroupParams(paramArrayList, new HashMap<String, Object>()
                , new MessageWrapperThreadPoolCallback<>(new MonitorCallback<ArrayList<RelationGroup>>(mIdentityType, MONITOR_POINT, "listRelationGroupWithGroupIds", new DataCallback<ArrayList<RelationGroup>>() {
            @Override
            public void onData(ArrayList<RelationGroup> relationGroups) {
                if (dataCallback != null) {
                    dataCallback.onData(relationGroups);
                }
            }

            @Override
            public void onComplete() {
                if (dataCallback != null) {
                    dataCallback.onComplete();
                }
            }

            @Override
            public void onError(String code, String msg, Object info) {
                if (dataCallback != null) {
                    dataCallback.onError(code, msg, info);
                }

            }
        })));
    }

    /**
     * 通过联系人获取联系人分组
     *
     * @param profileTargets
     * @param dataCallback
     */
    @Override
    public void listRelationGroupWithProfileTargets(ArrayList<ProfileTarget> profileTargets, DataCallback<HashMap<ProfileTarget, RelationGroup>> dataCallback) {
        // The caller's callback goes straight to the service, so this facade adds no monitoring
        // wrapper and no null guard.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationGroupService().listRelationGroupWithProfileTargets(profileTargets, new HashMap<String, Object>(), dataCallback);
    }


    /**
     * 通过分组获取联系人列表
     *
     * @param groupParams
     * @param dataCallback
     */
    @Override
    public void listRelationWithGroupParams(List<RelationGroupParam> groupParams, final DataCallback<List<Relation>> dataCallback) {

        // Same ArrayList copy and non-null precondition as in listRelationGroupWithGroupIds.
        ArrayList<RelationGroupParam> paramArrayList = new ArrayList<>(groupParams);
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationService().listRelationWithGroupParams(paramArrayList, new HashMap<String, Object>(),
                new MessageWrapperThreadPoolCallback(
                        new MonitorCallback<ArrayList<Relation>>(mIdentityType, MONITOR_POINT, "listRelationWithGroupParams", new DataCallback<ArrayList<Relation>>() {
                            @Override
                            public void onData(ArrayList<Relation> relations) {
                                if (dataCallback != null) {
                                    dataCallback.onData(relations);
                                }
                            }

                            @Override
                            public void onComplete() {
                                if (dataCallback != null) {
                                    dataCallback.onComplete();
                                }
                            }

                            @Override
                            public void onError(String code, String msg, Object info) {
                                if (dataCallback != null) {
                                    dataCallback.onError(code, msg, info);
                                }

                            }
                        })));
    }

    @Override
    public void listSubRelationGroupsRecursive(RelationGroupParam addGroupParam, final DataCallback<List<RelationGroup>> dataCallback) {
        // Unlike listSubRelationGroups, the parameter is passed alone and the service's list is
        // forwarded as is, with the same monitor and thread-pool wrapping.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationGroupService().listSubRelationGroupsRecursive(addGroupParam, new HashMap<String, Object>(),
        	new MessageWrapperThreadPoolCallback<>(
	            new MonitorCallback<ArrayList<RelationGroup>>(mIdentityType, MONITOR_POINT, "listSubRelationGroupsRecursive", new DataCallback<ArrayList<RelationGroup>>() {
	                @Override
	                public void onData(ArrayList<RelationGroup> relationGroups) {
	                    if (dataCallback != null) {
	                        dataCallback.onData(relationGroups);
	                    }
	                }
	
	                @Override
	                public void onComplete() {
	                    if (dataCallback != null) {
	                        dataCallback.onComplete();
	                    }
	                }
	
	                @Override
	                public void onError(String code, String msg, Object info) {
	                    if (dataCallback != null) {
	                        dataCallback.onError(code, msg, info);
	                    }
	
	                }
	            })));
    }

    @Override
    public void removeListener(RelationGroupBizEvent ncpEventt) {
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationGroupService().removeListener(ncpEventt);
    }

    @Override
    public void removeRelationGroup(RelationGroupParam removeGroupParam, final DataCallback<Boolean> dataCallback) {
        // Forwards removal with an empty extra-arguments map. As with create and rename,
        // dataCallback must be non-null because each event is passed on unguarded.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationGroupService().removeRelationGroup(removeGroupParam, new HashMap<String, Object>(), new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {
                dataCallback.onData(aBoolean);
            }

            @Override
            public void onComplete() {
                dataCallback.onComplete();
            }

            @Override
            public void onError(String code, String msg, Object info) {
                dataCallback.onError(code, msg, info);
            }
        });
    }

    @Override
    public void renameRelationGroup(RelationGroupParam relationGroupParam, String name, final DataCallback<Boolean> dataCallback) {
        // The new name goes to the service unchanged, with no check here. The Boolean result,
        // completion and errors are relayed one to one.
        ProfileMgr.getInstance(mIdentity, mIdentityType).getRelationGroupService().renameRelationGroup(relationGroupParam, name, new HashMap<String, Object>(), new DataCallback<Boolean>() {
            @Override
            public void onData(Boolean aBoolean) {
                dataCallback.onData(aBoolean);
            }

            @Override
            public void onComplete() {
                dataCallback.onComplete();
            }

            @Override
            public void onError(String code, String msg, Object info) {
                dataCallback.onError(code, msg, info);
            }
        });
    }
}
