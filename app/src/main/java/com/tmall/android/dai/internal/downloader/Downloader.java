/*
 * Wraps the shared download library behind a lazily created singleton and turns model, checkpoint,
 * resource, script, Python and native-library descriptions into one-item download requests. Every
 * path goes through downloadFile, which builds the request and returns the library's task id or
 * -1. The sync methods block the calling thread on their listener's waitToFinish and then read its
 * result, while downloadSoFile returns the id at once. Before downloading, some methods reuse
 * valid local copies, delete the old target folders, or stop when NetworkUtil reports a limit.
 */
package com.tmall.android.dai.internal.downloader;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.resource.ModelResourceManager;
import com.tmall.android.dai.internal.util.FileSystem;
import com.tmall.android.dai.internal.util.FileUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.NetworkUtil;
import com.tmall.android.dai.internal.util.Util;
import com.tmall.android.dai.model.DAIModel;
import com.tmall.android.dai.model.DAIModelResource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下载模块
 *
 */
public class Downloader {
    private static final String TAG = "Downloader";
    private static Downloader instance;
    /**
     * The first call initialises the library with the SDK context, installs DownloaderMonitor only
     * when no monitor is set yet, and copies the debug flag; synchronized so this setup runs once
     * under concurrent callers, and later debug-mode changes are not applied.
     */
    public static synchronized Downloader getInstance() {
        if (null == instance) {
            instance = new Downloader();
            com.taobao.downloader.Downloader.init(SdkContext.getInstance().getContext());
            Configuration.sContext = SdkContext.getInstance().getContext();
            if (null == Configuration.monitor) {
                Configuration.monitor = new DownloaderMonitor();
            }
            Configuration.logDebugEnabled = SdkContext.getInstance().isDebugMode();
        }
        return instance;
    }
    private Downloader() {

    }

    /**
     * 下载文件
     *
     * @param fileUrl      文件地址
     * @param fileMd5      文件MD5
     * @param fileStorePath Zip包存放的绝对地址
     * @param fileName      文件名称
     * @param listener    下载回调
     * @return 下载任务ID，-1为失败
     */
    public int downloadFile(String fileUrl, String fileMd5, String fileStorePath, String fileName, DownloadListener listener) {
        // URL and store path must both be non-empty or -1 is returned without calling the library;
        // an empty MD5 or a null file name is passed through unchanged.
        int result = -1;
        if (!TextUtils.isEmpty(fileUrl) && !TextUtils.isEmpty(fileStorePath)) {
            DownloadRequest downloadRequest = getDownloadRequest(fileUrl, fileMd5, fileStorePath, fileName);
            result = com.taobao.downloader.Downloader.getInstance().download(downloadRequest, listener);
        }
        return result;
    }

    /**
     * 同步下载模型文件，模型文件一个压缩包，包含模型文件和配置文件
     *
     * @param model 模型对象
     * @param checkMd5 检查本地文件是否已存在
     * @return true 文件已存在或下载成功
     */
    public boolean syncDownloadModelFile(DAIModel model, boolean checkMd5, ModelResourceManager manager) {
        boolean result = false;
        File tempFile = FileSystem.getModelFile(model);
        // With checkMd5 set, the mere existence of the model file counts as success; its MD5 is
        // not compared here.
        if (checkMd5 && tempFile != null && tempFile.exists()) {
            LogUtil.logDAndReport(TAG, "模型文件已存在, 模型名称=" + model.getName() + ", MD5=" + model.getFileMd5() + ", 本地路径=" + tempFile);
            return true;
        }

        // This check runs after the existence shortcut, so an existing file is accepted even when
        // URL, MD5 or name are empty.
        if (TextUtils.isEmpty(model.getFileUrl()) || TextUtils.isEmpty(model.getFileMd5()) || TextUtils.isEmpty(model.getName())) {
            return false;
        }

        // Clears old model files before downloading: training models lose their checkpoint root,
        // UT-link models their Python model path, others their model file path; any exception is
        // swallowed so a failed delete does not block the download.
        try {
            if (model.isTrainModel()) {
                FileUtil.deleteFile(FileSystem.getModelCheckpointFileRootDir(model.getName()));
            } else if (model.isUTLink()) {
                // ut 链路信号单独处理
                File pythoModelpath = FileSystem.getPythonModelFilePath(model.getName());
                if (pythoModelpath != null && pythoModelpath.exists()) {
                    FileUtil.deleteFile(pythoModelpath);
                }
            } else {
                FileUtil.deleteFile(FileSystem.getModelFilePath(model));
            }
        } catch (Exception e) {
            // ignore
        }

        // This runs after the delete, so under a network limit the old files are already gone and
        // the method returns false.
        if (NetworkUtil.isLimit()) {
            LogUtil.logModelAndReport(model.getName(), "网络限制,模型下载受限");
            return result;
        }

        LogUtil.logModelAndReport(model.getName(), "开始下载模型文件, MD5=" + model.getFileMd5());
        String modelFileDirForZip;
        // UT-link models download into the parent folder of the Python model path, others into the
        // model file path itself, with a null file name in both cases.
        if (model.isUTLink()) {
            modelFileDirForZip = FileSystem.getPythonModelFilePath(model.getName()).getParent();
        } else {
            modelFileDirForZip = FileSystem.getModelFilePath(model).getAbsolutePath();
        }
        ModelSyncDownloadListener listener = new ModelSyncDownloadListener(model);
        int id = downloadFile(model.getFileUrl(), model.getFileMd5(), modelFileDirForZip, null, listener);
        // -1 means no task was created, so false is returned without waiting; otherwise the thread
        // blocks until the listener reports completion.
        if (id != -1) {
            listener.waitToFinish();
            result = listener.getResult();
        }

        return result;
    }

