/*
 * Keeps a key-value store for a page as one JSON object, serialized into a single
 * SharedPreferences string. That store is opened in initialize under this class's name and
 * addressed by an MD5 of the page context's space and plugin ids. Each entry point reads the
 * string, parses it, then reads or changes the object; writes serialize the object back whole. set
 * enforces a per-value limit and a limit on the whole serialized store before writing. initialize
 * must run before any entry point, since it creates the preferences manager.
 */
package com.alibaba.wireless.plugin.bridge.weex.store;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.container.IWXPageContext;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Set;

public class LocalStorage extends ApiPlugin {
    /**
     * Total store limit in UTF-8 bytes, 5,242,880, which is also the capacity getRemainSize
     * reports against.
     */
    private static int sMaxDbSize = 5 * 1024 * 1024;
    private SharePreferenceManager mSpMananger;

    @Override
    public void initialize(Context context, IWXPageContext pageContext) {
        super.initialize(context, pageContext);
        mSpMananger = new SharePreferenceManager(mContext, LocalStorage.class.getName());
    }

    private String getString() {

        return mSpMananger.getString(getPageKey());
    }

    /**
     * Parses text the caller already read, so set can size-check and parse the same stored string
     * without reading it twice. A null or empty string gives an empty object.
     */
    private JSONObject getJSONObject(String localDb) {

        JSONObject json = null;

        if (!TextUtils.isEmpty(localDb)) {
            json = JSONObject.parseObject(localDb);
        } else {
            json = new JSONObject();
        }

        return json;
    }

    private JSONObject getJSONObject() {

        JSONObject json = null;
        String localDb = mSpMananger.getString(getPageKey());

        if (!TextUtils.isEmpty(localDb)) {
            json = JSONObject.parseObject(localDb);
        } else {
            json = new JSONObject();
        }

        return json;
    }

    //默认是1MB
    private boolean checkSize(String dataString) {

        return checkSize(dataString, 1);
    }

    //默认是500KB
    private boolean checkItemSize(String dataString) {

        return checkSize(dataString, 2);
    }

    //type为1表示全局，为2表示每项
    private boolean checkSize(String dataString, int type) {


        // Returns true when the string is too large; empty input counts as fitting.
        if (TextUtils.isEmpty(dataString)) {
            return false;
        }

        int remain =-1;
        int defaultPer = 1 * 1024 * 1024;
        if (type != 1) {
            defaultPer = 100 * 1024;

        }

        // The char count gates the costlier UTF-8 encoding. Under 1,048,576 chars for the whole
        // store, or 102,400 for one value, the string passes without being encoded; above that,
        // its byte count is compared with sMaxDbSize or 512,000. Example: a 200,000-character
        // ASCII value is encoded to 200,000 bytes, below 512,000, so it passes.
        if (dataString.length() < defaultPer) {
            return false;
        }

        remain = getSize(dataString);

        return remain >= (type == 1 ? sMaxDbSize : 500 * 1024);
    }


