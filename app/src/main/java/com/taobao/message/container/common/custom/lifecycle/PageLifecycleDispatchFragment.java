/*
 * Turns a host's Fragment callbacks into PageLifecycle values and feeds them to one
 * PageLifecycleDispatcher, so code can follow a page's lifecycle through listeners, consumers or
 * an Observable. attach adds a single view-less instance under the tag "LDFragment" and reuses it
 * on later calls. Each callback calls super first and then dispatches its value. On destroy the
 * page end is sent before every listener and tracked subscription is dropped, so each of them
 * receives PAGE_DESTORY first.
 */
package com.taobao.message.container.common.custom.lifecycle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;

public class PageLifecycleDispatchFragment extends Fragment{

    private static final String TAG = "LDFragment";

    /**
     * Created in the constructor, so it exists before the fragment is added, and events dispatched
     * right after attach reach it.
     */
    private PageLifecycleDispatcher mDispatcher;

    public PageLifecycleDispatchFragment() {
        mDispatcher = new PageLifecycleDispatcher();
    }

    /**
     * Looks the fragment up by tag first, so repeated calls on one FragmentManager return the same
     * instance once it is registered; commitAllowingStateLoss lets the add go through even after
     * the host has saved its state.
     */
    public static PageLifecycleDispatchFragment attach(FragmentManager fm) {
        PageLifecycleDispatchFragment fragment = (PageLifecycleDispatchFragment)fm.findFragmentByTag(TAG);
        if(fragment == null) {
            fragment = new PageLifecycleDispatchFragment();
            try {
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                // The host is gone, so the fragment never gets its callbacks: the page is ended at
                // once, and streams bound to it end too (the dispatcher replays this event).
                fragment.dispatch(PageLifecycle.PAGE_DESTORY);
            }
        }
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDispatcher.dispatch(PageLifecycle.PAGE_ACTIVITY_CREATED);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDispatcher.dispatch(PageLifecycle.PAGE_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDispatcher.dispatch(PageLifecycle.PAGE_DESTORY);
        // Runs after the destroy event, so listeners and consumers see that event before they are
        // removed; the replay subject is not completed, so later subscribers to getObservable
        // still receive the whole history.
        mDispatcher.removeAll();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // For this class the direct superclass is androidx Fragment, whose name contains
            // "androidx", so the field is nulled only for subclasses whose superclass lies outside
            // androidx; a missing field or denied access is rethrown as RuntimeException.
            if(this.getClass().getSuperclass() == null
                    || TextUtils.isEmpty(this.getClass().getSuperclass().getName())
                    || !this.getClass().getSuperclass().getName().contains("androidx")) {
                Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
                childFragmentManager.setAccessible(true);
                childFragmentManager.set(this,null);
            }
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mDispatcher.dispatch(PageLifecycle.PAGE_PAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDispatcher.dispatch(PageLifecycle.PAGE_RESUME);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sent after super has written outState.
        mDispatcher.dispatch(PageLifecycle.PAGE_SAVE_INSTANCE_STATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mDispatcher.dispatch(PageLifecycle.PAGE_START);
    }

    @Override
    public void onStop() {
        super.onStop();
        mDispatcher.dispatch(PageLifecycle.PAGE_STOP);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDispatcher.dispatch(PageLifecycle.PAGE_READY);
    }

    public void remove(OnPageLifecycleEventListener listener) {
        mDispatcher.remove(listener);
    }

    public void remove(Disposable disposable) {
        mDispatcher.remove(disposable);
    }

    /**
     * Returns the subscription so the caller can later pass it to remove(Disposable); because the
     * dispatcher replays, the consumer first receives every event already sent.
     */
    public Disposable addConsumer(Consumer<PageLifecycle> consumer) {
        return mDispatcher.add(consumer);
    }

    public void addListener(OnPageLifecycleEventListener listener) {
        mDispatcher.add(listener);
    }

    public void dispatch(PageLifecycle lifecycle) {
        mDispatcher.dispatch(lifecycle);
    }

    public PageLifecycleDispatcher getDispatcher() {
        return mDispatcher;
    }

    /**
     * Subscriptions made on this Observable are not tracked by the dispatcher, so removeAll does
     * not dispose them and the caller owns them.
     */
    public Observable<PageLifecycle> getObservable() {
        return mDispatcher.getObservable();
    }

    public void removeAll() {
        this.mDispatcher.removeAll();
    }
}
