/*
 * Persists cashier templates as JSON files under the app's files directory and manages a separate
 * dynamic-resource folder that is filled through a temporary folder. A template id is
 * Base64-encoded into a file name, and the file goes into either the normal or the experiment
 * template folder. A storage version built from the installed package's version name and code is
 * recorded through TemplateSetting when a template is saved and compared when it is read, so files
 * written by another app version are deleted instead of parsed. The dynamic-resource methods
 * expect an order of create temp folder, fill it, remove the live folder, then rename temp to
 * live, and they signal failure by throwing.
 */
package com.alipay.android.app.cctemplate.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.base.SPTaskHelper;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.safepaylog.utils.LogUtils;
import com.alipay.android.app.safepaylogv2.api.StatisticCollector;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 该类负责向本地文件写入、读取、删除模板数据。
 * 
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
public class TemplateLocalStorage {
    /**
     * 模板文件夹名称
     */
    private static final String DIR_CASHIER_TEMPLATES = "cashier_templates";
    /**
     * 实验模板文件夹名称
     */
    private static final String DIR_CASHIER_EXP_TEMPLATES = "cashier_exp_templates";
    /**
     * 底座 动态资源缓存文件夹名称
     */
    private static final String DIR_CASHIER_DYN_RES = "cashier_dyn_res";
    /**
     * 底座下载中的 动态资源缓存文件夹名称，下载完成后会重命名为 cashier_dyn_res
     */
    private static final String DIR_CASHIER_TEMP_DYN_RES = "cashier_temp_dyn_res";

    /**
     * Lazily created shared instance returned by getInstance; the template methods rely on its
     * monitor for their synchronized sections.
     */
    private static TemplateLocalStorage mInstance;

    /**
     * 获取实例
     * 
     * @return
     */
    public static TemplateLocalStorage getInstance() {
        if (mInstance == null) {
            mInstance = new TemplateLocalStorage();
        }
        return mInstance;
    }

    /**
     * 获取版本号
     * 
     * @param context
     * @return
     */
    final String getStorageVersion(Context context) {
        // Starts empty so that any failure in the package lookup falls through to the hash
        // fallback below.
        String versionCode = "";
        try {
            String packageName = context.getApplicationContext().getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // Encodes e.g. versionName "1.0" and versionCode 5 as the Base64 of "1.0_5", so any
            // change of either value yields a different storage version.
            versionCode = toBase64(packageInfo.versionName + "_" + packageInfo.versionCode);
        } catch (Throwable e) {
            LogUtils.printExceptionStackTrace(e);
        }
        if (TextUtils.isEmpty(versionCode)) {
            // Falls back to this object's hash code, which the class does not override, so a
            // version stored this way only matches later checks made by the same instance. The
            // result is never empty, which isDirty relies on.
            versionCode = Integer.toString(hashCode());
        }

        return versionCode;
    }

    /**
     * 保存模板数据
     * 
     * @param context
     * @param tplId
     * @param item
     * @return
     */
    synchronized boolean saveTemplate(Context context, String tplId, Template item, boolean isExpTpl) {
        boolean isSuccess = true;
        long saveStart = SystemClock.elapsedRealtime();
        // The Base64 form of the id is both the file name and the TemplateSetting key, so
        // getTemplateFromFile must encode the id the same way to find it.
        String key = toBase64(tplId);
        try {
            String contentString = JSON.toJSONString(item);
            // The file is written before the version is recorded; if the write throws, the version
            // entry is left unchanged and the method returns false.
            writeFile(getTemplatPath(context, key, isExpTpl), contentString.getBytes());
            TemplateSetting.putString(context, key, getStorageVersion(context));

            LogUtils.record(2, "TemplateLocalStorage::saveTemplate", "saveToLocal timeSpan=" + (SystemClock.elapsedRealtime() - saveStart));
        } catch (Throwable e) {
            isSuccess = false;
            LogUtils.printExceptionStackTrace(e);
        }
        LogUtils.record(2, "TemplateLocalStorage::saveTemplate", "save template:" + tplId + ",success:"
                + isSuccess);
        return isSuccess;
    }

