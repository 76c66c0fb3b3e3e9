/*
 * Renders a DXWidgetNode that turns a data source of items plus three timing strings into a paged
 * banner. The engine sets the timings through onSetStringAttribute and the data through
 * onSetMapAttribute, and onClone copies them between nodes. onRenderView then parses the timings,
 * builds page models with organizeData, and passes both, along with frame sizes scaled to the
 * screen width, to the banner in the inflated layout. Every method first offers its call to the
 * static ISurgeon flag and runs its own body only when InstrumentAPI.support declines.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.dinamic.model.HomeNewCustomModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.util.ArrayList;

/**
 * DinamicX视图工程——闪闪发光橱窗
 */
public class DXAMHomeFlashingWindowWidgetNode extends DXWidgetNode {
    /**
     * Shared by all instances. Each method checks it under its own string id, and when supported,
     * forwards the call through surgeon$dispatch and returns that result in place of its body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Attribute keys compared against the key passed to the setter and default-value methods
     * below; they are only matched, never computed here.
     */
    public static final long DXAMHOMEFLASHINGWINDOW_AMHOMEFLASHINGWINDOW = -6716634562193919793L;
    public static final long DXAMHOMEFLASHINGWINDOW_ANIMEDURATION = 6930302938154311773L;
    public static final long DXAMHOMEFLASHINGWINDOW_DATASOURCE = -5948810534719014123L;
    public static final long DXAMHOMEFLASHINGWINDOW_DELAYDURATION = -8580384323393858718L;
    public static final long DXAMHOMEFLASHINGWINDOW_INTERVALDURATION = 8596946755484455355L;

    /**
     * Timings are kept as the raw strings the engine sets and are parsed only in onRenderView;
     * these initial values match getDefaultValueForStringAttr.
     */
    private String animeDuration = "500";
    private JSONObject dataSource;
    private String delayDuration = "0";
    private String intervalDuration = "4000";

    /**
     * Computed once per instance at construction and not copied by onClone; onRenderView passes
     * each through DisplayUtil.dipToPixel. With a scale of 0.96, 99*0.96=95.04 truncates to 95.
     */
    private int firstFrameImageWidth = (int)(99*dxChangeScale());
    private int firstFrameImageHeight = (int)(78*dxChangeScale());
    private int secondFrameImageWidth = (int)(53*dxChangeScale());
    private int secondFrameImageHeight = (int)(70*dxChangeScale());
    private int secondFrameCenterDivider = (int)(3*dxChangeScale());


    private float dxChangeScale(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Float) surgeon.surgeon$dispatch("1", new Object[]{this});
        }

        // Ratio of screen width to DisplayUtil.dipToPixel(375): if these return 1080 and 1125, the
        // scale is 0.96; a wider screen gives a larger scale.
        return (float) DisplayUtil.getScreenWidth() / DisplayUtil.dipToPixel(375);
    }

    @Override
    public DXWidgetNode build(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (DXWidgetNode) surgeon.surgeon$dispatch("2", new Object[]{this, o});
        }

        // The argument is ignored; the new node starts with default attributes.
        return new DXAMHomeFlashingWindowWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, dxWidgetNode, b});
            return;
        }

        // A null source or one of another type is ignored, and then super.onClone does not run
        // either.
        if (dxWidgetNode ==null || !(dxWidgetNode instanceof DXAMHomeFlashingWindowWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, b);
        DXAMHomeFlashingWindowWidgetNode amHomeFlashingWindow = (DXAMHomeFlashingWindowWidgetNode) dxWidgetNode;
        this.animeDuration = amHomeFlashingWindow.animeDuration;
        // The same JSONObject reference is shared with the source node rather than copied.
        this.dataSource = amHomeFlashingWindow.dataSource;
        this.delayDuration = amHomeFlashingWindow.delayDuration;
        this.intervalDuration = amHomeFlashingWindow.intervalDuration;
    }

    @Override
    protected View onCreateView(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (View) surgeon.surgeon$dispatch("4", new Object[]{this, context});
        }

        // Inflated with no parent, so the root gets no layout params from a container.
        return LayoutInflater.from(context).inflate(R.layout.home_flashing_window, null);
    }

    @Override
    protected void onRenderView(Context context, View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, view});
            return;
        }

        super.onRenderView(context, view);
        // Nothing is configured until the map attribute has supplied dataSource.
        if (view == null || dataSource == null) {
            return;
        }
        ArrayList<HomeNewCustomModel> homeNewCustomList = organizeData();
        HomeNewCustomBanner homeNewCustomBanner = view.findViewById(R.id.home_new_custom_banner);
        // The timing strings must be numeric, or Integer.parseInt and Long.parseLong throw
        // NumberFormatException. The measured width and height are zero if the view has not been
        // measured yet.
        homeNewCustomBanner.buildConfig(
                Integer.parseInt(animeDuration),
                Integer.parseInt(intervalDuration),
                view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                DisplayUtil.dipToPixel(firstFrameImageWidth),
                DisplayUtil.dipToPixel(firstFrameImageHeight),
                DisplayUtil.dipToPixel(secondFrameImageWidth),
                DisplayUtil.dipToPixel(secondFrameImageHeight),
                DisplayUtil.dipToPixel(secondFrameCenterDivider),
                Long.parseLong(delayDuration)
        );

        // organizeData returns null when dataSource has no non-empty item array.
        homeNewCustomBanner.bindData(homeNewCustomList);

    }

