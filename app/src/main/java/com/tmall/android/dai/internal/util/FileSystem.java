/*
 * Builds the on-disk locations the SDK uses under the app's private files directory, from the SDK
 * singleton's context and configuration. These cover model files, the native and JS library
 * folders, the Python runtime and model folders, checkpoint folders and model resource folders.
 * Most methods only compose File paths without touching disk. getModelFile, the checkpoint scan
 * and the size helpers do read the file system. getModelFile matches candidate files against the
 * model's MD5 and writes the match back into the model, so later calls return that stored path
 * directly. getDaiFileSize caches its first result in a static field.
 */
package com.tmall.android.dai.internal.util;

import android.text.TextUtils;

import com.tmall.android.dai.internal.Constants;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文件系统工具类，主要用于文件定位
 */
public class FileSystem {

    private static Set<String> fileExists = new HashSet<String>();

    /**
     * Cached total size of the SDK root directory, where -1 means not yet computed. getDaiFileSize
     * never resets it, so later changes on disk are not reflected.
     */
    static long fileLength = -1;

    File newResourceFileRoot = new File(SdkContext.getInstance().getContext()
        .getFilesDir()
        + Constants.Path.MODEL_RESOURCE_PATH_NEW);

    private FileSystem() {
    }

    /**
     * Joins the configured model path with the model name. getModelFile scans this folder for
     * candidate files.
     */
    public static File getModelFilePath(DAIModel model) {
        return new File(SdkContext.getInstance().getConfiguration().getModelFilePath() + File.separator
            + model.getName());
    }

    /**
     * 获取md5校验通过的模型文件，找不到时返回null
     *
     * @param model
     * @return
     */
    public static File getModelFile(DAIModel model) {
        File file = null;
        // A path already set on the model is returned as is, with no MD5 check, so an earlier
        // successful lookup short-circuits everything below.
        if (!TextUtils.isEmpty(model.getFilePath())) {
            LogUtil
                .logDAndReport("walle", "模型" + model.getName() + "文件已经存在,使用本地文件 md5:" + model.getFileMd5());
            file = new File(model.getFilePath());
        } else {
            // UT-link models live as a directory under the Python model root. They are verified
            // with the directory form of the MD5 comparison rather than file by file.
            if (model.isUTLink()) {
                file = getPythonModelFilePath(model.getName());
                if (Util.isMd5SameForDir(model.getFileMd5(), file)) {
                    LogUtil.logDAndReport("walle", "模型" + model.getName() + "文件已经校验，模型本地md5"
                        + model.getFileMd5());

                    model.setFilePath(file.getAbsolutePath());
                } else {
                    // Returning null here leaves the model's path unset, so the next call repeats
                    // the check.
                    return null;
                }
            } else {
                // Other models are matched by extension: .pb files normally, .meta files for
                // training models. For a training model the .pb listing is simply replaced.
                ArrayList<File> files = FileUtil.getFileList(getModelFilePath(model), ".pb", false);
                if (model.isTrainModel()) {
                    files = FileUtil.getFileList(getModelFilePath(model), ".meta", false);
                }
                if (files != null && files.size() > 0) {
                    // The first file whose MD5 equals the model's expected MD5 is used and stored
                    // on the model. If none matches, or the listing is empty, the method returns
                    // null and stores nothing.
                    for (File classFile: files) {
                        if (Util.isMd5Same(model.getFileMd5(), classFile)) {
                            file = classFile;
                            model.setFilePath(file.getAbsolutePath());
                            break;
                        }
                    }
                }
            }
        }
        return file;
    }

    /**
     * 获取so库目录
     *
     * @return
     */
    public static File getSoFilePath() {
        return new File(SdkContext.getInstance().getContext().getFilesDir() + Constants.Path.SOLIB_PATH);
    }

    public static File getSoZipFile() {
        return new File(getSoFilePath(), "libmaxcompute.so.zip");
    }

    // -------------模型资源文件

    /**
     * 要使用下面的接口 @getModelResourceFile
     *
     * @param modelName 模型名字
     * @return 历史文件版本
     */
    public static File getHistoryModelResourceFilePath(String modelName) {
        return new File(SdkContext.getInstance().getContext().getFilesDir()
            + Constants.Path.MODEL_RESOURCE_PATH
            + File.separator + modelName);
    }

    /**
     * 要使用下面的接口 @getLatestModelResourceZipFile
     *
     * @param modelName 模型名字
     * @return 资源文件zip
     */
    public static File getHistoryModelResourceZipFile(String modelName) {
        return new File(getHistoryModelResourceFilePath(modelName), "resources.zip");
    }

