/*
 * Workbench card that shows two ranked product lists, one by views (pvList) and one by sales
 * (saleList). bindStyle parses the component's style map into a reused WorkbenchCommonStyle.
 * bindData copies that style onto the card data, stamps the current time and fills each entry's
 * ranking label, medal, amount text and colours, then hands the data to the superclass. onEvent
 * opens the configured URL for a clicked list, with an spm query parameter added. Each method
 * first offers itself to the hot-patch hook by method id.
 */
package performancecard;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.performance.ProductPerformanceCardPOJO;
import com.alibaba.wireless.workbench.component.performance.ProductPerformanceData;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.nav2.NavRouter;

import workbench.roc.StyleMergeComponent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import logging.GlobalFlags;

import app.util.core.UrlChecker;

import ut.ItemClickEvent;

public final class ProductPerformanceCardComponent extends StyleMergeComponent<ProductPerformanceCardPOJO> {
    // Hot-patch hook; when a patch supports a method id, the call is dispatched to it.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stays null until parseStyle runs. bindData copies it onto the data only when it is non-null.
     */
    public WorkbenchCommonStyle style;

    public final void parseStyle(Map map) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            String str = "5";
            $surgeonFlag.surgeon$dispatch(str, new Object[]{this, map});
            return;
        }
        // The style object is created once and then reused, so each later call overwrites its
        // fields in place.
        if (this.style == null) {
            this.style = new WorkbenchCommonStyle();
        }
        // A missing or empty key gives 0, and "12" gives 12. Text that is not a number, such as
        // "12px", throws NumberFormatException, and so does a value that is not a String
        // (ClassCastException). Fields set before the failing key keep their new values.
        this.style.left = TextUtils.isEmpty((String) map.get("left")) ? 0 : Integer.parseInt((String) map.get("left"));
        this.style.right = TextUtils.isEmpty((String) map.get("right")) ? 0 : Integer.parseInt((String) map.get("right"));
        this.style.top = TextUtils.isEmpty((String) map.get("top")) ? 0 : Integer.parseInt((String) map.get("top"));
        this.style.bottom = TextUtils.isEmpty((String) map.get("bottom")) ? 0 : Integer.parseInt((String) map.get("bottom"));
        WorkbenchCommonStyle workbenchCommonStyle = this.style;
        boolean isEmpty = TextUtils.isEmpty((String) map.get("row"));
        // The variable i holds the default of 0 for verticalSpace when that key is empty.
        int i = 0;
        workbenchCommonStyle.row = isEmpty ? 0 : Integer.parseInt((String) map.get("row"));
        WorkbenchCommonStyle workbenchCommonStyle2 = this.style;
        if (!TextUtils.isEmpty((String) map.get("verticalSpace"))) {
            i = Integer.parseInt((String) map.get("verticalSpace"));
        }
        workbenchCommonStyle2.verticalSpace = i;
        // String.valueOf turns a missing key into the text "null", not a null reference, so
        // TextUtils.isEmpty checks on these fields will not reject it.
        this.style.title = String.valueOf(map.get("title"));
        this.style.subTitle = String.valueOf(map.get("subTitle"));
        this.style.sectionTitle = String.valueOf(map.get("sectionTitle"));
        this.style.titleClickUrl = String.valueOf(map.get("titleClickUrl"));
        this.style.cardClickUrl = String.valueOf(map.get("cardClickUrl"));
        this.style.pvListClickUrl = String.valueOf(map.get("pvListClickUrl"));
        this.style.saleListClickUrl = String.valueOf(map.get("saleListClickUrl"));
        this.style.isShowSubTitle = android.taobao.zenlarex.config.a_2.c(map, "isShowSubTitle", "true");
        this.style.isShowRightIcon = android.taobao.zenlarex.config.a_2.c(map, "isShowRightIcon", "true");
        this.style.isExtraData = android.taobao.zenlarex.config.a_2.c(map, "isExtraData", "true");
    }

    public ProductPerformanceCardComponent(Context context) {
        super(context);
    }

    @Override
    public final Class<ProductPerformanceCardPOJO> getTransferClass() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Class) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return ProductPerformanceCardPOJO.class;
    }

    @Override
    public final int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return R.layout.workbench_product_performance_card_layout;
    }

    @Override
    public final void bindData(Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            String str = "3";
            $surgeonFlag.surgeon$dispatch(str, new Object[]{this, obj});
            return;
        }
        // Null data or data of another type skips all preparation but still reaches super.bindData
        // below.
        if (obj != null && (obj instanceof ProductPerformanceCardPOJO)) {
            ProductPerformanceCardPOJO productPerformanceCardPOJO = (ProductPerformanceCardPOJO) obj;
            // A separate patch id lets a patch replace only the preparation step while the
            // superclass call still runs.
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                String str2 = "6";
                $surgeonFlag.surgeon$dispatch(str2, new Object[]{this, productPerformanceCardPOJO});
            } else {
                // The card shows only when pvList has entries; saleList does not affect this flag.
                productPerformanceCardPOJO.show.set(Boolean.valueOf(productPerformanceCardPOJO.pvList != null && productPerformanceCardPOJO.pvList.size() > 0));
                WorkbenchCommonStyle workbenchCommonStyle = this.style;
                // Without a parsed style, the data keeps whatever style it already carries.
                if (workbenchCommonStyle != null) {
                    productPerformanceCardPOJO.style = workbenchCommonStyle;
                }
                // Bind time formatted as hours and minutes in the default locale, for example
                // 14:05.
                productPerformanceCardPOJO.time.set(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis())));
                if (productPerformanceCardPOJO.pvList != null && productPerformanceCardPOJO.pvList.size() > 0) {
                    int i2 = 0;
                    while (i2 < productPerformanceCardPOJO.pvList.size()) {
                        ProductPerformanceData productPerformanceData = productPerformanceCardPOJO.pvList.get(i2);
                        // Indexes 0, 1 and 2 get the three fixed top labels, medal drawables
                        // browse_1 to browse_3, and a visible medal. From index 3 on, the label
                        // embeds the 1-based rank (index 3 gives 4) and the medal is hidden; the
                        // medal value is left unset.
                        if (i2 != 0) {
                            if (i2 != 1) {
                                if (i2 != 2) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    stringBuilder.append("浏览第");
                                    stringBuilder.append(i2 + 1);
                                    stringBuilder.append("名");
                                    productPerformanceData.ranking.set(stringBuilder.toString());
                                    productPerformanceData.showMedal.set(Boolean.valueOf(false));
                                } else {
                                    productPerformanceData.ranking.set("浏览季军");
                                    productPerformanceData.medal.set(Integer.valueOf(R.drawable.browse_3));
                                    productPerformanceData.showMedal.set(Boolean.valueOf(true));
                                }
                            } else {
                                productPerformanceData.ranking.set("浏览亚军");
                                productPerformanceData.medal.set(Integer.valueOf(R.drawable.browse_2));
                                productPerformanceData.showMedal.set(Boolean.valueOf(true));
                            }
                        } else {
                            productPerformanceData.ranking.set("浏览冠军");
                            productPerformanceData.medal.set(Integer.valueOf(R.drawable.browse_1));
                            productPerformanceData.showMedal.set(Boolean.valueOf(true));
                        }
                        // Every entry, ranked or not, gets the same background, the view-count
                        // text and the 0089fd colour and background resources.
                        productPerformanceData.rankingBg.set(Integer.valueOf(R.drawable.workbench_product_performance_browse));
                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append("浏览量 ");
                        stringBuilder2.append(productPerformanceData.pvAmount);
                        productPerformanceData.amount.set(stringBuilder2.toString());
                        // The colour is resolved from the application resources on each loop pass.
                        productPerformanceData.amountColor.set(AppUtil.getApplication().getResources().getColor(R.color.color_0089fd));
                        productPerformanceData.amountBg.set(Integer.valueOf(R.drawable.workbench_bg_rect_0089fd));
                        i2++;
                    }
                }
                // Sales entries follow the same ranking scheme, with sales_1 to sales_3 medals,
                // saleAmount text and the ff6000 resources.
                if (productPerformanceCardPOJO.saleList != null && productPerformanceCardPOJO.saleList.size() > 0) {
                    for (int i3 = 0; i3 < productPerformanceCardPOJO.saleList.size(); i3++) {
                        ProductPerformanceData productPerformanceData2 = productPerformanceCardPOJO.saleList.get(i3);
                        if (i3 != 0) {
                            if (i3 != 1) {
                                if (i3 != 2) {
                                    StringBuilder stringBuilder3 = new StringBuilder();
                                    stringBuilder3.append("销售第");
                                    stringBuilder3.append(i3 + 1);
                                    stringBuilder3.append("名");
                                    productPerformanceData2.ranking.set(stringBuilder3.toString());
                                    productPerformanceData2.showMedal.set(Boolean.valueOf(false));
                                } else {
                                    productPerformanceData2.ranking.set("销售季军");
                                    productPerformanceData2.medal.set(Integer.valueOf(R.drawable.sales_3));
                                    productPerformanceData2.showMedal.set(Boolean.valueOf(true));
                                }
                            } else {
                                productPerformanceData2.ranking.set("销售亚军");
                                productPerformanceData2.medal.set(Integer.valueOf(R.drawable.sales_2));
                                productPerformanceData2.showMedal.set(Boolean.valueOf(true));
                            }
                        } else {
                            productPerformanceData2.ranking.set("销售冠军");
                            productPerformanceData2.medal.set(Integer.valueOf(R.drawable.sales_1));
                            productPerformanceData2.showMedal.set(Boolean.valueOf(true));
                        }
                        productPerformanceData2.rankingBg.set(Integer.valueOf(R.drawable.workbench_product_performance_sales));
                        StringBuilder stringBuilder4 = new StringBuilder();
                        stringBuilder4.append("销售量 ");
                        stringBuilder4.append(productPerformanceData2.saleAmount);
                        productPerformanceData2.amount.set(stringBuilder4.toString());
                        productPerformanceData2.amountColor.set(AppUtil.getApplication().getResources().getColor(R.color.color_ff6000));
                        productPerformanceData2.amountBg.set(Integer.valueOf(R.drawable.workbench_bg_rect_ff6000));
                    }
                }
            }
        }
        // Runs in every case, including after the patched preparation step and for data of another
        // type.
        super.bindData(obj);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent itemClickEvent) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, itemClickEvent});
            return;
        }
        String key = itemClickEvent.getKey();
        // Click events without a key are ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The key picks the list, "$pvList" or "$saleList". The URL is read from the style on the
        // data currently held by domainModel, which is the style bindData assigned.
        if ("$pvList".equals(key)) {
            if (this.domainModel != null && this.domainModel.getData() != null && (this.domainModel.getData() instanceof ProductPerformanceCardPOJO)) {
                ProductPerformanceCardPOJO productPerformanceCardPOJO = (ProductPerformanceCardPOJO) this.domainModel.getData();
                if (!TextUtils.isEmpty(productPerformanceCardPOJO.style.pvListClickUrl) && UrlChecker.getInstance().isValid(productPerformanceCardPOJO.style.pvListClickUrl)) {
                    // The URL must be non-empty and pass UrlChecker before navigation. The spm
                    // parameter takes the component's spmc value.
                    NavRouter.create(null).navigate(appendUriQuery(productPerformanceCardPOJO.style.pvListClickUrl, "spm", this.mRocComponent.getSpmc()));
                }
            }
        } else if ("$saleList".equals(key) && this.domainModel != null && this.domainModel.getData() != null && (this.domainModel.getData() instanceof ProductPerformanceCardPOJO)) {
            ProductPerformanceCardPOJO productPerformanceCardPOJO2 = (ProductPerformanceCardPOJO) this.domainModel.getData();
            if (!TextUtils.isEmpty(productPerformanceCardPOJO2.style.saleListClickUrl) && UrlChecker.getInstance().isValid(productPerformanceCardPOJO2.style.saleListClickUrl)) {
                NavRouter.create(null).navigate(appendUriQuery(productPerformanceCardPOJO2.style.saleListClickUrl, "spm", this.mRocComponent.getSpmc()));
            }
        }
    }

    @Override
    public final void bindStyle() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        RocComponent rocComponent = this.mRocComponent;
        // With no roc component, the style is left untouched.
        if (rocComponent != null) {
            Object style = rocComponent.getStyle();
            // Debug builds let parse errors surface; release builds log them.
            if (GlobalFlags.isDebuggable()) {
                // A style that is not a Map is ignored, in debug and release builds alike.
                if (style != null && (style instanceof Map)) {
                    parseStyle((Map) style);
                    return;
                }
                return;
            }
            // In release builds, a parse failure such as "top" set to "abc" is logged under the
            // roc tag. Left and right already hold their new values, and the fields after top keep
            // their old ones.
            try {
                if (style != null && (style instanceof Map)) {
                    parseStyle((Map) style);
                }
            } catch (Exception e) {
                android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("parse style exception:"), "roc");
            }
        }
    }

    @Override
    public final void setRocComponent(RocComponent rocComponent) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, rocComponent});
            return;
        }
        // The superclass call must come first so that mRocComponent is set before it is flagged
        // for refresh on the next line.
        super.setRocComponent(rocComponent);
        this.mRocComponent.setRefreshComponent(true);
    }
}