    //统计长度
    private int getSize(String dbString) {
        byte[] byte_arr = null;
        try {
            //获取UTF-8编码格式下的字节数组
            byte_arr = dbString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Falls back to 0 bytes when encoding throws.
        return byte_arr != null ? byte_arr.length : 0;
    }


    @RapPluginAnno(runOnUIThread = false)
    public void getRemainSize(String s, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();

        String localDb = getString();

        if(TextUtils.isEmpty(localDb)){
            // Nothing is stored yet, so the full limit is free.
            result.setData(String.valueOf(sMaxDbSize));
        }else {
            int len = getSize(localDb);
            // Example: a stored string of 1,000,000 UTF-8 bytes leaves 5,242,880 - 1,000,000 =
            // 4,242,880, sent as text; a store at or over the limit is clamped to "0".
            int remain = sMaxDbSize - len;

            //超出最大值
            if (remain <= 0) {
                result.setData("0");
            } else {
                result.setData(String.valueOf(remain));
            }
        }


        callbackContext.success(result);
    }

    @RapPluginAnno(runOnUIThread = false)
    public void getKeys(String param, final CallbackContext callbackContext) {
        final BridgeResult result = new BridgeResult();

        JSONObject dbJSON = getJSONObject();
        JSONArray keys = new JSONArray();
        if (dbJSON != null) {
            keys.addAll(dbJSON.keySet());
        }

        result.setData(keys);

        callbackContext.success(result);

    }

    @RapPluginAnno(runOnUIThread = false)
    public void get(String param, CallbackContext callbackContext) {

        if (TextUtils.isEmpty(param)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return;
        }

        BridgeResult result = new BridgeResult();
        JSONObject dbJSON = getJSONObject();

        JSONObject params = JSONObject.parseObject(param);
        // Expects {"key": [names]}. Each requested name appears in the result, with null for names
        // not stored.
        JSONArray keys = params.getJSONArray("key");

        JSONObject resultJSON = new JSONObject();
        String key;
        for (int i = 0, length = keys.size(); i < length; i++) {
            key = keys.getString(i);
            resultJSON.put(key, dbJSON.get(key));
        }

        result.setData(resultJSON);
        callbackContext.success(result);

    }

    @RapPluginAnno(runOnUIThread = false)
    public void remove(String s, CallbackContext callbackContext) {

        if (TextUtils.isEmpty(s)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return;
        }

        BridgeResult result = new BridgeResult();
        JSONObject dbJSON = getJSONObject();

        if (dbJSON != null) {

            JSONObject params = JSONObject.parseObject(s);
            JSONArray keys = params.getJSONArray("key");

            for (int i = 0, length = keys.size(); i < length; i++) {
                // Names that aren't present are ignored, and the object is written back even when
                // nothing changed.
                dbJSON.remove(keys.getString(i));
            }

            String json = dbJSON.toJSONString();
            mSpMananger.putString(getPageKey(), json);

        }
        callbackContext.success(result);

    }

    @RapPluginAnno(runOnUIThread = false)
    public void set(String s, CallbackContext callbackContext) {

        if (TextUtils.isEmpty(s)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return;
        }

        BridgeResult result = new BridgeResult();

        // The stored text is checked before merging, so an already oversized store is refused
        // without being parsed.
        String localStorage = getString();

        if (checkSize(localStorage)) {
            result.setErrorCode("RAP_FAILURE");
            result.setErrorMsg("over size 5MB, please remove some data first");
            callbackContext.fail(result);
            return;
        }

        JSONObject dbJSON = getJSONObject(localStorage);

        JSONObject json = JSONObject.parseObject(s);

        Set<Map.Entry<String, Object>> entries = json.entrySet();
        String key;
        Object value;
        // Incoming keys overwrite stored ones. A value failing the per-value check aborts the call
        // with nothing written, since the store is saved only after the loop.
        for (Map.Entry<String, Object> entry : entries) {
            key = entry.getKey().toString();
            value = entry.getValue();
            if (value != null && checkItemSize(value.toString())) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg("please put don't put single value over size 500KB");
                callbackContext.fail(result);
                return;
            }

            dbJSON.put(key, value);
        }


        String dataString = dbJSON.toJSONString();
        // The merged result is checked again, because the new values can push a store that passed
        // above the limit.
        if (checkSize(dataString)) {
            result.setErrorCode("RAP_FAILURE");
            result.setErrorMsg("over size 5MB, please remove some data first");
            callbackContext.fail(result);
            return;
        }
        mSpMananger.putString(getPageKey(), dataString);
        callbackContext.success(result);

    }

    @RapPluginAnno(runOnUIThread = false)
    public void clear(String s, CallbackContext callbackContext) {

        BridgeResult result = new BridgeResult();
        // Deletes the preference entry itself, so the next read yields an empty object.
        mSpMananger.remove(getPageKey());
        callbackContext.success(result);

    }

    //默认产品空间,页面key
    private String getPageKey() {
        // Leaves out the page context value, so every page with the same space and plugin ids
        // shares one store.
        return MD5.getNewMD5(mPageContext.getSpaceId() + mPageContext.getPluginId());
    }

}
