/*
 * Shows and hides the beauty and filter panel. The constructor builds the BeautyFilterWindow over
 * the same content view and makes a click on that view close the panel. Closing hides the panel,
 * saves the beauty settings through RecorderModel and then tells the optional dismiss listener.
 */
package com.taobao.taopai.business.beautyfilter;

import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.logging.Log;

import javax.inject.Inject;

public class BeautyFilterManager implements View.OnClickListener {
    private static final String TAG = "BeautyFilterManager";
    private final BeautyFilterWindow beautyFilterWindow;
    private final TaopaiParams params;
    private final View contentView;
    private RecorderModel mRecorderModel;
    private WindowDismissListener windowDismissListener;

    public void setWindowDismissListener(WindowDismissListener windowDismissListener) {
        this.windowDismissListener = windowDismissListener;
    }

    @Inject
    public BeautyFilterManager(View contentView, TaopaiParams params, RecorderModel mRecorderModel, FilterManager filterManager) {
        this.mRecorderModel = mRecorderModel;
        this.contentView = contentView;
        this.params = params;
        contentView.setOnClickListener(this);
        Log.e(TAG, "showFilter: new BeautyFilterWindow");
        beautyFilterWindow = new BeautyFilterWindow(contentView, mRecorderModel, filterManager, params);
    }

    /**
     * Exposure is tracked for the window's current page every time the panel is shown.
     */
    public void showFilter() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (beautyFilterWindow != null) {
            beautyFilterWindow.onShowTrack();
        }
    }

    @Override
    public void onClick(View view) {
        // INVISIBLE keeps the panel's layout space, unlike GONE. The settings are saved before the
        // listener is notified.
        contentView.setVisibility(View.INVISIBLE);
        mRecorderModel.saveBeautyInfo();
        if (windowDismissListener != null) {
            windowDismissListener.windowDismiss();
        }
    }
}
