/*
 * A web view that shows a promotion page inside the home screen. On each resume it loads the URL
 * for the "323discover" promotion. If that promotion has not started or has an empty URL, it
 * restores the home bar style and triggers the host activity's search button action instead. On
 * create it registers a back listener that hands back presses to the activity. Every path casts
 * the context to V5HomeActivity, so the view must be hosted there.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.alibaba.android.wing.core.WingContext;
import com.alibaba.wireless.plugin.web.WingView;
import com.alibaba.wireless.v5.home.V5HomeActivity;
import com.alibaba.wireless.v5.home.widget.PromotionManager;

/**
 * desc: 活动宣传view
 */
public class PromotionView extends WingView {

    private boolean hasUrl = true;

    public PromotionView(Activity activity) {
        super(activity);
    }

    public PromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Returning true marks the back event as handled by this listener, while the actual
        // navigation is left to the activity's own key handling.
        getWingContext().setOnBackListener(new WingContext.OnBackListener() {
            @Override
            public boolean onBack() {
                ((V5HomeActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((V5HomeActivity) getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, null);
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same fallback, restoring the bar and triggering search, appears here and for an
        // empty link below.
        if (!PromotionManager.isPromotionStart("323discover")) {
            ((V5HomeActivity) getContext()).getV5HomeBaseView().getHomeBarView().restoreBarStyle();
            ((V5HomeActivity) getContext()).searchButtonClicked();
        } else {
            String link = PromotionManager.getUrl("323discover");
            if (TextUtils.isEmpty(link)) {
                ((V5HomeActivity) getContext()).getV5HomeBaseView().getHomeBarView().restoreBarStyle();
                ((V5HomeActivity) getContext()).searchButtonClicked();
            } else {
                hasUrl = true;
                // The loading indicator is switched on before loadURL starts the page load.
                wingContext.showLoadingView(true);
                wingContext.loadURL(link);
                if (!hasUrl) {
                    ((V5HomeActivity) getContext()).getV5HomeBaseView().getHomeBarView().restoreBarStyle();
                    ((V5HomeActivity) getContext()).searchButtonClicked();
                }
            }
        }
    }
}
