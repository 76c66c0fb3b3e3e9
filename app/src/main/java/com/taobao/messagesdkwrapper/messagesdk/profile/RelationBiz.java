/*
 * Declares the relation and blacklist operations as a Java interface and supplies CppProxy, an
 * implementation that forwards each call into native code through a long handle. Every operation
 * except the two listener methods passes native code the handle, its own arguments unchanged, and
 * two fresh adapters. The first adapter is a typed data callback for the payload. The second is a
 * common result callback that reports an error or completion, and both relay to the caller's
 * single DataCallback. Listener calls hand the event object straight to native code, and the
 * handle is released at most once through nativeDestroy, either explicitly or from finalize.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackBool;
import com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackCommonResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.common.DataCallbackInt;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.AddRelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMember;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BlackMemberResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackBlackMemberList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackBlackMemberResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationJVContentList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackRelationResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackSearchRelationList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.DataCallbackSearchRemoteItemList;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationGroupParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationJVContent;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationResult;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationItem;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationRemoteItem;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.SearchRelationRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 关系链新接口
 */

@Keep
public interface RelationBiz {
    /**
     * 添加黑名单
     *
     * @param blackMembers 黑名单成员，参考{@link com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget}<br>
     * @param tag          可选，传nil或者空字典使用默认值<br>
     *                     <table>
     *                     <tr><td>tag</td><td>说明</td><td></tr>
     *                     <tr><td>method</td><td>黑名单更新方式，取值{@link RelationBizMethod.Method#BLACKLIST_METHOD_REPLACE}、{@link RelationBizMethod.Method#BLACKLIST_METHOD_APPEND}，默认REPLACE</td><td></tr>
     *                     <tr><td>idType</td><td>作为黑名单的id类型，取值{@link RelationBizIDType#IDTYPE_UID}、{@link RelationBizIDType#IDTYPE_UNIKEY}，默认UNIKEY</td><td></tr>
     *                     <tr><td>customArgs</td><td>自定义参数</td><td></tr>
     *                     </table>
     * @param dataCallback 结果
     */
    void addBlacklist(ArrayList<ProfileTarget> blackMembers, HashMap<String, Object> tag, DataCallback<Boolean> dataCallback);

    /**
     * 增加关系（微群相关逻辑为内部使用）
     *
     * @param addRelationParam 参数，参考{@link AddRelationParam}<br>
     * @param tag              可选，传nil或者空字典使用默认值<br>
     *                         <table>
     *                         <tr><td>key</td><td>说明</td></tr>
     *                         <tr><td>relations</td><td>关系数组，参考{@link Relation},默认空</td></tr>
     *                         <tr><td>requestExt</td><td>请求扩展字段，任意类型的键值对，默认空</td></tr>
     *                         <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                         </table>
     * @param dataCallback     结果
     */
    void addRelation(AddRelationParam addRelationParam, HashMap<String, Object> tag, DataCallback<Boolean> dataCallback);

    /**
     * 批量删除关系链
     * 首次调用会全量过滤，之后同批次assist函数效果一致，重启过滤链允许被清理
     *
     * @param relationParams 关系链参数，参考{@link com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget}<br>
     * @param tag            可选，传nil或者空字典使用默认值<br>
     *                       <table>
     *                       <tr><td>key</td><td>说明</td></tr>
     *                       <tr><td>sourceCategory</td><td>关系的分类,默认0 取值{@link RelationBizSourceCategory#CATEGORY_CONV}、{@link RelationBizSourceCategory#CATEGORY_OTHER}、{@link RelationBizSourceCategory#CATEGORY_GROUP}</td></tr>
     *                       <tr><td>idType</td><td>删除关系链的类型，取值{@link RelationBizIDType#IDTYPE_UID}、{@link RelationBizIDType#IDTYPE_UNIKEY}，默认UNIKEY</td></tr>
     *                       <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                       </table>
     * @param dataCallback   结果
     */
    void deleteRelationByParams(ArrayList<ProfileTarget> relationParams, HashMap<String, Object> tag, DataCallback<Boolean> dataCallback);

