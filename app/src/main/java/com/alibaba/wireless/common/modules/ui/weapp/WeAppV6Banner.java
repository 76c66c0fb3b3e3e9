/*
 * Builds the home page's top area, a search text view above an auto-playing image banner with a
 * page indicator, as a WeApp autoplay component. When a data response succeeds, validateBanner
 * turns each data item that has an image URL into a clickable image page, then attaches the
 * adapter and indicator. The same pass copies a quantity string and a search link from the data
 * binding onto the search view. Each click logs the item index, may send a tracking spm, and opens
 * the item's jump URL through the WeApp action manager. Autoplay starts only for components that
 * have a data binding.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.library.widget.crossui.component.view.WeAppBannerViewPager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.home.V5HomeSeachTextView;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.action.WeAppActionType;
import com.taobao.weapp.adapter.WeAppImageQuality;
import com.taobao.weapp.component.defaults.WeAppAutoplayView;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.view.CirclePageIndicator;
import com.taobao.weapp.view.SliderTabViewPageAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppV6Banner extends WeAppAutoplayView {
	/**
	 * Starts as an empty list in initView and is replaced on each successful response that carries
	 * data.
	 */
	private List<JSONObject> mDataList;

	private CirclePageIndicator mIndicator;
	private SliderTabViewPageAdapter mAdapter;
	/**
	 * Rebuilt on every validateBanner call and holds only items that had an imgUrl, so its size
	 * can be smaller than mDataList.
	 */
	private ArrayList<ImageView> imagesList;
	private V5HomeSeachTextView mV5HomeSeachTextView;

	private Map<String, Serializable> params;


	public WeAppV6Banner(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String,Object> initData) {
		super(context, configurableViewDO, parentView, engine, initData);
	}

	@Override
	protected void init() {
		super.init();
		// addTimer touches mViewPager, so it depends on initView having assigned the pager first.
		addTimer();
	}


	@Override
	protected void addTimer() {
		// Without a data binding the component never registers for activity state and never starts
		// autoplay.
		if (configurableViewDO.dataBinding != null) {
			getEngine().addActivityStateListener(this);
			// The listener returns false, so the pager still receives the event and swiping keeps
			// working.
			mViewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
						resumePlay();
					}
					return false;
				}
			});
			startPlay();
		}
	}

	@Override
	protected void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.v6_home_top_layout, null);
		mDataList = new ArrayList<>();
		mV5HomeSeachTextView = (V5HomeSeachTextView) view.findViewById(R.id.searchTextView);
		mViewPager = (WeAppBannerViewPager) view.findViewById(R.id.banner_viewpager);
		mIndicator = (CirclePageIndicator) view.findViewById(R.id.banner_indicator);

		// Drops the outline of the indicator dots and draws unselected pages in light gray.
		mIndicator.setStrokeWidth(0);
		mIndicator.setPageColor(Color.parseColor("#dddddd"));
	}

	@Override
	public void onSuccess(int requestType, Object context, WeAppResponse response) {
		if (response.getData() != null) {
			mDataList = (List<JSONObject>) mDataManager.getDataSourceList(response.getData());
			validateBanner();
		}
		// The banner is rebuilt before the base class handles the response.
		super.onSuccess(requestType, context, response);
	}

	/**
	 * Runs after each successful response. It first rebuilds the pages from mDataList, then reads
	 * the search fields from the data binding even when mDataList is null.
	 */
	public void validateBanner() {
		if (mDataList != null) {
			SimpleImageView img;
			imagesList = new ArrayList<>();
			for (int i = 0; i < mDataList.size(); i++) {
				// A final copy is needed because the anonymous click listener captures it for the
				// log.
				final int index = i;
				JSONObject item = mDataList.get(i);
				// Items without imgUrl are skipped but i still advances. With three items where
				// the second lacks imgUrl, the pager shows two pages whose pos and index are 0 and
				// 2, the data indices rather than page positions.
				if (item.containsKey("imgUrl")) {
					img = new SimpleImageView(context, null);
					img.jumpUrl = item.getString("jumpUrl");
					img.pos = i;
					img.setScaleType(ImageView.ScaleType.CENTER_CROP);
					img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					imagesList.add(img);
					img.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							UTLog.pageButtonClickExt("shouye_banner","index=" + index);
							// pos is read from the clicked view, so each page reports its own data
							// index.
							sendUtParams(((SimpleImageView) v).pos);
							// Builds an openURL action carrying the item's jumpUrl, which is null
							// if the item had none.
							WeAppActionDO actionDO = new WeAppActionDO();
							actionDO.type = WeAppActionType.openURL.name();
							actionDO.param = new HashMap<String, Object>();
							actionDO.param.put("url", ((SimpleImageView) v).jumpUrl);

							WeAppActionManager.excute(WeAppV6Banner.this, actionDO);

						}
					});

					setImage(img, item.getString("imgUrl"), 0, 0);
				}
			}
			// A new adapter on each call replaces all earlier pages.
			mAdapter = new SliderTabViewPageAdapter(imagesList, null);
			mViewPager.setAdapter(mAdapter);
			mIndicator.setViewPager(mViewPager);
		}

		Object productQuantity = mDataManager.getObjectFormDataBinding("quantitySource");
		// instanceof alone already rejects null, so only String values are shown.
		if (productQuantity != null && productQuantity instanceof String) {
			mV5HomeSeachTextView.setText(productQuantity.toString());
		}
        Object searchLink = mDataManager.getObjectFormDataBinding("searchLinkSource");
        // The link is stored as a tag keyed by the searchTextView id, and only when it is a
        // non-empty string.
        if(searchLink!=null&&searchLink instanceof String&&!TextUtils.isEmpty(searchLink.toString())){
            mV5HomeSeachTextView.setTag(R.id.searchTextView,searchLink);
        }
	}

	@Override
	public void setImage(ImageView slideImgView, String imageUrl, int width, int height) {
		// Does nothing when there is no image adapter.
		if (slideImgView != null && getImageAdapter() != null) {
			slideImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (TextUtils.isEmpty(imageUrl)) {
				// An empty URL hides the page with INVISIBLE, so the page keeps its space.
				slideImgView.setVisibility(View.INVISIBLE);
			} else {
				// A LOW quality setting from the data binding is raised to NORMAL. Any other
				// quality is passed through unchanged.
				if (WeAppImageQuality.LOW == mDataManager.getImageQualityFromDataBinding()) {
					getImageAdapter().setImageDrawable(imageUrl, slideImgView, parentView, WeAppImageQuality.NORMAL, width, height);
				} else {
					getImageAdapter().setImageDrawable(imageUrl, slideImgView, parentView, mDataManager.getImageQualityFromDataBinding(), width, height);
				}
				// The component becomes visible as soon as one image with a URL is set.
				setVisible();
			}
		}
	}

	/**
	 * Builds an spm of the form app.page.module.pos. For example "a", "b", "c" and pos 2 give
	 * "a.b.c.2". Nothing is sent unless params is non-null and all three parts are non-empty.
	 */
	private void sendUtParams(int pos) {
		if (params != null) {
			String wp_app = (String) params.get("wp_app");
			String wp_pk = (String) params.get("wp_pk");
			String wp_m = (String) params.get("wp_m");
			String wp_p = String.valueOf(pos);
			if (!TextUtils.isEmpty(wp_app) && !TextUtils.isEmpty(wp_pk) && !TextUtils.isEmpty(wp_m)) {
				String spm = wp_app + "." + wp_pk + "." + wp_m + "." + wp_p;
				HashMap<String, Serializable> pm = new HashMap<>();
				pm.put("spm", spm);
				getEngine().clickUserTrack("Image", "image", pm);
			}
		}
	}

	/**
	 * Carries each page's data index and jump URL so the shared click code can read them from the
	 * clicked view.
	 */
	private class SimpleImageView extends AlibabaImageView {
		public int pos;
		public String jumpUrl;
		public SimpleImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// Clears the banner pages from the pager after the base class has torn down.
		if (mViewPager != null) {
			mViewPager.removeAllViews();
		}
	}

}
