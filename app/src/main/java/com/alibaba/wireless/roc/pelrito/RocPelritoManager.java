/*
 * Wraps one shared PelriTo engine and the 2.0 Dinamic API behind DinamicTemplateCompat, sending
 * each fetch or download down the path chosen by isSupportDinamicV3. The instance is created
 * lazily on the first getInstance call. The constructor configures the engine and registers one
 * listener that forwards every engine notification to pendingDownloadListeners. Each 3.0 download
 * call adds its own listener to that list, keeps only notified templates whose names it requested,
 * and reports the finished ones to the caller's callback. It then removes itself once every
 * requested name has finished or failed. 2.0 downloads instead get a direct callback from
 * Dinamic.downloadTemplates.
 */
package com.alibaba.wireless.roc.pelrito;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.roc.pelrito.compat.DXTemplateDownloadCallback;
import com.alibaba.wireless.roc.pelrito.compat.DinamicTemplateCompat;
import com.alibaba.wireless.roc.exception.ErrorCode;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.DinamicTemplateDownloaderCallback;
import com.taobao.android.dinamic.tempate.DownloadResult;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the single PelriTo engine. Each template goes to the 2.0 or 3.0 path according to
 * isSupportDinamicV3.
 */
public class RocPelritoManager {

    private final static String ROC_DEFAULT_PELRITO_ENGINE = "roc_default_pelrito_engine";

    private PelriToEngine rocPelriToEngine;

    /**
     * Per-call 3.0 download listeners. The copy-on-write list lets a listener remove itself while
     * the constructor's forwarding loop is still iterating, and lets calls on other threads add
     * listeners at the same time.
     */
    private final List<IDXNotificationListener> pendingDownloadListeners =
            new CopyOnWriteArrayList<>();