    /**
     * 删除关系链
     * <p>
     * <p>
     * 首次调用会全量过滤，之后同批次assist函数效果一致，重启过滤链允许被清理
     *
     * @param relations    关系链成员，参考{@link Relation}
     * @param tag          可选，传nil或者空字典使用默认值<br>
     *                     <table>
     *                     <tr><td>key</td><td>说明</td></tr>
     *                     <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                     </table>
     * @param dataCallback 结果
     */
    void deleteRelations(ArrayList<Relation> relations, HashMap<String, Object> tag, DataCallback<Boolean> dataCallback);

    /**
     * 获取用户的黑名单个数
     *
     * @param tag          可选，传nil或者空字典使用默认值<br>
     *                     <table>
     *                     <tr><td>key</td><td>说明</td></tr>
     *                     <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                     <tr><td>idType</td><td>作为黑名单的id类型，取值{@link RelationBizIDType#IDTYPE_UID}、{@link RelationBizIDType#IDTYPE_UNIKEY}，默认UNIKEY</td></tr>
     *                     </table>
     * @param dataCallback 结果
     */
    void getBlacklistCount(HashMap<String, Object> tag, DataCallback<Integer> dataCallback);

    /**
     * 黑名单分页拉取
     *
     * @param blackMemberCursor 分页游标,首次传nil，其他传入上次拉取返回的尾部游标，{@link BlackMember}是新对象，旧的请获取uid/unikey
     * @param pageSize          单页数目 [1, MAX_UNIKEY_PAGE]
     * @param tag               可选，传nil或者空字典使用默认值<br>
     *                          <table>
     *                          <tr><td>key</td><td>说明</td></tr>
     *                          <tr><td>forceSync</td><td>是否需要后台刷新</td></tr>
     *                          <tr><td>count</td><td>注意INT32_MAX是特殊值，过滤链会改成MAX_ALL</td></tr>
     *                          <tr><td>idType</td><td>idType，默认值使用uid，取值{@link RelationBizIDType#IDTYPE_UID}、{@link RelationBizIDType#IDTYPE_UNIKEY}</td></tr>
     *                          <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                          </table>
     * @param dataCallback      结果
     */
    void listBlacklistByCursor(BlackMember blackMemberCursor, int pageSize, HashMap<String, Object> tag, DataCallback<BlackMemberResult> dataCallback);

    /**
     * 黑名单成员拉取
     *
     * @param blackMembers 黑名单成员，参考{@link com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget}
     * @param tag          可选，传nil或者空字典使用默认值<br>
     *                     <table>
     *                     <tr><td>key</td><td>说明</td></tr>
     *                     <tr><td>forceSync</td><td>是否需要后台刷新</td></tr>
     *                     <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                     </table>
     * @param dataCallback 结果
     */
    void listBlacklistByProfileTargets(ArrayList<ProfileTarget> blackMembers,HashMap<String, Object> tag, DataCallback<ArrayList<BlackMember>> dataCallback);
    /**
     * 获取关系链
     * <p>
     * 这个方法会从本地数据库查询数据，可以根据relationGroup取出相关的数据
     * 会同步结果数据
     *
     * @param relationGroup 可选，-1中任意类型,-2中任意类型,其他分组,[0,99]
     */
    void listRelation(int relationGroup, HashMap<String, Object> tag, DataCallback<ArrayList<Relation>> dataCallback);

    /**
     * 获取关系链
     */
    void listRelationByCursor(Relation relationCursor, ArrayList<String> groupParams, int pageSize, int bversion, HashMap<String, Object> tag, DataCallback<RelationResult> dataCallback);

    /**
     * 获取关系链组
     * <p>
     * 这个方法会从本地数据库查询数据，可以根据groupParams取出相关的数据组
     * 会同步结果数据
     */
    void listRelationWithGroupParams(ArrayList<RelationGroupParam> groupParams, HashMap<String, Object> tag, DataCallback<ArrayList<Relation>> dataCallback);

