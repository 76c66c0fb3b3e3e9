/*
 * Widget node that takes url and imagePath as string attributes, creates a looping Lottie view,
 * and on each render passes itself and that view to a LottieJsonLoader run through TaskExecutor2.
 * The node also carries helpers: a text download over DegradableNetwork, an image download over
 * HTTPS, scaling a bitmap to fit a box, and encoding a bitmap as a base64 data URI. Both download
 * helpers block the calling thread until the response has been read.
 */
package com.alibaba.wireless.workbench.widget.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;
import android.view.View;

import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.wireless.net.https.Https;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.pelrito.widget.DXWidgetNode;
import com.taobao.android.pelrito.widget.IDXBuilderWidgetNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import logging.AppLog;
import logging.TaskExecutor2;
import network.UriRequest;

/**
 * PelriTo widget node that downloads a Lottie JSON from url, optionally swaps image asset paths
 * from imagePath, and inlines images as base64 before playing.
 */
public class DXCBULottieViewWidgetNode extends DXWidgetNode {
    public static final long DXCBULOTTIEVIEW_CBULOTTIEVIEW = -318468123793802253L;
    /**
     * Keys compared in onSetStringAttribute; a value arriving under one of them is stored in
     * imagePath or url instead of going to the base class.
     */
    public static final long DXCBULOTTIEVIEW_IMAGEPATH = 8842287425844202649L;
    public static final long DXCBULOTTIEVIEW_URL = 528128262L;
    /**
     * Package-private, set only through onSetStringAttribute and copied in onClone.
     */
    String imagePath;
    String url;

    @Override
    public DXWidgetNode build(Object obj) {
        // The argument is ignored and each call returns a fresh node with no attributes set.
        return new DXCBULottieViewWidgetNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long id) {
        super.onBindEvent(context, view, id);
    }

    @Override
    public void onClone(DXWidgetNode src, boolean deepClone) {
        // A null source or a source of another type leaves this node untouched, and super.onClone
        // is skipped too.
        if (src != null && (src instanceof DXCBULottieViewWidgetNode)) {
            super.onClone(src, deepClone);
            DXCBULottieViewWidgetNode other = (DXCBULottieViewWidgetNode) src;
            this.imagePath = other.imagePath;
            this.url = other.url;
        }
    }

    @Override
    public View onCreateView(Context context) {
        LottieAnimationView v = new SafeLottieAnimationView(context);
        // The repeat count is set before any JSON loads, so any composition played later loops
        // indefinitely.
        v.setRepeatCount(ValueAnimator.INFINITE);

        return v;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);

        // A view that is not a Lottie view gets only the base render. Each render submits a new
        // loader task, so repeated renders start repeated loads.
        if (view instanceof LottieAnimationView) {
            LottieAnimationView v = (LottieAnimationView) view;
            TaskExecutor2.execute(new LottieJsonLoader(this, v));
        }
    }

    @Override
    public void onSetStringAttribute(long key, String value) {
        if (key == DXCBULOTTIEVIEW_IMAGEPATH) {
            this.imagePath = value;
        } else if (key == DXCBULOTTIEVIEW_URL) {
            this.url = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * Returns "" for a null response, a status other than 200 or a null body. The body is decoded
     * with the platform default charset.
     */
    final String syncDownload(final String url) {
        final DegradableNetwork mDegradableNetwork = new DegradableNetwork(AppUtil.getApplication());
        Response response = mDegradableNetwork.syncSend(new UriRequest(url), null);
        if (response != null && response.getStatusCode() == 200 && response.getBytedata() != null) {
            return new String(response.getBytedata());
        }
        return "";
    }

    /**
     * A queue with capacity 1 holds one result. syncDownloadImage offers on the same thread before
     * polling, so the poll returns at once unless an IOException skipped the offer; then it waits
     * the full 3 seconds and returns null.
     */
    public static final class ByteResultHolder {
        public final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(1);

        // Waits up to 3 seconds; an empty result counts as none
        public final byte[] pollBytes() {
            byte[] bytes;
            try {
                bytes = queue.poll(3, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // An interrupt is logged and treated the same as a timeout.
                AppLog.errorThrowable("ImageServiceSupportByPhenix", "", ignored);
                bytes = null;
            }
            if (bytes == null || bytes.length == 0) {
                bytes = null;
            }
            return bytes;
        }

        public final void offerBytes(byte[] bytes) {
            // On a full queue offer returns false and these bytes are dropped, so only the first
            // offer is kept.
            queue.offer(bytes);
        }
    }

    final byte[] syncDownloadImage(final String url) {
        ByteResultHolder holder = new ByteResultHolder();

        HttpsURLConnection connection = Https.openConnection2(url, null, Https.Method.GET);

        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            // A status other than OK offers an empty array, which pollBytes turns into null, so
            // callers see null for both failure and an empty body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                holder.offerBytes(outputStream.toByteArray());
            } else {
                holder.offerBytes(new byte[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The connection is released even when reading throws.
            connection.disconnect();
        }
        return holder.pollBytes();
    }

    /**
     * Fits src inside maxW x maxH and keeps its aspect ratio, taking the smaller of the two scale
     * factors. For example, 200x100 into 100x100 gives sx 0.5 and sy 1.0, so the result is 100x50.
     * A smaller bitmap is scaled up. A null source, a zero bound or an exact size match returns
     * src unchanged.
     */
    final Bitmap scaleBitmap(Bitmap src, int maxW, int maxH) {
        if (src == null || maxW == 0 || maxH == 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        if (w == maxW && h == maxH) {
            return src;
        }
        float sx = (((float) maxW) / ((float) w));
        float sy = (((float) maxH) / ((float) h));
        float scale = Math.min(sx, sy);

        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, false);
    }

    public static String bitmapToBase64(Bitmap bitmap, String url) {
        // Matches ".png" anywhere in the URL, so "a.png?x=1" is encoded as PNG and every other URL
        // is encoded as JPEG.
        String ext = url.contains(".png") ? "png" : "jpg";
        String result = null;
        ByteArrayOutputStream outputStream = null;
        try {
            if (bitmap != null) {
                outputStream = new ByteArrayOutputStream();
                if ("png".equals(ext)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works after
                // close.
                outputStream.flush();
                outputStream.close();
                byte[] bytes = outputStream.toByteArray();

                result = "png".equals(ext) ? "data:image/png;base64," : "data:image/jpg;base64,";
                // Flag 0 is Base64.DEFAULT, which wraps long output with line breaks.
                result += Base64.encodeToString(bytes, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the bitmap is null or compression fails with an IOException.
        return result;
    }

    /**
     * Builder whose build ignores its argument and returns a new node, like the node's own build.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object obj) {
            return new DXCBULottieViewWidgetNode();
        }
    }
}
