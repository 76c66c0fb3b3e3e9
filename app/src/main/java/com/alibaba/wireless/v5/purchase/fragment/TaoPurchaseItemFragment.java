/*
 * Shows the purchase list for index 1 and keeps it in step with edits raised elsewhere through
 * EventBus. onResume calls handleDataRequest, which calls loadData, which sends
 * queryPurchaseForTao with dataListener. onThreadDataArrive puts the result into
 * taoPurchaseDataManager and taoVolumeRequestManger, and the UI callbacks then post
 * PDataArriveEvent(…, 1), which fills or refreshes the adapter. The remove, collect and clear
 * handlers hand the selected models to CalculateUtil, then post PValidateDataEvent(1), which ends
 * in doDataRefresh. The shared dPath records DiagnoseMonitor phases for each load, and isLoading
 * and isNetRequestFinish track whether a request is still pending.
 */
package com.alibaba.wireless.v5.purchase.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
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

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class TaoPurchaseItemFragment extends BasePurchaseItemFragment {

    /**
     * Obtained in onCreate with index 1, it holds the stored purchase list that doDataSet, the
     * cache branch of onThreadDataArrive and the edit handlers all read.
     */
    private PurchaseDataManager taoPurchaseDataManager;

    /**
     * Created with index 1 in onCreate, it gets the company list after every arrival, supplies
     * coupon models by user id and exposes the volume model that the page monitor prints.
     */
    private VolumeRequestManger taoVolumeRequestManger;

    /**
     * 调试信息,供监控接口输出
     */
    private QueryPurchaseModelForNativeResponseData responseData;

    /**
     * Registers the diagnose collector, then opens a fresh "path_tao" diagnose path and starts its
     * "phase_oncreate" phase, tagged with the fragment's class name.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taoPurchaseDataManager = PurchaseDataManager.getInstance(1);
        taoVolumeRequestManger = new VolumeRequestManger(1);
        DiagnoseMonitor.instance().registerCollectDiagnoseInfoAction(new CollectAction());
        // The earlier path is cancelled before dPath is replaced, so it is not left open when a
        // new one is assigned.
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_tao", "page_fragment_tao", "module_jhd");
        Properties p = new DiagnoseProperties();
        p.put("process", getClass().getSimpleName());
        DiagnoseMonitor.instance().startPhase(dPath, "phase_oncreate", p);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The item layout is inflated without a parent and wrapped by createCommonContentView, and
        // initView gets index 1 to match this fragment.
        View view = createCommonContentView(inflater.inflate(R.layout.purchase_fragment_item, null));
        initView(view, 1);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 添加LogMonitor
         */
        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public Activity currentPage() {
                return getActivity();
            }

            @Override
            public void prepare() {

            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                // Each serialization sits in its own try block, so if one object fails to
                // serialize the other entry is still output, and a missing object is written as
                // the text "null".
                List<IMonitor.OutputItem> elementList = new ArrayList<>();
                try {
                    if (responseData != null) {
                        elementList.add(new IMonitor.OutputItem("responseData", JSON.toJSONString(responseData)));
                    } else {
                        elementList.add(new IMonitor.OutputItem("responseData", "null"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (taoVolumeRequestManger != null && taoVolumeRequestManger.getVolumeModel() != null) {
                        elementList.add(new IMonitor.OutputItem("volumeModel", JSON.toJSONString(taoVolumeRequestManger.getVolumeModel())));
                    } else {
                        elementList.add(new IMonitor.OutputItem("volumeModel", "null"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AliMemberService aliMemberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
                // The sid and memberId entries are only added while the member service reports a
                // logged-in user.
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
        // The flag is set before the request, so only the first resume that sees it false starts a
        // load here, and later resumes do not reload.
        if (!ignoreOnResume) {
            ignoreOnResume = true;
            handleDataRequest();
        }
    }

    @Override
    protected void handleDataRequest() {
        // Returns early while a request is in flight or before the adapter exists, so two
        // overlapping queries never share the one listener.
        if (isLoading || purchaseAdapter == null) {
            return;
        }
        // When called from onResume the flag has just been set to true, so the "path_tao" path
        // opened in onCreate is cancelled and a "path_refresh" path tracks this load instead.
        if(ignoreOnResume){
            DiagnoseMonitor.cancelPath(dPath);
            dPath = DiagnoseMonitor.instance().getDPath("path_refresh","page_fragment_tao","module_jhd");
        }
        // Both branches load. The loading view is shown only when the list is empty, so a list
        // that already has rows stays visible while it reloads.
        if (purchaseAdapter.getItemCount() == 0) {
            showLoading();
            loadData();
        }else{
            loadData();
        }
    }

    @Override
    protected void loadData() {
        // Starts "phase_get_data" tagged with the current sid and memberId, then sets isLoading
        // before sending. Every UI callback of dataListener clears it again.
        Properties p = new DiagnoseProperties();
        p.put("sid",LoginStorage.getInstance().getSid());
        p.put("memberId",LoginStorage.getInstance().getMemberId());
        DiagnoseMonitor.instance().startPhase(dPath,"phase_get_data",p);
        isLoading = true;
        PurchaseBO.instance().queryPurchaseForTao(dataListener);
    }

    /**
     * Unlike handleDataRequest, this skips the isLoading and adapter checks, so it always opens a
     * new "path_refresh" path, shows the loading view and sends a query.
     */
    @Override
    public void reload() {
        DiagnoseMonitor.cancelPath(dPath);
        dPath = DiagnoseMonitor.instance().getDPath("path_refresh","page_fragment_tao","module_jhd");
        showLoading();
        loadData();
    }

    @Override
    protected void handleHeaderNotifyInfo(Object... datas) {
        // Only datas[0] is used, and it is cast to String. A null or empty notice hides the
        // header, and any other text shows it. An empty array changes nothing.
        if (datas != null && datas.length > 0) {
            String consignPurchaseNotice = (String) datas[0];
            if (TextUtils.isEmpty(consignPurchaseNotice)) {
                headerNotifyInfo.setVisibility(View.GONE);
            } else {
                headerNotifyInfo.setVisibility(View.VISIBLE);
                headerNotifyInfo.setText(consignPurchaseNotice);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PCouponEvent event) {
        // The coupon page opens only for a visible, resumed fragment, an event for index 1 and a
        // non-empty user id. If no coupon model is stored for that user, nothing happens.
        if (isHidden() || !isResumed()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (event.getTabIndex() != 1) {
            return;
        }
        if(TextUtils.isEmpty(event.getUserId())){
            return;
        }
        CouponModel couponModel = taoVolumeRequestManger.getCouponModel(event.getUserId());
        if (couponModel != null) {
            // The page is started through an implicit action carrying TAG and the coupon model.
            // When the fragment is detached and getActivity() is null, the event is dropped.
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
    public void onEvent(final PClearNonEffectiveEvent clearNonEffectiveEvent) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (clearNonEffectiveEvent.getPosition() != 1) {
            return;
        }
        // Every non-effective SKU is sent at once. When the calculation finishes,
        // PValidateDataEvent(1) comes back to this fragment's handler, which refreshes the list.
        List<CalculateModel> calculateModelList = taoPurchaseDataManager.getAllNonEffectiveSkuList();
        CalculateUtil.getInstance().clearNoEffectiveSkuForTao(calculateModelList, new CalculateListener() {
            @Override
            public void onCalculateOver() {
                eventBus.post(new PValidateDataEvent(1));
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PCheckedStateEvent checkedStateEvent) {
        // This handler has no visibility check. Only a PCompanyModel whose tabSource is 1 triggers
        // a purchase-info validation, and any other model type is ignored.
        IPurchaseModel purchaseModel = checkedStateEvent.getModel();
        if (purchaseModel instanceof PCompanyModel) {
            if (((PCompanyModel) purchaseModel).tabSource != 1) {
                return;
            }
            eventBus.post(new PValidatePurchaseInfoEvent(1));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PValidateDataEvent validateDataEvent) {
        // This handler has no hidden or resumed check either, so edits that finish after the
        // fragment is hidden still refresh the adapter.
        if (validateDataEvent.getPosition() == 1) {
            doDataRefresh();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PRemoveEvent removeEvent) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (removeEvent.getPosition() != 1) {
            return;
        }
        // Models are chosen with the "delete" key. An empty selection only shows a toast and sends
        // nothing to CalculateUtil.
        List<CalculateModel> calculateModelList = taoPurchaseDataManager.getEditCalculateAbleList("delete");
        if (calculateModelList.size() == 0) {
            Toast.makeText(AppUtil.getApplication(), "请选择要移除的商品", Toast.LENGTH_SHORT).show();
        } else {
            CalculateUtil.getInstance().deleteSkuForTao(calculateModelList, new CalculateListener() {
                @Override
                public void onCalculateOver() {
                    eventBus.post(new PValidateDataEvent(1));
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PCollectEvent collectEvent) {
        if (isHidden() || !isResumed()) {
            return;
        }
        if (collectEvent.getPosition() != 1) {
            return;
        }
        // Chosen with the "collect" key. If collecting fails, gotoFav is called; otherwise the
        // list is revalidated just as after a delete.
        List<CalculateModel> calculateModelList = taoPurchaseDataManager.getEditCalculateAbleList("collect");
        if (calculateModelList.size() == 0) {
            Toast.makeText(AppUtil.getApplication(), "请选择要收藏的商品", Toast.LENGTH_SHORT).show();
        } else {
            CalculateUtil.getInstance().collectSkuForTao(calculateModelList, new CollectListener() {
                @Override
                public void onCollectFail() {
                    gotoFav();
                }

                @Override
                public void onCalculateOver() {
                    eventBus.post(new PValidateDataEvent(1));
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final PDataArriveEvent dataArriveEvent) {
        // Only events for index 1 are handled. The case is chosen like this: fresh data calls
        // doDataSet; a 304 with an empty adapter also calls doDataSet, because there is nothing to
        // refresh; a 304 with rows already shown only refreshes them. In each case the path is
        // then marked successful.
        if (dataArriveEvent.getPosition() == 1) {
            dismissCommon();
            alirecyleView.refreshComplete();
            // initDataVolume runs before the list is set or refreshed, on both fresh and 304
            // arrivals.
            taoVolumeRequestManger.initDataVolume();
            if(dataArriveEvent.is304() && purchaseAdapter.getItemCount() == 0){
                doDataSet();
            }else if(!dataArriveEvent.is304()){
                doDataSet();
            }else{
                doDataRefresh();
            }
            DiagnoseMonitor.instance().pathSuccess(dPath);
        }
    }

    @Override
    public void showPurchaseNoData() {
        super.showPurchaseNoData();
        UTLog.pageButtonClick("n-emptyOfferList-tao");
    }


    @Override
    protected void doDataSet() {
        // A null or empty list shows the no-data view. Otherwise the adapter gets the list and a
        // validation event for index 1 is posted on the default bus.
        List<PCompanyModel> list = taoPurchaseDataManager.getData();
        if (list != null && list.size() > 0) {
            purchaseAdapter.setList(list);
            EventBus.getDefault().post(new PValidatePurchaseInfoEvent(1));
        } else {
            showPurchaseNoData();
        }
    }

    @Override
    protected void doDataRefresh() {
        // After notifying the adapter, an empty list shows the no-data view instead of posting a
        // validation, for example after the last item is deleted.
        if (purchaseAdapter != null) {
            purchaseAdapter.notifyDataSetChanged();
            if(purchaseAdapter.getItemCount() == 0){
                showPurchaseNoData();
            }else {
                EventBus.getDefault().post(new PValidatePurchaseInfoEvent(1));
            }
        }
    }

    @Override
    protected boolean isNetRequestFinish() {
        return isNetRequestFinish;
    }

    /**
     * Each UI callback clears isLoading and marks the request finished. The arrival callbacks
     * ignore their data argument and work only from what onThreadDataArrive stored in the
     * managers.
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
        public void onUI304(Object apicontext, QueryPurchaseModelForNativeResponseData data) {
            isLoading = false;
            isNetRequestFinish = true;
            eventBus.post(new PDataArriveEvent(true, 1));
        }

        @Override
        public void onUIProgress(Object apicontext, String resultCode, int current, int total) {
        }

        @Override
        public void onThreadDataArrive(boolean is304, final QueryPurchaseModelForNativeResponseData res) {
            // Kept for monitor output even when it is null.
            responseData = res;
            Properties p = new DiagnoseProperties();
            // The cached list is reused when the response is null, or when it is a 304 and the
            // manager already holds data. A 304 while the manager is still empty goes to the store
            // branch, with the reasons recorded in the diagnose properties.
            if (res == null || (is304 && taoPurchaseDataManager.getData() != null)) {
                DiagnoseMonitor.instance().startPhase(dPath, "phase_use_cache", p);
                DiagnoseMonitor.instance().diagnose(dPath, "phase_use_cache", p);
                taoVolumeRequestManger.setDataList(taoPurchaseDataManager.getData(), dPath);
            } else {
                p.put("isRequest304", String.valueOf(is304));
                p.put("datamanager'data is null", String.valueOf(taoPurchaseDataManager.getData() == null));
                DiagnoseMonitor.instance().startPhase(dPath,"phase_store_data",p);
                DiagnoseMonitor.instance().diagnose(dPath, "phase_store_data", p);
                // The whole model goes into the data manager, while the volume manager only gets
                // the effective purchase list, so volume data covers effective items only.
                taoPurchaseDataManager.storeData(res.model, dPath);
                taoVolumeRequestManger.setDataList(res.model.effectivePurchaseListViewModel, dPath);
                if (res.model != null) {
                    // The header update is posted through Handler_ rather than called directly,
                    // because it changes headerNotifyInfo's visibility and text.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            handleHeaderNotifyInfo(res.model.consignPurchaseNotice);
                        }
                    });
                }
            }
        }

        @Override
        public void onUIDataArrive(Object apicontext, QueryPurchaseModelForNativeResponseData data) {
            isLoading = false;
            isNetRequestFinish = true;
            eventBus.post(new PDataArriveEvent(false, 1));
        }
    };

    /**
     * Static, so it keeps no reference to the fragment. It answers "DIAGNOSE" requests for
     * "module_jhd" by adding sid and memberId to the map that DiagnoseMonitor collects.
     */
    private static class CollectAction implements CollectDiagnoseInfoAction{

        @Override
        public String getModuleName() {
            return "module_jhd";
        }

        @Override
        public String getActionName() {
            return "DIAGNOSE";
        }

        @Override
        public Map collectDiagnoseInfo(String info) {
            Map result = DiagnoseMonitor.collectDiagnoseInfo();
            result.put("sid",LoginStorage.getInstance().getSid());
            result.put("memberId",LoginStorage.getInstance().getMemberId());
            return result;
        }
    }
}
