/*
 * Hosts a full-screen chat layer. componentWillMount inflates the header layout, fills the title
 * from the conversation, subscribes to the message-flow-with-input component and registers a
 * YXChatInputProviderImpl before handing over to ChatLayer. When child components have loaded, the
 * message-flow view is placed into the layout and a one-time guide header is shown. handleEvent
 * reports input expansion, toggles the tools header on the "yxtools" event, and on the first
 * scroll-idle or input focus runs a one-shot animation that collapses the header into its compact
 * form. The back key and both close buttons finish the hosting activity.
 */
package com.alibaba.wireless.im.page.yanxuan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.page.yanxuan.widget.YXGuideView;
import com.alibaba.wireless.im.page.yanxuan.widget.YXToolsView;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.talking.SharePreferenceHelper;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.chat.page.chat.chatparser.ParseParamTransformer;
import com.taobao.message.chat.track.TraceUtils;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.uikit.popup.LayerAnim;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public class YXChatLayer extends ChatLayer {
    private View mRootView;
    private ViewGroup mViewContainer;
    private Activity mActivity;
    private TextView mTitleView;
    private ViewGroup mBackgroundGroupView;
    private LinearLayout mChatLayer;
    private FrameLayout mMsgHead;
    private TextView mDesView;
    private TUrlImageView mBkImageView;
    private LayerAnim mAnim;
    private ImageService imageService;
    private AlibabaImageView headView;
    /**
     * Collects the component subscription made in componentWillMount.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Filled in asynchronously by that subscription; null until the component is emitted.
     */
    ChatContract.IChat mMessageFlowWithInput;
    private InputContract.IInput mInputComponent;
    /**
     * Guards utClick("Unfold") so the expansion is reported at most once per layer instance.
     */
    private boolean isExpanded = false;
    private ViewGroup messageContainer;
    private static final String HEAD_URL = "https://gw.alicdn.com/imgextra/i4/O1CN01Gy622F1b67QWiyCNT_!!6000000003415-1-tps-240-240.gif";
    private static final String HEAD_URL_MINI = "https://gw.alicdn.com/imgextra/i3/O1CN01CbItGQ1KUX4WUlx6V_!!6000000001167-2-tps-56-56.png";
    private ImageView closeView;
    private ImageView closeMiniView;
    private ImageView headerViewSmall;
    private YXGuideView guideView;
    View superView;
    /**
     * Suffix appended to the user id to form a per-user preference key.
     */
    public static final String KEY_GUIDE_SHOW = "hasShownGuide";


    public static final String DEFAULT_ID = "mpm_chat_page_yxchat";
    public static final String NAME = "layer.message.chat.yxlayer";

    private static final String TAG = "YXChatLayer";

    @Override
    public void componentWillMount(Object rawParams) {
        imageService = (ImageService) ServiceManager.get(ImageService.class);
        mActivity = getRuntimeContext().getContext();
        // Inflated without a parent; getUIView returns this root, and the message-flow view is
        // added into it later in onComponentLoaded.
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.layer_assistant_chat, null, false);
        mViewContainer = mRootView.findViewById(R.id.msg_container);
        mBackgroundGroupView = mRootView.findViewById(R.id.msg_layer_backround_group);
        mTitleView = mRootView.findViewById(R.id.title);
        mDesView = mRootView.findViewById(R.id.des);
        mMsgHead = mRootView.findViewById(R.id.msgHead);
        closeView = mRootView.findViewById(R.id.close_btn);
        closeMiniView = mRootView.findViewById(R.id.close_btn_mini);
        headerViewSmall = mRootView.findViewById(R.id.header_mini);
        // With no params the description stays hidden, while params that lack the key default to
        // online, which shows it.
        boolean online = false;
        if (getRuntimeContext().getParam() != null) {
            online = getRuntimeContext().getParam().getBoolean("conversation_online_state", true);
        }
        if (online) {
            mDesView.setVisibility(View.VISIBLE);
        } else {
            mDesView.setVisibility(View.GONE);
        }
        mChatLayer = mRootView.findViewById(R.id.chatLayer);
        headView = mRootView.findViewById(R.id.header);
        imageService.bindImage(headView, HEAD_URL);
        mRootView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mRootView.findViewById(R.id.close_btn_mini).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // A "displayName" entry in the view map takes precedence over the conversation name; a
        // null conversation calls setTitle(""), which hides the title view.
        Conversation conversation = (Conversation) getRuntimeContext().getParam().get("conversation");
        if (conversation != null){
            if (conversation.getViewMap() != null && conversation.getViewMap().containsKey("displayName")) {
                setTitle((String) conversation.getViewMap().get("displayName"));
            } else {
                setTitle(conversation.getConversationContent().getConversationName());
            }
        } else {
            setTitle("");
        }

        // Looks the chat component up by name and id; mMessageFlowWithInput and mInputComponent
        // stay null until it emits.
        mDisposables.add(getRuntimeContext().getComponent("component.message.chat.MessageFlowWithInput", "DefaultChatComponent")
                .ofType(ChatContract.IChat.class)
                .subscribe(messageFlowWithInputChat -> {
                    mMessageFlowWithInput = messageFlowWithInputChat;
                    mInputComponent = messageFlowWithInputChat.getInputInterface();
                }));
        // Registered before super.componentWillMount so ChatConfigManager already holds this
        // provider when the parent mounts its children.
        registerInputProvider();
        super.componentWillMount(rawParams);
    }

    private void registerInputProvider() {
        // Kept in a field so handleEvent can later fetch the provider's tools item.
        dynamicChatInputProvider = new YXChatInputProviderImpl();
        ChatConfigManager.getInstance().setChatInputProvider(dynamicChatInputProvider);
    }


    @Override
    protected Object getChildProps(String name, Object defaultValue) {
        // Only the message-flow child gets custom props; every other child receives defaultValue
        // unchanged.
        if ("component.message.chat.MessageFlowWithInput".equals(name)) {
            MessageFlowContract.Props props = new MessageFlowContract.Props();
            props.setTarget(mTarget);
            props.setEntityType(mEntityType);
            props.setBizType(mBizType);
            props.setChannelType(mDataSource);
            props.setShowLoadMoreAnimation(true);
            props.setShowHeaderDivide(true);
            props.enableImmersiveSendTime(true);
            props.setInitMsgCode(ParseParamTransformer.getInitMessageCode(getRuntimeContext().getParam()));
            // For the "im_bc" data source, message merging is turned off.
            if("im_bc".equals(mDataSource)) {
                props.setSkipMerge(true);
            }
            return props;
        }
        return defaultValue;
    }

    /**
     * Reports a button click tagged with the biz type, target id and, when present, the launch
     * source; mTarget and the runtime params must already be set.
     */
    private void utClick(String controlName) {
        Map<String, String> args = new HashMap<>();
        args.put("biztype", String.valueOf(mBizType));
        args.put("targetId", mTarget.getTargetId());
        String source = getRuntimeContext().getParam().getString("source");
        if (!TextUtils.isEmpty(source)) {
            args.put("source", source);
        }
        TBS.Adv.ctrlClicked(CT.Button,
                controlName,
                TraceUtils.toArgs(args));
    }


    @Override
    protected void onComponentLoaded() {
        // super.getUIView is the parent's composed chat view, unlike this class's getUIView, which
        // returns mRootView.
        View messageFlowWithInputView = super.getUIView();
        if (messageFlowWithInputView != null) {
            messageContainer = (ViewGroup) mRootView.findViewById(R.id.messageflow_container);
            messageContainer.addView(messageFlowWithInputView);
        }
        // Runs after the view is attached, when the input component used for the header may be
        // available.
        showGuide();
    }

    // Shows the guide header once per user.
    private void showGuide() {
        // The key is the user id plus the suffix, so user "123" reads "123hasShownGuide"; a
        // missing value counts as not yet shown.
        boolean has = (boolean) SharePreferenceHelper.getValueWithKey(AppUtil.getApplication(), AliMemberHelper.getService().getUserId() + KEY_GUIDE_SHOW, false);
        if (has) {
            return;
        }
        // The flag is written only when the header was actually added, so without the component
        // the guide stays pending for a later visit.
        if (mMessageFlowWithInputOpenComponent != null) {
            guideView = new YXGuideView(mContext);
            mMessageFlowWithInputOpenComponent.addInputHeader(guideView, false);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the guide removes it; it is not shown again because the flag was
                    // already stored.
                    mMessageFlowWithInputOpenComponent.removeInputHeader(guideView, false);
                }
            });
            SharePreferenceHelper.putValueWithKey(AppUtil.getApplication(), AliMemberHelper.getService().getUserId() + KEY_GUIDE_SHOW, true);
        }
    }

    @Override
    public View getUIView() {
        return mRootView;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onReceive(NotifyEvent event) {
        // Marks the back press as handled by setting boolArg0 to true, then finishes the activity
        // through close.
        if ("event.base.container.onBackPress".equals(event.name)) {
            close();
            event.boolArg0 = true;
        }
        super.onReceive(event);
    }

    private boolean hasShownTools;
    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Either input focus or content becoming visible counts as expansion, but only when
        // boolArg0 is true.
        boolean inputFocus = TextUtils.equals(event.name, "event.message.input.focus") && event.boolArg0;
        boolean inputContentVisible = TextUtils.equals(event.name, "event.message.input.contentVisible") && event.boolArg0;
        if (inputFocus || inputContentVisible) {
            // Reported only when the launch params contain "inputShowMax".
            if (!isExpanded && getRuntimeContext().getParam().containsKey("inputShowMax")) {
                isExpanded = true;
                utClick("Unfold");
            }
        }

        // The tools item toggles the tools header above the input.
        if (event.name.equals("yxtools")) {
            // hasShownTools mirrors whether the header is currently shown; it flips after each
            // event, so successive "yxtools" events alternate between removing and adding, and
            // each opening builds a new YXToolsView.
            if (hasShownTools) {
                mMessageFlowWithInputOpenComponent.removeInputHeader(toolsView, false);

            } else {
                toolsView = new YXToolsView(mContext);
                toolsView.setOnCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button clears the input selection and dispatches a bubble
                        // event shaped like a tools-item click: it carries the provider's tools
                        // item, boolArg0 false and strArg0 naming the item-click event.
                        mInputComponent.cleanSelect(null);
                        BubbleEvent itemClickEvent = new BubbleEvent("yxtools");
                        itemClickEvent.object = dynamicChatInputProvider.getToolsItem();
                        itemClickEvent.boolArg0 = false;
                        itemClickEvent.strArg0 = "event.message.input.itemClick";
                        dispatch(itemClickEvent);
                    }
                });
                mMessageFlowWithInputOpenComponent.addInputHeader(toolsView, false);
            }
            hasShownTools = !hasShownTools;
            // Returning true keeps the parent from handling "yxtools".
            return true;
        }
        if ("event.message.msgflow.listScrollIdle".equals(event.name) || "event.message.input.focus".equals(event.name)) {
            // hasStartedAnim makes the header collapse run only once, whichever trigger comes
            // first.
            if (!hasStartedAnim) {
                startAnim();
                hasStartedAnim = true;
            }
        }
        return super.handleEvent(event);
    }



    private void close() {
        utClick("CloseChat");
        // overridePendingTransition(0, 0) suppresses the activity's exit transition.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.overridePendingTransition(0, 0);
        }

        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }


    /**
     * A null or empty title hides the view instead of showing a blank line.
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
    boolean hasStartedAnim;
    YXChatInputProviderImpl dynamicChatInputProvider;
    private YXToolsView toolsView;

    // Collapses the header: shifts and shrinks the title texts, lowers the header height and shrinks the avatar.
    private void startAnim() {
        // All four groups below last 300 ms and start together, so the title, description, header
        // height and avatar change in step.
        ObjectAnimator title = ObjectAnimator.ofFloat(mTitleView, "translationX", 0.f,
                -DisplayUtil.dip2px(82f));
        // setTextSize(float) uses sp, so the title shrinks from 15sp to 13sp while it slides 82dp
        // to the left.
        ValueAnimator titleText = ValueAnimator.ofFloat(15f, 13f);
        titleText.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                mTitleView.setTextSize(currentValue);
            }
        });
        AnimatorSet s = new AnimatorSet();
        s.play(title).with(titleText);
        s.setDuration(300).start();


        ObjectAnimator des = ObjectAnimator.ofFloat(mDesView, "translationX", 0.f,
                -DisplayUtil.dip2px(82f));
        // The description shrinks from 12sp to 10sp with the same 82dp slide.
        ValueAnimator desText = ValueAnimator.ofFloat(12f, 10f);
        desText.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                mDesView.setTextSize(currentValue);
            }
        });
        AnimatorSet desSet = new AnimatorSet();
        desSet.play(des).with(desText);
        desSet.setDuration(300).start();


        // Each frame writes the new height, from 170dp down to 95dp, straight into the header's
        // layout params.
        ValueAnimator animator = ValueAnimator.ofInt(DisplayUtil.dip2px(170f),
                DisplayUtil.dip2px(95f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                mMsgHead.getLayoutParams().height = currentValue;
            }
        });
        animator.setDuration(300).start();


        // The large avatar scales to a quarter of its size, rises 70dp and moves 78 raw pixels to
        // the left (this value is not converted from dp).
        ObjectAnimator ivY = ObjectAnimator.ofFloat(headView, "scaleY", 1f, 0.25f);
        ObjectAnimator ivX = ObjectAnimator.ofFloat(headView, "scaleX", 1f, 0.25f);
        ObjectAnimator ivYPos = ObjectAnimator.ofFloat(headView, "translationY", 0f,
                -DisplayUtil.dip2px(70f));
        ObjectAnimator ivXPos = ObjectAnimator.ofFloat(headView, "translationX", 0f,
                -78f);
        // When the vertical move ends, the large avatar and close button are swapped for their
        // mini versions, leaving the compact header in place.
        ivYPos.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                closeMiniView.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.GONE);
                headView.setVisibility(View.GONE);
                headerViewSmall.setVisibility(View.VISIBLE);
            }
        });
        AnimatorSet ivSet = new AnimatorSet();
        ivSet.play(ivYPos).with(ivX).with(ivY).with(ivXPos);
        ivSet.setDuration(300).start();
    }

    @Override
    public boolean fullScreen() {
        return true;
    }


}
