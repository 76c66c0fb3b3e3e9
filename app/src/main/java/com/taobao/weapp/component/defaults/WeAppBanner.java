/*
 * Shows an auto-playing image carousel. bindingData turns the bannerArray binding into BannerItem
 * entries and reads optional userTrack keys; init then builds one clickable image view per item,
 * hides the dot indicator when styled to, attaches the pager adapter and starts autoplay inherited
 * from WeAppAutoplayView. A tap opens the item's URL, with an spm value appended and reported when
 * all tracking parts are present.
 */
package com.taobao.weapp.component.defaults;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.action.WeAppActionType;
import com.taobao.weapp.adapter.WeAppImageQuality;
import com.taobao.weapp.data.WeAppDataParser;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.view.CirclePageIndicator;
import com.taobao.weapp.view.SliderTabViewPageAdapter;
import com.taobao.weapp.view.SmoothViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppBanner extends WeAppAutoplayView {

	private ArrayList<BannerItem> bannerItemList;
	private ArrayList<ImageView> imagesList;

	private CirclePageIndicator mIndicator;

	private Map<String, Serializable> params;

	/**
	 * Lets the anonymous click listener hand the banner to the action manager, since this inside
	 * the listener is the listener.
	 */
	private WeAppBanner self = this;

	public WeAppBanner(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,
			Map<String, Object> initData) {
		super(context, configurableViewDO, parentView, engine, initData);
	}

	@Override
	protected void init() {
		super.init();
		// Order matters: image views exist before the adapter wraps them, and the adapter is set
		// before autoplay so the first tick finds a page count.
		addBannerSubViews();
		hidePoint();
		setAdapter();
		addTimer();
	}

	@Override
	protected void initView() {
		super.initView();
		this.view = new FrameLayout(this.getContext());
		this.mViewPager = new SmoothViewPager(this.getContext());
		this.mIndicator = new CirclePageIndicator(this.getContext());
		FrameLayout.LayoutParams vplp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		this.mViewPager.setLayoutParams(vplp);
		// The pager fills the width at the top with 10 dp padding and 13 dp at the bottom, leaving
		// room for the indicator laid over the bottom center.
		this.mViewPager.setPadding(ViewUtils.dip2px(10), ViewUtils.dip2px(10), ViewUtils.dip2px(10), ViewUtils.dip2px(13));
		
		FrameLayout.LayoutParams iclp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
						| Gravity.CENTER);
		int padding = ViewUtils.dip2px(4);
		this.mIndicator.setPadding(padding, padding, padding, padding);
		this.mIndicator.setLayoutParams(iclp);
		((FrameLayout) this.view).addView(mViewPager);
		((FrameLayout) this.view).addView(mIndicator);
	}

	@Override
	public ViewGroup getRealView() {
		// Callers asking for the real view get the pager, not the surrounding FrameLayout.
		return this.mViewPager;
	}

	private void hidePoint() {
		if (configurableViewDO == null || configurableViewDO.styleBinding == null) {
			return;
		}
		if (mStyleManager.isPointHide()) {
			this.mIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	protected void bindingData() {
		super.bindingData();

		if (configurableViewDO != null && configurableViewDO.dataBinding != null
				&& configurableViewDO.dataBinding.get("userTrack") != null) {
			// wp_app is fixed, while wp_pk and wp_m are looked up in the engine's shared data pool
			// using the names given in userTrack.
			Map<String, Object> userTrack = (Map<String, Object>) configurableViewDO.dataBinding.get("userTrack");
			if (params == null) {
				params = new HashMap<String, Serializable>();
			}
			params.put("wp_app", "weapp");
			params.put("wp_pk", (String) WeAppDataParser.getObjectFromDataPool( (String) userTrack.get("wp_pk"), engine.getSharedDataPool()));
			params.put("wp_m", (String) WeAppDataParser.getObjectFromDataPool((String) userTrack.get("wp_m"), engine.getSharedDataPool()));
		}

		// Both lists are replaced on every bind, so earlier items never carry over.
		imagesList = new ArrayList<ImageView>();
		bannerItemList = new ArrayList<BannerItem>();

		if (configurableViewDO.dataBinding == null || configurableViewDO.dataBinding.getString("bannerArray") == null) {
			return;
		}
		
		Object bannerObj = configurableViewDO.dataBinding.get("bannerArray");
		List<Map> ms = null;
		// bannerArray may be the list itself or a string naming a list in the data pool; any other
		// type leaves no items. Each item's position is its index in that list.
		if(bannerObj instanceof List){
			ms = (List<Map>)bannerObj;
		}else if(bannerObj instanceof String)
			ms = (List) mDataManager.getObjectFromDataPool((String)bannerObj);
		
		if(ms != null) {
			for (int i = 0; i < ms.size(); i++) {
				Map<String, String> m = (Map<String, String>) ms.get(i);
				String image = m.get("image");
				String url = m.get("url");
				bannerItemList.add(new BannerItem(image, url, i));
			}
		}
	}

	class BannerItem {
		public String image;
		public String url;
		public int pos;

		public BannerItem(String image, String url, int pos) {
			this.image = image;
			this.url = url;
			this.pos = pos;
		}

	}

	@SuppressLint("ViewConstructor")
	private class SimpleImageView extends ImageView {
		public String jumpUrl;
		public int pos;

		public SimpleImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	public void addBannerSubViews() {
		if (bannerItemList != null) {
			// A single item needs no page dots.
			if (bannerItemList.size() == 1) {
				this.mIndicator.setVisibility(View.GONE);
			}
			for (BannerItem item : bannerItemList) {
				SimpleImageView image = new SimpleImageView(getContext(), null);
				image.jumpUrl = item.url;
				image.pos = item.pos;
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Items with an empty url do nothing when tapped.
						if (!TextUtils
								.isEmpty(((SimpleImageView) v).jumpUrl)) {
							String spm = sendUtParams(((SimpleImageView) v).pos);
							WeAppActionDO action = new WeAppActionDO();
							action.type = WeAppActionType.openURL.name();
							action.param = new HashMap<>();
							
							HashMap<String, Serializable> urlParam = null;
							// An empty spm leaves the parameter map null, so genURL adds nothing
							// to the url.
							if(!StringUtils.isEmpty(spm)){
								urlParam = new HashMap<String, Serializable>();
								urlParam.put("spm", spm);
							}
							action.param.put("url",
									StringUtils.genURL(((SimpleImageView) v).jumpUrl, urlParam));
							
							WeAppActionManager.excute(self, action);
						}
					}
				});

				image.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				image.setTag("isSharpening");
				setImage(image, item.image, 0, 0);
				imagesList.add(image);
			}
		}
	}

	@Override
	public void setImage(ImageView image, String url, int reqWidth, int reqHeight) {
		if (image == null || getImageAdapter() == null){
			return;
		}
		// An empty url hides the view with INVISIBLE, keeping its page slot; LOW image quality is
		// raised to NORMAL for banner images.
		if (TextUtils.isEmpty(url)){
			 image.setVisibility(View.INVISIBLE);
		}else {
			if(WeAppImageQuality.LOW == mDataManager.getImageQualityFromDataBinding()){
				getImageAdapter().setImageDrawable(url, image, parentView, WeAppImageQuality.NORMAL,reqWidth, reqHeight);
			}else{
				getImageAdapter().setImageDrawable(url, image, parentView, mDataManager.getImageQualityFromDataBinding(), reqWidth, reqHeight);
	        }
	        setVisible();
		}
	}

	private void setAdapter() {
		PagerAdapter pager = new SliderTabViewPageAdapter(imagesList, null);
		mViewPager.setAdapter(pager);
		mIndicator.setViewPager(mViewPager);
	}

	/**
	 * Builds the spm as wp_app.wp_pk.wp_m.pos and reports a click with it; for example parts
	 * weapp, p1 and m2 at position 3 give "weapp.p1.m2.3". Returns an empty string and reports
	 * nothing when tracking data is missing or any part is empty.
	 */
	private String sendUtParams(int pos) {
		if (params == null)
			return "";
		String wp_app = (String) params.get("wp_app");
		String wp_pk = (String) params.get("wp_pk");
		String wp_m = (String) params.get("wp_m");
		String wp_p = String.valueOf(pos);

		if (TextUtils.isEmpty(wp_app) || TextUtils.isEmpty(wp_pk)
				|| TextUtils.isEmpty(wp_m))
			return "";
		String spm = wp_app + "." + wp_pk + "." + wp_m + "." + wp_p;
		HashMap<String, Serializable> pm = new HashMap<String, Serializable>();
		pm.put("spm", spm);
		getEngine().clickUserTrack("Image", "image", pm);
		return spm;
	}

	@Override
	public void destroy() {
		// super.destroy removes the autoplay messages before the pager is emptied.
		super.destroy();
		if(mViewPager != null){
			this.mViewPager.removeAllViews();
			this.mViewPager = null;
		}
		self = null;
	}
	
	/**
	 * Reloads only the items that have an image view, since a later bind can leave imagesList shorter.
	 */
	public void reLoadImage(){
		for(int i = 0 ; i < bannerItemList.size() && i < imagesList.size() ; i++){
			setImage(imagesList.get(i), bannerItemList.get(i).image,0,0);
		}
	}
}
