/*
 * Carries shared state for binding views: the view model, the sync and binding managers, the list
 * position, the current xpath, the host, the context and the parent view. Constructors fill only
 * the host, the context and the parent view; the other fields stay null until callers assign them.
 */
package com.alibaba.wireless.mvvm.support;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.BindingManager;
import com.alibaba.wireless.mvvm.binding.SyncManager;

public class BindContext{
	public IViewModel iViewModel;
	public SyncManager syncManager;
	public PositionHolder position;
	public String currentXpath;
	public Object viewHost;        // activity 或 fragment，事件以此作为处理对象
	public Context context;
	public ViewGroup parentView;
	public BindingManager bindingManager;
	/** Extra data handed on to the contexts of header and footer views. */
	public Object extra;

	/**
	 * The activity serves as both the event host and the context.
	 */
	public BindContext(Activity activity) {
		this.viewHost = activity;
		this.context = activity;
	}

	public BindContext(Object viewHost, Context context) {
		// The parent view stays null.
		this(viewHost, context, null);
	}

	public BindContext(Object viewHost, Context context, ViewGroup parentView) {
		this.viewHost = viewHost;
		this.context = context;
		this.parentView = parentView;
	}
}
