/*
 * Shows a workbench card listing activities, with a header that follows the list, and opens an
 * activity's page in a floating web view when it is tapped. bindStyle parses the Roc component's
 * style map into a WorkbenchCommonStyle. bindData then sets the POJO's show flag and attaches that
 * style, so the style only reaches the POJO if bindStyle ran first; it also fills the header title
 * and time range from the first result. Scrolling refreshes the header from the item at the layout
 * manager's current position. Clicks on result items arrive as ListItemClickEvent on the main
 * thread.
 */
package com.alibaba.wireless.workbench.component.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class WorkbenchActivityCard extends StyleAdapterComponent<WorkbenchActivityCardPOJO> {
    private static transient ISurgeon $surgeonFlag;
    private TRecyclerView mTRecyclerView;
    /**
     * Created on the first qualifying click and reused for every later one.
     */
    private WebFloatViewManager mWebFloatViewManager;
    /**
     * Built once by setWorkbenchCommonStyle and overwritten field by field on each later style
     * bind.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;
    private ScaleLayoutManager scaleLayoutManager;

    public WorkbenchActivityCard(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return R.layout.workbench_activity_card_layout;
    }

    @Override
    public void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.initView();
        this.mTRecyclerView = (TRecyclerView) this.mHost.findViewById(R.id.activity_list);
        if (this.mTRecyclerView != null) {
            // The 30 dp argument is converted to pixels for the screen's density before the layout
            // manager receives it.
            this.scaleLayoutManager = new ScaleLayoutManager(DisplayUtil.dipToPixel(30.0f));
            this.mTRecyclerView.setLayoutManager(this.scaleLayoutManager);
            this.mTRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                    // Only a WorkbenchActivityCardPOJO model is read; any other or missing model
                    // leaves the header as it is.
                    if (!(WorkbenchActivityCard.this.domainModel == null || WorkbenchActivityCard.this.domainModel.getData() == null || !(WorkbenchActivityCard.this.domainModel.getData() instanceof WorkbenchActivityCardPOJO))) {
                        // The cast relies on the layout manager still being the ScaleLayoutManager
                        // set above; the position indexes pojo.result directly.
                        int position = ((ScaleLayoutManager) recyclerView.getLayoutManager()).getCurrentPosition();
                        WorkbenchActivityCardPOJO pojo = (WorkbenchActivityCardPOJO) WorkbenchActivityCard.this.domainModel.getData();
                        WorkbenchActivityCard.this.setActivityInformation(pojo, pojo.result.get(position));
                    }
                }
            });
        }
    }

    @Override
    public Class<WorkbenchActivityCardPOJO> getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Class) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return WorkbenchActivityCardPOJO.class;
    }

    @Override
    public void bindData(Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, data});
            return;
        }
        // Non-POJO data skips the card styling but is still passed to the superclass.
        if (!(data == null || !(data instanceof WorkbenchActivityCardPOJO))) {
            // Runs before super.bindData, so the POJO already holds its show flag, style, title
            // and time when it is handed on.
            setCardStyle((WorkbenchActivityCardPOJO) data);
        }
        super.bindData(data);
    }

    @Override
    public void bindStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        } else if (this.mRocComponent != null) {
            Object styleObject = this.mRocComponent.getStyle();
            // In debug builds the parse runs uncaught, so a bad value such as "left":"12px" throws
            // NumberFormatException; release builds catch any exception and log it under the tag
            // "roc".
            if (Global.isDebug()) {
                if (styleObject != null && (styleObject instanceof Map)) {
                    setWorkbenchCommonStyle((Map) styleObject);
                }
            } else {
                try {
                    if (styleObject != null && (styleObject instanceof Map)) {
                        setWorkbenchCommonStyle((Map) styleObject);
                    }
                } catch (Exception e) {
                    Log.e("roc", "parse style exception:" + e.getMessage());
                }
            }
        }
    }

    private void setWorkbenchCommonStyle(Map styleObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, styleObject});
            return;
        }
        if (this.mWorkbenchCommonStyle == null) {
            this.mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }
        // A missing or empty value gives 0, and "12" gives 12. Each value must be a String, or the
        // cast throws.
        this.mWorkbenchCommonStyle.left = TextUtils.isEmpty((String) styleObject.get("left")) ? 0 : Integer.parseInt((String) styleObject.get("left"));
        this.mWorkbenchCommonStyle.right = TextUtils.isEmpty((String) styleObject.get("right")) ? 0 : Integer.parseInt((String) styleObject.get("right"));
        this.mWorkbenchCommonStyle.top = TextUtils.isEmpty((String) styleObject.get("top")) ? 0 : Integer.parseInt((String) styleObject.get("top"));
        this.mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String) styleObject.get("bottom")) ? 0 : Integer.parseInt((String) styleObject.get("bottom"));
        this.mWorkbenchCommonStyle.row = TextUtils.isEmpty((String) styleObject.get("row")) ? 0 : Integer.parseInt((String) styleObject.get("row"));
        this.mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String) styleObject.get("verticalSpace")) ? 0 : Integer.parseInt((String) styleObject.get("verticalSpace"));
        // String.valueOf turns a missing key into the text "null", not a null reference.
        this.mWorkbenchCommonStyle.title = String.valueOf(styleObject.get("title"));
        this.mWorkbenchCommonStyle.subTitle = String.valueOf(styleObject.get("subTitle"));
        this.mWorkbenchCommonStyle.titleClickUrl = String.valueOf(styleObject.get("titleClickUrl"));
        this.mWorkbenchCommonStyle.sectionTitle = String.valueOf(styleObject.get("sectionTitle"));
        // The flag is true only when the value's text form is exactly "true", which a Boolean true
        // also gives; "True" or "1" give false.
        this.mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(styleObject.get("isShowSubTitle")));
        this.mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(styleObject.get("isShowRightIcon")));
        this.mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(styleObject.get("isExtraData")));
    }

    private void setCardStyle(WorkbenchActivityCardPOJO data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, data});
        } else if (data != null) {
            boolean isShow = false;
            // show is true only for a non-null, non-empty result list.
            if (!(data.result == null || data.result.size() <= 0)) {
                isShow = true;
            }
            data.show.set(Boolean.valueOf(isShow));
            // If no style has been parsed yet, data.style keeps whatever it already held.
            if (this.mWorkbenchCommonStyle != null) {
                data.style = this.mWorkbenchCommonStyle;
            }
            if (data.result != null && data.result.size() > 0) {
                // The header starts on the first result and is replaced as the list scrolls.
                setActivityInformation(data, data.result.get(0));
            }
        }
    }

    @Override
    public void setRocComponent(RocComponent rocComponent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, rocComponent});
            return;
        }
        super.setRocComponent(rocComponent);
        // mRocComponent is dereferenced right after the superclass call, so that call must have
        // stored a non-null component.
        this.mRocComponent.setRefreshComponent(true);
    }

    private void setActivityInformation(WorkbenchActivityCardPOJO data, WorkbenchActivityListData workbenchActivityListData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, data, workbenchActivityListData});
            return;
        }
        // The name is set before the dates are parsed, so a parse failure still updates the title
        // but leaves the previous time text.
        data.title.set(workbenchActivityListData.name);
        try {
            SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy.MM.dd");
            // Both ends are read as "yyyy-MM-dd HH:mm:ss" and written as "yyyy.MM.dd" joined by
            // "-", so the time of day is dropped; a ParseException leaves data.time unchanged.
            Date begin = oldDateFormat.parse(workbenchActivityListData.enrollBegin);
            Date end = oldDateFormat.parse(workbenchActivityListData.enrollEnd);
            data.time.set(String.format("%s-%s", newDateFormat.format(begin), newDateFormat.format(end)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent listItemClickEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, listItemClickEvent});
            return;
        }
        // Only clicks whose xpath is "$result" (items of the result list) are handled; everything
        // else is ignored.
        String source = listItemClickEvent.getXPath();
        if (!TextUtils.isEmpty(source)) {
            if (source.equals("$result")) {
                WorkbenchActivityListData workbenchActivityListData = (WorkbenchActivityListData) listItemClickEvent.getListAdapter().getItemData();
                // The page opens only for a non-empty customUrl that
                // WorkbenchUtils.checkWorkbenchUrl accepts.
                if (!TextUtils.isEmpty(workbenchActivityListData.customUrl) && WorkbenchUtils.getInstance().checkWorkbenchUrl(workbenchActivityListData.customUrl)) {
                    UTLog.pageButtonClick("workbench_activity");
                    // The component's spmc value is appended as the "spm" query parameter of the
                    // opened URL.
                    Uri uri = appendUriQuery(workbenchActivityListData.customUrl, "spm", this.mRocComponent.getSpmc());
                    if (this.mWebFloatViewManager == null) {
                        // mContext is cast to Activity here, so this card must be created with an
                        // Activity context.
                        this.mWebFloatViewManager = new WebFloatViewManager((Activity) this.mContext);
                    }
                    // While a page is loading or showing, further taps are ignored, so repeated
                    // clicks never stack a second view.
                    if (!this.mWebFloatViewManager.isLoading() && !this.mWebFloatViewManager.isShowing()) {
                        this.mWebFloatViewManager.show(this.mHost, uri.toString());
                    }
                }
            }
        }
    }
}
