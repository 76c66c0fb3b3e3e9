/*
 * Groups unrelated static helpers: two pass a fixed name and "id" with the context to a_2.a, one
 * calls register on MtopWVPlugin and MtopStatPlugin, one wraps SplitInstallManagerFactory, one
 * reads a text file, and two build pipe-separated summaries of pending work. describeIdleTask
 * parses a string key, while describeTask reads the handler, callback and copied message of a
 * PendingTaskInfo. Both pass names through CanaryUtils.anonymizeInnerClassName before joining
 * them. The helpers share no state and can be called in any order.
 */
package filter2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ali.user.mobile.login.tasks.a_2;
import com.alibaba.android.dingtalk.landanor.data.PendingTaskInfo;
import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.taobao.mtop.statplugin.MtopStatPlugin;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import app.landanor.util.CanaryUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FavoriteTopEvent {
    public static boolean enabled;
    public static String defaultTag = "";

    public static int getNotificationIconId(Context context) {
        return a_2.a(context, context, "push_big_notification_icon", "id");
    }

    public static void registerPlugins() {
        MtopWVPlugin.register();
        MtopStatPlugin.register();
    }

    public static int getBigViewDefaultId(Context context) {
        return a_2.a(context, context, "push_big_bigview_defaultView", "id");
    }

    /**
     * Returns null if the file does not exist or cannot be read. Lines are read as UTF-8 and
     * joined without line breaks.
     */
    public static String readFile(String folderPath, String fileName) {
        // The builder doubles as the success flag: the IOException path sets it to null, so the
        // final line returns null instead of partial text; an existing empty file yields "".
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            File f = new File(folderPath, fileName);
            if (!f.exists()) {
                return null;
            }
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
        } catch (IOException e) {
            sb = null;
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable th2) {
                }
            }
            throw th;
        }
        // Reached after a normal read or an IOException; reader is still null when opening the
        // FileInputStream failed. Failures while closing are ignored so they cannot change the
        // result.
        if (reader != null) {
            try {
                reader.close();
            } catch (Throwable th3) {
            }
        }
        return sb != null ? sb.toString() : null;
    }

    public static String describeIdleTask(String taskKey) {
        if (TextUtils.isEmpty(taskKey)) {
            return "";
        }
        if ("fakeIdle".equals(taskKey)) {
            return taskKey;
        }
        // Keys with this prefix keep only the text after it: substring(12) skips the twelve
        // characters of "IdleHandler:", so "IdleHandler:Foo" anonymizes just "Foo".
        if (taskKey.startsWith("IdleHandler:")) {
            return CanaryUtils.anonymizeInnerClassName(taskKey.substring(12));
        }
        // First positions of four delimiters, given as char codes, plus the first ':'. The first
        // two parts fall back to "null" when a delimiter is missing or the closing one is not at
        // least two past the opening one, so nothing lies between them.
        int l = taskKey.indexOf(40);
        int r = taskKey.indexOf(41);
        int x = taskKey.indexOf(125);
        int y = taskKey.indexOf(64);
        int z = taskKey.indexOf(":");

        String nameKey = (l < 0 || r < 0 || r - l <= 1) ? "null" : taskKey.substring(l + 1, r).trim();
        String classKey = (x < 0 || y < 0 || y - x <= 1) ? "null" : taskKey.substring(x + 1, y).trim();
        // The third part is the trimmed text after the first ':', or "0" when there is no colon; a
        // key ending in ":  7" gives "7".
        String methodKey = (z < 0 || taskKey.length() - z < 1) ? "0" : taskKey.substring(z + 1).trim();

        return CanaryUtils.anonymizeInnerClassName(nameKey) + "|" + CanaryUtils.anonymizeInnerClassName(classKey) + "|" + methodKey;
    }

    public static SplitInstallManager createSplitInstallManager(Context context) {
        return SplitInstallManagerFactory.create(context);
    }

    public static String describeTask(PendingTaskInfo taskInfo) {
        Handler target = taskInfo.getTargetObj();
        Runnable callback = taskInfo.getCallbackObj();
        Message msg = taskInfo.getCopyMessageObj();
        int what = msg == null ? 0 : msg.what;

        // An empty string means nothing identifies the task; a message whose what is 0 counts as
        // absent here.
        if (target == null && callback == null && what == 0) {
            return "";
        }

        // Missing parts become "null" so the result always has three fields; a task with only a
        // Runnable and what 5 gives "null|", the anonymized callback class name, then "|5".
        String targetName = target == null ? "null" : CanaryUtils.anonymizeInnerClassName(target.getClass().getName());
        String callbackName = callback != null ? CanaryUtils.anonymizeInnerClassName(callback.getClass().getName()) : "null";
        return targetName + "|" + callbackName + "|" + what;
    }
}
