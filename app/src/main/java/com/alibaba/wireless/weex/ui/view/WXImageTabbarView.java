/*
 * Vertical bar holding an ImageTabBarLayout with a one-pixel grey divider under it, on a white
 * background. Tab data and the tab-click callback are passed through to the inner layout.
 */
package com.alibaba.wireless.weex.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.banner.ImageTabBarLayout;

import java.util.List;

public class WXImageTabbarView extends LinearLayout {

    private ImageTabBarLayout mImageTabBarLayout;
    private View.OnClickListener callback;
    private Context context;

    public WXImageTabbarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WXImageTabbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    protected void initView() {
        setOrientation(LinearLayout.VERTICAL);
        mImageTabBarLayout = new ImageTabBarLayout(this.context);
        addView(mImageTabBarLayout);

        View dividerView = new View(getContext());
        dividerView.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The height of 1 is in pixels, not dp.
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        setBackgroundResource(R.color.white);
    }

    /**
     * 设置首个高亮文案对应索引，从0开始
     * @param data
     * @param position
     */
    public void setData(List<JSONObject> data, int position) {
        mImageTabBarLayout.setTabList(data, position);
    }

    public ImageTabBarLayout getImageTabbarLayout() {
        return mImageTabBarLayout;
    }

    /**
     * Left empty, so a listener set on the bar itself is dropped. Tab clicks are handled through
     * setAfterOnClickCallBack instead.
     */
    @Override
    public void setOnClickListener(final View.OnClickListener onClickListener) {
    }

    /**
     * Replaces the inner layout's tab click listener with one that calls the given callback with
     * the clicked view. The callback is also kept in the callback field.
     */
    public void setAfterOnClickCallBack(final View.OnClickListener additonalCallback) {
        callback = additonalCallback;
        mImageTabBarLayout.resetOnTabClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                additonalCallback.onClick(v);
            }
        });
    }

    /**
     * Reads the selected index from the inner layout.
     */
    public int getCurrentPosition() {
        return mImageTabBarLayout.getCurrentItemPosition();
    }
}
