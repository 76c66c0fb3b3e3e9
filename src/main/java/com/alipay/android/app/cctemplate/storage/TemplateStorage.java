/*
 * Serves payment page templates from two in-memory LRU caches, one for regular templates and one
 * for experiment templates, placed in front of a local file store and copies bundled in the app's
 * assets. Saving checks a template, stamps it with the current SDK version, puts it in the
 * matching cache and hands it to the local store for an asynchronous write. Reading tries the
 * cache, then the file store, then the assets copy, and the assets step applies only to regular
 * templates and only when the caller allows it. When a DRM gray switch is on and a stored regular
 * template was written under another SDK version, the code checks it against bundled version info
 * and either replaces it or re-saves it with the new version. The parsed version info sits in a
 * static field that every instance shares.
 */
package com.alipay.android.app.cctemplate.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.cctemplate.api.ITplProvider;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.transport.TemplateManager;
import com.alipay.android.app.cctemplate.utils.DrmUtil;
import com.alipay.android.app.cctemplate.utils.SafepayBaseUtils;
import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;
import com.alipay.android.app.utils.SpOuterUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
public class TemplateStorage {
    /**
     * Estimated bytes per key character, used to add the key's cost to an entry's size.
     */
    private static final int AVG_BYTES_PER_CHAR = 3;
    private static final String DELETE_TPL = "deleteTemplate";
    private static final int cacheSize;
    private static final LruCache<String, JsonWrapper> expTplMemCache;
    private static final int maxMemory;
    /**
     * Parsed contents of the bundled template.info, loaded lazily by getTemplate. It stays null
     * while that asset is empty, so the read is tried again on later calls.
     */
    private static JSONObject templateVersionObject;
    private static final LruCache<String, JsonWrapper> tplMemCache;
    private static final String UPDATE_SDK_VERSION = "updateSDKVersion";
    private static final String TEMPLATE_VERSION_INFO = "template.info";
    private final ITplProvider mProvider;
    private final TemplateLocalStorage mLocalStorage;

    static {
        templateVersionObject = null;
        // Heap limit in kilobytes, which gives the cache budget and the sizeOf results the same
        // unit.
        maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Each cache gets one fortieth of the heap in KB. For example, a 256 MB heap gives 262144
        // KB, so each cache holds about 6553 KB.
        cacheSize = maxMemory / 40;
        // Regular templates keyed by tplId. saveTemplate writes to it, and getTemplate both reads
        // from it and fills it.
        tplMemCache = new LruCache<String, JsonWrapper>(cacheSize) {
            /**
             * Measure item size in kilobytes rather than units which is more practical for a
             * template cache.
             */
            @Override
            protected int sizeOf(String key, JsonWrapper jsonWrapper) {
                // The entry size is the KB of the wrapper plus the estimated bytes of the key. It has to
                // use the same unit as cacheSize, or the eviction budget will be wrong.
                return (jsonWrapper.getMemorySize() + key.length() * AVG_BYTES_PER_CHAR) / 1024;
            }
        };

        // Experiment templates use a separate cache with the same budget, so an experiment and a
        // regular template with the same tplId do not overwrite each other.
        expTplMemCache = new LruCache<String, JsonWrapper>(cacheSize) {
            /**
             * Measure item size in kilobytes rather than units which is more practical for a
             * template cache.
             */
            @Override
            protected int sizeOf(String key, JsonWrapper jsonWrapper) {
                // Integer division rounds down. A 900-byte wrapper with a 10-character key gives
                // (900 + 30) / 1024 = 0, so that entry adds nothing to the budget.
                return (jsonWrapper.getMemorySize() + key.length() * AVG_BYTES_PER_CHAR) / 1024;
            }
        };
    }


    /**
     * The provider supplies the Context and Resources used for assets, DRM lookups and file paths.
     * The local store is a shared singleton.
     */
    public TemplateStorage(ITplProvider provider) {
        mProvider = provider;
        mLocalStorage = TemplateLocalStorage.getInstance();
    }

