/*
 * Handles the response to the order-list request and turns its first order into one OrderItemModel
 * posted to the view model. A null or failed result is reported to BuyerOrderTracker; otherwise
 * the code reads data.data.result and checks the first entry for an order id. Either way the
 * posted model is keyed with the search word, so observers can tell which query it answers.
 */
package app.orderlist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.buyerorder.service.OrderItemModel;
import com.alibaba.wireless.buyerorder.util.OrderIdExtractor;
import com.alibaba.wireless.cyber.model.ItemModelKt;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import app.order.tracking.BuyerOrderTracker;
import app.order.tracking.TrackingBuffer;
import logging.AppLog;

import org.jetbrains.annotations.Nullable;

public final class OrderListDataListener
implements NetDataListener {
    @Override
    public void onDataArrive(@Nullable NetResult netResult) {
        MtopApi mtopApi = this.api;
        // A null result and an API-level failure are tracked the same way and post nothing, so
        // observers keep their previous value.
        if (netResult == null || !netResult.isApiSuccess()) {
            BuyerOrderTracker.trackFailure(mtopApi, netResult);
            return;
        }
        try {
            boolean bl;
            OrderItemModel orderItemModel;
            OrderListViewModel orderListViewModel;
            String string;
            Object data = netResult.getData();
            JSONObject object;
            if (data instanceof JSONObject) {
                object = (JSONObject)data;
            } else {
                object = null;
            }
            // The expected shape is {data: {result: [...]}}. If any level is missing the value is
            // null and the request is tracked as having no item data.
            JSONObject jSONObject = object != null ? object.getJSONObject("data") : null;
            JSONArray object2 = jSONObject != null ? jSONObject.getJSONArray("result") : null;
            if (object2 == null) {
                BuyerOrderTracker.trackRequest(mtopApi, netResult, "itemModel data is null");
                return;
            }
            JSONArray jSONArray = object2;
            string = this.word;
            orderListViewModel = this.viewModel;
            // Only the first entry is used. For example, result [{order with id "123"}] posts a
            // model wrapping that object, while an empty array or a first entry whose id is null
            // or empty falls through to a model with no data.
            if (jSONArray.size() > 0) {
                JSONObject obj2 = jSONArray.getJSONObject(0);
                String string2 = OrderIdExtractor.extractOrderId(obj2);
                bl = string2 == null || string2.length() == 0;
                if (!bl) {
                    orderItemModel = new OrderItemModel(ItemModelKt.generateItemModelId(), jSONArray.getJSONObject(0), null);
                    orderItemModel.setKey(string);
                    // postValue hands the value to the main thread, so this can run on a network
                    // callback thread.
                    orderListViewModel.mutableItemModels.postValue(orderItemModel);
                    return;
                }
            }
            orderItemModel = new OrderItemModel(ItemModelKt.generateItemModelId(), null, null);
            orderItemModel.setKey(string);
            orderListViewModel.mutableItemModels.postValue(orderItemModel);
            return;
        }
        catch (Exception object3) {
            // Any exception during parsing is logged and buffered for tracking, and nothing is
            // posted.
            AppLog.logDebug("OrderListTabViewModel", object3.toString());
            TrackingBuffer.appendEntry("exceptedError", mtopApi.API_NAME + " error:" + object3);
            return;
        }
    }

    @Override
    public void onProgress(@Nullable String string, int n, int n2) {
    }

    public OrderListDataListener( MtopApi mtopApi,  String string,  OrderListViewModel orderListViewModel) {
        this.api = mtopApi;
        this.word = string;
        this.viewModel = orderListViewModel;
    }

    public final MtopApi api;
    public final String word;
    public final OrderListViewModel viewModel;
}