//整合橱窗数据：前两个商品各占一页，第三个商品并入第二页
    private ArrayList<HomeNewCustomModel> organizeData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (ArrayList<HomeNewCustomModel>) surgeon.surgeon$dispatch("6", new Object[]{this});
        }

        // Also returns null when the item array is missing or empty. A missing staticData object
        // still yields pages, but with an empty style.
        if (dataSource == null) {
            return null;
        }
        JSONObject staticDataJson = dataSource.getJSONObject("staticData");
        JSONArray itemJsonArray = dataSource.getJSONArray("item");
        if (itemJsonArray == null || itemJsonArray.size() == 0) {
            return null;
        }
        ArrayList<HomeNewCustomModel> homeNewCustomList = new ArrayList<>();
        // Five items give two models, with page 0 holding item 0 and page 1 holding items 1 and 2;
        // items 3 and 4 are skipped. A single item gives one model.
        for (int i = 0; i < itemJsonArray.size(); i++) {
            if (i > 2) {
                break;
            }
            // Pages are created before their first item, so get(1) already exists when items 1 and
            // 2 are added to it.
            if (i == 0 || i ==1) {
                HomeNewCustomModel model = new HomeNewCustomModel();
                homeNewCustomList.add(model);
            }
            // fastjson getString returns null for an absent key, so missing fields leave the
            // model's fields null.
            JSONObject itemJsonObject  =  itemJsonArray.getJSONObject(i);
            HomeNewCustomModel.ItemModel itemModel = new HomeNewCustomModel.ItemModel();
            itemModel.offerId = itemJsonObject.getString("offerId");
            itemModel.price = itemJsonObject.getString("price");
            itemModel.priceDes = itemJsonObject.getString("priceDes");
            itemModel.link = itemJsonObject.getString("link");
            itemModel.pic = itemJsonObject.getString("pic");
            itemModel.content = itemJsonObject.getString("content");
            if (i == 0 ) {
                homeNewCustomList.get(0).getItemModels().add(itemModel);
            } else {
                homeNewCustomList.get(1).getItemModels().add(itemModel);
            }

        }

        // One StaticData instance is shared by every page, so changing it affects all pages.
        HomeNewCustomModel.StaticData staticData = new HomeNewCustomModel.StaticData();
        if (staticDataJson != null) {
            staticData.tagTextColor = staticDataJson.getString("tagTextColor");
            staticData.tagBgStart = staticDataJson.getString("tagBgStart");
            staticData.tagBgEnd = staticDataJson.getString("tagBgEnd");
        }

        for (int j = 0; j < homeNewCustomList.size(); j++) {
            homeNewCustomList.get(j).setStaticData(staticData);
        }

        return homeNewCustomList;

    }

    @Override
    protected void onBindEvent(Context context, View view, long l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, context, view, l});
            return;
        }

        // Adds nothing beyond the base event binding.
        super.onBindEvent(context, view, l);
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
    protected void onSetMapAttribute(long attr, JSONObject ds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, attr, ds});
            return;
        }

        // Only the data-source key is kept here; any other map attribute goes to the base node.
        if (attr == DXAMHOMEFLASHINGWINDOW_DATASOURCE) {
            dataSource = ds;
        } else {
            super.onSetMapAttribute(attr, ds);
        }
    }

    @Override
    protected void onSetStringAttribute(long key, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, key, value});
            return;
        }

        // Values are stored unparsed, so a bad number only surfaces at render time.
        if (key == DXAMHOMEFLASHINGWINDOW_ANIMEDURATION) {
            animeDuration = value;
        }else if (key == DXAMHOMEFLASHINGWINDOW_DELAYDURATION ) {
            delayDuration  = value;
        }else if (key == DXAMHOMEFLASHINGWINDOW_INTERVALDURATION ) {
            intervalDuration  = value;
        }else {
            super.onSetStringAttribute(key, value);
        }
    }

    @Override
    public String getDefaultValueForStringAttr(long attrName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this, attrName});
        }

        // Mirrors the field initial values, so a reset attribute and a fresh node agree.
        if (attrName == DXAMHOMEFLASHINGWINDOW_ANIMEDURATION ) {
            return "500";
        }else if (attrName == DXAMHOMEFLASHINGWINDOW_DELAYDURATION ) {
            return "0";
        }else if (attrName == DXAMHOMEFLASHINGWINDOW_INTERVALDURATION ) {
            return "4000";
        }else {
            return super.getDefaultValueForStringAttr(attrName);
        }
    }

    /**
     * Builds nodes through IDXBuilderWidgetNode; each call ignores its argument and returns a
     * fresh node, like the node's own build.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public DXWidgetNode build(Object o) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (DXWidgetNode) surgeon.surgeon$dispatch("1", new Object[]{this, o});
            }

            return new DXAMHomeFlashingWindowWidgetNode();
        }
    }
}
