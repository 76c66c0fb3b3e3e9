/*
 * Answers device and account queries from the action center (buyer status, device id, MAC address,
 * server time, utdid) and makes the device vibrate. Each query builds a new HashMap and passes it
 * to the ActionCallback held by its inner parameter holder, tagged with TAG. The result sits under
 * its own key, and failures put a reason code under the "fail" key. getDeviceId, getMac and
 * getServiceTime treat an empty string or a server time of 0 as unavailable and call failure with
 * "CANT_GET". getUtdId uses the codes "HY_EXCEPTION" and "HY_FAILED". shake has no callback: it
 * turns a millisecond string into a duration and drives the system vibrator. The holders are
 * non-static inner classes, so creating one needs an enclosing ToolAction instance.
 */
package com.alibaba.wireless.actionCenter.actions;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

import com.alibaba.analytics.core.device.Device;
import com.alibaba.wireless.actionCenter.ActionCallback;
import com.alibaba.wireless.actionCenter.ActionInterface;
import com.alibaba.wireless.actionCenter.annotation.ActionMethod;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.myali.MyAliTools;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;

public class ToolAction implements ActionInterface {
    public static final String TAG = "ToolAction";

    /**
     * Result-map keys; KEY_RESPONSE_FAILURE carries the reason code whenever a query cannot
     * produce its value.
     */
    public static final String KEY_ISBuyer = "isBuyer";
    public static final String KEY_DEVICE_ID = "deviceId";
    public static final String KEY_UTD_ID = "utdid";
    public static final String KEY_RESPONSE_FAILURE = "fail";
    public static final String KEY_MAC = "mac";


    /**
     * 查询是否是买家
     *
     * @param isBuyerParamsBuilder paramBuilder
     */
    @ActionMethod
    public void isBuyer(IsBuyerParamsBuilder isBuyerParamsBuilder){
        HashMap<String, Object> json = new HashMap<String, Object>();
        // isBuyer has no failure path: both branches store the same boolean MyAliTools returned
        // and always call success.
        boolean isBuyer = MyAliTools.isBuyer();

        if(isBuyer){
            json.put(KEY_ISBuyer,true);
        }else {
            json.put(KEY_ISBuyer,false);
        }

        isBuyerParamsBuilder.getCallback().success(TAG, json);
    }

    /**
     * 获取设备id服务
     *
     * @param getDeviceIdParamsBuilder paramBuilder
     */
    @ActionMethod
    public void getDeviceId(GetDeviceIdParamsBuilder getDeviceIdParamsBuilder) {
        // The device id is looked up with the application from AppUtil; the holder supplies only
        // the callback.
        String deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());

