/*
 * A future-style result that buffers the whole response body in memory and hands it back as a
 * NetworkResponse. SPDY callbacks write body chunks into mOutStream and set headers and the status
 * code. Stream and session failures are mapped to negative codes. All of these writes happen only
 * while bDone is false. A caller blocks in get or getResponse until the inherited latch is
 * released or the wait times out; doFinish then settles the status, and setting bDone freezes the
 * response.
 */
package anetwork.channel.anet;

import anetwork.channel.Response;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.entity.Repeater;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.statist.Statistics;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mtopsdk.common.util.TBSdkLog;

public class AResult extends AsyncResult {

    private static final String TAG = "ANet.AResult";

    /**
     * Starts at -10, the same code doFinish uses when no status was ever set.
     */
    private NetworkResponse mResponse = new NetworkResponse(-10);
    /**
     * Set to null once its contents have moved into the response, so the body is copied at most
     * once.
     */
    protected ByteArrayOutputStream mOutStream = new ByteArrayOutputStream();

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return getResponse();
    }

    public AResult(RequestConfig config, Repeater repeater, Statistics statistcs) {
        super(config, repeater, statistcs);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // A cancel before completion marks the response with -5 before the parent handles the
        // cancel.
        if (!bDone) {
            mResponse.setStatusCode(-5);
        }
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public Response get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        if (!bDone) {
            // The return value of await is not checked. After a timeout the code still finishes
            // and returns whatever status and body have arrived so far.
            mCountDownLatch.await(timeout, unit);
            doFinish();
            bDone = true;
            mResponse.setStatisticData(mStatistcs.getStatisticData());
            return mResponse;
        } else {
            mResponse.setStatisticData(mStatistcs.getStatisticData());
            return mResponse;
        }
    }

    @Override
    public Response getResponse() throws InterruptedException, ExecutionException {
        Response response = null;
        // Callers of getResponse wait at most 20 seconds. Any failure returns null instead of
        // throwing, and an interrupt restores the thread's interrupt flag.
        final int TIMEOUT = 20;
        try {
            response = this.get(TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            TBSdkLog.i(TAG, getSeqNo(), "[getResponse] " + e);
        } catch (Exception e) {
            TBSdkLog.i(TAG, getSeqNo(), "[getResponse] " + e);
        }
        return response;
    }

    @Override
    public void onDataReceiveSize(int totalSize, int singleSize, int statusCode, byte[] buffer) {
        if (!bDone) {
            // Only the first singleSize bytes of the buffer are new data for this chunk.
            mOutStream.write(buffer, 0, singleSize);
        }
        super.onDataReceiveSize(totalSize, singleSize, statusCode, buffer);
    }

    @Override
    public void onDataFinished() {
        writeToResponse();
        super.onDataFinished();
    }

    @Override
    public void onResponseCode(int status, Map<String, List<String>> responseHeaders) {
        // The parent call runs first, and the status stored below is the statusCode field rather
        // than the status argument.
        super.onResponseCode(status, responseHeaders);
        if (!bDone) {
            mResponse.setConnHeadFields(responseHeaders);
            mResponse.setStatusCode(statusCode);
        }
    }

    @Override
    public void onStreamCloseCallback(int status) {
        if (!bDone) {
            TBSdkLog.i(TAG, getSeqNo(), "statusCode:" + status);
            // Close status 0 stores the buffered body, -2005 becomes -5, and any other value
            // becomes -9.
            switch (status) {
            case 0:
                writeToResponse();
                break;
            case -2005:
                mResponse.setStatusCode(-5);
                break;
            default:
                mResponse.setStatusCode(-9);
                break;
            }
        }
        super.onStreamCloseCallback(status);
    }

    @Override
    public void onSessionFailed(int status) {
        if (!bDone) {
            // Session failure -3500 maps to -13, -2005 maps to -5, and anything else maps to -11.
            // Each result is stored in both the statusCode field and the response.
            if (status == -3500) {
                statusCode = -13;
            } else if (status == -2005) {
                statusCode = -5;
            } else {
                statusCode = -11;
            }
            mResponse.setStatusCode(statusCode);
        }
        super.onSessionFailed(status);
    }

    @Override
    public void doFinish() {
        TBSdkLog.i(TAG, getSeqNo(), "[doFinish]");
        if (!bDone) {
            // A status still at -1 means nothing set one, so it is reported as -10.
            if (statusCode == -1) {
                statusCode = -10;
            }
            mResponse.setStatusCode(statusCode);
        }
        super.doFinish();
    }

    private void writeToResponse() {
        // Both onDataFinished and a close status of 0 can reach here, and the null check makes the
        // second call do nothing. Example: three chunks of 100 bytes give bytedata of length 300
        // and mtotalLenght 300.
        if (!bDone && mOutStream != null) {
            byte[] datas = mOutStream.toByteArray();
            mResponse.setBytedata(datas);
            mtotalLenght = datas.length;
            try {
                mOutStream.close();
                mOutStream = null;
            } catch (Exception ex) {

            }
        }
    }

}
