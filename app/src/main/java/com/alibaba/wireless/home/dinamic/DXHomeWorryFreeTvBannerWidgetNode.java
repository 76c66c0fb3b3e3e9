/*
 * Renders two auto-scrolling banners, each fed from its own list, and starts them after a
 * configurable delay. The attribute callbacks fill the durations, design sizes and the left and
 * right lists, and onClone copies them to another node of this class. onCreateView inflates the
 * two-banner layout. onRenderView configures each banner through buildBanner with its side
 * constant and links their scroll-end callbacks so they alternate. It then posts the left banner's
 * first start with a delay of delayDuration milliseconds.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 *
 * 首页放心购banner双条
 *
 */
public class DXHomeWorryFreeTvBannerWidgetNode extends DXWidgetNode {

    /**
     * Long keys compared against the index in the attribute callbacks. The two list ids and the
     * delay id exist only in this node.
     */
    public static final long DXHOMEWORRYFREETVBANNER_HOMEWORRYFREETVBANNER = -4388957989667130269L;
    public static final long DXHOMEWORRYFREETVBANNER_ANIMEDURATION = 6930302938154311773L;
    public static final long DXHOMEWORRYFREETVBANNER_DELAYDURATION = -8580384323393858718L;
    public static final long DXHOMEWORRYFREETVBANNER_INTERVALDURATION = 8596946755484455355L;
    public static final long DXHOMEWORRYFREETVBANNER_ITEMHEIGHT = -889779179579457774L;
    public static final long DXHOMEWORRYFREETVBANNER_ITEMWIDTH = -5480582194049152328L;
    public static final long DXHOMEWORRYFREETVBANNER_LEFTLIST = 4395082555435506511L;
    public static final long DXHOMEWORRYFREETVBANNER_RIGHTLIST = 1061266411405685955L;

    /**
     * Durations are kept as strings. buildBanner falls back to 500 and 4000 for the animation and
     * interval values when parsing fails, and delayDuration falls back to 0 wherever it is parsed.
     */
    private String animeDuration = "500";
    private String delayDuration = "2000";
    private String intervalDuration = "4000";
    private int itemHeight;
    private int itemWidth;
    /**
     * Both lists must be non-null and non-empty, or onRenderView builds nothing.
     */
    private JSONArray leftList;
    private JSONArray rightList;

