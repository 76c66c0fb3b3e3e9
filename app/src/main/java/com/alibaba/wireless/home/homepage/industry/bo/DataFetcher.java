/*
 * Sends two widget-service requests for home-page categories. One fetches the category list and
 * passes the caller's EntityModel listener straight to the proxy. The other saves the chosen
 * entities and turns the proxy's listener callbacks into simpler NetCallback success or failure
 * codes. Each call builds a fresh GetJsonComponentRequest, sets its cid, method name "execute" and
 * JSON params, then sends it through a new AliApiProxy. No state is shared between calls.
 */
package com.alibaba.wireless.home.homepage.industry.bo;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.homepage.industry.data.EntityModel;
import com.alibaba.wireless.home.homepage.industry.data.UpdateResult;
import com.alibaba.wireless.home.homepage.industry.net.AllCategoryResponse;
import com.alibaba.wireless.home.homepage.industry.net.GetJsonComponentRequest;
import com.alibaba.wireless.home.homepage.industry.net.UpdateCategoryResponse;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.util.V5RequestListener2;

public class DataFetcher {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Reports the outcome of asyncUpdateCategory; onFail carries one of the three ERR_ codes below
     * plus a short text.
     */
    public interface NetCallback {
        int ERR_NO_NET = 1;
        int ERR_NO_DATA = 2;
        int ERR_BIZ = 3;

        void onSuccess();
        void onFail(int code, String msg);
    }

    public static void asyncGetAllCategory(V5RequestListener2<EntityModel> listener) {
        GetJsonComponentRequest request = new GetJsonComponentRequest();
        request.setCid("getSubscribeCatgorys:getSubscribeCatgorys");
        request.setMethodName("execute");
        // The list call takes no arguments, so params is an empty JSON object.
        request.setParams("{}");

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, AllCategoryResponse.class, listener);
    }

    public static void asyncUpdateCategory(String preferEntity, String focusEntity,final NetCallback callback) {
        GetJsonComponentRequest request = new GetJsonComponentRequest();

        request.setCid("updateHomepageSubscribeInfo:updateHomepageSubscribeInfo");
        request.setMethodName("execute");
        // For preferEntity "a" and focusEntity "b" this yields
        // {"preferEntity":"a","focusEntity":"b"}.
        request.setParams("{\"preferEntity\":\"" + preferEntity + "\",\"focusEntity\":\"" + focusEntity + "\"}");

        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCall(request, UpdateCategoryResponse.class, new V5RequestListener2<UpdateResult>() {
            @Override
            public void onUIDataArrive(Object o, UpdateResult result) {
              if (result == null) {
                  callback.onFail(NetCallback.ERR_NO_DATA, "onUINoData");
              } else {
                  // Success needs both flags true; for example, updatePrefer true with
                  // updateForcus false reports ERR_BIZ (3) with "BIZ_FAILE".
                  if (result.getUpdatePrefer() && result.getUpdateForcus()) {
                      callback.onSuccess();
                  } else {
                      callback.onFail(NetCallback.ERR_BIZ, "BIZ_FAILE");
                  }
              }

            }

            @Override
            public void onUINoData() {
                callback.onFail(NetCallback.ERR_NO_DATA, "onUINoData");

            }

            @Override
            public void onUINoNet() {
                callback.onFail(NetCallback.ERR_NO_NET, "onUINoNet");
            }

            @Override
            public void onUIProgress(Object o, String s, int i, int i1) {

            }
        });
    }
}
