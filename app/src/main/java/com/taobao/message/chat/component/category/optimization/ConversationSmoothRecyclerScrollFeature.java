/*
 * Pauses conversation icon loading while a list is flung fast, and resumes it once the fling
 * slows, stops or is caught by a touch. setHost caches the host and, by reflection, the Recycler's
 * list of off-screen cached holders. It must run before wrapAdapter, which reads those fields.
 * wrapAdapter attaches the scroll listener and wraps the adapter in SmoothAdapter. Each bind then
 * pauses or resumes its holder from the scroll state and the isCloseToStop flag shared with the
 * listener. Pausing and resuming happen only when the helper reports smooth mode; otherwise a head
 * preloader is attached instead.
 */
package com.taobao.message.chat.component.category.optimization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.category.view.CategoryListAdapter;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.component.category.view.conversation.ConversationViewHolder;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.callback.RecyclerAdapterCallback;
import com.taobao.uikit.feature.features.AbsFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.lang.reflect.Field;
import java.util.List;

public class ConversationSmoothRecyclerScrollFeature extends AbsFeature<RecyclerView> implements RecyclerAdapterCallback {
    private static final String TAG = "ConversationSmoothRecyc";
    /**
     * 预加载的最大数量
     */
    private int maxPreloadCount = 20;
    /**
     * Set once per fling, when per-frame movement drops to stopScrollSnap or below; cleared on
     * IDLE. While true, binds resume rather than pause even though the list is still settling.
     */
    private boolean isCloseToStop = false;
    /**
     * Pixel threshold for the vertical delta of one onScrolled frame. The default 40 is replaced
     * in setHost.
     */
    private int stopScrollSnap = 40;

    private TRecyclerView tRecyclerView;
    private List<RecyclerView.ViewHolder> mCachedViews;//缓存的屏幕外的holder
    private RecyclerView.OnScrollListener mInnerScrollListener = new RecyclerView.OnScrollListener() {
        // The previous state lets onScrollStateChanged tell a finger landing on a running fling
        // (SETTLING then DRAGGING) apart from an ordinary drag start.
        private int mLastScrollState = RecyclerView.SCROLL_STATE_IDLE;

        @Override
        public void onScrolled(RecyclerView recyclerView, int i, int i1) {
            super.onScrolled(recyclerView, i, i1);
            //惯性滚动速度降到stopScrollSnap以下时提前resume，只触发一次
            if (Math.abs(i1) <= stopScrollSnap && !isCloseToStop && getHost().getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                // Example: an overfling distance of 12 px gives a threshold of 36, so the first
                // settling frame moving 36 px or less resumes icons, and later frames are skipped
                // until IDLE resets the flag.
                isCloseToStop = true;
                resumeRecycleView(recyclerView);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            //停止滚动，或在惯性滚动中被手指按住时resume
            if (newState == RecyclerView.SCROLL_STATE_IDLE || (RecyclerView.SCROLL_STATE_DRAGGING == newState && RecyclerView.SCROLL_STATE_SETTLING == mLastScrollState)) {
                // A plain drag started from IDLE does not resume, since nothing was paused.
                resumeRecycleView(recyclerView);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                isCloseToStop = false;
            }
            mLastScrollState = newState;
        }
    };

    static {
        Dog.watch(46, "com.alibaba.wireless:divine_common_ui");
        Dog.watch(297, "com.taobao.android:message_chat");
    }

    @Override
    public void setHost(RecyclerView host) {
        super.setHost(host);
        // The host must be a TRecyclerView; any other RecyclerView throws ClassCastException here.
        tRecyclerView = (TRecyclerView) host;
        hackGetCacheViews(host);
        // Three times the platform's scaled overfling distance, so the threshold scales with
        // screen density.
        stopScrollSnap = ViewConfiguration.get(Env.getApplication()).getScaledOverflingDistance() * 3;
    }

    /**
     * 通过反射获取RecyclerView.Recycler中的mCachedViews
     */
    private void hackGetCacheViews(RecyclerView host) {
        // If either private field lookup fails, the error is logged and mCachedViews stays null,
        // so resumeRecycleView then reaches only on-screen children.
        try {
            Field mRecyclerField = RecyclerView.class.getDeclaredField("mRecycler");
            mRecyclerField.setAccessible(true);
            RecyclerView.Recycler mRecycler = (RecyclerView.Recycler) mRecyclerField.get(host);
            Field mCachedViewsField = RecyclerView.Recycler.class.getDeclaredField("mCachedViews");
            mCachedViewsField.setAccessible(true);
            mCachedViews = (List<RecyclerView.ViewHolder>) mCachedViewsField.get(mRecycler);

        } catch (Throwable e) {
            MessageLog.e(TAG, e);
        }

    }

    @Override
    public RecyclerView.Adapter wrapAdapter(RecyclerView.Adapter adapter) {
        // Only a CategoryListAdapter gets the preloader and the inner scroll listener; every other
        // non-null adapter is still wrapped below.
        if (adapter instanceof CategoryListAdapter) {
            {
                // Preloading is attached only when smooth mode is off, the same case in which
                // pause and resume return early.
                if (!ConversationHeadOptimizationHelper.getInstance().isSmooth()) {
                    //设置RecyclerView预加载
                    ConversationHeadPreloader preLoader = new ConversationHeadPreloader(maxPreloadCount, new ConversationHeadPreloader.PreloadModelProvider() {
                        @NonNull
                        @Override
                        public ItemViewObject getPreloadItems(int position) {
                            // Gives the adapter's item at position, or null when position is
                            // outside the data list.
                            return position >= 0 && position < ((CategoryListAdapter) adapter).getData().size() ? ((CategoryListAdapter) adapter).getData().get(position) : null;
                        }

                        @Override
                        public boolean isEnd(int position) {
                            // True exactly when position equals the data size, i.e. one past the
                            // last item.
                            return ((CategoryListAdapter) adapter).getData().size() == position;
                        }
                    });

                    ConversationRecyclerViewPreloadListener infoListener = new ConversationRecyclerViewPreloadListener(tRecyclerView, preLoader);
                    getHost().addOnScrollListener(infoListener);
                }
            }
            {
                // This fills RecyclerView's single set-listener slot, so a later
                // setOnScrollListener call would replace it; the preload listener added above is
                // kept separately.
                getHost().setOnScrollListener(mInnerScrollListener);
            }
        }
        // An already-wrapped adapter is not wrapped twice, and null is returned unchanged.
        if (null != adapter && !(adapter instanceof SmoothAdapter)) {
            return new SmoothAdapter(adapter);
        }
        return adapter;
    }

    /**
     * resume缓存中和屏幕上的会话图标
     */
    private void resumeRecycleView(RecyclerView host) {
        if (!ConversationHeadOptimizationHelper.getInstance().isSmooth()) {
            return;
        }
        if (null != mCachedViews && !mCachedViews.isEmpty()) {
            // Cached holders are off screen but still bound, so they are resumed too; otherwise
            // they could show paused icons when scrolled back in.
            for (RecyclerView.ViewHolder viewHolder : mCachedViews) {
                if (null != viewHolder && viewHolder instanceof ConversationViewHolder) {
                    ((ConversationViewHolder) viewHolder).mIconView.resume();
                }
            }
        }

        //屏幕上的item直接resume图标
        int childCount = host.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child is cast to ViewGroup and searched for the icon id; children without that
            // id are skipped.
            TUrlImageView iconView = ((ViewGroup) host.getChildAt(i)).findViewById(R.id.msgcenter_router_icon);
            if (null != iconView) {
                iconView.resume();
            }
        }
    }

