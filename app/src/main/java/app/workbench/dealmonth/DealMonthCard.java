/*
 * Monthly-deal workbench card: bindStyle reads the component's style map into a
 * WorkbenchCommonStyle through parseStyle, bindData copies that style onto the DealMonthPOJO and
 * works out whether the title row shows, and onEvent turns title or card clicks into navigation to
 * URLs from the style. The style field is shared state that parseStyle fills and bindData reads,
 * so parsed values reach the POJO only if bindStyle ran first. Each method but the constructor
 * first asks InstrumentAPI whether the static ISurgeon hook handles its key and, if so, forwards
 * its arguments there instead of running its body.
 */
package app.workbench.dealmonth;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.component.dealmonth.DealMonthPOJO;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.nav2.NavRouter;
import app.util.core.UrlChecker;
import workbench.roc.StyleMergeComponent;
import logging.GlobalFlags;

import ut.ViewClickEvent;

import java.util.Map;

public final class DealMonthCard extends StyleMergeComponent<DealMonthPOJO> {
    /**
     * Hook consulted by each method; when InstrumentAPI.support accepts it for that method's key,
     * surgeon$dispatch receives this plus the method's arguments and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Filled by parseStyle and reused across parses; while it is null, bindData leaves the POJO's
     * own style in place.
     */
    public WorkbenchCommonStyle style;

    public DealMonthCard(Context context) {
        super(context);
    }

    @Override
    public final void bindData(Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Key 4 replaces the whole method, including the super call, while key 6 below replaces
        // only the POJO preparation, after which super.bindData still runs.
        if(!InstrumentAPI.support(iSurgeon, "4")) {
            if(obj != null && (obj instanceof DealMonthPOJO)) {
                DealMonthPOJO dealMonthPOJO = (DealMonthPOJO)obj;
                ISurgeon iSurgeon2 = $surgeonFlag;
                if(InstrumentAPI.support(iSurgeon2, "6")) {
                    iSurgeon2.surgeon$dispatch("6", new Object[]{this, dealMonthPOJO});
                } else {
                    if (this.style != null) {
                        dealMonthPOJO.style = this.style;
                    }
                    //控制标题是否显示：有标题，或允许显示且存在副标题
                    OBField<Boolean> showTitleField = dealMonthPOJO.isShowTitle;
                    // Example: title "", isShowSubTitle true and subTitle "Deals" give true; the
                    // same with isShowSubTitle false give false. The style is copied first so this
                    // flag uses the card's parsed values.
                    showTitleField.set(Boolean.valueOf(!TextUtils.isEmpty(dealMonthPOJO.style.title) || (dealMonthPOJO.style.isShowSubTitle && !TextUtils.isEmpty(dealMonthPOJO.style.subTitle))));
                }
            }
            // Reached for any obj, including null or other types, which skip only the preparation
            // above.
            super.bindData(obj);
            return;
        }
        iSurgeon.surgeon$dispatch("4", new Object[]{this, obj});
    }

