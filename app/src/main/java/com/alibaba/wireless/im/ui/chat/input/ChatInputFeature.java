/*
 * Extends the chat screen's input area with a provider of input-bar and extension-panel items. It
 * handles taps on those items by opening pages, sending requests or asking for microphone
 * permission, and rebuilds the panel when an updateInput notification arrives. componentWillMount
 * registers the provider, subscribes to the chat and message-flow components, joins the EventBus
 * and hooks a header callback, and componentWillUnmount undoes each of these. The chat, input and
 * message-flow references are filled only when the observed chat component arrives through
 * onChatReady, so the handlers that use them depend on that having happened. A counter shared
 * across instances decides when the registered provider is cleared.
 */
package com.alibaba.wireless.im.ui.chat.input;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.event.RefreshContactEvent;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.im.util.input.ChatInputHeaderManager;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.mtop.BottomPlus;
import com.alibaba.wireless.wangwang.mtop.BuyerInfoRequest;
import com.alibaba.wireless.wangwang.mtop.RequireLoginResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.uikit.event.AliReplyEvent;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.composeinput.config.ChatInputConfigManager;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.runtimepermission.PermissionUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportExtension
public class ChatInputFeature extends ChatBizFeature {
    /**
     * Key this extension is exported under; getName returns it.
     */
    public static final String NAME       = "extension.message.chat.dynamicInput";
    private static final String TAG       = "ChatInputFeature";
    /**
     * Shared by every instance: it rises on mount and falls on unmount, and the globally
     * registered provider is cleared only when it drops back to zero.
     */
    private static       int    providerRegCount;
    private static final String LOCATE_DESC = "为帮助您使用位置功能，您需要授权我们使用您的位置权限，用于发送位置信息，拒绝后示例商城将无法为您提供该项服务。";

    /**
     * Casts the given chat to ChatComponent, so the observed component must be one. It then caches
     * the input and message-flow interfaces that the handlers use and hands the chat to this
     * instance's provider, which already exists because registerInputProvider runs earlier in
     * componentWillMount.
     */
    private void onChatReady(ChatContract.IChat chat) throws Exception {
        this.chat = (ChatComponent) chat;
        mInputComponent = this.chat.getInputInterface();
        mMessageFlowOpenComponent = this.chat.getMessageFlowInterface();
        dynamicChatInputProvider.setMessageFlowWithInputOpenComponent(this.chat);
        mInputComponent.setInputTextHint("输入想咨询的内容");
    }
    /**
     * Each instance builds its own provider, but installs it on ChatConfigManager only when
     * ChatInputConfigManager reports none. The count rises either way, so unregistering stays
     * balanced.
     */
    private void registerInputProvider() {
        providerRegCount++;
        dynamicChatInputProvider = new ChatInputProviderImpl();
        if (ChatInputConfigManager.getInstance().getChatInputProvider() == null) {
            ChatConfigManager.getInstance().setChatInputProvider(dynamicChatInputProvider);
        }
    }

    private static final String ALBUM_BROADCAST_ACTION_NAME = "wwAlbum";

    private ChatComponent                  chat;
    private InputContract.IInput           mInputComponent;
    private MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;
    private String selfId;

    private ChatInputProviderImpl               dynamicChatInputProvider;

    /**
     * Set while a microphone request is pending so repeated voice toggles don't start several
     * requests; reset on denial so the next toggle asks again.
     */
    private boolean isAudioPermissionApplied = false;

    /**
     * Held in a field so this exact instance is registered with ChatInputHeaderManager; it
     * rebuilds chatInputHeaderView from the views it receives.
     */
    ChatInputHeaderManager.AddInputHeaderFinishedCallback callback;
    private FrameLayout          chatInputHeaderView;

    /**
     * Becomes true once an updateInput payload asks for the call button and then stays true for
     * this instance; it makes a plus tap log an exposure and triggers the first-open guide.
     */
    private boolean isShowRtcButton = false;
    /**
     * Runs at most once per preference store: the guideMediaChat flag is read with a default of
     * false and written true only after the panel is opened and the guide shown.
     */
    private void showExtendPanelWhenFirstOpen(){
        boolean isGuided = (boolean) SharePreferenceHelper.getValueWithKey(mContext, "guideMediaChat", false);
        if(!isGuided){
            mInputComponent.showExtendPanel();
            DataTrack.getInstance().viewExpose("Msg_WWChat_rtc_button");
            showGuide();
            SharePreferenceHelper.putValueWithKey(mContext, "guideMediaChat", true);
        }
    }

