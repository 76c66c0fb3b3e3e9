/*
 * Lists offers from a QueryOfferDomainModel that getDomainModel creates on first call from the
 * subclass's MtopApi and response parser. A tapped row is reported by posting a SelectOfferEvent
 * with its QueryOfferModel on the EventBus passed to setEventBus. Load, retry, error and
 * pull-to-refresh events are mapped onto RefreshEvent or NO_DATA posts on the view model's own
 * bus. setEventBus must be called before any row is tapped, and the load handlers expect the
 * domain model to exist.
 */
package com.alibaba.wireless.v5.pick.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.DataErrorEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;
import com.alibaba.wireless.v5.pick.mvvm.IResponseParser;
import com.alibaba.wireless.v5.pick.mvvm.QueryOfferDomainModel;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class BaseSelectFragment extends UIKFeatureFragment {

    private EventBus mEventBus;
    private QueryOfferDomainModel mDomainModel;

    /**
     * Carries the chosen offer to listeners on the external bus; unlike the other event holders it
     * stays mutable through setOfferModel.
     */
    public static class SelectOfferEvent{
        private QueryOfferModel offerModel;

        public SelectOfferEvent(QueryOfferModel  offerModel){
            this.offerModel = offerModel;
        }

        public QueryOfferModel getOfferModel() {
            return offerModel;
        }

        public void setOfferModel(QueryOfferModel offerModel) {
            this.offerModel = offerModel;
        }
    }

    public void setEventBus(EventBus mEventBus) {
        this.mEventBus = mEventBus;
    }

    /**
     * Created once, so the overridden getMtopApi and getResponseParser are read only on the first
     * call.
     */
    @Override
    public IDomainModel getDomainModel() {
        if (mDomainModel == null) {
            mDomainModel = new QueryOfferDomainModel(getMtopApi());
            mDomainModel.setResponseParser(getResponseParser());
        }
        return mDomainModel;
    }

    protected MtopApi getMtopApi() {
        return null;
    }

    protected IResponseParser getResponseParser() {
        return null;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return executeBinding(R.layout.frg_pick_goods);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event){
        // Reads the item data from the clicked row's adapter; the selection goes to the external
        // bus, not to the view model's bus.
        QueryOfferModel model = (QueryOfferModel)event.getListAdapter().getItemData();
        mEventBus.post(new SelectOfferEvent(model));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DataErrorEvent errorEvent){
        // If the list has rows, a RESET RefreshEvent is posted; if it has none, NO_DATA is posted.
        // Nothing happens before the model exists.
        if(mDomainModel != null){
            if (mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            } else {
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        // Load-more and load run the same three-way check: no rows posts NO_DATA, rows with no
        // further page posts NO_MORE_DATA, and otherwise RESET. For example, 20 rows with hasMore
        // false gives NO_MORE_DATA.
        if(commonAssembleEvent.getAction().equals(CommonAssembleEvent.Action.RETRY)){
            loadData(true);
        } else if(commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){
            if (!mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (!mDomainModel.hasMore()) {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        } else if(commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD){
            if (!mDomainModel.hasData()) {
                mDomainModel.getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            } else if (!mDomainModel.hasMore()) {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
            } else {
                mDomainModel.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
            }
        }
    }

    private boolean hasMore(){
        // False until the domain model exists.
        return mDomainModel == null ? false : mDomainModel.hasMore();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                refresh(false);
                break;
            case LOAD_MORE:
                // Load more is requested here without checking hasMore.
                loadMore();
                break;
            default:
                break;
        }
    }

    /**
     * Lets the subclass adjust the API via resetMtopApi, then reloads; skipped before the model
     * exists.
     */
    protected void refresh(boolean isOnlyFailRefresh) {
        if (mDomainModel != null) {
            MtopApi api = mDomainModel.getApi();
            resetMtopApi(api);
            loadData(isOnlyFailRefresh);
        }
    }

    protected void resetMtopApi(MtopApi api) {
    }
}
