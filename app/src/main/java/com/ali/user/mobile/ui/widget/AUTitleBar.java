/*
 * Title bar view that inflates its own child layout, reads XML attributes for the title, right
 * button, back button and colors in the two-argument constructor, and applies them to the child
 * views once onFinishInflate has looked them up. A static WidgetExtension, when set, can replace
 * the login-page title, decide whether the back button shows, and override the title text style
 * and the bar's background and height. After each layout pass the right button's touch area is
 * widened to at least touch_width by touch_height pixels. Setters other than setBackButtonColor
 * use child views found in onFinishInflate, so that step must have run first.
 */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.user.mobile.R;
import com.ali.user.mobile.ui.TextStyle;
import com.ali.user.mobile.ui.TitleBarStyle;
import com.ali.user.mobile.utils.FontUtil;

public class AUTitleBar extends RelativeLayout {
	private RelativeLayout mTitleContainer;
	private TextView mTitleTextView;
	private Button mRightButton;
	private TextView mBackButton;
	private String mTitleText;
	private String mRightButtonText;
	private int mRightButtonIcon;
	private int mRightButtonTextColor;
	private float mTitleTextSize;
	private int mTitleTextColor;
	private int mBackButtonColor;
	private boolean showSwitchContainer;
	private int mBackGroundColor;
	private boolean showBackButton;
	private boolean isLoginPage;
	private LinearLayout mSwitchContainer;
	/**
	 * Pixel defaults; the two-argument constructor replaces the first four with dimension
	 * resources, while touch_height and touch_width keep 72.
	 */
	float separate = 7.5f;
	float margin_right = 15f;
	float icon_height = 36f;
	float icon_width = 36f;
	float touch_height = 72f;
	float touch_width = 72f;

	public AUTitleBar(Context context) {
		super(context);
	}
	
	public AUTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Attaching with true makes the layout's views children of this bar, so onFinishInflate
		// can find them by id.
		layoutInflater.inflate(R.layout.aliuser_title_bar, this, true);