    /**
     * mContext must be a FragmentActivity here, since the guide dialog is shown through its
     * support fragment manager; the bundle passed is empty.
     */
    private void showGuide(){
        DataTrack.getInstance().viewExpose("Msg_WWChat_rtc_newer_guide");
        MediaChatGuideFragment mediaChatGuideFragment = new MediaChatGuideFragment();
        Bundle  bundle = new Bundle();
        mediaChatGuideFragment.setArguments(bundle);
        FragmentActivity activity = (FragmentActivity) mContext;
        mediaChatGuideFragment.show(activity.getSupportFragmentManager(), "Page_WW");
    }

    /**
     * Invoked when componentWillMount observes the message-flow component.
     */
    private static void disableOverScroll(MessageFlowComponent component) throws Exception {
        component.setOverScroll(false);
    }

    /**
     * The static step ChatDispatchConsumer calls: runs the feature's onChatReady with the chat.
     */
    static void bindChatInterface(ChatInputFeature feature, ChatContract.IChat chat) throws Exception {
        feature.onChatReady(chat);
    }

    /**
     * The static step ChatFlowConsumer calls: turns the message flow's over-scroll off.
     */
    static void disableMessageFlowOverScroll(MessageFlowComponent component) throws Exception {
        disableOverScroll(component);
    }


    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Example: two mounted chat screens give a count of 2. Closing one leaves 1 and the provider
     * stays registered; closing the second reaches 0 and clears it.
     */
    private void unRegisterInputProvider() {
        providerRegCount--;
        if (providerRegCount == 0) {
            ChatConfigManager.getInstance().setChatInputProvider(null);
        }
    }

