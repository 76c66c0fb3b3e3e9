/*
 * Builds the file-transfer repository from its remote and local data sources and wraps it in each
 * download and preview use case. Every use-case provider constructs a new object on each call,
 * while the repository and the handler come from getInstance methods.
 */
package com.taobao.message.filetransfer;

import com.taobao.message.filetransfer.base.domain.usecase.UseCaseHandler;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.CancelDownload;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.DownloadFile;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.GetDownloadUrl;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.GetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.PauseDownload;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.SaveDownloadPosition;
import com.taobao.message.filetransfer.datasource.filetransferdetail.FileTransferRepository;
import com.taobao.message.filetransfer.datasource.filetransferdetail.local.FileTransferLocalDataSource;
import com.taobao.message.filetransfer.datasource.filetransferdetail.remote.FileTransferRemoteDataSource;

public class Injection {

    public static FileTransferRepository provideFileTransferRealRepository() {
        // Both data sources come from their own getInstance calls and are passed remote first,
        // local second.
        return FileTransferRepository.getInstance(FileTransferRemoteDataSource.getInstance(),
                FileTransferLocalDataSource.getInstance());
    }


    public static DownloadFile provideDownloadFile() {
        return new DownloadFile(provideFileTransferRepository());
    }

    public static GetDownloadUrl provideGetDownloadUrl() {
        return new GetDownloadUrl(provideFileTransferRepository());
    }


    public static GetPreviewUrl provideGetPreviewUrl() {
        return new GetPreviewUrl(provideFileTransferRepository());
    }


    public static CancelDownload provideCancelDownload() {
        return new CancelDownload(provideFileTransferRepository());
    }


    public static SaveDownloadPosition provideSaveDownloadPosition() {
        return new SaveDownloadPosition(provideFileTransferRepository());
    }

    public static PauseDownload providePauseDownload() {
        return new PauseDownload(provideFileTransferRepository());
    }

    /**
     * All six use-case providers call this, and it only delegates to
     * provideFileTransferRealRepository, so changing the repository for every use case means
     * changing this one method.
     */
    public static FileTransferRepository provideFileTransferRepository() {
        return provideFileTransferRealRepository();
    }

    /**
     * Returns whatever UseCaseHandler.getInstance gives, unlike the use-case providers, which
     * construct new objects.
     */
    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

}
