/*
 * Fans each PageLifecycle value out to two audiences. The first is an unbounded ReplaySubject,
 * whose subscribers receive every earlier value when they subscribe. The second is a list of plain
 * listeners, which see only values dispatched after they are added. Subscriptions made through
 * add(Consumer) are kept in a CompositeDisposable, so removeAll can dispose them while clearing
 * the listener list.
 */
package com.taobao.message.container.common.custom.lifecycle;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.ReplaySubject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PageLifecycleDispatcher {

    /**
     * A copy-on-write list lets a listener remove itself or others during dispatch without a
     * ConcurrentModificationException, because the loop walks a snapshot.
     */
    private List<OnPageLifecycleEventListener> mListenerList = new CopyOnWriteArrayList<>();

    private ReplaySubject<PageLifecycle> mPublish;

    private CompositeDisposable mSubscriptions;

    public PageLifecycleDispatcher() {
        mPublish = ReplaySubject.create();
        mSubscriptions = new CompositeDisposable();
    }

    public void add(OnPageLifecycleEventListener listener) {
        mListenerList.add(listener);
    }

    public void dispatch(PageLifecycle lifecycle) {
        // The subject is fed before the listener loop, so consumers see each value before
        // listeners do.
        mPublish.onNext(lifecycle);
        for(OnPageLifecycleEventListener listener : mListenerList) {
            listener.onLifecycleEvent(lifecycle);
        }
    }

    public void remove(OnPageLifecycleEventListener listener) {
        mListenerList.remove(listener);
    }

    public void removeAll() {
        mListenerList.clear();
        mSubscriptions.clear();
    }

    public Disposable add(Consumer<PageLifecycle> consumer) {
        Disposable disposable = mPublish.subscribe(consumer);
        mSubscriptions.add(disposable);
        return disposable;
    }

    public void remove(Disposable disposable) {
        // CompositeDisposable.remove also disposes the subscription, so the consumer stops
        // receiving values.
        mSubscriptions.remove(disposable);
    }

    public Observable<PageLifecycle> getObservable() {
        return mPublish;
    }
}
