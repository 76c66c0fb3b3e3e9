/*
 * Replaces the page binding manager's handling of extra component requests with a direct MTOP call
 * whose result fills one component. sendOtherRequest wraps the component in a listener and passes
 * it, with the API descriptor, to getDataFromNet. getDataFromNet copies the descriptor's entries
 * into the request body, adds a gray flag and starts an asynchronous request on the "INNER" Mtop
 * instance. On success the component is hidden for an empty data object, or shown and bound with
 * the serialized JSON otherwise.
 */
package com.alibaba.wireless.video.shortvideo.frame;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public class VideoDataBindingManager extends DataBindingManager {

    public VideoDataBindingManager(PageComponent rocPageComponent) {
        super(rocPageComponent);
    }

    @Override
    public void sendOtherRequest(AliWeexMtopApi mtop, final RocComponent rocComponentDO) {
        getDataFromNet(mtop, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo outDo, Object object) {
                try {
                    if (outDo instanceof POJOResponse) {
                        JSONObject dataJson = ((POJOResponse) outDo).getData();
                        // A null data object returns before any visibility call, so the component
                        // keeps whatever state it already had.
                        if (dataJson == null) {
                            return;
                        }
                        // An empty object means there is nothing to show, so the component is
                        // hidden and no data is bound.
                        if (dataJson.isEmpty()) {
                            rocComponentDO.bindVisible(false);
                        } else {
                            rocComponentDO.bindVisible(true);

                            String json = dataJson.toJSONString();
                            if (!TextUtils.isEmpty(json)) {
                                rocComponentDO.bindData(json);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Both failure callbacks are empty, so a failed request leaves the component's
            // visibility and data unchanged.
            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {

            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {

            }
        });
    }

    /**
     * The API descriptor is read both for its request metadata fields and as a map whose entries
     * become request parameters.
     */
    private void getDataFromNet(AliWeexMtopApi mtopApi, IRemoteBaseListener listener) {
        MtopRequest request = new MtopRequest();
        request.setApiName(mtopApi.API_NAME);
        request.setVersion(mtopApi.VERSION);
        request.setNeedEcode(mtopApi.NEED_ECODE);
        Map<String, String> map = new HashMap<>();
        map.putAll(mtopApi);


        // Written after putAll, so it replaces any "isGray" entry that came from the descriptor.
        // The debug setting is sent as its string form.
        map.put("isGray", "" + AliSettings.TAO_SDK_DEBUG);

        request.setData(ReflectUtil.convertMapToDataStr(map));

        MtopBusiness business;
        business = MtopBusiness.build(
                Mtop.instance("INNER", AppUtil.getApplication()), request)
                .registerListener(listener);
        // The response is parsed as POJOResponse, which is the only type onSuccess acts on.
        business.startRequest(POJOResponse.class);
    }

}
