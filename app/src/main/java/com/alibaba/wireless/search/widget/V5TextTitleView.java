/*
 * A title bar stub whose text comes from the android:tag attribute in XML, is applied after
 * inflation, and can be replaced through invalidate. showTitle and dismissTitle toggle the
 * inflated view, and getVisibility reports its state once it exists.
 */
package com.alibaba.wireless.search.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class V5TextTitleView extends AlibabaViewStub{
	private TextView mTitleText;
	private String txt =  null;

    static {
        ReportUtil.addClassCallTime(1480375869);
    }

    public V5TextTitleView(Activity activity) {
        super(activity);
    }

    public V5TextTitleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The namespaced tag attribute is used as the initial title; attrs must not be null here.
        this.txt = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "tag");
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_view_title;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

       mTitleText = (TextView) findViewByID(R.id.v5_view_title_text);
       if(null != mTitleText){
    	   mTitleText.setText(this.txt);
       }

    }

    public void invalidate(Object data) {
    	// String concatenation turns a null value into the text "null" rather than throwing.
    	mTitleText.setText(""+data);
    }
    
    public void dismissTitle(){
    	if(mInflatedViewRef!=null&&mInflatedViewRef.get() !=null){
    		mInflatedViewRef.get().setVisibility(View.GONE);
    	}
    
    }
    
    public void showTitle(){
    	
    	if(mInflatedViewRef!=null&&mInflatedViewRef.get() !=null){
    		 View view = mInflatedViewRef.get();
    		 view.setVisibility(View.VISIBLE);
    		 // Slide-in animation replayed each time the title is shown.
    		 Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.translate_down_in);
    		 view.startAnimation(anim);
			 
    	}
    
    }
    
    @Override
    public int getVisibility() {
    	// Before inflation, falls back to the stub's own visibility.
    	if(mInflatedViewRef!=null&&mInflatedViewRef.get() !=null){
    		return mInflatedViewRef.get().getVisibility();
    	}else{
    		return super.getVisibility();
    	}
    	
    }
}
