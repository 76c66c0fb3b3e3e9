/*
 * Shows a chat message list in a RecyclerView and reports list activity to the parent component as
 * bubble events. The events cover loading older or newer messages, scroll idle, preloading,
 * touches, tip clicks and mask clicks. The layout may be inflated ahead of time on an async
 * inflater; createView then finds the child views and wires the adapter, scroll, touch,
 * over-scroll and empty-state observers. Settings made before createView, such as header and
 * footer lists, reverse mode, the scroll-bar flag, listeners and the over-scroll config, are kept
 * in fields and applied when the view is built. Data arrives through setData and the notify
 * methods, which forward to the adapter, and showEmptyView turns on delayed empty-state checks.
 * Floating "go to new messages" tips slide in and out at the top and bottom, and methods such as
 * getFirstVisiblePosition, canScrollVertically and the tip methods use the views unchecked, so
 * they need createView to have run first.
 */
package com.taobao.message.chat.component.messageflow.view;

import util.JsonParams;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.notify.NotifyStrategyManager;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowView;
import com.taobao.message.chat.component.messageflow.base.IGetItemNameListener;
import com.taobao.message.chat.component.messageflow.base.OnComponentCreatedListener;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.helper.ScrollAlignmentHelper;
import com.taobao.message.chat.component.messageflow.view.helper.ViewTraversalHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;
import com.taobao.message.uikit.widget.overscroll.OverScrollBounceConfig;
import com.taobao.message.uikit.widget.overscroll.VerticalOverScrollBounceEffectDecorator;
import com.taobao.message.uikit.widget.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.internal.pullrefresh.CustomProgressBar;
import com.taobao.uikit.feature.view.TRecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the two tip text views and the two mask containers, telling
 * them apart by view id in onClick.
 */
public class MessageFlowWidget extends AbMessageFlowView implements View.OnClickListener {

    private static final String TAG = "MessageFlowWidget";

    /**
     * Pixel threshold for the vertical scroll offset: at or below 700 the list counts as near its
     * start and one preloadMore event is sent.
     */
    private static final int PRELOAD_INSTANCE = 700;
    /**
     * Minimum device level at which isSmooth returns true and the smooth scroll feature is added.
     */
    public static final int DEVICE_LEVEL_2 = 2;

    /**
     * Handed to every adapter that createView builds.
     */
    private final AbsComponentGroup mComponentGroup;

    private TRecyclerView mRecyclerView;

    private WrapContentLinearLayoutManager mLayoutManager;

    private MessageFlowAdapter mAdapter;

    /**
     * Root view, set either by the async pre-inflation callback or by synchronous inflation in
     * createView, whichever happens first.
     */
    private View mView;

    private ViewStub mEmptyViewStub;

    private TBErrorView mEmptyView;

    private View mLine;

    private LinearLayout mLoadingMoreView;

    /**
     * Gate for checkIfEmpty; only showEmptyView sets it, and nothing here clears it.
     */
    private boolean showEmpty = false;

    /**
     * Changed only inside runnables posted by showMessageTime and hideMessageTime, and read back
     * through getShowTimeFlag.
     */
    private boolean showMessageTime = false;

    private boolean showForward = true;

    private ViewGroup mNsvEmpty;

    /**
     * Latch so that preloadMore fires once per entry into the preload zone; it resets when the
     * offset rises above the threshold again.
     */
    private boolean preloadFlag = false;

    private TUrlImageView mBackImg;
    private LinearLayout mGotoNewMsgBottom;
    private LinearLayout mGotoNewMsgTop;
    private TextView mGotoNewMsgTopTv;
    private TextView mGotoNewMsgBottomTv;
    /**
     * Direction of the most recent onScrolled call, read when scrolling goes idle to pick which
     * load event to send.
     */
    private boolean isScrollUp;

    private RecyclerViewOverScrollDecorAdapter mOverScrollAdapter;

    private Context mContext;

    private OnComponentCreatedListener componentCreatedListener;

    /**
     * Kept so it can be handed to an adapter that is created after this setter runs.
     */
    private IGetItemNameListener getItemNameLisenter;

    private FrameLayout mMaskBottom;
    private FrameLayout mMaskTop;

