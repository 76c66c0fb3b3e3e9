/*
 * Bridges the file-transfer module's custom-service interface to UTWrapper: page entry and exit
 * are forwarded to its tracking calls, and every account is reported as online.
 */
package com.taobao.message.filetransfer.adapter;

import android.app.Activity;

import com.taobao.message.aop.custom.IFileTransferCustomService;
import com.taobao.message.chat.track.UTWrapper;

public class FileTransferCustomServiceImpl implements IFileTransferCustomService{

    @Override
    public void enterPage(Activity activity) {
        UTWrapper.enterPage(activity);

    }

    @Override
    public void leavePage(Activity activity) {
        UTWrapper.leavePage(activity);
    }

    @Override
    public boolean isOnline(String cntaccount) {
        return true;
    }
}
