/*
 * Downloads the IM dynamic templates a caller lists that the DX engine does not already hold, then
 * reports asynchronously which uniqueIds must be re-rendered once the downloads settle. Each
 * request entry becomes a DXTemplateItem checked with fetchTemplate, and only misses are queued,
 * with their uniqueIds grouped by template name. A notification listener is registered before the
 * batch download starts; it drops names as they finish or fail and collects the uniqueIds of
 * finished ones. When no names remain, it unregisters itself and calls back, and each early exit
 * also calls back with an empty list.
 */
package com.alibaba.wireless.cbumessage.ability.dx;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseAsyncAbility;
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer;
import com.alibaba.wireless.cyber.v2.component.DXRenderResource;
import com.taobao.android.dinamicx.PelriToEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.pie.aki.callback.Callback1Arg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefetchDXTemplatesAbility implements IBaseAsyncAbility {

    private static final String TAG = "PrefetchDXTemplates";
    /**
     * Business type used to look up the shared render resource, together with an empty second key.
     */
    private static final String DX_BIZ_TYPE = "IM";

    @Override
    public void doAction(Context context, JSONObject paramsObj, Callback1Arg<Void, JSONObject> callback) {
        JSONArray templates = paramsObj.getJSONArray("templates");
        // A missing or empty "templates" array still calls back, so the caller gets an answer with
        // nothing to reload.
        if (templates == null || templates.isEmpty()) {
            callbackWithReloadIds(callback, new ArrayList<String>());
            return;
        }

        DXRenderResource renderResource = ComponentRenderer.INSTANCE.getDxRenderer().get(DX_BIZ_TYPE, "");
        // Without a render resource there is no engine to query, so the call reports success with
        // nothing to reload.
        if (renderResource == null) {
            Log.w(TAG, "DXRenderResource for " + DX_BIZ_TYPE + " is null");
            callbackWithReloadIds(callback, new ArrayList<String>());
            return;
        }

        final PelriToEngine dxEngine = renderResource.getDxEngine();

        // 收集需要下载的模板信息，同时建立 name -> uniqueId 映射
        final Set<String> pendingTemplateNames = new HashSet<>();
        final Map<String, List<String>> nameToUniqueIds = new HashMap<>();
        final ArrayList<DXTemplateItem> downloadItems = new ArrayList<>();
        for (int i = 0; i < templates.size(); i++) {
            JSONObject item = templates.getJSONObject(i);
            // Null entries and entries missing name or uniqueId are skipped; url may still be
            // null.
            if (item == null) continue;

            String name = item.getString("name");
            String url = item.getString("url");
            String versionStr = item.getString("version");
            String uniqueId = item.getString("uniqueId");
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(uniqueId)) continue;

            DXTemplateItem templateItem = new DXTemplateItem();
            templateItem.name = name;
            templateItem.templateUrl = url;
            // An absent or non-numeric version leaves the item's default version; for example
            // "1.2" fails parseLong and is ignored.
            if (!TextUtils.isEmpty(versionStr)) {
                try {
                    templateItem.version = Long.parseLong(versionStr);
                } catch (NumberFormatException ignored) {}
            }

            // A non-null result means the engine already has this template, so the entry needs
            // neither a download nor a reload.
            DXTemplateItem existingTemplate = dxEngine.fetchTemplate(templateItem);
            if (existingTemplate == null) {
                // Names are deduplicated in the set, but downloadItems keeps one item per entry,
                // so two entries with the same name queue two items.
                pendingTemplateNames.add(name);
                downloadItems.add(templateItem);

                // 建立 name -> uniqueId 映射
                List<String> uniqueIds = nameToUniqueIds.get(name);
                if (uniqueIds == null) {
                    uniqueIds = new ArrayList<>();
                    nameToUniqueIds.put(name, uniqueIds);
                }
                // Several uniqueIds can share one name: entries {name a, uniqueId 1} and {name a,
                // uniqueId 2} map a to [1, 2], and both are reloaded when a finishes.
                uniqueIds.add(uniqueId);
            }
        }

        // 没有需要下载的模板，直接回调空列表
        if (pendingTemplateNames.isEmpty()) {
            callbackWithReloadIds(callback, new ArrayList<String>());
            return;
        }

        // 跟踪尚未完成的模板及需要重新加载的 uniqueId
        final Set<String> remainingNames = new HashSet<>(pendingTemplateNames);
        final List<String> reloadUniqueIds = new ArrayList<>();

        // 注册 DX 通知监听器
        dxEngine.addExtraNotificationListener(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                // Notifications can cover other templates too, so only names still pending are
                // counted; the lock keeps concurrent notifications from racing on remainingNames
                // and reloadUniqueIds.
                synchronized (remainingNames) {
                    // 处理下载完成的模板
                    List<DXTemplateItem> finishedItems = dxNotificationResult.finishedTemplateItems;
                    if (finishedItems != null) {
                        for (DXTemplateItem item : finishedItems) {
                            if (item.name != null && remainingNames.contains(item.name)) {
                                remainingNames.remove(item.name);

                                // 收集需要重新加载的 uniqueId
                                List<String> uniqueIds = nameToUniqueIds.get(item.name);
                                if (uniqueIds != null) {
                                    reloadUniqueIds.addAll(uniqueIds);
                                }
                            }
                        }
                    }

                    // 处理下载失败的模板
                    List<DXTemplateItem> failedItems = dxNotificationResult.failedTemplateItems;
                    if (failedItems != null) {
                        for (DXTemplateItem item : failedItems) {
                            // Failed names leave the pending set but add nothing to
                            // reloadUniqueIds, so the result lists only templates that actually
                            // arrived.
                            if (item.name != null && remainingNames.contains(item.name)) {
                                remainingNames.remove(item.name);
                            }
                        }
                    }

                    // 所有模板都下载完成（成功或失败）
                    if (remainingNames.isEmpty()) {
                        dxEngine.removeExtraNotificationListener(this);
                        callbackWithReloadIds(callback, reloadUniqueIds);
                    }
                }
            }
        });

        // 批量下载模板
        dxEngine.downLoadTemplates(downloadItems);
    }

    /**
     * Every outcome reports isSuccess true with data.needReloadUniqueIds as an array that may be
     * empty, e.g. {"isSuccess":true,"data":{"needReloadUniqueIds":["1","2"]}}.
     */
    private void callbackWithReloadIds(Callback1Arg<Void, JSONObject> callback, List<String> reloadUniqueIds) {
        JSONObject result = new JSONObject();
        result.put("isSuccess", true);

        JSONObject data = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(reloadUniqueIds);
        data.put("needReloadUniqueIds", jsonArray);
        result.put("data", data);

        callback.call(result);
    }
}
