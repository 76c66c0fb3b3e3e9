/*
 * Fetches download and preview URLs through FileTransferCasProcesser and runs file downloads with
 * NetBigFileDownloader, reporting results through response objects and callbacks. downloadFile
 * first gets a download URL and may stop on the file's safety scan status. Otherwise it registers
 * a downloader in FileTransferManager's shared download map and runs it on a background thread.
 * cancelDownload and pauseDownload look the downloader up in that same map by key and only set a
 * flag on it, so they act only while a download is registered. getInstance hands out one lazily
 * created instance.
 */
package com.taobao.message.filetransfer.datasource.filetransferdetail.remote;

import com.taobao.message.datasdk.ext.wx.config.ConfigUtils;
import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.filetransfer.base.domain.model.request.RequestCancelDownload;
import com.taobao.message.filetransfer.base.domain.model.request.RequestDownloadFile;
import com.taobao.message.filetransfer.base.domain.model.request.RequestGetDownloadUrl;
import com.taobao.message.filetransfer.base.domain.model.request.RequestGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.model.request.RequestPauseDownload;
import com.taobao.message.filetransfer.base.domain.model.request.RequestReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseCancelDownload;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseDownloadFile;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseGetDownloadUrl;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.model.response.ResponsePauseDownload;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.datasource.filetransferdetail.IFileTransferDataSource;
import com.taobao.message.filetransfer.utils.FileTransferManager;
import com.taobao.message.filetransfer.utils.FileTransferUtils;
import com.taobao.message.filetransfer.utils.Utils;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;

public class FileTransferRemoteDataSource implements IFileTransferDataSource{

    private static FileTransferRemoteDataSource INSTANCE = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static FileTransferRemoteDataSource getInstance(){
        if(INSTANCE == null) INSTANCE = new FileTransferRemoteDataSource();
        return INSTANCE;
    }
    @Override
    public void readDownloadPosition(RequestReadOrSaveDownloadPosition requestReadDownloadPosition, ResponseReadOrSaveDownloadPosition response) {

    }

    @Override
    public void saveDownloadPosition(RequestReadOrSaveDownloadPosition requestSaveDownloadPosition,ResponseReadOrSaveDownloadPosition response) {

    }

    @Override
    public void cancelDownload(RequestCancelDownload requestCancelDownload, ResponseCancelDownload response) {

        // The downloader is looked up under a key built from the request's lid and unqId; unless
        // that matches the key downloadFile stored it under, nothing is found and suc is false.
        String key = FileTransferUtils.getDownloadKey(requestCancelDownload.getLid(),requestCancelDownload.getUnqId());
        NetBigFileDownloader httpRequestBigFileDownloader = FileTransferManager.getInstance().getDownloadMap().get(key);
        if(httpRequestBigFileDownloader!= null){
            // Only the downloader's cancel flag is set here; suc true means a registered
            // downloader was found, not that the transfer has already stopped.
            httpRequestBigFileDownloader.setCancel(true);
            response.setSuc(true);
        }else{
            response.setSuc(false);
        }

    }