    /**
     * Expects the payload under key data as a BottomPlus and ignores anything else; any exception
     * during the rebuild is swallowed.
     */
    private void updateInputButton(Map<String, Object> data) {
        try {
            if (data.get("data") instanceof BottomPlus) {
                BottomPlus result = (BottomPlus) data.get("data");
                if (result == null) {
                    return;
                }
                // Both getters return fresh merged copies, so the items added below go only into
                // the list sent with the event, never into the provider, and repeated updates
                // don't pile up.
                List<ChatInputItemVO> inputTargetVO = dynamicChatInputProvider.getChatInputItemList();
                List<ChatInputItemVO> panelTargetVO = dynamicChatInputProvider.getChatExtendPanelItemList();

                if (result.getIsShowCallButton()) {
                    MsgLog.d(TAG, "showRtcButton true");
                    // Inserted at index 2, the third slot. The provider's panel always starts with
                    // take-photo, album and position, so the call item lands after album:
                    // takephoto, album, shipin, position and so on.
                    panelTargetVO.add(2, ChatInputProviderImpl.getPanelItem("shipin", "视频通话", R.drawable.ali_chat_media));
                    isShowRtcButton = true;
                }else{
                    MsgLog.d(TAG, "showRtcButton false");
                }

                // Each server icon becomes a panel item titled by its name with its link as action
                // URL, appended after the built-in items; handleEvent opens that URL when the item
                // is tapped.
                if (result.getV2Data() != null && !result.getV2Data().isEmpty()) {
                    for (BottomPlus.IconData iconData : result.getV2Data()) {
                        panelTargetVO.add(ChatInputProviderImpl.getPanelItem(iconData.getName(), iconData.getIconUrl(), iconData.getLinkUrl()));
                    }
                }

                // Input-bar items come first, then panel items; the notification carries this
                // combined list under key panel through the chat's layer manager.
                List<ChatInputItemVO> newList = new ArrayList<>();
                newList.addAll(inputTargetVO);
                newList.addAll(panelTargetVO);

                NotifyEvent<Map<String, Object>> event = new NotifyEvent<>("event.input.panel.update");
                event.data = new HashMap<>();
                event.data.put("panel", newList);
                chat.getRuntimeContext().getLayerManager().notifyLayers(event);
                // The first-open path runs only after the panel has been refreshed, so the call
                // button is already present when the guide appears.
                if(isShowRtcButton){
                    showExtendPanelWhenFirstOpen();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void componentWillUnmount() {
        // Reverses componentWillMount: balances the provider counter, leaves the EventBus, and
        // clears the header view and callback from the shared header manager.
        super.componentWillUnmount();
        //unRegisterInputProvider中修订chatconfigManager的静态变量为null
        unRegisterInputProvider();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ChatInputHeaderManager.getInstance().cleanInputHeaderView();
        ChatInputHeaderManager.getInstance().unRegisterCallback();
    }

    /**
     * Returns true for events fully handled here. A plus tap, file, shipin, an item with its own
     * URL, or an unmatched name still reaches super.handleEvent after any local work.
     */
    @Override
    public boolean handleEvent(final BubbleEvent<?> event) {
        if (event.name.equals("plus")) {
            if(isShowRtcButton){
                DataTrack.getInstance().viewExpose("Msg_WWChat_rtc_button");
            }
        } else if (event.name.equals("voice_state_changed")) {
            // With the permission already granted, the event goes straight to the base handler.
            // Otherwise it is consumed and, unless a request is already pending, a permission
            // request starts whose grant callback replays the same event on the base handler.
            boolean hasAudioPermission = ContextCompat.checkSelfPermission(AppUtil.getApplication(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (hasAudioPermission) {
                return super.handleEvent(event);
            }if (!isAudioPermissionApplied) {
                isAudioPermissionApplied = true;

                final String[] permission             = new String[]{Manifest.permission.RECORD_AUDIO};
                PermissionUtil.PermissionRequestTask requestTask = PermissionUtil.buildPermissionTask(mContext, permission);
                requestTask.rationale = PermissionHelper.getRelationStr(Env.getApplication(), permission, "当您发送语音消息、语音/视频通话、拍摄视频时需要获取麦克风权限");
                requestTask.scene = "message_chat";
                requestTask.showRationale = true;
                requestTask.onGranted(new Runnable() {
                    @Override
                    public void run() {
                        ChatInputFeature.super.handleEvent(event);
                    }
                });
                requestTask.onDenied = new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag lets the next voice toggle ask again.
                        ChatInputFeature.this.isAudioPermissionApplied = false;
                        PermissionHelper.onPermissionDenied(ChatInputFeature.this.mContext, permission);
                        MessageLog.e(TAG, "permission denied");
                    }
                };
                requestTask.request();
            }
            // Consumed whether a request was just started or one was already pending.
            return true;
        } else if (event.name.equals("order_list")) {//下单
            // Without an account nothing opens, but the event is still reported as handled.
            if (mIAccount != null) {
                Uri uri = Uri.parse(getSendOfferLink(mTargetNick));
                Navn.from(mContext).to(uri);
                UTLog.pageButtonClick("Msg_WWChat_SendOffer");
            }
            return true;
        } else if (event.name.equals("zhuanjie")) {//转接
            String target = mTargetNick;
            String identity = mIdentity;
            // The sender is the long nick of the account for the current identity; the target's
            // type and the conversation code are passed to the dispatch screen.
            String sourceId = AccountContainer.getInstance().getAccount(identity).getLongNick();
            IMNavHelp.goContactDispatchActivity(mContext, sourceId, target, mTarget.getTargetType(), mConversationCode);
            return true;
        } else if (event.name.equals("shangpin")) {
            String url = "https://air.market.example/apps/rax-busine-reach/offer-recommand.html?wh_weex=true&buyerLoginId=" + IMNameUtil.getShortName(mTargetNick);
            Navn.from(mContext).to(Uri.parse(url));
            return true;
        } else if (event.name.equals("caigoumingpian")) {
            // The request runs asynchronously and the event is consumed at once; navigation
            // happens later in onUIDataArrive.
            BuyerInfoRequest.requestBuyerInfo(new V5RequestListener<RequireLoginResponseData>() {
                @Override
                public void onUIProgress(Object sender, String target, int p,
                                         int result) {
                }

                @Override
                public void onUIDataArrive(Object sender,
                                           RequireLoginResponseData data) {
                    if (data == null) {
                        return;
                    }
                    final BuyInfoModel model = data.getBuyInfoModel();
                    if (data.isSuccess()) {
                        String url = null;
                        UTLog.pageButtonClick("wangwang_plusmenu_buyercard_click");
                        // Without an existing buyer-info model the create page opens, otherwise
                        // the preview page; both get the target nick as receiverid.
                        if (model == null) {
                            url = data.getCreate() + "?from=wangwang&receiverid=" + mTargetNick;
                        } else {
                            url = data.getPreview() + "?from=wangwang&receiverid=" + mTargetNick;
                        }
                        Uri uri = Uri.parse(url);
                        Navn.from(mContext).to(uri);
                    } else {
                        // A failed response opens nothing and is only logged.
                        MsgLog.i("Mtop", "31003", data.toString(), "");
                    }
                }
            });
            return true;
        } else if ("file".equals(event.name)) { //文件
            DataTrack.getInstance().viewClick("Msg_WWChat_File");
            IMNavHelp.goFileTransport(mContext, mTargetNick, mConversationCode);
        } else if ("expose_input_panel".equals(event.name)) {
            // Logs one exposure per panel item held by the provider, tagged with the conversation
            // code.
            List<ChatInputItemVO> itemVOList = dynamicChatInputProvider.getChatExtendPanelItemList();
            for (ChatInputItemVO itemVO : itemVOList) {
                IMLogHelper.customExposeEvent(itemVO.actionName, mConversationCode);
            }
            return true;
        } else if (event.name.equals("shipin")) {
            DataTrack.getInstance().viewClick("Msg_WWChat_rtc");
            String url = "https://air.market.example/kapp/fastx/chat-rtc/home?sessionType=1&toLoginId=" + IMNameUtil.getShortName(mTargetNick);
            Navn.from(mContext).to(Uri.parse(url));
        } else if (event.object instanceof ChatInputItemVO) {
            String actionUrl = ((ChatInputItemVO) event.object).actionUrl;
            if (!TextUtils.isEmpty(actionUrl)) {
                Navn.from().to(Uri.parse(actionUrl));
            }
        }
        return super.handleEvent(event);
    }
    /**
     * Needs onChatReady to have run, since it uses the cached message-flow interface.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshContactEvent event) {
        mMessageFlowOpenComponent.smartReload();
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        // Identity events take no local action but, like every event, still reach super.onReceive
        // below.
        if (event.name.equals("PERSON_IDENTITY_EVENT")
                || event.name.equals("PERSON_IDENTITY_VIDEO_EVENT")) {
        } else if ("cleanInput".equals(event.name)) {
            mInputComponent.cleanInputText();
            mInputComponent.requestFocus(true);
        } else if ("updateInput".equals(event.name)) {
            updateInputButton(event.data);
        }
        super.onReceive(event);
    }
    /**
     * Ignores null or empty replies. A send reply goes straight to the conversation under the
     * current identity; otherwise the text replaces the input box content and focus returns to it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(AliReplyEvent event) {
        if (event != null && !TextUtils.isEmpty(event.getContent())) {
            if (event.isSend()) {
                IMMessageHelp.sendMessageByCCode(
                        mConversationCode, mIdentity, event.getContent());
            } else {
                mInputComponent.cleanInputText();
                mInputComponent.setInputText(event.getContent());
                mInputComponent.requestFocus(true);
            }
        }
    }

    /**
     * Order matters: the provider must exist before the chat subscription can call onChatReady,
     * and the header container must exist before the callback that fills it. Errors from either
     * observed component are only logged.
     */
    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        selfId = mRuntimeContext.getParam().getString("userId");
        //注册所有InputItem
        registerInputProvider();
        chatInputHeaderView = new FrameLayout(mContext);
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                .subscribe(iChat -> onChatReady(iChat),
                        throwable -> MessageLog.e(TAG, throwable.toString())));

        mDisposables.add(observeComponentById("DefaultMessageFlowComponent", MessageFlowComponent.class)
                .subscribe(component -> disableOverScroll(component),
                        throwable -> MessageLog.e(TAG, throwable.toString())));

        // The guard keeps this instance from registering twice on the default bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Replaces all children with the new header views, then attaches the container to chat;
        // this relies on chat having been set by onChatReady.
        callback = new ChatInputHeaderManager.AddInputHeaderFinishedCallback() {
            @Override
            public void addInputFinish(List<View> add) {
                if(chatInputHeaderView.getChildCount() > 0){
                    chatInputHeaderView.removeAllViews();
                }
                for(View view : add){
                    chatInputHeaderView.addView(view);
                }
                chat.addInputHeader(chatInputHeaderView, true);
            }
        };
        ChatInputHeaderManager.getInstance().registerCallback(callback);
    }

    /**
     * Splits a prefixed nick into domain and login id, and both prefixes map to domain cnalichn.
     * For example cntaobaoabc gives targetLoginId abc and targetDomain cnalichn, while a null nick
     * or one with another prefix leaves both empty in the link.
     */
    private String getSendOfferLink(String targetNick) {
        String targetDomain = "";
        String targetLoginId = "";
        if (targetNick != null) {
            if (targetNick.startsWith("cnalichn")) {
                targetDomain = "cnalichn";
                targetLoginId = targetNick.replaceFirst("cnalichn", "");
            } else if (targetNick.startsWith("cntaobao")) {
                targetDomain = "cnalichn";
                targetLoginId = targetNick.replaceFirst("cntaobao", "");
            }
        }
        return "https://show.market.example/live/activity/fwmpk85i.html?__pageId__=228214&cms_id=228214&wh_pha=true&" +
                "__mtop_subdomain__=wapa&targetLoginId="+ targetLoginId +"&targetDomain="+targetDomain+"&__existtitle__=1";
    }
}
