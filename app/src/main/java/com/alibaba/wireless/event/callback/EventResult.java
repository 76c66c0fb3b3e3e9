package com.alibaba.wireless.event.callback;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries callback data as a JSON object, with the "ret" key holding the response message and a
 * separate success flag.
 */
public class EventResult {

    private JSONObject result;
    private Context context;
    private Object source;
    private Object target;

    private boolean success;

    public EventResult() {
        result = new JSONObject();
    }
    
    public EventResult(HashMap<String,Object> map) {
        result = new JSONObject();
    	// A null map gives an empty result.
    	if (null != map) {
    		result.putAll(map);
    	}
    }

    public void addData(String key, Object value) {
        // Empty keys and null values are ignored silently.
        if (!TextUtils.isEmpty(key) && value != null)
            result.put(key, value);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Get an EventResult data object.
     *
     * @return json data object
     */
    public JSONObject getData() {
        return result;
    }

    /**
     * Get the EventResult data map.
     *
     * @return Data map.
     */
	public HashMap<String, Object> getDataMap() {
		// Returns a shallow copy; changing the map does not change the result.
		return new HashMap<String, Object>(result);
	}

    /**
     * Get the EventResult response message.
     *
     * @return response message
     */
    public String getResult() {
        return result.getString("ret");
    }

    /**
     * Get the source.
     *
     * @return source
     */
    public Object getSource() {
        return source;
    }

    public Object getTarget() {
        return target;
    }

    /**
     * Indicate that the result is success.
     *
     * @return if return true, the result is successed.
     */
    public boolean isSeccuss() {
        return success;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Set the EventResult data.
     *
     * @param result the data object
     */
    public void setData(JSONObject result) {
        // Replaces the object itself; passing null makes later addData, setResult and getResult
        // throw.
        this.result = result;
    }

    /**
     * Set the EventResult response message which will add to the "ret" key.
     *
     * @param ret the response message
     */
    public void setResult(String ret) {
        result.put("ret", ret);
    }

    public void setSource(Object source) {
        this.source = source;
    }

    /**
     * Set whether the result is success.
     *
     * @param result true if successful
     */
    public void setSuccess(boolean result) {
        this.success = result;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

	/**
	 * Replace the EventResult data with the entries of the map.
	 * @param map the new data
	 */
    public void setData(Map<String, Object> map) {
        // Clears and refills the existing object, so references from getData see the new entries.
        result.clear();
        result.putAll(map);
    }
}
