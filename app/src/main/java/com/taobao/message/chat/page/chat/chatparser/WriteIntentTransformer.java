/*
 * Turns each parsed chat-launch context into a ParserResult whose Bundle carries target,
 * conversation, account, paging and display parameters for the chat page. The transformer maps the
 * upstream context, fills the Bundle, then rewrites the launch Intent's data URI and reports
 * timing to monitoring and tracing. Timing relies on the start time passed to the constructor and
 * on the optional "startParseTime" entry in the context map. Per emission, the Intent held by the
 * instance is modified in place.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.page.chat.ChatMonitor;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.taobao.message.pelviren.PelviRenManager;
import com.taobao.taobao.message.opentracing.OpenTracing;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the launch Intent, the wall-clock start time and, when given, a weak reference to the
 * fragment; the reference stays null if no fragment is passed.
 */
class WriteIntentTransformer implements ObservableTransformer<ChatIntentContext,ParserResult> {
    private Intent mIntent;
    private long mStartTime;
    private WeakReference<Fragment> mFragmentRef;
    public WriteIntentTransformer(Intent intent, Fragment fragment, long startTime){
        this.mIntent = intent;
        this.mStartTime = startTime;
        if(fragment != null){
            mFragmentRef = new WeakReference<>(fragment);
        }
    }
    /**
     * Each upstream context is mapped one-to-one to a ParserResult, and any exception thrown
     * inside the map function reaches subscribers as an error.
     */
    @Override
    public ObservableSource<ParserResult> apply(Observable<ChatIntentContext> upstream) {
        return upstream
                .map(new Function<ChatIntentContext, ParserResult>() {
                    @Override
                    public ParserResult apply(ChatIntentContext context) throws Exception {
                        MsgLog.d("im_chat_parse_param","start parse param node:WriteIntentTransformer");
                        Target target = context.conversation.getConversationIdentifier().getTarget();
                        // The default is the prefix plus the conversation's biz type, so a biz
                        // type of "11" yields "mpm_chat_11".
                        if (TextUtils.isEmpty(context.bizConfigCode)) {//为空时给默认值
                            context.bizConfigCode = "mpm_chat_"
                                    + context.conversation.getConversationIdentifier()
                                    .getBizType();
                        }
                        // Every value here comes from the context or its conversation, so the
                        // Bundle is complete before the Intent's URI is rewritten further down.
                        Bundle target_param = new Bundle();
                        target_param.putSerializable("target", target);
                        target_param.putString("targetId", target.getTargetId());
                        target_param.putString("targetType", target.getTargetType());
                        target_param.putString("entityType", context.conversation.getConversationIdentifier().getEntityType());
                        target_param.putString("datasourceType", context.dataSourceType);
                        target_param.putString("targetNick", context.targetNick);

                        target_param.putSerializable("conversation", context.conversation);
                        target_param.putString("conversation_code", context.conversation.getConversationCode());
                        // The page start uses the AMP server-aligned timestamp, not the device
                        // clock used for the monitor duration below.
                        target_param.putLong("mpm_pageStart", AmpTimeStampManager.instance().getCurrentTimeStamp());
                        // Both keys carry the same unread count from the conversation content.
                        target_param.putInt("monitor_conversation_size",
                                context.conversation.getConversationContent().getUnReadNumber());
                        target_param.putInt("cvsUnreadCount", context.conversation.getConversationContent().getUnReadNumber());

                        OpenTracing.complete(context.identifier, "Parser", "bizType", String.valueOf(context.bizType),
                                "targetType", context.targetType, "targetId", context.targetId);

                        // The profile is passed on only when it has a non-empty display name.
                        if(context.profile != null && !TextUtils.isEmpty(context.profile.getDisplayName())){
                            target_param.putSerializable("profile", context.profile);
                        }
                        if(!TextUtils.isEmpty(context.conversation.getConversationCode())){
                            String conversation_code = context.conversation.getConversationCode();
                            target_param.putString("conversation_code",conversation_code == null ? "" : conversation_code);
                        }
                        // This runs after the default above, so a status of 2 always wins: with
                        // biz type "11" and status 2 the code becomes "mpm_chat_-2".
                        if(context.conversation.getStatus() == 2){
                            context.bizConfigCode = "mpm_chat_-2";
                        }
                        if(context.mMsgCode != null){
                            target_param.putString("messageId",context.mMsgCode.getMessageId());
                            target_param.putString("clientId",context.mMsgCode.getClientId());
                        }
                        if(!TextUtils.isEmpty(context.source)){
                            target_param.putString("source",context.source);
                        }

                        if(!TextUtils.isEmpty(context.sceneParam)){
                            target_param.putString("sceneParam",context.sceneParam);
                        }
                        // The biz type string must be numeric; otherwise parseInt throws and the
                        // stream fails instead of emitting a result.
                        target_param.putInt("bizType",Integer.parseInt(context.conversation.getConversationIdentifier().getBizType()));
                        target_param.putString("bizConfigCode", context.bizConfigCode);
                        target_param.putString("ccode", context.ccode);
                        target_param.putString("identifier",context.identifier);

                        // The sender is the user id of the account registered for this context's
                        // identifier.
                        target_param.putLong("senderId", AccountContainer.getInstance().getAccount(context.identifier).getUserId());
                        target_param.putString("receiverId", context.contactId);
                        target_param.putInt("pageWidth", DisplayUtil.getScreenWidth());
                        // The usable height is the screen height minus status bar and action bar,
                        // for example 2400 - 80 - 150 = 2170.
                        target_param.putInt("pageHeight",
                                DisplayUtil.getScreenHeight() - DisplayUtil.getStatusBarHeight(Env.getApplication())
                                        - DisplayUtil.getActionBarHeight());
                        // 从 intent 的 uri 中移除 target 和 conversation 参数
                        protectURLParam();
                        // The duration is measured with System.currentTimeMillis, so the
                        // constructor's start time must come from the same clock.
                        ChatMonitor.statChatLayerParse(context.bizType, context.targetType, System.currentTimeMillis() -
                                mStartTime);

                        parserTrace(context);
                        // The result code is always 0 here, and the context map is handed on
                        // unchanged.
                        return new ParserResult(0,target_param,context.contextMap);
                    }

                });
    }

