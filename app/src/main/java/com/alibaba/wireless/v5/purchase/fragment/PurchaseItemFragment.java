/*
 * Drives the first purchase-list tab (index 0). It requests the list model through PurchaseBO,
 * stores the result in the shared PurchaseDataManager singleton and in a VolumeRequestManger, then
 * renders it through purchaseAdapter once a PDataArriveEvent for position 0 comes back on the
 * event bus. Remove, collect and clear-non-effective actions go through CalculateUtil, and each
 * finishes by posting PValidateDataEvent(0), which refreshes the adapter and posts
 * PValidatePurchaseInfoEvent(0). Handlers check for position, tab index or tabSource 0, so events
 * for other tabs are ignored. Timing goes to AppMonitor, diagnostic phases go to dPath, and
 * feedback monitors can dump the last response and volume model.
 */
package com.alibaba.wireless.v5.purchase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.purchase.IPurchaseModel;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponModel;
import com.alibaba.wireless.v5.purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.v5.purchase.common.util.CalculateUtil;
import com.alibaba.wireless.v5.purchase.event.CalculateListener;
import com.alibaba.wireless.v5.purchase.event.CollectListener;
import com.alibaba.wireless.v5.purchase.event.PCheckedStateEvent;
import com.alibaba.wireless.v5.purchase.event.PClearNonEffectiveEvent;
import com.alibaba.wireless.v5.purchase.event.PCollectEvent;
import com.alibaba.wireless.v5.purchase.event.PCouponEvent;
import com.alibaba.wireless.v5.purchase.event.PDataArriveEvent;
import com.alibaba.wireless.v5.purchase.event.PRemoveEvent;
import com.alibaba.wireless.v5.purchase.event.PValidateDataEvent;
import com.alibaba.wireless.v5.purchase.event.PValidatePurchaseInfoEvent;
import com.alibaba.wireless.v5.purchase.mtop.PurchaseBO;
import com.alibaba.wireless.v5.purchase.mtop.VolumeRequestManger;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.v5.purchase.mtop.model.calculate.CalculateModel;
import com.alibaba.wireless.v5.purchase.mtop.response.QueryPurchaseModelForNativeResponseData;
import com.alibaba.wireless.v5.request.V5Request304Listener;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 进货单
 */
