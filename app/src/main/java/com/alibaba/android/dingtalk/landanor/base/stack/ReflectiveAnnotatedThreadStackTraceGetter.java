/*
 * Reads a thread's stack with lock data through
 * dalvik.system.VMStack.getAnnotatedThreadStackTrace, reached by reflection. Each runtime element
 * is converted into this package's AnnotatedStackTraceElement through its getStackTraceElement,
 * getHeldLocks and getBlockedOn accessors. Class and Method handles are resolved lazily under the
 * class lock and cached in static fields shared by all instances. A call with a non-empty result
 * reports deadlock detection as SUCCESS. Any failure reports FAIL, sets useFallback, and switches
 * this instance for good to DefaultAnnotatedThreadStackTraceGetter, which returns frames without
 * locks.
 */
package com.alibaba.android.dingtalk.landanor.base.stack;

import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import reflection.ReflectUtils;
import app.landanor.util.CanaryUtils;
import viability.ViabilityReporter;

/**
 * Get stack trace by reflection call
 */
public final class ReflectiveAnnotatedThreadStackTraceGetter implements IAnnotatedThreadStackTraceGetter {

    /**
     * Null means not found or not yet looked up; a failed lookup is retried by the next instance
     * that reaches it.
     */
    public static Class<?> vmStackClass;
    public static Class<?> annotatedStackTraceElementClass;
    public static Method getAnnotatedThreadStackTraceMethod;
    public static Method getStackTraceElementMethod;
    public static Method getHeldLocksMethod;
    public static Method getBlockedOnMethod;

    /**
     * Created lazily; volatile for the double-checked read in getFallbackGetter.
     */
    public volatile DefaultAnnotatedThreadStackTraceGetter fallbackGetter;

    /**
     * Set once any step fails and never cleared, so later calls on this instance skip reflection
     * entirely.
     */
    public volatile boolean useFallback = false;

    /**
     * Each Method getter caches only a non-null result, so a missing method is searched for again
     * on later calls.
     */
    public static Method getAnnotatedThreadStackTraceMethod(Class<?> clazz) {
        if (getAnnotatedThreadStackTraceMethod == null) {
            synchronized (ReflectiveAnnotatedThreadStackTraceGetter.class) {
                if (getAnnotatedThreadStackTraceMethod == null) {
                    getAnnotatedThreadStackTraceMethod = ReflectUtils.findMethod(clazz, "getAnnotatedThreadStackTrace", Thread.class);
                }
            }
        }
        return getAnnotatedThreadStackTraceMethod;
    }

    public static Method getBlockedOnMethod(Class<?> clazz) {
        if (getBlockedOnMethod == null) {
            synchronized (ReflectiveAnnotatedThreadStackTraceGetter.class) {
                if (getBlockedOnMethod == null) {
                    getBlockedOnMethod = ReflectUtils.findMethod(clazz, "getBlockedOn");
                }
            }
        }
        return getBlockedOnMethod;
    }

    public static Method getHeldLocksMethod(Class<?> clazz) {
        if (getHeldLocksMethod == null) {
            synchronized (ReflectiveAnnotatedThreadStackTraceGetter.class) {
                if (getHeldLocksMethod == null) {
                    getHeldLocksMethod = ReflectUtils.findMethod(clazz, "getHeldLocks");
                }
            }
        }
        return getHeldLocksMethod;
    }

    public static Method getStackTraceElementMethod(Class<?> clazz) {
        if (getStackTraceElementMethod == null) {
            synchronized (ReflectiveAnnotatedThreadStackTraceGetter.class) {
                if (getStackTraceElementMethod == null) {
                    getStackTraceElementMethod = ReflectUtils.findMethod(clazz, "getStackTraceElement");
                }
            }
        }
        return getStackTraceElementMethod;
    }

