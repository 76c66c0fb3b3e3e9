package com.taobao.taopai.business.bizrouter;

import com.taobao.taopai.business.IFetchConfigListener;

import org.json.JSONObject;

/**
 * Config fetch listener whose callbacks currently do nothing.
 */
public final class TPConfiguration implements IFetchConfigListener {

    /**
     * Per-business config objects by business name; empty until a fetch fills it.
     */
    private final JSONObject config = new JSONObject();

    @Override
    public void start(Object o) {

    }

    @Override
    public void success(Object o) {

    }

    @Override
    public void failure(Object o) {

    }

    /**
     * Only builds an empty JSONObject; nothing is fetched or reported.
     */
    public void fetchConfig() {
        JSONObject jsonObject = new JSONObject();
    }

    /**
     * The config object of one business, or null when it has none.
     */
    public JSONObject getConfig(String bizName) {
        return config.optJSONObject(bizName);
    }

}
