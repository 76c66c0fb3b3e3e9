/*
 * Renders a workbench card of product rankings by page views and by sales, and turns list taps
 * into navigation. bindStyle reads the component's style map into one shared WorkbenchCommonStyle.
 * bindData later attaches that style to the ProductPerformanceCardPOJO and fills each item's
 * label, medal, amount text, colour and backgrounds, so the style only reaches the data if
 * bindStyle ran first. onEvent reads the click URLs from that attached style and opens them with
 * an spm parameter. Every method first checks InstrumentAPI for its own key and, if supported,
 * dispatches to $surgeonFlag instead of running its body.
 */
package com.alibaba.wireless.workbench.component.performance;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class WorkbenchProductPerformanceCard extends StyleAdapterComponent<ProductPerformanceCardPOJO> {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Built by setWorkbenchCommonStyle and reused across binds; it stays null until a style map
     * has been parsed.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;

    public WorkbenchProductPerformanceCard(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.workbench_product_performance_card_layout;
    }

    @Override
    public Class<ProductPerformanceCardPOJO> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Class<ProductPerformanceCardPOJO>) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return ProductPerformanceCardPOJO.class;
    }

    @Override
    public void bindData(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }
        // Data of any other type skips decoration but is still passed to the superclass.
        if (data != null && data instanceof ProductPerformanceCardPOJO) {
            setCardStyle((ProductPerformanceCardPOJO) data);
        }
        super.bindData(data);
    }

    @Override
    public void bindStyle() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mRocComponent != null) {
            Object style = mRocComponent.getStyle();
            // In debug builds, parse errors such as NumberFormatException or ClassCastException
            // propagate. In release builds they are caught and logged, which leaves the fields set
            // so far in place.
            if (Global.isDebug()) {
                if (style != null && style instanceof Map) {
                    setWorkbenchCommonStyle((Map<String, Object>) style);
                }
            } else {
                try {
                    if (style != null && style instanceof Map) {
                        setWorkbenchCommonStyle((Map<String, Object>) style);
                    }
                } catch (Exception e) {
                    Log.e("roc", "parse style exception:" + e.getMessage());

                }
            }
        }

    }

    private void setWorkbenchCommonStyle(Map<String, Object> style) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, style});
            return;
        }
        // The same instance is updated in place on every call, so a POJO that already holds it
        // sees the new values.
        if (mWorkbenchCommonStyle == null) {
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }
        // Numeric entries must be strings: "12" gives 12, while a missing or empty value gives 0.
        // A non-string value throws ClassCastException, and non-numeric text throws
        // NumberFormatException.
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String) style.get("left")) ? 0 : Integer.parseInt((String) style.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String) style.get("right")) ? 0 : Integer.parseInt((String) style.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String) style.get("top")) ? 0 : Integer.parseInt((String) style.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String) style.get("bottom")) ? 0 : Integer.parseInt((String) style.get("bottom"));

        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String) style.get("row")) ? 0 : Integer.parseInt((String) style.get("row"));

        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String) style.get("verticalSpace")) ? 0 : Integer.parseInt((String) style.get("verticalSpace"));

        // A missing key gives an empty string.
        mWorkbenchCommonStyle.title = style.get("title") == null ? "" : String.valueOf(style.get("title"));
        mWorkbenchCommonStyle.subTitle = style.get("subTitle") == null ? "" : String.valueOf(style.get("subTitle"));

        mWorkbenchCommonStyle.sectionTitle = style.get("sectionTitle") == null ? "" : String.valueOf(style.get("sectionTitle"));
        mWorkbenchCommonStyle.titleClickUrl = style.get("titleClickUrl") == null ? "" : String.valueOf(style.get("titleClickUrl"));
        mWorkbenchCommonStyle.cardClickUrl = style.get("cardClickUrl") == null ? "" : String.valueOf(style.get("cardClickUrl"));
        mWorkbenchCommonStyle.pvListClickUrl = style.get("pvListClickUrl") == null ? "" : String.valueOf(style.get("pvListClickUrl"));
        mWorkbenchCommonStyle.saleListClickUrl = style.get("saleListClickUrl") == null ? "" : String.valueOf(style.get("saleListClickUrl"));

        // Flags are true only when String.valueOf gives exactly "true". So a Boolean true or the
        // string "true" qualify, while null (becoming "null") or "TRUE" give false.
        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(style.get("isShowSubTitle"))) ? true : false;
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(style.get("isShowRightIcon"))) ? true : false;
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(style.get("isExtraData"))) ? true : false;
    }

    private void setCardStyle(ProductPerformanceCardPOJO cardPOJO) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, cardPOJO});
            return;
        }
        if (cardPOJO != null) {
            // Visibility depends only on pvList being non-empty. A card with sales data but no
            // page-view data stays hidden.
            cardPOJO.show.set(cardPOJO.pvList != null && cardPOJO.pvList.size() > 0);
            if (mWorkbenchCommonStyle != null) {
                cardPOJO.style = mWorkbenchCommonStyle;
            }

            // The time label is the device clock at bind time in the default locale, for example
            // "14:05", and it refreshes on each bind.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String style = format.format(new Date(System.currentTimeMillis()));
            cardPOJO.time.set(style);

            if (cardPOJO.pvList != null && cardPOJO.pvList.size() > 0) {
                for (int i = 0; i < cardPOJO.pvList.size(); i++) {
                    final ProductPerformanceData item = cardPOJO.pvList.get(i);
                    // Indexes 0 to 2 get fixed rank labels, a medal drawable and a visible medal.
                    // From index 3 on, the label embeds i + 1 (index 3 shows 4) and the medal is
                    // hidden.
                    switch (i) {
                        case 0:
                            item.ranking.set("浏览冠军");
                            item.medal.set(R.drawable.browse_1);
                            item.showMedal.set(true);
                            break;
                        case 1:
                            item.ranking.set("浏览亚军");
                            item.medal.set(R.drawable.browse_2);
                            item.showMedal.set(true);
                            break;
                        case 2:
                            item.ranking.set("浏览季军");
                            item.medal.set(R.drawable.browse_3);
                            item.showMedal.set(true);
                            break;
                        default:
                            item.ranking.set("浏览第" + (i + 1) + "名");
                            item.showMedal.set(false);
                            break;
                    }
                    // Background, amount text, colour and amount background are set for every
                    // item, whatever its rank.
                    item.rankingBg.set(R.drawable.workbench_product_performance_browse);
                    item.amount.set("浏览量 " + item.pvAmount);
                    // The colour is resolved from the application's resources on each iteration
                    // rather than from the component's context.
                    item.amountColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_0089fd));
                    item.amountBg.set(R.drawable.workbench_bg_rect_0089fd);
                }
            }

            // Mirrors the pvList loop with sales labels, sales medals, saleAmount and the orange
            // colour resources. It runs independently of the show flag.
            if (cardPOJO.saleList != null && cardPOJO.saleList.size() > 0) {
                for (int i = 0; i < cardPOJO.saleList.size(); i++) {
                    final ProductPerformanceData item = cardPOJO.saleList.get(i);
                    switch (i) {
                        case 0:
                            item.ranking.set("销售冠军");
                            item.medal.set(R.drawable.sales_1);
                            item.showMedal.set(true);
                            break;
                        case 1:
                            item.ranking.set("销售亚军");
                            item.medal.set(R.drawable.sales_2);
                            item.showMedal.set(true);
                            break;
                        case 2:
                            item.ranking.set("销售季军");
                            item.medal.set(R.drawable.sales_3);
                            item.showMedal.set(true);
                            break;
                        default:
                            item.ranking.set("销售第" + (i + 1) + "名");
                            item.showMedal.set(false);
                            break;
                    }
                    item.rankingBg.set(R.drawable.workbench_product_performance_sales);
                    item.amount.set("销售量 " + item.saleAmount);
                    item.amountColor.set(AppUtil.getApplication().getBaseContext().getResources().getColor(R.color.color_ff6000));
                    item.amountBg.set(R.drawable.workbench_bg_rect_ff6000);

                }
            }
        }
    }

    /**
     * After the superclass stores the component, it is flagged with setRefreshComponent(true).
     */
    @Override
    public void setRocComponent(RocComponent component) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, component});
            return;
        }
        super.setRocComponent(component);
        mRocComponent.setRefreshComponent(true);
    }


    /**
     * Runs on the main thread for each ListItemClickEvent delivered to this subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, event});
            return;
        }
        String xPath = event.getXPath();
        // An empty or null xPath is ignored, as is any xPath other than the two list paths.
        if (TextUtils.isEmpty(xPath))
            return;
        if ("$pvList".equals(xPath)) {
            if (domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof ProductPerformanceCardPOJO) {
                // The URL comes from the style attached in setCardStyle, not from
                // mWorkbenchCommonStyle directly.
                String pvListClickUrl = ((ProductPerformanceCardPOJO) (domainModel.getData())).style.pvListClickUrl;
                // The URL must be non-empty and pass checkWorkbenchUrl.
                if (!TextUtils.isEmpty(pvListClickUrl) && WorkbenchUtils.getInstance().checkWorkbenchUrl(pvListClickUrl)) {
                    // appendUriQuery adds an spm parameter taken from the component's spmc before
                    // navigation.
                    Uri uri = appendUriQuery(pvListClickUrl, "spm", mRocComponent.getSpmc());
                    Nav.from(null).to(uri);
                }
            }

        } else if ("$saleList".equals(xPath)) {
            // Same flow as the page-view branch, but it uses saleListClickUrl.
            if (domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof ProductPerformanceCardPOJO) {
                String saleListClickUrl = ((ProductPerformanceCardPOJO) (domainModel.getData())).style.saleListClickUrl;
                if (!TextUtils.isEmpty(saleListClickUrl) && WorkbenchUtils.getInstance().checkWorkbenchUrl(saleListClickUrl)) {
                    Uri uri = appendUriQuery(saleListClickUrl, "spm", mRocComponent.getSpmc());
                    Nav.from(null).to(uri);
                }
            }
        }
    }
}
