/*
 * Binds a shop statistics card with three tiles: exposure, page views and paying buyers, each with
 * its change versus last month. bindStyle parses the RocComponent's style map into the shared
 * style field. bindData then copies that style into the incoming ShopComparePOJO, and fillData
 * builds either an error state or the tile list. The parsed style reaches the data only if
 * bindStyle ran before bindData. Clicks on the title, the list and the error view open URLs taken
 * from the bound style, with an spm query added.
 */
package com.alibaba.wireless.workbench.component.shop;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.camera.camera2.internal.d1_2;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.nav2.NavRouter;

import workbench.roc.StyleMergeComponent;

import java.util.ArrayList;
import java.util.Map;

import logging.GlobalFlags;

import app.util.core.UrlChecker;

import app.mvvm.MtopDataLoader;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

public final class ShopCompareComponent extends StyleMergeComponent<ShopComparePOJO> {

    public ShopCompareComponent(Context context) {
        super(context);
    }

    /**
     * This grid is null until initView runs, which is why fillData checks it before setting the
     * row count.
     */
    public GridLayout gridLayout;
    @Override
    public void initView() {
        super.initView();
        // The cast assumes the workbench_shop_compare view in the layout is a GridLayout; any
        // other view type throws ClassCastException here.
        gridLayout = (GridLayout) mHost.findViewById(R.id.workbench_shop_compare);
        gridLayout.setSpace(false);
        gridLayout.setStandard(true);
    }
    @Override
    public int getLayoutId() {
        return R.layout.workbench_shop_compare_card_layout;
    }

    @Override
    public Class<ShopComparePOJO> getTransferClass() {
        return ShopComparePOJO.class;
    }
    /**
     * Holds the last parsed style, and the same object is reused across parses. Every later parse
     * overwrites its fields, and fillData hands this one instance to each bound POJO.
     */
    public WorkbenchCommonStyle style;

    /**
     * 解析style数据
     */
    public void parseStyle(Map styleMap){
        if(style == null){
            style = new WorkbenchCommonStyle();
        }
        style.left = TextUtils.isEmpty((String) styleMap.get("left")) ? 0 : Integer.parseInt((String) styleMap.get("left"));
        style.right = TextUtils.isEmpty((String) styleMap.get("right")) ? 0 : Integer.parseInt((String) styleMap.get("right"));
        style.top =  TextUtils.isEmpty((String) styleMap.get("top")) ? 0 : Integer.parseInt((String) styleMap.get("top"));
        style.bottom =  TextUtils.isEmpty((String) styleMap.get("bottom")) ? 0 : Integer.parseInt((String) styleMap.get("bottom"));
        style.row =  TextUtils.isEmpty((String) styleMap.get("row")) ? 0 : Integer.parseInt((String) styleMap.get("row"));
        style.verticalSpace =  TextUtils.isEmpty((String) styleMap.get("verticalSpace")) ? 0 : Integer.parseInt((String) styleMap.get("verticalSpace"));
        // Text keys pass through String.valueOf, so any non-null value is accepted. A missing key
        // sets the field to null instead of keeping the earlier value.
        style.title = styleMap.get("title") == null ? null : String.valueOf(styleMap.get("title"));
        style.subTitle = styleMap.get("subTitle") == null ? null : String.valueOf(styleMap.get("subTitle"));
        style.titleClickUrl = styleMap.get("titleClickUrl") == null ? null : String.valueOf(styleMap.get("titleClickUrl"));
        style.cardClickUrl = styleMap.get("cardClickUrl") == null ? null : String.valueOf(styleMap.get("cardClickUrl"));
        style.isShowSubTitle = android.taobao.zenlarex.config.a_2.c(styleMap, "isShowSubTitle", "true");
        style.isShowRightIcon = android.taobao.zenlarex.config.a_2.c(styleMap, "isShowRightIcon", "true");
        style.isExtraData = android.taobao.zenlarex.config.a_2.c(styleMap, "isExtraData", "true");
    }

