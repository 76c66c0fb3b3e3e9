/*
 * Keeps a local list of splash screens and picks one to show at startup. update() calls the
 * startup mtop API and merges each returned entry into a JSON list through updateServiceData.
 * checkSplashCache then drops expired entries, fetches missing images into the app files directory
 * and queues .mp4 videos on the shared download request. get() reads the cached list, keeps
 * entries inside their time window and under their fatigue limit, and hands the
 * lowest-priority-number entry to the registered callback. onSplashShown records tracking and
 * fatigue, and on a background task removes ad entries from the cached list.
 */
package com.alibaba.wireless.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import security.util.StringHasher;
import co.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.cache.ContainerCacheFacade;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.monitor.impl.data.GlobalStats;

import logging.GlobalFlags;
import logging.TaskExecutor2;
import service.ServiceLocator;
import app.pending.PendingStringHolder;
import storage.CacheStore;
import com.taobao.phenix.intf.event.IPhenixListener;

import imageevent.BitmapLoadEvent;
import imageloader.ImageLoadRequest;
import imageloader.ImageLoader2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SplashService implements DownloadListener {
    public static final String TAG = SplashService.class.getSimpleName();

    private static final String CACHE_SPLASH = "splash_list";
    private static final String CACHE_SPLASH_SERVER_TIME_OFFSET = "splash_server_time_offset";
    private static final String CACHE_SPLASH_LAST_TIME = "splash_last_server_time";
    private static final String CACHE_SUFFIX = "1688_" + "splash";


    private final static String resourceID = "31454797";
    private final ContainerCacheFacade containerCache = new ContainerCacheFacade(CACHE_SUFFIX);
    private final ContainerCacheFacade debugCache = new ContainerCacheFacade("ALIBABA_DEBUG");
    DownloadRequest downloadRequest = new DownloadRequest();

    private ShowSplashCallback showSplashCallback;
    private SplashFatigue splashFatigueManager;

    /**
     * Configures the single DownloadRequest that every checkSplashCache call passes to Downloader,
     * with this object as its listener.
     */
    public SplashService() {
        downloadRequest.downloadParam.bizId = "zenlarex";
        downloadRequest.downloadParam.callbackCondition = 1;
        downloadRequest.downloadParam.network = 5;
        downloadRequest.downloadParam.priority = 20;
        downloadRequest.downloadParam.useCache = true;

        splashFatigueManager = new SplashFatigue();
    }

    /**
     * Issues a blocking syncConnect call, so the caller must run it off the main thread. On
     * success each of the three result keys is merged separately. On failure the cached list is
     * rechecked so that pending downloads and expiry still run.
     */
    public void update() {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.alibaba.cbu.app.homepage.startup";
        mtopApi.VERSION = "2.0";

        // The gray flag lets debug builds ask the server for gray-release splash entries.
        mtopApi.put("isGray", AppDebugFlags.taobaoDebug);


        JSONObject jsonObject = new JSONObject();
        // In debuggable builds the log id can be overridden from the debug cache (see getLogId).
        // Otherwise it is the logged-in user's id.
        String loginId = getLogId();
        AppLogger.debug(TAG, "update final logId: " + loginId);
        jsonObject.put("logid", loginId);

        mtopApi.put("params", jsonObject.toJSONString());

        NetService netService = ServiceLocator.get(NetService.class);

        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
        AppLogger.debug(TAG, "update start request");
        NetResult netResult = netService.syncConnect(request);
        AppLogger.debug(TAG, "update finish request");

        // The result is used only when the API reports success and the payload is an
        // MtopResponseData. Any other outcome falls to the else branch, which keeps the cached
        // list.
        if (netResult != null && netResult.isApiSuccess() && netResult.getData() != null && netResult.getData() instanceof MtopResponseData) {
            MtopResponseData mtopResponseData = (MtopResponseData) netResult.getData();
            if (mtopResponseData.getData() == null) {
                AppLogger.debug(TAG, "update request result invalid");
                return;
            }
            // The payload is treated as a map from section name to JSON object. The three sections
            // read below are "mind", "operation" and "advertisement".
            HashMap<String, JSONObject> resultData = (HashMap<String, JSONObject>) mtopResponseData.getData();
            AppLogger.info(TAG, "update request result: " + JSON.toJSONString(resultData));

            // When none of the sections are present, the method returns without touching the
            // cache, pruning expired entries or saving the server offset.
            if (resultData.get("mind") == null && resultData.get("operation") == null && resultData.get("advertisement") == null) {
                AppLogger.debug(TAG, "update request result invalid");
                return;
            }
            JSONObject mindSplash = resultData.get("mind");
            JSONObject operationSplash = resultData.get("operation");
            JSONObject adSplash = resultData.get("advertisement");

            if (mindSplash == null && operationSplash == null && adSplash == null) {
                AppLogger.debug(TAG, "update request result invalid");
                return;
            }

            // The type set here drives all later logic: type 1 skips the time checks and only one
            // such entry is kept, and type 3 goes through the ad plan check in get().
            if (mindSplash != null) {
                SplashData splashData = JSON.parseObject(mindSplash.toJSONString(), SplashData.class);
                splashData.setType(1);
                AppLogger.debug(TAG, "update mind splash");

                updateServiceData(splashData);
            }

            if (operationSplash != null) {
                SplashData splashData = JSON.parseObject(operationSplash.toJSONString(), SplashData.class);
                splashData.setType(2);
                AppLogger.debug(TAG, "update operation splash ");
                updateServiceData(splashData);
            }

            if (adSplash != null) {
                SplashData splashData = JSON.parseObject(adSplash.toJSONString(), SplashData.class);
                splashData.setType(3);
                AppLogger.debug(TAG, "splash ad session_id from server: " + splashData.getSession_id());
                updateServiceData(splashData);
            }

        } else {
            // A failed request still prunes expired entries and restarts downloads for the entries
            // already cached.
            List<SplashData> splashDataList = getCache();

            if (splashDataList == null) {
                splashDataList = new ArrayList<>();
            }

            AppLogger.info(TAG, "update finish request");

            checkSplashCache(splashDataList);
            saveServerOffset();
        }
    }


    /**
     * Reads the JSON array stored under CACHE_SPLASH in containerCache and parses it. The result
     * may be null, which callers replace with an empty list.
     */
    private List<SplashData> getCache() {
        return JSON.parseArray(CacheStore.getString(containerCache, CACHE_SPLASH, ""), SplashData.class);
    }

    /**
     * 用服务端返回的闪屏更新缓存，然后检查过期闪屏并下载资源
     */
    private void updateServiceData(SplashData splashData) {
        // Each call rereads the cache and saves it again through checkSplashCache. This is how the
        // three sections merged one after another in update() build on each other.
        List<SplashData> splashDataList = getCache();

        if (splashDataList == null) {
            splashDataList = new ArrayList<>();
        }
        // Removing the old type-1 entries before adding the new one means at most one type-1 entry
        // remains after the merge.
        if (splashData != null && splashData.isValid()) {
            // 删除mind的闪屏
            deleteCacheMindSplash(splashData, splashDataList);

            SplashData cacheExistSplash = findCache(splashDataList, splashData.getKey());

            if (cacheExistSplash != null) {
                // Image files are named only by key (getResourceName). When the content URL
                // changes under the same key, the old file must be deleted, or downloadResource
                // would treat the stale image as already downloaded.
                if (!splashData.getContent().equals(cacheExistSplash.getContent())) {
                    if (isImageResourceDownloaded(cacheExistSplash)) {
                        AppLogger.debug(TAG, "request result, image is update:" + splashData.getContent());
                        deleteImageResource(cacheExistSplash);
                    }
                }
                // The cached object stays in the list in place and is updated through copy, so its
                // list position is kept.
                cacheExistSplash.copy(splashData);

                AppLogger.debug(TAG, "request result, current size:" + splashDataList.size() + "\tcache splash exist:" + cacheExistSplash.getKey());
            } else {
                splashDataList.add(splashData);
                AppLogger.debug(TAG, "request result, current size:" + splashDataList.size() + "\tcache splash:" + splashData);
            }

            checkSplashCache(splashDataList);
            saveServerOffset();
        } else {
            // An invalid or null entry adds nothing. An invalid type-1 entry still clears the
            // cached type-1 entries and their images.
            if (splashData != null) {
                deleteCacheMindSplash(splashData, splashDataList);
            }
            checkSplashCache(splashDataList);
            saveServerOffset();
        }
    }

    /**
     * Serializes the whole list, including an empty one, under CACHE_SPLASH.
     */
    private void saveCache(List<SplashData> splashDataList) {
        CacheStore.putString(CACHE_SPLASH, JSON.toJSONString(splashDataList));
    }

    /**
     * Entries that are still live get their resources fetched. Expired ones are collected and
     * removed after the loop, because removing inside the for-each would throw
     * ConcurrentModificationException.
     */
    private void checkSplashCache(List<SplashData> splashDataList) {
        List<SplashData> expireSplashDataList = new ArrayList<>();
        // The offset read here is the one stored by an earlier run, because saveServerOffset runs
        // only after this method. The default of 0 means device time is taken as server time.
        Long serverOffset = CacheStore.getLong(containerCache, CACHE_SPLASH_SERVER_TIME_OFFSET, 0L);
        long current = System.currentTimeMillis();
        for (SplashData splashData : splashDataList) {
            // Example with offset 1000 and device time 5000: server time is 6000. An entry ending
            // at 6000 counts as expired (the comparison is strict) and is removed, while one
            // ending at 6001 is kept.
            if (serverOffset == null || isSplashNotExpired(splashData, serverOffset.longValue(), current)) {
                downloadResource(splashData);
            } else {
                expireSplashDataList.add(splashData);
            }
        }
        for (SplashData removeExpireData : expireSplashDataList) {
            AppLogger.debug(TAG, "request result, remove expire:" + removeExpireData);
            splashDataList.remove(removeExpireData);
        }
        saveCache(splashDataList);

        // Starts the downloader with every video item queued on the shared request by
        // downloadResource.
        Downloader.getInstance().download(downloadRequest, this);
    }

    /**
     * The image and video paths are independent. The image is fetched through the image loader and
     * written here, while the video is only queued for the Downloader started by checkSplashCache.
     */
    private void downloadResource(SplashData splashData) {
        // The image is skipped when a file named splash_<key> already exists or the content URL is
        // empty.
        if (!isImageResourceDownloaded(splashData) && !TextUtils.isEmpty(splashData.getContent())) {
            ImageLoadRequest imageLoadRequest = ImageLoader2.instance().load(splashData.getContent());
            imageLoadRequest.limitSize(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), null);
            imageLoadRequest.request.decodeBitmap = true;
            imageLoadRequest.successListener = (IPhenixListener<BitmapLoadEvent>) bitmapLoadEvent -> {
                // Intermediate (progressive) results are ignored, and returning false lets the
                // loader keep waiting for the final bitmap.
                if (bitmapLoadEvent.result != null && !bitmapLoadEvent.isIntermediate) {
                    Bitmap bitmap = bitmapLoadEvent.result.getBitmap();
                    Context context = AppUtil.getApplication();

                    String imageResourceName = getResourceName(splashData);
                    File file = new File(context.getFilesDir(), imageResourceName);
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The image is stored as JPEG at quality 85. When compress fails or writing
                    // throws, the partial file is deleted so that isImageResourceDownloaded does
                    // not report it as present.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                            throw new IOException("compress failed");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        file.delete();
                    }
                    AppLogger.debug(TAG, "download image, cache splash:" + splashData.getContent());
                    // Returns true once the final bitmap has been handled, even when writing the
                    // file failed.
                    return true;
                }

                return false;
            };
            imageLoadRequest.fetch();
        } else {
            AppLogger.debug(TAG, "download image ignored:" + splashData.getKey());
        }

        // Only URLs ending in ".mp4" are queued. The file name comes from a hash of the URL, so a
        // changed video URL yields a new file name.
        if (!TextUtils.isEmpty(splashData.getVideoContent()) && splashData.getVideoContent().endsWith(".mp4")) {
            Item item = new Item();
            item.url = splashData.getVideoContent();
            item.name = getVideoResourceName(splashData);
            // Items are appended to the list held by the shared downloadRequest field.
            downloadRequest.downloadList.add(item);
        } else {
            AppLogger.debug(TAG, "download video ignored:" + splashData.getKey());
        }
    }

    /**
     * 根据闪屏的key，获取缓存
     */
    private SplashData findCache(List<SplashData> splashs, String splashKey) {
        // A null list or an empty key returns null. Otherwise the first entry with an equal key is
        // returned.
        if (splashs == null || TextUtils.isEmpty(splashKey)) {
            return null;
        } else {
            for (SplashData splash : splashs) {
                if (splashKey.equals(splash.getKey())) {
                    return splash;
                }
            }
            return null;
        }
    }


    /**
     * Acts only when the incoming entry is type 1. It then removes every cached type-1 entry
     * through the iterator, which avoids ConcurrentModificationException, and deletes each removed
     * entry's image file.
     */
    private void deleteCacheMindSplash(SplashData currentSplash, List<SplashData> splashs) {
        if (currentSplash.getType() == 1) {
            Iterator<SplashData> it = splashs.iterator();
            while (it.hasNext()) {
                SplashData splash = it.next();
                if (splash.getType() == 1) {
                    AppLogger.debug(TAG, "request result, mind remove:" + splash);
                    it.remove();
                    deleteImageResource(splash);
                }
            }
        }
    }

    /**
     * Deletes only the image file. A downloaded video file is left in place.
     */
    private boolean deleteImageResource(SplashData splashData) {
        Context context = AppUtil.getApplication();
        File file = new File(context.getFilesDir(), getResourceName(splashData));
        return file.delete();
    }

    /**
     * For example, a video URL hashing to h gives the file name splash_h.mp4 in the download
     * target.
     */
    public static String getVideoResourceName(SplashData splash) {
        return "splash_" + StringHasher.hash(splash.getVideoContent()) + ".mp4";
    }

    /**
     * The name depends only on the key, which is why updateServiceData deletes the file when the
     * content URL changes.
     */
    public static String getResourceName(SplashData splash) {
        return "splash_" + splash.getKey();
    }

    /**
     * A file of that name counts as downloaded, whatever its content.
     */
    private boolean isImageResourceDownloaded(SplashData splash) {
        Context context = AppUtil.getApplication();
        File file = new File(context.getFilesDir(), getResourceName(splash));
        return file.exists();
    }

    /**
     * Stores server time minus device time. For example, server 10,000 and device 9,400 give 600,
     * which is later added to the device clock to estimate server time.
     */
    private void saveServerOffset() {
        long serverTime = TimeStampManager.getServerTime();
        long current = System.currentTimeMillis();

        CacheStore.putLong(serverTime, CACHE_SPLASH_LAST_TIME);
        CacheStore.putLong(serverTime - current, CACHE_SPLASH_SERVER_TIME_OFFSET);
    }

    /**
     * Returns false only when no callback is registered. Otherwise it returns true, and the
     * callback gets the chosen entry or null. For ads the callback arrives later, from the ad plan
     * check.
     */
    public boolean get() {

        // Callers must call setShowSplashCallback first, or nothing is selected.
        if (this.showSplashCallback == null) {
            return false;
        }

        // Once the total show limit is reached, the callback receives null and no cached entry is
        // examined.
        if (splashFatigueManager.isTotalShowFull()) {
            AppLogger.debug(TAG, "splash over total show count");
            if (this.showSplashCallback != null) {
                this.showSplashCallback.showSplash(null);
            }
            return true;
        }

        List<SplashData> splashDataList = getCache();
        if (splashDataList != null && splashDataList.size() > 0) {
            AppLogger.debug(TAG, "read cached, splash size:" + splashDataList.size());

            final List<SplashData> validSplashList = new ArrayList<>();
            // Unlike checkSplashCache, a null offset here excludes every entry instead of letting
            // it pass.
            Long serverOffset = CacheStore.getLong(containerCache, CACHE_SPLASH_SERVER_TIME_OFFSET, 0L);
            SplashData result = null;

            long current = System.currentTimeMillis();
            for (SplashData splashData : splashDataList) {
                // An entry is kept only when it is inside its time window and also passes the
                // fatigue limit for its type.
                if (serverOffset != null && isSplashBetween(splashData, serverOffset.longValue(), current)) {
                    if (isSplashFatigueValid(splashData)) {
                        validSplashList.add(splashData);
                    }
                }
            }
            if (validSplashList.size() > 0) {
                // The sort is ascending by priority value, so the smallest number wins. For
                // example, priorities 3, 1 and 2 put the priority-1 entry first.
                Collections.sort(validSplashList, (a, b) -> {
                    return a.getPriority() - b.getPriority();
                });

                if (validSplashList.size() > 0) {
                    result = validSplashList.get(0);
                }

                AppLogger.debug(TAG, "read cached, valid size:" + validSplashList.size() + "\tvalid splash:" + JSON.toJSONString(validSplashList));
            }

            SplashData finalResult = result;
            // Only an ad entry waits for the ad plan check, so its callback may come after get()
            // has returned true.
            if (result != null && 3 == result.getType()) {
                // 只有广告闪屏的时候，获取闪屏回调会等待广告校验
                final long startTime = System.currentTimeMillis();
                // Publishes the ad's session id before the check starts.
                PendingStringHolder.INSTANCE.setPendingString(result.getSession_id());
                AppLogger.debug(TAG, "splash ad onSuccess session_id: " + result.getSession_id());

                // The callback field is read when the result arrives, so calling
                // removeShowSplashCallback before then means no splash is reported.
                splashFatigueManager.checkAdPlan(new AdFrontResultCallback() {
                    @Override
                    public void onFail() {
                        AppLogger.debug(TAG, "ad front request fail");
                        AppLogger.debug(TAG, "ad front offset: " + (System.currentTimeMillis() - startTime));

                        if (showSplashCallback != null) {
                            showSplashCallback.showSplash(null);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        AppLogger.debug(TAG, "ad front request success");
                        AppLogger.debug(TAG, "ad front offset: " + (System.currentTimeMillis() - startTime));

                        if (showSplashCallback != null) {
                            showSplashCallback.showSplash(finalResult);
                        }
                    }
                }, result.getCampaign_id());
            } else {
                // Covers non-ad winners and the case where no entry passed the filters, in which
                // result is null.
                if (this.showSplashCallback != null) {
                    AppLogger.debug(TAG, "result.getType() " + (result != null ? result.getType() : -1));
                    showSplashCallback.showSplash(result);
                }
            }
        } else {
            if (this.showSplashCallback != null) {
                showSplashCallback.showSplash(null);
            }
        }
        AppLogger.info(TAG, "get finish");
        // The return value says a callback was registered, not that a splash was found.
        return true;
    }

    /**
     * Type-1 entries are always in the window. For other types both bounds are strict: with start
     * 100, end 200 and estimated server time 100, the entry is excluded, while 150 is included.
     */
    private boolean isSplashBetween(SplashData splashData, long serverOffset, long current) {
        if (splashData.getType() == 1) {
            return true;
        } else {
            boolean result = false;
            long currentServerTime = current + serverOffset;
            if (currentServerTime > splashData.getStartTime() && currentServerTime < splashData.getEndTime()) {
                result = true;
            }
            AppLogger.debug(TAG, "isBetween:" + result + "\tsplash:" + splashData.getKey() + "\tcurrentServerTime:" + currentServerTime + "\ttimeOffset:" + serverOffset +
                    "\tstartTime:" + splashData.getStartTime() + "\tendTime:" + splashData.getEndTime());
            return result;
        }
    }

    /**
     * Checks only the end time, so an entry whose window has not yet started is kept and its
     * resources are still fetched.
     */
    private boolean isSplashNotExpired(SplashData splashData, long serverOffset, long current) {
        if (splashData.getType() == 1) {
            return true;
        } else {
            boolean result = false;
            long currentServerTime = current + serverOffset;
            if (currentServerTime < splashData.getEndTime()) {
                result = true;
            }
            AppLogger.debug(TAG, "isNotExpired:" + result + "\tsplash:" + splashData.getKey() + "\tcurrentServerTime:" + currentServerTime + "\ttimeOffset:" + serverOffset +
                    "\tstartTime:" + splashData.getStartTime() + "\tendTime:" + splashData.getEndTime());
            return result;
        }
    }

    // 是否满足活动的展示疲劳度
    private boolean isSplashFatigueValid(SplashData splashData) {
        AppLogger.debug(TAG, "splash fatigue check: " + splashData.toString());
        // Outside the current fatigue cycle, an entry is allowed whenever its type has a positive
        // fatigue count, whatever its earlier show count.
        if (!splashFatigueManager.isFatigueInCycle(splashData.getType())) {
            AppLogger.debug(TAG, "splash fatigue check: " + splashData.getKey() + " new time cycle, check fatigue Count:" + splashFatigueManager.getFatigueCount(splashData.getType()));
            return splashFatigueManager.getFatigueCount(splashData.getType()) > 0;
        }
        int fatigueShowCountForType = splashFatigueManager.getFatigueShowCount(splashData.getType());
        Integer splashFatigueCount = splashFatigueManager.getFatigueCount(splashData.getType());
        AppLogger.debug(TAG, "splash fatigue check: " + splashData.getKey() + " ,fatigueShowCountForType:" + fatigueShowCountForType + " ,splashFatigueCount" + splashFatigueCount);

        // Within a cycle, a limit of 2 allows the entry after 1 show and blocks it after 2.
        return fatigueShowCountForType < splashFatigueCount;
    }

    /**
     * Invalid or null entries are ignored entirely, with no tracking and no fatigue update.
     */
    public void onSplashShown(SplashData splashData) {
        if (splashData != null && splashData.isValid()) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("splash", splashData.getKey());
            properties.put("splashType", splashData.getSplashTypeName());
            properties.put("spm-cnt", splashData.getSpm());
            properties.put("advertisementType", splashData.getAdvertisementType());

            // Ad entries fire their impression URL and also add it to the tracking properties.
            if (splashData.getIsAd()) {
                AppLogger.debug(TAG, "request result, splash request p4p url:" + splashData.getImpressionEUrl());
                P4PHttpUtil.connectP4PUrl(splashData.getImpressionEUrl());

                properties.put("impressionEUrl", splashData.getImpressionEUrl());
            }

            DataTrack.getInstance().customEvent("Splash", 2001, "", "", "", properties);
            DataTrack.getInstance().viewExpose("Splash", "splash", 0L, properties);

            // The total show counter is updated at once. The per-type fatigue update and the cache
            // rewrite run later on TaskExecutor2.
            splashFatigueManager.addTotalShow();
            TaskExecutor2.execute(() -> {
                applySplashShown(splashData);
            });

            GlobalStats.hasSplash = true;
        }
    }

    /**
     * An ad entry is removed from the cached list together with its image after a single show, so
     * it returns only if the server sends it again. Fatigue is added for any entry type still
     * found in the cache.
     */
    private void applySplashShown(SplashData splashData) {
        List<SplashData> splashDataList = getCache();
        SplashData cacheExistSplash = findCache(splashDataList, splashData.getKey());

        if (cacheExistSplash != null) {
            // When the key is no longer cached, nothing is removed and no fatigue is added, but
            // the list is still saved.
            if (cacheExistSplash.getIsAd()) {
                AppLogger.debug(TAG, "splash remove ad: " + cacheExistSplash);
                splashDataList.remove(cacheExistSplash);
                deleteImageResource(cacheExistSplash);
            }
            splashFatigueManager.addFatigue(cacheExistSplash.getType());
        }
        AppLogger.debug(TAG, "splash fatigue update: " + JSON.toJSONString(splashDataList));
        saveCache(splashDataList);
    }

    /**
     * Must be set before get(); the callback receives the selected SplashData, or null when
     * nothing qualifies.
     */
    public void setShowSplashCallback(ShowSplashCallback showSplashCallback) {
        this.showSplashCallback = showSplashCallback;
    }

    /**
     * Clearing the callback also suppresses a pending ad-check callback from get().
     */
    public void removeShowSplashCallback() {
        this.showSplashCallback = null;
    }

    /**
     * The Downloader callbacks only log; the cached list does not record whether a video has
     * finished downloading.
     */
    @Override
    public void onDownloadProgress(int progress) {
        AppLogger.debug(TAG, "onDownloadProgress:" + progress);
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
        AppLogger.debug(TAG, "onDownloadStateChange:" + url + "\tisDownloading:" + isDownloading);
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        AppLogger.debug(TAG, "onDownloadError:" + url + "\t" + errorCode + "\t" + msg);
    }

    @Override
    public void onFinish(boolean isAllSuccess) {
        AppLogger.debug(TAG, "onFinish:" + isAllSuccess);
    }

    @Override
    public void onNetworkLimit(int limitStatus, Param param, NetworkLimitCallback networkLimitCallback) {
        AppLogger.debug(TAG, "onNetworkLimit:" + limitStatus);
    }

    @Override
    public void onDownloadFinish(String cacheKey, String path) {
        AppLogger.debug(TAG, "onDownloadFinish:" + cacheKey + "\t" + path);
    }

    /**
     * In debuggable builds a non-empty debug_login_id from debugCache takes precedence. A read
     * error is logged and falls through to the logged-in user's id.
     */
    private String getLogId() {
        if (GlobalFlags.isDebuggable()) {
            try {
                String debugLoginId = (String) debugCache.getObject("debug_login_id");
                if (!TextUtils.isEmpty(debugLoginId)) {
                    AppLogger.debug(TAG, "update use debug loginId: " + debugLoginId);
                    return debugLoginId;
                }
            } catch (Throwable e) {
                AppLogger.error(TAG, "read debug loginId error", e);
            }
        }
        return UserInfoManager.getInstance().getLoginId();
    }
}
