/*
 * Chat feature that handles location and album actions in the conversation input. Tapping a
 * location bubble opens a map view. A "position" event asks for location permission and then opens
 * a place-picking screen for a result. An "album" event, when the remote config and IP-stack
 * checks allow it, asks for media permission, registers a one-shot local receiver and opens a web
 * media browser; the receiver then hands the chosen media to the message sender. On mount it
 * builds the sender, binds the chat, input and message-flow interfaces through an RxJava
 * subscription, and sends a one-time AI preinstall broadcast.
 */
package com.alibaba.wireless.im.feature.input;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cbumessage.ability.media.TplLoginTransport;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.im.ui.improve.img.MediaMessageSenderNew;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.biz.map.message.Geolocation;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.orange.OrangeConfig;

import app.permission.PermissionRequester;

import support.IpStackUtil;

import java.util.Collections;

@ExportExtension
public class BuyerInputFeature extends ChatBizFeature {
    private static final String TAG = "MapFeature";
    public static final String NAME = "extension.message.chat.map";
    private static final String LOCATE_DESC = "为帮助您使用位置功能，您需要授权我们使用您的位置权限，拒绝后阿里巴巴将无法为您提供该项服务。";
    private MediaMessageSenderNew mMessageSender;
    private static final String ALBUM_BROADCAST_ACTION_NAME = "wwAlbum";
    private String selfId;
    private static int providerRegCount = 0;

    private FrameLayout chatInputHeaderView;

    private MessageFlowContract.IMessageFlow mMessageFlowOpenComponent;

    private InputContract.IInput mInputComponent;
    private ChatComponent chat;

