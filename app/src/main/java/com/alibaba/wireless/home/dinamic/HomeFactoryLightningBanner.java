/*
 * Shows a carousel of product cards inside this FrameLayout, one page per entry of a JSON array,
 * each with a square image and either a price strip or a service strip depending on the banner
 * type. Callers set sizes, durations and type with buildConfig, then pass data to initView,
 * register a scroll listener and call startScroll. initView and the adapter read the configured
 * fields, so buildConfig has to come first. Page transition speed is set by swapping the pager's
 * private scroller through reflection. Auto-scroll stops after enough page selections to cover the
 * list once, and the listener is then notified.
 */
package com.alibaba.wireless.home.dinamic;

import android.annotation.SuppressLint;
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
import com.taobao.uikit.component.AutoBanner;
import com.taobao.uikit.component.LoopViewPager;

import app.nav2.NavRouter;

import java.lang.reflect.Field;

import service.ServiceLocator;

public class HomeFactoryLightningBanner extends FrameLayout {
    /**
     * 紧凑型闪电厂
     */
    public static int BANNER_TYPE_LIGHTNING = 0;
    /**
     * 货盘型闪电厂
     */
    public static int BANNER_TYPE_CUSTOM = 1;

    /**
     * Created by the first initView call and reused by later calls; it stays null until then.
     */
    private AutoBanner banner;
    private String themeImageUrl;

    /**
     * Side of the square card image in pixels; also the base for strip offsets and text sizes in
     * instantiateItem.
     */
    private int imageHeightAndWidth;
    /**
     * itemHeight and itemWidth are used only to derive the banner's height-to-width ratio.
     */
    private int itemHeight;
    private int itemWidth;

    /**
     * Counts page selections since startScroll; onPageSelected compares it with the list size to
     * decide when to stop.
     */
    private int scrollIndex = 0;

    /**
     * Defaults that stay in effect when buildConfig is never called.
     */
    private int animeDuration = 1000;
    private int intervalDuration = 4000;

    private HomeExpandTvScrollListener homeExpandTvScrollListener;

    /**
     * 默认紧凑型
     */
    private int bannerType = BANNER_TYPE_LIGHTNING;

    /**
     * Currency sign shown before the price on compact cards.
     */
    private String symbol = "¥";

    public HomeFactoryLightningBanner(@NonNull Context context) {
        super(context);
    }

    public HomeFactoryLightningBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeFactoryLightningBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeFactoryLightningBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only stores values; they take effect on the next initView, and the adapter reads
     * imageHeightAndWidth and bannerType whenever it builds a page.
     */
    public void buildConfig(int imageHeightAndWidth, int itemWidth, int itemHeight, String themeImageUrl, int animeDuration, int intervalDuration, int bannerType) {
        this.imageHeightAndWidth = imageHeightAndWidth;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.themeImageUrl = themeImageUrl;

        this.animeDuration = animeDuration;
        this.intervalDuration = intervalDuration;

        this.bannerType = bannerType;
    }


