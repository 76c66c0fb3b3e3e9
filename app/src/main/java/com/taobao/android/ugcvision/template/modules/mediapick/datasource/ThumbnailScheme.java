/*
 * Serves media-store thumbnails to the Phenix image loader through a custom URI scheme. The static
 * builders store a media type and an id as the two path segments and the thumbnail kind as a query
 * parameter. isSupported accepts URIs with this scheme, and handleScheme turns one into bytes via
 * readThumbnail. On SDK 28 and below, a previously stored thumbnail row is read first. Otherwise,
 * or when no row is found, MediaStore generates a bitmap, which is either re-read from the
 * thumbnail table or encoded as JPEG.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.datasource;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.alibaba.wireless.comp.QContentResolver;
import com.taobao.android.ugcvision.template.util.IOUtil;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ThumbnailScheme implements LocalSchemeHandler {
    /**
     * Marks that no thumbnail row was found.
     */
    private static final long NO_ID = Long.MIN_VALUE;
    private static final int MEDIA_TYPE_VIDEO = 1;
    private static final int MEDIA_TYPE_IMAGE = 2;
    private static final String QUERY_PARAM_KIND = "kind";
    public static final String SCHEME = "ugcpick-thumb";

    /**
     * For id 42 and kind 1, the URI has path segments "2" and "42" and the query kind=1. The
     * scheme literal must equal SCHEME, or isSupported rejects the URI.
     */
    public static Uri getImageThumbnailUri(long id, int kind) {
        return new Uri.Builder().scheme("ugcpick-thumb")
                .appendPath(MEDIA_TYPE_IMAGE + "")
                .appendPath(id + "")
                .appendQueryParameter(QUERY_PARAM_KIND, kind + "")
                .build();
    }

    public static Uri getVideoThumbnailUri(long id, int kind) {
        return new Uri.Builder().scheme("ugcpick-thumb")
                .appendPath(MEDIA_TYPE_VIDEO + "")
                .appendPath(id + "")
                .appendQueryParameter(QUERY_PARAM_KIND, kind + "")
                .build();
    }

    /**
     * Only the "_id" column is read, the same column name findThumbnail looks up through
     * MediaStore.Images.Thumbnails._ID.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Video.Thumbnails._ID,
    };

    private final Context context;

    public ThumbnailScheme(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported(String url) {
        try {
            // Malformed input yields false instead of throwing.
            return SCHEME.equals(Uri.parse(url).getScheme());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public ResponseData handleScheme(String url) throws IOException {
        byte[] result;

        try {
            result = readThumbnail(url);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }

        // The response covers the whole byte array.
        return new ResponseData(result, 0, result.length);
    }


    private static final int VERSION_CODE_P = 28;

    private byte[] readThumbnail(String uriString) throws Exception {
        Uri uri = Uri.parse(uriString);

        List<String> pathSegments = uri.getPathSegments();
        // Segment 0 is the media type and segment 1 the id, in the order the URI builders append
        // them.
        long id = Long.parseLong(pathSegments.get(1));
        int mediaType = Integer.parseInt(pathSegments.get(0));

        Uri baseUri;
        String projection;
        switch (mediaType) {
            case MEDIA_TYPE_IMAGE:
                baseUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                projection = "image_id";
                break;

            case MEDIA_TYPE_VIDEO:
                baseUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                projection = "video_id";
                break;

            default:
                throw new IllegalArgumentException("invalid media type: " + mediaType);
        }

        String kindString = uri.getQueryParameter(QUERY_PARAM_KIND);
        // Without a kind parameter, MINI_KIND is used.
        int kind = (kindString == null) ? MediaStore.Images.Thumbnails.MINI_KIND : Integer.parseInt(kindString);

        long thumbnailId;
        Bitmap bitmap = null;

        ContentResolver resolver = context.getContentResolver();
        // The legacy thumbnail table is consulted only on SDK 28 (Android 9) or lower.
        boolean tryLegacyDbForPreviouslyGeneratedThumbnail = !isAtLeastQ();
        if (tryLegacyDbForPreviouslyGeneratedThumbnail) {
            thumbnailId = findThumbnail(resolver, baseUri, projection, id);
        } else {
            thumbnailId = NO_ID;
        }

        if (NO_ID != thumbnailId) {
            final Uri thumbnailUri = ContentUris.withAppendedId(baseUri, thumbnailId);

            try (InputStream stream = resolver.openInputStream(thumbnailUri)) {
                return IOUtil.toByteArray(stream);
            } catch (IOException ignore) {
            }

            // the stored thumbnail could not be read, fall back to generating one
            thumbnailId = NO_ID;
        }

        if (NO_ID == thumbnailId) {
            // On older versions the table is queried again after generation, so that a stored
            // thumbnail file is read instead of re-encoding the bitmap.
            bitmap = requestThumbnail(resolver, mediaType, kind, id);

            if (bitmap != null && tryLegacyDbForPreviouslyGeneratedThumbnail) {
                thumbnailId = findThumbnail(resolver, baseUri, projection, id);
            }
        }

        if (NO_ID != thumbnailId) {
            if (bitmap != null) {
                // Once a stored row exists the bitmap is no longer needed, so it is recycled
                // before the file is read.
                bitmap.recycle();
            }
            final Uri thumbnailUri = ContentUris.withAppendedId(baseUri, thumbnailId);
            try (InputStream stream = resolver.openInputStream(thumbnailUri)) {
                return IOUtil.toByteArray(stream);
            }
        }

        if (bitmap == null) {
            // There is neither a stored row nor a generated bitmap, so the loader gets
            // FileNotFoundException.
            throw new FileNotFoundException();
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps JPEG loss to a minimum. The finally block recycles the bitmap
            // whether or not encoding succeeds.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            return baos.toByteArray();
        } finally {
            bitmap.recycle();
        }
    }

    private static long findThumbnail(ContentResolver resolver, Uri baseUri, String projection, long id) {
        // Finds the row whose image_id or video_id column equals the media id. It returns that
        // row's _id, or NO_ID when there is no such row.
        String selection = projection + " = ?";
        try (Cursor cursor = QContentResolver.query(resolver, baseUri, PROJECTION, selection,
                new String[]{id + ""}, null)) {
            int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID);
            return cursor.moveToNext() ? cursor.getLong(idColumnIndex) : NO_ID;
        }
    }

    private static Bitmap requestThumbnail(ContentResolver resolver, int mediaType, int kind, long id) {
        // Unknown types return null, though readThumbnail has already rejected them.
        switch (mediaType) {
            case MEDIA_TYPE_IMAGE:
                return MediaStore.Images.Thumbnails.getThumbnail(resolver, id, kind, null);

            case MEDIA_TYPE_VIDEO:
                return MediaStore.Video.Thumbnails.getThumbnail(resolver, id, kind, null);

            default:
                return null;
        }
    }

    public static boolean isAtLeastQ() {
        // True from SDK 29 (Android 10) upward.
        return Build.VERSION.SDK_INT > VERSION_CODE_P;
    }
}