    public static class Builder implements IDXBuilderWidgetNode {
        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        public DXWidgetNode build(Object arg) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (DXWidgetNode) iSurgeon.surgeon$dispatch("1", new Object[]{this, arg});
            }
            return new DXHomeWorryFreeTvBannerWidgetNode();
        }
    }

    /**
     * Screen width divided by the pixel size of 375 dip. Design sizes are multiplied by this ratio
     * before conversion.
     */
    private float dxChangeScale() {
        return ((float) DensityUtil2.getScreenWidth()) / ((float) DensityUtil2.dipToPixel(375.0f));
    }

    /**
     * Any parse failure returns defaultValue, including null (Integer.parseInt throws
     * NumberFormatException for it) and strings such as "12.5".
     */
    private int parseIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public DXWidgetNode build(Object arg) {
        return new DXHomeWorryFreeTvBannerWidgetNode();
    }

    public void onClone(DXWidgetNode widgetNode, boolean isRectured) {
        // Fields are copied only from a node of this class; any other type skips even
        // super.onClone. The list references are shared between the two nodes.
        if (widgetNode != null && (widgetNode instanceof DXHomeWorryFreeTvBannerWidgetNode)) {
            super.onClone(widgetNode, isRectured);
            DXHomeWorryFreeTvBannerWidgetNode homeBannerLinearWidgetNode = (DXHomeWorryFreeTvBannerWidgetNode) widgetNode;
            this.animeDuration = homeBannerLinearWidgetNode.animeDuration;
            this.delayDuration = homeBannerLinearWidgetNode.delayDuration;
            this.intervalDuration = homeBannerLinearWidgetNode.intervalDuration;
            this.itemHeight = homeBannerLinearWidgetNode.itemHeight;
            this.itemWidth = homeBannerLinearWidgetNode.itemWidth;
            this.leftList = homeBannerLinearWidgetNode.leftList;
            this.rightList = homeBannerLinearWidgetNode.rightList;
        }
    }

    public View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.home_worry_free_tv_banner_view, null);
    }

    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Both ids are cast to HomeWorryFreeTvBanner, so the inflated layout has to provide that
        // view type under these ids.
        final HomeWorryFreeTvBanner homeFactoryBannerLeft = (HomeWorryFreeTvBanner) view.findViewById(R.id.banner_left);
        final HomeWorryFreeTvBanner homeFactoryBannerRight = (HomeWorryFreeTvBanner) view.findViewById(R.id.banner_right);
        // One item per side is enough here. If either list is null or empty, neither banner is
        // built, linked or started.
        if (this.leftList != null && this.rightList != null && this.leftList.size() >= 1 && this.rightList.size() >= 1) {
            buildBanner(homeFactoryBannerLeft, this.leftList, HomeWorryFreeTvBanner.LEFT_BANNER);
            buildBanner(homeFactoryBannerRight, this.rightList, HomeWorryFreeTvBanner.RIGHT_BANNER);
            /**
             * 左边banner 播放回调，右侧banner 播放
             */
            homeFactoryBannerLeft.setHomeExpandTvScrollLister(new HomeExpandTvScrollListener() {
                private static transient /* synthetic */ ISurgeon $surgeonFlag;

                // When the left banner ends a scroll, this starts the right one. The right
                // listener starts the left again, so the pair alternate once the delayed first
                // start has run.
                public void scrollEnd() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        homeFactoryBannerRight.startScroll();
                    }
                }
            });
            /**
             * 右边banner 播放回调，左侧banner 播放
             */
            homeFactoryBannerRight.setHomeExpandTvScrollLister(new HomeExpandTvScrollListener() {
                private static transient /* synthetic */ ISurgeon $surgeonFlag;

                public void scrollEnd() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    homeFactoryBannerLeft.startScroll();
                }
            });
            /**
             * 左边banner 延迟启动
             */
            int delayLong = 0;
            try {
                delayLong = Integer.parseInt(delayDuration);
            } catch (Exception e) {

            }
            // Only the left banner is started directly; the right banner's first scroll comes from
            // the left banner's scroll-end callback.
            Handler_.b().postDelayed(new Runnable() {
                private static transient /* synthetic */ ISurgeon $surgeonFlag;

                public void run() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        homeFactoryBannerLeft.startScroll();
                    }
                }
            }, (long) delayLong);
        }
    }

    /**
     * Handles the two item-size ids; all other ids go to the base class.
     */
    public void onSetIntAttribute(long index, int value) {
        if (DXHOMEWORRYFREETVBANNER_ITEMHEIGHT == index) {
            this.itemHeight = value;
        } else if (DXHOMEWORRYFREETVBANNER_ITEMWIDTH == index) {
            this.itemWidth = value;
        } else {
            super.onSetIntAttribute(index, value);
        }
    }

    /**
     * Each side's list is set under its own id. A null array is stored as given and disables
     * rendering in onRenderView.
     */
    public void onSetListAttribute(long index, JSONArray array) {
        if (DXHOMEWORRYFREETVBANNER_LEFTLIST == index) {
            this.leftList = array;
        } else if (DXHOMEWORRYFREETVBANNER_RIGHTLIST == index) {
            this.rightList = array;
        } else {
            super.onSetListAttribute(index, array);
        }
    }

    /**
     * Stores the three duration strings unchecked; they are parsed with fallbacks at render time.
     */
    public void onSetStringAttribute(long index, String value) {
        if (DXHOMEWORRYFREETVBANNER_ANIMEDURATION == index) {
            this.animeDuration = value;
        } else if (DXHOMEWORRYFREETVBANNER_DELAYDURATION == index) {
            this.delayDuration = value;
        } else if (DXHOMEWORRYFREETVBANNER_INTERVALDURATION == index) {
            this.intervalDuration = value;
        } else {
            super.onSetStringAttribute(index, value);
        }
    }

    /**
     * Returns the same strings the duration fields start with.
     */
    public String getDefaultValueForStringAttr(long attrId) {
        if (DXHOMEWORRYFREETVBANNER_ANIMEDURATION == attrId) {
            return "500";
        }
        if (DXHOMEWORRYFREETVBANNER_DELAYDURATION == attrId) {
            return "2000";
        }
        if (DXHOMEWORRYFREETVBANNER_INTERVALDURATION == attrId) {
            return "4000";
        }
        return super.getDefaultValueForStringAttr(attrId);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    /**
     * Sizes one banner and loads its list. The layout width is half the node's measured width, so
     * a measured 700 px gives each banner 350, and integer division drops an odd pixel. The item
     * width is the design value times the scale, truncated before conversion. The height keeps the
     * fractional product. bannerType and the parsed delay are passed along so the banner knows its
     * side and the start delay.
     */
    private void buildBanner(@NonNull HomeWorryFreeTvBanner homeFactoryBanner, JSONArray list, int bannerType) {
        int width = DensityUtil2.dipToPixel((int) (itemWidth * dxChangeScale()));
        int measureHeigh = DensityUtil2.dipToPixel(itemHeight * dxChangeScale());
        // Same formula as width, so buildConfig receives the item width in both of its first two
        // arguments.
        int realItemWidth = DensityUtil2.dipToPixel((int) (itemWidth * dxChangeScale()));

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) homeFactoryBanner.getLayoutParams();
        lp.width = getMeasuredWidth() / 2;
        lp.height = measureHeigh;

        // Parsed the same way as in onRenderView, with 0 when delayDuration is null or not an
        // integer.
        long delayLong = 0;
        try {
            delayLong = Integer.parseInt(delayDuration);
        } catch (Exception e) {
        }
        // Unparseable duration strings fall back to 500 and 4000 here instead of throwing.
        homeFactoryBanner.buildConfig(realItemWidth, width, measureHeigh, parseIntOrDefault(animeDuration, 500), parseIntOrDefault(intervalDuration, 4000), bannerType, delayLong);

        homeFactoryBanner.initView(list);
    }
}
