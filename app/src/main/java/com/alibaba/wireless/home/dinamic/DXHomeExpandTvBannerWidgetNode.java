/*
 * Renders a PelriTo widget with two HomeExpandTvBanner views fed from one item list. Attributes
 * arrive through the onSet*Attribute callbacks, keyed by fixed long ids, and wait in fields until
 * onRenderView runs. onCreateView inflates the two-banner layout. onRenderView splits the stored
 * list between the two banners, sizes each in buildBanner from a 375-wide design scaled to the
 * screen width, and links their scroll-end listeners so each one starts the other. Every method
 * first offers the call to the static ISurgeon hook under its own index string, and skips its
 * local body when the hook accepts.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * PelriTo widget node that splits one item list into two banners (left and right) that scroll in
 * turn, each starting the other when its own scroll ends.
 */
public class DXHomeExpandTvBannerWidgetNode extends DXWidgetNode {
    /**
     * Static hook read at the start of each method. When InstrumentAPI.support accepts it for that
     * method's index, surgeon$dispatch receives this object and the arguments instead.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Item size in design units, set by onSetIntAttribute. buildBanner multiplies it by
     * dxChangeScale before converting to pixels.
     */
    private int itemHeight;
    private int itemWidth;
    /**
     * The full item list, stored by reference and not copied. onClone hands the same array to the
     * clone.
     */
    private JSONArray list;

    /**
     * Kept as strings because PelriTo passes them as string attributes; they are parsed with
     * Integer.parseInt in buildBanner, so a non-numeric value throws there.
     */
    private String animeDuration = "500";
    private String intervalDuration = "2000";
    private String symbol = "";
    private String themeImageUrl;
    private double imageHeightScale = 0.806;//图片宽高比例
    /**
     * Keys compared with the key argument of the attribute callbacks and of
     * getDefaultValueForStringAttr. Only an exact match stores a value in the field the key is
     * named for.
     */
    public static final long DXHOMEEXPANDTVBANNER_ANIMEDURATION = 6930302938154311773L;
    public static final long DXHOMEEXPANDTVBANNER_HOMEEXPANDTVBANNER = -3011358817206596069L;
    public static final long DXHOMEEXPANDTVBANNER_INTERVALDURATION = 8596946755484455355L;
    public static final long DXHOMEEXPANDTVBANNER_ITEMHEIGHT = -889779179579457774L;
    public static final long DXHOMEEXPANDTVBANNER_ITEMWIDTH = -5480582194049152328L;
    public static final long DXHOMEEXPANDTVBANNER_LIST = 35873965760L;
    public static final long DXHOMEEXPANDTVBANNER_SYMBOL = 10153884249926300L;
    public static final long DXHOMEEXPANDTVBANNER_THEMEIMAGEURL = 3001277778979298870L;

