/*
 * Handles raw push payloads through a singleton that is created when the class loads. onPushData
 * reads a type and a data string from the outer JSON and turns the data into an NtfCommandVO with
 * convert2NtfVO. It then either forwards the command through TCMPushIO to the app named by its
 * appkey or handles it locally. A local command named uploadLog schedules a log dump and upload on
 * LogHelper's background runner. The lastRecvTime field throttles these uploads so that repeats
 * within five seconds are dropped.
 */
package com.alibaba.tcms;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.utils.PushLog;
import com.alibaba.wxlib.log.LogHelper;
import com.alibaba.wxlib.log.LogUpload;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultClientManager {
    private static final String F = "f";
    private static final String P1 = "p1";
    private static final String P2 = "p2";
    private static final String P3 = "p3";
    private static final String V = "v";
    private static final String APPKEY = "appkey";
    private static final String TAG = "DefaultClientManager";
    private static DefaultClientManager instance;
    private Context context;
    /**
     * Holds the time, in epoch milliseconds, of the last accepted uploadLog command; it starts at
     * 0, so the first such command always passes the five-second check.
     */
    private long lastRecvTime;

    static {
        ReportUtil.addClassCallTime(-206987206);
        instance = new DefaultClientManager();
    }

    public static DefaultClientManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void onPushData(long appTimestamp, String channelNo, String pushData, String tag,
            boolean foreground) {
        String data = null;
        int type = 0;
        try {
            JSONObject js = new JSONObject(pushData);

            // getInt throws when type is missing or not numeric; the catch then logs the error and
            // drops the payload. By contrast, data is optional and stays null when absent.
            type = js.getInt("type");
            data = js.has("data") ? js.getString("data") : null;
        } catch (JSONException e1) {
            PushLog.e(TAG, e1);
            return;
        }
        // Only type 0 with non-empty data is treated as a notification command; anything else is
        // ignored without logging.
        if (!TextUtils.isEmpty(data) && type == 0) {
            NtfCommandVO ntfVO = convert2NtfVO(data);
            if (ntfVO == null) {
                return;
            }
            // An empty appkey or the appkey "1" marks the command as local. Any other appkey is
            // dispatched to that app and the method returns, so uploadLog is honoured only for
            // local commands.
            if (TextUtils.isEmpty(ntfVO.appkey) || "1".equals(ntfVO.appkey)) {
                processNtfCommand(ntfVO);
            } else {
                TCMPushIO.getInstance().dispatchToApp(appTimestamp, ntfVO.appkey, ntfVO.f, tag, foreground);
                return;
            }
            if ("uploadLog".equals(ntfVO.f)) {
                long now = System.currentTimeMillis();
                // ignore repeated upload commands within 5 seconds
                if (now - lastRecvTime > 5000) {
                    // The timestamp is recorded before the client id is checked, so a command
                    // arriving with no id still opens a new window. For example, with commands at
                    // 10000, 12000 and 16000 ms: the first is accepted; the second, 2000 ms later,
                    // is dropped; the third, 6000 ms after the last accepted one, is accepted.
                    lastRecvTime = now;
                    if (!TextUtils.isEmpty(TCMPushIO.getInstance().mXpushCid)) {
                        LogHelper.asyncRun(new Runnable() {
                            @Override
                            public void run() {
                                // The file name embeds the local time to the second, in the form
                                // log_yyyyMMdd_HHmmss.txt under the log path, so dumps taken in
                                // different seconds get different files.
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                String date = format.format(new Date());
                                String logFile = SysUtil.getLogPath() + "log_" + date + ".txt";
                                LogUpload.writeFileOfDumpAndLog(logFile);
                                // Only after the dump has been written is the log directory
                                // checked for upload under the current client id, which is read
                                // again at this point.
                                LogUpload.checkUploadFile(TCMPushIO.getInstance().mXpushCid);
                            }
                        });

                    }
                }
            }
        }
    }

    public NtfCommandVO convert2NtfVO(String data) {
        NtfCommandVO vo = new NtfCommandVO();
        try {
            JSONObject js = new JSONObject(data);
            // A payload without the v key is rejected with null; only the key's presence is
            // checked, and its value is not copied into the object.
            if (!js.has(V)) return null;
            // Every other key is optional, and an absent key leaves the matching field null.
            if (js.has(APPKEY)) {
                vo.appkey = js.getString(APPKEY);
            }
            if (js.has(F)) {
                vo.f = js.getString(F);
            }
            if (js.has(P1)) {
                vo.p1 = js.getString(P1);
            }
            if (js.has(P2)) {
                vo.p2 = js.getString(P2);
            }
            if (js.has(P3)) {
                vo.p3 = js.getString(P3);
            }
        } catch (JSONException e) {
            PushLog.e(TAG, e);
            return null;
        }
        return vo;
    }

    private void processNtfCommand(NtfCommandVO vo) {
    }
}
