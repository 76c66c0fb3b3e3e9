/*
 * Extends the app web view with four named events that send offer data, share and download
 * triggers, and a selected picture URL, each by passing this view, an event name and an optional
 * payload to m.c. It also reports vertical drag distance to an optional listener from raw touch
 * events.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.split.core.splitinstall.m;
import com.alibaba.wireless.zenlarex.web.AliWebView;

public class TemplateWebView extends AliWebView {
    private OnWebViewScrolledListener mListener;
    /**
     * Y position of the last ACTION_DOWN; move offsets are measured from it.
     */
    private float startY;

    public TemplateWebView(Context context) {
        super(context);
    }

    public TemplateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static final String EVENT_OFFER_DATA = "wgSingleTpl.offerData";
    public static final String EVENT_SHARE = "wgSingleTpl.share";
    public static final String EVENT_DOWNLOAD = "wgSingleTpl.download";
    public static final String EVENT_PIC_SELECTED = "wgSingleTpl.picUrl";

    public void sendOfferData(String data) {
        m.c(this, EVENT_OFFER_DATA, data);
    }

    public void sendShareEvent() {
        // Share and download carry no payload, so null is passed.
        m.c(this, EVENT_SHARE, null);
    }

    public void sendDownloadEvent() {
        m.c(this, EVENT_DOWNLOAD, null);
    }

    public void sendUrl(String url) {
        m.c(this, EVENT_PIC_SELECTED, url);
    }

    public void setOnWebViewScrolledListener(OnWebViewScrolledListener listener) {
        this.mListener = listener;
        // Each call installs a new touch listener, replacing any set earlier on this view.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        if (mListener != null) {
                            // dy is the total offset since the press, not the step since the last
                            // move, e.g. a press at 100 then moves to 130 and 150 report 30 and
                            // 50; dx is always 0.
                            mListener.onScrolled(0, (int) (y - startY));
                        }
                        break;
                    default:
                        break;

                }
                // Returning false passes the event on to the web view, so its own scrolling and
                // clicks still work.
                return false;
            }
        });
    }

    public interface OnWebViewScrolledListener {
        void onScrolled(int dx, int dy);
    }
}
