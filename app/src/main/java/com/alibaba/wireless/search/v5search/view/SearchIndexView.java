/*
 * Shows a tappable overlay with a frame animation, but only while the search-input flag from
 * PhoneUtils is set. The constructor checks that flag once: if it is set, the layout is inflated,
 * the view listens to its own clicks and the animation starts; otherwise the view is created gone
 * and nothing is inflated. A tap hides the view, calls onDestroy on the embedded SearchIndexImage,
 * stops the animation through a posted runnable and writes false back to the flag.
 */
package com.alibaba.wireless.search.v5search.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.util.PhoneUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchIndexView extends RelativeLayout implements View.OnClickListener{
    private SearchIndexImage searchIndexImage;
    private ImageView animatImageView;
    private AnimationDrawable animationDrawable;

    static {
        ReportUtil.addClassCallTime(-2006878058);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public SearchIndexView(Context context) {
        this(context, null);
    }

    public SearchIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // initView runs only in the visible case, so the child views and animationDrawable stay
        // null for a view built while the flag is off; dismiss and onClick check for null before
        // using them.
        if (initConfig()) {
            setVisibility(VISIBLE);
            initView();
        } else {
            setVisibility(GONE);
        }

    }

    private void initView() {

        // A ViewGroup skips its own drawing by default; this turns drawing on for the layout.
        setWillNotDraw(false);

        inflate(getContext(), R.layout.search_input_image_yd, this);
        setOnClickListener(this);

        animatImageView = (ImageView) findViewById(R.id.search_image_anmitorid);
        searchIndexImage = (SearchIndexImage) findViewById(R.id.search_indexid);

        showAnimat();
    }


    /**
     * 初始化数据设置
     */
    private boolean initConfig() {
        if (PhoneUtils.getIsSearchInput()) {
            return true;
        } else {
            return false;
        }
    }


    private void showAnimat() {
        animatImageView.setImageResource(R.drawable.search_image_input_anmator);
        // The cast holds only if the drawable resource is an animation list; any other drawable
        // type throws a ClassCastException here.
        animationDrawable = (AnimationDrawable) animatImageView.getDrawable();
        animationDrawable.start();
    }


    /**
     * 隐藏
     */
    public void dismiss() {

        // A Handler created with no argument uses the calling thread's looper, so the animation
        // stops on a later pass of that looper, not during this call.
        Handler handler = new Handler();
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (null != animationDrawable) {
                    animationDrawable.stop();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {

        setVisibility(GONE);

        if (null != searchIndexImage) {
            searchIndexImage.onDestroy();
        }
        dismiss();
        // Clearing the flag happens after the view is hidden and its image is released.
        PhoneUtils.setIsSearchInput(false);

    }
}
