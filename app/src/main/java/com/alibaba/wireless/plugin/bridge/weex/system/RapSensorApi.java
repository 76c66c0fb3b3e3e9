/*
 * Bridge plugin that gives page scripts device info, vibration, beeps and three event streams:
 * shake from the accelerometer, tilt from the gravity sensor and blow detection from BlowSensor.
 * Each listenX call adds or removes a CallbackContext in a per-stream set, and the matching
 * listener or handler notifies every context in that set. The sensor managers, listeners and sets
 * are shared fields, so all pages of this plugin instance share one throttle interval per stream.
 * onPause unregisters the sensors and stops BlowSensor, and onResume re-registers each stream
 * whose set is not empty.
 */
package com.alibaba.wireless.plugin.bridge.weex.system;

import android.app.Service;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.taobao.windvane.jsbridge.api.BlowSensor;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.HashSet;
import java.util.Set;

/**
 * Also acts as the Handler callback, so BlowSensor messages posted to the main-looper handler
 * arrive in handleMessage on the main thread.
 */
public class RapSensorApi extends ApiPlugin implements Handler.Callback {

    private BlowSensor blowSensor;

    private SensorManager mSensorManager;
    /**
     * Subscribers to shake events; a context stays here until a matching off call, so it keeps
     * getting notify calls across pause and resume.
     */
    private Set<CallbackContext> shakeCallback = new HashSet<CallbackContext>();
    private Set<CallbackContext> blowCallback = new HashSet<CallbackContext>();
    private Set<CallbackContext> gyroCallback = new HashSet<CallbackContext>();
    private Vibrator vibrator;
    /**
     * Minimum gap in milliseconds between two accelerometer readings that shakeListener evaluates;
     * each listenShake call overwrites it.
     */
    private long vibratorFrequency;
    /**
     * Minimum gap in milliseconds between two gravity notifications; each listenGyro call
     * overwrites it.
     */
    private long gyroFrequency;
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    /**
     * Builds the info payload; type, serial, uuid and ttid are always empty strings, and simulator
     * is true when the build fingerprint contains "generic".
     */
    protected JSONObject getInfoObj() {
        JSONObject object = new JSONObject();
        object.put("type", "");
        object.put("model", Build.getMODEL());
        object.put("manufacturer", Build.getBRAND());
        object.put("serial", "");
        object.put("uuid", "");
        object.put("ttid", "");
        object.put("simulator", android.os.Build.FINGERPRINT.contains("generic"));
        return object;
    }

    @RapPluginAnno(runOnUIThread = false)
    public Object getInfo(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        result.setData(getInfoObj());
        callbackContext.success(result);
        return result.getResult();
    }

    @RapPluginAnno(runOnUIThread = false)
    public Object getInfoSync(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        result.setData(getInfoObj());
        return result.getResult();
    }

    @RapPluginAnno
    public void vibrate(String params, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        JSONObject object = JSONObject.parseObject(params);
        int duration = object.getIntValue("duration");
        // A missing, zero or negative duration falls back to 350 ms.
        if (duration <= 0) {
            duration = 350;
        }
        // The Vibrator is fetched once and cached; if the service is unavailable the call still
        // reports success without vibrating.
        if (vibrator == null) {
            vibrator = (Vibrator)mContext.getSystemService(Service.VIBRATOR_SERVICE);
        }
        if(vibrator != null) {
            vibrator.vibrate(duration);
        }
        Log.d(mPageContext.getPluginId(), "vibrate: start ...");
        callbackContext.success(result);
    }

