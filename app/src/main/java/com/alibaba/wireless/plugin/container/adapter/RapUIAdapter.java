/*
 * Carries out the bridge's toast and loading-dialog calls for one Activity and reports outcomes to
 * a CallbackContext through BridgeResultUtils. A single dialog is built once and then reused, so
 * showLoading and dismissLoading work as a pair: showLoading fails while the dialog is open, and
 * dismissLoading fails while it is closed.
 */
package com.alibaba.wireless.plugin.container.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.utlis.BridgeResultUtils;

public class RapUIAdapter implements IRapUISetter {

    private Activity mContext;
    private ImageService mImageService;
    private Dialog mDialog;
    private AlibabaImageView mDialogIv;
    private TextView mDialogTv;


    /**
     * The dialog is built here, so every later call works on the same Dialog and its two child
     * views.
     */
    public RapUIAdapter(Activity activity) {
        mContext = activity;
        mImageService = ServiceManager.get(ImageService.class);
        initView();

    }

    /**
     * 初始化View
     */
    private void initView() {
        mDialog = new Dialog(mContext, R.style.dialog);

        mDialog.setContentView(R.layout.rap_dialog_view);

        // Neither back nor an outside touch can close the dialog, so dismissLoading is the only
        // path in this class that closes it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialogIv = (AlibabaImageView) mDialog.findViewById(R.id.rap_dialog_iv);
        mDialogTv = (TextView) mDialog.findViewById(R.id.rap_dialog_tv);

    }


    @Override
    public boolean toast(String text, int duration, CallbackContext callbackContext) {

        // Empty or null text is rejected with RAP_INVALID_PARAM; on success the method returns
        // true without sending a result to the callback.
        if (TextUtils.isEmpty(text)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", null, callbackContext);
            return false;
        }

        // Zero is replaced by Toast.LENGTH_SHORT; any other value goes to Toast unchanged.
        if (duration == 0) {
            duration = Toast.LENGTH_SHORT;
        }
        Toast.makeText(mContext.getApplicationContext(), text, duration).show();
        return true;
    }


    @Override
    public boolean showLoading(String params, CallbackContext callbackContext) {
        if (TextUtils.isEmpty(params)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "", callbackContext);
            return false;
        }
        // params is a JSON object with optional iconImage and text keys; for example
        // {"text":"Loading"} shows only the text and hides the image view.
        JSONObject jsonObject = JSONObject.parseObject(params);
        if (jsonObject == null) {
            return false;
        }
        String iconUrl = jsonObject.getString("iconImage");
        String text = jsonObject.getString("text");
        // At least one of the two values is required; each view is then shown only when its own
        // value is non-empty.
        if (TextUtils.isEmpty(iconUrl) && TextUtils.isEmpty(text)) {
            BridgeResultUtils.sendFailResult("RAP_INVALID_PARAM", "iconUrl,text is empty", callbackContext);
            return false;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            mDialogIv.setVisibility(View.GONE);
        } else {
            mDialogIv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(text)) {
            mDialogTv.setVisibility(View.GONE);
        } else {
            mDialogTv.setVisibility(View.VISIBLE);
        }
        mDialogTv.setText(text);
        mImageService.bindImage(mDialogIv,iconUrl);
        //防止多次open
        if(mDialog.isShowing()){
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "dialog is opened", callbackContext);
            return false;
        }
        mDialog.show();
        BridgeResultUtils.sendSuccessResult(callbackContext);
        return true;
    }

    @Override
    public boolean dismissLoading(CallbackContext callbackContext) {
        if(!mDialog.isShowing()){
            BridgeResultUtils.sendFailResult("RAP_FAILURE", "dialog is closed", callbackContext);
            return false;
        }
        mDialog.dismiss();
        BridgeResultUtils.sendSuccessResult(callbackContext);
        return true;
    }



}
