/*
 * Keeps one parsed configuration receiver per origin and rebuilds a merged receiver by merging
 * every origin's receiver in the order of the origins list. Incoming text is parsed into a new
 * receiver through CDBridge, and that receiver replaces the origin's earlier one. After each
 * rebuild, callbacks fire for keys that left the merge and for every key now in it, and each
 * merged key's values are written to CDStorage. The loading methods need the singleton from
 * getInstance or ensureInstance. hasCdKey and dispatchCall scan the origins in list order, while
 * getCdValues reads only the merged result.
 */
package com.uc.webview.export.internal.cd;

import android.content.Context;
import android.os.Bundle;
import android.webkit.ValueCallback;

import com.uc.webview.export.internal.stat.recorder.PageUrlRecorder;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.ReflectionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that merges CD configuration from several origins, ordered by priority.
 */
public class CDManager {

    private static final String TAG = CDManager.class.getSimpleName();

    /**
     * Volatile so that the unsynchronized null check in ensureInstance sees an instance published
     * by the synchronized getInstance.
     */
    private static volatile CDManager instance;

    private static final Object lock = new Object();

    /**
     * Shared static list filled once by getInstance in priority order. Every merge and lookup
     * iterates it, so its order decides which origin is consulted or merged first.
     */
    private static ArrayList<CDOrigin> origins = new ArrayList(4);


    /**
     * Registers the four origins once, in ascending priority, and then checks that order. The
     * instance is published only after the origins are registered, and any Throwable is
     * swallowed, so a failed check still returns a non-null instance.
     */
    public static synchronized CDManager getInstance() {
        if (instance == null) {
            CDManager created = null;
            try {
                created = new CDManager();
                origins.add(CDOrigin.UCCore_SetParam);
                origins.add(CDOrigin.UCBrowser_CD);
                origins.add(CDOrigin.US_CD);
                origins.add(CDOrigin.UC_MIDDLEWARE_CD);
                // The check walks the priorities 1, 2, 3, 4 and would throw on any value smaller
                // than the one before it, such as 2 after 3.
                int priority = 0;
                for (CDOrigin origin : origins) {
                    if (origin.priority < priority) {
                        throw new RuntimeException("Priority of CDOrigns not incremental in list of cd orign.");
                    }
                    priority = origin.priority;
                }

                instance = created;
                CDBridge.getInstance();
            } catch (Throwable uncaught) {
            }
            instance = created;
        }
        return instance;
    }

    /**
     * Returns the instance, creating it first if needed.
     */
    public static CDManager ensureInstance() {
        if (instance == null) getInstance();
        return instance;
    }

    /**
     * is cd available
     */
    public static boolean isCdAvailable() {
        return CDBridge.isInitialized();
    }

    /**
     * 把是否打印log这个参数传给CDController
     * @param enable 是否打印log
     */

    public static void setPrintLogEnabled(boolean enable) {
        try {
            // The class is found by name at run time, so if it or its method is absent the
            // exception is swallowed and nothing else happens.
            Class cdcls = Class.forName("com.uc.webview.export.cd.CDController");
            ReflectionUtil.invoke(cdcls, "setEnablePrintLog", new Class[]{Boolean.TYPE}, new Object[]{Boolean.valueOf(enable)});
        } catch (Exception e) {

        }
    }

    /**
     * Each flag lets its origin record the issued success or failure event at most once per
     * process, however often loading repeats.
     */
    private static boolean reported = false;

    private static boolean reportedSetParam = false;

