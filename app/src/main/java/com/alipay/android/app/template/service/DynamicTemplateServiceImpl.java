/*
 * Serves UI templates by id and turns them into Android views. A size-bounded in-memory LRU cache
 * sits in front of the TemplateManager's disk storage and downloads. preLoadTemplate and
 * handleBirdResponseInternal decide, for each template, whether memory, disk, a debug sdcard file
 * or a download supplies it, and report a status for each. The view builders store the root
 * TElement on the returned view under mTagId, and later calls (resetViewData, callOnreload,
 * executeScript, layout locking, back handling, destoryView) find it there. Activity hash codes
 * link cache entries and elements to an activity, so onPayFinish can evict and destroy them. The
 * unreuse-page flow parses ahead in handleBirdResponseForUnreusePage and hands the element over
 * once through mTid2Element.
 */
package com.alipay.android.app.template.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import androidx.collection.LruCache;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alipay.alipay.android.app.rpc.TemplateRpcService;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.app.template.DtmElementClickListener;
import com.alipay.android.app.template.DynamicQuickPayTempInitial;
import com.alipay.android.app.template.HtmlGumboParser;
import com.alipay.android.app.template.OnTemplateClickListener;
import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TNativeResult;
import com.alipay.android.app.template.TemplateKeyboardService;
import com.alipay.android.app.template.TemplateManager;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.TemplateUiParser;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.app.template.manager.Template;
import com.alipay.android.app.template.markup.MarkFactory;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.widget.TElement;
import com.alipay.android.app.util.GlobalExcutorUtil;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;


/**
 * Path-lint warnings are suppressed because sdcard loading compares template keys against a
 * literal "/sdcard" prefix.
 */
@SuppressLint("SdCardPath")
public class DynamicTemplateServiceImpl implements DynamicTemplateService {

    /**
     * TAG
     */
    private static final String TAG = "TemplateManager";

    /**
     * Cached form of one template: either parsed JSON or raw HTML text, with its version metadata,
     * an optional data observer and an estimated byte size that the LRU cache uses as its weight.
     */
    static public class JsonWrapper {
        public static final String JSON_2 = "JSON";
        public static final String HTML = "HTML";

        /**
         * Parsed from the template's dataObserver, or null when that string is empty;
         * generateViewVersion500 binds it to MarkFactory before each render.
         */
        public com.alibaba.fastjson.JSONObject observer;
        public JSONObject json;
        public String html;
        /**
         * Estimated bytes, computed as characters × AVG_BYTES_PER_CHAR; for example, 10,000
         * characters give 30,000, which sizeOf counts as 29 KB.
         */
        int size;
        public String format;

        public String publishVersion;
        public String time;
        public String tplVersion;

        /**
         * Builds a JSON-format wrapper from raw JSON text, with no version metadata or observer;
         * null or empty text throws IllegalArgumentException.
         */
        private JsonWrapper(String raw) {
            if(TextUtils.isEmpty(raw))
                throw new IllegalArgumentException("json is empty!");
            this.json = new JSONObject(raw);
            this.size = raw.length() * AVG_BYTES_PER_CHAR;
            this.format = JSON_2;
        }

        public static JsonWrapper valueOf(String json) {
            return new JsonWrapper(json);
        }

        private JsonWrapper(Template t) {
            if(t == null)
                throw new IllegalArgumentException("template is null");

            // HTML is kept as text because each render substitutes itemJson into it before
            // parsing; every other format is parsed once here and shared by all renders.
            if (TextUtils.equals(t.format, JsonWrapper.HTML)) {
                this.html = t.data;
            } else {
                this.json = new JSONObject(t.data);
            }

            this.size = t.data.length() * AVG_BYTES_PER_CHAR;
            this.format = t.format;
            this.publishVersion = t.publishVersion;
            this.time = t.time;
            this.tplVersion = t.tplVersion;
            // The observer is parsed only when the template carries a non-empty dataObserver
            // string, so a wrapper built from a Template without one keeps null.
            this.observer = TextUtils.isEmpty(t.dataObserver)?null:JSON.parseObject(t.dataObserver);
        }

        public static JsonWrapper valueOf(Template t) {
            return new JsonWrapper(t);
        }

        /**
         * Concatenates the non-empty fields publishVersion, tplVersion, time and format with no
         * separators. For example, "3", "5.0.1", empty and "JSON" give "35.0.1JSON".
         * handleBirdResponseForUnreusePage appends this to the tid as a parse key, so a version
         * change produces a different key.
         */
        @Override
        public String toString() {
            String s = "";
            if(!TextUtils.isEmpty(publishVersion)){
                s += publishVersion;
            }
            if(!TextUtils.isEmpty(tplVersion)){
                s += tplVersion;
            }
            if(!TextUtils.isEmpty(time)){
                s += time;
            }
            if(!TextUtils.isEmpty(format)){
                s += format;
            }
            return s;
        }
    }




    /**
     * Heap limit in KB; the cache budget is one fortieth of it, so a 256 MB heap (262,144 KB)
     * allows about 6,553 KB of templates.
     */
    private final static int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    final static int cacheSize = maxMemory / 40;
    public final static boolean DEBUG = false;


    /**
     * Multiplier used to turn a template's character count into an estimated byte size for cache
     * weighting.
     */
    static final int AVG_BYTES_PER_CHAR = 3;

    private final TemplateManager mTemplateManager = TemplateManager.getInstance();

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared across instances and keyed by template id, or by the full path for debug sdcard files
     * in preLoadTemplate. sizeOf returns KB so the weight matches the cacheSize units. The integer
     * division makes a template under 1,024 estimated bytes (about 341 characters) weigh zero.
     */
    public final static LruCache<String, JsonWrapper> M_TPLMEM_CACHE = new LruCache<String, JsonWrapper>(
            cacheSize) {
        @Override
        protected int sizeOf(String key, JsonWrapper json) {
            return json.size / 1024;
        }
    };
    /**
     * Template id → hash codes of the activities that rendered it through generateView; once the
     * last hash is removed, clearCacheElement also evicts that id from the memory cache.
     */
    private final ConcurrentMap<String, Set<Integer>> mTid2HashCode = new ConcurrentHashMap<String, Set<Integer>>();
    /**
     * Activity hash code → root elements built for that activity; clearCacheElement destroys a
     * whole set, and destoryView removes single elements.
     */
    private final ConcurrentMap<Integer, Set<TElement>> mHash2Element = new ConcurrentHashMap<Integer, Set<TElement>>();

