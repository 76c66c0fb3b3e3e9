/*
 * Bottom-sheet style dialog offering two picture sources and a cancel option. onCreate stretches
 * the window to the display width and pins it to the bottom, then inflates the layout and wires
 * the three views to this click handler. Choosing either source first runs a CAMERA permission
 * task. If it is granted, the registered listener is told which source was picked and the dialog
 * dismisses itself. If it is denied, the user gets a toast or is sent to the settings screen.
 */
package com.alibaba.wireless.anchor.createlive.support.dialog;

import android.Manifest;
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
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

public class ChoosePicSourceDialog extends Dialog implements View.OnClickListener{

    private TextView photoTv,takePhotoTv,cancelTv;

    /**
     * Cast to Activity in the denial path, so the dialog must be built with an Activity context or
     * that path throws.
     */
    private Context mContext;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public ChoosePicSourceDialog(@NonNull Context context) {
        // A theme id of 0 makes Android use the default dialog theme.
        this(context,0);
    }

    public ChoosePicSourceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window attributes are set before super.onCreate and setContentView, so the full-width,
        // bottom-gravity layout applies from the first show.
        Window dialogWindow = getWindow();
        View view = dialogWindow.getDecorView();
        // Clears the decor view's default padding so the content can reach both screen edges.
        view.setPadding(0,0,0,0);
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度填满全屏
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
        getWindow().setAttributes(p); // 设置生效
        dialogWindow.setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_pic_source);
        initView();
    }

    private void initView() {
        photoTv = findViewById(R.id.photo);
        takePhotoTv = findViewById(R.id.take_photo);
        cancelTv = findViewById(R.id.cancel);

        photoTv.setOnClickListener(this);
        takePhotoTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Kept final so the permission callbacks can tell which option started the request.
        final int id = v.getId();
        if (id == R.id.photo || id == R.id.take_photo){
            // The permission task is built on the application context; the Activity is needed only
            // for the rationale check and the settings redirect.
            PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{
                    Manifest.permission.CAMERA
            }).setDescStr("为了使用图片选择服务，需要获得存储权限。")
                    .setCancellable(true)
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            if (id == R.id.photo){
                                if (choosePicSourceClickLister != null)
                                    choosePicSourceClickLister.onPhoto();
                            }else if (id == R.id.take_photo){
                                if (choosePicSourceClickLister != null)
                                    choosePicSourceClickLister.onTakePhoto();
                            }
                            // Dismisses even when no listener is set, in which case the choice is
                            // simply dropped.
                            DialogUtil.dimiss(ChoosePicSourceDialog.this);
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            // If the system would still show a rationale, only a toast is posted.
                            // Otherwise the user is sent to the app's permission settings with an
                            // explanation.
                            if (PermissionHelper.shouldShowRequestPermissionRationale((Activity) mContext, new String[]{Manifest.permission.CAMERA})) {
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
            // Cancel closes the dialog without requesting any permission or calling the listener.
            DialogUtil.dimiss(this);
        }
    }


    /**
     * Optional; when null, the permission-granted path still dismisses the dialog but reports no
     * choice.
     */
    private ChoosePicSourceClickLister choosePicSourceClickLister;


    public void setChoosePicSourceClickLister(ChoosePicSourceClickLister choosePicSourceClickLister) {
        this.choosePicSourceClickLister = choosePicSourceClickLister;
    }

    /**
     * Callbacks made only after CAMERA permission is granted: onPhoto for the photo view,
     * onTakePhoto for the take-photo view.
     */
    public interface ChoosePicSourceClickLister{

        void onPhoto();

        void onTakePhoto();
    }

}
