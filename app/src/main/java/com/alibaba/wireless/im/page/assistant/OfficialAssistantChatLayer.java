/*
 * Runs a full-screen chat page whose large header (title, description, big avatar, background and
 * a transfer icon) collapses into a compact header the first time the message list settles after a
 * scroll or the input gains focus. Mounting inflates the layout, fills the header from the runtime
 * "info" parameter and registers an input provider, then hands off to the parent chat layer. A
 * subscription waits for the chat component and loads a bottom bar that is rendered above the
 * input. Once the parent's message-flow view exists it is placed inside this layer's layout. The
 * transfer icons send a network request described by the page data, and the close button and the
 * back-press event both leave through the activity.
 */
package com.alibaba.wireless.im.page.assistant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer;
import com.alibaba.wireless.cyber.v2.container.IContainerRenderer;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.im.page.assistant.model.AssistantPageInfoData;
import com.alibaba.wireless.im.ui.chat.input.ChatInputProviderImpl;
import com.alibaba.wireless.im.ui.chat.title.model.MtopResponse;
import com.alibaba.wireless.im.ui.chat.title.model.MtopResponseData;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.mtop.MtopAliWwCbuWwImChatPageDataResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.chat.page.chat.chatparser.ParseParamTransformer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.uikit.popup.LayerAnim;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.disposables.CompositeDisposable;

import service.ServiceLocator;

/**
 * Preloaded export under NAME; getName returns the same constant, so the registration and the
 * runtime lookup stay tied to one string.
 */
@ExportComponent(name = OfficialAssistantChatLayer.NAME, preload = true)
public class OfficialAssistantChatLayer extends ChatLayer {
    public static final String NAME = "layer.message.chat.gfzslayer";
    public static final String DEFAULT_ID = "mpm_chat_page_gfzschat";
    private static final String TAG = "OfficialAssistantChatLayer";
    private Activity mActivity;
    private View mRootView;
    private ViewGroup mViewContainer;
    private ImageView mBackgroundGroupView;
    private TextView mTitleView;
    private TextView mDesView;
    private FrameLayout mMsgHead;
    private ImageView closeView;
    private ImageView more;
    private ImageView bigIcon;
    private ImageView headerViewSmall;
    private ImageView icon;
    private LayerAnim mAnim;
    private LinearLayout mChatLayer;
    public final static String KEY_GUIDE_SHOW = "hasShownGuide";
    private AlibabaImageView headView;
    private TUrlImageView mBkImageView;
    private ViewGroup messageContainer;
    /**
     * Page data taken from the "info" runtime parameter in initData; when it is null the header
     * keeps its layout defaults and the transfer icons and their request do nothing.
     */
    AssistantPageInfoData data;
    private static final String HEAD_URL = "https://gw.alicdn.com/imgextra/i4/O1CN01Gy622F1b67QWiyCNT_!!6000000003415-1-tps-240-240.gif";
    private static final String HEAD_URL_MINI = "https://gw.alicdn.com/imgextra/i3/O1CN01CbItGQ1KUX4WUlx6V_!!6000000001167-2-tps-56-56.png";
    /**
     * Guards startAnim so the header collapses at most once for each layer instance, however many
     * scroll-idle or focus events arrive.
     */
    boolean hasStartedAnim = false;
    private boolean hasShownTools;
    private ImageService imageService;
    /**
     * Holds the subscription that waits for the chat component in componentWillMount.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void componentWillMount(Object props) {
        // The image service must be ready before initData runs, because initData binds every
        // header image through it.
        imageService = ServiceLocator.get(ImageService.class);
        mActivity = getRuntimeContext().getContext();
        // initView has to come first: initData writes into the views that initView looks up, and
        // both need mActivity from the line above.
        initView();
        initData();
        // Waits for the "DefaultChatComponent" instance of the message-flow-with-input component.
        // When it is emitted, the IChat overload below stores it and requests the bottom bar,
        // which relies on mTargetNick already being set by initData.
        mDisposables.add(getRuntimeContext().getComponent("component.message.chat.MessageFlowWithInput", "DefaultChatComponent")
                .ofType(ChatContract.IChat.class)
                .subscribe(iChat -> componentWillMount(iChat)));
        registerInputProvider();
        // The parent mount runs last, after this layer's views, data and input provider are in
        // place.
        super.componentWillMount(props);
    }

    /**
     * Collapses the header with four animator groups that start together and each run for 300 ms.
     * The title moves left by dip2px(62) and down 20 px while its text size goes from 16 to 14.
     * The description moves left by the same amount while its size goes from 14 to 13. The header
     * height goes from dip2px(170) to dip2px(95). The big avatar shrinks to a quarter of its size
     * and moves up and left. setTextSize(float) takes sp units, so the sizes are scaled-pixel
     * values.
     */
    private void startAnim() {
        // The big transfer icon is hidden at once rather than animated; the small icon replaces it
        // when the avatar animation ends.
        bigIcon.setVisibility(View.GONE);
        ObjectAnimator transformAnimator = ObjectAnimator.ofFloat(mTitleView, "translationX", 0, -DisplayUtil.dip2px(62));
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mTitleView, "translationY", 0, 20);
        ValueAnimator animator = ValueAnimator.ofFloat(16, 14);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                mTitleView.setTextSize(currentValue);
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(transformAnimator).with(translateAnimator).with(animator);
        set.setDuration(300);
        set.start();

