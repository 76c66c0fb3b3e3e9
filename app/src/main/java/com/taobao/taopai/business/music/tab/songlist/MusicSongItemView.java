/*
 * Builds one tile for the horizontal song-list row in code, with no XML layout: a square cover
 * image, a white use-count badge over its top-left corner, and a name of up to two lines below it.
 * The constructor builds the view tree once through initView, which must run before bindData
 * because bindData writes into the fields that initView creates. Each bindData call fills the tile
 * from one MusicCategoryBean and replaces the click handler, so a recycled tile always reports its
 * latest position and bean to the shared ISongListItemClickListener.
 */
package com.taobao.taopai.business.music.tab.songlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.taopai.business.music.base.IItemViewBinder;
import com.taobao.taopai.business.share.imgpicker.utils.Utils;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.material.bean.MusicCategoryBean;

class MusicSongItemView extends LinearLayout implements IItemViewBinder<MusicCategoryBean> {
    private TextView mUsingTv;
    private TextView mNameTv;
    private RoundedImageView mCoverIv;
    private ISongListItemClickListener mClickListener;

    private int mItemWidth;

    public MusicSongItemView(Context context, ISongListItemClickListener clickListener) {
        super(context);
        mClickListener = clickListener;
        initView();
    }

    @Override
    public void bindData(int position, MusicCategoryBean item) {
        // The badge is hidden when useCount is zero or negative, but its text is still set, so a
        // tile reused from a counted item shows no stale count if it becomes visible again.
        mUsingTv.setVisibility(item.useCount>0 ? VISIBLE : GONE);
        mUsingTv.setText(getShowCount(item.useCount));

        ImageSupport.setImageUrl(mCoverIv, item.logoUrl);
        mNameTv.setText(item.name);
        // The lambda captures position and item for this bind only; rebinding the same view
        // replaces the listener, so clicks always report the latest data.
        setOnClickListener(v -> mClickListener.onItemClick(position, item));
    }

    private String getShowCount(int useCount) {
        // Integer division truncates, so 25000 gives "2" plus the over-limit string and 19999
        // gives "1" plus it. 9999 stays on the plain path as "9999" plus the count string.
        if (useCount >= 10000) {
            return useCount / 10000 + getResources().getString(R.string.taopai_music_using_count_over);
        }
        return useCount + getResources().getString(R.string.taopai_music_using_count);
    }

    private void initView() {
        int space = ScreenUtils.dpToPx(getContext(), 12);
        // Three tiles plus their three right paddings fill the screen width less the recommend
        // right padding. For example, on a 1080px screen with a 30px padding resource and a 36px
        // space: (1080 - 30 - 108) / 3 = 314px. The cast needs the context to be an Activity, or
        // construction throws ClassCastException.
        mItemWidth = (Utils.getScreenWidth((Activity) getContext())
                - (int)getResources().getDimension(R.dimen.taopai_music_recommend_right_padding)
                - space * 3) / 3;
        // The right padding is the gap between neighbouring tiles in the horizontal list, and it
        // is the same space that the width formula subtracts three times.
        setPadding(0, 0, space, 0);
        setOrientation(VERTICAL);

        FrameLayout itemFrameLayout = new FrameLayout(getContext());
        // The cover frame is mItemWidth square, so covers keep a 1:1 box whatever the image size.
        addView(itemFrameLayout, mItemWidth, mItemWidth);
        addCover(itemFrameLayout);
        addUsingCount(itemFrameLayout);
        addName();
    }

    private void addCover(FrameLayout root) {
        mCoverIv = new RoundedImageView(getContext());
        mCoverIv.setCornerRadius(ScreenUtils.dpToPx(getContext(), 6));
        mCoverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(mCoverIv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addUsingCount(FrameLayout root) {
        mUsingTv = new TextView(getContext());
        mUsingTv.setTextColor(Color.WHITE);
        mUsingTv.setTextSize(12);
        mUsingTv.setSingleLine();
        mUsingTv.setGravity(Gravity.CENTER_VERTICAL);
        int px4 = Utils.dip2px(getContext(), 4);
        mUsingTv.setPadding(px4, 0, px4, 0);
        mUsingTv.setBackgroundDrawable(DrawableBgUtils.getRoundRect(
                Utils.dip2px(getContext(),10),
                getResources().getColor(R.color.taopai_music_list_use_num_color)));
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                Utils.dip2px(getContext(),20));
        // The top and left margins inset the badge from the cover's corner. The right margin keeps
        // a long count from running against the frame's right edge.
        flp.leftMargin = flp.topMargin=Utils.dip2px(getContext(), 5);
        flp.rightMargin = Utils.dip2px(getContext(),20);
        root.addView(mUsingTv, flp);
    }

    private void addName() {
        mNameTv = new TextView(getContext());
        mNameTv.setTextColor(Color.WHITE);
        mNameTv.setTextSize(14);
        mNameTv.setMaxLines(2);
        mNameTv.setEllipsize(TextUtils.TruncateAt.END);
        // The name is fixed to mItemWidth so that it wraps under the cover instead of widening the
        // tile.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Utils.dip2px(getContext(), 8);
        addView(mNameTv, layoutParams);
    }
}
