/*
 * Error screen for search results that inflates its own layout and binds a retry button, an error
 * image and a message text. Retry taps are forwarded to the callback held by the AlibabaNoView
 * base class. Callers change the shown image, the message, and the button's text or visibility
 * through setters. dismissView runs the base dismissal and also hides the view.
 */
package com.alibaba.wireless.newsearch.result.view.error;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaNoView;

/**
 * 新搜索的错误页面
 */

public class SearchErrorView extends AlibabaNoView {

    /**
     * These three stay null until onFinishChildInflate binds them, so the setters must be called
     * only after inflation; only toggleBtnViewVisibility checks for null.
     */
    protected TextView mTryAgainButton;
    protected ImageView mErrorImage;
    protected TextView mErrorText;

    public SearchErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchErrorView(Context context) {
        super(context);
    }

    @Override
    public int onCreateView() {
        return R.layout.quick_layout_error_view;
    }

    @Override
    public void onFinishChildInflate() {
        super.onFinishChildInflate();
        mTryAgainButton = (TextView) this.findViewById(R.id.error_retry_btn);
        mErrorImage = (ImageView) this.findViewById(R.id.error_image);
        mErrorText = (TextView) this.findViewById(R.id.error_msg_text);
        mTryAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be unset, in which case a tap does nothing.
                if (mOnNoViewCallBack != null) {
                    mOnNoViewCallBack.tryAgainHandler();
                }
            }
        });
        // The shared color overrides the button background only when it is non-empty;
        // Color.parseColor throws IllegalArgumentException if the string is not a valid color.
        if (!TextUtils.isEmpty(AlibabaNoView.getCOLOR())) {
            mTryAgainButton.setBackgroundColor(Color.parseColor(AlibabaNoView.getCOLOR()));
        }
    }

    public void setErrorImage(int setErrorImage) {
        mErrorImage.setImageResource(setErrorImage);
    }

    public void setContentText(String setContentText) {
        mErrorText.setText(setContentText);
    }

    public void setBtnText(String setBtnText) {
        mTryAgainButton.setText(setBtnText);
    }

    public void toggleBtnViewVisibility(Boolean flag) {
        if (mTryAgainButton  == null) {
            return;
        }
        if (flag) {
            mTryAgainButton.setVisibility(View.VISIBLE);
        } else {
            mTryAgainButton.setVisibility(View.GONE);
        }
    }

    public ImageView getErrorImage() {
        return mErrorImage;
    }

    @Override
    public void dismissView() {
        super.dismissView();
        setVisibility(View.GONE);
    }
}
