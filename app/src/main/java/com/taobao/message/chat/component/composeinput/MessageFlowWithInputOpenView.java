/*
 * Builds a chat screen's root RelativeLayout with the input component pinned to the bottom, the
 * message flow above it, and two vertical header containers between them, plus optional
 * audio-float, recent-image and more-options views. The layout is inflated asynchronously at
 * construction, and createView inflates synchronously if that result has not arrived yet.
 * addSubViews must run after createView, because it reads the runtimeContext and mView that
 * createView sets. Header views are tracked as FloatViewHolder entries. Each add or remove
 * rebuilds both containers, showing only the holders of the highest priority, and influenceHeight
 * decides which container each view goes into.
 */
package com.taobao.message.chat.component.composeinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageFlowWithInputOpenView extends BaseReactView<BaseState> {

    /**
     * Source-only marker; the values are plain ints compared numerically in updateChatInputHeader,
     * so HIGH (2) outranks DEFAULT (1), which outranks LOW (0).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority {
        int DEFAULT = 1;
        int LOW = 0;
        int HIGH = 2;
    }

    private InputContract.IInput chatInputOpenComponent;
    private MessageFlowContract.IMessageFlow messageFlowOpenComponent;
    private RelativeLayout mView;
    private LinearLayout chatInputHeaderBelowMessageFlow;
    private LinearLayout chatInputHeaderShieldMessageFlow;
    /**
     * Registered header holders, including ones not currently shown; add and remove assign a new
     * list to this field rather than changing the current one.
     */
    private List<FloatViewHolder> floatViewHolders = new CopyOnWriteArrayList<>();
    private MPMessageMoreOptionsComponent messageMoreOptionsComponent;
    private RuntimeContext runtimeContext;
    /**
     * Set by the async inflate callback and read in createView to choose between the preinflated
     * view and a synchronous inflate; volatile so a write from another thread is seen.
     */
    private volatile boolean preInflated;

    /**
     * Centers the audio-float view over everything added before it; a component without a view is
     * skipped.
     */
    public void addAudioFloat(AudioFloatOpenComponent audioFloatOpenComponent) {
        if (audioFloatOpenComponent.getUIView() == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mView.addView(audioFloatOpenComponent.getUIView(), layoutParams);
    }

    /**
     * Keeps the component because setMessageMoreOptionMenuVisibility uses it, so that method
     * relies on this one having run first. The menu is bottom-aligned with a resource height and
     * gets a fixed id so the message flow can be anchored above it.
     */
    public void addMessageMoreOptionMenu(MPMessageMoreOptionsComponent messageMoreOptionsComponent) {
        this.messageMoreOptionsComponent = messageMoreOptionsComponent;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                messageMoreOptionsComponent.getRuntimeContext().getContext().getResources().getDimensionPixelSize(R.dimen.mp_chat_msg_more_option_menu_height));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View moreOptionView = messageMoreOptionsComponent.getViewImpl().getView();
        moreOptionView.setId(R.id.mp_chat_msg_more_option_menu);
        // A View can have only one parent, and addView throws IllegalStateException if it is still
        // attached elsewhere.
        if (moreOptionView.getParent() != null) {
            ((ViewGroup) moreOptionView.getParent()).removeView(moreOptionView);
        }
        mView.addView(moreOptionView, layoutParams);
    }

    public void addRecentImage(RecentImageComponent recentImageComponent) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This anchor resolves only once addChatInputHeader(Context) has added the container with
        // this id.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.chat_input_header_below_msg_flow);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = DisplayUtil.dip2px(7);
        if (recentImageComponent.getUIView() != null) {
            mView.addView(recentImageComponent.getUIView(), layoutParams);
        }
    }

    /**
     * Inflation starts before the components are stored; mView is filled in later by the inflate
     * callback.
     */
    public MessageFlowWithInputOpenView(InputContract.IInput chatInputOpenComponent, MessageFlowContract.IMessageFlow MessageFlowOpenComponent) {
        preInflate();
        this.chatInputOpenComponent = chatInputOpenComponent;
        this.messageFlowOpenComponent = MessageFlowOpenComponent;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup container) {
        this.runtimeContext = runtimeContext;
        // If this branch inflates, a later async result is ignored because the callback only
        // assigns mView while it is still null.
        if (!preInflated) {
            if (Env.isDebug()) {
                MessageLog.e("WeiYuOpt", "MessageFlowWithInputOpenView preInflate not finished!");
            }
            mView = (RelativeLayout) LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.mp_message_flow_with_input_layout, null, false);
        }
        return mView;
    }

    private void preInflate() {
        // Uses the application context because no RuntimeContext exists yet at construction time.
        MsgAsyncLayoutInflater msgAsyncLayoutInflater = new MsgAsyncLayoutInflater(Env.getApplication());
        msgAsyncLayoutInflater.inflate(R.layout.mp_message_flow_with_input_layout, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int resid, ViewGroup parent) {
                // Keeps a view already created synchronously by createView, so the view returned
                // to the container is never swapped underneath it.
                if (mView == null) {
                    mView = (RelativeLayout) view;
                }
                preInflated = true;
                MessageLog.e("WeiYuOpt", "MessageFlowWithInputOpenView preInflated!");
            }
        });
    }

    @Override
    public void render(View view, @Nullable BaseState state) {
    }


    /**
     * Order matters: the input must exist first because the flow and both headers anchor to
     * chat_input_id, and the flow must exist before the headers because addChatInputHeader
     * rewrites the flow's layout params.
     */
    public void addSubViews() {
        RuntimeContext runtimeContext = this.runtimeContext;
        addChatInput(runtimeContext.getContext());
        addMessageFlow();
        addChatInputHeader(runtimeContext.getContext());
    }

    private void addChatInput(@NonNull Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        View inputView = chatInputOpenComponent.getUIView();
        // The fixed id lets the flow and header containers place themselves above the input.
        inputView.setId(R.id.chat_input_id);
        mView.addView(inputView, layoutParams);
    }

    private void addMessageFlow() {
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(RelativeLayout.ABOVE, R.id.chat_input_id);
        // With alignWithParent, if the anchor is missing or GONE the view aligns to the parent
        // instead, so a hidden input lets the flow reach the bottom.
        layoutParams2.alignWithParent = true;
        messageFlowOpenComponent.getUIView().setId(R.id.chat_message_flow);
        mView.addView(messageFlowOpenComponent.getUIView(), layoutParams2);
    }

    /**
     * Both containers sit directly above the input. The flow is re-anchored above the first
     * container, so its contents shrink the flow. The second container is not referenced by the
     * flow and is added later, so it draws over the flow's bottom edge.
     */
    private void addChatInputHeader(Context context) {
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.ABOVE, R.id.chat_input_id);
        layoutParams3.alignWithParent = true;
        chatInputHeaderBelowMessageFlow = new LinearLayout(context);
        chatInputHeaderBelowMessageFlow.setOrientation(LinearLayout.VERTICAL);
        chatInputHeaderBelowMessageFlow.setId(R.id.chat_input_header_below_msg_flow);
        chatInputHeaderBelowMessageFlow.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        mView.addView(chatInputHeaderBelowMessageFlow, layoutParams3);


        // Reuses the params object from addMessageFlow; a second ABOVE rule replaces the earlier
        // chat_input_id anchor, because each rule verb holds one anchor.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) messageFlowOpenComponent.getUIView().getLayoutParams();
        layoutParams2.addRule(RelativeLayout.ABOVE, R.id.chat_input_header_below_msg_flow);
        layoutParams2.alignWithParent = true;
        messageFlowOpenComponent.getUIView().setLayoutParams(layoutParams2);


        layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.ABOVE, R.id.chat_input_id);
        layoutParams3.alignWithParent = true;
        chatInputHeaderShieldMessageFlow = new LinearLayout(context);
        chatInputHeaderShieldMessageFlow.setOrientation(LinearLayout.VERTICAL);
        chatInputHeaderShieldMessageFlow.setId(R.id.chat_input_header_shield_msg_flow);
        chatInputHeaderShieldMessageFlow.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        mView.addView(chatInputHeaderShieldMessageFlow, layoutParams3);
        // Elevation lifts the input's drawing order and shadow above its siblings on API 21 and
        // later; ViewCompat makes this a no-op on older versions.
        ViewCompat.setElevation(mView.findViewById(R.id.chat_input_id), 5);
    }

    /**
     * @param view
     * @param influenceHeight true表示影响消息流高度的view，false表示浮在消息流上、不影响高度的view
     * @param showIndex       在容器中的位置，-1 表示添加到末尾
     * @param priority        同 floatViewHolders 集合中优先级最高的一组FloatViewHolder 可以同时显示
     * @param needAnimation   是否以动画方式显示 */
    public void addChatInputHeader(final View view, boolean influenceHeight, int showIndex, int priority, boolean needAnimation) {
        // A null view is ignored. Registering the same View instance again also returns early,
        // leaving its original priority and index unchanged.
        if (view == null) {
            return;
        }
        if (floatViewHolders == null) {
            floatViewHolders = new ArrayList<>();
        }
        // A one-element array lets the lambda set a flag, since locals captured by a lambda must
        // be effectively final.
        final boolean[] viewExists = new boolean[1];
        JAVA8.forEach(floatViewHolders, floatViewHolder -> {
            if (view == floatViewHolder.view) {
                viewExists[0] = true;
            }
        });
        if (viewExists[0]) {
            return;
        }

        // Detaches the view now so the container rebuild can add it without an
        // IllegalStateException.
        if(view!= null && view.getParent() instanceof ViewGroup){
            ((ViewGroup)view.getParent()).removeView(view);
        }

        // Keeps every existing holder unless it shares both influenceHeight and priority with the
        // new one, so the new view replaces that holder. Example: with A (true, DEFAULT) and B
        // (false, DEFAULT), adding C (true, DEFAULT) yields [B, C]; A's view leaves the screen
        // when the containers are cleared.
        CopyOnWriteArrayList<FloatViewHolder> floatViewHolderList = new CopyOnWriteArrayList<>();
        for (FloatViewHolder viewHolder : floatViewHolders) {
            if (viewHolder.influenceHeight != influenceHeight || viewHolder.priority != priority) {
                floatViewHolderList.add(viewHolder);
            }
        }
        FloatViewHolder floatViewHolder = new FloatViewHolder();
        floatViewHolder.view = view;
        floatViewHolder.influenceHeight = influenceHeight;
        floatViewHolder.showIndex = showIndex;
        floatViewHolder.priority = priority;
        floatViewHolderList.add(floatViewHolder);
        floatViewHolders = floatViewHolderList;

        // The holder is announced through a bubble event before the containers are rebuilt.
        dispatch(new BubbleEvent<>("event.input.holder.add", floatViewHolder));

        updateChatInputHeader(needAnimation);
    }

    public void addChatInputHeader(final View view, boolean influenceHeight) {
        // The default is index 0, so the view goes to the top of its container, with DEFAULT
        // priority and no animation.
        addChatInputHeader(view, influenceHeight, 0, Priority.DEFAULT, false);
    }

    public void addChatInputHeaderWithAnimation(final View view, boolean influenceHeight){
        addChatInputHeader(view, influenceHeight, 0, Priority.DEFAULT, true);
    }

    /**
     * Drops every holder whose view is this exact instance, then rebuilds the containers without
     * animation. An unregistered view leaves the list as it was, but the rebuild still runs.
     */
    public void removeChatInputHeader(final View view, boolean needAnimation) {
        if (view == null) {
            return;
        }
        if (floatViewHolders == null) {
            floatViewHolders = new ArrayList<>();
        }
        floatViewHolders = JAVA8.filter(floatViewHolders, new FloatViewFilter(view));

        updateChatInputHeader(false);
    }

    // Keeps only holders that do not hold the given view
    public static boolean isDifferentView(View view, FloatViewHolder floatViewHolder) {
        return floatViewHolder.view != view;
    }

    private void updateChatInputHeader(final boolean needAnimation) {

        // Creates the containers on demand when addSubViews has not built them yet; this also adds
        // them to mView and re-anchors the flow.
        if (chatInputHeaderBelowMessageFlow == null
                || chatInputHeaderShieldMessageFlow == null) {
            if(runtimeContext != null) {
                addChatInputHeader(runtimeContext.getContext());
            }
        }

        // Both containers are emptied and refilled on every call, so removed or replaced holders
        // disappear.
        chatInputHeaderBelowMessageFlow.removeAllViews();
        chatInputHeaderShieldMessageFlow.removeAllViews();

        // Collects the group with the highest priority, starting from 0 and clearing on each
        // strictly higher value. For priorities [1,0,2,2] the pass gives [h1], skips 0, clears at
        // 2 to [h3], then adds h4 to get [h3,h4]. Negative priorities never qualify.
        List<FloatViewHolder> highPriFloatViewHolders = new ArrayList<>();
        int priority = 0;
        if(!CollectionUtil.isEmpty(floatViewHolders)) {
            for (FloatViewHolder floatViewHolder : floatViewHolders) {
                if (floatViewHolder.priority > priority) {
                    priority = floatViewHolder.priority;
                    highPriFloatViewHolders.clear();
                }
                if (floatViewHolder.priority == priority) {
                    highPriFloatViewHolders.add(floatViewHolder);
                }
            }
        }

        // With no qualifying holder, both containers stay empty.
        if(CollectionUtil.isEmpty(highPriFloatViewHolders)){
            return;
        }
        if(!needAnimation) {
            addViewFromHolders(highPriFloatViewHolders);
        }else{
            // The animated path needs one holder of each kind, and the loop keeps the last of
            // each. A non-height holder counts only if its view is currently detached.
            FloatViewHolder influenceHeightHolder = null;
            FloatViewHolder notinfluenceHeightHolder = null;
            for(FloatViewHolder floatViewHolder : highPriFloatViewHolders){
                if(floatViewHolder.influenceHeight){
                    influenceHeightHolder = floatViewHolder;
                }else if(floatViewHolder.view != null && floatViewHolder.view.getParent() == null){
                    notinfluenceHeightHolder = floatViewHolder;
                }
            }

            // Without both kinds there is nothing to hand over between, so the views are added
            // directly.
            if(influenceHeightHolder == null || notinfluenceHeightHolder == null){
                addViewFromHolders(highPriFloatViewHolders);
                return;
            }

            //先增加一个view腾位置
            chatInputHeaderBelowMessageFlow.addView(influenceHeightHolder.view, influenceHeightHolder.showIndex == -1 ? chatInputHeaderBelowMessageFlow.getChildCount() : influenceHeightHolder.showIndex);

            // Fades the height-taking view to 0.1 over 100 ms; when that ends, the overlay view is
            // placed and slid in.
            ObjectAnimator anim = ObjectAnimator.ofFloat(influenceHeightHolder.view, "alpha", 1f, 0.1f).setDuration(100);
            final FloatViewHolder finalNotinfluenceHeightHolder = notinfluenceHeightHolder;
            final FloatViewHolder finalInfluenceHeightHolder = influenceHeightHolder;
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    final View view = finalNotinfluenceHeightHolder.view;
                    // The view must be detached again before addView, which throws if it still has
                    // a parent.
                    if(view.getParent() instanceof ViewGroup){
                        ((ViewGroup)view.getParent()).removeView(view);
                    }
                    chatInputHeaderShieldMessageFlow.addView(view, finalNotinfluenceHeightHolder.showIndex == -1 ? chatInputHeaderShieldMessageFlow.getChildCount() : finalNotinfluenceHeightHolder.showIndex);
                    // Height is 0 until the first layout, so the slide waits for a layout that
                    // gives a positive height. The listener removes itself so the animation runs
                    // once.
                    view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            final int contentHeight = v.getHeight();
                            if(contentHeight > 0){
                                v.removeOnLayoutChangeListener(this);
                                // Slides the overlay container from the height difference down to
                                // 0 over 400 ms. Example: an overlay of 120 px and a height-taking
                                // view of 40 px start 80 px lower and rise into place.
                                ObjectAnimator anim = ObjectAnimator.ofFloat(chatInputHeaderShieldMessageFlow, "translationY", contentHeight- finalInfluenceHeightHolder.view.getHeight(), 0).setDuration(400);
                                anim.start();

                                // Kept invisible until the delayed set starts 100 ms later, so the
                                // view does not flash at its final spot before sliding.
                                v.setVisibility(View.INVISIBLE);

                                // Together these rise the view from one full height below to 0
                                // over 300 ms while fading it from 0.1 to 1 over 100 ms.
                                ObjectAnimator positionAnim = ObjectAnimator.ofFloat(v, "translationY", contentHeight, 0).setDuration(300);

                                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, "alpha", 0.1f, 1).setDuration(100);
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.playTogether(positionAnim, alphaAnim);

                                v.postDelayed(() -> {
                                    animatorSet.start();
                                    v.setVisibility(View.VISIBLE);
                                }, 100);

                                // Restores the alpha that the first fade lowered to 0.1.
                                finalInfluenceHeightHolder.view.setAlpha(1f);
                            }
                        }
                    });
                }
            });
            anim.start();

        }
    }

    /**
     * Routes each holder by influenceHeight, and a showIndex of -1 appends. Views are inserted in
     * list order, so each index counts only views already added in this pass and must not exceed
     * the container's current child count.
     */
    private void addViewFromHolders(List<FloatViewHolder> holders){
        if (CollectionUtil.isEmpty(holders)) {
            return;
        }
        for (FloatViewHolder floatViewHolder : holders) {
            if (floatViewHolder.influenceHeight){
                chatInputHeaderBelowMessageFlow.addView(floatViewHolder.view, floatViewHolder.showIndex == -1 ? chatInputHeaderBelowMessageFlow.getChildCount() : floatViewHolder.showIndex);
            }else{
                chatInputHeaderShieldMessageFlow.addView(floatViewHolder.view, floatViewHolder.showIndex == -1 ? chatInputHeaderShieldMessageFlow.getChildCount() : floatViewHolder.showIndex);
            }
        }
    }

    /**
     * GONE hides the input and both containers without reserving space. With alignWithParent the
     * flow then falls back to the parent bottom.
     */
    public void setChatInputVisibility(boolean isVisible) {
        chatInputOpenComponent.getUIView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
        chatInputHeaderBelowMessageFlow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        chatInputHeaderShieldMessageFlow.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            // Showing re-anchors the flow above the height-taking container, which replaces any
            // anchor to the more-options menu.
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) messageFlowOpenComponent.getUIView().getLayoutParams();
            layoutParams2.addRule(RelativeLayout.ABOVE, R.id.chat_input_header_below_msg_flow);
            layoutParams2.alignWithParent = true;
            messageFlowOpenComponent.getUIView().setLayoutParams(layoutParams2);
        }
    }

    /**
     * Returns the field's current list; a later add or remove assigns a new list, so the returned
     * reference will not reflect it.
     */
    public List<FloatViewHolder> getInputHeaders(){
        return floatViewHolders;
    }

    public void setMessageMoreOptionMenuVisibility(boolean isVisible) {
        // Showing the menu anchors the flow above it. Hiding leaves that anchor in place, and with
        // the menu GONE and alignWithParent set, the flow reaches the parent bottom until
        // setChatInputVisibility(true) re-anchors it.
        if (isVisible) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) messageFlowOpenComponent.getUIView().getLayoutParams();
            layoutParams2.addRule(RelativeLayout.ABOVE, R.id.mp_chat_msg_more_option_menu);
            layoutParams2.alignWithParent = true;
            messageFlowOpenComponent.getUIView().setLayoutParams(layoutParams2);
        }
        messageMoreOptionsComponent.getViewImpl().getView().setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Matches the tag stored under key R.string.input_header_name on any registered holder, shown
     * or not. Holders without a view are skipped.
     */
    public boolean containInputHeader(@NonNull String tag){
        for(FloatViewHolder floatViewHolder : floatViewHolders){
            if(floatViewHolder.view == null){
                continue;
            }

            if(tag.equals(floatViewHolder.view.getTag(R.string.input_header_name))){
                return true;
            }
        }
        return false;
    }

}
