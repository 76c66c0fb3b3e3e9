/*
 * Fetches Weex template text by URL through ResourceCacheHelper's disk cache and keeps it in an
 * LruCache in memory. renderRemote leads to recordTask, which starts getRemoteTextTask only for
 * the first waiting request of a URL. asyncReadFileToMem then reads the file off the main thread,
 * stores the text and calls notifyTask, which fires every listener queued for that URL. The first
 * request for a URL in each helper may rename the old disk copy to a ".tmp" file so a new one is
 * downloaded, falling back to it when the download is empty. After a renamed copy is replaced, the
 * time is saved in SharedPreferences under the MD5 of the URL for the next freshness check.
 */
package com.alibaba.mobileim.kit.weex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.message.kit.util.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 会话页面weex模版文本获取类，使用缓存系统下载并cache模版，并提过基本接口<br>
 *
 */
public class WeexTemplateHelper {

    /**
     * SharedPreferences file and key prefix. The full key is the prefix plus the MD5 of the URL,
     * and renderRemote and isInCacheTime build it the same way.
     */
    private static final String SP_NAME_MSGCENTER_WEEX_TEMPLATE       = "msgcenter_weex_tpl";
    private static final String KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX = "msgcenter_weex_tpl_s#";
    private static final String TAG                                = "WeexTemplateHelper";

    /**
     * 30 * 24 * 60 * 60 = 2,592,000. isInCacheTime adds it unchanged to a
     * System.currentTimeMillis() timestamp.
     */
    private static final long   WEEX_ALL_TIMEOUT_DEFAULT           = 30 * 24 * 60 * 60;

    /**
     * Set by destroy and read only in onPostExecute, where it stops caching and notifying.
     */
    private boolean             mIsDestory                         = false;
    //储存了每次访问Weex第一次遇到的Url，用于指导是否在网络上刷新Weex模版
    private Set<String> mFirstUrlSet = new HashSet<String>();
    private long                mTimeout                           = WEEX_ALL_TIMEOUT_DEFAULT;

    private SharedPreferences   mSharedPreferences;

    /**
     * Maps a URL to listeners waiting on it, and a present key means a fetch for that URL is
     * running. Entries leave through notifyTask or the empty-text branch of asyncReadFileToMem.
     */
    private Map<String, List<TaskListener>> mRecordMap = new HashMap<>();
    //保存weex模版内容的内存缓存
    private LruCache<String, String>        mTplMemCache;

    static {
        ReportUtil.addClassCallTime(915831606);
    }

    /**
     *
     * @param size 内存缓存大小
     */
    public WeexTemplateHelper(int size) {
        // sizeOf is not overridden, so size counts entries, and the least recently used template
        // is evicted past it.
        mTplMemCache = new LruCache<>(size);
    }

    public WeexTemplateHelper() {
        this(50);
    }

