/*
 * Turns statistics events into the argument forms the reflective commit adapter accepts, and
 * formats the same fields as readable text. Every commit overload ends in one that converts an
 * optional string map into a key=value array. That array becomes the varargs of UTAdapter's
 * six-argument commit. The getCommitInfo variants only build strings and submit nothing.
 */
package com.taobao.accs.ut;

import com.taobao.accs.utl.ALog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UTAdapterUtil {

    private UTAdapterUtil() {}

    private static final String     TAG         = "UTAdapterUtil";

    /**
     * 提交统计
     * @param pageName 页面名称
     */
    public static void commit(String pageName, int eventId,
            int arg1, String arg2, String arg3) {
        // An integer arg1 becomes its decimal text, so 200 becomes "200". The null map later
        // yields an empty varargs array.
        commit(pageName, eventId, String.valueOf(arg1), arg2, arg3, null);
    }

    /**
     * 提交统计
     * @param pageName 页面名称
     */
    public static void commit(String pageName, int eventId,
            int arg1, String arg2, String arg3, Map<String, String > args) {
        commit(pageName, eventId, String.valueOf(arg1), arg2, arg3, args);
    }

    /**
     * 提交统计，
     * 常用参数arg1、arg2、arg3可以传递任意字符串
     */
    public static void commit(String pageName, int eventId,
            String arg1, String arg2, String arg3) {
        commit(pageName, eventId, arg1, arg2, arg3, null);
    }

    /**
     * 提交统计，
     * 如果args中有空key，在拼装的时候会被自动转化为空字符串
     */
    public static void commit(String pageName, int eventId,
            String arg1, String arg2, String arg3, Map<String, String > args) {
        try {
            // Catching Throwable keeps any error, including one raised during map conversion, from
            // reaching the caller.
            UTAdapter.commit(pageName, eventId, arg1, arg2, arg3, mapToArray(args));
        } catch (Throwable e) {
            ALog.d(TAG, "commit failed." + e.toString());
        }
    }

    /**
     * Makes one array slot per map entry, in the map's iteration order. A null or empty map gives
     * a zero-length array, never null.
     */
    private static String[] mapToArray(Map<String, String> args) {
        String[] result = new String[0];
        if (args != null && !args.isEmpty()) {
            int len = args.size();
            result = new String[len];
            Set<Map.Entry<String, String>> set = args.entrySet();
            Iterator<Map.Entry<String, String>> iter = set.iterator();
            int i = 0;
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // A null key discards its value and leaves an empty string, so the array length
                // still equals the map size.
                if (key == null) {
                    result[i] = "";
                } else {
                    StringBuilder sb = new StringBuilder(key);
                    // A null value is appended as the text null, so {"k": null} gives "k=null".
                    sb.append("=").append(value);
                    result[i] = sb.toString();
                }
                ++i;
            }
        }
        return  result;
    }

    public static String getCommitInfo(int eventId, String arg1, String arg2, String arg3) {
        // An empty string instead of null keeps the args field, so (1, "a", "b", "c") gives
        // "eventId=1;arg1=a;arg2=b;arg3=c;args=".
        return getCommitInfo(eventId, arg1, arg2, arg3, "");
    }

    public static String getCommitInfo(int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        StringBuilder sb = new StringBuilder();
        sb.append("eventId=").append(eventId)
          .append(";arg1=").append(arg1)
          .append(";arg2=").append(arg2)
          .append(";arg3=").append(arg3);
        // A null map leaves out the args field. Otherwise the map's own toString is appended, such
        // as "args={k=v}".
        if (args != null) {
            sb.append(";").append("args=").append(args.toString());
        }
        return sb.toString();
    }

    public static String getCommitInfo(int eventId, String arg1, String arg2, String arg3, String args) {
        StringBuilder sb = new StringBuilder();
        sb.append("eventId=").append(eventId)
          .append(";arg1=").append(arg1)
          .append(";arg2=").append(arg2)
          .append(";arg3=").append(arg3);
        // The args field is left out only for null, so an empty string still appends ";args=".
        if (args != null) {
            sb.append(";").append("args=").append(args);
        }
        return sb.toString();
    }
}
