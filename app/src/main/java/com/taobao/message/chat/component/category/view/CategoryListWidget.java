/*
 * Builds a pull-to-refresh list screen in which a white mask view sits behind an inflated layout
 * holding a swipe-refresh container and a TRecyclerView. Pull, push, refresh, load-more, click and
 * long-click gestures each become a BubbleEvent handed to the single CategoryListener set through
 * setEventListener, and with no listener none of them sends anything. The owner then calls
 * completeRefresh or completeLoadMore to end the state that onRefresh or onLoadMore switched on.
 * Pulling also slides the mask down by the pull distance so it follows the moving content.
 */
package com.taobao.message.chat.component.category.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.chat.component.messageflow.view.WrapContentLinearLayoutManager;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.component.refresh.TBLoadMoreFooter;
import com.taobao.uikit.extend.component.refresh.TBOldRefreshHeader;
import com.taobao.uikit.extend.component.refresh.TBRefreshHeader;
import com.taobao.uikit.extend.component.refresh.TBSwipeRefreshLayout;
import com.taobao.uikit.feature.features.internal.pullrefresh.RefreshHeadView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;

public class CategoryListWidget extends FrameLayout {

    public static final String TAG = "BaseListWidget";
    protected TRecyclerView conversationRecycleView;
    private TBSwipeRefreshLayout swipeRefreshLayout;
    private View mMaskView;
    /**
     * Resting top margin of the mask in pixels, set from 250dp in initView; onPullDistance adds
     * the current pull distance to it.
     */
    private int offsetY = 0;
    protected LinearLayoutManager layoutManager;
    protected RecyclerView.Adapter listAdapter;
    protected View mEmptyView;
    /**
     * Sole receiver of every event this widget emits; null until setEventListener is called.
     */
    private CategoryListener mListEventListener;

    public CategoryListWidget(Context context) {
        super(context);
        initView();
    }

