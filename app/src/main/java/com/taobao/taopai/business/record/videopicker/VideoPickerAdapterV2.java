/*
 * Backs the three-column grid of scanned local videos, in which each cell shows a thumbnail, a
 * duration label, a selection mark and an optional cover. The constructor keeps the caller's list
 * itself, so the activity appends scan results to that list and then calls notifyDataSetChanged.
 * setRatioType stores the aspect ratio of the first picked video, and on the next bind every cell
 * with a different ratio is covered. Taps are passed to the activity's itemclicked with the cell's
 * layout position, which the activity uses as an index into its own list.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.share.imgpicker.LocalImageLoader;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoPickerAdapterV2 extends RecyclerView.Adapter<VideoPickerAdapterV2.VideoInfoVideoHolder> {
    private Context mContext;

    /**
     * The constructor replaces this empty list with the caller's list, so items the caller adds
     * appear after a notify call.
     */
    private List<VideoInfo> mDataSource = new ArrayList<>();

    private LocalImageLoader loader;//异步加载本地图片类
    //默认视频比例
    private int defaultRatioType = -1;


    /**
     * This value must match the span count the activity gives GridLayoutManager, which is also 3,
     * so that the computed height equals the column width.
     */
    public final int ITEM_NUM_COLUMNS = 3;

    private int radius;

    /**
     * It is computed once in the constructor and then read by every holder as its cell height.
     */
    private int itemHeight;

    public VideoPickerAdapterV2(Context mContext, List<VideoInfo> mDataSource, int radius) {
        this.loader = LocalImageLoader.getInstance();
        this.mContext = mContext;

        this.mDataSource = mDataSource;

        this.radius = radius;

        Resources resources = mContext.getResources();
        int gap = resources.getDimensionPixelSize(R.dimen.taopai_video_picker_gap);
        // decor size is looked up but not applied to the item height
        resources.getDimensionPixelSize(R.dimen.taopai_video_picker_decor_size);
        int decorWidth = 0;
        // Cell side equals the screen width minus the two inner gaps, divided by 3. For example, a
        // 1080 px width with 10 px gaps gives (1080 - 20) / 3 = 353 px.
        itemHeight = ((ScreenUtils.getScreenWidth(mContext) - (gap * (ITEM_NUM_COLUMNS - 1))) + decorWidth) / ITEM_NUM_COLUMNS;

    }

    /**
     * 更新选中视频分辨率类型
     */
    public void setRatioType(int ratioType) {
        // The new value shows only on later binds, which is why the activity calls
        // notifyDataSetChanged after calling this.
        defaultRatioType = ratioType;
    }

    public VideoInfo getVideoInfoByPosition(int position) {
        // The position is used as a direct index into the shared list, so a value outside 0 to
        // size minus 1 throws IndexOutOfBoundsException.
        return mDataSource.get(position);
    }

    @Override
    public VideoInfoVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_listitem_video_picker_video_new_thumbnails, parent, false);
        return new VideoInfoVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoInfoVideoHolder holder, int position) {
        VideoInfo videoInfo = mDataSource.get(position);

        long videoTime = videoInfo.getDuration();

        long minutes = TimeUnit.MILLISECONDS.toMinutes(videoTime);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(videoTime) - TimeUnit.MINUTES.toSeconds(minutes);

        // Minutes are padded to width 2 and seconds to two digits. For example, 65000 ms shows "
        // 1:05".
        holder.tvTitle.setText(String.format("%2d", + minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds));

        // The thumbnail comes from the video id, not from the file path.
        Uri uri = ImageSupport.getVideoThumbnailUri(holder.itemView.getContext(), videoInfo.videoId);
        ImageSupport.setImageUrl(holder.ivView, uri.toString());

        // checkClipSingle always returns true, so the selection mark stays hidden and the checked
        // image chosen below is not seen.
        if(checkClipSingle()) {
            holder.TpVideoChooseView.setVisibility(View.GONE);
        } else {
            holder.TpVideoChooseView.setVisibility(View.VISIBLE);
        }
        if(videoInfo.checked) {
            holder.TpVideoChooseView.setImageResource(R.drawable.toapai_video_choose);
        } else {
            holder.TpVideoChooseView.setImageResource(R.drawable.toapai_video_normal);
        }

        //视频比例是否一致
        if (videoInfo.getRatioType() != defaultRatioType && defaultRatioType != -1) {
            // The cover is shown only when a reference ratio is set and this cell's ratio differs
            // from it. For example, a reference of 1 covers a cell of type 2, while -1 covers no
            // cell.
            holder.TpCoverView.setVisibility(View.VISIBLE);
        } else {
            holder.TpCoverView.setVisibility(View.GONE);
        }


        // A new listener is attached on every bind. getLayoutPosition is read at click time, so it
        // gives the cell's current place rather than the position bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks only reach the activity when the context is a VideoPickerActivity; in any
                // other context they do nothing.
                if (mContext instanceof VideoPickerActivity){
                    ((VideoPickerActivity) mContext).itemclicked(holder.getLayoutPosition());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    private boolean checkClipSingle() {
        return true;
    }

    /**
     * The class is an inner, non-static class so that its constructor can read the adapter's
     * itemHeight.
     */
    public class VideoInfoVideoHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView ivView;
        TextView tvTitle;
        //选中的imageView控件
        ImageView TpVideoChooseView;
        //遮罩层视图
        View TpCoverView;

        public VideoInfoVideoHolder(View itemView) {
            super(itemView);

            // This field shadows the inherited itemView field and holds the same view.
            this.itemView = itemView;

            // Each cell is made square: full width from the grid span, with its height set to the
            // computed column width.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT);
            layoutParams.height = itemHeight;
            this.itemView.setLayoutParams(layoutParams);
            ivView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_video_name);
            TpVideoChooseView = (ImageView) itemView.findViewById(R.id.tp_video_choose_imageview);
            TpCoverView = itemView.findViewById(R.id.tp_video_cover_view);
        }
    }


}