    /**
     * Elements prepared by handleBirdResponseForUnreusePage and waiting to be turned into a view;
     * generateViewForUnreusePageWithKeyboard removes each one as it uses it, so an element is
     * handed out at most once.
     */
    private final ConcurrentMap<String, TElement> mTid2Element = new ConcurrentHashMap<String, TElement>();

    /**
     * Single parser shared by the unreuse-page flow and by triggerTemplateUpdate's cache removal;
     * generateViewInternal uses its own fresh parser instead.
     */
    private static TemplateUiParser parser = new TemplateUiParser();

    /**
     * View tag keys: mTagId stores the root TElement on the returned container view and mNavTagId
     * stores whether it is fullscreen. View.setTag(int, Object) requires an application resource
     * id as key, hence resource ids.
     */
    private int mTagId = R.string.abc_action_bar_home_description;
    private int mNavTagId = R.string.abc_action_bar_up_description;

    /**
     * Reported as "version" by getBirdNestEnv, sent in request strings and passed to
     * whetherNeedUpdate when deciding whether a local template is stale.
     */
    private static final String PROTOCOL_VERSION = "5.0.1";

    /**
     * Wraps a single id/data pair so the map overload does all the work.
     */
    @Override
    public TResult preLoadTemplate(String tplId, String data, Context context) {
        Map<String, String> tplParams = new HashMap<String, String>();
        tplParams.put(tplId, data);
        return preLoadTemplate(tplParams, context);
    }

    /**
     * For each id, tries memory, then disk, then queues a download request. It returns
     * ERR_INVALID_ARGUMENTS on the first empty id or unreadable debug file, before any queued
     * download starts. It returns OK when nothing needed downloading, and otherwise reports the
     * download outcome.
     */
    @Override
    public TResult preLoadTemplate(Map<String, String> tplParams, Context context) {
        //必须先获取mTagId
        if (mTagId < 0) {
            String packageName = "com.alipay.android.app.template";
            // Resolves the view tag id by resource name in the template package when it is not
            // already set; the tag must be known before any view is tagged.
            mTagId = ResUtils.getResourceId(context, "tag_view_holder", "id", packageName);
        }

        if (mNavTagId < 0) {
            String packageName = "com.alipay.android.app.template";
            mNavTagId = ResUtils.getResourceId(context, "tag_view_nav", "id", packageName);
        }

        Map<String, String> downloadTemplates = new HashMap<String, String>();
        for (String m : tplParams.keySet()) {
            //数据准备
            if (TextUtils.isEmpty(m)) {
                return TResult.ERR_INVALID_ARGUMENTS;
            }

            // Debuggability is read from the application flags; only debuggable builds may take
            // templates from sdcard paths.
            boolean debugable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // 调试包可从 sdcard 加载模板
            if (debugable && m.startsWith("/sdcard")) {
                // The debug file is read as HTML, converted to JSON text, cached and saved to disk
                // under the full path as its id. The memory lookup just below then hits, so no
                // download is queued for it.
                String json = loadHtmlFromSdcardAndParseToJson(m);
                if (TextUtils.isEmpty(json))
                    return TResult.ERR_INVALID_ARGUMENTS;

                M_TPLMEM_CACHE.put(m, JsonWrapper.valueOf(json));

                //save on disk too
                Template t = new Template();
                t.tplId = m;
                t.data = json;
                t.tplVersion = "";
                t.format = JsonWrapper.JSON_2;
                mTemplateManager.saveTemplate(t);
            }

            //从内存查找
            JsonWrapper json = M_TPLMEM_CACHE.get(m);
            // A memory hit needs no further work for this id.
            if (json != null) {   //memory cache hit
                continue;
            } else {
                try {
                    //检查本地磁盘模板
                    Template template = mTemplateManager.getLocalTemplate(m, context);
                    // A stored template with data is promoted into memory. One that exists without
                    // data still supplies its versions for the request. No stored template at all
                    // falls back to the generic request from birdParams.
                    if (template != null && !TextUtils.isEmpty(template.data)) {   //encounter local storage template if no downgraded json File.
                        M_TPLMEM_CACHE.put(m, JsonWrapper.valueOf(template));
                    } else {
                        if (template != null) {
                            // 拼接请求版本时生成请求串
                            downloadTemplates.put(m, mTemplateManager.createBirdParamsFromTemplate(template));
                        } else { //no local template found
                            downloadTemplates.put(m, birdParams(m));
                        }
                    }
                } catch (Exception e) {
                    // Any failure while reading local storage queues the id with an empty request
                    // string, so a download is still attempted for it.
                    downloadTemplates.put(m, "");
                }
            }
        }

        TResult result = TResult.OK;
        if (!downloadTemplates.isEmpty()) {  // download some templates
            Map<String, TemplateStatus> status = mTemplateManager.downloadTemplate(downloadTemplates);
            // Success requires exactly one status per requested id and none equal to FAIL; a null
            // status map counts as failure.
            boolean isSuccess = status != null && status.size() == downloadTemplates.size();
            if (isSuccess) {
                for (Map.Entry<String, TemplateStatus> entry : status.entrySet()) {
                    isSuccess = entry.getValue() != TemplateStatus.FAIL;
                    if (!isSuccess) {
                        break;
                    }
                }
            }
            result = isSuccess ?
                    TResult.OK : TResult.ERR_NETWORK_NOT_AVAILABLE;
        }

        return result;
    }


