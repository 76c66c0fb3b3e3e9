/*
 * Controls the sticker pane: showPaster creates the sticker window once, on first use, logs the
 * open, starts loading the root category directory and makes the pane visible. Clicking the pane
 * itself hides it and tells the optional dismiss listener.
 */
package com.taobao.taopai.business.module.capture;

import android.view.View;

import com.taobao.taopai.business.beautyfilter.WindowDismissListener;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.ut.RecordPageTracker;

public class PasterManager implements View.OnClickListener {

    private static final String TAG = "Paster";

    private final View pane;

    private final CatalogNavigation navigation;

    private PasterWindow pasterWindow;

    private WindowDismissListener windowDismissListener;

    private TaopaiParams params;

    public void setWindowDismissListener(WindowDismissListener windowDismissListener) {
        this.windowDismissListener = windowDismissListener;
    }

    public PasterManager(View pane, CatalogNavigation navigation, TaopaiParams params) {
        this.pane = pane;
        this.params = params;
        this.navigation = navigation;

        this.pane.setOnClickListener(this);
    }

    public void showPaster(){
        // Later calls reuse the window, so its views and adapters are built only once for this
        // manager.
        if (this.pasterWindow == null) {
            this.pasterWindow = new PasterWindow(pane, params, navigation);
        }
        RecordPageTracker.TRACKER.onEmoji(params);
        // The root load runs on every show. The window's state callback then updates the spinner
        // and error views.
        navigation.getRootNode().loadContent();
        show();
    }

    @Override
    public void onClick(View v) {
        // INVISIBLE keeps the pane's layout space, unlike GONE. showPaster makes it visible again.
        pane.setVisibility(View.INVISIBLE);
        if (windowDismissListener != null) {
            windowDismissListener.windowDismiss();
        }
    }

    private void show(){
        pane.setVisibility(View.VISIBLE);
    }

    public void destroy() {
    }

}
