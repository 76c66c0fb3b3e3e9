/*
 * A SafeRecyclerView that sets up its own defaults at construction. If no layout manager exists
 * after the super constructor, init installs a FancyLinearLayoutManager through the overridden
 * setLayoutManager, so that manager also gets recycle-on-detach. When the context is a
 * LifecycleOwner, the view observes it, and on destroy it unregisters and drops its adapter.
 */
package com.alibaba.android.fancy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.widget.SafeRecyclerView;

/**
 * Fancy RecyclerView 未设置 LayoutManager 时默认使用纵向的 {@link FancyLinearLayoutManager}，
 * Context 为 LifecycleOwner 时会在其销毁时释放 Adapter
 */
public class FancyRecyclerView extends SafeRecyclerView implements LifecycleObserver {

    public FancyRecyclerView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public FancyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FancyRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The super constructor may already have set a manager from XML attributes, in which case
        // that one is kept.
        if (getLayoutManager() == null) {
            FancyLinearLayoutManager fancyLayoutManager = new FancyLinearLayoutManager(context);
            setLayoutManager(fancyLayoutManager);
        }

        // Contexts that are not LifecycleOwners get no automatic adapter release.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        // Removing the observer first keeps the lifecycle from holding this view after destroy.
        // Setting a null adapter then detaches the adapter from the view.
        owner.getLifecycle().removeObserver(this);
        setAdapter(null);
    }

    @Override
    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // A null manager, or one that is not a LinearLayoutManager, is set without any extra
        // setting.
        if (layout instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layout;
            linearLayoutManager.setRecycleChildrenOnDetach(true);
        } else if (layout instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            gridLayoutManager.setRecycleChildrenOnDetach(true);
        }
    }
}
