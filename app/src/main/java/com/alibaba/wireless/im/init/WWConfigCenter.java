/*
 * Holds the remote IM switches as one JSONObject and answers typed lookups on it. init reads the
 * "_default_" entry of the seller group or the general group, chosen by AppUtil.isSeller(), and
 * registers a listener that swaps in each new JSONObject pushed for that group. Until init runs,
 * or when a key is absent, getConfig returns the caller's default. getConfig picks its conversion
 * from the default's type, and getSourceConfigList parses one entry into ConfigItem objects.
 */
package com.alibaba.wireless.im.init;

import androidx.annotation.StringDef;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.im.ui.improve.model.ConfigItem;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.message.kit.util.MsgLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 旺旺远程配置
 */
public class WWConfigCenter {

    private static final String TAG = WWConfigCenter.class.getSimpleName();
    public static final String IS_OPEN_CHECK_IMAGE = "isOpenCheckImage";         //是否开启 图片检测平台检测
    public static final String IS_OPEN_NEW_TOKEN_REQUEST = "isOpenNewTokenRequest";         //是否开启 新的token请求
    public static final String MAX_SIZE_OF_CONVERSATION_LIST = "max_size_of_conversation_list";         //最大的会话列表基数
    public static final String REPORT_URL= "reportUrl";         // 上报url


    /**
     * The lint-checked set of keys that getConfig accepts.
     */
    @StringDef({IS_OPEN_CHECK_IMAGE, IS_OPEN_NEW_TOKEN_REQUEST, MAX_SIZE_OF_CONVERSATION_LIST,REPORT_URL})
    public @interface ConfigKeys {}

    /**
     * INSTANCE is created when Holder is first loaded, which is on the first getInstance call.
     */
    public static class Holder {
        private static final WWConfigCenter INSTANCE = new WWConfigCenter();

        private Holder() {
        }
    }

    /**
     * Null until init; replaced whole on each remote change.
     */
    private JSONObject config;

    private WWConfigCenter() {

    }

    public static WWConfigCenter getInstance() {
        return WWConfigCenter.Holder.INSTANCE;
    }

    /**
     * The default's runtime type selects the converter: an Integer default with a stored "50"
     * returns 50, and a key stored with a null value yields 0 or false for number and boolean
     * defaults. Any other default type, including null, gets the string form.
     */
    public Object getConfig(@WWConfigCenter.ConfigKeys String key, Object defaultValue){
        if(config==null||!config.containsKey(key)){
            MsgLog.d(TAG,"remote config is null,default value for ---> "+key);
            return defaultValue;
        }
        MsgLog.d(TAG,"remote config = "+JSON.toJSONString(config));
        if (defaultValue instanceof Integer) {
            return config.getIntValue(key);
        }else if (defaultValue instanceof Boolean) {
            return config.getBooleanValue(key);
        }else if (defaultValue instanceof Float) {
            return config.getFloatValue(key);
        }else if (defaultValue instanceof Long) {
            return config.getLongValue(key);
        }else if (defaultValue instanceof String) {
            return config.getString(key);
        }else {
            return config.getString(key);
        }
    }

    /**
     * The improvement rules (one ConfigItem per business type) held in the remote config under
     * "sourceConfigList"; empty when none is configured or the entry cannot be read.
     */
    public List<ConfigItem> getSourceConfigList() {
        if (config == null || !config.containsKey("sourceConfigList")) {
            return new ArrayList<>();
        }
        try {
            List<ConfigItem> list = JSON.parseArray(config.getString("sourceConfigList"), ConfigItem.class);
            // A null parse result becomes an empty list, so callers never receive null.
            return list != null ? list : new ArrayList<ConfigItem>();
        } catch (Exception e) {
            MsgLog.d(TAG, "bad sourceConfigList: " + e);
            return new ArrayList<>();
        }
    }

    public void init(){
        String group = AppUtil.isSeller()?
                "com.alibaba.mobile.wangwang.group.seller" : "com.alibaba.mobile.wangwang.group";
        // The stored data must be a JSONObject or null for this cast to succeed.
        config = (JSONObject) SpacexServiceSupport.instance().getData(group, "_default_",null);
        SpacexServiceSupport.instance().registBizGroupListener(group, "_default_", new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON json) {
                // Pushed data of any other JSON type is ignored and the previous config stays.
                if (json instanceof JSONObject) {
                    //开关变化了
                    MsgLog.d(TAG,"remote config changed");
                    config = (JSONObject) json;
                }
            }
        });
    }
}
