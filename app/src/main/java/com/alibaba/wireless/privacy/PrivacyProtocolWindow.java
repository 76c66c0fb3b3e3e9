/*
 * Shows privacy consent dialogs for an activity and reports the outcome through
 * OnPrivacyResultCallBack. When PrivacyProtocolManager says consent already exists,
 * showPrivacyDialog skips the UI and reports true. Otherwise it builds a first dialog: accepting
 * records agreement and reports false, while refusing escalates to a second dialog. The first
 * dialog is kept in a field to block duplicates, and showThirdDialog clears that field before
 * restarting the flow. Every dialog is shown only while the activity is neither finishing nor
 * destroyed.
 */
package com.alibaba.wireless.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.dialog.AliCustomCornerDialog;

/**
 * 隐私协议窗口
 *
 */
public class PrivacyProtocolWindow {
    private String mAppName = "示例商城";
    private final Activity mActivity;
    private AliCustomCornerDialog dialog;

    /**
     *
     * @param activity context
     */
    public PrivacyProtocolWindow(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param activity context
     * @param appName 应用名称
     */
    public PrivacyProtocolWindow(Activity activity,String appName) {
        mActivity = activity;
        mAppName = appName;
    }

    /**
     * 应用权限声明弹框
     * @param callback
     */
    public  void showApplicationAuthorityDialog(OnAuthorityCallback callback){
        // Plain themed Dialog with a fixed layout. The callback fires only from the confirm text's
        // click, after the dialog is dismissed.
        final Dialog dialog = new Dialog(mActivity, R.style.dialog);
        dialog.setContentView(R.layout.application_authority_layout);
        TextView textView = dialog.findViewById(R.id.wave_text_confirm);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onComfirm();
            }
        });
        // If the activity is going away, no dialog appears, so the callback is never reached.
        if (!mActivity.isFinishing() && !mActivity.isDestroyed()){
            dialog.show();
        }
    }


    /**
     * 弹出隐私协议框
     *
     * @param callBack
     */
    public void showPrivacyDialog(OnPrivacyResultCallBack callBack) {
        // The cached result is checked first. checkProtocolStatus both answers and refreshes that cache.
        // Callback true means the protocol was already accepted earlier.
        if (!PrivacyProtocolManager.getInstance().isUpToDate() && !PrivacyProtocolManager.getInstance().checkProtocolStatus(mActivity)) {
            //判断是否有dialog 弹出
            if (dialog!=null){
                // A non-null field means the first dialog was already built by this window, so the
                // call returns without showing anything or calling back. Only the confirm path in
                // showThirdDialog resets the field.
                return ;
            }
            dialog = new AliCustomCornerDialog(mActivity);
            dialog.setTitle("温馨提示");
            PrivacyWebView privacyWebView = new PrivacyWebView(mActivity);
            // Full width, with a fixed 285dp height converted to pixels for the web content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(285f));
            privacyWebView.setLayoutParams(layoutParams);
            dialog.setCustomView(privacyWebView);
            dialog.setOnConfirmText("同意");
            dialog.setOnCancelText("不同意");
            // The back key cannot dismiss the dialog, so the user must pick one of the two
            // buttons.
            dialog.setCanceledWhenBack(false);
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreement is stored before calling back, so a later showPrivacyDialog takes
                    // the already-accepted branch. Passing false tells the caller that consent was
                    // given just now rather than earlier.
                    PrivacyProtocolManager.getInstance().markAgreed(mActivity);
                    dialog.dismiss();
                    if (callBack != null) {
                        callBack.onConfirmPrivacyProtocol(false);
                    }
                }
            });
            dialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Declining here is not yet a rejection; it escalates to the second dialog.
                    showSecondDialog(callBack);
                }
            });
            if(!mActivity.isFinishing() && !mActivity.isDestroyed() ){
                dialog.show();
            }
        } else {
            if (null != callBack) {
                callBack.onConfirmPrivacyProtocol(true);
            }
        }
    }

    /**
     * 二次弹框
     * @param callBack
     */
    private void showSecondDialog(OnPrivacyResultCallBack callBack) {
        AliCustomCornerDialog dialog = new AliCustomCornerDialog(mActivity);
        dialog.setTitle("温馨提示");
        // Loads its own local asset page instead of the content the one-argument PrivacyWebView
        // constructor shows.
        PrivacyWebView privacyWebView = new PrivacyWebView(mActivity,"file:///android_asset/privacy_guide_second.html");
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(285f));
        privacyWebView.setLayoutParams(layoutParams);
        dialog.setCustomView(privacyWebView);
        dialog.setOnConfirmText("同意并继续");
        dialog.setOnCancelText("放弃使用");
        dialog.setCanceledWhenBack(false);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same outcome as accepting the first dialog: agreement is stored and the caller
                // gets false.
                PrivacyProtocolManager.getInstance().markAgreed(mActivity);
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onConfirmPrivacyProtocol(false);
                }
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (null != callBack) {
                    // Rejection ends the flow here, and nothing is recorded in
                    // PrivacyProtocolManager, so the next showPrivacyDialog call would still see
                    // consent as missing.
                    callBack.onRejectPrivacyProtocol();
                }
            }
        });
        if(!mActivity.isFinishing() && !mActivity.isDestroyed() ){
            dialog.show();
        }
    }

    /**
     * 第三次弹框
     * @param callBack
     */
    private void showThirdDialog(OnPrivacyResultCallBack callBack) {
        // Text-only dialog with no web view, offering to review the protocol again or to refuse
        // and exit.
        AliCustomCornerDialog dialog = new AliCustomCornerDialog(mActivity);
        dialog.setTitle("亲，要不再想想");
        dialog.setOnConfirmText("再次查看");
        dialog.setOnCancelText("仍不同意，退出应用");
        dialog.setCancelTextSize(14);
        dialog.setCanceledWhenBack(false);
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The local variable shadows the field, so the outer instance is named explicitly.
                // Clearing it lets showPrivacyDialog pass its duplicate check and rebuild the
                // first dialog.
                PrivacyProtocolWindow.this.dialog = null;
                showPrivacyDialog(callBack);
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Final refusal is reported through the same rejection callback the second dialog
                // uses.
                if (null != callBack) {
                    callBack.onRejectPrivacyProtocol();
                }
            }
        });
        if(!mActivity.isFinishing() && !mActivity.isDestroyed() ){
            dialog.show();
        }
    }

}