    /**
     * 获取关系链组
     * <p>
     * 会同步结果数据
     */
    void listRelationWithGroupParamsByCursor(Relation relationCursor, ArrayList<RelationGroupParam> groupParams, int pageSize, HashMap<String, Object> tag, DataCallback<RelationResult> dataCallback);

    /**
     * 批量获取关系链
     * <p>
     * relationgroup 可选: -1：任意类型，-2：非微群任意类型，[0,99]
     * <p>
     * groupParams 需要获取的群id
     * <p>
     * 无缝更新关系链数据
     *
     * @param relationParams 关系参数，参考{@link com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget}<br>
     * @param tag            可选，传nil或者空字典使用默认值<br>
     *                       <table>
     *                       <tr><td>key</td><td>说明</td></tr>
     *                       <tr><td>forceSync</td><td>在cache miss的情况下，是否强制同步（长链，会回调监听），默认NO</td></tr>
     *                       <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                       </table>
     * @param dataCallback   结果
     */
    void listRelationsByRelationParams(ArrayList<ProfileTarget> relationParams, int relationGroup, HashMap<String, Object> tag, DataCallback<ArrayList<Relation>> dataCallback);

    /**
     * 删除黑名单成员
     *
     * @param blackMembers 黑名单成员，参考{@link com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget}
     * @param tag          可选，传nil或者空字典使用默认值<br>
     *                     <table>
     *                     <tr><td>key</td><td>说明</td></tr>
     *                     <tr><td>method</td><td>黑名单删除方式，取值{@link RelationBizMethod.Method#BLACKLIST_METHOD_REPLACE}、{@link RelationBizMethod.Method#BLACKLIST_METHOD_APPEND}，默认REPLACE</td></tr>
     *                     <tr><td>idType</td><td>作为黑名单的id类型，取值{@link RelationBizIDType#IDTYPE_UID}、{@link RelationBizIDType#IDTYPE_UNIKEY}，默认UNIKEY</td></tr>
     *                     <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                     </table>
     * @param dataCallback 结果
     */
    void removeBlacklist(ArrayList<ProfileTarget> blackMembers, HashMap<String, Object> tag, DataCallback<Boolean> dataCallback);

    /**
     * 注册监听在RelationBiz上的RelationBizEvent
     * <p>
     * 监听后,在RelationBiz发生增删事件时，第一时间回调出来
     *
     * @param event 事件类型，参考{@link RelationBizEvent}，监听增删查改事件
     */
    void addListener(RelationBizEvent event);

    /**
     * 删除在RelationBiz上的监听
     *
     * @param event 事件类型，参考{@link RelationBizEvent}，监听增删查改事件
     */
    void removeListener(RelationBizEvent event);

    /**
     * 本地搜索【备注，别名，昵称】
     * <p>
     * 会将hit的标记高亮，全拼/匹配会优先排序
     *
     * @param searchRelationRule 本地搜素规则，参考{@link SearchRelationRule}
     * @param tag                可选，传nil或者空字典使用默认值<br>
     *                           <table>
     *                           <tr><td>key</td><td>说明</td></tr>
     *                           <tr><td>SearchRelationBackupHitStart</td><td>备注命中标记的起始符号（默认[）</td></tr>
     *                           <tr><td>SearchRelationBackupHitEnd</td><td>备注命中标记的结束符号（默认]）</td></tr>
     *                           <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                           </table>
     * @param dataCallback       结果
     */
    void searchRelation(SearchRelationRule searchRelationRule, HashMap<String, Object> tag, DataCallback<ArrayList<SearchRelationItem>> dataCallback);

    /**
     * 异步云端搜索，支持任意关键字，过滤条件包括昵称、别名、手机号码、pinyin等
     *
     * @param keyword      搜索的关键字，默认lowercase
     * @param tag          可选，传nil或者空字典使用默认值<br>
     *                     <table>
     *                     <tr><td>key</td><td>说明</td></tr>
     *                     <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                     </table>
     * @param dataCallback 结果
     */
    void searchRelationRemote(String keyword, HashMap<String, Object> tag, DataCallback<ArrayList<SearchRelationRemoteItem>> dataCallback);

