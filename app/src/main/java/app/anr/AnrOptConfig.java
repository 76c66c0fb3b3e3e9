package app.anr;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ANR optimization remote configuration manager.
 * <p>
 * Config group: anr_opt_config
 * <p>
 * Config keys:
 * | Key                                          | Type    | Default |
 * |----------------------------------------------|---------|---------|
 * | queued_work_hook_disabled                    | boolean | false   |
 * | queued_work_hook_single_thread_pool_disabled | boolean | false   |
 * | miui_anr_hook_disabled                       | boolean | false   |
 * <p>
 * Each value is also cached as a marker file in the app's files dir so it is
 * available at the next start before any remote update arrives.
 */
public final class AnrOptConfig {
    /**
     * When a patch supports a given index, it replaces the body of each method that checks that
     * index.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "ANROptConfigManager";
    private static final String GROUP = "anr_opt_config";

    // Config keys
    private static final String KEY_QUEUED_WORK_HOOK_DISABLED = "queued_work_hook_disabled";
    private static final String KEY_QUEUED_WORK_HOOK_SINGLE_THREAD_POOL_DISABLED = "queued_work_hook_single_thread_pool_disabled";
    private static final String KEY_MIUI_ANR_HOOK_DISABLED = "miui_anr_hook_disabled";

    /**
     * These flags are volatile because the config callback writes them and hook code on other
     * threads reads them.
     */
    public static volatile boolean queuedWorkHookDisabled = false;
    public static volatile boolean queuedWorkHookSingleThreadPoolDisabled = false;
    public static volatile boolean miuiAnrHookDisabled = false;


    /**
     * Set once by init and never reset, so init registers the listener at most once per process.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);


    /**
     * Namespaces other than anr_opt_config are ignored. Any value that Boolean.parseBoolean does
     * not read as "true" counts as false, including a missing key.
     */
    public static void updateFromRemote(final String namespace) {
        if (!GROUP.equals(namespace)) {
            return;
        }
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        // Each flag is stored in memory and then mirrored to its marker file, so the next start
        // sees the same value.
        queuedWorkHookDisabled = Boolean.parseBoolean(
                OrangeConfig.getInstance().getConfig(GROUP, KEY_QUEUED_WORK_HOOK_DISABLED, "false"));
        writeLocalFlag(KEY_QUEUED_WORK_HOOK_DISABLED, queuedWorkHookDisabled);
        AdapterForTLog.logi(TAG, "updateFromRemote: queued_work_hook_disabled=" + queuedWorkHookDisabled);

        queuedWorkHookSingleThreadPoolDisabled = Boolean.parseBoolean(
                OrangeConfig.getInstance().getConfig(GROUP, KEY_QUEUED_WORK_HOOK_SINGLE_THREAD_POOL_DISABLED, "false"));
        writeLocalFlag(KEY_QUEUED_WORK_HOOK_SINGLE_THREAD_POOL_DISABLED, queuedWorkHookSingleThreadPoolDisabled);
        AdapterForTLog.logi(TAG, "updateFromRemote: " + KEY_QUEUED_WORK_HOOK_SINGLE_THREAD_POOL_DISABLED + "=" + queuedWorkHookSingleThreadPoolDisabled);

        miuiAnrHookDisabled = Boolean.parseBoolean(
                OrangeConfig.getInstance().getConfig(GROUP, KEY_MIUI_ANR_HOOK_DISABLED, "false"));
        writeLocalFlag(KEY_MIUI_ANR_HOOK_DISABLED, miuiAnrHookDisabled);
        AdapterForTLog.logi(TAG, "updateFromRemote: " + KEY_MIUI_ANR_HOOK_DISABLED + "=" + miuiAnrHookDisabled);
    }

    /**
     * Initialize ANR opt configuration.
     * Registers listener for future remote config changes.
     * Safe to call multiple times - only initializes once.
     */
    public static void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // Only the first caller gets past this check. Later calls return even if the first call is
        // still running.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }

        // The listener is registered before the local values are read. A remote update can
        // therefore arrive first and then be overwritten by the marker-file values below.
        OrangeConfig.getInstance().registerListener(
                new String[]{GROUP},
                new RemoteConfigListener(
                        0
                ),
                false
        );

        // If a patch handles index 2, the marker files are never read and the flags keep their
        // defaults.
        ISurgeon localSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(localSurgeon, "2")) {
            localSurgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }

        // Read initial values from the local marker files written by a previous remote update,
        // so values are available before the first update callback.
        queuedWorkHookDisabled = isLocalFlagSet(KEY_QUEUED_WORK_HOOK_DISABLED);
        AdapterForTLog.logi(TAG, "updateFromLocal: queued_work_hook_disabled=" + queuedWorkHookDisabled);

        queuedWorkHookSingleThreadPoolDisabled = isLocalFlagSet(KEY_QUEUED_WORK_HOOK_SINGLE_THREAD_POOL_DISABLED);
        AdapterForTLog.logi(TAG, "updateFromLocal: " + KEY_QUEUED_WORK_HOOK_SINGLE_THREAD_POOL_DISABLED + "=" + queuedWorkHookSingleThreadPoolDisabled);

        miuiAnrHookDisabled = isLocalFlagSet(KEY_MIUI_ANR_HOOK_DISABLED);
        AdapterForTLog.logi(TAG, "updateFromLocal: " + KEY_MIUI_ANR_HOOK_DISABLED + "=" + miuiAnrHookDisabled);
    }

    // ---- Public config accessors ----

    /**
     * Check if the queued work hook is disabled.
     *
     * @return true if queued work hook should be skipped
     */
    public static boolean isQueuedWorkHookDisabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[0]);
        }
        return queuedWorkHookDisabled;
    }

    /**
     * Get the queued work hook thread pool size:
     * 4 if the single thread pool is disabled, else 1.
     */
    public static int getThreadPoolSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[0]);
        }
        // Example: a remote value of "true" gives 4 threads; anything else gives 1.
        return queuedWorkHookSingleThreadPoolDisabled ? 4 : 1;
    }


    /**
     * Check if MiuiANRHook is disabled.
     */
    public static boolean isMiuiAnrHookDisabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[0]);
        }
        return miuiAnrHookDisabled;
    }

    // ---- Local marker files ----


    public static void writeLocalFlag(final String key, final boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{key, enabled});
            return;
        }
        // The file is named "anr_opt_config_" plus the key, for example
        // "anr_opt_config_miui_anr_hook_disabled". The file exists only while the flag is true.
        final File file = new File(AppUtil.getApplication().getFilesDir(), "anr_opt_config_".concat(key));
        try {
            if (enabled) {
                if (!file.exists()) file.createNewFile();
            } else {
                if (file.exists()) file.delete();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The result depends only on whether the file exists; its contents are never read.
     */
    public static boolean isLocalFlagSet(final String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{key});
        }
        return new File(AppUtil.getApplication().getFilesDir(), "anr_opt_config_".concat(key)).exists();
    }


}
