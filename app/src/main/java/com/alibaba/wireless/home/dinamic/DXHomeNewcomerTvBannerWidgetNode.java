/*
 * Renders two auto-scrolling banners from a single item list that a template sets on this node.
 * The onSet…Attribute callbacks fill the durations, design sizes and list, and onClone copies them
 * to another node of this class. onCreateView inflates the two-banner layout. onRenderView splits
 * the list into a left half and a right half, sizes and loads each banner through buildBanner, and
 * links their scroll-end callbacks so the banners take turns. Every size is a design value that
 * dxChangeScale scales to the screen width before it is converted to pixels.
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
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXHomeNewcomerTvBannerWidgetNode extends DXWidgetNode {

    /**
     * Each method reads this first. When InstrumentAPI.support accepts it for the method's id
     * string, the call goes to surgeon$dispatch with this and the arguments, and the rest of the
     * method body is skipped.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    /**
     * Long keys that the attribute callbacks compare against their index argument. The animation,
     * interval, item height and item width ids have the same values as the matching ids in the
     * worry-free banner node.
     */
    public static final long DXHOMENEWCOMERTVBANNER_HOMENEWCOMERTVBANNER = 7186921805198499581L;
    public static final long DXHOMENEWCOMERTVBANNER_ANIMEDURATION = 6930302938154311773L;
    public static final long DXHOMENEWCOMERTVBANNER_IMAGEHEIGHT = -6698234965998876569L;
    public static final long DXHOMENEWCOMERTVBANNER_IMAGEWIDTH = 2897563628546134541L;
    public static final long DXHOMENEWCOMERTVBANNER_INTERVALDURATION = 8596946755484455355L;
    public static final long DXHOMENEWCOMERTVBANNER_ITEMHEIGHT = -889779179579457774L;
    public static final long DXHOMENEWCOMERTVBANNER_ITEMWIDTH = -5480582194049152328L;
    public static final long DXHOMENEWCOMERTVBANNER_LIST = 35873965760L;

    /**
     * Durations are kept as strings and parsed with Integer.parseInt in buildBanner, so a value
     * that is not a base-10 integer throws there rather than when it is set. The initial values
     * match getDefaultValueForStringAttr.
     */
    private String animeDuration = "500";
    /**
     * Design-unit sizes that stay 0 until their attribute is set. buildBanner multiplies each one
     * by dxChangeScale before converting it to pixels.
     */
    private int imageHeight;
    private int imageWidth;
    private String intervalDuration = "4000";
    private int itemHeight;
    private int itemWidth;
    /**
     * Items shown across both banners. The reference is stored as received from onSetListAttribute
     * and is shared with clones, not duplicated.
     */
    private JSONArray list;

    public static class Builder implements IDXBuilderWidgetNode {
        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        /**
         * Returns a new node on every call; the tag argument is not read.
         */
        public DXWidgetNode build(Object tag) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                return (DXWidgetNode) iSurgeon.surgeon$dispatch("1", new Object[]{this, tag});
            }
            return new DXHomeNewcomerTvBannerWidgetNode();
        }
    }

    private float dxChangeScale() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Float) iSurgeon.surgeon$dispatch("1", new Object[]{this})).floatValue();
        }
        // Ratio of the screen width to the pixel size of 375 dip. For example, if 375 dip comes to
        // 1000 px on a 1200 px-wide screen, the ratio is 1.2, and a 100-unit item becomes 120
        // before conversion.
        return ((float) DensityUtil2.getScreenWidth()) / ((float) DensityUtil2.dipToPixel(375.0f));
    }

    public DXWidgetNode build(Object tag) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (DXWidgetNode) iSurgeon.surgeon$dispatch("2", new Object[]{this, tag});
        }
        return new DXHomeNewcomerTvBannerWidgetNode();
    }

    public void onClone(DXWidgetNode widgetNode, boolean isRectured) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, widgetNode, Boolean.valueOf(isRectured)});
            return;
        }
        // Copies happen only from another node of this class. For any other type, even
        // super.onClone is skipped, so no base attributes are copied either.
        if (widgetNode != null && (widgetNode instanceof DXHomeNewcomerTvBannerWidgetNode)) {
            super.onClone(widgetNode, isRectured);
            DXHomeNewcomerTvBannerWidgetNode homeBannerLinearWidgetNode = (DXHomeNewcomerTvBannerWidgetNode) widgetNode;
            this.animeDuration = homeBannerLinearWidgetNode.animeDuration;
            this.imageHeight = homeBannerLinearWidgetNode.imageHeight;
            this.imageWidth = homeBannerLinearWidgetNode.imageWidth;
            this.intervalDuration = homeBannerLinearWidgetNode.intervalDuration;
            this.itemHeight = homeBannerLinearWidgetNode.itemHeight;
            this.itemWidth = homeBannerLinearWidgetNode.itemWidth;
            this.list = homeBannerLinearWidgetNode.list;
        }
    }

    public View onCreateView(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (View) iSurgeon.surgeon$dispatch("4", new Object[]{this, context});
        }
        // Inflated with no parent view, so the returned root is not attached to anything here.
        return LayoutInflater.from(context).inflate(R.layout.home_factory_newcomer_tv_banner_view, null);
    }

    public void onRenderView(Context context, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        if (view != null) {

            // Both ids are cast to HomeFactoryNewComerBanner, so the inflated layout has to
            // provide that view type under these ids.
            final HomeFactoryNewComerBanner homeFactoryBannerLeft = (HomeFactoryNewComerBanner) view.findViewById(R.id.new_comer_banner_left);
            final HomeFactoryNewComerBanner homeFactoryBannerRight = (HomeFactoryNewComerBanner) view.findViewById(R.id.new_comer_banner_right);
            // Needing at least two items guarantees each side gets at least one after the split.
            // With a null list or a single item, nothing is built, linked or started.
            if (this.list != null && this.list.size() > 1) {
                int length = this.list.size();
                JSONArray leftArray = new JSONArray();
                JSONArray rightArray = new JSONArray();
                for (int i = 0; i < length; i++) {
                    // Worked example: a length of 5 gives length / 2 = 2, so indices 0–1 go to the
                    // left banner and 2–4 to the right. A length of 4 splits 2 and 2.
                    if (i < length / 2) { // list长度不为偶数时，前一半在左侧banner 播放，后面在右侧播放
                        leftArray.add(this.list.getJSONObject(i));
                    } else {
                        rightArray.add(this.list.getJSONObject(i));
                    }
                }
                /**
                 * 首先对两个banner做初始化
                 */
                buildBanner(homeFactoryBannerLeft, leftArray);
                buildBanner(homeFactoryBannerRight, rightArray);

                /**
                 * 在最开始只播放一个banner
                 * 左边banner 播放回调，右侧banner 播放
                 */
                homeFactoryBannerLeft.setHomeExpandTvScrollLister(new HomeExpandTvScrollListener() {
                    private static transient /* synthetic */ ISurgeon $surgeonFlag;

                    // Fires when the left banner ends a scroll and starts the right one. The right
                    // banner's listener starts the left one in turn, so after the single start
                    // call below the two banners alternate.
                    public void scrollEnd() {
                        ISurgeon iSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon, "1")) {
                            iSurgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        homeFactoryBannerRight.startScroll();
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
                 * 开始滚动
                 */
                homeFactoryBannerLeft.startScroll();
            }
        }
    }

    /**
     * Handles the four size ids. Any other id goes to DXWidgetNode unchanged.
     */
    public void onSetIntAttribute(long index, int value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, Long.valueOf(index), Integer.valueOf(value)});
        } else if (DXHOMENEWCOMERTVBANNER_IMAGEHEIGHT == index) {
            this.imageHeight = value;
        } else if (DXHOMENEWCOMERTVBANNER_IMAGEWIDTH == index) {
            this.imageWidth = value;
        } else if (DXHOMENEWCOMERTVBANNER_ITEMHEIGHT == index) {
            this.itemHeight = value;
        } else if (DXHOMENEWCOMERTVBANNER_ITEMWIDTH == index) {
            this.itemWidth = value;
        } else {
            super.onSetIntAttribute(index, value);
        }
    }

    /**
     * Only the LIST id is stored here. A null array is kept as given, which makes onRenderView
     * skip all building.
     */
    public void onSetListAttribute(long index, JSONArray array) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, Long.valueOf(index), array});
        } else if (DXHOMENEWCOMERTVBANNER_LIST == index) {
            this.list = array;
        } else {
            super.onSetListAttribute(index, array);
        }
    }

    /**
     * Stores the strings without checking them. A non-numeric duration only fails later, when
     * buildBanner parses it.
     */
    public void onSetStringAttribute(long index, String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, Long.valueOf(index), value});
        } else if (DXHOMENEWCOMERTVBANNER_ANIMEDURATION == index) {
            this.animeDuration = value;
        } else if (DXHOMENEWCOMERTVBANNER_INTERVALDURATION == index) {
            this.intervalDuration = value;
        } else {
            super.onSetStringAttribute(index, value);
        }
    }

    /**
     * Returns the same strings the fields start with, so a fresh node and a defaulted attribute
     * hold the same durations.
     */
    public String getDefaultValueForStringAttr(long attrId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (String) iSurgeon.surgeon$dispatch("12", new Object[]{this, Long.valueOf(attrId)});
        } else if (DXHOMENEWCOMERTVBANNER_ANIMEDURATION == attrId) {
            return "500";
        } else {
            if (DXHOMENEWCOMERTVBANNER_INTERVALDURATION == attrId) {
                return "4000";
            }
            return super.getDefaultValueForStringAttr(attrId);
        }
    }

    /**
     * Measuring is left to the base class; the banners get their pixel sizes from buildBanner
     * during render.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, context, view, Long.valueOf(eventId)});
        } else {
            super.onBindEvent(context, view, eventId);
        }
    }

    /**
     * Sizes one banner and loads its items. Each dimension is the design value times
     * dxChangeScale, truncated to int, then passed to dipToPixel; for example, itemWidth 100 at
     * scale 1.2 converts 120. The layout params are edited in place and cast to
     * RelativeLayout.LayoutParams, which throws if the banner's params are of another type.
     * buildConfig runs before initView, so the sizes and durations are set before the items
     * arrive.
     */
    private void buildBanner(@NonNull HomeFactoryNewComerBanner homeFactoryBanner, JSONArray list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, homeFactoryBanner, list});
        } else {
            int measureWidth = DensityUtil2.dipToPixel((int) (itemWidth * dxChangeScale()));
            int measureHeigh = DensityUtil2.dipToPixel((int) (itemHeight * dxChangeScale()));
            // Same formula as measureWidth, so buildConfig receives the item width in both of its
            // first two arguments.
            int width = DensityUtil2.dipToPixel((int) (itemWidth * dxChangeScale()));
            int imageWidth = DensityUtil2.dipToPixel((int) (this.imageWidth * dxChangeScale()));
            int imageHeight = DensityUtil2.dipToPixel((int) (this.imageHeight * dxChangeScale()));

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) homeFactoryBanner.getLayoutParams();
            lp.width = measureWidth;
            lp.height = measureHeigh;
            // Integer.parseInt throws NumberFormatException for a non-integer duration string.
            // That exception propagates out of onRenderView before initView is reached.
            homeFactoryBanner.buildConfig(width, measureWidth, measureHeigh, imageWidth, imageHeight, Integer.parseInt(animeDuration), Integer.parseInt(intervalDuration));
            homeFactoryBanner.initView(list);
        }
    }
}
