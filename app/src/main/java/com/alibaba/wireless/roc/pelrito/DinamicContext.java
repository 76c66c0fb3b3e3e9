/*
 * Wraps an Android Context, delegating to the base context, and carries a root View and a
 * RocUIComponent that callers store and read through plain accessors.
 */
package com.alibaba.wireless.roc.pelrito;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.alibaba.wireless.roc.component.RocUIComponent;

public class DinamicContext extends ContextWrapper {

    /**
     * Both fields stay null until their setters run, and nothing here checks or clears them.
     */
    private View rootView;

    private RocUIComponent uiComponent;

	public DinamicContext(Context base) {
		super(base);
	}

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public RocUIComponent getUiComponent() {
        return uiComponent;
    }

    public void setUiComponent(RocUIComponent uiComponent) {
        this.uiComponent = uiComponent;
    }
}
