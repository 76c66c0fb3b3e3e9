// Stand-in for the network SDK class anetwork.channel.util.NetworkSharePerferenceMgr: small persisted ints
// (kept in SharedPreferences when the SDK has a context, else in memory).
package anetwork.channel.util;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import anet.channel.GlobalAppRuntimeInfo;

public class NetworkSharePerferenceMgr {
    private static final Map<String, Integer> MEMORY = new ConcurrentHashMap<String, Integer>();

    public static long get(String key) {
        Context c = GlobalAppRuntimeInfo.getContext();
        if (c != null) {
            return c.getSharedPreferences("networksdk", Context.MODE_PRIVATE).getInt(key, 0);
        }
        Integer v = MEMORY.get(key);
        return v == null ? 0 : v;
    }

    public static void put(String key, int value) {
        Context c = GlobalAppRuntimeInfo.getContext();
        if (c != null) {
            c.getSharedPreferences("networksdk", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
        } else {
            MEMORY.put(key, value);
        }
    }
}
