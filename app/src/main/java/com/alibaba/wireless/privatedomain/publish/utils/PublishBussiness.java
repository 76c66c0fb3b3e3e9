/*
 * Sends a request to create a private-domain feed post with a title, description, image info,
 * linked offer ids and a visit setting. publish fills an mtop request and sends it asynchronously,
 * and the caller's listener receives the POJOResponse.
 */
package com.alibaba.wireless.privatedomain.publish.utils;

import androidx.camera.camera2.internal.d1_2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.privatedomain.publish.picture.UploadImageItemBean;

import java.util.List;

import service.ServiceLocator;

public class PublishBussiness {
    /**
     * 发布内容
     */
    public static void publish(String title, String content, List<UploadImageItemBean> imageInfos,
                               List<String> offerIds, String visitAuth, NetDataListener listener) {
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.private.domain.feed.content.create";
        api.VERSION = "1.0";
        api.NEED_ECODE = true;
        api.NEED_SESSION = true;
        api.put("title", title);
        api.put("description",content);
        api.put("imageInfos", imageInfos);
        api.put("offerIds", offerIds);
        // The visit setting is sent nested as {"visitType": visitAuth}, not as a plain string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("visitType",visitAuth);
        api.put("visitAuth", jsonObject);
        // offerSource and source are always fixed to "public" and "app".
        api.put("offerSource","public");
        api.put("source","app");
        NetRequest request = d1_2.b(api, POJOResponse.class, true);
        ServiceLocator.get(NetService.class).asynConnect(request,
                listener);
    }

}
