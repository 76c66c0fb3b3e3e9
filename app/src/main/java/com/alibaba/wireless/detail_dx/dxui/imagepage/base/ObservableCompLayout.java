/*
 * Rounded frame layout base for page components that keeps a list of listeners and fans events out
 * to them. Every constructor hands off to the subclass's init once the parent view is built, so
 * layout setup happens during construction. Subclasses then fill the view through bindData and
 * raise events with dispatchEvent, which calls each listener added by observe in the order it was
 * added.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.base;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 商品页组件基类
 *
 * <p>支持事件回调</p>
 */

public abstract class ObservableCompLayout<T, R extends CompListener<T>> extends RoundFrameLayout {
    /**
     * When InstrumentAPI.support accepts this static flag for a method's key, that method forwards
     * its arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 事件回调函数列表
     *
     * @see CompListener#onEvent(Object)
     */
    private List<R> mLister = new ArrayList<>();

    public ObservableCompLayout(Context context) {
        super(context);
        init(context);
    }

    public ObservableCompLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ObservableCompLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ObservableCompLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs from the constructor before subclass field initializers, so implementations must not
     * depend on their own fields being set.
     */
    protected abstract void init(Context context);

    protected abstract void bindData(List<T> model);

    /**
     * 多个组件可以订阅到同一个回调接口上
     *
     * @param listener 事件回调接口
     * @see #dispatchEvent(Object)
     */
    public void observe(R listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.mLister.add(listener);
    }

    /**
     * 组件事件分发方法
     *
     * <p>在需要通知事件的逻辑里调用此方法即可完成分发</p>
     *
     * @param event 事件类型
     * @see #observe(CompListener)
     */
    protected void dispatchEvent(T event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event});
            return;
        }
        // Adding a listener from inside onEvent changes the list mid-loop and makes the ArrayList
        // iterator throw ConcurrentModificationException.
        for (R listener : mLister) {
            listener.onEvent(event);
        }
    }

}
