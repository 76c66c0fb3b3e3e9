/*
 * Loads template text for a URL into an in-memory LRU cache by fetching it through
 * ResourceCacheHelper into the shared "common"/"weex_tpl" cache directory, then reading the
 * resulting file off the main thread. renderRemote is the entry point: the first time this
 * instance sees a URL, if forced or if the timestamp stored in SharedPreferences is older than
 * mTimeout, it moves the existing cached file to a ".tmp" sibling, which the fetch callback reads
 * as a fallback when no fresh path comes back. recordTask groups concurrent requests per URL so
 * only the first starts a fetch, and notifyTask/notifyFail fan the outcome out to every waiting
 * listener and then clear the group.
 */
package com.taobao.message.container.ui.component.weex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.cache.CacheManager;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WeexTemplateHelper {

    private static final String TAG = "WeexTemplateHelper";

    private static final String SP_NAME_MSGCENTER_WEEX_TEMPLATE = "msgcenter_weex_tpl";

    private static final String KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX = "msgcenter_weex_tpl_s#";

    /**
     * URLs already checked for expiry by this instance; later renderRemote calls for them skip the
     * expiry check and the rename step.
     */
    private Set<String> mFirstUrlSet = new HashSet<>();

    /**
     * Set by destroy() and checked only after a successful file read, so text read after destroy()
     * is neither cached nor delivered.
     */
    private boolean mIsDestory = false;

    private LruCache<String, String> mTplMemCache;

    private SharedPreferences mSharedPreferences;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the int product stays below 2^31 before it is
     * widened to long.
     */
    private final static long WEEX_ALL_TIMEOUT_DEFAULT = 24 * 60 * 60 * 1000;

    private long mTimeout = WEEX_ALL_TIMEOUT_DEFAULT;

    public interface TaskListener {
        void onFinish(String url);
        void onFail();
    }

    /**
     * Waiting listeners per URL; a key is present only while a fetch for that URL is in flight,
     * and it is removed once the listeners are notified.
     */
    private Map<String, List<TaskListener>> mRecordMap = new HashMap<>();

    public WeexTemplateHelper() {
        // Defaults the memory cache to 50 templates.
        this(50);
    }

    public WeexTemplateHelper(int capacity) {
        mTplMemCache= new LruCache<String, String>(capacity);
    }

    public void destroy() {
        mIsDestory = true;
    }

    public String getMemTpl(String url) {
        return mTplMemCache.get(url);
    }

    /**
     * The file is read in doInBackground, and onPostExecute runs on the main thread, so the cache
     * and mRecordMap are updated there; an empty or unreadable file goes to notifyFail even after
     * destroy().
     */
    private void asyncReadFileToMem(final String url, @NonNull final String localPath) {
        new AsyncTask<Void, Void, Void>() {
            String text;
            @Override
            public Void doInBackground(Void... voids) {
                text = FileUtil.readTextFile(localPath);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(TextUtils.isEmpty(text)) {
                    notifyFail(url);
                } else {
                    if(mIsDestory) {
                        return;
                    }
                    mTplMemCache.put(url, text);
                    notifyTask(url);
                }
            }
        }.execute();
    }

    /**
     * If the fetch yields no local path, the fallback path is built exactly as renderRemote builds
     * the ".tmp" name, so the two must stay in step for the old copy to be found.
     */
    private void getRemoteTextTask(final String url) {
        MessageLog.d(TAG, "getRemoteTextTask");
        final ResourceCacheHelper.CacheListener getRemoteListener = new ResourceCacheHelper.CacheListener() {
            @Override
            public void onGetFinished(@NonNull String key, @Nullable String localPath) {
                if(!TextUtils.isEmpty(localPath)) {
                    MessageLog.d(TAG, "read file: ", localPath, " url: ", url);
                    //强缓存中读取
                    asyncReadFileToMem(url, localPath);
                } else {
                    //尝试从过期的模板中读取
                    MessageLog.d(TAG, "read tmp file: ", localPath, " url: ", url);
                    String fileName = ResourceCacheHelper.getInstance().URLtoFileName(url);
                    String tmpFileDir = CacheManager.getInstance().getLocalDir("common", "weex_tpl") + File.separator + fileName + ".tmp";
                    asyncReadFileToMem(url, tmpFileDir);
                }
            }
        };

        //异步从远端获取模板
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "weex_tpl", url, getRemoteListener);
    }

    /**
     * 检测是否在缓存时间内
     */
    private boolean isInCacheTime(Context context, String url) {
        // Opened lazily and shared with the onFinish callback in renderRemote, which opens it the
        // same way if it is still null.
        if(mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE, Context.MODE_PRIVATE);
        }
        String spKey = KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(url);
        // A missing key yields Long.MIN_VALUE, so createTime + checkTime stays hugely negative
        // (MIN_VALUE + 86,400,000) and the entry counts as expired.
        long createTime = mSharedPreferences.getLong(spKey, Long.MIN_VALUE);
        //默认一天
        long checkTime = mTimeout;

        // Example: stored at T with the default timeout, the template stays valid until T +
        // 86,400,000 ms.
        if(System.currentTimeMillis() < (createTime + checkTime)){
            MessageLog.d(TAG, "in cache time: ", url);
            return true;
        } else {
            MessageLog.d(TAG, "not in cache time", url);
            return false;
        }
    }

    /**
     * The list is removed only after every listener has run, so the next request for this URL
     * starts a new fetch.
     */
    private void notifyFail(String url) {
        List<TaskListener> listeners = mRecordMap.get(url);
        for(TaskListener listener:listeners) {
            listener.onFail();
        }
        mRecordMap.remove(url);
    }

    private void notifyTask(String url) {
        List<TaskListener> listeners = mRecordMap.get(url);
        for(TaskListener listener:listeners) {
            listener.onFinish(url);
        }
        mRecordMap.remove(url);
    }

    /**
     * The list is stored before getRemoteTextTask runs, so a callback that arrives straight away
     * still finds its listeners; later callers for the same URL only join the list.
     */
    private void recordTask(String url, TaskListener listener) {
        if(mRecordMap.containsKey(url)) {
            mRecordMap.get(url).add(listener);
        } else {
            List<TaskListener> arrayList = new ArrayList<>();
            arrayList.add(listener);
            mRecordMap.put(url, arrayList);
            getRemoteTextTask(url);
        }
    }

    /**
     * 下载最新的模板到本地
     */
    public static void updateTemplateToLocal(String url) {
        // Starts a download with no listener, then removes the stored time so the next first check
        // in renderRemote sees the template as expired and moves the old file aside.
        ResourceCacheHelper.getInstance().asyncGetRemotePath("common", "weex_tpl", url, null);
        SharedPreferences sharedPreferences = Env.getApplication().getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE, Context.MODE_PRIVATE);
        if(sharedPreferences != null) {
            String spKey = KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(url);
            sharedPreferences.edit().remove(spKey).apply();
        }
    }

    public long getTimeout() {
        return mTimeout;
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    public boolean isDestory() {
        return mIsDestory;
    }

    /**
     * needReflush becomes true only when an old file existed and was renamed to ".tmp"; only then
     * does a successful load write a new timestamp.
     */
    public void renderRemote(final Context context, final String url, boolean forceUpdate, final TaskListener taskListener) {
        boolean needReflush = false;
        if(!mFirstUrlSet.contains(url)) {
            if(forceUpdate || !isInCacheTime(context, url)) {
                MessageLog.d(TAG, "timeout download");
                //缓存不存在，或者过期了,先缓存模板
                String fileName = ResourceCacheHelper.getInstance().URLtoFileName(url);
                String localFile = CacheManager.getInstance().getLocalDir("common", "weex_tpl") + File.separator + fileName;
                File oldFile = new File(localFile);
                //将旧文件改名为临时文件
                if(oldFile.exists()) {
                    String tmpFileDir = CacheManager.getInstance().getLocalDir("common", "weex_tpl") + File.separator + fileName + ".tmp";
                    File tmpFile = new File(tmpFileDir);
                    // If the rename fails, needReflush stays false, so no new timestamp is written
                    // after the load.
                    if(oldFile.renameTo(tmpFile)) {
                        needReflush = true;
                    }
                }
            }
            // Marked even when the template is still fresh, so for this instance the expiry is
            // checked once per URL.
            mFirstUrlSet.add(url);
        }

        MessageLog.d(TAG, "asyncGetRemotePath");

        final boolean finalNeedReflush = needReflush;
        TaskListener taskListener1 = new TaskListener() {
            @Override
            public void onFinish(String url) {
                // The callback carries only the URL, so the text is read back from the memory
                // cache that asyncReadFileToMem has just filled; if it is empty, only an error is
                // logged and the caller gets neither callback.
                String t = mTplMemCache.get(url);
                if(!TextUtils.isEmpty(t)) {
                    MessageLog.d(TAG, "TaskListener onFinish: ", url);
                    // A first download with no old file never renames anything, so no timestamp is
                    // written here and the next instance will again treat the URL as expired.
                    if(finalNeedReflush) {
                        if(mSharedPreferences == null) {
                            mSharedPreferences = context.getSharedPreferences(SP_NAME_MSGCENTER_WEEX_TEMPLATE, Context.MODE_PRIVATE);
                        }
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        String spKey = KEY_MSGCENTER_WEEX_TEMPLATE_STORE_TIME_PRIX + MD5Util.getInstance().getMD5String(url);
                        editor.putLong(spKey, System.currentTimeMillis());
                        editor.apply();
                    }
                    if(taskListener != null) {
                        taskListener.onFinish(url);
                    }
                } else {
                    MessageLog.e(TAG, "TaskListener onFinish error: ", url);
                }
            }

            @Override
            public void onFail() {
                if(taskListener != null) {
                    taskListener.onFail();
                }
            }
        };
        // Registers the wrapper; only the first pending request for this URL triggers a fetch.
        recordTask(url, taskListener1);

    }
}
