/*
 * Fetches images through Fresco in three ways: a blocking download of the encoded bytes, a
 * background download whose bytes go to an ImageDataListener, and a decoded load straight into an
 * ImageView. The two byte downloads use AlibabaFresco's pipeline and get their subscriber
 * callbacks on a shared pool of background-priority threads. The blocking variant hands the bytes
 * from that pool to the caller through a one-slot BlockRequest and waits at most three seconds.
 * setImageUrl posts its work through Handler_, uses Fresco's own pipeline and gets its callbacks
 * on the UI thread.
 */
package com.alibaba.wireless.image.fresco;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.util.Handler_;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

// 针对中间件的freso实现
public class FrescoImageLoader {

    /**
     * 可以用于轻量级后台任务的线程数量。
     */
    public static final int DEFAULT_MAX_NUM_THREADS = Runtime.getRuntime().availableProcessors();
    /**
     * 最大线程数
     */
    private final static int NUM_LIGHTWEIGHT_BACKGROUND_THREADS = DEFAULT_MAX_NUM_THREADS;
    private final ImagePipelineConfig mConfig;
    /**
     * Shared by both byte-download methods; the subscribers run here, so the pooled bytes are
     * copied off the calling thread. The size matches the processor count, e.g. 8 cores give 8
     * threads.
     */
    private final Executor mLightWeightBackgroundExecutor;

