/*
 * Shows an animated full-screen guide overlay on either the home screen (type 0) or the buyer
 * screen (type 1), and asks a server whether those guides should be turned on. Call
 * setHomeGuideView or setMyAliGuideView first to inflate the overlay, then startAnim, which checks
 * the flags stored in PhoneUtils and the buyer status before showing it. Any touch on the overlay
 * clears that type's flag, so the buyer guide can show once the home guide is gone.
 * setConnectServer sets both flags when the server reports success; on failure it stores the time
 * so the request is not repeated too soon.
 */
package com.alibaba.wireless.v5.repid.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.v5.repid.mtop.model.GuidePage;
import com.alibaba.wireless.v5.repid.mtop.model.GuidePageData;
import com.alibaba.wireless.v5.request.V5RequestListener;
import com.alibaba.wireless.v5.util.AppUtils;
import com.alibaba.wireless.v5.util.PhoneUtils;
import com.alibaba.wireless.widget.SafeHandler;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 引导图片
 */
public class RepidGuidePage implements View.OnTouchListener{
	/**
	 * The minimum gap between server checks, in milliseconds: 1000 × 60 × 45 = 2,700,000, which is
	 * 45 minutes.
	 */
	public long guideTime = 1000 * 60 * 45;
	public Context context;
	public View guide_pages;	
	public GuidePageData guidePageData;
	public ImageView guide_image;
	public AnimationDrawable animationDrawable;
	public FrameLayout preantView;
	/**
	 * Static, holds the type last set by any instance; startAnim and onTouch use this instance's
	 * own guideType.
	 */
	public static int currentType = 0;
	/**
	 * Set by either set*GuideView method; this value picks the branch in startAnim and the flag
	 * that onTouch clears.
	 */
	private int guideType = 0;
	public View onclickView;
	RepidGuideLister repidGuideLister;
	
	/**
	 *  构造器
	 * @param context
	 * @param repidGuideLister 回调监听
	 */
	public RepidGuidePage(Context context, RepidGuideLister repidGuideLister){
		this.context = context;
		this.repidGuideLister = repidGuideLister;
	}
	
	/**
	 * 设置首页的引导页视图
	 * @param preantView
	 * @param type
	 */
	public void setHomeGuideView(FrameLayout preantView,int type){
		currentType = type;
		guideType = type;
		this.preantView = preantView;
		// Both the image and the outer page get this object as their touch listener, so a touch on
		// either one closes the overlay.
		guide_pages = View.inflate(context, R.layout.guide_home_pages, null);
		guide_image = (ImageView) guide_pages.findViewById(R.id.guide_home_image_id);
		guide_image.setOnTouchListener(this);
		onclickView = guide_pages.findViewById(R.id.guide_home_pageid);
		onclickView.setOnTouchListener(this);
	}
	
	/**
	 * 设置买家的引导页视图
	 * @param preantView
	 * @param type
	 */
	public void setMyAliGuideView(FrameLayout preantView,int type){
		currentType = type;
		guideType = type;
		this.preantView = preantView;
		guide_pages = View.inflate(context, R.layout.guide_pages, null);
		guide_image = (ImageView) guide_pages.findViewById(R.id.guide_myali_image_id);
		guide_image.setOnTouchListener(this);
		onclickView = guide_pages.findViewById(R.id.guide_myali_pageid);
		onclickView.setOnTouchListener(this);
	}
	
	/**
	 *  开启动画
	 */
	public void startAnim(){
		switch(guideType){
		case 0:
				// The home guide needs both flags still set and a buyer account. The buyer guide
				// needs the home flag already cleared, so it can only follow a dismissed home
				// guide. Any other type shows nothing.
				if(PhoneUtils.getHomeGuidePage() && PhoneUtils.getMyLiGuidePage() &&MyAliTools.isBuyer()){
					createAnim();
				}
				break;
		case 1:
				if(!PhoneUtils.getHomeGuidePage() && PhoneUtils.getMyLiGuidePage() &&MyAliTools.isBuyer()){
					createAnim();
				}
				break;
		}
	}
	