        ObjectAnimator transformAnimator2 = ObjectAnimator.ofFloat(mDesView, "translationX", 0, -DisplayUtil.dip2px(62));
        ObjectAnimator translateAnimator2 = ObjectAnimator.ofFloat(mDesView, "translationY", 0, -200);
        ValueAnimator animator2 = ValueAnimator.ofFloat(14, 13);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                mDesView.setTextSize(currentValue);
            }
        });
        AnimatorSet set2 = new AnimatorSet();
        set2.play(transformAnimator2).with(animator2);
        set2.setDuration(300);
        set2.start();

        ValueAnimator animator3 = ValueAnimator.ofInt(DisplayUtil.dip2px(170), DisplayUtil.dip2px(95));
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                // Only the height field in the existing layout params is written on each frame; no
                // new params object is created.
                mMsgHead.getLayoutParams().height = currentValue;

            }
        });
        animator3.setDuration(300);
        animator3.start();

        ObjectAnimator transformAnimatorXY3 = ObjectAnimator.ofFloat(headView, "scaleY", 1, 0.25f);
        ObjectAnimator transformAnimatorXY4 = ObjectAnimator.ofFloat(headView, "scaleX", 1, 0.25f);
        ObjectAnimator animatorSet3 = ObjectAnimator.ofFloat(headView, "translationY", 0, -DisplayUtil.dip2px(80));
        // This x offset is a raw pixel value, unlike the y offset above it, so the distance it
        // covers depends on screen density.
        ObjectAnimator headAnimatorSet4 = ObjectAnimator.ofFloat(headView, "translationX", 0, -78);
        AnimatorSet set3 = new AnimatorSet();

        // The listener hangs on the avatar's vertical move. When it finishes, the small transfer
        // icon is shown and bindData swaps in the mini avatar and the small background.
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                icon.setVisibility(View.VISIBLE);
                bindData();
            }
        });

        set3.play(animatorSet3).with(transformAnimatorXY4).with(transformAnimatorXY3).with(headAnimatorSet4);
        set3.setDuration(300);
        set3.start();
    }


    /**
     * mTargetNick, an inherited field, is read before the null check, so the "more" button and the
     * bottom-bar request get the nick even when no page info was passed.
     */
    private void initData() {
        BaseBundle p = getRuntimeContext().getParam();
        mTargetNick = p.getString("targetNick");
        data = (AssistantPageInfoData) p.get("info");
        if (data == null) {
            return;
        }
        mTitleView.setText(data.bigTitle);
        mDesView.setText(data.bigContent);
        // The big avatar becomes visible only when a URL is present. The small avatar URL is bound
        // without a check, and that view stays hidden until bindData shows it.
        if (!TextUtils.isEmpty(data.bigAvatarUrl)) {
            imageService.bindImage(headView, data.bigAvatarUrl);
            headView.setVisibility(View.VISIBLE);
        }
        imageService.bindImage(headerViewSmall, data.smallAvatarUrl);

        // The big icon is shown and clickable only when its URL is non-empty. Otherwise it keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(data.bigTransferHumanIcon)) {
            bigIcon.setVisibility(View.VISIBLE);
            imageService.bindImage(bigIcon, data.bigTransferHumanIcon);
            bigIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMtop();
                }
            });
        }

        // The small icon receives its image and click handler here, but it is only made visible at
        // the end of the collapse animation.
        if (!TextUtils.isEmpty(data.smallTransferHumanIcon)) {
            imageService.bindImage(icon, data.smallTransferHumanIcon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestMtop();
                }
            });
        }

        if (!TextUtils.isEmpty(data.bigBackgroudUrl)) {
            imageService.bindImage(mBackgroundGroupView, data.bigBackgroudUrl);
        }
    }

    /**
     * Runs at the end of the collapse. The big-to-mini avatar swap happens before the null check,
     * so it takes place even without page data. The background changes only when a small
     * background URL exists, otherwise the big one stays.
     */
    private void bindData() {
        headView.setVisibility(View.GONE);
        headerViewSmall.setVisibility(View.VISIBLE);
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.smallBackgroudUrl)) {
            imageService.bindImage(mBackgroundGroupView, data.smallBackgroudUrl);
        }
    }

    /**
     * Builds the transfer request entirely from page data: the API name, its version and a single
     * "request" parameter taken from the transferHumanMtop fields. It is sent with the ecode and
     * session flags set and handled asynchronously.
     */
    private void requestMtop() {
        if (data == null) {
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = data.transferHumanMtop;
        mtopApi.NEED_ECODE = true;
        mtopApi.NEED_SESSION = true;
        mtopApi.VERSION = data.transferHumanMtopVersion;
        mtopApi.put("request", data.transferHumanMtopRequest);
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(mtopApi, MtopResponse.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // Inside the listener, the local data refers to the response body and hides the
                // page-info field. A null result, response or body ends the callback quietly.
                MtopResponse response = netResult == null ? null : (MtopResponse) netResult.getData();
                MtopResponseData data = response == null ? null : response.getData();
                if (data == null) {
                    return;
                }
                // Only a body that reports failure produces feedback, a toast with its error
                // message; success shows nothing.
                if (!data.isSuccess()) {
                    ToastUtils.showToast(0, data.getErrorMsg(), false);
                }
            }

            @Override
            public void onProgress(String resType, int progress, int max) {
            }
        });
    }

    /**
     * Shows the title for any non-empty text and hides it for null or "", after writing the text
     * either way.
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

    /**
     * Set to true once, by the first focus or content-visible event whose boolArg0 is true while
     * the runtime parameters contain "inputShowMax". Nothing here sets it back to false.
     */
    private boolean isExpanded = false;

    @Override
    public boolean handleEvent(BubbleEvent event) {
        if (((TextUtils.equals(event.name, "event.message.input.focus") && event.boolArg0)
                || (TextUtils.equals(event.name, "event.message.input.contentVisible") && event.boolArg0))
                && !isExpanded && getRuntimeContext().getParam().containsKey("inputShowMax")) {
            isExpanded = true;
        }
        // Events named "yxtools" never start the collapse. For the others, scroll idle or input
        // focus starts it on the first occurrence, whatever the value of boolArg0.
        if (!event.name.equals("yxtools")) {
            if ("event.message.msgflow.listScrollIdle".equals(event.name)
                    || "event.message.input.focus".equals(event.name)) {
                if (!hasStartedAnim) {
                    startAnim();
                    hasStartedAnim = true;
                }
            }
        }
        // Every event still goes to the parent, whether or not it started the animation.
        return super.handleEvent(event);
    }

    @Override
    public void onComponentLoaded() {
        // The parent's getUIView returns the message-flow-with-input view, while this class's
        // override returns mRootView. That child view is nested inside this layout's container,
        // and nothing is added when it is null.
        View messageFlowWithInputView = super.getUIView();
        if (messageFlowWithInputView != null) {
            messageContainer = (ViewGroup) mRootView.findViewById(R.id.messageflow_container);
            messageContainer.addView(messageFlowWithInputView);
        }
    }

    private void initView() {
        // Inflated without a parent; the root reaches the screen through getUIView.
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.layer_official_assistant_chat, null, false);
        mViewContainer = (ViewGroup) mRootView.findViewById(R.id.msg_container);
        mBackgroundGroupView = (ImageView) mRootView.findViewById(R.id.msg_layer_backround_group);
        mTitleView = (TextView) mRootView.findViewById(R.id.title);
        mDesView = (TextView) mRootView.findViewById(R.id.des);
        mMsgHead = (FrameLayout) mRootView.findViewById(R.id.msgHead);
        closeView = (ImageView) mRootView.findViewById(R.id.close_btn);
        bigIcon = (ImageView) mRootView.findViewById(R.id.bigIcon);
        headerViewSmall = (ImageView) mRootView.findViewById(R.id.header_mini);
        icon = (ImageView) mRootView.findViewById(R.id.icon);

        more = (ImageView) mRootView.findViewById(R.id.more);
        // Opens conversation management with the target's nick, id and type, the identity, the biz
        // type and the "conversation_code" runtime parameter read at click time.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = getRuntimeContext().getParam().getString("conversation_code");
                IMNavHelp.goConversationManager(mContext, mTargetNick, mTarget.getTargetId(), mIdentity,
                        mTarget.getTargetType(), mBizType, code);
            }
        });
        mChatLayer = (LinearLayout) mRootView.findViewById(R.id.chatLayer);
		headView = (AlibabaImageView) mRootView.findViewById(R.id.header);
        // Looks up the close button again by id, the same view held in closeView, to attach the
        // close action.
        mRootView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * 返回键或者业务关闭时调用，执行关闭逻辑
     */
    private void close() {
        // Goes back through the activity and then disables the exit transition. The back call is
        // skipped when the activity is already finishing.
        if (!mActivity.isFinishing()) {
            mActivity.onBackPressed();
            mActivity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Returning true makes the layer cover the whole screen.
     */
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

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * The message-flow-with-input child gets fresh props built from this layer's target, entity
     * type, biz type and data source, which is passed as the channel type. The starting message
     * code is parsed from the runtime parameters, and merging is skipped only for the "im_bc" data
     * source. Any other child gets its props back unchanged.
     */
    @Override
    public Object getChildProps(String componentName, Object props) {
        if ("component.message.chat.MessageFlowWithInput".equals(componentName)) {
            MessageFlowContract.Props contractProps = new MessageFlowContract.Props();
            contractProps.setTarget(mTarget);
            contractProps.setEntityType(mEntityType);
            contractProps.setBizType(mBizType);
            contractProps.setChannelType(mDataSource);
            contractProps.setShowLoadMoreAnimation(true);
            contractProps.setShowHeaderDivide(true);
            contractProps.enableImmersiveSendTime(true);

            MsgCode initMessageCode = ParseParamTransformer.getInitMessageCode(getRuntimeContext().getParam());
            contractProps.setInitMsgCode(initMessageCode);
            if ("im_bc".equals(mDataSource)) {
                contractProps.setSkipMerge(true);
            }
            return contractProps;
        }

        return props;
    }

    /**
     * A back press closes the layer and sets boolArg0 to true to mark the event handled. It is
     * then passed to the parent like every other event.
     */
    @Override
    public void onReceive(NotifyEvent event) {
        if ("event.base.container.onBackPress".equals(event.name)) {
            close();
            event.boolArg0 = true;
        }
        super.onReceive(event);
    }

    // Called once the chat component is available; loads the bottom bar shown above the input
    public void componentWillMount(ChatContract.IChat iChat) throws Exception {
        // Stored before the request goes out so that addInputHeader has a chat to attach to when
        // the response arrives.
        chat = (ChatComponent) iChat;
        // Requests the bottom bar for the current login id and the target nick that initData read.
        WWRequestApi.requestBottomBar(MemberServiceHolder.getInstance().getLoginId(), mTargetNick, new V5RequestListener<MtopAliWwCbuWwImChatPageDataResponseData>() {
            @Override
            public void onUIDataArrive(Object o, MtopAliWwCbuWwImChatPageDataResponseData responseData) {
                // Only a non-null bottom tab protocol is rendered; otherwise the input gets no
                // header.
                if (responseData.getBottomTab() != null) {
                    addInputHeader(responseData.getBottomTab());
                }
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });

    }

    private ChatComponent chat;

    /**
     * Wraps the protocol in a context labelled "IM" and renders it through the "Column" container
     * renderer. When no such renderer is registered, the method returns and no header is added.
     */
    private void addInputHeader(Protocol hostProtocol) {
        final CyberContext context = new CyberContext("IM");
        context.setProtocol(hostProtocol);
        IContainerRenderer container = ContainerRenderer.INSTANCE.get("Column");
        if (container == null) {
            return;
        }
        // The view is built against the application context rather than the activity, and it is
        // recorded as the context's root before it is handed to the chat input.
        final View cyberview = (View) container.buildAndRender("root", AppUtil.getApplication(), context).getView();
        context.setCyberRoot(cyberview);
        chat.addInputHeader(cyberview, true);

    }

    ChatInputProviderImpl dynamicChatInputProvider;

    /**
     * Creates a new provider at every mount and sets it on the ChatConfigManager singleton before
     * the parent layer mounts.
     */
    private void registerInputProvider() {
        dynamicChatInputProvider = new ChatInputProviderImpl();
        ChatConfigManager.getInstance().setChatInputProvider(dynamicChatInputProvider);
    }

    View superView;
    ChatContract.IChat mMessageFlowWithInput;


}