    /**
     * 下载动态库
     *
     * @param soLib so文件信息
     * @param fileStorePath 文件缓存路径
     * @param fileName 文件名称
     * @return -1为失败
     */
    public int downloadSoFile(Config.SoLib soLib, String fileStorePath, String fileName) {
        int result = -1;
        // Asynchronous: the outcome is left to SoFileDownloadListener and only the task id is
        // returned; a missing URL, MD5 or file name is logged and yields -1.
        if (TextUtils.isEmpty(soLib.fileUrl) || TextUtils.isEmpty(soLib.fileMd5) || TextUtils.isEmpty(fileName)) {
            LogUtil.logE(TAG, "Parameter error, fileUrl=" + soLib.fileUrl + ", fileMd5=" + soLib.fileMd5 + ", fileName=" + fileName);
        } else {
            LogUtil.logDAndReport(TAG, "开始下载动态库。 fileName=" + fileName + ", fileMd5=" + soLib.fileMd5);
            result = downloadFile(soLib.fileUrl, soLib.fileMd5, fileStorePath, fileName, new SoFileDownloadListener(soLib));
        }
        return result;
    }

    /**
     * 同步下载，JS文件
     *
     * @param jsFile JS文件信息
     * @return 同步下载结果，true为成功, false为失败
     */
    public boolean syncDownloadJsFile(Config.Js jsFile) {
        LogUtil.logDAndReport(TAG, "开始下载JS文件。fileUrl=" + jsFile.fileUrl + ", fileMd5=" + jsFile.fileMd5);
        Uri uri = Util.parseUriOrNull(jsFile.fileUrl);
        JsFileSyncDownloadListener listener = new JsFileSyncDownloadListener(jsFile);
        int id = downloadFile(jsFile.fileUrl, jsFile.fileMd5, FileSystem.getJsFilePath().getAbsolutePath(), uri.getLastPathSegment(), listener);
        boolean result = false;
        if (id != -1) {
            listener.waitToFinish();
            result = listener.getResult();
        }
        return result;
    }

    /**
     * 生成下载请求
     *
     * @param fileUrl      文件地址
     * @param fileMd5      文件MD5
     * @param fileStorePath ZIP包存放的绝对地址
     * @param fileName      文件名称
     * @return 下载参数对象
     */
    private DownloadRequest getDownloadRequest(String fileUrl, String fileMd5, String fileStorePath, String fileName) {
        // Builds a single-item request: the item carries URL, MD5 and name, and the shared Param
        // holds the target folder, download strategy 0, network value 7, business id DAI and no
        // notification UI.
        DownloadRequest request = new DownloadRequest();

        // 文件信息
        request.downloadList = new ArrayList<>();
        Item item = new Item();
        item.url = fileUrl;
        item.md5 = fileMd5;
        item.name = fileName;
        request.downloadList.add(item);

        // 下载参数
        Param param = new Param();
        param.fileStorePath = fileStorePath;
        param.downloadStrategy = 0;
        param.network = 7;
        param.bizId = "DAI";
        request.downloadParam = param;

        request.downloadParam.notificationUI = false;

        return request;
    }

