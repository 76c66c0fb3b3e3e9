/*
 * Builds an animated GIF from camera frames once start is called: processInner samples every third
 * NV21 frame and turns it through JPEG into a rotated bitmap, halved when the width is 720 or
 * 1280, until five are collected. On the fifth frame, doGif encodes the frames forward and then
 * backward into an in-memory GIF, writes it to mPath or to a timestamped DCIM file, and upload
 * sends that file asynchronously. Results reach the caller through IAnimateionImageCallback:
 * onSuccess with the uploaded URL and the score given to start, or onFailed with a message. stop
 * ends capture and drops the encoder, so start must run again before more frames are taken.
 */
package com.taobao.mira.core.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.UploaderManager;
import com.taobao.mira.core.adapter.uploader.IMiraTaskListener;
import com.taobao.mira.core.adapter.uploader.IMiraTaskResult;
import com.taobao.mira.core.adapter.uploader.IMiraUploaderTask;
import com.taobao.mira.core.adapter.uploader.MiraTaskError;
import com.taobao.mira.core.algorithm.animationimage.gif.GifEncoder;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.model.VideoData;
import com.taobao.mira.core.utils.MiraLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

public class AnimationImageProcessor extends Processor {

    /**
     * Number of sampled frames kept; doGif only encodes when exactly this many bitmaps were
     * collected.
     */
    private static final int MAX_FRAME = 5;
    private final String TAG = "AnimationImageProcessor";
    private int mVideoFrameIndex = 0;
    private ArrayList<Bitmap> mBitmaps;
    private GifEncoder mGifEncoder;
    private ByteArrayOutputStream mByteArrayOutputStream;
    /**
     * Set by start and kept after stop, so upload results arriving later still reach the last
     * caller.
     */
    private IAnimateionImageCallback mAnimateionImageCallback;
    private UploaderManager mUploaderManager;
    private boolean mIsStart = false;
    private float mScore;
    /**
     * Output path for the GIF; when it is empty, a timestamped file under the public DCIM
     * directory is used.
     */
    private String mPath;


    public AnimationImageProcessor(MiraContext miraContext) {
        super(miraContext);
    }

    public void start(IAnimateionImageCallback animatieonCallback) {
        start(animatieonCallback, 0);
    }

    /**
     * A second start while capture runs reports "Encoding" to the callback already registered, not
     * the new one. Otherwise it resets the counter and opens a fresh encoder writing into a new
     * byte buffer, with a fresh bitmap list; score is only stored so it can be handed back on
     * upload success.
     */
    public void start(IAnimateionImageCallback animateionImageCallback, float score) {
        if (mIsStart) {
            if (mAnimateionImageCallback != null) {
                mAnimateionImageCallback.onFailed("Encoding");
            }
            return;
        }

        mScore = score;
        mAnimateionImageCallback = animateionImageCallback;
        mVideoFrameIndex = 0;
        mIsStart = true;
        mGifEncoder = new GifEncoder();
        mByteArrayOutputStream = new ByteArrayOutputStream();
        mGifEncoder.setRepeat(0);
        mGifEncoder.start(mByteArrayOutputStream);
        mGifEncoder.setDelay(100);   //帧之间延迟 100毫秒
        mBitmaps = new ArrayList<>();
    }

    /**
     * Leaves mBitmaps and the callback as they are; the next start replaces them.
     */
    public void stop() {
        mVideoFrameIndex = 0;
        mIsStart = false;
        if (mGifEncoder != null) {
            mGifEncoder.reset();
            mGifEncoder = null;
        }
    }

    @Override
    public boolean isRunning() {
        return mIsStart;
    }

    @Override
    protected MediaIO processInner(MediaIO input) {
        if (!mIsStart) {
            return input;
        }

        // Only every third frame is used: counter values 3, 6, 9, 12 and 15 map to frames 1
        // through 5, and every other call returns the input unchanged.
        mVideoFrameIndex++;
        if ((mVideoFrameIndex % 3) != 0) {
            return input;
        }

        try {
            final int frame = mVideoFrameIndex / 3;

            // Reached when capture is still on past frame 5, e.g. counter 18 gives frame 6;
            // capture then ends without encoding.
            if (frame > MAX_FRAME) {
                stop();
                return input;
            }

            long start = System.currentTimeMillis();
            MiraLog.logd(TAG, "begin yuv to bitmap:" + this.hashCode());
            VideoData cameraData = input.videoData;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The NV21 buffer is compressed to JPEG at quality 80 and decoded back, which yields a
            // Bitmap using only platform classes.
            YuvImage image = new YuvImage(cameraData.nv21ImageBuffer.array(), ImageFormat.NV21, input.videoData.previewImgW, input.videoData.previewImgH, null);
            image.compressToJpeg(new Rect(0, 0, cameraData.previewImgW, cameraData.previewImgH), 80, stream);
            Bitmap tempBm = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            stream.close();

            Matrix matrix = new Matrix();
            matrix.preRotate(cameraData.cameraOrientation);
            int w = tempBm.getWidth();
            int h = tempBm.getHeight();
            // The width is checked on the unrotated decode, so a 1280-wide preview becomes a
            // 640-wide frame whichever way the rotation turns it.
            if (w == 720 || w == 1280) {
                matrix.postScale(0.5f, 0.5f);
            }
            Bitmap bitmap = Bitmap.createBitmap(tempBm, 0, 0, tempBm.getWidth(), tempBm.getHeight(), matrix, true);
            mBitmaps.add(bitmap);
            MiraLog.logd(TAG, "processInner" + frame);
            // The fifth sampled frame triggers encoding, and stop then drops the encoder so later
            // frames pass straight through.
            if (frame >= MAX_FRAME) {
                doGif();
                stop();
            }

            // The frame is tagged as an animation-image result with no score result attached, on
            // every sampled frame and not only the last.
            input.animationImageResult = null;
            input.type = IMiraCallback.Type.ANIMATION_IMAGE;
        } catch (Throwable e) {
            stop();
            if (mAnimateionImageCallback != null) {
                mAnimateionImageCallback.onFailed(e.toString());
            }
            // On failure, capture is stopped, the exception text is reported, and null is returned
            // in place of the frame.
            return null;
        }

        return input;
    }

