package com.taobao.taopai.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore.Images;
import androidx.annotation.NonNull;

public class ThumbnailCache {

    /**
     * return the URI referring the thumbnail associated with the image
     *
     * <code>imageID</code>
     *
     * @param context a context
     * @param imageID an image ID
     * @return the URI
     */
    @NonNull
    public static Uri getImageThumbnailUri(@NonNull Context context, long imageID) {
        // Defaults to the external volume and the mini thumbnail size.
        return getImageThumbnailUri(context, "external", Images.Thumbnails.MINI_KIND, imageID);
    }

    @NonNull
    public static Uri getImageThumbnailUri(@NonNull Context context, @NonNull String volume, int kind, long imageID) {
        final String thumbnailAuthority = getAuthority(context);
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(thumbnailAuthority)
                .appendPath("1")
                .appendPath(volume)
                .appendPath(Long.toString(imageID))
                .appendQueryParameter("kind", Integer.toString(kind))
                .build();
    }

    /**
     * return the URI referring the thumbnail associated with the video
     *
     * <code>videoID</code>
     *
     * @param context a context
     * @param videoID a video ID
     * @return the URI
     */
    @NonNull
    public static Uri getVideoThumbnailUri(@NonNull Context context, long videoID) {
        // Same defaults as the image variant; only the leading type segment differs.
        return getVideoThumbnailUri(context, "external", Images.Thumbnails.MINI_KIND, videoID);
    }

    @NonNull
    public static Uri getVideoThumbnailUri(@NonNull Context context, @NonNull String volume, int kind, long videoID) {
        final String thumbnailAuthority = getAuthority(context);
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(thumbnailAuthority)
                .appendPath("2")
                .appendPath(volume)
                .appendPath(Long.toString(videoID))
                .appendQueryParameter("kind", Integer.toString(kind))
                .build();
    }

    private static String getAuthority(Context context) {
        // Derived from the package name, so package com.example.app gets the authority
        // com.example.app.taopai.provider.thumbnail.
        return context.getPackageName() + ".taopai.provider.thumbnail";
    }

    static int getMediaType(@NonNull Uri tuple) throws Exception {
        // Segment 0 holds the media type; a missing or non-numeric segment throws, which the
        // provider reports as FileNotFoundException.
        return Integer.parseInt(tuple.getPathSegments().get(0));
    }

    @NonNull
    static String getVolume(@NonNull Uri tuple) throws Exception {
        // Segment 1 holds the volume; the media ID is the last segment and is read with
        // ContentUris.parseId by the provider.
        return tuple.getPathSegments().get(1);
    }
}