    /**
     * Factory that creates new nodes of this type. It has its own hook field, separate from the
     * outer class's.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object tag) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, tag});
            }
            return new DXHomeExpandTvBannerWidgetNode();
        }
    }

    /**
     * 设计稿尺寸宽375,开发在此基础上适配适配屏幕,目前只按照宽度适配
     */
    private float dxChangeScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Float) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        // Ratio of the screen's pixel width to the value DisplayUtil returns for 375. A screen
        // exactly that wide gives 1.0, and one 1.2 times as wide gives 1.2. Heights are scaled by
        // this same width-based ratio.
        return (float) DisplayUtil.getScreenWidth() / DisplayUtil.dipToPixel(375f);
    }

    /**
     * Returns a new, empty node and ignores the argument. Attributes reach the new node later,
     * through the setters or onClone.
     */
    @Override
    public DXWidgetNode build(Object e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("2", new Object[]{this, e});
        }
        return new DXHomeExpandTvBannerWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, oldWidgetNode, Boolean.valueOf(isClone)});
            return;
        }
        // Copies only from a node of this same type. For any other node, both the field copy and
        // super.onClone are skipped, and this node keeps its current values.
        if (oldWidgetNode != null && oldWidgetNode instanceof DXHomeExpandTvBannerWidgetNode) {
            super.onClone(oldWidgetNode, isClone);
            DXHomeExpandTvBannerWidgetNode expandWidgetNode = (DXHomeExpandTvBannerWidgetNode) oldWidgetNode;
            this.animeDuration = expandWidgetNode.animeDuration;
            this.intervalDuration = expandWidgetNode.intervalDuration;
            this.itemHeight = expandWidgetNode.itemHeight;
            this.itemWidth = expandWidgetNode.itemWidth;
            this.list = expandWidgetNode.list;
            this.symbol = expandWidgetNode.symbol;
            this.themeImageUrl = expandWidgetNode.themeImageUrl;
        }
    }

    /**
     * 绘制UI
     */
    @Override
    protected View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (View) surgeon.surgeon$dispatch("4", new Object[]{this, context});
        }
        // Inflated with no parent, so the returned view is unattached. buildBanner later casts
        // each banner's params to RelativeLayout.LayoutParams.
        return LayoutInflater.from(context).inflate(R.layout.home_expand_tv_banner_view, null);

    }

    @Override
    protected void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        HomeExpandTvBanner bannerLeft = (HomeExpandTvBanner) view.findViewById(R.id.banner_left);
        HomeExpandTvBanner bannerRight = (HomeExpandTvBanner) view.findViewById(R.id.banner_right);
        // At least two items are needed so each side gets one. With a null, empty or one-item
        // list, nothing is built and no scrolling starts.
        if (list != null && list.size() > 1) {
            int i;
            int listSize = list.size();
            JSONArray dataLeft = new JSONArray();
            JSONArray dataRight = new JSONArray();
            for (i = 0; i < listSize; i++) {
                // The left banner gets the first listSize/2 items (integer division) and the right
                // gets the rest. An odd count puts the extra item on the right: with 5 items,
                // indices 0 and 1 go left and 2, 3 and 4 go right.
                if (i < listSize / 2) {
                    dataLeft.add(list.getJSONObject(i));
                } else {
                    dataRight.add(list.getJSONObject(i));
                }
            }
            // Each banner gets its own half of the list, plus a constant telling it which side it
            // is.
            buildBanner(bannerLeft, dataLeft, HomeExpandTvBanner.LEFT_BANNER);
            buildBanner(bannerRight, dataRight, HomeExpandTvBanner.RIGHT_BANNER);
            //两个Banner交替滚动
            bannerLeft.setHomeExpandTvScrollLister(new HomeExpandTvScrollListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void scrollEnd() {
                    ISurgeon listenerSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(listenerSurgeon, "1")) {
                        listenerSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Left ending starts right, and right ending starts left. The cycle goes on
                    // for as long as each banner calls scrollEnd.
                    bannerRight.startScroll();
                }
            });
            bannerRight.setHomeExpandTvScrollLister(new HomeExpandTvScrollListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void scrollEnd() {
                    ISurgeon listenerSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(listenerSurgeon, "1")) {
                        listenerSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    bannerLeft.startScroll();
                }
            });
            // Only the left banner is started here; the right one starts from the left's first
            // scrollEnd.
            bannerLeft.startScroll();
        }
    }

    private void buildBanner(HomeExpandTvBanner homeExpandTvBanner, JSONArray dataLeft, int direction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, homeExpandTvBanner, dataLeft, Integer.valueOf(direction)});
            return;
        }
        // Width is truncated to whole design units before conversion: itemWidth 101 at scale 0.96
        // gives 96.96, which becomes 96. Height passes its float product without a cast.
        int width = DisplayUtil.dipToPixel((int) (itemWidth * dxChangeScale()));
        int height = DisplayUtil.dipToPixel(itemHeight * dxChangeScale());
        // Same expression as width, so overlap always equals width.
        int overlap = DisplayUtil.dipToPixel((int) ((itemWidth * dxChangeScale())));
        // Throws ClassCastException if the banner's params are not RelativeLayout.LayoutParams.
        // The new size is written straight into the banner's own params object.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) homeExpandTvBanner.getLayoutParams();
        layoutParam.width = width;
        layoutParam.height = height;
        // The duration strings are parsed on each render, and buildConfig runs before initView
        // receives the items.
        homeExpandTvBanner.buildConfig(overlap, width, height, themeImageUrl, Integer.parseInt(animeDuration), Integer.parseInt(intervalDuration), direction);
        homeExpandTvBanner.initView(dataLeft);


    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, context, view, Long.valueOf(eventId)});
            return;
        }
        // Adds no event handling of its own; every event id goes to the base class.
        super.onBindEvent(context, view, eventId);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Long.valueOf(key), value});
            return;
        }
        // Keys other than the list key go to the base class, so its own list attributes still
        // apply.
        if (DXHOMEEXPANDTVBANNER_LIST == key) {
            list = value;
        } else {
            super.onSetListAttribute(key, value);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Long.valueOf(key), value});
            return;
        }
        // Values are stored exactly as received. A bad duration fails only later, when buildBanner
        // parses it.
        if (DXHOMEEXPANDTVBANNER_ANIMEDURATION == key) {
            animeDuration = value;
        } else if (DXHOMEEXPANDTVBANNER_INTERVALDURATION == key) {
            intervalDuration = value;
        } else if (DXHOMEEXPANDTVBANNER_SYMBOL == key) {
            symbol = value;
        } else if (DXHOMEEXPANDTVBANNER_THEMEIMAGEURL == key) {
            themeImageUrl = value;
        } else {
            super.onSetStringAttribute(key, value);
        }

    }

    @Override
    protected void onSetIntAttribute(long key, int value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Long.valueOf(key), Integer.valueOf(value)});
            return;
        }
        if (DXHOMEEXPANDTVBANNER_ITEMHEIGHT == key) {
            itemHeight = value;
        } else if (DXHOMEEXPANDTVBANNER_ITEMWIDTH == key) {
            itemWidth = value;
        } else {
            // Unknown keys are forwarded so the base node's int attributes still apply.
            super.onSetIntAttribute(key, value);
        }

    }

    @Override
    public String getDefaultValueForStringAttr(long key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this, Long.valueOf(key)});
        }
        // These defaults match the field initializers, so change both together. themeImageUrl has
        // no default here and falls through to the base class.
        if (DXHOMEEXPANDTVBANNER_ANIMEDURATION == key) {
            return "500";
        }
        if (DXHOMEEXPANDTVBANNER_INTERVALDURATION == key) {
            return "2000";
        }
        if (DXHOMEEXPANDTVBANNER_SYMBOL == key) {
            return "";
        }
        return super.getDefaultValueForStringAttr(key);
    }
}
