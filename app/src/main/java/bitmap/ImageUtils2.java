/*
 * Loads images from a Uri into upright Bitmaps and offers stream, cursor and size helpers.
 * loadBitmap picks a route by SDK level: on Android 10 and above it reads the whole stream once
 * into a byte array and decodes both the bitmap and the EXIF data from separate streams over that
 * array. Below Android 10 it resolves a file path through getImagePathFromUri and getDataColumn,
 * then decodes the image and reads EXIF from that path. On either route, an EXIF orientation of
 * 90, 180 or 270 is undone by rotateBitmap. fitSize stands apart and computes a size that keeps
 * the aspect ratio.
 */
package bitmap;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import privacy.ContentResolverProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils2 {
    /**
     * 根据uri加载一张bitmap
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        // Both stay null if any read fails; the method then returns null without throwing, and the
        // rotation step is skipped.
        Bitmap bitmap = null;
        ExifInterface exif = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10及以上版本，直接通过ContentResolver加载
            try {
                ContentResolver contentResolver = context.getContentResolver();
                InputStream inputStream = contentResolver.openInputStream(uri);
                if (inputStream != null) {
                    // readStream consumes and closes the original stream, so the bytes are kept to
                    // build two fresh streams, one for decoding and one for EXIF.
                    byte[] imageBytes = readStream(inputStream);
                    if (imageBytes != null) {
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(imageBytes);
                        try {
                            // decodeStream gives null for undecodable data; the EXIF read below
                            // still runs, and the orientation step leaves a null bitmap alone.
                            bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
                        } finally {
                            byteArrayInputStream.close(); // 确保InputStream被关闭
                        }
                        // 通过输入流再次读取EXIF信息
                        try (InputStream exifInputStream = new ByteArrayInputStream(imageBytes)) {
                            // A failed EXIF read only skips rotation; the decoded bitmap is still
                            // returned unrotated.
                            exif = new ExifInterface(exifInputStream);
                        } catch (IOException e) {
                            // 无法读取EXIF信息时不做旋转
                        }
                    }
                }
            } catch (IOException e) {
                // 读取失败时不做旋转
            }
        } else {
            // Android 9及以下版本，尝试获取文件路径
            String path = getImagePathFromUri(context, uri);
            // A null path, e.g. from an unrecognised document authority, leaves both bitmap and
            // exif null, so the method returns null.
            if (path != null) {
                bitmap = BitmapFactory.decodeFile(path);
                try {
                    exif = new ExifInterface(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (exif != null) {
            // A missing tag gives ORIENTATION_UNDEFINED, which falls to the default case with no
            // rotation, as do all orientations other than the three rotations.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (bitmap != null) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        // Rotation yields a new bitmap with swapped sides for quarter turns, e.g.
                        // a 4000x3000 image tagged ROTATE_90 comes back 3000x4000.
                        bitmap = rotateBitmap(bitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = rotateBitmap(bitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = rotateBitmap(bitmap, 270);
                        break;
                    default:
                        break;
                }
            }
        }
        return bitmap;
    }

    /**
     * Below Android 10, a media-documents id is looked up by _ID in the external images table, a
     * downloads-documents id is appended to the public downloads Uri, other content Uris are
     * queried directly for _data, and file Uris return their path. From Android 10 on, the display
     * name is joined to the public Pictures directory. Returns null when no branch matches or a
     * lookup finds nothing.
     */
    private static String getImagePathFromUri(Context context, Uri uri) {
        String result = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // For Android 9 and below
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // 如果是 document 类型的 Uri，则通过 document id 来进行处理
                String wholeID = DocumentsContract.getDocumentId(uri);
                String authority = uri.getAuthority();
                if ("com.android.providers.media.documents".equals(authority)) {
                    // Expects a document id of the form type:id, e.g. "image:42" yields "42"; an
                    // id without a colon makes the index throw.
                    String id = wholeID.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=?";
                    String[] selectionArgs = {id};
                    result = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    // Long.parseLong needs a purely numeric document id; any other form throws
                    // NumberFormatException out of this method.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(wholeID));
                    result = getDataColumn(context, contentUri, null, null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // Android 10 以下，从内容提供者获取路径
                result = getDataColumn(context, uri, null, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                result = uri.getPath();
            }
        } else { // Android 10 及以上版本
            Cursor cursor = null;
            try {
                cursor = ContentResolverProxy.query(context.getContentResolver(), uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws if DISPLAY_NAME is absent; the catch below
                    // turns that into a null result.
                    String fileName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
                    // 拼接公共图片目录下的文件路径
                    File file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), fileName);
                    // The path comes from the name alone, e.g. "cat.jpg" becomes cat.jpg inside
                    // the Pictures directory, whether or not a file exists there.
                    result = file.getAbsolutePath();
                }
            } catch (Exception e) {
                // 查询失败时返回null
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Reads the _data column of the first matching row, or returns null when the cursor is null or
     * empty. The cursor is closed in finally on every path, while query exceptions propagate to
     * the caller.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};
        try {
            cursor = ContentResolverProxy.query(context.getContentResolver(), uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks into memory; an empty stream gives an empty array. The
     * input stream is closed in finally even when reading throws, so callers must not reuse it.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } finally {
            inputStream.close();
        }
    }

    // 图片旋转至正方向
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The output takes the rotated bounds, so 90 and 270 swap width and height; true turns on
        // filtering while resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 计算指定的缩放大小
     */
    public static PointF fitSize(PointF origin, PointF dest) {
        PointF result;
        if (origin.x / origin.y > dest.x / dest.y) {
            // origin相对更宽，按dest的宽缩放
            float tmp = dest.x;
            result = new PointF(tmp, tmp * origin.y / origin.x);
        } else {
            // Equal ratios land here and scale by dest height, which gives the same result as the
            // width branch.
            float tmp = dest.y;
            result = new PointF(tmp * origin.x / origin.y, tmp);
        }
        return result;
    }
}