        HashMap<String, Object> json = new HashMap<String, Object>();
        // TextUtils.isEmpty counts both null and "" as missing, so either one gives a failure with
        // "CANT_GET".
        if (TextUtils.isEmpty(deviceId)) {
            json.put(KEY_RESPONSE_FAILURE, "CANT_GET");
            getDeviceIdParamsBuilder.getCallback().failure(TAG, json);
        } else {
            json.put(KEY_DEVICE_ID, deviceId);
            getDeviceIdParamsBuilder.getCallback().success(TAG, json);
        }
    }

    /**
     * 获取mac服务
     *
     * @param getMacParamsBuilder paramBuilder
     */
    @ActionMethod
    public void getMac(GetMacParamsBuilder getMacParamsBuilder) {
        // getMacString returns null when the read throws an IOException or produces no line, and
        // that falls into the failure branch.
        String mac = getMacString();
        HashMap<String, Object> json = new HashMap<String, Object>();
        if (TextUtils.isEmpty(mac)) {
            json.put(KEY_RESPONSE_FAILURE, "CANT_GET");
            // Reads the package-private field directly, which has the same effect as
            // getCallback().
            getMacParamsBuilder.callback.failure(TAG, json);
        } else {
            json.put(KEY_MAC,mac);
            getMacParamsBuilder.getCallback().success(TAG, json);
        }
    }

    /**
     * 获取服务端时间戳
     *
     * @param getServiceParamsBuilder paramBuilder
     */
    @ActionMethod
    public void getServiceTime(GetServiceParamsBuilder getServiceParamsBuilder) {
        long serverTime = TimeStampManager.getServerTime();
        HashMap<String, Object> json = new HashMap<String, Object>();
        // A server time of 0 is treated as not yet known and reported as a failure rather than as
        // a timestamp.
        if (serverTime == 0) {
            json.put(KEY_RESPONSE_FAILURE, "CANT_GET");
            getServiceParamsBuilder.getCallback().failure(TAG, json);
        } else {
            // The success key is the literal "serverTime", not one of the KEY_ constants.
            json.put("serverTime", serverTime);
            getServiceParamsBuilder.getCallback().success(TAG, json);
        }
    }


    /**
     * 获取utdid
     *
     * @param getUtdIdParamsBuilder paramBuilder
     */
    @ActionMethod
    public void getUtdId(GetUtdIdParamsBuilder getUtdIdParamsBuilder) {
        Application context = getUtdIdParamsBuilder.getContext();
        HashMap<String, Object> data = new HashMap<String, Object>();
        // Without an Application the Device lookup is skipped entirely.
        if (context != null) {
            Device device = Device.getDevice(context);
            String utdid = device.getUtdid();

            // An empty utdid reports "HY_EXCEPTION" and returns early, so the success call below
            // does not also run.
            if (TextUtils.isEmpty(utdid)) {
                data.put(KEY_RESPONSE_FAILURE, "HY_EXCEPTION");
                getUtdIdParamsBuilder.getCallback().failure(TAG, data);
                return;
            }
            data.put(KEY_UTD_ID, utdid);
            getUtdIdParamsBuilder.getCallback().success(TAG, data);
        } else {
            // This branch sends the "HY_FAILED" map through success(), so a receiver can tell it
            // apart from a real utdid only by the "fail" key.
            data.put(KEY_RESPONSE_FAILURE, "HY_FAILED");
            getUtdIdParamsBuilder.getCallback().success(TAG, data);
        }

    }

    /**
     * 震动事件的param参数
     */
    public class ShakeParamsBuilder {
        /**
         * triggeTime is the vibration length in milliseconds, written as decimal text.
         */
        protected Context baseContext;
        protected String triggeTime;

        public String getTriggeTime() {
            return triggeTime;
        }

        public void setTriggeTime(String triggeTime) {
            this.triggeTime = triggeTime;
        }

        public ShakeParamsBuilder(Context baseContext, String triggeTime) {
            this.baseContext = baseContext;
            this.triggeTime = triggeTime;
        }

        public Context getBaseContext() {
            return baseContext;
        }

        public void setBaseContext(Context baseContext) {
            this.baseContext = baseContext;
        }

    }

    /**
     * 震动
     *
     * @param shakeParamsBuilder paramBuilder
     */
    @ActionMethod
    public void shake(ShakeParamsBuilder shakeParamsBuilder) {
        // 获取传入的震动时长
        String time = shakeParamsBuilder.getTriggeTime();
        // 获取上下文
        Context context = shakeParamsBuilder.getBaseContext();
        // 转换震动时长
        long triggeTime = 3 * 1000;
        HashMap<String, Object> json = new HashMap<String, Object>();
        // The duration defaults to 3000 ms and is replaced only by parseable text: "500" vibrates
        // for 500 ms, while null, "" or "abc" keep 3000.
        if (!TextUtils.isEmpty(time)) {
            try {
                triggeTime = Long.parseLong(time);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // baseContext must not be null. vibrate(long) needs the VIBRATE permission declared in the
        // manifest.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(triggeTime);
    }


    /**
     * get Mac.
     *
     * @return mac string
     */
    private String getMacString() {
        String mac = null;
        // Reads the wlan0 interface address from sysfs through a shell cat. exec(String) splits
        // the command on whitespace, so the trailing space is harmless.
        String macCommand = "cat /sys/class/net/wlan0/address ";
        String line = "";
        Process pp = null;
        try {
            pp = Runtime.getRuntime().exec(macCommand);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());

            LineNumberReader input = new LineNumberReader(ir);
            // Stops at the first line and keeps it trimmed. If the stream ends at once, readLine
            // gives null, the loop ends and mac stays null.
            for (; null != line; ) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // destroy runs in finally, so the child process is ended on both the normal and the
            // exception path.
            if (pp != null) {
                pp.destroy();
            }
        }
        return mac;
    }

    public class IsBuyerParamsBuilder {
        /**
         * The four callback-only holders share this shape. The field is package-private, which is
         * why getMac can read it without the getter.
         */
        ActionCallback callback;

        public IsBuyerParamsBuilder(ActionCallback callback) {
            this.callback = callback;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }

    public class GetDeviceIdParamsBuilder {
        ActionCallback callback;

        public GetDeviceIdParamsBuilder(ActionCallback callback) {
            this.callback = callback;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }

    public class GetMacParamsBuilder {
        ActionCallback callback;

        public GetMacParamsBuilder(ActionCallback callback) {
            this.callback = callback;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }

    public class GetServiceParamsBuilder {
        ActionCallback callback;

        public GetServiceParamsBuilder(ActionCallback callback) {
            this.callback = callback;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }

    public class GetUtdIdParamsBuilder {
        /**
         * Typed as Application; getUtdId checks it for null before passing it to Device.getDevice.
         */
        protected Application context;
        protected ActionCallback callback;

        public GetUtdIdParamsBuilder(Application context, ActionCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public Application getContext() {
            return context;
        }

        public void setContext(Application context) {
            this.context = context;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }
}
