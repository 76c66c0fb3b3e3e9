package com.alibaba.wireless.compute.baseui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.view.DFrameLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 *
 * 动感卡片滑动View
 *
 */
public class AnimationLayout extends DFrameLayout {
    private Context mContext;
    private AlibabaImageView mImageView;
    private TextView mTxt;
    private AnimatorSet mAnimatorSet;
    private long mDelayTime = 200;

    static {
        ReportUtil.addClassCallTime(-1383296020);
    }

    public AnimationLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public AnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AnimationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The set is kept so rollbackAnimation can replay it, and delayTime becomes the replay delay.
     */
    public void setAnimation(AnimatorSet set, long delayTime){
        mAnimatorSet = set;
        mDelayTime = delayTime;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        mContext = context;
        // Inflated with a null parent, so layout params from the layout root are not applied
        // before addView wraps it.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.animationlayout, null);
        addView(contentView);
        mImageView = contentView.findViewById(R.id.icon);
        mTxt = contentView.findViewById(R.id.title);

    }

    /**
     * An empty or null url hides the icon; a later non-empty url makes it visible again.
     */
    public void bindImgData(String url){
        if(TextUtils.isEmpty(url)){
            mImageView.setVisibility(View.GONE);
        }else{
            mImageView.setVisibility(View.VISIBLE);
            ImageService is = ServiceManager.get(ImageService.class);
            is.bindImage(mImageView,url);
        }
    }

    public void bindTxtData(String txt){
        mTxt.setText(txt);
    }

    /**
     * Puts the view back at its laid-out position, then restarts the stored set after mDelayTime
     * (200 ms unless setAnimation changed it). Nothing happens beyond the reset if no set was given.
     */
    public void rollbackAnimation(){
        setTranslationY(0);
        setTranslationX(0);
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(null!=mAnimatorSet){
                    mAnimatorSet.start();
                }
            }
        },mDelayTime);
    }

    /**
     * Starts from the current translation and animates the translationY property by the given
     * offset, so the view moves from where it is laid out. Example: translation 0 and y=30 animate
     * translationY from 0 to 30.
     */
    public ObjectAnimator getYAnimation(float y,long delay){
        float curY = getTranslationY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"translationY",curY,curY+y);
        objectAnimator.setDuration(delay);
        return objectAnimator;
    }

    /**
     * Same rule as the Y animation, applied to the X axis.
     */
    public ObjectAnimator getXAnimation(float x,long delay){
        float curX = getTranslationX();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"translationX",curX,curX+x);
        objectAnimator.setDuration(delay);
        return objectAnimator;
    }

    /**
     * Duration is given in milliseconds.
     */
    public ObjectAnimator getAlphaAnimation(float from,float to,long delay){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"alpha",from,to);
        objectAnimator.setDuration(delay);
        return objectAnimator;
    }
}
