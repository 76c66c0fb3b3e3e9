/*
 * Builds the update prompt, which shows title, version, package size, release notes and a download
 * line, and has confirm and close buttons whose listeners the caller supplies. Clicks never
 * dismiss the dialog by themselves, so those listeners must call dismiss. As with the download
 * dialog, the inflated view becomes the window content only after the dialog is shown.
 */
package com.alibaba.wireless.update.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class V6UpdateDialog {
    private Context context;
    private Dialog dialog;
    private View rootView;
    private AlertDialog.Builder builder;
    private TextView titleTV;
    private TextView versionTV;
    private TextView packageSizeTV;
    private TextView contentTV;
    private Button sureBtn;
    private Button closeBtn;
    private TextView downloadTV;

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    public V6UpdateDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    public void initViews(){
        builder = new AlertDialog.Builder(context, R.style.dialog);
        rootView = LayoutInflater.from(context).inflate(R.layout.update_dialog_layout, null);
        titleTV = rootView.findViewById(R.id.update_dialog_title);
        // Fake bold makes the title bold through its paint, whatever typeface the layout sets.
        titleTV.getPaint().setFakeBoldText(true);
        versionTV = rootView.findViewById(R.id.update_dialog_version);
        packageSizeTV = rootView.findViewById(R.id.update_dialog_package_size);
        contentTV = rootView.findViewById(R.id.update_dialog_content);
        sureBtn = rootView.findViewById(R.id.update_dialog_sure_btn);
        closeBtn = rootView.findViewById(R.id.update_dialog_close_btn);
        downloadTV  =  rootView.findViewById(R.id.update_dialog_download);
        dialog = builder.create();
    }

    public void initDataAndListeners(){
    	// Outside touches never cancel the dialog; the back key still does unless
    	// setCancelable(false) is called.
    	dialog.setCanceledOnTouchOutside(false);
    }

    public void setTitleName(String title){
        titleTV.setText(title);
    }

    public void setVersition(String versionName){
        versionTV.setText(versionName);
    }

    public void setPackageSize(String size){
        packageSizeTV.setText(size);
    }

    public void setContent(String content){
        contentTV.setText(content);
    }

    public void setCancelable(boolean flag){
        dialog.setCancelable(flag);
    }

    /**
     * With a non-Activity context, such as the Application, the dialog is never shown and no error
     * is raised.
     */
    public void show(){
        if(dialog != null){
            // only show while the host activity is still alive
            if(context != null && context instanceof Activity && !((Activity)context).isFinishing()){
                dialog.show();
                // Set after show so AlertDialog's own layout, installed on first show, does not
                // overwrite rootView.
                dialog.getWindow().setContentView(rootView);
            }
        }
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void setOnConfirmClickListener(View.OnClickListener confirmListener){
        // The listener replaces any earlier one and must dismiss the dialog itself if the dialog
        // is meant to close.
        sureBtn.setOnClickListener(confirmListener);
    }

    public void setOnCloseClickListener(View.OnClickListener closeListener){
        closeBtn.setOnClickListener(closeListener);
    }

    public void setSureBtnText(String text){
        sureBtn.setText(text);
    }

    public void setDownloadTV(String text){
    	downloadTV.setText(text);
    }
}
