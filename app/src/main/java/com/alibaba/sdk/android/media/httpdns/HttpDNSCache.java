/*
 * Stores resolved host objects in memory, with a separate map for each network type, so an entry
 * stored on one network is not returned on another. Every query, insert, delete and count first
 * asks NetUtils for the current network. It then picks the 2G, 3G or 4G map, or on Wi-Fi the map
 * for the current access point's BSSID. Wi-Fi maps sit in a most-recently-used list of at most
 * ten, guarded by a lock. Each map is trimmed by one entry when an insert finds it above 100
 * entries.
 */
package com.alibaba.sdk.android.media.httpdns;

import android.content.Context;

import com.alibaba.sdk.android.media.utils.NetConnection;
import com.alibaba.sdk.android.media.utils.NetState;
import com.alibaba.sdk.android.media.utils.NetUtils;

import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * http dns 的内存缓存的管理类
 */
final class HttpDNSCache {

    private static HttpDNSCache INSTANCE = null;

    private Context mContext;
    private ConcurrentMap<String, HostObject> DNS_CACHE_2G;
    private ConcurrentMap<String, HostObject> DNS_CACHE_3G;
    private ConcurrentMap<String, HostObject> DNS_CACHE_4G;
    private LinkedList<WiFiCacheEntry> DNS_CACHE_WIFI_LIST;
    private ReadWriteLock Wifi_Cache_Lock;

    private HttpDNSCache(Context context) {
        mContext = context;
        DNS_CACHE_2G = new ConcurrentHashMap<String, HostObject>();
        DNS_CACHE_3G = new ConcurrentHashMap<String, HostObject>();
        DNS_CACHE_4G = new ConcurrentHashMap<String, HostObject>();
        DNS_CACHE_WIFI_LIST = new LinkedList<WiFiCacheEntry>();
        Wifi_Cache_Lock = new ReentrantReadWriteLock();
    }

    public static void init(Context mContext){
        // Replaces any existing instance together with its cached data; HttpDNS calls it when it
        // creates its pool.
        INSTANCE = new HttpDNSCache(mContext);
    }

    public static HttpDNSCache getInstance(){
        return INSTANCE;
    }

    /**
     * 缓存数量
     */
    int count() throws Exception {
        ConcurrentMap<String, HostObject> cache = currentCache();
        if(cache != null) {
            return cache.size();
        } else {
            // -1 tells an unsupported network or a missing BSSID apart from an empty cache; having
            // no connection throws instead.
            return -1;
        }
    }

    /**
     * 通过 hostName 查询 cache 中的数据
     */
    HostObject query(String hostName) throws Exception {
        if (hostName == null || hostName.length() == 0) {
            throw new IllegalArgumentException("HostName is illegal");
        }
        ConcurrentMap<String, HostObject> cache = currentCache();
        // An empty or unavailable map gives null, just as a miss does.
        if (cache != null && cache.size() > 0) {
            HostObject hostObject = cache.get(hostName);
            HttpDNSLog.logD("[HttpDNSCache.query] - Query " + hostName + " from cache:" + hostObject);
            return hostObject;
        }
        return null;
    }

    boolean insert(HostObject hostObject) {
        if(hostObject == null) {
            return false;
        }
        try {
            ConcurrentMap<String, HostObject> cache = currentCache();
            if (cache != null) {
                // Runs only when the map already holds more than 100 entries: 101 drops to 100,
                // and the new entry brings it back to 101.
                if (cache.size() > 100) {
                    HostObject deleteHostObject = deleteOneExpiredInfo(cache);
                    if (deleteHostObject != null) {
                        HttpDNSLog.logD("[HttpDNSCache.insert] - Exceed max num, delete:" + deleteHostObject);
                    }
                }
                HostObject curHostObject = cache.get(hostObject.getHostName());
                if (curHostObject == null) {
                    HttpDNSLog.logD("[HttpDNSCache.insert] - Insert into cache:" + hostObject);
                    cache.put(hostObject.getHostName(), hostObject);
                } else {
                    HttpDNSLog.logD("[HttpDNSCache.insert] - Update expired cache:" + curHostObject);
                    curHostObject.setIp(hostObject.getIp());
                    curHostObject.setTtl(hostObject.getTtl());
                    curHostObject.setQueryTime(hostObject.getQueryTime());
                }
                return true;
            }
        } catch (Exception e) {
            if (HttpDNSLog.isEnabled()) {
                e.printStackTrace();
            }
        }
        return false;
    }