    /**
     * 从 assets 读取预置模板；tplId 为空、在黑名单中或读取不到时返回 null
     */
    public Template getTemplateFromResource(String tplID, Context context) {
        if (TextUtils.isEmpty(tplID)) {
            LogUtils.record(2, "TemplateStorage::getTemplateFromResource", "tplId is empty");
            return null;
        }

        // The DRM key may list template ids whose bundled copies must be ignored. For those ids
        // the method returns null, as if no asset existed.
        JSONObject bypassSwitch = DrmUtil.getDrmValueFromKey(context, "bypass_tpl_assets_black_list", null);
        if (bypassSwitch != null && bypassSwitch.containsKey("tplList")) {
            JSONArray tpllist = bypassSwitch.getJSONArray("tplList");
            if (tpllist.contains(tplID)) {
                return null;
            }
        }

        // An empty or missing asset gives null here. This is what getTemplate falls back to when
        // neither the cache nor the file store has the template.
        String str = readAssets(tplID, context);
        if (TextUtils.isEmpty(str)) {
            LogUtils.record(4, "TemplateStorage:getTemplateFromResource", "tplId=" + tplID + " , str is empty");
            return null;
        }
        return parseTemplateFromResource(str);
    }
    
    /**
     * Reads through the provider's AssetManager. getTemplate also uses it to load template.info.
     */
    public String readAssets(String assetName, Context context) {
        return TemplateAssetsStorage.readAssetsFile(assetName, mProvider.getResources().getAssets(), context);
    }

