/*
 * Bottom sheet for adding media to a post, with close, camera, video and gallery actions. The
 * constructor counts the items in the list passed in and how many of them are videos. Those counts
 * block the video action at its cap and size the gallery request. startShow inflates the content
 * once, makes the window full width and 240dp tall at the screen bottom, and shows it. show and
 * dismiss skip the call when the context is a finishing Activity, and they print and ignore any
 * exception.
 */
package com.alibaba.wireless.privatedomain.publish.picture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.photopicker.util.PhotoPickLauncher;
import com.alibaba.wireless.privatedomain.publish.PublishMomentActivity;
import com.alibaba.wireless.privatedomain.publish.utils.Config;
import com.alibaba.wireless.privatedomain.publish.utils.PhotoUtil;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.ToastUtils;

import java.util.List;

public class ChoosePicDialog extends Dialog{


    private PublishMomentActivity mActivity;

    private int height = DensityUtil2.dipToPixel(240);

    private ViewGroup mRoot;

    /**
     * Every item passed in counts here, videos included, so the gallery allowance is MAX_PIC_COUNT
     * minus all existing items.
     */
    private int currentPicCount = 0;

    private int currentVideoCount = 0;

    public ChoosePicDialog(@NonNull PublishMomentActivity context, List<PicItemBean> data) {
        super(context, R.style.choose_pic_dialog);
        mActivity = context;
        // The list must not be null; only its size and types are read, and it is not kept.
        currentPicCount = data.size();
        for (PicItemBean item : data) {
            if ("video".equals(item.type)) {
                currentVideoCount++;
            }
        }
    }

    private ViewGroup getRootView() {
        if (mRoot == null) {
            mRoot = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.choose_pic_dialog, null);
        }
        // Each action that leaves the sheet dismisses it before handing control to the activity.
        mRoot.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRoot.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                PhotoUtil.openCamera(mActivity);
            }
        });
        mRoot.findViewById(R.id.video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the video cap the sheet stays open and a toast names the limit instead.
                if (currentVideoCount >= Config.MAX_VIDEO_COUNT) {
                    ToastUtils.showToast(0, "最多上传" + Config.MAX_VIDEO_COUNT + "个视频", false);
                } else {
                    dismiss();
                    // pick video
                    Intent intent = new Intent();
                    // The video page is started by class name within this app's package. Its
                    // result returns to the activity under request code 2.
                    intent.setClassName(mActivity.getBaseContext().getPackageName(), "com.alibaba.wireless.video.publish.bridge.VideoBridgeActivity");
                    mActivity.startActivityForResult(intent, 2);
                }
            }
        });
        mRoot.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Example: if the cap were 9 and 4 items were already in the post, the picker
                // would be asked for at most 5 more.
                PhotoPickLauncher.launchPhotoPickerFromPublish(mActivity, Config.MAX_PIC_COUNT - currentPicCount);
            }
        });
        return mRoot;
    }

    @Override
    public void dismiss() {
        try {
            if(getContext()instanceof Activity&&((Activity) getContext()).isFinishing()){ return; } super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if(getContext()instanceof Activity&&((Activity) getContext()).isFinishing()){ return; } super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void startShow() {

        View rootView = getRootView();

        // The view and the window are both given the 240dp height, so the sheet keeps that size at
        // the bottom of the screen. The window attributes are changed after setContentView and
        // then applied with setAttributes.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        setContentView(rootView);

        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = height;

        getWindow().setGravity(Gravity.BOTTOM);

        getWindow().setWindowAnimations(R.style.choose_pic_dialog_from_bottom);

        getWindow().setAttributes(attributes);

        show();
    }
}