    /**
     * Sibling of the legacy folder with a _latest suffix; for example, model foo maps to
     * .../foo_latest.
     */
    public static File getHistoryLatestModelResourceFilePath(String modelName) {
        return new File(SdkContext.getInstance().getContext().getFilesDir()
            + Constants.Path.MODEL_RESOURCE_PATH
            + File.separator + modelName + "_latest");
    }

    // -------------模型资源文件end

    /**
     * 获取js库目录
     *
     * @return
     */
    public static File getJsFilePath() {
        return new File(SdkContext.getInstance().getContext().getFilesDir() + Constants.Path.JSLIB_PATH);
    }
    // -------------断点模型文件

    public static boolean isCheckpointZipileExists(DAIModel model) {
        boolean validate = false;
        if (model != null) {
            File zipFile = getCheckpointZipFile(model.getName(), model.getCheckpointName());
            if (zipFile.exists() &&
                Util.isMd5Same(model.getCheckpointResource().getFileMd5(), zipFile)) {
                validate = true;
            }
        }
        return validate;
    }

    /**
     * 获取断点文件目录
     *
     * @param modelName
     * @return
     */
    public static File getModelCheckpointFileRootDir(String modelName) {
        return new File(SdkContext.getInstance().getContext().getFilesDir()
            + Constants.Path.CHECKPOINT_PATH
            + File.separator + modelName);
    }

    /**
     * 获取model断点压缩文件
     *
     * @param modelName
     * @param checkpointName
     */
    public static File getCheckpointZipFile(String modelName, String checkpointName) {

        // The zip sits inside the same folder it is extracted into: filesDir, checkpoint path,
        // model, checkpoint, then checkpoint.zip.
        return new File(getModelCheckpointFileDir(modelName, checkpointName), "checkpoint.zip");
    }

    /**
     * 获取模型断点的解压目录
     *
     * @param modelName
     * @param checkpointName
     * @return
     */
    public static File getModelCheckpointFileDir(String modelName, String checkpointName) {
        return new File(SdkContext.getInstance().getContext().getFilesDir()
            + Constants.Path.CHECKPOINT_PATH
            + File.separator + modelName + File.separator + checkpointName);
    }

    /**
     * 获取最新的、带有data文件的断点序号，没有时返回-1
     *
     * @param modelName
     * @return
     */
    public static int getLatestCheckpointFileIndex(String modelName, String checkpointFolder) {
        // Scans the checkpoint folder for ckpt_N.index files and keeps the highest N that also has
        // a matching data file. Example: with ckpt_3.index, ckpt_3.data-x, ckpt_5.index and no
        // ckpt_5.data file, the result is 3. If ckpt_5.data-x also existed, the result would be 5.
        // A missing folder gives -1.
        File folder = getModelCheckpointFileDir(modelName, checkpointFolder);
        int checkpointIndex = -1;
        if (folder.exists() && folder.isDirectory()) {
            File[] checkpointFiles = folder.listFiles();
            if (checkpointFiles != null) {
                for (File file : checkpointFiles) {
                    // Files that are not index files give -1, so they never pass the comparison
                    // below.
                    int index = getCheckPointFileIndex(file);
                    if (index > checkpointIndex) {
                        String name = file.getName();
                        // Strips the extension, so ckpt_5.index becomes ckpt_5, which is the
                        // prefix hasDataFile looks for.
                        int datpos = name.lastIndexOf(".");
                        if (datpos != -1) {
                            name = name.substring(0, datpos);
                        }
                        if (hasDataFile(name, folder)) {
                            checkpointIndex = index;
                        }
                    }
                }
            }
        }
        return checkpointIndex;
    }

    /**
     * 判断是否存在data文件，存在就返回true
     *
     * @param checkpointName
     * @param folder
     * @return
     */
    private static boolean hasDataFile(String checkpointName, File folder) {
        // Re-lists the folder for each candidate and accepts any name that starts with the
        // checkpoint name plus .data. Because .data is part of the prefix, ckpt_1 does not match
        // files belonging to ckpt_10.
        boolean hasData = false;
        if (folder.exists() && folder.isDirectory()) {
            File[] checkpointFiles = folder.listFiles();
            if (checkpointFiles != null) {
                for (File file : checkpointFiles) {
                    String name = file.getName();
                    if (name.startsWith(checkpointName + ".data")) {
                        hasData = true;
                        break;
                    }
                }
            }
        }
        return hasData;
    }

    /**
     * 从ckpt_{序号}.index文件名中获取序号，无法解析时返回-1
     *
     * @param file
     * @return
     */
    private static int getCheckPointFileIndex(File file) {
        // Parses the text between ckpt_ and the last dot. For example, ckpt_12.index yields 12,
        // while ckpt_a.index and ckpt_.index fail parseInt and yield -1.
        String name = file.getName();
        String prefix = "ckpt_";
        int index = -1;
        if (name.startsWith(prefix) && name.endsWith(".index")) {
            int pre = name.indexOf(prefix);
            int sur = name.lastIndexOf(".");
            if (pre != -1 && sur != -1) {
                String indexstr = name.substring(pre + prefix.length(), sur);
                try {
                    index = Integer.parseInt(indexstr);
                } catch (Throwable t) {
                    // do nothing
                }
            }
        }

        return index;
    }

