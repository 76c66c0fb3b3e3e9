/*
 * Empty-result placeholder inflated from a layout resource, with a retry button, a central message
 * and a bottom notice. After inflation the retry button is wired to the callback held by the base
 * class. It is also tinted with the shared base color when one is set. Strings passed through the
 * base handler end up in the central message via setContentString.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class AlibabaNoDataView extends AlibabaNoView {

    protected View mTryAgainButton;//重试按钮
    protected TextView mContentText;//中间纯文本信息
    protected TextView mNoticeText;//底部提示信息

    public AlibabaNoDataView(Context context) {
        super(context);
    }

    public AlibabaNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaNoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int onCreateView() {
        return R.layout.divine_common_no_data_layout;
    }

    @Override
    public void onFinishChildInflate() {
        mTryAgainButton = findViewById(R.id.v5_try_btn_nodata);
        mContentText =  (TextView) findViewById(R.id.v5_no_data_content_txt);
        mNoticeText =  (TextView) findViewById(R.id.comm_error_reason);

        // Clicks made before any callback is set do nothing.
        mTryAgainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNoViewCallBack != null) {
                    mOnNoViewCallBack.tryAgainHandler();
                }
            }
        });
        // An empty shared color keeps the layout's own button background.
        if(!TextUtils.isEmpty(getCOLOR())){
            mTryAgainButton.setBackgroundColor(Color.parseColor(getCOLOR()));
        }
    }

    /**
     * The layout's retry view must be a Button, otherwise this cast and setBtnText throw
     * ClassCastException.
     */
    public Button getTryAgainButton() {
        return (Button) mTryAgainButton;
    }

    @Override
    public boolean handleData(Object object) {
        if (object instanceof Integer) {
        }
		// All input, Integers included, is handled by the base class.
		return super.handleData(object);
    }

    public void setBtnText(String content) {
        ((Button) mTryAgainButton).setText(content);
    }

    public void hideButton(){
    	mTryAgainButton.setVisibility(View.GONE);
    }

	@Override
	public void setContentString(String str) {
		mContentText.setText(str);
	}

    @Override
    public void dismissView() {
        super.dismissView();
        setVisibility(View.GONE);
    }
}
