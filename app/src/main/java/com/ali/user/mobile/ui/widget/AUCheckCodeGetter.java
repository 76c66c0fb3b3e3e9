/*
 * A compound view that inflates a layout holding a check code image, a refresh icon, a tips label
 * and an input box, then styles the input box from XML attributes. The two-argument constructor
 * inflates the layout and obtains the styled attributes. onFinishInflate then finds the child
 * views, applies and recycles those attributes, and registers the container's click listener.
 * Tapping the container shows a loading tip while no image has been set, then asks the registered
 * callback to refresh. Callers supply the image through setCheckCodeImg and clear the tip with
 * stopAnimation.
 */
package com.ali.user.mobile.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;
import com.ali.user.mobile.core.util.ResourceUtil;
import com.ali.user.mobile.security.ui.R;

@SuppressLint("NewApi")
public class AUCheckCodeGetter extends RelativeLayout implements View.OnClickListener {
    /**
     * Set by either setCheckCodeImg overload and never cleared here, so once an image has arrived,
     * later taps no longer show the loading tip.
     */
    private boolean mHasSetCheckCodeImg = false;

    private RelativeLayout mCheckCodeGetContainer;
    private ImageView mRefreshImg;
    private ImageView mCheckCodeImg;

    private AnimationDrawable refreshDrawable;

    private AUInputBox mCheckCodeInputBox;

    private TextView mCheckCodeTips;

    private CheckCodeGetCallback mCheckCodeCallback;
    private int bgType;

    private float defaultSize;
    private float tipsSize;
    private String tipsName = null;
    private String refreshImage = null;
    public interface CheckCodeGetCallback {

        void onRefresh();
    }

    /**
     * The TypedArray is kept here because onFinishInflate reads it after the constructor returns;
     * it is recycled there once read.
     */
    TypedArray attributes;
	/**
	 * Only this constructor inflates the layout and reads the styled attributes; onFinishInflate
	 * uses both the inflated children and the kept TypedArray.
	 */
	public AUCheckCodeGetter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.alimember_au_checkcode_geter_layout,
				this, true);
        attributes=context.obtainStyledAttributes(attrs,R.styleable.checkCodeInputBox);
        findViewsFrom(context);
	}
    private void findViewsFrom(Context context){
        // tipsSize starts at this dimension resource, which initViewAttr also passes as the
        // fallback when attribute index 3 is absent.
        defaultSize = context.getResources().getDimension(R.dimen.alimember_default_check_tip);
        tipsSize=defaultSize;
    }
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRefreshImg = (ImageView)findViewById(R.id.refreshImg);
		mCheckCodeImg = (ImageView)findViewById(R.id.checkCodeImg);
		mCheckCodeInputBox = (AUInputBox)findViewById(R.id.checkCodeInputBox);
		mCheckCodeGetContainer = (RelativeLayout)findViewById(R.id.checkCodeGetContainer);
		
		// The cast expects the refresh icon's background to be an AnimationDrawable; this class
		// stops it in stopAnimation but never starts it.
		refreshDrawable =(AnimationDrawable)mRefreshImg.getBackground();

		mCheckCodeTips = (TextView)findViewById(R.id.checkCodeTips);
        Typeface tf = Typeface.createFromAsset(DataProviderFactory.getApplicationContext().getAssets(), "alimember_iconfont.ttf");
        mCheckCodeTips.setTypeface(tf);
        initViewAttr(attributes);
        // Recycled only after initViewAttr has read every index it needs, so the TypedArray must
        // not be read past this point.
        attributes.recycle();
		initListener();
	}
	
	public void setCheckCallback( CheckCodeGetCallback callback){
		mCheckCodeCallback = callback;
	}
	
	private void initListener(){
		mCheckCodeGetContainer.setOnClickListener(this);
	}
	
	public View getCheckCodeContainer(){
		return mCheckCodeGetContainer;
	}

	/**
	 * Builds the view without inflating the layout or obtaining attributes.
	 */
	public AUCheckCodeGetter(Context context) {
		super(context);
	}

	@Override
	public void onClick(View v) {
		// The tip text changes only while no image has been set; the callback is then asked to
		// fetch a new code.
		startAnimation();
		if(mCheckCodeCallback!=null){
			mCheckCodeCallback.onRefresh();
		}
	}

	public void startAnimation(){
		if(!mHasSetCheckCodeImg){
			mCheckCodeTips.setVisibility(View.VISIBLE);
			mCheckCodeTips.setText(getResources().getString(
					R.string.alimember_checkCodeLoading));
		}
	}
	
	public void stopAnimation(){
		// INVISIBLE rather than GONE keeps the label's layout space, so surrounding views do not
		// shift when the tip disappears.
		mCheckCodeTips.setVisibility(View.INVISIBLE);
		mCheckCodeTips.setText("");
		if(refreshDrawable != null) {
			refreshDrawable.stop();
		}
	}
	
	public void setCheckCodeImg(Drawable drawable) {
		mHasSetCheckCodeImg = true;
		mCheckCodeImg.setImageDrawable(drawable);
	}
	
	public void setCheckCodeImg(Bitmap bitmap) {
		mHasSetCheckCodeImg = true;
		mCheckCodeImg.setImageBitmap(bitmap);
	}
	
	public AUInputBox getCheckCodeInput(){
		return mCheckCodeInputBox;
	}
    private void initViewAttr(TypedArray attributes){
        //获取验证码输入框样式。
        bgType=attributes.getInt(0,4);

        switch (bgType)
        {
            case 1:
               mCheckCodeInputBox.setItemPositionStyle(17);
                break;
            case 2:
                mCheckCodeInputBox.setItemPositionStyle(19);
                break;
            case 3:
                mCheckCodeInputBox.setItemPositionStyle(18);
                break;
            case 4:
                mCheckCodeInputBox.setItemPositionStyle(16);
                break;
            case 5:
                mCheckCodeInputBox.setBackgroundResource(ResourceUtil.getDrawableId("alimember_checkcodeinput_custom_dark"));
                break;
            default:
                mCheckCodeInputBox.setItemPositionStyle(16);
                break;
        }
        //获取提示语
        tipsName=attributes.getString(1);
        //获取提示字体大小
        tipsSize=attributes.getDimension(3,defaultSize);

        //获取刷新验证码图标
        refreshImage=attributes.getString(4);

        // These setters run after all indices are read, and each one leaves the input box
        // untouched when its attribute gives nothing usable.
        setRefreshImg(refreshImage);
        setcheckCodeName(tipsName);
        setTipsSize(tipsSize);
    }

    private void setRefreshImg(String refreshImage){
        if (refreshImage != null && refreshImage != "") {
            mRefreshImg.setBackgroundDrawable(ResourceUtil.findDrawableById(refreshImage));
        }
    }

    private void setTipsSize(float factSize){
       // A zero or negative size leaves the input box's text size unchanged.
       if(factSize>0){
           mCheckCodeInputBox.setInputTextSize(factSize);
       }
    }

    private void setcheckCodeName(String name){
        if (name != null && "" != name) {
            // The name is trimmed before it is shown as the input box text, and the box is made
            // visible in case the layout hid it.
            mCheckCodeInputBox.setText(name.trim());
            mCheckCodeInputBox.setVisibility(View.VISIBLE);
        }
    }


}