    /**
     * 保存模板数据
     * @param context
     * @param tplId
     * @param item
     * @param isExpTpl
     * @return
     */
    synchronized boolean saveTemplateAsync(final Context context, final String tplId, final Template item,
                                           final boolean isExpTpl) {
        boolean isSuccess = true;
        long saveStart = SystemClock.elapsedRealtime();
        try {
            // Only the queueing happens under this method's lock; the encoding, serialization and
            // write run later on the executor thread, so the return value says the task was
            // accepted, not that the file exists.
            SPTaskHelper.fileCreateExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    // Key, JSON and path are computed inside the task, so the serialized content
                    // reflects the Template's fields at the time the task runs.
                    String key = toBase64(tplId);
                    String contentString = JSON.toJSONString(item);
                    String path = getTemplatPath(context, key, isExpTpl);
                    try {
                        long writeStart = SystemClock.elapsedRealtime();
                        writeFile(path,contentString.getBytes());
                        long writeEnd = SystemClock.elapsedRealtime();
                        LogUtils.record(2, "TemplateLocalStorage::saveTemplateAsync", "saveTemplateAsync 写入长度 " + contentString.length()
                                + " 耗时 " + (writeEnd - writeStart) + "ms");
                        // Recorded only after a successful write, so a failed write is reported to
                        // StatisticCollector and leaves no new version for the file.
                        TemplateSetting.putString(context, key, getStorageVersion(context));
                    } catch (Throwable e) {
                        StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalAsyncWriteEx_" + tplId, e.toString());
                    }
                }
            });
            long saveEnd = SystemClock.elapsedRealtime();
            LogUtils.record(2, "TemplateLocalStorage::saveTemplateAsync", "saveTemplateAsync 调用耗时 " + (saveEnd - saveStart) + "ms");
        } catch (Throwable e) {
            // Reached only if submitting the task throws, for example when the executor refuses
            // it; this is the only path that returns false.
            StatisticCollector.addShortError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalAsyncCallEx", e);
            isSuccess = false;
        }

        LogUtils.record(2, "TemplateLocalStorage::saveTemplateAsync", "保存模板 " + tplId + " 返回值:" + isSuccess);
        return isSuccess;
    }

    /**
     * 获取特定模板数据
     *
     * @param context
     * @param tplId
     * @return
     */
    synchronized Template getTemplateFromFile(Context context, String tplId, boolean isExpTpl, boolean needIgnoreVersion) {
        LogUtils.record(2, "TemplateLocalStorage::getTemplate", "get template:" + tplId);
        String key = toBase64(tplId);
        String path = getTemplatPath(context, key, isExpTpl);
        // With needIgnoreVersion false, a template whose recorded version differs from the current
        // one is deleted and null is returned without reading it.
        if (!needIgnoreVersion && isDirty(context, key)) {
            deleteFile(path);
            return null;
        }
        Template templateResult = null;
        String tplResult = "";
        try {
            // A missing file yields null without reporting an error; an empty file yields null and
            // is reported as tplResultEmpty.
            if (existFile(path)) {
                byte[] result = readFile(path);
                tplResult = new String(result, "UTF-8");
                LogUtils.record(2, "TemplateLocalStorage:getTemplate", "result tplResult empty? = " + TextUtils.isEmpty(tplResult) + " , tpl=" + tplId);
                if (!TextUtils.isEmpty(tplResult)) {
                    templateResult = JSON.parseObject(tplResult,
                            Template.class);
                } else {
                    StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalReadEx", "tplResultEmpty");
                }
            }
        } catch (Throwable e) {
            // Read or JSON parse failures are logged and reported, and the method still returns
            // null rather than throwing.
            LogUtils.printExceptionStackTrace(e);
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalReadEx", e);
        }

        return templateResult;
    }

    /**
     * 清除模板文件夹内的模板数据
     */
    public synchronized void clearTemplateDir(final Context context) {
        // Clears the experiment folder first, then the normal folder; each pass catches its own
        // errors, so a failure in one does not stop the other.
        doClearTemplateDir(context, true);
        doClearTemplateDir(context, false);
    }

    /**
     * 清除模板文件夹内的模板数据
     *
     * @param context
     * @param isSwitchOpened 是否为实验模板缓存目录
     */
    private void doClearTemplateDir(final Context context, boolean isSwitchOpened) {
        try {
            // 删除文件夹时，只要文件夹下的文件，不删除文件夹
            String dirPath = getTemplatDir(context, isSwitchOpened);
            File dir = new File(dirPath);
            // Only direct files are deleted; subfolders and their content stay. If the listing
            // fails, the outer catch reports it and nothing is deleted.
            for (File file : dir.listFiles()) {
                try {
                    if (file.isFile()) {
                        file.delete();
                    }
                } catch (Throwable th) {
                    StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalClearDirEx", th);
                }
            }
        } catch (Throwable e) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalClearDirEx", e);
        }
    }

    /**
     * 获取文件实际存放地址
     *
     * @param context
     * @param key         实际上是原本的key的base64，而不是key
     * @param isSwitchOpened 是否为实验模板缓存目录
     * @return
     */
    String getTemplatPath(Context context, String key, boolean isSwitchOpened) {
        // The caller passes the already encoded key; passing a raw id here would address a
        // different file than the one saved.
        return getTemplatDir(context, isSwitchOpened) + File.separator + key;
    }

    /**
     * 获取文件夹路径
     *
     * @param context
     * @param isSwitchOpened 是否为实验模板缓存目录
     * @return
     */
    private String getTemplatDir(Context context, boolean isSwitchOpened) {
        String path = context.getFilesDir().getAbsolutePath();
        // isSwitchOpened true selects cashier_exp_templates, false selects cashier_templates.
        String dir = path + File.separator + (isSwitchOpened ? DIR_CASHIER_EXP_TEMPLATES : DIR_CASHIER_TEMPLATES);
        LogUtils.record(2, "TemplateLocalStorage::getTemplatDir", "dir:" + dir);

        try {
            File file = new File(dir);
            // Creates the folder on demand so writeFile can create the file inside it; a failed
            // mkdirs is only logged and the path is returned anyway.
            if (!file.exists()) {
                boolean createResult = file.mkdirs();
                LogUtils.record(2, "TemplateLocalStorage::getTemplatDir", "create dir:" + createResult);
            }
        } catch (Throwable th) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalMkdirEx", th);
        }
        return dir;
    }

    /**
     * 用于获取底座动态资源缓存目录下的文件列表，仅限模板资源包使用
     * @param context
     * @return
     */
    public static File[] listLocalDynResFiles(Context context) {
        File dynResDir = new File(context.getFilesDir().getAbsolutePath(), DIR_CASHIER_DYN_RES);
        // Returns whatever File.listFiles gives for the live resource folder, including null when
        // the folder does not exist.
        return dynResDir.listFiles();
    }

    /**
     * 用于获取底座动态资源缓存目录下的指定文件，仅限模板资源包使用
     * @param context
     * @return
     */
    public static File getDynResFile(Context context, String filePath) {
        File dynResDir = new File(context.getFilesDir().getAbsolutePath(), DIR_CASHIER_DYN_RES);
        File result = new File(dynResDir, filePath);
        // Returns the file only when it is a regular file; a missing path or a folder both give
        // null.
        if (result.isFile()) {
            return result;
        }
        return null;
    }

    /**
     * 指定资源名查找 drawable
     * @param context
     * @param fileNameWithoutScaleSuffix
     * @return
     */
    public static File getDynResFileForDrawableRes(Context context, String fileNameWithoutScaleSuffix) {
        File dynResDir = new File(context.getFilesDir().getAbsolutePath(), DIR_CASHIER_DYN_RES);
        String fileName = null;
        // Higher numbers win: exact name 1000, any "name." file 500, "name@3x." 400, "name@2x."
        // 300. Each branch only accepts a match whose rank is at least the current one, so a later
        // equal-rank match replaces an earlier one and lower ranks never override.
        int priority = 0;
        String[] children = dynResDir.list();
        if (children == null) {
            return null;
        }
        for (String fileNameInStorage : children) {
            if (TextUtils.isEmpty(fileNameInStorage)) {
                // An empty child name ends the whole scan, keeping whatever best match was found
                // before it.
                break;
            }

            if (priority <= 1000
                    && TextUtils.equals(fileNameInStorage, fileNameWithoutScaleSuffix)) {
                fileName = fileNameInStorage;
                priority = 1000;
            } else if (priority <= 500
                    && fileNameInStorage.startsWith(fileNameWithoutScaleSuffix + ".")) {
                // 匹配到 404.svg
                fileName = fileNameInStorage;
                priority = 500;
            } else if (priority <= 400
                    && fileNameInStorage.startsWith(fileNameWithoutScaleSuffix + "@3x.")) {
                // 匹配到 3x 的话，就存一下，继续寻找优先级更高的文件
                fileName = fileNameInStorage;
                priority = 400;
            } else if (priority <= 300
                    && fileNameInStorage.startsWith(fileNameWithoutScaleSuffix + "@2x.")) {
                // 匹配到 2x 的话，就存一下，继续寻找优先级更高的文件
                fileName = fileNameInStorage;
                priority = 300;
            }
        }

        if (!TextUtils.isEmpty(fileName)) {
            return new File(dynResDir, fileName);
        } else {
            return null;
        }
    }

    /**
     * 用于删除下载过程中的 临时缓存目录，仅限模板资源包使用
     * @param context
     */
    public synchronized void deleteTempDynResDir(final Context context) {
        File tempDynResDir = new File(context.getFilesDir().getAbsolutePath(), DIR_CASHIER_TEMP_DYN_RES);
        // Any failure to remove the temp folder is thrown as an exception, not returned.
        if (!deleteFlatFolderOrFileIfExist(tempDynResDir.getAbsolutePath())) {
            throw sneakyThrow(new Exception("删除目录失败"));
        }
    }

    /**
     * 用于删除底座动态资源缓存目录，仅限模板资源包使用
     * @param context
     */
    public synchronized void deleteDynResDir(final Context context) {
        File dynResDir = new File(context.getFilesDir().getAbsolutePath(), DIR_CASHIER_DYN_RES);
        if (!deleteFlatFolderOrFileIfExist(dynResDir.getAbsolutePath())) {
            throw sneakyThrow(new Exception("删除目录失败"));
        }
    }


    /**
     * 把临时缓存目录重命名为 cashier_dyn_res，要求 cashier_dyn_res 尚不存在。
     * @param context
     */
    public synchronized void moveTempDynResDirToDynResDir(final Context context) {
        File tempDynResDir = new File(context.getFilesDir().getAbsolutePath(), DIR_CASHIER_TEMP_DYN_RES);
        File targetDynResDir = new File(context.getFilesDir().getAbsolutePath(), DIR_CASHIER_DYN_RES);

        // Requires the live folder to be gone and the temp folder to be an existing directory, so
        // the live folder must be removed first, for example with deleteDynResDir.
        if (targetDynResDir.exists() || !tempDynResDir.exists() || !tempDynResDir.isDirectory()) {
            throw sneakyThrow(new Exception("目录状态错误"));
        }

        // A single rename makes the downloaded folder become the live one in one step instead of
        // copying files.
        if (!tempDynResDir.renameTo(targetDynResDir)) {
            throw sneakyThrow(new Exception("重命名目录失败"));
        }
    }

    /**
     * 用于获取（重新创建）下载过程中的临时缓存目录，仅限模板资源包使用
     * @param context
     * @return
     */
    public File getOrCreateTempDynResDir(Context context) {
        File tempDynResDir = new File(context.getFilesDir().getAbsolutePath(), DIR_CASHIER_TEMP_DYN_RES);
        // An earlier temp folder is removed first so each download starts from an empty folder.
        if (tempDynResDir.exists()) {
            // 之前已经存在临时目录，删除掉
            if (!deleteFlatFolderOrFileIfExist(tempDynResDir.getAbsolutePath())) {
                throw sneakyThrow(new Exception("删除已有目录时发生异常"));
            }
        }

        // mkdirs returns false if the folder could not be created, which is thrown rather than
        // returned.
        if (!tempDynResDir.mkdirs()) {
            throw sneakyThrow(new Exception("创建目录时发生异常"));
        }

        return tempDynResDir;
    }

    /**
     * 删除单级文件夹或者单个文件，文件夹内的子文件夹不会被删除
     * @param path
     */
    private static boolean deleteFlatFolderOrFileIfExist(final String path) {
        try {
            final File file = new File(path);
            // A path that does not exist counts as deleted, so callers can call this
            // unconditionally.
            if (!file.exists()) {
                return true;
            }
            if (file.isDirectory()) {
                final File[] children = file.listFiles();
                // Only direct child files are deleted; if a subfolder remains, the final delete of
                // the folder fails and false is returned, which the public callers turn into an
                // exception.
                for (File child : children) {
                    try {
                        if (child.isFile()) {
                            child.delete();
                        }
                    } catch (Throwable th) {
                        StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalClearDirEx", th);
                    }
                }
            }
            return file.delete();
        } catch (Throwable e) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalDeleteEx", e);
        }
        return false;
    }

    /**
     * 删除文件
     * 
     * @param filePath
     * @return 返回删除后结果
     */
    boolean deleteFile(String filePath) {
        // An absent file counts as successfully deleted.
        if (!existFile(filePath)) {
            return true;
        }
        boolean isSuccess = true;
        try {
            File file = new File(filePath);
            isSuccess = file.delete();
        } catch (Throwable e) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalDeleteEx", e);
        }
        LogUtils.record(2, "TemplateLocalStorage::deleteFile", "path:" + filePath + ",result:" + isSuccess);
        return isSuccess;
    }

    /**
     * @param path
     * @return 文件是否存在
     */
    private boolean existFile(String path) {
        boolean isSuccess = false;
        try {
            File file = new File(path);
            // Any exception while checking is reported and treated as the file being absent.
            isSuccess = file.exists();
        } catch (Throwable e) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalExistEx", e);
        }
        LogUtils.record(2, "TemplateLocalStorage::existFile", "path:" + path + ",result:" + isSuccess);
        return isSuccess;
    }

    final void writeFile(String path, byte[] value) throws Exception {
        File file = new File(path);
        FileOutputStream out = null;
        try {
            // New files are created explicitly so a creation failure is thrown with its own
            // message; the parent folder must already exist.
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    throw new Exception("cache file create error.");
                }
            }

            // Opening the stream without append replaces any existing content.
            out = new FileOutputStream(file);
            out.write(value);
            out.flush();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }

    }

    private byte[] readFile(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read call; the bytes are
            // returned as they are, and the caller decodes them as UTF-8.
            byte[] fileContent = new byte[inputStream.available()];
            inputStream.read(fileContent);
            return fileContent;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }

    /**
     * 从 TemplateSetting 中读取特定模板的版本号，与当前安装包的版本号进行比较。
     * 如果不一致，则需要清除数据，并返回true. 一致则返回false.
     * 
     * @param context
     * @param tplId
     * @return
     */
    private boolean isDirty(Context context, String tplId) {
        // A template with no recorded version gets "", which never equals the non-empty storage
        // version, so it is always treated as dirty.
        String versionCode = TemplateSetting.getString(context, tplId, "");
        boolean isDirty = !TextUtils.equals(getStorageVersion(context), versionCode);
        if (isDirty) {
            LogUtils.record(2, "TemplateLocalStorage::isDirty", "tplId:" + tplId + ", pkg code:"
                    + getStorageVersion(context) + ", cache code:" + versionCode);
        }
        LogUtils.record(2, "TemplateLocalStorage::isDirty", "tplId:" + tplId + ",isDirty:" + isDirty);
        return isDirty;
    }

    /**
     * 转为base64
     * 
     * @param src
     * @return
     */
    String toBase64(String src) {
        String base64 = null;
        try {
            // URL_SAFE uses '-' and '_' instead of '+' and '/', so the result contains no path
            // separator and stays a single file name; NO_WRAP keeps it on one line.
            base64 = Base64.encodeToString(src.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Throwable th) {
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalBase64Ex", th);
        }

        if (TextUtils.isEmpty(base64)) {
            // If encoding fails or gives an empty result, the raw id is used as the key, and the
            // event is reported with the id.
            base64 = src;
            StatisticCollector.addError(StatisticCollector.GLOBAL_AGENT, "tpl", "TplLocalBase64Null", "key:" + src);
        }

        return base64;
    }

    // 抛出受检异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave a method that does not declare it; the
        // method never returns normally, and its RuntimeException return type lets callers write
        // throw sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
