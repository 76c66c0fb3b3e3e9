/*
 * Collects an HTTP response body and hands it to an IWxCallback as a string. onInputStreamGet
 * reads the whole stream into mBos, and onFinished later reads mBos back. Success needs both HTTP
 * 200 and a buffered body. If the stream never arrives or reading fails, mBos stays or becomes
 * null and onFinished reports an error with the HTTP code and description. This depends on the
 * stream callback running before the finish callback.
 */
package com.taobao.message.datasdk.facade.bc.splitflow.remote;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.aidl.ParcelableInputStream;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.util.MessageLog;

import java.io.ByteArrayOutputStream;

public class SplitFlowNewCallback implements NetworkCallBack.FinishListener, NetworkCallBack.InputStreamListener {

    /**
     * Shared between the two callbacks; null means no usable body.
     */
    ByteArrayOutputStream mBos = null;

    private IWxCallback resultCallback;

    static {
        Dog.watch(189, "com.taobao.android:datasdk_facade");
        Dog.watch(38, "com.taobao.android:networksdk");
    }

    public SplitFlowNewCallback(IWxCallback wxCallback) {
        resultCallback = wxCallback;
    }

    @Override
    public void onFinished(final NetworkEvent.FinishEvent event, Object o) {
        if (200 == event.getHttpCode()) {
            if (mBos != null) {
                // ByteArrayOutputStream.toString decodes with the platform default charset.
                String rs = mBos.toString();
                resultCallback.onSuccess(rs);
            } else {
                resultCallback.onError(event.getHttpCode(), event.getDesc());
            }
        } else {
            resultCallback.onError(event.getHttpCode(), event.getDesc());
        }
    }

    @Override
    public void onInputStreamGet(final ParcelableInputStream parcelableInputStream, Object o) {
        if (parcelableInputStream == null) {
            return;
        }
        byte[] buffer = new byte[4096];
        try {
            int size = -1;
            // Uses the reported length as the initial buffer capacity. A length of 0 leaves size
            // at -1, which falls through to 20480 bytes.
            if (parcelableInputStream.length() > 0) {
                size = parcelableInputStream.length();
            }
            if (size < 0) {
                size = 20 * 1024;
            }
            mBos = new ByteArrayOutputStream(size);
            int readSize;
            // Copies in 4096-byte chunks until read returns -1.
            while ((readSize = parcelableInputStream.read(buffer)) != -1) {
                mBos.write(buffer, 0, readSize);
            }

        } catch (Throwable e) {
            // Drops any partial body so onFinished reports an error instead of truncated text.
            mBos = null;
            MessageLog.e("request", "asyncHttpRequest error", e);
        } finally {

            try {
                if (parcelableInputStream != null) {
                    parcelableInputStream.close();
                }
            } catch (Throwable e) {
                MessageLog.e("request", "asyncHttpRequest error", e);
            } finally {
                if (mBos != null) {
                    try {
                        // Closing a ByteArrayOutputStream has no effect, so the bytes stay
                        // readable in onFinished.
                        mBos.close();
                    } catch (Exception e2) {
                        MessageLog.e("request", "asyncHttpRequest error", e2);
                    }
                }
            }
        }

    }
}
