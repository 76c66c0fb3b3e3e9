/*
 * Routes homepage template lookups and downloads to one of two back ends, chosen per template:
 * templates whose wrapper reports DinamicV3 support go to one shared PelriToEngine, and the rest
 * go to the older Dinamic library. The singleton builds that engine once and hands it out through
 * getPelriToEngine. fetchTemplate resolves a single template synchronously. The downloadTemplate
 * overloads split their input into two lists, start a download for each non-empty list, and pass
 * finished templates to the caller's callback, wrapped again as DinamicTemplateCompat. A mixed
 * input can therefore produce two separate onSuccess calls, one per back end.
 */
package com.alibaba.wireless.home.v10.dinamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.belrevia.Dog;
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
import java.util.List;
import java.util.Map;

/**
 * Holds one PelriToEngine for the homepage. Each template goes either to that engine or to the
 * older Dinamic template manager, decided by isSupportDinamicV3.
 */
public class HomePelritoManager {

    /**
     * Name given to DXEngineConfig.Builder for the single engine this manager owns.
     */
    private static final String ROC_DEFAULT_PELRITO_ENGINE = "home_roc_pelrito_engine";

    /**
     * Assigned once, in the private constructor. It is shared by fetchTemplate, both
     * downloadTemplate overloads and the callers of getPelriToEngine.
     */
    private PelriToEngine rocPelriToEngine;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Only InstanceHolder calls this, so the engine and its configuration are built a single time.
     */
    private HomePelritoManager() {
        DXEngineConfig rocEngineConfig = new DXEngineConfig.Builder(ROC_DEFAULT_PELRITO_ENGINE)
                .withDowngradeType(2)
                .withPeriodTime(1000)
                .build();
        rocPelriToEngine = new PelriToEngine(rocEngineConfig);

    }

    /**
     * The JVM runs this class's static initializer once, on the first getInstance call, so the
     * manager is created lazily without explicit locking.
     */
    private static class InstanceHolder {
        private static final HomePelritoManager INSTANCE;

        static {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
            INSTANCE = new HomePelritoManager();
        }
    }

    public static HomePelritoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {

    }

    public PelriToEngine getPelriToEngine() {
        return rocPelriToEngine;
    }

    /**
     * Looks up the exact locally available template without downloading it. Returns null for null
     * input or when the chosen back end returns null. Otherwise it returns a new wrapper, so the
     * result is never the argument object itself.
     */
    public DinamicTemplateCompat fetchTemplate(DinamicTemplateCompat template) {
        if (template == null) {
            return null;
        }
        // The wrapper's V3 flag alone picks the back end, so a V3 template is never looked up in
        // DTemplateManager, and an old one is never looked up in the engine.
        if (template.isSupportDinamicV3()) {
            DXTemplateItem dxTemplateItem = template.getDXTemplateItem();
            DXTemplateItem newDxTemplateItem = rocPelriToEngine.fetchTemplate(dxTemplateItem);
            return newDxTemplateItem != null ? new DinamicTemplateCompat(newDxTemplateItem) : null;
        } else {
            final DinamicTemplate dinamicTemplate = template.getDinamicTemplate();
            DinamicTemplate newTemplate = DTemplateManager.defaultTemplateManager().fetchExactTemplate(dinamicTemplate);
            return newTemplate != null ? new DinamicTemplateCompat(newTemplate) : null;
        }
    }

