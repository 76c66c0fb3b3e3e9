/*
 * Declares the relation-group service contract and a Java proxy that sends every call to native
 * code along with a stored handle. Each asynchronous operation splits the caller's single
 * DataCallback into two native-facing callbacks. A typed one forwards the result value to onData.
 * A DataCallbackCommonResult turns success into onComplete and a ResultCode into onError. Listener
 * registration passes the RelationGroupBizEvent object straight through without wrapping. The
 * proxy owns its handle and calls nativeDestroy with it at most once, either from an explicit
 * destroy call or when the garbage collector finalizes the object.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackBool;
import com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackCommonResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.CreateRelationGroupInfo;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackProfileTargetGroupMap;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationGroupList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationSubGroupMap;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroup;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 关系组接口，用来管理所有关系组，以及关系组签的关系
 */
@Keep
public interface RelationGroupBiz {
    /**
     * 添加事件监听
     *
     * @param listener 对应监听事件
     */
    void addListener(RelationGroupBizEvent listener);

    /**
     * 移除事件监听
     *
     * @param listener 对应要移除的监听事件
     */
    void removeListener(RelationGroupBizEvent listener);


    /**
     * 创建远程关系组
     *
     * @param groupInfo 关系组信息
     * @param extension 此次调用扩展字段
     * @param callback  创建结果回调
     */
    void createRelationGroup(@NonNull CreateRelationGroupInfo groupInfo, @Nullable HashMap<String, Object> extension, @NonNull DataCallback<Boolean> callback);

    /**
     * 删除远程关系组
     *
     * @param relationGroupParam 关系组对象
     * @param extension          此次调用扩展字段
     * @param callback           删除结果回调
     */
    void removeRelationGroup(@NonNull RelationGroupParam relationGroupParam, @Nullable HashMap<String, Object> extension, @NonNull DataCallback<Boolean> callback);

    /**
     * 重命名远程关系组
     *
     * @param relationGroupParam 远程关系组对象
     * @param newName            新的关系组名称
     * @param extension          此次调用扩展字段
     * @param callback           重命名结果回调
     */
    void renameRelationGroup(@NonNull RelationGroupParam relationGroupParam, @NonNull String newName, @Nullable HashMap<String, Object> extension, @NonNull DataCallback<Boolean> callback);

    /**
     * 移动远程关系组
     *
     * @param srcRelationGroupParam 需要移动的关系组对象
     * @param dstRelationGroupParam 目标关系组对象
     * @param extension             此次调用扩展字段
     * @param callback              移动结果回调
     */
    void moveRelationGroup(@NonNull RelationGroupParam srcRelationGroupParam, @NonNull RelationGroupParam dstRelationGroupParam, @Nullable HashMap<String, Object> extension, @NonNull DataCallback<Boolean> callback);

    /**
     * 根据传入的关系组对象列表，查询对应关系组信息列表
     *
     * @param groupParams 关系组对象列表
     * @param extension   此次调用扩展字段
     * @param card        关系组信息回调
     */
    void listRelationGroupWithGroupParams(@NonNull ArrayList<RelationGroupParam> groupParams, @Nullable HashMap<String, Object> extension, @NonNull DataCallback<ArrayList<RelationGroup>> card);

    /**
     * 根据传入的对象列表，查询对应关系组签的关系组信息
     *
     * @param profileTargets 对象列表
     * @param extension      此次调用扩展字段
     * @param card           回调关系组信息字典，关系组签的对象是key
     */
    void listRelationGroupWithProfileTargets(@NonNull ArrayList<ProfileTarget> profileTargets, @Nullable HashMap<String, Object> extension, @NonNull DataCallback<HashMap<ProfileTarget, RelationGroup>> card);

    /**
     * 分别获取指定的资料关系组的子关系组
     *
     * @param relationGroupParams 目标资料关系组对象列表
     * @param extension           此次调用扩展字段
     * @param card                回调子关系组字典，key是父资料关系组对象
     */
    void listSubRelationGroups(@NonNull ArrayList<RelationGroupParam> relationGroupParams, @Nullable HashMap<String, Object> extension, @NonNull DataCallback<HashMap<RelationGroupParam, ArrayList<RelationGroup>>> card);

