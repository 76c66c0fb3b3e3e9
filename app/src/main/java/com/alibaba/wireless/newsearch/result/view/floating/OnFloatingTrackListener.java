/*
 * Tracking callbacks for the floating buttons: shown, clicked with one of three action strings,
 * and back-to-top shown.
 */
package com.alibaba.wireless.newsearch.result.view.floating;

public interface OnFloatingTrackListener {
    String ACTION_FOOTPRINT = "bubble_footprint";
    String ACTION_BACK_TOP = "bubble_toTop";
    String ACTION_FEEDBACK = "bubble_question";

    void onShown();
    void onClick(String action);
    void onBackTopShown();
}
