/*
 * Routes file-transfer operations to one of two data sources behind a single process-wide
 * instance. Cancel, download, download-URL, preview-URL and pause requests go to the remote
 * source, while reading and saving a download position go to the local source. Each method only
 * forwards its arguments and returns nothing itself. Both sources are fixed at construction, so
 * callers choose them once through getInstance.
 */
package com.taobao.message.filetransfer.datasource.filetransferdetail;

import androidx.annotation.NonNull;

import com.taobao.message.filetransfer.base.domain.model.request.RequestCancelDownload;
import com.taobao.message.filetransfer.base.domain.model.request.RequestDownloadFile;
import com.taobao.message.filetransfer.base.domain.model.request.RequestGetDownloadUrl;
import com.taobao.message.filetransfer.base.domain.model.request.RequestGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.model.request.RequestPauseDownload;
import com.taobao.message.filetransfer.base.domain.model.request.RequestReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseCancelDownload;
import com.taobao.message.filetransfer.base.domain.model.response.ResponsePauseDownload;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseReadOrSaveDownloadPosition;
import com.taobao.message.filetransfer.utils.ActivityUtils;

public class FileTransferRepository implements IFileTransferDataSource {
    /**
     * The shared instance stays set until destroyInstance clears it.
     */
    private static FileTransferRepository INSTANCE = null;

    private final IFileTransferDataSource mFileTransferRemoteDataSource;

    private final IFileTransferDataSource mFileTransferLocalDataSource;

    boolean mCacheIsDirty = false;

    /**
     * The constructor is private, so the only way in is getInstance; each source passes through
     * ActivityUtils.checkNotNull before it is stored.
     */
    private FileTransferRepository(@NonNull IFileTransferDataSource remoteDataSource, @NonNull IFileTransferDataSource localDataSource) {
        mFileTransferRemoteDataSource = ActivityUtils.checkNotNull(remoteDataSource);
        mFileTransferLocalDataSource = ActivityUtils.checkNotNull(localDataSource);
    }

    /**
     * The instance is built on the first call only. Later calls return that instance and ignore
     * their arguments, so different sources have no effect until destroyInstance has run. For
     * example, after getInstance(r1, l1), a call to getInstance(r2, l2) still routes to r1 and l1.
     */
    public static FileTransferRepository getInstance(IFileTransferDataSource remoteDataSource, IFileTransferDataSource localDataSource){
        if(INSTANCE == null){
            INSTANCE = new FileTransferRepository(remoteDataSource, localDataSource);
        }
        return INSTANCE;
    }

    /**
     * Dropping the reference lets the next getInstance call build a new repository with fresh
     * sources.
     */
    public static void destroyInstance(){
        INSTANCE = null;
    }

    @Override
    public void cancelDownload(RequestCancelDownload request, ResponseCancelDownload response) {
        mFileTransferRemoteDataSource.cancelDownload(request, response);
    }

    @Override
    public void downloadFile(RequestDownloadFile request, DownloadFileCallback callback) {
        mFileTransferRemoteDataSource.downloadFile(request, callback);
    }

    @Override
    public void getDownloadUrl(RequestGetDownloadUrl request, GetDownloadUrlCallback callback) {
        mFileTransferRemoteDataSource.getDownloadUrl(request, callback);
    }

    @Override
    public void getPreviewUrl(RequestGetPreviewUrl request, GetPreviewUrlCallback callback) {
        mFileTransferRemoteDataSource.getPreviewUrl(request, callback);
    }

    @Override
    public void pauseDownload(RequestPauseDownload request, ResponsePauseDownload response) {
        mFileTransferRemoteDataSource.pauseDownload(request, response);
    }

    /**
     * Position reads and saves are the only calls served by the local source.
     */
    @Override
    public void readDownloadPosition(RequestReadOrSaveDownloadPosition request, ResponseReadOrSaveDownloadPosition response) {
        mFileTransferLocalDataSource.readDownloadPosition(request, response);
    }

    @Override
    public void saveDownloadPosition(RequestReadOrSaveDownloadPosition request, ResponseReadOrSaveDownloadPosition response) {
        mFileTransferLocalDataSource.saveDownloadPosition(request, response);
    }
}
