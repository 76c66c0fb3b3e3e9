/*
 * A home-screen banner that shows a list of JSON offer entries as a zoom-transition pager and
 * plays through them once before stopping. The caller sets layout sizes, colours, corner radii and
 * the click link with buildConfig, then calls initView with the data, then startScroll. MAdapter
 * builds one page per entry, scaling its parts from imageHeightAndWidth and choosing a brand logo
 * or a short tag text. The page-change listener counts selections in scrollIndex, turns auto
 * scroll off after the last entry and tells the scroll listener. DelayBanner holds back "became
 * visible" and "gained focus" notices from its superclass by delayDuration.
 */
package com.alibaba.wireless.home.dinamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.component.AutoBanner;
import com.taobao.uikit.component.LoopViewPager;

import app.nav2.NavRouter;

import java.lang.reflect.Field;

import service.ServiceLocator;

/**
 * A FrameLayout that holds at most one DelayBanner, created on the first initView call and reused
 * by later calls.
 */
public class HomeMroTradeBrandTVBanner extends FrameLayout {
    /**
     * 左侧banner
     */
    public static int LEFT_BANNER = 1;
    /**
     * 右侧banner
     */
    public static int RIGHT_BANNER = 2;


    /**
     * Null until initView inflates it, so setTransformDuration and startScroll rely on initView
     * having run first.
     */
    private DelayBanner banner;
    /**
     * 图片的宽高
     */
    private int imageHeightAndWidth;
    /**
     * view的宽
     */
    private int itemWidth;
    /**
     * view的高
     */
    private int itemHeight;
    /**
     * 动画时长
     */
    private int animeDuration = 1000;
    /**
     * 轮播间隔
     */
    private int intervalDuration = 4000;
    /**
     * 左右区分 左侧：1 右侧：2
     */
    private int positionType = LEFT_BANNER;
    /**
     * 延迟展示时间
     */
    private long delayDuration;
    /**
     * Corner radii, passed in this order with the two tag colours to the gradient helper that
     * paints each page's tag background.
     */
    private float leftBottomCorner = 0;
    private float leftTopCorner = 0;
    private float rightBottomCorner = 0;
    private float rightTopCorner = 0;
    /**
     * Number of page selections counted since startScroll reset it to zero; compared against the
     * list size to find the last entry.
     */
    private int scrollIndex = 0;
    /**
     * Price colour; an empty value falls back to the same literal when each page is built, and an
     * unparsable one makes Color.parseColor throw.
     */
    private String priceTextColor = "#FF4000";
    /**
     * 标签颜色 左侧
     */
    private String tagBgColorLeft = "#E6FFF8E1";
    /**
     * 标签颜色 右侧
     */
    private String tagBgColorRight = "#E6FFEEAB";
    /**
     * 标签文字色值
     */
    private String tagTextColor = "#222222";

    /**
     * 是否展示品牌名称
     */
    private String showBrandName = "false";

    /**
     * Base of each page's click target; when empty, no click listener is set.
     */
    private String linkUrl;

    /**
     * Only called when the run reaches the last entry; it is stored here by
     * setHomeExpandTvScrollLister.
     */
    private HomeExpandTvScrollListener homeExpandTvScrollListener;

    public HomeMroTradeBrandTVBanner(@NonNull Context context) {
        super(context);

    }


    public HomeMroTradeBrandTVBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeMroTradeBrandTVBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only copies values into fields, so it must come before initView: initView reads the
     * durations and the size ratio once, while the adapter reads the rest each time it creates a
     * page.
     */
    public void buildConfig(int imageHeightAndWidth, int itemWidth, int itemHeight, int animeDuration,
                            int intervalDuration, int positionType,
                            long delayDuration, float leftTopCorner, float rightTopCorner,
                            float leftBottomCorner, float rightBottomCorner, String priceTextColor,
                            String tagBgColorLeft, String tagBgColorRight, String tagTextColor,
                            String showBrandName,
                            String linkUrl) {
        this.imageHeightAndWidth = imageHeightAndWidth;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.animeDuration = animeDuration;
        this.intervalDuration = intervalDuration;
        this.positionType = positionType;
        this.delayDuration = delayDuration;
        this.leftTopCorner = leftTopCorner;
        this.rightTopCorner = rightTopCorner;
        this.leftBottomCorner = leftBottomCorner;
        this.rightBottomCorner = rightBottomCorner;
        this.priceTextColor = priceTextColor;
        this.tagBgColorRight = tagBgColorRight;
        this.tagBgColorLeft = tagBgColorLeft;
        this.tagTextColor = tagTextColor;
        this.showBrandName = showBrandName;
        this.linkUrl = linkUrl;
    }