    /**
     * Encodes, saves and uploads the collected frames. Any exception recycles the bitmaps and
     * reports onFailed, while success is reported later by the upload listener.
     */
    private void doGif() {
        Log.d(TAG, "doGif");
        try {
            if (mGifEncoder == null || mBitmaps == null || mBitmaps.isEmpty() || mBitmaps.size() != MAX_FRAME) {
                return;
            }

            //add frame
            int size = mBitmaps.size();

            for (int i = 0; i < size; i++) {
                mGifEncoder.addFrame(mBitmaps.get(i));
            }

            //add reflectedFrames
            int size_1 = size - 1;
            // Appends the frames in reverse, skipping the last one, so the GIF plays forward and
            // back. With 5 bitmaps the indices run 3, 2, 1, 0, giving the order 0,1,2,3,4,3,2,1,0
            // over nine frames at 100 ms each.
            for (int i = 0; i < size_1; i++) {
                int index = size - (i + 1) - 1;
                mGifEncoder.addFrame(mBitmaps.get(index));
            }

            //recycle bitmap
            for (int i = 0; i < size; i++) {
                if (!mBitmaps.get(i).isRecycled()) {
                    mBitmaps.get(i).recycle();
                }
            }

            //finish gif
            mGifEncoder.finish();
            Log.d(TAG, "encode over");


            File file;
            if (!TextUtils.isEmpty(mPath)) {
                file = new File(mPath);
            } else {
                file = getNextGifFilePath();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                mByteArrayOutputStream.writeTo(fileOutputStream);
                mByteArrayOutputStream.flush();
                fileOutputStream.flush();
                mByteArrayOutputStream.close();
            } finally {
                // The file stream is closed even if copying throws; the exception still reaches
                // the outer catch, which reports onFailed.
                fileOutputStream.close();
            }
            upload(file.toString());
            Log.d(TAG, "write over：" + file.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            if (mBitmaps != null && mBitmaps.size() != 0) {
                for (Bitmap bitmap : mBitmaps) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }

            if (mAnimateionImageCallback != null) {
                mAnimateionImageCallback.onFailed(e.toString());
            }
        }
    }

    /**
     * Hands the saved file to a lazily created UploaderManager. Only success with a non-null URL,
     * failure and cancel reach the callback; the listener ignores wait, start, pause, resume and
     * progress.
     */
    private void upload(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (mUploaderManager == null) {
            mUploaderManager = new UploaderManager();
        }

        final IMiraUploaderTask task = new IMiraUploaderTask() {

            @Override
            public String getFilePath() {
                return path;
            }

            @Override
            public String getBizType() {
                return "tblive";
            }

            @Override
            public String getFileType() {
                return ".gif";
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }
        };
        mUploaderManager.uploadAsync(task, new IMiraTaskListener() {

            @Override
            public void onWait(IMiraUploaderTask task) {

            }

            @Override
            public void onStart(IMiraUploaderTask task) {

            }

            @Override
            public void onPause(IMiraUploaderTask task) {

            }

            @Override
            public void onResume(IMiraUploaderTask task) {

            }

            @Override
            public void onProgress(IMiraUploaderTask task, int progress) {

            }

            @Override
            public void onSuccess(IMiraUploaderTask task, IMiraTaskResult result) {
                if (result != null && result.getFileUrl() != null) {
                    if (mAnimateionImageCallback != null) {
                        mAnimateionImageCallback.onSuccess(result.getFileUrl(), mScore);
                    }
                    // The local GIF is deleted only after an upload returns a URL; on failure or
                    // cancel it stays on disk.
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }

            @Override
            public void onFailure(IMiraUploaderTask task, MiraTaskError error) {
                if (mAnimateionImageCallback != null) {
                    String errorStr = "upload failed";
                    if (error != null) {
                        errorStr = error.toString();
                    }
                    mAnimateionImageCallback.onFailed(errorStr);
                }
            }

            @Override
            public void onCancel(IMiraUploaderTask task) {
                if (mAnimateionImageCallback != null) {
                    mAnimateionImageCallback.onFailed("upload cancel");
                }
            }
        }, null);
    }


    /**
     * The millisecond timestamp gives each run a distinct name of the form giftest-<millis>.gif in
     * the public DCIM directory.
     */
    private File getNextGifFilePath() {
        String fileName = String.format("%s/giftest-%d.gif",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath(), System.currentTimeMillis());
        return new File(fileName);
    }

    @Override
    public void destroy() {
        super.destroy();

    }

    /**
     * ImageScoreProcessor passes its own instance of this callback into start, so scoring and GIF
     * results reach one listener.
     */
    public interface IAnimateionImageCallback {
        void onSuccess(String url, float score);

        void onFailed(String failedMsg);
    }

}
