/*
 * Keeps host-to-result strings in a private SharedPreferences file named dnsInfo, shared through
 * one lazily created instance. Reads and writes take effect only when the static EnableDNSCache
 * switch is on, and it starts false. They also need an application context to have existed when
 * the instance was built.
 */
package com.alibaba.wxlib.util.dns;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * DNS解析Cache
 */
public class DnsCache {
    private volatile static  DnsCache intance = null;
    private SharedPreferences sharedPrefences = null;
    private static final String  DNS_INFO = "dnsInfo";
    public static boolean EnableDNSCache;

    static {
        ReportUtil.addClassCallTime(-1196072064);
        EnableDNSCache = false;
    }

    public static DnsCache getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        if (intance == null) {
            synchronized (DnsCache.class) {
                if (intance == null) {
                    intance = new DnsCache();
                }
            }
        }

        return intance;
    }

    DnsCache() {
        // Without an application, the preferences stay null, so every later save does nothing and
        // every read returns an empty string.
        if (SysUtil.getApplication() != null) {
            sharedPrefences = SysUtil.getApplication().getSharedPreferences(DNS_INFO,Context.MODE_PRIVATE);
        }
    }


    public void saveDnsCache(String host, String hostResult) {
        if(sharedPrefences != null&&EnableDNSCache){
            SharedPreferences.Editor editor = sharedPrefences.edit();
            editor.putString(host, hostResult);
            editor.apply();
        }
    }


    public String getDnsCache(String host) {

        if(sharedPrefences != null&&EnableDNSCache){
           // A host never saved returns the same empty result as a disabled cache.
           return sharedPrefences.getString(host, "");
        }

        return "";
    }
}
