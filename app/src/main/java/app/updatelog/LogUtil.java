package app.updatelog;

import com.taobao.update.datasource.logger.Log;

/** Loggers of the update code: each writes to the Android log under "update.<class>[.<sub>]". */
public final class LogUtil {
    private LogUtil() {
    }

    public static Log getLog(Class<?> owner, String sub) {
        StringBuilder tag = new StringBuilder("update.");
        tag.append(owner == null ? "?" : owner.getSimpleName());
        if (sub != null && !sub.isEmpty()) {
            tag.append('.').append(sub);
        }
        final String name = tag.length() > 23 ? tag.substring(0, 23) : tag.toString();
        return new Log() {
            @Override
            public void d(String msg) {
                android.util.Log.d(name, String.valueOf(msg));
            }

            @Override
            public void i(String msg) {
                android.util.Log.i(name, String.valueOf(msg));
            }

            @Override
            public void w(String msg) {
                android.util.Log.w(name, String.valueOf(msg));
            }

            @Override
            public void e(String msg) {
                android.util.Log.e(name, String.valueOf(msg));
            }
        };
    }
}
