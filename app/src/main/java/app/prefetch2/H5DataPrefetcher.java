/*
 * Starts an early page-data request for qualifying H5 page URIs and hands the response body to
 * whoever asks for it later. startPreload registers a PreloadResult in pending under the request
 * object, then fires an Mtop call whose H5PreloadListener fills that result and opens its latch.
 * consumeResult looks up the same request key, returns the body at once or waits for it, and
 * removes the entry, so each result is handed out once.
 */
package app.prefetch2;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.container.zenlarex.preload.request.H5PreloadRequest;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.GlobalFlags;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

public final class H5DataPrefetcher {

    /**
     * One-shot slot shared by the network callback and the consumer; the latch starts at one and
     * opens when complete runs.
     */
    public static final class PreloadResult {
        public final CountDownLatch latch = new CountDownLatch(1);
        public String body;

        public final void complete(long time, String body) {
            // Storing the body before countDown means a thread released from await sees it.
            this.body = body;
            latch.countDown();
        }
    }

    public static H5DataPrefetcher instance;

    public final ConcurrentHashMap<H5PreloadRequest, PreloadResult> pending = new ConcurrentHashMap<>(5);

    public static H5DataPrefetcher getInstance() {
        if (instance == null) {
            synchronized (H5DataPrefetcher.class) {
                if (instance == null) {
                    instance = new H5DataPrefetcher();
                }
            }
        }
        return instance;
    }

    /**
     * A non-empty body returns immediately; otherwise the caller blocks up to 2 seconds. If the
     * wait times out the body was never set and null is returned; a null or unknown request gives
     * an empty string.
     */
    public final String consumeResult(H5PreloadRequest request) {
        if (request != null && pending.get(request) != null) {
            final PreloadResult result = pending.get(request);
            if (!TextUtils.isEmpty(result.body)) {
                return pending.remove(request).body;
            }

            try {
                // 2s等待超时
                long startTime = System.currentTimeMillis();
                result.latch.await(2L, TimeUnit.SECONDS);
                String body = pending.remove(request).body;
                long endTime = System.currentTimeMillis();
                return body;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public final void startPreload(Uri uri) {
        if (uri == null) {
            return;
        }

        // Uri.getBooleanQueryParameter reads a present value as true unless it is false or 0, so
        // wh_pha=0 stops the preload just like a missing wh_pha.
        boolean wxSsr = uri.getBooleanQueryParameter("force_client_ssr", false);
        if (wxSsr) {
            return;
        }

        boolean whPha = uri.getBooleanQueryParameter("wh_pha", false);
        if (!whPha) {
            return;
        }

        // Any non-empty tdScene picks the product API and adds buildPlatform=pegasus to params;
        // otherwise the render API is used.
        boolean isTaobaoDistribution = !TextUtils.isEmpty(uri.getQueryParameter("tdScene"));
        final H5PreloadRequest request = new H5PreloadRequest();
        if (isTaobaoDistribution) {
            request.API_NAME = "mtop.alibaba.cbu.wireless.uniform.product.getpagedata";
        } else {
            request.API_NAME = "mtop.alibaba.cbu.wireless.uniform.render.getpagedata";
        }
        request.VERSION = "1.0";
        request.put("isGray", String.valueOf(GlobalFlags.isDebugMode()));

        HashMap<String, Object> params = new HashMap<>();
        params.put("platform", "wap");
        if (isTaobaoDistribution) {
            params.put("buildPlatform", "pegasus");
        }
        request.put("params", params);
        request.put("url", uri.toString());

        long startTime = System.currentTimeMillis();
        // Registered before the request starts so that even a very fast response finds its slot in
        // pending.
        pending.put(request, new PreloadResult());

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.API_NAME);
        mtopRequest.setVersion(request.VERSION);
        mtopRequest.setNeedEcode(request.NEED_ECODE);
        // The payload sent is built apart from request: isGray, a params JSON string holding only
        // platform, and the url copied from request.
        HashMap<String, String> data = new HashMap<>();
        data.put("isGray", String.valueOf(GlobalFlags.isDebugMode()));
        HashMap<String, String> infoStringMap = new HashMap<>();
        infoStringMap.put("platform", "wap");
        data.put("params", JSON.toJSONString(infoStringMap));
        data.put("url", (String) request.get("url"));
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(data));
        MtopBusiness mtopBusiness = MtopBusiness.build(Mtop.instance("INNER", AppUtil.getApplication()), mtopRequest);
        mtopBusiness.ttid(AppUtil.getTTID());
        mtopBusiness.registerListener(new H5PreloadListener(this, request, startTime)).startRequest(POJOResponse.class);
    }
}
