package com.taobao.tixel.android.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.taobao.tixel.media.DataLocator;

public class MediaMetadataSupport {
    /**
     * This helper class MAY generate exceptions if the data source is not supported or corrupted file
     *
     * @param retriever the retriever
     * @param key       the key
     * @return the value
     * @throws Exception in case of exceptions.
     */
    public static long getLong(MediaMetadataRetriever retriever, int key) throws Exception {
        // extractMetadata returns null for absent keys, which makes parseLong throw.
        String val = retriever.extractMetadata(key);
        return Long.parseLong(val);
    }

    public static long getLong(DataLocator dataLocator, int key) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The cast requires a DefaultDataLocator; other DataLocator types throw
            // ClassCastException, caught by the defaulting overload.
            MediaInterop.configure(retriever, (DefaultDataLocator) dataLocator);
            return getLong(retriever, key);
        } finally {
            retriever.release();
        }
    }

    public static long getLong(DataLocator dataLocator, int key, long defVal) {
        try {
            // Any failure, including an unreadable source or missing key, becomes defVal.
            return getLong(dataLocator, key);
        } catch (Exception ignored) {
            // Intentional empty
            return defVal;
        }
    }

    public static long getDurationMillis(DataLocator dataLocator, long defVal) {
        return getLong(dataLocator, MediaMetadataRetriever.METADATA_KEY_DURATION, defVal);
    }

    public static long getDurationMillis(String path, long defVal) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return getLong(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception ignored) {
            // An unreadable file or a missing key becomes defVal, as for a data locator.
            return defVal;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Intentional empty
            }
        }
    }

    public static Bitmap getKeyFrame(String videoPath, long timeInMs, int maxSize) throws Exception {
        return getKeyFrame(videoPath, timeInMs, maxSize, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    /**
     * Gets key frame
     *
     * @param videoPath the video
     * @param timeInMs  the target frame's time in milliseconds
     * @param maxSize   the max surface size
     * @param option    one of {@link MediaMetadataRetriever#OPTION_PREVIOUS_SYNC}, {@link MediaMetadataRetriever#OPTION_NEXT_SYNC}, {@link MediaMetadataRetriever#OPTION_CLOSEST_SYNC} or {@link MediaMetadataRetriever#OPTION_CLOSEST}
     * @return the bitmap or null
     * @throws Exception in case of exceptions.
     * @see MediaMetadataRetriever#getFrameAtTime(long, int)
     */
    public static Bitmap getKeyFrame(String videoPath, long timeInMs, int maxSize, int option) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try {
            retriever.setDataSource(videoPath);

            // getFrameAtTime takes microseconds, hence the 1000 factor.
            Bitmap frame = retriever.getFrameAtTime(timeInMs * 1000, option);

            return scaleBitmap(frame, maxSize);
        } finally {
            retriever.release();
        }
    }

    /**
     * Shrinks so the longer side equals maxSize, keeping aspect ratio; maxSize of 0 or less, or a
     * null frame, returns the input.
     */
    public static Bitmap scaleBitmap(Bitmap frame, int maxSize) {
        if (maxSize > 0 && frame != null) {
            int width = frame.getWidth();
            int height = frame.getHeight();
            int maxDim = Math.max(width, height);
            if (maxDim > maxSize) {
                float scaleRatio = maxSize * 1F / maxDim;
                // E.g. 1920x1080 with maxSize 480 scales by 0.25 to 480x270.
                int surfaceWidth = Math.round(width * scaleRatio);
                int surfaceHeight = Math.round(height * scaleRatio);
                return Bitmap.createScaledBitmap(frame, surfaceWidth, surfaceHeight, true);
            }
        }
        return frame;
    }
}
