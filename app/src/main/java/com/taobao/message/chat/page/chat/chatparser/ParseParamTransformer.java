/*
 * Turns a launch Bundle into a ChatIntentContext for opening a chat, parsing each bundle into a
 * fresh context from its "ext" and "url" sub-bundles, with ValueUtil reading each key from both.
 * When target id, target type and biz type are all known, the context is emitted directly, or
 * through a LoginListener when the im_bc account is not logged in. Otherwise the missing values
 * are resolved from a conversation code and passed to LoadBizTypeTransformer, or to
 * LoadIMBAProfileTransformer for the imba data source. The fields mIdentifier and mUri are
 * overwritten for each bundle and read by the helper methods, so they hold the values of the last
 * parsed bundle.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.provider.IOpenTracingProvider;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.service.rx.service.RxIllegalStateException;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.taobao.message.opentracing.OpenTracing;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.HashMap;
import java.util.Map;

import message.monitor.PelviRen;

public class ParseParamTransformer implements ObservableTransformer<Bundle, ChatIntentContext>{

    /**
     * Set from each parsed bundle before getAccount, monitorChat and recruitBcParams read it.
     */
    String mIdentifier;
    /**
     * Caller-supplied map, read for linkTraceId and written with the resolved datasourceType after
     * each bundle is parsed.
     */
    Map<String,Object> mContextMap;
    Uri mUri;

    public ParseParamTransformer(Map<String,Object> contextMap){
        mContextMap = contextMap;
    }

    /**
     * msgId takes priority over messageId/clientId: it is read from the URL bundle, or from extra
     * when the URL value is empty, and used as both codes of the MsgCode. With messageId "m1" in
     * the URL and msgId "9" in extra, the result is MsgCode("9","9"). Null bundles count as empty,
     * and null is returned when none of the keys is present.
     */
    @Nullable
    public static MsgCode getInitMessageCode(Bundle urlBundle, Bundle extra){
        if(urlBundle == null){
            urlBundle = new Bundle();
        }
        if(extra == null){
            extra = new Bundle();
        }
        MsgCode mMessageCode = null;
        if(urlBundle.containsKey("messageId") || urlBundle.containsKey("clientId")){
            mMessageCode = new MsgCode(urlBundle.getString("messageId",null),urlBundle.getString("clientId",null));
        }
        if(urlBundle.containsKey("msgId") || extra.containsKey("msgId")){
            String msgId = urlBundle.getString("msgId");
            if(TextUtils.isEmpty(msgId)){
                msgId = extra.getString("msgId");
            }
            mMessageCode = new MsgCode(msgId,msgId);
        }
        return mMessageCode;
    }

    /**
     * Same priority as the two-bundle form but reading only extra, which must be non-null; a
     * present msgId replaces any messageId/clientId code.
     */
    @Nullable
    public static MsgCode getInitMessageCode(Bundle extra){
        MsgCode mMessageCode = null;
        if(extra.containsKey("messageId") || extra.containsKey("clientId")){
            mMessageCode = new MsgCode(extra.getString("messageId",null),extra.getString("clientId",null));
        }
        if(extra.containsKey("msgId") || extra.containsKey("msgId")){
            String msgId = extra.getString("msgId");
            if(TextUtils.isEmpty(msgId)){
                msgId = extra.getString("msgId");
            }
            mMessageCode = new MsgCode(msgId,msgId);
        }
        return mMessageCode;
    }

    /**
     * Adds target id, biz type and data source as dimensions under the caller's linkTraceId, using
     * the monitor instance for the current mIdentifier; without a trace id nothing is recorded.
     */
    private void monitorChat(ChatIntentContext context) {
        if(mContextMap != null && mContextMap.containsKey("linkTraceId")){
            Map<String,Object> dimension = new HashMap<>();
            dimension.put("targetId", context.targetId);
            dimension.put("bizType", context.bizType + "");
            dimension.put("datasourceType", context.dataSourceType);
            String track = (String) mContextMap.get("linkTraceId");
            PelviRen.getInstance(mIdentifier).addDimensions(track,dimension);
        }
    }

    /**
     * Maps some imba biz types to other values, for example 20001 becomes 20301 and 20008 becomes
     * 20308; 20007 and every unlisted value come back unchanged.
     */
    private static int compatOfficialBizType(int bizType) {
        if (bizType == 20001){
            return 20301;
        }
        if (bizType == 20002) {
            return 20502;
        }
        if (bizType == 20003) {
            return 20203;
        }
        if (bizType == 20004) {
            return 20304;
        }
        if(bizType == 20007) {
            return bizType;
        }
        if(bizType == 20008) {
            return 20308;
        }
        return bizType;
    }

    private IAccount getAccount(){
        return AccountContainer.getInstance().getAccount(mIdentifier);
    }

    /**
     * ccode keeps its current value when neither bundle has one, while accessKey, accessSecret and
     * targetUid default to empty. When targetId is a nick it moves into targetNick and targetId
     * becomes targetUid, even an empty one; otherwise only a non-empty targetUid replaces
     * targetId.
     */
    private void recruitBcParams(ChatIntentContext mContext, Bundle ext, Bundle urlBundle) {
        mContext.ccode = ValueUtil.getString(ext, urlBundle, "ccode", mContext.ccode);
        MsgLog.i("im_chat_parse_param", "recruitBcUserId mIdentifier :" + mIdentifier + "  ccode: " + mContext.ccode);
        mContext.accessKey = ValueUtil.getString(ext, urlBundle, "accessKey", "");
        mContext.accessSecret = ValueUtil.getString(ext, urlBundle, "accessSecret", "");
        String tempUid = ValueUtil.getString(ext, urlBundle, "targetUid", "");
        mContext.targetUid = tempUid;
        if(AccountUtils.isNickTargetId(mContext.targetId)){
            mContext.targetNick = mContext.targetId;
            MsgLog.i("im_chat_parse_param", " recruitBcParams " + mContext.targetId);
            mContext.targetId = tempUid;
        }else if(!TextUtils.isEmpty(mContext.targetUid)){
            mContext.targetId = tempUid;
        }
    }

    @Override
    public ObservableSource<ChatIntentContext> apply(Observable<Bundle> upstream) {
        return upstream.flatMap(bundle -> {
            MsgLog.d("im_chat_parse_param","start parse param node:"+ParseParamTransformer.class.getSimpleName());
            final ChatIntentContext mContext = new ChatIntentContext();
            // Records the parse start on the uptime clock, which does not jump with wall-clock
            // changes.
            mContext.contextMap.put("startParseTime",SystemClock.uptimeMillis());
            if (mContextMap != null && !TextUtils.isEmpty((String) mContextMap.get("linkTraceId"))) {
                mContext.contextMap.put("linkTraceId", mContextMap.get("linkTraceId"));
            }
            Bundle ext = bundle.getBundle("ext");
            if (ext == null) {
                ext = new Bundle();
            }
            Bundle urlBundle = bundle.getBundle("url");
            if (urlBundle == null) {
                urlBundle = new Bundle();
            }
            // Default entity type, replaced below by the biz type mapper or by an explicit
            // entityType key.
            mContext.entityType = "U";
            // Assigned before the tracing calls and any helper run, since all of them read
            // mIdentifier.
            mIdentifier = mContext.identifier = bundle.getString("identifier");
            mUri = bundle.getParcelable("uri");

            IOpenTracingProvider openTracingProvider = OpenTracing.getProvider(mIdentifier);
            if (openTracingProvider != null) {
                openTracingProvider.generatorContinuousSpan("Chat", "Parser",
                        new String[]{"uri", (null == mUri ? "null" : mUri.toString())});
                OpenTracing.nextStage(mIdentifier, 0, "Parser");
            }
            mContext.bizConfigCode = ValueUtil.getString(ext, urlBundle, "bizConfigCode", null);
            mContext.targetId = ValueUtil.getString(ext, urlBundle, "targetId", null);
            mContext.targetType = ValueUtil.getString(ext, urlBundle, "targetType", "-1");
            // updateBizType takes precedence, and bizType is read only when it is absent; -1 marks
            // a biz type that is still unknown.
            mContext.bizType = ValueUtil.getInteger(ext, urlBundle, "updateBizType", -1);
            if(mContext.bizType == -1){
                mContext.bizType = ValueUtil.getInteger(ext, urlBundle, "bizType", -1);
            }
            // targetType "7" is treated as "3"; the group check below may then turn "3" into "-1".
            if("7".equals(mContext.targetType)){
                mContext.targetType = "3";
            }

            // a group id passed as targetId: derive the old group ccode and drop the private targetType
            if(!TextUtils.isEmpty(mContext.targetId) && AmpUtil.isGroupCcode(mContext.targetId)){
                // The old group ccode is derived only when no biz type was given.
                if(mContext.bizType == -1 ){
                    mContext.ccode = AmpUtil.getOldGroupCcodeFromGroupId(mContext.targetId);
                }
                if("3".equals(mContext.targetType)){
                    mContext.targetType = "-1";
                }
            }

            // A known biz type must be found by the mapper, or parsing ends with error code -108;
            // the mapped entity and data source types are only defaults that explicit keys below
            // can override.
            if (mContext.bizType != -1) {
                ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance().getCvsBizTypeMapperProvider().getTypesFromBizTypeAllowDegrade(String.valueOf(mContext.bizType));
                if(types==null){
                    return Observable.error(new RxIllegalStateException(String.valueOf(-108),
                            " getTypesFromBizType is error  "));
                }

                mContext.entityType = types.entityType;
                mContext.dataSourceType = types.dataSourceType;
            }

            mContext.entityType = ValueUtil.getString(ext, urlBundle, "entityType", mContext.entityType);
            mContext.dataSourceType = ValueUtil.getString(ext, urlBundle, "datasourceType", mContext.dataSourceType);
            mContext.targetNick = ValueUtil.getString(ext, urlBundle, "targetNick", mContext.targetNick);
            // An official URI with no explicit data source is treated as imba.
            if(TextUtils.isEmpty(mContext.dataSourceType) && LoadIMBAProfileTransformer.isOfficialUri(mUri)){
                mContext.dataSourceType = "imba";
            }
            // For imba without a target id, msgTypeId is read as a string and then as a long from
            // ext, where 0 counts as absent and leaves the target id empty.
            if("imba".equals(mContext.dataSourceType) && android.text.TextUtils.isEmpty(mContext.targetId)) {
                String msgTypeId = ValueUtil.getString(ext, urlBundle, "msgTypeId", "");
                if (TextUtils.isEmpty(msgTypeId)) {
                    long msgTypeIdLong = ext.getLong("msgTypeId");
                    if (msgTypeIdLong != 0) {
                        msgTypeId = String.valueOf(msgTypeIdLong);
                    }
                }
                mContext.targetId = msgTypeId;
            }

            mContext.mMsgCode = getInitMessageCode(urlBundle,ext);
            mContext.sceneParam = ValueUtil.getString(ext, urlBundle, "sceneParam", "");
            mContext.source = ValueUtil.getString(ext, urlBundle, "source", "");
            mContext.itemId = ValueUtil.getString(ext, urlBundle, "itemid", "");
            // The lower-case keys itemid and orderid win, and the camel-case forms are read only
            // when the first is empty.
            if(TextUtils.isEmpty(mContext.itemId)) {
                mContext.itemId = ValueUtil.getString(ext, urlBundle, "itemId", "");
            }
            mContext.orderId = ValueUtil.getString(ext, urlBundle, "orderid", "");
            if(TextUtils.isEmpty(mContext.orderId)) {
                mContext.orderId = ValueUtil.getString(ext, urlBundle, "orderId", "");
            }

            monitorChat(mContext);
            // Records the data source, or "unknown" when it is empty, in the caller's map.
            mContextMap.put("datasourceType",TextUtils.isEmpty(mContext.dataSourceType)?"unknown":mContext.dataSourceType);
            if(TextUtils.isEmpty(mContext.targetId) || TextUtils.isEmpty(mContext.targetType) || mContext.bizType == -1){// targetId, targetType or bizType missing: resolve them from the conversation code
                // imba contexts are resolved by profile loading instead of a conversation code.
                if("imba".equals(mContext.dataSourceType)){
                    return Observable.just(mContext).compose(new LoadIMBAProfileTransformer());
                }
                // Conversation code sources in order: ext conversation_code, then URL sessionid,
                // then URL ccode.
                String conversationCode = ext.getString("conversation_code");
                if(TextUtils.isEmpty(conversationCode)){
                    conversationCode = urlBundle.getString("sessionid");
                }
                if(TextUtils.isEmpty(conversationCode)){
                    conversationCode = urlBundle.getString("ccode");
                }
                if(TextUtils.isEmpty(conversationCode) && TextUtils.isEmpty(mContext.ccode)){
                    // With no code at all the chat is taken as private: targetId comes from URL
                    // userid or ext amp_uid, or keeps its earlier value if neither exists, and the
                    // ccode is built from the account user id and that id. A null or non-numeric
                    // targetId makes Long.valueOf throw, which is caught, so the context continues
                    // with ccode unset.
                    if(urlBundle.containsKey("userid")) {
                        mContext.targetId = urlBundle.getString("userid");
                    }else if(ext.containsKey("amp_uid")){
                        mContext.targetId = String.valueOf(ext.getLong("amp_uid"));
                    }
                    mContext.targetType = "3";
                    try {
                        mContext.ccode = AmpUtil.createPrivateCcode(getAccount().getUserId(), Long.valueOf(mContext.targetId), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return Observable.just(mContext).compose(new LoadBizTypeTransformer());
                }else{
                    if(TextUtils.isEmpty(conversationCode) && TextUtils.isEmpty(mContext.ccode)){
                        return Observable.error(new RxIllegalStateException(String.valueOf(-111),"old ccode is null "));
                    }
                    // A null conversationCode falls back to the existing ccode, and the
                    // private/group check below examines the resulting ccode.
                    mContext.ccode = conversationCode==null?mContext.ccode:conversationCode;
                    // A private ccode yields the contact id and targetType "3"; any other ccode is
                    // read as an old group code with targetType "-1".
                    if(AmpUtil.isPrivateCcode(mContext.ccode)){
                        mContext.targetType = "3";
                        mContext.targetId = AmpUtil.getContactIdFromOldPrivateCcode(mContext.ccode);
                    }else{
                        mContext.targetType = "-1";
                        mContext.targetId = AmpUtil.getGroupIdFromOldGroupCcode(mContext.ccode, "3");
                    }
                    return Observable.just(mContext).compose(new LoadBizTypeTransformer());
                }
            }else{
                // All three values are present here; only im_bc needs extra parameters and a login
                // check, and imba only needs its biz type mapped.
                if(TextUtils.equals("im_bc",mContext.dataSourceType)){
                    if(urlBundle.containsKey("receiverId")){
                        mContext.contactId = urlBundle.getString("receiverId");
                    }
                    recruitBcParams(mContext, ext, urlBundle);
                    // When the im_bc account is not logged in, the stream comes from a
                    // LoginListener registered with the login service: it emits the context on
                    // subscription and again once its load event arrives.
                    if(!getAccount().isLogin(mContext.identifier, "im_bc")){
                        LoginListener listener = new LoginListener(mContext);
                        GlobalContainer.getInstance().get(ILoginService.class, mContext.identifier, mContext.dataSourceType).registerLoginListener(listener);
                        return Observable.create(listener);
                    }
                }else if(TextUtils.equals("imba", mContext.dataSourceType)) {//imba bizType单独处理，兼容之前的老版本
                    mContext.bizType = ParseParamTransformer.compatOfficialBizType(mContext.bizType);
                }
                return Observable.just(mContext);
            }
        });
    }
}
