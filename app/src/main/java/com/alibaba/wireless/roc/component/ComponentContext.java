/*
 * Context wrapper that lets a component reach the page context it was created from.
 */
package com.alibaba.wireless.roc.component;

import android.content.ContextWrapper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.page.PageContext;

import java.lang.ref.WeakReference;

public class ComponentContext extends ContextWrapper {
    private static transient ISurgeon $surgeonFlag;
    /**
     * The same PageContext is also held strongly as the wrapper's base, so this reference is not
     * cleared while this object is reachable.
     */
    private WeakReference<PageContext> mPageContext;
    public ComponentContext(PageContext base) {
        super(base);
        mPageContext = new WeakReference<PageContext>(base);
    }

    public PageContext getPageContext() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (PageContext) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return mPageContext.get();
    }

}
