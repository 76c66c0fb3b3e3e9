/*
 * Hosts a web controller whose own view is the fragment's view, and loads the "url" argument into
 * it. hasRender and url remember what was last loaded, so loadUrl skips reloading an unchanged
 * URL. checkUrlValid reloads only after a first load, picking up a changed argument. refresh
 * clears the flag to force a reload.
 */
package com.alibaba.wireless.v5.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.zenlarex.core.AliWvUCWebViewCtroller;

public class ZenlarexFragment extends Fragment{
	private AliWvUCWebViewCtroller controller;
	public boolean hasUrl = true;
	private boolean hasRender = false;
	
	private String url = null;
	
    /**
     * 使用这个方法创建Fragment
     */
    public static ZenlarexFragment newInstance(String url) {
    	ZenlarexFragment fragment = new ZenlarexFragment();
    	Bundle bundle = new Bundle();
    	bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A re-created view gets a new controller. The old one is destroyed and hasRender reset so
		// the new one loads the URL again.
		if(controller != null){
			controller.destroy();
		}
		hasRender = false;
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
		// Re-initialises the web context only while visible. onHiddenChanged covers the case where
		// the fragment is shown again later.
		if(!isHidden()){
			controller.initWebContext();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			controller.initWebContext();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		controller.destroy();
	}

	public void checkUrlValid(){
		if(hasRender){
			loadUrl();
		}
	}

	public void refresh(){
		hasRender = false;
		loadUrl();
	}

	private void loadUrl(){
		Bundle arg = getArguments();
		String newUrl = null;
		if(arg != null){
			newUrl = getArguments().getString("url");
		}
		// Skips the load when this URL is already shown. refresh clears hasRender to bypass this
		// check.
		if(hasRender){
			if(url.equals(newUrl)){
				return;
			}
		}
		url = newUrl;
		// With an empty argument the stored url is updated but nothing is loaded and hasRender is
		// unchanged.
		if(!TextUtils.isEmpty(url)){
			hasUrl = true;
			hasRender = true;
			controller.loadUrl(url);
		}
	}
	
}
