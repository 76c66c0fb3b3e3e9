/*
 * Shows the "discover" promotion page in a web view controller that serves as the fragment's view.
 * loadUrl runs once the view exists and again from checkUrlValid after a first render: when the
 * promotion is not running or has no URL it restores the host activity's bar style and calls its
 * searchButtonClicked, otherwise it loads the URL and skips reloading an unchanged one. The web
 * context is re-initialised whenever the fragment resumes visible or is unhidden.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.alibaba.wireless.v5.home.widget.PromotionManager;
import com.alibaba.wireless.zenlarex.core.AliWvUCWebViewCtroller;

public class PromotionFragment extends Fragment {

	private AliWvUCWebViewCtroller controller;
	public boolean hasUrl=true;
	/**
	 * Set once the first non-empty URL is accepted; until then checkUrlValid does nothing.
	 */
	private boolean hasRender=false;
	private String url=null;
	public static PromotionFragment newInstance() {
		return new PromotionFragment();
	}

	public PromotionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		controller = new AliWvUCWebViewCtroller(getActivity());
		return controller;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadUrl();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isHidden()) {
			controller.initWebContext();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			controller.initWebContext();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		controller.destroy();
	}
	
	public void checkUrlValid(){
		if(this.hasRender){
			loadUrl();
		}
	}
	
	/**
	 * Casts the host to V5HomeActivity, so the fragment must live in that activity.
	 */
	private void loadUrl(){
		if(!PromotionManager.isPromotionStart("discover")){
			((V5HomeActivity)getActivity()).getV5HomeBaseView().getHomeBarView().restoreBarStyle();
			((V5HomeActivity) getActivity()).searchButtonClicked();
		}else{
			if(this.hasRender){
				String tempUrl=PromotionManager.getUrl("discover");
				// Same URL as the last load: nothing to do, so repeated tab switches do not reload
				// the page.
				if(this.url!=null && this.url.equals(tempUrl)){
					return ;
				}
				this.url=tempUrl;
			}else{
				this.url=PromotionManager.getUrl("discover");
			}
			if(TextUtils.isEmpty(this.url)){
				((V5HomeActivity)getActivity()).getV5HomeBaseView().getHomeBarView().restoreBarStyle();
				((V5HomeActivity) getActivity()).searchButtonClicked();
				return;
			}else{
				this.hasUrl=true;
				this.hasRender=true;
			}

			controller.loadUrl(this.url);
			if(!this.hasUrl){
				((V5HomeActivity)getActivity()).getV5HomeBaseView().getHomeBarView().restoreBarStyle();
				((V5HomeActivity) getActivity()).searchButtonClicked();
			}
		}
	}
	
}
