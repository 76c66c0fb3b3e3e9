/*
 * Fetches a background image address from an mtop widget service, loads that image into the Phenix
 * cache, and later reads it back from the cache alone. getBackGroundFromRequest builds the request
 * on the caller's thread and sends it from AliThreadPool's background runner. On success it
 * preloads imgUrl under the "AliMemberSdk" module and stores the address in url.
 * getBackGroundBitMap then loads url cache-only, keeps the bitmap in backgroundImage and passes
 * the event on to the caller's listener. url and backgroundImage are the shared state, so
 * getBackGroundBitMap called before a request has succeeded runs while url is still null.
 */
package com.alibaba.wireless.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.Collections;

public class AliMemberBgManager {

    private static transient ISurgeon $surgeonFlag;

    // 已缓存的背景图片地址
    private static String url ;
    // 已从缓存取到的背景图片
    private static Bitmap backgroundImage;
    // 请求接口,缓存图片
    public static void getBackGroundFromRequest(){
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }


        // Fixed request: methodName, cid and a params object with configId 578, and neither ecode
        // nor session is required.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.taobao.widgetservice.getjsoncomponent";
        api.VERSION = "1.0";
        api.NEED_ECODE = false;
        api.NEED_SESSION = false;
        api.put("methodName", "execute");
        api.put("cid", "GetLaunchDataService:GetLaunchDataService");
        JSONObject object = new JSONObject();
        object.put("configId", 578);
        api.put("params", object);

        NetService service = (NetService) ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, MtopResponseData.class);
        // Only asynConnect is moved off the calling thread; the result is handled in the listener
        // on whatever thread NetService uses.
        AliThreadPool.runInBackground(() -> {
            service.asynConnect(request, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;

                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }

                    // All three checks must pass; on a failed network call or a failed API call,
                    // url and the cache are left as they were.
                    if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess()) {
                        if (netResult.getData() instanceof MtopResponseData) {
                            // bizData is read as a JSONObject, and when the key is missing the
                            // result is null and the block is skipped.
                            JSONObject bizData = (JSONObject) ((MtopResponseData) netResult.getData()).getData().get("bizData");
                            if (bizData != null) {
                                // A missing or empty imgUrl returns early, so url keeps any
                                // earlier address instead of being cleared.
                                if (TextUtils.isEmpty(bizData.getString("imgUrl"))) {
                                    return;
                                }
                                // The preload starts before url is assigned, and no listener is
                                // attached to it, so url is set whatever the preload's outcome.
                                Phenix.instance()
                                        .preload("AliMemberSdk", new ArrayList<>(Collections.singletonList(bizData.getString("imgUrl"))))
                                        .fetch();
                                url = bizData.getString("imgUrl");
                            }
                        }
                    }
                }

                @Override
                public void onProgress(String desc, int size, int total) {
                    ISurgeon surgeon = $surgeonFlag;

                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, desc, size, total});
                        return;
                    }

                }
            });
        });
    }

    public static String getUrl() {
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }

        return url;
    }

    //    获取BitMap
    public static void getBackGroundBitMap(IPhenixListener<SuccPhenixEvent> iPhenixListener){
        ISurgeon surgeon = $surgeonFlag;

        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{iPhenixListener});
            return;
        }

        // Cache-only load of whatever url holds at this moment; backgroundImage changes only
        // inside the success listener, so a cache miss leaves it untouched.
        Phenix.instance()
                .load("AliMemberSdk", url)
                .onlyCache()//only use cache, fail fast if task queue is busy
                .releasableDrawable(false)//make returned drawable(in SuccPhenixEvent) not releasable
                .succListener(event -> {// if use onlyCache capability, listeners will be invoked on ui thread
                    // The bitmap is stored before the caller's listener runs, so
                    // getBackgroundImage already returns it inside that listener; the caller's
                    // return value is passed back to Phenix unchanged.
                    if (event.getDrawable() != null) {
                        backgroundImage = event.getDrawable().getBitmap();
                    }
                    return iPhenixListener.onHappen(event);
                })
                .fetch();
    }

    /**
     * The background image that getBackGroundBitMap last read from the image cache; null until
     * then, and the login pages then keep their stock background.
     */
    public static Bitmap getBackgroundImage() {
        return backgroundImage;
    }
}
