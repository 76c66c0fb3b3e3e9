/*
 * Builds a share dialog around a fixed layout with three interchangeable content panels, a loading
 * animation, an image view and a toggle that saves a preference. initViews must run first: it
 * creates the Dialog and fills the button and panel fields that the other methods touch, mostly
 * behind null checks. Callers then choose a panel with the show methods, fill text and image
 * through the set methods, and attach a DialogCallback whose onPositive fires from the confirm
 * button and onNegative from the close button. showDialogWithTitle finally puts the dialog on
 * screen.
 */
package com.alibaba.wireless.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.SharedPrefsUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.dialog.CustomDialog;

public class ShareRecZhiDialog extends CustomDialog {
    private ImageView loadImage;
    private ImageView shareImageView;
    /**
     * Holds the toggle state in memory only; it starts false for each new dialog and is never read
     * back from the saved preference.
     */
    private boolean isChecked = false;
    private LinearLayout shareContentNormal;
    private LinearLayout shareContentReaload;
    private LinearLayout shareContentReloadFail;
    private LinearLayout shareShowItself;
    private AlibabaImageView zhiImageView;
    private View.OnClickListener onClickListener;

    /**
     * Looked up once per dialog instance and used only to load a remote logo into zhiImageView.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    public ShareRecZhiDialog(Context context){
        super(context);
    }

    @Override
    public void initViews() {
        // sureBtn, title, cancleBtn, closeBtn and dialog come from CustomDialog and are assigned
        // here; content is not assigned here, which is why the methods below guard it against
        // null.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.share_rec_zhi_dialog_layout);
        sureBtn = (TextView) (dialog.findViewById(R.id.wave_resend_sure));
        title = (TextView) (dialog.findViewById(R.id.zhi_offer_title));
        cancleBtn = (TextView) (dialog.findViewById(R.id.wave_resend_cancel));
        closeBtn = (ImageView) (dialog.findViewById(R.id.wave_resend_close));

        loadImage = (ImageView) dialog.findViewById(R.id.zhi_loading);
        zhiImageView = (AlibabaImageView) dialog.findViewById(R.id.zhi_image);


        shareContentNormal = (LinearLayout) dialog.findViewById(R.id.share_content_normal);
        shareContentReaload = (LinearLayout) dialog.findViewById(R.id.share_content_reload);
        shareContentReloadFail = (LinearLayout) dialog.findViewById(R.id.share_content_reload_fail);
        shareShowItself = (LinearLayout)(dialog.findViewById(R.id.share_show_itself_ll));

        shareImageView = (ImageView) dialog.findViewById(R.id.share_radio_button);
        // Each tap flips the icon and writes the new state under isShowMyToken, so the saved value
        // always matches the last tap; the tracking click is sent only when switching to checked.
        shareImageView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if (isChecked) {
                    shareImageView.setBackgroundResource(R.drawable.share_radiobutton_nochecked);
                    isChecked = false;
                    SharedPrefsUtil.putBoolean(context, "isShowMyToken", isChecked);
                }else{
                    shareImageView.setBackgroundResource(R.drawable.share_radiobutton_checked);
                    isChecked = true;
                    SharedPrefsUtil.putBoolean(context, "isShowMyToken", isChecked);
                    DataTrack.getInstance().viewClick("Page_ShareTokenRecDialog", "alicode_susccess_hidecode_1688_android_");
                }
            }
        });
    }

    /**
     * title， content的文字都可以自定义。
     * @param activity
     * @param title
     * @param content
     * @return
     */
    public Dialog showDialogWithTitle(Activity activity,String title, CharSequence content) {
        // Title and content are replaced only when non-empty, so an empty argument keeps the text
        // set earlier; dialog must already exist from initViews.
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        if (!TextUtils.isEmpty(content) && this.content != null) {
            this.content.setText(content);
        }
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        dialog.show();
        return dialog;
    }

    // 设置按钮点击监听器
    public void setOnButtonClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    /**
     * showContentNormal, showContentReoloadFail and showContent each leave exactly one of the
     * three panels visible, and the others become INVISIBLE, so they keep their space and the
     * dialog does not resize.
     */
    public void showContentNormal() {
        if(shareContentNormal != null) {
            shareContentNormal.setVisibility(View.VISIBLE);
        }
        if(shareContentReaload != null){
            shareContentReaload.setVisibility(View.INVISIBLE);
        }
        if(shareContentReloadFail != null){
            shareContentReloadFail.setVisibility(View.INVISIBLE);
        }
    }

