/*
 * Loads one remote configuration entry, named by a group id and a data key, and keeps it current.
 * registeSpaceX reads the entry once and hands it to parseConfig. It then registers a listener
 * that passes every later change to parseConfig as well. Subclasses override parseConfig to
 * consume the JSON, and registration happens at most once per instance.
 */
package com.alibaba.wireless.nav.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class SpaceXClient {

    private final static String TAG = SpaceXClient.class.getSimpleName();
    private final SpacexServiceSupport mSpacex = SpacexServiceSupport.instance();
    private boolean mRegiste = false;
    private String mGroupId;
    private String mDataKey;

    public SpaceXClient() {
        // The keys come from the getters, which are still null here unless a subclass overrides
        // them, so registration then waits for init.
        registeSpaceX();
    }

    protected void registeSpaceX() {
        try {
            String configKey = getBizGroupKey();
            String configValueKey = getDataKey();

            if (mRegiste || TextUtils.isEmpty(configKey) || TextUtils.isEmpty(configValueKey)) {
                return;
            }
            // The flag is set before the data is fetched, so a fetch that throws is not retried.
            // Later init calls with other keys change what the getters return but not what is
            // registered.
            mRegiste = true;

            JSON json = mSpacex.getData(getBizGroupKey(),getDataKey());
            parseConfig(json);
            mSpacex.registBizGroupListener(getBizGroupKey(), getDataKey(), new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON json) {
                    NLog.dumpTime(TAG, "onDataChange " + mDataKey);
                    parseConfig(json);
                }
            });
        } catch (Exception e) {
            NLog.exception(e);
        }
    }

    public void init(String configKey, String configValueKey) {
        NLog.dumpTime(TAG,  "init time "  + configValueKey);
        mGroupId = configKey;
        mDataKey = configValueKey;
        registeSpaceX();
    }

    protected String getBizGroupKey() {
        return mGroupId;
    }

    protected String getDataKey() {
        return mDataKey;
    }

    protected void parseConfig(JSON json) {
    }
}
