/*
 * Process-wide string cache with two layers: an in-memory LRU sized by character count, and up to
 * three plugin stores fetched lazily from PluginMgr. Each put method writes to memory and then to
 * at most one enabled plugin. Reads check memory first, fall back to plugins, and copy any plugin
 * hit back into memory. init() looks up the plugins once and is called by every put/get method
 * except getMemCache. removecache works on a pool thread after a delay: it deletes a page's
 * entries depending on whether its URL is roc or air, then sends a dsync clear command.
 */
package com.alibaba.wireless.weex.data;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.mx.plugin.AMPlugin;
import com.alibaba.wireless.mx.plugin.PluginMgr;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.bundle.air.AirHelper;
import com.alibaba.wireless.weex.data.utils.RocUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public class RocCache {

    /**
     * The memory layer is shared by all put/get methods, so roc, inner and air entries compete for
     * the same capacity.
     */
    private LruCache<String, String> mLruCache;
    private static RocCache mCache = new RocCache();
    private AMPlugin mPlugin;
    private AMPlugin mInnerPlugin; // 内部预缓存的插件
    private AMPlugin mAirPlugin; // 用于存储 air数据
    /**
     * Guards init() so the plugin lookup is attempted only once for the life of the singleton.
     */
    private boolean inited = false;

    private RocCache() {

        // Capacity is 3 * 1024 * 1024 = 3,145,728 units, and each entry costs its String length.
        // So a 10,000-char value uses 10,000 units, whatever its byte size.
        mLruCache = new LruCache<String, String>(1024 * 1024 * 3) {
            @Override
            protected int sizeOf(String key, String value) {
                if (!TextUtils.isEmpty(value)) {
                    return value.length();
                }
                return super.sizeOf(key, value);
            }
        };
    }

    private void init() {
        // Locking on the class makes concurrent first callers wait, so only one of them performs
        // the lookup.
        synchronized (RocCache.class) {
            if (!inited) {
                // The flag is set before the lookups, so if getPlugin throws, the fields not yet
                // assigned stay null for good and their disk branches are skipped.
                inited = true; // 防止多次尝试
                try {
                    mPlugin = PluginMgr.getInstance().getPlugin("weex_js_plugin");
                    mAirPlugin = PluginMgr.getInstance().getPlugin("weex_roc_plugin");
                    mInnerPlugin = PluginMgr.getInstance().getPlugin("weex_inner_js_plugin");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static RocCache getInstance() {
        return mCache;
    }

    /**
     * @param key
     * @param value
     */
    public void putCache(String key, String value) {
        try {
            init();
            // Null or empty values are dropped completely: they reach neither memory nor disk.
            if (!TextUtils.isEmpty(value)) {
                mLruCache.put(key, value);
                // put到磁盘
                if (mPlugin != null && mPlugin.isEnable()) {
                    mPlugin.putCache(key, value);
                }
            }
        } catch (Exception e) {
            Log.e("ComponentStore", "putCache exception" + e.getMessage());
        }
    }

    /**
     * @param key
     * @param value
     */
    public void putInnerCache(String key, String value) {
        try {
            init();
            if (!TextUtils.isEmpty(value)) {
                mLruCache.put(key, value);
                // put到磁盘
                if (mInnerPlugin != null && mInnerPlugin.isEnable()) {
                    // The inner plugin is preferred. The regular plugin is used only when the
                    // inner one is missing or disabled, so a value lands on at most one disk
                    // store.
                    mInnerPlugin.putCache(key, value);
                } else if (mPlugin != null && mPlugin.isEnable()) {
                    mPlugin.putCache(key, value);
                }
            }
        } catch (Exception e) {
            Log.e("ComponentStore", "putCache exception" + e.getMessage());
        }
    }

    /**
     * @param key
     * @param value
     */
    public void putAirCache(String key, String value) {
        try {
            init();
            if (!TextUtils.isEmpty(value)) {
                mLruCache.put(key, value);
                // put air数据
                if (mAirPlugin != null && mAirPlugin.isEnable()) {
                    mAirPlugin.putCache(key, value);
                }
            }
        } catch (Exception e) {
            Log.e("ComponentStore", "putCache exception" + e.getMessage());
        }
    }

    /**
     * 读取 air数据，支持读取 mem 和 disk
     *
     * @param key
     * @return
     */
    public String getAirCache(String key) {
        try {
            init();
            String result = mLruCache.get(key);
            // An empty string from memory is treated the same as a miss, so disk is consulted.
            if (TextUtils.isEmpty(result)) {
                if (mAirPlugin != null && mAirPlugin.isEnable()) {
                    Object obj = mAirPlugin.getCache(key);
                    if (obj != null) {
                        result = obj.toString();
                        // Promoting the disk hit into memory lets the next read for this key skip
                        // the plugin.
                        mLruCache.put(key, result);
                    }
                }
            }
            // Null when memory and the air plugin both miss, or when the air plugin is absent or
            // disabled.
            return result;
        } catch (Exception e) {
            Log.e("ComponentStore", "getCache exception" + e.getMessage());
        }
        return null;
    }

    /**
     * 只读取内存，不会读取插件磁盘缓存
     * @param key
     * @return
     */
    public String getMemCache(String key) {
        try {
            // Never calls init or touches plugins. It sees only values put earlier in this
            // process, or promoted by a read, that have not yet been evicted.
            return mLruCache.get(key);
        } catch (Exception e) {

        }
        return null;
    }

    public String getCache(String key) {
        try {
            init();
            String result = mLruCache.get(key);
            if (TextUtils.isEmpty(result)) {
                // Lookup order is inner plugin, then regular plugin. A hit in the inner plugin
                // returns immediately, so the regular plugin is never read for that key.
                if (mInnerPlugin != null && mInnerPlugin.isEnable()) {
                    Object obj = mInnerPlugin.getCache(key);
                    if (obj != null) {
                        result = obj.toString();
                        mLruCache.put(key, result);
                        return result;
                    }
                }

                // 内部插件未取到时，再从普通插件读取
                if (mPlugin != null && mPlugin.isEnable()) {
                    // Reached when the inner plugin is absent or disabled, or when it returned
                    // null for this key.
                    Object obj = mPlugin.getCache(key);
                    if (obj != null) {
                        result = obj.toString();
                        mLruCache.put(key, result);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            Log.e("ComponentStore", "getCache exception" + e.getMessage());
        }
        return null;
    }

    /**
     * Total size in sizeOf units, which means characters, not the number of entries.
     */
    public long getLruSize() {
        return mLruCache.size();
    }

    public void clear() {
        // Clears memory only. Plugin entries survive, so a later getCache or getAirCache can
        // reload them.
        synchronized (mLruCache) {
            mLruCache.evictAll();
        }
    }

    /**
     * Reads the stream in 1 KB chunks and decodes the collected bytes as UTF-8. Returns null if
     * reading or decoding throws. The stream is closed in every case.
     */
    private String readStringAndClose(InputStream in) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] data = new byte[1024];
            int count = -1;
            while ((count = in.read(data)) != -1) {
                output.write(data, 0, count);
            }
            return output.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeIO(in);
        }
        return null;
    }

    /**
     * A null argument is ignored, and exceptions from close() are swallowed.
     */
    public void closeIO(Closeable x) {
        if (x != null) {
            try {
                x.close();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 删除指定页面内容缓存
     * @param url 传入的是页面的url
     */
    public void removecache(final String url) {
        // removecache returns at once; the removal runs later on a pool thread.
        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {
                // 延迟后再清理
                int watingTime = 3000;
                try {
                    // An interrupted sleep is ignored and the cleanup still runs.
                    Thread.sleep(watingTime);
                } catch (Exception e) {

                }

                Uri uri = Uri.parse(url);
                LoginStorage mStorage = LoginStorage.getInstance();
                // Stays empty when LoginStorage is unavailable, which changes the key suffix built
                // below.
                String usrId = "";
                if (mStorage != null){
                    usrId = mStorage.getSid();
                }

                // The roc check comes first, so a URL matching both tests is handled only as roc.
                // The roc branch clears the data plugin and dsync, but not the memory LRU.
                if (RocUtils.isRoc(url)) {
                    // 非air数据删除
                    AMPlugin plugin = PluginMgr.getInstance().getPlugin("weex_datas_plugin");
                    if (plugin != null && plugin.isEnable()) {
                        String pid = uri.getQueryParameter(RocAirInterceptor.WX_PID);
                        if (TextUtils.isEmpty(pid)) {
                            // WX_CMSID is the fallback when WX_PID is absent or empty. If both are
                            // missing, pid is null and StringBuffer appends the text "null".
                            pid = uri.getQueryParameter(RocAirInterceptor.WX_CMSID);
                        }

                        // The key is built from the API name, "1.0", the debug flag, the app
                        // version code and pid, in that order. It is MD5-hashed and then suffixed
                        // with the session id. Any change in these inputs or their order yields a
                        // different key, so a stored entry would no longer be removed.
                        StringBuffer sbuffer = new StringBuffer();
                        sbuffer.append("mtop.ali.1688.smartui.geturlconfig");
                        sbuffer.append("1.0");
                        sbuffer.append(AliSettings.TAO_SDK_DEBUG);
                        sbuffer.append(AppUtil.getVersionCode());
                        sbuffer.append(pid);
                        String apiName = sbuffer.toString();

                        String dsyncKey = MD5.getNewMD5(apiName.getBytes()) + usrId;
                        plugin.removeCache(dsyncKey);

                        // 删除dsync 数据源中的缓存数据
                        String cacheKey = "weexroc://dsyncClearData/" + dsyncKey;
                        Uri uri1 = Uri.parse(cacheKey);
                        DServiceDispatcher.getInstance().exeCmd(uri1, null);
                        Log.w("roc_service", "页面降级了，清理当前页面的缓存 , url : " + url);
                    }
                } else if (RocUtils.isAir(url)){
                    // air数据删除
                    String airKey = AirHelper.getAirIdentity(url);
                    // Air entries are removed from memory and from the air, inner and regular
                    // disk plugins; putAirCache writes to the air plugin.
                    mLruCache.remove(airKey);
                    if (mAirPlugin != null && mAirPlugin.isEnable()) {
                        mAirPlugin.removeCache(airKey);
                    }
                    if (mInnerPlugin != null && mInnerPlugin.isEnable()) {
                        mInnerPlugin.removeCache(airKey);
                    }
                    if (mPlugin != null && mPlugin.isEnable()) {
                        mPlugin.removeCache(airKey);
                    }

                    // 清理 dsync
                    String cacheKey = "weexroc://dsyncClearData/" + airKey;
                    Uri uri2 = Uri.parse(cacheKey);
                    DServiceDispatcher.getInstance().exeCmd(uri2, null);
                    Log.w("roc_service", "页面降级了，清理当前页面的缓存 , url : " + url);
                }
            }
        });
    }

}
