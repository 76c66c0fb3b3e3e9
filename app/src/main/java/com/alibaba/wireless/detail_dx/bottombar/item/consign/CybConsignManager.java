/*
 * Shows the cyb consign popup for one offer. The first show() finds the hosting Activity by
 * unwrapping the context, builds the board from the two image URLs and attaches the popup; later
 * calls only show it again. Tapping the board or its button shares the stored offer id, link and
 * scene through CybShareUtils.
 */
package com.alibaba.wireless.detail_dx.bottombar.item.consign;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.detail.widget.PopUpView;
import com.alibaba.wireless.detail.widget.PopupCybView;

public class CybConsignManager {
    private Context context;
    private String offerId;
    private String displayUrl;
    private String btnImgUrl;
    private String linkUrl;
    private String fromScene;

    private PopUpView cybPopup;
    private PopupCybView cybBoard;
    /**
     * Set only after a successful attach, so a failed Activity lookup lets a later show() try
     * again.
     */
    private boolean cybPopupAttached = false;

    public CybConsignManager(Context context, String offerId, String displayUrl,
                             String btnImgUrl, String linkUrl, String fromScene) {
        this.context = context;
        this.offerId = offerId;
        this.displayUrl = displayUrl;
        this.btnImgUrl = btnImgUrl;
        this.linkUrl = linkUrl;
        this.fromScene = fromScene;

    }

    public void show() {
        // linkUrl is not checked, so the share may receive an empty link.
        if (TextUtils.isEmpty(btnImgUrl) || TextUtils.isEmpty(displayUrl) || TextUtils.isEmpty(offerId)) {
            return;
        }

        if (!cybPopupAttached) {
            // The cast requires the given context to be a ContextWrapper, which an Activity is.
            Activity activity = getActivityContext((ContextWrapper) context);
            if (activity == null) {
                return;
            }
            cybBoard = new PopupCybView(activity);
            cybPopup = new PopUpView(activity);
            cybBoard.setBackgroundImg(displayUrl);
            cybBoard.setButtonImg(btnImgUrl);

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
     * Recursively unwraps base contexts until it finds an Activity, and returns null at the first
     * base that is not a wrapper.
     */
    private Activity getActivityContext(ContextWrapper ctx) {
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }
        Context context = ctx.getBaseContext();
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivityContext((ContextWrapper) context);
        }
        return null;
    }
}
