/*
 * Fetches the promotion floating button on an AsyncTask background thread and passes it to the
 * search view on the UI thread. doInBackground first checks a remote config switch, then calls the
 * widget API synchronously with the logged-in user and member ids. A missing switch, result,
 * response or data ends as null. onPostExecute shows the button only when the model is non-null
 * and the view can still be reached.
 */
package com.alibaba.wireless.search.dynamic.task;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.search.dynamic.model.PromotionButtonModel;
import com.alibaba.wireless.search.dynamic.request.promotion.PromotionFBRequest;
import com.alibaba.wireless.search.dynamic.request.promotion.PromotionFBResponse;
import com.alibaba.wireless.search.dynamic.view.callback.ISearchView;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.LoginStorage;

import java.lang.ref.WeakReference;

public class PromotionFBTask extends AsyncTask<Void, Void, PromotionButtonModel> {

    /**
     * Held weakly so a pending task does not keep the search view from being garbage collected; a
     * cleared reference turns onPostExecute into a no-op.
     */
    private WeakReference<ISearchView> mSearchViewRef;

    public PromotionFBTask(ISearchView searchView) {
        mSearchViewRef = new WeakReference<ISearchView>(searchView);
    }

    @Override
    protected PromotionButtonModel doInBackground(Void... voids) {
        if (!checkIfNeedSendRequest()) {
            return null;
        }
        PromotionFBRequest request = new PromotionFBRequest();
        JSONObject jo = new JSONObject();
        jo.put("userId", LoginStorage.getInstance().getUserId());
        jo.put("memberId", LoginStorage.getInstance().getMemberId());
        request.params = jo.toJSONString();

        // This is a blocking call, which is acceptable here because doInBackground runs off the
        // main thread.
        NetResult result = AliApiProxy.getApiProxy().syncApiCall(request, PromotionFBResponse.class);
        if (result == null) {
            return null;
        }
        PromotionFBResponse response = (PromotionFBResponse) result.data;
        if (response == null || response.getData() == null) {
            return null;
        }

        return response.getData();
    }

    /**
     * 检查配置开关，只有配置为true时才发请求
     *
     * @return 返回true则发请求，返回false不发请求
     */
    private boolean checkIfNeedSendRequest() {
        JSONObject settings = (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.mobile.common.configcenter.settings", "_default_",null);
        if (settings == null) {
            return false;
        } else {
            Boolean switchValue = settings.getBoolean("searchFloatViewSwitch");
            // Only an explicit true enables the request; a missing key (which gives null) and a
            // false value both return false.
            return Boolean.TRUE.equals(switchValue);
        }
    }

    @Override
    protected void onPostExecute(PromotionButtonModel promotionButtonModel) {
        super.onPostExecute(promotionButtonModel);
        if (mSearchViewRef == null) {
            return;
        }
        ISearchView searchView = mSearchViewRef.get();
        if (searchView == null) {
            return;
        }
        if (promotionButtonModel != null) {
            searchView.showPromotionFloatBtn(promotionButtonModel);
        }
    }
}
