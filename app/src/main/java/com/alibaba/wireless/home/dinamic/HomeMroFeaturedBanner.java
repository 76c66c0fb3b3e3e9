/*
 * Shows image cards built from HomeMroFeaturedModel items in an AutoBanner. Auto-scroll starts
 * after a configurable delay and stops whenever the view or its window is hidden or loses focus.
 * Call buildConfig before bindData. bindData copies a non-empty list and rebuilds the banner with
 * a new adapter, zoom transformer and fixed-speed scroller, then schedules the delayed start. The
 * class is its own Runnable: onAppear posts it with delayDuration, run switches auto-scroll on,
 * and onDisappear cancels pending posts and calls banner.destory().
 */
package com.alibaba.wireless.home.dinamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.anim.FixedSpeedScroller;
import com.alibaba.wireless.home.anim.ZoomInTransformer;
import com.alibaba.wireless.home.dinamic.model.HomeMroFeaturedModel;
import com.alibaba.wireless.image.ImageService;
import com.taobao.uikit.component.AutoBanner;
import com.taobao.uikit.component.LoopViewPager;

import app.nav2.NavRouter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import service.ServiceLocator;

public class HomeMroFeaturedBanner extends FrameLayout implements Runnable {
	private AutoBanner banner;

	private int animeDuration = 1000;
	private int intervalDuration = 4000;

	private int itemWidth;
	private int itemHeight;
	/**
	 * Delay in milliseconds, passed straight to postDelayed, between onAppear and auto-scroll
	 * being switched on.
	 */
	private long delayDuration;

	/**
	 * Holds a copy of the last non-empty list given to bindData. The adapter is built from the
	 * caller's list, not from this copy.
	 */
	private ArrayList<HomeMroFeaturedModel> mList = new ArrayList<>();

	public HomeMroFeaturedBanner(@NonNull Context context) {
		super(context);
	}

	public HomeMroFeaturedBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeMroFeaturedBanner(@NonNull Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public HomeMroFeaturedBanner(@NonNull Context context, @Nullable AttributeSet attrs,
								 int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Only stores values. It must run before bindData, because initView and the adapter read these
	 * values at that point.
	 */
	public void buildConfig(final int animeDuration, final int intervalDuration, final int itemWidth, final int itemHeight, final long delayDuration){
		this.animeDuration = animeDuration;
		this.intervalDuration = intervalDuration;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.delayDuration = delayDuration;
	}

	/**
	 * A null or empty list is ignored, and the current pages stay as they are.
	 */
	public void bindData(ArrayList<HomeMroFeaturedModel> list){
		if(list != null && list.size() > 0){
			mList.clear();
			mList.addAll(list);
			initView(list);
		}
	}

	private void initView(ArrayList<HomeMroFeaturedModel> list){
		try{
			if (banner == null) {
				banner = (AutoBanner) LayoutInflater.from(getContext()).inflate(R.layout.home_new_custom_banner, null);
				addView(banner);
			}
			if (banner != null) {
				banner.destory();
				MAdapter adapter = new MAdapter(list);
				banner.setAdapter(adapter);
				banner.setPageTransformer(false, new ZoomInTransformer());
				setTransformDuration(animeDuration, null);
				// onDisappear cancels any pending start and onAppear posts a new one. After
				// rebinding, auto-scroll is switched on delayDuration ms later, for example 2000
				// ms after bindData when delayDuration is 2000.
				this.onDisappear();
				banner.setRatio((float) itemHeight / itemWidth);
				banner.setScrollInterval(intervalDuration);
				this.onAppear();
			}
		}catch (Exception e){}
	}

	public class MAdapter extends PagerAdapter {

		private ArrayList<HomeMroFeaturedModel> list;
		private ImageService is;
		public MAdapter(ArrayList<HomeMroFeaturedModel> list){
			this.list = list;
			is = ServiceLocator.get(ImageService.class);
		}

		@Override
		public int getCount() {
			return list != null?list.size():0;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
			return view == o;
		}

		@NonNull
		@SuppressLint("WrongConstant")
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			HomeMroFeaturedModel model = list.get(position);
			View view;
			view = LayoutInflater.from(getContext()).inflate(R.layout.item_home_mro_featured,null);
			if(model != null){
				ImageView iv = view.findViewById(R.id.item_home_mro_featured_iv);
				// The cast requires the image's parent in item_home_mro_featured to be a
				// RelativeLayout. The image is sized to itemWidth by itemHeight from buildConfig.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
				layoutParams.height = itemHeight;
				layoutParams.width = itemWidth;
				iv.setLayoutParams(layoutParams);
				// A null or empty URL skips image binding.
				if(!TextUtils.isEmpty(model.getUrl())){
					is.bindImage(iv, model.getUrl());
				}
				// The model is stored as the tag and read back on click, where only a non-empty
				// link URL leads to navigation. A null model still adds an empty card, with no
				// click handler.
				view.setTag(model);
				view.setOnClickListener(v -> {
					Object viewTag = v.getTag();
					if(viewTag instanceof HomeMroFeaturedModel){
						HomeMroFeaturedModel model1 = (HomeMroFeaturedModel) viewTag;
						if(!TextUtils.isEmpty(model1.getLinkUrl())){
							NavRouter.create(getContext()).navigate(Uri.parse(model1.getLinkUrl()));
						}
					}
				});
			}
			container.removeView(view);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View)object);
		}

	}

	public void setTransformDuration(int anime_duration, Interpolator Interpolator) {
		try{
			// Replace the pager's private scroller to control the page transition speed
			Field mScroller = LoopViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(banner.getViewPager().getContext(), Interpolator, anime_duration);
			mScroller.set(banner.getViewPager(), scroller);
		}catch (Exception e){}
	}

	/**
	 * Each call posts one more run, and a repeated post only switches auto-scroll on again. Before
	 * the first bindData, the run finds banner null and does nothing.
	 */
	private void onAppear(){
		postDelayed(this, delayDuration);
	}

	/**
	 * removeCallbacks drops every pending post of this Runnable. Nothing happens while banner is
	 * still null.
	 */
	private void onDisappear(){
		if(banner != null){
			this.removeCallbacks(this);
			banner.destory();
		}
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		if (visibility == View.VISIBLE) {
			onAppear();
		}
		else {
			onDisappear();
			super.onWindowVisibilityChanged(visibility);
		}
	}

	@Override
	public void onVisibilityChanged(@NonNull View changedView, int visibility) {
		if (visibility == View.VISIBLE) {
			onAppear();
		}
		else {
			onDisappear();
			super.onVisibilityChanged(changedView, visibility);
		}
	}

	@Override
	public void dispatchWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			onAppear();
			super.dispatchWindowFocusChanged(hasFocus);
		}
		else {
			onDisappear();
			super.dispatchWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void run() {
		if (banner != null) {
			banner.setAutoScroll(true);
		}

	}
}
