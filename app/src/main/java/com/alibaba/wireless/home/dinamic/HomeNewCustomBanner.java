/*
 * Shows a looping, auto-scrolling banner of home cards built from HomeNewCustomModel entries. A
 * caller sets sizes and timings with buildConfig, then passes data to bindData, which copies the
 * list and has initView build or reuse the inner AutoBanner. initView gives the banner a MAdapter,
 * a zoom page transformer and a fixed-speed scroller injected by reflection. Window focus,
 * visibility and window-visibility callbacks drive onAppear and onDisappear, which post this
 * Runnable after delayDuration to turn auto scroll on, or cancel it and stop the banner. MAdapter
 * inflates one of two card layouts per item type, sizes its views from the outer config fields and
 * opens each card's link through NavRouter on tap.
 */
package com.alibaba.wireless.home.dinamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.anim.FixedSpeedScroller;
import com.alibaba.wireless.home.anim.ZoomInTransformer;
import com.alibaba.wireless.home.dinamic.model.HomeNewCustomModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.component.AutoBanner;
import com.taobao.uikit.component.LoopViewPager;

import app.nav2.NavRouter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import service.ServiceLocator;

/**
 * Implements Runnable so the view can post itself with a delay to re-enable auto scroll; the same
 * instance is the token that removeCallbacks later cancels.
 */
public class HomeNewCustomBanner extends FrameLayout implements Runnable {
    /**
     * Every method first checks this static hook: when InstrumentAPI reports that it supports the
     * method's id string, the call and its arguments are handed to it and the local body does not
     * run. Nothing in this class assigns it.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final int TYPE_ITEM_FIRST_FRAME = 1;
    public static final int TYPE_ITEM_SECOND_FRAME = 2;
    /**
     * Page transition time in milliseconds, handed to FixedSpeedScroller in initView; stays 1000
     * until buildConfig replaces it.
     */
    private int animeDuration = 1000;
    private AutoBanner banner;
    /**
     * Wait in milliseconds between onAppear and run turning auto scroll on; at the default 0 the
     * post runs on the next message loop pass.
     */
    private long delayDuration;
    /**
     * Milliseconds between automatic page changes, applied to the banner in initView; stays 4000
     * until buildConfig replaces it.
     */
    private int intervalDuration = 4000;
    private int itemFirstFrameImageHeight;
    private int itemFirstFrameImageWidth;
    /**
     * itemHeight and itemWidth only set the banner's aspect ratio in initView; both stay 0 until
     * buildConfig runs.
     */
    private int itemHeight;
    private int itemSecondFrameCenterDivider;
    private int itemSecondFrameImageHeight;
    private int itemSecondFrameImageWidth;
    private int itemWidth;
    /**
     * Private copy of the last non-empty bound list; MAdapter receives the caller's list rather
     * than this copy.
     */
    private ArrayList<HomeNewCustomModel> mList = new ArrayList<>();

    public HomeNewCustomBanner(@NonNull Context context) {
        super(context);
    }