    /**
     * One-shot receiver: it is registered only just before the media browser opens and unregisters
     * itself on any delivery, so each album pick needs a fresh registration.
     */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ALBUM_BROADCAST_ACTION_NAME.equals(intent.getAction())
                && mMessageSender != null) {
                String mediaList = intent.getStringExtra("MEDIA_LIST");
                // A missing MEDIA_LIST extra is passed on to the sender as a null array instead of
                // being dropped.
                JSONArray jsonArray = mediaList != null ? JSON.parseArray(mediaList) : null;
                boolean isOrigin = intent.getBooleanExtra("IS_ORIGIN", false);
                mMessageSender.sendImageAndVideo(jsonArray, isOrigin);
            }
            // This runs even when the action does not match or the sender is null, so a single
            // broadcast always ends the registration.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
        }
    };


    /**
     * handleEvent calls this only after checking that the content is a Geolocation.
     */
    private void onContentClick(MessageVO messageVO) {
        Geolocation geolocation = (Geolocation) messageVO.content;
        if (geolocation != null) {
            startMapActivity(geolocation);
        }
    }

    /**
     * The flag defaults to true, so the broadcast goes out on the first mount and, once the flag
     * is stored as false, never again while those preferences persist.
     */
    private void postAIPreinstallBroadcast() {
        Boolean firstRequest = (Boolean) SharePreferenceHelper.getValueWithKey(mContext, "firstRequestAiRequest", true);
        if (!firstRequest) {
            return;
        }
        Intent intent = new Intent("downLoadAIMelviTroLayoutProtocal");
        intent.putExtra("sceneName", "pegasus_4197903");
        IntentPackageAdapter.sendBroadcast(mContext, intent);
        SharePreferenceHelper.putValueWithKey(mContext, "firstRequestAiRequest", false);
    }

    private void startMapActivity(Geolocation geolocation) {
        Intent intent = MapHelper.getMapActivityViewIntent(mContext, geolocation.latitude, geolocation.longitude, geolocation.locationText);
        // If the "dynamic_ww" module is loaded, the map opens at once; otherwise the installer is
        // given the intent to launch after installation.
        if (CigsawInstaller.INSTANCE.moduleLoaded("dynamic_ww")) {
            IntentPackageAdapter.startActivity(mContext, intent);
            return;
        }
        CigsawInstaller.INSTANCE.installAndIntent(mContext, Collections.singletonList("dynamic_ww"), intent);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();

        // This covers the case where the user never finished picking media, so the receiver would
        // still be registered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(resultReceiver);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if ("MPMMIEventBubbleClicked".equals(event.name)) {
            if (event.object instanceof MessageVO) {
                MessageVO messageVO = (MessageVO) event.object;
                if (messageVO.content instanceof Geolocation) {
                    onContentClick(messageVO);
                    return true;
                }
            }
        } else if ("album".equals(event.name)) {
            // With the default "{}" there is no isNewLoad key, so the event falls back to the base
            // handler. Only a config such as {"isNewLoad":"true"} reaches the new album flow.
            String config = OrangeConfig.getInstance().getConfig("media_browser_config", "useNewBizMap", "{}");
            JSONObject jo = JSONObject.parseObject(config);
            if (jo == null || !jo.containsKey("isNewLoad")) {
                return super.handleEvent(event);
            } else if (!"true".equals(jo.getString("isNewLoad"))) {
                return super.handleEvent(event);
            }
            if (!IpStackUtil.isEnabled()) {
                return super.handleEvent(event);
            }
            String[] permissions;
            // Android 13 (TIRAMISU) and later split storage access into separate image and video
            // permissions, so older versions ask for READ_EXTERNAL_STORAGE instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                };
            } else {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }
            // 打点
            DataTrack.getInstance().customEvent("sdk_dynamic_taopai_ww_download_success");
            TplLoginTransport.applyColor(
                "#FF6600",
                PermissionRequester.request(mContext, permissions)
                    .setRationale("当您选择相册时，需要系统授权相册使用权限用于为您提供照片或音视频信息发布的相关服务")
            ).onGranted(new Runnable() {
                @Override
                public void run() {
                    // The receiver is registered before navigation so the result broadcast is not
                    // missed. The URL's actionName=wwAlbum matches ALBUM_BROADCAST_ACTION_NAME,
                    // and photoMax=9 caps the selection.
                    LocalBroadcastManager.getInstance(mContext).registerReceiver(resultReceiver, new IntentFilter(ALBUM_BROADCAST_ACTION_NAME));
                    String url = "https://mediabrowser.1688.com/index.htm?photoMax=9&actionName=wwAlbum";
                    Navn.from().to(Uri.parse(url));
                }
            }).onDenied(new Runnable() {
                @Override
                public void run() {
                    PermissionHelper.onPermissionDenied(mContext, permissions);
                    MessageLog.e(TAG, "permission denied");
                }
            }).execute();
            // The event is consumed as soon as the request starts, whether permission is later
            // granted or denied.
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        if (event.name.equals("position")) {
            if (TextUtils.equals(event.name, "position")) {
                String[] permissions = new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                };
                TplLoginTransport.applyColor(
                    "#FF6600",
                    PermissionRequester.request(mContext, permissions)
                        .setRationale(LOCATE_DESC)
                        .showRationale()
                ).onGranted(new Runnable() {
                    @Override
                    public void run() {
                        startMapActivity();
                    }
                }).onDenied(new Runnable() {
                    @Override
                    public void run() {
                        PermissionRequester.showDeniedTip(mContext, LOCATE_DESC + "\n\n请前往设置。");
                    }
                }).execute();
            } else {
                return super.intercept(event);
            }
            return true;
        }
        return super.intercept(event);
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The sender is built from the base feature's conversation fields. Until this runs, the
        // album receiver ignores broadcasts because mMessageSender is null.
        mMessageSender = new MediaMessageSenderNew(mBizType, mConversationCode, mIdentity, mDataSource);

        selfId = mRuntimeContext.getParam().getString("userId");
        chatInputHeaderView = new FrameLayout(mContext);

        // Kind 0 routes the emitted chat component to bindChatComponent and any error to
        // logChatComponentError. Adding the subscription to mDisposables ties it to the feature's
        // lifecycle.
        mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
            .subscribe(new DispatchConsumer<>(0, this), new ErrorConsumer<>(0)));

        postAIPreinstallBroadcast();
    }

    private void startMapActivity() {
        // This overload picks a place rather than viewing one. It differs from the viewing
        // overload by using startActivityForResult with request code 100, including after an
        // on-demand install of "dynamic_ww".
        final Intent intent = MapHelper.getMapActivitySelectIntent(mContext);
        if (CigsawInstaller.INSTANCE.moduleLoaded("dynamic_ww")) {
            mContext.startActivityForResult(intent, 100);
            return;
        }
        CigsawInstaller.INSTANCE.installAndCallback(mContext, Collections.singletonList("dynamic_ww"), new Runnable() {
            @Override
            public void run() {
                mContext.startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * This is static so DispatchConsumer can call it. The cast requires the component to be a
     * ChatComponent, or a ClassCastException is thrown.
     */
    public static void bindChatComponent(BuyerInputFeature feature, ChatContract.IChat chatComponent) {
        feature.chat = (ChatComponent) chatComponent;
        feature.mInputComponent = chatComponent.getInputInterface();
        feature.mMessageFlowOpenComponent = chatComponent.getMessageFlowInterface();
    }

    public static void logChatComponentError(Throwable e) {
        MessageLog.e(TAG, e.toString());
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
