/*
 * Loads a configuration from the SpaceX service for a group id and data key, and keeps it current.
 * Once both keys are set, it fetches the present data and passes it to parseConfig. It then
 * registers a listener that passes every later change to parseConfig too. Registration happens at
 * most once per instance.
 */
package app.nav.intercept;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

public class SpacexConfig {
    private static final String TAG = "k";

    private String mGroupId, mDataKey; //spacex相关key
    private final SpacexServiceSupport mSpacex = SpacexServiceSupport.instance();
    private boolean mRegiste = false;

    public String getBizGroupKey() {
        return mGroupId;
    }

    public String getDataKey() {
        return mDataKey;
    }

    public SpacexConfig() {
        // Both keys are still null here, so this call returns at once; registration really starts
        // from init.
        registeSpaceX();
    }

    /**
     * 初始化
     * @param groupId spacex groupId
     * @param dataKey spacex dataKey
     */
    public void init(String groupId, String dataKey) {
        NLog.dumpTime(TAG, "init time " + dataKey);
        mGroupId = groupId;
        mDataKey = dataKey;
        // A later init with other keys updates the fields but does not register again, because
        // mRegiste is already true.
        registeSpaceX();
    }

    /**
     * 注册SpaceX监听事件
     */
    public void registeSpaceX() {
        try {
            if (mRegiste || TextUtils.isEmpty(getBizGroupKey()) || TextUtils.isEmpty(getDataKey())) {
                return;
            }
            // Set before fetching, so if getData or the listener registration throws, the
            // exception is only logged and registration is never retried.
            mRegiste = true;
            JSON data = mSpacex.getData(getBizGroupKey(), getDataKey());
            parseConfig(data);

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

    /**
     *  处理SpaceX配置
     * @param data SpaceX配置数据
     */
    public void parseConfig(JSON data) {

    }
}
