/*
 * Extracts evenly spaced thumbnail frames from a video file on a background thread and delivers
 * them one at a time to a listener. The constructor computes the spacing between sample times.
 * doInBackground grabs the nearest sync frame at each time, crops and scales it to a square, and
 * publishes it. The retriever is released once all frames are done. onProgressUpdate runs on the
 * UI thread and pairs each bitmap with its frame index, in publish order.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.taobao.tixel.logging.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MediaMetadataRetrieverFrameTask extends AsyncTask<String, Bitmap, Boolean>{
    public static final String TAG = "MediaMetadataRetrieverFrameTask";

    private String mVideoPath;
    private long mStartTime;
    private long mEndTime;
    int index = 0;
    long interval ;

    long time;

    private int mBitmapNum;
    private int mTargetBitmapSize;
    private TPMediaFrame.IListener mListener;

    MediaMetadataRetriever mMediaMetadataRetriever;

    private final ConcurrentLinkedQueue<Integer> mPendingIndexes = new ConcurrentLinkedQueue<>();

    WeakReference<Context> mContext;

    public MediaMetadataRetrieverFrameTask(Context context, String videoPath, long startTime, long endTime, int bitmapNum, int targetBitmapSize, TPMediaFrame.IListener listener) {
        mContext = new WeakReference<>(context);
        mVideoPath = videoPath;
        mStartTime = startTime;
        mEndTime = endTime;
        mBitmapNum = bitmapNum;
        mListener = listener;
        mTargetBitmapSize = targetBitmapSize;
        // The span is split into bitmapNum + 1 gaps. For example, 0 to 10000 with 4 frames gives
        // an interval of 2000 and sample times 0, 2000, 4000 and 6000.
        interval = (endTime - startTime)/(bitmapNum + 1) ;
        time = startTime;
        mMediaMetadataRetriever = new MediaMetadataRetriever();

    }

    @Override
    protected Boolean doInBackground(String... strings) {
        long startTime = mStartTime;
        // The String arguments are ignored; all inputs come from the constructor.
        for(int i = 0; i < mBitmapNum; i++){
            Bitmap oneFrame = null;
            try {
                //  begin to extract bitmap
                mMediaMetadataRetriever.setDataSource(mVideoPath);
                oneFrame = mMediaMetadataRetriever.getFrameAtTime(startTime,MediaMetadataRetriever
                        .OPTION_CLOSEST_SYNC);
                // index is a shared field that may already have moved on when the listener is
                // called, so each published frame's index is queued alongside it.
                index = i;
                // When no frame was returned this is null, and the listener then receives a null
                // bitmap for that index.
                Bitmap scaled = scaleAndCutBitmap(oneFrame, mTargetBitmapSize);
                mPendingIndexes.offer(i);
                publishProgress(scaled);
            } catch (Exception | OutOfMemoryError e) {
                Log.fw(TAG, e, "");
            } finally {
                if (null != oneFrame) {
                    // The source frame is recycled after scaling, since only the scaled copy is
                    // published.
                    oneFrame.recycle();
                    oneFrame = null;
                }
            }
            startTime += interval;
        }
        try {
            mMediaMetadataRetriever.release();
        } catch (java.io.IOException ignored) {
        }
        // Always true, even if every frame failed.
        return true;
    }



    private Bitmap scaleAndCutBitmap(Bitmap bitmap, int shortSide) {
        if(null == bitmap) return null;

        if(shortSide <= 0) return null;

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int cutSide = 0;
        float scaleSize = 1;
        // >---cut---<
        // ^   ^  ^   ^
        //height
        // v   v  v   v
        // >----------<
        //   width
        if(width > height){
            //cut the bitmap in width
            cutSide = height;
            scaleSize = (float) shortSide / height;
        }else{
            //cut the bitmap in height
            cutSide = width;
            scaleSize = (float) shortSide / width;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleSize,scaleSize);

        // Takes the square from the top-left corner with side equal to the short side, then scales
        // it. For example, 1280x720 with shortSide 100 crops 720x720 and scales by 100/720 to
        // about 100x100.
        return Bitmap.createBitmap(bitmap,0,0,cutSide,cutSide,matrix,true);
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        super.onProgressUpdate(values);
        Integer frameIndex = mPendingIndexes.poll();
        if(null != mListener){
            mListener.onSuccess(frameIndex != null ? frameIndex : index,values[0]);
        }
    }
}