    private RocPelritoManager() {
        // The constructor runs only through InstanceHolder, so this engine and its configuration
        // are built only once per process.
        DXEngineConfig engineConfig = new DXEngineConfig.Builder(ROC_DEFAULT_PELRITO_ENGINE)
                .withUsePipelineCache(true)
                .withPipelineCacheMaxCount(100)
                .withDowngradeType(2)
                .withPeriodTime(1000)
                .build();

        rocPelriToEngine = new PelriToEngine(engineConfig);
        rocPelriToEngine.registerDXRemoteTimeImpl(new DXRemoteTimeImpl());
        // The single engine-level listener fans each notification out to every pending per-call
        // listener, so overlapping download calls all see the same notification.
        rocPelriToEngine.registerNotificationListener(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                for (IDXNotificationListener listener : pendingDownloadListeners) {
                    listener.onNotificationListener(dxNotificationResult);
                }
            }
        });
    }

    /**
     * 懒汉式单例模式
     */
    private static class InstanceHolder {
        /**
         * JVM class initialization runs this once, on first access to INSTANCE, so the engine is
         * built lazily and only once even with concurrent first calls.
         */
        private final static RocPelritoManager INSTANCE = new RocPelritoManager();
    }

    public static RocPelritoManager getInstance() {

        return InstanceHolder.INSTANCE;
    }

    public PelriToEngine getPelriToEngine() {
        return rocPelriToEngine;
    }

    /**
     * Returns the locally available template in a new wrapper, or null when the input is null or
     * the chosen path finds nothing. The 3.0 path asks the PelriTo engine; the 2.0 path asks the
     * default 2.0 template manager for the exact template.
     */
    public DinamicTemplateCompat fetchTemplate(DinamicTemplateCompat templateCompat) {
        if (templateCompat == null) {
            return null;
        }

        if (templateCompat.isSupportDinamicV3()) {
            DXTemplateItem dxTemplateItem = templateCompat.getDXTemplateItem();
            dxTemplateItem = rocPelriToEngine.fetchTemplate(dxTemplateItem);
            if (dxTemplateItem == null) {
                return null;
            }
            return new DinamicTemplateCompat(dxTemplateItem);
        } else {
            DinamicTemplate dinamicTemplate = templateCompat.getDinamicTemplate();
            dinamicTemplate = DTemplateManager.defaultTemplateManager().fetchExactTemplate(dinamicTemplate);
            if (dinamicTemplate == null) {
                return null;
            }

            return new DinamicTemplateCompat(dinamicTemplate);
        }
    }

    /**
     * Starts downloading one template and returns at once; results arrive later through
     * downloadCallback. The item goes into only one of the two lists, so only one branch below
     * runs. onSuccess receives only finished templates, and failures never reach the callback.
     */
    public void downloadTemplate(DinamicTemplateCompat templateCompat, DXTemplateDownloadCallback downloadCallback) {
        List<DinamicTemplate> dinamicTemplates = new ArrayList<>();
        List<DXTemplateItem> dxTemplateItems = new ArrayList<>();

        if (templateCompat.isSupportDinamicV3()) {
            dxTemplateItems.add(templateCompat.getDXTemplateItem());
        } else {
            dinamicTemplates.add(templateCompat.getDinamicTemplate());
        }

        //2.0
        if(!dinamicTemplates.isEmpty()) {
            // The callback wraps and delivers a finished list only when it is non-empty; otherwise
            // nothing is reported.
            Dinamic.downloadTemplates(dinamicTemplates, new DinamicTemplateDownloaderCallback() {
                @Override
                public void onDownloadFinish(DownloadResult result) {
                    if (result.finishedTemplates != null && !result.finishedTemplates.isEmpty()) {
                        List<DinamicTemplateCompat> compatList = new ArrayList<>();
                        for (DinamicTemplate finishedTemplate : result.finishedTemplates) {
                            DinamicTemplateCompat templateCompat = new DinamicTemplateCompat(finishedTemplate);
                            compatList.add(templateCompat);
                        }

                        if (downloadCallback != null) {
                            downloadCallback.onSuccess(compatList);
                        }
                    }
                }
            });
        }

        //3.0
        if(!dxTemplateItems.isEmpty()) {
            // Each call with 3.0 items adds a listener that is dropped once all its items are
            // reported.
            final Set<String> pendingNames = templateNames(dxTemplateItems);
            // The listener is registered before downLoadTemplates starts, so no notification for
            // these items is missed. Example: with requested names {a, b}, a notification
            // finishing a leaves {b} and delivers a. A later notification failing b empties the
            // set and removes the listener, with no callback because none of its own items
            // finished.
            pendingDownloadListeners.add(new IDXNotificationListener() {
                @Override
                public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                    List<DXTemplateItem> finishedItems =
                            ownItems(dxTemplateItems, dxNotificationResult.finishedTemplateItems);
                    pendingNames.removeAll(templateNames(finishedItems));
                    // Failed names are removed without filtering, since removing a name the set
                    // does not hold changes nothing.
                    pendingNames.removeAll(templateNames(dxNotificationResult.failedTemplateItems));
                    if (pendingNames.isEmpty()) {
                        // The copy-on-write list allows this removal during the fan-out loop, and
                        // the current notification is still handled to the end.
                        pendingDownloadListeners.remove(this);
                    }
                    if (!finishedItems.isEmpty()) {
                        List<DinamicTemplateCompat> compatList = new ArrayList<>();
                        for (DXTemplateItem finishedTemplate : finishedItems) {
                            DinamicTemplateCompat templateCompat = new DinamicTemplateCompat(finishedTemplate);
                            compatList.add(templateCompat);
                        }

                        if (downloadCallback != null) {
                            downloadCallback.onSuccess(compatList);
                        }
                    }
                }
            });
            rocPelriToEngine.downLoadTemplates(dxTemplateItems);
        }


    }

    /**
     * The batch form splits the list by isSupportDinamicV3, so each path gets one request for all
     * its items. onSuccess may be called once for the 2.0 path and once per 3.0 notification that
     * finishes any requested item.
     */
    public void downloadTemplate(List<DinamicTemplateCompat> templateCompat, DXTemplateDownloadCallback downloadCallback) {
        List<DinamicTemplate> dinamicTemplates = new ArrayList<>();
        List<DXTemplateItem> dxTemplateItems = new ArrayList<>();

        for (DinamicTemplateCompat compat : templateCompat) {
            if (compat.isSupportDinamicV3()) {
                dxTemplateItems.add(compat.getDXTemplateItem());
            } else {
                dinamicTemplates.add(compat.getDinamicTemplate());
            }
        }

        //2.0
        if(!dinamicTemplates.isEmpty()) {
            Dinamic.downloadTemplates(dinamicTemplates, new DinamicTemplateDownloaderCallback() {
                @Override
                public void onDownloadFinish(DownloadResult result) {
                    if (result.finishedTemplates != null && !result.finishedTemplates.isEmpty()) {
                        List<DinamicTemplateCompat> compatList = new ArrayList<>();
                        for (DinamicTemplate finishedTemplate : result.finishedTemplates) {
                            DinamicTemplateCompat templateCompat = new DinamicTemplateCompat(finishedTemplate);
                            compatList.add(templateCompat);
                        }

                        if (downloadCallback != null) {
                            downloadCallback.onSuccess(compatList);
                        }
                    }
                }
            });
        }

        //3.0
        if(!dxTemplateItems.isEmpty()) {
            // The pending set holds names, so two requested items sharing a name are tracked as
            // one.
            final Set<String> pendingNames = templateNames(dxTemplateItems);
            pendingDownloadListeners.add(new IDXNotificationListener() {
                @Override
                public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                    List<DXTemplateItem> finishedItems =
                            ownItems(dxTemplateItems, dxNotificationResult.finishedTemplateItems);
                    pendingNames.removeAll(templateNames(finishedItems));
                    pendingNames.removeAll(templateNames(dxNotificationResult.failedTemplateItems));
                    if (pendingNames.isEmpty()) {
                        pendingDownloadListeners.remove(this);
                    }
                    if (!finishedItems.isEmpty()) {
                        List<DinamicTemplateCompat> compatList = new ArrayList<>();
                        for (DXTemplateItem finishedTemplate : finishedItems) {
                            DinamicTemplateCompat templateCompat = new DinamicTemplateCompat(finishedTemplate);
                            compatList.add(templateCompat);
                        }

                        if (downloadCallback != null) {
                            downloadCallback.onSuccess(compatList);
                        }

                        // Each failed item in this notification is sent to the remote log as JSON,
                        // with the template download failure error code and message.
                        if (dxNotificationResult.failedTemplateItems != null) {
                            for (DXTemplateItem failedTemplateItem : dxNotificationResult.failedTemplateItems) {
                                Map<String, String> args = new HashMap<>(2);
                                args.put("failedTemplateItem", JSON.toJSONString(failedTemplateItem));
                                CTRemoteLog.remoteLoge("PelriTo", ErrorCode.TEMPLATE_DOWNLOAD_FAIL.getErrorCode(), ErrorCode.TEMPLATE_DOWNLOAD_FAIL.getErrorMsg(), args);
                            }
                        }

                    }
                }
            });
            rocPelriToEngine.downLoadTemplates(dxTemplateItems);
        }
    }

    /**
     * The notified items whose name one of the requested items has. Templates are matched by name,
     * since the engine may report a template that several calls asked for with one call's item.
     */
    private static List<DXTemplateItem> ownItems(List<DXTemplateItem> requested,
            List<DXTemplateItem> notified) {
        Set<String> requestedNames = templateNames(requested);
        List<DXTemplateItem> own = new ArrayList<>();
        // A null notified list or null entries give no matches, so the result is empty rather than
        // null. Matching ignores version: any notified item whose name was requested counts.
        if (notified != null) {
            for (DXTemplateItem item : notified) {
                if (item != null && requestedNames.contains(item.name)) {
                    own.add(item);
                }
            }
        }
        return own;
    }

    /**
     * A null list and null items are skipped, so callers always get a set, and duplicate names
     * collapse into one entry.
     */
    private static Set<String> templateNames(List<DXTemplateItem> items) {
        Set<String> names = new HashSet<>();
        if (items != null) {
            for (DXTemplateItem item : items) {
                if (item != null) {
                    names.add(item.name);
                }
            }
        }
        return names;
    }

    public void init() {
    }


}
