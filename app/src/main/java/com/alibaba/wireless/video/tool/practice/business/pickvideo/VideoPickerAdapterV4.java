/*
 * Feeds a RecyclerView grid of local videos: each cell shows the duration as minutes and seconds,
 * a thumbnail loaded through ImageSupport, a choose icon that follows the item's checked flag, and
 * a cover overlay when the video's ratio type differs from the one given to setRatioType. The cell
 * height is worked out once in the constructor by splitting the screen width into three columns,
 * and each holder applies it when it is created. The adapter reads the list it is given directly,
 * so that list and the adapter's notifications must stay in step. Clicks are sent to the
 * VideoPickerInterface with the holder's current layout position.
 */
package com.alibaba.wireless.video.tool.practice.business.pickvideo;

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
import com.taobao.taopai.business.record.videopicker.VideoPickerInterface;
import com.taobao.taopai.business.share.imgpicker.LocalImageLoader;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoPickerAdapterV4 extends RecyclerView.Adapter<VideoPickerAdapterV4.VideoInfoVideoHolder> {

    private Context mContext;
    /**
     * Replaced by the constructor's list; the empty ArrayList only exists until then.
     */
    private List<VideoInfo> mDataSource = new ArrayList<VideoInfo>();
    private VideoPickerInterface mVideoPickerInterface;
    private LocalImageLoader loader = LocalImageLoader.getInstance();
    private int itemHeight;
    private int radius;
    /**
     * Divisor for the cell height; changing it changes the height but not the number of grid
     * columns, which the layout manager sets.
     */
    public final int ITEM_NUM_COLUMNS = 3;
    /**
     * -1 turns off the ratio check in onBindViewHolder, so no cell gets the cover overlay until
     * setRatioType is called.
     */
    private int defaultRatioType = -1;

    public VideoPickerAdapterV4(Context context, List<VideoInfo> videoInfos, int Radius, VideoPickerInterface VideoPickerInterface) {
        mVideoPickerInterface = VideoPickerInterface;
        mContext = context;
        mDataSource = videoInfos;
        radius = Radius;
        Resources resources = context.getResources();
        // Twice the gap dimension is taken off the screen width before it is split into columns.
        int decorGap = resources.getDimensionPixelSize(R.dimen.taopai_video_picker_gap) * 2;
        resources.getDimensionPixelSize(R.dimen.taopai_video_picker_decor_size);
        // Integer division truncates, e.g. screen 1080 px and gap 15 px give decorGap 30 and
        // itemHeight (1080 - 30) / 3 = 350.
        itemHeight = (ScreenUtils.getScreenWidth(context) - decorGap) / ITEM_NUM_COLUMNS;
    }

    public void setRatioType(int ratioType) {
        defaultRatioType = ratioType;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public VideoInfo getVideoInfoByPosition(int position) {
        return mDataSource.get(position);
    }

    @Override
    public VideoInfoVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_listitem_video_picker_video_new_thumbnails, parent, false);
        return new VideoInfoVideoHolder(v);
    }

    @Override
    public void onBindViewHolder(final VideoInfoVideoHolder holder, final int position) {
        VideoInfo videoInfo = mDataSource.get(position);
        long duration = videoInfo.getDuration();

        // Seconds are the remainder after whole minutes, e.g. 125000 ms gives minute 2 and seconds
        // 125 - 120 = 5, shown as " 2:05".
        long minute = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minute);
        // "%2d" space-pads minutes to two characters but does not cut longer values, so 100
        // minutes or more widens the text; seconds get a leading zero by hand.
        holder.tvTitle.setText(String.format("%2d", minute) + ":" + (seconds < 10 ? "0" + seconds : seconds));

        Uri uri = ImageSupport.getVideoThumbnailUri(holder.itemView.getContext(), videoInfo.videoId);
        ImageSupport.setImageUrl(holder.ivView, uri.toString());

        // 本来不能单选的都不显示图标
        if (this.checkClipSingle()) {
            holder.TpVideoChooseView.setVisibility(View.GONE);
        } else {
            holder.TpVideoChooseView.setVisibility(View.VISIBLE);
        }

        // Both branches set the icon so a recycled holder never keeps the previous item's checked
        // state.
        if (videoInfo.checked == true) {
            holder.TpVideoChooseView.setImageResource(R.drawable.toapai_video_choose);
        } else {
            holder.TpVideoChooseView.setImageResource(R.drawable.toapai_video_normal);
        }

        // A cover is shown only when a ratio type is set and differs, e.g. defaultRatioType 1 with
        // a video of type 2 shows it, while -1 shows it for none.
        if ((videoInfo.getRatioType() != defaultRatioType) && defaultRatioType != -1) {
            holder.TpCoverView.setVisibility(View.VISIBLE);
        } else {
            holder.TpCoverView.setVisibility(View.GONE);
        }

        // Uses getLayoutPosition at click time instead of the bound position, so the index still
        // matches after items move without a rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVideoPickerInterface.itemclicked(holder.getLayoutPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    /**
     * 根据各种条件 判断是否绝对有选择按钮
     *
     * @return true 没有选择按钮
     */
    private boolean checkClipSingle() {
        return true;
    }

    /**
     * Inner, not static, so the constructor can read the adapter's itemHeight.
     */
    public class VideoInfoVideoHolder extends RecyclerView.ViewHolder {
        ImageView ivView;
        TextView tvTitle;
        ImageView TpVideoChooseView;
        View itemView;
        View TpCoverView;

        public VideoInfoVideoHolder(View view) {
            super(view);
            itemView = view;
            // The layout's own height is replaced by itemHeight, so every cell in a column gets
            // the same fixed height.
            AbsListView.LayoutParams itemViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            itemViewParams.height = itemHeight;
            itemView.setLayoutParams(itemViewParams);
            ivView = view.findViewById(R.id.iv_thumbnail);
            tvTitle = view.findViewById(R.id.tv_video_name);
            TpVideoChooseView = view.findViewById(R.id.tp_video_choose_imageview);
            TpCoverView = view.findViewById(R.id.tp_video_cover_view);
        }
    }

}
