/*
 * Asks a remote configuration service for a setting that matches the device's board, manufacturer,
 * OS version and a type code, and hands the parsed reply to a callback. getInstance lazily creates
 * one shared instance. getMobileConfigResult runs the HTTP GET on the shared thread pool, so the
 * callback is invoked on a pool thread, not the caller's. The JSON reply is copied field by field
 * into Result and Data. success decides whether onSuccess or onError fires, and a missing or
 * unparsable reply gives onError(-1, "").
 */
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.http.HttpRequestGet;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class QNMobileConfigService {
    private static String sMobileConfigServiceDomain = "https://openim.config.taobao.com";
    /**
     * Values for the type query parameter of getMobileConfigResult.
     */
    public static final String TYPE_N = "0";//n
    public static final String TYPE_A = "1";//a
    public static final String TYPE_T = "2";//t
    public static final String TYPE_R = "3";//r
    private String TAG = "MobileConfigService";
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    public static volatile QNMobileConfigService mInstance = null;

    static {
        ReportUtil.addClassCallTime(960746281);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static QNMobileConfigService getInstance() {
        if (mInstance == null) {
            synchronized (QNMobileConfigService.class) {
                if (mInstance == null) {
                    mInstance = new QNMobileConfigService();
                }
            }
        }

        return mInstance;
    }

    public void getMobileConfigResult(final String board, final  String manufacturer,final String os_version,final String  type, final IWxCallback callback) {
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {

            @Override
            public void run() {
                // board and manufacturer are URL-encoded with the one-argument encoder, while
                // os_version and type are appended as given.
                String strVersion = sMobileConfigServiceDomain + "/qnMobileConfigService.do?board=" + URLEncoder.encode(board) + "&manufacturer=" + URLEncoder.encode(manufacturer) +
                        "&os_version=" + os_version + "&type=" + type;

                // Blocking request; that is why it runs inside the pooled Runnable, not on the
                // caller's thread.
                HttpRequestGet get = new HttpRequestGet(strVersion, false, null);
                byte[] result = get.requestResource();

                // A null body skips parsing and falls through to the generic error at the end.
                if (result != null) {
                    try {
                        String data = new String(result, "UTF-8");
                        WxLog.d(TAG, "MobileConfigService:" + data);
                        JSONObject jsonObject = new JSONObject(data);
                        Result info = new Result();
                        if (jsonObject.has("code")) {
                            info.setCode(jsonObject.optString("code"));
                        }

                        // A Data object is attached whenever the key exists, even if its value is
                        // not an object; its url then stays null.
                        if (jsonObject.has("data")) {
                            Data data1 = new Data();
                            info.setData(data1);
                            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                            if (dataJsonObject != null && dataJsonObject.has("url")) {
                                data1.setUrl(dataJsonObject.optString("url"));
                            }
                        }

                        if (jsonObject.has("errMsg")) {
                            info.setErrMsg(jsonObject.optString("errMsg"));
                        }

                        if (jsonObject.has("success")) {
                            info.setSuccess(jsonObject.optBoolean("success"));
                        }

                        // With no callback the reply is parsed and logged, but nothing is
                        // reported.
                        if (callback != null) {
                            // success stays false when the key is absent, so such a reply goes to
                            // onError.
                            if (info.isSuccess()) {
                                callback.onSuccess(info);
                            } else {
                                // A code that is missing or not numeric, for example "E01", is
                                // reported as 0; "403" becomes 403.
                                int code = 0;
                                try{
                                    code = Integer.valueOf(info.getCode());
                                }catch (NumberFormatException e){
                                    // 非数字code时保持默认值
                                }
                                callback.onError(code, info.getErrMsg());
                            }
                        }
                        // Returning here keeps the fallback onError below from firing after a
                        // callback has already run.
                        return;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Reached on a null body, a decoding failure or invalid JSON.
                if (callback != null) {
                    callback.onError(-1, "");
                }
            }

        });
    }


    public static class Data {
        String url;

        static {
            ReportUtil.addClassCallTime(1866100837);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Plain holder filled by getMobileConfigResult; each field keeps its default when its key is
     * missing from the reply.
     */
    public static class Result {
        String code;
        Data data;
        String errMsg;
        boolean success;

        static {
            ReportUtil.addClassCallTime(-1568930280);
        }

        public String getCode() {
            return code;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public Data getData() {
            return data;
        }
        public void setData(Data data) {
            this.data = data;
        }
        public String getErrMsg() {
            return errMsg;
        }
        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }
        public boolean isSuccess() {
            return success;
        }
        public void setSuccess(boolean success) {
            this.success = success;
        }

    }


}
