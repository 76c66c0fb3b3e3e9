/*
 * Reads app-install attribution data from the AppGallery content provider for this package, adds
 * device identifiers, and reports the result as one JSON parameter of an mtop request.
 * reportDeviceInfo() only registers a home-interactive listener, once per process. When the home
 * page becomes interactive, the listener posts a task that calls reportDeviceInfo(Context). That
 * method checks the device and context, builds the map with getHwChannelInfo and sends it
 * asynchronously. Nearly every step catches and logs its own exceptions, so a failed query, parse
 * or send ends the report quietly and never reaches the caller.
 */
package com.alibaba.wireless.home.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid.OpenDeviceId;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;
import com.ut.device.UTDevice;

import app.compat.query.ContentResolverCompat;
import service.ServiceLocator;

/**
 * 华为渠道工具类
 * 用于获取华为应用市场的渠道信息
 */
public class HuaweiChannelUtils {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "HuaweiChannelUtils";

    // 华为应用市场 ContentProvider URI
    private static final String PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    // 应用包名
    private static final String PKG_NAME = "com.alibaba.wireless";

    // API 相关常量
    private static final String API_NAME = "mtop.cbu.user.undertake.common.ltpp";
    /**
     * Becomes mtopApi.VERSION in buildMtopApi; API_NAME above becomes mtopApi.API_NAME.
     */
    private static final String API_VERSION = "1.0";
    private static final String SERVICE_NAME = "deviceInfoReportService";
    private static final String PLATFORM_ANDROID = "Android";
    private static final String PARAMS_VERSION = "1.0";

    // 从cursor中获取数据的索引
    private static final int INDEX_ENTER_AG_TIME = 1;
    /**
     * Column positions in the provider's first row; getHwChannelInfo reads them only when the row
     * has more than INDEX_REFERRER_EX (5) columns, so all of 1 to 5 exist.
     */
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;
    private static final int INDEX_START_DOWNLOAD_TIME = 3;
    private static final int INDEX_TRACKID = 4;
    private static final int INDEX_REFERRER_EX = 5;

    // 标记是否已添加监听器
    private static boolean listenerAdded = false;

    /**
     * 查询华为应用市场获取渠道信息，并附加设备标识符
     * @param context 应用上下文
     * @return JSONObject 包含渠道相关信息的字典，context为空时返回空字典
     */
    public static com.alibaba.fastjson.JSONObject getHwChannelInfo(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (com.alibaba.fastjson.JSONObject) surgeon.surgeon$dispatch("1", new Object[]{context});
        }
        // Returns before any query, so a null context yields a map without even the utdid and
        // uploadTime fields.
        if (context == null) {
            TLog.loge(TAG, "Context is null, return empty result");
            return new JSONObject();
        }

        // Filled by extractCursorData and then addDeviceIdentifiers; if the query throws or
        // returns no row, only the device fields are added.
        JSONObject result = new JSONObject();
        Cursor cursor = null;

        try {
            Uri uri = Uri.parse(PROVIDER_URI);
            String selectionArgs[] = {PKG_NAME};

            ContentResolver contentResolver = context.getContentResolver();
            // The package name is passed as the only selection argument, with no selection string;
            // only the first row of the result is read.
            cursor = ContentResolverCompat.query(contentResolver, uri, null, null, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                String packageName = PKG_NAME;
                TLog.logi(TAG, "packageName= " + packageName);
                int columnCount = cursor.getColumnCount();
                // For example, a row with 6 columns passes (6 > 5), while one with 5 columns is
                // logged as unsupported and no attribution fields are added.
                if (columnCount > INDEX_REFERRER_EX) {
                    extractCursorData(cursor, result);
                } else {
                    TLog.loge(TAG, "AppGallery not support attribution info");
                }
            }
        } catch (Exception e) {
            TLog.loge(TAG, "Failed to query Huawei channel info: " + e.getMessage(), e);
        } finally {
            // Runs whether the query succeeded, returned nothing or threw; closeCursor accepts
            // null.
            closeCursor(cursor);
        }

        // 添加设备标识符（utdid 和 oaid）
        addDeviceIdentifiers(context, result);

