/*
 * Drives a full-screen group chat layer. On mount it installs a chat input provider, reads the
 * target and group from the runtime bundle and the activity intent, inflates the layout, and
 * subscribes for the group message flow component. When that component arrives, bindMessageFlow
 * adds its view, forces a fixed background on it and requests a bottom bar, which is rendered
 * through the Cyber "Column" renderer and inserted as an input header. EventBus events update the
 * title and group membership; leaving the group hides the settings button and removes the bar.
 * Unmount unregisters from EventBus and calls leaveGroup.
 */
package com.taobao.message.chat.component.group;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer;
import com.alibaba.wireless.cyber.v2.container.IContainerRenderer;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.chat.component.group.event.GroupNameChangeEvent;
import com.taobao.message.chat.component.group.event.IsInGroupEvent;
import com.taobao.message.chat.component.group.feature.input.ChatInputProviderImpl;
import com.taobao.message.chat.page.chat.chatparser.ParseParamTransformer;
import com.taobao.message.chat.request.MtopAliWwCbuWwImChatPageDataResponse;
import com.taobao.message.chat.request.RequestService;
import com.taobao.message.container.annotation.annotaion.Component;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.uikit.popup.LayerAnim;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.uikit.extend.feature.view.TUrlImageView;


import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.disposables.CompositeDisposable;

import service.ServiceLocator;

import java.util.HashMap;

/**
 * Exported under NAME with preload enabled; getName returns the same constant.
 */
@ExportComponent(name = GroupChatLayer.NAME,preload = true)
public class GroupChatLayer extends BaseLayer {

    private static final String TAG = "GroupChatLayer";
    public static final String NAME = "layer.message.chat.grouplayer";
    public static final String DEFAULT_ID = "mpm_chat_page_gfzschat";
    public static final String KEY_GUIDE_SHOW = "hasShownGuide";
    /**
     * Set both by the generated binder injection and by bindMessageFlow; addInputHeaderToComponent
     * and removeInputHeaderFromComponent dereference it, so they must run only after one of those
     * has set it.
     */
    @Component
    public ChatContract.IChat mMessageFlowWithInputOpenComponent;
    private TUrlImageView mBkImageView;
    private GroupChatComponent chat;
    private TextView mTitleView;
    private ImageView icon;
    private ImageView more;
    private ImageView closeView;
    private LinearLayout mChatLayer;
    private FrameLayout mMsgHead;
    private View mRootView;
    private Activity mActivity;
    /** 聊天对象名称 */
    protected String mTargetNick;
    protected String mDataSource;
    protected String mEntityType;
    protected int mBizType;
    protected Target mTarget;
    private ImageService imageService;
    private ViewGroup mViewContainer;
    ChatContract.IChat mMessageFlowWithInput;
    private LayerAnim mAnim;
    /**
     * Only ever set to true, in handleEvent, so the expand condition fires at most once per layer.
     */
    private boolean isExpanded = false;
    /**
     * Holds the two component subscriptions made during mount.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private String mGroupName;
    private boolean hasShownTools;
    ChatInputProvider dynamicChatInputProvider;
    private ImageView headerViewSmall;
    private AlibabaImageView headView;
    /**
     * Read from the "group_id" bundle entry, which yields 0 when absent; used for the bottom bar
     * request, the settings page, matching IsInGroupEvent and leaveGroup.
     */
    private long mGroupId = 0;

    private ViewGroup messageContainer;


    boolean hasStartedAnim;


    /**
     * Swaps the full header for the mini header; both views come from initView, so this must run
     * after it.
     */
    private void bindData() {
        headView.setVisibility(View.GONE);
        headerViewSmall.setVisibility(View.VISIBLE);

    }

    /**
     * 关闭聊天页面
     */
    private void close() {
        // The transition override comes after onBackPressed so that the finishing activity
        // closes with no animation.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.onBackPressed();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        imageService = ServiceLocator.get(ImageService.class);
        mActivity = getRuntimeContext().getContext();
        registerInputProvider();
        initData();
        initView();

        // Emissions go to onChatComponentReady, whose handler has an empty body.
        mDisposables.add(getRuntimeContext()
                .getComponent("component.message.group.MessageFlowWithInput", "DefaultChatComponent")
                .ofType(ChatContract.IChat.class)
                .subscribe(GroupChatLayer::onChatComponentReady));
        EventBus.getDefault().register(this);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        leaveGroup();
    }

