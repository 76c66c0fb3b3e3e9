/*
 * Completes a PrefetchTask's result holder with the raw response body when its Mtop request
 * succeeds, and only logs the message on business errors.
 */
package app.prefetch2;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import logging.AppLog;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class PrefetchListener implements IRemoteBaseListener {
    public final PrefetchTask task;

    public PrefetchListener(PrefetchTask task) {
        this.task = task;
    }

    @Override
    public final void onError(int i, MtopResponse mtopResponse, Object o) {
        String msg = mtopResponse.getRetMsg();
        AppLog.logDebug("CommonDataPrefetch", "dataPrefetch data fail, errmsg: " + msg);
    }

    @Override
    public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        try {
            PrefetchTask.ResultHolder result = task.result;
            if (result != null) {
                // Bytes are decoded with the platform default charset.
                result.complete(new String(mtopResponse.getBytedata()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSystemError(int i, MtopResponse mtopResponse, Object o) {

    }
}
