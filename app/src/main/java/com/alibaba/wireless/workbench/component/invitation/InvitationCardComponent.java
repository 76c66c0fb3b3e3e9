/*
 * Builds a workbench invitation card from ROC data and style. Style entries from the ROC component
 * are parsed into a WorkbenchCommonStyle, and bound InvitationPOJO data is filled with that style,
 * title visibility, red dot counts and content or error flags before two GridLayouts are sized
 * from it. If parseStyle has already run, its style replaces the one carried by the data.
 * layoutGrid is only reached once initView has filled the grid fields. Click events from the event
 * bus resolve a target URL, check it with UrlChecker, append an spm query from the ROC component
 * and navigate through NavRouter.
 */
package com.alibaba.wireless.workbench.component.invitation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.nav2.NavRouter;

import workbench.roc.StyleMergeComponent;

import java.util.Map;

import logging.GlobalFlags;

import app.util.core.UrlChecker;

import ut.ItemClickEvent;

import app.mvvm.MtopDataLoader;

import clicks.ClickEvent;

import ut.ViewClickEvent;

import binding.BindItem;

/**
 * 邀约卡
 */
public final class InvitationCardComponent extends StyleMergeComponent<InvitationPOJO> {
    /**
     * Static hook checked first by each method except the constructor. When InstrumentAPI.support
     * accepts the method's string key, the call goes to surgeon$dispatch with this and the
     * arguments, and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * 邀约
     */
    public GridLayout invitationGrid;
    /**
     * 待处理邀约
     */
    public GridLayout pendingTreatmentGrid;
    /**
     * 邀约卡样式
     */
    public WorkbenchCommonStyle style;

