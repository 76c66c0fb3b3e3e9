/*
 * Renders a workbench card that compares three shop metrics (sales, new buyers and payment
 * conversion) with an average, and sends taps to configured URLs. bindStyle parses the component's
 * raw style map into mWorkbenchCommonStyle. bindData then copies that style onto the TalvaTixPOJO,
 * sets the title, content and error flags, and builds one display cell per metric before the
 * superclass binds the POJO. The event handlers read the bound POJO back from domainModel and
 * navigate to its title or card URL with an spm query appended. The parsed style replaces the
 * POJO's own style only if bindStyle ran before bindData.
 */
package com.alibaba.wireless.workbench.component.industry;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkbenchTalvaTixCard extends StyleAdapterComponent<TalvaTixPOJO> {
    /**
     * Holds the style last parsed by bindStyle. It is created once and then overwritten field by
     * field on each parse, so every later bind shares the same instance.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;
    /**
     * Grid that lays out the metric cells. setCardStyle checks it for null, so binding works even
     * if initView has not set it yet.
     */
    private GridLayout workbenchShopCompare;

    public WorkbenchTalvaTixCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_industry_compare_card_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // The grid is configured once here; setCardStyle only adjusts its row count on each bind.
        workbenchShopCompare = (GridLayout) mHost.findViewById(R.id.workbench_industry_compare);
        workbenchShopCompare.setSpace(false);
        workbenchShopCompare.setStandard(true);
    }

    @Override
    public Class<TalvaTixPOJO> getTransferClass() {
        // Declares the data type, which matches the instanceof checks in bindData and the two
        // event handlers.
        return TalvaTixPOJO.class;
    }

    @Override
    public void bindData(Object o) {
        // The derived fields (flags, message, cell list) are filled in before super.bindData, so
        // the superclass binds a POJO that is already complete. Data of any other type skips this
        // step and is passed through unchanged.
        if (o != null && o instanceof TalvaTixPOJO) {
            TalvaTixPOJO pojo = (TalvaTixPOJO) o;
            setCardStyle(pojo);
        }
        super.bindData(o);
    }

    @Override
    public void bindStyle() {
        if(mRocComponent != null){
            Object o = mRocComponent.getStyle();
            // Debug builds let a bad style value throw out of this method. Release builds log it
            // under the "roc" tag and keep whichever style fields were set before the failure.
            if(Global.isDebug()){
                if(o != null && o instanceof Map){
                    setWorkbenchCommonStyle((Map)o);
                }
            }else{
                try {
                    if(o != null && o instanceof Map){
                        setWorkbenchCommonStyle((Map)o);
                    }
                } catch (Exception e) {
                    Log.e("roc", "parse style exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Turns the three raw metric strings into display cells and decides between the content view
     * and the error view.
     */
    private void setCardStyle(TalvaTixPOJO pojo) {
        if (pojo == null) {
            return;
        }
        // pojo.style must be non-null past this point. It is either the parsed shared style or
        // whatever style the POJO already carried.
        if (mWorkbenchCommonStyle != null) {
            pojo.style = mWorkbenchCommonStyle;
        }
        // The title row shows if there is a title, or if the subtitle is both enabled and
        // non-empty.
        pojo.isShowTitle.set((!TextUtils.isEmpty(pojo.style.title)) || (pojo.style.isShowSubTitle && !TextUtils.isEmpty(pojo.style.subTitle)));

        // The error view is used if the data source reported an error or if all three metrics are
        // empty. One non-empty metric is enough to show the content grid.
        if (pojo.hasError || (TextUtils.isEmpty(pojo.buyerAmount) && TextUtils.isEmpty(pojo.conversionPercent) && TextUtils.isEmpty(pojo.salesAmount))) {
            pojo.isShowContent.set(false);
            pojo.isShowError.set(true);
            // Message priority: no network comes first, then the MELLEREL_DATA_NULL error code,
            // then the generic no-data text.
            if(!MultiApiModelSupport.checkNetWork(AppUtil.getApplication())){
                pojo.eMsg.set("暂无网络");
            }else if("MELLEREL_DATA_NULL".equals(pojo.errorCode)){
                pojo.eMsg.set("暂无开通旺铺");
            }else{
                pojo.eMsg.set("暂无数据");
            }
        } else {
            pojo.isShowContent.set(true);
            pojo.isShowError.set(false);
            // Always builds exactly three cells in a fixed order: index 0 is sales, 1 is new
            // buyers, 2 is conversion. Each case applies the same rules to its own field.
            List<TalvaTixContentPOJO> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                TalvaTixContentPOJO subPOJO = new TalvaTixContentPOJO();
                switch (i) {
                    case 0:
                        subPOJO.informationIcon.set(R.drawable.industry_compare_sales);
                        subPOJO.informationTitle.set("销售额");
                        // An empty metric, or one that is exactly "-", becomes a "-" placeholder
                        // with no color or arrow set.
                        if (!TextUtils.isEmpty(pojo.salesAmount) && (!TextUtils.isEmpty(pojo.salesAmount))) {
                            if(pojo.salesAmount.equals("-") || pojo.salesAmount.equals("-")){
                                subPOJO.percentage.set("-");
                                subPOJO.type.set("-");
                            }else{
                                // a minus sign in the value marks it as below the average
                                if(pojo.salesAmount.indexOf("-") != -1){
                                    // All minus signs are stripped for display, and the cell gets
                                    // the green color and the down arrow. For example, "-12.5%"
                                    // shows as "12.5%" below the average.
                                    subPOJO.percentage.set(pojo.salesAmount.replace("-",""));
                                    subPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_25BE13));
                                    subPOJO.percentageType.set(R.drawable.workbench_daerwen_data_down);
                                    subPOJO.type.set("低于均值");
                                }else{
                                    // Any value with no minus sign is shown as is, in red with the
                                    // up arrow, as above the average.
                                    subPOJO.percentage.set(pojo.salesAmount);
                                    subPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.red));
                                    subPOJO.percentageType.set(R.drawable.workbench_daerwen_data_up);
                                    subPOJO.type.set("高于均值");
                                }
                                // This check runs after the sign branch and overrides it for a
                                // zero value. For example, "-0%" first becomes green "0%" with the
                                // down arrow, then is reset here to grey "0%", equal to the
                                // average, with the arrow hidden.
                                if(!TextUtils.isEmpty(pojo.salesAmount) && (!pojo.salesAmount.equals("0%")) && (!pojo.salesAmount.equals("-0%"))){
                                    subPOJO.percentageVisibility.set(View.VISIBLE);
                                }else{
                                    subPOJO.percentage.set("0%");
                                    subPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_666666));
                                    subPOJO.type.set("等于均值");
                                    // INVISIBLE rather than GONE keeps the arrow's space, so zero
                                    // cells line up with the others.
                                    subPOJO.percentageVisibility.set(View.INVISIBLE);
                                }
                            }
                        } else {
                            subPOJO.percentage.set("-");
                            subPOJO.type.set("-");
                        }
                        break;
                    case 1:
                        subPOJO.informationIcon.set(R.drawable.industry_compare_buyers);
                        subPOJO.informationTitle.set("新增买家数");
                        // Same rules as the sales cell, applied to buyerAmount.
                        if (!TextUtils.isEmpty(pojo.buyerAmount) && (!TextUtils.isEmpty(pojo.buyerAmount))) {
                            if(pojo.buyerAmount.equals("-") || pojo.buyerAmount.equals("-")){
                                subPOJO.percentage.set("-");
                                subPOJO.type.set("-");
                            }else{
                                if(pojo.buyerAmount.indexOf("-") != -1){
                                    subPOJO.percentage.set(pojo.buyerAmount.replace("-",""));
                                    subPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_25BE13));
                                    subPOJO.percentageType.set(R.drawable.workbench_daerwen_data_down);
                                    subPOJO.type.set("低于均值");
                                }else{
                                    subPOJO.percentage.set(pojo.buyerAmount);
                                    subPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.red));
                                    subPOJO.percentageType.set(R.drawable.workbench_daerwen_data_up);
                                    subPOJO.type.set("高于均值");
                                }
                                if(!TextUtils.isEmpty(pojo.buyerAmount) && (!pojo.buyerAmount.equals("0%")) && (!pojo.buyerAmount.equals("-0%"))){
                                    subPOJO.percentageVisibility.set(View.VISIBLE);
                                }else{
                                    subPOJO.percentage.set("0%");
                                    subPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_666666));
                                    subPOJO.type.set("等于均值");
                                    subPOJO.percentageVisibility.set(View.INVISIBLE);
                                }
                            }
                        } else {
                            subPOJO.percentage.set("-");
                            subPOJO.type.set("-");
                        }
                        break;
                    case 2:
                        subPOJO.informationIcon.set(R.drawable.industry_compare_payment);
                        subPOJO.informationTitle.set("支付转化率");
                        // Same rules as the sales cell, applied to conversionPercent.
                        if (!TextUtils.isEmpty(pojo.conversionPercent) && (!TextUtils.isEmpty(pojo.conversionPercent))) {
                            if(pojo.conversionPercent.equals("-") || pojo.conversionPercent.equals("-")){
                                subPOJO.percentage.set("-");
                                subPOJO.type.set("-");
                            }else{
                                if(pojo.conversionPercent.indexOf("-") != -1){
                                    subPOJO.percentage.set(pojo.conversionPercent.replace("-",""));
                                    subPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_25BE13));
                                    subPOJO.percentageType.set(R.drawable.workbench_daerwen_data_down);
                                    subPOJO.type.set("低于均值");
                                }else{
                                    subPOJO.percentage.set(pojo.conversionPercent);
                                    subPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.red));
                                    subPOJO.percentageType.set(R.drawable.workbench_daerwen_data_up);
                                    subPOJO.type.set("高于均值");
                                }
                                if(!TextUtils.isEmpty(pojo.conversionPercent) && (!pojo.conversionPercent.equals("0%")) && (!pojo.conversionPercent.equals("-0%"))){
                                    subPOJO.percentageVisibility.set(View.VISIBLE);
                                }else{
                                    subPOJO.percentage.set("0%");
                                    subPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_666666));
                                    subPOJO.type.set("等于均值");
                                    subPOJO.percentageVisibility.set(View.INVISIBLE);
                                }
                            }
                        } else {
                            subPOJO.percentage.set("-");
                            subPOJO.type.set("-");
                        }
                        break;
                }
                list.add(subPOJO);
            }
            // The list is replaced only in the content branch. In the error branch pojo.list keeps
            // whatever it held before.
            pojo.list = list;
        }
        if(workbenchShopCompare != null){
            // Runs on every bind, in both branches, whenever initView has set the grid.
            workbenchShopCompare.setRowNum(1);
        }
    }

    /**
     * Integer fields that are missing or empty default to 0. A non-numeric string throws
     * NumberFormatException, and a non-String value throws ClassCastException at the cast. Fields
     * are assigned in order, so a failure leaves the earlier ones updated.
     */
    private void setWorkbenchCommonStyle(Map map) {
        if(mWorkbenchCommonStyle == null){
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String)map.get("left")) ? 0 : Integer.parseInt((String)map.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String)map.get("right")) ? 0 : Integer.parseInt((String)map.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String)map.get("top")) ? 0 : Integer.parseInt((String)map.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String)map.get("bottom")) ? 0 : Integer.parseInt((String)map.get("bottom"));
        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String)map.get("row")) ? 0 : Integer.parseInt((String)map.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String)map.get("verticalSpace")) ? 0 : Integer.parseInt((String)map.get("verticalSpace"));
        // Text fields become null when their key is absent, and are otherwise taken through
        // String.valueOf.
        mWorkbenchCommonStyle.title = map.get("title") != null ? String.valueOf(map.get("title")) : null;
        mWorkbenchCommonStyle.subTitle = map.get("subTitle") != null ? String.valueOf(map.get("subTitle")) : null;
        mWorkbenchCommonStyle.titleClickUrl = map.get("titleClickUrl") != null ? String.valueOf(map.get("titleClickUrl")) : null;
        mWorkbenchCommonStyle.cardClickUrl = map.get("cardClickUrl") != null ? String.valueOf(map.get("cardClickUrl")) : null;
        // A flag is true only when its value's string form is exactly "true", which covers both
        // the string "true" and Boolean.TRUE. Missing keys give false.
        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(map.get("isShowSubTitle")));
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(map.get("isShowRightIcon")));
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(map.get("isExtraData")));
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // mRocComponent is read after super.setRocComponent has run with the component passed in.
        mRocComponent.setRefreshComponent(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event){
        String xPath = event.getXPath();
        if(TextUtils.isEmpty(xPath)){
            return;
        }
        if("$list".equals(xPath)){
            // The URL comes from the currently bound POJO, so it reflects the style copied in
            // during the last bindData.
            if(domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof TalvaTixPOJO){
                TalvaTixPOJO pojo = (TalvaTixPOJO)domainModel.getData();
                String path = pojo.style.cardClickUrl;
                // Navigation happens only for a non-empty URL that passes the workbench URL check.
                // Otherwise the tap does nothing.
                if(!TextUtils.isEmpty(path) && WorkbenchUtils.getInstance().checkWorkbenchUrl(path)){
                    // appendUriQuery is not defined in this class. It adds this component's spmc
                    // as the spm query parameter.
                    Uri uri = appendUriQuery(path, "spm", mRocComponent.getSpmc());
                    Nav.from(null).to(uri);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        String eventMethod = event.getEvent();
        if(TextUtils.isEmpty(eventMethod)){
            return;
        }
        if(eventMethod.equals("titleClick")){
            if(domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof TalvaTixPOJO){
                TalvaTixPOJO pojo = (TalvaTixPOJO)domainModel.getData();
                String path = pojo.style.titleClickUrl;
                if(!TextUtils.isEmpty(path) && WorkbenchUtils.getInstance().checkWorkbenchUrl(path)){
                    Uri uri = appendUriQuery(path, "spm", mRocComponent.getSpmc());
                    Nav.from(null).to(uri);
                }
            }
        }else if(eventMethod.equals("errorClick")){
            if(domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof TalvaTixPOJO){
                TalvaTixPOJO pojo = (TalvaTixPOJO)domainModel.getData();
                String path = pojo.style.cardClickUrl;
                // The error view uses the same URL check and spm tagging as the title and list
                // taps.
                if(!TextUtils.isEmpty(path) && WorkbenchUtils.getInstance().checkWorkbenchUrl(path)){
                    Uri uri = appendUriQuery(path, "spm", mRocComponent.getSpmc());
                    Nav.from(null).to(uri);
                }
            }
        }

    }



}
