/*
 * Renders a PelriTo widget that shows a featured banner. The framework passes attribute values
 * through the onSet*Attribute callbacks, each keyed by one of the long constants, and they are
 * stored in fields. onCreateView inflates the layout. onRenderView then turns listData into
 * HomeMroFeaturedModel items and gives the banner its timing and item size before its data.
 * onClone copies every stored attribute, so a cloned node renders with the same settings.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.dinamic.model.HomeMroFeaturedModel;
import com.alibaba.wireless.home.utils.DxMeasureUtils;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;

/**
 * PelriTo widget node that turns the listData array into HomeMroFeaturedModel items and feeds
 * them to the HomeMroFeaturedBanner in the inflated layout.
 */
public class DXHomeMroFeauredViewWidgetNode extends DXWidgetNode {
    /**
     * Keys the attribute setters compare against. The animation, delay, interval and item-size
     * keys have the same values as the matching keys in DXHomeMroTradeBrandTVBannerWidgetNode.
     */
    public static final long DXHOMEMROFEAUREDVIEW_ANIMEDURATION = 6930302938154311773l;
    public static final long DXHOMEMROFEAUREDVIEW_DELAYDURATION = -8580384323393858718l;
    public static final long DXHOMEMROFEAUREDVIEW_HOMEMROFEAUREDVIEW = 8126442088338220064l;
    public static final long DXHOMEMROFEAUREDVIEW_INTERVALDURATION = 8596946755484455355l;
    public static final long DXHOMEMROFEAUREDVIEW_ITEMHEIGHT = -889779179579457774l;
    public static final long DXHOMEMROFEAUREDVIEW_ITEMWIDTH = -5480582194049152328l;
    public static final long DXHOMEMROFEAUREDVIEW_LISTDATA = 4399723831998020670l;

    /**
     * These start with the same values getDefaultValueForStringAttr returns for their keys. They
     * stay strings until onRenderView parses them as numbers.
     */
    private String animeDuration = "500";
    private String delayDuration = "0";
    private String intervalDuration = "4000";
    /**
     * Item size in dp as received; zero until set. DxMeasureUtils.dipToPixel converts it to pixels
     * only at render time.
     */
    private int itemHeight;
    private int itemWidth;
    /**
     * Holds the reference passed to onSetListAttribute, without copying it; null until that
     * attribute arrives.
     */
    private JSONArray listData;

    @Override
    public DXWidgetNode build(Object object) {
        // Ignores its argument and returns a fresh node with the field defaults; state from an
        // existing node is carried over only by onClone.
        return new DXHomeMroFeauredViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean recursive) {
        // A null node or one of another type leaves this instance untouched, and super.onClone is
        // not called in that case.
        if (oldWidgetNode == null || !(oldWidgetNode instanceof DXHomeMroFeauredViewWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, recursive);
        DXHomeMroFeauredViewWidgetNode oldInstance = (DXHomeMroFeauredViewWidgetNode) oldWidgetNode;
        this.animeDuration = oldInstance.animeDuration;
        this.delayDuration = oldInstance.delayDuration;
        this.intervalDuration = oldInstance.intervalDuration;
        this.itemHeight = oldInstance.itemHeight;
        this.itemWidth = oldInstance.itemWidth;
        // Copies only the array reference, so both nodes share one JSONArray.
        this.listData = oldInstance.listData;
    }

    @Override
    protected View onCreateView(Context context) {
        // Inflated without a parent; onRenderView looks up the banner inside it by id.
        return LayoutInflater.from(context).inflate(R.layout.home_mro_featured_view, null);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // With a null view nothing is parsed or bound, and the banner keeps its previous state.
        if (view != null) {
            ArrayList<HomeMroFeaturedModel> datas = new ArrayList<HomeMroFeaturedModel>();

            // A missing listData yields an empty list; null entries are skipped.
            for (int i = 0; listData != null && i < listData.size(); i++) {
                JSONObject jsonObject = listData.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                // Each non-null entry becomes one model filled by parser, in array order; for
                // example [a, null, b] gives two models, a then b.
                HomeMroFeaturedModel featuredModel = new HomeMroFeaturedModel();
                featuredModel.parser(jsonObject);
                datas.add(featuredModel);
            }

            // The cast requires the banner_home_mro_featured view in this layout to be a
            // HomeMroFeaturedBanner.
            HomeMroFeaturedBanner banner = (HomeMroFeaturedBanner) view.findViewById(R.id.banner_home_mro_featured);
            // Configuration is applied before bindData. The delay is parsed as a long and the
            // other durations as ints; with the defaults this passes 500, 4000, the two pixel
            // sizes, and 0.
            banner.buildConfig(Integer.parseInt(animeDuration), Integer.parseInt(intervalDuration),
                    DxMeasureUtils.dipToPixel(itemWidth), DxMeasureUtils.dipToPixel(itemHeight),
                    Long.parseLong(delayDuration));
            // An empty list is still bound, for example when listData was never set.
            banner.bindData(datas);
        }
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
        // Only the listData key is stored here; any other list key goes to the superclass.
        if (key == DXHOMEMROFEAUREDVIEW_LISTDATA) {
            listData = arrayValue;
        } else {
            super.onSetListAttribute(key, arrayValue);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        if (key == DXHOMEMROFEAUREDVIEW_ANIMEDURATION) {
            animeDuration = value;
        } else if (key == DXHOMEMROFEAUREDVIEW_DELAYDURATION) {
            delayDuration = value;
        } else if (key == DXHOMEMROFEAUREDVIEW_INTERVALDURATION) {
            intervalDuration = value;
        } else {
            // Keys not handled here fall through, so the superclass still receives its own string
            // attributes.
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    protected void onSetIntAttribute(long key, int value) {
        if (key == DXHOMEMROFEAUREDVIEW_ITEMHEIGHT) {
            itemHeight = value;
        } else if (key == DXHOMEMROFEAUREDVIEW_ITEMWIDTH) {
            itemWidth = value;
        } else {
            super.onSetIntAttribute(key, value);
        }
    }

    /**
     * Returns the same values the duration fields start with, so both sources of a default agree.
     */
    @Override
    public String getDefaultValueForStringAttr(long key) {
        if (key == DXHOMEMROFEAUREDVIEW_ANIMEDURATION) {
            return "500";
        } else if (key == DXHOMEMROFEAUREDVIEW_DELAYDURATION) {
            return "0";
        } else if (key == DXHOMEMROFEAUREDVIEW_INTERVALDURATION) {
            return "4000";
        }
        return super.getDefaultValueForStringAttr(key);
    }

    public static class Builder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object object) {
            // Same result as the outer build: a fresh node that ignores the argument.
            return new DXHomeMroFeauredViewWidgetNode();
        }
    }
}
