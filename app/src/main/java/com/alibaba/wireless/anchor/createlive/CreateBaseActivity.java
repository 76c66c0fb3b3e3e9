/*
 * Base screen for the forms that create a live show: it picks a cover picture from the gallery or
 * the camera, asks for the runtime permissions this needs, and looks up the city once. Picture
 * requests go out through PhotoUtil with the request codes below and come back in
 * onActivityResult. Before Android 11 (R) the picture first goes through a crop screen; from
 * Android 11 it is used as is. In each case, once the picture is ready, its Uri is left in
 * uritempFile and the "uploadPhoto" event is posted on the default EventBus. Subclasses override
 * the title, step and start hooks and read location, the photo fields and the form state.
 */
package com.alibaba.wireless.anchor.createlive;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.createlive.support.dialog.ChoosePicSourceDialog;
import com.alibaba.wireless.anchor.util.PhotoUtil;
import com.alibaba.wireless.anchor.view.CreateShowItemView;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateListener;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CreateBaseActivity extends AlibabaBaseLibActivity implements ChoosePicSourceDialog.ChoosePicSourceClickLister, EasyPermissions.PermissionCallbacks {

    /**
     * Activity request codes. onActivityResult matches them by their literal values 0, 1 and 2, so
     * these numbers must stay in step with its switch.
     */
    public final static int PHOTO_RC = 0x00;
    public static final int TAKE_PHOTO_RC = 1;
    public static final int PHOTO_CLIP_RC = 2;
    /**
     * Permission request codes, which tell the cases apart in the EasyPermissions callbacks.
     */
    public static final int PER_TAKE_PHOTO_RC = 101;
    public static final int PER_TAKE_LOCATE_RC = 102;

    private static final String LOCATE_TXT = "“手机阿里”想访问您的位置，进行直播定位";
    static final String PHOTO_TXT = "“手机阿里”想访问您的相机，为了拍摄直播封面";

    /**
     * The Uri to upload: the crop output before Android 11, otherwise the gallery or camera Uri
     * itself.
     */
    protected Uri uritempFile;
    /**
     * Camera output Uri from PhotoUtil.takePhoto, read back when the camera result arrives.
     */
    protected Uri contentUri;
    /**
     * City name from the last locate. It stays empty until a locate succeeds.
     */
    protected String location = "";

    // The older form screens' parts (the notice form): the two cover photos (4:3 and 16:9) as
    // picked and as uploaded, the form's item views, and what the anchor chose.
    protected String[] mAchorPhotos = new String[2];
    protected String[] photoUrls = new String[2];
    protected CreateShowItemView mTypeView;
    protected CreateShowItemView mTitleView;
    protected CreateShowItemView mTimeView;
    protected CreateShowItemView mIntroView;
    protected CreateShowItemView mChannelView;
    protected CreateShowItemView mLocationView;
    protected String mAppointmentTime;
    protected boolean mStartRequest;
    protected boolean mIsLandscape;
    protected long mChannelId;
    protected long mColumnId;
    protected String mVideoUrl;
    protected boolean mUseLcps;
    protected boolean mIsNewItemLive;
    protected List<String> mGoodIds = new ArrayList<>();

    static {
        Dog.watch(135, "pub.devrel:easypermissions");
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locates only when the permission is already granted; nothing here asks for it.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        if (requestCode == PER_TAKE_PHOTO_RC) {
            // Starts the camera again once its permission request comes back granted. This call
            // passes only the camera permission.
            contentUri = PhotoUtil.takePhoto(this, PHOTO_TXT, TAKE_PHOTO_RC, PER_TAKE_PHOTO_RC, Manifest.permission.CAMERA);
        } else if (requestCode == PER_TAKE_LOCATE_RC) {
            getLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PER_TAKE_PHOTO_RC) {
            // The toast shows only when this never-ask-again check returns false.
            if (!EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, PHOTO_TXT, R.string.ok, R.string.cancel, perms)) {
                ToastUtil.showToast("缺少相机权限");
            }
        }
    }

    private void getLocation() {
        LocateManager.getInstance(AppUtil.getApplication()).startLocateByAMapOnce(new LocateListener() {
            @Override
            public void onLocateSuccess(LocateInfo locateInfo) {
                // Takes the city from LocateManager's last stored location, not from locateInfo.
                location = LocateManager.getLastLocation().getCity();
            }

            @Override
            public void onLocateFail(String s) {
                ToastUtil.showToast("定位失败");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves uritempFile and the photo fields as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                // Before Android 11 the upload event waits for the crop result, which returns as
                // PHOTO_CLIP_RC (case 2).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    uritempFile = PhotoUtil.startPhotoZoom(this, data.getData(), PHOTO_CLIP_RC);
                } else {
                    uritempFile = data.getData();
                    EventBus.getDefault().post("uploadPhoto");
                }
                break;
            case 1:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Uses the Uri stored when the camera was started, not the returned intent.
                    uritempFile = PhotoUtil.startPhotoZoom(this, contentUri, PHOTO_CLIP_RC);
                } else {
                    uritempFile = contentUri;
                    EventBus.getDefault().post("uploadPhoto");
                }
                break;
            case 2:
                // The crop has finished, and uritempFile already holds the Uri that startPhotoZoom
                // returned.
                EventBus.getDefault().post("uploadPhoto");
                break;
            default:
        }


    }

    @Override
    public void onPhoto() {
        PhotoUtil.toPhoto(this, PHOTO_RC);
    }

    @Override
    public void onTakePhoto() {
        // Asks for the camera and storage permissions. If they are missing, the flow goes on
        // through onPermissionsGranted with PER_TAKE_PHOTO_RC.
        contentUri = PhotoUtil.takePhoto(this, PHOTO_TXT, TAKE_PHOTO_RC, PER_TAKE_PHOTO_RC, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public String getTitleName() {
        // Default with no title; subclasses override it.
        return null;
    }

    public int getStepCount() {
        return 0;
    }

    /** How many of the form's steps are still to fill. */
    public int getRestStep() {
        // Returns the full step count unless a subclass overrides it.
        return getStepCount();
    }

    /** The form's start button. */
    public void onClickStart() {
    }

    /** 1 when the photo is chosen, else 0 (a step of the form). */
    protected int isComplete(String photo) {
        // Both a null path and an empty path count as 0.
        return TextUtils.isEmpty(photo) ? 0 : 1;
    }

    /** The chosen goods' ids, comma-joined. */
    protected String getGoodIds() {
        // An empty list gives "", and ids 12 and 34 give "12,34".
        return TextUtils.join(",", mGoodIds);
    }
}
