/*
 * Lets a Weex-backed ROC page be rendered more than once. After the first Weex view has been
 * created, each later renderPage call destroys the current engine and builds a fresh one before
 * delegating. checkUrlValid pulls to refresh only once the fragment is attached.
 */
package com.alibaba.wireless.v5.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.wireless.roc.app.WeexRocFragment;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.WXSDKInstance;

public class RocWeexFragment extends WeexRocFragment {
	private boolean hasAttach = false;
	private boolean hasRender = false;
	
    /**
     * 使用这个方法创建Fragment
     */
    public static RocWeexFragment newInstance(Bundle args) {
    	RocWeexFragment fragment = new RocWeexFragment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		hasAttach = true;
	}

	public void checkUrlValid(){
		if(hasAttach){
			pullToRefresh();
		}
	}

	@Override
	public void renderPage(PageComponent page) {
		// Only a re-render swaps engines. The first render reuses the engine the parent already
		// set up.
		if(mWXEngine != null && hasRender){
			mWXEngine.onActivityDestroy();
			mWXEngine = new AliWXSDKInstance(getActivity());
			mWXEngine.registerRenderListener(this);
			mWXEngine.onActivityCreate();
		}
		super.renderPage(page);
	}
	
	@Override
	public void onViewCreated(WXSDKInstance weexSDKInstance,
			View weexView) {
		// Clears the previous render's view so the container holds only the new one.
		mWeexContainer.removeAllViews();
		super.onViewCreated(weexSDKInstance, weexView);
		hasRender = true;
	}

}
