/*
 * Backs a rank-list component: it loads pages of offers for the selected goods type and turns each
 * offer into a list item, with one load-more footer after them. It receives the goods type through
 * a RankListViewModel observer and listens on the page event bus. Both are attached in
 * updateContext and detached in onClear, so updateContext has to run first. Requests carry a
 * customParam JSON holding the model's own page counter and the type's rankFullNameId. load and a
 * type change restart at page 1, while loadMore steps forward. A switch-rank event moves the view
 * model to the next goods type once the footer reports no more data.
 */
package com.alibaba.wireless.guess.ranklist.model;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.buyerorder.fragment.ObserverDispatcher;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.model.ItemModelKt;
import com.alibaba.wireless.cyber.model.ItemModelManager;
import com.alibaba.wireless.cyber.model.ListComponentModel;
import com.alibaba.wireless.cyber.model.LoadMoreFooterItemModel;
import com.alibaba.wireless.cyber.model.ParamsModel;
import com.alibaba.wireless.cyber.repository.IRepository;
import com.alibaba.wireless.cyber.request.ComponentDataRequest;
import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem;
import com.alibaba.wireless.guess.ranklist.protocal.RankListDo;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import jn.SwitchRankEvent;
import service.ServiceLocator;
import app.ranklist.RankListViewModel;
import ui.page.PageRenderWrapper;

public class NewBRankListModel extends ListComponentModel {

    private final String TAG = "NewBRankListModel";

    /**
     * Goods type whose rankFullNameId is sent in customParam; while it is null, an empty id is
     * sent.
     */
    private GoodsTypeItem curGoodsItem;

    /**
     * Kept in a field so that the same instance passed to observeForever in updateContext can be
     * removed in onClear.
     */
    private final Observer<GoodsTypeItem> goodTypeItemObserver = new ObserverDispatcher(2, this);

    private RankListViewModel viewModel;

    /**
     * Created once and returned by every getLoadMoreFooterItemModel call, so its done or error
     * state carries over between loads and refreshes.
     */
    private final LoadMoreFooterItemModel mFooterModel;

    /**
     * Page counter sent in customParam, kept apart from the inherited getPageIndex(). It is 1 for
     * the first page.
     */
    private int mCustomPageIndex = 1;

    public NewBRankListModel(@Nullable ComponentProtocol componentProtocol) {
        super(componentProtocol);

        mFooterModel = new LoadMoreFooterItemModel(Long.MAX_VALUE, new JSONObject(), new ComponentProtocol("RankListFooterView", "native", "full_column"), Integer.MAX_VALUE);
    }

    /**
     * Built fresh on each call from the current counter and goods type, so callers change the
     * counter first. E.g. after one loadMore it sends pageIndex "2".
     */
    private ParamsModel createCustomParam() {
        ParamsModel customParam = new ParamsModel();
        customParam.put("pageIndex", mCustomPageIndex + "");
        customParam.put("hasShowOffer", "true");
        customParam.put("rankFullNameId", curGoodsItem != null ? curGoodsItem.rankFullNameId : "");
        return customParam;
    }

    @Override
    public void load(@NonNull IRepository repository, @NonNull ParamsModel paramsModel, @NonNull NetDataListener netDataListener) {
        // A full load starts again at page 1 before the params are built.
        mCustomPageIndex = 1;
        paramsModel.put("customParam", JSON.toJSONString(createCustomParam()));
        paramsModel.put("justNeedInnerParam", "true");
        super.load(repository, paramsModel, netDataListener);
    }

    @Override
    public void onClear() {
        super.onClear();
        if (viewModel != null) {
            // observeForever is not tied to a lifecycle, so the observer is removed here or
            // LiveData would keep holding it.
            viewModel.getCurrentItem().removeObserver(goodTypeItemObserver);
        }
        PageRenderWrapper context = getContext();
        if (context != null && context.getEventBus().isRegistered(this)) {
            context.getEventBus().unregister(this);
        }
    }

    @Override
    public void updateContext(@NonNull PageRenderWrapper wrapper) {
        super.updateContext(wrapper);
        LifecycleOwner lifecycleOwner = wrapper.getLifecycleOwner();
        // The view model is scoped to the fragment, so code using the same fragment shares its
        // current item, index and goods. With a non-fragment owner, viewModel keeps its earlier
        // value.
        if(lifecycleOwner instanceof Fragment){
            viewModel = ViewModelProviders.of((Fragment) lifecycleOwner).get(RankListViewModel.class);
        }
        if(viewModel != null){
            viewModel.getCurrentItem().observeForever(goodTypeItemObserver);
        }
        // The isRegistered check stops repeated updateContext calls from registering twice.
        if (!wrapper.getEventBus().isRegistered(this)) {
            wrapper.getEventBus().register(this);
        }
    }

