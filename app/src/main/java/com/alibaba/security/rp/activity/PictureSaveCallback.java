/*
 * Handles the picture bytes the camera delivers after a shot. It saves them to a file, loads that
 * file with the sizes 800 and 480, and runs the activity's processBitmap. It then compresses the
 * result and saves it again as activity.photoPath. On success it sends message 2 to the activity's
 * handler. If no path results, or any step throws, it records a ViewExit trace with code 5, puts
 * NO_PHOTO into the result intent, finishes the activity and calls finishWithResult.
 */
package com.alibaba.security.rp.activity;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.Log;

import com.alibaba.security.rp.report.TraceReporter;
import com.alibaba.security.rp.utils.FileUtils;

class PictureSaveCallback implements Camera.PictureCallback {
    final RPTakePhotoActivity activity;

    /**
     * 构造函数
     */
    PictureSaveCallback(RPTakePhotoActivity rpTakePhotoActivity) {
        this.activity = rpTakePhotoActivity;
    }

    /**
     * 拍照回调函数，获得拍照后的图片数据数组
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            // 1.获得拍照后的图片数据数组
            if (data == null) {
                String tag = RPTakePhotoActivity.TAG;
            } else {
                // 2.将图片数据拷贝到指定的缓存路径
                String tmpFile = FileUtils.saveImage(data, activity);
                // 3.加载图片文件并缩放
                Bitmap bitmapCompress = FileUtils.loadBitmap(tmpFile, 800, 480);
                // 4.对图片进行处理
                Bitmap bitmapProcessed = RPTakePhotoActivity.processBitmap(activity, bitmapCompress);
                // 5.将处理后的图片压缩并保存到指定的缓存路径
                activity.photoPath = FileUtils.saveImage(FileUtils.compressImage(bitmapProcessed), activity);
                String tag = RPTakePhotoActivity.TAG;
                String message = "jpegCallback.path=" + activity.photoPath;
                if (activity.photoPath != null)
                    activity.handler.sendEmptyMessage(2);
                else {
                    //没有图片路径时，返回错误并关闭页面
                    TraceReporter.sdkTrace("RPTakePhotoPage", "ViewExit", new Integer(activity.state).toString(), "error", "5", null);
                    activity.resultIntent.putExtra("errorMsg", "NO_PHOTO");
                    activity.finish();//关闭核身页面
                    RPTakePhotoActivity.finishWithResult(activity, activity.resultIntent);
                }
            }
        } catch (Exception e) {
            //出错时返回错误并关闭页面
            TraceReporter.sdkTrace("RPTakePhotoPage", "ViewExit", new Integer(activity.state).toString(), "error", "5", null);
            // Unlike the no-path branch, this path tolerates a null resultIntent and still
            // finishes the activity.
            if (activity.resultIntent != null)
                activity.resultIntent.putExtra("errorMsg", "NO_PHOTO");

            activity.finish();//关闭核身页面
            RPTakePhotoActivity.finishWithResult(activity, activity.resultIntent);
            Log.e("RPSDKLOG", String.valueOf(e.getLocalizedMessage()));
        }
    }
}
