/*
 * Shows a chat as a full-screen layer whose visible panel is pushed down by top padding, so it can
 * look like a partial-height sheet over the screen. On mount it inflates its own layout, sizes the
 * panel from the "showHeight" and "showHeightType" params, sets the title from the conversation,
 * requests a status icon and installs an input provider, then hands off to ChatLayer. Once loaded
 * it builds one LayerAnim, which is shared by the entry animation, the input-focus expansion and
 * the close animation. After the entry animation ends, the parent's message-flow view is moved
 * into this layout. The close button and back presses both run the close animation and then finish
 * the activity.
 */
package com.alibaba.wireless.im.page.lite;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.chat.input.ChatInputProviderImpl;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.mtop.MtopAliWwCbuWwImChatPageDataResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.popup.LayerAnim;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import service.ServiceLocator;

@ExportComponent(name = "layer.message.chat.litelayer", preload = true)
public class LiteChatLayer extends ChatLayer {

    public static final String NAME = "layer.message.chat.litelayer";
    public static final String DEFAULT_ID = "mpm_chat_page_quickchat";
    private LinearLayout mChatLayer;
    private TUrlImageView mBkImageView;
    private TextView mTitleView;
    private ImageService imageService;
    private ImageView mStateView;
    private View mRootView;
    private ViewGroup mViewContainer;
    private ViewGroup mBackgroundGroupView;
    private Activity mActivity;
    private LayerAnim mAnim;
    /**
     * One-way latch: once set, later focus events never replay the expansion animation.
     */
    private boolean isExpanded = false;
    private ChatInputProviderImpl dynamicChatInputProvider;
    private static final String TAG = "LiteChatLayer";

    /**
     * Only "mid" (132dp) and "low" (176dp) change the padding; any other value, including empty,
     * leaves whatever setLiteChatHeight set.
     */
    private void changeLiteChatShowType(String showHeightType) {
        if (TextUtils.equals(showHeightType, "mid")){
            mChatLayer.setPadding(0, DensityUtil.dip2px(mActivity, 132), 0, 0);
        } else if (TextUtils.equals(showHeightType, "low")) {
            mChatLayer.setPadding(0, DensityUtil.dip2px(mActivity, 176), 0, 0);
        }
    }