    /**
     * 同步下载模型checkpoint文件，压缩包
     *
     * @param daiModel 模型对象
     * @param checkMd5 校验MD5
     * @return true 下载成功，文件MD5校验一致
     */
    public boolean syncDownloadCheckpointFile(DAIModel daiModel, boolean checkMd5) {
        boolean result = false;
        // Both the checkpoint URL and MD5 are required; otherwise false is returned before any
        // file is touched.
        if (TextUtils.isEmpty(daiModel.getCheckpointResource().getFileUrl()) || TextUtils.isEmpty(daiModel.getCheckpointResource().getFileMd5())) {
            LogUtil.logE(TAG, "Parameter error, fileUrl=" + daiModel.getCheckpointResource().getFileUrl() + ", fileMd5=" + daiModel.getCheckpointResource().getFileMd5());
            return false;
        }

        // With checkMd5, an existing checkpoint zip is reused only when its MD5 matches the
        // expected value; a mismatch falls through to a fresh download.
        if (checkMd5) {
            File tempFile = FileSystem.getCheckpointZipFile(daiModel.getName(), daiModel.getCheckpointName()); //模型checkppoint压缩包地址
            if (tempFile.exists()) {//模型checkppoint压缩包已下载过
                //文件已存在，检查文件md5，一致则直接返回，否则重新下载
                if (Util.isMd5Same(daiModel.getCheckpointResource().getFileMd5(), tempFile)) {
                    LogUtil.logDAndReport(TAG, "模型Checkpoint文件已存在，模型名称=" + daiModel.getName() + ", MD5=" + daiModel.getCheckpointResource().getFileMd5() + ", 本地路径=" + tempFile);
                    return true;
                }
            }
        }

        try {
            // Removes the checkpoint folder before downloading into it, ignoring errors.
            FileUtil.deleteFile(FileSystem.getModelCheckpointFileDir(daiModel.getName(), daiModel.getCheckpointName()));
        } catch (Exception e) {
            // ignore
        }

        LogUtil.logModelAndReport(daiModel.getName(), "开始下载模型Checkpoint文件, MD5=" + daiModel.getCheckpointResource().getFileMd5());
        ModelCheckpointFileSyncDownloadListener listener = new ModelCheckpointFileSyncDownloadListener(daiModel);
        // The package is stored in the checkpoint folder under the checkpoint zip's file name.
        int id = downloadFile(daiModel.getCheckpointResource().getFileUrl(),
                daiModel.getCheckpointResource().getFileMd5(),
                FileSystem.getModelCheckpointFileDir(daiModel.getName(), daiModel.getCheckpointName()).getAbsolutePath(),
                FileSystem.getCheckpointZipFile(daiModel.getName(), daiModel.getCheckpointName()).getName(),
                listener
        );

        if (id != -1) {
            listener.waitToFinish();
            result = listener.getResult();
        }

        return result;
    }

