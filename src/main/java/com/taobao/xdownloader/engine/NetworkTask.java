/*
 * Runs one Request through a LoaderEngine on the calling thread and sets its final status. If the
 * request is still STARTED when the engine returns, it is marked COMPLETED; a LoaderException
 * marks it FAILED and copies the error code and message into the Response. A PAUSED or CANCELED
 * request is only finished. Success and failure rates are reported per URL and per business id,
 * and for a COMPLETED or FAILED request a DownloadStat with size, timing and speed figures is sent
 * last. Tasks compare by their requests, so ordered collections of tasks follow the requests' own
 * order.
 */
package com.taobao.xdownloader.engine;

import com.taobao.xdownloader.api.Request;
import com.taobao.xdownloader.impl.Response;
import com.taobao.xdownloader.util.AppMonitor;
import com.taobao.xdownloader.util.DLog;
import com.taobao.xdownloader.util.LoaderException;
import com.taobao.xdownloader.util.LoaderUtil;

import java.net.URL;

public class NetworkTask implements Runnable, Comparable<NetworkTask> {

    private static final String TAG = "NetworkTask";
    private final Request request;

    public NetworkTask(Request request) {
        this.request = request;
    }

    @Override
    public void run() {
        try {
            if(DLog.isPrintLog(1)) {
                DLog.d(TAG, "run start", request.getSeq());
            }
            // onStart fires before the engine is created, so the listener hears of the start even
            // when the engine fails at once.
            request.listener.onStart();

            LoaderEngine engine = new LoaderEngine();
            engine.performRequest(request);

            // A status still STARTED after performRequest returns counts as success. Any status
            // other than STARTED, PAUSED or CANCELED is neither changed nor finished here.
            if (request.getStatus() == Request.Status.STARTED) {
                AppMonitor.commitSuccess("download-sdk", "url_rate", request.url);
                AppMonitor.commitSuccess("download-sdk", "biz_rate", request.bizId);

                // The status is set before finish is called, so code run by finish reads
                // COMPLETED.
                request.setStatus(Request.Status.COMPLETED);
                request.finish();
            } else if (request.getStatus() == Request.Status.PAUSED
                    || request.getStatus() == Request.Status.CANCELED) {
                request.finish();
            }
            if(DLog.isPrintLog(1)) {
                DLog.d(TAG, "run end", request.getSeq(), "status", request.getStatus());
            }
        } catch (LoaderException e) {
            e.printStackTrace();
            DLog.e(TAG, "run fail", request.getSeq(), "errorCode", e.getErrorCode(), "errorMsg", e.getMessage());

            AppMonitor.commitFail("download-sdk", "url_rate", request.url, String.valueOf(e.getErrorCode()), e.getMessage());
            AppMonitor.commitFail("download-sdk", "biz_rate", request.bizId, String.valueOf(e.getErrorCode()), e.getMessage());

            // The error details are stored before FAILED is set and finish is called, so the
            // response already holds them at that point.
            Response response = request.getResponse();
            response.errorCode = e.getErrorCode();
            response.errorMsg = e.getMessage();

            request.setStatus(Request.Status.FAILED);
            request.finish();
        }
        try {
            // Statistics are sent only for completed or failed requests; paused and canceled
            // requests send none. Any failure here, such as a malformed URL, is swallowed so that
            // reporting cannot affect the download's outcome.
            if (request.getStatus() == Request.Status.COMPLETED ||
                    request.getStatus() == Request.Status.FAILED) {
                AppMonitor.DownloadStat downloadStat = new AppMonitor.DownloadStat();
                downloadStat.url = request.url;
                URL url = new URL(request.url);
                downloadStat.host = url.getHost();
                downloadStat.https = "https".equals(url.getProtocol());
                downloadStat.success = (request.getStatus() == Request.Status.COMPLETED);
                downloadStat.sizeRange = LoaderUtil.getSizeRange(request.getResponse().downloadSize);
                downloadStat.biz = request.bizId;

                // A negative size counts as zero flow.
                long flow = request.getResponse().downloadSize > 0 ?
                        request.getResponse().downloadSize : 0;
                downloadStat.flow = flow;// B
                downloadStat.traffic = request.traffic;
                // The time is measured from when the request entered the queue, so it includes
                // waiting as well as connecting and downloading.
                downloadStat.totalTime = System.currentTimeMillis() - request.getEnterQueueTime();
                // For example, 2,000,000 bytes over 4000 ms gives 2000000 / 1000 = 2000 by long
                // division, and then 2000 / 4.0 = 500.0.
                downloadStat.speed = flow / 1000 / (downloadStat.totalTime / 1000.0); //单位 kb/s
                // For example, 2,048,000 bytes of traffic over 4000 ms gives 2048000 / 1024 =
                // 2000.0, and then 2000.0 / 4.0 = 500.0.
                downloadStat.downloadSpeed = (double) downloadStat.traffic / 1024 / (downloadStat.totalTime / 1000.0); //单位 kb/s   downloadStat.totalTime/1000,如果除数为0，得到的会是Infinity
                downloadStat.range = request.isSupportRange();

                downloadStat.connectTime = request.connectTime;
                downloadStat.downloadTime = request.downloadTime;

                // Only a failed request carries the error code and message.
                if (request.getStatus() == Request.Status.FAILED) {
                    downloadStat.errorCode = String.valueOf(request.getResponse().errorCode);
                    downloadStat.errorMsg = request.getResponse().errorMsg;
                }

                AppMonitor.commitStat("download-sdk", "quality", downloadStat);
            }
        }catch (Throwable e){
        }
    }

    @Override
    public int compareTo(NetworkTask another) {
        // The comparison is passed to the requests, so a task has no ordering of its own.
        return this.request.compareTo(another.request);
    }
}
