/*
 * Watches destroyed activities and, when one is still reachable a minute later, strips listeners,
 * drawables, animations and adapters from its window's view tree. start registers lifecycle
 * callbacks, and each onActivityDestroyed posts a Checker to a background handler with a 60000 ms
 * delay. Checker looks at its weak reference and, if the activity is still there, posts a Cleaner
 * to the UI handler. Cleaner unregisters the activity from the default EventBus, drops the window
 * background, walks the decor view tree breadth-first clearing every view, and can then detach the
 * decor view's children. From destroy to cleanup the activity is held only through one
 * WeakReference, so the pending checks do not keep it reachable themselves.
 */
package com.alibaba.wireless.launcher.biz;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * Activity 销毁后延迟检查是否仍未被回收，如果是，则清理其视图关联的状态。
 * Cleaner 和 Checker 是 start 中使用到的类，是主要逻辑。
 */
public class LeakEase {
    /**
     * Every class here reads its own static flag at the top of each method. When
     * InstrumentAPI.support accepts it for that method's id, the call goes to surgeon$dispatch and
     * the local body is skipped, so the logic below runs only when that check fails.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "LeakEase";

    private LeakEase() {
    }

    
    /**
     * Registers lifecycle callbacks. Only onActivityDestroyed does work, scheduling a leak check
     * on a background handler 60 s after each destroy.
     */
    public static void start(Application application, boolean removeChildren) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{application, removeChildren});
            return;
        }
        // The handler is fetched once and captured by the callback, so every destroy check is
        // posted to the same non-UI handler. Checker is the only work done on it, and any UI work
        // is passed on to the UI handler.
        Handler nonuiHandler = Handler_.getHandler(false);
        // 活动关闭时，启动该任务，60s后查看是否已经被回收，如果活动还在，认为是发生了内存泄漏
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private static transient ISurgeon $surgeonFlag;


            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "1")) {
                    surgeon1.surgeon$dispatch("1", new Object[]{this, activity, bundle});
                    return;
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "2")) {
                    surgeon1.surgeon$dispatch("2", new Object[]{this, activity});
                    return;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "3")) {
                    surgeon1.surgeon$dispatch("3", new Object[]{this, activity});
                    return;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "4")) {
                    surgeon1.surgeon$dispatch("4", new Object[]{this, activity});
                    return;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "5")) {
                    surgeon1.surgeon$dispatch("5", new Object[]{this, activity});
                    return;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "6")) {
                    surgeon1.surgeon$dispatch("6", new Object[]{this, activity, outState});
                    return;
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // The activity is wrapped in a WeakReference before it is posted, so the pending
                // Checker does not hold it strongly during the 60000 ms wait. removeChildren is
                // captured from start and carried unchanged through Checker to Cleaner.
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "7")) {
                    surgeon1.surgeon$dispatch("7", new Object[]{this, activity});
                    return;
                }
                // 延迟60s检查是否已经被回收了，没有回收，就触发清理
                nonuiHandler.postDelayed(new Checker(new WeakReference<>(activity), removeChildren), 60000);
            }
        });
    }

    
    // 清理逻辑，清理当前Activity视图关联的状态（viewState+drawable+listener）
    public static class Cleaner implements Runnable {
        private static transient ISurgeon $surgeonFlag;
        /**
         * When true, the decor view's direct children are removed after the whole tree has been
         * cleared.
         */
        private final boolean removeChildren;
        /**
         * This is the same WeakReference object created in onActivityDestroyed and handed on by
         * Checker, so the activity can still be collected while this Cleaner waits in the UI
         * queue.
         */
        private final WeakReference<Activity> weakRef;

        public Cleaner(WeakReference<Activity> weakRef, boolean removeChildren) {
            this.weakRef = weakRef;
            this.removeChildren = removeChildren;
        }

        /**
         * Accepts null, since getCompoundDrawables and getSelector may return null entries.
         */
        private static void clearDrawable(Drawable drawable) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9", new Object[]{drawable});
                return;
            }
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }

        /**
         * The foreground drawable's callback is cleared before the drawable is removed, which cuts
         * the link from the drawable back to this view. If there is no foreground, nothing is
         * changed.
         */
        private static void clearFrameLayout(FrameLayout frameLayout) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{frameLayout});
                return;
            }
            Drawable apply = frameLayout.getForeground();
            if (apply != null) {
                apply.setCallback(null);
                frameLayout.setForeground(null);
            }
        }

        /**
         * Only the content drawable is handled here. The background and foreground were already
         * cleared by clearView, which runs first for every view in the traversal.
         */
        private static void clearImageView(ImageView imageView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{imageView});
                return;
            }
            Drawable apply = imageView.getDrawable();
            if (apply != null) {
                apply.setCallback(null);
                imageView.setImageDrawable(null);
            }
        }

        /**
         * The selector goes through clearDrawable because it may be null. All listeners are
         * cleared before the adapter is detached, so no callback is left pointing at activity code
         * once the adapter and its recycled item views are released.
         */
        private static void clearListView(ListView listView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                surgeon.surgeon$dispatch("7", new Object[]{listView});
                return;
            }
            clearDrawable(listView.getSelector());
            listView.setOnScrollListener(null);
            // setOnScrollChangeListener is a View API from level 23.
            listView.setOnScrollChangeListener(null);
            listView.setOnItemClickListener(null);
            listView.setOnItemLongClickListener(null);
            listView.setOnItemSelectedListener(null);
            // 解除关联scrap缓存和adapter
            listView.setAdapter(null);
        }

        /**
         * setOnScrollListener(null) drops the single legacy listener, and clearOnScrollListeners
         * drops those added through addOnScrollListener. RecyclerView keeps these two apart, so
         * both calls are needed. The adapter is detached last, after every listener is gone.
         */
        private static void clearRecyclerView(RecyclerView recyclerView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "8")) {
                surgeon.surgeon$dispatch("8", new Object[]{recyclerView});
                return;
            }
            recyclerView.setOnScrollListener(null);
            recyclerView.clearOnScrollListeners();
            recyclerView.clearOnChildAttachStateChangeListeners();
            recyclerView.setOnFlingListener(null);
            recyclerView.setRecyclerListener(null);
            // 解除关联scrap缓存和adapter
            recyclerView.setAdapter(null);
        }

        /**
         * getCompoundDrawables returns four slots (left, top, right, bottom), and any of them may
         * be null, which clearDrawable accepts. All four callbacks are cleared first, and then all
         * four slots are set to null in a single call.
         */
        private static void clearTextView(TextView textView) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{textView});
                return;
            }
            Drawable[] apply = textView.getCompoundDrawables();
            if (apply != null) {
                for (Drawable drawable : apply) {
                    clearDrawable(drawable);
                }
            }
            textView.setCompoundDrawables(null, null, null, null);
            if (textView instanceof EditText) {
                // Hiding the cursor is applied to EditText only, since plain TextViews show no
                // cursor.
                textView.setCursorVisible(false);
            }
        }

        /**
         * Runs on every view in the tree before any type-specific clearing. Each drawable callback
         * is nulled before its drawable is removed. Every listener setter is given null, which
         * replaces whatever object the activity had installed.
         */
        private static void clearView(View view) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{view});
                return;
            }
            view.clearAnimation();
            Drawable apply = view.getBackground();
            if (apply != null) {
                apply.setCallback(null);
                view.setBackground(null);
            }
            apply = view.getForeground();
            if (apply != null) {
                apply.setCallback(null);
                // View.getForeground and setForeground exist from API 23.
                view.setForeground(null);
            }
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
            view.setOnTouchListener(null);
            view.setOnFocusChangeListener(null);
            view.setOnKeyListener(null);
            view.setOnHoverListener(null);
            view.setOnGenericMotionListener(null);
            view.setOnDragListener(null);
            // The scroll-capture and translation callback APIs exist only from API 31, hence this
            // guard.
            if (Build.VERSION.SDK_INT >= 31) {
                ScrollCaptureHelper.clearScrollCaptureCallback(view);
                view.clearViewTranslationCallback();
            }
            view.setOnContextClickListener(null);
            // Frees any cached drawing bitmap still held by the view.
            view.destroyDrawingCache();
        }

        // 广度优先遍历整棵视图树，逐个清理
        private static void clearViewState(View view) {
            // Uses a LinkedList as a FIFO queue. Only non-null children are enqueued, so a null
            // from pollFirst can only mean the queue is empty, and that ends the walk. For
            // example, decor with child content, where content holds an image and a text view, is
            // cleared in the order decor, content, image, text.
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{view});
                return;
            }
            LinkedList<View> queue = new LinkedList<>();
            queue.addLast(view);
            while (true) {
                View v = queue.pollFirst();
                if (v == null) {
                    return;
                }
                // view本身属性
                clearView(v);
                // Branches are exclusive in this order, so an ImageView or TextView subclass never
                // receives the ViewGroup handling.
                if (v instanceof ImageView) {
                    clearImageView((ImageView) v);
                } else if (v instanceof TextView) {
                    clearTextView((TextView) v);
                } else if (v instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) v;
                    vg.setLayoutAnimationListener(null);
                    vg.setOnHierarchyChangeListener(null);
                    // Children are enqueued before the ListView or RecyclerView specialisation
                    // below detaches the adapter. The rows that are attached at this point are
                    // therefore already queued and still get cleared, even after setAdapter(null)
                    // removes them from the parent.
                    int childCount = vg.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = vg.getChildAt(i);
                        if (child != null) {
                            queue.addLast(child);
                        }
                    }
                    if (v instanceof FrameLayout) {
                        clearFrameLayout((FrameLayout) v);
                    } else if (v instanceof ListView) {
                        // 特化：clear of scrap cache
                        clearListView((ListView) v);
                    } else if (v instanceof RecyclerView) {
                        clearRecyclerView((RecyclerView) v);
                    }
                }
            }
        }

        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // Everything sits inside one Throwable catch. An exception from any view stops the
            // rest of the cleanup for this activity and is logged, and it does not propagate to
            // the UI thread's looper.
            try {
                // The activity may already have been collected between the check and this post. In
                // that case the method does nothing.
                Activity activity = weakRef.get();
                if (activity == null) {
                    return;
                }
                // A leaked activity that is still subscribed is taken off the default bus.
                if (EventBus.getDefault().isRegistered(activity)) {
                    EventBus.getDefault().unregister(activity);
                }
                // A null window or decor view ends the method early. The EventBus unregistration
                // above still stands in that case.
                Window window = activity.getWindow();
                if (window == null) {
                    return;
                }
                // 直接抛弃window的drawable
                window.setBackgroundDrawable(null);
                View decorView = window.getDecorView();
                if (decorView == null) {
                    return;
                }
                // 释放所有视图关联对象状态
                clearViewState(decorView);
                // The tree is fully cleared before the children are detached. Detaching first
                // would hide them from the traversal.
                if (removeChildren) {
                    if (decorView instanceof ViewGroup) {
                        // 移除所有view子节点视图
                        ((ViewGroup) decorView).removeAllViews();
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "clear activity failed", e);
            }
        }
    }

    // 检查逻辑，Activity仍未被回收时，在主线程执行清理
    public static class Checker extends MemoryInfoReporter.SafeRunnable {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Copied into the Cleaner unchanged, and never read by the check itself.
         */
        private final boolean removeChildren;
        private final WeakReference<Activity> weakRef;

        public Checker(WeakReference<Activity> weakRef, boolean removeChildren) {
            this.weakRef = weakRef;
            this.removeChildren = removeChildren;
        }

        @Override
        public void action() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // The weak reference is read on the background handler 60 s after destroy. A referent
            // that is still present is treated as a leak, and the cleanup is posted to the UI
            // handler because views must be changed on the UI thread. The same WeakReference is
            // passed on, never the activity itself, so a collection before the Cleaner runs simply
            // turns its run into a no-op.
            if (weakRef.get() != null) {
                Handler_.getUiHandler().post(new Cleaner(weakRef, removeChildren));
            }
        }

    }
}