    public CategoryListWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both constructor paths end in initView, which builds all children, so every field it assigns
     * is non-null once construction finishes.
     */
    public CategoryListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView();
    }

    /**
     * Wraps a tap into a click event whose payload is the view's R.id.hackDX tag. The adapter
     * position goes both in intArg0 and in the data map under "position".
     */
    private void handleItemClick(TRecyclerView parent, View view, int position, long id) {
        if (Env.isDebug()) {
            MessageLog.d(TAG, "onItemLongClick adjPosition=" + position);
        }
        if (null != mListEventListener) {
            BubbleEvent event = new BubbleEvent("event.message.category.item.click", view.getTag(R.id.hackDX));
            event.intArg0 = position;
            HashMap data = new HashMap(1);
            data.put("position", position);
            event.data = data;
            mListEventListener.onEvent(event);
        }
    }

    /**
     * Same shape as a click but with the long-press event name. It always returns true, so the
     * long press is consumed even when no listener is set.
     */
    private boolean handleItemLongClick(TRecyclerView parent, View view, int position, long id) {
        if (Env.isDebug()) {
            MessageLog.d(TAG, "onItemLongClick adjPosition=" + position);
        }
        if (null != mListEventListener) {
            BubbleEvent event = new BubbleEvent("event.message.category.item.long", view.getTag(R.id.hackDX));
            event.intArg0 = position;
            HashMap data = new HashMap(1);
            data.put("position", position);
            event.data = data;
            mListEventListener.onEvent(event);
        }
        return true;
    }

    /**
     * Ends the load-more state that onLoadMore switched on and keeps the list visible.
     */
    public void completeLoadMore() {
        conversationRecycleView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setLoadMore(false);
    }

    /**
     * Counterpart for pull-to-refresh, ending the state onRefresh switched on.
     */
    public void completeRefresh() {
        conversationRecycleView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
    }

    public void initView() {
        FrameLayout.LayoutParams mainLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(mainLp);
        // Inflated without a parent, so the XML root's own layout params are not applied; it is
        // added below as MATCH_PARENT width and WRAP_CONTENT height instead.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.msg_widget_base_list, null);
        // Clears any existing children so the mask becomes the first child, drawn beneath the
        // content added after it.
        this.removeAllViews();

        //遮罩view
        mMaskView = new View(getContext());
        // The mask starts 250dp down, anchored to the bottom, and is at least screen height minus
        // that offset tall. For example, at 3x density on a 2000px screen, offsetY is 750px and
        // the minimum height is 1250px.
        offsetY = DisplayUtil.dip2px(250);
        mMaskView.setMinimumHeight(DisplayUtil.getScreenHeight() - offsetY);
        mMaskView.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams mlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mlp.gravity = Gravity.BOTTOM;
        mlp.topMargin = offsetY;
        this.addView(mMaskView, mlp);

        //内容View
        this.addView(rootView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipeRefreshLayout = (TBSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setBackgroundColor(Color.TRANSPARENT);
        swipeRefreshLayout.setSoundEffectsEnabled(true);
        TBOldRefreshHeader header = new TBOldRefreshHeader(getContext());
        header.setBackgroundColor(Color.TRANSPARENT);
        header.setRefreshTipColor(Color.WHITE);
        ((RefreshHeadView) (header.getRefreshView())).setRefreshViewColor(Color.WHITE);
        swipeRefreshLayout.setHeaderView(header);

        //swipe layout initial start
        swipeRefreshLayout.enablePullRefresh(true);
        swipeRefreshLayout.setDragRate(0.3f);
        swipeRefreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefreshStateChanged(TBRefreshHeader.RefreshState oldState, TBRefreshHeader.RefreshState newState) {

            }

            @Override
            public void onPullDistance(int distance) {
                // The distance event and the mask shift both happen only when a listener is set.
                // For example, a 40px pull with offsetY 750 gives the mask a top margin of 790px.
                if (null != mListEventListener) {
                    BubbleEvent event = new BubbleEvent("event.message.category.refresh.pull.distance", Integer.valueOf(distance));
                    HashMap data = new HashMap(1);
                    data.put("distance", distance);
                    event.data = data;
                    mListEventListener.onEvent(event);

                    if (mMaskView != null && mMaskView.getLayoutParams() != null) {
                        FrameLayout.LayoutParams params = (LayoutParams) mMaskView.getLayoutParams();
                        params.topMargin = offsetY + distance;
                        mMaskView.setLayoutParams(params);
                    }
                }
            }

            @Override
            public void onRefresh() {
                // Marks the layout refreshing before notifying, so the spinner stays until
                // completeRefresh is called.
                swipeRefreshLayout.setRefreshing(true);
                if (null != mListEventListener) {
                    conversationRecycleView.setVisibility(View.VISIBLE);
                    mListEventListener.onEvent(new BubbleEvent("event.message.category.refresh"));
                }
            }
        });
        // Push-up handling mirrors the pull side but never moves the mask.
        swipeRefreshLayout.setOnPushLoadMoreListener(new TBSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onPushDistance(int distance) {
                if (null != mListEventListener) {
                    BubbleEvent event = new BubbleEvent("event.message.category.refresh.push.distance", Integer.valueOf(distance));
                    HashMap data = new HashMap(1);
                    data.put("distance", distance);
                    event.data = data;
                    mListEventListener.onEvent(event);
                }
            }

            @Override
            public void onLoadMoreStateChanged(TBLoadMoreFooter.LoadMoreState oldState, TBLoadMoreFooter.LoadMoreState newState) {

            }

            @Override
            public void onLoadMore() {
                // Enters load-more state before notifying; completeLoadMore clears it.
                swipeRefreshLayout.setLoadMore(true);
                if (null != mListEventListener) {
                    conversationRecycleView.setVisibility(View.VISIBLE);
                    mListEventListener.onEvent(new BubbleEvent("event.message.category.loadmore"));
                }
            }
        });
        //swipe layout initial end

        //list initial start
        conversationRecycleView = (TRecyclerView) findViewById(R.id.conversation_main_list);
        // With no cache of detached views, rows leaving the screen go straight to the recycled
        // pool and are rebound when they return, which re-fires the adapter's bind-time expose
        // event.
        conversationRecycleView.setItemViewCacheSize(0);
        layoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        conversationRecycleView.setLayoutManager(layoutManager);

        //点击与长按处理
        conversationRecycleView.setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerView parent, View view, int position, long id) {
                // Goes through the static helper so the anonymous listener reaches the private
                // handler through an explicit instance.
                CategoryListWidget.dispatchItemClick(CategoryListWidget.this, parent, view, position, id);
            }
        });
        conversationRecycleView.setOnItemLongClickListener(new TRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(TRecyclerView parent, View view, int position, long id) {
                return CategoryListWidget.dispatchItemLongClick(CategoryListWidget.this, parent, view, position, id);
            }
        });
        // While a drag is still in progress, a new ACTION_DOWN is consumed here so the
        // RecyclerView's own touch handling never sees it; every other event passes through.
        conversationRecycleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    if (conversationRecycleView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                        return true;
                    }
                }
                return false;
            }
        });

        // A fixed white footer at least 125dp tall, appended after the last row.
        View footerView = new View(getContext());
        footerView.setMinimumHeight(DisplayUtil.dip2px(125));
        footerView.setBackgroundColor(Color.WHITE);

        conversationRecycleView.addFooterView(footerView);
    }

    /**
     * Static bridges from the anonymous listeners to the private click and long-click handlers.
     */
    public static boolean dispatchItemLongClick(CategoryListWidget instance, TRecyclerView parent, View view, int position, long id) {
        return instance.handleItemLongClick(parent, view, position, id);
    }

    public static void dispatchItemClick(CategoryListWidget instance, TRecyclerView parent, View view, int position, long id) {
        instance.handleItemClick(parent, view, position, id);
    }

    /**
     * Switches the push-to-load-more gesture of the refresh layout on or off.
     */
    public void enableLoadMore(boolean loadmoreOpen) {
        swipeRefreshLayout.enableLoadMore(loadmoreOpen);
    }


    public TRecyclerView getConversationRecycleView() {
        return conversationRecycleView;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Keeps the adapter in listAdapter as well as installing it, so subclasses can reach it.
     */
    public void setDataAdapter(RecyclerView.Adapter adapter) {
        this.listAdapter = adapter;
        conversationRecycleView.setAdapter(adapter);
    }

    /**
     * Recolours both the tip text and the indicator of whichever header is installed. The cast
     * expects its refresh view to be a RefreshHeadView, as the header created in initView is.
     */
    public void setForegroundColor(int color) {
        swipeRefreshLayout.getRefresHeader().setRefreshTipColor(color);
        ((RefreshHeadView) (swipeRefreshLayout.getRefresHeader().getRefreshView())).setRefreshViewColor(color);
    }

    public TBSwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }


    public void setEmptyView(View mEmptyView) {
        this.mEmptyView = mEmptyView;
    }

    public void setEventListener(CategoryListener listener) {
        mListEventListener = listener;
    }

    /**
     * Callback for every widget event: each call gets one BubbleEvent whose name identifies the
     * gesture, with distances or positions in its data map.
     */
    public interface CategoryListener {
        void onEvent(BubbleEvent<?> event);
    }
}
