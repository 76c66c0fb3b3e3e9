/*
 * Forwards statistics events to the commitEvent overloads of com.taobao.statistic.TBS$Ext through
 * reflection, so nothing here links to that class at compile time. Each public commit overload
 * builds an argument array and asks one of three lazy getters for its Method. It invokes that
 * Method only when both the Method and the shared cls field are non-null. Each getter looks its
 * Method up once and sets a boolean flag even when the lookup fails, so a missing class is
 * searched for a single time. Exceptions are caught inside each commit overload and logged through
 * ALog.w, except in the Map overload, which drops them.
 */
package anet.channel.util;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * 通过反射调用 com.taobao.statistic.TBS.Ext 的 commitEvent 接口，在这里包装一下，来完成相关的调用。
 */
public class UTAdapter {
    /**
     * Tag passed as the first argument by commit(int, String).
     */
    private static final String MTOPSDK_UT_TAG = "MTOPSDK";

    /**
     * Joined with a page name, so pageName "Req" gives the tag "MTOPSDK.Req".
     */
    private static final String MTOPSDK_UT_TAG_PREFIX = "MTOPSDK.";

    /**
     * base event id
     */
    private static final int MTOPSDK_EVENT_BASE = 33000;


    /**
     * network event base
     */
    public static final int MTOPSDK_EVENT_NETWORK_BASE = 33001;


    /**
     * mtop invoke base
     */
    public static final int MTOPSDK_EVENT_MTOP_BASE = MTOPSDK_EVENT_BASE + 51;


    private static final String TAG = "mtopsdk.UTAdapter";

    /**
     * Holds the class loaded by whichever getter ran last, since all three getters assign it;
     * every commit overload requires it to be non-null before invoking.
     */
    private static Class<?> cls;


    /**
     * Method for interface commitEvent(String tag, int eventId, Object arg1) in class: com.taobao.statistic.TBS.Ext
     */
    private static Method commitMethod = null;

    /**
     * 是否获取过commitMethod对象的标识
     */
    private static boolean getMethod = false;

    /**
     * Method for interface commitEvent(String, int, Object, Object, Object, String...) in class: com.taobao.statistic.TBS.Ext
     */
    private static Method netPerfCommitMethod = null;

    /**
     * 是否获取过netPerfCommitMethod对象的标识
     */
    private static boolean netPerfGetMethod = false;

    /**
     * Method for interface commitEvent(int eventId, Object arg1,Object arg2,Object arg3) in class: com.taobao.statistic.TBS.Ext
     */
    private static Method netExcepCommitMethod = null;

    /**
     * 是否获取过netExcepCommitMethod对象的标识
     */
    private static boolean netExcepGetMethod = false;

