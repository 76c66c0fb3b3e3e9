/*
 * Downloads one file through the xdownloader request queue and relays the download's events to the
 * task's listener. onExecute initializes the DLFactory when it has no request queue, builds a
 * Request for the task's URL, directory and file name, and queues it. The inner listener receives
 * the downloader's callbacks and passes each one on with this task as the source. cancel stops and
 * dequeues the current request and then forgets it. Every method, including those of the inner
 * listener, first offers the call to its hot-patch hook and returns early when the hook takes it.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.cigsaw.dynamicfeature.log.DFLog;
import com.taobao.xdownloader.api.DLFactory;
import com.taobao.xdownloader.api.Request;
import com.taobao.xdownloader.impl.DefaultEnLoaderListener;
import com.taobao.xdownloader.impl.DefaultRetryPolicy;

public class TBDownloadItemTask extends BaseDownloadItemTask {
    // hot-patch hook, set at runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by onExecute and cleared by cancel. It is non-null only while a request has been queued
     * and not canceled through this task.
     */
    private Request mRequest;

    /**
     * Each callback runs the DefaultEnLoaderListener behavior first and then forwards to mListener
     * when one is set, so with no listener the event is simply dropped.
     */
    private DefaultEnLoaderListener innerListener = new DefaultEnLoaderListener() {
        // A hook belonging to the anonymous class itself, separate from the outer one, so its ids
        // 1 to 6 do not clash with the outer methods' ids.
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onStart() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            super.onStart();
            if (mListener != null) {
                mListener.onStart(TBDownloadItemTask.this);
            }
        }

        @Override
        public void onProgress(long dowSize, long length) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, dowSize, length});
                return;
            }
            super.onProgress(dowSize, length);
            if (mListener != null) {
                mListener.onProgress(TBDownloadItemTask.this, dowSize, length);
            }
        }

        @Override
        public void onPaused(boolean isNetworkLimit) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, isNetworkLimit});
                return;
            }
            super.onPaused(isNetworkLimit);
            if (mListener != null) {
                mListener.onPaused(TBDownloadItemTask.this, isNetworkLimit);
            }
        }

        @Override
        public void onCompleted(boolean isFromCache, long length, String filePath) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, isFromCache, length, filePath});
                return;
            }
            super.onCompleted(isFromCache, length, filePath);
            if (mListener != null) {
                // Passes along whether the file came from cache, its length and its saved path
                // unchanged.
                mListener.onCompleted(TBDownloadItemTask.this, isFromCache, length, filePath);
            }
        }

        @Override
        public void onCanceled() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            super.onCanceled();
            if (mListener != null) {
                mListener.onCanceled(TBDownloadItemTask.this);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                surgeon.surgeon$dispatch("6", new Object[]{this, errorCode, errorMsg});
                return;
            }
            super.onError(errorCode, errorMsg);
            if (mListener != null) {
                mListener.onError(TBDownloadItemTask.this, errorCode, errorMsg);
            }
        }
    };

    public TBDownloadItemTask(DownloadParams params) {
        super(params);
    }

    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The null check makes a second cancel, or a cancel before onExecute, do nothing.
        if (mRequest != null) {
            mRequest.stop();
            DLFactory.getInstance().getRequestQueue().cancel(mRequest);
            // Cleared so a repeated cancel does not stop or dequeue the same request again.
            mRequest = null;
        }
    }

    @Override
    public void onExecute(BaseDownloadListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, listener});
            return;
        }
        DFLog.d("DownloadItemTask", "mUrl: " + getUrl() + "  mParentPath: " + getFileDir() + "  mFileName: " + getFilename());
        {
            // The factory is initialized with the installer's application only when no queue
            // exists yet, so later executions reuse the same queue.
            if (null == DLFactory.getInstance().getRequestQueue()) {
                DLFactory.getInstance().init(CigsawInstaller.INSTANCE.getApplication(), null);
            }
            // The request retries under the default policy at high priority, saves into getFileDir
            // under getFilename, and reports to innerListener, which forwards to mListener.
            mRequest = new Request
                    .Build()
                    .setRetryPolicy(new DefaultRetryPolicy())
                    .setUrl(getUrl())
                    .setPriority(Request.Priority.HIGH)
                    .setCachePath(getFileDir())
                    .setName(getFilename())
                    .setNetwork(Request.Network.NONE)
                    .setListener(innerListener)
                    .build();
            DLFactory.getInstance().getRequestQueue().add(mRequest);
        }
    }

    @Override
    public String name() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Fixed identifier for this kind of downloader.
        return "tb";
    }
}