    @Override
    public final Class<InvitationPOJO> getTransferClass() {
        // When the key is supported, the dispatched result is cast and returned in place of
        // InvitationPOJO.class.
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Class<InvitationPOJO>) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return InvitationPOJO.class;
    }

    @Override
    public final int getLayoutId() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.workbench_invitation_card_layout;
    }

    public InvitationCardComponent(Context context) {
        super(context);
    }

    @Override
    public final void bindData(Object value) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, value});
            return;
        }
        // Null or non-pojo values skip view preparation but are still passed to super.bindData; a
        // pojo is filled in before super.bindData receives it.
        if (value != null && value instanceof  InvitationPOJO) {
            InvitationPOJO pojo = (InvitationPOJO) value;
            parseDataToView(pojo);
        }
        super.bindData(value);
    }

    @Override
    public final void bindStyle() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        if(mRocComponent != null) {
            Object styleObj = mRocComponent.getStyle();
            // In debuggable builds parse errors, such as a NumberFormatException from a
            // non-numeric margin, propagate to the caller. Otherwise they are caught below and
            // handed on with a message prefix, so binding continues.
            if (GlobalFlags.isDebuggable()) {
                if(styleObj != null && styleObj instanceof  Map) {
                    Map<String, String> styles = (Map) styleObj;
                    parseStyle(styles);
                }
            } else {
                try {
                    if (styleObj != null && styleObj instanceof Map) {
                        Map<String, String> styles = (Map) styleObj;
                        parseStyle(styles);
                    }
                } catch (Exception e) {
                    android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("parse style exception:"), "roc");
                }
            }
        }
    }

    /**
     * 设置数据
     */
    private void parseDataToView(final InvitationPOJO pojo) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, pojo});
        } else {
            // 设置样式数据
            if (style != null) {
                // The parsed style replaces whatever style arrived with the data; with none
                // parsed, pojo.style must already be non-null or the next line throws. The title
                // then shows whenever the title is non-empty, or, with an empty title, only when
                // isShowSubTitle is set and subTitle is non-empty.
                pojo.style = style;
            }
            // 标题
            pojo.isShowTitle.set(TextUtils.isEmpty(pojo.style.title) ? (pojo.style.isShowSubTitle && !TextUtils.isEmpty(pojo.style.subTitle)) : true);

            // 设置treatmentInvitationSubtitle
            if (pojo.extra != null && pojo.extra.showDacu) {
                // The showDacu flag in extra picks the subtitle text for the pending-treatment
                // entry; a null extra falls to the second text.
                pojo.style.treatmentInvitationSubtitle = "领权益抽红包";
            } else {
                pojo.style.treatmentInvitationSubtitle = "马上处理";
            }

            // 设置红点
            pojo.style.setRedDotNum(pojo.count);
            // 设置红点2
            pojo.style.setRedDotNumSecond(pojo.acceptCount);

            // A non-empty type other than "accept" drives the pending-treatment (PT) flags and
            // hides the general content, while an empty or "accept" type does the reverse. For
            // example, type "send" with a two-item list shows PT content, and a null type with an
            // empty list shows the general error.
            if(!TextUtils.isEmpty(pojo.type) && !"accept".equals(pojo.type)){
                pojo.isShowContent.set(false);
                pojo.isShowError.set(false);

                if(pojo.list != null && pojo.list.size() > 0){
                    pojo.isShowPTContent.set(true);
                    pojo.isShowPTError.set(false);
                } else {
                    pojo.isShowPTContent.set(false);
                    pojo.isShowPTError.set(true);

                    // 拼装错误提示信息
                    if(!MtopDataLoader.isNetworkAvailable(AppUtil.getApplication())) {
                        // Without network the no-network text is set. Otherwise this branch is
                        // reached only with a null or empty list, so the innermost else sets the
                        // no-invitation text.
                        pojo.ptErrorMsg.set("暂无网络");
                    } else {
                        if (pojo.list != null && pojo.list.size() > 0) {
                            pojo.ptErrorMsg.set("暂无数据");
                        } else {
                            pojo.ptErrorMsg.set("暂无收到的邀约");
                        }
                    }
                }
            } else {
                pojo.isShowPTContent.set(false);
                pojo.isShowPTError.set(false);

                if(pojo.list != null && pojo.list.size() > 0){
                    pojo.isShowContent.set(true);
                    pojo.isShowError.set(false);
                } else {
                    pojo.isShowContent.set(false);
                    pojo.isShowError.set(true);

                    // 拼装错误提示信息
                    if(!MtopDataLoader.isNetworkAvailable(AppUtil.getApplication())) {
                        pojo.errorMsg.set("暂无网络");
                    } else {
                        if (pojo.list != null && pojo.list.size() > 0) {
                            pojo.errorMsg.set("暂无数据");
                        } else {
                            pojo.errorMsg.set("暂无收到的邀约");
                        }
                    }
                }
            }
            // Both grids get the same margins and row count, taken from pojo.style and the list
            // size.
            if(invitationGrid != null) {
                layoutGrid(invitationGrid, pojo);
            }

            if(pendingTreatmentGrid != null){
                layoutGrid(pendingTreatmentGrid, pojo);
            }
        }
    }

    /**
     * 布局元素
     */
    public final void layoutGrid(GridLayout grid, InvitationPOJO pojo){
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, grid, pojo});
            return;
        }
        ((LinearLayout.LayoutParams) grid.getLayoutParams()).setMargins(DensityUtil2.dipToPixel(pojo.style.left / 2), DensityUtil2.dipToPixel(pojo.style.top / 2),
                DensityUtil2.dipToPixel(pojo.style.right / 2), DensityUtil2.dipToPixel(pojo.style.bottom / 2));
        // Style values are halved before the dip-to-pixel conversion, as are the margins above.
        // Integer division applies, so left 24 or 25 becomes 12 dp, and verticalSpace 16 becomes 8
        // dp.
        grid.setVerticalSpace(DensityUtil2.dipToPixel(pojo.style.verticalSpace / 2));

        // Rows shrink to fit a short list but not below one. With getRow() returning 3, a list of
        // 2 gives 2 rows and an empty list gives 1, while a list of 5 or a null list gives 3.
        if (pojo.list != null && pojo.list.size() < pojo.style.getRow()) {
            if (pojo.list.size() == 0) {
                grid.setRowNum(1);
            } else {
                grid.setRowNum(pojo.list.size());
            }
        } else {
            grid.setRowNum(pojo.style.getRow());
        }
    }

    /**
     * parse style
     *
     * @param map style
     */
    public final void parseStyle(Map map) {
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, map});
            return;
        }
        // The style object is created once and then reused, so each call overwrites the fields set
        // below.
        if(style == null){
            style = new WorkbenchCommonStyle();
        }

        // Missing or empty numeric entries default to "0". Entries are cast to String, so a
        // non-String value throws ClassCastException and a non-numeric string throws
        // NumberFormatException, which bindStyle catches only outside debuggable builds.
        String left = TextUtils.isEmpty((String) map.get("left")) ? "0" : (String) map.get("left");
        style.left = Integer.parseInt(left);

        String right = TextUtils.isEmpty((String) map.get("right")) ? "0" : (String) map.get("right");
        style.right = Integer.parseInt(right);

        String top = TextUtils.isEmpty((String) map.get("top")) ? "0" : (String) map.get("top");
        style.top = Integer.parseInt(top);

        String bottom = TextUtils.isEmpty((String) map.get("bottom")) ? "0" : (String) map.get("bottom");
        style.bottom = Integer.parseInt(bottom);

        String row = TextUtils.isEmpty((String) map.get("row")) ? "0" : (String) map.get("row");
        style.row = Integer.parseInt(row);

        // 上下间距
        String verticalSpace = TextUtils.isEmpty((String) map.get("verticalSpace")) ? "0" : (String) map.get("verticalSpace");
        style.verticalSpace = Integer.parseInt(verticalSpace);

        // 标题
        style. title = map.get("title") == null ? "" : String.valueOf(map.get("title"));
        // 副标题
        style.subTitle = map.get("subTitle") == null ? "" : String.valueOf(map.get("subTitle"));
        // 标题的链接点击地址
        style.titleClickUrl = map.get("titleClickUrl") == null ? "" : String.valueOf(map.get("titleClickUrl"));
        // 卡片的链接点击地址
        style.cardClickUrl = map.get("cardClickUrl") == null ? "" : String.valueOf(map.get("cardClickUrl"));
        // 分区标题
        style.sectionTitle = map.get("sectionTitle") == null ? "" : String.valueOf(map.get("sectionTitle"));

        // 是否显示副标题
        style.isShowSubTitle = android.taobao.zenlarex.config.a_2.c(map, "isShowSubTitle", "true");
        // 是否显示标题右侧的图标
        style.isShowRightIcon = android.taobao.zenlarex.config.a_2.c(map, "isShowRightIcon", "true");
        // 是否用额外数据
        style.isExtraData = android.taobao.zenlarex.config.a_2.c(map, "isExtraData", "true");
    }

    @Override
    public final void initView() {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // super.initView runs first because mHost is read right after it. Both grid ids must exist
        // in the layout, since their setters are called without null checks.
        super.initView();

        invitationGrid = (GridLayout) mHost.findViewById(R.id.workbench_invitation);
        invitationGrid.setSpace(false);
        invitationGrid.setStandard(true);

        pendingTreatmentGrid = (GridLayout) mHost.findViewById(R.id.workbench_pending_treatment_invitation);
        pendingTreatmentGrid.setSpace(false);
        pendingTreatmentGrid.setStandard(true);
    }

    /**
     * 点击绑定节点.
     *
     * @param event itemClickEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        if(InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, event});
            return;
        }
        String type = event.getEventName();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        try {
            // For "$list", the clicked item's position indexes pojo.list to get detailUrl. A null
            // list or an out-of-range position throws, the catch below swallows the exception, and
            // the click does nothing.
            if (type.equals("$list")) {
                if (domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof InvitationPOJO) {
                    InvitationPOJO announcementsPOJO = (InvitationPOJO) domainModel.getData();
                    int position = event.getItem().itemPosition();
                    String detailUrl = announcementsPOJO.list.get(position).detailUrl;
                    if (!TextUtils.isEmpty(detailUrl) && UrlChecker.getInstance().isAllowed(detailUrl)) {
                        // The spm query carries the ROC component's spmc value, and NavRouter is
                        // given a null source.
                        Uri uri = appendUriQuery(detailUrl, "spm", mRocComponent.getSpmc());
                        NavRouter.from(null).navigate(uri);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void setRocComponent(RocComponent rocComponent) {
        if(InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, rocComponent});
            return;
        }
        super.setRocComponent(rocComponent);
        // mRocComponent is read only after the superclass call has run, and is then marked as a
        // refresh component.
        mRocComponent.setRefreshComponent(true);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if(InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, clickEvent});
            return;
        }
        String clickUrl = clickEvent.getUrl();
        // A URL beginning with "$" is a binding key. It is looked up in the clicked item, or in
        // the domain model's view model when no item is given. It is replaced only when the bound
        // value is a String; otherwise the "$..." text itself goes on to the checks below.
        if (clickUrl.startsWith("$")) {
            final IObserableField targetField;
            if(clickEvent.getItem() != null){
                targetField = ((BindItem) clickEvent.getItem()).getValue(clickUrl);
            } else {
                targetField = ((BindItem) domainModel.getViewModel()).getValue(clickUrl);
            }
            if (targetField != null) {
                if(targetField.get() instanceof  String){
                    clickUrl = targetField.get().toString();
                }
            }
        }
        // Empty URLs and those rejected by UrlChecker are dropped without navigating.
        if (!TextUtils.isEmpty(clickUrl) && UrlChecker.getInstance().isAllowed(clickUrl)) {
            Uri uri = appendUriQuery(clickUrl, "spm", mRocComponent.getSpmc());
            NavRouter.from(null).navigate(uri);
        }
    }

    /**
     * 点击绑定节点.
     *
     * @param event viewClickEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        if(InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, event});
            return;
        }
        String type = event.getEventName();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // 仅处理待处理邀约的点击，其余事件不做处理
        if (type.equals("pendingTreatmentClick")) {
            if (domainModel != null && domainModel.getData() != null && domainModel.getData() instanceof InvitationPOJO) {
                InvitationPOJO announcementsPOJO = (InvitationPOJO) domainModel.getData();
                //待办
                String detailUrl = announcementsPOJO.style.titleClickUrl;
                // The pending-treatment click goes to the titleClickUrl parsed from the style map,
                // not to a list item's detailUrl, and it needs domainModel to hold an
                // InvitationPOJO.
                if (!TextUtils.isEmpty(detailUrl) && UrlChecker.getInstance().isAllowed(detailUrl)) {
                    Uri uri = appendUriQuery(detailUrl, "spm", mRocComponent.getSpmc());
                    NavRouter.from(null).navigate(uri);
                }
            }
        } else if(type.equals("errorClick")){
        } else if(type.equals("ptErrorClick")){
        } else if(type.equals("vipClick")){
        } else if(type.equals("couponsClick")){
        } else if(type.equals("sampleClick")){
        } else if(type.equals("acquireInvitationClick")){
        }
    }
}
