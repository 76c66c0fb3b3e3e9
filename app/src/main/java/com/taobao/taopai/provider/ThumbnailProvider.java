/*
 * Read-only content provider that serves thumbnails for media IDs encoded in ThumbnailCache URIs.
 * A request tries, in order, an existing media store thumbnail row (before Android Q only), a PNG
 * already in this process's cache directory for the media type, then a bitmap requested from the
 * media store, which is either reopened through the media store or written to the cache as PNG.
 * The writeJobs set, locked on its own monitor, keeps concurrent requests for the same ID from
 * reading a half-written file or writing it twice. Insert, update, delete and query do nothing.
 */
package com.taobao.taopai.provider;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import androidx.annotation.Nullable;

import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.workspace.DirectoryLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

@TargetApi(14)
public class ThumbnailProvider extends ContentProvider {
    /**
     * Only the row ID is read from the thumbnail tables.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.MediaColumns._ID,
    };

    /**
     * Cache files being written right now; readers and writers wait on this set's monitor until
     * their path leaves it.
     */
    private final HashSet<File> writeJobs = new HashSet<>();

    private File imageThumbDir;

    private File videoThumbDir;

    @Override
    public boolean onCreate() {
        // Any failure resolving the cache directories makes onCreate report false instead of
        // propagating.
        try {
            return doCreate();
        } catch (Throwable e) {
            return false;
        }
    }

