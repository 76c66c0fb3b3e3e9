/*
 * No-network placeholder inflated from a layout resource, with a retry button, a button that opens
 * the system settings screen and a central message. After inflation both buttons get click
 * handlers: retry calls the base class callback, and settings starts the settings activity. This
 * class does not override setContentString, so strings passed to the handler are not shown, and
 * the message changes only through setContentText.
 */
package com.alibaba.wireless.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;

public class AlibabaNoNetView extends AlibabaNoView {

    protected View mTryAgainButton;
    protected TextView mTryAgainText ;
    protected View mSettingNetButton;
    protected TextView mContentText;

    public AlibabaNoNetView(Context context) {
        super(context);
    }

    public AlibabaNoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlibabaNoNetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public int onCreateView() {
        return R.layout.divine_common_no_net_layout;
    }

    @Override
    public void onFinishChildInflate() {
    	super.onFinishChildInflate();
        mTryAgainButton = findViewById(R.id.v5_try_btn_nonet);
        mSettingNetButton = findViewById(R.id.v5_no_net_set_button);
        mContentText =  (TextView) findViewById(R.id.v5_no_data_content_txt);
        mTryAgainText = (TextView) findViewById(R.id.v5_no_net_try_txt);

		// Clicks made before a callback is registered do nothing.
		mTryAgainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnNoViewCallBack != null) {
					mOnNoViewCallBack.tryAgainHandler();
				}
			}
		});
        // Only a non-empty shared base color replaces the layout's retry background.
        if(!TextUtils.isEmpty(getCOLOR())){
            mTryAgainButton.setBackgroundColor(Color.parseColor(getCOLOR()));
        }
		mSettingNetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
			    // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when the context is
			    // not an Activity.
			    Intent intent = new Intent("android.settings.SETTINGS");
			    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    IntentPackageAdapter.startActivity(mContext, intent);
            }
        });
    }
    
    public void hiddenSettingButton(){
        mSettingNetButton.setVisibility(View.GONE);
    }

    public void showSettingButton(){
        mSettingNetButton.setVisibility(View.VISIBLE);
    }

    /**
     * This is the same text view that setTryAgainButtonText sets, but that method looks it up
     * again on each call instead of using the stored field.
     */
    public void setBtnText(String content){
    	mTryAgainText.setText(content);
    }

    public void setContentText(String content){
        mContentText.setText(content);
    }

    public void setTryAgainButtonText(String text){
        ((TextView)findViewById(R.id.v5_no_net_try_txt)).setText(text);
    }

	@Override
	public void dismissView() {
		super.dismissView();
		setVisibility(View.GONE);
	}

}