    boolean delete(String hostName) {
        if (hostName == null || hostName.length() == 0) {
            return false;
        }
        try {
            ConcurrentMap<String, HostObject> cache = currentCache();
            if (cache != null) {
                HostObject hostObject = cache.remove(hostName);
                HttpDNSLog.logD("[HttpDNSCache.delete] - Delete " + hostName + " from cache:" + hostObject);
                return hostObject != null;
            }
        } catch (Exception e) {
            if (HttpDNSLog.isEnabled()) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // 超过最大的 cache 数时，删除第一个过期的 cache；遍历到末尾仍未中断时，删除一个随机选中的 cache
    private HostObject deleteOneExpiredInfo(ConcurrentMap<String, HostObject> cache) {
        HostObject deleteObject = null;
        String deleteHostName = null;
        int index = 0;
        int cacheSize = cache.size();
        // randNum picks a fallback position in [0, size). The map holds more than 100 entries
        // here, so nextInt never receives 0.
        int randNum = (new Random()).nextInt(cacheSize);
        for (Map.Entry<String, HostObject> entry : cache.entrySet()) {
            if (randNum == index) {
                deleteHostName = entry.getKey();
            }
            index++;
            // The first expired entry found is removed, and the walk stops there.
            if (entry.getValue().isExpired()) {
                deleteObject = cache.remove(entry.getKey());
                break;
            }
        }
        // Fallback when the walk ended without finding an expired entry. For example, size 101,
        // randNum 40 and nothing expired give index 101, so the 41st entry visited is removed. If
        // the map shrank during the walk, index can stay below cacheSize and nothing is removed.
        if (deleteObject == null && index > 0 && index >= cacheSize && deleteHostName != null) {
            deleteObject = cache.remove(deleteHostName);
        }
        return deleteObject;
    }

    private ConcurrentMap<String, HostObject> currentCache() throws Exception {
        NetState netState = NetUtils.getNetState();
        // Having no connection throws, so callers see an exception rather than an empty cache.
        if (netState == null || netState == NetState.NET_NO) {
            throw new Exception("Network is not connected");
        }
        HttpDNSLog.logD("[HttpDNSCache.currentCache] - current network: " + netState.getFormat());
        switch (netState) {
            case NET_2G:
                return DNS_CACHE_2G;
            case NET_3G:
                return DNS_CACHE_3G;
            case NET_4G:
                return DNS_CACHE_4G;
            case NET_WIFI:
                return getCurrentWifiCache();
            default:
                // Other network states have no cache, and callers treat null as nothing stored.
                return null;
        }
    }

    private ConcurrentMap<String, HostObject> getCurrentWifiCache() {
        // The value read is the access point's BSSID despite the variable name; without one, no
        // Wi-Fi cache is used.
        String ssid = NetConnection.getWifiBSSID(mContext);
        if (ssid == null || ssid.length() < 1) {
            return null;
        }
        if (DNS_CACHE_WIFI_LIST == null) {
            return null;
        }
        HttpDNSLog.logD("[HttpDNSCache.getCurrentWifiCache] - current wifi bssid: " + ssid);
        // The write lock is taken even for lookups, because a hit moves its entry to the head of
        // the list.
        Wifi_Cache_Lock.writeLock().lock();
        try {
            int index = 0;
            for (WiFiCacheEntry entry : DNS_CACHE_WIFI_LIST) {
                if (entry.equalBssid(ssid)) {
                    if (index != 0) {
                        // The list is changed during the for-each only right before returning, so
                        // the iterator never advances over a modified list.
                        DNS_CACHE_WIFI_LIST.remove(index);
                        DNS_CACHE_WIFI_LIST.addFirst(entry);
                    }
                    return entry.wifiCache;
                }
                index++;
            }
        } finally {
            Wifi_Cache_Lock.writeLock().unlock();
        }
        // No entry exists for this BSSID, so a new empty map is created outside the lock and then
        // added at the head.
        ConcurrentMap<String, HostObject> curCache = new ConcurrentHashMap<String, HostObject>();
        WiFiCacheEntry curWifiEntry = new WiFiCacheEntry(ssid, curCache);
        Wifi_Cache_Lock.writeLock().lock();
        try {
            DNS_CACHE_WIFI_LIST.addFirst(curWifiEntry);
            int ssidMaxSize = 10;
            // Keeps at most ten access points; the least recently used one, at the tail, is
            // dropped together with its map.
            if (DNS_CACHE_WIFI_LIST.size() > ssidMaxSize) {
                DNS_CACHE_WIFI_LIST.removeLast();
            }
            return curWifiEntry.wifiCache;
        } finally {
            Wifi_Cache_Lock.writeLock().unlock();
        }
    }

    static class WiFiCacheEntry {
        private String wifiBSSID;
        private ConcurrentMap<String, HostObject> wifiCache;

        public WiFiCacheEntry(String bssid, ConcurrentMap<String, HostObject> cache) {
            this.wifiBSSID = bssid;
            this.wifiCache = cache;
        }

        /**
         * Null or empty on either side never matches.
         */
        boolean equalBssid(String otherBssid) {
            if (this.wifiBSSID != null && this.wifiBSSID.length() > 0 && otherBssid != null && otherBssid.length() > 0) {
                return this.wifiBSSID.equals(otherBssid);
            }
            return false;
        }
    }
}