public class PurchaseItemFragment extends BasePurchaseItemFragment {
    /**
     * Shared singleton holding the parsed list. The data listener, doDataSet and the edit handlers
     * all read or write it, so its contents are not owned by this fragment alone.
     */
    private PurchaseDataManager purchaseDataManager;
    /**
     * Built with index 0, the same index every event filter here checks. Each data arrival fills
     * it with the effective list, and the coupon handler looks up coupon models in it by user id.
     */
    private VolumeRequestManger volumeRequestManger;
    /**
     * Last raw response handed to the listener's thread callback. It is kept only so the feedback
     * monitor can serialize it and stays null until the first arrival.
     */
    private QueryPurchaseModelForNativeResponseData responseData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the onMainTabInitTime timer, which onActivityCreated ends, so the span covers
        // view creation.
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onMainTabInitTime");
        purchaseDataManager = PurchaseDataManager.getInstance();
        volumeRequestManger = new VolumeRequestManger(0);
        // A new CollectAction is registered on every onCreate.
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(new CollectAction());
        // Drops any diagnose path still held in dPath before opening a "path_main" one. Later
        // refreshes replace it with "path_refresh".
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_main", "page_fragment_nor", "module_jhd");
        Properties p = new DiagnoseProperties();
        p.put("process", this.getClass().getSimpleName());
        DiagnoseMonitor.instance().startPhase(dPath, "phase_oncreate", p);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Broadcasts "unregist_eventbus" locally, tagged with the activity's hashCode, so a
        // receiver can drop the bus registration tied to that activity. If the activity is already
        // detached, the extra is left out.
        Intent intent = new Intent("unregist_eventbus");
        if (getActivity() != null) {
            intent.putExtra("hashCode", getActivity().hashCode());
        }
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
        if (pullToRefreshListener != null) {
            pullToRefreshListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createCommonContentView(inflater.inflate(R.layout.purchase_fragment_item, null));
        // Tab index 0 here matches the position every event handler in this class filters on.
        initView(view, 0);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Closes the timer begun in onCreate.
        AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onMainTabInitTime");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both monitors are added again on every resume, not once per fragment.
        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public void prepare() {

            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                List<IMonitor.OutputItem> elementList = new ArrayList<IMonitor.OutputItem>();
                // Each serialization has its own try, so a failure on the response still lets the
                // volume model entry be written.
                try{
                    if(responseData!=null){
                        elementList.add(new IMonitor.OutputItem("responseData",JSON.toJSONString(responseData)));
                    }else{
                        elementList.add(new IMonitor.OutputItem("responseData","null"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    if(volumeRequestManger!=null && volumeRequestManger.getVolumeModel()!=null){
                        elementList.add(new IMonitor.OutputItem("volumeModel",JSON.toJSONString(volumeRequestManger.getVolumeModel())));
                    }else{
                        elementList.add(new IMonitor.OutputItem("volumeModel","null"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                AliMemberService aliMemberService = ServiceManager.get(AliMemberService.class);
                // Session identifiers are added only when a logged-in member service is available.
                if (aliMemberService != null && aliMemberService.isLogin()) {
                    elementList.add(new IMonitor.OutputItem("sid", LoginStorage.getInstance().getSid()));
                    elementList.add(new IMonitor.OutputItem("memberId", LoginStorage.getInstance().getMemberId()));
                }

                return elementList;
            }

            @Override
            public List<IMonitor.OutputItem> outputFile() {
                return null;
            }

            @Override
            public Activity currentPage() {
                return getActivity();
            }
        });

        FeedbackMgr.addPageMonitor(new IPageDiagnoseMonitor() {
            @Override
            public String[] diagnoseModule() {
                return new String[]{"module_jhd"};
            }

            @Override
            public Activity currentPage() {
                return getActivity();
            }
        });
        // ignoreOnResume works as a once flag: only the first resume triggers the initial load.
        // Because it then stays true, later handleDataRequest calls switch the diagnose path to
        // "path_refresh".
        if (!ignoreOnResume) {
            ignoreOnResume = true;
            handleDataRequest();
        }
    }

    @Override
    protected void handleDataRequest() {
        // Skips while a query is in flight (isLoading is set in loadData and cleared by the
        // listener's UI callbacks) or before the adapter exists.
        if (!isLoading && purchaseAdapter != null) {
            if (ignoreOnResume) {
                DiagnoseMonitor.cancelPath(dPath);
                dPath = DiagnoseMonitor.instance().getDPath("path_refresh", "page_fragment_nor", "module_jhd");
            }
            // Runs separately from the list query; its result only drives the header notice.
            checkAlipayAccount();
            // The loading view is shown only for an empty list, so existing items stay visible
            // during a background reload.
            if (purchaseAdapter.getItemCount() == 0) {
                showLoading();
                loadData();
            } else {
                loadData();
            }
        }
    }

    @Override
    protected void loadData() {
        // Ended only in onUIDataArrive or onUI304; the no-data and no-net callbacks leave this
        // timer open.
        AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataResponseTime");
        Properties p = new DiagnoseProperties();
        p.put("sid", LoginStorage.getInstance().getSid());
        p.put("memberId", LoginStorage.getInstance().getMemberId());
        DiagnoseMonitor.instance().startPhase(dPath, "phase_get_data", p);
        // Set before the asynchronous query. It is cleared in the listener's no-data, no-net, data
        // and 304 callbacks, which lets handleDataRequest start another load.
        isLoading = true;
        PurchaseBO.instance().queryPurchaseModel(dataListener);
    }

    @Override
    public void reload() {
        // Unlike handleDataRequest, reload ignores isLoading and always shows the loading view.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_refresh", "page_fragment_nor", "module_jhd");
        showLoading();
        loadData();
    }

    @Override
    protected void handleHeaderNotifyInfo(Object... params) {
        // params[0] is the NetResult passed from checkAlipayAccount. Any other type there would
        // throw ClassCastException on the cast.
        if (params != null && params.length > 0) {
            NetResult netResult = (NetResult) params[0];
            if (netResult.getData() != null && netResult.isApiSuccess()) {
                MtopResponseData responseData = (MtopResponseData) netResult.getData();
                String needRemind = (String) responseData.getData().get("needRemind");
                // Any value other than the exact string "true", including a missing key, hides the
                // notice.
                if (!"true".equals(needRemind)) {
                    headerNotifyInfo.setVisibility(View.GONE);
                    return;
                }
                String remindTxt = (String) responseData.getData().get("txt");
                headerNotifyInfoLink = (String) responseData.getData().get("link");
                // With empty text the notice keeps its previous visibility and text, though
                // headerNotifyInfoLink has already been overwritten above.
                if (!TextUtils.isEmpty(remindTxt)) {
                    headerNotifyInfo.setVisibility(View.VISIBLE);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(remindTxt);
                    String fillIdentity = "补全身份";
                    // Example: for the text "请补全身份信息", indexOf returns 1 and end is 1 + 4 = 5, so
                    // only those four characters turn orange. If the phrase is absent, the text is
                    // shown uncoloured.
                    int start = remindTxt.indexOf(fillIdentity);
                    if (start != -1) {
                        int end = start + fillIdentity.length();
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7300")),
                                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    headerNotifyInfo.setText(spannableStringBuilder);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCouponEvent event) {
        // Only the visible, resumed tab reacts, so one coupon tap opens one screen.
        if (isHidden() || !isResumed() || event == null) {
            return;
        }
        if (event.getTabIndex() != 0) {
            return;
        }
        if (TextUtils.isEmpty(event.getUserId())) {
            return;
        }
        // With no coupon for this user id, nothing happens.
        CouponModel couponModel = volumeRequestManger.getCouponModel(event.getUserId());
        if (couponModel != null) {
            Intent intent = new Intent("android.alibaba.action.web.get_coupon");
            intent.putExtra("tag", TAG);
            intent.putExtra("key_coupon_model", couponModel);
            if (getActivity() != null) {
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PClearNonEffectiveEvent clearNonEffectiveEvent) {
        if (isHidden() || !isResumed()) {
            return;
        }
        // A position other than 0 belongs to another tab and is ignored.
        if (clearNonEffectiveEvent.getPosition() == 0) {
            List<CalculateModel> calculateModelList = purchaseDataManager.getAllNonEffectiveSkuList();
            // Once CalculateUtil finishes, PValidateDataEvent(0) leads to doDataRefresh below.
            CalculateUtil.getInstance().clearNoEffectiveSku(calculateModelList, new CalculateListener() {
                @Override
                public void onCalculateOver() {
                    eventBus.post(new PValidateDataEvent(0));
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCheckedStateEvent checkedStateEvent) {
        // There is no visibility guard here. The filter is the company model's tabSource, and
        // models that are not PCompanyModel are ignored.
        IPurchaseModel purchaseModel = checkedStateEvent.getModel();
        if (purchaseModel != null) {
            if (purchaseModel instanceof PCompanyModel) {
                if (((PCompanyModel) purchaseModel).tabSource == 0) {
                    eventBus.post(new PValidatePurchaseInfoEvent(0));
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PValidateDataEvent validateDataEvent) {
        // There is no hidden or resumed check, so tab 0 refreshes even while hidden.
        if (validateDataEvent.getPosition() == 0) {
            doDataRefresh();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PRemoveEvent removeEvent) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (removeEvent.getPosition() == 0) {
            // Uses the items selected in "delete" mode. An empty selection shows a toast asking
            // the user to pick items to remove and sends no request.
            List<CalculateModel> calculateModelList = purchaseDataManager.getEditCalculateAbleList("delete");
            if (calculateModelList.size() == 0) {
                Toast.makeText(AppUtil.getApplication(), "请选择要移除的商品", Toast.LENGTH_SHORT).show();
            } else {
                CalculateUtil.getInstance().deleteSku(calculateModelList, new CalculateListener() {
                    @Override
                    public void onCalculateOver() {
                        eventBus.post(new PValidateDataEvent(0));
                    }
                });
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PCollectEvent collectEvent) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (collectEvent.getPosition() == 0) {
            // Same flow as removal, but uses the "collect" selection and CalculateUtil.collectSku.
            List<CalculateModel> calculateModelList = purchaseDataManager.getEditCalculateAbleList("collect");
            if (calculateModelList.size() == 0) {
                Toast.makeText(AppUtil.getApplication(), "请选择要收藏的商品", Toast.LENGTH_SHORT).show();
            } else {
                CalculateUtil.getInstance().collectSku(calculateModelList, new CollectListener() {

                    @Override
                    public void onCollectFail() {
                        // A failed collect opens the favourites page through gotoFav instead of
                        // refreshing the list.
                        gotoFav();
                    }

                    @Override
                    public void onCalculateOver() {
                        eventBus.post(new PValidateDataEvent(0));
                    }
                });
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PDataArriveEvent dataArriveEvent) {
        if (dataArriveEvent.getPosition() == 0) {
            AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataRenderTime");
            // Hides the loading and error overlays and stops pull-to-refresh before anything is
            // rendered.
            dismissCommon();
            alirecyleView.refreshComplete();
            // Prepares volume data from the list that onThreadDataArrive gave to the volume
            // manager.
            volumeRequestManger.initDataVolume();
            // Fresh data, or a 304 while the adapter is still empty, does a full doDataSet. A 304
            // with items already shown only notifies. Example: is304 true and 5 items already
            // shown leads to doDataRefresh.
            if (dataArriveEvent.is304() && purchaseAdapter.getItemCount() == 0 ||
                    !dataArriveEvent.is304()) {
                doDataSet();
            } else {
                doDataRefresh();
            }

            // A non-empty map from the data manager is logged to UT and forces one more adapter
            // redraw.
            HashMap utStr = purchaseDataManager.handleRepidDataChanged();
            if (utStr != null && !utStr.isEmpty()) {
                UTLog.pageButtonClickExt("replenish_cartid_add_cart", utStr);
                purchaseAdapter.notifyDataSetChanged();
            }
            // The path is marked successful even when the list turns out to be empty.
            DiagnoseMonitor.instance().pathSuccess(dPath);
            AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataRenderTime");
            // totalTime is ended here, next to the render timer, once rendering for this arrival
            // is done.
            AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "totalTime");
        }
    }

    @Override
    public void showPurchaseNoData() {
        super.showPurchaseNoData();
        UTLog.pageButtonClick("n-emptyOfferList");
    }

    @Override
    protected void doDataSet() {
        List<PCompanyModel> list = purchaseDataManager.getData();
        // A null or empty list shows the empty state instead of clearing the adapter.
        if (list != null && list.size() > 0) {
            purchaseAdapter.setList(list);
            eventBus.post(new PValidatePurchaseInfoEvent(0));
        } else {
            showPurchaseNoData();
        }
    }

    @Override
    protected void doDataRefresh() {
        if (purchaseAdapter != null) {
            // The adapter is notified before its count is checked, so the empty-state decision
            // uses current data.
            purchaseAdapter.notifyDataSetChanged();
            if (purchaseAdapter.getItemCount() == 0) {
                showPurchaseNoData();
            } else {
                eventBus.post(new PValidatePurchaseInfoEvent(0));
            }
        }
    }

    private void checkAlipayAccount() {
        NetService netService = ServiceManager.get(NetService.class);
        // The parameters are put on the api before it is wrapped in the NetRequest.
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponentRequireLogin");
        api.put("cid", "checkAlipayAccount:checkAlipayAccount");
        api.put("methodName","execute");
        api.put("params","{}");

        NetRequest request = new NetRequest(api, MtopResponseData.class);

        netService.asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String msg, int sum, int max) {

            }

            @Override
            public void onDataArrive(final NetResult netResult) {
                // handleHeaderNotifyInfo changes views, so it runs in a Runnable posted to
                // Handler_ rather than directly in the network callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        handleHeaderNotifyInfo(netResult);
                    }
                });
            }
        });
    }

    @Override
    protected boolean isNetRequestFinish() {
        // Reports the flag that the listener callbacks set once a query ends with data, 304, no
        // data or no network.
        return isNetRequestFinish;
    }

    /**
     * Callback for queryPurchaseModel. onThreadDataArrive stores the result, then the UI callbacks
     * clear the loading flags and post PDataArriveEvent, which the handler above renders.
     */
    private V5Request304Listener dataListener = new V5Request304Listener<QueryPurchaseModelForNativeResponseData>() {
        @Override
        public void onUINoData() {
            isLoading = false;
            isNetRequestFinish = true;
            showPurchaseNoData();
        }

        @Override
        public void onUINoNet() {
            isLoading = false;
            isNetRequestFinish = true;
            showNoNet();
        }

        @Override
        public void onUIProgress(Object apicontext, String msg, int sum, int total) {

        }

        @Override
        public void onThreadDataArrive(boolean cache, QueryPurchaseModelForNativeResponseData res) {
            AppMonitor.Stat.begin("PurchaseOrder", "EnterTime", "onDataResolveTime");
            // Saved before the branch, so even a null or cached response replaces what the
            // feedback monitor reports.
            responseData = res;

            Properties p = new DiagnoseProperties();

            // Store fresh data, or 304 data when nothing is cached yet; otherwise reuse the cache
            if (res != null && (!cache || purchaseDataManager.getData() == null)) {
                // Records whether this came through the cache path and whether the manager was
                // empty, for the store_data diagnose phase.
                p.put("isRequest304", String.valueOf(cache));
                p.put("datamanager'data is null", String.valueOf(purchaseDataManager.getData() == null));
                DiagnoseMonitor.instance().startPhase(dPath, "phase_store_data", p);
                DiagnoseMonitor.instance().diagnose(dPath, "phase_store_data", p);
                // The manager stores the whole model, while the volume manager gets only the
                // effective list from it.
                purchaseDataManager.storeData(res.model, dPath);
                volumeRequestManger.setDataList(res.model.effectivePurchaseListViewModel, dPath);
            } else {
                DiagnoseMonitor.instance().startPhase(dPath, "phase_use_cache", p);
                DiagnoseMonitor.instance().diagnose(dPath, "phase_use_cache", p);
                // Example: cache true with data already stored lands here, and so does a null res.
                // The manager's existing list is reused and handed to the volume manager, and that
                // list may itself be null.
                purchaseDataManager.clearRepidData();
                volumeRequestManger.setDataList(purchaseDataManager.getData(), dPath);
            }
            AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataResolveTime");
        }

        @Override
        public void onUIDataArrive(Object apicontext, QueryPurchaseModelForNativeResponseData res) {
            AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataResponseTime");
            isLoading = false;
            isNetRequestFinish = true;
            // false marks fresh data; 0 addresses this tab.
            eventBus.post(new PDataArriveEvent(false, 0));
        }

        @Override
        public void onUI304(Object apicontext, QueryPurchaseModelForNativeResponseData res) {
            AppMonitor.Stat.end("PurchaseOrder", "EnterTime", "onDataResponseTime");
            isLoading = false;
            isNetRequestFinish = true;
            // true marks a 304, letting the handler choose between a full set and a lighter
            // refresh.
            eventBus.post(new PDataArriveEvent(true, 0));
        }
    };

    /**
     * A static nested class, so it keeps no reference to the fragment. It answers "DIAGNOSE" for
     * "module_jhd" with the monitor's collected map plus the current session identifiers.
     */
    private static class CollectAction implements CollectDiagnoseInfoAction {

        @Override
        public String getModuleName() {
            return "module_jhd";
        }

        @Override
        public String getActionName() {
            return "DIAGNOSE";
        }

        @Override
        public Map collectDiagnoseInfo(String arg) {
            Map result = DiagnoseMonitor.collectDiagnoseInfo();
            result.put("sid", LoginStorage.getInstance().getSid());
            result.put("memberId", LoginStorage.getInstance().getMemberId());
            return result;
        }
    }
}
