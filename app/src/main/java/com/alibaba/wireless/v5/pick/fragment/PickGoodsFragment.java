/*
 * Shows one goods column as a paged list backed by a single PickBodyMtop request that
 * getDomainModel builds lazily. The request's "params" map is shared state: refresh, retry, column
 * switches and load-more all rewrite its "pageNo" or "columnId" before loading again, and
 * getPageNo reads the current page back from it. Load results arrive as CommonAssembleEvent. There
 * the amount of content decides whether to add the list bottom and signal no more data, or to
 * signal no data at all. Click and scroll events from the fragment's bus are rewrapped as
 * pick-specific events and reposted on the view model's own bus.
 */
package com.alibaba.wireless.v5.pick.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.UIKFeatureFragment;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.v5.fragment.RocWeexFragmentFactory;
import com.alibaba.wireless.v5.pick.clickevent.ListScrollAnimClickEvent;
import com.alibaba.wireless.v5.pick.clickevent.ListSelectScrollEvent;
import com.alibaba.wireless.v5.pick.clickevent.ListSelectScrollListEvent;
import com.alibaba.wireless.v5.pick.clickevent.PickClickEvent;
import com.alibaba.wireless.v5.pick.clickevent.PickListItemClickEvent;
import com.alibaba.wireless.v5.pick.clickevent.PickListScrollAnimClickEvent;
import com.alibaba.wireless.v5.pick.clickevent.PickTimeClickEvent;
import com.alibaba.wireless.v5.pick.model.PickBaseOrder;
import com.alibaba.wireless.v5.pick.model.PickBodyData;
import com.alibaba.wireless.v5.pick.model.PickColumnModel;
import com.alibaba.wireless.v5.pick.mtop.PickBodyMtop;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.pullrefresh.RefreshEvent;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class PickGoodsFragment extends UIKFeatureFragment implements AlibabaNoView.OnNoViewCallBack{

    /**
     * Chooses the fragment class by column id. 0 gives the feed fragment and 100002 the choice
     * fragment. Any other id gives a PickGoodsFragment with the id stored as a string argument, so
     * 5 becomes "5" and onCreate reads it back from there.
     */
    public static Fragment newInstance(long columnId) {
        Fragment fragment = null;
        // 根据 columnId 解析
        if (columnId == 0L) {
            fragment = PickFeedFragment.newInstance();
        } else if (columnId == 100002L) {
            fragment = PickChoiceFragment.newInstance();
        } else {
            fragment = new PickGoodsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("columnId",columnId+"");
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Returns null when no branch matches, for example a negative id with type "native", or an id
     * of 0 with a type that is neither "native" nor "roc". A positive id takes precedence over the
     * type and goes through the id-based factory.
     */
    public static Fragment newInstance(PickColumnModel columnModel) {
        Fragment fragment = null;
        if(columnModel.getColumnId()>0){
            fragment = newInstance(columnModel.getColumnId());
        } else if (columnModel.getType().equals("native") && columnModel.getColumnId() == 0L) {
            fragment = PickFeedFragment.newInstance();
        } else if(columnModel.getType().equals("roc")){
            String url = columnModel.getUrl();
            // The flag is appended with a leading "&" and the url is not checked, so "x?a=1"
            // becomes "x?a=1&__existtitle__=1".
            url+="&__existtitle__=1";
            fragment = RocWeexFragmentFactory.newInstance(url);
        }
        return fragment;
    }

    public String columnId;
    public PickBodyMtop pickBodyMtop;
    public int pageNo = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the bundle set by newInstance(long); columnId stays a String and is sent as a
        // String in the request params.
        columnId = getArguments().getString("columnId");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters every order held by the request when the fragment is destroyed; nothing
        // happens if no request was built or it has no order list.
        if (pickBodyMtop != null && pickBodyMtop.getListOrder() != null) {
            for (PickBaseOrder order : pickBodyMtop.getListOrder()) {
                order.unRegister();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return executeBinding(R.layout.pick_receylist);
    }

    /**
     * Returns the root view the base class keeps from executeBinding instead of the framework's
     * own view.
     */
    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public IDomainModel getDomainModel() {
        // The request is built once per fragment and later calls return the same object. columnId
        // and pageNo are captured on the first call; after that they change only through the
        // "params" map.
        if (pickBodyMtop == null) {
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
            api.responseClass = PickBodyData.class;
            // This map object is the one later fetched and rewritten through
            // getApi().get("params"). Putting a new map under "params" would cut those later
            // updates off from the request.
            Map<String, Object> params = new HashMap<>();
            params.put("columnId", columnId);
            params.put("pageNo", pageNo);
            api.put("cid", "ListTiaoHuoContentVersion2:ListTiaoHuoContentVersion2");
            api.put("params", params);
            api.put("methodName","execute");
            pickBodyMtop = new PickBodyMtop(api, columnId);
        }
        return pickBodyMtop;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        if (pickBodyMtop != null) {
            // A refresh resets the list and reloads from page 1; any other drag action asks for
            // the next page.
            if (event.getAction() == DragToRefreshFeatureEvent.Action.REFRESH) {
                pickBodyMtop.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.RESET));
                Map<String, Object> params = (Map<String, Object>) pickBodyMtop.getApi().get("params");
                params.put("pageNo", 1);
                loadData(false);
            } else {
                loadMore();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        // RETRY reloads without touching the page number. After a load, the body counts as empty
        // only when the content, banner and time-shaft lists are each null or empty.
        if (commonAssembleEvent.getAction() == CommonAssembleEvent.Action.RETRY) {
            loadData(true);
        } else if(commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD || commonAssembleEvent.getAction() == CommonAssembleEvent.Action.ON_DATA_LOAD_MORE){

            if((pickBodyMtop.pickBodyModel != null && pickBodyMtop.pickBodyModel.contentList != null && pickBodyMtop.pickBodyModel.contentList.size() > 0)
                    || (pickBodyMtop.pickBodyModel != null && pickBodyMtop.pickBodyModel.bannerList != null && pickBodyMtop.pickBodyModel.bannerList.size() > 0)
                    || (pickBodyMtop.pickBodyModel != null && pickBodyMtop.pickBodyModel.timeShaftList != null && pickBodyMtop.pickBodyModel.timeShaftList.size() > 0)){
                // Pages are counted from 1, so fewer than pageNo × pageSize total items means the
                // last page came back short. Example: page 2 with size 10 and 15 items ends the
                // list. A missing contentList, when only the banner or time-shaft list is
                // present, also ends the list.
                if (pickBodyMtop.pickBodyModel.contentList == null || (pickBodyMtop.pickBodyModel.contentList.size() < getPageNo()*pickBodyMtop.getPageSize())){
                    addBottoms();
                    pickBodyMtop.getViewModel().getEventBus().post(new RefreshEvent(RefreshEvent.NO_MORE_DATA));
                }

            }else{
                // Reached when all three lists are empty or the body is null.
                getDomainModel().getViewModel().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        }

    }

    @Override
    public void formatLoadMoreMtopApi(MtopApi api) {
        Map<String, Object> params = (Map<String, Object>) api.get("params");
        Object pageNo = params.get("pageNo");
        if (pageNo != null) {
            params.put("pageNo", ((int) pageNo) + 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickTimeClickEvent commonAssembleEvent) {
        // Only events flagged to load data change the request; other events are ignored here.
        if (commonAssembleEvent.isLoadData()) {
            Map<String, Object> params = (Map<String, Object>) pickBodyMtop.getApi().get("params");
            // Switches the column in place and starts again from page 1.
            params.put("columnId", commonAssembleEvent.getColumnId());
            params.put("pageNo", 1);
            loadData(false);
        }
    }

    @Override
    public void tryAgainHandler() {
        Map<String, Object> params = (Map<String, Object>) pickBodyMtop.getApi().get("params");
        params.put("pageNo", 1);
        loadData(true);
    }

    /**
     * Unboxes the Integer stored under "pageNo", so the request must already exist.
     */
    public int getPageNo(){
        return (int) ((Map<String, Object>) pickBodyMtop.getApi().get("params")).get("pageNo");
    }
    public void addBottoms(){
        if (pickBodyMtop!=null){
            pickBodyMtop.addBottoms();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent clickEvent) {
        // Rewraps a generic list click with the same view, adapter, xpath and long-click flag,
        // then reposts it on the view model's bus so subscribers there receive it.
        PickListItemClickEvent pickListItemClickEvent = new PickListItemClickEvent(
                clickEvent.getView(), clickEvent.getListAdapter(), clickEvent.getXPath(), clickEvent.isLongClick());
        pickBodyMtop.getViewModel().getEventBus().post(pickListItemClickEvent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListScrollAnimClickEvent clickEvent) {
        // Carries over the sub-view, parent, adapter, xpath and item data unchanged into the
        // pick-specific event.
        PickListScrollAnimClickEvent pickListScrollAnimClickEvent = new PickListScrollAnimClickEvent(
                clickEvent.getSubView(), clickEvent.getParant(), clickEvent.getListAdapter(), clickEvent.getxPath(),clickEvent.getItemData());
        pickBodyMtop.getViewModel().getEventBus().post(pickListScrollAnimClickEvent);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent){
        // Copies source, event, xpath, position and item data into a PickClickEvent for the view
        // model's bus.
        PickClickEvent pickClickEvent = new PickClickEvent(
                clickEvent.getSource(), clickEvent.getEvent(), clickEvent.getXPath(), clickEvent.getPosition(),clickEvent.getItemData());
        pickBodyMtop.getViewModel().getEventBus().post(pickClickEvent);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListSelectScrollListEvent clickEvent) {
        // Repackages the data and list view as a ListSelectScrollEvent on the view model's bus.
        pickBodyMtop.getViewModel().getEventBus().post(new ListSelectScrollEvent(clickEvent.getData(), clickEvent.getListView()));
    }
}
