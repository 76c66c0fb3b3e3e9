/*
 * Loads a client APK through a custom class loader and exposes beans and contexts from it via
 * reflection. initContext first records the application context and reads the bundled properties
 * for the core version. It then tries to resolve BeanFactory and WingContextImpl; if that fails,
 * initWingClient picks a cached APK that passes MD5 and signature checks, or copies the one under
 * assets/wing, and starts a background check thread. That thread, and needWingClientUpdate, fetch
 * a version-specific JSON config and compare ETags against local MD5s. A new APK is downloaded,
 * saved as a ".new" sibling when the file already exists, and recorded in the "wing-client"
 * SharedPreferences; a watcher thread then exits the process once the app is in the background, so
 * the next launch swaps the file in.
 */
package com.alibaba.android.wing.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.wing.classloader.WingClassLoader;
import com.alibaba.android.wing.jsbridge.JSBridge;
import com.alibaba.android.wing.product.ProductManager;
import com.alibaba.android.wing.util.EnvMode;
import com.alibaba.android.wing.util.WingConstants;
import com.alibaba.android.wing.util.WingSetting;
import com.alibaba.android.wing.util.io.FileUtils;
import com.alibaba.android.wing.util.io.Hex;
import com.alibaba.android.wing.util.io.IOUtils;
import com.alibaba.android.wing.util.log.WingLOG;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Properties;

/**
 * Every member is static, so the class acts as one process-wide container whose fields are filled
 * by initApplicationContext and read by the getters; the background threads and callers share
 * these fields, which is why most of them are volatile.
 */
public class WingContainer {
    private static final String TAG = "WingContainer";

    /**
     * Read through the class loader as a classpath resource, not through Android resources; its
     * "version" key selects which remote config file is requested.
     */
    private static final String WING_CORE_PROPERTIES_LOCATION = "res/values/wing.core.properties";
    private final static Properties WING_CORE_PROPERTIES = new Properties();
    /**
     * Stays null until the properties load succeeds, in which case the config URL ends in
     * "-null.json".
     */
    public static String WING_CORE_VERSION;

    /**
     * Reset to null by initApplicationContext when BeanFactory cannot be resolved, so the next
     * initContext call retries the whole setup.
     */
    public volatile static Context applicationContext = null;
    /**
     * The context most recently passed to initContext; getActivity and the failure toast read it.
     */
    public volatile static Context mContext = null;

    private volatile static JSBridge jsBridge = null;
    private volatile static ProductManager productManager = null;

    /**
     * Reflective handles into classes loaded from the client APK; all are resolved in
     * initApplicationContext and stay null if that fails.
     */
    private volatile static Class<?> beanFactory = null;

    private volatile static Class<?> wingContextImpl = null;
    private volatile static Method getBean = null;

    private volatile static File cacheDir = null;

    /**
     * First built with a null path, then replaced by initWingClient with a loader for the chosen
     * APK file.
     */
    private volatile static WingClassLoader wingClassLoader = null;

    /**
     * Parsed remote config; null means nothing has been loaded yet or a 404 cleared it.
     */
    public volatile static JSONObject wingConfigJsonObject = null;

    /**
     * Name and MD5 of the APK in use, mirrored in the "filename" and "md5" preference keys.
     */
    private volatile static String wingClientApkFilename = null;
    private volatile static String wingClientApkMD5 = null;

    /**
     * ETag of the last config download; a matching ETag lets updateWingConfig skip reading the
     * body.
     */
    private volatile static String wingConfigMD5 = null;

    /**
     * Set once a new APK has been saved; after that the update methods return early, because the
     * process is expected to exit and restart.
     */
    private volatile static boolean isWaitingForRestart = false;
    /**
     * Loaded from the "isInnerApk" preference (default true) and set again when the assets copy is
     * used; it decides whether a removed config should trigger a client change.
     */
    private volatile static boolean isUsingInnerApk = false;

    /**
     * Set only when copying the bundled APK fails; initContext then shows it and finishes the
     * activity instead of initialising settings.
     */
    private volatile static String initWingClientAPKFailReason;

