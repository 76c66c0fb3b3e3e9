/*
 * Sets up buyer-side IM on top of the base init steps, each override calling super first. A single
 * shared instance comes from getInstance. initChatSetting registers the system-message push
 * service and asks for the notification permission once per install. initLoginSetting prepares
 * multi-account messaging for a user already logged in, then adds a lasting login listener that
 * rebuilds that state on each login and tears it down on logout. initMessageUIConfig registers
 * exported components and chat extensions, while initMessageSdk and initWidget only defer to the
 * base class.
 */
package com.alibaba.wireless.im.init;

import android.Manifest;
import android.app.Application;
import android.os.Build;

import com.alibaba.wireless.cbumessage.init.MessageSGUInit;
import com.alibaba.wireless.common.user.mobile.AliMemberServiceSupport;
import com.alibaba.wireless.im.feature.input.BuyerInputFeature;
import com.alibaba.wireless.im.feature.order.ChatShowOrderFeature;
import com.alibaba.wireless.im.feature.pic.ProductPictureFeature;
import com.alibaba.wireless.im.feature.system.service.SystemMessageFetchCallback;
import com.alibaba.wireless.im.precompile.BuyerExportCRegister;
import com.alibaba.wireless.im.service.account.MultiAccountManager;
import com.alibaba.wireless.im.service.conversation.ConversationService;
import com.alibaba.wireless.im.service.conversation.IMMessageFetchCallback;
import com.alibaba.wireless.im.service.conversation.group.GroupMessageFetchCallback;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.detail.MsgSettingUtils;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ModuleTag;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.runtimepermission.PermissionUtil;

import java.util.HashMap;

/**
 * Double-checked locking singleton; the volatile field makes sure other threads see a fully built
 * instance.
 */
@ModuleTag(
        name = "com.alibaba.wireless.im.precompile.Buyer"
)
public class BuyerIMInit extends BaseIMInit {
    /**
     * Null until the first getInstance call and written only inside the class lock.
     */
    private static volatile BuyerIMInit mInstance = null;

    public static BuyerIMInit getInstance() {
        if (null == mInstance) {
            synchronized (BuyerIMInit.class) {
                // This second check, made under the lock, lets a thread that waited while another
                // thread built the instance see it here, so only one instance is ever created.
                if (null == mInstance) {
                    mInstance = new BuyerIMInit();
                }
            }
        }
        return mInstance;
    }

    /**
     * The ids 1, 3 and 8 must match the item ids registered in BuyerPreInit, or fetch results will
     * have no matching row view.
     */
    private void initConversationCallback(){
        // Called both on the startup path for a logged-in user and from every login success
        // callback below.
        ConversationService.getInstance().addConversationFetchEventListener(3, new SystemMessageFetchCallback());
        ConversationService.getInstance().addConversationFetchEventListener(1, new IMMessageFetchCallback());
        ConversationService.getInstance().addConversationFetchEventListener(8, new GroupMessageFetchCallback());

    }


