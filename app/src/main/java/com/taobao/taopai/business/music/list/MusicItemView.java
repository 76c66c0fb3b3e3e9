/*
 * One row of the music list. The constructor inflates a layout with fixed margins and looks up its
 * child views. bindData then redraws everything from a MusicInfo: cover with a fallback, tag icon,
 * the animated use button, text, like icon, and a play, loading or pause indicator chosen by
 * state. Clicks go to the listeners passed in: a row tap reports itemClicked plus a listen report,
 * the like icon reports onLikeClick, and the use button reports musicSelected plus a download
 * report. Because the click handlers capture the position and item, bindData must run on every
 * rebind.
 */
package com.taobao.taopai.business.music.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.taopai.business.music2.adapter.OnLikeClickListener;
import com.taobao.taopai.business.music.OnMusicSelectListener;
import com.taobao.taopai.business.music.model.MusicBeanHelper;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.share.imgpicker.utils.TimeUtils;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.container.edit.util.DrawableBgUtils;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.material.request.musicreport.MusicReportHelper;

import java.util.List;

class MusicItemView extends FrameLayout {

    /**
     * Used by getCoverUrl when an item has no logo.
     */
    private static final String DEFAULT_COVER = "https://img.cdn.example/tfs/TB1G8sCt79l0K4jSZFKXXXFjpXa-165-165.png";

    private View view;

    private RoundedImageView musicCover;
    private ImageView musicPlay;
    private ProgressBar musicProgress;
    private TextView musicName;
    private TextView musicAnchor;
    private TextView musicDuration;
    private ImageView musicLike;
    private View viewSelect;
    private ImageView mTagIconIv;

    private OnMusicSelectListener mSelectListener;
    private OnLikeClickListener mLikeListener;
    private MusicItemViewAnimHelper mItemViewAnimHelper;

    public MusicItemView(Context context, OnMusicSelectListener selectListener, OnLikeClickListener likeClickListener) {
        super(context);
        mSelectListener = selectListener;
        mLikeListener = likeClickListener;
        // addView must run first, because initView looks up children of the inflated view.
        addView(context);
        initView();
    }

    private void addView(Context context) {
        // Inflated without a parent, then added with explicit params: full width, wrap height, 15
        // dp side margins and a 16 dp top margin.
        view = LayoutInflater.from(context).inflate(R.layout.tp_new_music_info, null, false);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = ScreenUtils.dpToPx(getContext(), 15);
        params.topMargin = ScreenUtils.dpToPx(getContext(), 16);
        addView(view, params);
    }


    private void initView() {
        musicCover = view.findViewById(R.id.music_cover);
        musicPlay = view.findViewById(R.id.music_play);
        musicProgress = view.findViewById(R.id.music_progressbar);
        musicName = view.findViewById(R.id.music_name);
        musicAnchor = view.findViewById(R.id.music_anchor);
        musicDuration = view.findViewById(R.id.music_duration);
        musicLike = view.findViewById(R.id.music_like);
        viewSelect = view.findViewById(R.id.music_choose_btn);
        mTagIconIv = view.findViewById(R.id.music_icon);
        RoundedImageView face = view.findViewById(R.id.music_cover_mask);
        musicCover.setCornerRadius(ScreenUtils.dpToPx(getContext(), 8));
        // The cover and its mask get the same 8 dp corner radius so their edges line up.
        face.setCornerRadius(ScreenUtils.dpToPx(getContext(), 8));
        int radius = ScreenUtils.dpToPx(getContext(), 15);
        int color = getResources().getColor(R.color.taopai_orange_gradient_start);
        // The use button gets a clickable rounded rectangle with a 15 dp radius in the gradient
        // start color.
        viewSelect.setBackgroundDrawable(DrawableBgUtils.getClickableRoundRectDrawable(radius, color));
        View editLayout = view.findViewById(R.id.music_edit_layout);
        View textContainer = view.findViewById(R.id.music_text_container);
        // Animates the edit layout and text container when the use button appears or disappears.
        mItemViewAnimHelper = new MusicItemViewAnimHelper(getContext(), editLayout, textContainer);
    }

