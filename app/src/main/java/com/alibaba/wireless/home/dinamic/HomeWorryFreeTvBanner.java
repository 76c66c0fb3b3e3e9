/*
 * Shows a paging strip of tag items built from a JSON array, each with a square icon above a
 * rounded gradient label that holds an optional left icon and colored text. Callers pass sizes and
 * timings to buildConfig first. initView then inflates a DelayBanner once, installs MAdapter, a
 * ZoomInTransformer and a page listener, and sets a fixed page-transition time by swapping the
 * view pager's scroller through reflection. startScroll turns on auto scroll. The listener counts
 * selections in scrollIndex and, at the last item, stops scrolling and notifies the
 * HomeExpandTvScrollListener. DelayBanner holds back visible and focused signals to Banner by a
 * set delay.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.anim.FixedSpeedScroller;
import com.alibaba.wireless.home.anim.ZoomInTransformer;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import app.nav2.NavRouter;

import java.lang.reflect.Field;

import service.ServiceLocator;

public class HomeWorryFreeTvBanner extends FrameLayout {
    /**
     * Each nested class has its own flag of this kind, so the id strings are scoped per class: "1"
     * here and "1" in MAdapter are separate entries.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * These are public, non-final values for positionType. buildConfig accepts any int; these two
     * are only the named ones.
     */
    public static int LEFT_BANNER = 1;
    public static int RIGHT_BANNER = 2;
    private DelayBanner banner;
    /**
     * Counts page selections since startScroll and is compared with list.size() - 1 to decide when
     * auto scroll ends.
     */
    private int scrollIndex = 0;
    /**
     * Page-transition time handed to FixedSpeedScroller in initView. buildConfig overwrites this
     * default.
     */
    private int animeDuration = 1000;
    /**
     * Passed to Banner.setScrollInterval as the gap between automatic page turns.
     */
    private int intervalDuration = 4000;
    //1 表示左banner, 2表示右banner,默认是1
    private int positionType = LEFT_BANNER;
    /**
     * Edge length in pixels of the square tag icon. Every size in MAdapter.instantiateItem is a
     * fraction of it.
     */
    private int imageHeightAndWidth;
    /**
     * itemWidth and itemHeight are read only to derive the banner's height-to-width ratio.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Notified once auto scroll has passed through every item.
     */
    private HomeExpandTvScrollListener homeExpandTvScrollListener;
    /**
     * The wait DelayBanner applies before it forwards visibility and focus gains to Banner.
     */
    private long delayDuration;

    public HomeWorryFreeTvBanner(@NonNull Context context) {
        super(context);
    }

    public HomeWorryFreeTvBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWorryFreeTvBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores values; nothing reaches the banner until initView runs, so this must be called
     * first. contentHeight is stored as itemHeight.
     */
    public void buildConfig(int imageHeightAndWidth, int itemWidth, int contentHeight, int animeDuration, int intervalDuration, int positionType, long delayDuration) {
        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this, new Integer(imageHeightAndWidth), new Integer(itemWidth), new Integer(contentHeight), new Integer(animeDuration), new Integer(intervalDuration), new Integer(positionType), new Long(delayDuration)});
            return;
        }
        this.imageHeightAndWidth = imageHeightAndWidth;
        this.itemWidth = itemWidth;
        this.itemHeight = contentHeight;
        this.animeDuration = animeDuration;
        this.intervalDuration = intervalDuration;
        this.positionType = positionType;
        this.delayDuration = delayDuration;
    }

    /**
     * Can be called again. The banner is inflated and added only once, but each call builds a
     * fresh MAdapter and page listener over the given list. Any exception inside is swallowed, so
     * the view stays in whatever state it reached.
     */
    public void initView(JSONArray list) {
        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this, list});
            return;
        }
        try {
            if (banner == null) {
                // The banner is inflated without a parent, so the XML root's own layout attributes
                // are not applied and addView gives it FrameLayout's default params. The cast
                // needs the layout's root to be a DelayBanner.
                banner = (DelayBanner) LayoutInflater.from(getContext()).inflate(R.layout.banner_worry_free_tv, null);
                addView(banner);
            }
            if (banner != null) {

                // The page listener below reads the size of this same list for its end check.
                HomeWorryFreeTvBanner.MAdapter promoAdapter = new MAdapter(list);
                banner.setAdapter(promoAdapter);
                banner.setPageTransformer(false, new ZoomInTransformer());
                // This must run after the banner exists, because setTransformDuration reaches into
                // banner.getViewPager(). A null interpolator is handed to FixedSpeedScroller.
                setTransformDuration(animeDuration, null);
                // Auto scroll stays off after every initView until startScroll is called.
                banner.setAutoScroll(false);
                // Float division, so an itemHeight of 60 and an itemWidth of 120 give a ratio of
                // 0.5.
                banner.setRatio((float) itemHeight / itemWidth);
                banner.setScrollInterval(intervalDuration);
                banner.setDelayDuration(delayDuration);
                banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
                            return;
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2",new Object[]{this, new Integer(position)});
                            return;
                        }
                        // With three items, the first two selections raise scrollIndex to 1 and
                        // then 2. The third finds 2 == size - 1, turns auto scroll off and fires
                        // scrollEnd. Every call counts, whatever caused the page change.
                        if (HomeWorryFreeTvBanner.this.scrollIndex < list.size() - 1) {
                            HomeWorryFreeTvBanner.this.scrollIndex += 1;
                        } else {
                            /**
                             * 自动滚动到最后一个之后就不再继续滚动
                             */
                            HomeWorryFreeTvBanner.this.banner.setAutoScroll(false);
                            // The listener is called without a null check, so
                            // setHomeExpandTvScrollLister must run before scrolling reaches the
                            // last item.
                            HomeWorryFreeTvBanner.this.homeExpandTvScrollListener.scrollEnd();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "3")) {
                            $surgeonFlag.surgeon$dispatch("3",new Object[]{this, new Integer(state)});
                            return;
                        }
                    }
                });


            }
        } catch (Exception e) {

        }
    }

    public void setHomeExpandTvScrollLister(HomeExpandTvScrollListener homeExpandTvScrollListener) {
        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this, homeExpandTvScrollListener});
            return;
        }
        this.homeExpandTvScrollListener = homeExpandTvScrollListener;
    }

    /**
     * Replaces the private mScroller field of LoopViewPager on the banner's view pager with a
     * FixedSpeedScroller built from durationTime and interpolator. Any failure is caught and
     * ignored, for example a missing field or a banner that is still null, and the existing
     * scroller is then kept.
     */
    public void setTransformDuration(int durationTime, Interpolator interpolator) {
        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this, new Integer(durationTime), interpolator});
            return;
        }
        try {
            Field mScroller;                    //滑动速度
            mScroller = LoopViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            //自定义的Scroller
            FixedSpeedScroller scroller = new FixedSpeedScroller(banner.getViewPager().getContext(), interpolator, durationTime);
            // The field belongs to LoopViewPager, so getViewPager() must return a LoopViewPager or
            // a subclass for set to succeed; otherwise the catch absorbs the error.
            mScroller.set(banner.getViewPager(), scroller);
        } catch (Exception e) {
        }
    }

    /**
     * Adapter over a JSON array in which each object describes one tag item. Page views are
     * created on demand and serve as their own keys.
     */
    public class MAdapter extends PagerAdapter {
        private static transient ISurgeon $surgeonFlag;
        private JSONArray list;
        private ImageService imageService;

        public MAdapter(JSONArray list) {
            this.list = list;
            // Looked up once per adapter and used to load both the tag icon and the left icon from
            // the strings in the JSON.
            imageService = ServiceLocator.get(ImageService.class);
        }

        @Override
        public int getCount() {
            if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "1")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("1",new Object[]{this})).intValue();
            }
            // A null list gives an empty pager.
            return list == null ? 0 : list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "2")) {
                return ((Boolean) $surgeonFlag.surgeon$dispatch("2",new Object[]{this, view, o})).booleanValue();
            }
            // instantiateItem returns the item view itself, so an identity check is enough.
            return (view == o);
        }

        /**
         * Builds one item. All sizes come from imageHeightAndWidth. At 200 px the label gets a 6
         * px top margin and 45 px height, the left icon is 34 px square, and the text is 28 px
         * with a -1 px top margin. Keys that are absent or empty leave the XML values in place.
         */
        @SuppressLint("WrongConstant")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "3")) {
                return $surgeonFlag.surgeon$dispatch("3",new Object[]{this, container, new Integer(position)});
            }
            JSONObject content = list.getJSONObject(position);
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.home_worry_free_tv_banner_content_item, null);

            if (content == null) {
                return itemView;
            }
            AlibabaImageView tag_icon = (AlibabaImageView) itemView.findViewById(R.id.tag_icon);
            LinearLayout content_ll = (LinearLayout) itemView.findViewById(R.id.content_ll);
            ImageView left_icon_iv = (ImageView) itemView.findViewById(R.id.left_icon_iv);
            TextView content_tv = (TextView) itemView.findViewById(R.id.content_tv);
            ViewGroup.LayoutParams tag_iconLayoutParams = tag_icon.getLayoutParams();
            tag_iconLayoutParams.width = imageHeightAndWidth;
            tag_iconLayoutParams.height = imageHeightAndWidth;
            tag_icon.setLayoutParams(tag_iconLayoutParams);
            // These casts need content_ll's parent to give margin params, and content_tv and
            // left_icon_iv to sit inside a LinearLayout.
            ViewGroup.MarginLayoutParams content_llParams = (ViewGroup.MarginLayoutParams) content_ll.getLayoutParams();
            content_llParams.topMargin = (int) (imageHeightAndWidth * 0.03);
            content_llParams.height = (int) (imageHeightAndWidth * 0.226);

            content_ll.setPadding(DensityUtil2.dipToPixel(5.0F), 0, DensityUtil2.dipToPixel(5.0F), 0);
            content_ll.setLayoutParams(content_llParams);
            LinearLayout.LayoutParams left_icon_ivParams = (LinearLayout.LayoutParams) left_icon_iv.getLayoutParams();
            // Without an iconImg the left icon shrinks to 0 by 0 with no margin, so the text
            // starts right at the label's padding.
            if (content.containsKey("iconImg") && !TextUtils.isEmpty(content.getString("iconImg"))) {
                left_icon_ivParams.height = (int) (imageHeightAndWidth * 0.173);
                left_icon_ivParams.width = (int) (imageHeightAndWidth * 0.173);
                left_icon_ivParams.rightMargin = DensityUtil2.dipToPixel(2.0F);
            } else {
                left_icon_ivParams.height = 0;
                left_icon_ivParams.width = 0;
                left_icon_ivParams.rightMargin = DensityUtil2.dipToPixel(0.0F);
            }
            left_icon_iv.setLayoutParams(left_icon_ivParams);

            // Size in raw pixels, truncated to int, at 0.14 of the icon edge.
            content_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (imageHeightAndWidth * 0.14));


            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content_tv.getLayoutParams();
            // The negative margin pulls the text up a little inside the label.
            layoutParams.topMargin = -(int) (imageHeightAndWidth * 0.005);
            content_tv.setLayoutParams(layoutParams);

            if (content.containsKey("whiteBackImg") && !TextUtils.isEmpty(content.getString("whiteBackImg"))) {
                imageService.bindImage(tag_icon, content.getString("whiteBackImg"));
            }
            if (content.containsKey("iconImg") && !TextUtils.isEmpty(content.getString("iconImg"))) {
                imageService.bindImage(left_icon_iv, content.getString("iconImg"));
            }
            if (content.containsKey("tagName") && !TextUtils.isEmpty(content.getString("tagName"))) {
                content_tv.setText(content.getString("tagName"));
            }
            if (content.containsKey("tagColor") && !TextUtils.isEmpty(content.getString("tagColor"))) {
                // A tagColor that cannot be parsed falls back to white instead of throwing.
                try {
                    content_tv.setTextColor(Color.parseColor(content.getString("tagColor")));
                } catch (IllegalArgumentException e) {
                    content_tv.setTextColor(Color.parseColor("#ffffff"));
                    e.printStackTrace();
                }
            }
            // The gradient is drawn only when both color keys are present. An empty value becomes
            // white. If either parse fails, both colors fall back to one fixed pair, so a bad
            // right color also discards a valid left one.
            if (content.containsKey("backImgColorLeft") && content.containsKey("backImgColorRight")) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                float largeRadii = DensityUtil2.dipToPixel(6.0F);
                float smallRadii = DensityUtil2.dipToPixel(3.0F);
                // Radii are given as x,y pairs for top-left, top-right, bottom-right and
                // bottom-left, so only the top-left corner is 6 dp and the other three are 3 dp.
                gradientDrawable.setCornerRadii(new float[]{largeRadii, largeRadii, smallRadii, smallRadii, smallRadii, smallRadii, smallRadii, smallRadii});
                int[] colors = new int[2];
                try {
                    if (TextUtils.isEmpty(content.getString("backImgColorLeft"))) {
                        colors[0] = Color.WHITE;
                    } else {
                        colors[0] = Color.parseColor(content.getString("backImgColorLeft"));
                    }
                    if (TextUtils.isEmpty(content.getString("backImgColorRight"))) {
                        colors[1] = Color.WHITE;
                    } else {
                        colors[1] = Color.parseColor(content.getString("backImgColorRight"));
                    }
                } catch (IllegalArgumentException e) {
                    colors[0] = Color.parseColor("#E8D3B2");
                    colors[1] = Color.parseColor("#F5E1C5");
                    e.printStackTrace();
                }
                gradientDrawable.setColors(colors);
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                content_ll.setBackground(gradientDrawable);

            }
            // The link is stored as the view's tag and read back at click time. If the key is
            // present with a null value, the tag stays null and clicks do nothing.
            if (content.containsKey("jumpUrl")) {
                itemView.setTag(content.getString("jumpUrl"));
                itemView.setOnClickListener(new OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View view) {
                        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this, view});
                            return;
                        }
                        // The tag is parsed as a Uri and handed to NavRouter, using the outer
                        // banner's context.
                        Object tag = view.getTag();
                        if (tag != null) {
                            NavRouter.create(getContext()).navigate(Uri.parse((String) tag));
                        }
                    }
                });
            }
            container.removeView(itemView);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4",new Object[]{this, container, new Integer(position), object});
                return;
            }
            // Mirrors instantiateItem: the key object is the view to detach.
            container.removeView((View) object);
        }
    }

    /**
     * Restarts the count and turns on auto scroll. initView must have created the banner first,
     * since banner is used here without a null check.
     */
    public void startScroll() {
        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
            return;
        }
        // Resetting the count lets a second run scroll through the whole list again before
        // scrollEnd fires.
        this.scrollIndex = 0;
        banner.setAutoScroll(true);
    }

    /**
     * A Banner whose becoming-visible and gaining-focus notifications are held back by
     * delayDuration, while hidden and focus-loss notifications pass through at once.
     */
    public static class DelayBanner extends Banner {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Milliseconds, as passed to postDelayed. Zero still posts to the handler, so forwarding
         * happens later rather than synchronously.
         */
        private long delayDuration;
        /**
         * Holds the most recently posted visible callback so that a later hide can remove it.
         */
        private Runnable visibleRunnable;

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
        public void onWindowVisibilityChanged(int visibility) {
            if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "5")) {
                $surgeonFlag.surgeon$dispatch("5",new Object[]{this, new Integer(visibility)});
                return;
            }
            if (visibility == VISIBLE) {
                // The posted runnable is cancelled if the view hides within the delay, so a late
                // visible call does not reach the parent after the hidden one.
                Handler_.getHandler().postDelayed(visibleRunnable = new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                            return;
                        }
                        // Calls Banner's own handler with the visibility value captured when the
                        // event arrived.
                        DelayBanner.super.onWindowVisibilityChanged(visibility);
                    }
                }, delayDuration);
            } else {
                if (visibleRunnable != null) {
                    Handler_.getHandler().removeCallbacks(visibleRunnable);
                    visibleRunnable = null;
                }
                super.onWindowVisibilityChanged(visibility);
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasWindowFocus) {
            if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4",new Object[]{this, new Boolean(hasWindowFocus)});
                return;
            }
            // A focus gain reaches Banner only after delayDuration. A focus loss is forwarded
            // immediately.
            if (hasWindowFocus) {
                Handler_.getHandler().postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                            return;
                        }
                        DelayBanner.super.onWindowFocusChanged(true);
                    }
                }, delayDuration);
            } else {
                super.onWindowFocusChanged(false);
            }
        }

        @Override
        public void onVisibilityChanged(View changedView, int visibility) {
            if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3",new Object[]{this, changedView, new Integer(visibility)});
                return;
            }
            // View visibility follows the same pattern: VISIBLE is forwarded after delayDuration
            // with the original changedView, and any other value is forwarded at once.
            if (visibility == VISIBLE) {
                Handler_.getHandler().postDelayed(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                            return;
                        }
                        DelayBanner.super.onVisibilityChanged(changedView, visibility);
                    }
                }, delayDuration);
            } else {
                super.onVisibilityChanged(changedView, visibility);
            }
        }

        /**
         * Set by initView from the value given to buildConfig. It affects only callbacks posted
         * after this call.
         */
        public void setDelayDuration(long delayDuration) {
            if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2",new Object[]{this, new Long(delayDuration)});
                return;
            }
            this.delayDuration = delayDuration;
        }

        public long getDelayDuration() {
            if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "1")) {
                return ((Long) $surgeonFlag.surgeon$dispatch("1",new Object[]{this})).longValue();
            }
            return delayDuration;
        }
    }
}
