/*
 * Intercepts the chat page's back press and header back click. It first leaves multi-choice mode
 * if the message flow is in it; otherwise it may show a dialog offering to move the conversation
 * out of its assistant. Either way it consumes the event. Bubble events come through handleEvent
 * and notify events through onReceive, and both use the decision in assistTagAlertTips. The chat
 * component used for the multi-choice check is captured on mount, and that subscription is
 * disposed on unmount. Conversations that already saw the dialog and declined are kept as a JSON
 * array of conversation codes in SharedPreferences, so they are not asked again.
 */
package com.taobao.message.feature.helper.assist;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.statistic.CT;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.TBButtonType;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 类描述：处理聊天页返回事件，关闭多选状态或提示将会话移出助手
 *
 */
@ExportExtension
public class BackPressFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.BackPressFeature";

    private static final String TAG = "BackPressFeature";

    /**
     * Default alert windows of 60 and 90 days in milliseconds. The int product before the long
     * factor is at most 7,776,000 and fits in an int. Multiplying by 1000L makes the result a
     * long, for example 5,184,000,000 for 60 days.
     */
    private static final long TIME_IMBA = 60 * 24 * 3600 * 1000l;
    private static final long TIME_GROUP = 90 * 24 * 3600 * 1000l;

    /**
     * Set once DefaultChatComponent is observed; while it is null, the multi-choice check is
     * skipped.
     */
    private ChatContract.IChat mMessageFlowWithInputOpenComponent;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Shows the move-out dialog, with the number-assistant wording when mDataSource equals "imba"
     * ignoring case, and the group wording otherwise.
     */
    private void alertTips() {

        String content = "是否将群移出群助手";
        if(mDataSource.equalsIgnoreCase("imba")) {
            content = "是否将号移出号助手";
        }
        TBMaterialDialog tbMaterialDialog = new TBMaterialDialog.Builder(mContext)
                .content(content)
                .positiveText("确认").positiveType(TBButtonType.NORMAL)
                .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(TBMaterialDialog dialog, DialogAction which) {
                        UTWrapper.recordClick(mContext, CT.Button,
                                "ChatWindow_ReleaseHint_Yes", mBizType + "",
                                buildUTArgs());
                        // Tags only this conversation with "0" for the current data source, then
                        // closes the page. This path does not record the conversation as shown.
                        AssistService.doAssistConversationTag(mDataSource, Collections.singleton(mConversation.getConversationCode()), "0");
                        Toast.makeText(mContext, "会话已经从助手中移动到消息首页", Toast.LENGTH_SHORT).show();
                        mContext.finish();
                    }
                }).negativeText("取消").negativeType(TBButtonType.NORMAL)
                .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NotNull TBMaterialDialog dialog, DialogAction which) {
                        UTWrapper.recordClick(mContext, CT.Button,
                                "ChatWindow_ReleaseHint_No", mBizType + "",
                                buildUTArgs());
                        // Declining closes the page and records the conversation, so hasShow
                        // blocks the dialog next time.
                        mContext.finish();
                        markHasShow();
                    }
                }).build();
        // Dismissing by back or by an outside touch runs neither button callback. The page stays
        // open, nothing is recorded, and the dialog can appear again on the next back press.
        tbMaterialDialog.setCancelable(true);
        tbMaterialDialog.setCanceledOnTouchOutside(true);
        tbMaterialDialog.show();

        UTWrapper.recordExpose(mContext, "ChatWindow_ReleaseHintShow", mBizType + "", buildUTArgs());
        // Clears this preference on a background thread once the dialog is on screen.
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                SharedPreferencesUtil.addStringSharedPreference("KEY_BIZ_CONFIG_CODE_BEFORE_NAV_CHAT", "");
            }
        });

    }

    /**
     * Returns true only after it has shown the dialog. The checks run in order: the config switch
     * (assistTagAlertTipsInIMBA defaults to false for "imba", assistTagAlertTipsInChat defaults to
     * true otherwise), then not already shown for this conversation, then a chatNavFrom parameter
     * containing "-ahelp" or "-ghelp", then both entry times in the conversation's local ext.
     */
    private boolean assistTagAlertTips() {

        if(mDataSource.equalsIgnoreCase("imba")) {
            String assistTagAlertTipsInIMBA = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("assistTagAlertTipsInIMBA", "false");
            if(!"true".equalsIgnoreCase(assistTagAlertTipsInIMBA)) {
                MessageLog.e(TAG, "assistTagAlertTipsInChat>>>>>>>>>>assistTagAlertTipsInChat===false");
                return false;
            }
        }else {
            String assistTagAlertTipsInChat = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("assistTagAlertTipsInChat", "true");
            if (!"true".equalsIgnoreCase(assistTagAlertTipsInChat)) {
                MessageLog.e(TAG, "assistTagAlertTipsInChat>>>>>>>>>>assistTagAlertTipsInChat===false");
                return false;
            }
        }

        if(hasShow()) {
            return false;
        }

        String chatNavFrom = mParam.getString("chatNavFrom");
        MessageLog.d(TAG, "assistTagAlertTips>>>>>>>>>>chatNavFrom===" + chatNavFrom);
        if(TextUtils.isEmpty(chatNavFrom)) {
            return false;
        }
        if(!chatNavFrom.contains("-ahelp") && !chatNavFrom.contains("-ghelp")) {
            return false;
        }

        if(mConversation != null) {
            Map extMap = mConversation.getLocalExt();
            if(extMap != null
                    && !extMap.isEmpty()
                    && extMap.containsKey("convEnterTime2days")
                    && extMap.containsKey("convEnterLastTime2days")) {

                long current = ValueUtil.getLong(extMap, "convEnterTime2days", 0);
                long last = ValueUtil.getLong(extMap, "convEnterLastTime2days", 0);

                MessageLog.d(TAG, ">>>>>>>>> current is " + current);
                MessageLog.d(TAG, ">>>>>>>>> last is " + last);

                // String.valueOf turns a missing lf4 entry into "null", so only an explicit "0"
                // stops the dialog.
                if(String.valueOf(mConversation.getExt().get("lf4")).equals("0")) {
                    return false;
                }
                // Both entry times must be positive and in order. For example, current = last + 10
                // days gives an interval of 10 days, which is under both the 90-day group default
                // and the 60-day default, so the dialog shows.
                if(current > 0 && last > 0) {
                    long interval = current - last;
                    if(interval >= 0) {

                        // Type G uses groupReverseAlertTime, while P, UU and PU all use
                        // imbaReverseAlertTime. Any other entity type never shows the dialog.
                        if("G".equalsIgnoreCase(mConversation.getConversationIdentifier().getEntityType())) {
                            long tipsTimeGroup = Long.valueOf(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("groupReverseAlertTime", String.valueOf(TIME_GROUP)));
                            if(interval < tipsTimeGroup) {
                                MessageLog.d(TAG, ">>>>>>>>> tipsTimeGroup is " + tipsTimeGroup);
                                alertTips();
                                return true;
                            }
                        }else if("P".equalsIgnoreCase(mConversation.getConversationIdentifier().getEntityType())) {
                            long tipsTimeImba = Long.valueOf(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("imbaReverseAlertTime", String.valueOf(TIME_IMBA)));
                            if(interval < tipsTimeImba) {
                                MessageLog.d(TAG, ">>>>>>>>> tipsTimeImba is " + tipsTimeImba);
                                alertTips();
                                return true;
                            }
                        }else if("UU".equalsIgnoreCase(mConversation.getConversationIdentifier().getEntityType())) {
                            long tipsTimeImba = Long.valueOf(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("imbaReverseAlertTime", String.valueOf(TIME_IMBA)));
                            if(interval < tipsTimeImba) {
                                MessageLog.d(TAG, ">>>>>>>>> tipsTimeImba is " + tipsTimeImba);
                                alertTips();
                                return true;
                            }
                        }else if("PU".equalsIgnoreCase(mConversation.getConversationIdentifier().getEntityType())) {
                            long tipsTimeImba = Long.valueOf(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("imbaReverseAlertTime", String.valueOf(TIME_IMBA)));
                            if(interval < tipsTimeImba) {
                                MessageLog.d(TAG, ">>>>>>>>> tipsTimeImba is " + tipsTimeImba);
                                alertTips();
                                return true;
                            }
                        }

                    }
                }
            }
        }

        return false;
    }

    /**
     * Fills the map in order and stops at the first exception, returning whatever was filled so
     * far. For example, with a null mConversation only bizType is present.
     */
    private Map buildUTArgs(){
        Map<String, String> props = new HashMap<>();
        try{
            props.put("bizType", String.valueOf(mBizType));
            props.put("groupId", mConversation.getConversationIdentifier().getTarget().getTargetId());
            props.put("conversationId", mConversation.getConversationCode());
            props.put("targetId", mTarget.getTargetId());

        } catch(Exception e){
            MessageLog.e(TAG, MessageLog.getStackTrace(e));
        }
        return props;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Cancels the chat-component subscription made in componentWillMount.
        if(mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Returning true consumes the event, so the container does not navigate back. Null or nameless
     * events and other event names go to the superclass.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (event == null || TextUtils.isEmpty(event.name)) {
            return super.handleEvent(event);
        }
        if (TextUtils.equals(event.name, "event.base.container.onBackPress") || TextUtils.equals(event.name, "event.header.left.click")) {
            if (mMessageFlowWithInputOpenComponent != null
                    && mMessageFlowWithInputOpenComponent.getMessageFlowInterface() != null
                    && mMessageFlowWithInputOpenComponent.getMessageFlowInterface().isMultiChoiceMode()) {
                mMessageFlowWithInputOpenComponent.getMessageFlowInterface().enterMultiChoiceMode(false);
                return  true;
            }
            if(assistTagAlertTips()) {
                return  true;
            }
        }
        return super.handleEvent(event);
    }

    /**
     * 点击返回时，多选状态下关闭多选状态，否则按需提示将会话移出助手
     */
    @Override
    public void onReceive(NotifyEvent<?> event) {
        // Only the container back press is handled here, not the header click. Setting boolArg0 to
        // true tells the sender that the back press was consumed.
        if (TextUtils.equals(event.name, "event.base.container.onBackPress")) {
            if (mMessageFlowWithInputOpenComponent != null
                    && mMessageFlowWithInputOpenComponent.getMessageFlowInterface() != null
                    && mMessageFlowWithInputOpenComponent.getMessageFlowInterface().isMultiChoiceMode()) {
                mMessageFlowWithInputOpenComponent.getMessageFlowInterface().enterMultiChoiceMode(false);
                event.boolArg0 = true;
                return;
            }
            if(assistTagAlertTips()) {
                event.boolArg0 = true;
                return;
            }
        }
        super.onReceive(event);
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Keeps the latest chat component emitted for DefaultChatComponent. The subscription is
        // held in mDisposable so unmount can cancel it.
        mDisposable.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe(chatComponent -> {
            mMessageFlowWithInputOpenComponent = chatComponent;
        }));
    }


    /**
     * Appends the conversation code to the stored JSON array on a background thread. An empty
     * value or a null parse result starts a new array, while a parse exception is logged and
     * nothing is written.
     */
    private void markHasShow() {
        Coordinator.doBackGroundTask(new BaseRunnable() {
            @Override
            public void execute() {
                String markHasShowAlertAssistTips = SharedPreferencesUtil.getStringSharedPreference("markHasShowAlertAssistTips");
                try {
                    JSONArray array = null;
                    if(TextUtils.isEmpty(markHasShowAlertAssistTips)) {
                        array = new JSONArray();
                    }else {
                        array = JSON.parseArray(markHasShowAlertAssistTips);
                    }
                    if(array == null) {
                        array = new JSONArray();
                    }
                    array.add(mConversation.getConversationCode());
                    SharedPreferencesUtil.addStringSharedPreference("markHasShowAlertAssistTips", JSON.toJSONString(array));
                }catch (Exception e) {
                    MessageLog.e(BaseRunnable.class.getSimpleName(), MessageLog.getStackTrace(e));
                }
            }
        });
    }

    /**
     * Reads the stored array on the calling thread. An empty value, a null parse result or a parse
     * exception all count as not shown.
     */
    private boolean hasShow() {
        String markHasShowAlertAssistTips = SharedPreferencesUtil.getStringSharedPreference("markHasShowAlertAssistTips");
        if(TextUtils.isEmpty(markHasShowAlertAssistTips)) {
            return false;
        }else {
            try {
                JSONArray array = JSON.parseArray(markHasShowAlertAssistTips);
                if(array != null) {
                    return array.contains(mConversation.getConversationCode());
                }
            }catch (Exception e){
            }
            return false;
        }
    }
}