    /**
     * @param holder onBind()中按滚动状态调用
     */
    private void resumeViewHolder(RecyclerView.ViewHolder holder) {
        if (!ConversationHeadOptimizationHelper.getInstance().isSmooth()) {
            return;
        }
        if (!(holder instanceof ConversationViewHolder)) {
            return;
        }
        ((ConversationViewHolder) holder).mIconView.resume();
    }

    /**
     * @param holder onBind()中按滚动状态调用
     */
    private void pauseViewHolder(RecyclerView.ViewHolder holder) {
        if (!ConversationHeadOptimizationHelper.getInstance().isSmooth()) {
            return;
        }
        if (!(holder instanceof ConversationViewHolder)) {
            return;
        }
        ((ConversationViewHolder) holder).mIconView.pause();
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {

    }

    class SmoothAdapter extends RecyclerView.Adapter {
        private RecyclerView.Adapter mDelegateAdapter;

        protected SmoothAdapter(RecyclerView.Adapter delegate) {
            mDelegateAdapter = delegate;
            // Copies the delegate's stable-ids flag so the RecyclerView treats the delegated
            // getItemId values as the delegate would. This is done in the constructor, before any
            // observer is registered.
            super.setHasStableIds(delegate.hasStableIds());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return mDelegateAdapter.onCreateViewHolder(parent, viewType);
        }

        public RecyclerView.Adapter getDelegateAdapter() {
            return this.mDelegateAdapter;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            //快速惯性滚动中暂停图标，其余情况resume
            if (getHost().getScrollState() != RecyclerView.SCROLL_STATE_SETTLING || isCloseToStop) {
                resumeViewHolder(holder);
            } else {
                pauseViewHolder(holder);
            }
            // The pause or resume runs before the delegate binds, so the icon view is already in
            // the right state when its content is set. Example: binding during SETTLING with
            // isCloseToStop false pauses; binding while dragging or idle resumes.
            mDelegateAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegateAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegateAdapter.getItemId(position);
        }

        @Override
        public int getItemCount() {
            return mDelegateAdapter.getItemCount();
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            mDelegateAdapter.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            mDelegateAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            mDelegateAdapter.onViewDetachedFromWindow(holder);
        }

        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            // Observers go to the delegate, so its notify calls reach the RecyclerView directly
            // and the wrapper's own observable stays empty.
            mDelegateAdapter.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            mDelegateAdapter.unregisterAdapterDataObserver(observer);
        }
    }


}
