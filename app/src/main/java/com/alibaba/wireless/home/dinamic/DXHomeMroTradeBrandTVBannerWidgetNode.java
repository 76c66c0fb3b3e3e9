/*
 * Renders two banners, each fed from its own JSON list, that take turns scrolling. The attribute
 * setters store values keyed by the long constants. onRenderView requires both lists and
 * configures each banner through buildBanner, with item sizes scaled by the screen-width ratio
 * from dxChangeScale. It then links the banners with scroll-end listeners, so the end of one
 * banner's scroll starts the other. After the parsed delay the left banner is started, and that
 * first start begins the alternation.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

public class DXHomeMroTradeBrandTVBannerWidgetNode extends DXWidgetNode {
    /**
     * Keys the attribute setters compare against. The animation, delay, interval and item-size
     * keys have the same values as the matching keys in DXHomeMroFeauredViewWidgetNode.
     */
    public static final long DXHOMEMROTRADEBRANDTVBANNER_ANIMEDURATION = 6930302938154311773l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_DELAYDURATION = -8580384323393858718l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_HOMEMROTRADEBRANDTVBANNER = -7523359721851613785l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_INTERVALDURATION = 8596946755484455355l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_ITEMHEIGHT = -889779179579457774l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_ITEMWIDTH = -5480582194049152328l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_LEFTBOTTOMCORNER = -1908587236716931175l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_LEFTLIST = 4395082555435506511l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_LEFTTOPCORNER = 3835506407650660436l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_LINKURL = 5064261657268769256l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_PRICETEXTCOLOR = 8853370683985696453l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_RIGHTBOTTOMCORNER = -175721303201029619l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_RIGHTLIST = 1061266411405685955l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_RIGHTTOPCORNER = -131300118489990200l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_SHOWBRANDNAME = 5262063463354208822l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_TAGBGCOLORLEFT = 5202596493975603581l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_TAGBGCOLORRIGHT = 344902812999135217l;
    public static final long DXHOMEMROTRADEBRANDTVBANNER_TAGTEXTCOLOR = -4107331573562814228l;
    /**
     * These start with the values getDefaultValueForStringAttr returns; the delay default here is
     * 2000. Corner values are parsed as floats at render time, while showBrandName and the colours
     * are passed on as strings.
     */
    private String animeDuration = "500";
    private String delayDuration = "2000";
    private String intervalDuration = "4000";
    /**
     * Item size in dp before scaling; zero until set.
     */
    private int itemHeight;
    private int itemWidth;
    private JSONArray leftList;
    private String leftBottomCorner = "0";
    private String leftTopCorner = "0";
    /**
     * Has no default and is not covered by getDefaultValueForStringAttr, so each banner receives
     * it as stored, possibly null.
     */
    private String linkUrl;
    private String priceTextColor;
    private String rightBottomCorner = "0";
    private JSONArray rightList;
    private String rightTopCorner = "0";
    private String showBrandName = "false";
    private String tagBgColorLeft;
    private String tagBgColorRight;
    private String tagTextColor;

    @Override
    public DXWidgetNode build(Object object) {
        return new DXHomeMroTradeBrandTVBannerWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean recursive) {
        // A null node or one of another type leaves this instance untouched and skips
        // super.onClone.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXHomeMroTradeBrandTVBannerWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, recursive);
        DXHomeMroTradeBrandTVBannerWidgetNode oldInstance = (DXHomeMroTradeBrandTVBannerWidgetNode) oldWidgetNode;
        this.animeDuration = oldInstance.animeDuration;
        this.delayDuration = oldInstance.delayDuration;
        this.intervalDuration = oldInstance.intervalDuration;
        this.itemHeight = oldInstance.itemHeight;
        this.itemWidth = oldInstance.itemWidth;
        this.leftBottomCorner = oldInstance.leftBottomCorner;
        // The lists are copied by reference and shared with the old node.
        this.leftList = oldInstance.leftList;
        this.leftTopCorner = oldInstance.leftTopCorner;
        this.linkUrl = oldInstance.linkUrl;
        this.priceTextColor = oldInstance.priceTextColor;
        this.rightBottomCorner = oldInstance.rightBottomCorner;
        this.rightList = oldInstance.rightList;
        this.rightTopCorner = oldInstance.rightTopCorner;
        this.showBrandName = oldInstance.showBrandName;
        this.tagBgColorLeft = oldInstance.tagBgColorLeft;
        this.tagBgColorRight = oldInstance.tagBgColorRight;
        this.tagTextColor = oldInstance.tagTextColor;
    }

    /**
     * Divides the screen width by DisplayUtil.dipToPixel(375) to get a scale relative to a
     * 375-wide reference. For example, a width of 1080 against a converted value of 1125 gives
     * 0.96.
     */
    private float dxChangeScale() {
        return (float) DisplayUtil.getScreenWidth() / DisplayUtil.dipToPixel(375.0F);
    }

    @Override
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.home_mro_trade_brand_tv_banner_view, null);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // Both banners are looked up before the list check but used only after it.
        final HomeMroTradeBrandTVBanner bannerLeft = view.findViewById(R.id.banner_left);
        final HomeMroTradeBrandTVBanner bannerRight = view.findViewById(R.id.banner_right);
        // Both lists must be non-null and non-empty. Otherwise neither banner is configured, no
        // listeners are attached and nothing is scheduled.
        if (leftList == null || rightList == null || leftList.size() < 1 || rightList.size() < 1) {
            return;
        }
        // Both banners are configured before the listeners link them.
        buildBanner(bannerLeft, leftList, HomeMroTradeBrandTVBanner.LEFT_BANNER);
        buildBanner(bannerRight, rightList, HomeMroTradeBrandTVBanner.RIGHT_BANNER);

        // Each banner's scroll end starts the other one, so once the left banner starts they run
        // left, right, left, and so on.
        bannerLeft.setHomeExpandTvScrollLister(new HomeExpandTvScrollListener() {
            @Override
            public void scrollEnd() {
                bannerRight.startScroll();
            }
        });

        bannerRight.setHomeExpandTvScrollLister(new HomeExpandTvScrollListener() {
            @Override
            public void scrollEnd() {
                bannerLeft.startScroll();
            }
        });
        // A delay string that is not an integer is caught and leaves 0, so the first scroll is
        // posted with no delay.
        long delayTimeStamp = 0;
        try {
            delayTimeStamp = Integer.parseInt(delayDuration);
        } catch (Exception e) {

        }
        // 延迟后先启动左侧banner，之后两个banner交替滚动
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerLeft.startScroll();
            }
        }, delayTimeStamp);
    }

    /**
     * 按缩放后的尺寸设置banner布局参数并初始化
     */
    private void buildBanner(HomeMroTradeBrandTVBanner banner, JSONArray data, final int type) {
        float scaleDx = dxChangeScale();
        // Width is truncated to an int before conversion, while height stays a float. For example,
        // itemWidth 170 at scale 0.96 gives 163, and itemHeight 100 gives 96.0.
        int scaleItemWidth = (int) (itemWidth * scaleDx);
        float scaleItemHeight = itemHeight * scaleDx;
        // Computed exactly like scaleItemWidth, so pixelScreenItemWidth always equals
        // pixelItemWidth.
        final int screenItemWidth = (int) (itemWidth * scaleDx);
        final int pixelItemWidth = DisplayUtil.dipToPixel(scaleItemWidth);
        final int pixelItemHeight = DisplayUtil.dipToPixel(scaleItemHeight);
        final int pixelScreenItemWidth = DisplayUtil.dipToPixel(screenItemWidth);
        // The cast requires the banner's parent to be a RelativeLayout. Width and height are set
        // on the existing params object in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        layoutParams.width = pixelItemWidth;
        layoutParams.height = pixelItemHeight;
        long delayTimeStamp = 0;
        // Parsed the same way as in onRenderView, so the delay passed to the banner matches the
        // delay used to start scrolling.
        try {
            delayTimeStamp = Integer.parseInt(delayDuration);
        } catch (Exception e) {

        }
        // Passes the pixel sizes, the int durations, the banner side, the delay and four float
        // corners, followed by the colour, brand-name and link strings unchanged.
        banner.buildConfig(pixelScreenItemWidth, pixelItemWidth, pixelItemHeight, Integer.parseInt(animeDuration), Integer.parseInt(intervalDuration),
                type, delayTimeStamp, Float.parseFloat(leftTopCorner),
                Float.parseFloat(rightTopCorner), Float.parseFloat(leftBottomCorner),
                Float.parseFloat(rightBottomCorner), priceTextColor, tagBgColorLeft, tagBgColorRight, tagTextColor,
                showBrandName, linkUrl);
        // The data is handed over only after buildConfig and the layout-size change.
        banner.initView(data);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetListAttribute(long key, JSONArray arrayValue) {
        // The two lists are stored separately, and onRenderView needs both of them before it does
        // anything.
        if (key == DXHOMEMROTRADEBRANDTVBANNER_LEFTLIST) {
            leftList = arrayValue;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_RIGHTLIST) {
            rightList = arrayValue;
        } else {
            super.onSetListAttribute(key, arrayValue);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        if (key == DXHOMEMROTRADEBRANDTVBANNER_ANIMEDURATION) {
            animeDuration = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_DELAYDURATION) {
            delayDuration = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_INTERVALDURATION) {
            intervalDuration = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_LEFTBOTTOMCORNER) {
            leftBottomCorner = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_LEFTTOPCORNER) {
            leftTopCorner = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_LINKURL) {
            linkUrl = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_PRICETEXTCOLOR) {
            priceTextColor = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_RIGHTBOTTOMCORNER) {
            rightBottomCorner = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_RIGHTTOPCORNER) {
            rightTopCorner = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_SHOWBRANDNAME) {
            showBrandName = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_TAGBGCOLORLEFT) {
            tagBgColorLeft = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_TAGBGCOLORRIGHT) {
            tagBgColorRight = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_TAGTEXTCOLOR) {
            tagTextColor = value;
        } else {
            // Keys not handled here go to the superclass, so its own string attributes still
            // apply.
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    protected void onSetIntAttribute(long key, int value) {
        if (key == DXHOMEMROTRADEBRANDTVBANNER_ITEMHEIGHT) {
            itemHeight = value;
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_ITEMWIDTH) {
            itemWidth = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    /**
     * Returns defaults only for durations, corners and showBrandName; the colour and link keys
     * fall through to the superclass.
     */
    @Override
    public String getDefaultValueForStringAttr(long key) {
        if (key == DXHOMEMROTRADEBRANDTVBANNER_ANIMEDURATION) {
            return "500";
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_DELAYDURATION) {
            return "2000";
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_INTERVALDURATION) {
            return "4000";
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_LEFTBOTTOMCORNER) {
            return "0";
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_LEFTTOPCORNER) {
            return "0";
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_RIGHTBOTTOMCORNER) {
            return "0";
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_RIGHTTOPCORNER) {
            return "0";
        } else if (key == DXHOMEMROTRADEBRANDTVBANNER_SHOWBRANDNAME) {
            return "false";
        }
        return super.getDefaultValueForStringAttr(key);
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object object) {
            // Same result as the outer build: a fresh node that ignores the argument.
            return new DXHomeMroTradeBrandTVBannerWidgetNode();
        }
    }
}
