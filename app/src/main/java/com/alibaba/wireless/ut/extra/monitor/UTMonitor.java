/*
 * Reports a daily-active-use event for a page through an Mtop request, at most once per calendar
 * day as long as the request succeeds. The last successful report time is kept in
 * SharedPreferences and compared by calendar day against the current server time. If the request
 * is sent, a "dau_monitor" tracking click is also fired, either at once or 10 seconds later,
 * whatever the response.
 */
package com.alibaba.wireless.ut.extra.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

@Deprecated
public class UTMonitor {
    /**
     * Name of the SharedPreferences file that holds the time of the last successful report.
     */
    private final static String DT_MONITOR = "dataTrackMonitor";

    /**
     * Key for the server time of the last successful report; a missing entry reads as 0.
     */
    private final static String LAST_REPORT_KEY = "lastReportTime";
    @Deprecated
    public static void dauReport(String pageName) {
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(DT_MONITOR, Context.MODE_PRIVATE);
        // Server time rather than the device clock is used, and this same value is stored on
        // success.
        long now = TimeStampManager.getServerTime();
        long lastReportTime = sp.getLong(LAST_REPORT_KEY, 0);
        // only report once per calendar day
        boolean reported = false;
        // A stored 0 means no report has succeeded yet, so the request is sent. Otherwise both
        // year and day-of-year must match, so Dec 31 and Jan 1 count as different days;
        // Calendar.getInstance uses the default time zone.
        if (lastReportTime > 0) {
            Date date = new Date(now);
            Date d2 = new Date(lastReportTime);
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(date);
            c2.setTime(d2);
            if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)) {
                reported = true;
            }
        }
        if (!reported) {
            MtopApi mtopApi = new MtopApi();
            mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
            mtopApi.VERSION = "1.0";
            mtopApi.NEED_ECODE = false;
            // The component id sent in "cid" depends on AppUtil.isCyb.
            if (AppUtil.isCyb()) {
                mtopApi.put("cid", "microsupplyStatisticsDAU:microsupplyStatisticsDAU");
            } else {
                mtopApi.put("cid", "statisticsDAU:statisticsDAU");
            }
            mtopApi.put("methodName", "execute");

            Map<String ,String > params = new HashMap<>();
            params.put("pageName", pageName);
            mtopApi.put("params", params);
            NetService service = ServiceLocator.get(NetService.class);
            service.asynConnect(new NetRequest(mtopApi, MtopResponseData.class), new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    // The time is saved only when the API call succeeds. A failed request leaves
                    // the old value, so the next call on the same day sends again.
                    if (netResult.isApiSuccess()) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putLong(LAST_REPORT_KEY, now);
                        editor.apply();
                    }
                }

                @Override
                public void onProgress(String key, int progress, int total) {
                    // progress is not tracked
                }
            });
            // This runs once per sent request, whatever the response. When the checks on
            // AnalyticsMgr.g and AnalyticsMgr.b fail, the click is posted through Handler_ 10
            // seconds later under the name "dau_monitor_delay10".
            if ( AnalyticsMgr.g && AnalyticsMgr.b != null) {
                DataTrack.getInstance().viewClick("dau_monitor");
            } else {
                Handler_.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataTrack.getInstance().viewClick("dau_monitor_delay10");
                    }
                }, 10*1000L);

            }
        }
    }
}
