/*
 * Shows a horizontal run of identical icons, one per level. setLevel clears the children and adds
 * num ImageViews that use the current resource id. Loading the class registers LevelViewSync, so
 * bound "companyLevel" values reach setLevel.
 */
package com.alibaba.wireless.roc.business.components.verticalyoushang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.roc.business.R;

public class VerticalLevelView extends LinearLayout {
    /**
     * Changing this through setResourceId affects only later setLevel calls; icons already shown
     * keep their old image.
     */
    private int mResId = R.drawable.roc_youshang_xingji;
    private int mNum;

    static{
        // 注册 companyLevel 的同步
        SyncManager.REGISTER.register(VerticalLevelView.class, new LevelViewSync());
    }

    public VerticalLevelView(Context context) {
        super(context);
    }

    public VerticalLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResourceId(int resId){
        mResId = resId;
    }

    public void setLevel(int num){
        mNum = num;
        removeAllViews();
        // Zero or a negative level hides the view entirely, while 3 shows three icons.
        if(num <= 0){
            setVisibility(GONE);
        } else {
            removeAllViews();
            setVisibility(VISIBLE);
            for(int i=0;i<num;++i){
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(mResId);
                addView(imageView);
            }
        }
    }

}
