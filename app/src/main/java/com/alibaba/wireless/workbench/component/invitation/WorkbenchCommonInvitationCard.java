/*
 * Drives a workbench card with two invitation grids, one for received invitations and one for
 * pending ones. bindStyle parses the component's style map into a cached WorkbenchCommonStyle.
 * bindData then copies that style into the incoming InvitationPOJO, sets its visibility flags,
 * red-dot counts, subtitle and error text, and sizes both grids before the base class receives it.
 * Three main-thread event handlers turn list-item clicks, URL actions and the pending-list click
 * into navigation. Each handler passes the target through WorkbenchUtils.checkWorkbenchUrl and
 * adds an spm query parameter taken from the component.
 */
package com.alibaba.wireless.workbench.component.invitation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.dynamic.event.OpenURLActionEvent;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.mtop.multi.MultiApiModelSupport;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.component.StyleAdapterComponent;
import com.alibaba.wireless.workbench.component.WorkbenchCommonStyle;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;
import com.taobao.uikit.component.GridLayout;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class WorkbenchCommonInvitationCard extends StyleAdapterComponent<InvitationPOJO>{
    /**
     * Parsed from the component style map by setWorkbenchCommonStyle and reused between calls. It
     * stays null until a Map style has been parsed, and until then each POJO keeps the style it
     * arrived with.
     */
    private WorkbenchCommonStyle mWorkbenchCommonStyle;

    private GridLayout workbenchInvitation;//收到的邀约
    private GridLayout workbenchPendingInvitation;//待处理的邀约
    public WorkbenchCommonInvitationCard(Context context) {
        super(context);
    }
    @Override
    public int getLayoutId() {
        return R.layout.workbench_invitation_card_layout;
    }
    @Override
    public void initView() {
        super.initView();
        // Both grids are looked up in the host view here; setCardStyle sizes them only after this
        // has run and skips either field while it is null.
        workbenchInvitation = (GridLayout)mHost.findViewById(R.id.workbench_invitation);
        workbenchInvitation.setSpace(false);
        workbenchInvitation.setStandard(true);
        workbenchPendingInvitation = (GridLayout)mHost.findViewById(R.id.workbench_pending_treatment_invitation);
        workbenchPendingInvitation.setSpace(false);
        workbenchPendingInvitation.setStandard(true);
    }
    @Override
    public Class<InvitationPOJO> getTransferClass() {
        return InvitationPOJO.class;
    }

    @Override
    public void bindData(Object o) {
        // The style and flags are written into the POJO before super.bindData receives it, so the
        // base class gets the updated object; other object types pass through unchanged.
        if (o != null && o instanceof InvitationPOJO) {
            setCardStyle((InvitationPOJO) o);
        }
        super.bindData(o);
    }

    @Override
    public void bindStyle() {
        if (mRocComponent != null){
            Object style = mRocComponent.getStyle();
            // In debug builds a bad style value, such as a non-String entry or a non-numeric
            // number field, throws out of bindStyle. In release builds the same exception is
            // caught and logged, and the fields parsed before the failure keep their new values.
            if(Global.isDebug()){
                if(style != null && style instanceof Map){
                    setWorkbenchCommonStyle((Map)style);
                }
            }else{
                try{
                    if(style != null && style instanceof Map){
                        setWorkbenchCommonStyle((Map)style);
                    }
                }catch(Exception e){
                    Log.e("roc","parse style exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 把原有的style设置到pojo里面
     * @param InvitationPOJO
     */
    private void setCardStyle(InvitationPOJO InvitationPOJO){
        if(InvitationPOJO != null){
            if(mWorkbenchCommonStyle != null){
                // The POJO's style is replaced by the shared cached instance, so the writes below
                // (subtitle, red dots) land on that shared object.
                InvitationPOJO.style = mWorkbenchCommonStyle;
            }
            // The title row shows when there is a title, or when the subtitle is both enabled and
            // non-empty; e.g. an empty title with isShowSubTitle true and a non-empty subtitle
            // gives true.
            InvitationPOJO.isShowTitle.set(!TextUtils.isEmpty(InvitationPOJO.style.title) || (InvitationPOJO.style.isShowSubTitle && !TextUtils.isEmpty(InvitationPOJO.style.subTitle)));

            //设置领权益抽红包
            if (InvitationPOJO.extra != null && InvitationPOJO.extra.showDacu){
                // With extra.showDacu set, the pending section's subtitle is one fixed text;
                // otherwise it is another, and a null extra also takes the second.
                InvitationPOJO.style.treatmentInvitationSubtitle = "\u9886\u6743\u76ca\u62bd\u7ea2\u5305";
            }else{
                InvitationPOJO.style.treatmentInvitationSubtitle = "\u9a6c\u4e0a\u5904\u7406";
            }

            //红点
            InvitationPOJO.style.setRedDotNum(InvitationPOJO.count);
            // count drives the first red dot and acceptCount the second.
            InvitationPOJO.style.setRedDotNumSecond(InvitationPOJO.acceptCount);

            // Any non-empty type other than "accept" selects the pending section, while a null or
            // empty type, or "accept", selects the received section. Each branch clears the other
            // section's content and error flags, so only one section shows.
            if(!TextUtils.isEmpty(InvitationPOJO.type) && !"accept".equals(InvitationPOJO.type)){//待处理
                InvitationPOJO.isShowContent.set(false);
                InvitationPOJO.isShowError.set(false);
                if(InvitationPOJO.list != null && InvitationPOJO.list.size() > 0){//列表请求成功
                    InvitationPOJO.isShowPTContent.set(true);
                    InvitationPOJO.isShowPTError.set(false);
                }else{//列表请求失败
                    InvitationPOJO.isShowPTContent.set(false);
                    InvitationPOJO.isShowPTError.set(true);
                    // With a null or empty list, the error text depends on connectivity: no
                    // network selects one message and a working network another.
                    if(!MultiApiModelSupport.checkNetWork(AppUtil.getApplication())){
                        InvitationPOJO.ptErrorMsg.set("\u6682\u65e0\u7f51\u7edc");
                    }else{
                        if(InvitationPOJO.list != null && InvitationPOJO.list.size() > 0){
                            InvitationPOJO.ptErrorMsg.set("\u6682\u65e0\u6570\u636e");
                        }else{
                            InvitationPOJO.ptErrorMsg.set("\u6682\u65e0\u6536\u5230\u7684\u9080\u7ea6");
                        }
                    }
                }
            }else{
                InvitationPOJO.isShowPTContent.set(false);
                InvitationPOJO.isShowPTError.set(false);
                if(InvitationPOJO.list != null && InvitationPOJO.list.size() > 0){//列表请求成功
                    InvitationPOJO.isShowContent.set(true);
                    InvitationPOJO.isShowError.set(false);
                }else{//列表请求失败
                    InvitationPOJO.isShowContent.set(false);
                    InvitationPOJO.isShowError.set(true);
                    // Same connectivity choice as in the pending branch, written to errorMsg
                    // instead of ptErrorMsg.
                    if(!MultiApiModelSupport.checkNetWork(AppUtil.getApplication())){
                        InvitationPOJO.errorMsg.set("\u6682\u65e0\u7f51\u7edc");
                    }else{
                        if(InvitationPOJO.list != null && InvitationPOJO.list.size() > 0){
                            InvitationPOJO.errorMsg.set("\u6682\u65e0\u6570\u636e");
                        }else{
                            InvitationPOJO.errorMsg.set("\u6682\u65e0\u6536\u5230\u7684\u9080\u7ea6");
                        }
                    }
                }
            }

            // Both grids get the same margins and row count from the one POJO, whichever section
            // is shown.
            if(workbenchInvitation != null){
                setGridLayoutStyle(workbenchInvitation,InvitationPOJO);
            }

            if(workbenchPendingInvitation != null){
                setGridLayoutStyle(workbenchPendingInvitation,InvitationPOJO);
            }
        }
    }

    private void setWorkbenchCommonStyle(Map style){
        // The instance is created once and then overwritten field by field, so every key is
        // re-read on each call.
        if(mWorkbenchCommonStyle == null){
            mWorkbenchCommonStyle = new WorkbenchCommonStyle();
        }
        // Numeric keys must hold Strings: a missing or empty value becomes 0, a non-numeric one
        // throws NumberFormatException and a non-String value throws ClassCastException.
        mWorkbenchCommonStyle.left = TextUtils.isEmpty((String)style.get("left"))? 0 : Integer.parseInt((String)style.get("left"));
        mWorkbenchCommonStyle.right = TextUtils.isEmpty((String)style.get("right")) ? 0 : Integer.parseInt((String)style.get("right"));
        mWorkbenchCommonStyle.top = TextUtils.isEmpty((String)style.get("top")) ? 0 : Integer.parseInt((String)style.get("top"));
        mWorkbenchCommonStyle.bottom = TextUtils.isEmpty((String)style.get("bottom")) ? 0 : Integer.parseInt((String)style.get("bottom"));
        mWorkbenchCommonStyle.row = TextUtils.isEmpty((String)style.get("row")) ? 0 : Integer.parseInt((String)style.get("row"));
        mWorkbenchCommonStyle.verticalSpace = TextUtils.isEmpty((String)style.get("verticalSpace")) ? 0 : Integer.parseInt((String)style.get("verticalSpace"));
        // A missing title, subTitle, link or section title stays null.
        mWorkbenchCommonStyle.title = style.get("title") == null ? null : String.valueOf(style.get("title"));
        mWorkbenchCommonStyle.subTitle = style.get("subTitle") == null ? null : String.valueOf(style.get("subTitle"));
        mWorkbenchCommonStyle.titleClickUrl = style.get("titleClickUrl") == null ? null : String.valueOf(style.get("titleClickUrl"));
        mWorkbenchCommonStyle.cardClickUrl = style.get("cardClickUrl") == null ? null : String.valueOf(style.get("cardClickUrl"));
        mWorkbenchCommonStyle.sectionTitle = style.get("sectionTitle") == null ? null : String.valueOf(style.get("sectionTitle"));
        // A flag is true only when the value's string form is exactly "true", so a Boolean true or
        // the string "true" counts, while a missing key, whose string form is "null", gives false.
        mWorkbenchCommonStyle.isShowSubTitle = "true".equals(String.valueOf(style.get("isShowSubTitle")));
        mWorkbenchCommonStyle.isShowRightIcon = "true".equals(String.valueOf(style.get("isShowRightIcon")));
        mWorkbenchCommonStyle.isExtraData = "true".equals(String.valueOf(style.get("isExtraData")));
    }

    private void setGridLayoutStyle(GridLayout gridLayout,InvitationPOJO InvitationPOJO){
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)gridLayout.getLayoutParams();
        // Style values are halved with integer division before conversion to pixels, e.g. left
        // "25" gives 12 dip. The cast requires the grid's layout params to be LinearLayout params.
        linearLayoutParams.setMargins(DisplayUtil.dipToPixel(InvitationPOJO.style.left / 2),
                DisplayUtil.dipToPixel(InvitationPOJO.style.top / 2),
                DisplayUtil.dipToPixel(InvitationPOJO.style.right / 2),
                DisplayUtil.dipToPixel(InvitationPOJO.style.bottom / 2));
        gridLayout.setVerticalSpace(DisplayUtil.dipToPixel(InvitationPOJO.style.verticalSpace / 2));
        // Row count follows the list when it is shorter than getRow(): size 2 with getRow() 4
        // gives 2 rows and an empty list gives 1 row. A null list, or one at least getRow() long,
        // uses getRow().
        if(InvitationPOJO.list != null && InvitationPOJO.list.size() < InvitationPOJO.style.getRow()){
            if(InvitationPOJO.list.size() == 0){
                gridLayout.setRowNum(1);
            }else{
                gridLayout.setRowNum(InvitationPOJO.list.size());
            }
        }else{
            gridLayout.setRowNum(InvitationPOJO.style.getRow());
        }
    }

    @Override
    public void setRocComponent(RocComponent component){
        super.setRocComponent(component);
        // super.setRocComponent runs first so that mRocComponent is assigned before refresh is
        // turned on.
        mRocComponent.setRefreshComponent(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event){
        String xPath = event.getXPath();
        if(TextUtils.isEmpty(xPath)){
            return;
        }
        try {
            // Only clicks on the "$list" path navigate; clicks on other paths do nothing.
            if (xPath.equals("$list")) {
                if (domainModel == null || domainModel.getData() == null) {
                    return;
                }
                if (!(domainModel.getData() instanceof InvitationPOJO)) {
                    return;
                }
                InvitationPOJO InvitationPOJO = (InvitationPOJO) domainModel.getData();
                // The adapter's item position indexes the POJO list. Any exception, such as a
                // position outside the list or a null list, is caught and the click is ignored.
                int itemPosition = event.getListAdapter().itemPosition();
                String detailUrl = InvitationPOJO.list.get(itemPosition).detailUrl;
                if (!TextUtils.isEmpty(detailUrl) && WorkbenchUtils.getInstance().checkWorkbenchUrl(detailUrl)) {
                    // The spm value is the component's spmc.
                    Uri uri = appendUriQuery(detailUrl, "spm", mRocComponent.getSpmc());
                    Nav.from(null).to(uri);
                }
            }
        }catch(Exception e){

        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(OpenURLActionEvent event){
        final String openUrl = event.getEvent();
        String urlEvent = openUrl;
        // A leading "$" marks a field path, resolved against the clicked item's view model, or the
        // card's own view model when no item data is attached. Only a String value replaces the
        // path; otherwise the raw "$..." text goes on to the URL check.
        if (openUrl.startsWith("$")) {
            ViewModel viewModel;
            if (event.getItemData() != null) {
                viewModel = (ViewModel) event.getItemData();
            } else {
                viewModel = (ViewModel) domainModel.getViewModel();
            }
            IObserableField field = viewModel.getValue(openUrl);
            if (field != null && field.get() instanceof String) {
                urlEvent = field.get().toString();
            }
        }
        // Same gate as the other handlers: an empty URL, or one rejected by checkWorkbenchUrl,
        // means no navigation.
        if (!TextUtils.isEmpty(urlEvent) && WorkbenchUtils.getInstance().checkWorkbenchUrl(urlEvent)) {
            Uri uri = appendUriQuery(urlEvent, "spm", mRocComponent.getSpmc());
            Nav.from(null).to(uri);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event){
        String type = event.getEvent();
        if(TextUtils.isEmpty(type)){
            return;
        }
        // Only this event type navigates; the other listed types are matched but take no action in
        // this handler.
        if(type.equals("pendingTreatmentClick")){//点击“更多”
            //进入待我处理邀约列表页
            if(domainModel != null && domainModel.getData() != null
                    && domainModel.getData() instanceof InvitationPOJO) {
                InvitationPOJO InvitationPOJO = (InvitationPOJO) domainModel.getData();
                // The "more" link uses the style's titleClickUrl; checkWorkbenchUrl decides
                // whether that navigates.
                String titleClickUrl = InvitationPOJO.style.titleClickUrl;
                if (!TextUtils.isEmpty(titleClickUrl) && WorkbenchUtils.getInstance().checkWorkbenchUrl(titleClickUrl)) {
                    Uri uri = appendUriQuery(titleClickUrl, "spm", mRocComponent.getSpmc());
                    Nav.from(null).to(uri);
                }
            }
        } else if(type.equals("errorClick") || type.equals("ptErrorClick")){

        } else if(type.equals("vipClick")){

        } else if(type.equals("couponsClick")){

        } else if(type.equals("sampleClick")){

        } else if(type.equals("acquireInvitationClick")){

        }
    }
}
