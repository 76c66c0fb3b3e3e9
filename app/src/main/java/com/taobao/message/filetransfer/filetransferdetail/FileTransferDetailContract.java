package com.taobao.message.filetransfer.filetransferdetail;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.filetransfer.BasePresenter;
import com.taobao.message.filetransfer.BaseView;
import com.taobao.message.kit.param.UserContext;

import java.util.Set;

/**
 * Contract of the file transfer detail screen: the view (preview on top, action buttons below),
 * its presenter, and the presenter of the action buttons.
 */
public interface FileTransferDetailContract {

    interface View extends BaseView<Presenter> {

        void loadPreview(String url);

        /**
         * One listener for every action button; it tells them apart by view id.
         */
        void setBtnOnClickListener(android.view.View.OnClickListener btnOnclickListener);

        /**
         * Shows the panel of a FileTransferDownloadStatus, with the downloaded and total sizes.
         */
        void updateBtnVisibilityStatus(int downloadStatus, long downloadSize, long nodeSize);

        Fragment getFragment();

        UserContext getUserContext();

        void showNoNetWork();

        void showNotOnLine();
    }

    interface Presenter extends BasePresenter {

        void getFileTransferDetail();

        FileTransferMsg getFileTransferMsg();

        String getAccount();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();

        void result(int requestCode, int resultCode);
    }

    interface IFileTransferBtnPresenter {

        FileTransferMsg getFileTransferMsg();

        /**
         * A download status broadcast for this file: the status and the progress in percent.
         */
        void updateBtnVisibilityStatus(int downloadStatus, int progress);

        /**
         * Unique ids of the files whose download this screen has started and not yet seen end.
         */
        Set<String> getDownloadingSet();
    }
}
