/*
 * Shows four image-quality options, marks the stored choice and applies it to the image service.
 * Once the base class calls onCreateInflateView, this view becomes the click listener of each
 * option group, and the four check marks are bound and synced to the state stored in MyAliTools. A
 * click logs the option, stores it if it is not already set, recomputes the ImageService strategy
 * mode, refreshes the marks and finishes the host activity. setStrategyMode is static and reads
 * only the stored choice and the service.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.quality.ImageConfig;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ConnectHelper;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.widget.view.AlibabaAutoInflateViewStub;

public class MyAliImageSettingView extends AlibabaAutoInflateViewStub implements View.OnClickListener {

    public MyAliImageSettingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * image资源
     */
    private ImageView
            mImageView_AutoS,
            mImageView_LowS,
            mImageView_MediumS,
            mImageView_HighS;

    protected int onCreateView() {
        return R.layout.v5_myali_setting_image_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        /**
	         * 绑定于view的事件
	         */
	        findView(R.id.myali_group_auto);
	        findView(R.id.myali_group_low);
	        findView(R.id.myali_group_medium);
	        findView(R.id.myali_group_high);
	
	        /**
	         * 绑定选项的小图片
	         */
	        mImageView_AutoS = (ImageView) findViewByID(R.id.myali_setting_auto_select);
	        mImageView_LowS = (ImageView) findViewByID(R.id.myali_setting_low_select);
	        mImageView_MediumS = (ImageView) findViewByID(R.id.myali_setting_medium_select);
	        mImageView_HighS = (ImageView) findViewByID(R.id.myali_setting_high_select);
	        // initView must run after the four bindings above, because it dereferences each
	        // ImageView field and would throw NullPointerException if called earlier.
	        initView();
    }

    /**
     * 选项绑定事件
     */
    private void findView(int id) {
        // The cast requires each group id in the layout to be a RelativeLayout; any other view
        // type throws ClassCastException.
        RelativeLayout rl = (RelativeLayout) findViewByID(id);
        rl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.myali_group_auto) {
            UTLog.pageButtonClick("setting_btn_image_auto");
            // The write is skipped when the option is already stored, so tapping the current
            // choice again only logs it and reapplies the mode.
            if (!MyAliTools.isAuto())
                MyAliTools.writeAuto();
        } else if (i == R.id.myali_group_low) {
            UTLog.pageButtonClick("setting_btn_image_low");
            if (!MyAliTools.isLow())
                MyAliTools.writeLow();
        } else if (i == R.id.myali_group_medium) {
            UTLog.pageButtonClick("setting_btn_image_medium");
            if (!MyAliTools.isMedium()) {
                MyAliTools.writeMedium();
            }
        } else if (i == R.id.myali_group_high) {
            UTLog.pageButtonClick("setting_btn_image_high");
            if (!MyAliTools.isHigh())
                MyAliTools.writeHigh();
        }
        // Both calls read MyAliTools, so they must follow the write above. A click on an id
        // outside the four groups still reaches them.
        setStrategyMode();
        initView();
        // The screen closes after every click, including one on the option that is already
        // selected.
        mActivity.finish();
    }

    private void initView() {
        // Each check mark is VISIBLE when its option is stored and GONE otherwise, so a hidden
        // mark takes up no layout space.
        changeSelectState(MyAliTools.isMedium(), mImageView_MediumS);
        changeSelectState(MyAliTools.isHigh(), mImageView_HighS);
        changeSelectState(MyAliTools.isLow(), mImageView_LowS);
        changeSelectState(MyAliTools.isAuto(), mImageView_AutoS);
    }

    private void changeSelectState(boolean select, ImageView iv) {
        if (select) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    public static void setStrategyMode() {
        ImageService imageService = ServiceManager.get(ImageService.class);
        // If no ImageService is registered, the call does nothing.
        if (imageService != null) {
            ImageConfig ic = imageService.getStrategyConfig();
            // The branches are checked in the order auto, high, low, medium, so the first stored
            // option wins; if none is set, the mode is left unchanged.
            if (MyAliTools.isAuto()) {
                int type = ConnectHelper.getConnectType(AppUtil.getApplication());
                // Auto looks up the current connection type in the config's map; connection type
                // -1 or 0, a null config or a null map leaves the mode unchanged.
                if (type != -1
                        && type != 0
                        && ic != null && ic.getNetType2StrategyMode() != null) {
                    Integer strategyMode = ic.getNetType2StrategyMode().get(type);
                    // A connection type with no entry in the map falls back to 4, the same value
                    // the medium branch sets, so an unmapped type ends in setStrategyMode(4).
                    if (strategyMode == null) {
                        strategyMode = 4;
                    }
                    imageService.setStrategyMode(strategyMode);
                }
            } else if (MyAliTools.isHigh()) {
                imageService.setStrategyMode(3);
            } else if (MyAliTools.isLow()) {
                imageService.setStrategyMode(2);
            } else if (MyAliTools.isMedium()) {
                imageService.setStrategyMode(4);
            }
        }
    }

}