    /**
     * 更新关系链
     *
     * @param relationArray 逐步更新由几部分组成，参考{@link RelationJVContent}数组，{@link RelationJVContent}的contentKey参考{@link ContentKey}逻辑
     * <table>
     * <tr><td>group</td><td>关系分组类型参考 {@link Relation#group}</td></tr>
     * <tr><td>type</td><td>内容类型参考 {@link #updateRelation} 更新内容欧冠类型变量</td></tr>
     * <tr><td>target</td><td>参考 {@link ProfileTarget}</td></tr>
     * </table>
     * @param tag           可选，传nil或者空字典使用默认值<br>
     *                      <table>
     *                      <tr><td>key</td><td>说明</td></tr>
     *                      <tr><td>updateType</td><td>逐步更新时，是否只更新服务器数据，默认YES，NO的时候不需要更新本地的数据</td></tr>
     *                      <tr><td>requestTs</td><td>请求发送时间戳，默认[now timeIntervalSince1970]*1000</td></tr>
     *                      <tr><td>useNewBkPath</td><td>是否采用新备注path 默认NO</td></tr>
     *                      <tr><td>isBackupOpt</td><td>是否备注逻辑</td></tr>
     *                      <tr><td>backupKey</td><td>备注key默认{@link ContentKey#USER_BACKUP}</td></tr>
     *                      <tr><td>customArgs</td><td>自定义参数</td></tr>
     *                      </table>
     * @param dataCallback  结果
     */
    void updateRelation(ArrayList<RelationJVContent> relationArray, HashMap<String, Object> tag, DataCallback<ArrayList<RelationJVContent>> dataCallback);

