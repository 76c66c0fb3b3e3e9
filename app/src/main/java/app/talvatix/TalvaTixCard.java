/*
 * Renders an industry-comparison card that shows three metrics (sales, new buyers and payment
 * conversion) against an average, or an error message when no metric arrived. bindStyle parses the
 * component's style map through applyStyle2 into commonStyle. bindData copies that style onto the
 * bound TalvaTixPOJO, sets its observable title, content and error flags, builds its three-row
 * list and then hands it to super.bindData. The two onEvent handlers read click urls from the
 * currently bound POJO's style and navigate to them with an spm query added. commonStyle reaches
 * the POJO only if the style was parsed before bindData runs.
 */
package app.talvatix;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.camera.camera2.internal.d1_2;

import app.mvvm.MtopDataLoader;
import app.nav2.NavRouter;
import app.util.core.UrlChecker;

import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.industry.TalvaTixContentPOJO;
import com.alibaba.wireless.workbench.component.industry.TalvaTixPOJO;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import logging.GlobalFlags;

import workbench.roc.StyleMergeComponent;

import java.util.ArrayList;
import java.util.Map;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

/**
 * 行业对比 卡片
 */
public final class TalvaTixCard extends StyleMergeComponent<TalvaTixPOJO> {

    /**
     * Null until applyStyle2 first runs; after that the same instance is reused and overwritten
     * field by field on every later parse, and bindData assigns it to each POJO it binds, so those
     * POJOs share one style object.
     */
    public WorkbenchCommonStyle commonStyle;

    /**
     * Assigned in initView; bindData checks it for null, so binding before initView just skips the
     * row setting.
     */
    public GridLayout gridLayout;

    public TalvaTixCard(Context context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.workbench_industry_compare_card_layout;
    }

    @Override
    public final Class<TalvaTixPOJO> getTransferClass() {
        return TalvaTixPOJO.class;
    }


    @Override
    public final void initView() {
        super.initView();

        //行业对比卡片
        gridLayout = (GridLayout) mHost.findViewById(R.id.workbench_industry_compare);
        gridLayout.setSpace(false);
        gridLayout.setStandard(true);

    }

