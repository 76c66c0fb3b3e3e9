/*
 * Base for a view that renders presenter state. onCreate builds the View, each state arrives
 * through onNext and is drawn by render, and the property and list-property event streams are
 * subscribed through overridable bridges that forward each change to the onPropertyChanged hooks.
 * Bubble events go up through the attached event node, and onDestroy disposes the bridge
 * subscriptions and detaches the node.
 */
package com.taobao.message.container.common.mvp;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventNode;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseReactView<STATE extends BaseState> implements Observer<STATE> {
    private static final String TAG = "BaseReactView";
    private CompositeDisposable mDisposables = new CompositeDisposable();

    private View mView;
    private IEventNode mEventNode;

    /**
     * Turns an upstream into a live subscription; the returned Disposable is held until onDestroy.
     */
    public interface ObservableBridge<Upstream> {
        Disposable apply(Observable<Upstream> upstream);
    }

    protected void onPropertyChanged(String propName, Object value) {

    }

    protected void onListPropertyChanged(String propName, ListChangedEvent value) {

    }

    protected abstract void render(View view, STATE state);

    protected abstract View createView(RuntimeContext context, ViewGroup parent);

    public void onCreate(RuntimeContext context, ViewGroup parent) {
        // render receives this field, so a state that arrives before onCreate is drawn against
        // null.
        this.mView = createView(context, parent);
    }

    public void onDestroy() {
        mDisposables.clear();
        mEventNode = null;
    }

    public boolean dispatch(BubbleEvent<?> bubbleEvent) {
        // Returns false when no event node is attached, including after onDestroy.
        return mEventNode != null && mEventNode.dispatch(bubbleEvent);
    }

    public void setEventNode(IEventNode eventNode) {
        this.mEventNode = eventNode;
    }

    public IEventNode getEventNode() {
        return mEventNode;
    }

    public View getView() {
        return mView;
    }


    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(STATE state) {
        render(mView, state);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    public void subscribeListPropertyChangedEvent(Observable<MapChangedEvent<String, ListChangedEvent>> stateObservable) {
        mDisposables.add(getListPropertyBridge().apply(stateObservable));
    }

    public void subscribePropertyChangedEvent(Observable<MapChangedEvent<String, Object>> stateObservable) {
        mDisposables.add(getPropertyBridge().apply(stateObservable));
    }

    protected ObservableBridge<MapChangedEvent<String, Object>> getPropertyBridge() {
        // The value is read from the event's map when the event is handled, so the hook gets the
        // map's current value for that key.
        return observable -> observable.doOnNext((mapEvent) -> onPropertyChanged(mapEvent.getKey(), mapEvent.getMap().get(mapEvent.getKey())))
                .subscribe();
    }

    protected ObservableBridge<MapChangedEvent<String, ListChangedEvent>> getListPropertyBridge() {
        // Uses the same pattern for list properties, passing the key's current ListChangedEvent.
        return observable -> observable.doOnNext((mapEvent) -> onListPropertyChanged(mapEvent.getKey(), mapEvent.getMap().get(mapEvent.getKey())))
                .subscribe();
    }

}