		// 解析属性
		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.aliuser_titlebar);
		mRightButtonText = attributes.getString(R.styleable.aliuser_titlebar_rightText);
		mRightButtonIcon = attributes.getResourceId(R.styleable.aliuser_titlebar_rightButtonIcon, 0);
		showSwitchContainer = attributes.getBoolean(R.styleable.aliuser_titlebar_showSwitch, false);
		isLoginPage = attributes.getBoolean(R.styleable.aliuser_titlebar_isLoginPage, false);
		mBackButtonColor = attributes.getColor(R.styleable.aliuser_titlebar_backButtonColor, getResources().getColor(R.color.aliuser_color444));
		mTitleTextColor = attributes.getColor(R.styleable.aliuser_titlebar_titleTextColor2, getResources().getColor(R.color.aliuser_colorBlack));
		mTitleTextSize = attributes.getDimension(R.styleable.aliuser_titlebar_titleTextSize, getResources().getDimension(R.dimen.aliuser_text_36_px));
		mBackGroundColor = attributes.getColor(R.styleable.aliuser_titlebar_backgroundColor, getResources().getColor(R.color.aliuser_colorWhite));
		mRightButtonTextColor = attributes.getColor(R.styleable.aliuser_titlebar_rightTextColor2, getResources().getColor(R.color.aliuser_colorBlack));

		WidgetExtension extension = WidgetExtension.widgetExtension;
		// The extension's login title is used only on a login page and only when non-empty;
		// otherwise the XML titleText is used, which may be null.
		if (extension != null && !TextUtils.isEmpty(extension.getLoginPageTitle()) && isLoginPage) {
			mTitleText = extension.getLoginPageTitle();
		} else {
			mTitleText =attributes.getString(R.styleable.aliuser_titlebar_titleText);
		}
		
		// Outside login pages, or with no extension, the back button is always shown.
		if (extension != null && isLoginPage) {
			showBackButton = extension.needLoginBackButton();
		} else {
			showBackButton = true;
		}

		// Recycled only after the last attribute read in the title branch above, since a recycled
		// TypedArray must not be read.
		attributes.recycle();
		
		// Dimension resources come back as whole pixels and replace the float defaults; these
		// values feed layoutButton when an icon is set.
		separate = this.getResources().getDimensionPixelSize(R.dimen.aliuser_title_bar_icon_separate);
		margin_right= this.getResources().getDimensionPixelSize(R.dimen.aliuser_title_bar_icon_margin_right);
		icon_height = this.getResources().getDimensionPixelSize(R.dimen.aliuser_title_bar_icon_height);
		icon_width = this.getResources().getDimensionPixelSize(R.dimen.aliuser_title_bar_icon_width);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitleContainer = (RelativeLayout) findViewById(R.id.aliuser_title_bar_container);
		mTitleTextView = (TextView) findViewById(R.id.aliuser_title_bar_title);
		mSwitchContainer = (LinearLayout) findViewById(R.id.aliuser_switch_container);
		mRightButton = (Button) findViewById(R.id.aliuser_title_bar_right_button);
		mBackButton = (TextView) findViewById(R.id.aliuser_title_bar_back_button);
		
		mBackButton.setTypeface(FontUtil.getDefaultFont());
		// Title colors are resolved further down, where an extension title style takes precedence
		// over the XML color and size.
		setBackButtonColor(mBackButtonColor);
		// An icon resource takes priority: when one is set, the right-button text attribute is
		// never applied.
		if (mRightButtonIcon != 0) {
			setRightButtonIcon(getResources().getDrawable(mRightButtonIcon));
		} else {
			setRightButtonText(mRightButtonText);
		}
		setSwitchContainerVisiable(showSwitchContainer);
		setBackButtonVisiable(showBackButton);
		setTitleText(mTitleText);
		mTitleTextView.setTextColor(getResources().getColor(R.color.aliuser_color_black));
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
		mRightButton.setTextColor(mRightButtonTextColor);

		WidgetExtension extension = WidgetExtension.widgetExtension;
		if (extension != null && extension.getTitleStyle() != null) {
			TextStyle style = extension.getTitleStyle();
			mTitleTextView.setTextColor(style.textColor);
			mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
		} else {
			mTitleTextView.setTextColor(mTitleTextColor);
		}
		
		if (extension != null && extension.getTitleBarStyle() != null) {
			TitleBarStyle style = extension.getTitleBarStyle();
			mTitleContainer.setBackgroundResource(style.background);
			// LayoutParams here is RelativeLayout.LayoutParams, inherited by this class; the new
			// params replace the container's XML params, so its width becomes MATCH_PARENT and its
			// height the style's pixel height.
			LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, style.height);
			mTitleContainer.setLayoutParams(param);
		} else  {
			mTitleContainer.setBackgroundColor(mBackGroundColor);
		}
	}

	public void setTitleText(final String titleText) {
		mTitleTextView.setText(titleText);
	}

	public void setSwitchContainerVisiable(final boolean visiable) {
		mSwitchContainer.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	public void setRightButtonVisiable(final boolean visiable) {
		mRightButton.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	public void setRightButtonListener(final OnClickListener listener){
		mRightButton.setOnClickListener(listener);
	}

	public void setBackButtonListener(final OnClickListener listener) {
		mBackButton.setOnClickListener(listener);
	}

	public void setRightButtonText(final String rightButtonText) {
		mRightButton.setText(rightButtonText);
	}
	
	public TextView getTitleTextView(){
		return mTitleTextView;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Rebuilt on every layout so the enlarged touch area follows the button's current position
		// and size.
		if (mRightButton != null) {
			adjustTouchDelegate(mRightButton, touch_height, touch_width);
		}
	}
	
	public void setRightButtonIcon(Drawable drawable){
		// The cast requires the right button to sit inside a LinearLayout in the inflated layout.
		layoutButton(drawable, (LinearLayout.LayoutParams) mRightButton.getLayoutParams(), separate, margin_right, icon_height, icon_width ,mRightButton);
	}
	
	/**
	 * @param drawable 按钮图片
	 * @param layoutParam_title 按钮布局参数
	 * @param leftMargin 左边距
	 * @param rightMargin 右边距
	 * @param height 期望高度
	 * @param width 期望宽度
	 * @param button 按钮
	 */
	private  void layoutButton(Drawable drawable,ViewGroup.MarginLayoutParams layoutParam_title,float leftMargin,float rightMargin,float height,float width,Button button){
        // A null drawable leaves the button unchanged; otherwise the drawable is shrunk, keeping
        // its aspect ratio, to fit a width by height box, and the margins center it in that box.
        // Example: intrinsic 72x48 in a 36x36 box gives ratios 2.0 and 1.33, so height 36 and
        // width 24; with margins 8 and 15, leftMargin is 6+8=14 and rightMargin 6+15=21.
        if(drawable != null){
            int intrinsicHeight = drawable.getCurrent().getIntrinsicHeight();
            int intrinsicWidth = drawable.getCurrent().getIntrinsicWidth();
            
            
            int rightIconHeight = intrinsicHeight;
            int rightIconWidth = intrinsicWidth;
            // Icons already within the box keep their intrinsic size and are never scaled up.
            if(intrinsicHeight > height || intrinsicWidth > width){
            	// The axis that overflows by the larger ratio is pinned to the box and the other
            	// is scaled proportionally.
            	if(intrinsicHeight*1.0/height > intrinsicWidth*1.0/width){
                	rightIconHeight = (int)height;
                	rightIconWidth = (int)(height*intrinsicWidth/intrinsicHeight);
                }else{
                	rightIconWidth = (int)width;
                	rightIconHeight = (int)(width*intrinsicHeight/intrinsicWidth);
                }
            }
            
            layoutParam_title.height = rightIconHeight;
            layoutParam_title.width = rightIconWidth;
            // The drawable becomes the background, so it stretches to the width and height set
            // just above.
            button.setBackgroundDrawable(drawable);
            layoutParam_title.leftMargin = (int) ((width-rightIconWidth)/2+leftMargin);
            layoutParam_title.rightMargin = (int) ((width-rightIconWidth)/2+rightMargin);
        }
    }
	
	private void adjustTouchDelegate(Button button,float height,float width){
        Rect bounds = new Rect();
        // The hit rect is in the parent's coordinates, which is why the delegate is installed on
        // the parent.
        button.getHitRect(bounds);  
        if (bounds.height() < height) {  
              // Each side grows by half the shortfall, truncated: a 36-pixel height with target 72
              // grows 18 each way to 72, while 37 grows 17 each way to 71.
              int tmp =(int)((height - bounds.height())/2); 
              bounds.top -= tmp;    
              bounds.bottom += tmp;
        }   
        if (bounds.width() < width) {  
        	int tmp =(int)((width - bounds.width())/2); 
              bounds.left -= tmp;    
              bounds.right += tmp; 
        }   
        // A view holds one touch delegate, so this replaces any delegate the parent already had.
        TouchDelegate touchDelegate = new TouchDelegate(bounds, button);  
        if (View.class.isInstance(button.getParent())) {  
              ((View) button.getParent()).setTouchDelegate(touchDelegate);  
        }  
	}
	
	public void setBackButtonVisiable(boolean visiable) {
		mBackButton.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	public void setBackButtonColor(final int backButtonColor) {
		// Before onFinishInflate finds the view this does nothing; the constructor's
		// mBackButtonColor is applied there instead.
		if (mBackButton != null) {
			mBackButton.setTextColor(backButtonColor);
		}
	}

}