    /**
     * 根据数据填充标题、对比内容列表或错误提示
     */
    @Override
    public final void bindData(Object data) {
        // Null or non-POJO data skips all of the preparation below and goes straight to
        // super.bindData.
        if (data != null && data instanceof TalvaTixPOJO) {
            TalvaTixPOJO talvaTixPOJO = (TalvaTixPOJO) data;

            //应用已解析的样式
            if (commonStyle != null) {
                // When no style was parsed the POJO keeps its own style, which must then be
                // non-null because the next line reads its title.
                talvaTixPOJO.style = commonStyle;
            }

            // The header shows if the title is non-empty, or if the subtitle is non-empty and
            // isShowSubTitle is true; with no title, subtitle "x" and isShowSubTitle false it
            // stays hidden.
            talvaTixPOJO.isShowTitle.set(!TextUtils.isEmpty(talvaTixPOJO.style.title) ? true : ((!TextUtils.isEmpty(talvaTixPOJO.style.subTitle) && talvaTixPOJO.style.isShowSubTitle) ? true : false));
            // The error state is used when hasError is set or all three metric strings are empty;
            // one non-empty metric is enough for the content view, and the missing ones then show
            // "-".
            if (talvaTixPOJO.hasError || (TextUtils.isEmpty(talvaTixPOJO.buyerAmount) && TextUtils.isEmpty(talvaTixPOJO.conversionPercent) && TextUtils.isEmpty(talvaTixPOJO.salesAmount))) {
                talvaTixPOJO.isShowContent.set(false);
                talvaTixPOJO.isShowError.set(true);
                // Message priority: no network comes first, then the MELLEREL_DATA_NULL error
                // code, then the generic no-data text, so an offline device never shows the
                // code-specific message.
                if (!MtopDataLoader.isNetworkAvailable(AppUtil.getApplication())) {
                    talvaTixPOJO.eMsg.set("暂无网络");
                } else if ("MELLEREL_DATA_NULL".equals(talvaTixPOJO.errorCode)) {
                    talvaTixPOJO.eMsg.set("暂无开通旺铺");
                } else {
                    talvaTixPOJO.eMsg.set("暂无数据");
                }
            } else {
                talvaTixPOJO.isShowContent.set(true);
                // In the error branch the list is left untouched, so a POJO that had rows keeps
                // them while hidden.
                talvaTixPOJO.isShowError.set(false);

                // Rows are always built in fixed order: index 0 sales, 1 new buyers, 2 payment
                // conversion, each from its own string with the same rules; the default branch is
                // never reached for i in 0..2.
                ArrayList<TalvaTixContentPOJO> list = new ArrayList<TalvaTixContentPOJO>();
                for (int i = 0; i < 3; i++) {
                    TalvaTixContentPOJO contentPOJO = new TalvaTixContentPOJO();
                    switch (i) {
                        case 0:
                            contentPOJO.informationIcon.set(R.drawable.industry_compare_sales);
                            contentPOJO.informationTitle.set("销售额");

                            // A value is used only when non-empty and not exactly "-"; otherwise
                            // percentage and type both become "-", and colour, arrow and
                            // visibility keep whatever a new TalvaTixContentPOJO holds.
                            if (!TextUtils.isEmpty(talvaTixPOJO.salesAmount) && !TextUtils.isEmpty(talvaTixPOJO.salesAmount) && !"-".equals(talvaTixPOJO.salesAmount) && !"-".equals(talvaTixPOJO.salesAmount)) {
                                // Any "-" in the value marks it below average and every dash is
                                // stripped, so "-12.5%" shows as 12.5% in green with the down
                                // arrow, while "8%" shows as 8% in red with the up arrow.
                                if (talvaTixPOJO.salesAmount.indexOf("-") != -1) {
                                    contentPOJO.percentage.set(talvaTixPOJO.salesAmount.replace("-", ""));
                                    contentPOJO.numberColor.set(d1_2.a().getResources().getColor(R.color.color_25BE13));
                                    contentPOJO.percentageType.set(R.drawable.workbench_daerwen_data_down);
                                    contentPOJO.type.set("低于均值");
                                } else {
                                    contentPOJO.percentage.set(talvaTixPOJO.salesAmount);
                                    contentPOJO.numberColor.set(d1_2.a().getResources().getColor(R.color.red));
                                    contentPOJO.percentageType.set(R.drawable.workbench_daerwen_data_up);
                                    contentPOJO.type.set("高于均值");
                                }

                                // This zero check runs after the sign branch and overrides it:
                                // "-0%" first becomes green 0% with a down arrow, then turns grey
                                // as equal to average with the arrow INVISIBLE, which keeps its
                                // space in the layout. Only the exact strings "0%" and "-0%"
                                // match, so "0.0%" stays in the above-average branch.
                                if (!TextUtils.isEmpty(talvaTixPOJO.salesAmount) && ("0%".equals(talvaTixPOJO.salesAmount) || "-0%".equals(talvaTixPOJO.salesAmount))) {
                                    contentPOJO.percentage.set("0%");
                                    contentPOJO.numberColor.set(d1_2.a().getResources().getColor(R.color.color_666666));
                                    contentPOJO.type.set("等于均值");
                                    contentPOJO.percentageVisibility.set(View.INVISIBLE);
                                } else {
                                    // Any non-zero value shows its arrow.
                                    contentPOJO.percentageVisibility.set(View.VISIBLE);
                                }
                            } else {
                                contentPOJO.percentage.set("-");
                                contentPOJO.type.set("-");
                            }
                            break;
                        case 1:
                            contentPOJO.informationIcon.set(R.drawable.industry_compare_buyers);
                            contentPOJO.informationTitle.set("新增买家数");

                            // Same parsing and colour rules as the sales row, applied to
                            // buyerAmount.
                            if (!TextUtils.isEmpty(talvaTixPOJO.buyerAmount) && !TextUtils.isEmpty(talvaTixPOJO.buyerAmount) && !"-".equals(talvaTixPOJO.buyerAmount) && !"-".equals(talvaTixPOJO.buyerAmount)) {
                                if (talvaTixPOJO.buyerAmount.indexOf("-") != -1) {
                                    contentPOJO.percentage.set(talvaTixPOJO.buyerAmount.replace("-", ""));
                                    contentPOJO.numberColor.set(d1_2.a().getResources().getColor(R.color.color_25BE13));
                                    contentPOJO.percentageType.set(R.drawable.workbench_daerwen_data_down);
                                    contentPOJO.type.set("低于均值");
                                } else {
                                    contentPOJO.percentage.set(talvaTixPOJO.buyerAmount);
                                    contentPOJO.numberColor.set(d1_2.a().getResources().getColor(R.color.red));
                                    contentPOJO.percentageType.set(R.drawable.workbench_daerwen_data_up);
                                    contentPOJO.type.set("高于均值");
                                }

                                if (!TextUtils.isEmpty(talvaTixPOJO.buyerAmount) && ("0%".equals(talvaTixPOJO.buyerAmount) || "-0%".equals(talvaTixPOJO.buyerAmount))) {
                                    contentPOJO.percentage.set("0%");
                                    contentPOJO.numberColor.set(d1_2.a().getResources().getColor(R.color.color_666666));
                                    contentPOJO.type.set("等于均值");
                                    contentPOJO.percentageVisibility.set(View.INVISIBLE);
                                } else {
                                    contentPOJO.percentageVisibility.set(View.VISIBLE);
                                }
                            } else {
                                contentPOJO.percentage.set("-");
                                contentPOJO.type.set("-");
                            }
                            break;
                        case 2:
                            contentPOJO.informationIcon.set(R.drawable.industry_compare_payment);
                            contentPOJO.informationTitle.set("支付转化率");
                            // Same parsing and colour rules as the sales row, applied to
                            // conversionPercent.
                            if (!TextUtils.isEmpty(talvaTixPOJO.conversionPercent) && !TextUtils.isEmpty(talvaTixPOJO.conversionPercent) && !"-".equals(talvaTixPOJO.conversionPercent) && !"-".equals(talvaTixPOJO.conversionPercent)) {
                                if (talvaTixPOJO.conversionPercent.indexOf("-") != -1) {
                                    contentPOJO.percentage.set(talvaTixPOJO.conversionPercent.replace("-", ""));
                                    contentPOJO.numberColor.set(d1_2.a().getResources().getColor(R.color.color_25BE13));
                                    contentPOJO.percentageType.set(R.drawable.workbench_daerwen_data_down);
                                    contentPOJO.type.set("低于均值");
                                } else {
                                    contentPOJO.percentage.set(talvaTixPOJO.conversionPercent);
                                    contentPOJO.numberColor.set(d1_2.a().getResources().getColor(R.color.red));
                                    contentPOJO.percentageType.set(R.drawable.workbench_daerwen_data_up);
                                    contentPOJO.type.set("高于均值");
                                }

                                if (!TextUtils.isEmpty(talvaTixPOJO.conversionPercent) && ("0%".equals(talvaTixPOJO.conversionPercent) || "-0%".equals(talvaTixPOJO.conversionPercent))) {
                                    contentPOJO.percentage.set("0%");
                                    contentPOJO.numberColor.set(d1_2.a().getResources().getColor(R.color.color_666666));
                                    contentPOJO.type.set("等于均值");
                                    contentPOJO.percentageVisibility.set(View.INVISIBLE);
                                } else {
                                    contentPOJO.percentageVisibility.set(View.VISIBLE);
                                }
                            } else {
                                contentPOJO.percentage.set("-");
                                contentPOJO.type.set("-");
                            }
                            break;
                        default:
                    }

                    list.add(contentPOJO);
                }
                // The list is replaced with a new one on every successful bind, never merged with
                // earlier rows.
                talvaTixPOJO.list = list;

            }

            if (gridLayout != null) {
                // The grid is set to one row on every POJO bind; the row value that applyStyle2
                // parses into commonStyle is not read here.
                gridLayout.setRowNum(1);
            }
        }

        // Runs for every input, POJO or not, and only after the POJO's fields and list are set.
        super.bindData(data);
    }