    /**
     * Builds a view for tid from the memory cache, or from disk on a miss. It returns null when
     * there is no stored template or loading it throws. A click listener is created only when a
     * handler is given, and the activity's hash is recorded against tid before rendering.
     */
    @Override
    public View generateView(final String tid, final JSONObject itemJson, final TElementEventHandler handler,
                             final String csrf, final Activity activity, final View parentView, boolean needReuse) {
        initIfNecessary();


        DtmElementClickListener listener = null;
        if (handler != null) {
            listener = new DtmElementClickListener(handler, itemJson, csrf);
        }

        JsonWrapper cachedJson = DynamicTemplateServiceImpl.M_TPLMEM_CACHE.get(tid);
        // On a cache miss the template is loaded from disk; if loading throws, no view is
        // generated.
        if (cachedJson == null) {
            try {
                Template template = mTemplateManager.getLocalTemplate(tid, activity);
                if (template == null || TextUtils.isEmpty(template.data))
                    return null;

                cachedJson = JsonWrapper.valueOf(template);
                DynamicTemplateServiceImpl.M_TPLMEM_CACHE.put(tid, cachedJson);
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
                return null;
            }
        }

        // Reuses the existing hash set for tid or creates one; the put registers a newly created
        // set and is harmless for an existing one.
        Set<Integer> hashCodes = mTid2HashCode.containsKey(tid) ? mTid2HashCode.get(tid) : new HashSet<Integer>();
        mTid2HashCode.put(tid, hashCodes);
        // Recording the activity hash lets onPayFinish, given the same hash, release this tid's
        // cache entry once no other activity uses it.
        hashCodes.add(activity.hashCode());

        return generateViewVersion500(tid, itemJson, csrf, activity, parentView, needReuse, cachedJson, listener);
    }

    /**
     * version 5.0.0 generate View
     *
     * @param parentView 复用模式下传入已生成的模板 View，否则传入 null
     */
    private View generateViewVersion500(String tid, JSONObject itemJson,
                                        String csrf, Activity activity,
                                        View parentView, boolean needReuse,
                                        JsonWrapper cachedJson, DtmElementClickListener listener) {

        //将数据观察者绑定到本次请求
        MarkFactory.bindObserver(cachedJson.observer);

        // HTML templates cannot be rendered in reuse mode; this check runs after the observer is
        // bound and before any markup work.
        if (needReuse && TextUtils.equals(cachedJson.format, JsonWrapper.HTML))
            throw new IllegalStateException("needReuse not support for template in Html format");

        JSONObject finalJson;
        // JSON templates use the shared pre-parsed object. HTML templates first have itemJson
        // substituted into the markup. HtmlGumboParser then turns the result into an org.json
        // object, which is re-parsed through its text into the app's JSONObject type.
        if (TextUtils.equals(cachedJson.format, JsonWrapper.JSON_2)) {
            finalJson = cachedJson.json;
        } else  if (TextUtils.equals(cachedJson.format, JsonWrapper.HTML)) {
            long b = System.currentTimeMillis();
            String substitution = MarkFactory.getInstance().up(cachedJson.html, itemJson);
            org.json.JSONObject jsonObject = HtmlGumboParser.getInstance().parseHtmlToJson(substitution, null);
            finalJson = new JSONObject(jsonObject.toString());
            LogUtils.d("markup_timer", "markup consumes " + (System.currentTimeMillis() - b));
        } else {
            // Any other format, including a null one, is rejected.
            throw new IllegalStateException("template is in wrong syntax: " + cachedJson.format);
        }

        // A JSONException while building yields a null view; other exceptions propagate to the
        // caller.
        try {
            parentView =  generateViewInternal(finalJson, itemJson, activity,
                                              parentView, listener, needReuse);
        } catch (JSONException e) {
            parentView =  null;
        }

        return parentView;
    }

    /**
     * Does nothing for null arguments or when the view carries no element. Otherwise it replaces
     * the element's variables, clears its derived variable map and refills the views, in that
     * order, so stale values are not reused.
     */
    @Override
    public void resetViewData(JSONObject newVarJson, Activity activity, View view) {

        if (newVarJson == null || view == null)
            return;

        int tagId = mTagId;

        // The tag under mTagId is expected to be a TElement or null; any other object there would
        // fail this cast.
        TElement element = (TElement) view.getTag(tagId);

        if (element != null) {
            element.setVarJson(newVarJson);
            element.clearVarMap();
            element.fillElementView(activity);
        }
    }

    /**
     * Returns a new map holding only the protocol version; birdParams reads its "version" entry
     * into request strings.
     */
    @Override
    public Map<String, String> getBirdNestEnv() {
        initIfNecessary();
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", PROTOCOL_VERSION);
        return params;
    }

    /**
     * Empties only the memory cache; stored templates and the activity/element maps are left
     * untouched.
     */
    @Override
    public void clearCache() {
        M_TPLMEM_CACHE.evictAll();
    }

    /**
     * Releases everything tied to one activity hash. For example, if template "a" was rendered by
     * activities 11 and 22, clearing 11 leaves {22} and the cache entry stays. Clearing 22 then
     * removes "a" from mTid2HashCode and from the memory cache. Afterwards, every element
     * registered for the hash is destroyed.
     */
    private void clearCacheElement(int hashCode) {
        //clear cache by activity
        Set<String> cacheKeys = mTid2HashCode.keySet();
        // ConcurrentHashMap key sets tolerate removals during iteration, so entries can be dropped
        // inside this loop.
        for (String key : cacheKeys) {
            Set<Integer> codes = mTid2HashCode.get(key);
            if (codes != null && codes.contains(hashCode)) {
                codes.remove(hashCode);
                if (codes.size() == 0) {
                    mTid2HashCode.remove(key);

                    M_TPLMEM_CACHE.remove(key);
                }
            }
        }

        //destroy template elements by activity
        Set<Integer> hash2ElemKeys = mHash2Element.keySet();
        // The int parameter is compared with the Integer key by unboxing, so values, not
        // references, are compared.
        for (Integer code : hash2ElemKeys) {
            if (hashCode == code) {
                Set<TElement> elements = mHash2Element.get(code);
                Iterator<TElement> iterator = elements.iterator();

                while (iterator.hasNext()) {
                    iterator.next().destroy();
                }
                // Each element is destroyed before the set is cleared and its key removed, so none
                // is left registered after destruction.
                elements.clear();

                mHash2Element.remove(code);
            }
        }
    }

