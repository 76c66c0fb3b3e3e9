/*
 * Tracks the floor view holders attached to the RecyclerView and reports their visibility and any
 * scroll or behavior offset changes. Holders whose getRequireVisibleRect() is true are kept in a
 * map with their last visible rect. Their layout changes, RecyclerView scrolls and behavior offset
 * changes all post one delayed message. When that message runs, each tracked holder's local
 * visible rect is recomputed and passed to onVisibleChanged(true, rect). Other holders get
 * onVisibleChanged with a null rect right away on attach and detach. The scroll and offset
 * listeners stay registered only while a tracked holder or an OffsetListener exists.
 */
package com.alibaba.global.floorcontainer.widget;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewHolderOffsetHelper {

    /**
     * Coalescing delay in milliseconds: every trigger within this window ends in a single
     * dispatch.
     */
    public static final long DELAY = 200L;

    public static final int MSG_DISPATCH_VISIBLE_CHANGED = 0;

    private FloorContainerView floorContainer;
    private BehaviorManager behaviorManager;
    private List<OffsetListener> offsetListeners;
    private RecyclerView recyclerView;
    private Rect tempRc;

    /**
     * Created with no Looper argument, so the handler binds to the constructing thread's looper.
     * That thread must have one, and the dispatch runs there. The callback reaches the helper
     * through a weak reference and skips the dispatch if it has been cleared.
     */
    private Handler handler = new Handler(new DispatchCallback(new WeakReference<>(this)));
    /**
     * Keys are only holders that require a visible rect. A non-empty map is one of the two
     * conditions that keep the scroll and offset listeners registered.
     */
    private HashMap<FloorAdapter.ViewHolder, Rect> requireRectViewHolders = new HashMap<>();

    /**
     * Attached only to the item views of tracked holders, so it fires when one of them is laid out
     * again.
     */
    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            //这里需要脏标记来延迟分发
            postDispatchVisibleChanged();
        }
    };

    public RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Visibility is recomputed only when tracked holders exist. Offset listeners still get
            // every scroll with the behavior manager's current offsets.
            if (requireRectViewHolders.size() > 0) {
                postDispatchVisibleChanged();
            }
            if (offsetListeners != null) {
                for (OffsetListener offsetListener : offsetListeners) {
                    offsetListener.onChanged(floorContainer, dx, dy, behaviorManager.getLeftAndRightOffset(), behaviorManager.getTopAndBottomOffset());
                }
            }
        }
    };

    private ViewOffsetBehavior.OnOffsetChangedListener behaviorOffsetListener = new ViewOffsetBehavior.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(int leftAndRight, int topAndBottom) {
            // dx and dy are reported as 0 because nothing scrolled; only the absolute behavior
            // offsets changed.
            if (requireRectViewHolders.size() > 0) {
                postDispatchVisibleChanged();
            }
            if (offsetListeners != null) {
                for (OffsetListener offsetListener : offsetListeners) {
                    offsetListener.onChanged(floorContainer, 0, 0, leftAndRight, topAndBottom);
                }
            }
        }
    };

    static {
        Dog.watch(141, "com.alibaba.global:floor-container");
    }

    public ViewHolderOffsetHelper(FloorContainerView floorContainer, BehaviorManager behaviorManager) {
        this.floorContainer = floorContainer;
        this.behaviorManager = behaviorManager;
        recyclerView = floorContainer.getRecyclerView();

        // The detach callback is empty, so holders leave tracking only through
        // onViewHolderDetached.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // The cast assumes every child's holder is a FloorAdapter.ViewHolder; any other
                // holder type throws ClassCastException.
                FloorAdapter.ViewHolder holder = (FloorAdapter.ViewHolder) recyclerView.getChildViewHolder(view);
                onViewHolderAttached(holder);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });
    }

    /**
     * Keeps the add and remove calls paired, so each listener is registered at most once.
     */
    private boolean childrenListenersSet = false;

    private void addChildrenListenersIfNecessary() {
        if (!childrenListenersSet) {
            // For example, with no tracked holders and a null offset list, nothing is registered;
            // one addOffsetListener call makes the count 1 and installs both listeners.
            boolean needListener = (requireRectViewHolders.size() > 0)
                    || ((offsetListeners != null ? offsetListeners.size() : 0) > 0);
            if (needListener) {
                recyclerView.addOnScrollListener(recyclerViewOnScrollListener);
                behaviorManager.addOnOffsetChangedListener(behaviorOffsetListener);
                childrenListenersSet = true;
            }
        }
    }

    private void removeChildrenListenersIfNecessary() {
        if (childrenListenersSet) {
            //需要清理recyclerViewOnScrollListener
            boolean needRemove = (requireRectViewHolders.size() == 0)
                    && ((offsetListeners != null ? offsetListeners.size() : 0) == 0);
            if (needRemove) {
                recyclerView.removeOnScrollListener(recyclerViewOnScrollListener);
                behaviorManager.removeOnOffsetChangedListener(behaviorOffsetListener);
                childrenListenersSet = false;
            }
        }
    }

    public void onViewHolderAttached(FloorAdapter.ViewHolder viewHolder) {
        if (viewHolder.getRequireVisibleRect()) {
            // Starts with an empty rect until the first delayed dispatch computes the real one.
            requireRectViewHolders.put(viewHolder, new Rect());
            viewHolder.itemView.addOnLayoutChangeListener(onLayoutChangeListener);
            addChildrenListenersIfNecessary();
        } else {
            // Holders that don't need a rect are told they are visible right away, with no rect
            // and no delayed recomputation.
            viewHolder.onVisibleChanged(true, null);
        }
    }

    public void onViewHolderDetached(FloorAdapter.ViewHolder viewHolder) {
        if (viewHolder.getRequireVisibleRect()) {
            requireRectViewHolders.remove(viewHolder);
            viewHolder.itemView.removeOnLayoutChangeListener(onLayoutChangeListener);
            removeChildrenListenersIfNecessary();
        } else {
            viewHolder.onVisibleChanged(false, null);
        }
    }

    private void postDispatchVisibleChanged() {
        // If a message is already pending, later triggers are absorbed. Dispatch comes at most 200
        // ms after the first trigger, not after the last one.
        if (!handler.hasMessages(MSG_DISPATCH_VISIBLE_CHANGED)) {
            handler.sendEmptyMessageDelayed(MSG_DISPATCH_VISIBLE_CHANGED, DELAY);
        }
    }

    private void dispatchVisibleChanged() {
        for (HashMap.Entry<FloorAdapter.ViewHolder, Rect> entry : requireRectViewHolders.entrySet()) {
            Rect oldRc = entry.getValue();
            // Uses tempRc when it is non-null, else a freshly allocated Rect. The stored value is
            // replaced whenever the returned object differs from it.
            Rect newRc = getVisibleRect(entry.getKey().itemView, tempRc);
            if (newRc != oldRc) {
                entry.setValue(newRc);
            }
            // Always reports visible=true, even when the computed rect is empty because the view
            // has scrolled fully out.
            entry.getKey().onVisibleChanged(true, entry.getValue());
        }
    }

    public void willAppearOnResume() {
        // Only tracked holders are told here; holders without a required rect get no appear or
        // disappear calls.
        for (HashMap.Entry<FloorAdapter.ViewHolder, Rect> entry : requireRectViewHolders.entrySet()) {
            entry.getKey().onViewWillAppear();
        }
    }

    public void willDisappearOnPause() {
        for (HashMap.Entry<FloorAdapter.ViewHolder, Rect> entry : requireRectViewHolders.entrySet()) {
            entry.getKey().onViewWillDisappear();
        }
    }

    public void refreshViewAppear() {
        // Makes the same onViewWillAppear call as willAppearOnResume, for use outside resume.
        for (HashMap.Entry<FloorAdapter.ViewHolder, Rect> entry : requireRectViewHolders.entrySet()) {
            entry.getKey().onViewWillAppear();
        }
    }

    private Rect getVisibleRect(View view, Rect outRect) {
        if (outRect == null) {
            outRect = new Rect();
        }
        // getLocalVisibleRect returns false when no part of the view is visible. The rect is then
        // set to 0,0,0,0 so that isEmpty() reports it.
        if (!view.getLocalVisibleRect(outRect)) {
            outRect.setEmpty();
        }
        return outRect;
    }

    private class DispatchCallback implements Handler.Callback {
        private WeakReference<ViewHolderOffsetHelper> helperRef;

        static {
            Dog.watch(141, "com.alibaba.global:floor-container");
        }

        public DispatchCallback(WeakReference<ViewHolderOffsetHelper> helperRef) {
            this.helperRef = helperRef;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Claims only its own message type and returns false for others.
            if (msg.what == MSG_DISPATCH_VISIBLE_CHANGED) {
                ViewHolderOffsetHelper helper = helperRef.get();
                if (helper != null) {
                    helper.dispatchVisibleChanged();
                }
                return true;
            }
            return false;
        }
    }

    public interface OffsetListener {
        void onChanged(FloorContainerView floorContainer, int dx, int dy, int offsetLeftAndRight, int offsetTopAndBottom);
    }

    public final void addOffsetListener(OffsetListener listener) {
        if (offsetListeners == null) offsetListeners = new ArrayList<OffsetListener>();
        // Duplicates are stored and notified twice; removeOffsetListener drops one occurrence per
        // call.
        offsetListeners.add(listener);
        addChildrenListenersIfNecessary();
    }

    public final void removeOffsetListener(OffsetListener listener) {
        if (offsetListeners != null) offsetListeners.remove(listener);
        removeChildrenListenersIfNecessary();
    }

    public final void clearOffsetListeners() {
        if (offsetListeners != null) offsetListeners.clear();
        // Clearing can unregister the scroll and offset listeners only if no tracked holders
        // remain.
        removeChildrenListenersIfNecessary();
    }

    public final void setOuterOffset(int leftAndRight, int topAndBottom) {
        // Passes straight through to the behavior manager. Any resulting offset change comes back
        // through behaviorOffsetListener while it is registered.
        behaviorManager.setOuterOffset(leftAndRight, topAndBottom);
    }
}
