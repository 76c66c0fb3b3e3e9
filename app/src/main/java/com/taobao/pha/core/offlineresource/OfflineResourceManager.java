/*
 * Serves offline copies of web resources, keyed by the MD5 cache key of each single resource URL
 * and stored in a disk LRU cache, and saves fetched bodies back into that cache. A combo URL on
 * the g.alicdn.com hosts is split into single URLs, so each piece is cached and looked up on its
 * own. Pieces not found are fetched as a smaller combo whose items are joined by a separator
 * resource, and the response is split on a separator marker. The singleton is built and
 * initialised once through getInstance, and that must happen before any lookup. Suffixes,
 * blacklist, separators and disk size come from the tab container config, with built-in defaults.
 */
package com.taobao.pha.core.offlineresource;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.rescache.Package;
import com.taobao.pha.core.rescache.disk.PackageCacheDiskLru;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.WorkFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * To manager all offline resource.
 * <p/>
 * A WebView offline resource is defined `Request Url`. There has two types of url.
 * <p>
 * A) single url <p/>
 * e.g. http://g.alicdn.com/pha/test/a1.js
 * <p/>
 * B) combo url <p/>
 * e.g. https://g.alicdn.com/??pha/test/a1.js,pha/test/a2.js,pha/test/a3.js
 * <p>
 * The design is encapsulate the difference of the two types url, make url be an Atom component. Every url can be seen as
 * unique identifier of the resource which you request.
 */
