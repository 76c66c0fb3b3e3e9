/*
 * Fetches the main thread's stack by reflection on the hidden DdmVmInternal class, and hands any
 * other thread, or any call after a failure, to EmptyAnnotatedThreadStackTraceGetter. get() first
 * asks getThreadStats for a byte buffer that describes the VM's threads. findThreadIdByTid then
 * picks the entry whose kernel tid equals the process id, and getThreadStack passes that entry's
 * VM thread id to getStackTraceById and wraps each frame. The class handle, both Method objects
 * and the main thread are cached in static fields shared by every instance, while the fallback
 * flag belongs to each instance. Once that flag is set, the instance never tries the reflective
 * path again.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

import android.os.Looper;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.reflect.ReflectUtils;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.base.utils.LandaNorException;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class VMInternalMainThreadStackTraceGetter implements IAnnotatedThreadStackTraceGetter {

    private static Class<?> sVmInternalClass;
    private static Method sGetStackTraceByIdMethod;
    private static Method sGetThreadStatsMethod;
    private static volatile Thread sMainThread;

    private EmptyAnnotatedThreadStackTraceGetter mEmptyGetter;
    /**
     * Set on the first failure and never cleared, so one failure sends every later call on this
     * instance to the empty getter. It is volatile so that a set made on one thread is seen on the
     * others.
     */
    volatile boolean mNeedFallback = false;

    @Override
    public AnnotatedStackTraceElement[] get(Thread t) {
        // A null thread gives null and is not passed to the fallback getter.
        if (t == null) return null;

        // 不是主线程 或者 需要fallback 跳过注解trace
        if (mNeedFallback || !t.equals(getMainThread())) {
            // The flag is checked before the thread comparison, so after a failure the main thread
            // is not even looked up.
            return getEmptyGetter().get(t);
        }

        Class<?> vmInternalClass = getVmInternalClass();
        if (vmInternalClass == null) {
            ACLog.w("VMInternal class find fail");
        } else {
            // 获取主线程ThreadId
            byte[] threadStats = getThreadStats(vmInternalClass);
            if (threadStats == null) {
                ACLog.w("getThreadStats fail, fail");
            } else {
                try {
                    // 获取主线程的stack
                    int mainThreadId = findThreadIdByTid(threadStats, android.os.Process.myPid());
                    // findThreadIdByTid returns -1 when no entry matches, and a zero id is treated
                    // as not found too.
                    if (mainThreadId > 0) {
                        // A null result (the VM gave null or an empty array) is returned as it is,
                        // without fallback; only an exception from getThreadStack reaches the
                        // fallback below.
                        return getThreadStack(vmInternalClass, mainThreadId);
                    } else {
                        ACLog.w("mainThreadId not found, fail");
                    }
                } catch (Exception e) {
                    // getThreadStack throws LandaNorException when the reflective call fails. A
                    // short stats buffer throws BufferUnderflowException. Both end here and lead
                    // to fallback.
                    ACLog.w("getStackTraceById fail, " + e.getLocalizedMessage(), e);
                }
            }
        }

        // 如果任何一步出现问题，都尝试降级获取
        ACLog.w("getStackTraceById fail, fallback");
        // Reached when the class, the stats or the thread id is missing, or when something throws.
        // Setting the flag here makes this the last attempt for this instance.
        mNeedFallback = true;
        return getEmptyGetter().get(t);
    }

    /**
     * get hide class {@link org.apache.harmony.dalvik.ddmc.DdmVmInternal}
     */
    private static Class<?> getVmInternalClass() {
        if (sVmInternalClass == null) {// Double Check
            synchronized (VMInternalMainThreadStackTraceGetter.class) {
                if (sVmInternalClass == null) {
                    try {
                        // When the hidden class is absent, the exception is logged and the field
                        // stays null, so the next call tries the lookup again.
                        sVmInternalClass = Class.forName("org.apache.harmony.dalvik.ddmc.DdmVmInternal");
                    } catch (ClassNotFoundException e) {
                        ACLog.e(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
        return sVmInternalClass;
    }

    /**
     * Returns null when the VM returns null or an empty array. Entries that are not
     * StackTraceElement are dropped. Every other failure throws LandaNorException.
     */
    public AnnotatedStackTraceElement[] getThreadStack(Class<?> vmInternalClass, int threadId) {
        // 反射调用
        Method getStackTraceByIdMethod = getGetStackTraceByIdMethod(vmInternalClass);
        if (getStackTraceByIdMethod != null) {
            try {
                // getStackTraceById(threadId)
                Object ret = getStackTraceByIdMethod.invoke(null, threadId);
                // invoke 返回空
                if (ret == null) {
                    ACLog.w("getStackTraceById null, fail");
                    return null;
                }
                // 得到未处理的 StackTraceElement
                if (ret.getClass().isArray()) {
                    Object[] ret1 = (Object[]) ret;
                    // 数组为空
                    if (ACUtils.isEmpty(ret1)) {
                        return null;
                    }
                    List<AnnotatedStackTraceElement> stringWithStacks = new ArrayList<>();
                    // 将 StackTraceElement 转换为 AnnotatedStackTraceElement
                    for (Object r : ret1) {
                        // Elements of any other type are dropped silently, so the result can be
                        // shorter than the VM's array, or even empty.
                        if (r instanceof StackTraceElement) {
                            stringWithStacks.add(new AnnotatedStackTraceElement((StackTraceElement) r));
                        }
                    }
                    return stringWithStacks.toArray(new AnnotatedStackTraceElement[0]);
                } else {
                    // not array
                    ACLog.w("getStackTraceById invoke result not array, fail");
                }
            } catch (Exception e) {
                // Reflection errors and a failed Object[] cast are logged here and then fall
                // through to the throw below, the same as a result that is not an array or a
                // missing method.
                ACLog.e(e.getLocalizedMessage(), e);
            }
        } else {
            ACLog.w("getStackTraceById method find fail");
        }
        // 异常时 fallback到 empty
        throw new LandaNorException("getStackTraceById execute fail");
    }

    public byte[] getThreadStats(Class<?> vmInternalClass) {
        if (vmInternalClass != null) {
            // 反射调用
            Method getThreadStatsMethod = getGetThreadStatsMethod(vmInternalClass);
            if (getThreadStatsMethod != null) {
                try {
                    // getThreadStats()
                    Object ret = getThreadStatsMethod.invoke(null);
                    // return byte[]
                    if (ret != null && ret.getClass().isArray()) {
                        // An array of another element type fails this cast; the exception is
                        // caught below and null is returned.
                        return (byte[]) ret;
                    } else {
                        // not array
                        ACLog.w("getThreadStatsMethod invoke result not array, fail");
                    }
                } catch (Exception e) {
                    ACLog.e(e.getLocalizedMessage(), e);
                }
            } else {
                ACLog.w("getThreadStatsMethod method find fail");
            }
        }
        return null;
    }

    /**
     * Skips the 4-byte header, then scans the 14-byte entries for the one whose tid matches
     * and returns its thread id, or -1.
     */
    private static int findThreadIdByTid(byte[] buffer, int findTid) {

        // Big-endian order means each 4-byte int is read most significant byte first.
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        bb.order(ByteOrder.BIG_ENDIAN);

        // The four single-byte reads skip a 4-byte header. A buffer shorter than that throws
        // BufferUnderflowException, which get() catches.
        bb.get();
        bb.get();
        bb.get();
        bb.get();

        // Each entry takes 14 bytes: an int thread id, one byte, an int tid, two ints and one
        // byte. For example, a 32-byte buffer holds the header plus two entries (4 + 2 × 14). A
        // tail shorter than 14 bytes is ignored.
        while (bb.remaining() >= 14) {
            int threadId = bb.getInt();
            bb.get();
            int tid = bb.getInt();
            bb.getInt();
            bb.getInt();
            bb.get();
            // The first matching entry wins, and later entries are not read.
            if (tid == findTid) return threadId;
        }
        return -1;
    }

    private static Method getGetStackTraceByIdMethod(Class<?> vmInternalClass) {
        if (sGetStackTraceByIdMethod == null) {
            synchronized (VMInternalMainThreadStackTraceGetter.class) {
                if (sGetStackTraceByIdMethod == null) {
                    // If this yields null, the field stays null and the lookup runs again on the
                    // next call.
                    sGetStackTraceByIdMethod = ReflectUtils.reflectMethod(vmInternalClass, "getStackTraceById", int.class);
                }
            }
        }
        return sGetStackTraceByIdMethod;
    }

    private static Method getGetThreadStatsMethod(Class<?> vmInternalClass) {
        if (sGetThreadStatsMethod == null) {
            synchronized (VMInternalMainThreadStackTraceGetter.class) {
                if (sGetThreadStatsMethod == null) {
                    sGetThreadStatsMethod = ReflectUtils.reflectMethod(vmInternalClass, "getThreadStats");
                }
            }
        }
        return sGetThreadStatsMethod;
    }

    /**
     * Created lazily for each instance, with a lock on this rather than on the class.
     */
    private EmptyAnnotatedThreadStackTraceGetter getEmptyGetter() {
        if (mEmptyGetter == null) {
            synchronized (this) {
                if (mEmptyGetter == null) {
                    mEmptyGetter = new EmptyAnnotatedThreadStackTraceGetter();
                }
            }
        }
        return mEmptyGetter;
    }

    private static Thread getMainThread() {
        if (sMainThread == null) {
            synchronized (VMInternalMainThreadStackTraceGetter.class) {
                if (sMainThread == null) {
                    // Cached once, since the main looper's thread does not change for the life of
                    // the process.
                    sMainThread = Looper.getMainLooper().getThread();
                }
            }
        }
        return sMainThread;
    }
}