    private boolean immersiveSendTime = false;

    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000); only stored and returned through
     * getMergeTimeInterval.
     */
    private long mergeTimeInterval = 5 * 60 * 1000;

    /**
     * When true the layout manager lays out reversed and stacks from the end, so adapter position
     * 0 sits at the bottom.
     */
    private boolean isReversed = false;
    private LinearLayout mHeaderContainer;

    /**
     * Time of the last ACTION_DOWN that produced a touch event, used to limit touch events to one
     * per second.
     */
    private long lastTouchTime = 0;

    private boolean enableMergeTimeInterval = true;

    /**
     * Written by the async inflate callback and read in createView, so it is volatile in case the
     * two run on different threads.
     */
    private volatile boolean preInflated;

    private boolean isMultiChoiceMode;

    private boolean verticalScrollBarEnabled = true;

    /**
     * These lists outlive the RecyclerView, so headers and footers added before createView, or
     * before a rebuild, are attached again when createView runs.
     */
    private List<View> recyclerViewHeaderArray = new ArrayList<>();
    private List<View> recyclerViewFooterArray = new ArrayList<>();

    /**
     * Read only in createView, so it must be set before that call to affect the bounce effect.
     */
    @Nullable private OverScrollBounceConfig overScrollBounceConfig;

    @NonNull
    private ScrollAlignmentHelper scrollHelper;

    /**
     * Starts the async layout inflation before anything else, so the view may be ready by the time
     * createView is called.
     */
    public MessageFlowWidget(AbsComponentGroup componentGroup) {
        preInflate();
        this.mComponentGroup = componentGroup;
        scrollHelper = new ScrollAlignmentHelper();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Inflates with the application context and no parent, so the result is a detached root that
     * createView can use directly.
     */
    private void preInflate() {
        MsgAsyncLayoutInflater inflater = new MsgAsyncLayoutInflater(Env.getApplication());
        inflater.inflate(R.layout.msg_opensdk_message_flow_widget, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(View view, int i, ViewGroup viewGroup) {
                // If createView already inflated synchronously, the async result is dropped and
                // the existing view is kept.
                if (mView == null) {
                    mView = view;
                }
                // Set even when the view was dropped; createView also checks mView for null, so
                // either condition forces a synchronous inflate.
                preInflated = true;
                MessageLog.e("WeiYuOpt", "MessageFlowWidget preInflated!");
            }
        });
    }


    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup parent) {

        this.mContext = runtimeContext.getContext();

        // Falls back to a synchronous inflate with the runtime context when pre-inflation has not
        // finished or produced no view.
        if (!preInflated || mView == null) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.msg_opensdk_message_flow_widget, null);
        }

        mRecyclerView = mView.findViewById(R.id.msgflow_recycler);
        scrollHelper.setRecyclerView(mRecyclerView);
        mHeaderContainer = mView.findViewById(R.id.msgflow_header_container);
        mLine = mView.findViewById(R.id.divider_header_msg_flow);
        mEmptyViewStub = mView.findViewById(R.id.emptyView);
        mBackImg = mView.findViewById(R.id.back_img_view);


        // Reverse layout and stack-from-end both follow isReversed; setReversed keeps them in step
        // if it is called after this point.
        mLayoutManager = new WrapContentLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        scrollHelper.setLayoutManager(mLayoutManager);
        mLayoutManager.setReverseLayout(isReversed);
        mLayoutManager.setStackFromEnd(isReversed);
        // No item animator, so inserts, removes and range changes apply without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        // An item view cache of zero sends off-screen items straight to the recycled pool, so they
        // are rebound when they return.
        mRecyclerView.setItemViewCacheSize(0);
        // The smooth scroll feature is added only when the cached device level is 2 or more.
        if (isSmooth()) {
            SmoothRecyclerScrollFeature feature = new SmoothRecyclerScrollFeature();
            mRecyclerView.addFeature(feature);
        }


        mGotoNewMsgTopTv = mView.findViewById(R.id.msgflow_goto_new_msgs_top_tv);
        mGotoNewMsgTop = mView.findViewById(R.id.msgflow_goto_new_msgs_top);
        mGotoNewMsgTopTv.setOnClickListener(this);
        mGotoNewMsgBottomTv = mView.findViewById(R.id.msgflow_goto_chat_bottom_tv);
        mGotoNewMsgBottom = mView.findViewById(R.id.msgflow_goto_chat_bottom);
        mGotoNewMsgBottomTv.setOnClickListener(this);

        mMaskBottom = mView.findViewById(R.id.msgflow_mask_bottom);
        mMaskTop = mView.findViewById(R.id.msgflow_mask_top);

        mMaskBottom.setOnClickListener(this);
        mMaskTop.setOnClickListener(this);

        // A new adapter is built on every createView call, and data set before this point on an
        // older adapter is not carried over.
        mAdapter = new MessageFlowAdapter(runtimeContext, mComponentGroup);
        mAdapter.setHasStableIds(true);

        // Passed even when null; setOnComponentCreatedListener only stores the value, so it must
        // run before createView to take effect.
        mAdapter.setOnComponentCreatedListener(componentCreatedListener);

        if (getItemNameLisenter != null) {
            mAdapter.setGetItemNameListener(getItemNameLisenter);
        }


        // Removing before adding keeps a header that is already attached from being added twice;
        // the same holds for footers below.
        for (View header : recyclerViewHeaderArray) {
            mRecyclerView.removeHeaderView(header);
            mRecyclerView.addHeaderView(header);
        }
        for (View footer : recyclerViewFooterArray) {
            mRecyclerView.removeFooterView(footer);
            mRecyclerView.addFooterView(footer);
        }

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mAdapter == null) {
                    return;
                }
                // Load events fire only once scrolling has stopped. In normal order, a downward
                // finger drag gives dy < 0, so isScrollUp is false, and if the first item after
                // the headers is showing, listPullDownToLoad is sent. In reversed order the visual
                // top is the end of the adapter, so the check uses the last visible position
                // against getItemCount() - 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isScrollUp) {
                        if (isReversed) {
                            if (getLastVisiblePosition() == mAdapter.getItemCount() - 1) {
                                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.listPullDownToLoad");
                                dispatch(bubbleEvent);
                            }
                        } else {
                            if (getFirstVisiblePosition() == mRecyclerView.getHeaderViewsCount()) {
                                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.listPullDownToLoad");
                                dispatch(bubbleEvent);
                            }
                        }
                    } else {
                        // Scrolling toward the visual bottom: in normal order that is the adapter
                        // end, and in reversed order it is the first item after the headers;
                        // reaching it sends listPullUpToLoad.
                        if (isScrollUp) {
                            if (isReversed) {
                                if (getFirstVisiblePosition() == mRecyclerView.getHeaderViewsCount()) {
                                    BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.listPullUpToLoad");
                                    dispatch(bubbleEvent);
                                }
                            } else {
                                if (getLastVisiblePosition() == mAdapter.getItemCount() - 1) {
                                    BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.listPullUpToLoad");
                                    dispatch(bubbleEvent);
                                }
                            }
                        }
                    }
                    // listScrollIdle is sent on every idle transition, after any load event.
                    BubbleEvent<String> bubbleEvent = new BubbleEvent<>("event.message.msgflow.listScrollIdle");
                    dispatch(bubbleEvent);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The two modes treat dy == 0 differently: reversed counts it as scrolling up,
                // normal order counts it as not up.
                if (isReversed) {
                    isScrollUp = dy >= 0;
                } else {
                    isScrollUp = dy > 0;
                }
                // The offsets travel twice, as the int arguments and in a map under MPMListdx and
                // MPMListdy, so listeners can read either form.
                BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.listScrolled");
                bubbleEvent.intArg0 = dx;
                bubbleEvent.intArg1 = dy;
                Map<String, Integer> extra = new HashMap<>();
                extra.put("MPMListdx", dx);
                extra.put("MPMListdy", dy);
                bubbleEvent.data = extra;
                dispatch(bubbleEvent);

                //preload
                if (recyclerView.computeVerticalScrollOffset() <= PRELOAD_INSTANCE) {
                    if (!preloadFlag) {
                        preloadFlag = true;
                        dispatch(new BubbleEvent<>("event.message.msgflow.preloadMore"));
                    }
                } else if (preloadFlag) {
                    preloadFlag = false;
                }

            }
        });

        // Kept in a field so setOverScroll can later turn the bounce effect on or off.
        mOverScrollAdapter = new RecyclerViewOverScrollDecorAdapter(mRecyclerView);

        // Only ACTION_DOWN counts, and at most one touch event per 1000 ms is sent. The listener
        // returns false, so the touch still reaches the list and the over-scroll handling.
        View.OnTouchListener touchListener = (v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                long currentTime = System.currentTimeMillis();
                if(currentTime - lastTouchTime > 1000){
                    lastTouchTime = currentTime;
                    BubbleEvent<String> bubbleEvent = new BubbleEvent<>("event.message.msgflow.touch");
                    bubbleEvent.data = new HashMap<>(2);
                    bubbleEvent.data.put("view", v);
                    bubbleEvent.data.put("event", event);
                    dispatch(bubbleEvent);
                }
            }
            return false;
        };

        // Picks the decorator constructor by whether a custom bounce config was supplied before
        // createView.
        if (overScrollBounceConfig != null) {
            new VerticalOverScrollBounceEffectDecorator(mOverScrollAdapter, touchListener, overScrollBounceConfig);
        } else {
            new VerticalOverScrollBounceEffectDecorator(mOverScrollAdapter,touchListener);
        }

        // Re-checks emptiness after full changes, inserts and removes. Item-range changes and
        // moves are not observed, and nothing happens until showEmptyView has set showEmpty.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();


                checkIfEmpty();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);


                checkIfEmpty();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);

                checkIfEmpty();
            }
        });

        return mView;
    }

    /**
     * Tags are kept on the RecyclerView; before createView, get returns null and set does nothing.
     */
    @Override
    public Object getTag(int key) {
        if (mRecyclerView != null) {
            return mRecyclerView.getTag(key);
        }
        return null;
    }

    @Override
    public void setTag(int key, Object object) {
        if (mRecyclerView != null) {
            mRecyclerView.setTag(key, object);
        }
    }

    @Override
    public void render(View currentView, @NonNull MessageFlowContract.State previousState) {

    }

    /**
     * Ignored before createView, because there is no adapter to receive the list yet.
     */
    @Override
    public void setData(List<MessageVO> data) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.setData(data);
    }

    /**
     * Runs directly on the main thread; from any other thread it posts to the UI handler so the
     * adapter is only notified on the main thread.
     */
    @Override
    @SuppressLint("NewApi")
    public void notifyDataSetChanged() {
        if (mAdapter == null) {
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mAdapter.notifyDataSetChanged();
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Stores the flag at once and applies it to the layout manager if one exists; otherwise
     * createView applies it.
     */
    @Override
    public void setReversed(boolean reversed) {
        isReversed = reversed;
        if (mLayoutManager != null) {
            mLayoutManager.setReverseLayout(isReversed);
            mLayoutManager.setStackFromEnd(isReversed);
        }
    }

    @Override
    public boolean isReversed() {
        return isReversed;
    }

    @Override
    public void setOnComponentCreatedListener(OnComponentCreatedListener onComponentCreatedListener) {
        this.componentCreatedListener = onComponentCreatedListener;
    }

    @Override
    public void setOverScrollBounceConfig(@Nullable OverScrollBounceConfig overScrollBounceConfig) {
        this.overScrollBounceConfig = overScrollBounceConfig;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        this.verticalScrollBarEnabled = verticalScrollBarEnabled;
        if (mRecyclerView != null) {
            mRecyclerView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        }
    }

    /**
     * The event goes out before the flag changes, so listeners that call isMultiChoiceMode during
     * dispatch still see the old value. All items are then rebound to reflect the mode.
     */
    @Override
    public void enterMultiChoiceMode(boolean addOrRemoveMode) {
        BubbleEvent<String> bubbleEvent = new BubbleEvent<>("event.message.msgflow.enterMultiChoiceMode");
        bubbleEvent.boolArg0 = addOrRemoveMode;
        dispatch(bubbleEvent);
        isMultiChoiceMode = addOrRemoveMode;
        //change view by data
        notifyAllRangeChanged();
    }

    @Override
    public boolean isMultiChoiceMode() {
        return isMultiChoiceMode;
    }

    /**
     * The range runs from 0 to the size of the adapter's data list, not its item count.
     */
    @Override
    public void notifyAllRangeChanged() {
        if (mAdapter == null) return;
        mAdapter.notifyItemRangeChanged(0, mAdapter.getData().size());
    }


    /**
     * Keeps the visible item in place when older messages are inserted at the top. Example: the
     * first visible position is 10 and 20 items are inserted at 0, so that item moves to 30. The
     * code scrolls to 30 with the old top offset of that child.
     */
    @Override
    public void notifyAddMessageOld(int size, boolean showLoadMoreView) {
        if (mAdapter == null) return;
        int firstPos = getFirstVisiblePosition();
        //+ means load old message
        firstPos = firstPos + size;

        // The pixel top is read before notifying the adapter, while the child still shows the
        // pre-insert item.
        View view = mRecyclerView.getChildAt(mRecyclerView.getHeaderViewsCount());
        int againTop = (null == view) ? 0 : view.getTop();

        mAdapter.notifyItemRangeInserted(0, size);
        // Without the load-more flag the insert is reported but no position correction is made.
        if (showLoadMoreView) {
            scrollToPositionWithOffset(firstPos, againTop);
        }
    }

    @Override
    public void notifyItemRangeMoved(int fromPosition, int toPosition) {
        if (mAdapter == null) return;
        mAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void notifyRemoveMessage(int position, int size) {
        if (mAdapter == null) return;
        mAdapter.notifyItemRangeRemoved(position, size);
    }

    @Override
    public void notifyAddMessageNew(int positionStart, int itemCount) {
        if (mAdapter == null) return;
        mAdapter.notifyItemRangeInserted(positionStart, itemCount);

    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payloads) {
        if (mAdapter == null) return;
        mAdapter.notifyItemRangeChanged(positionStart, itemCount, payloads);
    }

    @Override
    public void showEmptyView() {
        showEmpty = true;
        checkIfEmpty();
    }


    /**
     * After a short delay, shows the empty view when the adapter has no items,
     * otherwise shows the message list.
     */
    private void checkIfEmpty() {

        // Each call posts its own runnable with a 1000 ms delay, so rapid changes queue several
        // checks, and each reads the item count when it runs rather than when it was posted.
        if (!showEmpty) return;
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing adapter counts as empty, so the list is hidden in that case too.
                if (mAdapter == null || mAdapter.getItemCount() <= 0) {
                    if (mRecyclerView != null) {
                        mRecyclerView.setVisibility(View.GONE);
                    }

                    if (mEmptyViewStub != null) {
                        // A ViewStub has a parent only until it is inflated, so inflation and the
                        // lookups of the empty views happen once; later checks reuse the stored
                        // views.
                        if (mEmptyViewStub.getParent() != null) {
                            mEmptyViewStub.inflate();
                            mEmptyView = mView.findViewById(R.id.msgflow_emptyview);
                            mNsvEmpty = mView.findViewById(R.id.nsvEmpty);
                            if (mEmptyView != null) {
                                mEmptyView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
                                mEmptyView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                            }
                        }
                    }


                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mEmptyView.setIcon(R.drawable.empty_message);
                        mEmptyView.setStatus(TBErrorView.Status.STATUS_EMPTY);
                    }

                    if (mNsvEmpty != null) {
                        mNsvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The non-empty branch brings the list back and hides both empty views, so the
                    // empty state can be left again once items arrive.
                    if (mRecyclerView != null) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }

                    if (mEmptyView != null) {
                        mEmptyView.setVisibility(View.GONE);
                    }
                    if (mNsvEmpty != null) {
                        mNsvEmpty.setVisibility(View.GONE);
                    }
                }

            }
        }, 1000);

    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        MessageLog.i(TAG, "scrollToPositionWithOffset() called with: " + "postion = [" + position + "], " +
                "offset = [" + offset + "]");
        // A config switch with default "1" routes the scroll through the alignment helper; any
        // other value uses the layout manager directly with no alignment.
        if(TextUtils.equals("1", ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("mpm_business_switch", "supportScrollAlignment", "1"))){
            scrollHelper.scrollToPositionWithOffset(position, offset);
        }else {
            mLayoutManager.scrollToPositionWithOffset(position, offset);
        }
    }

    @Override
    public void scrollToBottom() {
        if (mAdapter == null) return;

        // Targets the last position by the RecyclerView's total count with an offset of -2000 px
        // from the start edge. The scrollToBottom event is sent right away, not when the scroll
        // finishes.
        mLayoutManager.scrollToPositionWithOffset(mRecyclerView.getTotalCount() - 1, -2000);
        dispatch(new BubbleEvent<>("event.message.msgflow.scrollToBottom"));
    }

    @Override
    public void smoothScrollToPosition(int postion) {
        mRecyclerView.smoothScrollToPosition(postion);
    }

    /**
     * The view is recorded even before createView, so it is attached once the list exists;
     * remove-then-add avoids a duplicate.
     */
    @Override
    public void addHeaderView(View header) {
        recyclerViewHeaderArray.add(header);
        if (mRecyclerView == null) return;
        mRecyclerView.removeHeaderView(header);
        mRecyclerView.addHeaderView(header);
    }

    @Override
    public void removeHeaderView(View header) {
        // Dropping it from the list keeps a later createView from attaching it again.
        recyclerViewHeaderArray.remove(header);
        if (mRecyclerView == null) return;
        mRecyclerView.removeHeaderView(header);
    }

    @Override
    public int getHeaderViewsCount() {
        if (mRecyclerView != null) {
            return mRecyclerView.getHeaderViewsCount();
        }
        return 0;
    }

    @Override
    public void addFooterView(View footer) {
        recyclerViewFooterArray.add(footer);
        if (mRecyclerView == null) return;
        mRecyclerView.removeFooterView(footer);
        mRecyclerView.addFooterView(footer);
    }

    @Override
    public void removeFooterView(View footer) {
        recyclerViewFooterArray.remove(footer);
        if (mRecyclerView == null) return;
        mRecyclerView.removeFooterView(footer);
    }

    @Override
    public int getFooterViewsCount() {
        if (mRecyclerView != null) {
            return mRecyclerView.getFooterViewsCount();
        }
        return 0;
    }

    @Override
    public void removeScrollListener(RecyclerView.OnScrollListener listener) {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(listener);
        }
    }

    /**
     * Scroll and recycler listeners are not remembered, so any passed before createView are
     * dropped; only headers and footers are replayed.
     */
    @Override
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(listener);
        }
    }

    @Override
    public void removeRecycleListener(RecyclerView.RecyclerListener listener) {
        if (mRecyclerView != null) {
            mRecyclerView.removeRecyclerListener(listener);
        }
    }

    @Override
    public void addRecycleListener(RecyclerView.RecyclerListener listener) {
        if (mRecyclerView != null) {
            mRecyclerView.addRecyclerListener(listener);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return mRecyclerView.canScrollVertically(direction);
    }

    @Override
    public void setOverScroll(boolean enabled) {
        if (mOverScrollAdapter != null) {
            mOverScrollAdapter.setEnable(enabled);
        }
    }

    public boolean isSmooth(){
        // A value of -2 means the level has not been read yet. The read happens on the first call
        // and the result is cached in deviceLevel.
        if (deviceLevel == -2) {
            try {
                deviceLevel = com.taobao.application.common.a_2.e().getInt("deviceLevel", -1);
            } catch (Throwable t) {
                // A failure caches -1, so later calls return false without trying the lookup
                // again.
                deviceLevel = -1;
            }
        }
        return deviceLevel >= DEVICE_LEVEL_2;
    }

    /**
     * Starts at the not-yet-read sentinel -2 checked by isSmooth.
     */
    int deviceLevel = -2;

    @Override
    public void loadMoreAnimation(boolean isAnimate) {
        if (mRecyclerView != null) {
            // The loading header is built once, 50 dp tall with a centered 28 dp spinner, and
            // reused. It is added straight to the RecyclerView and not to the header list, so
            // createView does not restore it.
            if (isAnimate) {
                if (mLoadingMoreView == null) {
                    mLoadingMoreView = new LinearLayout(mContext);
                    mLoadingMoreView.setOrientation(LinearLayout.HORIZONTAL);
                    mLoadingMoreView.setBackgroundColor(ContextCompat.getColor(Env.getApplication(), R.color.chat_bg));
                    mLoadingMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dip2px(50)));
                    CustomProgressBar progressBar = new CustomProgressBar(mContext);
                    progressBar.startLoadingAnimaton();
                    LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(28),
                        DisplayUtil.dip2px(28));
                    progressBarParams.gravity = Gravity.CENTER;
                    mLoadingMoreView.addView(progressBar, progressBarParams);
                }
                mRecyclerView.addHeaderView(mLoadingMoreView);
            } else {
                if (mLoadingMoreView != null) {
                    mRecyclerView.removeHeaderView(mLoadingMoreView);
                }
            }
        }
    }

    /**
     * Stores the listener for a later createView and applies it at once when the adapter already
     * exists.
     */
    @Override
    public void setGetItemNameLisenter(IGetItemNameListener getItemNameLisenter) {
        this.getItemNameLisenter = getItemNameLisenter;
        if (mAdapter != null) {
            mAdapter.setGetItemNameListener(this.getItemNameLisenter);
        }
    }

    @Override
    public void showGotoNewMsgTopView(int msgNum) {
        // Counts of zero or less show nothing. Above 99 a fixed "max" string is used, and
        // otherwise the count is formatted in, so 5 uses the formatted resource while 150 uses the
        // max one.
        if (msgNum <= 0) {
            return;
        }
        String text = null;
        if (msgNum > 99) {
            text = mContext.getResources().getString(R.string.mp_msgflow_goto_new_msg_max);
        } else {
            text = String.format(mContext.getResources().getString(R.string.mp_msgflow_goto_new_msg), msgNum);
        }
        // A fixed tag is set before delegating, so the string overload reports this tag in the
        // tips event instead of the formatted text.
        mGotoNewMsgTop.setTag("历史新消息");
        showGotoNewMsgTopView(text);
    }

    @Override
    @SuppressLint("NewApi")
    public void hideGotoNewMsgTopView() {
        // Already hidden means nothing to animate. Otherwise the container slides right by its
        // measured width over 300 ms and is set GONE when the animation ends.
        if (mGotoNewMsgTop.getVisibility() == View.GONE) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(mGotoNewMsgTop, "translationX",
                0, mGotoNewMsgTop.getMeasuredWidth());
        animator.setTarget(mGotoNewMsgTop);
        animator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mGotoNewMsgTop.setVisibility(View.GONE);

            }
        });
        animator.start();
    }

    @Override
    @SuppressLint("NewApi")
    public void showGotoNewMsgTopView(String tip) {
        mGotoNewMsgTopTv.setText(tip);
        // Two children means an icon from an earlier call still sits at index 0, so it is removed
        // before a new one may be added.
        if (mGotoNewMsgTop.getChildCount() == 2) {
            //已经显示在头像数据，则先移除新建再加入
            mGotoNewMsgTop.removeViewAt(0);
        }

        // An icon is added only when the tip is non-empty and a notify strategy with an icon type
        // is found for this title.
        NotifyStrategyManager.NotifyStrategy notifyStrategy = NotifyStrategyManager.getNotifyStrategyByTitle(tip);
        if (!TextUtils.isEmpty(tip) && notifyStrategy != null && !TextUtils.isEmpty(notifyStrategy.iconType)) {
            View imgBuilder = NotifyStrategyManager.getIconView(mGotoNewMsgTop.getContext(), notifyStrategy.iconType, notifyStrategy.iconURL, 17,
                    Color.WHITE);
            if (imgBuilder != null) {
                imgBuilder.setBackgroundResource(R.drawable.alimp_round_icon_orange);
                //add img
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DisplayUtil.dip2px(28), DisplayUtil.dip2px(28));
                // The left margin depends on the tip length: 3 characters gives -7 dp, 2 gives -14
                // dp, and any other length gives 0.
                if (tip.length() == 3) {
                    layoutParams.leftMargin = DisplayUtil.dip2px(-7);
                } else if (tip.length() == 2) {
                    layoutParams.leftMargin = DisplayUtil.dip2px(-14);
                } else {
                    layoutParams.leftMargin = 0;
                }
                layoutParams.rightMargin = DisplayUtil.dip2px(5);
                mGotoNewMsgTop.addView(imgBuilder, 0, layoutParams);
            }
        }

        // When already visible, only the text and icon change; there is no slide-in and no tips
        // event.
        if (mGotoNewMsgTop.getVisibility() == View.VISIBLE) {
            return;
        }

        // Measuring with zero specs, which is UNSPECIFIED, gives a width to start the slide from
        // even while the container is still GONE.
        mGotoNewMsgTop.measure(0, 0);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mGotoNewMsgTopTv, "translationX",
                mGotoNewMsgTop.getMeasuredWidth(), 0);

        // setTarget replaces the text view given to ofFloat, so the whole container is what slides
        // in from its own width to 0.
        animator.setTarget(mGotoNewMsgTop);
        animator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Becomes visible as the animation starts, already shifted right by its width, so
                // it appears to slide in from the right edge.
                mGotoNewMsgTop.setVisibility(View.VISIBLE);

            }


        });
        animator.start();
        //未设置tag时，默认使用提示文案
        if (mGotoNewMsgTop.getTag() == null) {
            mGotoNewMsgTop.setTag(tip);
        }

        dispatchShowTipsEvent(mGotoNewMsgTop.getTag().toString());
    }

    @Override
    @SuppressLint("NewApi")
    public void showGotoChatBottomView(int msgNum) {

        // Zero or less uses the plain go-to-bottom string, above 99 the max string, and otherwise
        // the formatted count.
        String text = null;
        if (msgNum <= 0) {
            text = mContext.getResources().getString(R.string.mp_msgflow_goto_chat_bottom);
        } else if (msgNum > 99) {
            text = mContext.getResources().getString(R.string.mp_msgflow_goto_new_msg_max);
        } else {
            text = String.format(mContext.getResources().getString(R.string.mp_msgflow_goto_new_msg), msgNum);
        }

        mGotoNewMsgBottomTv.setText(text);

        // Text is always updated, but a tip that is already visible gets no new animation, tag or
        // tips event.
        if (mGotoNewMsgBottom.getVisibility() == View.VISIBLE) {
            return;
        }

        mGotoNewMsgBottom.measure(0, 0);

        ObjectAnimator animator = ObjectAnimator.ofFloat(mGotoNewMsgBottom, "translationX",
                mGotoNewMsgBottom.getMeasuredWidth(), 0);

        animator.setTarget(mGotoNewMsgBottom);
        animator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mGotoNewMsgBottom.setVisibility(View.VISIBLE);

            }


        });
        animator.start();

        // The bottom tip always reports the same fixed tag, set just before the tips event.
        mGotoNewMsgBottom.setTag("新消息到达");

        dispatchShowTipsEvent(mGotoNewMsgBottom.getTag().toString());
    }

    @Override
    @SuppressLint("NewApi")
    public void hideGotoChatBottomView() {
        // Mirrors hideGotoNewMsgTopView for the bottom tip: a 300 ms slide right by its measured
        // width, then GONE.
        if (mGotoNewMsgBottom.getVisibility() == View.GONE) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(mGotoNewMsgBottom, "translationX",
                0, mGotoNewMsgBottom.getMeasuredWidth());
        animator.setTarget(mGotoNewMsgBottom);
        animator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mGotoNewMsgBottom.setVisibility(View.GONE);

            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // For the tip text views, the clicked view's own tag, if any, is sent under "text", and
        // the tip then hides itself with its slide-out animation.
        if (v.getId() == R.id.msgflow_goto_new_msgs_top_tv) {
            BubbleEvent<String> bubbleEvent = new BubbleEvent<>("event.message.msgflow.scrollToTopUnreadMsg");
            if (v.getTag() != null) {
                bubbleEvent.data = new HashMap<>(1);
                bubbleEvent.data.put("text", v.getTag().toString());
            }
            dispatch(bubbleEvent);
            hideGotoNewMsgTopView();
        } else if (v.getId() == R.id.msgflow_goto_chat_bottom_tv) {
            BubbleEvent bubbleEvent = new BubbleEvent("event.message.msgflow.goToBottom");
            if (v.getTag() != null) {
                bubbleEvent.data = new HashMap<>(1);
                bubbleEvent.data.put("text", v.getTag().toString());
            }
            dispatch(bubbleEvent);
            hideGotoChatBottomView();
        } else if (v.getId() == R.id.msgflow_mask_bottom) {
            BubbleEvent<String> bubbleEvent = new BubbleEvent<>("event.message.msgflow.maskBottomClick");
            dispatch(bubbleEvent);
        } else if (v.getId() == R.id.msgflow_mask_top) {
            dispatch(new BubbleEvent<>("event.message.msgflow.maskTopClick"));
        }
    }


    @Override
    public int getFirstVisiblePosition() {
        // Takes the child at an index equal to the header count, meaning the first child past the
        // headers, and returns its adapter position.
        View view = mRecyclerView.getChildAt(mRecyclerView.getHeaderViewsCount());
        return mRecyclerView.getChildAdapterPosition(view);
    }

    @Override
    public int getLastVisiblePosition() {
        // Takes the child at index childCount - 1 - footerCount, meaning the last child before the
        // footers; for example, 12 children and 1 footer gives index 10.
        View view = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1 -
                (mRecyclerView.getFooterViewsCount()));
        return mRecyclerView.getChildAdapterPosition(view);
    }

    @Override
    public View getFirstVisibleView() {
        return mRecyclerView.getChildAt(mRecyclerView.getHeaderViewsCount());
    }

    @Override
    public View getLastVisibleView() {
        return mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1 -
                (mRecyclerView.getFooterViewsCount()));
    }

    @Override
    public void addBottomMaskView(View view, int height) {
        // A height of zero or less becomes WRAP_CONTENT; the width always matches the parent.
        if (height <= 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (mMaskBottom != null && view != null) {
            // A view already inside the bottom mask is not added again.
            if (view.getParent() != mMaskBottom) {
                mMaskBottom.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height));
            }
        }

    }

    @Override
    public void removeBottomMaskView(View view) {
        if (mMaskBottom != null)
            mMaskBottom.removeView(view);
    }

    @Override
    public void addTopMaskView(View view) {
        if (view != null) {
            // Detaches the view from any current parent, which can be the top mask itself, so
            // adding it again moves it to the end instead of failing.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mMaskTop.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void removeTopMaskView(View view) {
        if (view != null) {
            mMaskTop.removeView(view);
        }
    }

    @Override
    public void clearFocus() {
        mView.clearFocus();
        mRecyclerView.clearFocus();
    }

    @Override
    public void showDivideLine(boolean show) {
        if (mLine != null) {
            if (show) {
                mLine.setVisibility(View.VISIBLE);
            } else {
                mLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void enableImmersiveSendTime(boolean flag) {
        this.immersiveSendTime = flag;
    }

    @Override
    public void setMergeTimeInterval(long timeInterval) {
        this.mergeTimeInterval = timeInterval;
    }

    @Override
    public void enableMergeTimeInterval(boolean flag) {
        this.enableMergeTimeInterval = flag;
    }


    @Override
    public View findViewByPosition(int position) {
        return mRecyclerView.getLayoutManager().findViewByPosition(position);
    }

    @Override
    public boolean isImmersiveSendTime() {
        return immersiveSendTime;
    }

    @Override
    public void addFixedHeaderView(View view) {
        // The fixed header container sits outside the scrolling list, so these views stay put
        // while the list scrolls.
        mHeaderContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void removeFixedHeaderView(View view) {
        mHeaderContainer.removeView(view);
    }

    @Override
    public void shimmerItemByPosition(int position, @ColorInt int color) {
        // When the switch lookup yields "1" the optimized path is used; otherwise the item's root
        // view is animated.
        if(TextUtils.equals("1", (CharSequence) android.taobao.zenlarex.util.a_2.a("mpm_business_switch","optimizeShimmerCard","1"))){
            this.optimizeShimmerItemByPosition(position, color);
        }else {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder != null && viewHolder.itemView != null) {
                // The animation goes from the given color back to the item's original solid color.
                // A background that is not a ColorDrawable counts as 0, so the flash fades to
                // transparent.
                int originColor = 0;
                if (viewHolder.itemView.getBackground() instanceof ColorDrawable) {
                    originColor = ((ColorDrawable) viewHolder.itemView.getBackground()).getColor();
                }
                ValueAnimator colorAnim = ObjectAnimator.ofInt(
                        viewHolder.itemView,
                        "backgroundColor",
                        color, originColor);
                colorAnim.setDuration(600);
                // ArgbEvaluator blends each color channel separately; plain int interpolation of
                // packed colors would pass through unrelated hues.
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.start();
            }
        }
    }

    @Override
    public boolean isEnableMergeTimeInterval() {
        return enableMergeTimeInterval;
    }

    @Override
    public void showMessageTime() {
        // The flag is set inside the posted runnable, so getShowTimeFlag changes only after it
        // runs on the UI thread, just before all items rebind.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                showMessageTime = true;
                notifyAllRangeChanged();
            }
        });
    }

    @Override
    public void hideMessageTime() {

        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                showMessageTime = false;
                notifyAllRangeChanged();
            }
        });
    }

    @Override
    public void showOrHideForward(boolean show) {
        // Unlike the time flag, the forward flag changes at once and only the rebind is posted.
        this.showForward = show;
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyAllRangeChanged();
            }
        });
    }

    @Override
    public void setScrollToPositionAlignment(String alignment) {
        scrollHelper.setScrollAlignment(alignment);
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(color);
        }
    }

    @Override
    public boolean getShowTimeFlag() {
        return showMessageTime;
    }

    @Override
    public void setBackgroundImage(String backgroundImage) {
        // Null or empty input is ignored, and a background image shown earlier is not hidden.
        if (!TextUtils.isEmpty(backgroundImage)) {
            if (mBackImg != null) {
                mBackImg.setVisibility(View.VISIBLE);
                mBackImg.setImageUrl(backgroundImage);
            }
        }
    }

    @Override
    public boolean getForwardFlag() {
        return showForward;
    }


    private void dispatchShowTipsEvent(String tips) {
        // Reports the tip text to the parent under the key "text", the same key onClick uses for
        // tags.
        BubbleEvent<String> bubbleEvent = new BubbleEvent<>("event.message.msgflow.tipsShow");
        bubbleEvent.data = new HashMap<>(JsonParams.mapOf(1, "text", tips));
        dispatch(bubbleEvent);
    }

    @Override
    public long getMergeTimeInterval() {
        return mergeTimeInterval;
    }

    private void optimizeShimmerItemByPosition(int position, @ColorInt int color){
        // Returns quietly when the list is not built or the position has no bound view holder, for
        // example when it is off screen.
        if(mRecyclerView == null){
            return;
        }
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if(viewHolder == null){
            return;
        }
        View itemView = viewHolder.itemView;
        if (itemView == null){
            return;
        }
        // For group items the traversal helper may return an inner view; if it does, that view
        // flashes instead of the item root. Otherwise the root is used.
        if(itemView instanceof ViewGroup){
            ViewGroup viewGroup = (ViewGroup) itemView;
            ViewTraversalHelper viewTraversalHelper = new ViewTraversalHelper(viewGroup);
            View targetView = viewTraversalHelper.findDeepestChildOfSameSize();
            if(targetView != null){
                itemView = targetView;
            }
        }
        // Same fade as the other path: 600 ms from the given color back to the target's solid
        // background color, or 0 when it has none.
        int originColor = 0;
        if (itemView.getBackground() instanceof ColorDrawable) {
            originColor = ((ColorDrawable) itemView.getBackground()).getColor();
        }
        ValueAnimator colorAnim = ObjectAnimator.ofInt(itemView, "backgroundColor", color, originColor);
        colorAnim.setDuration(600);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.start();
    }
}
