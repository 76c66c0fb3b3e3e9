/*
 * Serves MediaStore image and video thumbnails to the Phenix image loader through a private URI
 * scheme. The static builders encode a media type, the original media id and a thumbnail kind into
 * such a URI. isSupported claims URIs with that scheme, and handleScheme turns one into raw bytes.
 * Before Android Q the handler first reads a thumbnail row already stored in MediaStore, and
 * otherwise asks MediaStore for one and tries to read it back. On Q and later it always requests a
 * fresh bitmap and encodes it itself, and every failure reaches the loader as an IOException.
 */
package com.taobao.taopai.embed.phenix;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.alibaba.wireless.comp.QContentResolver;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.taopai.business.util.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ThumbnailHandler implements LocalSchemeHandler {

    public static final String SCHEME = "taopai-thumb";

    private static final String QUERY_PARAM_KIND = "kind";

    /**
     * Codes stored as the first path segment; any other value makes readThumbnail throw.
     */
    private static final int MEDIA_TYPE_VIDEO = 1;
    private static final int MEDIA_TYPE_IMAGE = 2;

    /**
     * Sentinel meaning no thumbnail row was found; it is never used as a row id.
     */
    private static final long NO_ID = Long.MIN_VALUE;

    private static final String[] PROJECTION = { BaseColumns._ID };

    private final Context context;

    public ThumbnailHandler(Context context) {
        this.context = context;
    }

    /**
     * Builds a URI whose path segments are the media type and then the id, with kind as a query
     * parameter; for id 42 the segments are "2" and "42".
     */
    public static Uri getImageThumbnailUri(long id, int kind) {
        return new Uri.Builder()
            .scheme(SCHEME)
            .appendPath("" + MEDIA_TYPE_IMAGE)
            .appendPath("" + id)
            .appendQueryParameter(QUERY_PARAM_KIND, "" + kind)
            .build();
    }

    public static Uri getVideoThumbnailUri(long id, int kind) {
        return new Uri.Builder()
            .scheme(SCHEME)
            .appendPath("" + MEDIA_TYPE_VIDEO)
            .appendPath("" + id)
            .appendQueryParameter(QUERY_PARAM_KIND, "" + kind)
            .build();
    }

    @Override
    public boolean isSupported(String uri) {
        try {
            String scheme = Uri.parse(uri).getScheme();
            return SCHEME.equals(scheme);
        } catch (Exception ignore) {
            return false;
        }
    }

    /**
     * IOExceptions pass through unchanged, while parse errors, an unknown media type or other
     * runtime failures are wrapped so the loader sees a single checked type.
     */
    @Override
    public ResponseData handleScheme(String uri) throws IOException {
        byte[] bytes;
        try {
            bytes = readThumbnail(uri);
        } catch (IOException ignore) {
            throw ignore;
        } catch (Exception ignore) {
            throw new IOException(ignore);
        }
        return new ResponseData(bytes, 0, bytes.length);
    }

    private byte[] readThumbnail(String uri) throws Exception {
        Uri thumbUri = Uri.parse(uri);

        // parse uri
		List<String> pathSegments = thumbUri.getPathSegments();
        // A URI with fewer than two segments or with non-numeric segments throws here, and
        // handleScheme wraps that as an IOException.
        long origId = Long.parseLong(pathSegments.get(1));
        int type = Integer.parseInt(pathSegments.get(0));
        long id = NO_ID;
        Uri baseUri;
        String origIdColumn;
        if (MEDIA_TYPE_VIDEO == type) {
            baseUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
            origIdColumn = MediaStore.Video.Thumbnails.VIDEO_ID;
        } else if (MEDIA_TYPE_IMAGE == type) {
            baseUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
            origIdColumn = MediaStore.Images.Thumbnails.IMAGE_ID;
        } else {
            throw new IllegalArgumentException("invalid media type: " + type);
        }

        String queryParam = Uri.parse(uri).getQueryParameter(QUERY_PARAM_KIND);
        // Without a kind parameter the MINI_KIND size is used.
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        if (queryParam != null) {
            kind = Integer.parseInt(queryParam);
        }

        ContentResolver resolver = context.getContentResolver();

        Bitmap bitmap = null;

        // On Q, request new thumbnail
        boolean pre_Q = !BuildCompat.isAtLeastQ();
        // try get cached thumbnail
        if (pre_Q) {
            id = findThumbnail(resolver, baseUri, origIdColumn, origId);
        }
        // found
        if (NO_ID != id) {
            Uri thumbnailUri = ContentUris.withAppendedId(baseUri, id);
            // If the stored thumbnail cannot be opened, the error is dropped and the id is reset
            // so the code below generates a thumbnail instead.
            try (InputStream is = resolver.openInputStream(thumbnailUri)) {
                return IOUtil.toByteArray(is);
            } catch (IOException ignore) {
            }
            id = NO_ID;
        }

        // not found, request new thumbnail
        if (NO_ID == id) {
            // On Q and later this is the only source, since id is still NO_ID here.
            bitmap = requestThumbnail(resolver, type, kind, origId);
            // read back cached thumbnail
            if (null != bitmap && pre_Q) {
                id = findThumbnail(resolver, baseUri, origIdColumn, origId);
            }
        }

        // result
        if (NO_ID != id) {
            // got thumbnail, recycle memory bitmap
            if (null != bitmap) {
                // The in-memory bitmap is no longer needed once the stored file is read, so it is
                // freed early.
                bitmap.recycle();
            }

            // read thumbnail from cache
            Uri thumbUri2 = ContentUris.withAppendedId(baseUri, id);
            // Unlike the first read above, a failure here propagates to the caller.
            try (InputStream cis = resolver.openInputStream(thumbUri2)) {
                return IOUtil.toByteArray(cis);
            }
        } else if (null != bitmap) {
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Encodes at JPEG quality 100, and the finally block frees the bitmap even if
                // compression throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                return os.toByteArray();
            } finally {
                bitmap.recycle();
            }
        } else {
            throw new FileNotFoundException();
        }
    }

    /**
     * Returns the _ID of the first thumbnail row whose original-id column equals origId, or NO_ID
     * when no row matches.
     */
    private static long findThumbnail(ContentResolver resolver, Uri baseUri, String origIdColumn, long origId) {
        String where = origIdColumn + " = ?";
        String[] whereValues = { "" + origId };
        try (Cursor cursor = QContentResolver.query(resolver, baseUri, PROJECTION, where, whereValues, null)) {
            int column = cursor.getColumnIndexOrThrow(BaseColumns._ID);
            if (cursor.moveToNext()) {
                return cursor.getLong(column);
            }
            return NO_ID;
        }
    }

    /**
     * Returns null for an unknown type; otherwise returns whatever MediaStore's getThumbnail gives
     * back, which the caller checks for null.
     */
    private static Bitmap requestThumbnail(ContentResolver resolver, int type, int kind, long origId) {
        Bitmap bitmap;
        switch (type) {
        case MEDIA_TYPE_VIDEO:
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, origId, kind, null);
            break;
        case MEDIA_TYPE_IMAGE:
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, origId, kind, null);
            break;
        default:
            return null;
        }
        return bitmap;
    }
}
