/*
 * Shows a sequence of price cards, read from a JSON array, in an AutoBanner that runs through the
 * list once and then stops. Call buildConfig first, then initView with the array, then
 * startScroll. initView installs the adapter, a zoom page transformer and a fixed-speed scroller,
 * and leaves auto-scroll off. Each page selection advances scrollIndex until it reaches the last
 * index, then auto-scroll is switched off and the HomeExpandTvScrollListener is told through
 * scrollEnd. The inner adapter builds each card from its JSON entry: it sizes the icon, sets
 * pixel-based price text, loads the image on a background thread and wires a click that navigates
 * to skipUrl.
 */
package com.alibaba.wireless.home.dinamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.anim.FixedSpeedScroller;
import com.alibaba.wireless.home.anim.ZoomInTransformer;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.component.AutoBanner;
import com.taobao.uikit.component.LoopViewPager;

import app.nav2.NavRouter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import service.ServiceLocator;

public class HomeFactoryNewComerBanner extends FrameLayout {
	/**
	 * Inflated by the first initView call and reused by later calls, which only replace its
	 * adapter, transformer, scroller and page listener.
	 */
	private AutoBanner banner;

	/**
	 * Counts page selections since startScroll, the only place it is reset, so calling initView
	 * again without startScroll carries on from the old count.
	 */
	private int scrollIndex = 0;
	private int animeDuration = 1000;
	private int intervalDuration = 4000;
	public static int BANNER_TYPE_LIGHTNING = 0;
	public static int BANNER_TYPE_CUSTOM = 1;

	private String symbol = "";

	private int imageHeightAndWidth;
	private int itemWidth;
	private int itemHeight;

	private int imageWidth;
	private int imageHeight;

	private HomeExpandTvScrollListener homeExpandTvScrollListener;

	public HomeFactoryNewComerBanner(@NonNull Context context) {
		super(context);
	}

	public HomeFactoryNewComerBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeFactoryNewComerBanner(@NonNull Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public HomeFactoryNewComerBanner(@NonNull Context context, @Nullable AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}



	/**
	 * Only stores values. It must run before initView, which reads the durations and the item
	 * ratio, and before pages are built, because the adapter reads the image sizes and
	 * imageHeightAndWidth at that point.
	 */
	public void buildConfig(final int imageHeightAndWidth, final int itemWidth, final int itemHeight, final int imageWidth, final int imageHeight, final int animeDuration, final int intervalDuration){
		this.imageHeightAndWidth = imageHeightAndWidth;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.animeDuration = animeDuration;
		this.intervalDuration = intervalDuration;
	}

	public void initView(final JSONArray list){
		try{
			if (banner == null) {
				banner = (AutoBanner) LayoutInflater.from(getContext()).inflate(R.layout.home_new_comer_tv_banner, null);
				addView(banner);
			}
			if (banner != null) {
				MAdapter adapter = new MAdapter(list);
				banner.setAdapter(adapter);
				banner.setPageTransformer(false, new ZoomInTransformer());
				setTransformDuration(animeDuration, null);
				// Auto-scroll stays off after setup until startScroll turns it on.
				banner.setAutoScroll(false);
				//设置比例
				banner.setRatio((float) itemHeight / itemWidth);
				banner.setScrollInterval(intervalDuration);
				banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// With a list of 3, the first two selections after startScroll raise
						// scrollIndex to 1 and then 2. The third finds 2 not below 2, so it stops
						// auto-scroll and calls scrollEnd. The run therefore ends after
						// list.size() page changes.
						if(scrollIndex < list.size() - 1){
							scrollIndex += 1;
						}else{
							banner.setAutoScroll(false);
							homeExpandTvScrollListener.scrollEnd();
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
			}
		}catch (Exception e){}
	}

	public class MAdapter extends PagerAdapter{

		private JSONArray list;
		private ImageService is;
		public MAdapter(JSONArray list){
			this.list = list;
			is = ServiceLocator.get(ImageService.class);
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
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
			JSONObject jsonObject = list.getJSONObject(position);
			View view;
			view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_new_comer_banner_item, null);


			ImageView tagIcon = view.findViewById(R.id.factory_new_comer_tag_icon);
			TextView priceView = view.findViewById(R.id.factory_lighting_left_price_tv);
			TextView priceSymbolView = view.findViewById(R.id.factory_lighting_left_price_symbol_tv);

			ViewGroup.LayoutParams layoutParams = tagIcon.getLayoutParams();
			layoutParams.width = imageWidth;
			layoutParams.height = imageHeight;

			tagIcon.setLayoutParams(layoutParams);

			// Every field is guarded by a null check on jsonObject, so an entry that is not an
			// object still adds a card, without price, image or link.
			if(jsonObject != null && jsonObject.containsKey("newPrice")){
				priceSymbolView.setText(jsonObject.getString("symbol"));
				priceView.setText(jsonObject.getString("newPrice"));
				// Text sizes are in pixels and scale with imageHeightAndWidth. For 200, the symbol
				// becomes 25.2 px and the price about 30.2 px.
				priceSymbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(imageHeightAndWidth*0.126));
				priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(imageHeightAndWidth*0.151));
			}

			if(jsonObject != null && jsonObject.containsKey("imageUrl")){
				loadImg(jsonObject.getString("imageUrl"), tagIcon);
			}

			if(jsonObject != null && jsonObject.containsKey("skipUrl")){
				// The link is kept in the view's tag and read back on click, so the listener holds
				// no per-card state.
				view.setTag(jsonObject.getString("skipUrl"));
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						String tags = (String) v.getTag();
						if(tags != null){
							NavRouter.create(getContext()).navigate(Uri.parse(tags));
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


	public void setHomeExpandTvScrollLister(HomeExpandTvScrollListener homeExpandTvScrollListener){
		this.homeExpandTvScrollListener = homeExpandTvScrollListener;
	}

	/**
	 * Exceptions are swallowed, so if the field lookup or assignment fails the pager keeps its own
	 * scroll speed. The Interpolator is passed to FixedSpeedScroller as given, and initView passes
	 * null.
	 */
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
	 * Resetting the count lets onPageSelected allow a full pass of list.size() selections before
	 * it stops.
	 */
	public void startScroll() {
		scrollIndex = 0;
		banner.setAutoScroll(true);
	}

	/**
	 * The network read and decode run on a new thread for each call, and only setImageBitmap is
	 * posted through Handler_. A malformed URL is caught and printed before any thread starts. If
	 * decodeStream cannot decode the data it returns null, and the posted call then clears the
	 * image.
	 */
	private void loadImg(String url, final ImageView tagIcon){
		try {
			final URL finalUrl = new URL(url);

			new Thread(new Runnable() {
				public void run() {
					try (InputStream in = finalUrl.openStream()) {
						final Bitmap finalBitmap = BitmapFactory.decodeStream(in);
						Handler_.getInstance().post(new Runnable() {
							public void run() {
								//更新 UI 的代码；
								tagIcon.setImageBitmap(finalBitmap);
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