    /**
     * 同步下载，模型资源文件
     *
     * @param daiModel 模型
     * @param checkMd5 检查md5
     * @param checkModelVersion 未使用
     * @return 同步下载结果，true为成功, false为失败
     */
    public boolean syncDownloadModelResourceFile(DAIModel daiModel, boolean checkMd5, boolean checkModelVersion) {
        if (daiModel.getResource() == null) {
            LogUtil.logE(TAG, "Parameter error, resource=null " + daiModel.getName());
            return false;
        }

        // Once a model has been marked checked, later calls return true without touching disk or
        // network.
        if (daiModel.isModelResCheck()) {
            return true;
        }

        List<DAIModelResource> resource = daiModel.getResource();
        boolean result = false;
        int downloadedCnt = 0;
        // When checkMd5 is false nothing is checked or downloaded and the method returns false.
        if (resource != null && checkMd5) {
            for(DAIModelResource res: resource) {
                // A resource without URL or MD5 ends the loop, leaving downloadedCnt below the
                // list size, so the method returns false.
                if (TextUtils.isEmpty(res.getFileUrl()) || TextUtils.isEmpty(res.getFileMd5())) {
                    LogUtil.logE(TAG, "Parameter error, fileUrl=" + res.getFileUrl() + ", fileMd5=" + res.getFileMd5());
                    break;
                }

                //并发模型可能会下载到相同的资源
                //这里用总体资源url作为同步锁的对象。
                LogUtil.logD(TAG, " befor synchronized thread:" + Thread.currentThread().getId());
                // Locks on the interned URL so that models sharing a resource do their
                // check-and-download one at a time; equal URLs intern to the same String object,
                // and the lock is held for the whole blocking download.
                synchronized (res.getFileUrl().intern()) {
                    LogUtil.logD(TAG, " get.. synchronized thread:" + Thread.currentThread().getId());
                    Map<String, String> entrys = res.getEntryMd5s();
                    // A null entry map leaves this resource uncounted, which makes the final
                    // result false.
                    if (entrys != null) {
                        int entryNum = 0;
                        // Counts entries whose file exists with a matching MD5 and refreshes their
                        // access time; the first missing or mismatched file stops counting, e.g.
                        // with 3 entries and the second absent, entryNum stays 1 and a download
                        // follows.
                        for (Map.Entry<String, String> entry : entrys.entrySet()) {
                            String file = entry.getKey();
                            String fileMd5 = entry.getValue();
                            File tempFile = FileSystem.getModelResourceFile(file, fileMd5);
                            if (tempFile != null && tempFile.exists()) {
                                if(Util.isMd5Same(fileMd5, tempFile)) {
                                    ModelResourceManager.setFileAccess(tempFile.getAbsolutePath(),System.currentTimeMillis());
                                    entryNum++;
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (entryNum != entrys.size()) {
                            // Under a network limit the break leaves the outer loop; the lock is
                            // released on exit and the count check below returns false.
                            if (NetworkUtil.isLimit()) {
                                break;
                            }
                            LogUtil.logD(TAG, " get.. synchronized thread:" + Thread.currentThread().getId() + " start to downlownload");
                            ModelResourceFileSyncDownloadListener listener = new ModelResourceFileSyncDownloadListener(daiModel, res, true);
                            // The whole package goes to the new resource root under a file named
                            // after its MD5.
                            int id = downloadFile(res.getFileUrl(), res.getFileMd5(),
                                    FileSystem.getNewResourceFileRoot().getAbsolutePath(),
                                    res.getFileMd5(), listener);
                            if (id != -1) {
                                listener.waitToFinish();
                            }
                            // getResult is read even when no task was created (id -1), without
                            // waiting.
                            boolean ret = listener.getResult();
                            LogUtil.logD(TAG, " get.. synchronized thread:" + Thread.currentThread().getId() + " start to download..." + res.getFileUrl() + " ret:"+ ret);
                            if (ret) {
                                //loadded ok
                                ModelResourceManager.updateModelVersionToCache(res);
                                downloadedCnt++;
                            }
                        } else {
                          // All entries are valid, so the version is cached and the resource
                          // counts as ready without a download.
                          ModelResourceManager.updateModelVersionToCache(res);
                            downloadedCnt++;
                        }
                    }
                    LogUtil.logD(TAG, " after synchronized thread:" + Thread.currentThread().getId());
                }
            }
            // True only when every resource was counted; the model is then flagged so later calls
            // return early.
            if (downloadedCnt == resource.size()) {
                daiModel.setModelResCheck(true);
                return true;
            } else {
                return false;
            }


        }

        return result;
    }

    /**
     * 同步下载，Python基础库文件
     *
     * @param pythonBaseLib Python库信息
     * @param fileStorePath 文件缓存路径
     * @param fileName 文件名称
     * @return 同步下载结果，true为成功, false为失败
     */
    public boolean syncDownloadPythonBaseLibFile(Config.PythonLib pythonBaseLib, String fileStorePath, String fileName) {
        // URL, MD5 and file name are required; otherwise false is returned without a download.
        if (TextUtils.isEmpty(pythonBaseLib.fileUrl) || TextUtils.isEmpty(pythonBaseLib.fileMd5) || TextUtils.isEmpty(fileName)) {
            LogUtil.logE(TAG, "Parameter error, fileUrl=" + pythonBaseLib.fileUrl + ", fileMd5=" + pythonBaseLib.fileMd5 + ", fileName=" + fileName);
            return false;
        }

        boolean result = false;
        LogUtil.logDAndReport(TAG, "开始下载Python库。 fileName=" + fileName + ", fileMd5=" + pythonBaseLib.fileMd5);
        PythonBaseLibSyncDownloadListener pythonBaseLibSyncDownloadListener = new PythonBaseLibSyncDownloadListener(pythonBaseLib);
        int id = downloadFile(pythonBaseLib.fileUrl, pythonBaseLib.fileMd5, fileStorePath, fileName, pythonBaseLibSyncDownloadListener);
        if (id != -1) {
            pythonBaseLibSyncDownloadListener.waitToFinish();
        }
        // The result is read even when id is -1, in which case no wait happens.
        result = pythonBaseLibSyncDownloadListener.getResult();
        return result;
    }

}
