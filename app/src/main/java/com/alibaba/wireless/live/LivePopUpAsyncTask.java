/*
 * Loads live popup data for one offer id on a background thread and hands the result to the view
 * on the main thread. The background step makes a blocking widget-service call, checks success,
 * and parses the response's data object into a LivePopModel. The view is held through a
 * WeakReference, so a task that outlives its screen does not keep the view alive, and delivers
 * nothing once the view is gone. Every failure path returns null, which onPostExecute ignores.
 */
package com.alibaba.wireless.live;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.lang.ref.WeakReference;

public class LivePopUpAsyncTask extends AsyncTask<String, Void, LivePopModel> {
    private WeakReference<ILivePopView> livePopViewWeakReference;

    static {
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
    }

    public LivePopUpAsyncTask(ILivePopView view) {
        livePopViewWeakReference = new WeakReference<>(view);
    }

    @Override
    protected LivePopModel doInBackground(String... strings) {
        // Only strings[0] is read, as the offer id. A null array or an empty id ends the task with
        // null before any request is made.
        if (strings == null || TextUtils.isEmpty(strings[0])) {
            return null;
        }
        MtopApi request = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        request.put("cid", "OdLivePopUpDataService:OdLivePopUpDataService");
        request.put("methodName", "execute");
        JSONObject params = new JSONObject();
        params.put("offerId", strings[0]);
        // Here params is sent as a JSON string, while PromotionDataFetch puts a Map instead.
        request.put("params", params.toJSONString());
        NetService netService = ServiceManager.get(NetService.class);
        // syncConnect blocks, which is acceptable only because doInBackground runs off the main
        // thread. The body is kept as a generic JSONObject.
        NetResult result = netService.syncConnect(new NetRequest(request, JSONObject.class));
        if (result == null || !result.isApiSuccess() || result.getData() == null) {
            return null;
        }
        JSONObject jsonObject = (JSONObject) result.getData();
        // The popup fields sit under a nested data key. If that key is missing, the result is null
        // rather than an empty model.
        JSONObject dataObj = jsonObject.getJSONObject("data");
        if (dataObj == null) {
            return null;
        }
        return JSONObject.parseObject(dataObj.toJSONString(), LivePopModel.class);
    }

    @Override
    protected void onPostExecute(LivePopModel livePopModel) {
        super.onPostExecute(livePopModel);
        if (livePopModel == null) {
            return;
        }
        // A model with no popUpData cannot fill the popup, so it is dropped, just like a null
        // result.
        if (livePopModel.popUpData == null) {
            return;
        }
        if (livePopViewWeakReference != null) {
            ILivePopView liveFloatView = livePopViewWeakReference.get();
            if (liveFloatView != null) {
                liveFloatView.showPopUpView(livePopModel);
            }
        }
    }

    /**
     * Implemented by whatever shows the popup. It is called on the main thread only with a model
     * whose popUpData is non-null.
     */
    public interface ILivePopView {
        void showPopUpView(LivePopModel livePopModel);
    }

}
