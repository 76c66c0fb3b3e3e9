/*
 * Keeps one record per message type for snack bars, each with a weak reference to the bar's
 * callback and its duration, and drives showing, dismissing and automatic hiding. A first show2
 * for a type stores the record and calls show(). A repeat for the same type dismisses the new
 * callback with event 4 and restarts the existing record's timer. Timers are delayed main-looper
 * messages that dismiss the record with reason 2 when they fire. Records leave the map only
 * through remove, so isShowing stays true after a dismiss until then.
 */
package com.alibaba.wireless.cybertron.snack;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 全局CTSnackbarManager 管理所有的SnackBar.(注意，是所有的SnackBar，一个SnackBar可能是CTSnackbar也可能是他的子类>
 */
public final class CTSnackbarManager {

    public static abstract interface Callback {
        public void show();
        public void dismiss(int event);
    }

    public static CTSnackbarManager instance;

    public static CTSnackbarManager getInstance() {
        if (instance == null)
            instance = new CTSnackbarManager();

        return instance;
    }

    /**
     * Raw map from message type to SnackRecord; every method that reads or changes it holds lock.
     */
    public final HashMap records = new HashMap();
    public final Object lock = new Object();
    /**
     * Runs on the main looper; message 0 carries the record as obj, which is also the token that
     * removeCallbacksAndMessages matches to cancel it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    CTSnackbarManager.SnackRecord record = (CTSnackbarManager.SnackRecord) message.obj;
                    onTimeout(record);
                    return true;
            }
            return false;
        }
    });

    public static final class SnackRecord {
        /**
         * Weak, so a collected bar is skipped by show and dismiss rather than being kept alive by
         * the map.
         */
        public final WeakReference<Callback> callback;
        public int duration;

        public SnackRecord(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }
    }

    public void show2(int duration, Callback snackbarCallback, String msgType, String msgGroup) {
        synchronized (this.lock) {
            if (this.records.containsKey(msgType)) {
                // The new callback is sent away at once; the bar already shown for this type stays
                // and takes over the new duration.
                snackbarCallback.dismiss(4);
                SnackRecord record = (SnackRecord) this.records.get(msgType);
                record.duration = duration;
                this.handler.removeCallbacksAndMessages(record);
                scheduleTimeout(record); /* 重新计时 */
                return;
            }
            SnackRecord record = new SnackRecord(duration, snackbarCallback);
            this.records.put(msgType, record);
            // Only show() is called here; no timer starts until restoreTimeout or a repeated show2
            // for this type.
            showSnackbar(record);
        }
    }

    public void dismissByKey(int reason, Callback callback, String msgType, String msgGroup) {
        synchronized (this.lock) {
            SnackRecord record = (SnackRecord) this.records.get(msgType);
            if (record != null) {
                dismissRecord(record, reason);
            }
        }
    }

    public void remove(String msgType, String msgGroup, Callback snackbarCallback) {
        synchronized (this.lock) {
            this.records.remove(msgType);
        }
    }

    public boolean isShowing(String msgType, String msgGroup, Callback callback) {
        synchronized (this.lock) {
            return this.records.containsKey(msgType);
        }
    }

    public void restoreTimeout(String msgType, String msgGroup, Callback callback) {
        synchronized (this.lock) {
            SnackRecord record = (SnackRecord) this.records.get(msgType);
            if (record != null) {
                scheduleTimeout(record);
            }
        }
    }

    public void pause(Callback callback) {

    }

    public void resume(Callback callback) {

    }

    private void showSnackbar(SnackRecord record) {
        CTSnackbarManager.Callback callback = record.callback.get();
        if ((callback != null)) {
            callback.show();
        }
    }

    public void dismissRecord(SnackRecord record, int reason) {
        CTSnackbarManager.Callback callback = record.callback.get();
        if ((callback != null)) {
            // Both the cancel and the dismiss are skipped when the callback has been collected.
            this.handler.removeCallbacksAndMessages(record);
            callback.dismiss(reason);
        }
    }

    public void scheduleTimeout(SnackRecord record) {
        int delay = -1;
        // Example: -2 never times out, 3 gives 3000 ms, -1 gives 1500 ms, and 0 or any other
        // negative value gives 2500 ms.
        if (record.duration == -2) {
            return;
        } else {
            // positive durations are given in seconds
            int duration = record.duration;
            if (duration > 0) {
                delay = duration * 1000;
            } else if (duration == -1) {
                delay = 1500;
            } else {
                delay = 2500;
            }
        }
        // Clearing first keeps at most one pending timeout per record, so a reschedule replaces
        // the old one.
        this.handler.removeCallbacksAndMessages(record);
        this.handler.sendMessageDelayed(
                Message.obtain(this.handler, 0, record),
                delay);
    }

    public void onTimeout(SnackRecord record) {
        synchronized (this.lock) {
            if (record != null) {
                // Reason 2 marks a dismiss caused by the timeout.
                dismissRecord(record, 2);
            }
        }
    }
}
