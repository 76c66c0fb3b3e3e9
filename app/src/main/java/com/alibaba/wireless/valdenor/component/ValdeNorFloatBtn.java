/*
 * A frame layout that inflates a back-to-top icon layout and adds it as its only child when
 * PlusVipListFragment.paddingTop is nonzero. Every constructor, and the static getView factory,
 * ends in init, so that check runs once, at construction.
 */
package com.alibaba.wireless.valdenor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.valdenor.home.PlusVipListFragment;

public class ValdeNorFloatBtn extends FrameLayout {


    private View mRoot;


    public static ValdeNorFloatBtn getView(Context context){
        return new ValdeNorFloatBtn(context);
    }

    public ValdeNorFloatBtn(Context context) {
        this(context, null);
    }

    public ValdeNorFloatBtn(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public ValdeNorFloatBtn(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }



    private void  init(Context context){

        // With no parent passed, the root's layout attributes are ignored, and addView gives the
        // icon FrameLayout's default wrap-content params.
        mRoot =  LayoutInflater.from(context).inflate(R.layout.member_shop_back_top_icon, null);

        removeAllViews();
        // The static value is read only at construction, so a later change to it does not add the
        // icon to this view.
        if(PlusVipListFragment.paddingTop != 0){
            addView(mRoot);
        }
    }


}
