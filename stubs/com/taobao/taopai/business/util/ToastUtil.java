// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.ToastUtil: shows the
// SDK's short messages through android.widget.Toast (a string resource, with format arguments, or text).
package com.taobao.taopai.business.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static String lastOnce;

    public ToastUtil() {}

    private static Context context(Object c) {
        return c instanceof Context ? (Context) c : null;
    }

    private static void show(Object c, CharSequence text, int duration) {
        Context ctx = context(c);
        if (ctx == null || text == null) {
            return;
        }
        Toast.makeText(ctx, text, duration).show();
    }

    private static CharSequence text(Object c, int resId, Object... args) {
        Context ctx = context(c);
        if (ctx == null) {
            return null;
        }
        return args.length == 0 ? ctx.getString(resId) : ctx.getString(resId, args);
    }

    public static void toastShow(Object c, int resId) { show(c, text(c, resId), Toast.LENGTH_SHORT); }

    public static void toastShow(Object c, int resId, Object... args) { show(c, text(c, resId, args), Toast.LENGTH_SHORT); }

    public static void toastShow(Object c, CharSequence text) { show(c, text, Toast.LENGTH_SHORT); }

    public static void toastLongShow(Object c, CharSequence text) { show(c, text, Toast.LENGTH_LONG); }

    public static void toastLongShow(Object c, int resId) { show(c, text(c, resId), Toast.LENGTH_LONG); }

    /** Shows a text once in a row: the same text again right after is not shown twice. */
    public static synchronized void toastShowOnce(Object c, CharSequence text) {
        String s = text == null ? null : text.toString();
        if (s != null && s.equals(lastOnce)) {
            return;
        }
        lastOnce = s;
        show(c, text, Toast.LENGTH_SHORT);
    }
}
