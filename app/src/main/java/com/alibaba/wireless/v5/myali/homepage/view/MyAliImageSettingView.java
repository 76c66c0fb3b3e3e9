/*
 * Lets the user pick one of four image-quality modes stored through MyAliTools: auto, low, medium
 * and high. Once the base class inflates the layout, onCreateInflateView makes each row clickable
 * and caches its check-mark image. initView then shows only the marks whose mode MyAliTools
 * reports as set. A click logs the choice and writes it if it differs from the stored mode. It
 * then reapplies the image strategy, refreshes the marks and finishes the host activity.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.img.ImageIniter;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.widget.view.AlibabaAutoInflateViewStub;

/**
 * 我的阿里系统设置图片模式頁面
 *
 */

public class MyAliImageSettingView extends AlibabaAutoInflateViewStub implements
        android.view.View.OnClickListener {

    /**
     * Check marks for the auto, low, medium and high rows, in that order. Each is visible only
     * while its mode is the stored one.
     */
    private ImageView mImageView_AutoS, mImageView_LowS, mImageView_MediumS, mImageView_HighS;

    public MyAliImageSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_myali_setting_image_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        // Clicks land on the whole row layouts, and onClick tells them apart by id.
        findView(R.id.myali_group_auto);
        findView(R.id.myali_group_low);
        findView(R.id.myali_group_medium);
        findView(R.id.myali_group_high);
        mImageView_AutoS = (ImageView) findViewByID(R.id.myali_setting_auto_select);
        mImageView_LowS = (ImageView) findViewByID(R.id.myali_setting_low_select);
        mImageView_MediumS = (ImageView) findViewByID(R.id.myali_setting_medium_select);
        mImageView_HighS = (ImageView) findViewByID(R.id.myali_setting_high_select);
        initView();
    }

    private void findView(int id) {
        RelativeLayout rl = (RelativeLayout) findViewByID(id);
        rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.myali_group_auto) {
            UTLog.pageButtonClick("setting_btn_image_auto");
            // The write is skipped when the mode is already set, so tapping the current choice
            // still closes the page without touching storage.
            if (!MyAliTools.isAuto()) {
                MyAliTools.writeAuto();
            }
        } else if (id == R.id.myali_group_low) {
            UTLog.pageButtonClick("setting_btn_image_low");
            if (!MyAliTools.isLow()) {
                MyAliTools.writeLow();
            }
        } else if (id == R.id.myali_group_medium) {
            UTLog.pageButtonClick("setting_btn_image_medium");
            if (!MyAliTools.isMedium()) {
                MyAliTools.writeMedium();
            }
        } else if (id == R.id.myali_group_high) {
            UTLog.pageButtonClick("setting_btn_image_high");
            if (!MyAliTools.isHigh()) {
                MyAliTools.writeHigh();
            }
        }
        // ImageIniter.setStrategyMode runs after any branch, so it is reapplied even when the
        // stored mode did not change.
        ImageIniter.setStrategyMode();
        initView();
        mActivity.finish();
    }

    private void initView() {
        changeSelectState(MyAliTools.isMedium(), mImageView_MediumS);
        changeSelectState(MyAliTools.isHigh(), mImageView_HighS);
        changeSelectState(MyAliTools.isLow(), mImageView_LowS);
        changeSelectState(MyAliTools.isAuto(), mImageView_AutoS);
    }

    private void changeSelectState(boolean select, ImageView iv) {
        if (select)
            iv.setVisibility(View.VISIBLE);
        else
            iv.setVisibility(View.GONE);

    }
}