    /**
     * Rewrites the Intent's data URI in place so that later readers of the Intent no longer see
     * the target or conversation query parameters.
     */
    private void protectURLParam(){
        // The rewrite is on unless the config returns something other than "1"; a missing key
        // defaults to "1".
        if("1".equals(ConfigCenterManager.getBusinessConfig("parserUriProtectRemove","1"))){
            Uri uri = mIntent.getData();
            // Only URIs carrying a non-empty target or conversation parameter are rebuilt; others
            // are left untouched.
            if (uri != null&&(!TextUtils.isEmpty(uri.getQueryParameter("target"))
                    ||!TextUtils.isEmpty(uri.getQueryParameter("conversation")))) {
                //移除会话
                Set<String> names = uri.getQueryParameterNames();
                // The query is cleared and rebuilt from the remaining names, so "?target=a&from=b"
                // becomes "?from=b".
                Uri.Builder newUriBuilder = uri.buildUpon().clearQuery();
                for(String name : names){
                    //移除会话
                    if("target".equals(name) || "conversation".equals(name)){
                        continue;
                    }
                    // getQueryParameter returns only the first value for a name, so a repeated
                    // parameter is appended once with that value.
                    newUriBuilder.appendQueryParameter(name,uri.getQueryParameter(name));
                }
                // The Intent now carries the rebuilt URI for any later reader.
                mIntent.setData(newUriBuilder.build());
            }
        }

    }

    /**
     * Adds this parse step to the link trace, but only when the context map carries a
     * "linkTraceId".
     */
    private void parserTrace(final ChatIntentContext context){
        // The trace id must be stored as a String, since it is cast directly.
        if(context.contextMap != null && context.contextMap.containsKey("linkTraceId")){
            String linkTraceId = (String)context.contextMap.get("linkTraceId");
            Map<String, Object> extendsParam = new HashMap<>();
            extendsParam.put("targetId",context.targetId);
            extendsParam.put("conversationCode",context.conversation.getConversationCode());
            extendsParam.put("bizType",context.conversation.getConversationIdentifier().getBizType());


            // "startParseTime" must be a Long taken from SystemClock.uptimeMillis; a start of 1000
            // read at 1250 records 250 ms for the "chat_parser" node.
            if(context.contextMap.containsKey("startParseTime") ){
                long time = SystemClock.uptimeMillis() - (Long)context.contextMap.get("startParseTime");
                PelviRenManager.getInstance(context.identifier).addNodeCountInfo(linkTraceId,"chat_parser",time);
            }
            // The extension info is added whenever a trace id exists, even if no start time was
            // recorded.
            PelviRenManager.getInstance(context.identifier).addNodeExtInfo(linkTraceId,extendsParam);
        }
    }
}
