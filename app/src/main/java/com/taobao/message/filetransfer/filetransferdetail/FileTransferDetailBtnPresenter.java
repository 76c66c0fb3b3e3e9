package com.taobao.message.filetransfer.filetransferdetail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.alibaba.wireless.R;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.filetransfer.Injection;
import com.taobao.message.filetransfer.base.domain.model.request.RequestDownloadFile;
import com.taobao.message.filetransfer.base.domain.model.request.RequestPauseDownload;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.base.domain.usecase.UseCaseHandler;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.DownloadFile;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.PauseDownload;
import com.taobao.message.filetransfer.datasource.filetransferdetail.remote.NetBigFileDownloader;
import com.taobao.message.filetransfer.message.interfacex.IXFileTransferKit;
import com.taobao.message.filetransfer.utils.FileTransferManager;
import com.taobao.message.filetransfer.utils.FileTransferUtils;
import com.taobao.message.filetransfer.utils.Utils;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.UIEnv;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Presenter of the detail screen's action buttons. Download, pause and resume go through the
 * download use cases; their outcome comes back as the download status broadcasts that
 * FileTransferDetailPresenter hands to updateBtnVisibilityStatus. A downloaded file is opened or
 * edited in another app; forward opens the message forwarding page with the file's message.
 */
public class FileTransferDetailBtnPresenter implements FileTransferDetailContract.IFileTransferBtnPresenter, View.OnClickListener {

    private static final String TAG = "@ft";

    private final FileTransferDetailContract.View mView;
    private final FileTransferMsg mFileTransferMsg;
    private final UserContext mUserContext;
    private final Set<String> mDownloadingSet = new HashSet<>();

    public FileTransferDetailBtnPresenter(FileTransferDetailContract.View view, FileTransferMsg fileTransferMsg, UserContext userContext) {
        mView = view;
        mFileTransferMsg = fileTransferMsg;
        mUserContext = userContext;
        mView.setBtnOnClickListener(this);
        showLocalStatus();
    }

    @Override
    public FileTransferMsg getFileTransferMsg() {
        return mFileTransferMsg;
    }

    @Override
    public Set<String> getDownloadingSet() {
        return mDownloadingSet;
    }

    @Override
    public void updateBtnVisibilityStatus(int downloadStatus, int progress) {
        // A download that ended (done, paused, cancelled or failed) may be started again.
        if (downloadStatus != FileTransferDownloadStatus.DOWNLOADING) {
            mDownloadingSet.remove(mFileTransferMsg.getUnqId());
        }
        long nodeSize = mFileTransferMsg.getNodeSize();
        // The broadcasts carry the progress in percent; -1 means none.
        long downloadSize = progress < 0 ? 0 : nodeSize * progress / 100;
        mView.updateBtnVisibilityStatus(downloadStatus, downloadSize, nodeSize);
    }

    /**
     * The panel for what is on disk: a finished file, a running or stopped download of this file,
     * or nothing yet.
     */
    private void showLocalStatus() {
        long nodeSize = mFileTransferMsg.getNodeSize();
        int status = FileTransferUtils.getFileDownloadStatus(mFileTransferMsg.getUnqName(), mFileTransferMsg.getUnqId(), mFileTransferMsg.getLongUserId());
        if (status == FileTransferDownloadStatus.READY) {
            mView.updateBtnVisibilityStatus(FileTransferDownloadStatus.READY, nodeSize, nodeSize);
            return;
        }
        String path = getFilePath();
        long downloadSize = path == null ? 0 : new File(path).length();
        NetBigFileDownloader downloader = FileTransferManager.getInstance().getDownloadMap().get(getDownloadKey());
        if (downloader != null && !downloader.isStop() && !downloader.isCancel()) {
            mDownloadingSet.add(mFileTransferMsg.getUnqId());
            mView.updateBtnVisibilityStatus(FileTransferDownloadStatus.DOWNLOADING, downloadSize, nodeSize);
        } else if (status == FileTransferDownloadStatus.DOWNLOADING) {
            // part of the file is on disk and nothing downloads it: a stopped download
            mView.updateBtnVisibilityStatus(FileTransferDownloadStatus.PAUSED, downloadSize, nodeSize);
        } else {
            mView.updateBtnVisibilityStatus(FileTransferDownloadStatus.UNREADY, 0, nodeSize);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aliwx_download_rela || id == R.id.aliwx_download_file
                || id == R.id.aliwx_resume || id == R.id.aliwx_hint_paused || id == R.id.aliwx_progress2) {
            download();
        } else if (id == R.id.aliwx_pause || id == R.id.aliwx_hint_downloading || id == R.id.aliwx_progress) {
            pause();
        } else if (id == R.id.aliwx_open_file || id == R.id.aliwx_other_open_file) {
            openFile(Intent.ACTION_VIEW);
        } else if (id == R.id.aliwx_edit_file || id == R.id.aliwx_other_edit_file) {
            // an office file is edited once it is on disk; before that the button downloads it
            if (isDownloaded()) {
                openFile(Intent.ACTION_EDIT);
            } else {
                download();
            }
        } else if (id == R.id.aliwx_forward || id == R.id.aliwx_forward2) {
            forward();
        }
    }

