/*
 * Batches algorithm heartbeat strings and uploads them as one JSON array at most once per upload
 * interval. init must run first: it stores the context and live number id, restarts the interval
 * clock, empties the batch and creates the HTTP client once. Each addAlgoHeartData call appends
 * under a lock. When five minutes have passed since the last upload or init, it sends the batch
 * through uploadHeart and clears it. No timer exists, so an upload happens only inside an add
 * call. Responses are only logged.
 */
package com.alibaba.security.client.smart.core.heart;

import android.content.Context;

import com.alibaba.security.client.smart.core.VersionKey;
import com.alibaba.security.client.smart.core.sg.LrSecurityGuardManager;
import com.alibaba.security.common.http.MTopHttpManager;
import com.alibaba.security.common.http.interfaces.IHttpRequest;
import com.alibaba.security.common.http.interfaces.OnHttpCallBack;
import com.alibaba.security.common.log.Logging;
import com.alibaba.security.common.util.JsonUtils;
import com.alibaba.security.common.util.SystemUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LrcAlgoHeartManager implements OnHttpCallBack {
    private static final String TAG = "LrcAlgoHeartManager";
    static {
        com.alibaba.wireless.belrevia.Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
    }

    private List<String> mAlgoHeartData;
    private Context mContext;
    private long mLiveNumberId;
    private IHttpRequest mHttpRequest;
    //最后一次上传时间
    private long mLastUploadTime;
    //上传2次时间间隔
    private static long TIME_UPLOAD_DIFF = 5 * 60 * 1000;
    private Object lock = new Object();


    private static final class HOLDER {
        private static final LrcAlgoHeartManager SINGLE;

        static {
            Dog.watch(425, "com.alibaba.security.lrc:LibAllInOne");
            SINGLE = new LrcAlgoHeartManager();
        }
    }

    public static LrcAlgoHeartManager getInstance() {
        return HOLDER.SINGLE;
    }

    public void init(Context context, long liveNumId) {
        this.mContext = context;
        this.mLiveNumberId = liveNumId;
        mLastUploadTime = System.currentTimeMillis();
        // A repeated init throws away any batch not yet uploaded.
        if (mAlgoHeartData == null) {
            mAlgoHeartData = new ArrayList<>();
        } else {
            mAlgoHeartData.clear();
        }
        // The HTTP client is created only on the first init and keeps that first context
        // afterwards.
        if (mHttpRequest == null) {
            mHttpRequest = new MTopHttpManager(context);
        }
    }

    public void addAlgoHeartData(String data) {
        synchronized (lock) {
            // A duplicate string within one batch is kept once; after a clear, the same string can
            // be added again.
            if (!mAlgoHeartData.contains(data)) {
                mAlgoHeartData.add(data);
            }
            Logging.d(TAG, "addAlgoHeartData: " + data + " time: " + (System.currentTimeMillis() - mLastUploadTime));
            // Example: with init at t=0, an add at 299999 ms only stores its string, while an add
            // at 300000 ms uploads every stored string, this one included.
            if (System.currentTimeMillis() - mLastUploadTime >= TIME_UPLOAD_DIFF) {
                uploadHeart(JsonUtils.toJSONString(mAlgoHeartData));
                // The batch is cleared right after the request is issued, so a failed upload is
                // not retried.
                mAlgoHeartData.clear();
            }
        }
    }


    private void uploadHeart(String data) {

        Map<String, Object> params = new HashMap<>();
        params.put("liveNumId", mLiveNumberId);
        params.put("appName", SystemUtils.getApplicationName(mContext));
        params.put("appVersion", SystemUtils.getAppVersion(mContext));
        params.put("appKey", LrSecurityGuardManager.getInstance().getAppKeyFromSecurityGuard(mContext));
        params.put("sdkVersion", VersionKey.sdkVersion);
        params.put("osName", "Android");
        params.put("osVersion", android.os.Build.VERSION.RELEASE);
        params.put("ts", System.currentTimeMillis());
        params.put("algoCode", data);

        AlgoHeartRequest algoHeartRequest = new AlgoHeartRequest(params);
        mHttpRequest.request(algoHeartRequest, this);

        // The interval clock restarts when the request is sent, not when it succeeds.
        mLastUploadTime = System.currentTimeMillis();
    }

    @Override
    public void onSuccess(Object o) {
        Logging.d(TAG, "onSuccess: " + JsonUtils.toJSONString(o));
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        Logging.e(TAG, "onFail: " + errCode + " errorMsg: " + errMsg);
    }

}