    /**
     * 从UC浏览器的sdk_res目录读取配置
     * @param context
     */
    public final void loadCdFromSdk(Context context) {
        // Does nothing until the singleton exists, because unlike addUCCoreParam this method does
        // not create it.
        if (instance != null) {
            try {
                String file = context.getApplicationInfo().dataDir;
                // The file sits in a sibling of this application's data directory. For a dataDir
                // of /data/data/a, the path starts at /data/data/ and continues with the fixed
                // suffix.
                file = (new File(file)).getParent() + "/com.UCMobile/sdk_res/cms/.B7CD4609DB526FBD";
                File mapFile = new File(file);
                if (mapFile.exists()) {
                    CDBridge.requireInstance();
                    // The fixed string is handed to the bridge before the origin is added, so it
                    // is already set when addCdOrigin parses.
                    CDBridge.setPublic("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDHHtDHeDlIYjAxKvS7U8PdbtXACAoH4pbopbPyq8P5IMmYLryI07uEY4Towg6JOVc+20EYWits0Lc7a8pzdlhTqApNuLOdqVltNmG5W/33Ia3+b0vNLMgaPDObLb0nP45+aPIOFq0rO7r7tKqGZyTYy1s4VCKdFckRR/NBBFN3AwIDAQAB");
                    // The data passed is the prefixed path text, not the file's content, so the
                    // bridge receives MAP_FILE_PATH: followed by the path.
                    instance.addCdOrigin(CDOrigin.UCBrowser_CD, "MAP_FILE_PATH:" + file);


                    CDOrigin ucmOrigin = CDOrigin.UCBrowser_CD;
                    // The receiver is absent if addCdOrigin returned early or its parse threw, and
                    // that case is recorded as a failure.
                    CDReceiver consumer = consumers.containsKey(ucmOrigin) ? consumers.get(ucmOrigin) : null;
                    if (!reported) {
                        reported = true;
                        // A receiver whose toString is "no data!" is treated as empty.
                        if (consumer == null || "no data!".equals(consumer.toString())) {
                            // 失败
                            PageUrlRecorder.getInstance().record("ucm_cd_issued_failure");
                        } else {
                            // 成功
                            PageUrlRecorder.getInstance().record("ucm_cd_issued_success");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * UCCore setParam增加配置
     * @param result
     */
    public final void addUCCoreParam(String result) {
        // Unlike loadCdFromSdk this creates the singleton if needed. A null or empty result is
        // ignored by addCdOrigin, but the first report below still runs and records failure if no
        // earlier receiver exists.
        if (instance == null) {
            getInstance();
        }
        instance.addCdOrigin(CDOrigin.UCCore_SetParam, result);

        if (!reportedSetParam) {
            reportedSetParam = true;
            CDOrigin ucmOrigin = CDOrigin.UCCore_SetParam;
            CDReceiver consumer = consumers.containsKey(ucmOrigin) ? consumers.get(ucmOrigin) : null;
            if (consumer == null || "no data!".equals(consumer.toString())) {
                // 失败
                PageUrlRecorder.getInstance().record("ucm_cd_issued_failure");
            } else {
                // 成功
                PageUrlRecorder.getInstance().record("ucm_cd_issued_success");
            }
        }
    }

    /**
     * callbacks
     */
    private Map<String, ValueCallback<Bundle>> callbacks = new HashMap<>();

    /**
     * A later put with the same key replaces the earlier callback. addConsumer and addOrigin call
     * it with a null value after merges that touch that key.
     */
    public final void putCallback(String key, ValueCallback<Bundle> callback) {
        callbacks.put(key, callback);
    }

    public final ValueCallback<Bundle> getCallback(String key) {
        return callbacks.containsKey(key) ? callbacks.get(key) : null;
    }

    /**
     * Set only by markFinished and never reset in this class.
     */
    private boolean finished = false;

    public final void markFinished() {
        finished = true;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Merged view of all origins, replaced wholesale by mergeConsumers. It is null until the first
     * add, which is why getCdValues and syncPreferences check for null.
     */
    private CDReceiver mergedConsumer;

    /**
     * Merges each origin's receiver into a fresh one in origins order, skipping missing or null
     * receivers, and swaps it in. It returns the previous merged receiver so callers can compare
     * the old keys with the new.
     */
    private CDReceiver mergeConsumers() {

        CDReceiver orgConsumer = mergedConsumer;

        CDBridge.requireInstance();
        CDReceiver newConsumer = CDBridge.createReceiver();
        synchronized (lock) {
            for (CDOrigin origin : origins) {
                CDReceiver consumer = consumers.containsKey(origin) ? consumers.get(origin) : null;
                if (consumer != null) {
                    newConsumer.merge(consumer);
                }
            }
        }
        mergedConsumer = newConsumer;
        Log.i(TAG, "mergeCDConsumer merge result: " + mergedConsumer);

        return orgConsumer;
    }


    /**
     * Stores the receiver and remerges. It then fires callbacks for keys that were merged before
     * but not now, then for every current key, storing each one. The empty receiver created first
     * keeps the returned previous receiver non-null on the first call. Example: with old keys {a,
     * b} and new keys {b, c}, a fires in the first loop, b and c fire in the second, and b and c
     * are stored.
     */
    private void addConsumer(CDOrigin origin, CDReceiver consumer) {
        Log.i(TAG, "addCDConsumer (" + origin + ", " + consumer + ")");

        if (mergedConsumer == null) {
            CDBridge.requireInstance();
            mergedConsumer = CDBridge.createReceiver();
        }

        consumers.put(origin, consumer);

        CDReceiver orgConsumer = mergeConsumers();


        for (int i = 0; i < orgConsumer.size(); i++) {
            // in org but not in new
            if (!mergedConsumer.contains(orgConsumer.getKey(i))) {
                if ((callbacks.containsKey(orgConsumer.getKey(i)) ? callbacks.get(orgConsumer.getKey(i)) : null) != null) {
                    (callbacks.containsKey(orgConsumer.getKey(i)) ? callbacks.get(orgConsumer.getKey(i)) : null).onReceiveValue(null);
                }
            }
        }

        for (int i = 0; i < mergedConsumer.size(); i++) {
            if ((callbacks.containsKey(mergedConsumer.getKey(i)) ? callbacks.get(mergedConsumer.getKey(i)) : null) != null) {
                (callbacks.containsKey(mergedConsumer.getKey(i)) ? callbacks.get(mergedConsumer.getKey(i)) : null).onReceiveValue(null);
            }
            // putValues skips keys absent from CDKeyTypes.types and empty value lists, so only
            // known typed keys reach storage.
            CDStorage.putValues(mergedConsumer.getKey(i), mergedConsumer.getValue(mergedConsumer.getKey(i)));
        }
    }

    /**
     * Works like addConsumer but registers the origin with a null receiver, which mergeConsumers
     * skips. That origin's earlier data therefore drops out of the merge, and callbacks fire for
     * keys that leave it. The whole method runs under lock, while addConsumer relies on its caller
     * addCdOrigin holding it.
     */
    public final void addOrigin(CDOrigin origin) {

        synchronized (lock) {
            Log.i(TAG, "addCDConsumer (" + origin + ", " + null + ")");

            if (mergedConsumer == null) {
                CDBridge.requireInstance();
                mergedConsumer = CDBridge.createReceiver();
            }
            consumers.put(origin, null);
            CDReceiver orgConsumer = mergeConsumers();

            for (int i = 0; i < orgConsumer.size(); i++) {
                // in org but not in new
                if (!mergedConsumer.contains(orgConsumer.getKey(i))) {
                    if ((callbacks.containsKey(orgConsumer.getKey(i)) ? callbacks.get(orgConsumer.getKey(i)) : null) != null) {
                        (callbacks.containsKey(orgConsumer.getKey(i)) ? callbacks.get(orgConsumer.getKey(i)) : null).onReceiveValue(null);
                    }
                }
            }

            for (int i = 0; i < mergedConsumer.size(); i++) {
                if ((callbacks.containsKey(mergedConsumer.getKey(i)) ? callbacks.get(mergedConsumer.getKey(i)) : null) != null) {
                    (callbacks.containsKey(mergedConsumer.getKey(i)) ? callbacks.get(mergedConsumer.getKey(i)) : null).onReceiveValue(null);
                }
                CDStorage.putValues(mergedConsumer.getKey(i), mergedConsumer.getValue(mergedConsumer.getKey(i)));
            }
        }
    }

    /**
     * 删除合并配置中已不存在的已知键；没有配置时清空全部。
     */
    public final void syncPreferences() {
        if (mergedConsumer == null || mergedConsumer.size() == 0) {
            CDStorage.clearAll();
            return;
        }

        // Only keys listed in CDKeyTypes.types are checked, so other stored keys survive a sync.
        for (Map.Entry<String, CDKeyTypes.ValueType> entry : CDKeyTypes.types.entrySet()) {
            if (!mergedConsumer.contains(entry.getKey())) {
                CDStorage.removeKey(entry.getKey());
            }
        }
    }

    public final CDReceiver getConsumer(CDOrigin origin) {
        return consumers.containsKey(origin) ? consumers.get(origin) : null;
    }

    /**
     * One receiver per origin. After addOrigin an origin can map to null, so lookups still
     * null-check the result of get.
     */
    private Map<CDOrigin, CDReceiver> consumers = new HashMap<>();

    private CDManager() {
    }

    /**
     * Parses the data into a new receiver and installs it as the origin's receiver, replacing any
     * earlier one. Null or empty data leaves the origin untouched. Any Throwable is swallowed, so
     * a failed parse keeps the previous receiver.
     */
    private void addCdOrigin(CDOrigin origin, String cdData) {
        synchronized (this) {

            Log.i(TAG, "addCdOrign (" + origin + ", " + cdData + ")");

            if (cdData == null || cdData.length() == 0) {
                return;
            }

            final String data = cdData;

            try {
                synchronized (lock) {
                    CDReceiver newConsumer = null;

                    CDBridge.requireInstance();

                    newConsumer = CDBridge.createReceiver();
                    if (newConsumer != null) {
                        CDBridge.requireInstance();
                        CDBridge.setDataAndParse(data, newConsumer); // parse data to new consumer

                        addConsumer(origin, newConsumer);
                    }
                }
            } catch (Throwable uncaught) {
            }

        }
    }

    /**
     * Answers from the first origin in list order whose receiver holds the name, even if its
     * answer is false, and returns false when none holds it. For example, if both UCCore_SetParam
     * and US_CD hold the name, only UCCore_SetParam's answer counts.
     */
    public final boolean dispatchCall(String name, String itemName) {
        synchronized (lock) {
            for (CDOrigin origin : origins) {
                CDReceiver consumer = consumers.containsKey(origin) ? consumers.get(origin) : null;
                if (consumer != null && consumer.contains(name)) {
                    return consumer.containsInBusiness(name, itemName);
                }
            }
            return false;
        }
    }

    public final boolean hasCdKey(String key) {
        synchronized (lock) {
            for (CDOrigin origin : origins) {
                CDReceiver consumer = consumers.containsKey(origin) ? consumers.get(origin) : null;
                if (consumer != null && consumer.contains(key)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns null before any merge. Otherwise it returns the merged receiver's values, which
     * CDStorage.putValues reads back for string keys.
     */
    public final ArrayList<String> getCdValues(String key) {
        if (mergedConsumer == null) return null;
        synchronized (lock) {
            return mergedConsumer.getValue(key);
        }
    }

    /**
     * The priorities must not decrease in the order getInstance adds the origins, and its check
     * throws otherwise. The label is not read in this class.
     */
    public enum CDOrigin {
        UCCore_SetParam("UCCoreSetParam", 1),
        UCBrowser_CD("UCBrowserCD", 2),
        US_CD("USCD", 3),
        UC_MIDDLEWARE_CD("UC_MIDDLEWARE_CD", 4);

        public String label;

        public int priority;

        CDOrigin(String label, int priority) {
            this.label = label;
            this.priority = priority;
        }
    }

}
