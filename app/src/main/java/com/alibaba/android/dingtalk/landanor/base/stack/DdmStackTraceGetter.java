/*
 * Fetches the main thread's stack through the runtime's DDM internals, reached by reflection,
 * without lock data. get reads the getThreadStats byte array as 14-byte records after a 4-byte
 * header. It finds the record whose tid field equals the process id, then passes that record's id
 * to getStackTraceById. Any other thread, and every call on this instance after a failed lookup,
 * is served by an EmptyAnnotatedThreadStackTraceGetter. The class and Method handles and the main
 * thread are cached in static fields shared by all instances, while useFallback belongs to each
 * instance.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

import android.os.Looper;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.utils.LandaNorException;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import reflection.ReflectUtils;
import app.landanor.util.CanaryUtils;

/**
 * Get stack trace by reflection call. Only get Stack Trace but no lock info
 */
public final class DdmStackTraceGetter implements IAnnotatedThreadStackTraceGetter {

    /**
     * Stays null when the class cannot be loaded. Only a non-null value stops the lookup, so
     * another instance tries again.
     */
    public static Class<?> ddmVmInternalClass;
    public static Method getStackTraceByIdMethod;
    public static Method getThreadStatsMethod;
    /**
     * Resolved once from the main Looper and then shared by all instances.
     */
    public static volatile Thread mainThread;

    /**
     * Created lazily by getFallbackGetter.
     */
    public EmptyAnnotatedThreadStackTraceGetter fallbackGetter;

    /**
     * Once set by a failed lookup it is never cleared, so this instance never retries the DDM
     * path.
     */
    public volatile boolean useFallback = false;

    /**
     * Looked up under the class lock; a null result is not cached, so the next call searches
     * again.
     */
    private static Method getStackTraceByIdMethod(Class<?> clazz) {
        if (getStackTraceByIdMethod == null) {
            synchronized (DdmStackTraceGetter.class) {
                if (getStackTraceByIdMethod == null) {
                    getStackTraceByIdMethod = ReflectUtils.findMethod(clazz, "getStackTraceById", int.class);
                }
            }
        }
        return getStackTraceByIdMethod;
    }

    private static Method getThreadStatsMethod(Class<?> clazz) {
        if (getThreadStatsMethod == null) {
            synchronized (DdmStackTraceGetter.class) {
                if (getThreadStatsMethod == null) {
                    getThreadStatsMethod = ReflectUtils.findMethod(clazz, "getThreadStats");
                }
            }
        }
        return getThreadStatsMethod;
    }

