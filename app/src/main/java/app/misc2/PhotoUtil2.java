/*
 * Launches the system crop activity for an image. startPhotoZoom names a timestamped output file
 * in the directory from getPhotoCacheDir, turns it into a URI, and builds the intent with
 * createCropIntent. It then posts an ActivityResultRunnable to a handler, so the launch happens
 * later. The returned URI is where the cropped image is expected, and the listener passed in
 * receives the activity result.
 */
package app.misc2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.io.File;

public final class PhotoUtil2 {
    @TargetApi(9)
    public static String getPhotoCacheDir(Activity activity) {
        // From API 30 the directory is the app's external Pictures folder plus "1688", created
        // when absent.
        if (Build.VERSION.SDK_INT >= 30) {
            File picturesDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            String picturesDirPathName = picturesDir.getPath();
            File photoCacheDir = new File(picturesDirPathName, "1688");
            if (!photoCacheDir.exists()) {
                photoCacheDir.mkdirs();
            }
            return photoCacheDir.getPath();
        }

        boolean externalStorageMounted = "mounted".equals(Environment.getExternalStorageState());
        boolean externalStorageIsRemovable = Environment.isExternalStorageRemovable();
        // When external storage is unmounted and removable, the internal cache directory is used.
        // Otherwise the external cache directory is used, falling back to the internal one if it
        // returns null.
        boolean needsExternalCache = !externalStorageMounted && externalStorageIsRemovable;
        File externalCacheDir = needsExternalCache ? null : activity.getExternalCacheDir();
        File cacheDir = externalCacheDir == null ? activity.getCacheDir() : activity.getExternalCacheDir();

        return cacheDir.getPath();
    }

    @NonNull
    public static Intent createCropIntent(
            @NonNull Uri sourceUri, @Nullable Uri outputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);

        // From API 24 the output URI is also set as clip data, so the read and write grant flags
        // added above reach the crop activity for it.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setClipData(ClipData.newRawUri("output", outputUri));
        }

        // With an output URI, the cropped image is written there and return-data is false; without
        // one, return-data asks for the image inside the result intent.
        boolean shouldDataReturn = true;
        if (outputUri != null) {
            shouldDataReturn = false;
            intent.putExtra("output", outputUri);
        }

        intent.putExtra("return-data", shouldDataReturn);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        return intent;
    }

    @Nullable
    public static Uri startPhotoZoom(
            AliWvContext context, Uri uri, AliWvContext.OnActivityResultListener listener) {
        Uri fileUri = null;
        try {
            Activity activity = context.getActivity();
            String croppedFileName = System.currentTimeMillis() + "crop.jpg";
            String cacheDir = PhotoUtil2.getPhotoCacheDir(activity);
            File croppedFile = new File(cacheDir, croppedFileName);

            // From API 24 a content URI from the file provider with authority packageName plus
            // ".fileProvider" is used; below that, a file URI.
            if (Build.VERSION.SDK_INT >= 24) {
                String packageName = activity.getPackageName();
                String authority = packageName + ".fileProvider";
                fileUri = FileUriHelper.getFileUri(activity, authority, croppedFile);
            } else {
                fileUri = Uri.fromFile(croppedFile);
            }

            Intent intent = PhotoUtil2.createCropIntent(uri, fileUri);

            Handler_ handler = Handler_.getInstance();
            ActivityResultRunnable runnable = new ActivityResultRunnable(
                    context, intent, listener);

            // The crop starts only when the handler runs the runnable, so this method returns
            // before it has begun; any exception while preparing is logged and yields null.
            handler.post(runnable);

        } catch (Exception e) {
            Log.e("AliZenlaRex.PhotoUtil", "startPhotoZoom: ", e);
            return null;
        }

        return fileUri;
    }
}
