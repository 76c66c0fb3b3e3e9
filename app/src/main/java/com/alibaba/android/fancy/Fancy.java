/*
 * Holds the single shared setup for the adapters, reached through getInstance(). It keeps one view
 * pool, a fallback delegate, ordered lists of delegates and hooks, an optional logger and a debug
 * flag. Each register call inserts at index 0, so the most recently registered delegate or hook
 * comes first in list order. The getters return the live lists, not copies.
 */
package com.alibaba.android.fancy;

import com.alibaba.android.fancy.delegate.AdapterDelegate;
import com.alibaba.android.fancy.ext.FancyPool;
import com.alibaba.android.fancy.fallback.FallbackDelegate;
import com.alibaba.android.fancy.hook.AdapterHook;
import com.alibaba.android.fancy.log.IFLog;

import java.util.ArrayList;

/**
 * 唯一实例，管理所有 {@link AdapterDelegate}
 */
public class Fancy implements Registry {

    /**
     * 唯一实例
     */
    private static final Fancy INSTANCE = new Fancy();

    /**
     * Defaults to BuildConfig.FANCY_DEBUG, which is true in the shown build config even though
     * DEBUG is false. It can be changed directly or through setDebug.
     */
    public boolean debug = BuildConfig.FANCY_DEBUG;

    private final FancyPool fancyPool = new FancyPool();

    private AdapterDelegate fallbackDelegate = new FallbackDelegate();

    /**
     * 可以有多个实例，从首个开始进行查找
     */
    private final ArrayList<AdapterDelegate> adapterDelegates = new ArrayList<>();

    private final ArrayList<AdapterHook> adapterHooks = new ArrayList<>();

    /**
     * Stays null until setLogger is called, so getLogger returns null before then.
     */
    private IFLog externalLogger = null;

    private Fancy() {
    }

    public static Fancy getInstance() {
        return INSTANCE;
    }

    public FancyPool getFancyPool() {
        return fancyPool;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setFallbackDelegate(AdapterDelegate fallbackDelegate) {
        this.fallbackDelegate = fallbackDelegate;
    }

    public IFLog getLogger() {
        return externalLogger;
    }

    public void setLogger(IFLog logger) {
        this.externalLogger = logger;
    }

    public AdapterDelegate getFallbackDelegate() {
        return fallbackDelegate;
    }

    /**
     * Callers get the same list the register methods change, so edits made through it bypass the
     * insert-at-front ordering.
     */
    public ArrayList<AdapterDelegate> getAdapterDelegates() {
        return adapterDelegates;
    }

    public ArrayList<AdapterHook> getAdapterHooks() {
        return adapterHooks;
    }

    @Override
    public void registerAdapterHook(AdapterHook adapterHook) {
        // ArrayList allows duplicates, so registering the same hook twice stores it twice.
        // unRegisterAdapterHook then removes only the first (newest) copy.
        adapterHooks.add(0, adapterHook);
    }

    @Override
    public void unRegisterAdapterHook(AdapterHook adapterHook) {
        adapterHooks.remove(adapterHook);
    }

    @Override
    public void clearAdapterHooks() {
        adapterHooks.clear();
    }

    @Override
    public void registerAdapterDelegate(AdapterDelegate delegate) {
        adapterDelegates.add(0, delegate);
    }

    @Override
    public void unRegisterAdapterDelegate(AdapterDelegate delegate) {
        adapterDelegates.remove(delegate);
    }

    @Override
    public void clearAdapterDelegates() {
        adapterDelegates.clear();
    }
}
