/*
 * Records one flow as an ordered list of named steps and reports it either directly to the
 * analytics tracker or through a persisted snapshot. start binds the Application and resets the
 * list with a start step. step appends entries until finish adds a finish step, stores the code
 * and blocks further changes. snapshot writes the code and the step string to shared preferences
 * from a posted Runnable, and a later pushSnapshot reads them back, sends a _flow_dog event and
 * deletes them. publish sends the in-memory state directly, and both publish and snapshot clear
 * that state after reporting.
 */
package com.alibaba.wireless.valrilor.selnetor;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valrilor.util.SharedPrefsUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:
 * 记录流程步骤，通过快照或埋点上报
 */
public class SelneTorImp implements ISelneTor {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "SelneTorImp";
    private static final String KEY_FINISH_CODE = "KEY_FINISH_CODE";
    private static final String KEY_INFO = "_info_";
    /**
     * Eagerly created sole instance; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static SelneTorImp INSTANCE = new SelneTorImp();
    /**
     * Set by start. snapshot and pushSnapshot do nothing while it is null, so start must run
     * before either of them.
     */
    private Application mApplication;

    public static SelneTorImp getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (SelneTorImp) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    private SelneTorImp() {
    }

    /**
     * Steps in the order they were recorded, guarded by the instance lock in clear, step, finish
     * and stepString.
     */
    private List<Step> mStep = new ArrayList<>();
    /**
     * Becomes true once finish has run. From then on, step and finish return without change until
     * clear resets it.
     */
    private boolean mIsSuccess = false;
    /**
     * Code passed to finish, or 0 when finish has not run; it is reported as the event's third
     * argument.
     */
    private int mFinishCode = 0;

    @Override
    public ISelneTor start(Application application) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (ISelneTor) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, application});
        }
        mApplication = application;
        // Clearing first drops any steps and finish state left from an earlier flow, so the new
        // list starts with the entry {start : -}.
        clear();
        mStep.add(Step.newInstance("start", "-"));
        return this;
    }

    private synchronized void clear() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        mStep.clear();
        mIsSuccess = false;
        mFinishCode = 0;
    }

    @Override
    public synchronized void step(String key, String info) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, key, info});
            return;
        }
        // After finish, extra steps are dropped so the recorded flow ends at its finish entry.
        if (mIsSuccess) {
            return;
        }
        mStep.add(Step.newInstance(key, info));
    }

    @Override
    public void step(String key) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, key});
            return;
        }
        // Delegates with empty info, so this step prints as {key : }.
        step(key, "");
    }

    @Override
    public synchronized void finish(int finishCode, String info) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(finishCode), info});
            return;
        }
        // Only the first finish counts; later calls keep the original code and info.
        if (mIsSuccess) {
            return;
        }
        mStep.add(Step.newInstance("finish", info));
        mIsSuccess = true;
        mFinishCode = finishCode;
    }

    @Override
    public boolean finished() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).booleanValue();
        }
        return mIsSuccess;
    }

    @Override
    public void snapshot() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        if (mApplication == null) {
            return;
        }
        // The work is posted, so the Runnable reads mFinishCode and the steps when it runs, not
        // when snapshot is called.
        Handler_.getInstance(false).post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Both values are stored as strings. A flow that never finished stores 0, which
                // pushSnapshot still treats as present because the string is not empty.
                SharedPrefsUtil.putString(mApplication, KEY_FINISH_CODE, String.valueOf(mFinishCode));
                SharedPrefsUtil.putString(mApplication, KEY_INFO, stepString());
                TLog.loge(TAG, String.format("snapshot: finishCode = %s, _flow_dog = %s", mFinishCode, stepString()));
                Log.d(TAG, String.format("snapshot: finishCode = %s, _flow_dog = %s", mFinishCode, stepString()));
                // Clearing after the write stops a later publish or snapshot from reporting the
                // same steps again.
                clear();
            }
        });
    }

    @Override
    public void publish() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // The map is filled before the init check. If UTAnalytics is not initialized, the method
        // returns without clearing, so the steps stay for a later publish or snapshot.
        Map<String, String> args = new HashMap<>();
        args.put(KEY_FINISH_CODE, String.valueOf(mFinishCode));
        args.put(KEY_INFO, stepString());
        if (!UTAnalytics.getInstance().isInit()) {
            return;
        }
        DataTrack.getInstance().customEvent("", "_flow_dog", String.valueOf(mFinishCode), null, args);
        TLog.loge(TAG, String.format("publish: finishCode = %s, _flow_dog = %s", mFinishCode, stepString()));
        Log.d(TAG, String.format("publish: finishCode = %s, _flow_dog = %s", mFinishCode, stepString()));
        clear();
    }

    @Override
    public void pushSnapshot() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        if (mApplication == null) {
            return;
        }
        Handler_.getInstance(false).post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                Map<String, String> args = new HashMap<>();
                String finishCode = SharedPrefsUtil.getString(mApplication, KEY_FINISH_CODE);
                // A null or empty finish code means no snapshot is saved, or it was already
                // pushed, so nothing is sent.
                if (TextUtils.isEmpty(finishCode)) {
                    return;
                }
                // Returning here keeps the saved values in preferences, so a later pushSnapshot
                // can send them once analytics is initialized.
                if (!UTAnalytics.getInstance().isInit()) {
                    return;
                }
                String info = SharedPrefsUtil.getString(mApplication, KEY_INFO);
                args.put(KEY_FINISH_CODE, finishCode);
                args.put(KEY_INFO, info);
                DataTrack.getInstance().customEvent("", "_flow_dog", finishCode, null, args);
                Log.d(TAG, String.format("pushSnapshot: finishCode = %s, _flow_dog = %s", finishCode, info));
                TLog.loge(TAG, String.format("publish: finishCode = %s, _flow_dog = %s", finishCode, info));
                // Both keys are removed only after the event is sent, so each saved snapshot is
                // pushed once.
                SharedPrefsUtil.remove(mApplication, KEY_FINISH_CODE);
                SharedPrefsUtil.remove(mApplication, KEY_INFO);
            }
        });
    }

    /**
     * Joins every step as "->" followed by its text. For example, start and then step("load") give
     * ->{start : -}->{load : }, and an empty list gives an empty string.
     */
    private synchronized String stepString() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return (String) $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        for (Step s : mStep) {
            sb.append("->" + s);
        }
        return sb.toString();
    }

    /**
     * One recorded entry: a name and an info text, both fixed at creation.
     */
    public static class Step {
        private static transient ISurgeon $surgeonFlag;
        private String name;
        private String info;

        private Step(String name, String info) {
            this.name = name;
            this.info = info;
        }

        @Override
        public String toString() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            }
            return String.format("{%s : %s}", name, info);
        }

        public static Step newInstance(String key, String info) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                return (Step) $surgeonFlag.surgeon$dispatch("2", new Object[]{key, info});
            }
            // Null info becomes an empty string, so the info part never prints as null.
            return new Step(key, info == null ? "" : info);
        }
    }
}