    public FrescoImageLoader(ImagePipelineConfig config){
        mConfig = config;
        ThreadFactory backgroundPriorityThreadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);
        // Every thread the pool creates gets Process.THREAD_PRIORITY_BACKGROUND from
        // PriorityThreadFactory.
        mLightWeightBackgroundExecutor = Executors.newFixedThreadPool(NUM_LIGHTWEIGHT_BACKGROUND_THREADS, backgroundPriorityThreadFactory);
    }

    /**
     * 同步下载图片
     */
    public byte[] syncDownloadImageData(String url) {
        byte[] imageData = null;

        // A null or empty url returns null without touching the pipeline.
        if (TextUtils.isEmpty(url)) {
            return imageData;
        }

        // One-shot handoff from the subscriber thread to this blocked caller.
        final BlockRequest blockRequest = new BlockRequest();

        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(url));

        // fetchEncodedImage yields the undecoded file bytes rather than a bitmap.
        DataSource<CloseableReference<PooledByteBuffer>> encodedImageDataSource = AlibabaFresco.getImagePipeline().fetchEncodedImage(imageRequest, null);

        DataSubscriber<CloseableReference<PooledByteBuffer>> imageSubscriber = new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onNewResultImpl(
                    DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                // The finished flag decides whether a missing or empty result is final or just
                // intermediate.
                boolean isFinished = dataSource.isFinished();
                CloseableReference<PooledByteBuffer> imageReference = dataSource
                        .getResult();

                try {
                    // Bytes are copied only when the reference is open and holds at least one
                    // byte.
                    if (imageReference != null && imageReference.get() != null
                            && !imageReference.get().isClosed()
                            &&  imageReference.get().size()>0) {


                        PooledByteBuffer pooledByteBuffer = imageReference.get();

                        int size = pooledByteBuffer.size();
                        byte[] byteArray = new byte[size];
                        // Copied into a heap array because the pooled buffer goes back to its pool
                        // once the reference closes in the finally block.
                        pooledByteBuffer.read(0, byteArray, 0, size);
                        blockRequest.setData(byteArray);


                        return;
                    }

                    // A finished source with no usable bytes sends the empty-array marker, which
                    // getData turns into null; an unfinished empty result sends nothing, so the
                    // caller keeps waiting.
                    if (isFinished) {
                        blockRequest.setData(new byte[]{});
                        return;
                    }
                } finally {
                    // Runs on every path, including after the early returns; closeSafely accepts a
                    // null reference.
                    CloseableReference.closeSafely(imageReference);
                }
            }

            @Override
            public void onFailureImpl(
                    DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // An empty array marks failure because LinkedBlockingQueue refuses null elements.
                blockRequest.setData(new byte[]{});
            }

            @Override
            public void onProgressUpdate(
                    DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

            }
        };
        // The subscription must start before getData below, since the caller blocks there until a
        // callback delivers.
        encodedImageDataSource.subscribe(imageSubscriber, mLightWeightBackgroundExecutor);

        // Blocks for the first value or up to BlockRequest.TIMEOUT seconds; if the fetch takes
        // longer the method returns null.
        imageData = blockRequest.getData();


        return imageData;
    }

    /**
     * Carries one byte array from a pipeline callback thread to the waiting caller.
     */
    private static class BlockRequest {

        private static final long TIMEOUT = 3;
        /**
         * Capacity 1 means only the first setData is kept; later offers return false and are
         * dropped.
         */
        private LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(1);

        public void setData(byte[] data) {
            queue.offer(data);
        }

        public byte[] getData() {
            byte[] result = null;
            try {
                result = queue.poll(TIMEOUT, TimeUnit.SECONDS);
            }catch (InterruptedException e){
                // On interruption the result stays null, so the method returns null.
                Log.e("ImageServiceSupportByPhenix", "", e);
            }
            // A timeout, an interruption and the empty failure marker all come out as null, so
            // callers see them the same way.
            return (result == null || result.length == 0) ? null : result;
        }
    }

    /**
     *
     * 异步下载图片数据
     * @param imageUrl 图片url
     * @param imageDataListener 返回图片数据的listener
     */
    public void asynDownloadImageData(String imageUrl, final ImageDataListener imageDataListener) {

        // With no url the listener is never called.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(imageUrl));

        DataSource<CloseableReference<PooledByteBuffer>> encodedImageDataSource = AlibabaFresco.getImagePipeline().fetchEncodedImage(imageRequest, null);

        DataSubscriber<CloseableReference<PooledByteBuffer>> imageSubscriber = new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            public void onNewResultImpl(
                    DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                boolean isFinished = dataSource.isFinished();
                CloseableReference<PooledByteBuffer> imageReference = dataSource
                        .getResult();

                try {
                    if (imageReference != null && imageReference.get() != null
                            && !imageReference.get().isClosed()
                            && imageReference.get().size() > 0) {


                        PooledByteBuffer pooledByteBuffer = imageReference.get();

                        int size = pooledByteBuffer.size();
                        byte[] byteArray = new byte[size];
                        pooledByteBuffer.read(0, byteArray, 0, size);
                        // Each non-empty result reaches the listener with true; the listener runs
                        // on the background pool, not the UI thread.
                        if (imageDataListener != null) {
                            imageDataListener.onResponse(byteArray, true);
                        }


                        return;
                    }

                    // Only a finished source without bytes reports an empty array with false;
                    // unfinished empty results report nothing.
                    if (isFinished) {
                        if (imageDataListener != null) {
                            imageDataListener.onResponse(new byte[]{}, false);
                        }
                    }
                } finally {
                    CloseableReference.closeSafely(imageReference);
                }
            }

            @Override
            public void onFailureImpl(
                    DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Failure is reported exactly like a finished fetch with no bytes.
                if (imageDataListener != null) {
                    imageDataListener.onResponse(new byte[]{}, false);
                }
            }

            @Override
            public void onProgressUpdate(
                    DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

            }
        };
        encodedImageDataSource.subscribe(imageSubscriber, mLightWeightBackgroundExecutor);

    }

    /**
     * Loads the url as a decoded static bitmap and sets it on the view; nothing is set if decoding
     * fails or the image is not a static bitmap.
     */
    public void setImageUrl(final String url, final ImageView view){
        // The checks and the fetch run inside the posted Runnable, so the view is examined when it
        // runs, not when this method is called.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(view == null){
                    return;
                }
                // A view without layout params is left untouched, not even cleared.
                if(view.getLayoutParams() == null){
                    return;
                }

                if(TextUtils.isEmpty(url)){
                    // An empty url clears the view's current image.
                    view.setImageBitmap(null);
                    return;
                }
                Uri uri = Uri.parse(url);

                ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder().build();

                // FULL_FETCH as the lowest level lets the request go all the way to the network;
                // progressive rendering is off.
                ImageRequest imageRequest =  ImageRequestBuilder.newBuilderWithSource(uri)

                        .setImageDecodeOptions(decodeOptions)

                        .setAutoRotateEnabled(true)

                        .setLocalThumbnailPreviewsEnabled(true)

                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)

                        .setProgressiveRenderingEnabled(false)

                        .build();

                ImagePipeline imagePipeline = Fresco.getImagePipeline();

                // Each call passes a fresh Object as the caller context.
                DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, new Object());

                DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        //获取Bitmap
                        CloseableReference<CloseableImage> imageReference = dataSource.getResult();

                        if (imageReference != null) {
                            try {
                                // Throws IllegalStateException if the reference is already closed;
                                // the finally block still runs closeSafely.
                                Preconditions.checkState(CloseableReference.isValid(imageReference));
                                CloseableImage closeableImage = imageReference.get();
                                // Types other than CloseableStaticBitmap are only logged and leave
                                // the view unchanged.
                                if (closeableImage != null && (closeableImage instanceof CloseableStaticBitmap)) {
                                    CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) closeableImage;
                                    Bitmap originBitmap = closeableStaticBitmap.getUnderlyingBitmap();
                                    if (originBitmap != null) {
                                        // copy the bitmap, the pooled one is released when the reference closes
                                        final Bitmap bitmap = Bitmap.createBitmap(originBitmap);
                                        if (bitmap != null) {
                                            // Setting the bitmap directly works because
                                            // UiThreadImmediateExecutorService delivers this
                                            // callback on the main thread.
                                            view.setImageBitmap(bitmap);
                                        }
                                    }
                                } else {
                                    Log.e("imageservice", "Unrecognized image class:" + closeableImage);
                                }
                            } finally {
                                CloseableReference.closeSafely(imageReference);
                            }
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                    }
                };
                dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
            }
        });
    }


}