    /**
     * Parses with org.json. optString fills each missing field with an empty string, so a sparse
     * entry still gives a Template. Any parse error is reported and the result is null.
     */
    private Template parseTemplateFromResource(String text) {
        try {
            org.json.JSONObject obj = new org.json.JSONObject(text);
            Template tpl = new Template();
            tpl.tplId = obj.optString("tplId");
            tpl.time = obj.optString("time");
            tpl.tag = obj.optString("tag");
            tpl.data = obj.optString("data");
            tpl.html = obj.optString("html");
            tpl.name = obj.optString("name");
            tpl.tplVersion = obj.optString("tplVersion");
            tpl.format = obj.optString("format");
            tpl.publishVersion = obj.optString("publishVersion");
            return tpl;
        } catch (Throwable e) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplAssetsParseEx", e);
            return null;
        }
    }

    /**
     * A non-empty expId sends the template to the experiment cache and store, and anything else
     * goes to the regular ones.
     */
    public boolean saveTemplate(Template template) {
        // 带 expId 的模板存入实验模板缓存
        if (template == null) {
            LogUtils.record(8, "TemplateStorage::saveTemplate", "template == null");
            return false;
        }
        return saveTemplate(template, !TextUtils.isEmpty(template.expId));

    }

    private boolean saveTemplate(final Template template, boolean expTpl) {
        if (template == null) {
            LogUtils.record(8, "TemplateStorage::saveTemplate", "template == null");
            return false;
        }
        // tplId, tplVersion and data are all required. When data is null the report shows its
        // length as -1.
        if (TextUtils.isEmpty(template.tplId) || TextUtils.isEmpty(template.tplVersion) || TextUtils.isEmpty(template.data)) {

            String tplId = template.tplId;
            String tplVersion = template.tplVersion;
            int tplDataLen = (template.data == null) ? -1 : template.data.length();
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalSaveIllegal", "tplId=" + tplId + "," + "tplVersion=" + tplVersion + "," + "tplDataLen=" + tplDataLen);
            return false;
        }
        // getTemplate later compares this stamp with the current SDK version to find files written
        // by another SDK version.
        template.sdkVersion = SafepayBaseUtils.getMspVersion();
        JsonWrapper jsonWrapper = JsonWrapper.valueOf(template);

        /**
         * 只要调用saveTemplate就直接更新内存缓冲区
         */
        if(expTpl){
            // put replaces any entry with the same tplId, so the newest save is served from memory
            // at once, before the file write finishes.
            expTplMemCache.put(template.tplId, jsonWrapper);
        }else {
            tplMemCache.put(template.tplId, jsonWrapper);
        }

        LogUtils.record(8, "TemplateStorage::saveTemplate", "template == " + template);
        
        LogUtils.record(2, "TemplateStorage::saveTemplate", "degrade_tpl_save_async 不降级，模板存储异步化");
        // The result of the async write is only logged. The method returns true once the memory
        // cache has been updated.
        boolean result = mLocalStorage.saveTemplateAsync(mProvider.getContext(), template.tplId, template, expTpl);
        LogUtils.record(2, "TemplateStorage::saveTemplate", "result:" + result);
        return true;
    }

    /**
     * Each template's result is stored under its tplId, so when ids repeat only the last outcome
     * is kept. A null or empty list returns null, not an empty map.
     */
    public Map<String, Boolean> saveTemplate(List<Template> templates) {
        if (templates == null || templates.isEmpty()) {
            LogUtils.record(2, "TemplateStorage::saveTemplate(List<Template>)", "templates is null or empty");
            return null;
        }
        Map<String, Boolean> result = new HashMap<String, Boolean>();
        for (Template template : templates) {
            boolean baol = saveTemplate(template);
            result.put(template.tplId, baol);
        }
        return result;
    }

    public Template getTemplate(String tplID) {
        return getTemplate(tplID, true);
    }

    public Template getTemplate(String tplID, boolean isNeedUseLocalTpl) {
        return getTemplate(tplID, isNeedUseLocalTpl, false);
    }

    /**
     * The order is the memory cache, then the local file (with an optional SDK-version check),
     * then the bundled assets copy.
     */
    public Template getTemplate(String tplID, boolean isNeedUseLocalTpl, boolean isExpTpl) {
        if (TextUtils.isEmpty(tplID)) {
            return null;
        }
        Template tpl = null;
        // The isExpTpl flag picks which cache is searched. An id cached only as the other kind is
        // treated as missing.
        JsonWrapper jsonWrapper = isExpTpl ? expTplMemCache.get(tplID) : tplMemCache.get(tplID);
        if (jsonWrapper != null) {
            LogUtils.record(2, "TemplateStorage::getTemplate", "template hit mem:" + tplID);
            // Each hit builds a fresh Template from the wrapper. data comes from the html field
            // when the format is "HTML", and from json otherwise.
            tpl = new Template();
            tpl.tplId = tplID;
            tpl.format = jsonWrapper.format;
            tpl.publishVersion = jsonWrapper.publishVersion;
            tpl.time = jsonWrapper.time;
            tpl.name = jsonWrapper.name;
            tpl.tplVersion = jsonWrapper.tplVersion;
            tpl.expId = jsonWrapper.expId;
            tpl.tplHash = jsonWrapper.tplHash;
            if (TextUtils.equals(jsonWrapper.format, "HTML")) {
                tpl.data = jsonWrapper.html;
            } else {
                tpl.data = jsonWrapper.json;
            }
            return tpl;
        }

        // The gray check gets the inverse of getSdkType.
        boolean isSdkVersion = (!SafepayBaseUtils.getSdkType());
        /**
         *  * 判断是否在支付宝灰度范围，返回DRM中配置的灰度值，默认值为false。
         */
        boolean degradeTplCdnEnable = false;
        try {
            // When the lookup fails, the flag stays false and the SDK-version check below is
            // skipped.
            degradeTplCdnEnable = DrmUtil.isDrmGray(mProvider.getContext(), "enable_not_delete_tpl_when_update", isSdkVersion, false);
        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }

        Template templateFromLocal = mLocalStorage.getTemplateFromFile(mProvider.getContext(), tplID, isExpTpl, degradeTplCdnEnable);

        if (templateFromLocal != null && templateFromLocal.data != null && templateFromLocal.data.length() > 0) {
            // Data that starts with neither '{' nor '<' is reported with at most its first 2048
            // characters, but the template is still returned.
            if ('{' != templateFromLocal.data.charAt(0) && '<' != templateFromLocal.data.charAt(0)) {
                String digest = "";
                if (templateFromLocal.data.length() > 2048) {
                    digest = templateFromLocal.data.substring(0, 2048);
                } else {
                    digest = templateFromLocal.data;
                }
                StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalGetIllegal", "digest:" + digest);
            }
        }
        LogUtils.record(8, "TemplateStorage::getTemplate", "templateFromLocal == " + templateFromLocal + " isExpTpl=" + isExpTpl + " loadRes=" + isNeedUseLocalTpl + "  , getMspVersion=" + SafepayBaseUtils.getMspVersion());
        if (templateFromLocal != null) {
            // The version check applies only to regular templates.
            if (degradeTplCdnEnable && !isExpTpl) {
                // A file saved under another SDK version, for example before an app upgrade,
                // triggers a comparison with the bundled version info.
                if (!TextUtils.equals(templateFromLocal.sdkVersion, SafepayBaseUtils.getMspVersion())) {
                    Template templateFromVersion = null;
                    try {
                        // The file is parsed only once per process, after its first non-empty
                        // read.
                        if (templateVersionObject == null) {
                            String templatesVersionString = readAssets(TEMPLATE_VERSION_INFO, mProvider.getContext());
                            LogUtils.record(8, "TemplateStorage::getTemplate", "readAssets templatesVersionString == " + templatesVersionString);
                            if (!TextUtils.isEmpty(templatesVersionString)) {
                                templateVersionObject = JSON.parseObject(templatesVersionString);
                            }
                        }
                        if (templateVersionObject != null) {
                            // template.info maps each tplId to an object with the same fields as
                            // an assets template. That object is serialized again and parsed the
                            // same way.
                            JSONObject templateInfoJson = templateVersionObject.getJSONObject(tplID);
                            if (templateInfoJson != null) {
                                templateFromVersion = parseTemplateFromResource(templateInfoJson.toJSONString());
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                    LogUtils.record(8, "TemplateStorage::getTemplate", "templateFromVersion == " + templateFromVersion);

                    Pair<Boolean, Template> deleteAndHttpGetTpl = isNeedDeleteFileTpl(templateFromVersion, templateFromLocal);
                    if (deleteAndHttpGetTpl.first) {
                        // Deletes the stored file found by the Base64 form of the id, in the
                        // matching regular or experiment folder.
                        mLocalStorage.deleteFile(mLocalStorage.getTemplatPath(mProvider.getContext(), mLocalStorage.toBase64(tplID), isExpTpl));
                        // Uses the assets template already loaded by isNeedDeleteFileTpl when
                        // there is one, and reads assets again otherwise.
                        Template t = deleteAndHttpGetTpl.second == null ? getTemplateFromResource(tplID, mProvider.getContext()) : deleteAndHttpGetTpl.second;
                        // Saving the replacement stamps the current SDK version and fills the
                        // cache. A null replacement is rejected by saveTemplate and returned as
                        // null.
                        saveTemplate(t);
                        Map<String, String> map = new HashMap<>();
                        map.put("result_type", DELETE_TPL);
                        map.put("page_id", tplID);
                        // Logs an event whose result_type tells a replacement apart from a
                        // re-save.
                        SpOuterUtil.walletEventLog("1010616", "pay", map);
                        return t;
                    } else {
                        // Re-saving the local template stamps it with the current SDK version, so
                        // later reads of that template skip this check.
                        saveTemplate(templateFromLocal);
                        Map<String, String> map = new HashMap<>();
                        map.put("result_type", UPDATE_SDK_VERSION);
                        map.put("page_id", tplID);
                        SpOuterUtil.walletEventLog("1010616", "pay", map);
                    }
                }
            }

            // Caches the local template so the next call returns from memory.
            jsonWrapper = JsonWrapper.valueOf(templateFromLocal);
            if (isExpTpl) {
                expTplMemCache.put(templateFromLocal.tplId, jsonWrapper);
            } else {
                tplMemCache.put(templateFromLocal.tplId, jsonWrapper);
            }
            return templateFromLocal;
        } else if (isNeedUseLocalTpl) {
            // Experiment templates never fall back to bundled copies.
            if (isExpTpl) {
                /**
                 * 针对实验模板如果本地没有，也不用返回本地预置。
                 */
                return null;
            }
            Template templateFromResource = getTemplateFromResource(tplID, mProvider.getContext());
            // Saves the bundled copy so later reads hit the cache and file store. If no asset
            // exists, null is saved, which saveTemplate rejects, and null is returned.
            saveTemplate(templateFromResource);
            return templateFromResource;
        } else {
            // When the caller forbids the assets fallback and no file exists, the miss is reported
            // and null is returned.
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "notLoadRes", tplID);
            return null;
        }
    }

    /**
     * 判断本地文件模板是否需要删除；second 为从 assets 读取的模板（如有）
     */
    private Pair<Boolean, Template> isNeedDeleteFileTpl(Template tpltFromVersion, Template tpltFromLocal) {
        // first says whether the local file should be replaced, as decided by
        // TemplateManager.whetherNeedUpdate. second is set only when assets had to be read here.
        if (tpltFromLocal == null) {
            return new Pair<Boolean, Template>(false, null);
        }
        // When version info exists for this id, it is the comparison source. second stays null, so
        // the caller reads assets itself if replacing.
        if (tpltFromVersion != null) {
            return new Pair<Boolean, Template>(TemplateManager.whetherNeedUpdate(tpltFromVersion, tpltFromLocal), null);
        } else {
            String tplId = tpltFromLocal.tplId;
            if (TextUtils.isEmpty(tplId)) {
                return new Pair<Boolean, Template>(false, null);
            } else {
                // Without version info, the bundled template itself is the comparison source and
                // is returned so the caller does not read it twice.
                Template tpltFromAssets = getTemplateFromResource(tplId, mProvider.getContext());
                return new Pair<Boolean, Template>(TemplateManager.whetherNeedUpdate(tpltFromAssets, tpltFromLocal), tpltFromAssets);
            }
        }
    }
}