    /**
     * 递归获取关系组能获取的关系组对象
     *
     * @param relationGroupParam 最上层的关系组对象
     * @param extension          此次调用扩展字段
     * @param card               回调关系组信息列表
     */
    void listSubRelationGroupsRecursive(@NonNull RelationGroupParam relationGroupParam, @Nullable HashMap<String, Object> extension, @NonNull DataCallback<ArrayList<RelationGroup>> card);

    /**
     * Implementation backed by a native object identified by nativeRef. It holds no Java-side
     * state apart from the handle and the destroyed flag, so every result reaches the caller only
     * through the adapter callbacks it builds.
     */
    @Keep
    final class CppProxy implements RelationGroupBiz
    {
        /**
         * Fixed at construction and passed as the first argument of every native call. It is never
         * zero, because the constructor refuses zero.
         */
        private final long nativeRef;
        /**
         * Becomes true once nativeDestroy has been called. It is atomic so that repeated or
         * concurrent destroy calls, including the one from finalize, agree on which single call
         * performs it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Private, so Java code outside this class cannot construct a proxy.
         */
        private CppProxy(long nativeRef)
        {
            // A handle of 0 is refused with a RuntimeException, so every method below can rely on
            // a non-zero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        /**
         * Destroys the native object at most once. Example: the first call finds destroyed false,
         * sets it to true and calls nativeDestroy. A later call, whether from user code or from
         * finalize, gets true back and does nothing.
         */
        public void _djinni_private_destroy()
        {
            // getAndSet reads the old value and sets the flag in one atomic step, so two threads
            // calling at once cannot both see false and destroy twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector reclaims the proxy, so a proxy never destroyed
         * explicitly still gets nativeDestroy called. The flag stops an earlier explicit destroy
         * from being repeated, and the superclass finalizer runs afterwards.
         */
        public void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Hands the listener object itself to native code, unwrapped. Events then arrive through
         * the RelationGroupBizEvent methods.
         */
        @Override
        public void addListener(RelationGroupBizEvent listener)
        {
            native_addListener(this.nativeRef,listener);
        }
        private native void native_addListener(long nativeRef, RelationGroupBizEvent listener);

        /**
         * Creates a group remotely. The caller's DataCallback<Boolean> is split into a
         * DataCallbackBool for the value and a DataCallbackCommonResult for the outcome, because
         * the native method takes them as two separate arguments.
         */
        @Override
        public void createRelationGroup(CreateRelationGroupInfo groupInfo, HashMap<String, Object> extension, DataCallback<Boolean> callback)
        {
            native_createRelationGroup(this.nativeRef,groupInfo,extension,
                    new DataCallbackBool()
                    {
                        // The primitive boolean from native code is autoboxed to Boolean when
                        // passed to the caller's onData.
                        @Override
                        public void onData(boolean res){ callback.onData(res);     }
                    }
                    ,new DataCallbackCommonResult()
                    {
                        // One ResultCode becomes three arguments: its toString() text, its
                        // passthroughError field and the ResultCode itself. Example: for a
                        // ResultCode r the caller receives onError(r.toString(),
                        // r.passthroughError, r).
                        @Override
                        public void onError(ResultCode resultCode){ callback.onError(resultCode.toString(),resultCode.passthroughError,resultCode); }
                        // Success carries no value here, so the caller learns only that the
                        // operation finished, through onComplete. Any result value travels
                        // separately through onData.
                        @Override
                        public void onSuccess(){callback.onComplete(); }
                    });
        }
        /**
         * Takes the handle plus both adapter callbacks. The anonymous adapters capture callback,
         * so the caller's callback stays reachable for as long as the adapters are.
         */
        private native void native_createRelationGroup(long nativeRef, CreateRelationGroupInfo groupInfo, HashMap<String, Object> extension, DataCallbackBool callback, DataCallbackCommonResult callback1);

        /**
         * Looks up group details for the given params, using the same two-callback split as
         * createRelationGroup. Here a DataCallbackRelationGroupList forwards the list unchanged to
         * card.onData.
         */
        @Override
        public void listRelationGroupWithGroupParams(ArrayList<RelationGroupParam> groupParams, HashMap<String, Object> extension, DataCallback<ArrayList<RelationGroup>> card)
        {
            native_listRelationGroupWithGroupParams(this.nativeRef,groupParams,extension,
                    new DataCallbackRelationGroupList()
                    {
                        @Override
                        public void onData(ArrayList<RelationGroup> relationGroups){card.onData(relationGroups); }
                    }
                    , new DataCallbackCommonResult()
                    {
                        @Override
                        public void onError(ResultCode resultCode){card.onError(resultCode.toString(),resultCode.passthroughError,resultCode); }
                        @Override
                        public void onSuccess(){card.onComplete(); }
                    }
            );
        }
        private native void native_listRelationGroupWithGroupParams(long nativeRef,  ArrayList<RelationGroupParam> groupParams, HashMap<String, Object> extension, DataCallbackRelationGroupList card, DataCallbackCommonResult card1);

        /**
         * Maps each profile target to its group. The DataCallbackProfileTargetGroupMap adapter
         * passes the very map object it receives to card.onData, without copying it.
         */
        @Override
        public void listRelationGroupWithProfileTargets(ArrayList<ProfileTarget> profileTargets, HashMap<String, Object> extension, DataCallback<HashMap<ProfileTarget, RelationGroup>> card)
        {
            native_listRelationGroupWithProfileTargets(this.nativeRef,profileTargets,extension,
                    new DataCallbackProfileTargetGroupMap()
                    {
                        @Override
                        public void onData(HashMap<ProfileTarget, RelationGroup> profileTargetRelationGroupHashMap){card.onData(profileTargetRelationGroupHashMap); }
                    },
                    new DataCallbackCommonResult()
                    {
                        @Override
                        public void onError(ResultCode resultCode){card.onError(resultCode.toString(),resultCode.passthroughError,resultCode); }
                        @Override
                        public void onSuccess(){card.onComplete(); }
                    });
        }
        private native void native_listRelationGroupWithProfileTargets(long nativeRef, ArrayList<ProfileTarget> profileTargets, HashMap<String, Object> extension, DataCallbackProfileTargetGroupMap card, DataCallbackCommonResult card1);

        /**
         * Fetches direct sub-groups for several parents in one call. The result map is keyed by
         * the parent RelationGroupParam and forwarded unchanged.
         */
        @Override
        public void listSubRelationGroups(ArrayList<RelationGroupParam> relationGroupParams, HashMap<String, Object> extension, DataCallback<HashMap<RelationGroupParam, ArrayList<RelationGroup>>> card)
        {
            native_listSubRelationGroups(this.nativeRef,relationGroupParams,extension,
                    new DataCallbackRelationSubGroupMap()
                    {
                        @Override
                        public void onData(HashMap<RelationGroupParam, ArrayList<RelationGroup>> relationGroupParamArrayListHashMap){card.onData(relationGroupParamArrayListHashMap); }
                    },new DataCallbackCommonResult()
                    {
                        @Override
                        public void onError(ResultCode resultCode){card.onError(resultCode.toString(),resultCode.passthroughError,resultCode); }
                        @Override
                        public void onSuccess(){card.onComplete(); }
                    });
        }
        private native void native_listSubRelationGroups(long nativeRef, ArrayList<RelationGroupParam> relationGroupParams, HashMap<String, Object> extension, DataCallbackRelationSubGroupMap card, DataCallbackCommonResult card1);

        /**
         * Takes a single top-level group rather than a list. The result arrives as one ArrayList
         * of groups through the same adapter type that listRelationGroupWithGroupParams uses.
         */
        @Override
        public void listSubRelationGroupsRecursive(RelationGroupParam relationGroupParam, HashMap<String, Object> extension, DataCallback<ArrayList<RelationGroup>> card)
        {
            native_listSubRelationGroupsRecursive(this.nativeRef,relationGroupParam,extension,
                    new DataCallbackRelationGroupList()
                    {
                        @Override
                        public void onData(ArrayList<RelationGroup> relationGroups){card.onData(relationGroups); }
                    },new DataCallbackCommonResult()
                    {
                        @Override
                        public void onError(ResultCode resultCode){card.onError(resultCode.toString(),resultCode.passthroughError,resultCode); }
                        @Override
                        public void onSuccess(){card.onComplete(); }
                    });
        }
        private native void native_listSubRelationGroupsRecursive(long nativeRef,  RelationGroupParam relationGroupParam, HashMap<String, Object> extension, DataCallbackRelationGroupList card, DataCallbackCommonResult card1);

        /**
         * Both params reach native code in source-then-destination order. The boolean result and
         * ResultCode are forwarded exactly as in createRelationGroup.
         */
        @Override
        public void moveRelationGroup(RelationGroupParam srcRelationGroupParam, RelationGroupParam dstRelationGroupParam, HashMap<String, Object> extension, DataCallback<Boolean> callback)
        {
            native_moveRelationGroup(this.nativeRef,srcRelationGroupParam,dstRelationGroupParam,extension,
                    new DataCallbackBool()
                    {
                        @Override
                        public void onData(boolean res){callback.onData(res); }
                    },
                    new DataCallbackCommonResult()
                    {
                        @Override
                        public void onError(ResultCode resultCode){callback.onError(resultCode.toString(),resultCode.passthroughError,resultCode); }
                        @Override
                        public void onSuccess(){callback.onComplete(); }
                    }
            );
        }
        private native void native_moveRelationGroup(long nativeRef,  RelationGroupParam srcRelationGroupParam,  RelationGroupParam dstRelationGroupParam, HashMap<String, Object> extension, DataCallbackBool callback, DataCallbackCommonResult callback1);

        /**
         * Passes the listener to native code unwrapped, as addListener does, so native code
         * receives the same object reference that was registered.
         */
        @Override
        public void removeListener(RelationGroupBizEvent listener)
        {
            native_removeListener(this.nativeRef,listener);
        }
        private native void native_removeListener(long nativeRef, RelationGroupBizEvent listener);

        /**
         * Uses the same Boolean callback split as createRelationGroup; only the request argument
         * differs.
         */
        @Override
        public void removeRelationGroup(RelationGroupParam relationGroupParam, HashMap<String, Object> extension, DataCallback<Boolean> callback)
        {
            native_removeRelationGroup(this.nativeRef,relationGroupParam,extension,
                    new DataCallbackBool()
                    {
                        @Override
                        public void onData(boolean res){callback.onData(res); }
                    }
                    ,new DataCallbackCommonResult()
                    {
                        @Override
                        public void onError(ResultCode resultCode){callback.onError(resultCode.toString(),resultCode.passthroughError,resultCode); }
                        @Override
                        public void onSuccess(){callback.onComplete(); }
                    });
        }
        private native void native_removeRelationGroup(long nativeRef,  RelationGroupParam relationGroupParam, HashMap<String, Object> extension, DataCallbackBool callback, DataCallbackCommonResult callback1);

        /**
         * newName goes to native code between the group param and extension. The result and any
         * ResultCode are forwarded exactly as in createRelationGroup.
         */
        @Override
        public void renameRelationGroup(RelationGroupParam relationGroupParam, String newName, HashMap<String, Object> extension, DataCallback<Boolean> callback)
        {
            native_renameRelationGroup(this.nativeRef,relationGroupParam,newName,extension,
                    new DataCallbackBool()
                    {
                        @Override
                        public void onData(boolean res){callback.onData(res); }
                    }
                    ,new DataCallbackCommonResult()
                    {
                        @Override
                        public void onError(ResultCode resultCode){callback.onError(resultCode.toString(),resultCode.passthroughError,resultCode); }
                        @Override
                        public void onSuccess(){callback.onComplete(); }
                    });
        }
        private native void native_renameRelationGroup(long nativeRef,  RelationGroupParam relationGroupParam,  String newName, HashMap<String, Object> extension, DataCallbackBool callback, DataCallbackCommonResult callback1);
    }
}
