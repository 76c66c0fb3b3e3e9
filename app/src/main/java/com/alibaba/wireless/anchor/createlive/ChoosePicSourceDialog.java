/*
 * A bottom-anchored, full-width dialog offering two image sources plus a cancel row. Tapping
 * either source first runs a camera permission task through PermissionHelper. Only when permission
 * is granted does it call the matching method on the registered listener and dismiss the dialog.
 * On denial it either shows a toast or sends the user to the app's permission settings, and that
 * path needs the dialog's context to be an Activity. Cancel just dismisses.
 */
package com.alibaba.wireless.anchor.createlive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.util.DialogUtil;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChoosePicSourceDialog extends Dialog implements View.OnClickListener{
    private TextView photoTv, takePhotoTv, cancelTv;
    /**
     * Kept for the denial path, where it is cast to Activity; a context that is not an Activity
     * throws ClassCastException there.
     */
    private Context mContext;
    private ChoosePicSourceClickLister choosePicSourceClickLister;

    static {
        ReportUtil.addClassCallTime(1647964057);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Callbacks fired after the camera permission is granted: onPhoto for the photo row,
     * onTakePhoto for the take-photo row.
     */
    public interface ChoosePicSourceClickLister{
        void onPhoto();
        void onTakePhoto();
    }

    /**
     * Theme id 0 makes Dialog fall back to the context's default dialog theme.
     */
    public ChoosePicSourceDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ChoosePicSourceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window attributes are set before super.onCreate and setContentView. Zero decor padding
        // plus a width equal to the display's width lets the sheet span edge to edge, and bottom
        // gravity pins it to the foot of the screen with its height wrapping the content.
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        Display d = win.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = d.getWidth();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pic_source);
        initView();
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
    public void onClick(View v) {
        // Captured as final so the permission callbacks below can tell which row started the
        // request.
        final int id = v.getId();
        if (id == R.id.photo || id == R.id.take_photo){
            PermissionHelper
                    .buildPermissionTask(AppUtil.getApplication(), new String[]{"android.permission.CAMERA"})
                    .setDescStr("为了使用图片选择服务，需要获得存储权限。")
                    .setCancellable(true)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            // With no listener set, nothing is called, but the dialog is still
                            // dismissed below.
                            if (id == R.id.photo){
                                if (choosePicSourceClickLister != null) {
                                    choosePicSourceClickLister.onPhoto();
                                }
                            }else if (id == R.id.take_photo){
                                if (choosePicSourceClickLister != null) {
                                    choosePicSourceClickLister.onTakePhoto();
                                }
                            }
                            DialogUtil.dimiss(ChoosePicSourceDialog.this);
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            // If the system would still show a rationale, the user can be asked
                            // again later, so only a toast is shown; otherwise the request is
                            // treated as blocked and the user is sent to the settings screen.
                            if (PermissionHelper.shouldShowRequestPermissionRationale((Activity) mContext, new String[]{"android.permission.CAMERA"})) {
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast("缺少必要权限");
                                    }
                                });
                            } else {
                                PermissionHelper.requestPermissionViaSettingScreen((Activity) mContext, "未取得您的存储权限。请在应用权限设置中打开权限。", true);
                            }
                        }
                    })
                    .execute();
        }else if (id == R.id.cancel){
            DialogUtil.dimiss(this);
        }
    }

    public void setChoosePicSourceClickLister(ChoosePicSourceClickLister choosePicSourceClickLister) {
        this.choosePicSourceClickLister = choosePicSourceClickLister;
    }
}
