/*
 * Checks and requests Android runtime permissions for the microphone, camera and storage, and
 * reports the outcome through a PermissionCallback. Each request method first asks
 * PermissionRequester whether the permissions are already held. If they are, it calls
 * onPermissionGranted at once and shows nothing. Otherwise it builds a request with a rationale
 * message, passes it through TplLoginTransport.applyColor with a color string, attaches granted
 * and denied handlers and starts it. The storage permission list depends on the API level and is
 * cached in a static field on first use, and a null callback turns each outcome into a no-op.
 */
package app.misc2;

import android.Manifest;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.wireless.cbumessage.ability.media.TplLoginTransport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;

import app.permission.PermissionRequester;

public final class PermissionUtil2 {
    /**
     * Filled lazily by getStoragePermissions. Despite the name, below API 33 it also holds the
     * write storage permission.
     */
    public static String[] readPermissions;
    /**
     * Filled lazily by getWriteStoragePermissions.
     */
    public static String[] writePermissions;

    //CAMERA
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Cached on first call. API 33 and above use the granular media read permissions. Older
     * versions need the legacy read and write storage permissions.
     */
    public static String[] getStoragePermissions() {
        // Only the first call reads the SDK level, and the array it builds is returned on every
        // later call.
        if (readPermissions == null) {
            // Example: on API 34 the result holds three media permissions, while on API 30 it
            // holds two entries, read and write external storage.
            if (Build.VERSION.SDK_INT >= 33) {
                readPermissions = new String[] {
                        "android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO",
                        "android.permission.READ_MEDIA_AUDIO"
                };
            } else {
                readPermissions = new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
            }
        }

        return readPermissions;
    }

    /**
     * Empty on API 33 and above, since there is no write permission to request there.
     */
    public static String[] getWriteStoragePermissions() {
        if (writePermissions == null) {
            if (Build.VERSION.SDK_INT >= 33) {
                // An empty array rather than null, so callers can loop over it without a null
                // check.
                writePermissions = new String[0];
            } else {
                writePermissions = new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
            }
        }

        return writePermissions;
    }

    //AUDIO
    static public void requestAudioPermission(@Nullable final PermissionCallback callback) {

        // The microphone check uses the single RECORD_AUDIO permission, not a shared array like
        // camera and storage.
        boolean permissionGranted = PermissionRequester.hasPermissions(AppUtil.getApplication(), Manifest.permission.RECORD_AUDIO);
        if (permissionGranted) {
            if (callback != null) {
                // On this path the callback runs before the method returns, on the calling thread.
                callback.onPermissionGranted();
            }

        }else {
            // If the permission is missing, a request is built with the rationale message and a
            // colored theme. The callbacks are wrapped in task objects for the granted and denied
            // outcomes.
            TplLoginTransport.applyColor("#FF6000",
                    PermissionRequester.buildRequest(AppUtil.getApplication(),
                                  new String[] {Manifest.permission.RECORD_AUDIO})
                .setMessage("\u4e3a\u5b9e\u73b0\u97f3\u89c6\u9891\u901a\u8bdd\u3001\u5ba2\u670d\u804a\u5929\u7b49\u573a\u666f\u4e0b\u5f55\u5236\u8bed\u97f3\u529f\u80fd\uff0c\u8bf7\u60a8\u5141\u8bb8\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650"))
                .onGranted(() -> {
                    // The lambda captures the final callback parameter, so the null check has to
                    // be repeated inside it.
                    if (callback != null) {
                        callback.onPermissionGranted();
                    }
                })
                .onDenied(() -> {
                    if (callback != null) {
                        callback.onPermissionDenied();
                    }
                })
                .request();

        }

    }

    /**
     * Default camera callback that shows a toast on denial and does nothing on grant.
     */
    public static class ToastOnDeniedCallback extends PermissionCallback {

