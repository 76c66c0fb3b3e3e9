package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.home.dinamic.model.HomeNewCustomModel;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;

/**
 * DinamicX view of the window banner (second style): the items of dataSource.item are shown one at
 * a time by a HomeNewCustomBannerV2.
 */
public class DXAMHomeFlashingWindowV2WidgetNode extends DXWidgetNode {

    public static final long DXAMHOMEFLASHINGWINDOWV2_AMHOMEFLASHINGWINDOWV2 = 3075653352535691609L;
    public static final long DXAMHOMEFLASHINGWINDOWV2_ANIMEDURATION = 6930302938154311773L;
    public static final long DXAMHOMEFLASHINGWINDOWV2_DATASOURCE = -5948810534719014123L;
    public static final long DXAMHOMEFLASHINGWINDOWV2_INTERVALDURATION = 8596946755484455355L;

    private String animeDuration = "500";
    private JSONObject dataSource;
    private String intervalDuration = "4000";

    @Override
    public DXWidgetNode build(Object o) {
        return new DXAMHomeFlashingWindowV2WidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        if (!(dxWidgetNode instanceof DXAMHomeFlashingWindowV2WidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXAMHomeFlashingWindowV2WidgetNode node = (DXAMHomeFlashingWindowV2WidgetNode) dxWidgetNode;
        this.animeDuration = node.animeDuration;
        this.dataSource = node.dataSource;
        this.intervalDuration = node.intervalDuration;
    }

    @Override
    protected View onCreateView(Context context) {
        return new HomeNewCustomBannerV2(context);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (!(view instanceof BaseHomeNewCustomBanner) || dataSource == null) {
            return;
        }
        JSONObject staticData = dataSource.getJSONObject("staticData");
        String tagColor = staticData == null ? null : staticData.getString("tagTextColor");
        ((BaseHomeNewCustomBanner) view).bindData(organizeData(dataSource), dataSource, tagColor,
                DensityUtil2.px2dip(getPaddingTop()), Integer.parseInt(animeDuration), Integer.parseInt(intervalDuration));
    }

    /** The items of dataSource.item, each with its position in the list; null when there are none. */
    static ArrayList<HomeNewCustomModel.ItemModel> organizeData(JSONObject dataSource) {
        JSONArray itemJsonArray = dataSource.getJSONArray("item");
        if (itemJsonArray == null || itemJsonArray.size() == 0) {
            return null;
        }
        ArrayList<HomeNewCustomModel.ItemModel> list = new ArrayList<>();
        for (int i = 0; i < itemJsonArray.size(); i++) {
            JSONObject itemJsonObject = itemJsonArray.getJSONObject(i);
            HomeNewCustomModel.ItemModel itemModel = new HomeNewCustomModel.ItemModel();
            itemModel.offerId = itemJsonObject.getString("offerId");
            itemModel.price = itemJsonObject.getString("price");
            itemModel.priceDes = itemJsonObject.getString("priceDes");
            itemModel.link = itemJsonObject.getString("link");
            itemModel.pic = itemJsonObject.getString("pic");
            itemModel.content = itemJsonObject.getString("content");
            itemModel.position = i;
            list.add(itemModel);
        }
        return list;
    }

    @Override
    protected void onSetMapAttribute(long attr, JSONObject ds) {
        if (attr == DXAMHOMEFLASHINGWINDOWV2_DATASOURCE) {
            dataSource = ds;
        } else {
            super.onSetMapAttribute(attr, ds);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        if (key == DXAMHOMEFLASHINGWINDOWV2_ANIMEDURATION) {
            animeDuration = value;
        } else if (key == DXAMHOMEFLASHINGWINDOWV2_INTERVALDURATION) {
            intervalDuration = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public String getDefaultValueForStringAttr(long attrName) {
        if (attrName == DXAMHOMEFLASHINGWINDOWV2_ANIMEDURATION) {
            return "500";
        } else if (attrName == DXAMHOMEFLASHINGWINDOWV2_INTERVALDURATION) {
            return "4000";
        }
        return super.getDefaultValueForStringAttr(attrName);
    }

    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object o) {
            return new DXAMHomeFlashingWindowV2WidgetNode();
        }
    }
}
