package com.taobao.barrier.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;

import java.lang.reflect.Method;

/**
 * Memory probes. Heap figures are in KB and system figures in MB.
 */
public class MemoryUtil {

    /**
     * 取得当前VM Heap的内存消耗情况，返回一个长度为2的数组，单位KB
     * <br>
     * array[0] 当前vm heap申请的总内存大小 <br>
     * array[1] 当前vm heap已使用的内存大小
     *
     * @return long[] 内存信息
     */
    public static long[] getHeapDalvik() {
        long[] ret = new long[2];
        // ">> 10" turns bytes into KB and drops the remainder, e.g. 1,048,575 bytes gives 1023.
        ret[0] = Runtime.getRuntime().totalMemory() >> 10;
        // The used size is total minus free, so it is never larger than ret[0] from the same
        // moment.
        ret[1] = (Runtime.getRuntime().totalMemory()
                - Runtime.getRuntime().freeMemory()) >> 10;
        return ret;
    }

    /**
     * 取得当前native heap 内存消耗信息，返回一个长度为2的数组，单位KB
     * <br>
     * array[0] 当前native heap申请的总内存大小 <br>
     * array[1] 当前native heap已分配的内存大小
     *
     * @return long[] 内存信息
     */
    public static long[] getHeapNative() {
    	long[] ret = new long[2];
    	ret[0] = Debug.getNativeHeapSize() >> 10;
    	ret[1] = Debug.getNativeHeapAllocatedSize() >> 10;
    	return ret;
    }

    /**
     * 取得系统内存信息，单位MB
     *
     * @return String 内存信息，格式为 空闲内存/总内存，单位MB
     */
    public static String getFreeAndTotalMem() {
        // Each of these helpers re-reads /proc/meminfo through getMemInfo. If that read fails, all
        // fields are 0 and this returns "0M/0M".
        long[] mem = getMemInfo();
        return Long.toString(mem[1] + mem[2] + mem[3]) + "M" + "/"
                + Long.toString(mem[0]) + "M";
    }

    /**
     * 取得系统总内存大小，单位MB
     *
     * @return long 总内存大小
     */
    public static long getTotalMem() {
        long[] mem = getMemInfo();
        return mem[0];
    }

    /**
     * 取得系统空闲内存总大小（空闲 + buffer + cache），单位MB
     *
     * @return long 空闲内存总大小
     */
    public static long getFreeMem() {
        long[] mem = getMemInfo();
        return mem[1] + mem[2] + mem[3];
    }

    /**
     * 读取 /proc/meminfo，返回长度为4的数组，单位MB <br>
     * array[0] : 总内存大小<br>
     * array[1] : 空闲内存大小<br>
     * array[2] : buffer大小<br>
     * array[3] : cache大小<br>
     */
    public static long[] getMemInfo() {
        // This stays all zeros if the reflective call throws, so callers get 0 rather than an
        // exception.
        final long[] memInfo = new long[4];
        try {
            Method readProcLines = Class.forName("android.os.Process")
                    .getMethod(
                            "readProcLines",
                            new Class[] {String.class, String[].class,
                                    long[].class});
            if (readProcLines != null) {
                final long[] mMemInfoSize = new long[4];
                mMemInfoSize[0] = 30;
                mMemInfoSize[1] = -30;

                final String[] mMemInfoFields = new String[4];
                mMemInfoFields[0] = "MemTotal:";
                mMemInfoFields[1] = "MemFree:";
                mMemInfoFields[2] = "Buffers:";
                mMemInfoFields[3] = "Cached:";

                final Object[] mMemInfoArgs = new Object[3];
                mMemInfoArgs[0] = new String("/proc/meminfo");
                mMemInfoArgs[1] = mMemInfoFields;
                mMemInfoArgs[2] = mMemInfoSize;

                // The results are read back from mMemInfoSize after the call.
                readProcLines.invoke(null, mMemInfoArgs);
                for (int i = 0, n = mMemInfoSize.length; i < n; i++) {
                    // /proc/meminfo reports kB, so dividing by 1024 gives MB, e.g. 3,145,728 kB
                    // becomes 3072.
                    memInfo[i] = mMemInfoSize[i] / 1024;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memInfo;
    }

    /**
     * 将内存信息数组处理为 空闲内存M/总内存M 的格式
     *
     * @param memInfo 待处理的内存信息数组
     * @return String 处理完成的字符串
     */
    public static String trans2FreeAndTotalMem(long[] memInfo) {
         // This expects at least four elements in the getMemInfo order. Free is free + buffers +
         // cache, e.g. {3072, 200, 50, 800} gives "1050M/3072M".
         return Long.toString(memInfo[1] + memInfo[2] + memInfo[3]) + "M"
                + "/" + Long.toString(memInfo[0]) + "M";
    }

    /**
     * 取得当前内存消耗情况，返回一个长度为5的数组，单位KB
     * <br>
     * array[0] 当前VM Heap使用的内存大小 <br>
     * array[1] 当前VM Heap申请的总内存大小 <br>
     * array[2] 当前native heap已分配的内存大小 <br>
     * array[3] 当前native heap申请的总内存大小 <br>
     * array[4] global alloc当前申请的总内存大小 <br>
     *
     * @return
     */
    public static long[] getVM() {
        // The order here is used before total, which is the reverse of getHeapDalvik and
        // getHeapNative.
        long[] ret = new long[5];
        ret[0] = (Runtime.getRuntime().totalMemory() - Runtime
                .getRuntime().freeMemory()) >> 10;
        ret[1] = Runtime.getRuntime().totalMemory() >> 10;
        ret[2] = Debug.getNativeHeapAllocatedSize() >> 10;
        ret[3] = Debug.getNativeHeapSize() >> 10;
        ret[4] = Debug.getGlobalAllocSize() >> 10;
        return ret;
    }
    
    /**
     * 获取进程的pss内存信息，pid小于0时全部为0
     * 
     * <br>
     * array[0] native pss <br>
     * array[1] dalvik pss <br>
     * array[2] pss总内存大小 <br>
     *
     * @return
     */
    public static long[] getPSS(Application context, int pid){
    	long[] ret = new long[3];
    	
    	// A negative pid returns zeros without querying ActivityManager.
    	if (pid < 0) {
    		ret[0] = 0;
    		ret[1] = 0;
    		ret[2] = 0;
		} else {
			int[] pids = new int[1];
	    	pids[0] = pid;
	    	ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    	// Only one pid is passed, so only the first result is read. The PSS fields are in kB.
	    	Debug.MemoryInfo pidTmps = activityManager.getProcessMemoryInfo(pids)[0];
	    	ret[0] = pidTmps.nativePss;
	    	ret[1] = pidTmps.dalvikPss;
	    	ret[2] = pidTmps.getTotalPss();
		}
    	return ret;
    }
    
    /**
     * 获取进程的private dirty内存信息
     * 
     * <br>
     * array[0] native private dirty <br>
     * array[1] dalvik private dirty <br>
     * array[2] private dirty总内存大小 <br>
     *
     * @return
     */
    public static long[] getPrivDirty(Application context, int pid){
    	long[] ret = new long[3];
    	
    	// Unlike getPSS, a negative pid is not guarded here and is passed straight to
    	// ActivityManager.
    	int[] pids = new int[1];
    	pids[0] = pid;
    	ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	Debug.MemoryInfo pidTmps = activityManager.getProcessMemoryInfo(pids)[0];
    	ret[0] = pidTmps.nativePrivateDirty;
    	ret[1] = pidTmps.dalvikPrivateDirty;
    	ret[2] = pidTmps.getTotalPrivateDirty();
    	return ret;
    }
}
