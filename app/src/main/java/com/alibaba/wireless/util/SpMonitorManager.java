/*
 * Counts, per SharedPreferences file name, how often files are first fetched, applied and
 * committed while the app launches. After launch it reports those counts plus each touched file's
 * on-disk size. The record methods return at once once ApmWatcher.isLaunched is set; before that,
 * they post the counting to the handler from Handler_.getInstance(false). The singleton's
 * constructor registers an APM listener that calls send on the launch-end event and then removes
 * itself. send posts a task that pushes each map to DataTrack as a JSON custom event and clears
 * it.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telescope.anr.AliSharedPreferencesWrapper;
import com.alibaba.wireless.telescope.anr.AliSpDataTrackWrapper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.watcher.ApmWatcher;
import com.taobao.application.common.ApmManager;
import com.taobao.application.common.IApmEventListener;
import com.taobao.tao.log.TLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class SpMonitorManager {
    /**
     * Instrumentation hook: when InstrumentAPI.support accepts a method's id, the call is
     * forwarded here and that method's own body is skipped. Each anonymous class declares its own
     * hook.
     */
    private  static  transient ISurgeon $surgeonFlag;
    private static final String TAG = "SpMonitorManager";
    private static final String ARG_1 = "SharedPreferences";
    private static final String FIRST_GET_SP = "firstGetSp";
    private static final String APPLY_SP = "applySp";
    private static final String COMMIT_SP = "commitSp";
    private static final String ALL_SP = "allSp";

    /**
     * Every file name touched by any record method; its keys decide which files are measured in
     * sendSpSize.
     */
    private final HashMap<String, Object> mAllSpMap = new HashMap<>();
    /**
     * Counts are stored as decimal strings keyed by file name and serialized as-is into the event
     * payload.
     */
    private final HashMap<String, Object> mFirstGetSpMap = new HashMap<>();
    private final HashMap<String, Object> mCommitSpMap = new HashMap<>();
    private final HashMap<String, Object> mApplySpMap = new HashMap<>();

    private SpMonitorManager(){
        registerLifecycleListener();
    }

    /**
     * INSTANCE is built, and the listener registered, on the first getInstance call, through JVM
     * class initialization.
     */
    private static  class Holder{
        private static final SpMonitorManager INSTANCE = new SpMonitorManager();
    }

    private void registerLifecycleListener(){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        ApmManager.addApmEventListener(new IApmEventListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onEvent(int event) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this, event});
                    return;
                }
                // event 1 marks the end of app launch
                if(1 == event) {
                    SpMonitorManager.this.send();
                    // Removing the listener after the first launch-end event keeps later events
                    // from triggering another send.
                    ApmManager.removeApmEventListener(this);

                }
            }
        });
    }

    public static SpMonitorManager getInstance(){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (SpMonitorManager) $surgeonFlag.surgeon$dispatch("2",new Object[]{});
        }
        return Holder.INSTANCE;
    }

    private void send(){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        Handler_.getInstance(false).post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                // Each map is cleared right after its event, so no count is reported twice.
                sendData(ARG_1, FIRST_GET_SP, null, mFirstGetSpMap);
                mFirstGetSpMap.clear();
                sendData(ARG_1, APPLY_SP, null, mApplySpMap);
                mApplySpMap.clear();
                sendData(ARG_1, COMMIT_SP, null, mCommitSpMap);
                mCommitSpMap.clear();

                // sendSpSize iterates mAllSpMap's keys, so it must run before that map is cleared.
                sendSpSize();

                mAllSpMap.clear();
            }
        });
    }

    private void sendData(String arg1, String arg2, String arg3, Map<String, Object> map){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this, arg1, arg2, arg3, map});
            return;
        }
        // The event key is arg2, or arg2 + "$" + arg3 when arg3 is set; for example ALL_SP with
        // "spSize" becomes "allSp$spSize".
        String arg2Key = arg2;

        if(!TextUtils.isEmpty(arg3)){
            arg2Key += "$" + arg3;
        }
        // The whole map goes out as one JSON object string, e.g. {"settings":"3"}; an empty map
        // sends {}.
        String args = new JSONObject(map).toString();
        DataTrack.getInstance().customEvent("alibaba_launch", arg1, arg2Key, args, null);

    }

    private void sendSpSize(){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
            return;
        }
        HashMap<String, Object> spSizeMap = new HashMap<>();
        for(String spName : mAllSpMap.keySet()){
            // Each size is the file length in bytes as a string, or "-1" when unwrapping or the
            // reflective read fails.
            spSizeMap.put(spName, String.valueOf(getSpSize(getRealSharedPreferences(AppUtil.getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE)))));
        }
        sendData(ARG_1, ALL_SP, "spSize", spSizeMap);
    }

    /**
     * Strips two wrapper layers, AliSpDataTrackWrapper and then AliSharedPreferencesWrapper, to
     * reach the inner instance; any other shape, or a null inner instance, yields null.
     */
    private SharedPreferences getRealSharedPreferences(SharedPreferences sp){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (android.content.SharedPreferences) $surgeonFlag.surgeon$dispatch("6",new Object[]{this, sp});
        }
        if(sp instanceof AliSpDataTrackWrapper){
            SharedPreferences aliWrapper = ((AliSpDataTrackWrapper)sp).getSharedPreferences();
            if(aliWrapper instanceof  AliSharedPreferencesWrapper){
                SharedPreferences wrapper = ((AliSharedPreferencesWrapper)aliWrapper).getSharedPreferences();
                if(wrapper instanceof SharedPreferences){
                    return wrapper;
                }
            }
        }
        return null;
    }

    /**
     * Reads the private mFile field of the platform implementation by reflection and returns its
     * length. A null or differently typed sp makes Field.get throw, which is logged and leaves -1.
     */
    private long getSpSize(SharedPreferences sp){
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (long) $surgeonFlag.surgeon$dispatch("7",new Object[]{this, sp});
        }
        long length = -1;
        try {
            String classz = "android.app.SharedPreferencesImpl";
            String field = "mFile";
            Class cl = Class.forName(classz);
            Field f = cl.getDeclaredField(field);
            f.setAccessible(true);
            File mFile = (File) f.get(sp);
            if(mFile != null){
                length = mFile.length();
            }
        }catch (Exception e){
            TLog.loge(TAG, "getSpSize error " + e);
        }
        return length;
    }

    public void recordFirstGetData(final String name){
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this, name});
            return;
        }
        // Only the flag check runs on the caller's thread; the map updates themselves happen
        // inside runnables posted to the handler.
        if(ApmWatcher.isLaunched){
            return;
        }
        Handler_.getInstance(false).post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                // A first fetch counts both in its own map and in mAllSpMap, so that the file is
                // later measured.
                countRecord(mFirstGetSpMap, name);
                countRecord(mAllSpMap, name);
            }
        });
    }

    public void recordApply(final String name){
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this, name});
            return;
        }
        if(ApmWatcher.isLaunched){
            return;
        }
        Handler_.getInstance(false).post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                // An apply also counts in mAllSpMap, so the file is measured at report time.
                countRecord(mApplySpMap, name);
                countRecord(mAllSpMap, name);
            }
        });
    }

    public void recordCommit(final String name){
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this, name});
            return;
        }
        if(ApmWatcher.isLaunched){
            return;
        }
        Handler_.getInstance(false).post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                // A commit also counts in mAllSpMap, so the file is measured at report time.
                countRecord(mCommitSpMap, name);
                countRecord(mAllSpMap, name);
            }
        });
    }

    /**
     * Increments the string count for name, starting from 0 when absent; for example, absent
     * becomes "1" and "1" becomes "2".
     */
    private  void countRecord(Map<String, Object> map , String name){
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11",new Object[]{this, map, name});
            return;
        }
        String value = (String) map.get(name);
        int valueInt = 0;
        if(value != null){
            valueInt = Integer.parseInt(value);
        }
        valueInt += 1;
        map.put(name, String.valueOf(valueInt));
    }

}
