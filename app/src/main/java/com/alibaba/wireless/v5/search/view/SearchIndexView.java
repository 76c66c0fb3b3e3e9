/*
 * Shows an animated image-search guide on the search input page, but only when both the A/B switch
 * and the PhoneUtils search-input flag are true at construction time. Otherwise the view stays
 * hidden and nothing is inflated. A tap hides the guide, destroys the image view, stops the
 * animation and sets the PhoneUtils flag to false.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.search.searchimage.capture.view.SearchIndexImage;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.divine_purchase.util.PhoneUtils;

/**
 * 搜索输入页图片搜索引导view
 */

public class SearchIndexView extends RelativeLayout implements View.OnClickListener {

    private AnimationDrawable animationDrawable;
    private ImageView animatImageView;
    private SearchIndexImage searchIndexImage;

    public SearchIndexView(Context context) {
        this(context, null);
    }

    public SearchIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Decided once per instance; if this is false, the child views and animation stay null.
        boolean isAb = initConfig();
        if (isAb) {
            this.setVisibility(View.VISIBLE);
            initView();
        } else {
            this.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // RelativeLayout, as a ViewGroup, skips its own drawing by default; this turns drawing
        // back on.
        this.setWillNotDraw(false);
        inflate(getContext(), R.layout.search_input_image_yd, this);
        this.setOnClickListener(this);
        animatImageView = (ImageView) this.findViewById(R.id.search_image_anmitorid);
        searchIndexImage = (SearchIndexImage) this.findViewById(R.id.search_indexid);
        showAnimat();
    }

    private boolean initConfig() {
        return SearchSNUTUtil.isSearchInputAb() && PhoneUtils.getIsSearchInput();
    }

    private void showAnimat() {
        animatImageView.setImageResource(R.drawable.search_image_input_anmator);
        // The drawable resource must be an animation list for this cast to succeed.
        animationDrawable = (AnimationDrawable) animatImageView.getDrawable();
        animationDrawable.start();
    }

    public void dismiss() {
        // The Handler binds to the calling thread's Looper, so dismiss must run on a thread that
        // has one. It does nothing if the guide was never initialized.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        this.setVisibility(View.GONE);
        if (searchIndexImage != null) {
             searchIndexImage.onDestroy();
        }
        dismiss();
        // Sets to false the flag that initConfig reads through getIsSearchInput, so later
        // instances start hidden.
        PhoneUtils.setIsSearchInput(false);
    }
}
