/*
 * Runs the one-time setup of the message feature: it initializes the Pie runtime, registers
 * DinamicX event handlers, widget nodes and a native component, registers sync and async
 * abilities, maps message page names to activity actions, and launches CBUMessage. It then ties
 * the IM user session to app login state, initializing the user at once if already logged in and
 * again on each later login, and uninitializing the recorded user on weedout. CBUMessage user
 * calls are always posted to the main thread. The hasInit flag makes later init calls return
 * early, and the IM SGU service is initialized last.
 */
package com.alibaba.wireless.cbumessage.init;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.wireless.cbumessage.CBUMessage;
import com.alibaba.wireless.cbumessage.ability.GlobalAbilityFactory;
import com.alibaba.wireless.cbumessage.ability.account.FetchCurrentAvatarAbility;
import com.alibaba.wireless.cbumessage.ability.account.FetchCurrentLoginIdAbility;
import com.alibaba.wireless.cbumessage.ability.container.AsyncOpenUrlAbility;
import com.alibaba.wireless.cbumessage.ability.container.CloseCurrentPageAbility;
import com.alibaba.wireless.cbumessage.ability.container.SyncOpenUrlAbility;
import com.alibaba.wireless.cbumessage.ability.dx.PrefetchDXTemplatesAbility;
import com.alibaba.wireless.cbumessage.ability.event.AddExpressionAbility;
import com.alibaba.wireless.cbumessage.ability.event.NotifyAIQueryAbility;
import com.alibaba.wireless.cbumessage.ability.event.RestoreDraftAbility;
import com.alibaba.wireless.cbumessage.ability.event.ShowUnreadTipsAbility;
import com.alibaba.wireless.cbumessage.ability.event.ToastAbility;
import com.alibaba.wireless.cbumessage.ability.event.UpdateLoadMoreStateAbility;
import com.alibaba.wireless.cbumessage.ability.im.NotifyABTestConfigAbility;
import com.alibaba.wireless.cbumessage.ability.im.RefreshIMRedPointAbility;
import com.alibaba.wireless.cbumessage.ability.media.CbuOpenFileMsgAbility;
import com.alibaba.wireless.cbumessage.ability.media.OpenAlbumAbility;
import com.alibaba.wireless.cbumessage.ability.media.OpenCameraAbility;
import com.alibaba.wireless.cbumessage.ability.media.OpenFileAbility;
import com.alibaba.wireless.cbumessage.ability.media.OpenMapAbility;
import com.alibaba.wireless.cbumessage.ability.media.RequestImageInfoAbility;
import com.alibaba.wireless.cbumessage.ability.media.UploadAbility;
import com.alibaba.wireless.cbumessage.ability.ui.ShowKeyboardAbility;
import com.alibaba.wireless.cbumessage.ability.ui.ShowMediaAbility;
import com.alibaba.wireless.cbumessage.ability.ui.UpdateInputDisabledAbility;
import com.alibaba.wireless.cbumessage.ability.widget.dialog.AlertDialogAbility;
import com.alibaba.wireless.cbumessage.ability.widget.popmenu.PopMenuAbility;
import com.alibaba.wireless.cbumessage.handler.DXCBUMessageActionEventHandler;
import com.alibaba.wireless.cbumessage.handler.DXCBUMessageInputActionEventHandler;
import com.alibaba.wireless.cbumessage.handler.DXCBUMpTapEventHandler;
import com.alibaba.wireless.cbumessage.page.CBUMessageInterceptor;
import com.alibaba.wireless.cbumessage.widget.chat.menu.DXCBUMessageMenuComponentWidgetNode;
import com.alibaba.wireless.cbumessage.widget.chat.offer.TopCardView;
import com.alibaba.wireless.cbumessage.widget.chat.progress.DXCBUMessageProgressBarWidgetNode;
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer;
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager;
import com.alibaba.wireless.im.openapi.IMSdkOpenApi;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.melvitro.view.markdown.DXMarkdownWidgetNode;
import com.taobao.android.pie.PieInitializer;

@Keep
public class MessageSGUInit {

    /**
     * CBUMessage.initUser and unInitUser are always posted through this handler, so they run on
     * the main looper whatever thread init or the login listener runs on.
     */
    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Prefix for the action strings built in registerNavPage, for example "GroupMember" maps to
     * ACTION + "GroupMemberActivity".
     */
    private final static String ACTION = "android.alibaba.action.";
    /**
     * Volatile so hasInit() sees the flag set inside init from another thread without taking the
     * lock.
     */
    private static volatile boolean hasInit = false;

    /**
     * Login id last read from the member service; weedout uses it to uninitialize that user and
     * then resets it to an empty string.
     */
    static String currentUserId;

