/*
 * Network callback that, on a successful response, reads an image URL from the response map's
 * bizData object, starts preloading that image and stores the URL in MemberInfoHolder.imageUrl.
 * Null results, failed results, non-MtopResponseData payloads and responses without a non-empty
 * imgUrl leave everything unchanged.
 */
package app.login.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ImageUrlListener implements NetDataListener {

    @Override
    public final void onDataArrive(NetResult netResult) {
        if (netResult == null) {
            return;
        }

        // Both transport success and API-level success are required; if either fails, the response
        // is dropped without any report.
        if (netResult.isSuccess() && netResult.isApiSuccess()) {
            Object object = netResult.getData();
            if (object instanceof MtopResponseData) {
                MtopResponseData responseData = (MtopResponseData) object;
                Map data = responseData.getData();
                JSONObject bizData = (JSONObject) data.get("bizData");
                if (bizData != null && !TextUtils.isEmpty(bizData.getString("imgUrl"))) {
                    //加载图片
                    List<String> urls = new ArrayList<>(Collections.singletonList(bizData.getString("imgUrl")));
                    ImageLoader2.getInstance().preload(urls).start();

                    MemberInfoHolder.imageUrl = bizData.getString("imgUrl");
                }
            }
        }
    }

    @Override
    public final void onProgress(String type, int progress, int total) {
    }
}
