/*
 * Resolves a component's view, presenter and model before it mounts. Each one comes from its
 * synchronous getter when that returns non-null; otherwise it comes from an abstract asynchronous
 * getter selected by a string key. setProps zips the three lookups so that mounting waits until
 * all three have emitted. bindImpls then stores the results in the inherited fields, and
 * onComponentsResolved calls componentWillMount with the saved props. The pending subscription
 * lives in one field so that a later setProps or unmount can dispose it.
 */
package com.taobao.message.container.common.component;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

public abstract class BaseAsyncComponent<PROPS, STATE extends BaseState, V extends BaseReactView<STATE>, P extends BaseReactPresenter<STATE>, M> extends BaseComponent<PROPS, STATE, V, P, M>{

    /**
     * Holds the zip subscription from the most recent setProps; componentWillUnmount disposes it.
     */
    private Disposable mDisposable;

    /**
     * The view, presenter and model lookup steps, as the tree's ComponentLookupFunction,
     * ResourceMappingFunction and ServiceHubMappingFunction call them.
     */
    public static ObservableSource resolveView(BaseAsyncComponent component, String asyncKey) throws Exception {
        return component.lookupViewImpl(asyncKey);
    }

    /**
     * Same resolution order as the view lookup: a non-null getPresenterImpl result wins, otherwise
     * the key selects the async source.
     */
    public static ObservableSource resolvePresenter(BaseAsyncComponent component, String asyncKey) throws Exception {
        return component.lookupPresenterImpl(asyncKey);
    }

    public static ObservableSource resolveModel(BaseAsyncComponent component, String asyncKey) throws Exception {
        return component.lookupModelImpl(asyncKey);
    }

    /**
     * The synchronous getter is checked before the key, so a subclass returning a view from
     * getViewImpl succeeds even with a null or empty key. Without one, a null or empty key yields
     * an error observable instead of a call to getViewImplAsync.
     */
    private ObservableSource lookupViewImpl(String asyncKey) throws Exception {
        V nativeView = getViewImpl();
        if(nativeView != null){
            return Observable.just(nativeView);
        }
        if(TextUtils.isEmpty(asyncKey)){
            return Observable.error(new Throwable("ViewAsyncKey is Null"));
        }
        return getViewImplAsync(asyncKey);
    }

    private ObservableSource lookupPresenterImpl(String asyncKey) throws Exception {
        P nativePresenter = getPresenterImpl();
        if(nativePresenter != null){
            return Observable.just(nativePresenter);
        }
        if(TextUtils.isEmpty(asyncKey)){
            return Observable.error(new Throwable("PresenterAsyncKey is Null"));
        }
        return getPresenterImplAsync(asyncKey);
    }

    private ObservableSource lookupModelImpl(String asyncKey) throws Exception {
        M nativeModel = getModelImpl();
        if(nativeModel != null){
            return Observable.just(nativeModel);
        }
        if(TextUtils.isEmpty(asyncKey)){
            return Observable.error(new Throwable("ModelAsyncKey is Null"));
        }
        return getModelImplAsync(asyncKey);
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        mDisposable.dispose();
    }

    /**
     * The casts are unchecked generic casts. The component itself is returned because zip needs a
     * non-null item to emit.
     */
    private Object bindImpls(BaseReactView view, BaseReactPresenter presenter, Object model) throws Exception {
        mViewImpl = (V) view;
        mPresenterImpl = (P) presenter;
        mModelImpl = (M) model;
        return this;
    }

    /**
     * Each call starts a new zip and replaces mDisposable; the earlier subscription is
     * disposed first.
     */
    public void setProps(PROPS props) {
        // Props are stored before the lookups start, so the later mount uses these props even when
        // the async getters complete afterwards. The key passed to every lookup is always
        // "default", so the empty-key error branches are not reached from here.
        this.mProps = props;
        // Disposing the previous zip leaves at most one pending mount per component.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // view、presenter、model全部就绪后再挂载组件
        mDisposable = Observable.zip(Observable.just("default").flatMap(key -> lookupViewImpl(key)),
                Observable.just("default").flatMap(key -> lookupPresenterImpl(key)),
                Observable.just("default").flatMap(key -> lookupModelImpl(key)),
                (view, presenter, model) -> bindImpls((BaseReactView) view, (BaseReactPresenter) presenter, model))
                .subscribe(object -> onComponentsResolved(object));
    }

    /**
     * Runs for each item the zip emits, which pairs the n-th view, presenter and model items. The
     * zipped value is ignored and the stored mProps is passed on.
     */
    private void onComponentsResolved(Object o) throws Exception {
        componentWillMount(mProps);
    }

    /**
     * Called only when getViewImpl returns null and the key is non-empty.
     */
    public abstract Observable<V> getViewImplAsync(String asyncKey);

    public abstract Observable<P> getPresenterImplAsync(String asyncKey);

    public abstract Observable<M> getModelImplAsync(String asyncKey);

    /**
     * These null defaults send every lookup to the async getters; a subclass that overrides one
     * returns a ready instance and skips that async call.
     */
    @Nullable
    @Override
    public M getModelImpl(){
        return null;
    }

    @Nullable
    @Override
    public P getPresenterImpl(){
        return null;
    }

    @Nullable
    @Override
    public V getViewImpl(){
        return null;
    }
}
