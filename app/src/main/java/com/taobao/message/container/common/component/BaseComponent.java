/*
 * Wires a view, presenter and model, supplied by subclass getters, into a single component's mount
 * lifecycle. On componentWillMount the presenter receives this component as its dispatch parent.
 * When a view also exists, presenter state passes through mStatePipe, is filtered by
 * shouldComponentUpdate, cached in mState, and then delivered to the view. componentDidMount
 * starts the presenter, componentWillUnmount ends it and destroys the view, and getUIView builds
 * the Android view lazily inside the parent's view.
 */
package com.taobao.message.container.common.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.Map;

public abstract class BaseComponent<PROPS, STATE extends BaseState, V extends BaseReactView<STATE>, P extends BaseReactPresenter<STATE>, M> extends AbsComponent<PROPS> {

    protected M mModelImpl;
    protected P mPresenterImpl;
    protected V mViewImpl;
    protected View mUIView;

    /**
     * The last state that passed shouldComponentUpdate; it stays null until a state first reaches
     * the view, and getSnapshot falls back to the superclass until then.
     */
    private STATE mState;

    /**
     * Sits between the presenter and the view so each state can be filtered and cached before the
     * view receives it.
     */
    private Pipe<STATE> mStatePipe = new Pipe<>();

    /**
     * 返回一个M类型的实体对象
     */
    @Nullable
    public abstract M getModelImpl();

    /**
     * 返回一个P类型的presenter对象
     */
    @Nullable
    public abstract P getPresenterImpl();

    /**
     * 返回一个V类型的view对象
     */
    @Nullable
    public abstract V getViewImpl();


    @CallSuper
    @Override
    public void componentWillMount(PROPS props){
        super.componentWillMount(props);

        // The fields are refreshed from the getters on every call.
        mViewImpl = getViewImpl();
        mPresenterImpl = getPresenterImpl();
        mModelImpl = getModelImpl();

        if(mPresenterImpl != null){
            //分发事件的父组件是自己
            mPresenterImpl.setDispatchParent(this);
            mPresenterImpl.setAsyncDispatchParent(this);
            // Without a view, no state chain or property-change events are wired, though
            // componentDidMount still starts the presenter.
            if(mViewImpl != null) {
                //设置事件，让view可以向我发送事件
                mViewImpl.setEventNode(mPresenterImpl);
                //传递事件，将state传个view
                mStatePipe.getObservable().filter(state -> checkShouldUpdate(state)).doOnNext(state -> updateState(state)).subscribe(mViewImpl);
                //state传递管道订阅presenter
                mPresenterImpl.subscribe(mStatePipe);
                mViewImpl.subscribePropertyChangedEvent(mPresenterImpl.getPropertyChangedEvent());
                mViewImpl.subscribeListPropertyChangedEvent(mPresenterImpl.getListPropertyChangedEvent());
            }
        }
    }

    @Override
    public Map<String, Object> getSnapshot(){
        if(mState != null){
            // The state is serialized to JSON and parsed back, so the map holds the state's
            // serialized properties rather than references into the object.
            return JSON.parseObject(JSON.toJSONString(mState)).getInnerMap();
        }
        return super.getSnapshot();
    }

    @CallSuper
    @Override
    public void componentDidMount(){
        super.componentDidMount();
        if(mPresenterImpl != null){
            mPresenterImpl.start();
        }
    }

    @Nullable
    @Override
    public View getUIView() {
        // Built at most once and then cached. Until both the view impl and the props are set,
        // nothing is built and null is returned. The parent's UI view is passed as the container,
        // or null when there is no parent.
        if(mUIView == null){
            if(mViewImpl != null && mProps != null){
                mViewImpl.onCreate(getRuntimeContext(), getParent() == null ? null : (ViewGroup) getParent().getUIView());
                mUIView = mViewImpl.getView();
            }
        }
        return mUIView;
    }

    @CallSuper
    @Override
    public void componentWillUnmount(){
        super.componentWillUnmount();
        if(mPresenterImpl != null){
            mPresenterImpl.end();
        }
        if(mViewImpl != null){
            mViewImpl.onDestroy();
        }
    }

    /**
     * Compares with the previously cached state; for the first state, oldState is null.
     */
    private boolean checkShouldUpdate(BaseState state) throws Exception {
        return shouldComponentUpdate(mState, (STATE) state);
    }

    /**
     * Returning false drops the state: it is not cached in mState and the view does not receive
     * it.
     */
    public boolean shouldComponentUpdate(STATE oldState, STATE newState) {
        return true;
    }

    private void updateState(BaseState state) throws Exception{
        mState = (STATE) state;
    }
}
