/*
 * Page component base that is also a PageItem listener, so one component can observe another's
 * events. Its init inflates the subclass's layout into itself during construction.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.base;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 *
 * 商品页组件基类
 *
 * <p>使用简单类型的事件回调接口</p>
 */

public abstract class SimplePageComp extends ObservableCompLayout<PageItem, CompListener<PageItem>> implements CompListener<PageItem> {
    private static transient ISurgeon $surgeonFlag;

    public SimplePageComp(Context context) {
        super(context);
    }

    public SimplePageComp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimplePageComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimplePageComp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        // Attaches the inflated layout to this view as root, so child views can be looked up as
        // soon as the constructor returns.
        inflate(context, getLayoutId(), this);
    }

    /**
     * Called from the constructor, so it must return a resource id without relying on subclass
     * fields.
     */
    protected abstract int getLayoutId();

}
