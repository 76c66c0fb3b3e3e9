/*
 * Republishes each download event as an in-app broadcast from the application context, so any
 * registered receiver can update the view of that file by its unique id. Each method builds a
 * fresh intent and keeps no state between calls, so events can arrive in any order. Error events
 * may also show a short toast; success shows one only when the file exists. Waiting events send
 * nothing.
 */
package com.taobao.message.filetransfer.filetransferdetail;

import params.JsonParams;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.R;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseDownloadFile;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.DownloadFile;
import com.taobao.message.filetransfer.utils.Utils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

/**
 * Turns download events into local broadcasts of "action_update_ft_download_status", carrying the
 * unique id, the progress and a status code: 2 cancel, 3 success, 4 progress, 5 paused, 6 error, 7
 * scan problem.
 */
public class DownloadFileStaticCallback  implements UseCase.UseCaseCallback<DownloadFile.ResponseValue>{

    /**
     * Log tag used only by the two error logs in onError.
     */
    private String TAG = "StaticCallback";

    @Override
    public void onCancel(DownloadFile.ResponseValue value) {
        ResponseDownloadFile response = value.getResponse();

        // The progress sent is whatever the response held when the download was cancelled, so a
        // receiver can show where it stopped.
        Intent intent = new Intent("action_update_ft_download_status");
        intent.putExtra("ft_unqid",response.getUnqId());
        intent.putExtra("ft_progress",response.getProgress());
        intent.putExtra("ft_download_status",2);

        LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
    }

    @Override
    public void onError(DownloadFile.ResponseValue value) {
        ResponseDownloadFile response = value.getResponse();
        // Codes -3 and -4 show the server's own tip; other unlisted codes show a generic failure
        // text. Both paths then broadcast status 6 below.
        if (response.getErrorCode() == -3 || response.getErrorCode() == -4) {
            Utils.showShort(Env.getApplication(),response.getErrorTip());
        }else if(response.getErrorCode() == -1003
                ||response.getErrorCode() == -1005
                ||response.getErrorCode() == -1006
                ||response.getErrorCode() == -1004){
            // Scan-gate codes set by FileTransferRemoteDataSource send status 7 with the code
            // itself, and return early so no status 6 follows.
            MessageLog.e(TAG,response.getErrorTip());

            Intent intent = new Intent("action_update_ft_download_status");
            intent.putExtra("ft_unqid",response.getUnqId());
            // Both error paths send -1 instead of the response's progress, so a receiver cannot
            // read a percentage from a failed or blocked download.
            intent.putExtra("ft_progress",-1);
            intent.putExtra("ft_download_status",7); //特殊状态处理7 防病毒扫描出现问题
            // Status 7 is the same for all four scan states, so this extra carries the raw code,
            // -1003 to -1006, to tell them apart.
            intent.putExtra("ft_scan_virus_status",response.getErrorCode());
            LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);

            return;
        }else {
            Utils.showShort(Env.getApplication(),Env.getApplication().getString(R.string.ft_file_download_err));
        }

        // Reached for -3, -4 and every other code outside the scan gate, after the toast has been
        // shown.
        MessageLog.e(TAG,response.getErrorTip());

        Intent intent = new Intent("action_update_ft_download_status");
        intent.putExtra("ft_unqid",response.getUnqId());
        intent.putExtra("ft_progress",-1);
        intent.putExtra("ft_download_status",6);

        LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
    }

    @Override
    public void onPaused(DownloadFile.ResponseValue value) {
        ResponseDownloadFile response = value.getResponse();

        Intent intent = new Intent("action_update_ft_download_status");
        intent.putExtra("ft_unqid",response.getUnqId());
        // The percent reached at the pause goes out with status 5, so a receiver can show where a
        // later restart would pick up.
        intent.putExtra("ft_progress",response.getProgress());
        intent.putExtra("ft_download_status",5);

        LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
    }

    @Override
    public void onProgress(DownloadFile.ResponseValue value) {
        ResponseDownloadFile response = value.getResponse();

        Intent intent = new Intent("action_update_ft_download_status");
        intent.putExtra("ft_unqid",response.getUnqId());
        // Passed through unchanged; this method never clamps or checks the value.
        intent.putExtra("ft_progress",response.getProgress());
        intent.putExtra("ft_download_status",4);

        LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
    }

    @Override
    public void onSuccess(DownloadFile.ResponseValue value) {
        ResponseDownloadFile response = value.getResponse();

        // The success toast shows only if the file is actually on disk; the status 3 broadcast
        // goes out either way.
        if(JsonParams.fileExists(response.getFilePath()))
            Utils.showShort(Env.getApplication(),Env.getApplication().getString(R.string.ft_file_download_suc));


        Intent intent = new Intent("action_update_ft_download_status");
        intent.putExtra("ft_unqid",response.getUnqId());
        // Fixed at 100 instead of the response's progress, so the completed status always reports
        // a full bar.
        intent.putExtra("ft_progress",100);
        intent.putExtra("ft_download_status",3);

        LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
    }

    /**
     * Left empty, so the waiting state never reaches receivers and they keep the last status they
     * got.
     */
    @Override
    public void onWaiting(DownloadFile.ResponseValue value) {
    }
}
