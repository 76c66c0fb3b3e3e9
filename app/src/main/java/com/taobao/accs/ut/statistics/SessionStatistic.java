/*
 * Records one long connection's lifetime and heartbeat counts and reports them as one analytics
 * event. Setters store ids, result, failure code, close type and reason, retry count, status code,
 * network type, url, proxy and ping interval. onStartConnect, onConnectStop and onCloseConnect
 * stamp wall-clock milliseconds, and the two ping callbacks bump counters. Getters let callers
 * read the result, close reason and connected or closed timestamps while the session is still
 * running. commitUT submits once, guarded by isCommitted, through UTMini under id 66001 and page
 * "accs.session", adding the derived durations keeptime and contime.
 */
package com.taobao.accs.ut.statistics;

import com.taobao.accs.ut.UTAdapterUtil;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.UTMini;

import java.util.HashMap;
import java.util.Map;

/**
 * 维护长连接信息，包括重试次数、心跳信息和连接关闭类型等
 *
 */
public class SessionStatistic implements UTInterface {
    private static final String TAG = "accs.SessionStatistic";

    private static final String PINGTAG = "accs.Ping";

    private final String SESSION_PAGE_NAME = "accs.session"; // 长连接事件
    private final String PING_PAGE_NAME = "accs.ping"; // 心跳事件

    private String device_id; // 设备id
    private boolean ret = false; // 成功或失败
    private int fail_reasons; // 失败原因

    /**
     * 长连接阶段
     */
    private String session_id; // 长连接id
    private long connection_start_date; // 长连接开始时间
    private long connection_stop_date; // 长连接成功时间
    private long close_connection_date; // 长连接关闭时间
    /**
     * Stays 2 unless setCloseType is called, so an unset close type is reported as "2".
     */
    private int close_connection_type = 2; // 长连接关闭类型
    /**
     * Starts empty, so commitUT sends "" until a reason is set; a null set later is also sent as
     * "".
     */
    private String close_reasons = ""; // 长连接关闭原因

    /**
     * 心跳阶段
     */
    private int ping_interval; // 心跳间隔
    private int ping_send_time; // 心跳发送次数
    private int ping_rec_time; // 心跳接收次数

    private boolean isCommitted = false;
    /**
     * Holds the retry count from setRetryTimes.
     */
    private int time;
    private String url;
    private String connect_type;
    private int code;
    private String proxy;

    /**
     * 构造函数
     */
    public SessionStatistic() {
    }

    /**
     * 设置device id
     */
    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    /**
     * 设置长连接id
     *
     */
    public void setSessionId(String sessionId) {
        this.session_id = sessionId;
    }

    /**
     * 设置成功或者失败
     *
     * @param ret
     */
    public void setRet(boolean ret) {
        this.ret = ret;
    }

    /**
     * 获取长连接是否成功
     *
     * @return
     */
    public boolean getRet() {
        return this.ret;
    }

    /**
     * 设置失败原因
     *
     * @param failReason
     */
    public void setFailReason(int failReason) {
        this.fail_reasons = failReason;
    }

    /**
     * 长连接开始
     */
    public void onStartConnect() {
        connection_start_date = System.currentTimeMillis();
    }

    /**
     * 长连接成功
     */
    public void onConnectStop() {
        // Despite the name, this marks when the connection succeeded; contime and keeptime are
        // both measured from this point.
        connection_stop_date = System.currentTimeMillis();
    }

    /**
     * 关闭长连接
     */
    public void onCloseConnect() {
        close_connection_date = System.currentTimeMillis();
    }

    /**
     * 设置长连接关闭类型
     */
    public void setCloseType(int closeType) {
        close_connection_type = closeType;
    }

    /**
     * 设置长连接关闭原因
     *
     * @param closeReason
     */
    public void setCloseReason(String closeReason) {
        close_reasons = closeReason;
    }

    /**
     * 获取长连接关闭原因
     */
    public String getCloseReason() {
        return close_reasons;
    }

    /**
     * 心跳发送
     */
    public void onSendPing() {
        // The counter is increased before the ping hook runs, and counts accumulate for the whole
        // session until they are sent with the session event.
        ping_send_time++;
        commitPingUT(true);
    }