    public HomeNewCustomBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNewCustomBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeNewCustomBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Null or empty input is ignored and the current pages stay; otherwise the list replaces mList
     * and the banner is rebuilt.
     */
    public void bindData(ArrayList<HomeNewCustomModel> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, list});
            return;
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        this.mList.clear();
        this.mList.addAll(list);
        initView(list);
    }

    /**
     * Only stores the values; nothing already shown is refreshed, so the new timings and sizes
     * apply from the next bindData. Widths, heights and the divider are later written straight
     * into layout params, so they are pixels.
     */
    public void buildConfig(int animeDuration, int intervalDuration, int itemWidth, int itemHeight, int itemFirstFrameImageWidth, int itemFirstFrameImageHeight, int itemSecondFrameImageWidth, int itemSecondFrameImageHeight, int itemSecondFrameCenterDivider, long delayDuration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, animeDuration, intervalDuration, itemWidth, itemHeight, itemFirstFrameImageWidth, itemFirstFrameImageHeight, itemSecondFrameImageWidth, itemSecondFrameImageHeight, itemSecondFrameCenterDivider, delayDuration});
            return;
        }
        this.animeDuration = animeDuration;
        this.intervalDuration = intervalDuration;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.itemFirstFrameImageWidth = itemFirstFrameImageWidth;
        this.itemFirstFrameImageHeight = itemFirstFrameImageHeight;
        this.itemSecondFrameImageWidth = itemSecondFrameImageWidth;
        this.itemSecondFrameImageHeight = itemSecondFrameImageHeight;
        this.itemSecondFrameCenterDivider = itemSecondFrameCenterDivider;
        this.delayDuration = delayDuration;
    }

    /**
     * Gaining focus schedules the auto-scroll start and losing it cancels and stops the banner;
     * super is called in both cases so children still receive the event.
     */
    @Override
    public void dispatchWindowFocusChanged(boolean hasWindowFocus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, hasWindowFocus});
            return;
        }
        if (hasWindowFocus) {
            onAppear();
            super.dispatchWindowFocusChanged(hasWindowFocus);
            return;
        }
        onDisappear();
        super.dispatchWindowFocusChanged(hasWindowFocus);
    }

    /**
     * A VISIBLE value schedules the start and returns without calling super; any other value stops
     * the banner and then calls super.
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, changedView, visibility});
            return;
        }
        if (visibility == View.VISIBLE) {
            onAppear();
            return;
        }
        onDisappear();
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Follows the same pattern as onVisibilityChanged, but for the window: VISIBLE schedules the
     * start and returns, and any other value stops the banner before calling super.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, visibility});
            return;
        }
        if (visibility == View.VISIBLE) {
            onAppear();
            return;
        }
        onDisappear();
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Posted by onAppear; does nothing when bindData has not yet inflated the banner.
     */
    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        AutoBanner autoBanner = this.banner;
        if (autoBanner != null) {
            autoBanner.setAutoScroll(true);
        }
    }

    /**
     * Reflection targets LoopViewPager's private mScroller field. Any failure, such as a renamed
     * field or a banner that is still null, is swallowed and the default scroll speed stays.
     */
    public void setTransformDuration(int duration, Interpolator interpolator) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, duration, interpolator});
            return;
        }
        try {
            // replace the pager's private scroller to control the page transition speed
            Field declaredField = LoopViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            declaredField.set(this.banner.getViewPager(), new FixedSpeedScroller(this.banner.getViewPager().getContext(), interpolator, duration));
        } catch (Exception e) {
        }
    }

    /**
     * Every call posts another run without removing earlier ones; extra pending runs only enable
     * auto scroll again.
     */
    private void onAppear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        postDelayed(this, this.delayDuration);
    }

    /**
     * The banner guard makes lifecycle callbacks that arrive before the first bindData do nothing.
     * Callbacks are removed before destory so a pending run cannot re-enable scrolling afterwards.
     */
    private void onDisappear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (this.banner != null) {
            removeCallbacks(this);
            this.banner.destory();
        }
    }

    /**
     * The banner is inflated once and reused. Each bind then stops it, installs a new adapter,
     * transformer and scroller, and cancels any pending start before setting the ratio and
     * interval. onAppear comes last, so auto scroll restarts only after configuration. Any
     * exception is swallowed and can leave the banner partly configured.
     */
    private void initView(ArrayList<HomeNewCustomModel> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, list});
            return;
        }
        try {
            if (this.banner == null) {
                // The layout's root must be an AutoBanner, or the cast throws and the catch below
                // hides it. With a null parent, addView gives it this FrameLayout's default
                // match-parent params.
                this.banner = (AutoBanner) LayoutInflater.from(getContext()).inflate(R.layout.home_new_custom_banner, null);
                addView(this.banner);
            }
            if (this.banner != null) {
                this.banner.destory();
                this.banner.setAdapter(new MAdapter(list));
                this.banner.setPageTransformer(false, new ZoomInTransformer());
                // A null interpolator is passed, so the scroller receives only the configured
                // duration.
                setTransformDuration(this.animeDuration, null);
                onDisappear();
                // The ratio is height over width, for example 300 / 750 = 0.4.
                this.banner.setRatio(((float) this.itemHeight) / ((float) this.itemWidth));
                this.banner.setScrollInterval(this.intervalDuration);
                onAppear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * An inner class, so it reads the outer size fields each time a page is created; a later
     * buildConfig therefore affects pages built afterwards.
     */
    public class MAdapter extends PagerAdapter {
        private ArrayList<HomeNewCustomModel> list;
        private ImageService imageService;

        public MAdapter(ArrayList<HomeNewCustomModel> list) {
            this.list = list;
            // The image service is looked up once per adapter and shared by every page it builds.
            this.imageService = ServiceLocator.get(ImageService.class);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            ArrayList<HomeNewCustomModel> arrayList = this.list;
            if (arrayList == null) {
                return 0;
            }
            return arrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its root view, as returned by instantiateItem.
            return view == object;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            HomeNewCustomModel model = this.list.get(position);
            if (1 == model.getItemType()) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_new_custom_first_frame, null);
                AlibabaImageView ivView = (AlibabaImageView) view.findViewById(R.id.item_first_frame_iv);
                TextView tvView = (TextView) view.findViewById(R.id.item_first_frame_tv);
                ViewGroup.LayoutParams vl = ivView.getLayoutParams();
                vl.width = HomeNewCustomBanner.this.itemFirstFrameImageWidth;
                vl.height = HomeNewCustomBanner.this.itemFirstFrameImageHeight;
                ivView.setLayoutParams(vl);
                // The tag color is applied only when given: an unparsable value falls back to a
                // fixed color, and an empty one keeps the layout's color.
                if (!TextUtils.isEmpty(model.getStaticData().tagTextColor)) {
                    try {
                        tvView.setTextColor(Color.parseColor(model.getStaticData().tagTextColor));
                    } catch (IllegalArgumentException e) {
                        tvView.setTextColor(Color.parseColor("#C78446"));
                    }
                }
                // This card reads only the first item model, so the list must hold at least one.
                HomeNewCustomModel.ItemModel itemModel = model.getItemModels().get(0);
                if (!TextUtils.isEmpty(itemModel.content)) {
                    tvView.setText(itemModel.content);
                } else if (!TextUtils.isEmpty(itemModel.priceDes) && !TextUtils.isEmpty(itemModel.price)) {
                    String priceText = itemModel.priceDes + " ¥" + itemModel.price;
                    SpannableString style = new SpannableString(priceText);
                    style.setSpan(new AbsoluteSizeSpan(DensityUtil2.dip2px(12.0f)), 0, priceText.length() - 1, 33);
                    style.setSpan(new AbsoluteSizeSpan(DensityUtil2.dip2px(10.0f)), itemModel.priceDes.length() + 1, itemModel.priceDes.length() + 2, 33);
                    tvView.setText(style);
                }
                this.imageService.bindImage(ivView, itemModel.pic);
                // The link is kept as the view tag so the listener reads it back from the tapped
                // view; an empty link makes the tap do nothing.
                view.setTag(itemModel.link);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = (String) v.getTag();
                        if (!TextUtils.isEmpty(link)) {
                            NavRouter.create(HomeNewCustomBanner.this.getContext()).navigate(Uri.parse(link));
                        }
                    }
                });
            } else if (2 == model.getItemType()) {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.home_new_custom_second_frame, null);
                AlibabaImageView ivFirstView = (AlibabaImageView) view.findViewById(R.id.item_second_frame_first_iv);
                AlibabaImageView ivSecondView = (AlibabaImageView) view.findViewById(R.id.item_second_frame_second_iv);
                TextView tvFirstView = (TextView) view.findViewById(R.id.item_second_frame_first_price_tv);
                TextView tvSecondView = (TextView) view.findViewById(R.id.item_second_frame_second_price_tv);
                TextView tvContentView = (TextView) view.findViewById(R.id.item_second_frame_content_tv);
                LinearLayout llFirstPriceView = (LinearLayout) view.findViewById(R.id.item_second_frame_first_price_ll);
                LinearLayout llSecondPriceView = (LinearLayout) view.findViewById(R.id.item_second_frame_second_price_ll);
                LinearLayout llFirstView = (LinearLayout) view.findViewById(R.id.item_second_frame_first_ll);
                LinearLayout llSecondView = (LinearLayout) view.findViewById(R.id.item_second_frame_second_ll);
                // Both columns take itemSecondFrameImageWidth and the first adds the divider as
                // right margin; for example, 300 + 20 + 300 gives a 620 px row.
                LinearLayout.LayoutParams llFirstLp = (LinearLayout.LayoutParams) llFirstView.getLayoutParams();
                llFirstLp.width = HomeNewCustomBanner.this.itemSecondFrameImageWidth;
                llFirstLp.rightMargin = HomeNewCustomBanner.this.itemSecondFrameCenterDivider;
                llFirstView.setLayoutParams(llFirstLp);
                LinearLayout.LayoutParams llSecondLp = (LinearLayout.LayoutParams) llSecondView.getLayoutParams();
                llSecondLp.width = HomeNewCustomBanner.this.itemSecondFrameImageWidth;
                llSecondView.setLayoutParams(llSecondLp);
                LinearLayout.LayoutParams ivFirstLp = (LinearLayout.LayoutParams) ivFirstView.getLayoutParams();
                ivFirstLp.width = HomeNewCustomBanner.this.itemSecondFrameImageWidth;
                ivFirstLp.height = HomeNewCustomBanner.this.itemSecondFrameImageHeight;
                ivSecondView.setLayoutParams(ivFirstLp);
                LinearLayout.LayoutParams ivSecondLp = (LinearLayout.LayoutParams) ivSecondView.getLayoutParams();
                ivSecondLp.width = HomeNewCustomBanner.this.itemSecondFrameImageWidth;
                ivSecondLp.height = HomeNewCustomBanner.this.itemSecondFrameImageHeight;
                ivSecondView.setLayoutParams(ivSecondLp);
                // The same color string goes to all three text views; if it fails to parse, all
                // three get the fallback color.
                if (!TextUtils.isEmpty(model.getStaticData().tagTextColor)) {
                    try {
                        tvFirstView.setTextColor(Color.parseColor(model.getStaticData().tagTextColor));
                        tvSecondView.setTextColor(Color.parseColor(model.getStaticData().tagTextColor));
                        tvContentView.setTextColor(Color.parseColor(model.getStaticData().tagTextColor));
                    } catch (IllegalArgumentException e2) {
                        tvFirstView.setTextColor(Color.parseColor("#C78446"));
                        tvSecondView.setTextColor(Color.parseColor("#C78446"));
                        tvContentView.setTextColor(Color.parseColor("#C78446"));
                    }
                }
                // The gradient is set only when both ends are given; unparsable ends fall back to
                // a fixed pair. One drawable instance backs both price containers.
                if (!(TextUtils.isEmpty(model.getStaticData().tagBgStart) || TextUtils.isEmpty(model.getStaticData().tagBgEnd))) {
                    int tagBgStart;
                    int tagBgEnd;
                    try {
                        tagBgStart = Color.parseColor(model.getStaticData().tagBgStart);
                        tagBgEnd = Color.parseColor(model.getStaticData().tagBgEnd);
                    } catch (Exception e3) {
                        tagBgStart = Color.parseColor("#E6FFF4E8");
                        tagBgEnd = Color.parseColor("#E6FFF0E1");
                    }
                    GradientDrawable bgDrawableFirst = GradientDrawableUtils.getGradientDrawable(container.getContext(), 6.0f, 6.0f, 6.0f, 6.0f, GradientDrawable.Orientation.LEFT_RIGHT, new int[]{tagBgStart, tagBgEnd}, 1.0f);
                    llFirstPriceView.setBackground(bgDrawableFirst);
                    llSecondPriceView.setBackground(bgDrawableFirst);
                }
                // A two-product card needs at least two item models.
                HomeNewCustomModel.ItemModel itemModelFirst = model.getItemModels().get(0);
                HomeNewCustomModel.ItemModel itemModelSecond = model.getItemModels().get(1);
                this.imageService.bindImage(ivFirstView, itemModelFirst.pic);
                this.imageService.bindImage(ivSecondView, itemModelSecond.pic);
                // Content on the first item replaces both price tags with one text line. Otherwise
                // both prices are required, and with neither, visibility stays as the layout sets
                // it.
                if (!TextUtils.isEmpty(itemModelFirst.content)) {
                    llFirstPriceView.setVisibility(View.GONE);
                    llSecondPriceView.setVisibility(View.GONE);
                    tvContentView.setVisibility(View.VISIBLE);
                    tvContentView.setText(itemModelFirst.content);
                } else if (!TextUtils.isEmpty(itemModelFirst.price) && !TextUtils.isEmpty(itemModelSecond.price)) {
                    llFirstPriceView.setVisibility(View.VISIBLE);
                    llSecondPriceView.setVisibility(View.VISIBLE);
                    tvContentView.setVisibility(View.GONE);
                    // For price "9.9" the text is "¥9.9", and the 10dp span covers index 0 to 1,
                    // the yen sign.
                    SpannableString styleFirst = new SpannableString("¥" + itemModelFirst.price);
                    styleFirst.setSpan(new AbsoluteSizeSpan(DensityUtil2.dip2px(12.0f)), 0, itemModelFirst.price.length(), 33);
                    styleFirst.setSpan(new AbsoluteSizeSpan(DensityUtil2.dip2px(10.0f)), 0, 1, 33);
                    tvFirstView.setText(styleFirst);
                    SpannableString styleSecond = new SpannableString("¥" + itemModelSecond.price);
                    styleSecond.setSpan(new AbsoluteSizeSpan(DensityUtil2.dip2px(12.0f)), 0, itemModelSecond.price.length(), 33);
                    styleSecond.setSpan(new AbsoluteSizeSpan(DensityUtil2.dip2px(10.0f)), 0, 1, 33);
                    tvSecondView.setText(styleSecond);
                }
                // Each column carries its own link tag, so the two listeners open different links.
                llFirstView.setTag(itemModelFirst.link);
                llSecondView.setTag(itemModelSecond.link);
                llFirstView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = (String) v.getTag();
                        if (!TextUtils.isEmpty(link)) {
                            NavRouter.create(HomeNewCustomBanner.this.getContext()).navigate(Uri.parse(link));
                        }
                    }
                });
                llSecondView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String link = (String) v.getTag();
                        if (!TextUtils.isEmpty(link)) {
                            NavRouter.create(HomeNewCustomBanner.this.getContext()).navigate(Uri.parse(link));
                        }
                    }
                });
            }
            // The page is attached to the container here; destroyItem removes it again with the
            // same view as key.
            container.removeView(view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