    public void initView(JSONArray list) {
        try {
            if (null == banner) {
                // Inflated without a parent, so the banner gets the FrameLayout's default layout
                // params when added.
                banner = (AutoBanner) LayoutInflater.from(getContext()).inflate(R.layout.home_expand_tv_banner, null);
                addView(banner);
            }

            if (null != banner) {
                // A new adapter on each call replaces the data shown earlier.
                MAdapter adapter = new MAdapter(list);
                banner.setAdapter(adapter);
                banner.setPageTransformer(false, new ZoomInTransformer());
                // Must follow banner creation because setTransformDuration reaches into the
                // banner's view pager.
                setTransformDuration(animeDuration, null);
                // Scrolling stays off until startScroll.
                banner.setAutoScroll(false);
                //ratio=高/宽。
                banner.setRatio((float) itemHeight / (float) itemWidth);
                banner.setScrollInterval(intervalDuration);

                banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // With 3 items, the first two selections raise scrollIndex to 2; the third
                        // finds 2 not below 2 and stops scrolling.
                        if (scrollIndex < list.size() - 1) {
                            scrollIndex += 1;
                        } else {
                            banner.setAutoScroll(false);
                            // Expects a listener set through setHomeExpandTvScrollLister before
                            // this branch runs.
                            homeExpandTvScrollListener.scrollEnd();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public void setHomeExpandTvScrollLister(HomeExpandTvScrollListener homeExpandTvScrollListener) {
        this.homeExpandTvScrollListener = homeExpandTvScrollListener;
    }

    /**
     * Replaces the mScroller field declared on LoopViewPager, on the banner's inner pager, with a
     * FixedSpeedScroller of the given duration. Any failure, such as a missing field, is swallowed
     * and leaves the default scroll speed.
     */
    public void setTransformDuration(int duration, Interpolator interpolator) {
        try {
            Field field = LoopViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(banner.getViewPager().getContext(), interpolator, duration);
            field.set(banner.getViewPager(), mScroller);
        } catch (Exception e) {

        }
    }

    /**
     * Resetting the counter lets the stop check in onPageSelected count a fresh cycle on each
     * call.
     */
    public void startScroll() {
        scrollIndex = 0;
        banner.setAutoScroll(true);
    }

    public class MAdapter extends PagerAdapter {

        private JSONArray list;
        private ImageService imageService;

        public MAdapter(JSONArray list) {
            this.list = list;

            // The image service is looked up once per adapter and shared by all its pages.
            imageService = ServiceLocator.get(ImageService.class);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list yields no pages instead of failing.
            return null != list ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object pageObject) {
            // Pages are the inflated views themselves, so identity comparison is enough.
            return view == pageObject;
        }

        @SuppressLint("WrongConstant")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Can be null for an entry that isn't an object; the null checks below then skip every
            // data-driven field.
            final JSONObject jsonObject = list.getJSONObject(position);
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_factory_lighting_banner_content_item, null);
            AlibabaImageView icon = (AlibabaImageView)view.findViewById(R.id.factory_lighting_tag_icon);
            TextView priceTv = (TextView)view.findViewById(R.id.factory_lighting_left_price_tv);
            TextView symbolTv = (TextView)view.findViewById(R.id.factory_lighting_left_price_symbol_tv);
            TextView rightServiceTv = (TextView)view.findViewById(R.id.factory_lighting_right_service_tv);
            RelativeLayout lightingRightServiceRl = (RelativeLayout)view.findViewById(R.id.factory_lighting_right_service_rl);
            RelativeLayout lightingLeftBottomRl = (RelativeLayout)view.findViewById(R.id.factory_lighting_left_bottom_fl);
            RelativeLayout lightingRightBottomRl = (RelativeLayout)view.findViewById(R.id.factory_lighting_right_bottom_rl);

            // The icon must sit inside a RelativeLayout for this cast to succeed.
            RelativeLayout.LayoutParams iconRL = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            iconRL.width = imageHeightAndWidth;
            iconRL.height = imageHeightAndWidth;

            icon.setLayoutParams(iconRL);

            if (HomeFactoryLightningBanner.BANNER_TYPE_LIGHTNING == bannerType) {
                RelativeLayout.LayoutParams priceRL = (RelativeLayout.LayoutParams) lightingLeftBottomRl.getLayoutParams();
                // Example: imageHeightAndWidth 200 gives topMargin 165 and height 39, and the text
                // size below is 27.8 px.
                priceRL.topMargin = (int)(imageHeightAndWidth * 0.826);
                priceRL.height = (int)(imageHeightAndWidth * 0.198);
                lightingLeftBottomRl.setLayoutParams(priceRL);

                lightingLeftBottomRl.setVisibility(View.VISIBLE);
                lightingRightBottomRl.setVisibility(View.GONE);

                // Without a price key the strip is still shown, just without text.
                if (null != jsonObject && jsonObject.containsKey("price")) {
                    symbolTv.setText(symbol);
                    priceTv.setText(jsonObject.getString("price"));
                    symbolTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(imageHeightAndWidth * 0.139));
                    priceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(imageHeightAndWidth * 0.139));
                }
            } else if (HomeFactoryLightningBanner.BANNER_TYPE_CUSTOM == bannerType) {
                // Same scheme as the compact branch with slightly different factors: 200 gives
                // topMargin 165 and height 39.
                RelativeLayout.LayoutParams serviceRL = (RelativeLayout.LayoutParams) lightingRightBottomRl.getLayoutParams();
                serviceRL.topMargin = (int)(imageHeightAndWidth * 0.825);
                serviceRL.height = (int)(imageHeightAndWidth * 0.197);
                lightingRightBottomRl.setLayoutParams(serviceRL);

                lightingRightBottomRl.setVisibility(View.VISIBLE);
                lightingLeftBottomRl.setVisibility(View.GONE);

                if (null != jsonObject && jsonObject.containsKey("service")) {
                    String service = jsonObject.getString("service");

                    // Keeps at most six characters, so "abcdefgh" becomes "abcdef".
                    if (service.length() > 6) {
                        service = service.substring(0, 6);
                    }

                    rightServiceTv.setText(service);
                    rightServiceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(imageHeightAndWidth * 0.139));

                    RelativeLayout.LayoutParams serviceRRL = (RelativeLayout.LayoutParams) lightingRightServiceRl.getLayoutParams();
                    // A negative margin lifts the service block by 20% of the image side, e.g. 40
                    // px for a 200 px image.
                    serviceRRL.topMargin = -(int)(imageHeightAndWidth * 0.2);
                    lightingRightServiceRl.setLayoutParams(serviceRRL);
                }
            }

            if (null != jsonObject && jsonObject.containsKey("imageUrl")) {
                imageService.bindImage(icon, jsonObject.getString("imageUrl"));
            }

            if (null != jsonObject && jsonObject.containsKey("skipUrl")) {
                // The URL rides on the view's tag so the click listener reads it from the clicked
                // view.
                view.setTag(jsonObject.getString("skipUrl"));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String skipUrl = (String) v.getTag();
                        if (null != skipUrl) {
                            // Navigates with the outer banner's context, not the page's.
                            NavRouter.create(getContext()).navigate(Uri.parse(skipUrl));
                        }
                    }
                });
            }

            container.removeView(view);
            container.addView(view);

            // The returned view is the key that isViewFromObject and destroyItem receive.
            return view;
        }
    }
}
