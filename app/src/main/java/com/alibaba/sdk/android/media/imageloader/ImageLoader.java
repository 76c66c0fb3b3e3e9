/*
 * Defines the public image loading API and its single implementation. loadImage fills in default
 * options, then submits a task to a shared thread pool, and the task reports back through the
 * listener. getImageUri appends processing parameters to a URI without any network work.
 */
package com.alibaba.sdk.android.media.imageloader;

import com.alibaba.sdk.android.media.core.Config;
import com.alibaba.sdk.android.media.utils.ExecutorFactory;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.StringUtils;

import java.util.concurrent.ExecutorService;

public interface ImageLoader {

    void loadImage(String uri, LoadingListener listener);

    void loadImage(String uri, LoaderOptions options, LoadingListener listener);

    String getImageUri(String uri, ImageOptions options);

    final class ImageLoaderImpl implements ImageLoader {

        private static final String TAG = "ImageLoaderImple";

        /**
         * Volatile so the double-checked locking in getInstance never publishes a half-built
         * instance to another thread.
         */
        private static volatile ImageLoaderImpl mLoaderImple;

        /**
         * One pool, sized and prioritised from Config, runs every load for this singleton.
         */
        final ExecutorService mService = ExecutorFactory.createExecutor(Config.IMAGELOADER_POOL_SIZE, Config.IMAGELOADER_THREAD_PRIORITY);

        /**
         * Options with a null tag, used whenever a caller passes none.
         */
        final LoaderOptions mDefaultOptions = LoaderOptions.createSimple();

        public static ImageLoaderImpl getInstance() {
            if (mLoaderImple == null) {
                synchronized (ImageLoaderImpl.class) {
                    if (mLoaderImple == null) {
                        mLoaderImple = new ImageLoaderImpl();
                    }
                }
            }
            return mLoaderImple;
        }

        private ImageLoaderImpl() {

        }

        @Override
        public String getImageUri(String uri, ImageOptions imageOptions) {
            // A blank URI or null options returns the input unchanged, so callers can pass either
            // through safely.
            if (StringUtils.isBlank(uri) || imageOptions == null) {
                return uri;
            }
            return new StringBuilder(uri).append(imageOptions.builderStr()).toString();
        }

        @Override
        public void loadImage(String uri, LoadingListener listener) {
            loadImage(uri, null, listener);
        }

        @Override
        public void loadImage(String uri, LoaderOptions options, LoadingListener listener) {
            if (options == null) {
                options = mDefaultOptions;
            }
            // Without a listener nothing could receive the result, so the load is logged and
            // dropped and no task is submitted.
            if (listener == null) {
                MediaLog.e(TAG, "listener == null");
                return;
            }
            mService.submit(new ImageLoaderTask.ImageLoaderTaskImple(uri, options, listener));

        }
    }
}