    private void initIfNecessary() {
    }

    /**
     * Returns null when the file is missing, unreadable or empty, because the loader then yields
     * an empty string and the parser is skipped for empty input.
     */
    private String loadHtmlFromSdcardAndParseToJson(String fileName) {
        String html = loadHtmlFromSdcard(fileName);
        return parseHtmlToJson(html);
    }

    private String parseHtmlToJson(String html) {
        String json = null;

        if (!TextUtils.isEmpty(html)) {
            org.json.JSONObject jsonObject = HtmlGumboParser.getInstance().parseHtmlToJson(html,
                    null);
            json = jsonObject.toString();
        }

        return json;
    }

    /**
     * Read errors are swallowed: a missing file or an I/O failure returns whatever text was read
     * so far, possibly an empty string.
     */
    private String loadHtmlFromSdcard(String fileName) {
        StringBuilder sb = new StringBuilder();
        InputStream fs = null;
        BufferedReader reader = null;
        try {
            fs = new FileInputStream(fileName);
            reader = new BufferedReader(new InputStreamReader(fs));

            // Reads in 2,048-character chunks; InputStreamReader decodes with the platform default
            // charset.
            char[] buffer = new char[2048];
            int readCount;
            while ((readCount = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, readCount);
            }
            reader.close();
            if (fs != null) {
                fs.close();
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // The finally block closes the reader and stream on every path, including after an
            // exception.
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }


    /**
     * With a non-null view (reuse mode), the existing element is refreshed and the same view
     * returned; uiJson is not used. Otherwise it parses uiJson into a new element tree, inflates
     * it, applies variables, wraps it in a container, tags the container and registers the element
     * under the activity hash.
     */
    private View generateViewInternal(final JSONObject uiJson, final JSONObject varJson,
                                      final Activity context, View view, final
                                      OnTemplateClickListener listener,
                                      final boolean needReuse) throws JSONException {
        if (view != null) {  //reuse mode
            TElement element = (TElement) view.getTag(mTagId);
            if (element != null && element.getWindow() != null) {
                // In reuse mode, variables go through the page's onreload script when one exists
                // and varJson is non-null; otherwise the element's variables are replaced and its
                // elements reset directly.
                if (varJson != null && element.getWindow().hasOnreloadFunc()) {
                    element.getWindow().callOnreload(varJson.toJSONString());
                } else {
                    element.setVarJson(varJson);
                    element.clearVarMap();
                    element.resetElements(context);
                }
                element.setOnTemplateClickListener(listener);
            }
            return view;
        }

        // UI utilities are initialised with the activity before parsing.
        UiUtil.init(context);
        TemplateUiParser parser = new TemplateUiParser();
        TElement element = parser.parse(uiJson, listener, context, "");
        // The window is inflated before variables are set and onLoad runs.
        element.getWindow().inflateView(context);

        //同步
        element.setVarJson(varJson);
        element.clearVarMap();
        // Any Throwable from onLoad is swallowed, so a failing page script still leaves a view to
        // return.
        try {
            element.onLoad();
        } catch (Throwable e) {
        }

        // When reuse is requested, onreload runs right after onLoad, so the first render receives
        // its variables the same way later reuse renders do.
        if (varJson != null && needReuse && element.getWindow().hasOnreloadFunc()) {
            element.getWindow().callOnreload(varJson.toJSONString());
        }

        element.fillElementView(context);
        element.setOnTemplateClickListener(listener);

        // Non-fullscreen pages sit in a single FrameLayout. Fullscreen pages get a vertical
        // LinearLayout with the navigation element's view on top and the content frame below.
        FrameLayout containerLayout = new FrameLayout(context);
        View containerView = containerLayout;

        {
            if (element.isFullscreen()) {
                TElement nav = element.getWindow().getNavElement();
                nav.fillElementView(context);
                FrameLayout navLayout = new FrameLayout(context);
                navLayout.addView(nav.getElementView());

                LinearLayout layer = new LinearLayout(context);
                layer.setOrientation(LinearLayout.VERTICAL);
                layer.addView(navLayout);

                containerLayout.addView(element.getElementView());

                layer.addView(containerLayout);

                containerView = layer;

            } else {
                containerLayout.addView(element.getElementView());
            }
        }

        // Both tags go on the outermost view that is returned, which is the view later calls must
        // pass back to find the element.
        containerView.setTag(mNavTagId, Boolean.valueOf(element.isFullscreen()));
        containerView.setTag(mTagId, element);

        {
            // Registering the element under the activity hash lets clearCacheElement destroy it
            // when that activity's cache id is released.
            int hashCode = context.hashCode();
            Set<TElement> elements = mHash2Element.containsKey(hashCode) ? mHash2Element.get(hashCode) : new
                    HashSet<TElement>();
            mHash2Element.put(hashCode, elements);

            elements.add(element);
        }

        return containerView;
    }

    /**
     * Returns OK only when the view carries an element whose page defines onreload and the call
     * succeeds; every other case reports ERR_CALL_JS_METHOD_FAILED.
     */
    @Override
    public TResult callOnreload(String varJson, View view) {
        int tagId = mTagId;
        TElement element = (TElement) view.getTag(tagId);

        if (element != null && element.getWindow().hasOnreloadFunc()) {
            boolean success = element.getWindow().callOnreload(varJson);
            return success ? TResult.OK : TResult.ERR_CALL_JS_METHOD_FAILED;
        }

        return TResult.ERR_CALL_JS_METHOD_FAILED;
    }

    @Override
    public TResult saveTemplates(List<Template> templates) {
        // A null or empty list is rejected without touching storage; otherwise all templates are
        // saved in one call and OK is returned.
        if (templates != null && !templates.isEmpty()) {
            mTemplateManager.saveTemplates(templates);
            return TResult.OK;
        } else {
            return TResult.ERR_INVALID_ARGUMENTS;
        }
    }

    /**
     * 读取本地存储中的模板
     */
    @Override
    public Template getTemplateById(String tplId) {
        // Reads storage directly, bypassing the memory cache.
        return mTemplateManager.getTemplateFromStorage(tplId);
    }

    @Override
    public Template getCachedTemplate(String tplId, Context context) {
        // Context may be null here when reached through birdParams(tplId).
        return mTemplateManager.getLocalTemplate(tplId, context);
    }

    @Override
    public String birdParams(String tplId) {
        return birdParams(tplId, null);
    }

    /**
     * Builds the request string for one template, preferring the memory-cached wrapper, then the
     * stored template. Otherwise it builds a minimal JSON with tplId, protocol version, platform
     * "android" and the uid when one exists. An empty tplId gives the same minimal JSON without
     * tplId.
     */
    @Override
    public String birdParams(String tplId, Context context) {
        String params = "";
        // This "version" is the protocol version from getBirdNestEnv, not the template's own
        // version.
        String tplVersion = getBirdNestEnv().get("version");
        if (!TextUtils.isEmpty(tplId)) {
            JsonWrapper jsonWrapper = M_TPLMEM_CACHE.get(tplId);
            if (jsonWrapper != null) {
                params = mTemplateManager.createBirdParamsFromTemplate(jsonWrapper, tplId);
            } else {
                Template t = getCachedTemplate(tplId, context);
                if (t != null) {
                    params = mTemplateManager.createBirdParamsFromTemplate(t);
                } else {
                    JSONObject json = new JSONObject();
                    json.put("tplId", tplId);
                    json.put("tplVersion", tplVersion);
                    json.put("platform", "android");

                    String uid = mTemplateManager.getUid();
                    if (!TextUtils.isEmpty(uid))
                        json.put("uid", uid);
                    params = json.toString();
                }
            }
        } else {
            // With no template id, only environment fields are sent.
            JSONObject json = new JSONObject();
            json.put("tplVersion", tplVersion);
            json.put("platform", "android");

            String uid = mTemplateManager.getUid();
            if (!TextUtils.isEmpty(uid))
                json.put("uid", uid);
            params = json.toString();
        }

        return params;
    }

    /**
     * Requires an Activity context and returns null otherwise. It initialises UI utilities and
     * then processes the responses without options, so downloads are not deferred.
     */
    @Override
    public Map<String, TemplateStatus> handleBirdResponse(final Map<String, String> tplParams,
                                                          Context context) {

        if (context == null || !(context instanceof Activity)) {
            LogUtils.e(TAG, "context is invalid!");
            return null;
        }

        Activity activity = (Activity) context;
        UiUtil.init(activity);
        return handleBirdResponseInternal(tplParams, context, null);
    }

	/**
	 * A null filter passes the shared pending list itself; a filter builds a filtered copy. After
	 * downloading, each template that did not fail is reloaded from storage into memory, removed
	 * from the pending list and dropped from the shared parser's cache. Failures are reported to
	 * statistics. OK is returned whatever the outcome.
	 */
	@Override
	public TResult triggerTemplateUpdate(TplFilter filter) {

        Map<String, String> filteredDownloadList = null;
        if (filter == null)
            filteredDownloadList = TemplateManager.downloadList;
        else {
            filteredDownloadList = new HashMap<String, String>();
            // Iterates the static pending list shared through TemplateManager.
            for (Map.Entry<String, String> e : TemplateManager.downloadList.entrySet()) {
                if (filter.accept(e.getKey(), e.getValue()))
                    filteredDownloadList.put(e.getKey(), e.getValue());
            }
        }

        //下载模板
        Map<String, TemplateStatus> status = mTemplateManager.downloadTemplate(filteredDownloadList);

        Set<Map.Entry<String, TemplateStatus>> entrys = status.entrySet();
        for (Map.Entry<String, TemplateStatus> entry : entrys) {
            String tplId = entry.getKey();
            // Any status other than FAIL counts as a successful download here.
            if (status.containsKey(tplId) && TemplateStatus.FAIL != status.get(tplId)) {  //下载成功后续内存操作

                //更新内存缓存
                if (status.containsKey(tplId)) {
                    Template t = mTemplateManager.getTemplateFromStorage(tplId);
                    if (t != null) {
                        JsonWrapper json = JsonWrapper.valueOf(t);
                        DynamicTemplateServiceImpl.M_TPLMEM_CACHE.put(tplId, json);
                    }

                    //从待下载列表移除模板
                    TemplateManager.downloadList.remove(tplId);

                    // Clears the shared parser's cached entry for this id after the template
                    // changed.
                    parser.removeCache(tplId);
                }
            } else {
                // Failed ids are recorded as field errors with the id and its status.
                StatisticManager.getInstance(StatisticManager.getCurrentBizId()).putFieldError("de", "0060011", "tplId:" + tplId + " status:" + status.get(tplId));
            }
        }
		return TResult.OK;
	}

    /**
     * Decides, for each template key, how it is supplied and returns a status per key; null or
     * empty input returns null. Keys are template ids or sdcard paths, and values are server
     * response JSON. The "deferDownload" option limits the download step to the timed
     * single-template path.
     */
    private Map<String, TemplateStatus> handleBirdResponseInternal(final Map<String, String> tplParams,
                                                                   Context context, Map<String, Object> options) {
        if (tplParams == null || tplParams.isEmpty())
            return null;

        boolean defer = false;
        if (options != null) {
            // Only a Boolean value is honoured; anything else leaves downloads undeferred.
            Object value =  options.get("deferDownload");
            if (value != null
                && value instanceof Boolean) {
                defer = ((Boolean) value).booleanValue();
            }
        }

        //必须先获取mTagId
        if (mTagId < 0) {
            String packageName = "com.alipay.android.app.template";
            mTagId = ResUtils.getResourceId(context, "tag_view_holder", "id", packageName);
        }

        if (mNavTagId < 0) {
            String packageName = "com.alipay.android.app.template";
            mNavTagId = ResUtils.getResourceId(context, "tag_view_nav", "id", packageName);
        }

        Map<String, TemplateStatus> returnStatus = new HashMap<String, TemplateStatus>();
        Map<String, String> downloadTemplates = new HashMap<String, String>();

        // A null context counts as not debuggable, so sdcard paths then fail.
        boolean debugable = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        for (Map.Entry<String, String> e : tplParams.entrySet()) {
            String tplUrl = e.getKey();
            // Empty keys are skipped and get no status entry.
            if (TextUtils.isEmpty(tplUrl))
                continue;

            //sdcard 路径
            boolean isInternalPath = tplUrl.startsWith("/sdcard")
				|| tplUrl.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
            // 仅调试包可从 sdcard 加载模板
            if (isInternalPath && !debugable) {
                // Outside debug builds, a local path is refused and marked FAIL under the path
                // itself.
                returnStatus.put(tplUrl, TemplateStatus.FAIL);
                continue;
            }
            if (isInternalPath) {
                // Sdcard results are cached, saved and reported under the derived template id, not
                // under the path key.
                String json = loadHtmlFromSdcardAndParseToJson(tplUrl);
                // The cache id is the file name without its directory or extension; for
                // "/sdcard/tpl/pay.html" it is "pay". A path without an extension uses the whole
                // file name.
                int slashIndex = tplUrl.lastIndexOf("/");
                int dotIndex = tplUrl.lastIndexOf(".");
                String tplId = tplUrl.substring(slashIndex + 1, dotIndex > slashIndex ? dotIndex : tplUrl.length());

                //save to memory cache
                if (!TextUtils.isEmpty(json)) {
                    JsonWrapper jsonWrapper = JsonWrapper.valueOf(json);
                    jsonWrapper.observer = JSON.parseObject("");
                    DynamicTemplateServiceImpl.M_TPLMEM_CACHE.put(tplId, jsonWrapper);

                    //save on disk too
                    Template t = new Template();
                    t.tplId = tplId;
                    t.html = null;
                    t.data = json;
                    // t.html was just set to null, so this always resolves to the JSON format.
                    t.format = TextUtils.isEmpty(t.html) ? JsonWrapper.JSON_2 : JsonWrapper.HTML;
                    t.tplVersion = mTemplateManager.getTemplateVersion();
                    t.dataObserver = "";
                    boolean saveSuccess = mTemplateManager.saveTemplate(t);
                    // ADD only when the disk save succeeds; the memory entry above is kept either
                    // way.
                    returnStatus.put(tplId, saveSuccess ? TemplateStatus.ADD : TemplateStatus.FAIL);
                } else {
                    returnStatus.put(tplId, TemplateStatus.FAIL);
                }
            } else { // 远程下载分支：diff->download
                String jsonBirdStr = e.getValue();
                // An empty response value is replaced with the locally built request, so parsing
                // below still yields an id and versions.
                if (TextUtils.isEmpty(jsonBirdStr)) { // 需要重新拼Bird响应
                    jsonBirdStr = birdParams(tplUrl);
                }
                try {
                    Template response = null;
                    try {
                        // The response is parsed into a Template. Malformed JSON falls back to the
                        // request built by birdParams for the same id.
                        response = JSON.parseObject(jsonBirdStr
                                .trim(), Template.class);
                    } catch (Exception exception) { //非法 Json 串解析
                        // 用 Id 拼诺模板
                        response = JSON.parseObject(birdParams(tplUrl),
                                Template.class);
                    }

                    Template localTemplate = null;
                    // Memory is looked up by the key tplUrl, while disk is looked up by the parsed
                    // response's tplId.
                    JsonWrapper jsonWrapper = M_TPLMEM_CACHE.get(tplUrl);
                    if (jsonWrapper == null) {
                        localTemplate = mTemplateManager.getLocalTemplate(response.tplId, context);
                        if (localTemplate != null) {  //found local template
                            DynamicTemplateServiceImpl.M_TPLMEM_CACHE.put(tplUrl, JsonWrapper.valueOf(localTemplate));
                        }
                    } else {
                        // For a memory hit, only publishVersion, time and tplVersion are copied
                        // into a stub, which is enough for the update comparison.
                        localTemplate = new Template();
                        localTemplate.publishVersion = jsonWrapper.publishVersion;
                        localTemplate.time = jsonWrapper.time;
                        localTemplate.tplVersion = jsonWrapper.tplVersion;
                    }

                    // Four cases. No local copy with data: save it and report ADD or FAIL. No
                    // local copy without data: queue a download, provisionally ADD. Local copy
                    // with data: save it and report UPDATE or FAIL. Local copy without data: queue
                    // a download only if whetherNeedUpdate says so, otherwise EXIST.
                    if (localTemplate == null) {  //first bird && must download
                        if (!TextUtils.isEmpty(response.data)) {
                            // Data is trimmed before saving, so the stored and cached copies
                            // match.
                            response.data = response.data.trim();
                            boolean saveSuccess = mTemplateManager.saveTemplate(response);
                            if (saveSuccess) {
                                // Memory is updated only after a successful save, so the cache
                                // never holds data that failed to reach disk.
                                DynamicTemplateServiceImpl.M_TPLMEM_CACHE.put(tplUrl, JsonWrapper.valueOf(response));
                            }
                            returnStatus.put(tplUrl, saveSuccess ? TemplateStatus.ADD : TemplateStatus.FAIL);
                        } else {  //collect download need request
                            // The download request comes from the response when it carries a
                            // publishVersion, and otherwise is rebuilt from the id.
                            String birdParams = TextUtils.isEmpty(response.publishVersion) ? birdParams(tplUrl) : mTemplateManager.createBirdParamsFromTemplate(response);
                            downloadTemplates.put(tplUrl, birdParams);
                            returnStatus.put(tplUrl, TemplateStatus.ADD);
                        }
                    } else {
                        if (!TextUtils.isEmpty(response.data)) { //second bird && return content
                            response.data = response.data.trim();
                            boolean saveSuccess = mTemplateManager.saveTemplate(response);
                            if (saveSuccess) {
                                DynamicTemplateServiceImpl.M_TPLMEM_CACHE.put(tplUrl, JsonWrapper.valueOf(response));
                            }
                            returnStatus.put(tplUrl, saveSuccess ? TemplateStatus.UPDATE : TemplateStatus.FAIL);
                        } else {  //second bird && no return content
                            // Compares the response with the local versions under the current
                            // protocol version.
                            boolean need = TemplateManager.whetherNeedUpdate( response, localTemplate,PROTOCOL_VERSION);

                            if (need) {
                                String initBirdParams = TextUtils.isEmpty(response.publishVersion) ? birdParams(tplUrl) : mTemplateManager.createBirdParamsFromTemplate(response);
                                returnStatus.put(tplUrl, TemplateStatus.UPDATE);
                                downloadTemplates.put(tplUrl, initBirdParams);
                            } else {
                                returnStatus.put(tplUrl, TemplateStatus.EXIST);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception for one key, such as a failed parse, marks only that key FAIL
                    // and logs a statistic; the loop continues with the next key.
                    returnStatus.put(tplUrl, TemplateStatus.FAIL);
                    StatisticManager.getInstance(StatisticManager.getCurrentBizId()).putFieldError("de", "0060012", ex);
                }
            }
        }

        if (!downloadTemplates.isEmpty()) {
            Map<String, TemplateStatus> status = null;
            if (defer) {//延迟下载
                // Deferred mode passes only the first queued key, with its provisional status,
                // together with the whole queue to the timed download. HashMap order is
                // unspecified, but the unreuse-page caller supplies a single key.
                String tplId = downloadTemplates.keySet().iterator().next();
                String tplParam = downloadTemplates.get(tplId);
                status = mTemplateManager.downloadTemplateCheckOverTime(tplId, returnStatus.get(tplId), downloadTemplates, context, tplParam);
            } else {//下载全部
                status = mTemplateManager.downloadTemplate(downloadTemplates);
            }

            // Reconciles only keys that were queued. A successful download reloads the template
            // from local storage into memory and keeps the provisional status. On failure, UPDATE
            // becomes EXIST because the older local copy is still usable, and ADD becomes FAIL.
            // For example, local v1 flagged UPDATE with a failed download is reported EXIST, so v1
            // is rendered.
            Set<Map.Entry<String, TemplateStatus>> entrys = returnStatus.entrySet();
            for (Map.Entry<String, TemplateStatus> entry : entrys) {
                String tplId = entry.getKey();
                if (!downloadTemplates.containsKey(tplId)) {
                    continue;
                }
                TemplateStatus templateStatus = entry.getValue();
                if (status.containsKey(tplId) && TemplateStatus.FAIL != status.get(tplId)) {  //return success after download
                    if (status.containsKey(tplId)) {
                        Template t = mTemplateManager.getLocalTemplate(tplId, context);
                        if (t != null) {
                            JsonWrapper json = JsonWrapper.valueOf(t);
                            DynamicTemplateServiceImpl.M_TPLMEM_CACHE.put(tplId, json);
                        }
                    }
                } else {  //return fail after download
                    if (templateStatus != TemplateStatus.EXIST) {
                        if (templateStatus == TemplateStatus.UPDATE) {
                            returnStatus.put(tplId, TemplateStatus.EXIST);
                        } else {
                            returnStatus.put(tplId, TemplateStatus.FAIL);
                        }
                    }
                }
            }
        }

        return returnStatus;
    }

	/**
	 * Hiding the soft keyboard takes priority. If the keyboard service reports it was hidden, the
	 * back press is consumed; otherwise a back key event goes to the element. The view must carry
	 * an element tag.
	 */
	@Override
	public boolean onBackPressed(View view) {
		TElement element = (TElement) view.getTag(mTagId);
		// The decor view comes from the activity the template window is bound to.
		View decorView = element.getWindow().getContext().getWindow().getDecorView();
		boolean hiddenKeyboard = element.getWindow().hiddenKeyboardService(decorView,false);
        return hiddenKeyboard ? hiddenKeyboard : element.onKey(view, KeyEvent.KEYCODE_BACK, null);
	}

    /**
     * Returns null when there is no view or the view carries no element; otherwise the expression
     * runs as a JS script in the element's window.
     */
    @Override
    public TNativeResult executeScript(String expression, View view) {
        if(view == null)
            return null;

        Object tag = view.getTag(mTagId);

        if(tag == null || !(tag instanceof TElement)){
            return null;
        }
        TElement element = (TElement)tag;

        return element.getWindow().executeScript(expression,
                ScriptPropertyType.jsScript, true);
    }

    /**
     * Returns true only when the view carries an element, after locking its window's layout.
     */
    @Override
    public boolean lockLayout(View view) {
        final int tagId = mTagId;
        boolean result = false;
        Object tag = view.getTag(tagId);

        if(tag != null && tag instanceof TElement){
            TElement element = (TElement)tag;
            element.getWindow().lockLayout();
            result = true;
        }

        return result;
    }

    /**
     * Mirror of lockLayout: returns true only when an element was found and its window unlocked.
     */
    @Override
    public boolean unlockLayout(View view) {
        final int tagId = mTagId;
        boolean result = false;
        Object tag = view.getTag(tagId);

        if(tag != null && tag instanceof TElement){
            TElement element = (TElement)tag;
            element.getWindow().unlockLayout();
            result = true;
        }

        return result;
    }

    /**
     * Prepares a page for generateViewForUnreusePageWithKeyboard. It processes a single id with
     * deferred download, then reuses a pre-rendered page or parses a new one. It inflates the
     * page, waits for inflation to complete, applies variables, runs onLoad and stashes the
     * element in mTid2Element. Returns FAIL when the id is missing from the results.
     */
    @Override
    public TemplateStatus handleBirdResponseForUnreusePage(String tid,
                                                           String jsonBirdStr, TElementEventHandler itemListener, final Activity activity,
                                                           String csrf, TemplateRpcService exector) {
        UiUtil.init(activity);
        // The RPC executor is set before processing, so any download in this call uses it.
        mTemplateManager.setTemplateRpcService(exector);

        Map<String, String> tplParams = new HashMap<String, String>();
        tplParams.put(tid, jsonBirdStr);
        // The csrf argument is parsed as the page's variable JSON; the click listener is given an
        // empty csrf.
        JSONObject varJson = new JSONObject(csrf);

        Map<String, Object> options = new HashMap<String, Object>();
        options.put("deferDownload", true);
        Map<String, TemplateStatus> responses = handleBirdResponseInternal(tplParams, activity, options);

        TemplateStatus status = TemplateStatus.FAIL;
        // A pre-rendered page is fetched before the status is known; it is replaced when absent or
        // when the template was updated.
        TElement element = DynamicQuickPayTempInitial.getCachedTemplatePage(tid);

        if (responses != null && responses.containsKey(tid)) {
            status = responses.get(tid);
            if (status != TemplateStatus.FAIL) {  //模板下载没失败
                DtmElementClickListener listener = null;
                if (itemListener != null) {
                    listener = new DtmElementClickListener(itemListener, varJson, "");
                }

                JsonWrapper json = DynamicTemplateServiceImpl.M_TPLMEM_CACHE.get(tid);

                // The parse key combines tid with the wrapper's version string, so an updated
                // template does not share a key with the older one.
                if (element == null || status == TemplateStatus.UPDATE) {  //没有预渲染好
                    element = parser.parse(json.json, listener, activity, tid + json.toString());
                }

                // 后台预缓存模板页面
                DynamicQuickPayTempInitial.doCacheTemplatePageBackground(tid, activity);

                /*同步规则
                 * 如果模板完全初始化成功则
                 * 1. 直接渲染
                 * 否则，则：
                 * 2. 阻塞在这里等待初始化完成
                 */
                TemplateWindow window = element.getWindow();
                // The window is bound to the id and activity before inflation.
                window.setTemplateId(tid);
                window.setContext(activity);
                window.inflateView(activity);
                // Blocks until the window reports inflation success. The loop re-checks after each
                // wake-up, so progress depends on a notify on this same window object. An
                // interrupt ends the wait and continues without success.
                synchronized(window) {
                    try {
                        while(!window.isInflateSuccess()) {
                            window.wait();
                        }
                    } catch (InterruptedException e) {
                    }
                }

                element.setOnTemplateClickListener(listener);
                element.setVarJson(varJson);
                element.clearVarMap();
                element.onLoad();

                // A second call for the same tid overwrites any element not yet consumed.
                mTid2Element.put(tid, element);

                return status;
            }
        }
        return status;
    }

    @Override
    public View generateViewForUnreusePage(String tid, JSONObject itemJson,
                                           String csrf, Activity activity, View parentView) {
        // Same as the keyboard variant with no keyboard or password service attached.
        return generateViewForUnreusePageWithKeyboard(tid, itemJson, csrf, activity, parentView, null, null);
    }

    @Override
    public void destoryView(String key, View view) {
        Object tag = view.getTag(mTagId);
        if (tag != null) {
            TElement element = (TElement) tag;
            if (!element.isDestroyed()) {
                int hashCode = element.getWindow().getContext().hashCode();
                Set<TElement> elements = mHash2Element.get(hashCode);
                if (elements != null)
                    elements.remove(element);
                element.destroy();
            }
        }

        view.setTag(mTagId, null);
        view.setTag(mNavTagId, null);
    }

    @Override
    public void onPayFinish(int cacheId) {
        // cacheId is matched against the activity hash codes recorded by the view builders; zero
        // or negative values skip the clearing. A background update of all pending templates
        // always follows.
        if (cacheId > 0)
            clearCacheElement(cacheId);
        GlobalExcutorUtil
                .execute(new Runnable() {

                    @Override
                    public void run() {
                        // A filter that accepts everything makes triggerTemplateUpdate iterate a
                        // copy rather than the shared pending list.
                        triggerTemplateUpdate(new TplFilter() {

                            @Override
                            public boolean accept(String key, String value) {
                                return true;
                            }
                        });

                    }
                });
    }

    @Override
    public View generateViewForUnreusePageWithKeyboard(String tid,
                                                       JSONObject itemJson, String csrf, Activity activity, View parentView,
                                                       TemplateKeyboardService keyboardService, TemplatePasswordService templatePasswordService) {
        // Consumes the element stashed by handleBirdResponseForUnreusePage and returns null when
        // there is none. Keyboard and password services are attached before the views are filled.
        // The container layout matches generateViewInternal, except that a non-fullscreen
        // container also takes the element's opacity.
        if (mTid2Element.containsKey(tid)) {
            // remove() hands the element out only once; the null check covers another caller
            // removing it between containsKey and remove.
            TElement element = mTid2Element.remove(tid);
            if (element == null)
                return null;

            element.getWindow().setTemplateKeyboardService(keyboardService);
            element.getWindow().setTemplatePasswordService(templatePasswordService);
            element.fillElementView(activity);

            FrameLayout containerLayout = new FrameLayout(activity);
            View containerView = containerLayout;

            {
                if (element.isFullscreen()) {
                    TElement nav = element.getWindow().getNavElement();
                    nav.fillElementView(activity);
                    FrameLayout navLayout = new FrameLayout(activity);
                    navLayout.addView(nav.getElementView());

                    LinearLayout layer = new LinearLayout(activity);
                    layer.setOrientation(LinearLayout.VERTICAL);
                    layer.addView(navLayout);

                    containerLayout.addView(element.getElementView());

                    layer.addView(containerLayout);

                    containerView = layer;

                } else {
                    containerLayout.addView(element.getElementView());
                    // Opacity from the element's parsed properties is applied to the container
                    // only in the non-fullscreen layout.
                    UiUtil.setAlpha(containerView, element.getProparser().opacity);
                }
            }

            containerView.setTag(mNavTagId, Boolean.valueOf(element.isFullscreen()));
            containerView.setTag(mTagId, element);

            // Registered under the activity hash so onPayFinish with that hash destroys it.
            int hashCode = activity.hashCode();
            Set<TElement> elements = mHash2Element.containsKey(hashCode) ? mHash2Element.get(hashCode) : new HashSet<TElement>();
            mHash2Element.put(hashCode, elements);

            elements.add(element);

            return containerView;
        } else {
            return null;
        }
    }

    @Override
    public void onQuikpayActivityCreate(Activity activity) {
    }


    private static final boolean ENABLE_PROFILING = false;
    private static final boolean USE_MARKUP = false;

    private static int currentProfile = 0;
}