    @Override
    public void bindStyle() {
        if (mRocComponent != null) {
            Object styleObj = mRocComponent.getStyle();
            if (GlobalFlags.isDebuggable()) {
                if (styleObj != null && styleObj instanceof Map) {
                    parseStyle((Map) styleObj);
                }
            } else {
                try {
                    if (styleObj != null && styleObj instanceof Map) {
                        parseStyle((Map) styleObj);
                    }
                } catch (Exception e) {
                    // After a caught failure, style keeps whatever parseStyle set before it threw,
                    // and binding carries on.
                    android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("parse style exception:"), "roc");
                }
            }
        }
    }

    @Override
    public void bindData(Object mtopModel) {
        if (mtopModel != null && mtopModel instanceof ShopComparePOJO) {
            ShopComparePOJO pojo = (ShopComparePOJO) mtopModel;
            fillData(pojo);
        }
        super.bindData(mtopModel);
    }

    private void fillData(ShopComparePOJO pojo) {
        // If no style was parsed, the POJO keeps its own style object. That object must then be
        // non-null, because the next line reads its fields.
        if (null != style) {
            pojo.style = style;
        }
        // The title row shows when the title is non-empty, or when the subtitle is enabled and
        // non-empty. For example, an empty title with isShowSubTitle false and subTitle "x" hides
        // the row.
        pojo.isShowTitle.set(!TextUtils.isEmpty(pojo.style.title) || (pojo.style.isShowSubTitle && !TextUtils.isEmpty(pojo.style.subTitle)));
        // The error message depends on the cause. No network comes first, then the
        // MELLEREL_DATA_NULL code, and any other failure shows a generic message.
        if (pojo.hasError || pojo.model == null) { // 服务器返回数据异常, 或客户端解析异常
            pojo.isShowContent.set(false);
            pojo.isShowError.set(true);
            if (!MtopDataLoader.isNetworkAvailable(AppUtil.getApplication())) {
                pojo.eMsg.set("暂无网络");
            } else if ("MELLEREL_DATA_NULL".equals(pojo.errorCode)) {
                pojo.eMsg.set("暂无开通旺铺");
            } else {
                pojo.eMsg.set("暂无数据");
            }
            // The grid is set to one row on this error path as well as after the tiles are built.
            if (null != gridLayout) {
                gridLayout.setRowNum(1);
            }
            return;
        }
        pojo.isShowContent.set(true);
        pojo.isShowError.set(false);
        ArrayList<ShopCompareContentPOJO> list = new ArrayList<ShopCompareContentPOJO>();
        // Builds one tile per index: 0 is exposure, 1 is page views and 2 is paying buyers. Every
        // pass adds its tile, so the list always ends with exactly three items.
        for (int i = 0; i < 3; i++) {
            ShopCompareContentPOJO itemPojo = new ShopCompareContentPOJO();
            switch(i){
                case 0:
                    itemPojo.information_icon.set(R.drawable.shop_compare_show);
                    itemPojo.information_title.set("店铺展示(次)");
                    itemPojo.type1.set("展现");

                    // The raw count is set first. It is replaced with "-" below when the count or
                    // its change is missing.
                    itemPojo.number.set(pojo.model.exposureCount);
                    itemPojo.type2.set("次");
                    itemPojo.type3.set("较上月");

                    // The change is shown only when both the count and the change are non-empty
                    // and neither is "-".
                    if(!TextUtils.isEmpty(pojo.model.exposureDiffPercent) && !TextUtils.isEmpty(pojo.model.exposureCount) && !"-".equals(pojo.model.exposureDiffPercent)  && !"-".equals(pojo.model.exposureCount)){

                        // Any minus sign marks a decline, and every "-" is stripped from the text.
                        // For example, "-12%" becomes "12%" with the green colour and the down
                        // icon, while "5%" stays "5%" with red and the up icon.
                        if (pojo.model.exposureDiffPercent.indexOf("-") != -1) {
                            itemPojo.percentage.set(pojo.model.exposureDiffPercent.replace("-", ""));
                            itemPojo.numberColor.set(d1_2.a().getResources().getColor(R.color.color_25BE13));
                            itemPojo.percentage_type.set(R.drawable.workbench_daerwen_data_down);
                        } else {
                            itemPojo.percentage.set(pojo.model.exposureDiffPercent);
                            itemPojo.numberColor.set(d1_2.a().getResources().getColor(R.color.red));
                            itemPojo.percentage_type.set(R.drawable.workbench_daerwen_data_up);
                        }

                        // A zero change overrides the branch above. For example, "-0%" first
                        // becomes "0%" in green with the down icon, then is reset to "0%" and
                        // hidden. INVISIBLE keeps the space it takes up in the layout.
                        if (TextUtils.isEmpty(pojo.model.exposureDiffPercent) || "0%".equals(pojo.model.exposureDiffPercent) || "-0%".equals(pojo.model.exposureDiffPercent)) {
                            itemPojo.percentage.set("0%");
                            itemPojo.percentage_visibility.set(View.INVISIBLE);
                        } else {
                            itemPojo.percentage_visibility.set(View.VISIBLE);
                        }
                    }else{
                        // Missing data turns the whole tile grey and shows "-" for both the count
                        // and the change, replacing the count set above.
                        itemPojo.numberColor.set(d1_2.a().getResources().getColor(R.color.color_999999));
                        itemPojo.percentage.set("-");
                        itemPojo.number.set("-");
                    }
                    break;

                case 1:
                    itemPojo.information_icon.set(R.drawable.shop_compare_traffic);
                    itemPojo.information_title.set("店铺流量(次)");
                    itemPojo.type1.set("浏览");

                    // This tile follows the same rules as exposure, applied to pvCount and
                    // pvDiffPercent.
                    itemPojo.number.set(pojo.model.pvCount);
                    itemPojo.type2.set("次");
                    itemPojo.type3.set("较上月");

                    if(!TextUtils.isEmpty(pojo.model.pvDiffPercent) && !TextUtils.isEmpty(pojo.model.pvCount) && !"-".equals(pojo.model.pvDiffPercent)  && !"-".equals(pojo.model.pvCount)){
                        if (pojo.model.pvDiffPercent.indexOf("-") != -1) {
                            itemPojo.percentage.set(pojo.model.pvDiffPercent.replace("-", ""));
                            itemPojo.numberColor.set(d1_2.a().getResources().getColor(R.color.color_25BE13));
                            itemPojo.percentage_type.set(R.drawable.workbench_daerwen_data_down);
                        } else {
                            itemPojo.percentage.set(pojo.model.pvDiffPercent);
                            itemPojo.numberColor.set(d1_2.a().getResources().getColor(R.color.red));
                            itemPojo.percentage_type.set(R.drawable.workbench_daerwen_data_up);
                        }
                        if (TextUtils.isEmpty(pojo.model.pvDiffPercent) || "0%".equals(pojo.model.pvDiffPercent) || "-0%".equals(pojo.model.pvDiffPercent)) {
                            itemPojo.percentage.set("0%");
                            itemPojo.percentage_visibility.set(View.INVISIBLE);
                        } else {
                            itemPojo.percentage_visibility.set(View.VISIBLE);
                        }
                    }else{
                        itemPojo.numberColor.set(d1_2.a().getResources().getColor(R.color.color_999999));
                        itemPojo.percentage.set("-");
                        itemPojo.number.set("-");
                    }

                    break;
                case 2:

                    itemPojo.information_icon.set(R.drawable.shop_compare_pay);
                    itemPojo.information_title.set("店铺支付(人)");
                    itemPojo.type1.set("支付买家");

                    // This tile follows the same rules as exposure, applied to buyerCount and
                    // buyerDiffPercent.
                    itemPojo.number.set(pojo.model.buyerCount);
                    itemPojo.type2.set("人");
                    itemPojo.type3.set("较上月");

                    if(!TextUtils.isEmpty(pojo.model.buyerDiffPercent) && !TextUtils.isEmpty(pojo.model.buyerCount) && !"-".equals(pojo.model.buyerDiffPercent)  && !"-".equals(pojo.model.buyerCount)){

                        if (pojo.model.buyerDiffPercent.indexOf("-") != -1) {
                            itemPojo.percentage.set(pojo.model.buyerDiffPercent.replace("-", ""));
                            itemPojo.numberColor.set(d1_2.a().getResources().getColor(R.color.color_25BE13));
                            itemPojo.percentage_type.set(R.drawable.workbench_daerwen_data_down);
                        } else {
                            itemPojo.percentage.set(pojo.model.buyerDiffPercent);
                            itemPojo.numberColor.set(d1_2.a().getResources().getColor(R.color.red));
                            itemPojo.percentage_type.set(R.drawable.workbench_daerwen_data_up);
                        }
                        if (TextUtils.isEmpty(pojo.model.buyerDiffPercent) || "0%".equals(pojo.model.buyerDiffPercent) || "-0%".equals(pojo.model.buyerDiffPercent)) {
                            itemPojo.percentage.set("0%");
                            itemPojo.percentage_visibility.set(View.INVISIBLE);
                        } else {
                            itemPojo.percentage_visibility.set(View.VISIBLE);
                        }
                    }else{
                        itemPojo.numberColor.set(d1_2.a().getResources().getColor(R.color.color_999999));
                        itemPojo.percentage.set("-");
                        itemPojo.number.set("-");
                    }

                    break;

                default:
                    break;


            }
            list.add(itemPojo);
        }
        // The list is rebuilt on every bind and replaces any earlier one.
        pojo.list = list;
        if (null != gridLayout) {
            gridLayout.setRowNum(1);
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        String clickId = event.getClickId();
        if(TextUtils.isEmpty(clickId)){
            return;
        }
        if("$list".equals(clickId)) {
            if(domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof ShopComparePOJO) {
                String url = ((ShopComparePOJO) domainModel.getData()).style.cardClickUrl;
                if(!TextUtils.isEmpty(url) && UrlChecker.getInstance().isValid(url)) {
                    Uri uri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                    NavRouter.create(null).navigate(uri);
                }
            }
        }
    }


    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
        // This line runs after super.setRocComponent and reads mRocComponent, so it relies on the
        // base class having stored the component first.
        mRocComponent.setRefreshComponent(true);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent e) {
        String clickId = e.getClickId();
        if(TextUtils.isEmpty(clickId)){
            return;
        }
        if(clickId.equals("titleClick")){
            if(domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof ShopComparePOJO){
                String url = ((ShopComparePOJO) domainModel.getData()).style.titleClickUrl;
                if(!TextUtils.isEmpty(url) && UrlChecker.getInstance().isValid(url)) {
                    Uri uri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                    NavRouter.create(null).navigate(uri);

                }
            }
        }else if(clickId.equals("errorClick")){
            if(domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof ShopComparePOJO) {
                String url = ((ShopComparePOJO) domainModel.getData()).style.cardClickUrl;
                if(!TextUtils.isEmpty(url) && UrlChecker.getInstance().isValid(url)) {
                    Uri uri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                    NavRouter.create(null).navigate(uri);

                }
            }
        }
    }
}
