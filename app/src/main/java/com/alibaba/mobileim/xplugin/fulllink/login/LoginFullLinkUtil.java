/*
 * Records the login lifecycle of IM accounts, where every public method takes a user nick and a
 * timestamp. When full-link logging is enabled, each event becomes a JSON record with a title, the
 * time, a result flag and the screen, foreground and network state, which is handed to
 * FullLinkLogUtil. accountLogin is expected to come first for a nick, because it creates the key
 * in keyMap that later records for that nick reuse; records made before it carry a null key.
 * Separately, accountLogin and accountLoginSuccess time the login with elapsed realtime, and
 * accountLoginFailed counts errors through AppMonitorWrapper, whether or not full-link logging is
 * on.
 */
package com.alibaba.mobileim.xplugin.fulllink.login;

import android.net.NetworkInfo;
import android.os.SystemClock;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fulllink.structuredlog.FullLinkLogUtil;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.NetworkUtil;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFullLinkUtil {
    /**
     * Decided once in the static block. Every full-link step returns early when it is false, which
     * keeps keyMap, left null in that case, from being touched.
     */
    private static boolean isNeedLoginFullLink;
    private static ConcurrentHashMap<String, String> keyMap;
    /**
     * Created regardless of the flag, because login timing runs even when full-link logging is
     * off; it holds one start time per nick.
     */
    private static ConcurrentHashMap<String, Long> loginCostTime;
    private static final String TAG = "LoginFullLinkUtil";

    static {
        ReportUtil.addClassCallTime(-872872428);
        // These three app ids turn full-link logging on unconditionally; for any other app it
        // depends on whether the FullLinkManager class can be loaded.
        if ((IMChannel.getAppId() == 1) || (IMChannel.getAppId() == 164738) || (IMChannel.getAppId() == 2)) {
            isNeedLoginFullLink = true;
        } else {
            try {
                Class clazz = Class.forName("com.alibaba.mobileim.fulllink.FullLinkManager");
                // Class.forName either returns the class or throws, so reaching this line sets the
                // flag true; any failure, including a missing class, lands in the catch.
                isNeedLoginFullLink = (clazz != null);
            } catch (Throwable ex) {
                isNeedLoginFullLink = false;
            }
        }

        if (isNeedLoginFullLink) {
            keyMap = new ConcurrentHashMap(1);
        }

        loginCostTime = new ConcurrentHashMap(1);

    }

    /**
     * login.LoginParam login
     *
     * @param userNick
     */
    public static void accountLogin(String userNick, String pwd, long time) {
        try {
            // Stored before the flag check so that timing works with full-link logging off; a
            // second login for the same nick replaces the earlier start time.
            loginCostTime.put(userNick, SystemClock.elapsedRealtime());

            if (!isNeedLoginFullLink) {
                return;
            }
            // The key groups one login's records: nick "u1" at time 1000 gives "u1_1000".
            // Replacing the entry in keyMap makes later records for that nick follow the newest
            // login.
            String key = userNick + "_" + time;
            keyMap.put(userNick, key);
            // The parent log entry has null extra; the step records saved afterwards attach to it
            // through the same key.
            FullLinkLogUtil.saveBizStructuredLog(new LoginOperationLog(userNick,
                    key, null, time));
            buildAndSaveLogRecord(userNick, time, "IMSDK触发登录(AccountLogin)");
        } catch (Throwable t) {
            WxLog.e(TAG, "buildAndSaveLogRecord:", t);
            if (IMChannel.DEBUG) {
                throw t;
            }
        }
    }

    /**
     * LoginAction inetioLogin
     *
     * @param userNick
     */
    public static void inetioLogin(String userNick, long time) {
        if (!isNeedLoginFullLink) {
            return;
        }
        buildAndSaveLogRecord(userNick, time, "IMSDK准备登录(InetIOLogin)");
    }

    /**
     * LoginAction inetioLaunchLogin
     *
     * @param userNick
     */
    public static void inetioLaunchLogin(String userNick, long time) {
        if (!isNeedLoginFullLink) {
            return;
        }
        buildAndSaveLogRecord(userNick, time, "IMSDK发起登录(InetIOLaunchLogin)");
    }

    /**
     * IMSDK返回账号登录成功
     *
     * @param userNick
     */
    public static void inetioLoginSuccess(String userNick, long time) {
        if (!isNeedLoginFullLink) {
            return;
        }
        buildAndSaveLogRecord(userNick, time, "登录成功(InetIO)");
    }

    /**
     * IMSDK返回账号退出登录成功
     *
     * @param userNick
     */
    public static void inetioLogout(String userNick, long time) {
        if (!isNeedLoginFullLink) {
            return;
        }
        buildAndSaveLogRecord(userNick, time, "登出(InetIO)");
    }

    /**
     * @param userNick
     */
    public static void inetioLoginFailed(String userNick, long time, String error) {
        if (!isNeedLoginFullLink) {
            return;
        }
        // The error appears both in the title, for example "登录失败-timeout(InetIO)", and inside the
        // record's param object, with result set to 1.
        buildAndSaveLogRecord(userNick, time, "登录失败-" + error + "(InetIO)", error);
    }

    /**
     * 账号登录成功，提交登录耗时统计
     *
     * @param userNick
     */
    public static void accountLoginSuccess(String userNick, long time) {
        if (loginCostTime.containsKey(userNick)) {
            // The cost is now minus the start saved by accountLogin, e.g. 5300 - 2000 = 3300 ms of
            // elapsed realtime. The entry is not removed, so a later success for the same nick
            // measures from the same start; nicks never passed to accountLogin commit nothing.
            AppMonitorWrapper.counterCommit("Login", "TimeCost", SystemClock.elapsedRealtime() - loginCostTime.get(userNick));

        }

        if (!isNeedLoginFullLink) {
            return;
        }
        buildAndSaveLogRecord(userNick, time, "登录成功(Account)");

    }

    /**
     * 账号登录失败，提交错误统计
     *
     * @param userNick
     */
    public static void accountLoginFailed(String userNick, long time, String error) {
        // The error counter is committed before the flag check, so failures are counted even with
        // full-link logging off.
        AppMonitorWrapper.counterCommit("Login", "Error", error, 1.0);

        if (!isNeedLoginFullLink) {
            return;
        }
        buildAndSaveLogRecord(userNick, time, "登录失败-" + error + "(Account)", error);
    }

    /**
     * MessageDispatcher messageDispatcher_kickoff
     *
     * @param userNick
     */
    public static void messageDispatcherKickoff(String userNick, long time) {
        if (!isNeedLoginFullLink) {
            return;
        }
        buildAndSaveLogRecord(userNick, time, "用户被踢被踢(MessageDispatcher)");
    }

    /**
     * Account accountReConnecting
     *
     * @param userNick
     */
    public static void accountReConnecting(String userNick, long time) {
        if (!isNeedLoginFullLink) {
            return;
        }
        buildAndSaveLogRecord(userNick, time, "断线重连(Account)");
    }

    /**
     * Account accountReConnectSuccess
     *
     * @param userNick
     */
    public static void accountReConnectSuccess(String userNick, long time) {
        if (!isNeedLoginFullLink) {
            return;
        }
        buildAndSaveLogRecord(userNick, time, "断线重连成功(Account)");
    }

    private static void buildAndSaveLogRecord(String userNick, long time, String title) {
        try {
            // Null when accountLogin was never called for this nick, and the record is then saved
            // with a null key. A null nick makes ConcurrentHashMap throw, which the catch below
            // handles.
            String key = keyMap.get(userNick);
            FullLinkLogUtil
                    .saveBizStructuredLogRecord(new LoginOperationLogRecord(
                            userNick, key, buildRecord(title, time).toString()));
        } catch (Throwable t) {
            WxLog.e(TAG, "buildAndSaveLogRecord:", t);
            if (IMChannel.DEBUG) {
                throw t;
            }
        }
    }

    private static void buildAndSaveLogRecord(String userNick, long time, String title, String error) {
        try {
            String key = keyMap.get(userNick);
            FullLinkLogUtil
                    .saveBizStructuredLogRecord(new LoginOperationLogRecord(
                            userNick, key, buildRecord(title, time, error).toString()));
        } catch (Throwable t) {
            WxLog.e(TAG, "buildAndSaveLogRecord:", t);
            if (IMChannel.DEBUG) {
                throw t;
            }
        }
    }

    /**
     * Builds the base record with result 0 for success. param captures screen, foreground and
     * network state at the moment of the call; networkType is the string "null" when no network is
     * active, and networkSubType is then omitted. A JSONException is only logged, so a partly
     * filled object can be returned.
     */
    private static JSONObject buildRecord(String title, long time) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("title", title);
            obj.put("logtime", time);
            obj.put("result", 0);
            JSONObject param = new JSONObject();
            param.put("isScreenOn", SysUtil.isScreenOn());
            param.put("isForeground", SysUtil.isForeground());
            NetworkInfo activeNet = NetworkUtil.getActiveNetworkInfo(SysUtil.sApp);
            if (activeNet == null) {
                param.put("networkType", "null");
            } else {
                param.put("networkType", activeNet.getTypeName());
                param.put("networkSubType", activeNet.getSubtypeName());
            }
            obj.put("param", param);
        } catch (JSONException e) {
            WxLog.e(TAG, "buildRecord", e);
        }
        return obj;
    }

    private static JSONObject buildRecord(String title, long time, String errorInfo) {
        JSONObject obj = buildRecord(title, time);
        try {
            // Overwrites the success flag with 1 and puts the error inside the param object from
            // the two-argument overload. If that overload failed before adding param,
            // getJSONObject throws and the exception is only printed.
            obj.put("result", 1);
            obj.getJSONObject("param").put("error", errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private static JSONObject buildAppEventExtra(JSONObject input) {
        JSONObject extraJsonParam = null;
        try {
            if (input.has("param")) {
                extraJsonParam = input.getJSONObject("param");
            } else {
                extraJsonParam = new JSONObject();
            }
            extraJsonParam.put("tcmConnectionType", SysUtil.getDataNetworkType(2));
        } catch (JSONException e) {
            extraJsonParam = new JSONObject();
            WxLog.e(TAG, input.toString(), e);
        }
        return extraJsonParam;
    }

}