    @Override
    public void downloadFile(final RequestDownloadFile requestDownloadFile, final DownloadFileCallback callback) {
        //get download url
        final FileTransferMsg uploadMsg = requestDownloadFile.getFileTransferMsg();
        // The local save path is computed before the URL request, so the downloader and the
        // completion response share one path built from the file's unique name, unique id and the
        // user's long nick.
        final String filePath = FileTransferUtils.getFileTransferFilePath(uploadMsg.getUnqName(), uploadMsg.getUnqId(),
                requestDownloadFile.getUserContext().getLongNick());

        // Requests the download URL with the file's node fields and md5; onSuccess receives the
        // URL in objects[0] and, when present, a scan status string in objects[1].
        FileTransferCasProcesser.getDownloadUrlViaCas(requestDownloadFile.getUserContext().getIdentifier(),uploadMsg.getNodeId(), uploadMsg.getParentId(), uploadMsg.getNodeName(),
                uploadMsg.getNodeSize(), uploadMsg.getNodeType(),
                uploadMsg.getMd5(), new IWxCallback() {
                    // One response is shared by this callback's outcomes; each error path fills it
                    // and hands it to callback.onError.
                    ResponseDownloadFile response = new ResponseDownloadFile();
                    @Override
                    public void onError(int i, String s) {
                        // A failure to get the URL is passed on with the callback's own code and
                        // message, and no downloader is created or registered.
                        response.setSuc(false);
                        response.setErrorCode(i);
                        response.setErrorTip(s);
                        response.setUnqId(uploadMsg.getUnqId());

                        callback.onError(response);
                    }

                    @Override
                    public void onSuccess(Object... objects) {
                        // if needed, check the file safety scan result
                        String downloadUrl = (String) objects[0];
                        // The scan check runs only when the config enables it for this user, the
                        // request does not ask to ignore it, and a non-null scan status came back;
                        // otherwise the download starts straight away.
                        if(ConfigUtils.enableFileDownLoadSafetyCheck(requestDownloadFile.getUserContext().getLongNick())){
                            if(!requestDownloadFile.isIgnoreSaftyCheckResult()) {
                                if(objects.length > 1) {
                                    String scanResult = (String) objects[1];
                                    if (scanResult != null) {
                                        // Statuses other than safe and not_match_scan_cond are
                                        // matched against four blocking values, each with its own
                                        // code: scanning gives -1003, virus -1005, warn -1004 and
                                        // unknow -1006. Any other value falls through and the
                                        // download proceeds.
                                        if (!scanResult.equals("safe") &&
                                                !scanResult.equals("not_match_scan_cond")) {
                                            //如果是扫描结果有问题，直接回调错误结果，不再下载
                                            if (scanResult.equals("scanning") ) {
                                                response.setSuc(false);
                                                response.setErrorCode(-1003);
                                                response.setErrorTip(FileTransferCasProcesser.ScanResult.scanning_tip);
                                                response.setUnqId(uploadMsg.getUnqId());

                                                callback.onError(response);
                                                // Returning here keeps the code below from building
                                                // or registering a downloader for a blocked file.
                                                return;
                                            }else if(scanResult.equals("unknow")){
                                                response.setSuc(false);
                                                response.setErrorCode(-1006);
                                                response.setErrorTip(FileTransferCasProcesser.ScanResult.unknow_tip);
                                                response.setUnqId(uploadMsg.getUnqId());

                                                callback.onError(response);

                                                return;
                                            }else if(scanResult.equals("virus")){
                                                response.setSuc(false);
                                                response.setErrorCode(-1005);
                                                response.setErrorTip(FileTransferCasProcesser.ScanResult.virus_tip);
                                                response.setUnqId(uploadMsg.getUnqId());

                                                callback.onError(response);
                                                return;
                                            }else if(scanResult.equals("warn")){
                                                response.setSuc(false);
                                                response.setErrorCode(-1004);
                                                response.setErrorTip(FileTransferCasProcesser.ScanResult.warn_tip);
                                                response.setUnqId(uploadMsg.getUnqId());

                                                callback.onError(response);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // continue: download the file
                        final String key = FileTransferUtils.getDownloadKey(uploadMsg.getLongUserId(),uploadMsg.getUnqId());
                        // The map key is built from the message's long user id and unique id;
                        // cancelDownload and pauseDownload reach this downloader only if their lid
                        // and unqId produce the same key.
                        final NetBigFileDownloader httpRequestBigFileDownloader = new NetBigFileDownloader(requestDownloadFile.getUserContext().getLongNick(),uploadMsg.getNodeName(),
                                uploadMsg.getUnqId(), downloadUrl,filePath,
                                null,new NetBigFileDownloader.NetRequestBigDownloaderCallback() {
                            // This one response is reused for every progress, pause, cancel, error
                            // and completion event, so a field set by an earlier event, such as
                            // suc false after a pause, stays set until a later event overwrites
                            // it.
                            ResponseDownloadFile  response = new ResponseDownloadFile();
                            @Override
                            public void onSuccess(Object... objects) {
                                // objects[0] is the finished downloader and objects[1] a saved
                                // path, but the response reports the filePath computed above.
                                NetBigFileDownloader downloader = (NetBigFileDownloader)objects[0];
                                String savedPath = (String)objects[1];

                                response.setDownloader(downloader);
                                response.setProgress(100);
                                response.setUnqId(uploadMsg.getUnqId());
                                response.setFilePath(filePath);
                                // The entry is removed before the callbacks run, so a cancel or
                                // pause issued from inside them finds no downloader and reports
                                // suc false.
                                FileTransferManager.getInstance().getDownloadMap().remove(key);
                                // A last onDownloading with progress 100 goes out before
                                // onComplete, so listeners that only watch progress also see the
                                // finished state.
                                callback.onDownloading(response);

                                callback.onComplete(response);


                            }

                            @Override
                            public void onError(int i, String s) {
                                // Error, cancel and completion all remove the map entry, which
                                // lets a later download of the same file register a fresh
                                // downloader under the key.
                                FileTransferManager.getInstance().getDownloadMap().remove(key);
                                response.setSuc(false);
                                response.setErrorCode(i);
                                response.setErrorTip(s);
                                response.setUnqId(uploadMsg.getUnqId());

                                callback.onError(response);
                            }

                            // The one-argument progress form carries no downloader and is ignored;
                            // progress arrives through the two-argument form below.
                            @Override
                            public void onProgress(int i) {

                            }
                            @Override
                            public void onProgress(NetBigFileDownloader downloader, int i) {
                                // Each update rewrites progress, unqId and downloader on the
                                // shared response before forwarding it.
                                response.setProgress(i);
                                response.setUnqId(uploadMsg.getUnqId());
                                response.setDownloader(downloader);
                                callback.onDownloading(response);

                            }

                            @Override
                            public void onPaused(NetBigFileDownloader downloader, int i) {
                                // Unlike error, cancel and completion, a pause leaves the map
                                // entry in place, so the paused downloader can still be found by
                                // its key.
                                response.setSuc(false);
                                response.setProgress(i);
                                response.setUnqId(uploadMsg.getUnqId());
                                callback.onPaused(response);
                            }

                            @Override
                            public void onCancel(NetBigFileDownloader downloader, int i) {
                                FileTransferManager.getInstance().getDownloadMap().remove(key);
                                response.setSuc(false);
                                response.setProgress(i);
                                response.setUnqId(uploadMsg.getUnqId());
                                callback.onCancel(response);
                            }
                        });

                        // Registering before starting lets cancelDownload and pauseDownload find
                        // the downloader from the outset; a second download of the same file
                        // replaces the earlier entry under the same key.
                        FileTransferManager.getInstance().getDownloadMap().put(key,httpRequestBigFileDownloader);

                        // execute runs on a Coordinator background thread, so the downloader
                        // callbacks above may arrive off the calling thread.
                        Coordinator.doBackGroundTask(new BaseRunnable() {
                            @Override
                            public void execute() {
                                httpRequestBigFileDownloader.execute();
                            }
                        });

                    }

                    @Override
                    public void onProgress(int i) {

                    }
                });

    }

    @Override
    public void getPreviewUrl(RequestGetPreviewUrl requestGetPreviewUrl, final GetPreviewUrlCallback callback) {
        // The identifier comes straight from the request here; on success datas[0] is the URL, and
        // failures pass code and message through Utils.getErrorTip tagged getPreviewUrl.
        FileTransferCasProcesser.getPreviewUrlViaCas(requestGetPreviewUrl.getIdentifier(),requestGetPreviewUrl.getId(), requestGetPreviewUrl.getParentId(), requestGetPreviewUrl.getNodeName(),
                requestGetPreviewUrl.getNodeSize(), requestGetPreviewUrl.getNodeType(),
                requestGetPreviewUrl.getMd5(), new IWxCallback() {
                    ResponseGetPreviewUrl response = new ResponseGetPreviewUrl();
                    @Override
                    public void onError(int i, String s) {
                        response.setSuc(false);
                        response.setErrorTip(Utils.getErrorTip(i,s,"getPreviewUrl"));
                        callback.onDataNotAvailable(response);
                    }
                    @Override
                    public void onSuccess(Object... datas) {
                        response.setSuc(true);
                        response.setUrl((String)datas[0]);
                        callback.onLoaded(response);
                    }
                    @Override
                    public void onProgress(int i) {

                    }
                });
    }

    @Override
    public void getDownloadUrl(RequestGetDownloadUrl requestGetDownloadUrl, final GetDownloadUrlCallback callback) {
        // Same CAS call as in downloadFile but with no downloader and no scan gating; when a scan
        // status is returned it is only copied into the response for the caller to act on.
        FileTransferCasProcesser.getDownloadUrlViaCas(requestGetDownloadUrl.getUserContext().getIdentifier(),requestGetDownloadUrl.getId(), requestGetDownloadUrl.getParentId(), requestGetDownloadUrl.getNodeName(),
                requestGetDownloadUrl.getNodeSize(), requestGetDownloadUrl.getNodeType(),
                requestGetDownloadUrl.getMd5(), new IWxCallback() {
                    ResponseGetDownloadUrl response = new ResponseGetDownloadUrl();
                    @Override
                    public void onError(int i, String s) {
                        response.setSuc(false);
                        response.setErrorTip(Utils.getErrorTip(i,s,"getDownloadUrl"));
                        callback.onDataNotAvailable(response);
                    }
                    @Override
                    public void onSuccess(Object... datas) {
                        response.setSuc(true);
                        response.setUrl((String)datas[0]);
                        // The length check is needed because the scan status is an optional second
                        // element of the success data.
                        if(datas.length > 1){
                            response.setScanResult((String)datas[1]);
                        }
                        callback.onLoaded(response);
                    }
                    @Override
                    public void onProgress(int i) {

                    }
                });
    }

    @Override
    public void pauseDownload(RequestPauseDownload downloadRequest,ResponsePauseDownload response) {
        // The key is built with FileTransferUtils.getDownloadKey, as in downloadFile and
        // cancelDownload. If the map holds nothing under it, nothing was paused.
        String key = FileTransferUtils.getDownloadKey(downloadRequest.getLid(),downloadRequest.getUnqId());
        // Only the stop flag is set, and the map entry stays, as onPaused in downloadFile also
        // leaves it registered.
        NetBigFileDownloader netBigFileDownloader =FileTransferManager.getInstance().getDownloadMap().get(key);
        if(netBigFileDownloader == null){
            response.setSuc(false);
            return;
        }
        netBigFileDownloader.setStop(true);
        response.setSuc(true);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private FileTransferRemoteDataSource(){

    }
}