    public void showContentReoloadFail() {
        if(shareContentNormal != null) {
            shareContentNormal.setVisibility(View.INVISIBLE);
        }
        if(shareContentReaload != null){
            shareContentReaload.setVisibility(View.INVISIBLE);
        }
        if(shareContentReloadFail != null){
            shareContentReloadFail.setVisibility(View.VISIBLE);
        }
        // Both non-normal states relabel the confirm button with the reload text, and
        // showContentNormal does not restore it, so the label stays after returning to the normal
        // panel.
        if(sureBtn != null){
            sureBtn.setText(R.string.share_to_reload);
        }
    }

    public void showContent() {
        if(shareContentNormal != null) {
            shareContentNormal.setVisibility(View.INVISIBLE);
        }
        if(shareContentReaload != null){
            shareContentReaload.setVisibility(View.VISIBLE);
        }
        if(shareContentReloadFail != null){
            shareContentReloadFail.setVisibility(View.INVISIBLE);
        }
        if(sureBtn != null){
            sureBtn.setText(R.string.share_to_reload);
        }

    }

    public void shareShowItself() {
        if(shareShowItself != null) {
            shareShowItself.setVisibility(View.VISIBLE);
        }
    }

    public void shareShowItselfInvisiable() {
        if(shareShowItself != null) {
            // Unlike the three panels, this row is hidden with GONE, so the layout closes the gap
            // it leaves.
            shareShowItself.setVisibility(View.GONE);
        }
    }

    private void startAnim() {
        if(loadImage != null) {
            // Assumes the loading view's background is an AnimationDrawable; any other background
            // type throws ClassCastException here and in stopAnim.
            AnimationDrawable animDrawable = (AnimationDrawable) loadImage.getBackground();
            animDrawable.start();
        }
    }

    public void stopAnim() {
        if(loadImage != null) {
            AnimationDrawable animDrawable = (AnimationDrawable) loadImage.getBackground();
            animDrawable.stop();
        }
    }

    /**
     * Returns the live button label, which shows the reload text once either the reload or the
     * failure panel has been shown, and null before initViews has set the button.
     */
    public String getConfirmText() {
        if (sureBtn != null) {
            return sureBtn.getText().toString();
        }
        return null;
    }

    public void setPicDrawable(BitmapDrawable drawable) {
        if(zhiImageView != null) {
            zhiImageView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }
    public void setContent(String content) {
        if (this.content != null) {
            this.content.setText(content);
        }
    }

    /** 设置dialog展示的数据
     * @param title
     * @param logoUrl
     * @param callback
     */
    public void setDialogInfo(String title, String logoUrl, final DialogCallback callback) {
        // title is used without a null check, so initViews must have run; an empty logoUrl leaves
        // the current image untouched.
        this.title.setText(title);
        if (!TextUtils.isEmpty(logoUrl)) {
            imageService.bindImage(zhiImageView, logoUrl);
        }

        // A null callback sets no listeners, so those bound earlier by setNormalShowInfo or
        // setReloadFail stay active; a non-null one replaces both.
        if (callback != null) {
            this.sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPositive();
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative();
                }
            });
        }
    }

    /** 设置dialog展示的数据
     * @param title
     * @param content
     * @param callback
     */
    public void setNormalShowInfo(String title, String content, BitmapDrawable bitmapDrawable, final DialogCallback callback) {
        if(this.title != null) {
            this.title.setText(title);
        }
        if(this.content != null){
            this.content.setText(content);
        }
        // The drawable is applied only when it actually holds a bitmap, so an empty drawable does
        // not blank the current image.
        if(bitmapDrawable != null && zhiImageView != null && bitmapDrawable.getBitmap() != null) {
            zhiImageView.setBackgroundDrawable(bitmapDrawable);
        }
        if (callback != null) {
            this.sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPositive();
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative();
                }
            });
        }
    }

    /**
     * Rebinds only the confirm and close buttons and leaves text, image and panels as they are; a
     * null callback again keeps the earlier listeners.
     */
    public void setReloadFail(final DialogCallback callback) {
        if (callback != null) {
            this.sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPositive();
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onNegative();
                }
            });
        }
    }
}