        @Override
        public void onPermissionDenied() {
            // Shows a fixed message and keeps the inherited empty onPermissionGranted, so a grant
            // has no visible effect.
            ToastUtils.showToastSafe(0, "\u672a\u53d6\u5f97\u60a8\u7684\u76f8\u673a\u6743\u9650, \u8bf7\u5728\u5e94\u7528\u6743\u9650\u8bbe\u7f6e\u4e2d\u6253\u5f00\u6743\u9650", false);
        }
    }

    //CAMERA
    static public void requestCameraPermission(@Nullable final PermissionCallback callback) {

        // Checks every entry of the shared CAMERA_PERMISSIONS array, and the same array is passed
        // to the request below.
        boolean permissionGranted = PermissionRequester.hasPermissions(AppUtil.getApplication(), CAMERA_PERMISSIONS);
        if (permissionGranted) {
            if (callback != null) {
                callback.onPermissionGranted();
            }

        }else {
            // Same request chain as the audio method, with the camera rationale message in place
            // of the microphone one.
            TplLoginTransport.applyColor("#FF6000",
                    PermissionRequester.buildRequest(AppUtil.getApplication(),
                                  CAMERA_PERMISSIONS)
                .setMessage("\u4e3a\u5b9e\u73b0\u641c\u56fe\u3001\u626b\u7801\u3001\u4fee\u6539\u5934\u50cf\u3001\u5ba2\u670d\u804a\u5929\u7b49\u573a\u666f\u4e0b\u62cd\u6444\u89c6\u9891/\u7167\u7247\u3001\u89c6\u9891\u901a\u8bdd\u7b49\u529f\u80fd\uff0c\u8bf7\u60a8\u5141\u8bb8\u83b7\u53d6\u76f8\u673a\u6743\u9650"))
                .onGranted(() -> {
                    if (callback != null) {
                        callback.onPermissionGranted();
                    }
                })
                .onDenied(() -> {
                    if (callback != null) {
                        callback.onPermissionDenied();
                    }
                })
                .request();

        }
    }

    /**
     * Both hooks are empty by default, so subclasses override only the outcome they care about.
     */
    public abstract static class PermissionCallback {
        public void onPermissionDenied() {
        }

        public void onPermissionGranted() {
        }
    }

    //STORAGE
    static public void requestStoragePermission(@Nullable final PermissionCallback callback) {

        // getStoragePermissions is called again for the request below, and the cache makes both
        // calls return the same array.
        boolean permissionGranted = PermissionRequester.hasPermissions(AppUtil.getApplication(), getStoragePermissions());
        if (permissionGranted) {
            if (callback != null) {
                callback.onPermissionGranted();
            }

        }else {
            // Requests the whole API-dependent storage set at once, so on API 33 and above image,
            // video and audio media access are asked for together.
            TplLoginTransport.applyColor("#FF6000",
                    PermissionRequester.buildRequest(AppUtil.getApplication(),
                                  getStoragePermissions())
                .setMessage("\u4e3a\u8bfb\u53d6\u8bbf\u95ee\u672c\u5730\u8bbe\u5907\u5b58\u50a8\u7a7a\u95f4\u7684\u7167\u7247\u3001\u5a92\u4f53\u5185\u5bb9\u548c\u6587\u4ef6\u7b49\u4fe1\u606f\uff0c\u5b9e\u73b0\u641c\u56fe\u3001\u626b\u7801\u3001\u4fee\u6539\u5934\u50cf\u3001\u6d88\u606f\u4e92\u52a8\u3001\u4fdd\u5b58\u56fe\u7247\u7b49\u529f\u80fd\uff0c\u8bf7\u60a8\u5141\u8bb8\u83b7\u53d6\u5b58\u50a8\u6743\u9650"))
                .onGranted(() -> {
                    if (callback != null) {
                        callback.onPermissionGranted();
                    }
                })
                .onDenied(() -> {
                    if (callback != null) {
                        callback.onPermissionDenied();
                    }
                })
                .request();

        }

    }

}