    @Override
    public void initChatSetting() {
        super.initChatSetting();
        // Maps the id ww_system_message to the class name of the service that handles
        // system-message pushes; this runs on every call, not only on the first.
        GlobalClientInfo.getInstance(AppUtil.getApplication()).registerService("ww_system_message", "com.alibaba.wireless.im.feature.system.service.MsgPushService");
        // Runs once per install: the flag is cleared even below API 33, so a device upgraded to 33
        // or later will not be asked.
        if((Boolean)SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(),"firstRequestNotification", true)){
            // POST_NOTIFICATIONS exists only from API 33, so below that nothing is requested.
            if(Build.VERSION.SDK_INT >= 33){
                String[] PERMISSIONS_STORAGE = {Manifest.permission.POST_NOTIFICATIONS};
                PermissionUtil.PermissionRequestTask permissionRequestTask = PermissionUtil.buildPermissionTask(AppUtil.getApplication(), PERMISSIONS_STORAGE);
                // The rationale text shown for the notification permission talks about storage
                // access, not notifications.
                permissionRequestTask.c = PermissionHelper.getRelationStr(Env.getApplication(),
                        PERMISSIONS_STORAGE, "当您想发送图片/视频消息时需要获取存储读取权限");
                permissionRequestTask.g = "buyer_im";
                permissionRequestTask.f = true;
                permissionRequestTask.b(new Runnable() {
                    @Override
                    public void run(){
                    }
                });
                permissionRequestTask.e = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                permissionRequestTask.a();
            }
            // Written right after the request is started, whatever its outcome. The stored default
            // of true for a missing key is what makes a fresh install ask.
            SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(),"firstRequestNotification", false);
        }

    }

    @Override
    public void initLoginSetting() {
        // Base login setup runs before any account work here.
        super.initLoginSetting();
        // The startup path also calls ConversationService.init, which the login success path below
        // does not.
        if(MemberServiceHolder.getInstance().isLogin()){
            // The account is created before it is logged in, and the message-arrived manager is
            // set up after that login; the success callback below repeats the same three calls in
            // the same order.
            MultiAccountManager.getInstance().initMainAccount();
            MultiAccountManager.getInstance().loginMainAccount();
            MultiAccountManager.getInstance().initMainMessageArrivedManager();
            initConversationCallback();
            ConversationService.getInstance().init();
        }

        MemberServiceHolder.getInstance().addLoginListener(new LoginListener() {

            @Override
            public boolean isOnlyCallback() {
                // false keeps this listener for every later login and logout, not just the first
                // one.
                return false;
            }

            // A failed or cancelled login leaves the messaging state as it was.
            @Override
            public void failured() {

            }

            @Override
            public void cancel() {

            }

            @Override
            public void success() {
                // Both callbacks do nothing unless the member service is an
                // AliMemberServiceSupport.
                if (!(MemberServiceHolder.getInstance() instanceof AliMemberServiceSupport)){
                    return;
                }
                //ww多账户，账号登录切换，需要在于此初始化账号、登录、init数据管理器、注册消息回调监听
                MultiAccountManager.getInstance().initMainAccount();
                MultiAccountManager.getInstance().loginMainAccount();
                MultiAccountManager.getInstance().initMainMessageArrivedManager();
                //这里需要同步一次通知的开关状态
                MsgSettingUtils.syncNotifySetting();
                // Conversation fetch callbacks are added only after the account and its message
                // manager are ready.
                initConversationCallback();
                //同步message的sguID
                MessageSGUInit.login(MemberServiceHolder.getInstance().getUserId());
            }

            @Override
            public void weedout() {
                if (!(MemberServiceHolder.getInstance() instanceof AliMemberServiceSupport)){
                    return;
                }
                // Teardown runs roughly opposite to setup: logout first, then the message manager,
                // then the conversation data, and the account itself last.
                MultiAccountManager.getInstance().logoutMainAccount();
                MultiAccountManager.getInstance().unInitMainMessageArrivedManager();
                // Each step looks up the current user id again. deleteAccount runs last so the
                // account is still there for the two lookups before it.
                MultiAccountManager.getInstance().getAccount(MultiAccountManager.getInstance().getCurrentUserId()).getConversationService().clearEventListener();
                MultiAccountManager.getInstance().getAccount(MultiAccountManager.getInstance().getCurrentUserId()).getConversationService().clearAllConversation();
                MultiAccountManager.getInstance().deleteAccount(MultiAccountManager.getInstance().getCurrentUserId());
                // The unread-count broadcast is sent only after the account's conversations are
                // cleared and the account is deleted.
                WWBroadcasts.sendUnReadCountMsgBroadcast();

                MessageSGUInit.logout(MemberServiceHolder.getInstance().getUserId());
            }
        });
        // init runs before login, so a user already logged in at startup is passed to login only
        // once init has finished.
        MessageSGUInit.init();
        if(MemberServiceHolder.getInstance().isLogin()){
            MessageSGUInit.login(MemberServiceHolder.getInstance().getUserId());
        }

    }

    @Override
    public void initMessageUIConfig() {
        super.initMessageUIConfig();
        // Exported components are registered after the base UI config is in place.
        BuyerExportCRegister.register();

        // Adds three chat extensions in this order.
        GlobalCustomFacade.getInstance().addBCChatExtension(new ChatShowOrderFeature());
        GlobalCustomFacade.getInstance().addBCChatExtension(new ProductPictureFeature());
        GlobalCustomFacade.getInstance().addBCChatExtension(new BuyerInputFeature());

    }

    @Override
    public void initMessageSdk(HashMap<String, Object> params, final Application application) {
        // Adds nothing of its own; only the base SDK init runs.
        super.initMessageSdk(params, application);

    }

    @Override
    public void initWidget() {
        // Only the base widget init runs.
        super.initWidget();
    }

}