    /**
     * Single-template form of the list overload. It expects a non-null argument, which is
     * dereferenced at once. Only one of the two lists ends up non-empty, so only one back end is
     * contacted.
     */
    public void downloadTemplate(DinamicTemplateCompat dinamicTemplateCompat, final DXTemplateDownloadCallback callback) {
        List<DinamicTemplate> dinamicTemplates = new ArrayList<>();
        List<DXTemplateItem> dxTemplateItems = new ArrayList<>();
        if (dinamicTemplateCompat.isSupportDinamicV3()) {
            dxTemplateItems.add(dinamicTemplateCompat.getDXTemplateItem());
        } else {
            dinamicTemplates.add(dinamicTemplateCompat.getDinamicTemplate());
        }

        // onSuccess fires only when finishedTemplates is non-null and non-empty, so a result with
        // nothing finished produces no callback.
        if (!dinamicTemplates.isEmpty()) {
            Dinamic.downloadTemplates(dinamicTemplates, new DinamicTemplateDownloaderCallback() {
                @Override
                public void onDownloadFinish(DownloadResult downloadResult) {

                    if (downloadResult.finishedTemplates != null &&
                            !downloadResult.finishedTemplates.isEmpty()) {
                        List<DinamicTemplateCompat> finishedTemplates = new ArrayList<>();
                        for (DinamicTemplate dinamicTemplate : downloadResult.finishedTemplates) {
                            finishedTemplates.add(new DinamicTemplateCompat(dinamicTemplate));
                        }
                        if (callback != null) {
                            callback.onSuccess(finishedTemplates);
                        }
                    }
                }
            });
        }

        // The download is started first, and then a new listener is registered on the shared
        // engine on every call. The listener wraps each entry of the notification's
        // finishedTemplateItems without filtering against the items requested here.
        if (!dxTemplateItems.isEmpty()) {
            rocPelriToEngine.downLoadTemplates(dxTemplateItems);
            rocPelriToEngine.registerNotificationListener(new IDXNotificationListener() {
                @Override
                public void onNotificationListener(DXNotificationResult notification) {
                    if (notification.finishedTemplateItems != null
                            && !notification.finishedTemplateItems.isEmpty()) {
                        List<DinamicTemplateCompat> tempList = new ArrayList<>();
                        for (DXTemplateItem dxTemplateItem : notification.finishedTemplateItems) {
                            tempList.add(new DinamicTemplateCompat(dxTemplateItem));
                        }
                        if (callback != null) {
                            callback.onSuccess(tempList);
                        }

                    }
                }
            });
        }
    }

    /**
     * Partitions templateList by the V3 flag, keeping order within each partition. For example,
     * flags V3, old, V3 give two DX items for the engine and one template for Dinamic, so the
     * callback may run twice. An empty list starts nothing and never calls back.
     */
    public void downloadTemplate(List<DinamicTemplateCompat> templateList, final DXTemplateDownloadCallback callback) {
        List<DinamicTemplate> dinamicTemplates = new ArrayList<>();
        List<DXTemplateItem> dxTemplateItems = new ArrayList<>();
        for (DinamicTemplateCompat dinamicTemplateCompat : templateList) {
            if (dinamicTemplateCompat.isSupportDinamicV3()) {
                dxTemplateItems.add(dinamicTemplateCompat.getDXTemplateItem());
            } else {
                dinamicTemplates.add(dinamicTemplateCompat.getDinamicTemplate());
            }
        }

        if (!dinamicTemplates.isEmpty()) {
            Dinamic.downloadTemplates(dinamicTemplates, new DinamicTemplateDownloaderCallback() {
                @Override
                public void onDownloadFinish(DownloadResult downloadResult) {

                    if (downloadResult.finishedTemplates != null &&
                            !downloadResult.finishedTemplates.isEmpty()) {
                        List<DinamicTemplateCompat> finishedTemplates = new ArrayList<>();
                        for (DinamicTemplate dinamicTemplate : downloadResult.finishedTemplates) {
                            finishedTemplates.add(new DinamicTemplateCompat(dinamicTemplate));
                        }
                        if (callback != null) {
                            callback.onSuccess(finishedTemplates);
                        }
                    }
                }
            });
        }

        if (!dxTemplateItems.isEmpty()) {
            // As in the single-template overload, each call adds another listener to the engine.
            rocPelriToEngine.downLoadTemplates(dxTemplateItems);
            rocPelriToEngine.registerNotificationListener(new IDXNotificationListener() {
                @Override
                public void onNotificationListener(DXNotificationResult notification) {
                    if (notification.finishedTemplateItems != null
                            && !notification.finishedTemplateItems.isEmpty()) {
                        Log.d("DownloadFail", "success -> " + JSON.toJSONString(notification));
                        List<DinamicTemplateCompat> tempList = new ArrayList<>();
                        for (DXTemplateItem dxTemplateItem : notification.finishedTemplateItems) {
                            tempList.add(new DinamicTemplateCompat(dxTemplateItem));
                        }
                        if (callback != null) {
                            callback.onSuccess(tempList);
                        }
                        // Each failed item is sent to the remote log as a separate entry, with the
                        // template-download-fail code and message and its JSON under the key
                        // failedTemplateItem.
                        if (notification.failedTemplateItems != null) {
                            for (DXTemplateItem failedTemplateItem : notification.failedTemplateItems) {
                                Map<String, String> ext = new HashMap<>(2);
                                ext.put("failedTemplateItem", JSON.toJSONString(failedTemplateItem));
                                CTRemoteLog.remoteLoge("PelriTo", ErrorCode.TEMPLATE_DOWNLOAD_FAIL.getErrorCode(), ErrorCode.TEMPLATE_DOWNLOAD_FAIL.getErrorMsg(), ext);
                            }
                        }
                    }
                }
            });
        }
    }
}