    // -------------模型断点文件 end

    public static File getPythonRootDir() {
        return new File(SdkContext.getInstance().getContext().getFilesDir()
            + Constants.Path.PYTHON_PATH);
    }

    /**
     * 获取python的运行核心库根目录
     *
     * @return
     */
    public static File getPythonCorelibRoot() {
        File root = getPythonRootDir();
        return new File(root, "core");
    }

    public static String getPythonZipFileName(String packagename) {
        return packagename + ".zip";
    }

    public static File getPythonModelFileRoot() {
        File root = getPythonRootDir();
        return new File(root, "model");
    }

    /**
     * Returns the model root (as in getPythonModelFileRoot) plus the model name. getModelFile uses
     * this path for UT-link models.
     */
    public static File getPythonModelFilePath(String modelName) {
        File root = getPythonRootDir();
        File model = new File(root, "model");
        model = new File(model, modelName);
        return model;
    }

    /**
     * Only the first call walks the disk; later calls return the cached total. A missing root
     * directory caches 0.
     */
    public static long getDaiFileSize() {
        if (fileLength != -1) {
            return fileLength;
        } else {
            File file = new File(SdkContext.getInstance().getContext().getFilesDir() + Constants.Path.ROOT_PATH);
            if (file != null && file.exists()) {
                fileLength = getFileSize(file);
            } else {
                fileLength = 0;
            }

            return fileLength;
        }
    }

    /**
     * Recursively sums file lengths, so directories contribute only their contents. A missing path
     * adds 0, and so does a directory whose listing comes back null.
     */
    public static long getFileSize(File file) {
        long fileSize = 0;

        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        fileSize += getFileSize(f);
                    }
                }
            } else {
                fileSize = file.length();
            }
        }

        return fileSize;
    }

    /**
     * Finds the registered model, then walks its resources in order. It returns the path for the
     * first resource whose entry MD5 map contains fileName, using that entry's MD5 as the folder.
     * It returns null if the model, its resources or the entry is missing. The file's existence is
     * not checked.
     */
    public static File getModelResourceFileByModelName(String modelName, String fileName) {
        DAIModel model = SdkContext.getInstance().getModelComputeService().getRegisteredModel(
            modelName);
        if (model == null) {
            return null;
        }
        List<DAIModelResource> resources = model.getResource();
        if (resources == null || resources.size() <= 0) {
            return null;
        }
        Iterator<DAIModelResource> iterator = resources.iterator();
        while (iterator.hasNext()) {
            DAIModelResource resource = iterator.next();
            Map<String, String> files = resource.getEntryMd5s();
            if (files != null && files.containsKey(fileName)) {
                return FileSystem.getModelResourceFile(fileName, files.get(fileName));
            }
        }

        return null;
    }

    /**
     * 免安装新文件接口
     *
     * @param fileMd5 解压后文件的路径：/data/user/0/com.taobao.dailyrelease/files/algorithm_files/modeldependencies/d1a971f21cc5d762b149f6c7c3ace1b0/ml_cn_synonymsim.zip
     *                此处传的是：用于映射文件的md5路径目录名称
     *                d1a971f21cc5d762b149f6c7c3ace1b0这个路径名称说得通俗点就是资源文件唯一生命，资源文件名称
     */
    public static File getModelResourceFile(String fileName, String fileMd5) {
        // The layout is filesDir, new resource path, MD5, then fileName. The same file name under
        // different MD5s therefore lands in separate folders.
        return new File(SdkContext.getInstance().getContext()
            .getFilesDir()
            + Constants.Path.MODEL_RESOURCE_PATH_NEW
            + File.separator + fileMd5 + File.separator + fileName);
    }

    /**
     * 免安装新资源根目录
     *
     * @return
     */
    public static File getNewResourceFileRoot() {
        return new File(SdkContext.getInstance().getContext()
            .getFilesDir()
            + Constants.Path.MODEL_RESOURCE_PATH_NEW);
    }

    /**
     * 获取模型资源最新版本文件目录
     *
     * @param resource
     * @return
     */
    public static File getLatestModelResourceZipFile(DAIModelResource resource) {
        // The folder is named after the whole resource's MD5, unlike getModelResourceFile, which
        // uses an individual entry's MD5.
        return new File(getNewResourceFileRoot(), resource.getFileMd5());
    }
}
