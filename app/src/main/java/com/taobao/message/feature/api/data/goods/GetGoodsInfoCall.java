/*
 * Handles the goodsAPI.goods.getGoodsInfo call. It asks the IGoodService from GlobalContainer to
 * list goods for the itemId parameter. On success, the first result is forwarded to callBack when
 * it is a Goods object, followed by completion. A service error is turned into a CallException
 * carrying the numeric code as a string.
 */
package com.taobao.message.feature.api.data.goods;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.d;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;

import java.util.Map;

@Call(name = "goodsAPI.goods.getGoodsInfo")
public class GetGoodsInfoCall implements ICall<Goods> {
    private static final String TAG = "GetGoodsInfoCall";
    @Override
    public void call(String api, JSONObject params, Map<String, Object> context, IObserver<Goods> callBack) {
        // Only the presence of the itemId key is checked; a present but null or empty value is
        // still passed on to listGoods.
        if(!params.containsKey("itemId")){
            d.c("Param is invalid!!!",callBack);
            return;
        }
        IGoodService goodService = GlobalContainer.getInstance().get(IGoodService.class);
        if(goodService != null){
            // The itemId is read as a string even if the JSON holds a number.
            goodService.listGoods(params.getString("itemId"), new RequestCallback() {
                @Override
                public void onSuccess(Object... results) {
                    // Only results[0] is looked at. If it is missing or not a Goods, no onNext is
                    // sent, but onComplete below still fires, so the caller sees completion with
                    // no value.
                    if(results != null && results.length > 0){
                        if(results[0] instanceof Goods){
                            Goods goods = (Goods) results[0];
                            callBack.onNext(goods);
                        }

                    }
                    callBack.onComplete();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // For example, errorCode 404 becomes CallException("404", errorMessage).
                    callBack.onError(new CallException(String.valueOf(errorCode),errorMessage));
                }

                // Progress updates are ignored; the caller only hears success or error.
                @Override
                public void onProgress(int progress) {

                }
            });
        }else{
            d.c("goodsService is null !!!",callBack);
        }
    }
}
