/*
 * Binds the list of picked videos to rows that each show a cover, an m:ss duration and a delete
 * button. Delete taps and drag moves do not change the list here; both are forwarded to the
 * hosting VideoPickerActivity. The adapter keeps the caller's list reference, so any change to the
 * rows has to come through that shared list from outside.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.share.imgpicker.LocalImageLoader;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 这个类是拖拽Rv的适配器
 */
public class VideoPickeredAdapter extends RecyclerView.Adapter<VideoPickeredAdapter.VideoPickeredViewHolder> implements ItemTouchHelperInterface {
    /**
     * Same list object that was passed to the constructor; nothing in this class adds, removes or
     * reorders its entries.
     */
    private List<VideoInfo> mDataSource;
    private Context mContext;
    private LocalImageLoader loader = LocalImageLoader.getInstance();
    public VideoPickeredAdapter(Context context, List<VideoInfo> videoInfos) {
        mDataSource = videoInfos;
        mContext = context;
    }


    @Override
    public VideoPickeredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_listitem_video_picker_video_picked_thumbnails, parent, false);
        return new VideoPickeredViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final VideoPickeredViewHolder holder, int position) {
        final VideoInfo videoInfo = mDataSource.get(position);
        long durationTime = videoInfo.getDuration();
        long min = TimeUnit.MILLISECONDS.toMinutes(durationTime);
        // Seconds left over after the whole minutes: 125000 ms gives min 2 and 125 - 120 = 5 sec.
        long sec = TimeUnit.MILLISECONDS.toSeconds(durationTime) - TimeUnit.MINUTES.toSeconds(min);
        // Seconds below 10 get a leading zero, while %2d pads minutes with a space, so 65000 ms
        // shows " 1:05".
        if (sec < 10) {
            holder.mTimeLengthTextView.setText(String.format("%2d", min) + ":0" + sec);
        } else {
            holder.mTimeLengthTextView.setText(String.format("%2d", min) + ":" + sec);
        }

        // The cover is resolved from the video id through ImageSupport and set on the image view
        // as a URI.
        Uri uri = ImageSupport.getVideoThumbnailUri(holder.itemView.getContext(), videoInfo.videoId);
        ImageSupport.setImageUri(holder.mCoverImageView, uri);

        holder.mDeleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at click time, so after drags the row's current index
                // is sent rather than the one it had when bound; with any other Context the tap
                // does nothing.
                if (mContext instanceof VideoPickerActivity) {
                    ((VideoPickerActivity) mContext).delete(holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    @Override
    public void onItemMove(int oldPosition, int newPosition) {
        // Called during a drag through ItemTouchHelperInterface; the move is handed to the
        // activity, and nothing happens if the context is another type.
        if (mContext instanceof VideoPickerActivity) {
            ((VideoPickerActivity) mContext).moved(oldPosition, newPosition);
        }
    }

    public class VideoPickeredViewHolder extends RecyclerView.ViewHolder {
        ImageView mCoverImageView;
        ImageView mDeleteImageView;
        TextView mTimeLengthTextView;

        /**
         * Child views are looked up once per holder, so binding does not repeat findViewById.
         */
        public VideoPickeredViewHolder(View itemView) {
            super(itemView);
            mCoverImageView = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            mDeleteImageView = (ImageView) itemView.findViewById(R.id.tp_video_choose_imageview);
            mTimeLengthTextView = (TextView) itemView.findViewById(R.id.tv_video_name);
        }
    }
}