    /**
     * 获取对应链接的模版<br>
     * 首次遇到该url时，如果强制刷新或上次存储时间已过期，则将本地缓存文件改名加上.tmp后缀，
     * 改名成功后在模版加载完成时更新存储时间。之后通过缓存系统获取模版内容，加载完成后回调listener。
     * @param context
     * @param url
     * @param force
     * @param listener
     */
    public void renderRemote(final Context context, final String url, boolean force, final TaskListener listener) {
        // Stays false on later requests for the same URL and when no old file was renamed, so only
        // a successful rename leads to a stored time.
        boolean needReflush = false;

        if (mFirstUrlSet.contains(url)) {
            needReflush = false;
        } else {//如果不包含这个url
            if (force || !isInCacheTime(context, url)) {
                String fileName = ResourceCacheHelper.getInstance().URLtoFileName(url);
                String localFile = CacheManager.getInstance().getLocalDir("common", "weex_tpl") + File.separator + fileName;
                File file = new File(localFile);
                if (file.exists()) {
                    //修改文件名。之后先读取本地的文件，去网络拉取新的。如果新的文件存在，这替换
                    String newName = CacheManager.getInstance().getLocalDir("common", "weex_tpl") + File.separator + fileName + ".tmp";
                    // renameTo returns false on failure, and then no new time is recorded.
                    needReflush = file.renameTo(new File(newName));
                }
            }
            mFirstUrlSet.add(url);
        }

        final boolean finalNeedReflush = needReflush;
        // The wrapped listener is queued, not the caller's, so the store time is written before
        // the caller hears back.
        recordTask(url, new TaskListener() {
            @Override
            public void onFinish(String result) {
                // notifyTask passes the URL as result, so this reads the cached text by URL, and
                // callers fetch the text with getMemTpl.
                if (!TextUtils.isEmpty(mTplMemCache.get(result))) {
                    if (finalNeedReflush) {
                        if (mSharedPreferences == null) {
                            mSharedPreferences = context.getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE, Context.MODE_PRIVATE);
                        }

                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putLong(KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(result), System.currentTimeMillis());
                        editor.apply();
                    }
                    if (listener != null) {
                        listener.onFinish(result);
                    }
                }
            }
        });
    }

    /**
     * 记录获取url对应模版请求。同一个模版的所有请求，都会得到返回模版内容。
     * @param url
     * @param listener
     */
    private void recordTask(String url, TaskListener listener) {
        // A request arriving while a fetch is running joins its list and starts no second fetch.
        if (mRecordMap.containsKey(url)) {
            mRecordMap.get(url).add(listener);
            return;
        }
        List<TaskListener> list = new ArrayList<>();
        list.add(listener);
        mRecordMap.put(url, list);
        //不存在则执行获取文件操作
        getRemoteTextTask(url);
    }

    /**
     *  加载到文本后，通知所有监听过url的TaskListener，并清楚保存记录
     * @param url
     */
    private void notifyTask(String url) {
        // Only called from onPostExecute right after the list was known to exist. Removing it
        // afterwards lets the next request start a new fetch.
        List<TaskListener> list = mRecordMap.get(url);
        for (TaskListener l : list) {
            l.onFinish(url);
        }
        mRecordMap.remove(url);
    }

    /**
     * 使用缓存系统获取url内容并返回
     * @param url
     */
    private void getRemoteTextTask(String url) {
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "weex_tpl", url, new ResourceCacheHelper.CacheListener() {
            @Override
            public void onGetFinished(@NonNull String key, @Nullable String result) {
                // An empty path means nothing was obtained, so the ".tmp" copy renamed in
                // renderRemote is read instead.
                if (!TextUtils.isEmpty(result)) {
                    asyncReadFileToMem(url, result);
                } else {
                    String fileName = ResourceCacheHelper.getInstance().URLtoFileName(url);
                    String localFile = CacheManager.getInstance().getLocalDir("common", "weex_tpl") + File.separator + fileName + ".tmp";
                    asyncReadFileToMem(url, localFile);
                }
            }
        });
    }

    /**
     * 异步读取本地模版内容至内存，并通知记录本次任务的TaskListener
     * @param url
     * @param localPath
     */
    private void asyncReadFileToMem(final String url, @NonNull final String localPath) {
        new AsyncTask<Void, Void, Void>() {
            String text;
            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread, while onPostExecute, which touches the shared maps,
                // runs on the main thread.
                text = FileUtil.readTextFile(localPath);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Empty text clears the pending listeners so a later request starts a new fetch;
                // a destroyed helper returns without notifying.
                if (TextUtils.isEmpty(text)) {
                    mRecordMap.remove(url);
                    return;
                }
                if (mIsDestory) {
                    return;
                }
                // Caching comes before notifyTask because the wrapped listener from renderRemote
                // forwards only when this entry has text.
                mTplMemCache.put(url, text);
                notifyTask(url);
            }
        }.execute();
    }

    /**
     * 通过sharedPreference，判断此URL上次访问并存储的时间是否在规定时间范围内
     * @param context
     * @param url
     * @return
     */
    private boolean isInCacheTime(Context context, String url) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE, Context.MODE_PRIVATE);
        }
        // With no stored time the default is Long.MIN_VALUE, and adding the timeout still leaves a
        // hugely negative sum, so the check is false and a refresh follows. With a stored
        // 1,000,000 and the default timeout, the URL stays fresh while now < 3,592,000.
        long lastDownloadTime = mSharedPreferences.getLong(KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(url), Long.MIN_VALUE);
        return (System.currentTimeMillis() < lastDownloadTime + mTimeout);
    }

    public void setTimeout(long time) {
        // The value is added directly to millisecond timestamps in isInCacheTime and affects only
        // URLs not yet seen by this helper.
        mTimeout = time;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public boolean isDestory() {
        return mIsDestory;
    }

    public String getMemTpl(String url) {
        // Null when the URL was never loaded or was evicted.
        return mTplMemCache.get(url);
    }

    public void destroy() {
        // A running fetch and file read still complete, but their result is neither cached nor
        // delivered.
        mIsDestory = true;
    }

    public interface TaskListener {

        /**
         * Receives the template URL, not the text.
         */
        void onFinish(String result);

    }
}
