/*
 * Runs one image download on a pool thread and reports the outcome to a listener through
 * MainThreadDelivery, presumably on the main thread. run first validates the URI and connectivity,
 * then performs an HTTP GET. A 200 status becomes an ImageInfo; anything else becomes an error
 * object converted to text for the listener. On success, the task stores its ImageInfo before
 * posting the callback, so the listener can read it through getImageInfo.
 */
package com.alibaba.sdk.android.media.imageloader;

import com.alibaba.sdk.android.media.utils.FailReason;
import com.alibaba.sdk.android.media.utils.HttpUtils;
import com.alibaba.sdk.android.media.utils.MainThreadDelivery;
import com.alibaba.sdk.android.media.utils.MediaLog;
import com.alibaba.sdk.android.media.utils.NetUtils;
import com.alibaba.sdk.android.media.utils.NetworkResponse;
import com.alibaba.sdk.android.media.utils.StringUtils;

public interface ImageLoaderTask {


    String getUri();

    Object getTag();

    ImageInfo getImageInfo();

    final class ImageLoaderTaskImple implements ImageLoaderTask, Runnable {
        static final String TAG = "ImageLoaderTaskImple";
        final String mUri;
        final LoaderOptions mLoaderOptions;
        final LoadingListener mListener;
        private ImageInfo mImageInfo;

        ImageLoaderTaskImple(String uri, LoaderOptions loaderOptions, LoadingListener listener) {
            this.mUri = uri;
            this.mLoaderOptions = loaderOptions;
            this.mListener = listener;
        }

        @Override
        public void run() {
            // A blank URI or no network fails fast without a request; the failure is still
            // delivered to the listener.
            if (!checkTask()) {
                return;
            }
            startLoading();
        }

        private boolean checkTask() {
            String error = null;
            if (StringUtils.isBlank(mUri)) {
                error = "uri is blank";
            } else if (!NetUtils.isConnection()) {
                error = " network is not connected";
            }
            if (StringUtils.isBlank(error)) {
                return true;
            } else {
                onLoadingFailed(error);
                return false;
            }

        }

        private void startLoading() {
            Object object=performRequest();
            // Anything other than an ImageInfo, including null, is routed to the failure callback.
            if (object instanceof ImageInfo){
                onLoadingComplete((ImageInfo) object);
            }else{
                onLoadingFailed(object);
            }
        }

        private Object performRequest() {
            Object errorObject = null;
            try {
                //执行请求

                MediaLog.i(TAG, "start performRequest");
                NetworkResponse response = HttpUtils.get(mUri);
                // Only exactly 200 counts as success; other 2xx codes go down the error path.
                if (200 == response.statusCode) {
                    return new ImageInfo(response);
                }
                String str = response.getStrBody();
                // The FailReason holds the status and body and is the fallback if the body cannot
                // be read as an OSS error document.
                errorObject=new FailReason(response.statusCode, str);
                try {
                   OssError ossError = OssErrorXmlParse.parse(str);
                    if (ossError != null) {
                       // A parsed OSS error replaces the FailReason. A parse exception is
                       // swallowed here so that the FailReason is still returned.
                       return ossError;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                MediaLog.e(TAG, "performRequest  error:" + e.getMessage());
                // Exceptions from the request itself or from reading the body end up as a
                // FailReason carrying only the exception message.
                errorObject=(new FailReason( e.getMessage()));
                MediaLog.printStack(e);
            }
            //失败的
            return errorObject;
        }

        private void onLoadingComplete(ImageInfo imageInfo) {
            MediaLog.i(TAG, "onLoadingComplete");
            // Set on the worker thread before posting, so getImageInfo is non-null when the
            // listener runs.
            mImageInfo = imageInfo;
            MainThreadDelivery.run(new Runnable() {
                @Override
                public void run() {
                    mListener.onLoadingComplete(ImageLoaderTaskImple.this);
                }
            });
        }

        public void onLoadingFailed( Object errorObject) {
            String error = null;
            if (errorObject != null) {
                // The listener receives the error object's toString text; a null error object
                // reaches it as a null string.
                error = errorObject.toString();
            }
            MediaLog.e(TAG, "onLoadingFailed  error:" + error + " url:" + mUri);
            final String fail = error;

            MainThreadDelivery.run(new Runnable() {
                @Override
                public void run() {
                    mListener.onLoadingFailed(ImageLoaderTaskImple.this, fail);
                }
            });
        }

        @Override
        public String getUri() {
            return mUri;
        }

        @Override
        public Object getTag() {
            // Returns the caller's tag from the options, or null when default options were used.
            return mLoaderOptions.mTag;
        }

        @Override
        public ImageInfo getImageInfo() {
            return mImageInfo;
        }
    }
}