    @Keep
    final class CppProxy implements RelationBiz {
        /**
         * Opaque native handle, fixed at construction and nonzero because of the constructor
         * check. Each bridge method passes it as the first native argument, so one proxy always
         * targets the same native object.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first release. It guards only nativeDestroy; the
         * bridge methods never read it.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so it can be reached only from inside this class or through JNI or reflection,
         * which skip Java access checks. A proxy therefore wraps a handle that the Java API itself
         * never creates.
         */
        private CppProxy(long nativeRef) {
            // A zero handle is refused here with a RuntimeException, so a constructed proxy never
            // sends zero as the handle of a later native call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Releases the native object at most once. getAndSet returns the previous flag and stores
         * true in one atomic step, so only the first caller sees false. For example, an explicit
         * call reads false and runs nativeDestroy, and the later call from finalize reads true and
         * does nothing.
         */
        public void _djinni_private_destroy() {
            // A separate get followed by a set would let two threads both read false and release
            // the same handle twice; the combined operation closes that window.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Backstop for callers that never release explicitly: once the garbage collector finds the
         * proxy unreachable, this frees the native object. Finalizer timing is not guaranteed, so
         * native memory can stay held long after the last Java use.
         */
        @Override
        public void finalize() throws Throwable {
            _djinni_private_destroy();
            // Runs after the release so that the superclass finalizer chain is still honoured.
            super.finalize();
        }

        /**
         * Same shape as every native operation below that returns a result: the handle, the call's
         * own arguments in interface order, then a typed data callback for the payload and a
         * common result callback for the outcome. The Java side never calls either adapter; only
         * native code does.
         */
        private native void native_addBlacklist(long _nativeRef, ArrayList<ProfileTarget> blackMembers, HashMap<String, Object> tag, DataCallbackBool dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Builds two new anonymous adapters on each call, so concurrent calls never share callback
         * objects. The parameter is final because both anonymous classes capture it. A null
         * dataCallback is not checked; the first callback from native code then throws
         * NullPointerException inside the adapter.
         */
        @Override
        public void addBlacklist(ArrayList<ProfileTarget> blackMembers, HashMap<String, Object> tag, final DataCallback<Boolean> dataCallback) {
            native_addBlacklist(this.nativeRef, blackMembers, tag, new DataCallbackBool() {
                @Override
                public void onData(boolean result) {
                    // The primitive boolean from native code is autoboxed to Boolean to fit the
                    // generic DataCallback.
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                // Outcome reporting is kept apart from the payload: this second adapter carries
                // only failure or success.
                @Override
                public void onError(ResultCode resultCode) {
                    // Flattens the ResultCode into three error arguments. Its toString() becomes
                    // the message, its passthroughError field is passed through as is, and the
                    // ResultCode itself goes last so the caller can still read every field.
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    // Success has no payload of its own; data reaches the caller only through
                    // onData, and this maps to onComplete.
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_addListener(long _nativeRef, RelationBizEvent event);

        /**
         * Takes no callbacks and reports no result. The caller's RelationBizEvent is handed to
         * native code without an adapter, so native code invokes the caller's own listener methods
         * directly.
         */
        @Override
        public void addListener(RelationBizEvent event) {
            native_addListener(this.nativeRef, event);
        }

        private native void native_addRelation(long _nativeRef, AddRelationParam addRelationParam, HashMap<String, Object> tag, DataCallbackBool dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Uses the same two-adapter scheme as addBlacklist. The AddRelationParam and tag go to
         * native code unchanged, and the Boolean comes back through onData.
         */
        @Override
        public void addRelation(AddRelationParam addRelationParam, HashMap<String, Object> tag, final DataCallback<Boolean> dataCallback) {
            native_addRelation(this.nativeRef, addRelationParam, tag, new DataCallbackBool() {
                @Override
                public void onData(boolean result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_deleteRelationByParams(long _nativeRef, ArrayList<ProfileTarget> relationParams, HashMap<String, Object> tag, DataCallbackBool dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * The ProfileTarget list goes to native code as is. A null or empty list is not filtered
         * in Java, so its effect depends entirely on native code.
         */
        @Override
        public void deleteRelationByParams(ArrayList<ProfileTarget> relationParams, HashMap<String, Object> tag, final DataCallback<Boolean> dataCallback) {
            native_deleteRelationByParams(this.nativeRef, relationParams, tag, new DataCallbackBool() {
                @Override
                public void onData(boolean result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_deleteRelations(long _nativeRef, ArrayList<Relation> relations, HashMap<String, Object> tag, DataCallbackBool dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Takes Relation objects instead of ProfileTargets but otherwise bridges the same way. The
         * Boolean given to onData is whatever native code reports; Java adds no check of its own.
         */
        @Override
        public void deleteRelations(ArrayList<Relation> relations, HashMap<String, Object> tag, final DataCallback<Boolean> dataCallback) {
            native_deleteRelations(this.nativeRef, relations, tag, new DataCallbackBool() {
                @Override
                public void onData(boolean result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        /**
         * Only declaration here using DataCallbackInt. The other five Boolean operations use
         * DataCallbackBool.
         */
        private native void native_getBlacklistCount(long _nativeRef, HashMap<String, Object> tag, DataCallbackInt dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Passes only the tag besides the handle. The count arrives through the int adapter and is
         * boxed to Integer.
         */
        @Override
        public void getBlacklistCount(HashMap<String, Object> tag, final DataCallback<Integer> dataCallback) {
            native_getBlacklistCount(this.nativeRef, tag, new DataCallbackInt() {
                @Override
                public void onData(int result) {
                    // No Java-side check treats a zero or negative count specially; whatever int
                    // native code passes is boxed and forwarded.
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_listBlacklistByCursor(long _nativeRef, BlackMember blackMemberCursor, int pageSize, HashMap<String, Object> tag, DataCallbackBlackMemberResult dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * The cursor and pageSize are forwarded unchecked. A null cursor and any pageSize,
         * including zero or negative values, reach native code unchanged, so the page-size range
         * in the interface doc is not enforced here.
         */
        @Override
        public void listBlacklistByCursor(BlackMember blackMemberCursor, int pageSize, HashMap<String, Object> tag, final DataCallback<BlackMemberResult> dataCallback) {
            native_listBlacklistByCursor(this.nativeRef, blackMemberCursor, pageSize, tag, new DataCallbackBlackMemberResult() {
                @Override
                public void onData(BlackMemberResult result) {
                    // The BlackMemberResult object is handed on by reference, without copying in
                    // Java.
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_listBlacklistByProfileTargets(long _nativeRef, ArrayList<ProfileTarget> blackMembers,HashMap<String, Object> tag, DataCallbackBlackMemberList dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Forwards the target list and returns the ArrayList of BlackMember that native code
         * supplies, passing the same reference to the caller.
         */
        @Override
        public void listBlacklistByProfileTargets(ArrayList<ProfileTarget> blackMembers,HashMap<String, Object> tag, final DataCallback<ArrayList<BlackMember>> dataCallback) {
            native_listBlacklistByProfileTargets(this.nativeRef, blackMembers,tag, new DataCallbackBlackMemberList() {
                @Override
                public void onData(ArrayList<BlackMember> result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_listRelation(long _nativeRef, int relationGroup, HashMap<String, Object> tag, DataCallbackRelationList dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * relationGroup is forwarded without a range check. Values such as -1, -2 or anything
         * outside [0,99] reach native code unchanged.
         */
        @Override
        public void listRelation(int relationGroup, HashMap<String, Object> tag, final DataCallback<ArrayList<Relation>> dataCallback) {
            native_listRelation(this.nativeRef, relationGroup, tag, new DataCallbackRelationList() {
                @Override
                public void onData(ArrayList<Relation> result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        /**
         * Only native declaration with two adjacent int parameters, pageSize then bversion.
         * Swapping them at a call site or in the native signature would still compile but send the
         * wrong values, so the order here must match the native side.
         */
        private native void native_listRelationByCursor(long _nativeRef, Relation relationCursor, ArrayList<String> groupParams, int pageSize, int bversion, HashMap<String, Object> tag, DataCallbackRelationResult dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Paged listing keyed by a Relation cursor. Groups are given as plain Strings, unlike the
         * RelationGroupParam objects of listRelationWithGroupParamsByCursor. The page comes back
         * as one RelationResult through onData.
         */
        @Override
        public void listRelationByCursor(Relation relationCursor, ArrayList<String> groupParams, int pageSize, int bversion, HashMap<String, Object> tag, final DataCallback<RelationResult> dataCallback) {
            native_listRelationByCursor(this.nativeRef, relationCursor, groupParams, pageSize, bversion, tag, new DataCallbackRelationResult() {
                @Override
                public void onData(RelationResult result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_listRelationWithGroupParams(long _nativeRef, ArrayList<RelationGroupParam> groupParams, HashMap<String, Object> tag, DataCallbackRelationList dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Shares the DataCallbackRelationList adapter with listRelation and
         * listRelationsByRelationParams, so all three deliver an ArrayList of Relation.
         */
        @Override
        public void listRelationWithGroupParams(ArrayList<RelationGroupParam> groupParams, HashMap<String, Object> tag, final DataCallback<ArrayList<Relation>> dataCallback) {
            native_listRelationWithGroupParams(this.nativeRef, groupParams, tag, new DataCallbackRelationList() {
                @Override
                public void onData(ArrayList<Relation> result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_listRelationWithGroupParamsByCursor(long _nativeRef, Relation relationCursor, ArrayList<RelationGroupParam> groupParams, int pageSize, HashMap<String, Object> tag, DataCallbackRelationResult dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Returns the same RelationResult page type as listRelationByCursor but takes
         * RelationGroupParam objects and no bversion argument.
         */
        @Override
        public void listRelationWithGroupParamsByCursor(Relation relationCursor, ArrayList<RelationGroupParam> groupParams, int pageSize, HashMap<String, Object> tag, final DataCallback<RelationResult> dataCallback) {
            native_listRelationWithGroupParamsByCursor(this.nativeRef, relationCursor, groupParams, pageSize, tag, new DataCallbackRelationResult() {
                @Override
                public void onData(RelationResult result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_listRelationsByRelationParams(long _nativeRef, ArrayList<ProfileTarget> relationParams, int relationGroup, HashMap<String, Object> tag, DataCallbackRelationList dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Forwards the target list and relationGroup unchanged. The list of Relation from native
         * code reaches the caller as the same reference.
         */
        @Override
        public void listRelationsByRelationParams(ArrayList<ProfileTarget> relationParams, int relationGroup, HashMap<String, Object> tag, final DataCallback<ArrayList<Relation>> dataCallback) {
            native_listRelationsByRelationParams(this.nativeRef, relationParams, relationGroup, tag, new DataCallbackRelationList() {
                @Override
                public void onData(ArrayList<Relation> result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_removeBlacklist(long _nativeRef, ArrayList<ProfileTarget> blackMembers, HashMap<String, Object> tag, DataCallbackBool dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Same bridge as addBlacklist with a different native entry point. Errors are flattened
         * through the same ResultCode mapping.
         */
        @Override
        public void removeBlacklist(ArrayList<ProfileTarget> blackMembers, HashMap<String, Object> tag, final DataCallback<Boolean> dataCallback) {
            native_removeBlacklist(this.nativeRef, blackMembers, tag, new DataCallbackBool() {
                @Override
                public void onData(boolean result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_removeListener(long _nativeRef, RelationBizEvent event);

        /**
         * Like addListener, it reports nothing back to Java. Any success or failure of the removal
         * stays inside native code.
         */
        @Override
        public void removeListener(RelationBizEvent event) {
            native_removeListener(this.nativeRef, event);
        }

        private native void native_searchRelation(long _nativeRef, SearchRelationRule searchRelationRule, HashMap<String, Object> tag, DataCallbackSearchRelationList dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * The SearchRelationRule and tag are forwarded as given. Matching and ordering happen
         * entirely in native code, and the list of SearchRelationItem is passed on as received.
         */
        @Override
        public void searchRelation(SearchRelationRule searchRelationRule, HashMap<String, Object> tag, final DataCallback<ArrayList<SearchRelationItem>> dataCallback) {
            native_searchRelation(this.nativeRef, searchRelationRule, tag, new DataCallbackSearchRelationList() {
                @Override
                public void onData(ArrayList<SearchRelationItem> result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_searchRelationRemote(long _nativeRef, String keyword, HashMap<String, Object> tag, DataCallbackSearchRemoteItemList dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * The keyword is sent exactly as given. Java does no trimming, lowercasing or null check,
         * so any normalisation must happen in native code.
         */
        @Override
        public void searchRelationRemote(String keyword, HashMap<String, Object> tag, final DataCallback<ArrayList<SearchRelationRemoteItem>> dataCallback) {
            native_searchRelationRemote(this.nativeRef, keyword, tag, new DataCallbackSearchRemoteItemList() {
                @Override
                public void onData(ArrayList<SearchRelationRemoteItem> result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        private native void native_updateRelation(long _nativeRef, ArrayList<RelationJVContent> relationArray, HashMap<String, Object> tag, DataCallbackRelationJVContentList dataCallback, DataCallbackCommonResult commonResultcallback);

        /**
         * Input and result share the RelationJVContent element type. Native code returns a list of
         * these through onData, and Java relays it without inspecting it.
         */
        @Override
        public void updateRelation(ArrayList<RelationJVContent> relationArray, HashMap<String, Object> tag, final DataCallback<ArrayList<RelationJVContent>> dataCallback) {
            native_updateRelation(this.nativeRef, relationArray, tag, new DataCallbackRelationJVContentList() {
                @Override
                public void onData(ArrayList<RelationJVContent> result) {
                    dataCallback.onData(result);

                }
            }, new DataCallbackCommonResult() {
                @Override
                public void onError(ResultCode resultCode) {
                    dataCallback.onError(resultCode.toString(), resultCode.passthroughError, resultCode);
                }

                @Override
                public void onSuccess() {
                    dataCallback.onComplete();
                }
            });
        }

        /**
         * Receives the handle as an argument rather than reading the field. Its only caller is
         * _djinni_private_destroy, under the destroyed guard.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
