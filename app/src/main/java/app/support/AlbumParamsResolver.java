/*
 * Helpers for a media picker: they grab one frame of a video as a thumbnail, classify file paths
 * and media-type strings, and build the original-size button label from the summed item sizes. The
 * methods share no state and are reached through the single shared instance.
 */
package app.support;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.alibaba.wireless.mediabrowser.bean.MediaBean;
import com.alibaba.wireless.mediabrowser.bean.TaopaiParams;

import java.io.IOException;
import java.util.List;

import logging.AppLog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AlbumParamsResolver {
    @NotNull
    public static final AlbumParamsResolver instance = new AlbumParamsResolver();

    @Nullable
    public final Bitmap createVideoThumbnail(@Nullable String videoPath) throws IOException {
        Bitmap bitmap = null;
        // The retriever holds native resources, so the finally block releases it whether or not a
        // frame was read.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        // -1 s becomes -1000 µs below. A negative time lets the retriever return any frame it
        // thinks representative rather than a fixed position, and CLOSEST_SYNC takes a key frame.
        long targetFrameIsSecond = -1;

        try {
            retriever.setDataSource(videoPath);
            bitmap = retriever.getFrameAtTime(targetFrameIsSecond * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception ex) {
            // Any failure, such as a null or unreadable path, is logged and leaves bitmap null, so
            // the method returns null instead of throwing.
            AppLog.warnThrowable("MediaUtils", "failed to generate thumbnail", ex);
        } finally {
            try {
                // A failing release is swallowed so it cannot replace the result or the error
                // already logged.
                retriever.release();
            } catch (RuntimeException ignored) {
            }
        }

        if (bitmap == null) {
            return null;
        }

        // processThumbnail returns its argument unchanged, so callers get the raw decoded frame.
        return processThumbnail(bitmap);
    }

    @Nullable
    public final Bitmap processThumbnail(@NotNull Bitmap thumbnail) {
        return thumbnail;
    }

    /**
     * Returns whether the path is non-empty and ends with an image file extension.
     */
    public final boolean isImageFile(@Nullable String filename) {
        // Matching is case-sensitive, so "a.JPG" or "b.PNG" count as non-images.
        return filename != null && !TextUtils.isEmpty(filename)
                && (filename.endsWith(".png") || filename.endsWith(".jpg") || filename.endsWith(".gif")
                || filename.endsWith(".bmp") || filename.endsWith(".jpeg") || filename.endsWith(".webp"));
    }

    // 1: image/photo, 2: video, 3: anything else
    public final int getMediaTypeCode(@Nullable TaopaiParams taopaiParams) {
        int type;
        // A null params object and a null or unknown mediaType both end in 3.
        if (taopaiParams == null) {
            return 3;
        }

        String mediaType = taopaiParams.mediaType;
        if (mediaType != null) {
            // Each case confirms with equals, so only the exact lowercase strings "image", "photo"
            // and "video" give 1, 1 and 2. "Video" gives 3.
            switch (mediaType.hashCode()) {
                case 100313435:
                    if (mediaType.equals("image")) {
                        type = 1;
                        return type;
                    }
                    break;
                case 106642994:
                    if (mediaType.equals("photo")) {
                        type = 1;
                        return type;
                    }
                    break;
                case 112202875:
                    if (mediaType.equals("video")) {
                        type = 2;
                        return type;
                    }
                    break;
            }
        }
        return 3;
    }

    @NotNull
    public final String getOriginalSizeText(@Nullable List<? extends MediaBean> selectedItems, boolean showOriginalByteCount) {
        String originalBtnText = "原图";
        // Sizes are summed as a long, and null items are skipped.
        long originalByteTotal = 0;
        if (selectedItems != null) {
            for (MediaBean item : selectedItems) {
                if (item != null) {
                    originalByteTotal += item.getSize();
                }
            }
        }

        // With no selection, a zero total or the flag off, only the bare label is returned.
        if (originalByteTotal != 0 && showOriginalByteCount) {
            float originalBytes = (float) originalByteTotal;
            // Division truncates. 500,000 bytes gives 488 and "(488KB)", 3,000,000 bytes gives 2
            // and "(2MB)", and a total under 1024 bytes shows "(0KB)".
            if (originalBytes < 1024 * 1024) {
                originalBtnText = originalBtnText + "(" + ((int) (originalBytes / (1024))) + "KB)";
            } else {
                originalBtnText = originalBtnText + "(" + ((int) (originalBytes / (1024 * 1024))) + "MB)";
            }
        }
        return originalBtnText;
    }

}
