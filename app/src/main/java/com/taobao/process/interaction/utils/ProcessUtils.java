/*
 * Answers process questions for the IPC layer: whether this is the main process, whether the main
 * process is running, whether a channel to the other side exists, how large a Parcelable marshals
 * to, and whether the caller is on the main thread. Context, process name and lpid come from the
 * PREnvironmentService obtained through PRProxy. Both isMainProcess variants compare a process
 * name with the package name and answer true when no name can be found.
 */
package com.taobao.process.interaction.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.process.interaction.IpcChannelManager;
import com.taobao.process.interaction.api.PREnvironmentService;
import com.taobao.process.interaction.common.PRProxy;
import com.taobao.process.interaction.ipc.RemoteCallClient;
import com.taobao.process.interaction.utils.log.PLogger;

import java.util.List;

public class ProcessUtils {

    private static final String TAG = "ProcessUtils";
    /**
     * Cached result of isMainProcess(); it stays null until a context and a non-empty process name
     * are both available.
     */
    private static Boolean isMainProcess;




    public static Context getContext(){
        return PRProxy.get(PREnvironmentService.class).getApplicationContext();
    }


    public static int getPid(){
        return android.os.Process.myPid();
    }
    
    public static int getLpid(){
    	return PRProxy.get(PREnvironmentService.class).getLpid();
    }
    
    public static String getProcessName(){
    	return PRProxy.get(PREnvironmentService.class).getProcessName();
    }
    

   


    /**
     * Returns true without caching when there is no context or no process name, so a later call
     * after initialization can still compute and cache the real answer.
     */
    public static boolean isMainProcess(){
        if(isMainProcess == null){
            Context context = getContext();
            if(context == null){
                PLogger.e(TAG, "Can't get context, forget to call init()?");
                /**
                 * return true directly
                 */
                return true;
            }
            String processName = getProcessName();

            if (context != null
                    && !TextUtils.isEmpty(processName)) {
                isMainProcess = TextUtils.equals(processName, context.getPackageName());
            }
        }
        
        return isMainProcess == null || isMainProcess;
    }
    
    /**
     * Scans the running app processes for one named exactly as the package. Any exception,
     * including one from a null process list, yields false.
     */
    public static boolean isMainProcessAlive(Context context) {
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService("activity"));
            final List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo rap : list) {
                if (rap.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "isMainProcessAlive exception:", e);
        }

        return false;
    }

    /**
     * With an environment context it defers to isMainProcess(). Otherwise it reads the process
     * name from ActivityThread by reflection, then falls back to the running process whose pid
     * matches, and compares that name with context's package name.
     */
    public static boolean isMainProcess(Context context){

        //context不为空时，直接调用isMainProcess()
        if(getContext() != null){
            return isMainProcess();
        }
        
        String processName = "";

        try{
            String packageName = "android.app.ActivityThread";
            String methodName = "currentActivityThread";
            Object activityThread = ReflectUtils.invokeMethod(packageName, methodName);
            processName = (String) ReflectUtils.invokeMethod(activityThread, "getProcessName");
            Log.d("", "getProcessName from ActivityThread: " + processName);
        }catch(Throwable t){
            Log.e("", "getProcessName error!", t);
        }


        try {
            // Only a null or empty name from reflection leads to the pid lookup.
            if(!TextUtils.isEmpty(processName)){
                //do nothing
            }else if (context == null) {
                return true;
            }else {
                // If several entries matched this pid, the last one would win; no match leaves the
                // name empty and the result true.
                int pid = android.os.Process.myPid();
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("", "getProcessName error", e);
        }

        // isMainProcess here is the cached field, which may print null on this path.
        PLogger.d(TAG, "Fallback isMainProcess " + isMainProcess + " processName: " + processName);

        if (context != null && !TextUtils.isEmpty(processName)){
            return TextUtils.equals(processName, context.getPackageName());
        }
        return true;//默认认为是主进程
    }
    
    
    public static boolean isSubProcessBind(){
    	return !isMainProcess() && RemoteCallClient.isBind();
    }

    public static boolean isMainProcessBindSubProcess(int token) {
        return isMainProcess() && IpcChannelManager.getInstance().getClientChannel(token) != null;
    }

	/**
	 * Writes the Parcelable into a fresh Parcel, including the class-name header that
	 * writeParcelable adds, and returns the marshalled byte count; the Parcel is recycled once the
	 * bytes are taken.
	 */
	public static int getParcelSizeInBytes(Parcelable parcelable) {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(parcelable, 0);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		return bytes.length;
	}


    /**
     * True only when the calling thread's Looper is the main Looper; a thread without a Looper
     * gets null from myLooper and so false.
     */
    public static boolean isUiThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