    @RapPluginAnno
    public void beep(String params, CallbackContext callbackContext) {
        JSONObject object = JSONObject.parseObject(params);
        // A missing count reads as 0, so the loop below never runs, but the tone generator is
        // still created and released.
        final int count = object.getIntValue("count");
        // Beeps run on a new thread because each one is followed by a 500 ms sleep; with count 3
        // the thread lasts about 1.5 s, while success is sent at once.
        new Thread() {
            @Override
            public void run() {
                ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
                for (int i = 0; i < count; i++) {
                    tg.startTone(ToneGenerator.TONE_PROP_BEEP);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                tg.stopTone();
                tg.release();
            }
        }.start();

        callbackContext.success(new BridgeResult());
    }

    @RapPluginAnno
    public void listenShake(String param, CallbackContext callbackContext) {
        JSONObject jsonObject = JSONObject.parseObject(param);
        boolean isOn = jsonObject.getBooleanValue("isOn");
        vibratorFrequency = jsonObject.getLongValue("frequency");
        // A missing or non-positive frequency becomes 500 ms between evaluated readings.
        if (vibratorFrequency <= 0) {
            vibratorFrequency = 500;
        }
        if (isOn) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager)mContext.getSystemService(Service.SENSOR_SERVICE);
            }

            // Without a sensor service the call fails; when it succeeds, nothing is sent now, and
            // later events arrive through notify.
            if (mSensorManager == null) {
                callbackContext.fail(new BridgeResult());
                return;
            }
            shakeCallback.add(callbackContext);
            try {
                mSensorManager.registerListener(shakeListener,
                        com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager
                                .getDefaultSensor(mSensorManager, Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_GAME);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // Turning off unregisters the shared listener and drops only this context from the
            // set.
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(shakeListener);
            }
            shakeCallback.remove(callbackContext);
            callbackContext.success(new BridgeResult());
        }
    }

    private SensorEventListener shakeListener = new SensorEventListener() {

        private long mLastUpdateTime;
        private float  mLastX, mLastY, mLastZ;

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                long currentUpdateTime = System.currentTimeMillis();
                // Throttle: readings closer than vibratorFrequency to the last evaluated one are
                // ignored, and they do not move mLastUpdateTime.
                if (currentUpdateTime - mLastUpdateTime < vibratorFrequency) {
                    return;
                }

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                float deltaX = x - mLastX;
                float deltaY = y - mLastY;
                float deltaZ = z - mLastZ;

                // Magnitude of the change between two evaluated readings. Example: last (0.5, 9.8,
                // 0.3) and now (12, 9.8, 0.3) give 11.5, which is above 10, so subscribers are
                // notified.
                double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
                // The nonzero checks on the previous values mean the first reading after creation,
                // when all three are still 0, can never trigger a shake.
                if (distance > 10.0 && Math.abs(mLastX) > 0 && Math.abs(mLastY) > 0 && Math.abs(mLastZ) > 0) {
                    for (CallbackContext context : shakeCallback) {
                        context.notify(new BridgeResult());
                    }
                }
                // The current values become the baseline for the next comparison, whether or not a
                // shake fired.
                mLastUpdateTime = currentUpdateTime;
                mLastX = x;
                mLastY = y;
                mLastZ = z;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    public void onDestroy() {
        // Stops blow detection before the base class tears down.
        if (blowSensor != null) {
            blowSensor.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are re-registered only for streams that still have subscribers; on resume the
        // gravity listener uses SENSOR_DELAY_NORMAL, while listenGyro uses SENSOR_DELAY_GAME.
        if (mSensorManager != null) {
            if (shakeCallback.size() > 0) {
                try {
                    mSensorManager.registerListener(shakeListener,
                            com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager
                                    .getDefaultSensor(mSensorManager, Sensor.TYPE_ACCELEROMETER),
                            SensorManager.SENSOR_DELAY_GAME);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (gyroCallback.size() > 0) {
                try {
                    mSensorManager.registerListener(gyroListener,
                            com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager
                                    .getDefaultSensor(mSensorManager, Sensor.TYPE_GRAVITY),
                            SensorManager.SENSOR_DELAY_NORMAL);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }
        // After an off call sets blowSensor to null, it is not restarted here even if other
        // contexts remain in blowCallback.
        if (blowCallback.size() > 0 && blowSensor != null) {
            blowSensor.start();
        }
    }

    @Override
    public void onPause() {
        // The callback sets are kept, so onResume can re-register from them.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(shakeListener);
            mSensorManager.unregisterListener(gyroListener);
        }

        if (blowSensor != null) {
            blowSensor.stop();
        }
        super.onPause();
    }

    @RapPluginAnno
    public void listenGyro(String param, CallbackContext callbackContext) {
        JSONObject jsonObject = JSONObject.parseObject(param);
        boolean isOn = jsonObject.getBooleanValue("isOn");
        gyroFrequency = jsonObject.getLongValue("frequency");
        // A missing or non-positive frequency becomes 100 ms between notifications.
        if (gyroFrequency <= 0) {
            gyroFrequency = 100;
        }
        if (isOn) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager)mContext.getSystemService(Service.SENSOR_SERVICE);
            }

            if (mSensorManager == null) {
                callbackContext.fail(new BridgeResult());
                return;
            }
            gyroCallback.add(callbackContext);
            try {
                // Registers the gravity sensor, not a gyroscope, for this stream.
                mSensorManager.registerListener(gyroListener,
                        com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager
                                .getDefaultSensor(mSensorManager, Sensor.TYPE_GRAVITY),
                        SensorManager.SENSOR_DELAY_GAME);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(gyroListener);
            }
            gyroCallback.remove(callbackContext);
            callbackContext.success(new BridgeResult());
        }
    }

    private SensorEventListener gyroListener = new SensorEventListener() {

        private long currentTime;
        public void onSensorChanged(SensorEvent event) {

            int sensorType = event.sensor.getType();
            if (sensorType == Sensor.TYPE_GRAVITY) {

                // currentTime starts at 0, so the first event always passes this throttle.
                if (gyroFrequency > (System.currentTimeMillis() - currentTime)) {
                    return;
                }

                // Values are negated and divided by 10; a device lying flat with gravity (0, 0,
                // 9.81) reports z = -0.981.
                float x=-event.values[0] / 10;
                float y=-event.values[1] / 10;
                float z=-event.values[2] / 10;

                JSONObject object = new JSONObject();
                object.put("x", x);
                object.put("y", y);
                object.put("z", z);

                BridgeResult result = new BridgeResult();
                result.setData(object);

                for (CallbackContext context : gyroCallback) {
                    context.notify(result);
                }

                // Set after notifying, so the interval is measured from the end of the last
                // delivery.
                currentTime = System.currentTimeMillis();
            }

        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @RapPluginAnno
    public void listenBlow(String params, CallbackContext callbackContext) {
        JSONObject object = JSONObject.parseObject(params);
        boolean isOn = object.getBooleanValue("isOn");

        if (isOn) {
            // Any running BlowSensor is stopped and replaced, so there is one detector at a time
            // that reports to every context in blowCallback.
            if (blowSensor != null) {
                blowSensor.stop();
            }

            blowCallback.add(callbackContext);
            // The detector posts its results to the main-looper handler, which routes them to
            // handleMessage.
            blowSensor = new BlowSensor(handler);
            blowSensor.start();
        } else {
            // Stopping clears the detector for all subscribers, and this context is removed from
            // the set.
            if (blowSensor != null) {
                blowSensor.stop();
                blowSensor = null;
            }
            blowCallback.remove(callbackContext);
            callbackContext.success(new BridgeResult());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        // message codes sent by BlowSensor
        switch (msg.what) {
            // Notifies each blow subscriber; once the plugin is no longer alive the message is
            // consumed and nobody is notified.
            case 4101: {
                if (!isAlive) {
                    return true;
                }

                for (CallbackContext context : blowCallback) {
                    context.notify(new BridgeResult());
                }
                result = true;
            }
            break;
            // Sends fail to every blow subscriber but keeps them in the set.
            case 4102: {
                for (CallbackContext context : blowCallback) {
                    context.fail(new BridgeResult());
                }
                result = true;
            }

            // Any other message code is left unhandled and returns false.
            default:
                break;
        }

        return result;
    }
}