    /**
     * Treats height as units on a screen 750 units wide, so the panel's top padding is the screen
     * height minus the scaled panel height. Example: width 1080px gives scale 1.44, and h=800
     * becomes 1152px; on a 2340px screen, paddingTop is 1188. Empty input does nothing, and a
     * non-numeric value throws inside the try, leaving the padding unchanged.
     */
    private void setLiteChatHeight(String height){
        if (!TextUtils.isEmpty(height)) {
            try {
                int h = Integer.parseInt(height);
                float scale = (float) (DensityUtil.getScreenWidth(mActivity) / 750.0);
                // 整体需要平移的距离
                int screenHeight = DensityUtil.getScreenHeight(mActivity);
                float paddingTop = screenHeight - (h * scale);
                // 整体需要平移的距离过大时需要调整
                float keyboardHeight = UiUtils.getKeyBoardHeight();
                // Caps the padding so at least 100dp of panel stays visible; if the screen is
                // shorter than 100dp, half the screen height (integer division) is used instead.
                float limitPadding = screenHeight - DensityUtil.dip2px(mActivity, 100);
                if (paddingTop > limitPadding) {
                    if (limitPadding > 0) {
                        paddingTop = limitPadding;
                    } else {
                        paddingTop = screenHeight / 2;
                    }
                }
                MessageLog.e(TAG," paddingTop value is "+paddingTop +" "+screenHeight / 2 +" "+ keyboardHeight);
                mChatLayer.setPadding(0, (int)paddingTop, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Null or empty titles hide the view instead of showing an empty bar.
     */
    private void setTitle(String title){
        if (mTitleView != null) {
            mTitleView.setText(title);
            if (!TextUtils.isEmpty(title)) {
                mTitleView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }

    /**
     * Views are found first because the height, title and bindData steps all write to them. The
     * parent's componentWillMount runs last, after the input provider is installed.
     */
    @Override
    public void componentWillMount(Object data) {
        imageService = ServiceLocator.get(ImageService.class);
        mActivity = getRuntimeContext().getContext();
        mRootView = LayoutInflater.from(mActivity).inflate(R.layout.layer_lite_chat, null, false);
        mViewContainer = (ViewGroup) mRootView.findViewById(R.id.msg_container);
        mBackgroundGroupView = (ViewGroup) mRootView.findViewById(R.id.msg_layer_backround_group);
        mTitleView = (TextView) mRootView.findViewById(R.id.title);
        mStateView = (ImageView) mRootView.findViewById(R.id.state);
        mChatLayer = (LinearLayout) mRootView.findViewById(R.id.chatLayer);
        // Both params default to empty, which makes each sizing call a no-op; the type call runs
        // second, so "mid"/"low" override a numeric height.
        setLiteChatHeight(getRuntimeContext().getParam().getString("showHeight",""));
        changeLiteChatShowType(getRuntimeContext().getParam().getString("showHeightType",""));
        mRootView.findViewById(R.id.close_btn).setOnClickListener(v -> close());
        Conversation conversation = (Conversation) getRuntimeContext().getParam().get("conversation");
        if (conversation != null) {
            // A "displayName" entry in the view map takes precedence over the conversation's own
            // name; with no conversation the title is hidden.
            if (conversation.getViewMap() != null && conversation.getViewMap().containsKey("displayName")) {
                setTitle((String) conversation.getViewMap().get("displayName"));
            } else {
                setTitle(conversation.getConversationContent().getConversationName());
            }
        } else {
            setTitle("");
        }
        bindData(conversation);
        registerInputProvider();
        super.componentWillMount(data);
    }

    /**
     * Each mount replaces the provider held by the ChatConfigManager singleton, so the most
     * recently mounted layer's provider is the one in effect.
     */
    private void registerInputProvider() {
        dynamicChatInputProvider = new ChatInputProviderImpl();
        ChatConfigManager.getInstance().setChatInputProvider(dynamicChatInputProvider);
    }

    /**
     * Before onComponentLoaded has created mAnim, the activity is finished at once; afterwards the
     * message flow is hidden as the close animation starts, and the finish happens when it ends.
     * The isFinishing checks keep a repeated close from finishing twice, and
     * overridePendingTransition(0, 0) suppresses the system exit transition.
     */
    private void close() {
        if (mAnim != null) {
            mAnim.close(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    MessageFlowComponent messageFlowComponent = (MessageFlowComponent) getComponentByClass(MessageFlowComponent.class);
                    View view = messageFlowComponent.getUIView();
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!mActivity.isFinishing()) {
                        mActivity.finish();
                        mActivity.overridePendingTransition(0, 0);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            if (!mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * The parent's UI view is captured before the animation starts and added to
     * messageflow_container only in onAnimationEnd. mAnim is created once and reused by close and
     * expandNormalHeight.
     */
    @Override
    public void onComponentLoaded() {
        View view = LiteChatLayer.super.getUIView();
        if (mAnim == null) {
            mAnim = new LayerAnim(mActivity, mBackgroundGroupView, mViewContainer, mRootView.findViewById(R.id.chatLayer));
        }
        mAnim.start(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    ((ViewGroup) mRootView.findViewById(R.id.messageflow_container)).addView(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Either input focus gained or input content shown triggers the expansion, but only when
        // the "inputShowMax" param key is present; every event still goes to super.
        if ((TextUtils.equals(event.name, "event.message.input.focus") && event.boolArg0)
                || (TextUtils.equals(event.name, "event.message.input.contentVisible") && event.boolArg0)) {
            if (!isExpanded && getRuntimeContext().getParam().containsKey("inputShowMax")) {
                isExpanded = true;
                expandNormalHeight();
            }
        }
        return super.handleEvent(event);
    }

    @Override
    public void onReceive(NotifyEvent notifyEvent) {
        // A back press runs the animated close and sets boolArg0 on the event before passing it to
        // the parent.
        if ("event.base.container.onBackPress".equals(notifyEvent.name)) {
            close();
            notifyEvent.boolArg0 = true;
        }
        super.onReceive(notifyEvent);
    }

    /**
     * Without a conversation no request is made. Otherwise, chat page data is fetched for the
     * logged-in user and this conversation, and only a non-empty status icon URL is bound into
     * mStateView; progress callbacks are ignored.
     */
    private void bindData(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        WWRequestApi.requestNewChatApi(MemberServiceHolder.getInstance().getLoginId(), conversation.getConversationContent().getConversationName(),
                conversation.getConversationCode(), null, null, null, null,
                new V5RequestListener<MtopAliWwCbuWwImChatPageDataResponseData>() {
                    @Override
                    public void onUIDataArrive(Object requestSeq, MtopAliWwCbuWwImChatPageDataResponseData response) {
                        if (response != null && !TextUtils.isEmpty(response.getTitleBar().statusIcon)) {
                            imageService.bindImage(mStateView, response.getTitleBar().statusIcon);
                        }
                    }

                    @Override
                    public void onUIProgress(Object requestSeq, String progressTips, int totalStep, int index) {

                    }
                });
    }

    /**
     * Replays the shared LayerAnim's start animation with a listener that does nothing.
     */
    private void expandNormalHeight() {
        mAnim.start(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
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
     * The layer always reports full screen; the partial-height look comes only from the top
     * padding on mChatLayer.
     */
    @Override
    public boolean fullScreen() {
        return true;
    }
}
