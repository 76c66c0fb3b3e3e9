/*
 * Chooses a native library build that matches the device's ABIs, reuses a local copy whose MD5
 * matches or else clears the library directory and starts a download, and loads the matched file
 * with System.load. downloadLibraryAndLoad picks the entry, downloadSoLib checks the local
 * directory, and loadLibrary does the load, sets the loaded flag on the shared SDK context and
 * then notifies the one static callback. Register the callback with setSoLoaderCallback before
 * loading, because it is read only at the end of loadLibrary.
 */
package com.tmall.android.dai.internal.soloader;

import android.os.Build;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.downloader.Downloader;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.Util;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/*
 * <p>
 * * 类名称：SoLoader.java
 * <p>
 * * 类描述：对SO库文件的下载加载进行封装
 * <p>
 */
public final class SoLoader {

    public interface SoLoaderCallback {

        void onLoaded();
    }

    /**
     * A single static slot shared by all callers: a later setSoLoaderCallback replaces the earlier
     * listener, and null turns notification off.
     */
    private static SoLoaderCallback callback;

    private SoLoader() {
    }

    public static void setSoLoaderCallback(SoLoaderCallback callback) {
        SoLoader.callback = callback;
    }

    public static void downloadLibraryAndLoad(List<Config.SoLib> libList) {
        LogUtil.logI("SoLoader", "downloadLibraryAndLoad");
        String[] supportedAbis = getSupportedAbis();
        // 选取第一个设备支持的ABI对应的SO库
        Config.SoLib supportedSoLib = null;
        int score;
        Config.SoLib soLib;
        // Walks libList in its own order and stops at the first entry whose abi appears anywhere
        // in supportedAbis, so list order wins over the device's ABI preference. With supported
        // [arm64-v8a, armeabi-v7a] and list [x86, armeabi-v7a, arm64-v8a], x86 scores -1 and
        // armeabi-v7a scores 1 and is picked, although arm64-v8a would score 0.
        for (int i = 0, len = libList.size(); i < len; ++i) {
            soLib = libList.get(i);
            score = findAbiScore(supportedAbis, soLib.abi);
            if (score >= 0) {
                supportedSoLib = soLib;
                break;
            }
        }
        LogUtil.logI("SoLoader", "The current device supported abi is " + Arrays.toString(supportedAbis)
                + ", supportedSoLib=" + supportedSoLib);

        if (supportedSoLib != null) {
            downloadSoLib(supportedSoLib);
        }
        else {
            LogUtil.logE("SoLoader", "Did not find a match library");
            // An empty libList or no matching ABI ends here with a failure event, and nothing is
            // downloaded or loaded.
            Analytics.commitFail("Business", "loadLibrary", String.valueOf(19),
                    "Did not find a match library, supported abi is " + Arrays.toString(supportedAbis));
        }
    }

    /**
     * Below API 21 the two legacy fields are returned with the primary one first. From 21 on the
     * platform's preference-ordered list is used, so index 0 is the most preferred ABI.
     */
    public static String[] getSupportedAbis() {
        if (Build.VERSION.SDK_INT < 21) {
            return new String[] {
                    Build.CPU_ABI, Build.CPU_ABI2
            };
        }
        else {
            return Build.SUPPORTED_ABIS;
        }
    }

    /**
     * 通过abi字符串，返回该字符串在数组当中的index
     */
    protected static int findAbiScore(final String[] supportedAbis, final String abi) {
        // Returns the position of abi in supportedAbis, or -1 when it is absent. Null entries are
        // skipped, but abi itself must not be null because equals is called on it.
        int score = -1;
        for (int i = 0; i < supportedAbis.length; ++i) {
            if (supportedAbis[i] != null && abi.equals(supportedAbis[i])) {
                return i;
            }
        }
        return score;
    }

