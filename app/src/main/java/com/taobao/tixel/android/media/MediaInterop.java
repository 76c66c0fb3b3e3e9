/*
 * Points Android media classes at the source or target held in a DefaultDataLocator, trying its
 * file path first and its content uri second, and fills in a video format's rotation from metadata
 * on older platforms. The configure overloads differ in how they treat a failed path: the
 * extractor logs and moves on, the metadata retriever drops the error, and the player rethrows
 * when no uri is left. createMediaMuxer chooses a file-backed or descriptor-backed MediaMuxer the
 * same way, and fixRotation reuses the retriever configure to read the rotation.
 */
package com.taobao.tixel.android.media;

import android.annotation.SuppressLint;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.media.ff.IOContext;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.util.PhoneUtils;
import com.taobao.taopai.util.UriUtils;
import com.taobao.tixel.logging.Log;

import java.io.File;
import java.io.IOException;

public class MediaInterop {
    private static final String TAG = "MediaInterop";

    private static final String OPEN_MODE_WRITE = "w";

    public static void configure(MediaExtractor mediaExtractor, DefaultDataLocator dataLocator) throws IOException {
        if (dataLocator.path != null) {
            if (setDataSourceByFilePath(mediaExtractor, dataLocator.path.getAbsolutePath())) {
                return;
            }
        }

        if (dataLocator.uri != null) {
            String filePath = null;
            // Only when the PhoneUtils device check passes is the uri first resolved to a file
            // path and tried as a plain path; elsewhere the uri goes straight to setDataSource.
            if (PhoneUtils.isHuaWeiMate30()) {
                filePath = UriUtils.getFilePathFromUri(dataLocator.context, dataLocator.uri);
            }
            if (!TextUtils.isEmpty(filePath) && setDataSourceByFilePath(mediaExtractor, filePath)) {
                return;
            }
            // Reached when there is no path or opening it failed; errors from this call reach the
            // caller. With neither path nor uri the extractor is left unconfigured.
            mediaExtractor.setDataSource(dataLocator.context, dataLocator.uri, null);
        }
    }

    /**
     * Reports failure as false and logs it, so the caller can fall back to the uri.
     */
    private static boolean setDataSourceByFilePath(MediaExtractor mediaExtractor, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            mediaExtractor.setDataSource(filePath);
            return true;
        } catch (Exception e) {
            Log.e(TAG, null, e);
            return false;
        }
    }

    public static void configure(MediaMetadataRetriever metadataRetriever, DefaultDataLocator dataLocator) {
        if (dataLocator.path != null) {
            try {
                metadataRetriever.setDataSource(dataLocator.path.getAbsolutePath());
            } catch (Exception e) {
                // A failed path with no uri is dropped without a trace, leaving the retriever
                // without a source.
                if (dataLocator.uri != null) {
                    metadataRetriever.setDataSource(dataLocator.context, dataLocator.uri);
                }
            }
        } else if (dataLocator.uri != null) {
            metadataRetriever.setDataSource(dataLocator.context, dataLocator.uri);
        }
    }

    public static void configure(MediaPlayer mediaPlayer, DefaultDataLocator dataLocator) throws IOException {
        if (dataLocator.path != null) {
            try {
                mediaPlayer.setDataSource(dataLocator.path.getAbsolutePath());
            } catch (Exception e) {
                if (dataLocator.uri != null) {
                    mediaPlayer.setDataSource(dataLocator.context, dataLocator.uri);
                } else {
                    // Non-IO failures are wrapped so the method only declares IOException.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                }
            }
        } else if (dataLocator.uri != null) {
            mediaPlayer.setDataSource(dataLocator.context, dataLocator.uri);
        }
    }

    public static MediaMuxer createMediaMuxer(DefaultDataLocator dataLocator, Tracker tracker, int contentType) throws IOException {
        if (dataLocator.path != null) {
            // The path must have a parent directory; a failed mkdirs is only logged and the muxer
            // is still built.
            File dir = dataLocator.path.getParentFile();
            dir.mkdirs();
            if (!dir.isDirectory()) {
                Log.fe(TAG, "muxer output directory is not created: %s", dir.getAbsolutePath());
            }
            return new MediaMuxer(dataLocator.path.getAbsolutePath(), tracker, contentType);
        } else {
            // With no path the uri must be set; it is opened for writing and the descriptor is
            // handed to IOContext together with the locator's mime.
            ParcelFileDescriptor parcelFileDescriptor = dataLocator.context.getContentResolver().openFileDescriptor(dataLocator.uri, OPEN_MODE_WRITE);
            IOContext ioContext = new IOContext(parcelFileDescriptor, true, tracker, contentType);
            return new MediaMuxer(ioContext, null, null, dataLocator.mime, tracker, contentType);
        }
    }

    @SuppressLint("NewApi")
    public static void fixRotation(DefaultDataLocator dataLocator, MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        // Only platforms before API 23 are touched, and only video mimes; on newer platforms the
        // format is left as given.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!TextUtils.isEmpty(mime)) {
                if (mime.startsWith(MediaFormatSupport.MIMETYPE_VIDEO_PREFIX)) {
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

                    try {
                        configure(metadataRetriever, dataLocator);
                        // A missing rotation entry makes parseInt throw, which is logged and
                        // leaves the format without a rotation; the retriever is released in
                        // either case.
                        format.setInteger(MediaFormat.KEY_ROTATION, Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                    } finally {
                        try {
                            metadataRetriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

}