	/** 开始动画 */
	public void createAnim(){
		// After a 100 ms delay, the task starts the animation and attaches the overlay at full
		// size to the parent. The cast assumes the image's drawable is an AnimationDrawable.
		// animationDrawable is assigned only here, and onTouch later uses it.
		SafeHandler safe = new SafeHandler();
		safe.postDelayed(new Runnable() {
			@Override
			public void run() {
				animationDrawable = (AnimationDrawable) guide_image.getDrawable();
				animationDrawable.start();
				/* 动态添加到view中 */
				ViewGroup.LayoutParams param = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				 preantView.addView(guide_pages, param);
				 preantView.setVisibility(View.VISIBLE);
			}
		}, 100);
	}

	/**
	 * 根据业务设置该是否需要链接 服务器
	 */
	public void setConnectServer(){
		// 获取距离上一次的时间
		long currentTime = System.currentTimeMillis();
		// For example, if the last failure was stored 30 minutes ago, diffTime is 1,800,000. That
		// is not above 2,700,000, so no request is sent.
		long diffTime = currentTime - PhoneUtils.getGuideTime();
		if (AppUtils.hasLogin(context) && !PhoneUtils.getIsGuidePage() && diffTime > guideTime) {
			GuidePageRequest request = new GuidePageRequest();
			AliApiProxy aliApiProxy = new AliApiProxy();
			aliApiProxy.asyncApiCall(request, GuidePage.class,
					new GuidePageListener());
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the outer page ids fire a listener callback. A touch on the image only closes the
		// overlay.
		switch (v.getId()) {
		case R.id.guide_home_pageid:
				repidGuideLister.onClickHome();
				break;
		case R.id.guide_myali_pageid:
				repidGuideLister.onClickMyAli();
				break;
		}
		
		// Clearing the home flag here is what lets startAnim's type 1 branch pass later.
		switch(guideType){
		case 0:
			PhoneUtils.setHomeGuidePage(false);
			break;
		case 1:
			PhoneUtils.setMyLiGuidePage(false);
			break;
		}
		animationDrawable.stop();
		guide_pages.destroyDrawingCache();
		preantView.removeView(guide_pages);
		preantView.setVisibility(View.GONE);
		// Returning false leaves the event unconsumed.
		return false;
	}
	
	/** -----------------------------------内部实现类------------------------------------------ */
	/**
	 * mtop的数据请求类
	 */
	public class GuidePageRequest implements IMTOPDataObject {
		public String API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
		public String VERSION = "2.0";
		public String cid = "checkHasPayHis:checkHasPayHis";
		public String methodName = "execute";
		public String params = "{}";
	}
	
	/**
	 * mtop的数据请求监听类
	 */
	public class GuidePageListener extends V5RequestListener {

		@Override
		public void onUIDataArrive(Object apicontext, IMTOPDataObject res) {
			guidePageData = (GuidePageData) res;
			// On success, both guides are turned on and setIsGuidePage(true) stops
			// setConnectServer from sending any further requests.
			if (guidePageData != null && guidePageData.success) {
				PhoneUtils.setHomeGuidePage(true);
				PhoneUtils.setMyLiGuidePage(true);
				// 首次访问，不再展示
				PhoneUtils.setIsGuidePage(true);
			} else {
				// A failed or null response only restarts the 45-minute wait.
				PhoneUtils.setGuideTime(System.currentTimeMillis());
			}
		}

		@Override
		public void onUIProgress(Object apicontext, String desc, int size,
				int total) {
		}
	}
	
	/** 信息的接口回调 */
	public interface RepidGuideLister{
		/** 点击主页的回调 */
		void onClickHome();
		
		/** 点击myali的回调 */
		void onClickMyAli();
	}
}
