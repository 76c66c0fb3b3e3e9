/*
 * Runs a captcha check when the server blocks requests. handleAntiAttack lets only one flow run at
 * a time through the isAntiAttacking flag. It fetches the check-code page on a background executor
 * and parses the response headers into a CheckCodeDO. It then starts an activity in the app's own
 * package that carries that object. The public methods parseCheckCodeImageData and
 * parseCheckCodeValidateResult fetch the captcha image and submit the user's code. notifyResult is
 * the one place that calls the stored listener and clears the flag, while a 60-second scheduled
 * task reports failure if no result arrives first.
 */
package anet.channel.antibrush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.Session;
import anet.channel.entity.ConnInfo;
import anet.channel.session.HttpSession;
import anet.channel.util.ALog;
import anet.channel.util.HttpUtil;
import anet.channel.util.ThreadPoolExecutorFactory;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AntiAttack {

    public static final String ANTI_ATTACK_ACTIVITY_ACTION = "mtopsdk.mtop.antiattack.checkcode.validate.activity_action";
    public static final String CHECK_CODE_DOMAIN_KEY = "checkcode";

    public static final int    ANTI_ATTACK_CODE = 419;
    public static final String Location = "Location";
    public static final String EXT_LOCATION = "x-location-ext";

    public static final String SUCCESS    = "success";
    public static final String SET_COOKIE = "Set-Cookie";

    public static final int    SC_OK = 200;

    public static final String ANTI_ATTACK_FROM_AWCN = "fromawcn";

    /**
     * Set to true by the one caller whose compareAndSet wins in handleAntiAttack, and reset only
     * in notifyResult, so a second flow cannot start until the first reports a result.
     */
    private static AtomicBoolean   isAntiAttacking    = new AtomicBoolean(false);
    /**
     * Holds the listener of the current flow. notifyResult sets it to null after the first
     * callback, so a later timeout or validation result does not call the listener again.
     */
    private static volatile AntiAttackListener antiAttackListener = null;
    /**
     * The pending 60-second failure report. It is cancelled only after
     * parseCheckCodeValidateResult gets a response without an exception, so on an exception it
     * still fires and reports failure.
     */
    private static ScheduledFuture<?> mTimeoutTask;

    public interface AntiAttackListener {
        /**
         * 反刷请求结果
         *
         * @param result true:成功，其他为失败
         * @param cookie 成功时返回cookie，否则为null
         */
        void onAntiAttackResult(boolean result, String cookie);
    }

    /**
     * 处理反刷
     *
     * @param checkUrl 验证码地址
     * @param listener 结果监听器
     * @return 是否发起反刷流程，true:发起了反刷流程，false:没有发起反刷流程
     */
    public static boolean handleAntiAttack(final String checkUrl, final AntiAttackListener listener) {
        // Returns false for an empty URL, a null listener, or a flow already in progress. In the
        // last case the new listener is dropped and never called.
        boolean ret = false;
        if (!TextUtils.isEmpty(checkUrl) && listener != null) {
            if (isAntiAttacking.compareAndSet(false, true)) {//防止重复反刷
                ret = true;
                // The listener must be stored before startAntiAttack, because the timeout task and
                // notifyResult read this field.
                antiAttackListener = listener;
                startAntiAttack(checkUrl);
            }
        }
        return ret;
    }

    /**
     * 获取checkcode页面的请求，是否在进行中
     *
     * @return true 则表示当前正在处理反刷。false则表示没有正在处理
     */
    public static boolean isAntiAttackHandling() {
        return isAntiAttacking.get();
    }

    /**
     * 反刷入口函数
     *
     * @param location 验证码地址
     */
    private static void startAntiAttack(final String location) {

        // The page fetch blocks on the network, so it runs on the send executor and
        // handleAntiAttack returns at once.
        ThreadPoolExecutorFactory.getSendScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    Context context = GlobalAppRuntimeInfo.getContext();
                    // With no context nothing is fetched or shown, and the listener hears back
                    // only from the timeout.
                    if (null != context) {
                        CheckCodeDO checkCodeDO = syncGetCheckCodeDO(location);
                        sendAntiBrushIntent(checkCodeDO);
                    }
                } catch (Throwable e) {
                    ALog.e("start anti attack failed", null, e);
                }
            }
        });

        // 开启反刷超时监控
        mTimeoutTask = ThreadPoolExecutorFactory.getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                // Fires 60000 ms after the start. If a result was already delivered, the listener
                // is null and only the flag reset runs.
                ALog.e("anti attack timeout", null);
                notifyResult(false, null);
            }
        }, 60000, TimeUnit.MILLISECONDS);
    }

    /**
     * 反刷结果通知
     *
     * @param result true:成功，其他为失败
     * @param cookie 成功时返回cookie，否则为null
     */
    private static synchronized void notifyResult(final boolean result, final String cookie) {
        // synchronized together with clearing the listener means one flow calls the listener at
        // most once, even when the timeout and validation finish at the same time.
        if (antiAttackListener != null) {
            antiAttackListener.onAntiAttackResult(result, cookie);
            antiAttackListener = null;
        }
        // 结束反刷标记
        isAntiAttacking.compareAndSet(true, false);
    }

    /**
     * 获取CHECKCODE
     *
     * @param location Location头
     * @return 返回验证码结构体
     */
    private static CheckCodeDO syncGetCheckCodeDO(final String location) {
        if (TextUtils.isEmpty(location)) {
            ALog.e("get getCheckCodeDO param error", null);
            return null;
        }

        CheckCodeDO checkCodeDO = null;
        try {
            // Each request builds a fresh HttpSession with an empty ConnInfo, so nothing is pooled
            // or reused between these calls.
            HttpSession httpSession = new HttpSession(GlobalAppRuntimeInfo.getContext(), new ConnInfo(null, null, null));
            URL url = new URL(location);
            Session.Method method = Session.Method.GET;
            HttpUtil.HttpResult result = httpSession.syncRequest(url, method, null, null);
            // A null result or any code other than 200 leaves checkCodeDO null.
            // sendAntiBrushIntent then rejects it and only the timeout ends the flow.
            if (null != result && SC_OK == result.httpCode) {

                checkCodeDO = parseCheckCodeResponseHeaders(result.header);
            }
        } catch (Throwable tr) {
            ALog.e("get getCheckCodeDO error", null, tr);
        }
        return checkCodeDO;
    }

    /**
     * 启动验证码页面
     *
     * @param checkCodeDO 验证码结构体
     */
    private static void sendAntiBrushIntent(CheckCodeDO checkCodeDO) {
        // No activity is started here, so the listener waits for the 60-second timeout.
        if (checkCodeDO == null || !checkCodeDO.isValid()) {
            ALog.e("handleAntiBrush fail checkCodeDO null or invalid", null);
            return;
        }

        Intent in = new Intent();
        Bundle bundle = new Bundle();
        // putSerializable requires CheckCodeDO to be Serializable. The receiving activity reads it
        // under the "checkcode" key.
        bundle.putSerializable(CHECK_CODE_DOMAIN_KEY, checkCodeDO);
        bundle.putBoolean(ANTI_ATTACK_FROM_AWCN,true);
        in.putExtras(bundle);
        in.setAction(ANTI_ATTACK_ACTIVITY_ACTION);
        // setPackage limits the implicit intent to activities in this app's own package.
        in.setPackage(GlobalAppRuntimeInfo.getContext().getPackageName());
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ALog.e("DefaultAntiBrushListener", null, "checkDO",checkCodeDO.toString());
        GlobalAppRuntimeInfo.getContext().startActivity(in);
    }

    /**
     * 获取验证码图片
     *
     * @param imageUrl 图片URL
     * @return 返回图片数据
     */
    public static byte[] parseCheckCodeImageData(final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            ALog.e("parseCheckCodeImageData url null", null);
            return null;
        }

        byte[] imageData = null;
        try {
            HttpSession httpSession = new HttpSession(GlobalAppRuntimeInfo.getContext(), new ConnInfo(null, null, null));
            URL url = new URL(imageUrl);
            Session.Method method = Session.Method.GET;
            HttpUtil.HttpResult result = httpSession.syncRequest(url, method, null, null);
            if (null != result && SC_OK == result.httpCode) {
                // result.out holds the raw response body, which is returned as the image bytes.
                imageData = result.out;
            } else {
                ALog.e("parseCheckCodeImageData get data fail",null,"code",result.httpCode);
            }
        } catch (Throwable tr) {
            ALog.e("get getCheckCodeDO error", null, tr);
        }
        return imageData;
    }

    /**
     * 发请求校验验证码，获取cookie
     *
     * @param code       用户输入验证码
     * @param checkCodeDO 结构体
     */
    public static boolean parseCheckCodeValidateResult(final String code, final CheckCodeDO checkCodeDO) {
        boolean ret = false;
        // Bad input ends the whole flow at once: the listener gets failure and the flag is
        // cleared.
        if (TextUtils.isEmpty(code) || checkCodeDO == null || !checkCodeDO.isValid()) {
            ALog.e("parseCheckCodeValidateResult param error", null);
            ret = false;
            notifyResult(ret, null);
        } else {

            // This changes the caller's CheckCodeDO, adding the user's code as the "code" query
            // parameter. A second call overwrites the earlier value.
            checkCodeDO.checkParams.put("code", code);
            String urlStr = buildValidateUrlStr(checkCodeDO.checkPath, checkCodeDO.checkParams);
            if (TextUtils.isEmpty(urlStr)) {
                ALog.e("parseCheckCodeValidateResult url null", null);
                ret = false;
                notifyResult(ret, null);
                return ret;
            }

            try {
                HttpSession httpSession = new HttpSession(GlobalAppRuntimeInfo.getContext(), new ConnInfo(null, null, null));
                URL url = new URL(urlStr);
                Session.Method method = Session.Method.GET;
                HttpUtil.HttpResult result = httpSession.syncRequest(url, method, null, null);
                if (null != result && SC_OK == result.httpCode) {
                    String successStr = HttpUtil.getSingleHeaderFieldByKey(result.header, SUCCESS);

                    // The result is true only for a 200 response whose "success" header equals
                    // "true". The listener is told of success only when Set-Cookie is also
                    // non-empty, and of failure otherwise.
                    if ("true".equals(successStr)) {
                        ret = true;
                        String cookie = HttpUtil.getSingleHeaderFieldByKey(result.header, SET_COOKIE);
                        if (!TextUtils.isEmpty(cookie)) {
                            notifyResult(ret, cookie);
                        } else {
                            notifyResult(false, null);
                        }
                    } else {
                        notifyResult(false, null);
                    }
                    ALog.e("parseCheckCodeValidateResult", null, "ret",ret);
                } else {
                    ret = false;
                    ALog.e("parseCheckCodeValidateResult fail.",null,"result", result == null ? null : result.httpCode);
                    notifyResult(false, null);
                }
                // cancel(false) does not interrupt a timeout that is already running. If the
                // timeout ran first, notifyResult already cleared the listener, so the later
                // notify calls had no effect.
                if (mTimeoutTask != null) {
                    mTimeoutTask.cancel(false);
                    mTimeoutTask = null;
                }
            } catch (Throwable tr) {
                ALog.e("get getCheckCodeDO error", null, tr);
            }
        }
        // Returns true only for a 200 response with success "true", even when an empty cookie
        // caused the listener to be told of failure.
        return ret;
    }

    /**
     * 构建校验URL 字符串
     *
     * @return 完整URL，checkPath为空时返回空串
     */
    private static String buildValidateUrlStr(String checkPath, Map<String, String> checkParams) {
        StringBuilder sb = new StringBuilder();
        try {
            if (TextUtils.isEmpty(checkPath)) {
                return "";
            }

            if (!checkPath.startsWith("http://") && !checkPath.startsWith("https://")) {
                sb.append("http://");
            }

            sb.append(checkPath);

            if (checkParams != null) {

                StringBuilder param = new StringBuilder();

                Iterator<Map.Entry<String, String>> it = checkParams.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    // Entries with empty keys are left out of the query.
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        String key = URLEncoder.encode(entry.getKey(), "utf-8");
                        // If encoding throws, the catch below logs it and the URL built so far is
                        // returned without a query.
                        String value = URLEncoder.encode(entry.getValue(), "utf-8");
                        param.append(key).append("=").append(value);
                        if (it.hasNext()) {
                            param.append("&");
                        }
                    }
                }

                if (!TextUtils.isEmpty(param.toString())) {
                    // The parameters start the query, or extend it when checkPath already has a '?'.
                    if (checkPath.indexOf("?") == -1) {
                        sb.append("?").append(param);
                    } else {
                        sb.append("&").append(param);
                    }
                }
            }

        } catch (Throwable tr) {
            ALog.e("buildValidateUrlStr build full urlStr error", null, tr);
        }

        return sb.toString();
    }

    /**
     * 从响应头解析验证码结构体
     */
    private static CheckCodeDO parseCheckCodeResponseHeaders(Map<String, List<String>> headers) {

        if (headers == null) {
            return null;
        }

        // Reads the "image" and "check" headers plus one header per CheckCodeFieldEnum field. A
        // missing header gives a null value, which isValid() must judge.
        CheckCodeDO checkCodeDO = new CheckCodeDO();
        checkCodeDO.imageUrl = HttpUtil.getSingleHeaderFieldByKey(headers, "image");
        checkCodeDO.checkPath = HttpUtil.getSingleHeaderFieldByKey(headers, "check");

        Map<String, String> checkParams = new HashMap<>();
        for (CheckCodeDO.CheckCodeFieldEnum codeFieldEnum : CheckCodeDO.CheckCodeFieldEnum.values()) {

            checkParams.put(codeFieldEnum.getField(), HttpUtil.getSingleHeaderFieldByKey(headers, codeFieldEnum.getField()));
        }
        checkCodeDO.checkParams = checkParams;

        return checkCodeDO;
    }
}