    /**
     * Polls every 5 seconds and exits the process when this app's own process has background or
     * service importance, or when no process list is returned, so the next start loads the new
     * APK; an interrupt during the sleep ends the loop.
     */
    private static Thread restartThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                if (list != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                        if (appProcess.processName.equals(applicationContext.getPackageName())) {
                            if (WingConstants.isDebug) {
                                WingLOG.w(TAG, "Restart check: Application status is " + appProcess.importance);
                            }

                            // Foreground or visible importance keeps the loop running, so the
                            // process is not killed while the user is looking at it.
                            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                                if (WingConstants.isDebug) {
                                    WingLOG.w(TAG, "Restart check: Application Restart!!!");
                                }

                                System.exit(0);
                            }
                        }
                    }
                } else {
                    System.exit(0);
                }

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ignore) {
                    break;
                }
            }
        }
    }, "Wing-Client-Apk-Update-Restart-Thread");

    /**
     * Loads only while the Properties are empty, so a failed read is retried on the next call; in
     * that case WING_CORE_VERSION is set to null.
     */
    private static void initWingConfigFile() {
        if (WING_CORE_PROPERTIES.isEmpty()) {
            InputStream inputStream = null;
            try {
                inputStream = WingContainer.class.getClassLoader().getResourceAsStream(WING_CORE_PROPERTIES_LOCATION);
                WING_CORE_PROPERTIES.load(inputStream);
            } catch (Throwable e) {
                WingLOG.e(TAG, "Read wing.core.properties fail!", e);
            } finally {
                IOUtils.closeQuietly(inputStream);
            }

            WING_CORE_VERSION = WING_CORE_PROPERTIES.getProperty("version");
        }
    }

    /**
     * Reads the archive's signing certificates without installing it, fingerprints the first one
     * with SHA-1 and compares it with privateKeySHA1; any exception, such as a null PackageInfo
     * for an unparsable file, yields false.
     */
    private static boolean verifyApkSignature(File apkFile) {
        boolean result = false;
        PackageManager packageManager = applicationContext.getPackageManager();
        PackageInfo sigResult = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        try {
            String fingerPrintSHA1 = doFingerPrint(sigResult.signatures[0].toByteArray(), "SHA-1");
            if (TextUtils.equals(privateKeySHA1, fingerPrintSHA1)) {
                result = true;
            }
        } catch (Throwable e) {
            WingLOG.e(TAG, "Signature verify fail!", e);
        }

        return result;
    }

    /**
     * The digest is hex-encoded so it can be compared with the server ETag and the stored "md5"
     * value; null is returned when MD5 is unavailable.
     */
    private static String getMD5HexString(byte[] bytes) {
        String result = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(bytes);
            byte[] hashBytes = digest.digest();

            char[] array = Hex.encodeHex(hashBytes, false);
            result = new String(array);
        } catch (NoSuchAlgorithmException ignore) {
        }

        return result;
    }

    /**
     * Returns true only when the config object changed. That means either a 200 whose ETag differs
     * from the stored one, or a 404 that clears a previously downloaded config while a downloaded
     * APK is in use. Example: stored "abc" and server ETag "abc" means the body is not read and
     * the result is false.
     */
    private static boolean updateWingConfig() {
        boolean result = false;

        // No network work is done once a restart is pending.
        if (isWaitingForRestart) {
            return result;
        }

        String prefix = "https://config.example/release";
        // The TEST environment switches to the other host; the path part stays the same.
        if (WingConstants.wingConfigEnv == EnvMode.TEST) {
            prefix = "http://config-test.example/test";
        }

        // The file name carries WING_CORE_VERSION, so each core version reads its own config.
        String url = prefix + "/wing-config-file/wing-config-android-" + WING_CORE_VERSION + ".json";

        HttpURLConnection connection = null;
        InputStream inputStream = null;
        try {
            connection = getHttpURLConnection(url);

            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                String md5 = getETag(connection);
                // A missing ETag, or no config yet, always forces the body to be read and parsed.
                if (wingConfigJsonObject == null || wingConfigMD5 == null || md5 == null || !wingConfigMD5.equals(md5)) {
                    inputStream = connection.getInputStream();
                    String downloadedJson = IOUtils.toString(inputStream);
                    if (WingConstants.isDebug) {
                        // Debug Only
                        WingLOG.w(TAG, "Wing Config Text is:\n" + downloadedJson);
                    }

                    wingConfigJsonObject = JSON.parseObject(downloadedJson);
                    wingConfigMD5 = md5;
                    result = true;
                }
            } else if (responseCode == 404 && !isUsingInnerApk && wingConfigJsonObject != null && wingConfigMD5 != null) {
                wingConfigJsonObject = null;
                wingConfigMD5 = null;
                result = true;
            }
        } catch (Throwable e) {
            WingLOG.e(TAG, "updateWingConfig fail!", e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.close(connection);
        }

        return result;
    }

    /**
     * Decides whether a new client APK is needed, after first refreshing the config. With an APK
     * URL: a missing local file means yes; otherwise the local file is hashed. Outside TEST, a
     * match with wingClientApkMD5 means no; otherwise a HEAD request compares the local MD5 with
     * the ETag. Without a URL, the answer is yes only when a downloaded APK is in use and the
     * config just changed.
     */
    private static boolean checkWingClient() {
        if (isWaitingForRestart) {
            return true;
        }

        boolean isWingConfigUpdated = updateWingConfig();

        boolean isClientUpdate = false;
        if (wingConfigJsonObject != null && wingConfigJsonObject.containsKey("wing-client-apk")) {
            String url = wingConfigJsonObject.getString("wing-client-apk");
            // The local file name is the last URL path segment, e.g. ".../x/client-2.apk" gives
            // "client-2.apk".
            String filename = url.substring(url.lastIndexOf('/') + 1);

            HttpURLConnection connection = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                File apkFile = new File(getCacheDirectory(), "wing-client/" + filename);
                if (!apkFile.exists()) {
                    isClientUpdate = true;
                } else {
                    inputStream = new FileInputStream(apkFile);
                    String localApkFileMD5 = getMD5HexString(IOUtils.toByteArray(inputStream));

                    inputStream.close();

                    // In the TEST environment the server is always asked, even when the local hash
                    // matches.
                    if (WingConstants.wingConfigEnv != EnvMode.TEST && wingClientApkMD5.equals(localApkFileMD5)) {
                        isClientUpdate = false;
                    } else {
                        // HEAD is enough here because only the ETag header is needed.
                        connection = getHttpURLConnection(url, false);
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            String server_etag = getETag(connection);

                            // The server ETag is expected to be the APK's MD5 hex, so any
                            // difference means the local file is outdated.
                            isClientUpdate = !localApkFileMD5.equals(server_etag);
                        }
                    }
                }
            } catch (Throwable e) {
                WingLOG.e(TAG, "updateWingClient fail!", e);
            } finally {
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(inputStream);
                IOUtils.close(connection);
            }
        } else {
            // With no APK URL in the config, a change only matters when the app is not already on
            // the bundled APK.
            isClientUpdate = !isUsingInnerApk && isWingConfigUpdated;
        }

        return isClientUpdate;
    }

    /**
     * Runs checkWingClient first, which also refreshes the config. It then downloads the APK into
     * memory and rejects an empty body or an MD5 that differs from the ETag. The bytes are written
     * to disk and the signature is verified, deleting the file on failure. Finally the choice is
     * recorded in preferences, a restart is marked pending and the restart watcher is started.
     * Returns true once a restart is pending or the APK entry was removed.
     */
    private static boolean updateWingClient() {
        if (isWaitingForRestart) {
            return true;
        }

        if (!checkWingClient()) {
            return false;
        }

        boolean result = false;

        if (wingConfigJsonObject != null && wingConfigJsonObject.containsKey("wing-client-apk")) {
            String url = wingConfigJsonObject.getString("wing-client-apk");
            String filename = url.substring(url.lastIndexOf('/') + 1);

            HttpURLConnection connection = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                connection = getHttpURLConnection(url);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String server_etag = getETag(connection);

                    File apkFile = new File(getCacheDirectory(), "wing-client/" + filename);

                    // Writing to a ".new" sibling leaves the file the current loader was built
                    // from untouched; initWingClient renames it over the old one on the next
                    // start.
                    if (apkFile.exists()) {
                        apkFile = new File(getCacheDirectory(), "wing-client/" + filename + ".new");
                    }

                    inputStream = connection.getInputStream();
                    byte[] apkBytes = IOUtils.toByteArray(inputStream);
                    inputStream.close();
                    // An empty download is rejected before anything is written to disk.
                    if (apkBytes == null || apkBytes.length == 0) {
                        WingLOG.e(TAG, "Download [" + url + "] fail!");
                        return false;
                    }

                    String downloadMD5 = getMD5HexString(apkBytes);
                    // When MD5 cannot be computed the ETag comparison is skipped.
                    if (downloadMD5 != null && !downloadMD5.equals(server_etag)) {
                        WingLOG.e(TAG, "Download [" + url + "] fail!");
                        return false;
                    }

                    outputStream = new FileOutputStream(apkFile);
                    IOUtils.write(apkBytes, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    if (WingConstants.isDebug) {
                        WingLOG.w(TAG, "Download wing-client-apk from [" + url + "] to [" + apkFile.getAbsolutePath() + "]");
                    }

                    // The signature can only be checked once the bytes are on disk, since
                    // getPackageArchiveInfo takes a file path.
                    if (!verifyApkSignature(apkFile)) {
                        apkFile.delete();
                        WingLOG.e(TAG, "Download [" + url + "] fail!");
                        return false;
                    }

                    // Save to SharedPreferences
                    SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("wing-client", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // isInnerApk false marks the APK as downloaded, which lets a later config 404
                    // clear it.
                    editor.putString("filename", filename);
                    editor.putString("md5", downloadMD5);
                    editor.putBoolean("isInnerApk", false);
                    editor.apply();

                    wingClientApkFilename = filename;
                    wingClientApkMD5 = downloadMD5;
                    // From here on every update method short-circuits until the process exits.
                    isWaitingForRestart = true;

                    // The watcher is started only if it is not already running; it kills the
                    // process once the app leaves the foreground.
                    if (!restartThread.isAlive()) {
                        if (WingConstants.isDebug) {
                            WingLOG.w(TAG, "Start restart thread!");
                        }
                        restartThread.start();
                    }

                    result = true;
                }
            } catch (Throwable e) {
                WingLOG.e(TAG, "updateWingClient fail!", e);
            } finally {
                IOUtils.closeQuietly(outputStream);
                IOUtils.closeQuietly(inputStream);
                IOUtils.close(connection);
            }
        } else {
            // 服务器删除wing-client-apk, 应该移除wing-client-apk
            // 若没有apk保存在本地, 需要从assets加载

            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("wing-client", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // With no recorded filename, the next initWingClient deletes every cached APK and
            // falls back to the assets copy.
            editor.remove("filename");
            editor.remove("md5");
            editor.apply();

            wingClientApkFilename = null;
            wingClientApkMD5 = null;

            if (!restartThread.isAlive()) {
                if (WingConstants.isDebug) {
                    WingLOG.w(TAG, "Start restart thread!");
                }
                restartThread.start();
            }
            // Reported as an update so the check thread stops polling.
            result = true;
        }

        return result;
    }

    /**
     * Returns the text between the first and last double quote, e.g. "\"ab12\"" or W/"ab12" both
     * give ab12; a value with fewer than two quotes is returned unchanged, and a missing header
     * gives null.
     */
    private static String getETag(HttpURLConnection connection) {
        String result = connection.getHeaderField("ETag");
        if (result != null) {
            int lastIdx = result.lastIndexOf('"');
            int startIdx = result.indexOf('"');
            if (lastIdx > startIdx) {
                result = result.substring(startIdx + 1, lastIdx);
            }
        }

        return result;
    }

    /**
     * Shorthand for a GET request.
     */
    private static HttpURLConnection getHttpURLConnection(String url) throws IOException {
        return getHttpURLConnection(url, true);
    }

    /**
     * Connects before returning, so callers can read the response code at once; timeouts are 3 s
     * to connect and 5 s to read, and a HEAD request turns input off because only headers are
     * used.
     */
    private static HttpURLConnection getHttpURLConnection(String url, boolean isGet) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(3 * 1000);    //设置连接超时
        connection.setReadTimeout(5 * 1000);
        if (isGet) {
            connection.setRequestMethod("GET");
            connection.setDoInput(true);              //打开输入流，以便从服务器获取数据
        } else {
            connection.setRequestMethod("HEAD");
            connection.setDoInput(false);
        }
        connection.connect();

        return connection;
    }

    /**
     * Chooses the client APK at startup and builds wingClassLoader for it. It first clears stale
     * records, deletes unrecorded APKs and swaps in a pending ".new" file. The chosen file must
     * then match the stored MD5 and pass the signature check; otherwise the bundled assets copy is
     * used. It ends by starting the periodic update thread.
     */
    private static void initWingClient() {
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("wing-client", Context.MODE_PRIVATE);
        int apkVersion = sharedPreferences.getInt("apkVersion", -1);
        String apkFileName = sharedPreferences.getString("filename", null);
        String apkMD5 = sharedPreferences.getString("md5", null);
        isUsingInnerApk = sharedPreferences.getBoolean("isInnerApk", true);

        try {
            PackageManager pm = applicationContext.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(applicationContext.getPackageName(), 0);

            // A change of the host app's versionCode forgets the recorded download, e.g. stored 12
            // and installed 13 clears "filename" and "md5", so cached APKs are deleted below.
            if (apkVersion == -1 || apkVersion != pInfo.versionCode) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("apkVersion", pInfo.versionCode);
                editor.remove("filename");
                editor.remove("md5");
                editor.apply();

                apkFileName = null;
                apkMD5 = null;
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        File folder = new File(getCacheDirectory(), "wing-client");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The "apk" suffix filter leaves ".new" files out, so a pending download survives the
        // cleanup loop.
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith("apk");
            }
        });

        File apk = null;
        boolean needClearWingDexFolder = false;
        // Delete Useless APKs
        for (File item : files) {
            if (item.getName().equals(apkFileName)) {
                apk = item;
            } else {
                item.delete();
                needClearWingDexFolder = true;
            }
        }

        if (apk != null) {
            // New version existed
            File newApk = new File(apk.getAbsolutePath() + ".new");
            // A pending download replaces the recorded file under the same name, so the stored
            // filename stays valid.
            if (newApk.exists()) {
                apk.delete();
                newApk.renameTo(apk);           // Replace apk with apk.new

                needClearWingDexFolder = true;
            }
        }

        if (apk != null) {
            // Evaluate apk Etag
            try {
                // The file is hashed and compared with the recorded MD5; a mismatch or read error
                // deletes it and forces the bundled fallback.
                String md5 = getMD5HexString(IOUtils.toByteArray(apk.toURI()));
                if (!apkMD5.equals(md5)) {
                    apk.delete();
                    apk = null;

                    needClearWingDexFolder = true;
                }
            } catch (IOException e) {
                WingLOG.e(TAG, "getMD5ByBase64 of [" + apk.getAbsolutePath() + "] fail!", e);

                apk.delete();
                apk = null;

                needClearWingDexFolder = true;
            }
        }

        if (needClearWingDexFolder) {
            clearWingDexFolder();
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        if (apk != null) {
            // Use existed APK

            final boolean verifyResult = verifyApkSignature(apk);
            if (verifyResult) {
                wingClientApkFilename = apkFileName;
                wingClientApkMD5 = apkMD5;
                wingClassLoader = new WingClassLoader(apk.getAbsolutePath());
            } else {
                apk.delete();
                apk = null;
                clearWingDexFolder();
            }

            if (WingConstants.isDebug) {
                final String fileNameStr = apkFileName;
                // Debug toasts are posted to the main looper so they run on the UI thread whatever
                // thread calls this.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (verifyResult) {
                            Toast.makeText(applicationContext, "Verify [" + fileNameStr + "] OK!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(applicationContext, "Verify [" + fileNameStr + "] Fail!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }

        if (apk == null) {
            // Use inner apk
            InputStream inputStream = null;
            OutputStream outputStream = null;
            String assetsWingClientPath = null;
            try {
                // The first entry listed under the assets folder "wing" is taken as the bundled
                // APK.
                assetsWingClientPath = applicationContext.getAssets().list("wing")[0];
            } catch (IOException e) {
                if (WingConstants.isDebug) {
                }
            }

            final String assetsWingClientFilename = assetsWingClientPath.substring(assetsWingClientPath.lastIndexOf('/') + 1);

            try {
                apk = new File(folder, assetsWingClientFilename);

                // Copying, recording in preferences and creating the loader happen only when the
                // file is not already in the folder.
                if (!apk.exists()) {
                    inputStream = applicationContext.getAssets().open("wing/" + assetsWingClientFilename);
                    outputStream = new FileOutputStream(apk);
                    IOUtils.copy(inputStream, outputStream);

                    wingClientApkFilename = assetsWingClientFilename;
                    wingClientApkMD5 = getMD5HexString(IOUtils.toByteArray(apk.toURI()));

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("filename", wingClientApkFilename);
                    editor.putString("md5", wingClientApkMD5);
                    editor.putBoolean("isInnerApk", true);
                    editor.apply();

                    // Cleared because the APK the dex output came from has just been replaced.
                    clearWingDexFolder();

                    wingClassLoader = new WingClassLoader(apk.getAbsolutePath());
                    isUsingInnerApk = true;

                    if (WingConstants.isDebug) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(applicationContext, "Use inner apk [" + assetsWingClientFilename + "]!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            } catch (FileNotFoundException e) {
                WingLOG.e(TAG, "Use inner apk [" + assetsWingClientFilename + "] fail!", e);
                initWingClientAPKFailReason = "软件包不完整，请下载后重新安装！";
                throw new RuntimeException("Wing产品包校验出错，请检查APK打包是否正确！", e);
            } catch (IOException e) {
                WingLOG.e(TAG, "Use inner apk [" + assetsWingClientFilename + "] fail!", e);
                if (e.getMessage().contains("ENOSPC")) {
                    initWingClientAPKFailReason = "手机磁盘空间不足，清理磁盘后再试！";
                } else {
                    initWingClientAPKFailReason = "发生未知错误,请重新重装应用并安装！";
                }
                throw new RuntimeException("Wing产品包校验出错，请检查APK打包是否正确！", e);
            } finally {
                IOUtils.closeQuietly(inputStream);
                IOUtils.closeQuietly(outputStream);
            }
        }

        // Start timer thread to check update
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep((long) 1 * 60 * 1000);
                } catch (InterruptedException e) {
                    return;
                }

                while (true) {
                    boolean isUpdated = updateWingClient();

                    if (isUpdated) {
                        break;
                    }

                    synchronized (WingContainer.class) {
                        try {
                            WingContainer.class.wait((long) 10 * 60 * 1000);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            }
        }, "Wing-Client-APK-Check-Thread").start();
    }

    /**
     * Calling again with the same context does nothing. A new context becomes mContext and either
     * shows the stored failure reason and finishes the activity, or initialises WingSetting with
     * the Setting class from the client APK.
     */
    public static void initContext(final Context context) {
        initApplicationContext(context);
        if (mContext != context) {
            mContext = context;
            if (initWingClientAPKFailReason != null) {
                // Show the failure reason and close the current activity
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, initWingClientAPKFailReason, Toast.LENGTH_LONG).show();
                        if (mContext instanceof Activity) {
                            Activity ac = (Activity) mContext;
                            ac.finish();
                        }
                    }
                });
            } else {
                WingSetting.init(wingClassLoader.getClass(applicationContext, "com.alibaba.android.wing.util.Setting"), context);
            }
        }
    }

    /**
     * Synchronized and run once per application context. The classes are first looked up through a
     * loader built with a null path; only if that throws is initWingClient run and the lookup
     * repeated. If BeanFactory is still missing, applicationContext is reset so a later call
     * starts over.
     */
    private static synchronized void initApplicationContext(Context context) {
        final Context applicationContext = context.getApplicationContext();
        if (WingContainer.applicationContext != applicationContext) {
            WingContainer.applicationContext = applicationContext;

            initWingConfigFile();

            wingClassLoader = new WingClassLoader(null);

            try {
                beanFactory = wingClassLoader.getClass(applicationContext, "com.alibaba.android.wing.BeanFactory");
                wingContextImpl = wingClassLoader.getClass(applicationContext, "com.alibaba.android.wing.WingContextImpl");
            } catch (Throwable e) {       // First load fail, maybe apk not existed
                try {
                    initWingClient();

                    beanFactory = wingClassLoader.getClass(applicationContext, "com.alibaba.android.wing.BeanFactory");
                    wingContextImpl = wingClassLoader.getClass(applicationContext, "com.alibaba.android.wing.WingContextImpl");
                } catch (RuntimeException initEx) {
                    WingLOG.e(TAG, "Init Wing Client fail!", initEx);
                }
            }

            if (beanFactory != null) {
                try {
                    // getBean is cached as a Method so each bean lookup is a single reflective
                    // invoke.
                    getBean = beanFactory.getDeclaredMethod("getBean", String.class);
                } catch (Throwable e) {
                    WingLOG.e(TAG, "Init getBean fail!", e);
                }
            } else {
                WingContainer.applicationContext = null;
            }
        }
    }

    /**
     * Lazily reads the static "jsBridge" field of BeanFactory with double-checked locking; on
     * failure it stays null and the next call tries again.
     */
    public static JSBridge getJSBridge() {
        if (jsBridge == null) {
            synchronized (WingContainer.class) {
                if (jsBridge == null) {
                    try {
                        jsBridge = (JSBridge) beanFactory.getDeclaredField("jsBridge").get(null);
                    } catch (Throwable e) {
                        WingLOG.e(TAG, "Init jsBridge fail!", e);
                    }
                }
            }
        }

        return jsBridge;
    }

    /**
     * Same lazy pattern as getJSBridge, reading BeanFactory's static "productManager" field.
     */
    public static ProductManager getProductManager() {
        if (productManager == null) {
            synchronized (WingContainer.class) {
                if (productManager == null) {
                    try {
                        productManager = (ProductManager) beanFactory.getDeclaredField("productManager").get(null);
                    } catch (Throwable e) {
                        WingLOG.e(TAG, "Init productManager fail!", e);
                    }
                }
            }
        }
        return productManager;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getBean(String beanId) {
        T result = null;
        try {
            result = (T) getBean.invoke(null, beanId);
        } catch (Throwable e) {
            WingLOG.e(TAG, "getBean fail!", e);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public static WingContext generateWingContext() {
        WingContext ctx = null;

        try {
            ctx = (WingContext) wingContextImpl.newInstance();
        } catch (Throwable e) {
            WingLOG.e(TAG, "Init WingContextImpl fail!", e);
        }

        return ctx;
    }

    /**
     * Returns null when the last context passed to initContext is not an Activity.
     */
    public static Activity getActivity() {
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity) mContext;
        }
        return activity;
    }

    /**
     * Only logs; it does not stop the caller.
     */
    private static void check() {
        if (applicationContext == null) {
            WingLOG.e(TAG, "the Setting mast init context before you do something");
        }
    }

    /**
     * Builds the path under the app-private "wing" directory once and caches it; the wing-client
     * subfolder itself is created in initWingClient.
     */
    public static File getCacheDirectory() {
        if (cacheDir != null) {
            return cacheDir;
        }

        check();

        File root = applicationContext.getDir("wing", Context.MODE_PRIVATE);

        cacheDir = new File(root, WingConstants.ROOT_CACHE_DIR);
        return cacheDir;
    }

    private static final String privateKeySHA1 = "14:6f:d6:54:45:a8:52:fe:c0:4b:1b:cb:dd:5c:6e:72:06:b8:b7:de";

    /**
     * Formats the digest as colon-separated lowercase hex with two digits per byte, e.g. bytes
     * 0x0A and 0xFF give "0a:ff", the same format as privateKeySHA1.
     */
    private static String doFingerPrint(byte[] certificateBytes, String algorithm) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(certificateBytes);
        byte[] digest = md.digest();
        String toRet = "";
        for (int i = 0; i < digest.length; i++) {
            if (i != 0) {
                toRet += ":";
            }
            int b = digest[i] & 0xff;
            String hex = Integer.toHexString(b);
            if (hex.length() == 1) {
                toRet += "0";
            }
            toRet += hex;
        }
        return toRet;
    }

    /**
     * Returns true while a restart is pending. Otherwise it runs checkWingClient on the caller's
     * thread, which makes network requests. A positive answer wakes the check thread, so the
     * download starts without waiting out its 10-minute pause.
     */
    public static boolean needWingClientUpdate() {
        boolean isNeed = true;
        if (!isWaitingForRestart) {
            isNeed = checkWingClient();

            if (isNeed) {
                synchronized (WingContainer.class) {
                    WingContainer.class.notifyAll();
                }
            }
        }

        return isNeed;
    }

    /**
     * Deletes the contents of dex_wing but keeps the folder; errors are logged and ignored.
     */
    private static void clearWingDexFolder() {
        try {
            File dexOutputDir = applicationContext.getDir("dex_wing", Context.MODE_PRIVATE);
            if (dexOutputDir.exists() && dexOutputDir.isDirectory()) {
                File[] files = dexOutputDir.listFiles();
                for (File file : files) {
                    FileUtils.deleteDirOrFile(file);
                }
            }
        } catch (Throwable e) {
            WingLOG.e(TAG, "clearWingDexFolder fail!", e);
        }
    }

    /**
     * Name of the APK recorded as in use, or null when none is recorded.
     */
    public static String getWingClientApkFilename() {
        return wingClientApkFilename;
    }
}
