/*
 * Each tab page of the add-offer popup builds on this base. It binds a shared list layout to a
 * domain model that the subclass provides and turns the model's load results into list UI events.
 * loadData and loadMore translate DataLoadEvent values into CommonAssembleEvent actions posted on
 * the view model's event bus. The CommonAssembleEvent handler then shows the empty view or tells
 * the pull-to-refresh feature whether more pages remain. Tapping a list item sends that offer to
 * the live room through the assistant call or the host call, depending on the parent window's
 * flag.
 */
package com.alibaba.wireless.anchor.live.addoffer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.event.DemandOfferEvent;
import com.alibaba.wireless.anchor.live.addoffer.model.OfferItemVM;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.mtop.ILiveNetworkListener;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveSendData;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.mvvm.BindService;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.BindContext;
import com.alibaba.wireless.mvvm.support.model.IDataMerge;
import com.alibaba.wireless.mvvm.support.model.IMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public abstract class OfferBaseList {
    /**
     * The owning popup supplies the context, the assistant flag and the main user login id, and is
     * dismissed after a successful send.
     */
    protected AddOfferPopWindow parent;
    protected Context mContext;
    /**
     * Root of the most recently bound view. getView sets it, and the load handler searches it for
     * the empty-state container, so getView must run before load results arrive.
     */
    protected View mRoot;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OfferBaseList(AddOfferPopWindow parent) {
        this.parent = parent;
        mContext = parent.getContext();
    }

    public View getView() {
        mRoot = executeBinding(R.layout.live_anchor_pop_add_offer_list);
        return mRoot;
    }

    /**
     * Calling getDomainModel here creates the subclass model on first use in the subclasses shown,
     * so binding a page also fixes its request API.
     */
    protected View executeBinding(int layoutId) {
        return ((BindService) ServiceManager.get(BindService.class)).bind(
                new BindContext(this, mContext), layoutId, getDomainModel().getViewModel());
    }

    protected abstract IDomainModel getDomainModel();
    protected abstract void refresh(boolean showLoading);
    public abstract String getTitle();
    protected abstract boolean isNoData();
    protected abstract boolean isLastPage();
    protected abstract String emptyText();

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ListItemClickEvent event) {
        // Only clicks on the list bound at xpath "$list" are handled. The clicked item's data is
        // expected to be an OfferItemVM.
        if (event.getXPath().equals("$list")) {
            final OfferItemVM vm = (OfferItemVM) event.getListAdapter().getItemData();
            // Invalid offers are not sent; a toast instead reports that the item is off the shelf
            // or deleted.
            if (!vm.getData().isValid())
            {
                ToastUtil.showToast("该货品已下架或被删除");
            } else {
                // The assistant flag is read at click time. The assistant call also passes "asst"
                // and the main user's login id, and its other arguments match the host call.
                if (parent.isAsst())
                {
                    AnchorBusiness.asstSendOffer("asst", parent.getMainUserLoginId(), LiveDataManager.getInstance().getLiveId(), LiveDataManager.getInstance().getTopic(),
                            vm.getData().getOfferName(), vm.getData().getImageUrl(), vm.offerUrl(), vm.getData().getId(), vm.getData().getOfferPrice(), new ILiveNetworkListener<AliLiveSendData>() {
                                @Override
                                public void onError(AliLiveSendData data) {
                                    // On failure, the server's error message is shown when a
                                    // result model came back; otherwise a generic send-failed
                                    // toast appears.
                                    if (data.resultModel == null) {
                                        ToastUtil.showToast("发送失败");
                                    } else {
                                        ToastUtil.showToast(data.resultModel.errorMsg);
                                    }
                                }

                                @Override
                                public void onSuccess(AliLiveSendData data) {
                                    ToastUtil.showToast("发送成功");
                                    parent.dismiss();
                                }
                            });
                }else
                {
                    AnchorBusiness.sendOffer(LiveDataManager.getInstance().getLiveId(), LiveDataManager.getInstance().getTopic(),
                            vm.getData().getOfferName(), vm.getData().getImageUrl(), vm.offerUrl(), vm.getData().getId(), vm.getData().getOfferPrice(), new ILiveNetworkListener<AliLiveSendData>() {
                                @Override
                                public void onError(AliLiveSendData data) {
                                    if (data.resultModel == null) {
                                        ToastUtil.showToast("发送失败");
                                    } else {
                                        ToastUtil.showToast(data.resultModel.errorMsg);
                                    }
                                }

                                @Override
                                public void onSuccess(AliLiveSendData data) {
                                    // Only the host path also posts DemandOfferEvent with the
                                    // offer id and calls
                                    // RealTimeReportHelper.reportStreamerAddOffer, after closing
                                    // the popup.
                                    ToastUtil.showToast("发送成功");
                                    parent.dismiss();

                                    EventBus.getDefault().post(new DemandOfferEvent(vm.getData().getId()));
                                    RealTimeReportHelper.reportStreamerAddOffer(vm.getData().getId());
                                }
                            });
                }
            }
        }
    }

    /**
     * Reloads the model from its current request parameters and maps each load state onto a
     * CommonAssembleEvent on the view model's bus. States outside the four listed cases post
     * nothing.
     */
    protected void loadData(final boolean showLoading) {
        getDomainModel().load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                switch (dataLoadEvent) {
                    case LOADING:
                        // A silent refresh, such as the favourites tab's pull-to-refresh, passes
                        // false so that no full-page loading state replaces the list.
                        if (showLoading) {
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                        }
                        break;
                    case SUCCESS:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
                        break;
                    case NO_NET:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                        break;
                    case NO_DATA:
                        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                        break;
                }

            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extra) {
                // Errors become DataErrorEvent, which the last handler in this class turns into
                // the NO_DATA state.
                getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(errorCode, errorMsg));
            }
        });
    }

    protected void loadMore() {
        loadMore(null);
    }

    protected void loadMore(IDataMerge dataMerge) {
        IDomainModel domainModel = getDomainModel();
        // Only request-backed models can page; for any other model, loadMore does nothing.
        // formatLoadMoreMtopApi runs first, so subclasses can point the shared API at the next
        // page before the request goes out.
        if (domainModel instanceof IMtopModel) {
            IMtopModel mtopModel = (IMtopModel) domainModel;
            formatLoadMoreMtopApi(mtopModel.getApi());
            mtopModel.loadMore(new IDataLoadCallback() {
                @Override
                public void onLoadEvent(DataLoadEvent dataLoadEvent) {
                    EventBus eventBus = getDomainModel().getViewModel().getEventBus();
                    switch (dataLoadEvent) {
                        // Success posts ON_DATA_LOAD_MORE instead of ON_DATA_LOAD. Because there
                        // is no LOADING case, paging never shows the full-page loading state.
                        case SUCCESS:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                            break;
                        case NO_NET:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                            break;
                        case NO_DATA:
                            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
                            break;
                    }

                }

                @Override
                public void onError(String s, String s1, Object o) {
                    getDomainModel().getViewModel().getEventBus().post(new DataErrorEvent(s, s1));
                }
            }, mtopModel.getApi(), dataMerge);
        }
    }

    /**
     * Hook for subclasses to rewrite paging parameters; the base class leaves the API unchanged.
     */
    protected void formatLoadMoreMtopApi(MtopApi mtopApi) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final CommonAssembleEvent event) {
        // First loads and appended pages both re-evaluate the empty state. The container is
        // cleared each time, so repeated loads never stack empty views.
        if (event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || event.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE) {
            RelativeLayout top = (RelativeLayout) mRoot.findViewById(R.id.lay_empty);
            top.setVisibility(View.GONE);
            top.removeAllViews();

            // For example, an empty favourites list shows the subclass emptyText. A non-empty list
            // whose model marks the last page posts NO_MORE_DATA, and any other list posts RESET
            // to the refresh feature.
            if (isNoData()) {
                View empty = View.inflate(mContext, R.layout.anchor_fav_empty_item, null);
                top.setVisibility(View.VISIBLE);
                TextView textView = (TextView)empty.findViewById(R.id.anchor_goods_empty_text);
                textView.setText(emptyText());
                top.addView(empty, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else if (isLastPage()) {
                getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                getDomainModel().getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }

        } else if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {
            // Retry reloads from the current parameters with the loading indicator shown.
            loadData(true);
        }
    }



    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent dataErrorEvent) {
        // Any load error is shown as the no-data state rather than as a separate error view.
        getDomainModel().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
    }
}
