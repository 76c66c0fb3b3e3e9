/*
 * A request task that picks a result type from the listener's state and starts the request through
 * AEngine. async uses a plain AsyncResult when the listener takes callbacks, and otherwise an
 * AResult that buffers the body. When the network is unavailable it returns an error future with
 * code -2 and sends nothing. sync calls async and blocks on the returned future.
 */
package anetwork.channel.anet;

import android.os.Handler;
import android.os.RemoteException;

import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.adapter.ParcelableFutureResponse;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.Task;
import anetwork.channel.http.NetworkStatusHelper;

import java.util.concurrent.Future;

import mtopsdk.common.util.TBSdkLog;

public class ATask extends Task {

    private static final String TAG = "ANet.ATask";
    private final String seqNum;

    private ParcelableNetworkListener listener;

    public ATask(RequestConfig config, ParcelableObject extras, Handler handler, ParcelableNetworkListener listener) {
        super(config, extras, handler, listener);
        // The task's sequence number extends the config's with "ATask" and is shared with
        // statistics and the repeater, so their logs line up.
        this.seqNum = appendSeqNo(config.getSeqNo(), "ATask");
        this.statistcs.setSeqNo(seqNum);
        this.repeater.setSeqNo(seqNum);
        this.listener = listener;
    }

    public Response sync() {
        ParcelableFuture future = this.async();
        Response response = null;
        try {
            // Any exception, including a timeout, is printed and sync returns null.
            response = future.get(20 * 1000);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public ParcelableFuture async() {
        AsyncResult result;

        // When the listener takes callbacks the body goes through it, so no buffering AResult is
        // built.
        if (checkListener(listener)) {
            result = new AsyncResult(this.config, this.repeater, this.statistcs);
        } else {
            result = new AResult(this.config, this.repeater, this.statistcs);
        }

        Future<Response> future;

        if (!NetworkStatusHelper.isNetworkAvailable()) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
                TBSdkLog.i(TAG, seqNum, "network unavailable " + NetworkStatusHelper.getNetworkDetail());
            }

            future = new ErrorFutureResponse(-2, this.repeater, statistcs);
        } else {
            future = AEngine.send(this.config, result);
        }

        // Both branches are wrapped the same way, so callers always see one ParcelableFuture type.
        ParcelableFuture ret = new ParcelableFutureResponse(future);
        return ret;
    }

    /**
     * Returns true only when the listener reports a state with any bit of mask 0x17 set. A null
     * listener or a RemoteException from the call gives false. For example, state 0x08 gives false
     * and 0x01 gives true.
     */
    private boolean checkListener(ParcelableNetworkListener listener) {
        boolean ret = false;

        if (listener != null) {
            try {
                int flag = listener.getListenerState();

                if ((flag & 0x17) != 0) {
                    ret = true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}