    @Override
    public final void bindStyle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        RocComponent rocComponent = this.mRocComponent;
        if(rocComponent != null) {
            Object style = rocComponent.getStyle();
            if(GlobalFlags.isDebuggable()) {
                //调试模式下不捕获解析异常
                if(style != null && (style instanceof Map)) {
                    parseStyle((Map) style);
                }
            } else {
                // A failing key stops parsing midway, so fields set before it keep their new
                // values while later ones keep their old ones.
                try {
                    if(style != null && (style instanceof Map)) {
                        parseStyle((Map) style);
                    }
                } catch(Exception e) {
                    android.taobao.zenlarex.jsbridge.a_2.f(e, new StringBuilder("parse style exception:"), "roc");
                }
            }
        }
    }

    @Override
    public final int getLayoutId() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Layout id for the card unless hook key 1 supplies another.
        return InstrumentAPI.support(iSurgeon, "1") ? ((Integer)iSurgeon.surgeon$dispatch("1", new Object[]{this})).intValue() : R.layout.workbench_deal_month_card;
    }

    @Override
    public final Class<DealMonthPOJO> getTransferClass() {
        ISurgeon iSurgeon = $surgeonFlag;
        // bindData and both click branches also check the data with instanceof DealMonthPOJO
        // before using it.
        return InstrumentAPI.support(iSurgeon, "3") ? (Class)iSurgeon.surgeon$dispatch("3", new Object[]{this}) : DealMonthPOJO.class;
    }

    @Override
    public final void initView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            super.initView();
        }
    }

    /**
     * Delivered on the main thread by the event bus; only the names titleClick and dealMonthClick
     * lead anywhere, any other name is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent viewClickEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(!InstrumentAPI.support(iSurgeon, "9")) {
            String viewPoint = viewClickEvent.getEventName();
            if (TextUtils.isEmpty(viewPoint)) {
                return;
            }
            if (viewPoint.equals("titleClick")) {
                // Returns quietly when no POJO is bound; an empty URL or one UrlChecker rejects
                // also ends the handler without navigating.
                if (this.domainModel == null || this.domainModel.getData() == null || !(this.domainModel.getData() instanceof DealMonthPOJO)) {
                    return;
                }
                String str = ((DealMonthPOJO) this.domainModel.getData()).style.titleClickUrl;
                if (TextUtils.isEmpty(str) || !UrlChecker.getInstance().isValid(str)) {
                    return;
                }
                // Tags the target with the component's spmc under the spm parameter before handing
                // it to NavRouter.
                Uri uri = appendUriQuery(str, "spm", this.mRocComponent.getSpmc());
                NavRouter.create(null).navigate(uri);
            } else if (viewPoint.equals("dealMonthClick")) {
                if (this.domainModel == null || this.domainModel.getData() == null || !(this.domainModel.getData() instanceof DealMonthPOJO)) {
                    return;
                }
                // Same flow as the title branch, but with cardClickUrl as the target.
                String str = ((DealMonthPOJO) this.domainModel.getData()).style.cardClickUrl;
                if (TextUtils.isEmpty(str) || !UrlChecker.getInstance().isValid(str)) {
                    return;
                }
                Uri uri = appendUriQuery(str, "spm", this.mRocComponent.getSpmc());
                NavRouter.create(null).navigate(uri);
            }
        } else {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, viewClickEvent});
        }
    }

    /**
     * 设置组件，并标记为需要刷新
     */
    @Override
    public final void setRocComponent(RocComponent rocComponent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, rocComponent});
            return;
        }
        super.setRocComponent(rocComponent);
        this.mRocComponent.setRefreshComponent(true);
    }

    public final void parseStyle(Map map) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, map});
            return;
        }
        // Reuses an existing style object, so each key overwrites the value left by an earlier
        // parse.
        if (this.style == null) {
            this.style = new WorkbenchCommonStyle();
        }
        // Default verticalSpace used when that key is missing or empty.
        int i = 0;
        // Missing or empty numeric keys give 0, others must be integer strings:
        // {"left":"12","top":""} yields left 12 and top 0, while "12px" throws
        // NumberFormatException and a non-String value fails the cast.
        this.style.left = TextUtils.isEmpty((String) map.get("left")) ? 0 : Integer.parseInt((String) map.get("left"));
        this.style.right = TextUtils.isEmpty((String) map.get("right")) ? 0 : Integer.parseInt((String) map.get("right"));
        this.style.top = TextUtils.isEmpty((String) map.get("top")) ? 0 : Integer.parseInt((String) map.get("top"));
        this.style.bottom = TextUtils.isEmpty((String) map.get("bottom")) ? 0 : Integer.parseInt((String) map.get("bottom"));
        this.style.row = TextUtils.isEmpty((String) map.get("row")) ? 0 : Integer.parseInt((String) map.get("row"));
        WorkbenchCommonStyle workbenchCommonStyle = this.style;
        if (!TextUtils.isEmpty((String) map.get("verticalSpace"))) {
            i = Integer.parseInt((String) map.get("verticalSpace"));
        }
        workbenchCommonStyle.verticalSpace = i;
        this.style.title = String.valueOf(map.get("title"));
        this.style.subTitle = String.valueOf(map.get("subTitle"));
        this.style.titleClickUrl = String.valueOf(map.get("titleClickUrl"));
        this.style.cardClickUrl = String.valueOf(map.get("cardClickUrl"));
        this.style.isShowSubTitle = android.taobao.zenlarex.config.a_2.c(map, "isShowSubTitle", "true");
        this.style.isShowRightIcon = android.taobao.zenlarex.config.a_2.c(map, "isShowRightIcon", "true");
        this.style.isExtraData = android.taobao.zenlarex.config.a_2.c(map, "isExtraData", "true");
        this.style.sectionTitle = String.valueOf(map.get("sectionTitle"));
        // The section title row shows only when sectionTitle is non-empty.
        this.style.isShowSectionTitle.set(Boolean.valueOf(!TextUtils.isEmpty(this.style.sectionTitle)));
    }
}