    @Override
    public boolean fullScreen() {
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public View getUIView() {
        return mRootView;
    }

    /**
     * bizType falls back to -1 and group_id to 0 when missing; group_name comes from the activity
     * intent rather than the runtime bundle, so the intent must carry extras or getExtras()
     * returns null here.
     */
    private void initData() {
        BaseBundle bundle = getRuntimeContext().getParam();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
        mEntityType = bundle.getString("entityType");
        mBizType = bundle.getInt("bizType", -1);
        mTargetNick = bundle.getString("targetNick");
        String targetId = bundle.getString("targetId");
        String targetType = bundle.getString("targetType");
        // targetType and targetId are passed as read, including null when the keys are absent.
        mTarget = Target.obtain(targetType, targetId);
        mGroupId = bundle.getLong("group_id");
        mGroupName = mActivity.getIntent().getExtras().getString("group_name");

    }

    /**
     * Inflates with no parent, so getUIView hands out an unattached root. Click listeners go
     * through static helpers that call back into this instance.
     */
    private void initView() {
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.layer_group_chat, null, false);
        mViewContainer = mRootView.findViewById(R.id.msg_container);
        mTitleView = (TextView) mRootView.findViewById(R.id.groupchat_title);
        mMsgHead = mRootView.findViewById(R.id.msgHead);
        closeView = mRootView.findViewById(R.id.close_btn);
        headerViewSmall = mRootView.findViewById(R.id.header_mini);
        icon = mRootView.findViewById(R.id.icon);
        more = mRootView.findViewById(R.id.more);
        more.setOnClickListener(v -> openGroupSettings(this, v));
        mChatLayer = mRootView.findViewById(R.id.chatLayer);
        headView = mRootView.findViewById(R.id.header);

        mRootView.findViewById(R.id.close_btn).setOnClickListener(v -> onCloseClicked(this, v));


        messageContainer = mRootView.findViewById(R.id.messageflow_container);

        // A null name leaves the title as inflated; setTitle itself hides it for an empty string.
        if (mGroupName != null) {
            setTitle(mGroupName);
        }
        // DispatchConsumer id 0 calls onMessageFlowLoaded, which runs bindMessageFlow with this
        // layer; errors go to logInitError, which rethrows in debug builds.
        mDisposables.add(getRuntimeContext()
                .getComponent("component.message.group.MessageFlowWithInput", "GroupChatComponent")
                .ofType(ChatContract.IChat.class)
                .subscribe(new DispatchConsumer(0, this), GroupChatLayer::logInitError));
    }


    /**
     * Stores the component before assembleComponent and the loaded hooks run, recolors its view
     * before adding it to messageContainer, and only then requests the bottom bar, so a later
     * addInputHeader finds the component in place.
     */
    private void bindMessageFlow(ChatContract.IChat chatService) throws Exception {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMessageFlowWithInputOpenComponent = chatService;
        beforeComponentLoaded();
        assembleComponent(mMessageFlowWithInputOpenComponent);
        View v = mMessageFlowWithInputOpenComponent.getUIView();
        forceCloseDarkModeInMessageFlow(v);
        messageContainer.addView(v, params);
        onComponentLoaded();

        RequestService.requestBottomBar(mGroupId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Any null or unsuccessful result leaves the layer without a bottom bar; nothing
                // is retried.
                if (netResult == null || netResult.getData() == null || !netResult.isSuccess()) {
                    return;
                }
                MtopAliWwCbuWwImChatPageDataResponse response = (MtopAliWwCbuWwImChatPageDataResponse) netResult.getData();
                if (response.getData() == null || response.getData() == null) {
                    return;
                }
                Protocol footer = response.getData();
                if (footer != null) {
                    addInputHeader(footer);
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });

    }

    public void beforeComponentLoaded() {
    }

    public void onComponentLoaded() {
    }

