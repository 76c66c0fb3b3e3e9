package com.alibaba.android.fancy;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.delegate.AdapterDelegate;
import com.alibaba.android.fancy.hook.AdapterHook;

/**
 * Registration surface for per-adapter delegates and hooks.
 */
public interface Registry {
    /**
     * 注册 View 级别的事件监听
     *
     * @param adapterDelegate AdapterDelegate
     */
    void registerAdapterDelegate(@NonNull AdapterDelegate adapterDelegate);

    /**
     * 清空 View 级别的事件监听
     */
    void clearAdapterDelegates();

    /**
     * 注册 ViewHolder 级别的事件监听
     *
     * @param adapterHook AdapterHook
     */
    void registerAdapterHook(@NonNull AdapterHook adapterHook);

    /**
     * 注销 View 级别的事件监听
     *
     * @param adapterDelegate AdapterDelegate
     */
    void unRegisterAdapterDelegate(@NonNull AdapterDelegate adapterDelegate);


    /**
     * 注销 ViewHolder 级别的事件监听
     *
     * @param adapterHook AdapterHook
     */
    void unRegisterAdapterHook(@NonNull AdapterHook adapterHook);


    /**
     * 清除 ViewHolder 级别的事件监听
     */
    void clearAdapterHooks();

}
