/*
 * Runs the checks an upload needs before it starts, in order: network, then options, then the
 * source (a file or a byte array). Each check that fails reports through onUploadFailed and
 * returns false. Because of short-circuit evaluation, only the first failure is reported.
 */
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.IoUtils;
import com.alibaba.sdk.android.media.utils.NetUtils;

final class CheckProcess {

    public static boolean check(final UploadTaskImpl uploader) {
        // The network check runs first. When it fails, the options and source checks are skipped.
        boolean check = cheeckNetWork(uploader) && checkOptions(uploader);
        if (!check) {
            return check;
        }
        // type 0 is a file upload, otherwise a byte[] upload
        return uploader.type == 0 ? checkFile(uploader) : checkData(uploader);
    }

    private static boolean checkData(UploadTaskImpl uploader) {
        if (uploader.data == null || uploader.data.length == 0) {
            uploader.onUploadFailed("data cannot be empty", true);
            return false;
        }
        return true;
    }

    private static boolean cheeckNetWork(final UploadTaskImpl uploader) {
        if (!NetUtils.isConnection()) {
            // Unlike the other checks, this one passes false as the second argument of
            // onUploadFailed.
            uploader.onUploadFailed(" network is not connected", false);
            return false;
        }
        return true;
    }

    private static boolean checkFile(final UploadTaskImpl uploader) {
        if (IoUtils.isBlankFile(uploader.getFile())) {
            uploader.onUploadFailed("file is not exists or is not file or is empty", true);
            return false;
        }
        return true;
    }

    private static boolean checkOptions(UploadTaskImpl uploader) {
        // A blockSize of exactly 100 passes, and 99 or below fails.
        if (uploader.uploadOptions.blockSize < 100) {
            uploader.onUploadFailed(" options blockSize cannot be <= 100 ", true);
            return false;
        }
        return true;
    }

}