    /**
     * Call the commitEvent(String, int, Object) Interface.
     */
    public static void commit(int eventId, String msg) {
        try {
            Object[] param = new Object[]{MTOPSDK_UT_TAG, eventId, msg};
            // getMethod() must run first in this condition, because it is what fills commitMethod
            // and cls for the invoke below.
            if (getMethod() != null && cls != null) {
                commitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            ALog.w(TAG, "UTAdapter commit(int eventId, String msg) failed ---" + e.toString());
        }
    }

    /**
     * Call the commitEvent(String, int, Object) Interface.
     *
     * @param pageName the page name, appended to the "MTOPSDK." tag
     */
    public static void commit(String pageName, int eventId, String msg) {
        try {
            // String concatenation turns a null pageName into "MTOPSDK.null" rather than failing.
            Object[] param = new Object[]{MTOPSDK_UT_TAG_PREFIX + pageName, eventId, msg};
            if (getMethod() != null && cls != null) {
                commitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            ALog.w(TAG, "UTAdapter commit(String pageName,int eventId, String msg) failed ---" + e.toString());
        }
    }


    /**
     * Call the commitEvent(String, int, Object, Object, Object, String...) Interface.
     */
    public static void commit(String pageName, int eventId, Object arg1, Object arg2, Object arg3, String ... kvs) {
        try {
            // kvs goes in as a single element, so the reflective call receives it as the String[]
            // varargs parameter instead of spread-out values.
            Object[] param = new Object[]{pageName, eventId, arg1, arg2, arg3, kvs};
            // These types select the six-parameter overload, but they matter only on the first
            // lookup, because getNetPerfMethod caches whatever that first lookup found.
            Class[] paramType = new Class[]{String.class, int.class, Object.class, Object.class, Object.class, String[].class};
            if (getNetPerfMethod(paramType) != null && cls != null) {
                netPerfCommitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            ALog.w(TAG, "UTAdapter commit(String pageName,int eventId, Object arg1,Object arg2,Object arg3,String ... kvs) failed ---" + e.toString());
        }
    }


    public static void commit(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> extraData) {
        try {
            // mapToArray turns the map into "key=value" strings; any Throwable from the conversion
            // or the call is dropped without logging.
            commit(pageName, eventId, arg1, arg2, arg3, mapToArray(extraData));
        } catch (Throwable e) {

        }
    }


    /**
     * Call the commitEvent(int eventId, Object arg1,Object arg2,Object arg3) Interface.
     */
    public static void commit(int eventId, Object arg1, Object arg2, Object arg3) {
        try {
            Object[] param = new Object[]{eventId, arg1, arg2, arg3};
            // The int, Object, Object, Object types pick the four-argument overload, and they too
            // count only on the first getNetExcepMethod call.
            Class[] paramType = new Class[]{int.class, Object.class, Object.class, Object.class,};
            if (getNetExcepMethod(paramType) != null && cls != null) {
                netExcepCommitMethod.invoke(cls, param);
            }
        } catch (Exception e) {
            ALog.w(TAG, "UTAdapter commit(int eventId, Object arg1,Object arg2,Object arg3) failed---" + e.toString());
        }
    }

    /**
     * commitEvent(String, int, Object)接口
     */
    public static Method getMethod() {
        // Once the flag is set, the cached result is returned even when it is null, so a failed
        // lookup is never retried.
        if (getMethod) {
            return commitMethod;
        }
        try {
            String methodName = "commitEvent";//接口方法名
            Class[] paramType = new Class[]{String.class, int.class, Object.class};//接口参数类型
            String className = "com.taobao.statistic.TBS$Ext";//接口类名
            ClassLoader loader = UTAdapter.class.getClassLoader();
            // loadClass throws when the class is absent; the catch logs it and leaves commitMethod
            // null.
            cls = loader.loadClass(className);
            if (cls != null) {
                commitMethod = cls.getDeclaredMethod(methodName, paramType);
            }
        } catch (Exception e) {
            ALog.w(TAG, "Connot Found \"TBS.Ext.commitEvent(String, int, Object)\" Method ---" + e.toString());
        }
        // Set outside the try so that a failed lookup also counts as done.
        getMethod = true;
        return commitMethod;
    }


    /**
     * commitEvent(String, int, Object, Object, Object, String...)接口
     */
    public static Method getNetPerfMethod(Class<?>[] paramType) {
        // The paramType from the first call decides the cached Method; arguments on later calls
        // are ignored.
        if (netPerfGetMethod) {
            return netPerfCommitMethod;
        }
        try {
            String methodName = "commitEvent";//接口方法名
            String className = "com.taobao.statistic.TBS$Ext";//接口类名
            ClassLoader loader = UTAdapter.class.getClassLoader();
            cls = loader.loadClass(className);
            if (cls != null) {
                netPerfCommitMethod = cls.getDeclaredMethod(methodName, paramType);
            }
        } catch (Exception e) {
            ALog.w(TAG, "Connot Found \"TBS.Ext.commitEvent(String, int, Object, Object, Object, String...)\" Method ---" + e.toString());
        }
        netPerfGetMethod = true;
        return netPerfCommitMethod;
    }


    /**
     * convert map to array of "key=value" strings.
     *
     * @param extraData map obj
     */
    private static String[] mapToArray(Map<String, String> extraData) {
        // Returns a zero-length array for null or empty input, never null.
        String[] args = null;
        if (extraData == null || extraData.isEmpty()) {
            args = new String[0];
        } else {
            int len = extraData.size();
            args = new String[len];
            int i = 0;
            Iterator<Map.Entry<String, String>> iter = extraData.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // A null key becomes an empty string so the array length still equals the map
                // size; a non-null key with a null value becomes "key=null".
                if (key == null) {
                    args[i] = "";
                } else {
                    // For example, the entry id→7 becomes "id=7"; the order follows the map's
                    // entry iterator.
                    args[i] = (key + "=" + value);
                }
                i++;
            }
        }
        return args;
    }

    /**
     * commitEvent(int, Object, Object, Object)接口
     */
    public static Method getNetExcepMethod(Class<?>[] paramType) {
        // Same once-only rule as the other getters: the first paramType wins, and a null result is
        // cached.
        if (netExcepGetMethod) {
            return netExcepCommitMethod;
        }
        try {
            String methodName = "commitEvent";//接口方法名
            String className = "com.taobao.statistic.TBS$Ext";//接口类名
            ClassLoader loader = UTAdapter.class.getClassLoader();
            cls = loader.loadClass(className);
            if (cls != null) {
                netExcepCommitMethod = cls.getDeclaredMethod(methodName, paramType);
            }
        } catch (Exception e) {
            ALog.w(TAG, "Connot Found \"TBS.Ext.commitEvent(int, Object, Object, Object)\" Method ---" + e.toString());
        }
        netExcepGetMethod = true;
        return netExcepCommitMethod;
    }

    /**
     * generate commit info string
     */
    public static String getCommitInfo(int eventId, String errorCode, String errorMsg, String url, String args) {
        // eventId 33051 with errorCode "E1", errorMsg "m", url "u" and null args gives
        // "eventId=33051;arg1=E1;arg2=m;arg3=u".
        StringBuilder sb = new StringBuilder();
        sb.append("eventId=").append(eventId).append(";arg1=").append(errorCode).append(";arg2=")
                .append(errorMsg).append(";arg3=").append(url);

        // args is appended only when non-null, while the other three fields print as "null" when
        // null.
        if (args != null) {
            sb.append(";").append("args=").append(args);
        }
        return sb.toString();
    }

}
