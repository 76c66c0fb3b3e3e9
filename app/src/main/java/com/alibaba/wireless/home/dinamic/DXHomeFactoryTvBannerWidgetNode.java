/*
 * Renders a PelriTo widget with two HomeFactoryLightningBanner views fed from one item list,
 * following the same flow as the expand banner node. Attributes arrive through the onSet*Attribute
 * callbacks keyed by long ids, onCreateView inflates the two-banner layout, and onRenderView
 * splits the list and sizes each banner through buildBanner. onRenderView then links the two
 * scroll-end listeners so each banner starts the other. Unlike the expand node, both banners
 * receive the same style value rather than a left or right constant, and the default interval is
 * 4000. Every method first offers the call to the static ISurgeon hook and skips its own body when
 * the hook accepts.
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

public class DXHomeFactoryTvBannerWidgetNode extends DXWidgetNode {
    /**
     * Static hook checked by each method under its index string. When support is reported,
     * surgeon$dispatch gets this object and the arguments in place of the local code.
     */
    private static transient ISurgeon $surgeonFlag;
    private int itemHeight;
    private int itemWidth;
    /**
     * Item list kept by reference. onRenderView splits it by index, and onClone shares it with the
     * clone.
     */
    private JSONArray list;
    private int style;//只支持0 和1,用于样式切换

    /**
     * Kept as strings as PelriTo supplies them; parsed in buildBanner, where a non-numeric value
     * throws.
     */
    private String animeDuration = "500";
    /**
     * Default interval, returned again by getDefaultValueForStringAttr; the expand node uses 2000.
     */
    private String intervalDuration = "4000";
    private String symbol = "";
    private String themeImageUrl;
    /**
     * Except for the node-name key and STYLE, each key here has the same value as the expand
     * node's key for that attribute.
     */
    public static final long DXHOMEFACTORYTVBANNER_ANIMEDURATION = 6930302938154311773L;
    public static final long DXHOMEFACTORYTVBANNER_HOMEFACTORYTVBANNER = -3368600077602749292L;
    public static final long DXHOMEFACTORYTVBANNER_INTERVALDURATION = 8596946755484455355L;
    public static final long DXHOMEFACTORYTVBANNER_ITEMHEIGHT = -889779179579457774L;
    public static final long DXHOMEFACTORYTVBANNER_ITEMWIDTH = -5480582194049152328L;
    public static final long DXHOMEFACTORYTVBANNER_LIST = 35873965760L;
    public static final long DXHOMEFACTORYTVBANNER_STYLE = 19483287734262L;
    public static final long DXHOMEFACTORYTVBANNER_SYMBOL = 10153884249926300L;
    public static final long DXHOMEFACTORYTVBANNER_THEMEIMAGEURL = 3001277778979298870L;
    /**
     * Named values for style. onSetIntAttribute stores any int without comparing it to these.
     */
    public static final int DXHOMEFACTORYTVBANNER_STYLE_LIGHTNING = 0;
    public static final int DXHOMEFACTORYTVBANNER_STYLE_CUSTOM = 1;

    /**
     * Factory for new, empty nodes of this type, with its own hook field.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object tag) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, tag});
            }

            return new DXHomeFactoryTvBannerWidgetNode();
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

        // A screen exactly as wide as DisplayUtil's value for 375 gives 1.0. One 0.96 times as
        // wide gives 0.96, so a 100-unit item becomes 96 units before dipToPixel.
        return (float) DisplayUtil.getScreenWidth() / DisplayUtil.dipToPixel(375f);
    }

    /**
     * Ignores its argument and returns an empty node, which is filled later by the setters or
     * onClone.
     */
    @Override
    public DXWidgetNode build(Object e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("2", new Object[]{this, e});
        }
        return new DXHomeFactoryTvBannerWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isClone) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, oldWidgetNode, Boolean.valueOf(isClone)});
            return;
        }
        // style is copied along with the other fields. A source of another type copies nothing and
        // skips super.onClone.
        if (oldWidgetNode != null && oldWidgetNode instanceof DXHomeFactoryTvBannerWidgetNode) {
            super.onClone(oldWidgetNode, isClone);
            DXHomeFactoryTvBannerWidgetNode expandWidgetNode = (DXHomeFactoryTvBannerWidgetNode) oldWidgetNode;
            this.animeDuration = expandWidgetNode.animeDuration;
            this.intervalDuration = expandWidgetNode.intervalDuration;
            this.itemHeight = expandWidgetNode.itemHeight;
            this.itemWidth = expandWidgetNode.itemWidth;
            this.list = expandWidgetNode.list;
            this.style = expandWidgetNode.style;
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
        // Inflated without a parent. The two banners inside must use RelativeLayout params for
        // buildBanner's cast to succeed.
        return LayoutInflater.from(context).inflate(R.layout.home_factory_tv_banner_view, null);

    }

    @Override
    protected void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view});
            return;
        }
        super.onRenderView(context, view);
        // If either id is missing, findViewById returns null, and the first use inside the list
        // branch throws.
        HomeFactoryLightningBanner bannerLeft = (HomeFactoryLightningBanner) view.findViewById(R.id.banner_left);
        HomeFactoryLightningBanner bannerRight = (HomeFactoryLightningBanner) view.findViewById(R.id.banner_right);
        // Rendering needs two or more items. With 2 items each side gets one; with 7, indices 0 to
        // 2 go left and 3 to 6 go right, because 7/2 is 3.
        if (list != null && list.size() > 1) {
            int i;
            int listSize = list.size();
            JSONArray dataLeft = new JSONArray();
            JSONArray dataRight = new JSONArray();
            for (i = 0; i < listSize; i++) {
                if (i < listSize / 2) {
                    dataLeft.add(list.getJSONObject(i));
                } else {
                    dataRight.add(list.getJSONObject(i));
                }
            }
            // Both sides get the same style, so the pair always shares one look.
            buildBanner(bannerLeft, dataLeft, style);
            buildBanner(bannerRight, dataRight, style);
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
                    // Left finishing starts right, and right finishing starts left. The loop lasts
                    // as long as scrollEnd keeps being called.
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
            // Only the left side is started; the right waits for the left's first scrollEnd.
            bannerLeft.startScroll();
        }
    }

    /**
     * Both callers pass style as direction, and buildConfig below also reads the style field
     * directly.
     */
    private void buildBanner(HomeFactoryLightningBanner homeExpandTvBanner, JSONArray dataLeft, int direction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, homeExpandTvBanner, dataLeft, Integer.valueOf(direction)});
            return;
        }
        // The cast truncates width: itemWidth 110 at scale 0.96 gives 105.6, which becomes 105.
        // Height keeps its float product. overlap is computed the same way as width, so it equals
        // width.
        int width = DisplayUtil.dipToPixel((int) (itemWidth * dxChangeScale()));
        int height = DisplayUtil.dipToPixel(itemHeight * dxChangeScale());
        int overlap = DisplayUtil.dipToPixel((int) ((itemWidth * dxChangeScale())));
        // The size is written into the banner's existing params. A parent that does not supply
        // RelativeLayout params causes a ClassCastException here.
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) homeExpandTvBanner.getLayoutParams();
        layoutParam.width = width;
        layoutParam.height = height;
        // The duration strings are parsed on each render; null or non-integer text throws
        // NumberFormatException. Config is set before initView receives the items.
        homeExpandTvBanner.buildConfig(overlap, width, height, themeImageUrl, Integer.parseInt(animeDuration), Integer.parseInt(intervalDuration), style);
        homeExpandTvBanner.initView(dataLeft);


    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, context, view, Long.valueOf(eventId)});
            return;
        }
        // No event ids are handled here; all of them reach the base class.
        super.onBindEvent(context, view, eventId);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // No custom sizing; the base node measures as usual.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetListAttribute(long key, JSONArray value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Long.valueOf(key), value});
            return;
        }
        // Keys other than the list key go to the base class.
        if (DXHOMEFACTORYTVBANNER_LIST == key) {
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
        // Strings are stored unparsed. A bad duration only fails later, in buildBanner.
        if (DXHOMEFACTORYTVBANNER_ANIMEDURATION == key) {
            animeDuration = value;
        } else if (DXHOMEFACTORYTVBANNER_INTERVALDURATION == key) {
            intervalDuration = value;
        } else if (DXHOMEFACTORYTVBANNER_SYMBOL == key) {
            symbol = value;
        } else if (DXHOMEFACTORYTVBANNER_THEMEIMAGEURL == key) {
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
        if (DXHOMEFACTORYTVBANNER_ITEMHEIGHT == key) {
            itemHeight = value;
        } else if (DXHOMEFACTORYTVBANNER_ITEMWIDTH == key) {
            itemWidth = value;
        } else if (DXHOMEFACTORYTVBANNER_STYLE == key) {
            // style is stored as given and later passed to buildConfig for both banners.
            style = value;
        } else {
            // Keys not handled here go to the base node's int attributes.
            super.onSetIntAttribute(key, value);
        }

    }

    @Override
    public String getDefaultValueForStringAttr(long key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this, Long.valueOf(key)});
        }
        // These defaults match the field initializers, so edit both together. themeImageUrl and
        // every other key fall through to the base class.
        if (DXHOMEFACTORYTVBANNER_ANIMEDURATION == key) {
            return "500";
        }
        if (DXHOMEFACTORYTVBANNER_INTERVALDURATION == key) {
            return "4000";
        }
        if (DXHOMEFACTORYTVBANNER_SYMBOL == key) {
            return "";
        }
        return super.getDefaultValueForStringAttr(key);
    }
}
