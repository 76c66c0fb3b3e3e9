/*
 * Builds the category list widget, gives it a list adapter, and keeps the adapter in step with the
 * model through two property streams, both observed on the main thread. The "categorylist" stream
 * carries ListChangedEvents that become adapter notifications, with their positions shifted past
 * the list headers. The "refreshing" stream ends the pull-to-refresh when it turns false. render
 * applies the State to the load-more footer and the empty view. Events from the widget, and its
 * ready and update events, are passed upward through dispatch. createView must run before any
 * stream delivers or render is called, because every path reads mView.
 */
package com.taobao.message.chat.component.category;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.category.ContractCategoryList;
import com.taobao.message.chat.component.category.view.CategoryListAdapter;
import com.taobao.message.chat.component.category.view.CategoryListWidget;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;


import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 分类列表的view组件
 */
public class ViewCategoryList extends BaseReactView<ContractCategoryList.State> {
    private static final String TAG = "ViewCategoryList";
    private final BaseComponentGroup mComponentGroup;
    private CategoryListWidget mView;
    private CategoryListAdapter mListAdapter;
    /**
     * Runs subscriptions on a handler bound to the main looper, so adapter and view calls happen
     * on the UI thread whatever thread the model emits on.
     */
    private QuickHandlerScheduler mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));
    /**
     * render returns early when the new state equals this one.
     */
    private ContractCategoryList.State mLastState = null;
    private OnLoadEmptyViewListener mOnLoadEmptyViewListener;
    private View mEmptyView;
    private OpenContext mOpenContext;
    private long mMinShimmerTime = -1;

    /**
     * Leaves the adapter null, so createView builds a default one.
     */
    public ViewCategoryList(BaseComponentGroup componentGroup) {
        this.mComponentGroup = componentGroup;
    }

    public ViewCategoryList(BaseComponentGroup componentGroup, CategoryListAdapter listAdapter) {
        this.mComponentGroup = componentGroup;
        this.mListAdapter = listAdapter;
    }

    @NonNull
    @Override
    public ObservableBridge<MapChangedEvent<String, ListChangedEvent>> getListPropertyBridge() {
        return observable -> buildListSubscription(observable);
    }

    private static boolean isCategoryListKey(MapChangedEvent event) throws Exception {
        return "categorylist".equals(event.getKey());
    }

    /**
     * Reads the map's entry under the event's own key, which the preceding filter has fixed to
     * "categorylist".
     */
    private static ListChangedEvent extractListEvent(MapChangedEvent event) throws Exception {
        return (ListChangedEvent) event.getMap().get(event.getKey());
    }

    /**
     * Each event whose key matches is unwrapped and handed to ListOrErrorConsumer kind 0, which
     * calls dispatchListChanged and so onListChanged on this instance.
     */
    private Disposable buildListSubscription(Observable observable) {
        return observable.observeOn(mMainScheduler)
            .filter(event -> isCategoryListKey((MapChangedEvent) event))
            .map(event -> extractListEvent((MapChangedEvent) event))
            .subscribe(new ListOrErrorConsumer(0, this));
    }

    private static boolean isRefreshingKey(MapChangedEvent event) throws Exception {
        return "refreshing".equals(event.getKey());
    }

    private static Object extractPropertyValue(MapChangedEvent event) throws Exception {
        return event.getMap().get(event.getKey());
    }

    private Disposable buildPropertySubscription(Observable observable) {
        return observable.observeOn(mMainScheduler)
            .filter(event -> isRefreshingKey((MapChangedEvent) event))
            .map(event -> extractPropertyValue((MapChangedEvent) event))
            .subscribe(o -> applyRefreshFlag(o));
    }

    /**
     * Event positions count list data only, while adapter positions also count headers, so each
     * position is offset by the header count; with 2 headers, a type 3 event from 3 with count 4
     * becomes notifyItemRangeRemoved(5, 4).
     */
    private void onListChanged(ListChangedEvent event) {
        int headerCount = mView.getConversationRecycleView().getHeaderViewsCount();
        // Type 3 removes, 0 inserts, 1 moves, 4 replaces the data and 2 redraws everything; any
        // other type changes nothing in the adapter, but the update event below is still sent.
        switch (event.getType()) {
            case 3:
                if (mListAdapter != null) {
                    mListAdapter.notifyItemRangeRemoved(headerCount + event.getFrom(), event.getCount());
                }
                break;
            case 0:
                if (mListAdapter != null) {
                    mListAdapter.notifyItemRangeInserted(headerCount + event.getFrom(), event.getCount());
                }
                break;
            case 1:
                if (mListAdapter != null) {
                    mListAdapter.notifyItemMoved(headerCount + event.getFrom(), headerCount + event.getTo());
                }
                break;
            case 4:
                if (mListAdapter != null) {
                    mListAdapter.setData(event.getList());
                    mListAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (mListAdapter != null) {
                    mListAdapter.notifyDataSetChanged();
                }
                break;
        }
        BubbleEvent event1 = new BubbleEvent("event.message.category.update", event);
        // Read after the adapter has been notified, so the count reflects the change just applied.
        event1.intArg0 = mView.getConversationRecycleView().getItemCount();
        dispatch(event1);
    }

    @Override
    public View createView(@NonNull RuntimeContext context, @NonNull ViewGroup viewGroup) {
        mView = new CategoryListWidget(context.getContext());
        mView.setEventListener(event -> dispatch(event));
        mOpenContext = context;
        // The listener removes itself on the first layout pass, so onReady is dispatched only once
        // per created view.
        mView.getConversationRecycleView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mView.getConversationRecycleView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                dispatch(new BubbleEvent<Integer>("event.message.category.onReady"));
            }
        });
        // An adapter passed to the constructor is kept; a new one needs mOpenContext, which is why
        // the context is stored first.
        if (mListAdapter == null) {
            mListAdapter = new CategoryListAdapter(mOpenContext, mComponentGroup);
        }
        mView.setDataAdapter(mListAdapter);
        return mView;
    }

    public void refresh() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public ObservableBridge<MapChangedEvent<String, Object>> getPropertyBridge() {
        return observable -> buildPropertySubscription(observable);
    }

    /**
     * Only a Boolean false completes the refresh; true, null or a value of another type is
     * ignored.
     */
    private void applyRefreshFlag(Object refreshObj) throws Exception {
        if (refreshObj instanceof Boolean) {
            Boolean value = (Boolean) refreshObj;
            if (!value) {
                mView.completeRefresh();
            }
        }
    }

    @Override
    public void render(View view, @NonNull ContractCategoryList.State state) {
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "render ");
        }
        if (state.equals(mLastState)) {
            return;
        }
        // A resume only redraws the visible rows and returns before mLastState is set, so the
        // footer and empty view are left as they are, and an equal resume state renders again next
        // time.
        if (state.onResume) {
            if (mListAdapter != null) {
                // The second argument of notifyItemRangeChanged is a count, so the range runs
                // from the first to the last visible item.
                int first = mView.getLayoutManager().findFirstVisibleItemPosition();
                int last = mView.getLayoutManager().findLastVisibleItemPosition();
                if (first >= 0 && last >= first) {
                    mListAdapter.notifyItemRangeChanged(first, last - first + 1);
                }
            }
            return;
        }
        if (state.isFooter) {
            mView.enableLoadMore(true);
        } else {
            // Any load-more still in progress is finished before load-more is turned off.
            mView.completeLoadMore();
            mView.enableLoadMore(false);
        }
        // The listener is asked only while no empty view is held; if it returns null, it is asked
        // again on the next "empty" state.
        if (mEmptyView == null && "empty".equals(state.state)) {
            if (mOnLoadEmptyViewListener != null) {
                mEmptyView = mOnLoadEmptyViewListener.onLoadEmptyView();
            }
        }
        if (mEmptyView != null) {
            if ("empty".equals(state.state)) {
                // Removing before adding keeps the view from being added twice across repeated
                // "empty" renders; index 0 makes it the first footer.
                mView.getConversationRecycleView().removeFooterView(mEmptyView);
                mView.getConversationRecycleView().addFooterView(0, mEmptyView);
            } else {
                mView.getConversationRecycleView().removeFooterView(mEmptyView);
            }
        }
        mLastState = state;
    }

    // Static entry points used by the bridge, filter and consumer callback classes.
    public static Disposable bindPropertyBridge(ViewCategoryList list, Observable observable) {
        return list.buildPropertySubscription(observable);
    }

    public static void onRefreshingChanged(ViewCategoryList list, Object o) {
        try {
            list.applyRefreshFlag(o);
        } catch (Throwable thrown) {
            // rethrow throws on its own; the throw statement is here only so the compiler sees
            // that the method ends.
            throw rethrow(thrown);
        }
    }

    public static boolean matchesRefreshingKey(MapChangedEvent event) {
        try {
            return isRefreshingKey(event);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static Disposable bindListPropertyBridge(ViewCategoryList list, Observable observable) {
        return list.buildListSubscription(observable);
    }

    public static boolean matchesCategoryListKey(MapChangedEvent event) {
        try {
            return isCategoryListKey(event);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void dispatchListChanged(ViewCategoryList list, ListChangedEvent event) {
        list.onListChanged(event);
    }

    // Members that ComponentCategoryList calls: the list widget's positions, headers and footers.
    public Pair<Integer, Integer> findFirstAndLastVisibleItemPosition() {
        // Either position can be negative when nothing is visible; render treats a negative first
        // position as no visible rows.
        return new Pair<>(mView.getLayoutManager().findFirstVisibleItemPosition(), mView.getLayoutManager().findLastVisibleItemPosition());
    }

    public View findViewByPosition(int position) {
        return mView.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Same count that onListChanged adds to the event positions.
     */
    public int getHeaderViewsCount() {
        return mView.getConversationRecycleView().getHeaderViewsCount();
    }

    public void addHeaderView(View v) {
        mView.getConversationRecycleView().addHeaderView(v);
    }

    public void addHeaderView(int index, View v) {
        mView.getConversationRecycleView().addHeaderView(index, v);
    }

    public void addFooterView(View v) {
        mView.getConversationRecycleView().addFooterView(v);
    }

    // The given view is the one shown (as the first footer) when the state is "empty".
    public void setEmptyView(View view) {
        // Once set, render uses this view and no longer asks the OnLoadEmptyViewListener.
        mEmptyView = view;
    }

    // This list shows no shimmer head of its own; the time is kept for the component that asks.
    public void setMinShimmerTime(long time) {
        mMinShimmerTime = time;
    }

    public void setOnLoadEmptyViewListener(OnLoadEmptyViewListener mOnLoadEmptyViewListener) {
        // Used only while no empty view is held, the first time the state is "empty".
        this.mOnLoadEmptyViewListener = mOnLoadEmptyViewListener;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not, is
        // thrown as is.
        throw (T) thrown;
    }

    public interface OnLoadEmptyViewListener {
        /**
         * May return null, in which case render asks again on the next "empty" state.
         */
        View onLoadEmptyView();
    }
}
