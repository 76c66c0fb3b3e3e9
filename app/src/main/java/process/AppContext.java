/*
 * Gives process-wide access to the Application object. If it was not set directly, it is found
 * through reflection on the framework's ActivityThread and then cached. A helper logs the app's
 * recorded process exit reasons on Android 11 and later.
 */
package process;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.phoenix.utils.PhoenixLogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public final class AppContext {

    /**
     * Can be assigned directly; getApplication only runs the reflective lookup while it is null.
     */
    public static Application application;

    public static Context getApplication() {
        if (application == null) {
            Application ret = null;
            try {
                // First tries the mInitialApplication field of the current ActivityThread; any
                // reflection failure leaves the result null.
                Class<?> atClass = Class.forName("android.app.ActivityThread");
                Field initialApplication = atClass.getDeclaredField("mInitialApplication");
                initialApplication.setAccessible(true);
                Method currentActivityThread = atClass.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                ret = (Application) initialApplication.get(currentActivityThread.invoke(null));
            } catch (Exception e) {
                // 反射失败时保持为null
            }
            application = ret;

            // 如果 mInitialApplication 没拿到，就使用 getApplication() 兜底
            if (application == null) {
                // Second attempt calls ActivityThread.getApplication() on the current thread
                // object.
                ret = null;
                try {
                    Class<?> atClass = Class.forName("android.app.ActivityThread");
                    Method currentActivityThread = atClass.getDeclaredMethod("currentActivityThread");
                    currentActivityThread.setAccessible(true);
                    Object at = currentActivityThread.invoke(null);
                    Method getApplication = atClass.getDeclaredMethod("getApplication");
                    getApplication.setAccessible(true);
                    ret = (Application) getApplication.invoke(at);
                } catch (Exception e) {
                    // ignore
                }
                application = ret;
            }
        }
        // Stays null if both attempts fail, and the next call tries both again.
        return application;
    }

    /**
     * 获取并打印本应用历史进程退出原因，Android 11 以下返回null
     *
     * @return List<ApplicationExitInfo>
     */
    @Nullable
    public static List<ApplicationExitInfo> getExitReasons(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        // No activity service means there is nothing to query, so null is returned.
        if (activityManager == null) {
            return null;
        }
        List<ApplicationExitInfo> exitReasons = null;
        try {
            // The raw List from the helper is assigned without a type check.
            exitReasons = ExitReasonUtils.getExitReasons(activityManager, context.getPackageName());
            for (ApplicationExitInfo exitInfo : exitReasons) {
                PhoenixLogUtils.logw("c", concat(" getExitReasons:", exitInfo));
            }
        } catch (Throwable e) {
            // Returns null when the query itself threw, or the fetched list when only the logging
            // failed.
            PhoenixLogUtils.loge("c", "Failed to get historical process exit reasons", e);
        }
        return exitReasons;
    }

    // 依次拼接所有参数的字符串形式
    public static String concat(Object... args) {
        // Each argument is added through append(Object), so a null becomes "null" and no arguments
        // give "".
        StringBuilder concatResult = new StringBuilder();
        for (Object i : args) {
            concatResult.append(i);
        }
        return concatResult.toString();
    }
}
