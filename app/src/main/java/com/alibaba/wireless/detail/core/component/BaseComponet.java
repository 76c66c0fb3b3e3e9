/*
 * Base for UI components that create their view lazily, hold typed data and a ComponentDO, and
 * track whether the UI has been refreshed. getView builds the view once through createView. onShow
 * calls refreshUI only until the first refresh sets mDataBinded, and setComponentData triggers
 * refreshUI only once a view exists. onDestroy drops the context, view, helper and manager but
 * keeps both data fields.
 */
package com.alibaba.wireless.detail.core.component;

import android.content.Context;
import android.view.View;

import com.alibaba.wireless.detail.core.manager.ComponentManager;
import com.alibaba.wireless.detail.core.manager.ItemViewHelper;
import com.alibaba.wireless.roc.model.ComponentDO;

import de.greenrobot.event.EventBus;

public abstract class BaseComponet<T extends ComponentData> {

	protected View mView;
	protected T mData;
	protected Context mContext;
	protected ItemViewHelper mItemViewHelper;
	protected boolean mDataBinded = false;
	protected ComponentManager mComponentManager;
	/**
	 * Stays -1 until setType is called.
	 */
	private int mType = -1;
	protected ComponentDO mComponentData;
	
	public BaseComponet(Context context) {
		mContext = context;
	}
	
	public void setComponentManager(ComponentManager manager) {
		mComponentManager = manager;
	}
	
	public ComponentManager getComponentManager(){
		return mComponentManager;
	}
	
	public void setType(int type) {
		mType = type;
	}
	
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * The view is built on the first call and reused after that.
	 */
	public View getView() {
		if(mView == null) {
			mView = createView();
		}
		return mView;
	}
	
	public boolean isDataOk() {
		return mData != null;
	}
	
	public boolean isViewCreated() {		
		return mView != null;
	}
	
	public void setData(T data) {
		mData = data;
	}
	
	public void setParentHelper(ItemViewHelper helper) {
		mItemViewHelper = helper;
	}
	
	/**
	 * Subclasses that override refreshUI must call super, or the flag never gets set and every
	 * onShow refreshes again.
	 */
	protected void onShow() {
		if(!mDataBinded ) {
			refreshUI();
		}
	}
	
	public void refreshUI() {
		mDataBinded = true;
	}
	
	public int getType() {
		return mType;
	}
	
	/**
	 * Posts to the default EventBus; subscribers get the component through getBaseComponet.
	 */
	protected void NotifyComponentDataChange(BaseComponet componentDO) {
		EventBus.getDefault().post(new ComponentDataChangeEvent(componentDO));
	}
	
	public static class ComponentDataChangeEvent {
		private BaseComponet mBaseComponet;
		public ComponentDataChangeEvent(BaseComponet componentDO) {
			mBaseComponet = componentDO;
		}
		
		public BaseComponet getBaseComponet() {
			return mBaseComponet;
		}
	}
	
	protected abstract View createView();

	public ComponentDO getComponentData() {
		return mComponentData;
	}

	/**
	 * Before the view exists the value is only stored, and the UI picks it up on a later refresh
	 * such as onShow.
	 */
	public void setComponentData(ComponentDO componentDO) {
		mComponentData = componentDO;
		if(mComponentData != null) {
			if(mView != null) {
				refreshUI();
			}
		}
	}
	
	public void onDestroy() {
		mContext = null;
		mView = null;
		mItemViewHelper = null;
		mComponentManager = null;
	}
}
