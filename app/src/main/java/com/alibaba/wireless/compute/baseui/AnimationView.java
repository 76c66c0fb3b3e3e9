/*
 * A frame layout with an icon and an HTML-formatted title that can be moved and faded by
 * ObjectAnimators. bindImgData downloads the image on a worker thread to learn its pixel size,
 * then through Handler_ sizes the icon to it and binds it, dropping the result if another url was
 * bound meanwhile. setAnimation stores the set and delay that rollbackAnimation later uses to
 * reset translation and replay. The get*Animation methods only build animators; the caller decides
 * when they start.
 */
package com.alibaba.wireless.compute.baseui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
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
public class AnimationView extends DFrameLayout {
    private Context mContext;
    private AlibabaImageView mImageView;
    private TextView mTxt;
    /**
     * Null until setAnimation is called; while null, rollbackAnimation only resets position.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Milliseconds rollbackAnimation waits before replaying; 200 until setAnimation replaces it.
     */
    private long mDelayTime = 200;
    /**
     * Latest url given to bindImgData, compared when a download returns so an older result cannot
     * overwrite a newer binding.
     */
    private String mImageUrl;

    static {
        ReportUtil.addClassCallTime(-1248060441);
    }

    public AnimationView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public AnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void setAnimation(AnimatorSet set, long delayTime){
        mAnimatorSet = set;
        mDelayTime = delayTime;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        mContext = context;
        // Inflated without a parent, then added, so the content gets this frame layout's default
        // layout params.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.animation_view, null);
        addView(contentView);
        mImageView = contentView.findViewById(R.id.icon);
        mTxt = contentView.findViewById(R.id.title);

    }

    public void bindImgData(String url){
        // Recorded first, even for an empty url, so any download still pending for an earlier url
        // is discarded when it returns.
        mImageUrl = url;
        if(TextUtils.isEmpty(url)){
            mImageView.setVisibility(View.GONE);
        }else{
            mImageView.setVisibility(View.VISIBLE);
            final ImageService is = ServiceManager.get(ImageService.class);
            final String imageUrl = url;
            // The synchronous download runs on AliThreadPool; only the width and height are
            // carried into the posted runnable.
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    // A null result from the download leaves nothing to size or bind.
                    final Bitmap bitmap = is.syncDownloadBitmap(imageUrl);
                    if (bitmap == null) {
                        return;
                    }
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();

                    // View changes are posted through Handler_ rather than made on the pool
                    // thread.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: bind A, then B before A's download finishes; A's runnable
                            // sees mImageUrl is B and returns, leaving B's binding intact.
                            if (!imageUrl.equals(mImageUrl)) {
                                return;
                            }
                            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
                            // The icon takes the bitmap's pixel size, e.g. a 120x60 bitmap gives
                            // width 120 and height 60, and bindImage receives the same size.
                            params.height = height;
                            params.width = width;
                            mImageView.setLayoutParams(params);

                            is.bindImage(mImageView,imageUrl,width,height);
                        }
                    });
                }
            });

        }
    }

    public void bindTxtData(String txt){

        Spanned spannedFromHcText = null;
        // The two-argument Html.fromHtml exists from API 24 (N); flag 0 is the legacy mode, and
        // older versions use the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            spannedFromHcText = Html.fromHtml(txt, 0);
        } else {
            spannedFromHcText = Html.fromHtml(txt);
        }
        mTxt.setText(spannedFromHcText);
    }

    /**
     * Resets to the laid-out position and replays the stored set after mDelayTime.
     */
    public void rollbackAnimation(){
        // Shows the view at its laid-out position during the delay; the replayed animators then
        // start again from the values fixed when they were built.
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
     * Both the starting value and the animated property are the translation, so the view moves
     * from where it is laid out.
     */
    public ObjectAnimator getYAnimation(float y,long delay){
        // Example: translation 10 and y=20 animate from 10 to 30; the start is read now, not when
        // the animator runs.
        float curY = getTranslationY();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"translationY",curY,curY+y);
        objectAnimator.setDuration(delay);
        return objectAnimator;
    }

    public ObjectAnimator getXAnimation(float x,long delay){
        float curX = getTranslationX();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"translationX",curX,curX+x);
        objectAnimator.setDuration(delay);
        return objectAnimator;
    }

    /**
     * Unlike the translation animators, the start value comes from the caller, not the view's
     * current alpha.
     */
    public ObjectAnimator getAlphaAnimation(float from,float to,long delay){
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this,"alpha",from,to);
        objectAnimator.setDuration(delay);
        return objectAnimator;
    }
}
