/*
 * Tells whether the current process is the app's main process by comparing its name with the
 * package name, reading the name from the platform API or from /proc.
 */
package process;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.phoenix.utils.PhoenixLogUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 进程相关工具
 */
public final class ProcessUtils2 {

    public static boolean isMainProcess(Context context){
        return TextUtils.equals(getProcessName(), context.getPackageName());
    }

    public static String getProcessName() {
        // API 28 is where Application.getProcessName() became available.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        // 低版本从 /proc/self/cmdline 读取
        return getProcessNameFromProc();
    }

    private static String getProcessNameFromProc() {
        String cmdlineProcessName = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
            try {
                // cmdline has no newline, so readLine returns the name followed by NUL padding,
                // which trim removes because NUL is below a space. An empty file makes readLine
                // return null; the exception is logged and the result stays null.
                cmdlineProcessName = reader.readLine().trim();
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            PhoenixLogUtils.loge("a", "getProcessNameFromProc fail,dump", e);
        }
        return cmdlineProcessName;
    }
}
