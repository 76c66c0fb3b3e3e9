/*
 * Holds page state for a view and publishes it reactively. setState feeds a subject, and
 * subscribe() builds a chain that moves states to the chosen scheduler, lets the optional
 * computers attach payloads, drops equal or filtered states, records kept immutable ones in the
 * back tracker and pushes them through a pipe to the listener. Plain and list properties go into
 * observable maps, whose changes reach views through two more pipes. end() emits the destroy
 * lifecycle event bound to these chains and disposes the list subscriptions.
 */
package com.taobao.message.container.common.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.appfrm.RxLifecycle;
import com.taobao.message.container.common.custom.appfrm.RxObservable;
import com.taobao.message.container.common.custom.appfrm.SafetyObservableArrayMap;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.event.EventProcessor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

public abstract class BaseReactPresenter<STATE extends BaseState> extends EventProcessor implements BasePresenter, ObservableSource<STATE> {
    private final static String TAG = "BaseReactPresenter";
    private final static int MIN_STATE_INTERVAL = 0;

    private Scheduler mScheduler = MainThreadScheduler.create();
    private CompositeDisposable mDisposables = new CompositeDisposable();
    private PublishSubject<PageLifecycle> mLifecycler = PublishSubject.create();
    /**
     * Keeps the five most recent immutable states that pass the chain.
     */
    private StateBackTracker<STATE> mStateTracker = new StateBackTracker<>(5);

    private IStateComputer<STATE> mStateComputer;
    private IPayloadComputer<STATE> mPayloadComputer;
    private SafetyObservableArrayMap<String, Object> mFieldMap = new SafetyObservableArrayMap<>();
    private SafetyObservableArrayMap<String, ListChangedEvent> mListMap = new SafetyObservableArrayMap<>();

    /**
     * PublishSubject does not replay, so a state set before subscribe() has run is never
     * delivered.
     */
    private PublishSubject<STATE> mSubject = PublishSubject.create();

    private Pipe<STATE> mStatePipe = new Pipe<>();
    private Pipe<MapChangedEvent<String, Object>> mFieldPipe = new Pipe<>();
    private Pipe<MapChangedEvent<String, ListChangedEvent>> mListPipe = new Pipe<>();


    /**
     * 获取页面状态栈管理器 使用方法见 {@link StateBackTracker}
     */
    public StateBackTracker<STATE> getStateBackTracker() {
        return mStateTracker;
    }

    /**
     * 设置页面状态栈管理器 使用方法见 {@link StateBackTracker}
     */
    public void setStateBackTracker(StateBackTracker<STATE> tracker) {
        mStateTracker = tracker;
    }

    /**
     * 设置页面状态变化过滤器，可在此接口过滤无意义的页面状态更新
     */
    public void setStateComputer(IStateComputer<STATE> stateComputer) {
        mStateComputer = stateComputer;
    }

    /**
     * 设置计算局部更新payload的计算器
     */
    public void setPayloadComputer(IPayloadComputer<STATE> payloadComputer) {
        mPayloadComputer = payloadComputer;
    }

    /**
     * 设置指定响应式线程 默认MainThread
     * @param scheduler 线程同RxJava Scheduler API
     */
    public void setScheduler(Scheduler scheduler) {
        // A null scheduler keeps the current one. The value is read when subscribe() or
        // setListProperty() builds its chain, so changing it later does not move chains that are
        // already built.
        if (scheduler != null) {
            mScheduler = scheduler;
        }
    }

    /**
     * 设置页面状态
     */
    public void setState(STATE state) {
        // Nulls are dropped here because RxJava subjects reject null items.
        if(state == null) {
            return;
        }
        mSubject.onNext(state);
    }


    /**
     * 设置一个属性 不是页面状态 但需要在View中响应这个属性变化
     */
    public synchronized void setProperty(String key, Object value) {
        mFieldMap.put(key, value);
    }

    /**
     * 设置一个可被观察的集合属性变化， 响应见 {@link ObservableExArrayList}
     * @param key 属性名称 需要设置
     */
    public synchronized void setListProperty(String key, ObservableExArrayList<?> list) {
        if (TextUtils.isEmpty(key) || list == null) {
            return;
        }
        // Each call adds a subscription that copies every list change into mListMap under the key.
        // startWith first posts an event built from the list and its current size, so the key is
        // present before any change happens. These subscriptions live until end() clears them.
        mDisposables.add(RxObservable.transform2(list).observeOn(mScheduler)
                .startWith(new ListChangedEvent(list, 4, 0, list.size(), -1))
                .subscribe(listEvent -> mListMap.put(key, (ListChangedEvent) listEvent)));
    }

    /**
     * The list step of setListProperty, as the tree's ComponentEventConsumer calls it.
     */
    public static void handleListChanged(BaseReactPresenter presenter, String key, ListChangedEvent event) {
        presenter.mListMap.put(key, event);
    }


    @Override
    public void subscribe(Observer<? super STATE> stateListener) {
        // The two property pipes are only connected to their maps when subscribe() runs.
        RxObservable.transform(mFieldMap).compose(RxLifecycle.bindUntilDestroy(mLifecycler)).subscribe(mFieldPipe);
        RxObservable.transform(mListMap).compose(RxLifecycle.bindUntilDestroy(mLifecycler)).subscribe(mListPipe);
        mSubject.observeOn(mScheduler)
                .compose(RxLifecycle.bindUntilDestroy(mLifecycler))
                .distinctUntilChanged((stateOld, stateNew) -> {
                    if (mPayloadComputer != null) {
                        Bundle payload = mPayloadComputer.getChangePayload(stateOld, stateNew);
                        if (payload != null) {
                            stateNew.payload = payload;
                        }
                    }
                    return mStateComputer != null && mStateComputer.equals(stateOld, stateNew);
                }).filter(state -> mStateComputer == null || !mStateComputer.filter(state))
                .doOnNext((state) -> {
                    // Only ImmutableState instances are recorded, newest first, and only after
                    // they pass the equality and filter steps.
                    if (mStateTracker != null && state instanceof ImmutableState) {
                        mStateTracker.popState(state);
                    }
                })
                .subscribe(mStatePipe);
        mStatePipe.getObservable().subscribe(stateListener);
    }

    public Observable<MapChangedEvent<String, Object>> getPropertyChangedEvent() {
        return mFieldPipe.getObservable();
    }

    public Observable<MapChangedEvent<String, ListChangedEvent>> getListPropertyChangedEvent() {
        return mListPipe.getObservable();
    }

    @Override
    public void end() {
        // The destroy event is the one the three chains in subscribe() are bound to. clear()
        // disposes the list subscriptions but leaves the set usable.
        mLifecycler.onNext(PageLifecycle.PAGE_DESTORY);
        mDisposables.clear();
    }
}