    /**
     * 解析mRocComponent的样式（map格式），赋给对应的commonStyle
     */

    @Override
    public final void bindStyle() {
        // Does nothing without mRocComponent, and a style that is not a Map is ignored.
        if (mRocComponent != null) {
            Object style = mRocComponent.getStyle();
            // In debuggable builds, exceptions from applyStyle2 reach the caller. In other builds
            // they are caught and passed to a_2.f with a "parse style exception:" prefix and the
            // tag "roc", and commonStyle keeps every field assigned before the failure.
            if (GlobalFlags.isDebuggable()) {
                if (style != null && style instanceof Map) {
                    applyStyle2((Map) style);
                }
            } else {
                try {
                    if (style != null && style instanceof Map) {
                        applyStyle2((Map) style);
                    };
                } catch (Exception e) {
                    android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("parse style exception:"), "roc");
                }
            }
        }
    }

    /**
     *具体的设置应用逻辑
     */
    public final void applyStyle2(Map map) {
        // The instance is created once and then reused. Each margin, row and spacing value is read
        // as a String: absent or empty gives 0 and "16" gives 16, while a non-numeric string such
        // as "16px" throws NumberFormatException and a non-String value throws ClassCastException.
        if (commonStyle == null) {
            commonStyle = new WorkbenchCommonStyle();
        }
        //左边距
        commonStyle.left = !(TextUtils.isEmpty((String) map.get("left"))) ? Integer.parseInt((String) map.get("left")) : 0;
        //右边距
        commonStyle.right = !(TextUtils.isEmpty((String) map.get("right"))) ? Integer.parseInt((String) map.get("right")) : 0;
        //顶边距
        commonStyle.top = !(TextUtils.isEmpty((String) map.get("top"))) ? Integer.parseInt((String) map.get("top")) : 0;
        //底边距
        commonStyle.bottom = !(TextUtils.isEmpty((String) map.get("bottom"))) ? Integer.parseInt((String) map.get("bottom")) : 0;
        //一行显示数量
        commonStyle.row = !(TextUtils.isEmpty((String) map.get("row"))) ? Integer.parseInt((String) map.get("row")) : 0;
        //列间距
        commonStyle.verticalSpace = !(TextUtils.isEmpty((String) map.get("verticalSpace"))) ? Integer.parseInt((String) map.get("verticalSpace")) : 0;
        // An absent title or subtitle stays null, so the header check in bindData treats it as
        // empty; for the click urls String.valueOf still turns an absent value into "null".
        commonStyle.title = map.get("title") != null ? String.valueOf(map.get("title")) : null;
        commonStyle.subTitle = map.get("subTitle") != null ? String.valueOf(map.get("subTitle")) : null;
        commonStyle.titleClickUrl = String.valueOf(map.get("titleClickUrl"));
        commonStyle.cardClickUrl = String.valueOf(map.get("cardClickUrl"));
        commonStyle.isShowSubTitle = android.taobao.zenlarex.config.a_2.c(map, "isShowSubTitle", "true");
        commonStyle.isShowRightIcon = android.taobao.zenlarex.config.a_2.c(map, "isShowRightIcon", "true");
        commonStyle.isExtraData = android.taobao.zenlarex.config.a_2.c(map, "isExtraData", "true");
    }

    /**
     *订阅模块点击事件，根据id进行跳转
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        // Events with a null or empty id are ignored.
        String id = event.getId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Only the "$list" id reacts. It reads cardClickUrl from the POJO currently held by
        // domainModel, not from commonStyle directly, and navigates only when the url is non-empty
        // and passes UrlChecker. The spm query value comes from mRocComponent, which must be set
        // by then.
        if ("$list".equals(id)) {
            if (domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof TalvaTixPOJO) {
                String url = ((TalvaTixPOJO) domainModel.getData()).style.cardClickUrl;
                if (!TextUtils.isEmpty(url) && UrlChecker.getInstance().check(url)) {
                    Uri uri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                    NavRouter.create(null).navigate(uri);
                }
            }
        }
    }

    /**
     *订阅视图点击事件，跳转到标题或卡片链接
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        String clickId = event.getId();
        if (TextUtils.isEmpty(clickId)) {
            return;
        }
        // "titleClick" opens titleClickUrl and "errorClick" opens cardClickUrl, under the same
        // domainModel, UrlChecker and spm rules as the list click; any other id is ignored. A
        // "null" url string passes the empty check, so only UrlChecker decides whether it is
        // followed.
        if (clickId.equals("titleClick")) {
            if (domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof TalvaTixPOJO) {
                String url = ((TalvaTixPOJO) domainModel.getData()).style.titleClickUrl;
                if (!TextUtils.isEmpty(url) && UrlChecker.getInstance().check(url)) {
                    Uri uri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                    NavRouter.create(null).navigate(uri);
                }
            }
        } else if (clickId.equals("errorClick")) {
            if (domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof TalvaTixPOJO) {
                String url = ((TalvaTixPOJO) domainModel.getData()).style.cardClickUrl;
                if (!TextUtils.isEmpty(url) && UrlChecker.getInstance().check(url)) {
                    Uri uri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                    NavRouter.create(null).navigate(uri);
                }
            }
        }
    }

    @Override
    public final void setRocComponent(RocComponent rocComponent) {
        super.setRocComponent(rocComponent);
        // Every attached component is marked with setRefreshComponent(true) through mRocComponent,
        // once the super call has returned.
        mRocComponent.setRefreshComponent(true);
    }
}