    /**
     * Only the group message flow child gets custom props built from initData's fields; every
     * other child receives defaultProps unchanged.
     */
    @Override
    public Object getChildProps(String name, Object defaultProps) {
        if ("component.message.group.MessageFlowWithInput".equals(name)) {

            MessageFlowContract.Props props = new MessageFlowContract.Props();
            props.setTarget(mTarget);
            props.setEntityType(mEntityType);
            props.setBizType(mBizType);
            props.setChannelType(mDataSource);
            props.setShowLoadMoreAnimation(true);
            props.setShowHeaderDivide(true);
            props.enableImmersiveSendTime(true);
            props.setInitMsgCode(ParseParamTransformer.getInitMessageCode(getRuntimeContext().getParam())); //定位消息

            // Merging is skipped only for the "im_bc" data source.
            if ("im_bc".equals(mDataSource)) {
                props.setSkipMerge(true);
            }
            return props;
        }
        return defaultProps;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        if ((TextUtils.equals(event.name, "event.message.input.focus") && event.boolArg0 ||
                TextUtils.equals(event.name, "event.message.input.contentVisible") && event.boolArg0)
                && !isExpanded && getRuntimeContext().getParam().containsKey("inputShowMax")) {
            isExpanded = true;
        }
        return super.handleEvent(event);
    }


    private static void handleChatComponentReady(ChatContract.IChat chat) throws Exception {
        // 加载完毕聊天页的 component
    }

