/*
 * Keeps one component JavaScript text in a static field shared by all callers and mirrors it to
 * mComponentJs/jsFile.js under the app's files directory. loadJsFromFile fills the field from that
 * file, and readComponentJsInWebViewResource serves the field. On a miss it downloads the script
 * from one of two CDN addresses chosen by a remote pre-release switch, then falls back to a
 * bundled raw resource. saveJsToFile updates the field at once and writes the file on a background
 * thread, and updateComponentJsFromPackage feeds it the renderComponents.js entry of a tar
 * package. Access to the field goes through methods synchronized on the class.
 */
package com.alibaba.triver.triver_render.render;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.triver.kit.api.network.HttpDownloader;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class ComponentJsCache {
    public static final String TAG = "ComponentJsCache";

    /**
     * Used when the pre-release switch is off; the address below replaces it when the switch is
     * on.
     */
    private static final String COMPONENT_JS_URL = "https://cdn.example/??windmills/miniapp-components-demo/miniapp-components.js,dinamic/shop-framwork-miniapp-component/miniapp-components.js";
    private static final String PRE_RELEASE_COMPONENT_JS_URL = "https://dev.cdn.example/??windmills/miniapp-components-demo/miniapp-components.js,dinamic/shop-framwork-miniapp-component/miniapp-components.js";

    /**
     * Null means nothing has been loaded, saved or set yet, and readComponentJsInWebViewResource
     * treats only null as a miss, so an empty string counts as a hit.
     */
    private static String mComponentJs = null;
    /**
     * True while a background write is pending or running. It is volatile because the writer
     * thread clears it without holding the class lock.
     */
    private static volatile boolean mSavingData = false;

    static {
        Dog.watch(332, "com.taobao.android:triver_render");
    }

    synchronized public static String getComponentJs() {
        return mComponentJs;
    }

    synchronized public static void setComponentJs(String componentJs) {
        mComponentJs = componentJs;
    }

    /**
     * Stores the text in memory first, so getComponentJs sees it even if the file write later
     * fails. Because the method is synchronized, the check and set of the saving flag cannot
     * interleave between two callers.
     */
    synchronized public static void saveJsToFile(final String js) {
        setComponentJs(js);
        // While an earlier write is still running, only the in-memory copy changes, and the file
        // keeps the older text until a later call finds the flag cleared.
        if (mSavingData) {
            return;
        }
        mSavingData = true;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Set under the class lock before the thread starts and cleared in finally, so
                // every early return and exception path releases the flag.
                mSavingData = true;
                FileWriter writer = null;
                try {
                    Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                    if (null == context) {
                        return;
                    }

                    File filesDir = context.getFilesDir();
                    if (!filesDir.exists()) {
                        RVLogger.e(TAG, filesDir.getAbsolutePath() + "not exists");
                        return;
                    }

                    // The same directory and file names are rebuilt in loadJsFromFile, so both
                    // methods must change together.
                    File jsDict = new File(filesDir.getAbsolutePath() + File.separator + "mComponentJs");
                    if (!jsDict.exists() && !jsDict.mkdir()) {
                        RVLogger.e(TAG, jsDict.getAbsolutePath() + "not exists");
                        return;
                    }

                    File jsFile = new File(jsDict.getAbsolutePath() + File.separator + "jsFile.js");
                    // Deleting and recreating the file means a failed write leaves an empty or
                    // partial file rather than the previous content.
                    if (jsFile.exists()) {
                        if (!jsFile.delete()) {
                            RVLogger.e(TAG, "jsFile delete failed");
                            return;
                        }
                    }

                    if (!jsFile.createNewFile()) {
                        RVLogger.e(TAG, "jsFile create failed");
                        return;
                    }

                    if (!jsFile.canWrite()) {
                        RVLogger.e(TAG, "jsFile can not write");
                        return;
                    }

                    // FileWriter uses the platform default charset, which is UTF-8 on Android,
                    // matching the FileReader used when loading.
                    writer = new FileWriter(jsFile);
                    writer.write(js);
                    writer.flush();
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(TAG, "save to file : " + e.getMessage());
                } catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(TAG, "save to file : " + e.getMessage());
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            RVLogger.w(Log.getStackTraceString(e));
                            RVLogger.e(TAG, "save to file release writer failed :  " + e.getMessage());
                        }
                    }
                    mSavingData = false;
                }
            }
        };
        // The caller returns before the file is written, so a loadJsFromFile call made right after
        // may still read the old file.
        Thread thread = new Thread(runnable, "ComponentJsCache-SaveFile");
        thread.start();
    }

    /**
     * Replaces the in-memory text with the file's content. Unlike saving, it never creates the
     * directory, and it leaves the field unchanged when the context, directory or file is missing,
     * unreadable, or an error occurs.
     */
    synchronized public static void loadJsFromFile() {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (null == context) {
            return;
        }
        FileReader reader = null;
        try {
            File filesDir = context.getFilesDir();
            if (!filesDir.exists()) {
                RVLogger.e(TAG, filesDir.getAbsolutePath() + "not exists 1");
                return;
            }

            File jsDict = new File(filesDir.getAbsolutePath() + File.separator + "mComponentJs");
            if (!jsDict.exists()) {
                RVLogger.e(TAG, jsDict.getAbsolutePath() + "not exists 1");
                return;
            }

            File jsFile = new File(jsDict.getAbsolutePath() + File.separator + "jsFile.js");
            if (!jsFile.exists()) {
                RVLogger.e(TAG, jsFile.getAbsolutePath() + "not exists 1");
                return;
            }

            if (!jsFile.canRead()) {
                RVLogger.e(TAG, "js File can not read");
                return;
            }

            StringBuilder builder = new StringBuilder();
            reader = new FileReader(jsFile);
            char[] dataBuffer = new char[4096];
            int lengthReader = 0;
            // read returns -1 at end of file, which ends the loop. For example, a 10000-character
            // file is appended as chunks of 4096, 4096 and 1808 characters.
            while ((lengthReader = reader.read(dataBuffer)) > 0) {
                builder.append(dataBuffer, 0, lengthReader);
            }
            // The field is set only after the whole file is read, so an exception midway keeps the
            // previous value.
            setComponentJs(builder.toString());
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "load from file : " + e.getMessage());
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "load from file : " + e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                    RVLogger.e(TAG, "load from file release reader failed : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Not synchronized itself, so two callers that both miss can each start a download. The result
     * is returned without being cached here, except when saveJsToFile stores it.
     */
    public static String readComponentJsInWebViewResource() {
        String js = getComponentJs();
        if (js == null) {
            RVLogger.e(TAG, "mComponentJs cache miss!");
            if (TROrangeController.isComponentJsPreRelease()) {
                js = HttpDownloader.download(getPreReleaseComponentJsUrl());
            } else {
                js = HttpDownloader.download(getComponentJsUrl());
            }
            if (js == null) {
                RVLogger.e(TAG, "mComponentJs download failed!");
                // The bundled fallback is neither cached nor saved, so each later miss tries the
                // network again.
                InputStream input = RVProxy.get(RVEnvironmentService.class).getApplicationContext().getResources().openRawResource(R.raw.component);
                js = IOUtils.read(input);
            } else {
                // Pre-release downloads are kept out of memory and off disk, so while that switch
                // is on every call downloads again.
                if (!TROrangeController.isComponentJsPreRelease()) {
                    saveJsToFile(js);
                }
            }
        }

        return js;
    }

    /**
     * Scans the package directory for a tar file and, if its renderComponents.js entry has bytes,
     * decodes them as UTF-8 and saves them as the new component script. A null path or an
     * unlistable directory returns without change.
     */
    public static void updateComponentJsFromPackage(String packagePath) throws IOException{
        if (packagePath == null) {
            return;
        }

        File packageDir = new File(packagePath);
        File[] packageFiles =  packageDir.listFiles();
        if (packageFiles == null) {
            return;
        }

        for (File file : packageFiles) {
            // Matches any name ending in "tar", with or without a dot before it.
            if (!file.getName().endsWith("tar")) {
                continue;
            }

            String tarPath = file.getAbsolutePath();
            ParseContext parseContext = new ParseContext();
            parseContext.packagePath = tarPath;
            Map<String, Resource> globalCaches = new HashMap<>();
            // Parses the tar into globalCaches keyed by entry path, so the lookup below needs the
            // entry at the archive root under exactly that name.
            PackageParseUtils.fastReadTarIntoMemory(globalCaches, tarPath, parseContext);
            Resource js = globalCaches.get("renderComponents.js");
            if (js != null) {
                byte[] datas = js.getBytes();
                if (datas != null) {
                    saveJsToFile(new String(datas, Charset.forName("UTF-8")));
                }
            }
            android.util.Log.d("ShopPkgPreLoadJob", "resource map size : " + globalCaches.size());
            // Only the first matching file in listing order is processed, whether or not it held
            // the script.
            break;
        }
    }

    public static String getComponentJsUrl() {
        return COMPONENT_JS_URL;
    }

    public static String getPreReleaseComponentJsUrl() {
        return PRE_RELEASE_COMPONENT_JS_URL;
    }
}
