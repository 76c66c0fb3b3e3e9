/*
 * Backs a RecyclerView of music tracks where each row shows a cover, name, author, duration, like
 * icon and a play, loading or pause control driven by MusicInfo fields. Row clicks, like clicks
 * and the choose button are forwarded to the listeners given through setSelectedListener and
 * setOnLikeListener. Row clicks, choices and scroll exposures are also logged through TPUTUtil
 * with the current category name and params. The constructor's type picks the SelectMusic logging
 * group when it equals TYPE_MUSIC, and SelectOtherMusic otherwise. onTrack and getDataSize serve
 * TrackRecyclerViewHelper for exposure tracking.
 */
package com.taobao.taopai.business.music2.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.share.imgpicker.utils.TimeUtils;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;
import com.taobao.taopai.common.Options;
import com.taobao.taopai.common.TPAdapterInstance;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.MusicInfoHolder> implements TrackRecyclerViewHelper.HelperCallback {
    public static int TYPE_MUSIC;
    public static int TYPE_OTHER;

    /**
     * Category label attached to every tracking call until setCategoryName replaces it.
     */
    private String categoryName = "推荐";
    private OnMusicSelectListener mSelectListener;
    private OnLikeClickListener mLikeListener;
    private Options mOptions;
    /**
     * Adapter-owned list; addMusics and updateMusics copy elements into it rather than keeping the
     * caller's list.
     */
    private List<MusicInfo> mMusicList;
    private TaopaiParams params;
    private int type;

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
        // Row-kind values compared against the constructor's type argument; only equality with
        // TYPE_MUSIC matters, and any other value counts as other.
        TYPE_MUSIC = 100;
        TYPE_OTHER = 101;
    }

    /**
     * type selects the tracking group; params is passed unchanged to every tracking call.
     */
    public MusicListAdapter(TaopaiParams params, int type) {
        mOptions = new Options();
        mMusicList = new ArrayList<>();
        this.params = params;
        this.type = type;
        // Shared options for every cover load, including the placeholder resource passed with each
        // load.
        mOptions.decodeImageSize = new Options.ImageSize(256);
        mOptions.placeholderResId = R.drawable.taopai_ic_ww_default_pic_left;
    }

    public void setSelectedListener(OnMusicSelectListener selectedListener) {
        this.mSelectListener = selectedListener;
    }

    public void setOnLikeListener(OnLikeClickListener likeListener) {
        this.mLikeListener = likeListener;
    }

    public void addMusics(List<MusicInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        if (mMusicList != null) {
            // The position is taken before appending, so with 10 existing items and 5 new ones the
            // notified range starts at 10 and spans 5.
            int position = mMusicList.size();
            mMusicList.addAll(list);
            notifyItemRangeChanged(position, list.size());
        }
    }

    public void removeMusic(MusicInfo musicInfo) {
        if (mMusicList.contains(musicInfo)) {
            // The index is read before removal so the notified position is where the item sat;
            // only the first equal item is removed.
            int position = mMusicList.indexOf(musicInfo);
            mMusicList.remove(musicInfo);
            notifyItemRemoved(position);
        }

    }

    public void updateMusics(List<MusicInfo> list) {
        // A null or empty argument returns early and keeps the current rows rather than clearing
        // them.
        if (list == null || list.size() == 0) {
            return;
        }

        if (mMusicList != null) {
            mMusicList.clear();
            mMusicList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public MusicInfo getItem(int position) {
        // Positions at or past the end return null instead of throwing.
        if (position >= mMusicList.size()) {
            return null;
        }
        return mMusicList.get(position);
    }

    @Override
    public MusicInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.tp_music_info, parent, false);
        return new MusicInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(MusicInfoHolder holder, final int position) {
        final MusicInfo musicInfo = mMusicList.get(position);
        if (!TextUtils.isEmpty(musicInfo.logo)) {
            // Covers load through the shared image adapter with mOptions; an empty logo skips the
            // load.
            TPAdapterInstance.mImageAdapter.setImage(musicInfo.logo, holder.musicCover, mOptions);
        }

        if (!TextUtils.isEmpty(musicInfo.name)) {
            holder.musicName.setText(musicInfo.name);
        }

        if (!TextUtils.isEmpty(musicInfo.author))
            holder.musicAnchor.setText(musicInfo.author);

        // Integer division by 1000 before formatting, so 65500 becomes 65 and the remainder is
        // dropped.
        holder.musicDuration.setText(TimeUtils.formatTime(musicInfo.duration / 1000L));
        // The edit layout is shown only for the selected item and hidden otherwise, so a recycled
        // holder never keeps it visible.
        if (musicInfo.selected) {
            holder.musicEditLayout.setVisibility(View.VISIBLE);
        } else {
            holder.musicEditLayout.setVisibility(View.GONE);
        }

        if (musicInfo.hasLike) {
            holder.musicLike.setImageResource(R.drawable.taopai_music_select_like);
        } else {
            holder.musicLike.setImageResource(R.drawable.taopai_music_select_no_like);
        }

        // state: 0 = idle, 1 = loading, 2 = playing
        if (musicInfo.state == 0) {
            holder.musicProgress.setVisibility(View.GONE);
            holder.musicPlay.setImageResource(R.drawable.taopai_music_select_play);
            holder.musicPlay.setVisibility(View.VISIBLE);
        } else if (musicInfo.state == 1) {
            holder.musicProgress.setVisibility(View.VISIBLE);
            holder.musicPlay.setVisibility(View.GONE);
        } else if (musicInfo.state == 2) {
            holder.musicProgress.setVisibility(View.GONE);
            holder.musicPlay.setImageResource(R.drawable.taopai_music_select_pause);
            holder.musicPlay.setVisibility(View.VISIBLE);
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectListener != null) {
                    mSelectListener.itemSelected(position, musicInfo);
                }
                // Logging runs whether or not a listener is set; any type other than TYPE_MUSIC
                // logs under SelectOtherMusic.
                if (type == TYPE_MUSIC) {
                    TPUTUtil.SelectMusic.musicItemClicked(musicInfo.musicId, categoryName, "", params);
                } else {
                    TPUTUtil.SelectOtherMusic.musicItemClicked(musicInfo.musicId, categoryName, "", params);
                }
            }
        });

        // The like click passes the bound position and item to the like listener, which is read at
        // click time.
        holder.musicLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLikeListener != null) {
                    mLikeListener.onLikeClick(position, musicInfo);
                }
            }
        });

        holder.viewSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing needs a non-empty filePath and a listener; unlike the row click,
                // nothing is logged when the listener is absent.
                if (!TextUtils.isEmpty(musicInfo.filePath)) {
                    if (mSelectListener != null){
                        mSelectListener.musicSelected(position, musicInfo);
                        if (type == TYPE_MUSIC) {
                            TPUTUtil.SelectMusic.specificMusicSelected(musicInfo.musicId, categoryName, "", params);
                        } else {
                            TPUTUtil.SelectOtherMusic.specificMusicSelected(musicInfo.musicId, categoryName, "", params);
                        }
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        if (mMusicList != null) {
            return mMusicList.size();
        }
        return 0;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Holds the row's views, looked up once per inflated row, so binding does no lookups.
     */
    public static class MusicInfoHolder extends RecyclerView.ViewHolder {
        private ImageView musicCover;
        private ImageView musicPlay;
        private ImageView musicLike;
        private ProgressBar musicProgress;
        private TextView musicName;
        private TextView musicAnchor;
        private TextView musicDuration;
        private LinearLayout musicEditLayout;
        private View view;
        private View viewSelect;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public MusicInfoHolder(View itemView) {
            super(itemView);
            view = itemView;
            musicCover = itemView.findViewById(R.id.music_cover);
            musicPlay = itemView.findViewById(R.id.music_play);
            musicProgress = itemView.findViewById(R.id.music_progressbar);
            musicName = itemView.findViewById(R.id.music_name);
            musicAnchor = itemView.findViewById(R.id.music_anchor);
            musicDuration = itemView.findViewById(R.id.music_duration);
            musicLike = itemView.findViewById(R.id.music_like);
            musicEditLayout = itemView.findViewById(R.id.music_edit_layout);
            viewSelect = itemView.findViewById(R.id.music_choose_btn);
        }
    }

    @Override
    public void onTrack(int i) {
        // Indices outside the list are ignored, so helper callbacks for stale positions log
        // nothing.
        if (i >= 0 && i < mMusicList.size()) {
            final MusicInfo musicInfo = mMusicList.get(i);
            if (type == TYPE_MUSIC) {
                TPUTUtil.SelectMusic.musicScrollExposure(musicInfo.musicId, categoryName, "", params);
            } else {
                TPUTUtil.SelectOtherMusic.musicScrollExposure(musicInfo.musicId, categoryName, "", params);
            }
        }
    }

    @Override
    public int getDataSize() {
        // Delegates to getItemCount, so a null list reports zero.
        return getItemCount();
    }
}