    /**
     * 心跳接收
     */
    public void onPingCBReceive() {
        ping_rec_time++;
        commitPingUT(false);
    }

    /**
     * isSend is true when called from onSendPing and false when called from onPingCBReceive.
     */
    private void commitPingUT(boolean isSend) {
    }

    /**
     * 记录重试次数
     *
     * @param retryTimes
     */
    public void setRetryTimes(int retryTimes) {
        this.time = retryTimes;
    }

    /**
     * 状态码
     *
     * @param statusCode
     */
    public void setStatusCode(int statusCode) {
        this.code = statusCode;
    }

    /**
     * 网络类型
     *
     * @param type
     */
    public void setConnectType(String type) {
        this.connect_type = type;
    }

    /**
     * 连接成功时间
     *
     * @return long
     */
    public long getConStopDate() {
        return connection_stop_date;
    }

    /**
     * 连接断开时间
     *
     * @return long
     */
    public long getConCloseDate() {
        return close_connection_date;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public void setPingInterval(int interval) {
        this.ping_interval = interval;
    }

    @Override
    public void commitUT() {
        // The flag is set first, so a session is reported once even if building the map throws.
        if (!isCommitted) {
            isCommitted = true;
            String arg1 = null, arg2 = null, arg3 = null;
            Map<String, String> args = new HashMap<String, String>();
            try {
                // arg1 is the close reason (null becomes ""), arg2 the session id and arg3 the
                // constant "138".
                arg1 = (close_reasons != null ? close_reasons : "");
                arg2 = session_id;
                arg3 = String.valueOf(138);

                args.put("device_id", device_id);
                args.put("session_id", session_id);
                args.put("ret", (ret ? "y" : "n"));
                // Zero is treated as unset and sent as "", e.g. code 0 gives "" and 5 gives "5";
                // ping_interval, both ping counts and code below follow the same rule.
                args.put("fail_reasons", (fail_reasons != 0 ? String.valueOf(fail_reasons) : ""));
                args.put("connection_start_date", String.valueOf(connection_start_date));
                args.put("connection_stop_date", String.valueOf(connection_stop_date));
                args.put("close_connection_type", String.valueOf(close_connection_type));
                args.put("close_connection_date", String.valueOf(close_connection_date));
                args.put("close_reasons", (close_reasons != null ? close_reasons : ""));
                args.put("ping_interval", (ping_interval != 0 ? String.valueOf(ping_interval) : ""));
                args.put("ping_send_time", (ping_send_time != 0 ? String.valueOf(ping_send_time) : ""));
                args.put("ping_rec_time", (ping_rec_time != 0 ? String.valueOf(ping_rec_time) : ""));
                // Unlike the fields around it, the retry count is always sent as a number, so 0
                // appears as "0".
                args.put("time", String.valueOf(time));
                args.put("code", (code != 0 ? String.valueOf(code) : ""));
                // connect_type, url and proxy are put as they are, so an unset one becomes a null
                // value in the HashMap.
                args.put("connect_type", connect_type);
                args.put("url", url);
                // Connected time: close at 70000 minus connected at 10000 gives 60000; if
                // onCloseConnect was never called, close is 0 and the result is negative.
                args.put("keeptime", String.valueOf((close_connection_date - connection_stop_date)));
                // Connect duration: a start at 1500 and success at 2000 give 500, while a
                // connection that never succeeded gives 0 minus the start time.
                args.put("contime", String.valueOf((connection_stop_date - connection_start_date)));
                args.put("proxy", proxy);

                // Formatting the whole map is skipped unless debug logging is on.
                if (ALog.isPrintLog(ALog.Level.D)) {
                    ALog.d(TAG, UTAdapterUtil.getCommitInfo(66001, arg1, arg2, arg3, args));
                }

                UTMini.getInstance().commitEvent(66001, SESSION_PAGE_NAME, arg1, arg2, arg3, args);
            } catch (Throwable e) {
                // Failures are only logged at debug level with the map as built so far; nothing is
                // rethrown or retried.
                ALog.d(TAG, UTAdapterUtil.getCommitInfo(66001, arg1, arg2, arg3, args) + " " + e.toString());
            }
        }
    }
}
