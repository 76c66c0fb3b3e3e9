/*
 * Builds the video preview page in code as a vertical LinearLayout on a dark background, with a
 * title bar holding a back icon and a centred "视频预览" title, and under it the player view given by
 * the presenter. initView adds the title bar before the player, and the LinearLayout stacks its
 * children in that order from top to bottom. Apart from the title text, the layout sizes and
 * margins are the same as the image preview page's.
 */
package com.alibaba.wireless.video.tool.practice.business.preview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

class VideoPreviewView extends LinearLayout {

    public VideoPreviewView(final Context context, View playerView) {
        super(context);
        setBackgroundColor(Color.parseColor("#141414"));
        initView(playerView);
    }


    private void initView(View playerView) {
        setOrientation(VERTICAL);

        addTitleView();

        addPlayerView(playerView);
    }


    //添加顶部标题栏视图
    private void addTitleView() {
        RelativeLayout relPublishLayout = new RelativeLayout(getContext());
        // Full width with a fixed dp44 height, leaving the rest of the page to the player view.
        addView(relPublishLayout, ViewGroup.LayoutParams.MATCH_PARENT, UIConst.dp44);

        ImageView ivBack = new ImageView(getContext());
        // The back icon gets the same resource id as the back icon in the image preview title bar.
        ivBack.setId(R.id.activity_back_id);
        ivBack.setImageResource(R.drawable.shortvideo_back_icon);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(UIConst.dp20, UIConst.dp20);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.leftMargin = UIConst.dp10;
        relPublishLayout.addView(ivBack, backParams);

        TextView tvPublishHint = new TextView(getContext());
        tvPublishHint.setText("视频预览");
        tvPublishHint.setTextSize(16);
        tvPublishHint.setGravity(Gravity.CENTER_VERTICAL);
        tvPublishHint.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, so it stays centred whatever the back icon's
        // size.
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relPublishLayout.addView(tvPublishHint, textParams);
    }

    //添加播放器窗口视图
    private void addPlayerView(View playerView) {
        // The width plus the dp10 margins on each side adds up to the screen width, e.g. 1080 - 60
        // plus 30 + 30 = 1080 when dp20 is 60 px.
        LayoutParams layoutParams = new LayoutParams(UIConst.SCREEN_WIDTH - UIConst.dp20, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = layoutParams.rightMargin = UIConst.dp10;
        layoutParams.topMargin = UIConst.dp10;
        layoutParams.bottomMargin = UIConst.dp10;
        addView(playerView, layoutParams);
    }

}
