/*
 * Text view that switches to the shared resource manager's typeface when it is attached, if it was
 * built with the "iconfont" name.
 */
package com.taobao.weapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.weapp.WeAppResourceManager;

public class WeBasicTextView extends TextView{

    private String mTypeface;

    public WeBasicTextView(Context context, String typeface) {  
        super(context);  
        mTypeface = typeface;
    }
    
    public WeBasicTextView(Context context, AttributeSet attrs, String typeface) {  
        super(context, attrs);  
        mTypeface = typeface;
    }
    
    public WeBasicTextView(Context context, AttributeSet attrs, int defStyleAttr, String typeface) {
        super(context, attrs, defStyleAttr);
        mTypeface = typeface;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, and only when the manager has a typeface; otherwise the
        // default typeface and font padding stay.
        if("iconfont".equals(mTypeface) && WeAppResourceManager.getInstance().getTypeface() != null) {
            setTypeface(WeAppResourceManager.getInstance().getTypeface());
            //去掉字体的额外留白
            setIncludeFontPadding(false);
        }
    }
}
