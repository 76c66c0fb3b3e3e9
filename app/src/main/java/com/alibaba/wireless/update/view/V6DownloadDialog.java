/*
 * Builds a custom two-button alert dialog from an inflated layout with title, message, detail,
 * custom-content slot and close icon, set up through chained setters. initViews creates the
 * AlertDialog, but the inflated root view becomes its window content only in show, after
 * dialog.show(). The object itself handles clicks on both buttons and the close icon and routes
 * each click to the listener registered for it. Nothing dismisses the dialog automatically, so
 * each listener has to call dismiss.
 */
package com.alibaba.wireless.update.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.update.DialogClickListener;

public class V6DownloadDialog implements View.OnClickListener{
    private Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    private TextView titleTV, contentTV,detailTV;
    private Button dialogBtn1,dialogBtn2;
    private ImageView closeIV;
    private View rootView;

    private DialogClickListener mPositiveButtonListener, mNegativeButtonListener;
    private DialogClickListener mColoseListener;
    private FrameLayout mCustomView;

    /**
     * Set only by show() and dismiss(). A cancel through the back key or an outside touch leaves
     * it true.
     */
    private boolean isShowing;

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    /**
     * initViews must run first, because initDataAndListeners attaches click handlers to the views
     * it looks up.
     */
    public V6DownloadDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }


    public void initViews() {
        builder = new AlertDialog.Builder(context, R.style.dialog);
        rootView = LayoutInflater.from(context).inflate(R.layout.update_download_dialog, null);
        titleTV = (TextView) rootView.findViewById(R.id.v5_dialog_title);
        contentTV = (TextView) rootView.findViewById(R.id.v5_dialog_content);
        detailTV=(TextView) rootView.findViewById(R.id.v5_dialog_detail);
        mCustomView = (FrameLayout)rootView.findViewById(R.id.v5_dialog_custom_view);
        dialogBtn1 = (Button) rootView.findViewById(R.id.v5_dialog_button1);
        dialogBtn2 = (Button) rootView.findViewById(R.id.v5_dialog_button2);
        closeIV = (ImageView) rootView.findViewById(R.id.v5_dialog_close);
        // The dialog is created without content; rootView is attached in show.
        dialog = builder.create();

    }

    /**
     * 设置标题
     * @param title
     * @return
     */
    public V6DownloadDialog setTitle(String title) {
        if (dialog != null) {
            titleTV.setText(title);
        }
        return this;
    }

    /**
     * Does the same as setOutsideTouchable but returns nothing, so it cannot be chained.
     */
    public void setCancelable(boolean flag){
         dialog.setCancelable(flag);
    }

    public V6DownloadDialog setTitle(int titleResid) {
        CharSequence title = context.getResources().getText(titleResid);
        // A missing or empty resource string leaves the previous title in place.
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
        return this;
    }



    /**
     * 设置自定义内容布局
     * @param customView
     * @return
     */
    public V6DownloadDialog setView(View customView) {
        // Hides the message and detail text and replaces any earlier custom view, so calling this
        // twice keeps only the last view. customView must not already have a parent, otherwise
        // addView throws.
        if (mCustomView != null) {
            contentTV.setVisibility(View.GONE);
            detailTV.setVisibility(View.GONE);
            mCustomView.setVisibility(View.VISIBLE);
            mCustomView.removeAllViews();
            mCustomView.addView(customView);
        }
        return this;

    }


    /**
     * 设置是否可取消
     * @param is
     * @return
     */
    public V6DownloadDialog setOutsideTouchable(boolean is){
        if(dialog!=null){
            // Despite the method's name, setCancelable(false) blocks cancelling by the back key as
            // well as by an outside touch.
            dialog.setCancelable(is);
        }
        return this;

    }

    public void initDataAndListeners() {
        dialogBtn1.setOnClickListener(this);
        dialogBtn2.setOnClickListener(this);
        closeIV.setOnClickListener(this);
    }


    public V6DownloadDialog setPositiveButton(CharSequence btnText, DialogClickListener listener) {
        // Setting a button also makes it visible; the CharSequence and resource overloads behave
        // the same way.
        dialogBtn1.setVisibility(View.VISIBLE);
        dialogBtn1.setText(btnText);
        mPositiveButtonListener = listener;
        return this;
    }

    public V6DownloadDialog setPositiveButton(int btnTextRes, DialogClickListener listener) {
        dialogBtn1.setVisibility(View.VISIBLE);
        CharSequence btnText = context.getResources().getText(btnTextRes);
        dialogBtn1.setText(btnText);
        mPositiveButtonListener = listener;
        return this;
    }

    /**
     * The close listener receives BUTTON_NEGATIVE, the same id the second button passes, so a
     * listener shared by both cannot tell them apart by id.
     */
    public void setOnMColoseListener(DialogClickListener l){
        mColoseListener=l;
    }


    public V6DownloadDialog setNegativeButton(CharSequence btnText, DialogClickListener listener) {
        dialogBtn2.setVisibility(View.VISIBLE);
        dialogBtn2.setText(btnText);
        mNegativeButtonListener = listener;
        return this;
    }

    public V6DownloadDialog setNegativeButton(int btnTextRes, DialogClickListener listener) {
        dialogBtn2.setVisibility(View.VISIBLE);
        CharSequence btnText = context.getResources().getText(btnTextRes);
        dialogBtn2.setText(btnText);
        mNegativeButtonListener = listener;
        return this;
    }

    public void dismissCloseBtn(){
        if(dialog!=null){
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            closeIV.setVisibility(View.INVISIBLE);
        }
    }
    
    public void dismissBtn2(){
    	if(dialog!=null){
    		dialogBtn2.setVisibility(View.INVISIBLE);
    	}
    }
    

    @Override
    public void onClick(View v) {
        // When no listener is registered for the clicked view, the click does nothing and the
        // dialog stays open.
        if (v.getId() == R.id.v5_dialog_button1) {
            if (mPositiveButtonListener != null) {
                mPositiveButtonListener.onClick(V6DownloadDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (v.getId() == R.id.v5_dialog_button2) {
            if (mNegativeButtonListener != null) {
                mNegativeButtonListener.onClick(V6DownloadDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (v.getId() == R.id.v5_dialog_close) {
            if (mColoseListener != null) {
                mColoseListener.onClick(V6DownloadDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    public V6DownloadDialog show(){
        if(dialog!=null){
            isShowing=true;
            dialog.show();
            // This must follow dialog.show(), because AlertDialog installs its own layout when it
            // is first shown and would replace a view set earlier.
            dialog.getWindow().setContentView(rootView);
        }
        return this;
    }

    public void dismiss(){
        if(dialog!=null){
            isShowing=false;
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
    	return isShowing;
    }

    public V6DownloadDialog showContentIcon(){
        if(contentTV!=null){
            // Draws the error icon to the left of the message text.
            contentTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v5_icon_wron, 0, 0, 0);
        }
        return this;
    }

    public V6DownloadDialog setMessage(int messageId) {
        CharSequence message = context.getResources().getText(messageId);
        if (!TextUtils.isEmpty(message)) {
            contentTV.setText(message);
        }
        return this;
    }

    public V6DownloadDialog setMessage(String message){
        // A null or empty message leaves the previous text in place.
        if (!TextUtils.isEmpty(message)) {
            contentTV.setText(message);
        }
        return this;
    }
}
