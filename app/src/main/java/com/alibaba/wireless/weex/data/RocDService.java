/*
 * Handles the weexroc commands passed to DApiService.exeCmd: it loads a page's configuration, its
 * JS dependencies, first-screen data and JS push lists, and publishes each result through
 * getSync().addData plus notifyTarget under keys such as "pages", "jsbundle", "secdepslist",
 * "fsData" and "performance". exeCmd picks a handler by the host of the command URI. For
 * "weexroc.page" it uses airLoadCmd when JsBundleUtils whitelists the URL and rocPageCmd
 * otherwise. "weexroc.fsdata" goes to rocFsDataCmd, "weexroc.air" to airLoadCmd, "weexroc.jspush"
 * to jspush, and other hosts to the superclass. Timings and hit flags gather in the shared
 * mPerformance object, which is nested, not snapshotted, inside the "performance" entry.
 * mCombineDependencies remembers the last dependency list so that updateCombineDependencies can
 * tell callers whether a newly loaded list differs.
 */
package com.alibaba.wireless.weex.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.api.DApiConfig;
import com.alibaba.wireless.dcenter.api.DResponse;
import com.alibaba.wireless.dcenter.api.IDResponseCallback;
import com.alibaba.wireless.dcenter.core.DApiLibrary;
import com.alibaba.wireless.dcenter.service.DApiService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.FileUtil;
import com.alibaba.wireless.weex.bundle.air.AirHelper;
import com.alibaba.wireless.weex.data.preload.JsModulesPrefetch;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.jsbundle.jsservice.JSServiceHelper;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.alibaba.wireless.weex.jsbundle.pojo.PageConfigDO;
import com.alibaba.wireless.weex.jsbundle.seed.JsBundleUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.http.WXHttpUtil;
import com.taobao.weex.utils.WXFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class RocDService extends DApiService {

    /**
     * 是否强制请求 <br/>
     * true强制请求，false 否
     */
    public static final String FORCE = "__rocforce__";

    public static final String ID = "__rocid__";

    public static final String SCHEMA = "weexroc";

    public static final String TAG = "roc_service";

    /**
     * Last list accepted by updateCombineDependencies. It is null until the first call and is
     * replaced whenever that method finds a difference.
     */
    private List<CombineDependDO> mCombineDependencies;

    /**
     * Static counter shared by every instance; generateId pre-increments it before reading.
     */
    public static int COUNT = 0;

    /**
     * Held for the whole "weexroc.page" branch of exeCmd, including the calls to airLoadCmd or
     * rocPageCmd. It is held only until those calls return.
     */
    private Object mPageLock = new Object();
    /**
     * Used only by rocFsDataCmd and separate from mPageLock, so a first-screen data request does
     * not wait for page handling to finish.
     */
    private Object mPageFsLock = new Object();

    /**
     * Holds loadPageTime, jsCacheTime, jsNetTime and loadJsTime in milliseconds, plus the pageHit
     * and jsHit booleans. Only a forced page command clears it.
     */
    private JSONObject mPerformance = new JSONObject();

    /**
     * Returns the counter after incrementing it, as a string: the first call gives "1" and the
     * second "2".
     */
    public static String generateId() {
        return "" + ++COUNT;
    }

    /**
     * Joins id and pageID with an underscore, so id "a" and pageID "p1" give "a_p1". A null or
     * empty id returns pageID unchanged.
     */
    public static String getID(String pageID, String id) {
        if (!TextUtils.isEmpty(id)) {
            return id + "_" + pageID;
        }
        return pageID;
    }

    /**
     * Stores mPerformance wrapped under key "performance" only when that entry is missing, so
     * repeated calls keep the existing entry. Any clearData removes it, which is why exeCmd calls
     * this again after clearing.
     */
    private void addPerformance() {
        if (getSync().getData("performance") == null) {
            JSONObject performance = new JSONObject();
            performance.put("performance", mPerformance);
            getSync().addData("performance", performance);
        }
    }

    /**
     * params is used as the page URL through toString. The page, fsdata and air branches therefore
     * need it to be non-null.
     */
    @Override
    public void exeCmd(Uri cmdUri, final DApiLibrary api, Object params) {

        // Makes sure the performance entry exists before any command, so targets that read
        // "performance" find it.
        addPerformance();

        String command = cmdUri.getHost();
        if ("weexroc.page".equals(command)) {

            // This FORCE value comes from the command URI; checkrendertype also checks FORCE on
            // the page URL itself.
            String force = cmdUri.getQueryParameter(FORCE);

            // 判断是否需要强制刷新缓存
            if (!checkrendertype(params.toString(), force)) {
                // On a forced request the old timings and all sync data are dropped. The
                // performance entry is then put back, because clearData removed it.
                mPerformance.clear();
                getSync().clearData();
                addPerformance();
            }

            String url = params.toString();

            synchronized (mPageLock) {


                // 有可能jsbundle预置了
                if (getSync().getData("jsbundle") != null) {

                    // When a jsbundle was stored before this command, every load timing is
                    // recorded as zero and jsHit as true. performance is notified before jsbundle.
                    mPerformance.put("jsCacheTime", 0L);
                    mPerformance.put("loadPageTime", 0L);
                    mPerformance.put("jsNetTime", 0L);

                    mPerformance.put("loadJsTime", 0L);

                    mPerformance.put("jsHit",true);

                    getSync().notifyTarget("performance");

                    getSync().notifyTarget("jsbundle");

                }
                // Entries stored before this command are notified again, so targets receive them
                // without waiting for a new load.
                if (getSync().getData("secdepslist") != null) {
                    getSync().notifyTarget("secdepslist");
                }
                if (getSync().getData("pages") != null) {

                    // 在预置的情况下
                    mPerformance.put("pageHit",true);

                    getSync().notifyTarget("pages");

                    Log.d(TAG, "pages 存在，广播数据，identity : "+cmdUri.getPath());
                }
                //拦截并判断url进行解耦
                if (JsBundleUtils.isJsSeedWhitelist(url)) {
                    // Whitelisted URLs take the air path with isRoc true, which also reads and
                    // writes the cached page config. Other URLs are loaded through rocPageCmd.
                    airLoadCmd(cmdUri, api, params, force, true);
                } else {
                    rocPageCmd(cmdUri, api, params);
                }
            }

        } else if ("weexroc.fsdata".equals(command)) {
            // The previous fsData entry is removed before the new request, so a stale value is not
            // read while the request is pending.
            getSync().removeData("fsData");
            rocFsDataCmd(cmdUri, api, params);
        } else if ("weexroc.air".equals(command)) {
            // Unlike the page command, only the command URI's FORCE is checked here. mPerformance
            // is not cleared, only the sync data.
            String force = cmdUri.getQueryParameter(FORCE);
            if ("true".equals(force)) {
                getSync().clearData();
                addPerformance();
            }
            airLoadCmd(cmdUri, api, params, force, false);
        } else if ("weexroc.jspush".equals(command)){
            jspush(cmdUri,api,params);
        } else {
            super.exeCmd(cmdUri, api, params);
        }

    }


    /**
     * Sets loadJsTime to jsNetTime plus jsCacheTime, counting a missing key as 0; for example, 120
     * and 15 give 135. It then passes the list, the URL, the jss flag and this service to
     * JsBundleUtils.downloadedJsBundle2Str.
     */
    private void onJsBundleHandler(List<CombineDependDO> combineDependDOList, String params, boolean jss) {

        long total = 0;
        if (mPerformance.containsKey("jsNetTime")) {
            total = mPerformance.getLong("jsNetTime");
        }
        if (mPerformance.containsKey("jsCacheTime")) {
            total += mPerformance.getLong("jsCacheTime");
        }
        mPerformance.put("loadJsTime", total);

        JsBundleUtils.downloadedJsBundle2Str(params, combineDependDOList, jss, this);


    }

    // 首屏数据的请求
    private void rocFsDataCmd(Uri cmdUri, DApiLibrary api, Object params) {

        // Captured for the callback, which reports failures under this command host.
        final String command = cmdUri.getHost();

        synchronized (mPageFsLock) {

            final long startTime = System.currentTimeMillis();

            DApiConfig fsDataConfig = new DApiConfig();
            // Lets the library fall back to cached data when the network request fails.
            fsDataConfig.useCacheAfterNetRequestFail = true;

            // Clears all sync data, not only fsData, so pages, jsbundle and the performance entry
            // are removed as well, and addPerformance is not called again here.
            getSync().clearData();

            fsDataConfig.callback = new IDResponseCallback() {
                @Override
                public void onDataArrive(DResponse dResponse) {

                    // A responseCode of 304 is what this log reports as cached data.
                    Log.d(TAG, "首屏数据耗时 : " + (System.currentTimeMillis() - startTime) + " ms" + ", cache : " + (dResponse.responseCode == 304));

                    // Only a successful response with non-empty data is stored, wrapped under
                    // "fsData". Anything else goes to onSyncError with the command host and an
                    // empty JSON object.
                    if (dResponse.success && !TextUtils.isEmpty(dResponse.data)) {
                        JSONObject fsData = new JSONObject();
                        fsData.put("fsData", dResponse.data);
                        getSync().addData("fsData", fsData);
                        getSync().notifyTarget("fsData");
                    } else {
                        getSync().onSyncError(command, dResponse.errCode, dResponse.errMsg, "{}");
                    }
                }
            };
            api.asyncExe("weexroc.fsdata", params.toString(), fsDataConfig);
        }
    }


    /**
     * Returns false when FORCE is "true" either in the page URL's query or in the force argument;
     * false means a forced load. For example, a URL ending in "?__rocforce__=true" with force null
     * returns false, and with no FORCE anywhere it returns true.
     */
    private boolean checkrendertype(String originUrl, String force) {

        boolean forced = false;

        Uri uri = Uri.parse(originUrl);
        if ("true".equals(uri.getQueryParameter(FORCE))) {
            forced = true;
        }

        if ("true".equals(force)) {
            forced = true;
        }

        if (forced) {
            Log.i(TAG, "强制请求数据");
        }

        return !forced;
    }

    /**
     * Requests the page config for params, checks it, publishes "pages", and splits its
     * dependencies into a first-screen list and a second-screen list. The second-screen list is
     * loaded on a pool thread. The first-screen list, or the whole filtered list, reaches
     * onJsBundleHandler either straight from cache or after loadcdnlist.
     */
    private void rocPageCmd(final Uri cmdUri, final DApiLibrary api, final Object params) {

        if (params == null) {
            return;
        }

        Uri origin = Uri.parse(params.toString());

        // Here the force flag is read only from the page URL, not from the command URI.
        final String force = origin.getQueryParameter(FORCE);

        DApiConfig config = new DApiConfig();
        // Falls back to cached data when the network request fails, whether or not a cache-first
        // read is also enabled below.
        config.useCacheAfterNetRequestFail = true;


        // 如果有预置数据pages 则起始状态肯定拿不到，则要开启缓存请求的机制
        // 要不然pages就永远拿不到数据了
        if (getSync().getData("pages") == null && !"true".equals(force)) {
            // 缓存 pages 数据
            config.useCacheBeforeNetRequest = true;
        }

        // Page load time is measured from here to the arrival of the callback.
        final long startLoadPage = System.currentTimeMillis();

        config.callback = new IDResponseCallback() {
            @Override
            public void onDataArrive(final DResponse response) {

                final long loadPageTime = System.currentTimeMillis() - startLoadPage;

                // A cache hit means a successful response with code 304.
                boolean cache = response.success && response.responseCode == 304;

                Log.v(TAG, "config , useCache : " + config.useCacheBeforeNetRequest + " , force : " + force + " , isCacheData : " + cache + "api : " + response.api + " , msg : " + response.errMsg);

                Log.d(TAG, "loadPageTime : " + loadPageTime + " ms , isCache : " + cache + " , idetity : "+cmdUri.getPath() + " , url : " + params);

                if (response.success) {

                    mPerformance.put("loadPageTime", loadPageTime);
                    mPerformance.put("pageHit", cache);// 此时表示非强制请求，并且命中了缓存

                    // The data is parsed twice: as a raw JSONObject that is stored for targets,
                    // and as a PageConfigDO that drives the checks and the dependency handling.
                    JSONObject page = JSON.parseObject(response.data);
                    final PageConfigDO pageConfigDO = JSON.parseObject(response.data, PageConfigDO.class);
                    // A non-null config whose render type is not "rx" degrades with "notRx". A
                    // null config passes this check and degrades with "pageInvalid" on the next
                    // one.
                    if (pageConfigDO != null && !"rx".equals(pageConfigDO.getRenderType())) {
                        // 不支持非rx架构
                        getSync().onSyncError("degrade", "notRx", "page is not rx", "{}");
                        return;
                    }
                    // An empty or missing dependency list also degrades. "pages" is stored and
                    // notified only after both checks pass.
                    if (pageConfigDO == null || pageConfigDO.getCombineDependencies() == null || pageConfigDO.getCombineDependencies().size() == 0) {
                        getSync().onSyncError("degrade", "pageInvalid", "page is null", "{}");
                        return;
                    }
                    getSync().addData("pages", page);
                    getSync().notifyTarget("pages");

                    final String url = params.toString();

                    List<CombineDependDO> list = pageConfigDO.getCombineDependencies();

                    // Debug builds only. A JSON file on external storage maps cdnurl values to
                    // replacement URLs. For each key, the first dependency with that cdnurl is
                    // redirected and fetched through the Weex HTTP adapter, and this thread blocks
                    // on the latch until onHttpFinish runs.
                    if (Global.isDebug()) {
                        File cdnFile = new File("/sdcard/cdn_local.txt");
                        if (cdnFile.exists()) {
                            try {
                                JSONObject cdns = JSON.parseObject(FileUtil.readFromFile(cdnFile));
                                if (cdns.keySet() != null && cdns.keySet().size() > 0) {
                                    for (String key : cdns.keySet()) {
                                        if (list != null && list.size() > 0) {
                                            for (final CombineDependDO dependDO : list) {
                                                if (!TextUtils.isEmpty(dependDO.getCdnurl()) && dependDO.getCdnurl().equals(key)) {
                                                    dependDO.setCdnurl(cdns.getString(key));

                                                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                                                    IWXHttpAdapter adapter = WXSDKManager.getInstance().getIWXHttpAdapter();
                                                    WXRequest wxRequest = new WXRequest();
                                                    if (wxRequest.paramMap == null) {
                                                        wxRequest.paramMap = new HashMap<>();
                                                    }
                                                    wxRequest.url = dependDO.getCdnurl();
                                                    wxRequest.paramMap.put("user-agent", WXHttpUtil.assembleUserAgent(AppUtil.getApplication(), WXEnvironment.getConfig()));
                                                    final long start = System.currentTimeMillis();
                                                    final Map<String, Long> performance = new HashMap<>();
                                                    adapter.sendRequest(wxRequest, new IWXHttpAdapter.OnHttpListener() {
                                                        @Override
                                                        public void onHttpStart() {

                                                        }

                                                        @Override
                                                        public void onHttpUploadProgress(int i) {

                                                        }

                                                        @Override
                                                        public void onHttpResponseProgress(int i) {

                                                        }

                                                        @Override
                                                        public void onHttpFinish(WXResponse wxResponse) {
                                                            // The body becomes the template only for a non-null
                                                            // response with data and status "200". The latch is
                                                            // released in every case, so the await below always
                                                            // returns once the request finishes.
                                                            if (wxResponse != null && wxResponse.originalData != null && TextUtils.equals("200", wxResponse.statusCode)) {
                                                                String wxResult = new String(wxResponse.originalData);
                                                                dependDO.setTemplateStr(wxResult);
                                                            }
                                                            countDownLatch.countDown();
                                                        }

                                                        @Override
                                                        public void onHeadersReceived(int i, Map<String, List<String>> map) {

                                                        }
                                                    });
                                                    // Blocks the callback thread until the fetch
                                                    // finishes. The break then stops the search at the
                                                    // first matching dependency for this key. An
                                                    // exception anywhere in this block ends all
                                                    // remaining substitutions and is swallowed.
                                                    countDownLatch.await();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    // finalJssEnable is computed once and later passed to onJsBundleHandler. The
                    // filtered finalList can be shorter than list.
                    boolean finalJssEnable = JSServiceHelper.isJssEnable(url);
                    List<CombineDependDO> finalList = JSServiceHelper.jssFilter(finalJssEnable, url, list);

                    Log.v(TAG, "jss 过滤，原来 " + list.size() + " 个 , 过滤后 " + finalList.size() + " 个");

                    // 检查当前页面是否在首次 白名单 里
                    boolean splitWhitelist = JSServiceHelper.isSplitWhitelist(url);
                    // 检查当前页面是否需要 停用分端的算法
                    boolean closeSplit = (JSServiceHelper.getURLStatus(url) & 4) > 0;
                    // 如果从 URL 中设定了禁用首次的开关，为了方便测试，也禁用分端算法
                    if ("false".equals(Uri.parse(url).getQueryParameter("__enablefsr__"))) {
                        closeSplit = true;
                    }

                    // 需要判断是否开启首次加载的优化
                    boolean splitResult = false;
                    if (!closeSplit) {
                        // Splitting happens only when the URL is on the split whitelist and has
                        // not been closed by the status bit or by __enablefsr__=false.
                        splitResult = splitWhitelist;
                    }


                    final List<CombineDependDO> firstScreenList = new ArrayList<>();
                    final List<CombineDependDO> secondList = new ArrayList<>();

                    // 是否有组件命中了首屏依赖
                    boolean firstScreenMatched = false;

                    if (splitResult) {

                        // Collects the first-screen cdnurls from the config. A single null entry
                        // empties the list, which turns off splitting for this load. Entries with
                        // an empty cdnurl are skipped.
                        List<String> firstScreenCdnlist = new ArrayList<>();

                        if (pageConfigDO.getFirstScreenDependencies() != null &&
                                pageConfigDO.getFirstScreenDependencies().size() > 0) {
                            for (int k = 0; k < pageConfigDO.getFirstScreenDependencies().size(); k++) {
                                CombineDependDO dependDO = pageConfigDO.getFirstScreenDependencies().get(k);
                                if (dependDO == null) {
                                    // 只要有一个为空，则表示不开启，直接退出后直接走正常流程
                                    firstScreenCdnlist.clear();
                                    break;
                                }
                                if (!TextUtils.isEmpty(dependDO.getCdnurl())) {
                                    firstScreenCdnlist.add(dependDO.getCdnurl());
                                }
                            }
                        }

                        if (firstScreenCdnlist.size() > 0) {

                            // Items without a cdnurl always go to the first screen but do not
                            // count as a match. For example, with finalList [A(a), B(b), C(no
                            // cdnurl)] and first-screen urls [a], first is [A, C], second is [B]
                            // and matched is true. If nothing matches, firstScreenList still holds
                            // the inline items.
                            for (int i = 0; i < finalList.size(); i++) {
                                CombineDependDO item = finalList.get(i);
                                if(TextUtils.isEmpty(item.getCdnurl())){
                                    // inline 组件，放到首屏
                                    firstScreenList.add(item);
                                    continue;
                                }
                                if (firstScreenCdnlist.contains(item.getCdnurl())) {
                                    firstScreenList.add(item);
                                    firstScreenMatched = true;
                                } else {
                                    secondList.add(item);
                                }
                            }

                        }

                    }

                    // 至此，数据分为首屏请求的资源和其余资源
                    if (firstScreenMatched) {
                        // 将当前 URL 标记为已使用分端算法
                        JSServiceHelper.putURLStatus(url, (byte) 0x002);
                    }

                    Log.v(TAG, "首屏 " + firstScreenList.size() + " 个组件 , 次屏 " + secondList.size() + " 个组件");

                    long loadJsCacheTime = System.currentTimeMillis();

                    // 首屏加载的集合
                    List<CombineDependDO> realList = new ArrayList<>();
                    // The first-screen list is used when it is non-empty. Otherwise every filtered
                    // dependency is loaded now.
                    if (firstScreenList.size() > 0) {
                        realList.addAll(firstScreenList);
                    } else {
                        realList.addAll(finalList);
                    }

                    // preparePageCache returns the entries that still need loading, so an empty
                    // result means everything came from cache. For example, with 5 entries and 2
                    // returned, cacheHit is 3 and unHit is 2.
                    List<CombineDependDO> cacheList = RocUtils.preparePageCache(realList);

                    boolean allCache = cacheList.size() == 0;

                    int cacheHit = realList.size() - cacheList.size();
                    int unHit = cacheList.size();

                    // 二次屏幕的加载不能等待首屏
                    if (secondList.size() > 0) {

                        // Runs on a pool thread so the first screen does not wait for it.
                        // Templates are first filled from RocCache by cdnurl, then loadcdnlist
                        // fetches the rest.
                        AliThreadPool.instance().runTaskNow(new Runnable() {
                            @Override
                            public void run() {
                                final long l = System.currentTimeMillis();

                                for (CombineDependDO item : secondList) {
                                    if (!TextUtils.isEmpty(item.getCdnurl())) {
                                        if(TextUtils.isEmpty(item.getTemplateStr())){
                                            String jsTemplate = RocCache.getInstance().getCache(item.getCdnurl());
                                            if(!TextUtils.isEmpty(jsTemplate)){
                                                item.setTemplateStr(jsTemplate);
                                            }
                                        }
                                    }
                                }

                                RocCdnlistHelper.loadcdnlist(api, secondList, false, new RocCdnlistHelper.OnCdnlistCallback() {
                                    @Override
                                    public void onFinished() {

                                        // Succeeds only if every second-screen item ends with a
                                        // template. Otherwise the URL is marked 0x004, which turns
                                        // off splitting on later loads, and a "seccdnlisterror"
                                        // degrade is reported.
                                        boolean success = true;

                                        for (CombineDependDO item : secondList) {
                                            if (TextUtils.isEmpty(item.getTemplateStr())) {
                                                success = false;
                                            }
                                        }

                                        if (success) {
                                            if (secondList != null) {
                                                // Publishes each cdnurl with its template, together
                                                // with hassec true.
                                                JSONObject secDeps = new JSONObject();
                                                JSONArray arrays = new JSONArray();
                                                for (CombineDependDO item : secondList) {
                                                    JSONObject dep = new JSONObject();
                                                    dep.put("cdnurl", item.getCdnurl());
                                                    dep.put("templateStr", item.getTemplateStr());
                                                    arrays.add(dep);
                                                }
                                                secDeps.put("secdepslist", arrays);
                                                secDeps.put("hassec", true);

                                                getSync().addData("secdepslist", secDeps);
                                                getSync().notifyTarget("secdepslist");

                                            }
                                        } else {
                                            JSServiceHelper.putURLStatus(url, (byte) 0x004);
                                            getSync().onSyncError("degrade", "seccdnlisterror", "loa sec cdnlist faild", "{}");
                                        }

                                        Log.v(TAG, success + " , 次屏加载 " + secondList.size() + " 个，耗时 : " + (System.currentTimeMillis() - l) + " ms");

                                    }
                                });
                            }

                        });

                    } else {
                        // Even without second-screen items, an empty list with hassec false is
                        // published, so targets waiting on "secdepslist" still receive a value.
                        JSONObject secDeps = new JSONObject();
                        secDeps.put("secdepslist", new JSONArray());
                        secDeps.put("hassec", false);
                        getSync().addData("secdepslist", secDeps);
                        getSync().notifyTarget("secdepslist");
                    }


                    // Covers the time from loadJsCacheTime to here: the cache lookup and
                    // scheduling the second-screen task.
                    mPerformance.put("jsCacheTime", System.currentTimeMillis() - loadJsCacheTime);

                    Log.v(TAG, "读js缓存耗时 : " + (System.currentTimeMillis() - loadJsCacheTime) + " ms");

                    Log.v(TAG, "命中缓存组件 " + cacheHit + " 个，未命中 " + unHit + " 个" + " , url : " + params);

                    // Uses the same selection rule as realList, in a separate list that the
                    // callbacks capture.
                    final List<CombineDependDO> loadDependDO = new ArrayList<>();
                    if (firstScreenList.size() > 0) {
                        loadDependDO.addAll(firstScreenList);
                    } else {
                        loadDependDO.addAll(finalList);
                    }

                    // When every template is cached, no network request is made, and jsNetTime is
                    // 0.
                    if (allCache) {

                        mPerformance.put("jsNetTime", 0L);
                        mPerformance.put("jsHit", true);

                        onJsBundleHandler(loadDependDO, params.toString(), finalJssEnable);

                    } else {

                        mPerformance.put("jsHit", false);

                        final long loadCdnlistTime = System.currentTimeMillis();
                        // Otherwise the missing templates are fetched, and jsNetTime is the fetch
                        // duration, measured before the bundle is assembled.
                        RocCdnlistHelper.loadcdnlist(api, loadDependDO, false, new RocCdnlistHelper.OnCdnlistCallback() {
                            @Override
                            public void onFinished() {

                                long tmp = System.currentTimeMillis() - loadCdnlistTime;
                                mPerformance.put("jsNetTime", tmp);

                                Log.v(TAG, "loadCdnlistTime : " + tmp);

                                onJsBundleHandler(loadDependDO, params.toString(), finalJssEnable);
                            }
                        });
                    }

                } else {
                    // A failed page request degrades with the response's own code, message and
                    // data.
                    getSync().onSyncError("degrade", response.errCode, response.errMsg, response.data);
                }
            }
        };

        // The API name is the command host, and the page URL is the parameter.
        api.asyncExe(cmdUri.getHost(), params.toString(), config);
    }


    /**
     * The cache key is AirHelper's identity for the URL. The bundle is stored under that key, and
     * when isRoc is true the page config is stored under the key plus "page". A force value of
     * "true" skips both cache reads, which leaves loadJsTime at 0.
     */
    private void airLoadCmd(Uri origin, DApiLibrary api, final Object params, String force, final boolean isRoc) {

        final String url = params + "";
        final String md5 = AirHelper.getAirIdentity(url);

        Uri uri = Uri.parse(url);

        String airCache = null;
        String airPageCache = null;

        long loadAirJsCacheTime = System.currentTimeMillis();

        long loadJsTime = 0l;
        if (!"true".equals(force)) {

            airCache = RocCache.getInstance().getAirCache(md5);
            if (isRoc) {
                airPageCache = RocCache.getInstance().getAirCache(md5 + "page");
            }
            loadJsTime = System.currentTimeMillis() - loadAirJsCacheTime;
        }

        if (Global.isDebug()) {
            if(!TextUtils.isEmpty(airCache)) {
                Log.d(TAG, "加载air js缓存耗时 : " + (System.currentTimeMillis() - loadAirJsCacheTime) + " , url : " + url);
            }
        }

        // A cached bundle is published at once. The file or network load below still runs, so
        // "jsbundle" can be notified twice, first from cache and then from the fresh load.
        if (!TextUtils.isEmpty(airCache)) {
            JSONObject airJsbundle = new JSONObject();

            airJsbundle.put("jsbundle", airCache);

            PageConfigDO pageConfigDO = null;
            if (isRoc && !TextUtils.isEmpty(airPageCache)) {
                try {
                    pageConfigDO = JSON.parseObject(airPageCache, PageConfigDO.class);
                    if (pageConfigDO != null && pageConfigDO.getCombineDependencies() != null) {
                        // donotupdate is true when updateCombineDependencies reports that the
                        // cached dependency list matches the stored one.
                        airJsbundle.put("donotupdate", !updateCombineDependencies(pageConfigDO.getCombineDependencies()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            getSync().addData("jsbundle", airJsbundle);

            mPerformance.put("loadJsTime", loadJsTime);
            mPerformance.put("jsHit", true);

            getSync().notifyTarget("jsbundle");

            // When a cached config exists, a minimal "pages" entry with only the title and spmb is
            // published.
            if(pageConfigDO != null){
                JSONObject dummy = new JSONObject();
                dummy.put("title",pageConfigDO.getTitle());
                dummy.put("spmb",pageConfigDO.getSpmb());
                getSync().addData("pages",dummy);
                getSync().notifyTarget("pages");
            }
        }

        // For file URIs the bundle is read through WXFileUtils from the path with its first slash
        // removed; for example, path "/a/b.js" becomes "a/b.js". Nothing is cached in this branch.
        if (uri != null && TextUtils.equals(uri.getScheme(), "file")) {

            if (!mPerformance.containsKey("jsHit")) {
                mPerformance.put("jsHit", true);
            }

            long start = System.currentTimeMillis();
            JSONObject airJsbanlde = new JSONObject();
            String localBanlde = WXFileUtils.loadFileOrAsset(assembleFilePath(uri), AppUtil.getApplication());
            airJsbanlde.put("jsbundle", localBanlde);
            mPerformance.put("loadJsTime", System.currentTimeMillis() - start);
            mPerformance.put("jsHit", true);

            getSync().addData("jsbundle", airJsbanlde);
            getSync().notifyTarget("jsbundle");

        } else {
            final long startLoadAirTime = System.currentTimeMillis();

            // For network loads, jsHit records only whether a cached bundle was found above.
            mPerformance.put("jsHit", !TextUtils.isEmpty(airCache));

            JsBundleUtils.requestJsBundle(url, new JsBundleUtils.IJsBundleRequestCallBack() {

                @Override
                public void success(final String jsBundleStr, final PageConfigDO pageConfigDO) {
                    // Publishes the fetched bundle, then updates the cache on a pool thread.
                    JSONObject result = new JSONObject();
                    if (isRoc && pageConfigDO != null && pageConfigDO.getCombineDependencies() != null) {
                        result.put("donotupdate", !updateCombineDependencies(pageConfigDO.getCombineDependencies()));
                    }

                    result.put("jsbundle", jsBundleStr);

                    mPerformance.put("loadJsTime", System.currentTimeMillis() - startLoadAirTime);

                    getSync().addData("jsbundle", result);
                    getSync().notifyTarget("jsbundle");

                    AliThreadPool.instance().runTaskNow(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(jsBundleStr)) {
                                final String originString = RocCache.getInstance().getAirCache(md5);

                                boolean needUpdate = true;

                                // 如果缓存和拉取的结果一样，则不更新缓存，节省开支
                                if (!TextUtils.isEmpty(originString)) {
                                    // Compares MD5 digests of the cached and fetched bundles. The
                                    // cache, and for isRoc the serialized page config, is
                                    // rewritten only when the cache was empty or the digests
                                    // differ.
                                    String originStringMD5 = MD5.getNewMD5(originString);
                                    String newCacheMD5 = MD5.getNewMD5(jsBundleStr);
                                    // 如果MD5一样，则不需要重新缓存
                                    needUpdate = !originStringMD5.equals(newCacheMD5);
                                }

                                if (needUpdate) {
                                    // 如果缓存是空，或者MD5不一样，都需要重新缓存
                                    RocCache.getInstance().putAirCache(md5, jsBundleStr);

                                    if (isRoc && pageConfigDO != null) {
                                        String originPageStr = JSON.toJSONString(pageConfigDO);
                                        RocCache.getInstance().putAirCache(md5 + "page", originPageStr);
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void fail(String code, String msg) {
                    // A failed request degrades with the code and message from JsBundleUtils.
                    getSync().onSyncError("degrade", code, msg, "{}");
                }
            });
        }
    }

    /**
     * Returns "" for a null URI or path, and otherwise the path without its first "/".
     */
    private String assembleFilePath(Uri uri){
        if(uri == null || uri.getPath() == null){
            return "";
        }
        return uri.getPath().replaceFirst("/","");
    }

    /**
     * Asks "weexroc.preloadjs" for a list of JS modules. If that yields no non-empty "result"
     * array, it falls back to "weexroc.jspush". Whichever answers with entries passes them to
     * JsModulesPrefetch.setcdnlist; both requests send null params.
     */
    private void jspush(Uri uri, final DApiLibrary api, final Object params){

        DApiConfig config = new DApiConfig();
        config.callback = new IDResponseCallback() {
            @Override
            public void onDataArrive(DResponse response) {

                boolean hit = false;

                if(response.success){
                    // JSON.parseObject on empty or null data gives null, which is checked before
                    // data.containsKey.
                    JSONObject data = JSON.parseObject(response.data);
                    if(data != null && data.containsKey("result")){
                        JSONArray array = data.getJSONArray("result");
                        List<String> cdnlist = new ArrayList<>();
                        // Each element is read with getString. An empty array leaves hit false,
                        // which triggers the fallback request.
                        if(array.size() > 0){
                            for(int i=0;i<array.size();i++){
                                cdnlist.add(array.getString(i));
                            }
                        }
                        if(cdnlist.size() > 0){
                            if(Global.isDebug()) {
                                Log.v(TAG,"命中了新的接口推送平台"+" , 推送了 "+cdnlist.size()+" 个js module");
                            }
                            hit = true;

                            JsModulesPrefetch.setcdnlist(cdnlist);

                        }
                    }
                }

                // The fallback runs only after the first response has arrived, and it does not
                // fall back again if it also returns nothing.
                if(!hit){
                    DApiConfig config = new DApiConfig();
                    config.callback = new IDResponseCallback() {
                        @Override
                        public void onDataArrive(DResponse response) {

                            if(response.success){
                                JSONObject data = JSON.parseObject(response.data);
                                if(data != null && data.containsKey("result")){
                                    JSONArray array = data.getJSONArray("result");
                                    List<String> cdnlist = new ArrayList<>();
                                    if(array.size() > 0){
                                        for(int i=0;i<array.size();i++){
                                            cdnlist.add(array.getString(i));
                                        }
                                    }
                                    if(cdnlist.size() > 0){

                                        JsModulesPrefetch.setcdnlist(cdnlist);
                                    }
                                }
                            }


                        }
                    };

                    api.asyncExe("weexroc.jspush",null,config);
                }
            }
        };

        api.asyncExe("weexroc.preloadjs",null,config);

    }

    /**
     * Returns true and stores dependDOList when either list is null or empty or the sizes differ.
     * Otherwise it compares entries by position, using the template plus the cdnurl as the key,
     * and any null entry or differing key counts as a change. For example, stored [(t1, u1)]
     * against new [(t1, u1)] returns false and keeps the stored list. Because strings are
     * concatenated, two entries that both have a null template and a null cdnurl give "nullnull"
     * and compare equal.
     */
    public boolean updateCombineDependencies(List<CombineDependDO> dependDOList) {
        boolean changed = false;
        if (mCombineDependencies == null || mCombineDependencies.size() == 0 || dependDOList == null || dependDOList.size() == 0 || mCombineDependencies.size() != dependDOList.size()) {

            mCombineDependencies = dependDOList;
            changed = true;
        } else {

            for (int i = 0; i < mCombineDependencies.size(); i++) {

                CombineDependDO oringin = mCombineDependencies.get(i);
                CombineDependDO newer = dependDOList.get(i);

                if (oringin == null || newer == null) {
                    changed = true;
                    break;
                }
                String originKey = oringin.getTemplateStr() + oringin.getCdnurl();
                String newerKey = newer.getTemplateStr() + newer.getCdnurl();

                if (TextUtils.isEmpty(originKey) || TextUtils.isEmpty(newerKey) || !originKey.equals(newerKey)) {
                    changed = true;
                    break;
                }
            }

            // 依赖未变化时保留原有列表
            if (changed) {
                mCombineDependencies = dependDOList;
            }

        }
        return changed;
    }

}
