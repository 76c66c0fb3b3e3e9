/*
 * Sends statistics events by reflection to a commitEvent method on a class loaded by name at
 * runtime, so callers work whether or not that class is present. Each commit overload packs its
 * arguments into an Object array and invokes one of three cached Method lookups, each matching a
 * different parameter list. Each lookup runs once and is remembered, failures included, until
 * unInit clears the flags. All three lookups share the static cls field. Exceptions from lookup or
 * invocation are caught, and the commit then does nothing.
 */
package com.taobao.accs.ut;

import com.taobao.accs.utl.ALog;

import java.lang.reflect.Method;

public class UTAdapter {
    private static final String UT_TAG         = "ACCS";
    private static final String UT_TAG_PREFIX  = "ACCS.";
    private static final String TAG            = "UTAdapter";
    /**
     * Holds the class loaded by whichever lookup ran last, and is passed as the receiver of every
     * invoke.
     */
    private static Class<?>     cls            = null;
    private static Method       commitMethod   = null;
    /**
     * Turns true once the first lookup has run, even if it failed, so a missing method is not
     * searched for again on every commit.
     */
    private static boolean      getCommitMethod = false;
    private static Method       commitMethod2  = null;
    private static boolean      getCommitMethod2 = false;
    private static Method       commitMethod3  = null;
    private static boolean      getCommitMethod3 = false;

    /**
     * 提交UT，
     * 使用ut统计接口
     */
    public static void commit(int eventID, String arg) {
        // The tag is the fixed "ACCS", and the call goes through the three-parameter (String, int,
        // Object) lookup.
        Object[] params = new Object[3];
        try {
            params[0] = UT_TAG;
            params[1] = eventID;
            params[2] = arg;
            if (getMethod() != null && cls != null) {
                commitMethod.invoke(cls, params);
            }
        } catch (Exception e) {
            ALog.d(TAG, "UTAdapter commit failed --- " + e.toString());
        }
    }

    /**
     * 提交UT，
     * 使用ut统计接口
     * @param pageName 页面名称
     */
    public static void commit(String pageName, int eventID, String arg) {
        Object[] params = new Object[3];
        try {
            // The page name gets a prefix, so "conn" becomes "ACCS.conn".
            params[0] = UT_TAG_PREFIX + pageName;
            params[1] = eventID;
            params[2] = arg;
            if (getMethod() != null && cls != null) {
                commitMethod.invoke(cls, params);
            }
        } catch (Exception e) {
            ALog.d(TAG, "UTAdapter commit failed ---" + e.toString());
        }
    }

    /**
     * 提交UT，
     * @param pageName page标记
     */
    public static void commit(String pageName, int eventID, Object arg1, Object arg2, Object arg3, String ... args) {
        Object[] params = new Object[6];
        try {
            params[0] = pageName;
            params[1] = eventID;
            params[2] = arg1;
            params[3] = arg2;
            params[4] = arg3;
            // The varargs array goes in as one element to match the String[] parameter declared
            // below. The page name is not prefixed in this overload.
            params[5] = args;

            Class<?>[] cl = new Class<?>[] {String.class, int.class, Object.class, Object.class, Object.class, String[].class,};
            // The lookup uses only the parameter types of the first call. Later cl values are
            // ignored while getCommitMethod2 stays true.
            Method method = getMethod2(cl);
            if (method != null && cls != null) {
                method.invoke(cls, params);
            }
        } catch (Exception e) {
            ALog.d(TAG, "UTAdapter commit failed ---" + e.toString());
        }
    }

    /**
     * 提交UT
     */
    public static void commit(int eventID, Object arg1, Object arg2, Object arg3) {
        Object[] params = new Object[4];
        try {
            params[0] = eventID;
            params[1] = arg1;
            params[2] = arg2;
            params[3] = arg3;

            // This overload has no tag argument, so it uses a third cache, separate from the
            // String-first variants.
            Class<?>[] cl = new Class<?>[] {int.class, Object.class, Object.class, Object.class};
            Method method = getMethod3(cl);
            if (method != null && cls != null) {
                method.invoke(cls, params);
            }
        } catch (Exception e) {
            ALog.d(TAG, "UTAdapter commit failed ---" + e.toString());
        }

    }

    /**
     * Resolves the (String, int, Object) method on first use. After that it returns the cached
     * result, which is null if the class or method was not found.
     */
    public static Method getMethod() {
        if (getCommitMethod) {
            return commitMethod;
        } else {
            try {
                String funName = "commitEvent";
                Class<?>[] cl = new Class<?>[] {String.class, int.class, Object.class,};
                String clsName = "com.taobao.statistic.TBS$Ext";
                ClassLoader loader = UTAdapter.class.getClassLoader();
                cls = loader.loadClass(clsName);
                if (cls != null) {
                    commitMethod = cls.getDeclaredMethod(funName, cl);
                }
            } catch (Exception e) {
                ALog.d(TAG, "Connot Found \"TBS.Ext.commitEvent(String, int, Object)\" Method ---" + e.toString());
            }
            // The flag is set after the try so that a failed lookup is cached too.
            getCommitMethod = true;
            return commitMethod;
        }
    }

    public static Method getMethod2(Class<?>[] cl) {
        if (getCommitMethod2) {
            return commitMethod2;
        } else {
            try {
                String funName = "commitEvent";
                String clsName = "com.taobao.statistic.TBS$Ext";
                ClassLoader loader = UTAdapter.class.getClassLoader();
                cls = loader.loadClass(clsName);
                if (cls != null) {
                    commitMethod2 = cls.getDeclaredMethod(funName, cl);
                }
            } catch (Exception e) {
                ALog.d(TAG, "Connot Found \"TBS.Ext.commitEvent(String, int, Object, Object, Object, String...)\" Method ---" + e.toString());
            }
            getCommitMethod2 = true;
            return commitMethod2;
        }
    }

    /**
     * Works like getMethod2, except that lookup errors are swallowed without logging.
     */
    public static Method getMethod3(Class<?>[] cl) {
        if (getCommitMethod3) {
            return commitMethod3;
        } else {
            try {
                String funName = "commitEvent";
                String clsName = "com.taobao.statistic.TBS$Ext";
                ClassLoader loader = UTAdapter.class.getClassLoader();
                cls = loader.loadClass(clsName);
                if (cls != null) {
                    commitMethod3 = cls.getDeclaredMethod(funName, cl);
                }
            } catch (Exception e) {
            }
            getCommitMethod3 = true;
            return commitMethod3;
        }
    }

    /**
     * Only the flags are cleared, so the next commit of each kind reloads the class and looks the
     * method up again. The old Method objects stay until they are replaced.
     */
    public static void unInit() {
        getCommitMethod = false;
        getCommitMethod2 = false;
        getCommitMethod3 = false;
    }
}
