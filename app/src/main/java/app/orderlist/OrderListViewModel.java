/*
 * Holds order-list state for a screen: a stream of OrderItemModel results and a map of
 * recommendations from ReplaceRecommendRepo. loadOrders sends one order-list request, and
 * OrderListDataListener posts its response back into mutableItemModels.
 */
package app.orderlist;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.buyerorder.service.OrderItemModel;
import com.alibaba.wireless.buyerorder.service.ReplaceRecommendRepo;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetService;

import java.util.Map;

import service.ServiceLocator;

import org.jetbrains.annotations.NotNull;

public final class OrderListViewModel
extends ViewModel {
    @NotNull
    public final MutableLiveData<OrderItemModel> mutableItemModels;
    /**
     * This is the same object as mutableItemModels, assigned in the constructor; getItemModels
     * exposes it as read-only LiveData.
     */
    @NotNull
    public final MutableLiveData<OrderItemModel> itemModels;
    @NotNull
    public final MutableLiveData<Map<String, JSONObject>> orderMap;

    @NotNull
    public final LiveData<OrderItemModel> getItemModels() {
        return this.itemModels;
    }

    @NotNull
    public final ReplaceRecommendRepo getRepository() {
        return this.repository;
    }

    @NotNull
    public final LiveData<Map<String, JSONObject>> getOrderMap() {
        return this.orderMap;
    }

    /**
     * Always asks for the first page of 10 non-history orders with a session. The tab is sent as
     * status and the keyword as word, and the keyword also becomes the key of the posted result.
     */
    public final void loadOrders(@NotNull String tab, @NotNull String keyword) {
        NetService netService = ServiceLocator.get(NetService.class);
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cbu.app.order.list";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = true;
        mtopApi.put("status", (Object)tab);
        mtopApi.put("word", (Object)keyword);
        mtopApi.put("isHistory", false);
        mtopApi.put("page", 1);
        mtopApi.put("pageSize", 10);
        netService.asynConnect(com.ali.user.mobile.data.a_2.a(mtopApi, "bizType", "", mtopApi, JSONObject.class), new OrderListDataListener(mtopApi, keyword, this));
    }

    public OrderListViewModel() {
        this.mutableItemModels = new MutableLiveData<>();
        this.itemModels = this.mutableItemModels;
        // orderMap is taken from the repository rather than created here, so its values come from
        // ReplaceRecommendRepo.
        this.repository = new ReplaceRecommendRepo();
        this.orderMap = this.repository.getRecommendations();
    }

    @NotNull
    public final ReplaceRecommendRepo repository;
}
