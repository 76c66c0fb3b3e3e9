/*
 * Binds a DealMonthPOJO to the deal-month card layout and opens the card's title or body link when
 * a click event arrives. bindStyle reads the ROC component's style map into one cached
 * WorkbenchCommonStyle. bindData then puts that cached style on the data and decides whether the
 * title row is visible, so a parsed style applies only if bindStyle ran before bindData. Click
 * handlers read the URL from the bound data's style, check it with WorkbenchUtils, add the spm
 * query parameter and navigate.
 */
package com.alibaba.wireless.workbench.component.dealmonth;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class WorkbenchDealMonthCard extends StyleAdapterComponent<DealMonthPOJO> {
    /**
     * Created on the first style parse and then reused; each later parse overwrites its fields.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;

    public WorkbenchDealMonthCard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.workbench_deal_month_card;
    }

    public void initView() {
        super.initView();
    }

    @Override
    public Class<DealMonthPOJO> getTransferClass() {
        return DealMonthPOJO.class;
    }

    @Override
    public void bindData(Object data) {
        // The style is merged in before super.bindData, so the data already carries it when the
        // base class binds it.
        if (data != null && data instanceof DealMonthPOJO) {
            DealMonthPOJO dealMonthPOJO = (DealMonthPOJO) data;
            setCardStyle(dealMonthPOJO);
        }
        super.bindData(data);
    }

    @Override
    public void bindStyle() {
        if (mRocComponent == null) {
            return;
        }
        Object o = mRocComponent.getStyle();
        if (Global.isDebug()) {
            // debug下解析如果有异常直接爆出
            if (o != null && o instanceof Map) {
                setWorkbenchCommonStyle((Map) o);
            }
        } else {
            // If parsing throws part-way, the fields assigned before the failing key keep their
            // new values.
            try {
                // 非debug下不影响业务，捕获解析异常
                if (o != null && o instanceof Map) {
                    setWorkbenchCommonStyle((Map) o);
                }
            } catch (Exception e) {
                Log.e("roc", "parse style exception:" + e.getMessage());
            }
        }
    }

    private void setCardStyle(DealMonthPOJO dealMonthPOJO) {
        if (dealMonthPOJO == null) {
            return;
        }
        if (mWorkbenchCommonStyle != null) {
            // Every bound POJO is given the same shared style instance, so a later parse also
            // changes data that is already bound.
            dealMonthPOJO.style = mWorkbenchCommonStyle;
        }

        // The title row is hidden only when the title is empty and the subtitle is either switched
        // off or empty. For example, title "" with isShowSubTitle true and subTitle "Sales" is
        // shown, but with isShowSubTitle false it is hidden.
        dealMonthPOJO.isShowTitle.set(!(TextUtils.isEmpty(dealMonthPOJO.style.title) && (!dealMonthPOJO.style.isShowSubTitle || TextUtils.isEmpty(dealMonthPOJO.style.subTitle))));
    }

    private void setWorkbenchCommonStyle(Map map) {
        if (mWorkbenchCommonStyle == null) {
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }
        // Numeric keys must hold String values. A missing or empty value becomes 0 and "12"
        // becomes 12. A non-numeric string throws NumberFormatException, and a non-String value
        // throws ClassCastException.
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String) map.get("left")) ? 0 : Integer.parseInt((String) map.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String) map.get("right")) ? 0 : Integer.parseInt((String) map.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String) map.get("top")) ? 0 : Integer.parseInt((String) map.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String) map.get("bottom")) ? 0 : Integer.parseInt((String) map.get("bottom"));
        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String) map.get("row")) ? 0 : Integer.parseInt((String) map.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String) map.get("verticalSpace")) ? 0 : Integer.parseInt((String) map.get("verticalSpace"));
        // Text keys accept any object through String.valueOf, and a missing key becomes "".
        mWorkbenchCommonStyle.title = map.get("title") == null ? "" : String.valueOf(map.get("title"));
        mWorkbenchCommonStyle.subTitle = map.get("subTitle") == null ? "" : String.valueOf(map.get("subTitle"));
        mWorkbenchCommonStyle.titleClickUrl = map.get("titleClickUrl") == null ? "" : String.valueOf(map.get("titleClickUrl"));
        mWorkbenchCommonStyle.cardClickUrl = map.get("cardClickUrl") == null ? "" : String.valueOf(map.get("cardClickUrl"));
        // A flag is true only when the value's string form is exactly "true", so Boolean.TRUE and
        // "true" both count. "TRUE" or a missing key gives false.
        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(map.get("isShowSubTitle")));
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(map.get("isShowRightIcon")));
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(map.get("isExtraData")));
        mWorkbenchCommonStyle.sectionTitle = map.get("sectionTitle") == null ? "" : String.valueOf(map.get("sectionTitle"));
        mWorkbenchCommonStyle.isShowSectionTitle.set(!TextUtils.isEmpty(mWorkbenchCommonStyle.sectionTitle));
    }
    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
        mRocComponent.setRefreshComponent(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        // Only the event names "titleClick" and "dealMonthClick" are handled; any other name does
        // nothing.
        String what = event.getEvent();
        if (TextUtils.isEmpty(what)) {
            //空事件，无需处理
            return;
        }
        if (what.equals("titleClick")) {
            // Ignores the click if no DealMonthPOJO is bound yet.
            if (domainModel == null || domainModel.getData() == null || !(domainModel.getData() instanceof DealMonthPOJO)) {
                return;
            }
            String url = ((DealMonthPOJO) domainModel.getData()).style.titleClickUrl;
            if (!TextUtils.isEmpty(url) && WorkbenchUtils.getInstance().checkWorkbenchUrl(url)) {
                // The component's spmc value is added as the spm query parameter, and
                // Nav.from(null) navigates without a context.
                Uri uri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                Nav.from(null).to(uri);
            }
        } else if (what.equals("dealMonthClick")) {
            if (domainModel == null || domainModel.getData() == null || !(domainModel.getData() instanceof DealMonthPOJO)) {
                return;
            }
            String url = ((DealMonthPOJO) domainModel.getData()).style.cardClickUrl;
            if (!TextUtils.isEmpty(url) && WorkbenchUtils.getInstance().checkWorkbenchUrl(url)) {
                Uri uri = appendUriQuery(url, "spm", mRocComponent.getSpmc());
                Nav.from(null).to(uri);
            }
        }
    }
}
