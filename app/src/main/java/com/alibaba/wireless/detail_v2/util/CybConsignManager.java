/*
 * Shows a popup for an offer that triggers CybShareUtils.shareToCaiyuanbao when tapped. The first
 * show() that passes its checks builds the popup, attaches it to the Activity found behind the
 * context, and sets cybPopupAttached. Later calls only show that same popup again. Until an
 * Activity is found, nothing is attached and the flag stays false, so the next call retries.
 */
package com.alibaba.wireless.detail_v2.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail.widget.PopupCybView;

public class CybConsignManager {
    private String offerId;
    private String displayUrl;
    private String btnImgUrl;
    private String linkUrl;
    private String fromScene;

    private PopupCybView cybBoard;
    private PopUpView cybPopup;
    /**
     * Guards one-time construction; once true, cybPopup is non-null and reused by every later
     * show().
     */
    private boolean cybPopupAttached = false;
    private Context context;

    public CybConsignManager(Context context, String offerId, String displayUrl, String btnImgUrl, String linkUrl, String fromScene) {
        this.context = context;
        this.offerId = offerId;
        this.displayUrl = displayUrl;
        this.btnImgUrl = btnImgUrl;
        this.linkUrl = linkUrl;
        this.fromScene = fromScene;
    }

    public void show() {
        // Both images are required and the offer id must be non-empty; if any check fails, show()
        // returns without building or showing anything, while linkUrl and fromScene are not
        // checked.
        if (TextUtils.isEmpty(btnImgUrl) || TextUtils.isEmpty(displayUrl)) {
            return;
        }
        if (TextUtils.isEmpty(offerId)) {
            return;
        }

        if (!cybPopupAttached) {
            // The cast requires the constructor's context to be a ContextWrapper; any other
            // Context throws ClassCastException here.
            Activity activity = getActivityContext((ContextWrapper) context);
            if (activity == null) {
                return;
            }

            cybBoard = new PopupCybView(activity);
            cybPopup = new PopUpView(activity);
            cybBoard.setBackgroundImg(displayUrl);
            cybBoard.setButtonImg(btnImgUrl);
            // One listener serves both the board and its button, so tapping either starts the same
            // share with the values captured at construction.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CybShareUtils.shareToCaiyuanbao(offerId, linkUrl, fromScene);
                }
            };
            cybBoard.setOnClickListener(onClickListener);
            cybBoard.setButtonOnClickListener(onClickListener);
            cybPopup.addContentView(cybBoard);
            cybPopup.addToActivity(activity);
            cybPopupAttached = true;

        }
        cybPopup.show();
    }

    /**
     * Unwraps getBaseContext() recursively until an Activity appears, returning null when the
     * chain ends in a context that is neither an Activity nor a ContextWrapper.
     */
    private Activity getActivityContext(ContextWrapper context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            Context tempContext = context.getBaseContext();
            if (tempContext instanceof Activity) {
                return (Activity) tempContext;
            } else if (tempContext instanceof ContextWrapper) {
                return getActivityContext((ContextWrapper) tempContext);
            } else {
                return null;
            }
        }
    }

}
