/*
 * Draws one row of the category grid in code: a fixed 27dp icon followed by a title, laid out
 * horizontally. The constructor creates both child views, and bindData fills them from a
 * MusicCategoryBean each time the adapter binds the row.
 */
package com.taobao.taopai.business.music.type;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.material.bean.MusicCategoryBean;

class MusicCategoryItemView extends LinearLayout {
    private ImageView mIconIv;
    private TextView mTitleTv;

    public MusicCategoryItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        addIconView();
        addTitleView();
    }

    private void addIconView() {
        mIconIv = new ImageView(getContext());
        int iconSize = ScreenUtils.dpToPx(getContext(), 27);
        LayoutParams lp = new LayoutParams(iconSize, iconSize);
        // The equal 16dp top and bottom margins set the row height around the icon, since the
        // title only matches the parent's height.
        lp.bottomMargin = lp.topMargin = ScreenUtils.dpToPx(getContext(), 16);
        addView(mIconIv, lp);
    }

    private void addTitleView() {
        mTitleTv = new TextView(getContext());
        mTitleTv.setTextSize(14);
        mTitleTv.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTv.setTextColor(getResources().getColor(R.color.taopai_music_category_tile));
        // Because the title's height matches the row and its gravity is CENTER_VERTICAL, the text
        // sits centred beside the icon.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = ScreenUtils.dpToPx(getContext(), 12);
        addView(mTitleTv, lp);
    }

    /**
     * The icon loads from logoUrl and the title comes from name; it is called once per bind and
     * overwrites what the recycled row showed before.
     */
    void bindData(MusicCategoryBean categoryBean) {
        ImageSupport.setImageUrl(mIconIv, categoryBean.logoUrl);
        mTitleTv.setText(categoryBean.name);
    }
}
