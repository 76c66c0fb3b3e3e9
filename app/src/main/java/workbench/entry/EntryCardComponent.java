package workbench.entry;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.support.model.BaseDomainModel;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.MarketJumpUtils;
import com.alibaba.wireless.util.UiRequestListener;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.entry.EntryCardPOJO;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexLocalIconData;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraData;
import com.alibaba.wireless.workbench.request.MyAliEntryExtraModel;
import com.taobao.login4android.membercenter.account.AccountListComponent;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.nav2.NavRouter;

import workbench.roc.StyleMergeComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.GlobalFlags;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.util.core.UrlChecker;

import ut.ItemClickEvent;

import ut.ViewClickEvent;

import request.EntryExtraRequest;

public final class EntryCardComponent extends StyleMergeComponent<EntryCardPOJO> {
    private static transient ISurgeon $surgeonFlag;

    public boolean contentLoaded;
    public boolean extraDataEnabled;
    public GridLayout entryGrid;
    public WorkbenchCommonStyle style;

    @Override
    public final void bindData(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, obj});
            return;
        }
        if (obj != null && (obj instanceof EntryCardPOJO)) {
            EntryCardPOJO cardPOJO = (EntryCardPOJO) obj;
            ISurgeon styleSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(styleSurgeon, "7")) {
                styleSurgeon.surgeon$dispatch("7", new Object[]{this, cardPOJO});
            } else {
                WorkbenchCommonStyle workbenchCommonStyle = this.style;
                if (workbenchCommonStyle != null) {
                    cardPOJO.style = workbenchCommonStyle;
                }
                // A title shows when there is title text, or when a subtitle is both enabled and
                // non-empty.
                cardPOJO.isShowTitle.set(Boolean.valueOf(TextUtils.isEmpty(cardPOJO.style.title) ? cardPOJO.style.isShowSubTitle && !TextUtils.isEmpty(cardPOJO.style.subTitle) : true));
                cardPOJO.isShowContent.set(Boolean.valueOf(cardPOJO.content != null));
                if (this.entryGrid != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.entryGrid.getLayoutParams();
                    // The configured vertical space is split in half, and the integer division
                    // drops the remainder, so an odd value such as 15 gives 7 dp.
                    this.entryGrid.setVerticalSpace(DensityUtil2.dp2px(cardPOJO.style.verticalSpace / 2));
                    // The grid gets one row per item when there are fewer items than the
                    // configured rows, and at least one row when there are none. With 3 items and
                    // a row value of 5, it uses 3 rows.
                    if (cardPOJO.content != null && cardPOJO.content.size() < cardPOJO.style.getRow()) {
                        if (cardPOJO.content.size() == 0) {
                            this.entryGrid.setRowNum(1);
                        } else {
                            this.entryGrid.setRowNum(cardPOJO.content.size());
                        }
                    } else {
                        this.entryGrid.setRowNum(cardPOJO.style.getRow());
                    }
                }
                String version = AppUtil.getVersionName();
                JSONObject localIconConfig = (JSONObject) SpacexServiceSupport.instance()
                        .getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "android_plugins_local_icon");
                // Local icons are read only when the config has a non-empty entry under this
                // card's subDataKey. Otherwise each item is styled with a null icon list.
                List<WorkbenchCommonSpacexLocalIconData> localIcons = localIconConfig != null && localIconConfig.containsKey(cardPOJO.subDataKey)
                        && !TextUtils.isEmpty(localIconConfig.get(cardPOJO.subDataKey).toString())
                        ? JSON.parseArray(localIconConfig.get(cardPOJO.subDataKey).toString(), WorkbenchCommonSpacexLocalIconData.class) : null;
                // keep only the entries supported by this app version
                ArrayList<WorkbenchCommonSpacexContentPOJO> supportedContent = new ArrayList<>();
                // Null content, which the isShowContent line above allows, leaves the list empty.
                if (cardPOJO.content != null) {
                    for (WorkbenchCommonSpacexContentPOJO item : cardPOJO.content) {
                        if (UrlChecker.getInstance().isVersionInRange(version, item.maxVers, item.miniVers)) {
                            item.setStyle(localIcons, version);
                            supportedContent.add(item);
                        }
                    }
                }
                cardPOJO.content = supportedContent;
                cardPOJO.isExtraData = cardPOJO.style.isExtraData;
            }
            // The URL allow filter runs after the version filter on both paths, including the
            // dispatched one, so items are always filtered before they are exposed or merged with
            // extra data.
            List<WorkbenchCommonSpacexContentPOJO> contentAllow = UrlChecker.getInstance().filterContent(cardPOJO.content);
            cardPOJO.content = contentAllow;
            // When extra data is on, exposure and expo_data building move to ExtraDataTask once
            // the request completes, so this method returns before the local exposure below runs.
            if (cardPOJO.isExtraData) {
                EntryExtraRequest.send(new UiRequestListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onUIDataArrive(Object source, IMTOPDataObject dataObject) {
                        MyAliEntryExtraData extraData = (MyAliEntryExtraData) dataObject;
                        ISurgeon listenerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(listenerSurgeon, "1")) {
                            listenerSurgeon.surgeon$dispatch("1", new Object[]{this, source, extraData});
                        } else {
                            // The POJO passed to bindData is used again here, not whatever the
                            // component holds when the response arrives.
                            EntryCardPOJO entryCardPOJO = (EntryCardPOJO) obj;
                            List<MyAliEntryExtraModel> result = extraData.getResult();
                            applyExtraData(EntryCardComponent.this, entryCardPOJO, result);
                        }
                    }

                    @Override
                    public final void onUINoData() {
                        ISurgeon listenerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(listenerSurgeon, "2")) {
                            listenerSurgeon.surgeon$dispatch("2", new Object[]{this});
                            return;
                        }
                        // With no data, the task still runs so the host becomes visible and the
                        // unfiltered content gets bound.
                        EntryCardPOJO entryCardPOJO = (EntryCardPOJO) obj;
                        applyExtraData(EntryCardComponent.this, entryCardPOJO, null);
                    }

                    @Override
                    public final void onUINoNet() {
                        ISurgeon listenerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(listenerSurgeon, "3")) {
                            listenerSurgeon.surgeon$dispatch("3", new Object[]{this});
                            return;
                        }
                        EntryCardPOJO entryCardPOJO = (EntryCardPOJO) obj;
                        applyExtraData(EntryCardComponent.this, entryCardPOJO, null);
                    }

                    @Override
                    public final void onUIProgress(Object source, String message, int progress, int total) {
                        ISurgeon listenerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(listenerSurgeon, "4")) {
                            listenerSurgeon.surgeon$dispatch("4", new Object[]{this, source, message, progress, total});
                        }
                    }
                });
                return;
            }
            // expo_data joins the item keys with "@@" and appends to any value already present.
            // Keys a and b on an empty field give "a@@b".
            if (contentAllow != null && contentAllow.size() > 0) {
                for (WorkbenchCommonSpacexContentPOJO item : cardPOJO.content) {
                    if (TextUtils.isEmpty(cardPOJO.expo_data)) {
                        cardPOJO.expo_data = item.key;
                        continue;
                    }
                    cardPOJO.expo_data = cardPOJO.expo_data + "@@" + item.key;
                }
            }
            exposeComponent();
        }
        super.bindData(obj);
    }

    /**
     * The result is posted to the main handler because request callbacks may arrive off the UI
     * thread and the task touches views.
     */
    public static void applyExtraData(EntryCardComponent entryCardComponent, EntryCardPOJO entryCardPOJO, List<MyAliEntryExtraModel> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{entryCardComponent, entryCardPOJO, list});
        } else {
            Handler_.getMainHandler().post(new ExtraDataTask(entryCardComponent, entryCardPOJO, list));
        }
    }

    /**
     * Empty or missing numeric fields become 0, but a non-numeric value throws
     * NumberFormatException. bindStyle catches that only in non-debuggable builds.
     */
    public final void parseStyle(Map map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, map});
            return;
        }
        if (this.style == null) {
            this.style = new WorkbenchCommonStyle();
        }
        this.style.left = TextUtils.isEmpty((String) map.get("left")) ? 0 : Integer.parseInt((String) map.get("left"));
        this.style.right = TextUtils.isEmpty((String) map.get("right")) ? 0 : Integer.parseInt((String) map.get("right"));
        this.style.top = TextUtils.isEmpty((String) map.get("top")) ? 0 : Integer.parseInt((String) map.get("top"));
        this.style.bottom = TextUtils.isEmpty((String) map.get("bottom")) ? 0 : Integer.parseInt((String) map.get("bottom"));
        this.style.row = TextUtils.isEmpty((String) map.get("row")) ? 0 : Integer.parseInt((String) map.get("row"));
        this.style.verticalSpace = TextUtils.isEmpty((String) map.get("verticalSpace")) ? 0 : Integer.parseInt((String) map.get("verticalSpace"));
        // The title is fixed here whatever the map holds, so it always counts as present when
        // bindData decides title visibility.
        this.style.title = "关于我们";
        this.style.subTitle = map.get("subTitle") == null ? "" : String.valueOf(map.get("subTitle"));
        this.style.titleClickUrl = map.get("titleClickUrl") == null ? "" : String.valueOf(map.get("titleClickUrl"));
        this.style.isShowSubTitle = android.taobao.zenlarex.config.a_2.c(map, "isShowSubTitle", "true");
        this.style.isShowRightIcon = android.taobao.zenlarex.config.a_2.c(map, "isShowRightIcon", "true");
        this.style.isExtraData = android.taobao.zenlarex.config.a_2.c(map, "isExtraData", "true");
        // This flag is copied out so that initView can decide visibility before any data is bound.
        this.extraDataEnabled = this.style.isExtraData;
    }

    @Override
    public final void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.initView();
        this.entryGrid = (GridLayout) this.mHost.findViewById(R.id.workbench_common_entry);
        this.entryGrid.setSpace(false);
        this.entryGrid.setStandard(true);
        // A card that waits on extra data stays hidden (GONE) until ExtraDataTask sets
        // contentLoaded and shows it.
        if (this.extraDataEnabled) {
            this.mHost.setVisibility(this.contentLoaded ? View.VISIBLE : View.GONE);
        } else {
            this.mHost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final Class<EntryCardPOJO> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? (Class) surgeon.surgeon$dispatch("2", new Object[]{this}) : EntryCardPOJO.class;
    }

    @Override
    public final void bindStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (this.mRocComponent != null) {
            Object style = this.mRocComponent.getStyle();
            // Debuggable builds let parse exceptions propagate so bad style data fails loudly.
            // Release builds log them and keep the previous style.
            if (GlobalFlags.isDebuggable()) {
                if (style != null && (style instanceof Map)) {
                    parseStyle((Map) style);
                    return;
                }
                return;
            }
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
    public final int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        // The "myAli_skip" component type gets its own layout, and this needs the ROC component to
        // be set before the layout is requested.
        return InstrumentAPI.support(surgeon, "1") ? ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue() : "myAli_skip".equals(this.mRocComponent.getComponentDO().getComponentType()) ? R.layout.workbench_common_skip_card_layout : R.layout.workbench_common_entry_card_layout;
    }

    public EntryCardComponent(Context context) {
        super(context);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent itemClickEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, itemClickEvent});
            return;
        }
        String eventName = itemClickEvent.getEventName();
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if ("$content".equals(eventName)) {
            WorkbenchCommonSpacexContentPOJO workbenchCommonSpacexContentPOJO = (WorkbenchCommonSpacexContentPOJO) itemClickEvent.getHolder().getItemData();
            // Only non-empty URLs that pass the allow check are acted on. The two special values
            // open the market score flow and the account page instead of navigating.
            if (!TextUtils.isEmpty(workbenchCommonSpacexContentPOJO.homeUrl) && UrlChecker.getInstance().isUrlAllowed(workbenchCommonSpacexContentPOJO.homeUrl)) {
                if ("hpgl".equals(workbenchCommonSpacexContentPOJO.homeUrl)) {
                    SpmManager.getInstance().addViewSpmCnt("hpgl", this.mRocComponent.getSpmc(), "custom");
                    UTLog.pageButtonClick("hpgl");
                    MarketJumpUtils.jumpByScoreParam(this.mContext, (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.AndroidPluginList", "android_market_score"));
                } else if ("https://account.m.1688.com/index".equals(workbenchCommonSpacexContentPOJO.homeUrl)) {
                    SpmManager.getInstance().addViewSpmCnt("account&security", this.mRocComponent.getSpmc(), "custom");
                    UTLog.pageButtonClick("account&security");
                    // This casts the context to Activity, so the component has to be created with
                    // an Activity context.
                    AccountListComponent.openAccountManagerPage((Activity) this.mContext);
                } else {
                    // The ROC component's spm value is added to the URL's query as "spm" before
                    // routing.
                    Uri appendUriQuery = appendUriQuery(workbenchCommonSpacexContentPOJO.homeUrl, "spm", this.mRocComponent.getSpmc());
                    NavRouter.from(null).navigate(appendUriQuery);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent viewClickEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, viewClickEvent});
            return;
        }
        String eventName = viewClickEvent.getEventName();
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (eventName.equals("titleClick")) {
            BaseDomainModel baseDomainModel = this.domainModel;
            if (baseDomainModel != null && baseDomainModel.getData() != null
                    && (this.domainModel.getData() instanceof EntryCardPOJO)) {
                EntryCardPOJO entryCardPOJO = (EntryCardPOJO) this.domainModel.getData();
                WorkbenchCommonStyle cardStyle = entryCardPOJO.style;
                if (cardStyle != null && !TextUtils.isEmpty(cardStyle.titleClickUrl)) {
                    Uri appendUriQuery = appendUriQuery(entryCardPOJO.style.titleClickUrl, "spm", this.mRocComponent.getSpmc());
                    NavRouter.from(null).navigate(appendUriQuery);
                }
            }
        }
    }

    @Override
    public final void setRocComponent(RocComponent rocComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, rocComponent});
            return;
        }
        super.setRocComponent(rocComponent);
        // The component is marked for refresh so that rebinding happens when the ROC data updates.
        this.mRocComponent.setRefreshComponent(true);
    }

    /**
     * These three accessors all return the same domainModel field to ExtraDataTask.
     */
    public static BaseDomainModel domainModelForCheck(EntryCardComponent entryCardComponent) {
        return entryCardComponent.domainModel;
    }

    public static BaseDomainModel domainModelForCompare(EntryCardComponent entryCardComponent) {
        return entryCardComponent.domainModel;
    }

    public static BaseDomainModel domainModelForUpdate(EntryCardComponent entryCardComponent) {
        return entryCardComponent.domainModel;
    }
}