        return result;
    }

    /**
     * 从cursor中提取数据到result中
     */
    private static void extractCursorData(Cursor cursor, JSONObject result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{cursor, result});
            return;
        }
        // Four plain string columns are stored under the request's field names, and a null from
        // getStringFromCursor is stored as a null value.
        try {
            // 从索引1获取数据
            result.put("marketAdTriggerInstallTime", getStringFromCursor(cursor, INDEX_ENTER_AG_TIME));

            // 从索引2获取数据
            result.put("finishInstalledTime", getStringFromCursor(cursor, INDEX_INSTALLED_FINISH_TIME));

            // 从索引3获取数据
            result.put("appBeginDownloadTime", getStringFromCursor(cursor, INDEX_START_DOWNLOAD_TIME));

            // 从索引5获取referrer_ex信息
            result.put("downloadLinkRefer", getStringFromCursor(cursor, INDEX_REFERRER_EX));

            // 从索引4获取trackinfo
            String trackInfoStr = getStringFromCursor(cursor, INDEX_TRACKID);
            // trackInfo is handled last because JSON.parse can throw on malformed text; the catch
            // below then leaves the four fields already put in place. The parsed value is stored
            // as a JSON structure, not as the raw string.
            if (trackInfoStr != null && !trackInfoStr.isEmpty()) {
                result.put("trackInfo", JSON.parse(trackInfoStr));
            }
        } catch (Exception e) {
            TLog.loge(TAG, "Failed to extract cursor data: " + e.getMessage());
        }
    }

    /**
     * 安全地从cursor中获取字符串
     */
    private static String getStringFromCursor(Cursor cursor, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{cursor, index});
        }
        // Any read error, for example a bad column index, is logged and turned into null, so one
        // unreadable column does not stop the others from being read.
        try {
            return cursor.getString(index);
        } catch (Exception e) {
            TLog.loge(TAG, "Failed to get string at index " + index + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * 安全地关闭cursor
     */
    private static void closeCursor(Cursor cursor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{cursor});
            return;
        }
        // A null cursor, from a failed or empty query, is skipped; an error from close is only
        // logged.
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                TLog.loge(TAG, "Failed to close cursor: " + e.getMessage());
            }
        }
    }

    /**
     * 添加设备标识符到结果字典中
     */
    private static void addDeviceIdentifiers(Context context, JSONObject result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{context, result});
            return;
        }
        // Null identifiers are stored as "" so the keys are always present. The utdid uses the
        // given context, while the oaid uses the application context from AppUtil.
        try {
            // 获取 utdid
            String utdid = UTDevice.getUtdid(context);
            result.put("utdid", utdid != null ? utdid : "");

            // 获取 oaid
            Context applicationContext = AppUtil.getApplication().getApplicationContext();
            if (applicationContext != null) {
                String oaid = OpenDeviceId.getOAID(applicationContext);
                result.put("oaid", oaid != null ? oaid : "");
            }

            // 添加上报时间戳（毫秒级）
            result.put("uploadTime", System.currentTimeMillis());
        } catch (Exception e) {
            // An exception here, for example from getOAID, skips the rest of the block, so
            // uploadTime is then missing while fields put earlier stay.
            TLog.loge(TAG, "Failed to get device identifiers: " + e.getMessage());
        }
    }

    /**
     * 构建 MtopApi 请求参数
     */
    private static MtopApi buildMtopApi(JSONObject deviceInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (MtopApi) surgeon.surgeon$dispatch("8", new Object[]{deviceInfo});
        }
        // The whole device map is turned into one JSON string and sent as the single "params"
        // value, next to serviceName, rather than as separate request fields.
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = API_NAME;
        mtopApi.VERSION = API_VERSION;

        // 服务名
        mtopApi.put("serviceName", SERVICE_NAME);

        // 将设备信息转换为 JSON 字符串作为业务参数
        String paramsJson = JSON.toJSONString(deviceInfo);
        mtopApi.put("params", paramsJson);

        return mtopApi;
    }

    /**
     * 发送上报请求
     */
    private static void sendReportRequest(MtopApi mtopApi) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{mtopApi});
            return;
        }
        try {
            // Without a registered NetService the report is dropped after a log line and nothing
            // is retried.
            NetService netService = ServiceLocator.get(NetService.class);
            if (netService == null) {
                TLog.loge(TAG, "NetService is not available");
                return;
            }

            NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);

            // asynConnect returns before the response arrives; the listener only logs, so the
            // outcome never reaches reportDeviceInfo(Context).
            netService.asynConnect(request, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onProgress(String s, int i, int i1) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                    }
                    // 进度回调，暂不处理
                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }
                    // Logs whatever result arrives; the result's content is not inspected here.
                    TLog.logi(TAG, "Device info reported successfully: " + netResult.toString());

                }
            });
        } catch (Exception e) {
            TLog.loge(TAG, "Failed to send report request: " + e.getMessage());
        }
    }

    /**
     * 在APP首页交互完成后上报设备信息
     * 监听器只注册一次
     */
    public static void reportDeviceInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[0]);
            return;
        }
        // 只添加一次监听器
        if (listenerAdded) {
            return;
        }

        // Set before the listener is registered and never cleared, so later calls return at once
        // and at most one report is scheduled per process.
        listenerAdded = true;

        HomeApmMonitor.getInstance().addHomeInteractiveListener(new HomeApmMonitor.HomeInteractiveListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onHomeInteractive() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                TLog.logi(TAG, "Home interactive, report device info");

                // The report is posted as a separate task instead of running inside the listener
                // callback, which then returns straight away.
                Handler_.getHandler(false).post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // Uses the application object rather than any activity context.
                        reportDeviceInfo(AppUtil.getApplication());
                    }
                });
            }
        });
    }

    /**
     * 工具方法：上报设备信息到业务服务器
     * @param context 应用上下文
     */
    public static void reportDeviceInfo(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{context});
            return;
        }
        // Checked before the context, so on non-Huawei devices the method returns without querying
        // or sending anything.
        if (!DeviceUtil.isHuawei()) {
            TLog.loge(TAG, "Not Huawei device, cannot report device info");
            return;
        }
        if (context == null) {
            TLog.loge(TAG, "Context is null, cannot report device info");
            return;
        }

        try {
            // 获取设备信息
            JSONObject deviceInfo = getHwChannelInfo(context);
            // deviceInfo is never null here, because getHwChannelInfo returns a map even when
            // every query step fails.
            TLog.logi(TAG, "Device info: " + deviceInfo.toJSONString());

            // 构建 MtopApi 请求参数
            MtopApi mtopApi = buildMtopApi(deviceInfo);

            // 发送网络请求并处理回调
            sendReportRequest(mtopApi);
            // Logged once sendReportRequest returns, which happens before any response, or even
            // when the request was dropped for lack of a NetService.
            TLog.logi(TAG, "Device info report request sent successfully");
        } catch (Exception e) {
            TLog.loge(TAG, "Failed to report device info: " + e.getMessage(), e);
        }
    }
}
