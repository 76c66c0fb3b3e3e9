/*
 * Loads a CSV asset into a nested map on a background thread, then on the UI thread replaces the
 * contents of the map given to the constructor, so callers keep one map instance that is filled in
 * later.
 */
package com.taobao.ju.track.csv;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;

import com.taobao.ju.track.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * UT读取csv 异步加载工具。
 */
@TargetApi(3)
public class AsyncUtCsvLoader extends AsyncTask<Object, Integer, Map<String, Map<String, String>>> {

    private static final String TAG = AsyncUtCsvLoader.class.getSimpleName();

    
    /**
     * The caller's map is updated in place; it is left untouched when the load returns null or no
     * entries.
     */
    private Map<String, Map<String, String>> mParams;
    
    
    public AsyncUtCsvLoader(Map<String, Map<String, String>> data) {
        mParams = data;
    }
    
    @Override
    protected Map<String, Map<String, String>> doInBackground(Object... args) {
        // Expects a Context and then an asset path; any other arguments yield an empty map.
        if (args == null || args.length < 2 || !(args[0] instanceof Context) || !(args[1] instanceof String)) {
            return new HashMap<String, Map<String, String>>();
        }
        return new UtCsvLoader().load((Context) args[0], (String) args[1]);
    }
    
    @Override
    protected void onPostExecute(Map<String, Map<String, String>> result) {
        if (mParams != null && result != null && result.size() > 0) {
            mParams.clear();
            mParams.putAll(result);
        }
        LogUtil.d(TAG, "loadPrams-Success", getClass().getSimpleName(), mParams != null ? mParams.size() : 0);
    }
}
