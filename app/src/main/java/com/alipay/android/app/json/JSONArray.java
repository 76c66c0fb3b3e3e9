/*
 * Wraps a fastjson array so that callers work with this package's JSONObject and JSONException
 * types instead of fastjson ones. Indexed reads return new JSONObject wrappers around the same
 * fastjson element objects, so edits made through a returned wrapper change this array too. The
 * get-prefixed reads turn any fastjson exception into a JSONException. put stores the given
 * wrapper's inner fastjson object.
 */
package com.alipay.android.app.json;

import com.alibaba.fastjson.JSON;

public class JSONArray {
    private com.alibaba.fastjson.JSONArray mJsonArray;

    public JSONArray() {
        mJsonArray = new com.alibaba.fastjson.JSONArray();
    }

    public JSONArray(String json) {
        mJsonArray = JSON.parseArray(json);
    }

    /**
     * Keeps the given fastjson array itself, not a copy; JSONObject uses this to wrap nested
     * arrays it reads.
     */
    public JSONArray(com.alibaba.fastjson.JSONArray jsonArray) {
        this.mJsonArray = jsonArray;
    }

    public JSONObject optJSONObject(int i) {
        com.alibaba.fastjson.JSONObject jsonobj = mJsonArray.getJSONObject(i);
        return jsonobj != null ? new JSONObject(jsonobj) : null;
    }

    public int length() {
        return mJsonArray.size();
    }

    /**
     * Package-level access to the wrapped array, used by JSONObject.put(String, JSONArray) to nest
     * it.
     */
    protected com.alibaba.fastjson.JSONArray getJSONArray() {
        return mJsonArray;
    }

    public void put(JSONObject obj) {
        mJsonArray.add(obj.getJSONObject());
    }

    public JSONObject getJSONObject(int i) throws JSONException {
        try {
            com.alibaba.fastjson.JSONObject obj = mJsonArray.getJSONObject(i);
            return obj != null ? new JSONObject(obj) : null;
        } catch (Exception e) {
            throw new JSONException(e);
        }
    }

    public JSONObject get(int i) throws JSONException {
        try {
            Object obj = mJsonArray.get(i);
            // Unlike getJSONObject, this casts the raw element, so an element that is not a
            // fastjson JSONObject ends as a JSONException.
            return obj != null ? new JSONObject((com.alibaba.fastjson.JSONObject)obj) : null;
        } catch (Exception e) {
            throw new JSONException(e);
        }
    }

    public String getString(int i) throws JSONException {
        try {
            return mJsonArray.getString(i);
        }catch (Exception e){
            throw new JSONException(e);
        }
    }

    /**
     * Same read as getString but without the catch, so exceptions from fastjson reach the caller
     * unwrapped.
     */
    public String optString(int i) {
        return mJsonArray.getString(i);
    }

    @Override
    public String toString(){
        return mJsonArray.toString();
    }
}
