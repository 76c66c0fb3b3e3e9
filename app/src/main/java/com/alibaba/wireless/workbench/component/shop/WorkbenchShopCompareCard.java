/*
 * Renders a workbench card that compares three shop metrics against the previous month and
 * navigates when tapped. bindStyle parses the component's style map into mWorkbenchCommonStyle.
 * bindData then runs setCardStyle, which puts that style onto the incoming ShopComparePOJO, sets
 * its title, content and error flags, and rebuilds its three cells before the superclass binds it.
 * The parsed style is only put onto the data if bindStyle has already run; otherwise the POJO
 * keeps its own style. Both onEvent handlers read a URL from the bound data's style, add an spm
 * query parameter and navigate to it.
 */
package com.alibaba.wireless.workbench.component.shop;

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

public class WorkbenchShopCompareCard extends StyleAdapterComponent<ShopComparePOJO> {
    /**
     * Stays null until initView runs; setCardStyle checks for null before setting the row count.
     */
    private GridLayout workbenchShopCompare;
    /**
     * Created lazily and reused on every later parse. Each parse overwrites all of its fields, and
     * setCardStyle puts this same instance onto every POJO it decorates.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;

    public WorkbenchShopCompareCard(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_shop_compare_card_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // The cast assumes the layout's workbench_shop_compare view is a GridLayout.
        workbenchShopCompare = (GridLayout) mHost.findViewById(R.id.workbench_shop_compare);
        workbenchShopCompare.setSpace(false);
        workbenchShopCompare.setStandard(true);
    }

    @Override
    public Class<ShopComparePOJO> getTransferClass() {
        return ShopComparePOJO.class;
    }

    @Override
    public void bindData(Object data) {
        if (data != null && data instanceof ShopComparePOJO) {
            setCardStyle((ShopComparePOJO) data);
        }
        super.bindData(data);
    }

    @Override
    public void bindStyle() {
        // Without a component there is no style to read, and any earlier parsed style is left
        // unchanged.
        if (mRocComponent != null) {
            Object style = mRocComponent.getStyle();
            if (Global.isDebug()) {
                if (style != null && style instanceof Map) {
                    setWorkbenchCommonStyle((Map) style);
                }
            } else {
                try {
                    if (style != null && style instanceof Map) {
                        setWorkbenchCommonStyle((Map) style);
                    }
                } catch (Exception e) {
                    Log.e("roc", "parse style exception:" + e.getMessage());
                }
            }
        }
    }

    private void setCardStyle(ShopComparePOJO shopComparePOJO) {
        if (shopComparePOJO != null) {
            if (mWorkbenchCommonStyle != null) {
                // When nothing has been parsed yet, the POJO keeps whatever style it arrived with,
                // which is the default instance unless the data source filled it.
                shopComparePOJO.style = mWorkbenchCommonStyle;
            }
            // 是否显示标题栏
            boolean isShowTitle = false;
            // For example, an empty title with isShowSubTitle true and subTitle "x" still shows
            // the bar. An empty title with isShowSubTitle false hides it, whatever the subtitle
            // says.
            if (!TextUtils.isEmpty(shopComparePOJO.style.title) || (shopComparePOJO.style.isShowSubTitle && !TextUtils.isEmpty(shopComparePOJO.style.subTitle))) {
                isShowTitle = true;
            }
            shopComparePOJO.isShowTitle.set(isShowTitle);

            // The metric cells are built only when there is no error flag and a model is present.
            // Any other case falls through to the error branch.
            if (!shopComparePOJO.hasError && shopComparePOJO.model != null) {
                shopComparePOJO.isShowContent.set(true);
                shopComparePOJO.isShowError.set(false);
                List<ShopCompareContentPOJO> contentPOJOS = new ArrayList<>();
                // Always three cells in a fixed order: exposures, page views, then paying buyers.
                // Every case applies the same rules to its own count and diff pair, so a change to
                // one rule must be made in all three.
                for (int i = 0; i < 3; i++) {
                    ShopCompareContentPOJO contentPOJO = new ShopCompareContentPOJO();
                    switch (i) {
                        case 0:
                            contentPOJO.information_icon.set(R.drawable.shop_compare_show);
                            contentPOJO.information_title.set("店铺展示(次)");
                            contentPOJO.type1.set("展现");
                            contentPOJO.number.set(shopComparePOJO.model.exposureCount);
                            contentPOJO.type2.set("次");
                            contentPOJO.type3.set("较上月");

                            // If either the count or the diff is empty or "-", both number and
                            // percentage show "-" in grey. percentage_type is left unset and
                            // percentage_visibility keeps its initial 0.
                            if (TextUtils.isEmpty(shopComparePOJO.model.exposureDiffPercent) || TextUtils.isEmpty(shopComparePOJO.model.exposureCount) || "-".equals(shopComparePOJO.model.exposureDiffPercent) || "-".equals(shopComparePOJO.model.exposureCount)) {
                                contentPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_999999));
                                contentPOJO.percentage.set("-");
                                contentPOJO.number.set("-");
                            } else {
                                // A minus sign anywhere counts as a drop. Every "-" is stripped
                                // and the cell gets green with the down drawable; otherwise it
                                // gets red with the up drawable. For example, "-12.5%" shows
                                // "12.5%" green and down, while "8%" shows "8%" red and up.
                                if (shopComparePOJO.model.exposureDiffPercent.indexOf("-") != -1) {
                                    contentPOJO.percentage.set(shopComparePOJO.model.exposureDiffPercent.replace("-", ""));
                                    contentPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_25BE13));
                                    contentPOJO.percentage_type.set(R.drawable.workbench_daerwen_data_down);
                                } else {
                                    contentPOJO.percentage.set(shopComparePOJO.model.exposureDiffPercent);
                                    contentPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.red));
                                    contentPOJO.percentage_type.set(R.drawable.workbench_daerwen_data_up);
                                }

                                // A zero change, "0%" or "-0%", is shown as "0%" and hidden with
                                // INVISIBLE, which keeps its space in the row. The color and arrow
                                // from the step above stay set, so "-0%" still gets green and
                                // down.
                                if (TextUtils.isEmpty(shopComparePOJO.model.exposureDiffPercent) || "0%".equals(shopComparePOJO.model.exposureDiffPercent) || "-0%".equals(shopComparePOJO.model.exposureDiffPercent)) {
                                    contentPOJO.percentage.set("0%");
                                    contentPOJO.percentage_visibility.set(View.INVISIBLE);
                                } else {
                                    contentPOJO.percentage_visibility.set(View.VISIBLE);
                                }
                            }
                            break;
                        case 1:
                            contentPOJO.information_icon.set(R.drawable.shop_compare_traffic);
                            contentPOJO.information_title.set("店铺流量(次)");
                            contentPOJO.type1.set("浏览");
                            contentPOJO.number.set(shopComparePOJO.model.pvCount);
                            contentPOJO.type2.set("次");
                            contentPOJO.type3.set("较上月");
                            // Same rules as the exposure cell, applied to pvCount and
                            // pvDiffPercent.
                            if (TextUtils.isEmpty(shopComparePOJO.model.pvDiffPercent) || TextUtils.isEmpty(shopComparePOJO.model.pvCount) || "-".equals(shopComparePOJO.model.pvDiffPercent) || "-".equals(shopComparePOJO.model.pvCount)) {
                                contentPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_999999));
                                contentPOJO.percentage.set("-");
                                contentPOJO.number.set("-");
                            } else {
                                if (shopComparePOJO.model.pvDiffPercent.indexOf("-") != -1) {
                                    contentPOJO.percentage.set(shopComparePOJO.model.pvDiffPercent.replace("-", ""));
                                    contentPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_25BE13));
                                    contentPOJO.percentage_type.set(R.drawable.workbench_daerwen_data_down);
                                } else {
                                    contentPOJO.percentage.set(shopComparePOJO.model.pvDiffPercent);
                                    contentPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.red));
                                    contentPOJO.percentage_type.set(R.drawable.workbench_daerwen_data_up);
                                }

                                if (TextUtils.isEmpty(shopComparePOJO.model.pvDiffPercent) || "0%".equals(shopComparePOJO.model.pvDiffPercent) || "-0%".equals(shopComparePOJO.model.pvDiffPercent)) {
                                    contentPOJO.percentage.set("0%");
                                    contentPOJO.percentage_visibility.set(View.INVISIBLE);
                                } else {
                                    contentPOJO.percentage_visibility.set(View.VISIBLE);
                                }
                            }
                            break;
                        case 2:
                            contentPOJO.information_icon.set(R.drawable.shop_compare_pay);
                            contentPOJO.information_title.set("店铺支付(人)");
                            contentPOJO.type1.set("支付买家");
                            contentPOJO.number.set(shopComparePOJO.model.buyerCount);
                            contentPOJO.type2.set("人");
                            contentPOJO.type3.set("较上月");
                            // Same rules as the exposure cell, applied to buyerCount and
                            // buyerDiffPercent.
                            if (TextUtils.isEmpty(shopComparePOJO.model.buyerDiffPercent) || TextUtils.isEmpty(shopComparePOJO.model.buyerCount) || "-".equals(shopComparePOJO.model.buyerDiffPercent) || "-".equals(shopComparePOJO.model.buyerCount)) {
                                contentPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_999999));
                                contentPOJO.percentage.set("-");
                                contentPOJO.number.set("-");
                            } else {
                                if (shopComparePOJO.model.buyerDiffPercent.indexOf("-") != -1) {
                                    contentPOJO.percentage.set(shopComparePOJO.model.buyerDiffPercent.replace("-", ""));
                                    contentPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_25BE13));
                                    contentPOJO.percentage_type.set(R.drawable.workbench_daerwen_data_down);
                                } else {
                                    contentPOJO.percentage.set(shopComparePOJO.model.buyerDiffPercent);
                                    contentPOJO.numberColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.red));
                                    contentPOJO.percentage_type.set(R.drawable.workbench_daerwen_data_up);
                                }

                                if (TextUtils.isEmpty(shopComparePOJO.model.buyerDiffPercent) || "0%".equals(shopComparePOJO.model.buyerDiffPercent) || "-0%".equals(shopComparePOJO.model.buyerDiffPercent)) {
                                    contentPOJO.percentage.set("0%");
                                    contentPOJO.percentage_visibility.set(View.INVISIBLE);
                                } else {
                                    contentPOJO.percentage_visibility.set(View.VISIBLE);
                                }
                            }
                            break;
                    }
                    contentPOJOS.add(contentPOJO);
                }
                // Replaces the list with new cells on every bind, so values from an earlier bind
                // never carry over.
                shopComparePOJO.list = contentPOJOS;
            } else {
                shopComparePOJO.isShowContent.set(false);
                shopComparePOJO.isShowError.set(true);
                // The message is chosen in order: no network first, then the specific error code,
                // then generic no data. For example, with the network up and errorCode
                // "MELLEREL_DATA_NULL", the text is "暂无开通旺铺". A failure while offline always shows
                // "暂无网络", whatever the code.
                if (!MultiApiModelSupport.checkNetWork(AppUtil.getApplication())) {
                    shopComparePOJO.eMsg.set("暂无网络");
                } else {
                    if ("MELLEREL_DATA_NULL".equals(shopComparePOJO.errorCode)) {
                        shopComparePOJO.eMsg.set("暂无开通旺铺");
                    } else {
                        shopComparePOJO.eMsg.set("暂无数据");
                    }
                }
            }

            if (workbenchShopCompare != null) {
                // Runs on every bind, in both the content and the error branch, once the grid
                // exists. It is skipped when bindData comes before initView.
                workbenchShopCompare.setRowNum(1);
            }
        }
    }

    /**
     * Numeric keys must hold String values. A missing or empty value gives 0; otherwise
     * Integer.parseInt is used, so "12" gives 12, "12px" throws, and an Integer value fails the
     * cast. Text keys turn null into "" and anything else into String.valueOf. Flags are true only
     * when String.valueOf gives exactly "true", so both Boolean.TRUE and "true" work, while "TRUE"
     * or a missing key gives false.
     */
    private void setWorkbenchCommonStyle(Map style) {
        // The instance is reused, so a key that is missing from a later style map resets its field
        // to 0, "" or false rather than keeping the old value.
        if (mWorkbenchCommonStyle == null) {
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String)style.get("left")) ? 0 : Integer.parseInt((String)style.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String)style.get("right")) ? 0 : Integer.parseInt((String)style.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String)style.get("top")) ? 0 : Integer.parseInt((String)style.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String)style.get("bottom")) ? 0 : Integer.parseInt((String)style.get("bottom"));
        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String)style.get("row")) ? 0 : Integer.parseInt((String)style.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String)style.get("verticalSpace")) ? 0 : Integer.parseInt((String)style.get("verticalSpace"));
        mWorkbenchCommonStyle.title = style.get("title") == null ? "" : String.valueOf(style.get("title"));
        mWorkbenchCommonStyle.subTitle = style.get("subTitle") == null ? "" : String.valueOf(style.get("subTitle"));
        mWorkbenchCommonStyle.titleClickUrl = style.get("titleClickUrl") == null ? "" : String.valueOf(style.get("titleClickUrl"));
        mWorkbenchCommonStyle.cardClickUrl = style.get("cardClickUrl") == null ? "" : String.valueOf(style.get("cardClickUrl"));
        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(style.get("isShowSubTitle"))) ? true : false;
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(style.get("isShowRightIcon"))) ? true : false;
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(style.get("isExtraData"))) ? true : false;
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        // Uses mRocComponent right after super, so it relies on super having stored the component
        // there.
        super.setRocComponent(rocComponent);
        mRocComponent.setRefreshComponent(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        String xPath = event.getXPath();
        if (!TextUtils.isEmpty(xPath)) {
            if ("$list".equals(xPath)) {
                if (domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof ShopComparePOJO) {
                    ShopComparePOJO data = (ShopComparePOJO) domainModel.getData();
                    String url = data.style.cardClickUrl;
                    if (!TextUtils.isEmpty(url) && WorkbenchUtils.getInstance().checkWorkbenchUrl(url)) {
                        Uri spmUri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                        Nav.from(null).to(spmUri);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        String eventStr = event.getEvent();
        if (!TextUtils.isEmpty(eventStr)) {
            if (eventStr.equals("titleClick")) {
                // 标题
                if (domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof ShopComparePOJO) {
                    ShopComparePOJO data = (ShopComparePOJO) domainModel.getData();
                    String url = data.style.titleClickUrl;
                    if (!TextUtils.isEmpty(url) && WorkbenchUtils.getInstance().checkWorkbenchUrl(url)) {
                        Uri spmUri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                        Nav.from(null).to(spmUri);
                    }
                }
            } else if (eventStr.equals("errorClick")) {
                // 错误空白
                if (domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof ShopComparePOJO) {
                    ShopComparePOJO data = (ShopComparePOJO) domainModel.getData();
                    String url = data.style.cardClickUrl;
                    if (!TextUtils.isEmpty(url) && WorkbenchUtils.getInstance().checkWorkbenchUrl(url)) {
                        Uri spmUri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                        Nav.from(null).to(spmUri);
                    }
                }
            }
        }
    }
}
