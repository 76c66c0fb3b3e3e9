// Stand-in for the class com.taobao.avplayer.interactive.comprehension.FrameGrabber of the video player SDK (DW player, com.taobao.avplayer):
// grabs one frame of a video (local path or web address) at a time in microseconds, scaled to a target size, through the
// platform's MediaMetadataRetriever.
package com.taobao.avplayer.interactive.comprehension;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

public class FrameGrabber {
    private String mDataSource;
    private int mTargetWidth;
    private int mTargetHeight;
    private MediaMetadataRetriever mRetriever;

    public FrameGrabber() {
    }

    public void setDataSource(String url) {
        mDataSource = url;
    }

    /** The size the grabbed frame is scaled to; zero or less keeps the frame's own size. */
    public void setTargetSize(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
    }

    /** Opens the data source; a web address is read over the network. An unreadable source throws IllegalArgumentException. */
    public void init() {
        mRetriever = new MediaMetadataRetriever();
        if (mDataSource != null && (mDataSource.startsWith("http://") || mDataSource.startsWith("https://"))) {
            mRetriever.setDataSource(mDataSource, new HashMap<String, String>());
        } else {
            mRetriever.setDataSource(mDataSource);
        }
    }

    /** The frame nearest the time (microseconds), scaled to the target size; null when there is none. */
    public Bitmap getFrameAtTime(long timeUs) {
        if (mRetriever == null) {
            return null;
        }
        Bitmap frame = mRetriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame != null && mTargetWidth > 0 && mTargetHeight > 0
                && (frame.getWidth() != mTargetWidth || frame.getHeight() != mTargetHeight)) {
            Bitmap scaled = Bitmap.createScaledBitmap(frame, mTargetWidth, mTargetHeight, true);
            if (scaled != frame) {
                frame.recycle();
            }
            frame = scaled;
        }
        return frame;
    }

    public void release() {
        if (mRetriever != null) {
            try {
                mRetriever.release();
            } catch (java.io.IOException e) {
                // nothing more to free
            }
            mRetriever = null;
        }
    }
}
