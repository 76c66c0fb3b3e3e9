/*
 * Picks the best available orientation backend and hides its lifetime from callers. The
 * constructor tries a rotation-vector sensor first, then accelerometer plus magnetometer, then the
 * orientation sensor; if none is present, every call falls back to an identity matrix. getValue
 * opens the backend lazily and keeps posting a close task five seconds ahead on the main thread,
 * so the hardware stays on only while someone keeps polling.
 */
package com.taobao.android.librace.platform.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.taobao.android.librace.platform.ISensorProxy;

import java.util.TimerTask;

public class GenericSensor implements ISensorProxy {
    private ISensorProxy proxy;
    private SensorManager mSensorManager;
    private Context context;
    private Handler mUIHandler;
    /**
     * This identity is returned when the device offers none of the three sensor types.
     */
    private float[] matrix = new float[]{
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    private boolean hasSensor(int type) {
        try {
            return com.alibaba.wireless.security.aopsdk.replace.android.hardware.SensorManager.getDefaultSensor(mSensorManager, type) != null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public GenericSensor(Context context) {
        // Only the application context is kept, not the context the caller passed in.
        this.context = context.getApplicationContext();

        mSensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        // Close tasks are posted to the main looper, so the idle timeout runs there no matter
        // which thread polls.
        mUIHandler = new Handler(context.getMainLooper());

        if (hasSensor(Sensor.TYPE_ROTATION_VECTOR))
            proxy = new VectorSensor(mSensorManager);
        else if (hasSensor(Sensor.TYPE_MAGNETIC_FIELD) && hasSensor(Sensor.TYPE_ACCELEROMETER))
            proxy = new AccMagSensor(mSensorManager);
        else if (hasSensor(Sensor.TYPE_ORIENTATION))
            proxy = new OrientationSensor(mSensorManager);
    }

    @Override
    public boolean isOpened() {
        if (proxy != null) {
            return proxy.isOpened();
        }
        return false;
    }

    private TimerTask openSensorTask = new TimerTask() {
        @Override
        public void run() {
            proxy.open();
            Log.i("GenericSensor", "open");
        }
    };

    private TimerTask closeSensorTask = new TimerTask() {
        @Override
        public void run() {
            // Unregistering is moved off the main thread onto the shared AsyncTask pool.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    proxy.close();
                    Log.i("GenericSensor", "close");
                }
            });
        }
    };

    @Override
    public void open() {
        if (proxy != null)
            openSensorTask.run();
    }

    @Override
    public void close() {
        if (proxy != null)
            closeSensorTask.run();
    }

    @Override
    public long getValue(int sensorType, float[] data) {
        if (proxy == null) {
            System.arraycopy(matrix, 0, data, 0, 16);
            return 0;
        }

        if (proxy.isOpened()) {
            // Removing the close task before reposting it restarts the timer: with polls every 33
            // ms, close fires only 5000 ms after the last poll.
            mUIHandler.removeCallbacks(closeSensorTask);
            mUIHandler.postDelayed(closeSensorTask, 5000);
            return proxy.getValue(sensorType, data);
        } else {
            // This call opens the backend and returns 0 without writing to data, so the caller's
            // array is left unchanged until a later poll.
            openSensorTask.run();
            mUIHandler.postDelayed(closeSensorTask, 5000);
            return 0;
        }
    }

    // Rethrows whatever the wrapped sensor lookup throws without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
