/*
 * Wraps an image tab bar in a vertical white strip with a thin grey divider beneath it, and passes
 * tab data, the current position and tab clicks through to that inner bar. Click handling is
 * rerouted: setOnClickListener does not listen on this layout itself but installs a combined
 * listener on the tab bar.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.banner.ImageTabBarLayout;

import java.util.List;

public class V6ImageTabbarBiew extends LinearLayout {

    private Context context;

    private View.OnClickListener callback;

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // The wrapper calls callback first and l second, with no null check, so
        // setAfterOnClickCallBack has to be given a listener before any tab is clicked.
        mImageTabBarLayout.resetOnTabClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(v);
                l.onClick(v);
            }
        });
    }

    public void setAfterOnClickCallBack(OnClickListener l) {
        this.callback = l;
    }

    public V6ImageTabbarBiew(Activity context) {
        super(context);
        this.context = context;
        this.initView();
    }

    public V6ImageTabbarBiew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initView();
    }

    public int getCurrentPosition() {
        return mImageTabBarLayout.getCurrentItemPosition();
    }

    protected void initView() {
        setOrientation(LinearLayout.VERTICAL);
        mImageTabBarLayout = new ImageTabBarLayout(context);
        addView(mImageTabBarLayout);

        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Height 1 is in raw pixels, so the divider stays one physical pixel thick whatever the
        // screen density.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        setBackgroundResource(R.color.white);
    }

    public void setData(List<JSONObject> list, int index) {
        mImageTabBarLayout.setTabList(list, index);
    }

    private ImageTabBarLayout mImageTabBarLayout;

    public ImageTabBarLayout getImageTabbarLayout() {
        return mImageTabBarLayout;
    }

}