    void bindData(int position, MusicInfo musicInfo) {
        ImageSupport.setImageUrl(musicCover, getCoverUrl(musicInfo.logo));
        // showTag runs before checkShowUseButton, which may then hide the tag icon for a selected
        // row or leave showTag's choice in place.
        showTag(musicInfo);
        checkShowUseButton(musicInfo);
        showMusicInfo(musicInfo);
        setPlayButtonState(musicInfo);
        setListener(position, musicInfo);
    }


    private void showMusicInfo(MusicInfo musicInfo) {
        musicName.setText(!TextUtils.isEmpty(musicInfo.name) ? musicInfo.name : "");
        musicAnchor.setText(!TextUtils.isEmpty(musicInfo.author) ? musicInfo.author : "");
        // The duration is divided by 1000 before formatting, so 185000 becomes 185.
        musicDuration.setText(TimeUtils.formatTime(musicInfo.duration / 1000));
        musicLike.setImageResource(musicInfo.hasLike ? R.drawable.music_collect : R.drawable.music_cancel_collect);
    }

    private void checkShowUseButton(MusicInfo musicInfo) {
        // The use button appears only once a local file path exists. A selected row shows it and
        // hides the tag; an unselected row animates it out first.
        if (!TextUtils.isEmpty(musicInfo.filePath)) {
            if (musicInfo.selected) {
                viewSelect.setVisibility(VISIBLE);
                mTagIconIv.setVisibility(GONE);
                mItemViewAnimHelper.showUsingBtnAnim();
            } else {
                mItemViewAnimHelper.hideUsingBtnAnim(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Swaps the use button back for the tag icon only after the hide animation
                        // ends, so the two do not overlap during it.
                        hideUsingButton();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        } else {
            // showTag has already set the tag icon's visibility for this item.
            viewSelect.setVisibility(GONE);
        }
    }

    private void hideUsingButton() {
        mTagIconIv.setVisibility(VISIBLE);
        viewSelect.setVisibility(GONE);
    }

    private String getCoverUrl(String coverUrl) {
        // An empty or null logo falls back to DEFAULT_COVER.
        return TextUtils.isEmpty(coverUrl) ? DEFAULT_COVER : coverUrl;
    }

    private void showTag(MusicInfo musicInfo) {
        if (null == musicInfo.iconList || musicInfo.iconList.isEmpty()) {
            mTagIconIv.setVisibility(GONE);
        } else {
            mTagIconIv.setVisibility(VISIBLE);
            ImageSupport.setImageUrl(mTagIconIv, getValidTagUrl(musicInfo.iconList));
        }
    }

    private String getValidTagUrl(List<String> iconUrlList) {
        // Returns the first non-empty URL in the list, or an empty string when every entry is
        // empty.
        for(String url : iconUrlList) {
            if(!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return "";
    }

    private void setListener(int position, MusicInfo musicInfo) {
        // New handlers are set on each bind, so recycled rows report the position and item of
        // their latest data.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mSelectListener) {
                    mSelectListener.itemClicked(position, musicInfo);
                }
                MusicReportHelper.reportListen(MusicBeanHelper.covert(musicInfo));
            }
        });

        musicLike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mLikeListener) {
                    mLikeListener.onLikeClick(position, musicInfo);
                }
            }
        });

        viewSelect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the item has a downloaded file path, so a track cannot be chosen
                // before it is on disk.
                if(!TextUtils.isEmpty(musicInfo.filePath) && null != mSelectListener) {
                    mSelectListener.musicSelected(position, musicInfo);
                    MusicReportHelper.reportDownload(MusicBeanHelper.covert(musicInfo));
                }
            }
        });
    }

    private void setPlayButtonState(MusicInfo musicInfo) {
        // State 0 shows the play icon, 1 shows the progress spinner and 2 shows the pause icon.
        // Any other value leaves the views as the previous bind set them.
        if (musicInfo.state == 0) {
            musicProgress.setVisibility(GONE);
            musicPlay.setImageResource(R.drawable.taopai_music_select_play);
            musicPlay.setVisibility(VISIBLE);
        } else if (musicInfo.state == 1) {
            musicProgress.setVisibility(VISIBLE);
            musicPlay.setVisibility(GONE);
        } else if (musicInfo.state == 2) {
            musicProgress.setVisibility(GONE);
            musicPlay.setImageResource(R.drawable.taopai_music_select_pause);
            musicPlay.setVisibility(VISIBLE);
        }
    }
}
