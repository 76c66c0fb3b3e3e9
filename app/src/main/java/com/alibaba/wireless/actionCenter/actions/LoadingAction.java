/*
 * Shows and hides one loading indicator shared across the whole process. The static model is
 * created on the first show and kept until hide. Repeated shows therefore reuse the context and
 * view given first. hide dismisses the indicator, drops the model and reports success. When no
 * indicator is showing, hide does nothing and calls no callback. Both builders are inner classes,
 * so creating one needs a LoadingAction instance even though the methods are static.
 */
package com.alibaba.wireless.actionCenter.actions;

import android.content.Context;
import android.taobao.windvane.webview.WVUIModel;
import android.view.View;

import com.alibaba.wireless.actionCenter.ActionCallback;
import com.alibaba.wireless.actionCenter.ActionInterface;
import com.alibaba.wireless.actionCenter.annotation.ActionMethod;

import java.util.HashMap;

public class LoadingAction implements ActionInterface{
	public static final String PARAM_CONTEXT = "context";
	public static final String PARAM_VIEW = "view";
	public static final String METHOD_SHOW = "show";
	public static final String METHOD_HIDE = "hide";
	/**
	 * Non-null exactly between a show and the next hide.
	 */
	private static WVUIModel model = null;
	
	@ActionMethod
	public static void show(LoadingShowParamsBuilder builder){
		Context context = null;
		View view = null;
		if(builder.getContext() != null){
			context = builder.getContext();
		}
		if(builder.getView() != null){
			view = builder.getView();
		}
		if(model == null){
			// Built from the builder's values; a second show before hide ignores the new context
			// and view.
			model = new WVUIModel(builder.getContext(), builder.getView());
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		model.showLoadingView();
		// The builder's callback must be non-null; success is reported with an empty map.
		builder.callback.success("LoadingShow", map);
	}
	
	@ActionMethod
	public static void hide(LoadingHideParamsBuilder builder){
		// With no model, hide returns silently and the caller's callback is never invoked.
		if(model != null){
			HashMap<String, Object> map = new HashMap<String, Object>();
			model.hideLoadingView();
			model = null;
			builder.callback.success("LoadingHide", map);
		}
	}
	
	public class LoadingHideParamsBuilder{
		protected ActionCallback callback;

		public ActionCallback getCallback() {
			return callback;
		}

		public void setCallback(ActionCallback callback) {
			this.callback = callback;
		}

		public LoadingHideParamsBuilder(ActionCallback callback) {
			this.callback = callback;
		}
	}
	
	public class LoadingShowParamsBuilder{
		protected Context context;
		protected View view;
		protected ActionCallback callback;
		public Context getContext() {
			return context;
		}
		public void setContext(Context context) {
			this.context = context;
		}
		public View getView() {
			return view;
		}
		public void setView(View view) {
			this.view = view;
		}
		public ActionCallback getCallback() {
			return callback;
		}
		public void setCallback(ActionCallback callback) {
			this.callback = callback;
		}
		public LoadingShowParamsBuilder(Context context, View view, ActionCallback callback) {
			this.context = context;
			this.view = view;
			this.callback = callback;
		}
	}
}