    private void download() {
        // a file whose download this screen started and has not seen end is not started twice
        if (!mDownloadingSet.add(mFileTransferMsg.getUnqId())) {
            return;
        }
        RequestDownloadFile requestDownloadFile = new RequestDownloadFile(mUserContext, mFileTransferMsg, false);
        DownloadFile.RequestValues requestValues = new DownloadFile.RequestValues(requestDownloadFile);
        UseCaseHandler.getInstance().execute(Injection.provideDownloadFile(), requestValues, 1, new DownloadFileStaticCallback());
        String path = getFilePath();
        long downloadSize = path == null ? 0 : new File(path).length();
        mView.updateBtnVisibilityStatus(FileTransferDownloadStatus.DOWNLOADING, downloadSize, mFileTransferMsg.getNodeSize());
    }

    private void pause() {
        // the pause goes to the running downloader only; the download reports it as paused
        if (FileTransferManager.getInstance().getDownloadMap().get(getDownloadKey()) == null) {
            return;
        }
        RequestPauseDownload requestPauseDownload = new RequestPauseDownload(mUserContext.getLongNick(), mFileTransferMsg.getUnqId(), mFileTransferMsg.getLongUserId());
        UseCaseHandler.getInstance().execute(Injection.providePauseDownload(), new PauseDownload.RequestValues(requestPauseDownload), 1,
                new UseCase.UseCaseCallback<PauseDownload.ResponseValue>() {
                    @Override
                    public void onSuccess(PauseDownload.ResponseValue response) {
                    }

                    @Override
                    public void onError(PauseDownload.ResponseValue response) {
                    }

                    @Override
                    public void onProgress(PauseDownload.ResponseValue response) {
                    }

                    @Override
                    public void onWaiting(PauseDownload.ResponseValue response) {
                    }

                    @Override
                    public void onPaused(PauseDownload.ResponseValue response) {
                        MessageLog.v(TAG, "pause download " + mFileTransferMsg.getUnqId());
                    }

                    @Override
                    public void onCancel(PauseDownload.ResponseValue response) {
                    }
                });
    }

    /**
     * Hands the downloaded file to another app through the app's file provider. A file that went
     * missing from disk is shown as not downloaded again.
     */
    private void openFile(String action) {
        Activity activity = mView.getFragment().getActivity();
        if (activity == null) {
            return;
        }
        if (!isDownloaded()) {
            Utils.showShort(Env.getApplication(), Env.getApplication().getString(R.string.ft_file_lost_and_re_download));
            mView.updateBtnVisibilityStatus(FileTransferDownloadStatus.UNREADY, 0, mFileTransferMsg.getNodeSize());
            return;
        }
        File file = new File(getFilePath());
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + UIEnv.getFileProviderAuthority(), file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        Intent intent = new Intent(action);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (Intent.ACTION_EDIT.equals(action)) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            activity.startActivity(Intent.createChooser(intent, mFileTransferMsg.getNodeName()));
        } catch (ActivityNotFoundException e) {
            Utils.showShort(Env.getApplication(), Env.getApplication().getString(R.string.aliwx_file_read_err));
        }
    }

    /**
     * Opens the message forwarding page, as the chat's forward menu does, with the message and
     * conversation that the detail screen was opened for.
     */
    private void forward() {
        Activity activity = mView.getFragment().getActivity();
        if (activity == null || activity.getIntent() == null) {
            return;
        }
        String conversationCode = activity.getIntent().getStringExtra("ACKEY_CONVERSATIONID");
        String messageId = activity.getIntent().getStringExtra(IXFileTransferKit.EXTRA_MSG_ID);
        IAccount account = AccountContainer.getInstance().getAccount(mUserContext.getIdentifier());
        if (TextUtils.isEmpty(conversationCode) || TextUtils.isEmpty(messageId) || account == null) {
            MessageLog.e(TAG, "forward: no conversation, message or account");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("controllerType", 0);
        bundle.putString("ccode", conversationCode);
        ArrayList<MsgCode> codes = new ArrayList<>();
        codes.add(new MsgCode(messageId));
        bundle.putSerializable("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject", codes);
        bundle.putString("forwardingDataIdentifierType", mUserContext.getDataSourceType());
        bundle.putLong("ownerID", account.getUserId());
        bundle.putInt("userType", account.getTargetType());
        Nav nav = new Nav(activity);
        nav.f(bundle);
        nav.e("http://m.taobao.com/go/forwardingSend.htm");
    }

    private boolean isDownloaded() {
        return FileTransferUtils.getFileDownloadStatus(mFileTransferMsg.getUnqName(), mFileTransferMsg.getUnqId(),
                mFileTransferMsg.getLongUserId()) == FileTransferDownloadStatus.READY;
    }

    private String getFilePath() {
        return FileTransferUtils.getFileTransferFilePath(mFileTransferMsg.getUnqName(), mFileTransferMsg.getUnqId(), mFileTransferMsg.getLongUserId());
    }

    /**
     * The key under which the download of this file is kept while it runs or is paused.
     */
    private String getDownloadKey() {
        return FileTransferUtils.getDownloadKey(mFileTransferMsg.getLongUserId(), mFileTransferMsg.getUnqId());
    }
}