    public static Class<?> loadAnnotatedStackTraceElementClass() {
        if (annotatedStackTraceElementClass == null) {
            synchronized (ReflectiveAnnotatedThreadStackTraceGetter.class) {
                if (annotatedStackTraceElementClass == null) {
                    try {
                        annotatedStackTraceElementClass = Class.forName("dalvik.system.AnnotatedStackTraceElement");
                    } catch (ClassNotFoundException e) {
                        ACLog.error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
        return annotatedStackTraceElementClass;
    }

    public final DefaultAnnotatedThreadStackTraceGetter getFallbackGetter() {
        if (fallbackGetter == null) {
            synchronized (this) {
                if (fallbackGetter == null) {
                    fallbackGetter = new DefaultAnnotatedThreadStackTraceGetter();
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
        if (useFallback) {
            return getFallbackGetter().get(target);
        }
        // A ClassNotFoundException leaves vmStackClass null, which routes this call to the
        // fallback below.
        if (vmStackClass == null) {
            synchronized (ReflectiveAnnotatedThreadStackTraceGetter.class) {
                if (vmStackClass == null) {
                    try {
                        vmStackClass = Class.forName("dalvik.system.VMStack");
                    } catch (ClassNotFoundException e) {
                        ACLog.error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
        if (vmStackClass != null) {
            Class annotatedStackTraceElementClass = loadAnnotatedStackTraceElementClass();
            if (annotatedStackTraceElementClass != null) {
                Method elementMethod = getStackTraceElementMethod(annotatedStackTraceElementClass);
                Method locksMethod = getHeldLocksMethod(annotatedStackTraceElementClass);
                Method blockMethod = getBlockedOnMethod(annotatedStackTraceElementClass);
                // All three accessors must resolve; if any one is missing, the call goes to the
                // fallback.
                if (elementMethod == null || locksMethod == null || blockMethod == null) {
                    ACLog.warn("AnnotatedStackTraceElement class's member find fail");
                } else {
                    Method method = getAnnotatedThreadStackTraceMethod(vmStackClass);
                    if (method != null) {
                        try {
                            Object returnObj = method.invoke(null, target);

                            // A null result returns null with no fallback and no viability report,
                            // so the next call tries reflection again.
                            if (returnObj == null) {
                                return null;
                            } else if (returnObj.getClass().isArray()) {
                                Object[] annotatedStackTraceElements = (Object[]) returnObj;
                                // An empty array is handled the same way as null: null is returned
                                // and useFallback stays unset.
                                if (CanaryUtils.isArrayEmpty(annotatedStackTraceElements)) return null;
                                List<AnnotatedStackTraceElement> result = new ArrayList<>();
                                // An element is skipped when its frame is not a StackTraceElement
                                // or its held locks are neither null nor an array, so the result
                                // can be shorter than the runtime array. Any invoke here that
                                // throws aborts the whole call into the fallback and discards the
                                // frames gathered so far.
                                for (Object element : annotatedStackTraceElements) {
                                    Object elementResult = elementMethod.invoke(element);
                                    if (elementResult instanceof StackTraceElement) {
                                        Object locksObj = locksMethod.invoke(element);
                                        if (locksObj == null || (locksObj.getClass().isArray())) {
                                            Object blockObj = blockMethod.invoke(element);
                                            // The constructor converts the raw lock objects into
                                            // StackLockInfo snapshots.
                                            result.add(new AnnotatedStackTraceElement((StackTraceElement) elementResult, (Object[]) locksObj, blockObj));
                                        }
                                    }
                                }
                                // Sent on every successful call, not only the first.
                                final ViabilityReporter viabilityReporter = ViabilityReporter.ViabilityReporterHolder.INSTANCE;
                                viabilityReporter.dispatchViability(ViabilityType.DEAD_LOCK_DETECT,
                                        ViabilityResult.SUCCESS, 0);
                                return result.toArray(new AnnotatedStackTraceElement[0]);
                            } else {
                                ACLog.warn("getAnnotatedThreadStackTrace invoke result not array, fail");
                            }
                        } catch (Exception e) {
                            ACLog.error(e.getLocalizedMessage(), e);
                        }
                    } else {
                        ACLog.warn("getAnnotatedThreadStackTrace method find fail");
                    }
                }
            } else {
                ACLog.warn("System's AnnotatedStackTraceElement class find fail");
            }
        } else {
            ACLog.warn("VMStack class find fail");
        }
        // Reached from every failure branch. For example, when VMStack is missing, the first call
        // reports FAIL and returns the Thread.getStackTrace frames, and later calls go straight to
        // the fallback at the top.
        ACLog.warn("getAnnotatedStackTraceElement fail, fallback");
        useFallback = true;
        final ViabilityReporter viabilityReporter = ViabilityReporter.ViabilityReporterHolder.INSTANCE;
        viabilityReporter.dispatchViability(ViabilityType.DEAD_LOCK_DETECT,
                ViabilityResult.FAIL, 0);
        return getFallbackGetter().get(target);
    }
}
