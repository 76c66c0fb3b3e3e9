/*
 * Applies the same view-presenter-model wiring to a component that holds children, built on
 * AbsComponentGroup. Unlike BaseComponent, the view subscribes to the presenter directly, with no
 * state filter and no cached state. Bubbling events and intercepts go first to the superclass and
 * fall back to the presenter. getUIView lets the superclass build its part before the group's own
 * view is created.
 */
package com.taobao.message.container.common.component;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

public abstract class BaseComponentGroup<PROPS, STATE extends BaseState, V extends BaseReactView<STATE>, P extends
        BaseReactPresenter<STATE>, M> extends AbsComponentGroup<PROPS> {

    protected M mModelImpl;
    protected P mPresenterImpl;
    protected V mViewImpl;
    protected View mUIView;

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
    public void componentWillMount(PROPS props) {
        super.componentWillMount(props);

        mViewImpl = getViewImpl();
        mPresenterImpl = getPresenterImpl();
        mModelImpl = getModelImpl();

        if (mPresenterImpl != null) {
            //分发事件的父组件是自己
            mPresenterImpl.setDispatchParent(this);
            mPresenterImpl.setAsyncDispatchParent(this);
            // The view subscribes to the presenter directly, so every state the presenter emits
            // reaches the view unfiltered.
            if (mViewImpl != null) {
                //设置事件，让view可以向我发送事件
                mViewImpl.setEventNode(mPresenterImpl);
                //传递事件，将state传个view
                mPresenterImpl.subscribe(mViewImpl);
                //view订阅属性变化事件
                mViewImpl.subscribePropertyChangedEvent(mPresenterImpl.getPropertyChangedEvent());
                mViewImpl.subscribeListPropertyChangedEvent(mPresenterImpl.getListPropertyChangedEvent());
            }
        }
    }

    @CallSuper
    @Override
    public void componentDidMount() {
        super.componentDidMount();

        if (mPresenterImpl != null) {
            mPresenterImpl.start();
        }
    }

    @CallSuper
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // The superclass decides first, and the presenter is asked only when the superclass
        // declines; a null presenter counts as unhandled. Examples: super false and presenter true
        // gives true; super true returns true without asking the presenter.
        if (!super.handleEvent(event)) {
            if (mPresenterImpl != null) {
                if (mPresenterImpl.handleEvent(event)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @CallSuper
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // Same order as handleEvent: a superclass intercept wins, otherwise the presenter's answer
        // is used, and a null presenter means no intercept.
        if (!super.intercept(event)) {
            if (mPresenterImpl != null) {
                if (mPresenterImpl.intercept(event)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @CallSuper
    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();

        if (mPresenterImpl != null) {
            mPresenterImpl.end();
        }
        if (mViewImpl != null) {
            mViewImpl.onDestroy();
        }
    }

    @Nullable
    @Override
    public View getUIView() {
        if (mUIView == null) {
            // The return value is discarded; the call runs for its effects before the group's own
            // view is created. If the view impl or the props are still missing, mUIView stays null
            // and the superclass is called again on the next call.
            super.getUIView();

            if (mViewImpl != null && mProps != null) {
                mViewImpl.onCreate(getRuntimeContext(), getParent() == null ? null : (ViewGroup) getParent().getUIView());
                mUIView = mViewImpl.getView();
            }
        }
        return mUIView;
    }
}