    /**
     * Returns null and logs the error when the class is missing.
     */
    public static Class<?> loadDdmVmInternalClass() {
        if (ddmVmInternalClass == null) {
            synchronized (DdmStackTraceGetter.class) {
                if (ddmVmInternalClass == null) {
                    try {
                        ddmVmInternalClass = Class.forName("org.apache.harmony.dalvik.ddmc.DdmVmInternal");
                    } catch (ClassNotFoundException e) {
                        ACLog.error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
        return ddmVmInternalClass;
    }

    public final EmptyAnnotatedThreadStackTraceGetter getFallbackGetter() {
        if (fallbackGetter == null) {
            synchronized (this) {
                if (fallbackGetter == null) {
                    fallbackGetter = new EmptyAnnotatedThreadStackTraceGetter();
                }
            }
        }
        return fallbackGetter;
    }

    @Override
    public AnnotatedStackTraceElement[] get(Thread target) {
        if (target == null) {
            return null;
        }
        // After a failure every thread, the main thread included, gets the empty trace.
        if (useFallback) {
            return getFallbackGetter().get(target);
        }
        //only for main thread
        if (mainThread == null) {
            synchronized (DdmStackTraceGetter.class) {
                if (mainThread == null) {
                    mainThread = Looper.getMainLooper().getThread();
                }
            }
        }
        // Other threads get the empty trace without touching DDM, and useFallback stays unset.
        if (!target.equals(mainThread)) {
            return getFallbackGetter().get(target);
        }

        Class clazz = loadDdmVmInternalClass();
        if (clazz != null) {
            byte[] threadStats = getThreadStats(clazz);
            if (threadStats != null) {
                try {
                    // The main thread's kernel thread id equals the process id, and that is the
                    // value the record scan matches against.
                    int tid = android.os.Process.myPid();
                    int threadId = -1;
                    ByteBuffer bb = ByteBuffer.wrap(threadStats);
                    bb.order(ByteOrder.BIG_ENDIAN);

                    // Skips the 4-byte header before the first record.
                    bb.get();
                    bb.get();
                    bb.get();
                    bb.get();

                    // Each record is 14 bytes: int id, byte, int tid, two ints, byte. A trailing
                    // partial record is ignored; for example, 32 bytes hold the header plus two
                    // records.
                    while (bb.remaining() >= 14) {
                        int threadId1 = bb.getInt();
                        byte threadStatus = bb.get();
                        int threadTid = bb.getInt();
                        bb.getInt();
                        bb.getInt();
                        bb.get();
                        if (threadTid == tid) {
                            // found the main thread
                            threadId = threadId1;
                            break;
                        }
                    }
                    // An id of zero or below is treated as not found.
                    if (threadId > 0) {
                        // A null result from an empty or null runtime stack is returned as is,
                        // without setting useFallback.
                        return getStackTraceById(threadId, clazz);
                    } else {
                        ACLog.warn("mainThreadId not found, fail");
                    }
                } catch (Exception e) {
                    String msg = "getStackTraceById fail, " + e.getLocalizedMessage();
                    if (msg == null) {
                        msg = "";
                    }
                    ACLog.getLogger().log(ACLog.Logger.LogLevel.Warning, msg, e);
                }
            } else {
                ACLog.warn("getThreadStats fail, fail");
            }
        } else {
            ACLog.warn("VMInternal class find fail");
        }
        // Every failure path ends here: the flag is set for good and this call returns the empty
        // trace.
        ACLog.warn("getStackTraceById fail, fallback");
        useFallback = true;
        return getFallbackGetter().get(target);
    }

    /**
     * Returns null when the runtime gives null or an empty array, and drops entries that are not
     * StackTraceElement. Throws LandaNorException for any other failure.
     */
    public static AnnotatedStackTraceElement[] getStackTraceById(int threadId, Class clazz) {
        // Uses the cached Method handle; if the method cannot be found, control reaches the throw
        // at the end.
        Method method = getStackTraceByIdMethod(clazz);
        if (method != null) {
            try {
                Object returnObj = method.invoke(null, threadId);
                if (returnObj == null) {
                    ACLog.warn("getStackTraceById null, fail");
                    return null;
                } else if (returnObj.getClass().isArray()) {
                    Object[] objects = (Object[]) returnObj;
                    if (CanaryUtils.isArrayEmpty(objects)) return null;
                    List<AnnotatedStackTraceElement> result = new ArrayList<>();
                    for (Object object : objects) {
                        if (object instanceof StackTraceElement) {
                            result.add(new AnnotatedStackTraceElement(((StackTraceElement) object)));
                        }
                    }
                    return result.toArray(new AnnotatedStackTraceElement[0]);
                } else {
                    ACLog.warn("getStackTraceById invoke result not array, fail");
                }
            } catch (Exception e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }
        } else {
            ACLog.warn("getStackTraceById method find fail");
        }
        throw new LandaNorException("getStackTraceById execute fail");
    }

    /**
     * Returns the runtime's raw byte array. Returns null when the method is missing, the call
     * throws, or the result is null or not an array.
     */
    public static byte[] getThreadStats(Class clazz) {
        Method method = getThreadStatsMethod(clazz);
        if (method != null) {
            try {
                Object o = method.invoke(null);
                if (o == null || !o.getClass().isArray()) {
                    ACLog.warn("getThreadStatsMethod invoke result not array, fail");
                } else {
                    return (byte[]) o;
                }
            } catch (Exception e) {
                ACLog.error(e.getLocalizedMessage(), e);
            }
        } else {
            ACLog.warn("getThreadStatsMethod method find fail");
        }
        return null;
    }
}
