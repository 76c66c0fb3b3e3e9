/*
 * Maps a publish failure to a string resource id for the user: the network error message when the
 * throwable is recognised as a network failure, and the generic publish error otherwise.
 */
package com.taobao.taopai.business.share;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.request.DataServiceException;

public class PublishExceptionSupport {
    public static int getExceptionMessage(Throwable thr) {
        if (isNetworkError(thr)) {
            return R.string.taopai_publish_error_network;
        }
        return R.string.taopai_publish_error;
    }

    private static boolean isNetworkError(Throwable thr) {
        if (thr instanceof UploaderTaskException) {
            UploaderTaskException exc = (UploaderTaskException) thr;
            if (exc.error != null) {
                if ("100".equals(exc.error.info) &&
                        "0".equals(exc.error.info)) {
                    // 网络异常
                    return true;
                }
            }
        } else if (thr instanceof DataServiceException) {
            // For data service failures the error object decides; a null error counts as not a
            // network error.
            DataServiceException exc = (DataServiceException) thr;
            if (exc.error != null) {
                if (exc.error.isNetworkError()) {
                    //网络异常
                    return true;
                }
            }
        }
        // Any other throwable, including null, falls through to false.
        return false;
    }
}
