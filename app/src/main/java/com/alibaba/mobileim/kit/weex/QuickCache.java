/*
 * In-memory Cache backed by a ConcurrentHashMap, so put and get never reach disk and need no extra
 * locking. The parent receives the path and Integer.MAX_VALUE as its size argument.
 */
package com.alibaba.mobileim.kit.weex;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QuickCache< K, V > extends Cache< K, V > {

    private static final String TAG = "QuickCache";

    @NonNull
    private Map< K, V > mCache;

    static {
        ReportUtil.addClassCallTime(1311326882);
    }

    public QuickCache( String theCachedPath ) {
        super( theCachedPath, Integer.MAX_VALUE );
        mCache = new ConcurrentHashMap<>();
    }

    @Override
    public void put( @NonNull K key, @NonNull V value ) {
        mCache.put( key, value );
    }

    @Override
    public V get( @NonNull K key ) {
        return mCache.get( key );
    }

    @Override
    public void clear() {
        // Values that implement Clearable get onClear before the map is emptied; the lock keeps
        // two clear calls from overlapping.
        synchronized ( this ) {
            for ( Map.Entry< K, V > entry : mCache.entrySet() ) {
                V value = entry.getValue();
                if ( value instanceof Clearable )
                    ( (Clearable) value ).onClear();
            }
            mCache.clear();

        }
    }
}