    /**
     * Each call installs a new adapter over the given list and resets the transformer, scroller
     * speed, ratio and interval, while keeping the same banner view. Any exception during setup is
     * caught and discarded, so the banner may be left partly configured.
     */
    public void initView(JSONArray list) {
        try {
            if (banner == null) {
                banner = (DelayBanner) LayoutInflater.from(getContext()).inflate(R.layout.banner_mro_trade_brand_tv, null);
                addView(banner);
            }
            if (banner != null) {
                MAdapter adapter = new MAdapter(list);
                banner.setAdapter(adapter);
                banner.setPageTransformer(false, new ZoomInTransformer());
                // Must run after the banner exists, because it reaches into the banner's pager;
                // the null interpolator is passed through unchanged to the scroller.
                setTransformDuration(animeDuration, null);
                //关闭自动轮播
                banner.setAutoScroll(false);
                // Float division, so with itemHeight 300 and itemWidth 200 the ratio is 1.5, and a
                // zero width gives Infinity rather than an exception.
                banner.setRatio((float) itemHeight / (float) itemWidth);
                banner.setScrollInterval(intervalDuration);
                banner.setDelayDuration(delayDuration);
                banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // With three entries, the first two selections raise scrollIndex to 1 and
                        // 2, and the third finds 2 is not below 2, so scrolling stops there. An
                        // empty list stops on the first selection, because 0 is not below -1.
                        if (scrollIndex < list.size()-1){
                            scrollIndex++;
                        }else {
                            banner.setAutoScroll(false);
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
     * Pager adapter that reads the outer view's fields at page-creation time, so config changes
     * only reach pages created afterwards.
     */
    public class MAdapter extends PagerAdapter {
        private JSONArray list;
        private ImageService imageService;

        public MAdapter(JSONArray list) {
            this.list = list;
            // The image service is looked up once per adapter and used for both the offer image
            // and the brand logo.
            imageService = ServiceLocator.get(ImageService.class);

        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            return list != null ? list.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == o;
        }

        @SuppressLint("WrongConstant")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call inflates a fresh page with no parent; sizes and colours are then applied
            // to its child views' RelativeLayout params.
            final JSONObject data = list.getJSONObject(position);
            View item = LayoutInflater.from(container.getContext()).inflate(R.layout.home_mro_trade_brand_tv_banner_content_item, null);
            AlibabaImageView img = (AlibabaImageView) item.findViewById(R.id.mro_tag_icon);
            TextView mro_tv_price_unit = (TextView) item.findViewById(R.id.tv_price_unit);
            TextView mro_price_tv = (TextView) item.findViewById(R.id.tv_mro_brand_price);
            //标签文字
            TextView mro_selling_point_tv = (TextView) item.findViewById(R.id.mro_selling_point_tv);
            //品牌Logo
            ImageView mro_pplogo_icon = (ImageView) item.findViewById(R.id.mro_pplogo_icon);
            RelativeLayout mro_selling_point_bg_rl = (RelativeLayout) item.findViewById(R.id.mro_selling_point_bg_rl);
            RelativeLayout.LayoutParams mroTagIcon = (RelativeLayout.LayoutParams) img.getLayoutParams();
            mroTagIcon.width = imageHeightAndWidth;
            mroTagIcon.height = imageHeightAndWidth;
            img.setLayoutParams(mroTagIcon);

            // Empty colour strings fall back to literals; non-empty ones must parse with
            // Color.parseColor or it throws.
            int leftTagBgColor = Color.parseColor("#E6FFF8E1");
            if (!TextUtils.isEmpty(tagBgColorLeft)) {
                leftTagBgColor = Color.parseColor(tagBgColorLeft);
            }
            int rightTagBgColor = Color.parseColor("#E6FFEEAB");
            if (!TextUtils.isEmpty(tagBgColorRight)) {
                rightTagBgColor = Color.parseColor(tagBgColorRight);
            }
            final int[] tagColor = {leftTagBgColor, rightTagBgColor};
            // The two tag colours form a left-to-right gradient with the four configured corner
            // radii.
            mro_selling_point_bg_rl.setBackground(GradientDrawableUtils.getGradientDrawable(container.getContext(), leftTopCorner, rightTopCorner, leftBottomCorner, rightBottomCorner, GradientDrawable.Orientation.LEFT_RIGHT, tagColor, 1));
            RelativeLayout.LayoutParams mroTagBgLayoutParam = (RelativeLayout.LayoutParams) mro_selling_point_bg_rl.getLayoutParams();
            // All tag, logo and price sizes scale from the image side. With imageHeightAndWidth
            // 200, the tag sits 165 px down (200 × 0.826 = 165.2, truncated) and is 39 px high
            // (39.6 truncated).
            mroTagBgLayoutParam.topMargin = (int) (imageHeightAndWidth * 0.826);
            mroTagBgLayoutParam.height = (int) (imageHeightAndWidth * 0.198);
            mro_selling_point_bg_rl.setLayoutParams(mroTagBgLayoutParam);

            //品牌logo 样式设定
            RelativeLayout.LayoutParams mro_pplogo_icon_param = (RelativeLayout.LayoutParams) mro_pplogo_icon.getLayoutParams();
            mro_pplogo_icon_param.height = (int) (imageHeightAndWidth * 0.198);
            mro_pplogo_icon.setLayoutParams(mro_pplogo_icon_param);

            RelativeLayout.LayoutParams mro_tv_price_unitParam = (RelativeLayout.LayoutParams) mro_tv_price_unit.getLayoutParams();
            mro_tv_price_unitParam.topMargin = (int) (imageHeightAndWidth * 0.047);
            mro_tv_price_unit.setLayoutParams(mro_tv_price_unitParam);
            //标签文字与价格文字大小
            mro_selling_point_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (imageHeightAndWidth * 0.139));
            mro_tv_price_unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (imageHeightAndWidth * 0.151));
            mro_price_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (imageHeightAndWidth * 0.151));
            //设置价格颜色
            if (!TextUtils.isEmpty(priceTextColor)) {
                int textColor = Color.parseColor(priceTextColor);
                mro_tv_price_unit.setTextColor(textColor);
                mro_price_tv.setTextColor(textColor);
            } else {
                int textColor = Color.parseColor("#FF4000");
                mro_tv_price_unit.setTextColor(textColor);
                mro_price_tv.setTextColor(textColor);
            }
            // The empty-value fallback here differs from the field's own default value.
            if (!TextUtils.isEmpty(tagTextColor)) {
                mro_selling_point_tv.setTextColor(Color.parseColor(tagTextColor));
            } else {
                mro_selling_point_tv.setTextColor(Color.parseColor("#333333"));
            }

            //标签文案

            String imgUrl = null;
            // The logo URL counts only when the key exists and its string is non-empty.
            if (data != null && data.containsKey("brandLogo")
                    && !TextUtils.isEmpty(data.getString("brandLogo"))) {
                imgUrl = data.getString("brandLogo");
            }
            String sellingPoint = "";
            //先判断是否需要显示品牌名称
            if ("true".equals(showBrandName)) {
                if (data != null && data.containsKey("brandName")) {
                    sellingPoint = data.getString("brandName");
                } else if (data != null && data.containsKey("services") && data.getJSONArray("services").size() > 0) {
                    // The first services element must be a String, or this cast throws.
                    sellingPoint = (String) data.getJSONArray("services").get(0);
                    if (TextUtils.isEmpty(sellingPoint)) {
                        sellingPoint = "";
                    }

                }
            } else {
                //再判断是否需要显示标签文案
                if (data != null && data.containsKey("hjxPriceTag")) {
                    sellingPoint = data.getString("hjxPriceTag");
                } else if (data != null && data.containsKey("services") && data.getJSONArray("services").size() > 0) {
                    sellingPoint = (String) data.getJSONArray("services").get(0);
                    if (TextUtils.isEmpty(sellingPoint)) {
                        sellingPoint = "";


                    }
                }
            }
            //标签文案为空且不展示品牌logo时隐藏标签
            if (!TextUtils.isEmpty(sellingPoint)
                    || ("true".equals(showBrandName) && !TextUtils.isEmpty(imgUrl))) {
                //展示标签
                mro_selling_point_bg_rl.setVisibility(View.VISIBLE);
                //有品牌logo 则展示logo 不展示标签文案
                if (!TextUtils.isEmpty(imgUrl)) {
                    // A non-empty logo URL wins over tag text even when brand mode is off. For
                    // example, an entry with hjxPriceTag "hot" and a brandLogo shows the logo and
                    // hides the text.
                    mro_selling_point_tv.setVisibility(View.GONE);
                    mro_pplogo_icon.setVisibility(View.VISIBLE);
                    // Binds the same brandLogo value checked above into imgUrl.
                    imageService.bindImage(mro_pplogo_icon, data.getString("brandLogo"));
                    //不展示品牌logo 但展示标签文案
                } else {
                    //如果超过6位 则截取
                    if (sellingPoint.length() > 6) {
                        // Keeps the first six characters, so "abcdefgh" is shown as "abcdef".
                        sellingPoint = sellingPoint.substring(0, 6);
                    }
                    mro_selling_point_tv.setText(sellingPoint);
                    mro_selling_point_tv.setVisibility(View.VISIBLE);
                    mro_pplogo_icon.setVisibility(View.GONE);
                }
            } else {
                mro_selling_point_bg_rl.setVisibility(View.GONE);
            }
            //展示价格
            if (data != null && data.containsKey("price")) {
                // The currency sign appears only when a price key exists; otherwise both texts are
                // cleared, so they never show a partial price.
                mro_tv_price_unit.setText("￥");
                mro_price_tv.setText(data.getString("price"));
            } else {
                mro_tv_price_unit.setText("");
                mro_price_tv.setText("");
            }


            //展示图标
            if (data != null && data.containsKey("offerImgUrl")) {
                // Without an offerImgUrl key, the image view is left unbound.
                imageService.bindImage(img, data.getString("offerImgUrl"));
            }
            //设置点击事件
            if (!TextUtils.isEmpty(linkUrl)) {
                // Only 2 maps to "right"; every other positionType, including 1, maps to "left".
                String leftRight = positionType == 2 ? "right" : "left";
                String offerId = data != null && data.containsKey("offerId") ? data.getString("offerId") : "";
                // The target is built by plain concatenation, so linkUrl is expected to already
                // hold a query. For example, base "x?a=1", offer "42" and the left position give
                // "x?a=1&topOfferIds=42&type=left"; a missing offerId leaves an empty value.
                item.setTag(linkUrl + "&topOfferIds=" + offerId + "&type=" + leftRight);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The URL is read back from the tag at click time rather than captured in
                        // the listener.
                        String tarUrlString = (String) view.getTag();
                        if (tarUrlString != null) {

                            NavRouter.create(getContext()).navigate(Uri.parse(tarUrlString));
                        }
                    }
                });
            }
            container.removeView(item);
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are added to the container by instantiateItem, so removing the same view here
            // is all the cleanup a page needs.
            container.removeView((View) object);
        }
    }


    /**
     * Replaces the pager's private mScroller field by reflection with a FixedSpeedScroller, so
     * each page change animates over the given number of milliseconds. A missing field, a null
     * banner or any other failure is swallowed, which leaves the default scroller in place.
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
     * 开始滑动
     */
    public void startScroll() {
        // Resetting the counter lets a new run play through every entry again before the listener
        // fires.
        scrollIndex = 0;
        banner.setAutoScroll(true);
    }

    /**
     * AutoBanner subclass that defers "visible" and "focused" notices by delayDuration on the
     * shared handler, while passing hide and focus-loss notices through at once.
     */
    public static class DelayBanner extends AutoBanner {
        /**
         * Zero by default, which still posts the notice to a later turn of the handler's message
         * loop instead of sending it right away.
         */
        private long delayDuration;
        /**
         * Only the window-visibility task is kept here, so it is the only delayed notice that a
         * later hide can remove.
         */
        private Runnable windowVisibleTask;

        public DelayBanner(Context context) {
            super(context);
        }

        public DelayBanner(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public DelayBanner(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }


        @Override
        public void onWindowVisibilityChanged(final int visibility) {
            if (visibility == View.VISIBLE) {
                // A hide that arrives within the delay cancels the pending call.
                windowVisibleTask = new Runnable() {
                    @Override
                    public void run() {
                        DelayBanner.super.onWindowVisibilityChanged(visibility);
                    }
                };
                // Each VISIBLE notice replaces the stored task reference; a hide only removes the
                // task posted most recently.
                Handler_.getHandler().postDelayed(windowVisibleTask, delayDuration);
            } else {
                Handler_.getHandler().removeCallbacks(windowVisibleTask);
                super.onWindowVisibilityChanged(visibility);
            }
        }

        @Override
        public void onWindowFocusChanged(final boolean hasWindowFocus) {
            if (hasWindowFocus) {
                // This runnable is not stored, so a focus loss within the delay does not remove
                // it, and the delayed true still reaches the superclass afterwards.
                Handler_.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DelayBanner.super.onWindowFocusChanged(true);
                    }
                }, delayDuration);
            } else {
                super.onWindowFocusChanged(false);
            }
        }

        @Override
        public void onVisibilityChanged(final View changedView, final int visibility) {
            if (visibility == View.VISIBLE) {

                // Like the focus case, this task is posted without being kept, so a later hide
                // leaves it queued.
                Handler_.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DelayBanner.super.onVisibilityChanged(changedView, visibility);
                    }
                }, delayDuration);
            } else {
                super.onVisibilityChanged(changedView, visibility);
            }

        }

        public long getDelayDuration() {
            return delayDuration;
        }

        /**
         * Read when DelayBanner posts each delayed notice, so changes only affect notices posted
         * afterwards; initView sets it from the buildConfig value.
         */
        public void setDelayDuration(long delay) {
            delayDuration = delay;
        }
    }
}
