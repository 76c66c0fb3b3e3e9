/*
 * Asks the system media scanner to index one file and tells a listener when it is done. The
 * constructor binds a MediaScannerConnection and startScan connects it. The connected callback
 * then scans the stored path, and the completion callback disconnects before notifying the
 * listener.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.logging.Log;

import java.lang.ref.WeakReference;

public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public final String TAG = "TaoPai";
    /**
     * The listener and context are held weakly, so the scanner does not keep them alive; a
     * listener that has already been collected is simply skipped.
     */
    private WeakReference<ScanListener> listener;
    private WeakReference<Context> mContext;
    private MediaScannerConnection mMs;
    private String mFile;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public SingleMediaScanner(Context context, String filePath, ScanListener listener) {
        this.listener = new WeakReference<>(listener);
        this.mContext = new WeakReference<>(context);
        this.mFile = filePath;
        // The context must still be reachable here, and its application context is the one used
        // for the connection.
        this.mMs = new MediaScannerConnection(mContext.get().getApplicationContext(), this);
    }

    public void startScan() {
        if (mMs != null) {
            mMs.connect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        mMs.scanFile(mFile, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        mMs.disconnect();
        Log.d(TAG, "Media scan completed");
        if (listener != null && listener.get() != null) {
            listener.get().onScanFinish();
        }
    }

    public interface ScanListener {
        void onScanFinish();
    }

}
