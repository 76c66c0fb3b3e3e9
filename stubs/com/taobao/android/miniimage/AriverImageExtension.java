// Stand-in for the outside class AriverImageExtension (com.taobao.android.miniimage, not served): the base of
// the mini-app image bridge extension. The permission request it would make is not granted here;
// it saves pictures into the shared pictures (the media store, or a file the media scanner adds).
package com.taobao.android.miniimage;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.desgemini.mini_media_common.JSContextAdapter;
import com.taobao.windmill.module.base.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AriverImageExtension {
    public AriverImageExtension() {
    }

    /** Asks for the permissions; nothing grants them here, so the callback hears that they were denied. */
    public void requestPermission(Activity activity, PermissionCallback callback, String[] permissions) {
        if (callback != null) {
            callback.onPermissionsDenied(permissions == null || permissions.length == 0 ? null : permissions[0]);
        }
    }

    /** Whether the shared storage is mounted for writing. */
    protected boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Saves the picture into the shared pictures through the media store (Android Q and later);
     * the call hears success or the failure.
     */
    protected void saveImageQ(Activity activity, Bitmap bitmap, JSContextAdapter context) {
        if (activity == null || bitmap == null) {
            fail(context, Status.EXCEPTION, 17, "Image data is null");
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            fail(context, Status.NO_PERMISSION, 15, "No permission to write during image.saveImage");
            return;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            succeed(context);
        } catch (Exception e) {
            fail(context, Status.EXCEPTION, 17, "Fail to save image: " + e.getMessage());
        }
    }

    /**
     * Writes the picture's bytes as a JPEG file into the folder and has the media scanner add it;
     * the call hears success or the failure.
     */
    protected void writeToFile(byte[] data, File folder, JSContextAdapter context) {
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            fail(context, Status.EXCEPTION, 17, "Fail to save image: " + e.getMessage());
            return;
        }
        if (context != null && context.getContext() != null) {
            MediaScannerConnection.scanFile(context.getContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        }
        succeed(context);
    }

    private static void succeed(JSContextAdapter context) {
        if (context != null) {
            context.success(new JSONObject());
        }
    }

    private static void fail(JSContextAdapter context, Status status, int error, String msg) {
        if (context != null) {
            JSONObject data = new JSONObject();
            data.put("error", error);
            data.put("msg", msg);
            context.failed(status, data);
        }
    }

    public interface PermissionCallback {
        void onPermissionsGranted();

        default void onPermissionsDenied(String permission) {
        }
    }
}
