/*
 * Keeps a local copy of each remote image on a single background thread and reports the local
 * paths. checkImageUrl hashes each URL with MD5 to get a cache file name, reuses a non-empty
 * cached file, and otherwise downloads the image into the cache directory under that name. Every
 * check goes through one shared single-thread executor, so checks run one after another. Callers
 * must reach it through getInstance.
 */
package com.alibaba.wireless.wangwang.ui2.YunYing;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.wangwang.ui2.util.FileDownloader;
import com.alibaba.wireless.wangwang.ui2.util.FileTools;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatCloudDataManager {

    /**
     * Receives the result of checkImageUrl. onCheckSucess gets a list of local file paths; a URL
     * whose download fails adds no entry.
     */
    public static interface ImageCheckCallBack{
        void onCheckSucess(ArrayList<String> imagePaths);
        void onCheckFail();
    }

    /**
     * The holder already creates the instance when its class loads, so the null check only matters
     * if INSTANCE is cleared.
     */
    public static ChatCloudDataManager getInstance() {
        if (LazyHolder.INSTANCE == null) {
            LazyHolder.INSTANCE = new ChatCloudDataManager();
        }
        return LazyHolder.INSTANCE;
    }

    private ChatCloudDataManager() {

    }

    private static class LazyHolder {
        private static ChatCloudDataManager INSTANCE = new ChatCloudDataManager();
    }

    /**
     * Has one worker thread, so checks queued from several callers run in order and never in
     * parallel.
     */
    private ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * 传入一个图片地址list,返回一个本地存储的图片路径列表
     */
    public void checkImageUrl(final List<String> datalist, final ImageCheckCallBack callBack){
        // An empty list returns at once, and the callback is never called.
        if (CollectionUtil.isEmpty(datalist)) {
            return;
        }

        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> result = new ArrayList<String>();
                for (int i = 0; i < datalist.size(); i++) {
                    // Hashing the URL gives each URL the same cache file name on every run; this
                    // is how later checks find earlier downloads.
                    String filename = FileTools.stringToMD5(datalist.get(i));
                    File fileout = WWAliUtil.getCacheFile(filename, AliBaseApplication.getInstance());
                    // A zero-length file counts as missing, so it is downloaded again.
                    if (fileout.exists()&&fileout.length()>0) {
                        result.add(fileout.getAbsolutePath());
                    }else{//下载
                        try {
                            FileDownloader fld = new FileDownloader();
                            // Saves under the same hashed name in the cache directory that
                            // getCacheFile reads, so the next check for this URL finds the file.
                            fld.download(datalist.get(i), WWAliUtil.getCacheDir(AliBaseApplication.getInstance()), filename, new FileDownloader.FileDownloadCallBack() {
                                @Override
                                public void onDownSucess(String surl, String filelocalpath) {
                                    result.add(filelocalpath);
                                }

                                // A failed download adds nothing, so the result list can be
                                // shorter than datalist.
                                @Override
                                public void onDownFail(String surl, String filelocalpath, String errorcode) {

                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Runs on the executor thread, not the caller's thread; UI work in onCheckSucess
                // needs its own switch to the main thread.
                if (callBack!=null) {
                    callBack.onCheckSucess(result);
                }

            }
        });

    }
}