public class OfflineResourceManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully initialised
     * instance.
     */
    private static volatile OfflineResourceManager mInstance;
    /**
     * Set only by init; getResource returns null and _setResourceBody logs an error while it is
     * null.
     */
    private PackageCacheDiskLru mPackageCacheDistLru = null;
    /**
     * Taken once from PHAGlobal in the constructor, so a handler registered later is not seen by
     * this instance.
     */
    private IPHAAssetsHandler mAssetHandler;

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
    }

    private OfflineResourceManager() {
        mAssetHandler = PHAGlobal.instance().assetsHandler();
    }

    /**
     * Log tag shared by every message from this class.
     */
    static final String TAG = "PHAOfflineResource";

    /**
     * Double-checked locking: init runs on a local variable before it is assigned to mInstance, so
     * no other thread can get an instance whose disk cache is unset.
     */
    public static OfflineResourceManager getInstance() {
        if (mInstance == null) {
            synchronized (OfflineResourceManager.class) {
                if (mInstance == null) {
                    OfflineResourceManager instance = new OfflineResourceManager();
                    instance.init();
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * The cache object and its size limit are set on the calling thread, so they exist before
     * getInstance returns. The disk init itself runs on a new thread, so getInstance does not wait
     * for disk work.
     */
    private void init() {
        mPackageCacheDistLru = new PackageCacheDiskLru(PHAGlobal.instance().context(), "PHAOfflineResources");
        mPackageCacheDistLru.setDiskCacheSize(getOfflineResourceDiskSizeLimit());

        WorkFlow.Work.make()
            .runOnNewThread().next(new WorkFlow.EndAction<Void>() {
            @Override
            public void end(Void aVoid) {
                mPackageCacheDistLru.init();
            }
        }).flow();
    }

    /**
     * Returns a size in bytes. The config value is in megabytes, so "20" gives 20 * 1024 * 1024 =
     * 20971520. A missing, zero or negative value keeps the 50 MB default, and a value that fails
     * to parse is caught and logged.
     */
    private int getOfflineResourceDiskSizeLimit() {

        int size = 50 * 1024 * 1024;
        try {
            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
            if (tabContainerConfig != null) {
                String sizeStr = tabContainerConfig.getConfig("disk_size_limit", null);
                if (sizeStr != null) {
                    int limitSize = Integer.parseInt(sizeStr);
                    if (limitSize > 0) {
                        size = limitSize * 1024 * 1024;
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "Can not parse orange config.");
        }

        return size;
    }

    /**
     * Fallback list of URL suffixes, used when the config is absent or fails to load.
     */
    static String defaultEnableSuffix = "js";

    /**
     * The suffix config is a comma-separated list that is tested against the end of the whole URL
     * string. With "js,css", ".../a.css" passes but ".../a.js?v=1" fails. An empty or null URL is
     * always rejected.
     */
    static boolean enableURLWithSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String suffixStr = getURLSuffix();
        String[] suffixs = suffixStr.split(",");
        for (String suffix : suffixs) {
            if (url.endsWith(suffix)) {
                return true;
            }
        }

        return false;
    }

    static String getURLSuffix() {
        try {
            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
            if (tabContainerConfig != null) {
                return tabContainerConfig.getConfig("offline_resource_url_suffix", defaultEnableSuffix);
            }
        } catch (Throwable e) {
            Log.e(TAG, "Get URL suffix config failed. " + e.toString());
        }

        return defaultEnableSuffix;
    }

    /**
     * Cached after the first config read that gives a non-empty list. While the config is empty
     * this stays null, and the config is read again on each call.
     */
    private static String[] blackList = null;

    /**
     * Matches when any blacklist keyword is a substring of the URL. A null list matches nothing.
     */
    private boolean isMatchBlackList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String[] blackItems = getBlackList();
        if (blackItems != null) {
            for (String itemKeyword : blackItems) {
                if (url.contains(itemKeyword)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks run in this order: blacklist, then suffix, then the pattern list. Each pattern uses
     * find, so a match anywhere in the URL counts. Null patterns are skipped, and the first match
     * wins.
     */
    public boolean hitTest(Uri url, List<Pattern> regexList) {
        if (url == null) {
            return false;
        }

        if (regexList.isEmpty()) {
            return false;
        }

        String urlString = url.toString();

        if (isMatchBlackList(urlString)) {
            return false;
        }

        if (!enableURLWithSuffix(urlString)) {
            return false;
        }

        for (int i = 0; i < regexList.size(); i++) {
            Pattern pattern = regexList.get(i);
            if (pattern == null) {
                continue;
            } else if (pattern.matcher(urlString).find()) {
                Log.d(TAG, "Match rule " + urlString);
                return true;
            }
        }
        return false;
    }

    /**
     * @param url     resource url
     * @param headers http headers
     * @param fetcher param used to fetch resource from web directly
     * @return result resource content
     */
    public String getResource(Uri url, Map<String, String> headers, IResourceFetcher fetcher) {
        // Null is returned whenever nothing usable was found, including a combo where no piece was
        // found. The caller must then load the whole resource itself.
        if (url == null) {
            return null;
        }
        if (mPackageCacheDistLru == null) {
            return null;
        }
        String urlString = url.toString();
        // Each combo piece is looked up in this order: non-empty disk content, then the asset
        // handler, then the fetcher's own third-party lookup. Pieces not found by any of these are
        // collected in misses, in their original order.
        if (isComboURL(url)) { // load from combo url
            List<String> singleUrlList = splitComboUrl(url);
            int targetSize = singleUrlList.size();
            Map<String, String> contents = new HashMap<>(targetSize);
            List<String> misses = new ArrayList<>();
            // check if exist in cache
            for (String singleUrl : singleUrlList) {
                String md5Key = Package.getMD5CacheKey(singleUrl);
                if (mPackageCacheDistLru.checkExistFromDisk(md5Key)) {
                    String content = mPackageCacheDistLru.getContentFromDisk(md5Key);
                    if (!TextUtils.isEmpty(content)) {
                        contents.put(singleUrl, content);
                        continue;
                    }
                }

                String thirdPartyContent = getResourceFromThirdParty(singleUrl);
                if (fetcher != null && TextUtils.isEmpty(thirdPartyContent)) {
                    thirdPartyContent = fetcher.getResourceFromThirdParty(singleUrl);
                }

                if (!TextUtils.isEmpty(thirdPartyContent)) {
                    contents.put(singleUrl, thirdPartyContent);
                } else {
                    misses.add(singleUrl);
                }
            }
            int existSize = contents.size();
            // return if all exist
            if (existSize == targetSize) {
                StringBuilder sb = new StringBuilder();
                for (String link : singleUrlList) {
                    sb.append(contents.get(link));
                }
                return sb.toString();
            }
            // load from web and save to cache if not all exist
            if (existSize > 0 && fetcher != null) {
                String newComboUrl = constructComboURL(misses);
                Log.v(TAG, "Partial content not hit cache, and start loading: " + newComboUrl);
                String newResult = fetcher.fetch(newComboUrl, headers);
                if (!TextUtils.isEmpty(newResult)) {
                    // The separator content is used as a regular expression here. A response for
                    // three misses must split into exactly three bodies, or the whole lookup
                    // fails.
                    String[] bodyArray = newResult.split(getComboSeparatorContent());
                    int remoteItemCount = misses.size();
                    if (remoteItemCount != bodyArray.length) {
                        Log.w(TAG, "Invalid count of resource. " + urlString);
                        return null;
                    }
                    // Bodies are matched to misses by position, and each one is written to the
                    // disk cache as well as to this result.
                    for (int i = 0, size = bodyArray.length; i < size; i++) {
                        String body = bodyArray[i];
                        String singleUrl = misses.get(i);
                        if (body==null || singleUrl==null) {
                            continue;
                        }
                        String md5Key = Package.getMD5CacheKey(singleUrl);
                        contents.put(singleUrl, body);
                        _setResourceBody(md5Key, body);
                    }

                    if (contents.size() == targetSize) { // parse success
                        StringBuilder sb = new StringBuilder();
                        for (String link : singleUrlList) {
                            sb.append(contents.get(link));
                        }
                        return sb.toString();
                    } else { // parse failed
                        Log.w(TAG, "Partial content loaded, but parse failed: " + newComboUrl);
                    }
                } else {
                    Log.w(TAG, "Partial content load failed: " + newComboUrl);
                }
            }
        } else { // load from single url
            // For a single URL the asset handler is asked before the disk cache. This is the
            // reverse of the combo order. A non-null asset result is returned even if it is empty.
            String content = getResourceFromThirdParty(urlString);
            if (content != null) {
                return content;
            }
            
            String contentMD5 = Package.getMD5CacheKey(urlString);
            if (mPackageCacheDistLru.checkExistFromDisk(contentMD5)) {
                return mPackageCacheDistLru.getContentFromDisk(contentMD5);
            }
        }
        return null;
    }

    /**
     * save resource to disk cache.
     *
     * @param rUrl    resource url
     * @param content resource content
     * @return whether successfully save to disk
     */
    public boolean saveResource(Uri rUrl, String content) {
        // The combo branch expects a URL in the form insertComboSeparator builds, where separator
        // items sit between resources. For "a.js,sep,b.js,sep,c.js" the list has 5 entries, so the
        // content must split into (5 + 1) / 2 = 3 bodies. Those bodies go to entries 0, 2 and 4.
        if (rUrl == null || content == null) {
            return false;
        }
        if (isComboURL(rUrl)) {
            List<String> singleUrlList = splitComboUrl(rUrl);
            // An even count means the URL does not alternate resource, separator, resource, so the
            // bodies cannot be mapped.
            if (singleUrlList.size() % 2 == 0) {
                Log.w(TAG, "Invalid count of resource, count be odd. " + rUrl);
                return false;
            }
            int targetSize = (singleUrlList.size() + 1) / 2;
            String[] bodyArray = content.split(getComboSeparatorContent());
            if (targetSize != bodyArray.length) {
                Log.w(TAG, "Invalid count of resource. " + rUrl);
                return false;
            }
            int successCount = 0;
            // resource urls sit at even positions, separators at odd ones
            for (int index = 0; index < bodyArray.length; index++) {
                String body = bodyArray[index];
                String rUrlStr = singleUrlList.get(index * 2);
                if (body==null || rUrlStr==null) {
                    continue;
                }
                _setResourceBody(Package.getMD5CacheKey(rUrlStr), body);
                ++successCount;
            }
            // True only when every body was handed to the cache.
            return successCount == targetSize;
        } else {
            _setResourceBody(Package.getMD5CacheKey(rUrl.toString()), content);
            return true;
        }
    }

    /**
     * All cache writes go through here, keyed by the MD5 key the read paths compute from the same
     * single URL.
     */
    private void _setResourceBody(String md5Key, String resourceBodyContent) {
        if (mPackageCacheDistLru != null) {
            mPackageCacheDistLru.putContentToDiskCache(md5Key, resourceBodyContent);
        } else {
            Log.e(TAG, "Cannot save web resource, for cacheDiskLru is not inited.");
        }
    }

    /**
     * Uri.getQuery returns the text after the first '?'. A combo URL written with "??" therefore
     * has a query that starts with '?'. Only the two listed hosts are treated as combo.
     */
    public static boolean isComboURL(Uri url) {
        if (url == null) {
            return false;
        }
        String host = url.getHost();
        if (!TextUtils.equals(host, "g.alicdn.com") && !TextUtils.equals(host, "dev.g.alicdn.com")) {
            return false;
        }

        String query = url.getQuery();
        if (TextUtils.isEmpty(query)) {
            return false;
        }

        if (query.charAt(0) != '?') {
            return false;
        }

        return true;
    }

    public static List<String> splitComboUrl(Uri url) {
        if (url == null) {
            return null;
        }

        List<String> urlList = new ArrayList<>();

        String scheme = url.getScheme();
        String host = url.getHost();
        String path = url.getPath();
        String query = url.getQuery();

        if (query != null) {
            String resources = query.substring(1/*,drop '?' prefix*/);
            if (path != null && path.length() > 0) {
                if (path.charAt(path.length()-1)!='/') {
                    path += "/";
                }
            }
            for (String item : resources.split(",")) {
                String resourcePath = item;
                if (resourcePath.length() > 0 && resourcePath.charAt(0)=='/') {
                    resourcePath = resourcePath.substring(1/*,drop '/' prefix*/);
                }
                String resourceURl = scheme + "://" + host + path + resourcePath;

                urlList.add(resourceURl);
            }
        }
        return urlList;
    }

    /**
     * construct a comb url from single url list. <p> item1 + , + seperator + , + item2 + , + seperator + ... + ,
     * itemn."
     *
     * @param urlList a list of single url
     * @return a combo url
     */
    static String constructComboURL(List<String> urlList) {
        if (urlList == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        String scheme = null;
        String host = null;
        for (int i = 0; i < urlList.size(); i++) {
            Uri itemUrl = Uri.parse(urlList.get(i));
            if (i == 0) {
                scheme = itemUrl.getScheme();
                host = itemUrl.getHost();
            }
            String path = itemUrl.getPath();
            if (path != null) {
                path = path.substring(1/*drop '/'*/);
            }

            if (i != 0) {
                builder.append(",").append(getComboSeparator()).append(",");
            }
            builder.append(path);
        }

        return scheme + "://" + host + "/??" + builder;
    }

    /**
     * Path of the separator resource placed between combo items. The server is expected to answer
     * it with the separator content.
     */
    static String getComboSeparator() {
        try {
            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
            if (tabContainerConfig != null) {
                return tabContainerConfig.getConfig("combo_separator", "pha/s/s.js");
            }
        } catch (Throwable e) {
            Log.e(TAG, "Get combo separator fail, fallback to default value: " + "pha/s/s.js");
        }
        return "pha/s/s.js";
    }

    static String getComboSeparatorContent() {
        try {
            ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
            if (tabContainerConfig != null) {
                return tabContainerConfig.getConfig("combo_separator_content",
                    "/\\*! ASSET\\_SEP \\*/");
            }
        } catch (Throwable e) {
            Log.e(TAG, "Get combo separator content fail, fallback to default value: " + "/\\*! ASSET\\_SEP \\*/");
        }
        return "/\\*! ASSET\\_SEP \\*/";
    }

    /**
     * Comma-separated keywords. Splitting is done once and the array is shared by later calls.
     */
    static String[] getBlackList() {
        if (blackList == null) {
            try {
                ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
                if (tabContainerConfig != null) {
                    String blackListStr = tabContainerConfig.getConfig("offline_resource_black_list", "");
                    if (!TextUtils.isEmpty(blackListStr)) {
                        blackList = blackListStr.split(",");
                    }
                }
            } catch (Throwable e) {
                Log.e(TAG, "Get black list fail.");
            }
        }
        return blackList;
    }

    public static Uri insertComboSeparator(Uri url) {
        if (splitComboUrl(url) == null) {
            return null;
        }

        String scheme = url.getScheme();
        String host = url.getHost();
        String path = url.getPath();
        String query = url.getQuery();

        if (query != null) {
            String resources = query.substring(1/*,drop the first '?'*/);

            String[] urls = resources.split(",");
            StringBuilder builder = new StringBuilder(scheme + "://" + host + "/??");
            for (int i = 0; i < urls.length; i++) {
                if (path != null && !"/".equals(path)) {
                    builder.append(path);
                    if (!path.endsWith("/")) {
                        builder.append("/");
                    }
                }
                builder.append(urls[i]);
                if (i != urls.length - 1) {
                    builder.append(",").append(getComboSeparator()).append(",");
                }
            }
            return Uri.parse(builder.toString());
        }

        return null;
    }

    /**
     * Sends the URL and time cost as a JSON string argument. Nothing is reported when there is no
     * logger handler, or when serialising fails or yields an empty string.
     */
    public void reportAlarmFail(String url, long elapseTime, String errCode, String errMessage) {
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null) {
            JSONObject argObj = new JSONObject();
            argObj.put("url", url);
            argObj.put("timeCost", elapseTime);
            String argStr = null;
            try {
                argStr = argObj.toJSONString();
            } catch (Throwable e) {

            }
            if (!TextUtils.isEmpty(argStr)) {
                loggerHandler.reportAlarmFail("PHA", "offlineResource", argStr, errCode, errMessage);
            }
        }
    }

    /**
     * Same as reportAlarmFail, with the hit type added to the JSON arguments.
     */
    public void reportAlarmSuccess(String url, long elapseTime, int hitType) {
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null) {
            JSONObject argObj = new JSONObject();
            argObj.put("url", url);
            argObj.put("timeCost", elapseTime);
            argObj.put("hitType", hitType);

            String argStr = null;
            try {
                argStr = argObj.toJSONString();
            } catch (Throwable e) {}

            if (!TextUtils.isEmpty(argStr)) {
                loggerHandler.reportAlarmSuccess("PHA", "offlineResource", argStr);
            }
        }
    }

    /**
     * Null when no asset handler is registered. This lets both lookup paths fall through to the
     * cache or the fetcher.
     */
    private String getResourceFromThirdParty(String url) {
        if (mAssetHandler != null) {
            return mAssetHandler.getAsset(url);
        }
        return null;
    }

    /**
     * used to fetch resources on behalf of the manager.
     */
    public interface IResourceFetcher {

        /**
         * used to fetch combo file.
         *
         * @param url     combo url or single url
         * @param headers http header
         * @return null if error, else content
         */
        String fetch(String url, Map<String, String> headers);

        /**
         * Consulted only for combo pieces, after the disk cache and the asset handler have both
         * come up empty.
         */
        String getResourceFromThirdParty(String url);
    }
}
