/*
 * Password variant of AUInputBox: it inflates au_pwdinputbox with its own view ids and, after the
 * base setup, wires two toggle labels that switch the field between masked and plain text.
 * Clicking showPwd masks the text and reveals hidePwd; clicking hidePwd unmasks it and reveals
 * showPwd. Each switch moves the cursor to the end and reports the new state to an optional
 * listener. The toggle views are looked up in afterInflate, so they are null when the base
 * constructor returns early in edit mode.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.utils.FontUtil;

/**
 * 密码输入框
 */

public class AUPwdInputBox extends AUInputBox {
    /**
     * 密码可见状态变化监听器
     */
    private PasswordVisibleStateChangeListener mPasswordVisibleStateChangeListener;

    public AUPwdInputBox(Context context) {
        super(context);
    }

    public AUPwdInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called from the base constructor; it assigns only inherited fields, and the ids differ from
     * the base layout's.
     */
    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.au_pwdinputbox, this, true);
        mInputContent = (EditText)findViewById(R.id.content);
        mInputName = (TextView)findViewById(R.id.contentName);
        mClearButton = (TextView)findViewById(R.id.clearButton);
        mSpecialFuncImgButton = (ImageButton)findViewById(R.id.specialFuncImgButton);
    }
  
    @Override
    protected void afterInflate() {
        // Base setup first, so the text watcher, clear handler and background exist before the
        // toggles are wired.
        super.afterInflate();
        showPwdListener();
    }
    
    private void showPwdListener() {
        // Both toggle views must exist in au_pwdinputbox; they are not assigned anywhere else.
        hidePwd = (TextView) findViewById(R.id.hidePwd);
        hidePwd.setTypeface(FontUtil.getDefaultFont());
        showPwd = (TextView) findViewById(R.id.showPwd);
        showPwd.setTypeface(FontUtil.getDefaultFont());
        showPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPwdTransform();
            }
        });
        
        hidePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPwdVisible();
            }
        });
        // Also covers construction without attributes, where initViewAttr never set this font.
        mClearButton.setTypeface(FontUtil.getDefaultFont());
    }

    /**
     * 设置密码隐藏显示
     */
    public void setPwdTransform() {
        try {
            // An IllegalArgumentException from the transformation is ignored and the toggle state
            // still flips.
            mInputContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }catch(IllegalArgumentException e){
        }
        // Puts the cursor after the last character after switching.
        mInputContent.setSelection(mInputContent.getText().length());
        showPwd.setVisibility(View.GONE);
        hidePwd.setVisibility(View.VISIBLE);
        if(mPasswordVisibleStateChangeListener != null){
        	// false reports that the text is now masked.
        	mPasswordVisibleStateChangeListener.onPasswordVisible(false);
        }
    }

    /**
     * 设置密码可见
     */
    public void setPwdVisible() {
        try {
            // An IllegalArgumentException here is ignored as in setPwdTransform.
            mInputContent.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }catch(IllegalArgumentException e){
        }
        mInputContent.setSelection(mInputContent.getText().length());
        hidePwd.setVisibility(View.GONE);
        showPwd.setVisibility(View.VISIBLE);
        if(mPasswordVisibleStateChangeListener != null){
        	// true reports that the text is now readable.
        	mPasswordVisibleStateChangeListener.onPasswordVisible(true);
        }
    }

    /**
     * 密码可见状态变化监听器
     */
    public interface PasswordVisibleStateChangeListener{
    	/**
    	 * 密码可见状态变化时回调
    	 */
    	void onPasswordVisible(boolean isVisible);
    }

    /**
     * 密码输入框可见属性改变监听器注册，如果需要监听密码框是否可见，通过这个方法设置监听器
     */
    public void setPasswordVisibleStateChangeListener(
    		PasswordVisibleStateChangeListener passwordVisibleStateChangeListener) {
    	this.mPasswordVisibleStateChangeListener = passwordVisibleStateChangeListener;
    }
}
