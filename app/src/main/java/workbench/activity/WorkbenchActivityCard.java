/*
 * Roc card component that lists activity entries in a TRecyclerView and shows a title and
 * enrollment period for one entry at a time. bindStyle feeds the component's style map to
 * parseStyle, which fills the shared style; bindData later copies that style onto the incoming
 * WorkbenchActivityCardPOJO, so style reaches the POJO only if bindStyle ran first. bindData and
 * each scroll then call bindCardItem for the first or current entry. A main-thread ItemClickEvent
 * on a $result entry opens its customUrl in a lazily created WebFloatViewManager. Every method but
 * the constructor first offers its call to the static ISurgeon and returns after dispatching.
 */
package workbench.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.activity.ScaleLayoutManager;
import com.alibaba.wireless.workbench.component.activity.WorkbenchActivityCardPOJO;
import com.alibaba.wireless.workbench.component.activity.WorkbenchActivityListData;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import logging.GlobalFlags;

import app.util.core.UrlChecker;

import ut.ItemClickEvent;

import workbench.roc.StyleMergeComponent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public final class WorkbenchActivityCard extends
        StyleMergeComponent<WorkbenchActivityCardPOJO> {

    /**
     * Checked with InstrumentAPI.support at the top of every method; when it accepts a key,
     * surgeon$dispatch runs instead.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Found in initView; null before that or when the layout lacks activity_list.
     */
    public TRecyclerView recyclerView;
    /**
     * Filled by parseStyle and reused across calls; bindData copies it onto each POJO when
     * non-null.
     */
    public WorkbenchCommonStyle style;
    /**
     * Created on the first qualifying click and reused, so one floating web view serves the card.
     */
    public WebFloatViewManager floatViewManager;

    /**
     * When the outer key is not dispatched, super.bindData always runs, after the POJO has been
     * prepared.
     */
    @Override
    public final void bindData(Object otherData) {
        ISurgeon obj = $surgeonFlag;
        if (InstrumentAPI.support(obj, "4")) {
            obj.surgeon$dispatch("4", new Object[]{this, otherData});
        } else {
            // Null or non-POJO data skips preparation and goes straight to super.bindData.
            if (otherData != null && (otherData instanceof WorkbenchActivityCardPOJO)) {
                WorkbenchActivityCardPOJO workbenchActivityCardPOJO =
                        (WorkbenchActivityCardPOJO) otherData;
                // The POJO preparation has its own dispatch key, separate from bindData's.
                ISurgeon obj2 = $surgeonFlag;
                if (InstrumentAPI.support(obj2, "7")) {
                    obj2.surgeon$dispatch("7", new Object[]{this,
                            workbenchActivityCardPOJO});
                } else {
                    // show is true only for a non-null, non-empty result; null or empty gives
                    // false.
                    workbenchActivityCardPOJO.show.set(workbenchActivityCardPOJO.result != null && workbenchActivityCardPOJO.result.size() > 0);
                    // Without a parsed style the POJO keeps whatever style it already had.
                    if (this.style != null) {
                        workbenchActivityCardPOJO.style = this.style;
                    }
                    if (workbenchActivityCardPOJO.result != null &&
                            workbenchActivityCardPOJO.result.size() > 0) {
                        // The first entry fills the title and time before any scrolling.
                        bindCardItem(workbenchActivityCardPOJO,
                                workbenchActivityCardPOJO.result.get(0));
                    }
                }
            }
            super.bindData(otherData);
        }
    }


    @Override
    public final void bindStyle() {
        ISurgeon obj = $surgeonFlag;
        if (InstrumentAPI.support(obj, "5")) {
            obj.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        Object obj2;
        // No component means no style to read.
        RocComponent component = this.mRocComponent;
        if (component != null) {
            obj2 = component.getStyle();
        } else {
            return;
        }
        // When GlobalFlags.isDebuggable() is true, parseStyle runs unguarded, so a non-numeric
        // spacing value (NumberFormatException) or a non-String one (ClassCastException) surfaces
        // at once; otherwise the exception is caught and passed to a_2.f.
        if (GlobalFlags.isDebuggable()) {
            // A missing or non-Map style leaves the current style untouched.
            if (obj2 != null && (obj2 instanceof Map)) {
                parseStyle((Map) obj2);
                return;
            }
            return;
        }
        try {
            if (obj2 != null && (obj2 instanceof Map)) {
                parseStyle((Map) obj2);
            }
        } catch (Exception e) {
            android.taobao.windvane.jsbridge.a_2.f(e, new StringBuilder("parse style exception:"), "roc");
        }
    }

    /**
     * Sets the title from the entry's name and the time from its enrollment window: enrollBegin
     * and enrollEnd are parsed as yyyy-MM-dd HH:mm:ss and each reformatted as yyyy.MM.dd, joined
     * by a hyphen.
     */
    public final void bindCardItem(WorkbenchActivityCardPOJO workbenchActivityCardPOJO,
                                   WorkbenchActivityListData workbenchActivityListData) {
        ISurgeon obj = $surgeonFlag;
        if (InstrumentAPI.support(obj, "9")) {
            obj.surgeon$dispatch("9", new Object[]{this, workbenchActivityCardPOJO,
                    workbenchActivityListData});
            return;
        }
        workbenchActivityCardPOJO.title.set(workbenchActivityListData.name);
        try {
            // Fresh formatters per call, so no SimpleDateFormat instance is shared; both use the
            // default time zone, so the calendar day is kept.
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat2 =
                    new SimpleDateFormat("yyyy.MM.dd");
            Date parse = simpleDateFormat.parse(
                    workbenchActivityListData.enrollBegin);
            Date parse2 = simpleDateFormat.parse(
                    workbenchActivityListData.enrollEnd);
            workbenchActivityCardPOJO.time.set(String.format("%s-%s",
                    simpleDateFormat2.format(parse), simpleDateFormat2.format(parse2)));
        } catch (ParseException e) {
            // An unparseable begin or end blanks the time; only ParseException is caught here.
            workbenchActivityCardPOJO.time.set("");
            e.printStackTrace();
        }
    }

    /**
     * Overwrites every field of style from the map, creating the object on first use.
     */
    public final void parseStyle(Map maps) {
        ISurgeon obj = $surgeonFlag;
        if (InstrumentAPI.support(obj, "6")) {
            obj.surgeon$dispatch("6", new Object[]{this, maps});
            return;
        }
        if (this.style == null) {
            this.style = new WorkbenchCommonStyle();
        }
        WorkbenchCommonStyle workbenchCommonStyle = this.style;
        int parseInt;
        // Each spacing key follows the same rule: absent or empty gives 0, otherwise
        // Integer.parseInt, so "12" gives 12 and "abc" throws NumberFormatException; a non-String
        // value fails the cast.
        if (TextUtils.isEmpty((String) maps.get("left"))) {
            parseInt = 0;
        } else {
            parseInt = Integer.parseInt((String) maps.get("left"));
        }
        workbenchCommonStyle.left = parseInt;
        WorkbenchCommonStyle workbenchCommonStyle2 = this.style;
        if (TextUtils.isEmpty((String) maps.get("right"))) {
            parseInt = 0;
        } else {
            parseInt = Integer.parseInt((String) maps.get("right"));
        }
        workbenchCommonStyle2.right = parseInt;
        WorkbenchCommonStyle workbenchCommonStyle3 = this.style;
        if (TextUtils.isEmpty((String) maps.get("top"))) {
            parseInt = 0;
        } else {
            parseInt = Integer.parseInt((String) maps.get("top"));
        }
        workbenchCommonStyle3.top = parseInt;
        WorkbenchCommonStyle workbenchCommonStyle4 = this.style;
        if (TextUtils.isEmpty((String) maps.get("bottom"))) {
            parseInt = 0;
        } else {
            parseInt = Integer.parseInt((String) maps.get("bottom"));
        }
        workbenchCommonStyle4.bottom = parseInt;
        WorkbenchCommonStyle workbenchCommonStyle5 = this.style;
        if (TextUtils.isEmpty((String) maps.get("row"))) {
            parseInt = 0;
        } else {
            parseInt = Integer.parseInt((String) maps.get("row"));
        }
        workbenchCommonStyle5.row = parseInt;
        WorkbenchCommonStyle workbenchCommonStyle6 = this.style;
        if (TextUtils.isEmpty((String) maps.get("verticalSpace"))) {
            parseInt = 0;
        } else {
            parseInt = Integer.parseInt((String) maps.get("verticalSpace"));
        }
        workbenchCommonStyle6.verticalSpace = parseInt;
        // String.valueOf turns an absent key into the text "null", not a null reference.
        this.style.title = String.valueOf(maps.get("title"));
        this.style.subTitle = String.valueOf(maps.get("subTitle"));
        this.style.titleClickUrl = String.valueOf(maps.get("titleClickUrl"));
        this.style.sectionTitle = String.valueOf(maps.get("sectionTitle"));
        this.style.isShowSubTitle = android.taobao.windvane.config.a_2.c(maps, "isShowSubTitle", "true");
        this.style.isShowRightIcon = android.taobao.windvane.config.a_2.c(maps, "isShowRightIcon", "true");
        this.style.isExtraData = android.taobao.windvane.config.a_2.c(maps, "isExtraData", "true");
    }

    @Override
    public final int getLayoutId() {
        ISurgeon obj = $surgeonFlag;
        return InstrumentAPI.support(obj, "1") ? ((Integer) obj.surgeon$dispatch("1", new Object[]{
                this})).intValue() : R.layout.workbench_activity_card_layout;
    }

    @Override
    public final Class<WorkbenchActivityCardPOJO> getTransferClass() {
        ISurgeon obj = $surgeonFlag;
        if (InstrumentAPI.support(obj, "3")) {
            return (Class) obj.surgeon$dispatch("3", new Object[]{this});
        }
        return WorkbenchActivityCardPOJO.class;
    }

    @Override
    public final void initView() {
        ISurgeon obj = $surgeonFlag;
        if (InstrumentAPI.support(obj, "2")) {
            obj.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.initView();
        // The view is looked up under mHost after super.initView; a missing id skips all list
        // setup.
        this.recyclerView = (TRecyclerView) this.mHost.findViewById(R.id.activity_list);
        if (this.recyclerView != null) {
            // ScaleLayoutManager receives 30dp converted to pixels for the current density.
            this.recyclerView.setLayoutManager(new ScaleLayoutManager(
                    DensityUtil2.dpToPx(30.0f)));
            this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                // The anonymous listener has its own static ISurgeon and dispatch key.
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
                    ISurgeon obj = $surgeonFlag;
                    if (InstrumentAPI.support(obj, "1")) {
                        obj.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(i), Integer.valueOf(i2)});
                        return;
                    }
                    super.onScrolled(recyclerView, i, i2);
                    // After each scroll, the entry at the layout manager's current position is
                    // rebound, but only while domainModel holds a WorkbenchActivityCardPOJO.
                    if (WorkbenchActivityCard.this.domainModel != null &&
                            WorkbenchActivityCard.this.domainModel.getData() !=
                                    null && (WorkbenchActivityCard.this.domainModel.getData() instanceof WorkbenchActivityCardPOJO)) {
                        // The parameter i is reused to hold that position; the cast relies on the
                        // ScaleLayoutManager set above.
                        i =
                                ((ScaleLayoutManager) recyclerView.getLayoutManager()).getCurrentPosition();
                        WorkbenchActivityCardPOJO workbenchActivityCardPOJO =
                                (WorkbenchActivityCardPOJO) WorkbenchActivityCard.this.domainModel.getData();
                        WorkbenchActivityCard.this.bindCardItem(workbenchActivityCardPOJO,
                                workbenchActivityCardPOJO.result.get(i));
                    }
                }
            });
        }
    }

    /**
     * Delivered on the main thread by the event bus; only clicks whose data key is $result are
     * handled.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent itemClickEvent) {
        ISurgeon obj = $surgeonFlag;
        if (InstrumentAPI.support(obj, "10")) {
            obj.surgeon$dispatch("10", new Object[]{this, itemClickEvent});
            return;
        }
        String key = itemClickEvent.getDataKey();
        if (!TextUtils.isEmpty(key)) {
            if (key.equals("$result")) {
                // For that key the item data must be a WorkbenchActivityListData, or the cast
                // throws.
                WorkbenchActivityListData workbenchActivityListData =
                        (WorkbenchActivityListData) itemClickEvent.getItem().getItemData();
                // A blank customUrl or one that UrlChecker rejects is ignored, with no tracking
                // call.
                if (!TextUtils.isEmpty(
                        workbenchActivityListData.customUrl) && UrlChecker.getInstance().isValid(
                        workbenchActivityListData.customUrl)) {
                    UTLog.pageButtonClick("workbench_activity");
                    // The URL opened is appendUriQuery's result for key spm with the component's
                    // getSpmc value.
                    Uri appendUriQuery =
                            appendUriQuery(workbenchActivityListData.customUrl,
                                    "spm", this.mRocComponent.getSpmc());
                    // The manager needs an Activity, so mContext must be one when the first valid
                    // click arrives.
                    if (this.floatViewManager == null) {
                        this.floatViewManager = new WebFloatViewManager(
                                (Activity) this.mContext
                        );
                    }
                    // While a page is showing or loading, further clicks are ignored rather than
                    // opening another.
                    if (!this.floatViewManager.isShowing() &&
                            !this.floatViewManager.isLoading()) {
                        this.floatViewManager.show(
                                this.mHost,
                                appendUriQuery.toString()
                        );
                    }
                }
            }
        }
    }

    /**
     * After super.setRocComponent, the component is flagged with setRefreshComponent(true); with
     * the outer key dispatched, neither happens.
     */
    @Override
    public final void setRocComponent(RocComponent rocComponent) {
        ISurgeon obj = $surgeonFlag;
        if (InstrumentAPI.support(obj, "8")) {
            obj.surgeon$dispatch("8", new Object[]{this, rocComponent});
            return;
        }
        super.setRocComponent(rocComponent);
        this.mRocComponent.setRefreshComponent(true);
    }

    public WorkbenchActivityCard(Context paramContext) {
        super(paramContext);
    }
}
