/*
 * Fetches the image-search sort tab configuration on a background thread and publishes it to the
 * shared static TabData.SORT_MODEL. doInBackground makes a blocking mtop call and parses its inner
 * "data" object into a SortModel, returning null on any failure. onPostExecute then runs on the
 * main thread and replaces the stored model only when the result has at least one sort item.
 */
package com.alibaba.wireless.divine_imagesearch.result.view.sort;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.divine_imagesearch.result.TabData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

public class SortTypeAsyncRequest extends AsyncTask<Void, Void, SortModel> {
    @Override
    protected SortModel doInBackground(Void... voids) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        api.VERSION = "1.0";
        api.put("methodName", "execute");
        api.put("cid", "ImageSearchTabList:ImageSearchTabList");

        NetService service = ServiceManager.get(NetService.class);
        // syncConnect blocks until the response arrives, which is why the call sits in
        // doInBackground.
        NetResult result = service.syncConnect(new NetRequest(api, JSONObject.class));
        if (result != null && result.isApiSuccess() && result.getData() != null) {
            JSONObject data = (JSONObject) result.getData();
            // The payload sits one level down under "data"; a missing key yields null, and the
            // method then returns null.
            data = data.getJSONObject("data");
            if (data != null) {
                // Serializing the object again and parsing it with fastjson maps the JSON fields
                // onto SortModel.
                return JSONObject.parseObject(data.toJSONString(), SortModel.class);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(SortModel sortModel) {
        // Null or empty results are dropped, so a failed fetch never clears a sort model stored
        // earlier.
        if (sortModel == null || sortModel.sortItems == null || sortModel.sortItems.size() == 0) {
            return;
        }
        TabData.SORT_MODEL = sortModel;
    }
}
