/*
 * Receives the alarm broadcast, measures how late it fired, and keeps a batch of up to MAX_COUNT
 * firings in static state shared by all receiver instances. Each firing is handled on an IO
 * executor: the action is checked, a transport no-op is sent when amnet is active, and recordAlarm
 * appends the entry and mirrors it into shared preferences. A full batch is uploaded as one
 * performance log if a configuration switch allows it, and the stored batch is then cleared.
 * Stored entries are reloaded once per process, so a batch can span process restarts.
 */
package com.alipay.mobile.common.amnet.biz.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.mobile.common.amnet.biz.AmnetOperationManager;
import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.monitor.MonitorLoggerUtils;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetBeanFactory;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transportext.Transport;

public class AlarmTimerReceiver extends BroadcastReceiver {
    private static final String LOGTAG = "alarmManager";
    private Context         context       = null;
    /**
     * Index of the next free slot in alarms, also written as the stored alarm_count; after a
     * report it stays at MAX_COUNT until the next record resets it.
     */
    private static int      count         = 0;
    /**
     * Null until the first record, and again after a full batch has been reported.
     */
    private static AlarmTimerInfo[] alarms = null;
    private static boolean  needsLoad     = true; //标记是否需要从存储中加载任务信息

    /*批量上次的存储空间，最大存储N次*/
    private final static int MAX_COUNT    = 10;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Parsing, preference I/O and the upload run on the IO executor rather than on the main
        // thread that calls onReceive.
        NetworkAsyncTaskExecutor.executeIO(new Runnable() {
            @Override
            public void run() {
                long timestamp = System.currentTimeMillis();

                LogCatUtil.debug(LOGTAG, "AlarmTimerReceiver onReceive.");
                if ((null == context) || (null == intent)) {
                    LogCatUtil.warn(LOGTAG, "onReceive null.");
                    return;
                }
                AlarmTimerReceiver.this.context = context;
                String action = intent.getAction();

                if (null == action) {
                    LogCatUtil.warn(LOGTAG, "action is null.");
                    return;
                }
                LogCatUtil.debug(LOGTAG, "action=" + action);
                // Only the package name followed by AM_ACTION is handled; any other action does
                // nothing further.
                if (action.equals((context.getPackageName() + AlarmTimerConstants.AM_ACTION))) {
                    int  alarmId = 0;
                    long startStamp = 0;
                    long realInterval = 0;
                    long interval = 0;
                    try {
                        // amnet enable check
                        AmnetOperationManager amnetOperationManager = NetBeanFactory.getBean(AmnetOperationManager.class);
                        // When amnet is inactive the firing is dropped before any parsing or
                        // recording.
                        if (!amnetOperationManager.isActivated()) {
                            return;
                        }

                        Transport.instance().transportNop();

                        // Extras arrive as strings and are converted to seconds, e.g. start
                        // 1,000,000 ms received at 1,061,500 with interval 60000 gives
                        // realInterval 61, startStamp 1000 and interval 60.
                        alarmId = Integer.parseInt(intent.getExtras().getString(AlarmTimerConstants.ALARM_ID));
                        startStamp = Long.parseLong(intent.getExtras().getString(AlarmTimerConstants.START_STAMP));
                        realInterval = (timestamp - startStamp) / 1000;
                        startStamp = startStamp / 1000;
                        interval = Long.parseLong(intent.getExtras().getString(AlarmTimerConstants.INTERVAL)) / 1000;
                    } catch (Exception e) {
                        LogCatUtil.warn(LOGTAG, e.toString());
                        return;
                    }
                    // The class lock guards the static buffer across receiver instances, while
                    // recordAlarm's own synchronized locks only this instance.
                    synchronized (AlarmTimerReceiver.class) {
                        recordAlarm(alarmId, startStamp, realInterval, interval);
                    }
                }
            }
        });
    }

    private synchronized void recordAlarm(int alarmId, long startStamp, long realInterval, long interval) {
        // Resets the index that a previous report left at MAX_COUNT, so the new batch starts at
        // slot 0.
        if (count >= MAX_COUNT) {
            count = 0;
        }

        // Runs once per process, and the flag is cleared even when context is null, so the reload
        // is never retried.
        if (needsLoad) {
            needsLoad = false;
            if (null != context) {
                LogCatUtil.debug(LOGTAG, "read preferences.");
                SharedPreferences sp = context.getSharedPreferences("amnet_alarmTimer_data",
                        Context.MODE_MULTI_PROCESS);
                if (sp.contains("alarm_count")) {
                    int tmp = sp.getInt("alarm_count", -1);
                    String alarmData = null;
                    if (tmp > 0) {
                        count = 0;
                        alarms = new AlarmTimerInfo[MAX_COUNT];
                        // Stored entries use the 1-based keys alarm_data_num_1 to alarm_count and
                        // are packed into slots from 0, skipping any that fail to parse.
                        for (int i = 1; i <= tmp; ++i) {
                            alarmData = sp.getString("alarm_data_num_" + i, null);
                            AlarmTimerInfo info = AlarmTimerInfo.deserialization(alarmData);
                            if (null != info) {
                                alarms[count] = info;
                                ++count;
                            }
                        }
                    }
                }
            }
        }

        if (null == alarms) {
            alarms = new AlarmTimerInfo[MAX_COUNT];
        }

        alarms[count] = new AlarmTimerInfo(alarmId, startStamp, realInterval, interval);
        LogCatUtil.debug(LOGTAG, "alarm receive mCount=" + count + ". " + alarms[count].toString());
        ++count;

        // On the tenth entry the batch is uploaded and the preferences are wiped with index 0;
        // otherwise the newest entry is saved under its 1-based index, e.g. count 4 writes
        // alarm_data_num_4 with alarm_count 4.
        if (MAX_COUNT <= count) {
            reportAlarmLog();
            alarms = null;
            saveToPreferences(0, "");
        } else {
            saveToPreferences(count, AlarmTimerInfo.serialization(alarms[count - 1]));
        }
    }

    /**
     * Uploads only when the switch string is set and MiscUtils.grayscaleUtdid accepts the device
     * id for it; any throwable is logged and swallowed, so the caller goes on to clear the batch
     * either way.
     */
    private static void reportAlarmLog() {
        try {
            final String alarmLogSwitch = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.ALARM_LOG_UPLOAD);
            if (TextUtils.isEmpty(alarmLogSwitch)) {
                LogCatUtil.warn(LOGTAG, "report error. the switch string is empty.");
                return;
            }

            String utdId = DeviceInfoUtil.getDeviceId();
            if (TextUtils.isEmpty(utdId)) {
                LogCatUtil.warn(LOGTAG, "report error. the utdid string is empty.");
                return;
            }

            if (MiscUtils.grayscaleUtdid(utdId, alarmLogSwitch)) {
                if ((null != alarms) && (count > 0)) {
                    // Entries are joined with '-', e.g. two records give "1_10_61_60-1_70_60_60".
                    String alarmsStr = "";
                    for (int i = 0; i < count; ++i) {
                        if (null != alarms[i]) {
                            alarmsStr += AlarmTimerInfo.serialization(alarms[i]);
                            if (i < count - 1) {
                                alarmsStr += "-";
                            }
                        }
                    }

                    if (alarmsStr.isEmpty()) {
                        return;
                    }

                    final MonitorLoggerModel perfLog = new MonitorLoggerModel();
                    perfLog.setSubType("MMTP");
                    perfLog.setParam1("1.0");
                    perfLog.setParam2("0_0");
                    perfLog.setParam3("mmtp_alarm");
                    // The joined batch travels in the data extra parameter; the other fields are
                    // fixed labels.
                    perfLog.getExtPramas().put("data", alarmsStr);
                    MonitorLoggerUtils.uploadPerfLog(perfLog);
                    LogCatUtil.debug(LOGTAG, "Dumping perfLog:" + perfLog.toString());
                }
            } else {
                LogCatUtil.warn(LOGTAG, "The alarmLogSwitch is close.");
            }
        } catch (Throwable throwable) {
            LogCatUtil.warn(LOGTAG, "report error. " + throwable.toString());
        }

    }

    /**
     * Index 0 clears the whole preference file whatever the value; a positive index writes the
     * current count and one entry, and commit performs the write synchronously.
     */
    private void saveToPreferences(int index, String value) {
        if (null != context) {
            if (index < 0 || (value == null && index != 0)) {
                return;
            } else {
                LogCatUtil.debug(LOGTAG, "write preferences.");
                SharedPreferences sp = context.getSharedPreferences("amnet_alarmTimer_data",
                        Context.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor = sp.edit();
                if (0 == index) {
                    editor.clear();
                } else {
                    editor.remove("alarm_count");
                    editor.putInt("alarm_count", count);
                    editor.putString("alarm_data_num_" + index, value);
                }
                editor.commit();
            }
        }
    }
    static {
        Dog.watch(441,"com.alipay.android.phone.mobilesdk:amnet-build");
    }
}
