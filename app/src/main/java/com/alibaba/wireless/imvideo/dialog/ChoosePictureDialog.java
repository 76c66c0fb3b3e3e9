/*
 * Bottom-anchored dialog with three rows: choose a photo, take a photo and cancel. Either photo
 * row first runs a camera permission task through PermissionHelper. When permission is granted,
 * the matching listener method is called and the dialog closes. When it is denied, a toast is
 * shown or the user is sent to the settings screen. The listener may be unset, in which case a
 * granted tap only dismisses.
 */
package com.alibaba.wireless.imvideo.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

public class ChoosePictureDialog extends Dialog implements View.OnClickListener {

    private TextView photoTv;
    private TextView takePhotoTv;
    private TextView cancelTv;

    /**
     * Kept for the denial path, which casts it to Activity; a dialog built with a non-Activity
     * context would throw ClassCastException there.
     */
    private Context mContext;

    private ChoosePictureClickLister choosePictureClickLister;

    public ChoosePictureDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ChoosePictureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_picture);
        // Must follow setContentView, since initView looks up the rows in the content just set.
        initView();
        Window window = getWindow();
        if (window != null) {
            // A fully transparent window background, so only the inflated layout's own drawing is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height fitted to the
            // content, pinned to the bottom by the gravity below.
            params.width = -1;
            params.height = -2;
            window.setLayout(params.width, params.height);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void initView() {
        photoTv = (TextView) findViewById(R.id.photo);
        takePhotoTv = (TextView) findViewById(R.id.take_photo);
        cancelTv = (TextView) findViewById(R.id.cancel);
        photoTv.setOnClickListener(this);
        takePhotoTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Held as final so the permission callbacks, which run later, can still tell which row was
        // tapped.
        final int id = v.getId();
        if (id == R.id.photo || id == R.id.take_photo) {
            // Both photo rows share one CAMERA permission task; the listener is reached only from
            // the granted callback, never directly from the click.
            PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
                    new String[] {Manifest.permission.CAMERA}
            ).setDescStr("为了使用图片选择服务，需要获得存储权限。")
                    .setCancellable(true)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            if (id == R.id.photo) {
                                if (choosePictureClickLister != null) {
                                    choosePictureClickLister.onPhoto();

                                }
                            } else if (id == R.id.take_photo) {
                                if (choosePictureClickLister != null) {
                                    choosePictureClickLister.onTakePhoto();
                                }
                            }
                            // Dismisses after the listener has run, whichever photo row was
                            // chosen.
                            dimiss(ChoosePictureDialog.this);
                        }
                    }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    // If PermissionHelper reports that a rationale should be shown, only a toast
                    // is posted; otherwise requestPermissionViaSettingScreen points the user to
                    // the app's permission settings.
                    if (PermissionHelper.shouldShowRequestPermissionRationale
                            ((Activity)mContext,
                                    new String[]{Manifest.permission.CAMERA})) {
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("缺少必要权限");
                            }
                        });
                    } else {
                        PermissionHelper.requestPermissionViaSettingScreen((Activity)mContext,
                                "未取得您的存储权限。请在应用权限设置中打开权限。", true);
                    }
                }
            }).execute();
        } else if (id == R.id.cancel) {
            // Cancel closes the dialog without touching the listener or asking for permission.
            dimiss(this);
        }
    }

    /**
     * Null is ignored, a Dialog is dismissed only while it is showing, and any other
     * DialogInterface is dismissed unconditionally; any exception thrown is swallowed.
     */
    public void dimiss(DialogInterface dialogInterface) {
        // SUPPRESS CHECKSTYLE
        try {
            if (null != dialogInterface) {
                if (dialogInterface instanceof Dialog) {
                    if (((Dialog) dialogInterface).isShowing()) {
                        dialogInterface.dismiss();
                    }
                } else {
                    dialogInterface.dismiss();
                }

            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * The granted callback reads this field when it runs, so a listener set or replaced while
     * permission is pending is the one that gets called.
     */
    public void setChoosePictrueClickLister(ChoosePictureClickLister choosePictureClickLister) {
        this.choosePictureClickLister = choosePictureClickLister;
    }

    /**
     * Called with the user's choice only after camera permission has been granted.
     */
    public interface ChoosePictureClickLister {
        public void onPhoto();

        public void onTakePhoto();
    }
}