    /**
     * Logs the error; in debug builds it is rethrown wrapped in a RuntimeException.
     */
    private static void handleInitError(Throwable e) throws Exception {
        MsgLog.e(TAG, e.toString());
        if (Env.isDebug()) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Delivered on the main thread, so setTitle can touch the TextView directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(GroupNameChangeEvent groupNameChangeEvent) {
        setTitle(groupNameChangeEvent.getGroupName());
    }


    @Override
    public void onReceive(NotifyEvent event) {
        if ("event.base.container.onBackPress".equals(event.name)) {
            close();
            event.boolArg0 = true;
        }
        super.onReceive(event);
    }

    /**
     * Starts true so a bottom bar can be added before any membership event; changed only by an
     * IsInGroupEvent for mGroupId.
     */
    boolean mIsInGroup = true;

    private void openGroupSettingsPage(View view) {
        // Opens the group settings page with mGroupId as the groupId query value.
        Navn.from().to(Uri.parse("http://newchat.m.market.example/synergia/GroupSetting?groupId=" + mGroupId));
    }

    /**
     * Does nothing once the user is known to be out of the group or when no "Column" renderer
     * exists. The rendered view is kept in mBottomBar so a later not-in-group event can remove it,
     * and the insertion runs as an action posted through Handler_.b() rather than inline.
     */
    private void addInputHeader(Protocol item) {
        if (!mIsInGroup) {
            return;
        }
        CyberContext cyberContext = new CyberContext("IM");
        cyberContext.setProtocol(item);
        IContainerRenderer renderer = ContainerRenderer.INSTANCE.get("Column");
        if (renderer == null) {
            return;
        }
        View view = (View) renderer.buildAndRender("root", AppUtil.getApplication(), cyberContext).getView();
        cyberContext.setCyberRoot(view);
        mBottomBar = view;
        Handler_.b().post(() -> addInputHeaderAction(this, view));

    }

    public static void onCloseClicked(GroupChatLayer layer, View view) {
        layer.close();
    }

    public static void addInputHeaderAction(GroupChatLayer layer, View view) {
        layer.addInputHeaderToComponent(view);
    }

    private void removeInputHeaderFromComponent(View view) {
        mMessageFlowWithInputOpenComponent.removeInputHeader(view, true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(IsInGroupEvent isInGroupEvent) {
        long groupId = isInGroupEvent.getGroupId();
        boolean isInGroup = isInGroupEvent.isInGroup();
        if (groupId == this.mGroupId) {
            this.mIsInGroup = isInGroup;
        }
        if (groupId == this.mGroupId && !isInGroup) {
            MsgLog.d(TAG, "not in group, hide more, hide bottom bar, hide input panel");
            more.setVisibility(View.GONE);
            if (mBottomBar != null) {
                removeInputHeader(mBottomBar);
            }
        }
    }

    /**
     * ChatConfigManager is a process-wide singleton, so each mount replaces the provider installed
     * by any earlier one.
     */
    private void registerInputProvider() {
        dynamicChatInputProvider = new ChatInputProviderImpl();
        ChatConfigManager.getInstance().setChatInputProvider(dynamicChatInputProvider);
    }

    /**
     * The last rendered bottom bar, or null until addInputHeader succeeds.
     */
    View mBottomBar;
    View superView;


    /**
     * Static adapter for DispatchConsumer id 0; sneakyThrow lets the checked exception from
     * bindMessageFlow escape accept without wrapping.
     */
    public static void onMessageFlowLoaded(GroupChatLayer layer, ChatContract.IChat chat) {
        try {
            layer.bindMessageFlow(chat);
        } catch(Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Static adapter for ComponentConsumer id 0 and the mount subscription, using the same rethrow
     * pattern.
     */
    public static void onChatComponentReady(ChatContract.IChat chat) {
        try {
            handleChatComponentReady(chat);
        } catch(Throwable e) {
            throw sneakyThrow(e);
        }

    }

    public static void removeInputHeaderAction(GroupChatLayer layer, View view) {
        layer.removeInputHeaderFromComponent(view);
    }

    public static void openGroupSettings(GroupChatLayer layer, View view) {
        layer.openGroupSettingsPage(view);
    }

    private void removeInputHeader(View toolbarView) {
        Handler_.b().post(() -> removeInputHeaderAction(this, toolbarView));
    }

    /**
     * Static adapter used as the error handler of the group component subscription and by
     * ErrorConsumer id 0.
     */
    public static void logInitError(Throwable error) {
        try {
            handleInitError(error);
        } catch(Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown as-is; the
     * RuntimeException return type only lets callers write throw, and the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        throw (T)e;
    }

    /**
     * Does nothing before initView binds mTitleView. Null or empty text hides the title and any
     * other text shows it; for example "" gives GONE.
     */
    private void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
            if (!TextUtils.isEmpty(title)) {
                mTitleView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
            }
        }
    }

    private void addInputHeaderToComponent(View view) {
        mMessageFlowWithInputOpenComponent.addInputHeader(view, true);
    }


    /**
     * Looks up the group service for the current user's identifier and the "im_bc" source, then
     * calls enterGroupConversation with mGroupId and an empty map. Callback errors and lookup
     * exceptions are only logged, so unmount always finishes.
     */
    private void leaveGroup() {
        try {
            IGroupServiceFacade groupServiceFacade = MsgSdkAPI.getInstance().getDataService(TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()), "im_bc").getGroupService();
            if (groupServiceFacade != null) {
                groupServiceFacade.enterGroupConversation(mGroupId, new HashMap<>(), new DataCallback<Boolean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onData(Boolean data) {
                    }

                    @Override
                    public void onError(String code, String message, Object postData) {
                        MsgLog.e(TAG, "leaveGroup error:" + code + message + postData);
                    }
                });
            }
        } catch (Exception e) {
            MsgLog.e(TAG, e.toString());
        }


    }

    /**
     * Applies one fixed background color to the component root, to its chat_message_flow view and
     * to that view's non-TextView descendants; a null view is skipped and any exception is logged.
     */
    private void forceCloseDarkModeInMessageFlow(View uiView) {
        if (uiView != null) {
            try {
                uiView.setBackgroundColor(Color.parseColor("#ffF8F8F8"));
                View coMessageFlow = uiView.findViewById(R.id.chat_message_flow);
                if (coMessageFlow != null) {
                    coMessageFlow.setBackgroundColor(Color.parseColor("#ffF8F8F8"));
                    setAllChildrenBackground(coMessageFlow, Color.parseColor("#ffF8F8F8"));
                }
            } catch (Exception e) {
                MsgLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Depth-first recursion over ViewGroups only. Example: a LinearLayout holding a TextView and a
     * FrameLayout with an ImageView recolors the FrameLayout and ImageView and leaves the
     * TextView's background untouched.
     */
    private void setAllChildrenBackground(View uiView, int color) {
        if (uiView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) uiView;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = group.getChildAt(i);
                if (v != null) {
                    if (!(v instanceof TextView)) {
                        v.setBackgroundColor(color);
                    }
                    setAllChildrenBackground(v, color);
                }
            }
        }
    }


}
