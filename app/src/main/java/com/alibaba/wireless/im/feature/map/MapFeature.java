/*
 * A chat feature that handles two map flows: sending the user's own position and viewing a
 * received one. On mount it subscribes to the chat component with id "DefaultChatComponent" and
 * stores it along with its input and message-flow interfaces. A "position" bubble event first
 * requests the coarse and fine location permissions. If they are granted, it opens the location
 * picker for a result with request code 100; if denied, it points the user to the settings screen.
 * Clicking a message whose content is a Geolocation opens a map view of that point. Both launches
 * first check whether the "dynamic_ww" module is loaded, and otherwise go through CigsawInstaller
 * to install it before starting the screen.
 */
package com.alibaba.wireless.im.feature.map;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.im.util.input.ChatInputHeaderManager;
import com.alibaba.wireless.permission.PermissionHelper;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.biz.map.message.Geolocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapFeature extends ChatBizFeature {

    /**
     * Key returned by getName, identifying this feature to the chat container.
     */
    public static final String NAME = "extension.message.chat.map";

    @Override
    public String getName() {
        return NAME;
    }

    private static final String TAG = "MapFeature";
    /**
     * Set, together with mInputComponent and mMessageFlowOpenComponent, only when the chat
     * component subscription emits; all three stay null until then and stay null if it fails.
     */
    private ChatComponent chat;
    private String selfId;
    private List<ChatInputItemVO> chatInputItemVOList = new ArrayList<>();
    private InputContract.IInput mInputComponent;
    private MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;
    private FrameLayout chatInputHeaderView;
    private boolean isAudioPermissionApplied = false;

    @Override
    public void componentWillMount(AbsComponentGroup component) {
        super.componentWillMount(component);
        String identifier = component.getRuntimeContext().getIdentifier();
        // The own user id comes from the runtime parameters under "userId", not from the component
        // identifier read above.
        selfId = this.mRuntimeContext.getParam().getString("userId");
        chatInputHeaderView = new FrameLayout(mContext);

        // The subscription is kept in mDisposables from the base feature. Errors are only logged,
        // so the chat fields keep their previous values.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe(
                chat -> {
                    // The emitted IChat must be a ChatComponent for this cast to succeed.
                    this.chat = (ChatComponent) chat;

                    mInputComponent = chat.getInputInterface();
                    mMessageFlowOpenComponent = chat.getMessageFlowInterface();
                }
                , e -> {
                    MessageLog.e(TAG, e.toString());
                }
        ));
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    /**
     * Rationale text for the permission dialog; the denial path reuses it with an extra line for
     * the settings prompt.
     */
    private static final String LOCATE_DESC = "为帮助您使用位置功能，您需要授权我们使用您的位置权限，拒绝后阿里巴巴将无法为您提供该项服务。";

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // Returning true consumes the "position" event so super.intercept never sees it; every
        // other event is passed on unchanged.
        if (event.name.equals("position") && TextUtils.equals(event.name,
                "position")) {
            //访问位置权限

            PermissionHelper.buildPermissionTask(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                    , Manifest.permission.ACCESS_FINE_LOCATION})
                    .setDescStr(LOCATE_DESC).setDescStr2("请点击允许。").setButtonColor(Color.parseColor("#FF6600"))
                    .setCancellable(true).setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    // Runs only after both location permissions are granted, and opens the picker
                    // rather than a map view.
                    startMapActivity();
                }
            }).setTaskOnPermissionDenied(
                    new Runnable() {
                        @Override
                        public void run() {
                            // On denial the user is sent to the system settings screen, with the
                            // rationale plus an extra paragraph.
                            PermissionHelper.requestPermissionViaSettingScreen(mContext, LOCATE_DESC + "\n\n请前往设置。",
                                    true);
                        }
                    }
            ).execute();

            // Returns at once: the permission result arrives later through the two Runnables, not
            // through this return value.
            return true;
        }
        return super.intercept(event);
    }

    ChatInputHeaderManager.AddInputHeaderFinishedCallback callback;

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Only a bubble click on a MessageVO with Geolocation content is consumed here; any other
        // click or event falls through to super.handleEvent.
        if ("MPMMIEventBubbleClicked".equals(event.name)) {
            Object object = event.object;
            if (object instanceof MessageVO) {
                MessageVO messageVO = (MessageVO) object;
                if (messageVO.content instanceof Geolocation) {
                    onContentClick(messageVO);
                    return true;
                }
            }
        }
        return super.handleEvent(event);
    }

    private void onContentClick(MessageVO messageVO) {
        Geolocation content = (Geolocation) messageVO.content;
        if (content != null) {
            startMapActivity(content);
        }

    }

    /**
     * View mode: when "dynamic_ww" is already loaded the intent starts directly; otherwise
     * installAndIntent is given the intent to start after installing.
     */
    private void startMapActivity(Geolocation geolocation) {
        final Intent intent = MapHelper.getMapActivityViewIntent(mContext, geolocation.latitude, geolocation.longitude,
                geolocation.locationText);
        if (CigsawInstaller.INSTANCE.moduleLoaded("dynamic_ww")) {
            mContext.startActivity(intent);
        } else {
            CigsawInstaller.INSTANCE.installAndIntent(mContext, Collections.singletonList(
                    "dynamic_ww"), intent);
        }
    }

    /**
     * Select mode: the picker is started for a result with request code 100, so its choice comes
     * back through the host activity's result callback. If the module is missing, the same intent
     * is started for a result from the install callback.
     */
    private void startMapActivity() {
        final Intent intent = MapHelper.getMapActivitySelectIntent(mContext);
        if (CigsawInstaller.INSTANCE.moduleLoaded("dynamic_ww")) {
            mContext.startActivityForResult(intent, 100);
        } else {
            CigsawInstaller.INSTANCE.installAndCallback(mContext, Collections.singletonList(
                    "dynamic_ww"), new Runnable() {
                @Override
                public void run() {
                    mContext.startActivityForResult(intent, 100);
                }
            });
        }
    }

    private static int providerRegCount;

}
