/*
 * Receives activity and process lifecycle events reported for another process, identified by pid
 * and activity hashCode, and forwards each one to MainProcessLifeManager on the main thread. Every
 * callback runs checkTimeStamp first. It then calls the manager directly when already on the UI
 * thread, or posts a Runnable to the main Looper otherwise. checkTimeStamp keeps the newest
 * tbProcessDispatchTime seen in mLastTimeStamp and counts an out-of-order event through
 * MonitorService; the event is forwarded either way.
 */
package com.taobao.process.interaction.lifecycle.ipc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taobao.process.interaction.api.MonitorService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.lifecycle.MainProcessLifeManager;
import com.taobao.process.interaction.utils.ProcessUtils;
import com.taobao.process.interaction.utils.log.PLogger;

public class IPCLifeCycleExtension implements IIPCLifeCycleProxy{

    private static final String TAG = "IPCLifeCycleExtension";

    /**
     * Largest dispatch time accepted so far. It is read and written only on the main thread,
     * because checkTimeStamp always runs its comparison there, so it needs no locking.
     */
    long mLastTimeStamp = 0l;



    /**
     * bundle must not be null, since checkTimeStamp reads it directly on the UI thread. Off the UI
     * thread, checkTimeStamp posts its check and the dispatch Runnable is posted after it, so the
     * main Looper runs the check first.
     */
    @Override
    public void onActivityStopped(final int pid, final int hashCode, final Activity activity, final Bundle bundle) {
        checkTimeStamp(bundle);

        if(ProcessUtils.isUiThread()){
            MainProcessLifeManager.getInstance().onActivityStopped(pid, hashCode, activity);
        }else {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs after the check posted just above. For a stamp of 1000 it finds
                    // mLastTimeStamp equal, not greater, and records no error; a newer event
                    // handled in between would make it count one.
                    checkTimeStamp(bundle);
                    MainProcessLifeManager.getInstance().onActivityStopped(pid, hashCode, activity);
                }
            });
        }
    }

    /**
     * Unlike the activity callbacks, the off-thread path checks the timestamp only inside the
     * posted Runnable, so the check and the dispatch run back to back on the main thread.
     */
    @Override
    public void onProcessDestroyed(final int pid, final Bundle bundle) {
        if(ProcessUtils.isUiThread()){
            checkTimeStamp(bundle);
            MainProcessLifeManager.getInstance().onProcessDestroyed(pid);
        }else {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    checkTimeStamp(bundle);
                    MainProcessLifeManager.getInstance().onProcessDestroyed(pid);
                }
            });
        }
    }

    @Override
    public void onActivityStarted(final int pid, final int hashCode, final Activity activity, final Bundle bundle) {

        checkTimeStamp(bundle);

        if(ProcessUtils.isUiThread()){
            MainProcessLifeManager.getInstance().onActivityStarted(pid, hashCode, activity);
        }else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    checkTimeStamp(bundle);
                    MainProcessLifeManager.getInstance().onActivityStarted(pid, hashCode, activity);
                }
            });
        }

    }

    @Override
    public void onActivitySaveInstanceState(final int pid,final int hashCode, final Activity activity, final Bundle bundle) {

        checkTimeStamp(bundle);

        // The presence of the key, not its value, marks a Bundle that was null on the reporting
        // side; the manager then receives null instead of the marker Bundle.
        final boolean isNull = bundle.containsKey("tbProcessNullBundle");

        if(ProcessUtils.isUiThread()){
            MainProcessLifeManager.getInstance().onActivitySaveInstanceState(pid, hashCode, activity,isNull?null:bundle);
        }else {
            Handler handler = new Handler(Looper.getMainLooper());

            final Bundle outState = bundle;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainProcessLifeManager.getInstance().onActivitySaveInstanceState(pid, hashCode, activity,isNull?null:outState);
                }
            });
        }

    }

    @Override
    public void onActivityResumed(final int pid, final int hashCode,final Activity activity, final Bundle bundle) {

        checkTimeStamp(bundle);

        if(ProcessUtils.isUiThread()){
            MainProcessLifeManager.getInstance().onActivityResumed(pid, hashCode, activity);
        }else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainProcessLifeManager.getInstance().onActivityResumed(pid, hashCode, activity);
                }
            });
        }

    }

    @Override
    public void onActivityPaused(final int pid, final int hashCode, final Activity activity, final Bundle bundle) {

        checkTimeStamp(bundle);

        if(ProcessUtils.isUiThread()){
            MainProcessLifeManager.getInstance().onActivityPaused(pid, hashCode, activity);
        }else {

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainProcessLifeManager.getInstance().onActivityPaused(pid, hashCode, activity);
                }
            });
        }
    }

    @Override
    public void onActivityDestroyed(final int pid, final int hashCode,   final Activity activity, final Bundle bundle) {

        checkTimeStamp(bundle);

        if(ProcessUtils.isUiThread()){
            MainProcessLifeManager.getInstance().onActivityDestroyed(pid, hashCode, activity);
        }else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainProcessLifeManager.getInstance().onActivityDestroyed(pid, hashCode, activity);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(final int pid,final int hashCode,  final Activity activity,final Bundle bundle) {

        checkTimeStamp(bundle);

        final boolean isNull = bundle.containsKey("tbProcessNullBundle");

        if(ProcessUtils.isUiThread()){
            MainProcessLifeManager.getInstance().onActivityCreated(pid, hashCode, activity,isNull?null:bundle);
        }else {
            Handler handler = new Handler(Looper.getMainLooper());
            final Bundle savedInstanceState = bundle;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MainProcessLifeManager.getInstance().onActivityCreated(pid, hashCode, activity,isNull?null:savedInstanceState);
                }
            });
        }
    }

    /**
     * Runs its comparison on the main thread, either inline or posted. A missing or zero
     * tbProcessDispatchTime is ignored. Example: with mLastTimeStamp at 1000, an event stamped 900
     * counts a lifecycle error and leaves 1000, while one stamped 1200 moves it to 1200. The
     * result never stops the dispatch.
     */
    private void checkTimeStamp(final Bundle bundle){

        if(ProcessUtils.isUiThread()){
            long timeStamp = bundle.getLong("tbProcessDispatchTime",0l);
            if(timeStamp > 0){
                if(mLastTimeStamp > timeStamp){
                    //wrong time,ignore it
                    PLogger.d(TAG,"timeStamp error");
                    PRProxy.get(MonitorService.class).monitorLifecycleErrorCount();
                }else {
                    mLastTimeStamp = timeStamp;
                }
            }
        } else {
            // The Handler is bound to the main Looper, not the caller's, which keeps every access
            // to mLastTimeStamp on one thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long timeStamp = bundle.getLong("tbProcessDispatchTime",0l);
                    if(timeStamp > 0){
                        if(mLastTimeStamp > timeStamp){
                            //wrong time,ignore it
                            PLogger.d(TAG,"timeStamp error");
                            PRProxy.get(MonitorService.class).monitorLifecycleErrorCount();
                        }else {
                            mLastTimeStamp = timeStamp;
                        }
                    }
                }
            });
        }

    }



}
