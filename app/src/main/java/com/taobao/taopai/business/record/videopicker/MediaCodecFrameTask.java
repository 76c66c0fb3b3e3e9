package com.taobao.taopai.business.record.videopicker;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.logging.Log;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Takes one frame per entry of timeUsList (microseconds) from the video the locator points at,
 * scales it to frameWidth wide (keeping its aspect) and hands it to the listener on the main
 * thread with the entry's index. A frame that can't be read is skipped.
 */
public class MediaCodecFrameTask extends AsyncTask<String, Bitmap, Boolean> {
    private static final String TAG = "MediaCodecFrameTask";

    private final DefaultDataLocator mLocator;
    private final long[] mTimeUsList;
    private final int mFrameWidth;
    private final TPMediaFrame.IListener mListener;
    /** Indexes of the published frames, in publishing order. */
    private final ConcurrentLinkedQueue<Integer> mPublished = new ConcurrentLinkedQueue<>();

    public MediaCodecFrameTask(DefaultDataLocator locator, long[] timeUsList, int frameWidth, TPMediaFrame.IListener listener) {
        mLocator = locator;
        mTimeUsList = timeUsList;
        mFrameWidth = frameWidth;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mLocator.toString());
            for (int i = 0; i < mTimeUsList.length && !isCancelled(); i++) {
                Bitmap frame = retriever.getFrameAtTime(mTimeUsList[i], MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    continue;
                }
                Bitmap scaled = frame;
                if (mFrameWidth > 0 && frame.getWidth() != mFrameWidth) {
                    int height = Math.max(1, Math.round((float) frame.getHeight() * mFrameWidth / frame.getWidth()));
                    scaled = Bitmap.createScaledBitmap(frame, mFrameWidth, height, true);
                    frame.recycle();
                }
                mPublished.add(i);
                publishProgress(scaled);
            }
            return true;
        } catch (Exception | OutOfMemoryError e) {
            Log.fw(TAG, e, "");
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onProgressUpdate(Bitmap... values) {
        Integer index = mPublished.poll();
        if (mListener != null && index != null) {
            mListener.onSuccess(index, values[0]);
        }
    }
}
