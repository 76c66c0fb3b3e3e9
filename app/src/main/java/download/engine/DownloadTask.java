/*
 * Runs one download Request on the calling thread and turns its outcome into a final status plus a
 * listener notification. run calls the listener's onStart, hands the request to a new
 * DownloadLoader, then reads the status the loader left behind: STARTED becomes COMPLETED, PAUSED
 * and CANCELED are reported as they are, and a LoaderException is recorded in request.result as
 * FAILED. A second guarded block then computes transfer figures for completed or failed requests.
 * Tasks order themselves by their requests.
 */
package download.engine;

import com.taobao.xdownloader.api.Request;
import com.taobao.xdownloader.util.LoaderException;

import java.net.URL;

import te0.Navigator2;

public final class DownloadTask implements Runnable, Comparable {

    public final Request request;

    public DownloadTask(Request request) {
        this.request = request;
    }

    /**
     * Ordering is fully delegated to Request.compareTo; o must be a DownloadTask or the cast
     * throws ClassCastException.
     */
    @Override
    public final int compareTo(Object o) {
        DownloadTask other = (DownloadTask) o;
        return request.compareTo(other.request);
    }


    @Override public final void run() {
        try{
            if (Navigator2.isLoggable(1)) {
                Navigator2.logInfo("NetworkTask", "run start", request.getTag());
            }
            request.listener.onStart();
            DownloadLoader loader = new DownloadLoader();
            loader.performRequest(request);
            // A status still at STARTED after performRequest means the loader neither paused,
            // canceled nor failed, so the download counts as finished; any other status gets no
            // notification here.
            if (request.getStatus() == Request.Status.STARTED) {
                request.setStatus(Request.Status.COMPLETED);
                request.notifyListener();
            } else if (request.getStatus() == Request.Status.PAUSED ||
                    request.getStatus() == Request.Status.CANCELED) {
                request.notifyListener();
            }
            if (Navigator2.isLoggable(1)) {
                Navigator2.logInfo("NetworkTask", "run end", request.getTag(), "status", request.getStatus());
            }
        } catch (LoaderException e){
            e.printStackTrace();

            Navigator2.logError("NetworkTask", "run fail", request.getTag(), "errorCode", e.getErrorCode(),
                    "errorMsg", e.getMessage());
            // Error details are stored before the status flips to FAILED so the listener already
            // sees them when notified.
            request.result.errorCode = e.getErrorCode();
            request.result.errorMessage = e.getMessage();
            request.setStatus(Request.Status.FAILED);
            request.notifyListener();
        }
        // Kept in its own try so nothing thrown while computing statistics can alter the status
        // already reported.
        try{
            if (request.getStatus() == Request.Status.COMPLETED
                    || request.getStatus() == Request.Status.FAILED) {
                // transfer statistics; the values are not passed on
                String protocol = new URL(request.url).getProtocol();
                boolean isHttps = "https".equals(protocol);

                long contentLength = request.result.downloadSize;
                // A zero or negative download size counts as 0.
                long size = contentLength > 0 ? contentLength : 0L;
                long cost = System.currentTimeMillis() - request.startTime;
                long speed = size / 1000L / (cost / 1000L);

                if (request.getStatus() == Request.Status.FAILED) {
                    String errorCode = String.valueOf(request.result.errorCode);
                    String errorMsg = request.result.errorMessage;
                }
            }

        } catch (Throwable t) {
        }
    }

}
