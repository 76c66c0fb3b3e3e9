package com.alibaba.wireless.util;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fetches a list of picture urls (a video's screenshots) from the given address and hands them to
 * the listener on the main thread. The answer is a JSON array of urls, or an object holding such
 * an array; anything else, or a failed fetch, is a failure.
 */
@SuppressWarnings("deprecation")
public class RequestUrlsTask extends AsyncTask<String, Void, String[]> {

    private final GetScreenShotListener listener;

    public RequestUrlsTask(GetScreenShotListener listener) {
        this.listener = listener;
    }

    @Override
    protected String[] doInBackground(String... params) {
        if (params == null || params.length == 0) {
            return null;
        }
        String body = UrlFetcher.fetchPage(params[0]);
        if (body == null) {
            return null;
        }
        try {
            Object json = body.trim().startsWith("[") ? new JSONArray(body) : new JSONObject(body);
            JSONArray array = json instanceof JSONArray ? (JSONArray) json : findArray((JSONObject) json);
            if (array == null) {
                return null;
            }
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i, null);
                if (url != null && url.length() > 0) {
                    urls.add(url);
                }
            }
            return urls.isEmpty() ? null : urls.toArray(new String[0]);
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray findArray(JSONObject object) {
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            Object value = object.opt(keys.next());
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
            if (value instanceof JSONObject) {
                JSONArray inner = findArray((JSONObject) value);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String[] urls) {
        if (listener == null) {
            return;
        }
        if (urls != null) {
            listener.onSuccess(urls);
        } else {
            listener.onFailed();
        }
    }
}