    /**
     * Reloads the first page outside the repository path. It copies the page's params, adds
     * customParam, extraParam and pageIndex, then sends the component request itself. It returns
     * silently when there is no context or no request.
     */
    private void triggerRefresh() {
        PageRenderWrapper context = getContext();
        if (context == null) {
            return;
        }
        mCustomPageIndex = 1;
        final ParamsModel paramsModel = new ParamsModel();
        paramsModel.putAll(context.getParamsModel());
        paramsModel.put("customParam", JSON.toJSONString(createCustomParam()));
        paramsModel.put("extraParam", JSON.toJSONString(getExtraParam()));
        paramsModel.put("pageIndex", "" + getPageIndex());
        paramsModel.put("justNeedInnerParam", "true");

        ComponentDataRequest componentDataRequest = getComponentDataRequest(paramsModel);
        if (componentDataRequest == null) {
            return;
        }
        NetRequest netRequest = new NetRequest(componentDataRequest, JSONObject.class);
        // Any other method type is sent with the NetRequest default.
        if ("post".equals(componentDataRequest.getMethodType())) {
            netRequest.setMethodPost(true);
        }
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String requestId, int done, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Failures are only logged, and the list keeps the previous type's data.
                if (!netResult.isSuccess()) {
                    Log.e(TAG, "triggerRefresh: refresh failed");
                    return;
                }
                Object data = netResult.data;
                if (!(data instanceof JSONObject)) {
                    Log.e(TAG, "triggerRefresh: invalid data type: " + data);
                    return;
                }
                // Marks the footer done and replaces the data with the response's data object,
                // then asks the page to refresh this component.
                getLoadMoreFooterItemModel().setDone();
                setData(((JSONObject) data).getJSONObject("data"));
                final PageRenderWrapper context = getContext();
                if (context != null) {
                    context.refreshComponentData(NewBRankListModel.this);
                }
            }
        });
    }

    @Override
    public void loadMore(@NonNull IRepository repository, @NonNull ParamsModel paramsModel, @NonNull NetDataListener netDataListener) {
        // The counter advances before createCustomParam so the request asks for the next page;
        // requestedPage records that page for the callback.
        mCustomPageIndex++;
        paramsModel.put("customParam", JSON.toJSONString(createCustomParam()));
        paramsModel.put("justNeedInnerParam", "true");

        final int requestedPage = mCustomPageIndex;
        super.loadMore(repository, paramsModel, new NetDataListener() {
            @Override
            public void onProgress(String requestId, int done, int total) {
                netDataListener.onProgress(requestId, done, total);
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // A page that the footer takes as failed (setError) is asked for again on the next
                // loadMore.
                if (!checkDataValid((JSONObject) netResult.getData()) && mCustomPageIndex == requestedPage) {
                    // If a refresh or another loadMore changed the counter in the meantime, it is
                    // left alone. E.g. page 3 fails while the counter is still 3, so it drops to 2
                    // and the next loadMore asks for 3 again.
                    mCustomPageIndex--;
                }
                // The caller's listener gets every result, valid or not.
                netDataListener.onDataArrive(netResult);
            }
        });
    }

    /**
     * Only a change between two non-null types with different rankFullNameId refreshes. The first
     * type and a null only set the field, and the same id is ignored. E.g. A then B refreshes, A
     * then A does nothing.
     */
    private void updateGoodsType(GoodsTypeItem targetGoodsTypeItem) {
        if (targetGoodsTypeItem == null) {
            curGoodsItem = null;
            return;
        }
        if (curGoodsItem == null) {
            curGoodsItem = targetGoodsTypeItem;
            return;
        }
        if (TextUtils.equals(curGoodsItem.rankFullNameId, targetGoodsTypeItem.rankFullNameId)) {
            return;
        }
        targetGoodsTypeItem.toString();
        curGoodsItem = targetGoodsTypeItem;
        triggerRefresh();
    }

    @NonNull
    @Override
    public List<ItemModel> getItemModels() {
        // Rebuilds items from the whole current data, reusing by position the ids of items already
        // listed, then replaces the stored list with them.
        List<ItemModel> listItemModels = getListItemModels();
        List<ItemModel> itemModels = getItemModels(getData(), listItemModels);
        listItemModels.clear();
        listItemModels.addAll(itemModels);
        // When no offer yields an item, the footer is set to its error state.
        if (itemModels.isEmpty()) {
            getLoadMoreFooterItemModel().setError();
        }
        // The footer is added only to the returned list, after the stored list is filled, so
        // listItemModels and isEmpty do not count it.
        itemModels.add(getLoadMoreFooterItemModel());
        return itemModels;
    }

    @Override
    public boolean dealLoadMoreData(@NonNull List<? extends ItemModel> originModels, @NonNull List<ItemModel> newModels, @NonNull JSONObject newData) {
        // Returns true when the page reports hasMore as false. A response without a data object is
        // left to the base class.
        final JSONObject data = newData.getJSONObject("data");
        if (data == null) {
            return super.dealLoadMoreData(originModels, newModels, newData);
        }
        RankListDo rankListDo = RankListDo.fromJson(data);

        return !rankListDo.hasMore;
    }

    @NonNull
    @Override
    public ArrayList<ItemModel> getLoadMoreData(@NonNull JSONObject newData) {
        final List<ItemModel> listItemModels = getListItemModels();
        // Passing no existing list gives every loaded item a new id. The items are also appended
        // to the stored list, so a later getItemModels call can reuse their ids.
        ArrayList<ItemModel> itemModels = getItemModels(newData, null);
        listItemModels.addAll(itemModels);
        return itemModels;
    }

    @NonNull
    @Override
    public LoadMoreFooterItemModel getLoadMoreFooterItemModel() {
        return mFooterModel;
    }

    /**
     * Maps each offer to a component through a chain: the offer's value under the mapping key,
     * that value's cell path, then the protocol for that path. Offers with no protocol are
     * skipped. Null input, a missing data object or no offers give an empty list.
     */
    private ArrayList<ItemModel> getItemModels(@Nullable JSONObject jsonObject, @Nullable List<ItemModel> listItemModels) {
        ArrayList<ItemModel> itemModels = new ArrayList<>();
        if (jsonObject == null) {
            return itemModels;
        }
        final int size = listItemModels == null ? 0 : listItemModels.size();
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            return itemModels;
        }
        RankListDo rankListDo = RankListDo.fromJson(data);
        List<JSONObject> offer = rankListDo.offer;
        if (offer == null || offer.isEmpty()) {
            return itemModels;
        }
        for (int i = 0; i < rankListDo.offer.size(); i++) {
            JSONObject itemJSON = rankListDo.offer.get(i);
            Object tag = itemJSON.get(getComponentProtocolMappingKey());
            Object path = getComponentCellMapping().get(tag);
            ComponentProtocol cachedComponent = getComponentProtocolMap().get(path);
            if (cachedComponent == null) {
                continue;
            }
            // Reuse the id of the existing item at this position so the list keeps stable ids
            long itemModelId;
            // The position is the offer index, so a skipped offer still uses one up. E.g. with 3
            // listed items and 5 offers, offers 0 to 2 keep their ids and 3 to 4 get new ones.
            if (i < size) {
                itemModelId = listItemModels.get(i).getModelId();
            } else {
                itemModelId = ItemModelKt.generateItemModelId();
            }

            ItemModelManager itemModelManager = ItemModelManager.INSTANCE;
            final ItemModel model = itemModelManager.buildListItemModel(
                    cachedComponent.getComponentType(),
                    itemModelId,
                    itemJSON,
                    cachedComponent,
                    getIndexes()
            );
            itemModels.add(model);
        }
        return itemModels;
    }

    public boolean isEmpty() {
        return getListItemModels().isEmpty();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void handleSwitchRankEvent(SwitchRankEvent switchRankEvent) {
        if (viewModel == null) {
            return;
        }
        // Acts only when the footer reports no more data for the current type.
        if (!getLoadMoreFooterItemModel().loadNoData()) {
            return;
        }
        final Integer curIndex = viewModel.getIndex().getValue();
        final int size = viewModel.getGoods().size();
        // Stops at the last type: with 4 goods, index 2 moves to 3, while index 3 stays.
        if (curIndex == null || curIndex < 0 || curIndex + 1 >= size) {
            return;
        }
        viewModel.getIndex().setValue(curIndex + 1);
    }

    /**
     * Static entry point to updateGoodsType for callers outside the class.
     */
    public static void applyGoodsType(NewBRankListModel target, GoodsTypeItem data) {
        target.updateGoodsType(data);
    }
}