    private boolean doCreate() throws Throwable {
        final Context context = getContext();
        imageThumbDir = DirectoryLayout.getProcessCacheDirByType(context, "image-thumb");
        videoThumbDir = DirectoryLayout.getProcessCacheDirByType(context, "video-thumb");
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as PNG, the format cacheImage writes.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal) throws FileNotFoundException {
        Log.fi("ThumbnailProvider", "openTypedAssetFile %s mime=%s", uri, mimeTypeFilter);

        // Any other exception, such as an unknown media type or a bad path segment, is rewrapped
        // so callers only see the exception this method declares.
        try {
            return guardedOpenThumbnail(uri, mimeTypeFilter, signal);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    private AssetFileDescriptor guardedOpenThumbnail(Uri uri, String mimeTypeFilter, CancellationSignal signal) throws Exception {
        final ContentResolver resolver = getContext().getContentResolver();

        final int mediaType = ThumbnailCache.getMediaType(uri);
        final String volume = ThumbnailCache.getVolume(uri);
        // parseId reads the last path segment, the media ID appended by ThumbnailCache.
        final long mediaID = ContentUris.parseId(uri);

        // Long.MIN_VALUE means no usable media store thumbnail throughout this method.
        long thumbnailId = Long.MIN_VALUE;

        // the media store thumbnail tables are only queried before Android Q
        final boolean findAndroidThumbnail = !BuildCompat.isAtLeastQ();

        if (findAndroidThumbnail){
            thumbnailId = findThumbnail(resolver, volume, mediaType, mediaID);
        }
        if (Long.MIN_VALUE != thumbnailId) {
            // An IOException here resets the sentinel so the cache and request steps below run
            // instead.
            try {
                return openMediaStoreThumbnail(resolver, mimeTypeFilter, volume, mediaType, thumbnailId, signal);
            } catch (IOException ignoredException) {
                // fall thru
                thumbnailId = Long.MIN_VALUE;
            }
        }

        // Throws IllegalArgumentException for types other than 1 and 2 before any cache access.
        final File cacheDir = getCacheDir(mediaType);

        if (Long.MIN_VALUE == thumbnailId) {
            // Waits out a write of the same file by another request before checking whether it
            // exists.
            AssetFileDescriptor descriptor = openCached(cacheDir, mediaID);
            if (null != descriptor) {
                return descriptor;
            }
        }

        Bitmap thumbnail = null;

        if (Long.MIN_VALUE == thumbnailId) {
            // getThumbnail can create the thumbnail when the store has none, which is why the
            // table is searched again after a non-null result.
            thumbnail = requestThumbnail(resolver, mediaType, mediaID);
            // the request may have added a thumbnail to the media store
            if (null != thumbnail) {
                if (findAndroidThumbnail){
                    thumbnailId = findThumbnail(resolver, volume, mediaType, mediaID);
                }
            }
        }

        if (Long.MIN_VALUE != thumbnailId) {
            // The bitmap is not needed once the store's own copy is opened, so its memory is freed
            // first.
            if (null != thumbnail) {
                thumbnail.recycle();
            }
            return openMediaStoreThumbnail(resolver, mimeTypeFilter, volume, mediaType, thumbnailId, signal);
        }

        if (null == thumbnail) {
            throw new FileNotFoundException();
        }

        // Only reached with a bitmap and no store row, so the bitmap becomes the cached PNG.
        return cacheImage(cacheDir, mediaID, thumbnail);
    }

    @Nullable
    private AssetFileDescriptor openCached(File cacheDir, final long mediaID) throws IOException {
        final File cachePath = getCachePath(cacheDir, mediaID);
        if (!waitForFile(cachePath)) {
            return null;
        }

        final ParcelFileDescriptor fd = ParcelFileDescriptor.open(cachePath, ParcelFileDescriptor.MODE_READ_ONLY);
        // A length of -1 is UNKNOWN_LENGTH, exposing the whole file from offset 0.
        return new AssetFileDescriptor(fd, 0, -1);
    }

    /**
     * Writes the bitmap to its cache path at most once and then opens that path; when addWriteJob
     * returns null the file already exists and is opened as is.
     */
    private AssetFileDescriptor cacheImage(File cacheDir, final long mediaID, Bitmap thumbnail) throws IOException {
        // cache
        cacheDir.mkdirs();
        final File cachePath = getCachePath(cacheDir, mediaID);
        FileOutputStream outputStream = addWriteJob(cachePath);
        try {
            if (null != outputStream) {
                try {
                    // PNG is lossless, so the quality value 0 is ignored.
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
                } finally {
                    outputStream.close();
                }
            }
        } finally {
            // Only the request that claimed the path releases it, and it does so even when
            // compress or close throws, so waiters are never left blocked by a failed write.
            if (null != outputStream) {
                removeWriteJob(cachePath);
            }
        }
        final ParcelFileDescriptor fd = ParcelFileDescriptor.open(cachePath, ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(fd, 0, -1);
    }

    /**
     * Blocks while a writer holds the path, then reports whether a finished file exists;
     * interrupts are swallowed and the wait resumes.
     */
    private boolean waitForFile(File cachePath) {
        synchronized (writeJobs) {
            while (writeJobs.contains(cachePath)) {
                try {
                    writeJobs.wait();
                } catch (InterruptedException ignored) {
                }
            }
            return cachePath.isFile();
        }
    }

    /**
     * Under the same lock as waitForFile, waits out any current writer, then claims the path and
     * opens a stream only if the file is still absent, so two requests for one ID cause one write.
     * Returns null when the file already exists.
     */
    private FileOutputStream addWriteJob(File path) throws FileNotFoundException {
        FileOutputStream stream = null;
        synchronized (writeJobs) {
            while (writeJobs.contains(path)) {
                try {
                    writeJobs.wait();
                } catch (InterruptedException ignore) {

                }
            }

            if (!path.isFile()) {
                stream = new FileOutputStream(path);
                writeJobs.add(path);
            }
        }
        return stream;
    }

    private void removeWriteJob(File path) {
        synchronized (writeJobs) {
            writeJobs.remove(path);
            // notifyAll wakes every waiter because waiters on other paths share this monitor and
            // each rechecks its own path.
            writeJobs.notifyAll();
        }
    }

    /**
     * The codes match the type segments 1 and 2 written by ThumbnailCache.
     */
    private File getCacheDir(int mediaType) throws IllegalArgumentException {
        switch (mediaType) {
            case 1:
                return imageThumbDir;
            case 2:
                return videoThumbDir;
            default:
                throw new IllegalArgumentException();
        }
    }

    private static File getCachePath(File cacheDir, long mediaID) {
        // Media ID 42 maps to 42.png inside the type's directory.
        return new File(cacheDir, mediaID + ".png");
    }

    /**
     * Returns the _ID of the first thumbnail row whose media ID column matches, or Long.MIN_VALUE
     * when none does.
     */
    private static long findThumbnail(ContentResolver resolver, String volume, int mediaType, long mediaID) {
        Uri contentUri;
        String mediaIDColumn;
        switch (mediaType) {
            case 1:
                contentUri = Images.Thumbnails.getContentUri(volume);
                mediaIDColumn = Images.Thumbnails.IMAGE_ID;
                break;
            case 2:
                contentUri = Video.Thumbnails.getContentUri(volume);
                mediaIDColumn = Video.Thumbnails.VIDEO_ID;
                break;
            default:
                throw new IllegalArgumentException("unsupported media type: " + mediaType);
        }
        final String selection = mediaIDColumn + " = ?";
        // The media ID is bound as a selection argument rather than inlined into the clause.
        Cursor cursor = resolver.query(contentUri, PROJECTION, selection, new String[]{"" + mediaID}, null);
        try {
            final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            if (!cursor.moveToNext()) {
                return Long.MIN_VALUE;
            }
            return cursor.getLong(columnIndex);
        } finally {
            cursor.close();
        }
    }

    /**
     * open thumbnail from the media store
     *
     * @param resolver     Content resolver
     * @param mimeTypeHint Hint about the file type. You should accept files of this type
     * @param volume       volume name
     * @param mediaType    type of media
     * @param thumbnailId  thumbnail ID
     * @param signal       Optional signal to be used to notify the provider that the caller's request has been canceled. May be null.
     * @return Returns a new AssetFileDescriptor, from which you can obtain InputStream seek within the asset
     * @throws FileNotFoundException when the thumbnail is not found
     */
    private static AssetFileDescriptor openMediaStoreThumbnail(ContentResolver resolver, String mimeTypeHint, String volume, int mediaType, long thumbnailId, CancellationSignal signal) throws FileNotFoundException {
        Uri contentUri;
        switch (mediaType) {
            case 1:
                contentUri = Images.Thumbnails.getContentUri(volume);
                break;
            case 2:
                contentUri = Video.Thumbnails.getContentUri(volume);
                break;
            default:
                throw new IllegalArgumentException("unsupported media type: " + mediaType);
        }

        // The row URI is the thumbnail table URI with the row ID appended.
        contentUri = ContentUris.withAppendedId(contentUri, thumbnailId);
        return resolver.openTypedAssetFileDescriptor(contentUri, mimeTypeHint, null, signal);
    }

    @Nullable
    private static Bitmap requestThumbnail(ContentResolver resolver, int mediaType, long mediaID) {
        // Always asks for MINI_KIND, whatever kind query parameter the request URI carried; other
        // types give null.
        switch (mediaType) {
            case 2:
                return Video.Thumbnails.getThumbnail(resolver, mediaID, Images.Thumbnails.MINI_KIND, null);
            case 1:
                return Images.Thumbnails.getThumbnail(resolver, mediaID, Images.Thumbnails.MINI_KIND, null);
            default:
                return null;
        }
    }
}
