/*
 * Shows a JSON list of product cards in a Banner pager with a zoom page transition, runs one
 * auto-scroll pass through them, then notifies a listener. buildConfig stores sizes and timings.
 * initView inflates the banner once and installs the adapter, transformer, page-switch duration,
 * ratio and a page listener. startScroll resets the pass counter and turns auto scroll on. The
 * page listener counts selections and, after list.size() - 1 of them, stops auto scroll and calls
 * scrollEnd. Each card's image, margins and text sizes are scaled from imageHeightAndWidth.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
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
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import app.nav2.NavRouter;

import java.lang.reflect.Field;

import service.ServiceLocator;

public class HomeExpandTvBanner extends FrameLayout {
    private Banner banner;
    /**
     * Only LEFT_BANNER is tested against positionType, so any other value gets the right-hand
     * background.
     */
    public static int LEFT_BANNER = 1;
    public static int RIGHT_BANNER = 2;
    private HomeExpandTvScrollListener homeExpandTvScrollListener;
    /**
     * Side in pixels of the square card image; card margins and text sizes are also derived from
     * it.
     */
    private int imageHeightAndWidth; //控件宽高
    private int itemWidth; //控件宽度
    private int itemHeight; //控件高度
    private String themeImageUrl; //主题图
    /**
     * Counts page selections since the last startScroll and decides when the single pass ends.
     */
    private int scrollIndex = 0;
    /**
     * Defaults used until buildConfig overwrites them; animeDuration drives the page-switch
     * duration and intervalDuration the auto-scroll delay.
     */
    private int animeDuration = 1000;
    private int intervalDuration = 4000;
    private int positionType = LEFT_BANNER;

    public HomeExpandTvBanner(@NonNull Context context) {
        super(context);
    }

    public HomeExpandTvBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeExpandTvBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeExpandTvBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only stores values; ratio, duration and interval are applied by the next initView, while
     * card sizes and background are read each time a page is instantiated.
     */
    public void buildConfig(int imageHeightAndWidth,int itemWidth,int itemHeight, String themeImageUrl, int animeDuration, int intervalDuration,int positionType) {
        this.imageHeightAndWidth = imageHeightAndWidth;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.themeImageUrl = themeImageUrl;
        this.animeDuration = animeDuration;
        this.intervalDuration = intervalDuration;
        this.positionType = positionType;
    }

    public void initView(final JSONArray list) {
        try {
            if (banner == null) {
                // Inflated only on the first call; later calls reuse this banner and replace its
                // adapter and page listener, without resetting scrollIndex.
                banner = (Banner) LayoutInflater.from(getContext()).inflate(R.layout.home_expand_tv_banner, null);
                addView(banner);
            }
            if (banner != null) {
                MAdapter adapter = new MAdapter(list);
                banner.setAdapter(adapter);
                banner.setPageTransformer(false, new ZoomInTransformer());
                // Must come after inflation, because setTransformDuration reaches into the
                // banner's view pager.
                setTransformDuration(animeDuration, null);
                // Kept off so pages only move once startScroll is called.
                banner.setAutoScroll(false);
                // Height over width, e.g. itemWidth 300 and itemHeight 450 give 1.5.
                banner.setRatio((float)itemHeight/ (float)itemWidth);
                banner.setScrollInterval(intervalDuration);
                banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // stop after one pass through the list
                        if (scrollIndex < list.size() - 1) {
                            scrollIndex++;
                        } else {
                            banner.setAutoScroll(false);
                            homeExpandTvScrollListener.scrollEnd();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds one freshly inflated card per list position; a null list gives a count of 0.
     */
    public class MAdapter extends PagerAdapter {
        private JSONArray list;
        private ImageService imageService;

        public MAdapter(JSONArray list) {
            this.list = list;
            imageService = ServiceLocator.get(ImageService.class);
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is keyed by the view returned from instantiateItem.
            return arg0 == arg1;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Layout sizing below runs even when this entry is null; only text, image and click
            // setup check for null.
            final JSONObject jsonObject = list.getJSONObject(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_expand_tv_banner_content_item, null);
            AlibabaImageView bg = (AlibabaImageView) view.findViewById(R.id.tag_icon);
            TextView bottomSellingPointTv = (TextView) view.findViewById(R.id.huopin_bottom_selling_point_tv);
            TextView midSellingPointTv = (TextView) view.findViewById(R.id.huopin_mid_selling_point_tv);
            RelativeLayout midSellingPointBgRl = (RelativeLayout) view.findViewById(R.id.huopin_mid_selling_point_bg_rl);
            RelativeLayout.LayoutParams MainRlLayoutParams = (RelativeLayout.LayoutParams) bg.getLayoutParams();
            MainRlLayoutParams.width = imageHeightAndWidth;
            MainRlLayoutParams.height = imageHeightAndWidth;
            bg.setLayoutParams(MainRlLayoutParams);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) midSellingPointBgRl.getLayoutParams();
            // For imageHeightAndWidth 200, the mid label's top margin is 184 px, the bottom
            // label's is 34 px, and the text sizes are 28.6 px and 31.4 px.
            params.topMargin = (int) ((double) (imageHeightAndWidth) * 0.92);
            midSellingPointBgRl.setLayoutParams(params);

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) bottomSellingPointTv.getLayoutParams();
            params2.topMargin = (int) ((double) (imageHeightAndWidth) * 0.171);
            bottomSellingPointTv.setLayoutParams(params2);

            midSellingPointTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) imageHeightAndWidth * 0.143));
            bottomSellingPointTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((double) imageHeightAndWidth * 0.157));

            if (jsonObject != null) {
                if (jsonObject.containsKey("middleSellingPoint")) {
                    midSellingPointTv.setText(jsonObject.getString("middleSellingPoint"));
                }
            }
            if (jsonObject != null) {
                if (jsonObject.containsKey("bottomSellingPoint")) {
                    bottomSellingPointTv.setText(jsonObject.getString("bottomSellingPoint"));
                }
            }
            if (jsonObject != null) {
                if (jsonObject.containsKey("imageUrl")) {
                    imageService.bindImage(bg, jsonObject.getString("imageUrl"));
                }
            }
            if(positionType == LEFT_BANNER) {
                midSellingPointBgRl.setBackgroundResource(R.drawable.shape_huopin_mid_left_bg);
            } else {
                midSellingPointBgRl.setBackgroundResource(R.drawable.shape_huopin_mid_right_bg);
            }
            if (jsonObject != null) {
                if (jsonObject.containsKey("skipUrl")) {
                    // The URL travels in the view tag so the click handler reads it from the
                    // clicked view; entries without skipUrl get no click listener.
                    view.setTag(jsonObject.getString("skipUrl"));
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = (String) v.getTag();
                            if (url != null) {
                                // getContext() here is the enclosing banner's context, because
                                // MAdapter is an inner class.
                                NavRouter.create(getContext()).navigate(Uri.parse(url));
                            }
                        }
                    });
                }
            }
            // A view inflated with a null root has no parent yet, so this remove does nothing
            // before the add.
            container.removeView(view);
            container.addView(view);
            return view;
        }

    }

    /**
     * Called from onPageSelected when a pass ends, so it must be set before startScroll.
     */
    public void setHomeExpandTvScrollLister(HomeExpandTvScrollListener homeExpandTvScrollListener) {
        this.homeExpandTvScrollListener = homeExpandTvScrollListener;
    }

    /**
     * Swaps the pager's private scroller via reflection for one built with the given duration and
     * interpolator; any exception, such as an unset banner, is ignored and the pager keeps its
     * previous scroller.
     */
    public void setTransformDuration(int duration, Interpolator interpolator) {
        try {
            // replace the pager's private scroller to control the page switch duration
            Field scroller = LoopViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);

            FixedSpeedScroller scroller2 = new FixedSpeedScroller(banner.getViewPager().getContext(), interpolator, duration);
            scroller.set(banner.getViewPager(), scroller2);
        } catch (Exception e) {

        }
    }

    /**
     * Needs initView first, since it uses banner; resetting scrollIndex lets each call run a full
     * new pass.
     */
    public void startScroll() {
        this.scrollIndex = 0;
        banner.setAutoScroll(true);
    }

}
