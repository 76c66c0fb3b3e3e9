/*
 * Sends feedback-related MTOP requests and starts a tlog file upload over a time range. Each
 * method first lets a hotfix hook with its own id take over. Otherwise it builds an MtopApi at
 * version 1.0 with ecode and session turned off, and hands it to the NetService from
 * ServiceLocator with a callback. The methods share no mutable state other than the hook field,
 * and no call order is required.
 */
package feedback2;

import android.taobao.zenlarex.extra.uc.g;
import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.taobao.tao.log.upload.FileUploadManager;

import service.ServiceLocator;

import java.util.HashMap;

public final class TlogReporter {
    public static final int ZERO_FLAG = 0;
    private static transient ISurgeon $surgeonFlag;

    public final void checkCategory(String category, ResponseCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Hotfix hook: run the patched implementation when one is installed
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, category, callback});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.conan.feedback.tlog.check";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = false;
        NetRequest request = com.ali.user.mobile.data.a_2.a(mtopApi, "category", category, mtopApi, POJOResponse.class);
        // The category check is sent as GET, not POST.
        request.setMethodPost(false);
        ((NetService) ServiceLocator.get(NetService.class)).asynConnect(request, callback);
    }

    public final void submitTlog(long startTime, String url, HashMap extra) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, url, Long.valueOf(startTime), extra});
            return;
        }
        // Nothing is sent when the url is empty or no device id is available. The device id is
        // used both as a field and as the prefix of the uuid.
        if (TextUtils.isEmpty(url) || GlobalAppRuntimeInfo.g() == null) {
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.conan.feedback.tlog.submit";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = false;
        mtopApi.put("startTime", startTime);
        mtopApi.put("appId", "YOUR_APP_KEY@android");
        mtopApi.put("appkey", "YOUR_APP_KEY");
        mtopApi.put("deviceId", GlobalAppRuntimeInfo.g());
        mtopApi.put("pageId", "white-screen.test");
        // The entries of extra are added after the fixed fields.
        mtopApi.putAll(extra);
        HashMap hashMap = new HashMap();
        // extra must not be null, because it is read directly for traceId. The uuid is the device
        // id and traceId joined by an underscore, for example D1 and T9 give D1_T9.
        hashMap.put("uuid", GlobalAppRuntimeInfo.g() + "_" + (String) extra.get("traceId"));
        hashMap.put("urlLocation", url);
        hashMap.put("tlog\u4e0a\u4f20\u65f6\u95f4", startTime + "");
        // The extend field is carried as a single JSON string, not as nested parameters.
        mtopApi.put("extend", JSON.toJSONString(hashMap));
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        netRequest.setMethodPost(false);
        ((NetService) ServiceLocator.get(NetService.class)).asynConnect(netRequest, new TlogSubmitCallback());
    }

    public final void uploadWatchdogSample(String traceId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, traceId});
            return;
        }
        // String concatenation turns a null device id into the text "null", so the value is always
        // built.
        String str = GlobalAppRuntimeInfo.g() + "_" + traceId;
        ISurgeon iSurgeon2 = $surgeonFlag;
        // A second hook, with id 4, can take over after the uuid is built, and receives the type
        // and value pair.
        if (InstrumentAPI.support(iSurgeon2, "4")) {
            iSurgeon2.surgeon$dispatch("4", new Object[]{this, "uuid", str});
            return;
        }
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.1688.app.watchdog.sample.upload";
        mtopApi.VERSION = "1.0";
        mtopApi.NEED_ECODE = false;
        mtopApi.NEED_SESSION = false;
        // The sample is keyed by type uuid, with the device-and-trace string as its value.
        mtopApi.put("type", "uuid");
        mtopApi.put("value", str);
        NetRequest netRequest = new NetRequest(mtopApi, POJOResponse.class);
        ((NetService) ServiceLocator.get(NetService.class)).asynConnect(netRequest, new WatchdogUploadCallback());
    }

    public final void uploadTlogByTime(long startTime, long endTime, UploadCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, "Client\u89e6\u53d1\u4e0a\u4f20", Long.valueOf(startTime), Long.valueOf(endTime), callback});
        } else {
            if (TextUtils.isEmpty("Client\u89e6\u53d1\u4e0a\u4f20")) {
                return;
            }
            // Uploads the tlog files between startTime and endTime at ERROR level. The caller's
            // callback is passed through to receive the upload result.
            FileUploadManager.uploadTLogFileByTime(startTime, endTime, "ERROR", "1688_error_YOUR_APP_KEY", g.b(2, "title", "Tlog\u4e3b\u52a8\u4e0a\u4f20", "content", "Client\u89e6\u53d1\u4e0a\u4f20"), callback);
        }
    }
}
