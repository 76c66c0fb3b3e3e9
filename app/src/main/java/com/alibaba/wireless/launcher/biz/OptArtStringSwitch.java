/*
 * Mirrors a remote Orange config namespace into a marker file under the app's files directory, so
 * the switch state persists and can be read synchronously. init registers one listener per
 * process. Each update re-reads the namespace, parses its enable value and asks ArchConfig whether
 * this device is in that sample bucket, then creates or deletes the marker file. isEnable only
 * checks for the file, so it reflects the last update that was written.
 */
package com.alibaba.wireless.launcher.biz;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.util.ArchConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 由orange配置控制的开关, 开关状态保存在本地文件中
 */
public class OptArtStringSwitch {
    private final static String TAG = "OptArtStringSwitch";

    private final static String SWITCH_NAME = "performance_opt_art_string";
    private final static String KEY_ENABLE = "enable";

    private final static AtomicBoolean hasInited = new AtomicBoolean();

    private static File getSwitchFile(Context context) {
        return new File(context.getFilesDir(), "opt_art_string_sh");
    }

    /**
     * 注册orange并应用关联开关
     */
    public static void init(final Context ctx) {

        // getAndSet checks and claims in one atomic step, so concurrent callers still register a
        // single listener.
        if (hasInited.getAndSet(true)) {
            return;
        }

        OrangeConfig.getInstance().registerListener(new String[]{SWITCH_NAME}, new OConfigListener() {

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                try {
                    if (!SWITCH_NAME.equals(namespace)) {
                        return;
                    }

                    Map<String, String> orangeSwitch = OrangeConfig.getInstance().getConfigs(SWITCH_NAME);
                    // A missing namespace becomes an empty map, so the sampling check still runs
                    // on the absent enable value instead of failing on a null map.
                    if (orangeSwitch == null) {
                        orangeSwitch = new HashMap<String, String>();
                    }

                    File file = getSwitchFile(ctx);
                    if (ArchConfig.isInSampleBucket(MemoryInfoReporter.parseInt(orangeSwitch.get(KEY_ENABLE)))) {
                        if (!file.exists()) {
                            if (!file.createNewFile()) {
                                Log.e(TAG, "create switch file failed");
                            }
                        }
                    } else {
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (Throwable throwable) {
                    Log.e(TAG, "update switch failed", throwable);
                }
            }
        }, true);
    }

    public static boolean isEnable(Context ctx) {
        return getSwitchFile(ctx).exists();
    }
}
