/*
 * Process-wide registry of pluggable adapters: app environment, network, tracking (IUTAdapter),
 * uploader, timestamp synchronizer and configuration. Callers get the single instance from
 * getInstance, install implementations with the setters, and other code reads them back through
 * the getters, as TrackUtils does with getUTAdapter before each event. Every slot except the
 * uploader starts null, so readers check for null and skip their work when it is missing.
 */
package com.taobao.mira.core.adapter;

import android.os.Handler;

import com.taobao.mira.core.adapter.env.IAppEnv;
import com.taobao.mira.core.adapter.network.INetworkAdapter;
import com.taobao.mira.core.adapter.orange.IMiraConfig;
import com.taobao.mira.core.adapter.uploader.IMiraTaskListener;
import com.taobao.mira.core.adapter.uploader.IMiraUploaderManager;
import com.taobao.mira.core.adapter.uploader.IMiraUploaderTask;
import com.taobao.mira.core.adapter.ut.IUTAdapter;
import com.taobao.mira.core.adapter.util.ITimestampSynchronizer;

public final class TMiraAdapter {

    private IAppEnv mAppEnv;
    private IUTAdapter mUTAdapter = null;
    private ITimestampSynchronizer mTimestampSynchronizer = null;
    /**
     * The default uploader returns false from uploadAsync for every task, so no upload is accepted
     * until setUploaderManager installs a real manager.
     */
    private IMiraUploaderManager sUploaderManager = new IMiraUploaderManager() {
        @Override
        public boolean uploadAsync(IMiraUploaderTask task, IMiraTaskListener listener, Handler scheduler) {
            return false;
        }
    };
    private INetworkAdapter mNetworkAdapter;


    private static TMiraAdapter mInstance;
    private IMiraConfig mConfigAdapter;


    private TMiraAdapter() {
    }
    public static TMiraAdapter getInstance() {

        // The instance is created lazily under the class lock, so concurrent first calls share one
        // object; every call takes the lock, even after creation.
        synchronized (TMiraAdapter.class) {

            if (mInstance == null) {
                synchronized (TMiraAdapter.class) {
                    mInstance = new TMiraAdapter();
                }
            }

        }

        return mInstance;

    }

    public IAppEnv getAppEnv() {
        return mAppEnv;
    }

    public void setAppEnv(IAppEnv appEnv) {
        mAppEnv = appEnv;
    }


    public INetworkAdapter getNetworkAdapter() {
        return mNetworkAdapter;
    }

    public void setNetworkAdapter(INetworkAdapter networkAdapter) {
        mNetworkAdapter = networkAdapter;
    }

    /**
     * 设置 UTAdapter
     *
     * @param utAdapter IUTAdapter
     */
    public void setUTAdapter(IUTAdapter utAdapter) {
        mUTAdapter = utAdapter;
    }

    public IUTAdapter getUTAdapter() {
        return mUTAdapter;
    }

    /**
     * 设置上传接口
     *
     * @param uploaderManager IMiraUploaderManager
     */
    public void setUploaderManager(IMiraUploaderManager uploaderManager) {
        // Passing null replaces the default uploader, and getUploaderManager then returns null.
        sUploaderManager = uploaderManager;
    }

    public IMiraUploaderManager getUploaderManager() {
        return sUploaderManager;
    }

    /**
     * 设置时间戳同步器
     *
     * @param timestampSynchronizer ITimestampSynchronizer
     */
    public void setTimestampSynchronizer(ITimestampSynchronizer timestampSynchronizer) {
        mTimestampSynchronizer = timestampSynchronizer;
    }

    /**
     * 获取时间戳同步器
     */
    public ITimestampSynchronizer getTimestampSynchronizer() {
        return mTimestampSynchronizer;
    }

    public IMiraConfig getConfigAdapter() {
        return mConfigAdapter;
    }

    public void setConfigAdapter(IMiraConfig mConfigAdapter) {
        this.mConfigAdapter = mConfigAdapter;
    }
}
