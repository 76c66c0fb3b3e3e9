/*
 * Defines the contract for getting template binaries by URL from a download, a local cache or
 * prebuilt assets, along with the switches that steer that choice (force prebuilt, force download,
 * skip MD5 check, local URL replacement). Each result is a TemplateFile whose flags record which
 * source produced it. The single-template downloadOrLoadCache calls report through a
 * DownloadCallback that may run on any thread. The batch variants block the calling worker thread
 * on a list of DownloadTask entries and return a TemplateTasksResult holding the files plus
 * counters.
 */
package com.taobao.android.muise_sdk.downloader;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_sdk.MUSMonitorInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IMUSTemplateManager {

    /**
     * Immutable record of a template's bytes and origin. The private constructor means instances
     * come only from the four factories, and each factory sets at most one of prebuilt, cache or
     * replaced; download() sets none of them.
     */
    class TemplateFile {
        private final byte[] binary;
        private final String url;
        private final boolean isPreBuild;
        private final boolean isCache;
        /**
         * Null unless built by replaced(). isReplaced() tests exactly this, so passing null to
         * replaced() yields a file that reports itself as not replaced.
         */
        private final String replaceUrl;

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        /**
         * Returns the stored array itself rather than a copy, so a caller that writes into it
         * changes this file's contents.
         */
        public byte[] getBinary() {
            return binary;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean isPreBuild() {
            return this.isPreBuild;
        }

        public boolean isCache() {
            return this.isCache;
        }

        public static TemplateFile cache(byte[] binary, String url) {
            return new TemplateFile(binary, url, false, true, null);
        }

        public static TemplateFile download(byte[] binary, String url) {
            return new TemplateFile(binary, url, false, false, null);
        }

        /**
         * Like download(), this is neither cache nor prebuilt. It is the only factory that sets
         * replaceUrl, so the requested url and the replacement URL are both kept.
         */
        public static TemplateFile replaced(byte[] binary, String url, String replaceUrl){
            return new TemplateFile(binary, url, false, false, replaceUrl);
        }

        public static TemplateFile preBuild(byte[] binary, String url) {
            return new TemplateFile(binary, url, true, false, null);
        }

        private TemplateFile(byte[] binary, String url, boolean isPreBuild, boolean isCache, String replaceUrl) {
            this.binary = binary;
            this.url = url;
            this.isPreBuild = isPreBuild;
            this.isCache = isCache;
            this.replaceUrl = replaceUrl;
        }

        public boolean isReplaced(){
            return replaceUrl != null;
        }

        public String getReplaceUrl(){
            return this.replaceUrl;
        }
    }


    /**
     * 下载回调
     */
    interface DownloadCallback {
        /**
         * 下载成功
         *
         * @param jsFile jsFile
         */
        @AnyThread
        void onSuccess(TemplateFile jsFile);

        /**
         * 下载失败
         *
         * @param errorMessage errorMessage
         */
        @AnyThread
        void onFailed(String errorMessage);
    }

    /**
     * 是否强制使用预构建
     *
     * @return result
     */
    boolean isForcePreBuild();

    /**
     * The replacement URL is nullable here. The current mappings can be read back through
     * getLocalReplaceSnapshot and dropped with clearLocalReplace.
     */
    void setLocalReplace(String toBeReplaced, @Nullable String replaceUrl);

    void clearLocalReplace();

    Map<String, String> getLocalReplaceSnapshot();

    /**
     * 设置是否强制使用预构建
     *
     * @param enable enable
     */
    @AnyThread
    void setForceUsePreBuild(boolean enable);

    /**
     * 是否强制下载
     *
     * @return result
     */
    boolean isForceDownload();

    /**
     * 设置是否强制下载
     *
     * @param forceDownload forceDownload
     */
    @AnyThread
    void setForceDownload(boolean forceDownload);


    /**
     * 是否跳过Md5校验
     *
     * @return result
     */
    boolean isSkipMd5Check();

    /**
     * 设置是否跳过Md5校验
     *
     * @param skip isSkip
     */
    @AnyThread
    void setSkipCheckMd5(boolean skip);

    /**
     * 下载或读取缓存
     *
     * @param url        url
     * @param tItemType  tItemType
     * @param md5        md5
     * @param monitorInfo    monitorInfo
     * @param callback   callback
     */
    @AnyThread
    void downloadOrLoadCache(String url, @Nullable String tItemType, @Nullable String md5, @Nullable MUSMonitorInfo monitorInfo, @NonNull DownloadCallback callback);

    /**
     * 下载或读取缓存
     *
     * @param url        url
     * @param tItemType  tItemType
     * @param md5        md5
     * @param skipMD5Check skipMD5Check
     * @param monitorInfo    monitorInfo
     * @param callback   callback
     */
    @AnyThread
    void downloadOrLoadCache(String url, @Nullable String tItemType, @Nullable String md5, boolean skipMD5Check, @Nullable MUSMonitorInfo monitorInfo, @NonNull DownloadCallback callback);

    /**
     * 同步下载，在当前线程阻塞
     *
     * @param downloadTaskList downloadTaskList
     * @param globalTimeOut    globalTimeOut
     * @param monitorInfo          monitorInfo
     * @return result
     */
    @WorkerThread
    TemplateTasksResult syncDownloadOrLoadCache(List<DownloadTask> downloadTaskList, long globalTimeOut, @Nullable MUSMonitorInfo monitorInfo);

    /**
     * 下载任务
     */
    class DownloadTask {

        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        /**
         * Full form used when the template type and expected MD5 are known; either may be null.
         */
        public DownloadTask(String url, @Nullable String tItemType, @Nullable String md5) {
            this.url = url;
            this.tItemType = tItemType;
            this.md5 = md5;
        }

        /**
         * Leaves tItemType and md5 null, so only the URL describes the task.
         */
        public DownloadTask(String url) {
            this.url = url;
        }

        public String url;
        @Nullable
        public String tItemType;
        @Nullable
        public String md5;
    }

    /**
     * 同步下载结果
     */
    class TemplateTasksResult {
        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        /**
         * The map is created here and final, so result is never null; it starts empty, and the
         * counters and allTime start at zero.
         */
        public TemplateTasksResult() {
            result = new HashMap<>();
        }

        @NonNull
        public final Map<String, TemplateFile> result;

        public int downloadCount;
        public int downloadSuccessCount;

        public long allTime;
    }

    /**
     * 同步加载，在当前线程阻塞
     *
     * @param downloadTaskList downloadTaskList
     * @param globalTimeOut    globalTimeOut
     * @param monitorInfo          monitorInfo
     * @return result
     */
    @WorkerThread
    TemplateTasksResult lazyDownloadOrLoadCache(List<DownloadTask> downloadTaskList, long globalTimeOut, @Nullable MUSMonitorInfo monitorInfo);

    /**
     * 加载缓存，不保证缓存存在
     *
     * @param url url
     * @return result
     */
    @WorkerThread
    @Nullable
    TemplateFile loadTemplateCache(String url);

    /**
     * Nullable result, so callers must handle a URL with no prebuilt template.
     */
    @WorkerThread
    @Nullable
    TemplateFile loadTemplatePreBuild(String url);

    /**
     * Takes a second string besides the URL and may return null when nothing is found.
     */
    @WorkerThread
    @Nullable
    TemplateFile loadTemplateCacheWithPreBuild(String url, String input);

    /**
     * 判断有无缓存
     *
     * @param url url
     * @return result
     */
    @WorkerThread
    boolean hasCache(String url);

    /**
     * 判断有无预构建
     *
     * @param url url
     * @return result
     */
    @WorkerThread
    boolean hasPreBuild(String url);

    /**
     * 清除所有缓存
     */
    @AnyThread
    void clearAllCache();

    /**
     * 把当前的下载状态转为字符串
     *
     * @return result
     */
    @AnyThread
    String dumpTemplateRecordInfo();

    /**
     * Associates a template type with an assets path; callable from any thread.
     */
    @AnyThread
    void setPreBuildAssets(String tItemType, String assetsPath);

    /**
     * Decides from monitor info alone, without a URL argument.
     */
    boolean isLocalReplace(MUSMonitorInfo monitorInfo);
}
