/*
 * Shows the purchase list page: it queries the list through PurchaseBO, keeps the result in the
 * PurchaseDataManager singleton, and renders it in a pull-to-refresh list with a bottom bar of
 * totals and action buttons. Most user actions are posted on the default EventBus tagged with tab
 * 0. The matching onEvent handler then applies the change on the main thread and recomputes the
 * bar through validatePurchaseInfo. Fold and edit modes live in static flags that every instance
 * shares, and onDestroy clears them. initViews must run before handleData or any handler, because
 * both read the adapter and the bar views it binds.
 */
package com.alibaba.wireless.v5.purchase.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.wing.util.WingConstants;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.alibaba.wireless.v5.personal.fragment.CommonAssembleViewFragment;
import com.alibaba.wireless.v5.purchase.activity.PurchaseMainActivity;
import com.alibaba.wireless.v5.purchase.adapter.PurchaseAdapter;
import com.alibaba.wireless.v5.purchase.common.CBUtil;
import com.alibaba.wireless.v5.purchase.common.CalculateUtil;
import com.alibaba.wireless.v5.purchase.common.PurchaseDataManager;
import com.alibaba.wireless.v5.purchase.event.BackPressedListener;
import com.alibaba.wireless.v5.purchase.event.CalculateListener;
import com.alibaba.wireless.v5.purchase.event.PCheckAllEvent;
import com.alibaba.wireless.v5.purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.v5.purchase.event.PClearNonEffectiveEvent;
import com.alibaba.wireless.v5.purchase.event.PCollectEvent;
import com.alibaba.wireless.v5.purchase.event.PDataArriveEvent;
import com.alibaba.wireless.v5.purchase.event.PEditStateEvent;
import com.alibaba.wireless.v5.purchase.event.PFoldStateEvent;
import com.alibaba.wireless.v5.purchase.event.PRemoveEvent;
import com.alibaba.wireless.v5.purchase.event.PValidateDataEvent;
import com.alibaba.wireless.v5.purchase.mtop.PurchaseBO;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.v5.purchase.mtop.response.QueryPurchaseModelForNativeResponseData;
import com.alibaba.wireless.v5.request.V5Request304Listener;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.text.DecimalFormat;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PurchaseFragment extends CommonAssembleViewFragment implements View.OnClickListener {
    public static final String TAG = PurchaseFragment.class.getSimpleName();
    /**
     * Static, so the value is shared across instances and survives view recreation;
     * handleFoldState copies it onto the fold button, and onDestroy resets it.
     */
    public static boolean foldState = false;
    /**
     * When true, the bar shows the remove and favorite buttons instead of submit and hides the
     * totals area; handleEditState applies it and onDestroy resets it.
     */
    public static boolean editState = false;

    /**
     * onCreateView already calls handleData, so the first onResume is skipped to avoid sending a
     * second query right after the first.
     */
    private boolean ignoreFirstOnResume = true;
    /** The purchase events and adapter are keyed by tab; this single-list page is tab 0. */
    private static final int TAB_SOURCE = 0;
    private EventBus eventBus;
    private AliRecyclerView alirecyleView;
    private PurchaseDataManager purchaseDataManager;

    private PurchaseAdapter purchaseAdapter;
    private ImageView btnReturn;
    private TextView title;
    private TextView skuTotalQuantity;
    private TextView btnFold;
    private TextView btnEdit;
    private TextView checkboxTotal;
    private LinearLayout calculateInfoArea;
    private TextView notifyInfo;
    private TextView checkedTotalPrice;
    private TextView checkedTotalQuantity;
    private Button btnSubmit;
    private Button btnFavorite;
    private Button btnRemove;

    /**
     * handleEditState pushes this onto the host activity while editing. A back press then clicks
     * the edit button, which posts an edit event with the flag flipped, so the page leaves edit
     * mode and pops this listener.
     */
    private BackPressedListener backPressedListener = new BackPressedListener() {
        @Override
        public void onBackPressed() {
            btnEdit.performClick();
        }
    };

    /**
     * Receives the results of the list query; the typed overloads below cast the response and turn
     * each UI callback into a PDataArriveEvent for this fragment.
     */
    private V5Request304Listener dataListener = new V5Request304Listener(){
        @Override
        public void onUI304(Object apicontext, IMTOPDataObject res) {
            onUI304(apicontext, (QueryPurchaseModelForNativeResponseData) res);
        }

        @Override
        public void onUINoNet() {
            showNoNet();
        }

        @Override
        public void onUINoData() {
            showPurchaseNoData();
        }

        @Override
        public void onUIDataArrive(Object apicontext, IMTOPDataObject res) {
            onUIDataArrive(apicontext, (QueryPurchaseModelForNativeResponseData) res);
        }

        @Override
        public void onUIProgress(Object apicontext, String msg, int count, int total) {
        }

        @Override
        public void onThreadDataArrive(boolean isRequest304, IMTOPDataObject res) {
            onThreadDataArrive(isRequest304, (QueryPurchaseModelForNativeResponseData) res);
        }

        public void onUI304(Object apicontext, QueryPurchaseModelForNativeResponseData res) {
            AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataResponseTime");
            // true marks a 304 reply, so the arrival handler can redraw existing rows instead of
            // rebinding the list.
            eventBus.post(new PDataArriveEvent(true, TAB_SOURCE));
        }

        public void onThreadDataArrive(boolean isRequest304, QueryPurchaseModelForNativeResponseData res) {
            AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataResolveTime");
            // Nothing is stored for a null response, or for a 304 reply while data is already
            // held; a 304 that arrives before any data was stored still stores res.model.
            if (res == null || isRequest304 && purchaseDataManager.getData()!=null){
                // nothing new to store, keep the current data
            } else {
                purchaseDataManager.storeData(res.model);
            }
            AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataResolveTime");
        }

        public void onUIDataArrive(Object apicontext, QueryPurchaseModelForNativeResponseData res) {
            AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataResponseTime");
            // false means fresh data, so the arrival handler always rebinds the adapter from the
            // manager.
            eventBus.post(new PDataArriveEvent(false, TAB_SOURCE));
        }
    };

    public static PurchaseFragment newInstance(){
        return new PurchaseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "totalTime");
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onCreateInitTime");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens before handleData, because query results come back only as events
        // to this fragment.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        View view = createCommonContentView(inflater.inflate(R.layout.purchase_main_fragment, null));
        initViews(view);
        handleData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onCreateInitTime");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-queries each time the fragment is shown again, so the list and the static flags are
        // brought up to date.
        if (!hidden){
            handleData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(ignoreFirstOnResume){
            ignoreFirstOnResume = false;
        } else {
            if(!isHidden()){
                handleData();
            }
        }
    }

    /**
     * An empty adapter gets a full reload with the loading view. Otherwise it re-queries in the
     * background and reapplies the static fold and edit flags so the buttons match them.
     */
    private void handleData(){
        if(purchaseAdapter.getItemCount()==0){
            reload();
        } else {
            loadData();
            handleFoldState();
            handleEditState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops handlers from touching views after destruction; both static flags
        // are cleared so the next instance starts unfolded and out of edit mode.
        eventBus.unregister(this);
        foldState=false;
        editState=false;
    }

    private void initViews(View view){
        purchaseDataManager = PurchaseDataManager.getInstance();

        btnReturn = (ImageView) view.findViewById(R.id.purchase_return);
        // The return button appears only when the host is PurchaseMainActivity; it calls the
        // activity's back handling.
        if(getActivity() instanceof PurchaseMainActivity){
            btnReturn.setVisibility(View.VISIBLE);
            btnReturn.setOnClickListener(this);
        } else {
            btnReturn.setVisibility(View.GONE);
        }

        alirecyleView = (AliRecyclerView)view.findViewById(R.id.purchase_recycleview);
        alirecyleView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                // Pull-to-refresh re-queries without the loading view; the data-arrival handler
                // calls refreshComplete to end the gesture.
                loadData();
            }
        });
        purchaseAdapter = new PurchaseAdapter(getActivity(), TAB_SOURCE);
        alirecyleView.setAdapter(purchaseAdapter);

        title = (TextView) view.findViewById(R.id.purchase_title);
        skuTotalQuantity = (TextView) view.findViewById(R.id.purchase_total_sku_quantity);
        btnFold = (TextView) view.findViewById(R.id.purchase_btn_fold);
        btnEdit = (TextView) view.findViewById(R.id.purchase_btn_edit);
        btnFold.setOnClickListener(this);
        btnEdit.setOnClickListener(this);

        checkboxTotal = (TextView) view.findViewById(R.id.purchase_total_checkbox);
        checkboxTotal.setOnClickListener(this);
        calculateInfoArea = (LinearLayout) view.findViewById(R.id.purchase_calculate_info);
        notifyInfo = (TextView) view.findViewById(R.id.purchase_notify_info);
        checkedTotalPrice = (TextView) view.findViewById(R.id.purchase_total_checked_price);
        checkedTotalQuantity = (TextView) view.findViewById(R.id.purchase_total_checked_quantity);

        btnSubmit = (Button) view.findViewById(R.id.purchase_btn_submit);
        btnFavorite = (Button) view.findViewById(R.id.purchase_btn_favorite);
        btnRemove = (Button) view.findViewById(R.id.purchase_btn_remove);
        btnSubmit.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnRemove.setOnClickListener(this);

        // Applies the current static flags at once, so a recreated view shows the mode left by an
        // earlier one.
        handleFoldState();
        handleEditState();
    }

    public void loadData(){
        // Starts the response timer that onUI304 or onUIDataArrive stops.
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataResponseTime");
        PurchaseBO.instance().queryPurchaseModel(dataListener);
    }

    @Override
    public void reload() {
        showLoading();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.purchase_return:
                getActivity().onBackPressed();
                break;
            case R.id.purchase_btn_fold:
                UTLog.pageButtonClick(foldState ? "n-cartUnfoldOffer" : "n-cartFoldOffer");
                // The event carries the flipped value; foldState itself changes only when the fold
                // handler receives it. Edit and fold clicks work the same way.
                eventBus.post(new PFoldStateEvent(TAB_SOURCE, !foldState));
                break;
            case R.id.purchase_btn_edit:
                UTLog.pageButtonClick(editState ? "n-cartEditSwithcerFinish" : "n-cartEditSwithcer");
                eventBus.post(new PEditStateEvent(TAB_SOURCE, !editState));
                break;
            case R.id.purchase_total_checkbox:
                UTLog.pageButtonClick(editState? "n-cartEditAllSelected" : "n-cartAllChecked");
                eventBus.post(new PCheckAllEvent(TAB_SOURCE));
                break;
            case R.id.purchase_btn_favorite:
                UTLog.pageButtonClick("n-cartCollect");
                // More than 20 SKUs blocks collecting and shows a centered toast; otherwise the
                // collect handler does the work.
                if(purchaseDataManager.getSkuQuantity() > 20L){
                    Toast toast = Toast.makeText(getActivity(), "\u4e00\u6b21\u53ea\u80fd\u6536\u85cf20\u6761\uff01", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    eventBus.post(new PCollectEvent(TAB_SOURCE));
                }
                break;
            case R.id.purchase_btn_remove:
                UTLog.pageButtonClick("n-cartDelete");
                eventBus.post(new PRemoveEvent(TAB_SOURCE));
                break;
            case R.id.purchase_btn_submit:
                UTLog.pageButtonClick("n-cartSubmit");
                handActionSubmit();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PClearNonEffectiveEvent event){
        // Handlers that change data return early while the fragment is hidden.
        if(isHidden()) return;
        List<CalculateModel> calculateModelList = purchaseDataManager.getAllNonEffectiveSkuList();
        // Once the clear finishes, PValidateDataEvent makes doDataRefresh redraw the rows and
        // recompute the bar.
        CalculateUtil.getInstance().clearNoEffectiveSku(calculateModelList, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                eventBus.post(new PValidateDataEvent(TAB_SOURCE));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PFoldStateEvent foldStateEvent){
        foldState = foldStateEvent.getFoldState();
        handleFoldState();
    }

    private void handleFoldState(){
        // The selected state drives the label: one text while folded, the other while unfolded.
        btnFold.setSelected(foldState);
        btnFold.setText(btnFold.isSelected() ? "展开" : "折叠");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PEditStateEvent editStateEvent){
        editState = editStateEvent.getEditState();
        handleEditState();
    }

    /**
     * Switches the header and bar between edit and normal mode, registers or unregisters the back
     * listener with either host activity type, and recomputes the totals.
     */
    private void handleEditState(){
        int iVisible;
        btnEdit.setSelected(editState);
        FragmentActivity activity = getActivity();
        if(btnEdit.isSelected()){
            btnEdit.setText("完成");
            if(activity instanceof V5HomeActivity){
                ((V5HomeActivity)activity).pushBackPressedListener(backPressedListener);
            } else if(activity instanceof PurchaseMainActivity){
                ((PurchaseMainActivity)activity).pushBackPressedListener(backPressedListener);
            }
        } else {
            btnEdit.setText("编辑");
            if(activity instanceof V5HomeActivity){
                ((V5HomeActivity)activity).popBackPressedListener(backPressedListener);
            } else if(activity instanceof PurchaseMainActivity){
                ((PurchaseMainActivity)activity).popBackPressedListener(backPressedListener);
            }
        }

        //reset check status
        if(checkboxTotal.isSelected()){
            // The select-all box starts cleared on every mode switch. Its tag is set to
            // Integer.MAX_VALUE; outside edit mode with data loaded, validatePurchaseInfo
            // overwrites it with the real status at the end.
            checkboxTotal.setSelected(false);
        }
        checkboxTotal.setTag(R.id.purchase_total_checkbox, Integer.MAX_VALUE);
        CBUtil.handleCheckStateEdit(checkboxTotal, checkboxTotal.isSelected());

        // Remove and favorite show only in edit mode, and submit shows only outside it.
        iVisible = editState ? View.VISIBLE : View.GONE;
        btnRemove.setVisibility(iVisible);

        iVisible = editState ? View.VISIBLE : View.GONE;
        btnFavorite.setVisibility(iVisible);

        iVisible = editState ? View.GONE : View.VISIBLE;
        btnSubmit.setVisibility(iVisible);

        // INVISIBLE rather than GONE keeps the totals area's space in the layout while editing.
        iVisible = editState ? View.INVISIBLE : View.VISIBLE;
        calculateInfoArea.setVisibility(iVisible);

        if(editState){
            // Outside edit mode, validateAllCompanyChecked decides whether the notice shows.
            notifyInfo.setVisibility(View.GONE);
        }

        validatePurchaseInfo();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PCheckedStateEvent checkedStateEvent){
        validatePurchaseInfo();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PValidateDataEvent validateDataEvent){
        doDataRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PRemoveEvent removeEvent){
        if(isHidden()) return;
        // The "delete" key asks the manager for the SKUs selected for this action; an empty list
        // only shows a toast.
        List<CalculateModel> calculateModelList = purchaseDataManager.getEditCalculateAbleList("delete");
        if(calculateModelList.size()==0){
            Toast.makeText(getActivity(), "请选择要移除的商品", Toast.LENGTH_SHORT).show();
        } else {
            CalculateUtil.getInstance().deleteSku(calculateModelList, new CalculateListener() {
                @Override
                public void onCalculateOver() {
                    eventBus.post(new PValidateDataEvent(TAB_SOURCE));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PCollectEvent collectEvent){
        if(isHidden()) return;
        // The same flow as remove, using the "collect" key and collectSku.
        List<CalculateModel> calculateModelList = purchaseDataManager.getEditCalculateAbleList("collect");
        if(calculateModelList.size()==0){
            Toast.makeText(getActivity(), "请选择要收藏的商品", Toast.LENGTH_SHORT).show();
        } else {
            CalculateUtil.getInstance().collectSku(calculateModelList, new CalculateListener() {
                @Override
                public void onCalculateOver() {
                    eventBus.post(new PValidateDataEvent(TAB_SOURCE));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PCheckAllEvent checkAllEvent){
        // In edit mode, select-all is local: it toggles the box, marks every item for editing or
        // clears them, and redraws. Outside edit mode, handleCheckAll changes the real check
        // state.
        if(editState){
            checkboxTotal.setSelected(!checkboxTotal.isSelected());
            if(checkboxTotal.isSelected()){
                purchaseDataManager.setAllEditState();
            } else {
                purchaseDataManager.resetEditState();
            }
            doDataRefresh();
            CBUtil.handleCheckStateEdit(checkboxTotal, checkboxTotal.isSelected());
        } else {
            handleCheckAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PDataArriveEvent validateDataEvent){
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataRenderTime");
        dismissCommon();
        alirecyleView.refreshComplete();
        // Rebinds the adapter for fresh data, or for a 304 reply when nothing is shown yet. A 304
        // with rows already shown only redraws them.
        if(validateDataEvent.is304() && purchaseAdapter.getItemCount()==0
        || !validateDataEvent.is304()){
            onDataArrive();
        } else {
            doDataRefresh();
        }
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataRenderTime");
        // Ends the timer begun in onCreate, so totalTime covers creation through the first render.
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "totalTime");
    }

    private void onDataArrive(){
        List<PCompanyModel> list = purchaseDataManager.getData();
        // A null or empty list shows the no-data view instead of binding.
        if(list!=null && list.size() > 0){
            purchaseAdapter.setList(list);
            validatePurchaseInfo();
        } else {
            showPurchaseNoData();
        }
    }

    /**
     * Redraws rows already in the adapter, then shows the no-data view if none remain; otherwise
     * it recomputes the bar.
     */
    private void doDataRefresh(){
        purchaseAdapter.notifyDataSetChanged();
        if(purchaseAdapter.getItemCount()==0){
            showPurchaseNoData();
        } else {
            validatePurchaseInfo();
        }
    }

    /**
     * Sums over companies whose checked SKU count (index 0) and checked offer count (index 1) are
     * both non-zero. For example, companies with counts 3 and 5 and price 1200, and with counts 0
     * and 0, give 3, 5 and 1200 cents. Submit is enabled only when the SKU total is positive.
     */
    private void validatePurchaseInfo(){
        long totalSkuQuantity = 0;
        long totalOfferQuantity = 0;
        long totalChecked = 0;
        if(!editState){
            if(purchaseDataManager.getData()!=null){
                for(PCompanyModel pcm:purchaseDataManager.getData()){
                    long skuQuantityArrayOfCompany[] = pcm.getCheckedOfferSkuQuantityArray();
                    if(skuQuantityArrayOfCompany[0]!=0 && skuQuantityArrayOfCompany[1]!=0){
                        totalSkuQuantity += skuQuantityArrayOfCompany[0];
                        totalOfferQuantity += skuQuantityArrayOfCompany[1];
                        totalChecked += pcm.getCheckedTotalPrice();
                    }
                }
                btnSubmit.setEnabled(totalSkuQuantity > 0);
                checkedTotalQuantity.setText("共" + totalSkuQuantity + "种" + totalOfferQuantity + "件,不含运费");
                // The price is summed in cents, and formatTotalPrice divides by 100.
                checkedTotalPrice.setText(formatTotalPrice(totalChecked));

                validateTotalCheckBox();
            }
        } else {
            // In edit mode, only the select-all box is synced, from the manager's edit-selection
            // state.
            checkboxTotal.setSelected(purchaseDataManager.isAllCheckedEdit());
            CBUtil.handleCheckStateEdit(checkboxTotal, checkboxTotal.isSelected());
        }
        title.setText(editState ? "已选择" : "进货单");
        if(purchaseDataManager.getData()!=null){
            // The header count comes from the manager as ready text and is shown only once data
            // exists.
            skuTotalQuantity.setText(purchaseDataManager.getSkuTotalQuantity());
        }
    }

    private void validateTotalCheckBox(){
        checkboxTotal.getTag(R.id.purchase_total_checkbox);
        // The status code from the manager drives both the box drawing and the tag that
        // handleCheckAll reads.
        int status = purchaseDataManager.isAllChecked();
        validateAllCompanyChecked(status);
    }

    private void validateAllCompanyChecked(int status){
        // Only status 2 can show the notice with the count of unselected SKUs. The status is
        // stored in the tag, so the next select-all tap can decide between check-all and reset.
        if(status==2){
            handleNotifyInfo(purchaseDataManager.getStateB0OrB1C0SkuCount());
        } else {
            notifyInfo.setVisibility(View.GONE);
        }
        CBUtil.handleCheckState(checkboxTotal, status);
        checkboxTotal.setTag(R.id.purchase_total_checkbox, status);
    }

    private void handleNotifyInfo(int count){
        if(count > 0 ){
            notifyInfo.setVisibility(View.VISIBLE);
            String str = String.format("有%d种货品因不符合下单要求，未被勾选", count);
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF7300"));
            // The span runs from index 1 to the first "种", which colors exactly the count digits.
            // A count of 12 colors indices 1 to 3.
            builder.setSpan(span, 1, str.indexOf("种"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            notifyInfo.setText(builder);
        } else {
            notifyInfo.setVisibility(View.GONE);
        }
    }

    private void handleCheckAll(){
        Object tag = checkboxTotal.getTag(R.id.purchase_total_checkbox);
        // A missing tag or status 0 triggers check-all; any other stored status, including
        // Integer.MAX_VALUE, resets every check instead.
        if(tag==null || Integer.valueOf(tag.toString())==0){
            purchaseDataManager.doCheckAll(new CalculateListener() {
                @Override
                public void onCalculateOver() {
                    // After the manager finishes check-all, each normal-type company re-judges its
                    // own checked state, and then the overall status and the rows are refreshed.
                    for(PCompanyModel pCompanyModel:purchaseDataManager.getData()){
                        if(pCompanyModel.isTypeNormal()){
                            pCompanyModel.doJudgeCompanyOnCheck();
                        }
                    }
                    validateAllCompanyChecked(purchaseDataManager.isAllChecked());
                    doDataRefresh();
                }
            });
        } else {
            purchaseDataManager.doResetCheckAll();
            notifyInfo.setVisibility(View.GONE);
            // Stores status 0, so the next tap checks everything again.
            checkboxTotal.setTag(R.id.purchase_total_checkbox, 0);
            CBUtil.handleCheckState(checkboxTotal, 0);
            doDataRefresh();
        }
    }

    /**
     * Submission proceeds only if the fragment is visible, no more than 12 companies are
     * submittable, and no company has more than 50 submittable SKUs. Each failed limit shows a
     * centered toast and stops.
     */
    private void handActionSubmit(){
        if(isHidden()) return;
        List<PCompanyModel> list = purchaseDataManager.getSubmitAbleCompaniesList();
        if(list.size() > 12){
            Toast toast = Toast.makeText(getActivity(), "\u76ee\u524d\u53ea\u5141\u8bb8\u5bf9\u6700\u591a12\u4e2a\u5356\u5bb6\u7684\u8d27\u54c1\u4e0b\u5355\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\uff01", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        for(PCompanyModel pCompanyModel:list){
            if(purchaseDataManager.getSubmitAbleSkuCountOfCompany(pCompanyModel)
                    >50){
                Toast toast = Toast.makeText(getActivity(), "\u5355\u7b14\u8ba2\u5355\u4e2d\u540c\u4e00\u5356\u5bb6\u7684\u8d27\u54c1\u4e0d\u80fd\u8d85\u8fc750\u79cd, \u8bf7\u5206\u5f00\u4e0b\u5355\uff01", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        }

            // Opens the order page through the web view action, limited to this app's package, and
            // passes the manager's submit info as PARAMS.
            Intent intent = new Intent(WingConstants.ACTION_WEBVIEW);
            intent.setPackage(getActivity().getPackageName());
            intent.putExtra("URL", "http://order.example/page/placeOrder.html");
            intent.putExtra("PARAMS",purchaseDataManager.getSubmitInfo());
            getActivity().startActivity(intent);
    }

    /**
     * The pattern always prints two decimals and at least one integer digit, after a fixed leading
     * symbol.
     */
    private DecimalFormat fnum = new DecimalFormat("\uffe5##0.00");

    public SpannableStringBuilder formatTotalPrice(long price){
        SpannableStringBuilder result = new SpannableStringBuilder();
        // Converts cents to a formatted amount, then shrinks the leading symbol and the digits
        // after the dot to 80%. For 12345, the amount is 123.45 and the span after the dot covers
        // "45"; for 5, it is 0.05.
        String str = fnum.format(price / 100d);
        result.append(str);
        result.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(str.indexOf(".")!=-1){
            result.setSpan(new RelativeSizeSpan(0.8f), str.indexOf(".")+1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
