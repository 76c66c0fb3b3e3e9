/*
 * Custom RelativeLayout that shows one bitmap and slides it vertically from a start point to a
 * target point. Callers set the image with setImg and place the view with setStart, which moves it
 * immediately. They then set the end point with setTartget and call startAnimation. The animation
 * reads the stored start and target Y values, so both setters must run first; otherwise those
 * fields are still 0. Only the Y coordinate is animated.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.offerimage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class OfferCaptureView extends RelativeLayout {
    protected String location = "";
    protected Uri contentUri;
    protected Uri uritempFile;

    public final static int PHOTO_RC = 0;                    //通过文件选择图片的request code
    public final static int TAKE_PHOTO_RC = 1;                //拍照的request code
    public final static int PHOTO_CLIP_RC = 2;                //拍照裁剪的requst code
    public final static int PER_TAKE_PHOTO_RC = 101;        //启用拍照的权限申请 requst code
    public final static int PER_TAKE_LOCATE_RC = 102;        //启用定位服务的权限申请 requst code
    private static final String PHOTO_TXT = "“手机阿里”想访问您的相机，为了拍摄直播封面";
    private ViewGroup mRoot;
    private ImageView mImg;
    /**
     * Start and target positions in pixels, as set by setStart and setTartget; startAnimation
     * animates Y from mStartY to mTargetY.
     */
    private float mStartX;
    private float mStartY;
    private float mTargetX;
    private float mTargetY;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public OfferCaptureView(Context context) {
        super(context);
        init(context);
    }

    public OfferCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OfferCaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor: inflates the image layout into this view, so setImg can show it.
     */
    private void init(Context context) {
        // With attachToRoot set to true, the layout becomes a child of this view and the returned
        // root is this view itself, so findViewById searches the new children.
        mRoot = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.offerdata_input_image, this, true);
        mImg = mRoot.findViewById(R.id.img);
    }

    public void setImg(Bitmap img) {
        mImg.setImageBitmap(img);
    }

    /**
     * Stores the end point only; nothing moves until startAnimation runs.
     */
    public void setTartget(int x, int y) {
        mTargetX = x;
        mTargetY = y;
    }

    public void setStart(int x, int y) {
        mStartX = x;
        mStartY = y;
        // Moves the view at once, so it sits at the start point before any animation runs.
        setX(mStartX);
        setY(mStartY);
    }


    public void startAnimation() {
        // Animates the view's Y property, looked up by name, from mStartY to mTargetY over 300 ms.
        // For example, a start of 800 and a target of 200 moves the view 600 pixels up.
        ObjectAnimator a = ObjectAnimator.ofFloat(OfferCaptureView.this, "Y", mStartY, mTargetY);
        a.setDuration(300);
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                OfferCaptureView.this.setVisibility(View.INVISIBLE);
            }
        });
        a.start();
    }


}