    /**
     * 加载SO库文件
     */
    public synchronized static void loadLibrary(Config.SoLib soLib) {
        LogUtil.logDAndReport("SoLoader", "开始加载SO库文件, soLib=" + soLib);
        if (soLib != null) {
            try {
                // Only files ending in .so in the library directory are considered. If there are
                // none, no failure is logged, and the method goes straight to the callback check.
                List<File> fileList = FileUtil.getFileList(FileSystem.getSoFilePath(), ".so", false);
                if (fileList != null && fileList.size() > 0) {
                    int loadedCount = 0;
                    for (File file : fileList) {
                        // Only the first file whose MD5 equals soLib.soMd5 counts. The break below
                        // ends the scan even when that file is not loaded.
                        if (Util.isMd5Same(soLib.soMd5, file)) {
                            LogUtil.logDAndReport("SoLoader", "加载：" + file.getName() + ",isBaseSoLoaded:" + SdkContext.getInstance().isBaseSoLoaded() + ",soLib.thinso:" + soLib.thinso);
                            // A thinso value of 1 loads only when the base library is already
                            // loaded, and 0 loads only when it is not. Any other pairing or value
                            // leaves loadedCount at 0 and ends in the warning below.
                            if (SdkContext.getInstance().isBaseSoLoaded() && soLib.thinso == 1) {
                                ++loadedCount;
                                System.load(file.getAbsolutePath());
                            }
                            else if(!SdkContext.getInstance().isBaseSoLoaded() && soLib.thinso == 0){
                                ++loadedCount;
                                System.load(file.getAbsolutePath());
                            }
                            break;
                        }
                    }
                    if (loadedCount > 0) {
                        SdkContext.getInstance().setSoLibLoaded(true);
                        LogUtil.logDAndReport("SoLoader", "SO库文件加载成功。");
                        Analytics.commitSuccess("Business", "loadLibrary");
                    }
                    else {
                        LogUtil.logWAndReport("SoLoader", "SO库文件加载失败! files=" + fileList);
                    }
                }
            }
            catch (Throwable e) {
                // Any error, including a failing System.load, is logged and reported together with
                // the directory listing. The loaded flag is left as it was.
                LogUtil.logEAndReport("SoLoader", "SO库文件加载失败!", e);
                Analytics.commitFail("Business", "loadLibrary", String.valueOf(19), e.getMessage()
                        + ", SoLibDirectory=" + Arrays.toString(FileSystem.getSoFilePath().list()));
            }
        }
        // The callback depends on the shared loaded flag, not on this call. It therefore also
        // fires when an earlier call succeeded, even if this call had a null soLib or found no
        // matching file.
        if (SdkContext.getInstance().isSoLibLoaded()) {
            if (callback != null) {
                callback.onLoaded();
            }
        }
    }

    private static void downloadSoLib(Config.SoLib soLib) {
        // A local copy is reused when any .so file in the directory matches the expected MD5. Each
        // non-matching file met before that is only logged.
        List<File> fileList = FileUtil.getFileList(FileSystem.getSoFilePath(), ".so", false);
        if (fileList != null) {
            for (File file : fileList) {
                if (Util.isMd5Same(soLib.soMd5, file)) {
                    LogUtil.logDAndReport("SoLoader", "SO文件本地已存在。 MD5=" + soLib.soMd5 + ", file=" + file);
                    // loadLibrary rescans the directory and loads the first MD5 match, subject to
                    // its thinso rule.
                    loadLibrary(soLib);
                    return;
                }
                else {
                    LogUtil.logDAndReport("SoLoader", "本地SO文件已失效，准备重新下载。 MD5=" + soLib.soMd5 + ", file=" + file);
                }
            }
        }
        try {
            // When no file matches, the whole library directory is removed before downloading. A
            // failed delete is ignored, and the download still starts.
            FileUtil.deleteFile(FileSystem.getSoFilePath());
        }
        catch (Exception e) {
        }
        // The download goes into the library directory under the zip file's name. This method
        // loads nothing after starting it.
        Downloader.getInstance().downloadSoFile(soLib, FileSystem.getSoFilePath().getAbsolutePath(), FileSystem.getSoZipFile().getName());
    }

}
