package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

/**
 * DinamicX view of the window banner (industry style): the items of dataSource.item are shown one at
 * a time by a HomeNewCustomBannerForIndustry.
 */
public class DXAMHomeFlashingWindowForIndustryWidgetNode extends DXWidgetNode {

    public static final long DXAMHOMEFLASHINGWINDOWFORINDUSTRY_AMHOMEFLASHINGWINDOWFORINDUSTRY = 5091270621846401123L;
    public static final long DXAMHOMEFLASHINGWINDOWFORINDUSTRY_ANIMEDURATION = 6930302938154311773L;
    public static final long DXAMHOMEFLASHINGWINDOWFORINDUSTRY_DATASOURCE = -5948810534719014123L;
    public static final long DXAMHOMEFLASHINGWINDOWFORINDUSTRY_INTERVALDURATION = 8596946755484455355L;

    private String animeDuration = "500";
    private JSONObject dataSource;
    private String intervalDuration = "4000";

    @Override
    public DXWidgetNode build(Object o) {
        return new DXAMHomeFlashingWindowForIndustryWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (!(dxWidgetNode instanceof DXAMHomeFlashingWindowForIndustryWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXAMHomeFlashingWindowForIndustryWidgetNode node = (DXAMHomeFlashingWindowForIndustryWidgetNode) dxWidgetNode;
        this.animeDuration = node.animeDuration;
        this.dataSource = node.dataSource;
        this.intervalDuration = node.intervalDuration;
    }

    @Override
    protected View onCreateView(Context context) {
        return new HomeNewCustomBannerForIndustry(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (!(view instanceof BaseHomeNewCustomBanner) || dataSource == null) {
            return;
        }
        JSONObject staticData = dataSource.getJSONObject("staticData");
        String tagColor = staticData == null ? null : staticData.getString("tagTextColor");
        ((BaseHomeNewCustomBanner) view).bindData(DXAMHomeFlashingWindowV2WidgetNode.organizeData(dataSource), dataSource, tagColor,
                DensityUtil2.px2dip(getPaddingTop()), Integer.parseInt(animeDuration), Integer.parseInt(intervalDuration));
    }

    @Override
    protected void onSetMapAttribute(long attr, JSONObject ds) {
        if (attr == DXAMHOMEFLASHINGWINDOWFORINDUSTRY_DATASOURCE) {
            dataSource = ds;
        } else {
            super.onSetMapAttribute(attr, ds);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        if (key == DXAMHOMEFLASHINGWINDOWFORINDUSTRY_ANIMEDURATION) {
            animeDuration = value;
        } else if (key == DXAMHOMEFLASHINGWINDOWFORINDUSTRY_INTERVALDURATION) {
            intervalDuration = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public String getDefaultValueForStringAttr(long attrName) {
        if (attrName == DXAMHOMEFLASHINGWINDOWFORINDUSTRY_ANIMEDURATION) {
            return "500";
        } else if (attrName == DXAMHOMEFLASHINGWINDOWFORINDUSTRY_INTERVALDURATION) {
            return "4000";
        }
        return super.getDefaultValueForStringAttr(attrName);
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXAMHomeFlashingWindowForIndustryWidgetNode();
        }
    }
}