    public static boolean hasInit() {
        return hasInit;
    }

    /**
     * Synchronized together with the hasInit check so concurrent callers cannot run the setup
     * twice; a caller arriving during setup waits and then returns early. If a step throws before
     * hasInit is set, the flag stays false and the next call repeats the whole setup.
     */
    public static synchronized void init() {
        if (hasInit) {
            return;
        }
        Log.w("MessageSGUInit", "start");
        // Pie is set up first, before renderers, abilities and pages are registered.
        PieInitializer.Options config = new PieInitializer.Options();
        config.application = AppUtil.getApplication();
        PieInitializer.init(config);

        // 设置
        initSetting();
        // 注册能力
        registerAbility();
        // 注册消息场景页面
        registerNavPage();

        // Called before the login checks below, so every initUser post comes after launch.
        CBUMessage.launch("");

        // Records and initializes a user who is already logged in, because the listener below
        // only fires on later login changes.
        if (MemberServiceHolder.getInstance().isLogin()) {
            currentUserId = MemberServiceHolder.getInstance().getUserId();
            if (currentUserId != null && !currentUserId.isEmpty()) {
                // Copied to a local so the posted task uses the id read now, even if a later login
                // or weedout changes currentUserId before it runs.
                String loggedInUserId = currentUserId;
                // The same "#8" suffix is appended here, in the login callback and in weedout, so
                // init and uninit name the same IM account.
                MAIN_HANDLER.post(() -> CBUMessage.initUser(loggedInUserId + "#8"));
            }
        }
        // Added only once per process, because the hasInit guard stops init from running again
        // after setup.
        MemberServiceHolder.getInstance().addLoginListener(new LoginListener() {
            @Override
            public void success() {
                // Overwritten even when the new id is null or empty; in that case no user is
                // initialized.
                currentUserId = MemberServiceHolder.getInstance().getUserId();

                if (currentUserId == null || currentUserId.isEmpty()) {
                    return;
                }
                String userId = currentUserId;
                MAIN_HANDLER.post(() -> CBUMessage.initUser(userId + "#8"));
            }

            @Override
            public void failured() {
            }

            @Override
            public void cancel() {

            }

            // Uninitializes the user recorded at the last login, then clears the id so a second
            // weedout does nothing.
            @Override
            public void weedout() {
                if (currentUserId != null && !currentUserId.isEmpty()) {
                    String userId = currentUserId;
                    MAIN_HANDLER.post(() -> CBUMessage.unInitUser(userId + "#8"));
                }
                currentUserId = "";
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });

        // Set before the IM SGU service init, so hasInit() already reports true while that call
        // runs, and if it throws, later init calls still return early.
        hasInit = true;

        IMSdkOpenApi.getInstance().getMessageSGUService().init();

    }

    /**
     * The action handler, input handler and progress bar node are registered under both "preview"
     * and "IM"; the tap handler, menu node, markdown node and TopCardView are registered for "IM"
     * only.
     */
    private static void initSetting() {
        ComponentRenderer.INSTANCE.getDxRenderer().register("preview", "", DXCBUMessageActionEventHandler.DX_EVENT_CBUMESSAGEACTION, new DXCBUMessageActionEventHandler());
        // 在输入状态改变时触发事件
        ComponentRenderer.INSTANCE.getDxRenderer().register("preview", "", DXCBUMessageInputActionEventHandler.DX_EVENT_CBUMESSAGEINPUTACTION, new DXCBUMessageInputActionEventHandler());
        // The progress bar node is registered with the same id for both scenes.
        ComponentRenderer.INSTANCE.getDxRenderer().register("preview", "", 3534533600485344030L, new DXCBUMessageProgressBarWidgetNode());

        ComponentRenderer.INSTANCE.getDxRenderer().register("IM", "", DXCBUMessageActionEventHandler.DX_EVENT_CBUMESSAGEACTION, new DXCBUMessageActionEventHandler());
        ComponentRenderer.INSTANCE.getDxRenderer().register("IM", "", DXCBUMessageInputActionEventHandler.DX_EVENT_CBUMESSAGEINPUTACTION, new DXCBUMessageInputActionEventHandler());
        ComponentRenderer.INSTANCE.getDxRenderer().register("IM", "", DXCBUMpTapEventHandler.DX_EVENT_CBUMPTAP, new DXCBUMpTapEventHandler());
        ComponentRenderer.INSTANCE.getDxRenderer().register("IM", "", -6934706788842178306L, new DXCBUMessageMenuComponentWidgetNode());
        ComponentRenderer.INSTANCE.getDxRenderer().register("IM", "", 3534533600485344030L, new DXCBUMessageProgressBarWidgetNode());
        ComponentRenderer.INSTANCE.getDxRenderer().register("IM", "", -4738336568362183093L, new DXMarkdownWidgetNode());

        // Each request for "TopCardView" in the IM scene creates a new TopCardView from the given
        // Android context; the CyberContext argument is not used.
        NativeComponentManager.INSTANCE.register("IM", "", "TopCardView",
                (context, cyberContext) -> new TopCardView(context));
    }

    /**
     * Abilities are keyed by namespace and name; "Synergia"/"openUrl" is registered both as async
     * and as sync, each with its own implementation class.
     */
    private static void registerAbility() {
        GlobalAbilityFactory.getInstance().registerAsyncAbility("CBUUI", "showAlert", new AlertDialogAbility());
        GlobalAbilityFactory.getInstance().registerAsyncAbility("Synergia", "openUrl", new AsyncOpenUrlAbility());
        GlobalAbilityFactory.getInstance().registerAsyncAbility("CBUUI", "openPhotoLibrary", new OpenAlbumAbility());
        GlobalAbilityFactory.getInstance().registerAsyncAbility("CBUUI", "openCamera", new OpenCameraAbility());
        GlobalAbilityFactory.getInstance().registerAsyncAbility("CBUUI", "openMap", new OpenMapAbility());
        GlobalAbilityFactory.getInstance().registerAsyncAbility("CBUUI", "openFile", new OpenFileAbility());
        GlobalAbilityFactory.getInstance().registerAsyncAbility("AliUploadService", "upload", new UploadAbility());
        GlobalAbilityFactory.getInstance().registerAsyncAbility("CBUUI", "showPopMenu", new PopMenuAbility());
        GlobalAbilityFactory.getInstance().registerAsyncAbility("DX", "prefetchTemplates", new PrefetchDXTemplatesAbility());
        GlobalAbilityFactory.getInstance().registerAsyncAbility("CBUUI", "requestImageInfo", new RequestImageInfoAbility());


        GlobalAbilityFactory.getInstance().registerSyncAbility("CBUUI", "showToast", new ToastAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("CBUUI", "openFileMsg", new CbuOpenFileMsgAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("Synergia", "openUrl", new SyncOpenUrlAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("Synergia", "closeCurrentPage", new CloseCurrentPageAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("Account", "getCurrentLoginId", new FetchCurrentLoginIdAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("Account", "getCurrentAccountAvatar", new FetchCurrentAvatarAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("IM", "notifyABTestConfig", new NotifyABTestConfigAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("IM", "refreshRedPoint", new RefreshIMRedPointAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("CBUUI", "showMediaPreview", new ShowMediaAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("CBUUI", "showKeyboard", new ShowKeyboardAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("CBUUI", "restoreDraft", new RestoreDraftAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("IM", "notifyAIQuery", new NotifyAIQueryAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("IM", "addExpression", new AddExpressionAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("CBUUI", "showUnreadTips", new ShowUnreadTipsAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("CBUUI", "updateLoadMoreState", new UpdateLoadMoreStateAbility());
        GlobalAbilityFactory.getInstance().registerSyncAbility("CBUUI", "updateInputDisabled", new UpdateInputDisabledAbility());
    }

    /**
     * Maps each page name to an action string; "GroupTransferOwner" is the same business name that
     * GroupTransferOwnerPageContainer returns.
     */
    private static void registerNavPage() {
        CBUMessageInterceptor.registerActivity("GroupSetting", ACTION + "GroupSettingActivity");
        CBUMessageInterceptor.registerActivity("CreateGroup", ACTION + "CreateGroupActivity");
        CBUMessageInterceptor.registerActivity("GroupChooseScene", ACTION + "GroupChooseSceneActivity");
        CBUMessageInterceptor.registerActivity("GroupChooseMember", ACTION + "GroupChooseMemberActivity");
        CBUMessageInterceptor.registerActivity("GroupEditName", ACTION + "GroupEditNameActivity");
        CBUMessageInterceptor.registerActivity("GroupMember", ACTION + "GroupMemberActivity");
        CBUMessageInterceptor.registerActivity("GroupTransferOwner", ACTION + "GroupTransferOwnerActivity");
        CBUMessageInterceptor.registerActivity("GroupEditAvatar", ACTION + "GroupEditAvatarActivity");
        CBUMessageInterceptor.registerActivity("GroupRemoveMember", ACTION + "GroupRemoveMemberActivity");
        CBUMessageInterceptor.registerActivity("CBUMessageChat", ACTION + "CBUMessageChatActivity");
        CBUMessageInterceptor.registerActivity("AIQueryList", ACTION + "AIQueryListActivity");
    }


    /**
     * Has an empty body; per-user setup and teardown happen in the login listener that init
     * registers.
     */
    public static void login(String userId) {
    }

    public static void logout(String userId) {
    }

}
