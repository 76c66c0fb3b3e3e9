/*
 * Adapter for a post's picked media plus a trailing add cell. Below MAX_PIC_COUNT items, the count
 * is the items plus one and the last position is the add cell. At the cap the add cell disappears
 * and only the first MAX_PIC_COUNT items show. Each media cell loads a local file or http image
 * through the rotation processor, marks position 0 as the cover, flags non-image items as videos,
 * and draws upload state from the item's progress and failure flags.
 */
package com.alibaba.wireless.privatedomain.publish.picture;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.publish.utils.Config;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

import imageurl.FileUrlHelper;

public class PicViewAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<PicItemBean> mDatas;

    private ChoosePicRecyclerView mRv;

    public PicViewAdapter(Context context, List<PicItemBean> data, ChoosePicRecyclerView rv) {
        mContext = context;
        mDatas = data;
        mRv = rv;
    }

    @Override
    public int getItemCount() {
        // Example with a cap of 9: a null list gives 1 (just the add cell), 3 items give 4 with
        // the add cell at position 3, and 12 items give 9 with no add cell.
        if (mDatas == null) {
            return 1;
        } else if (mDatas != null && mDatas.size() >= Config.MAX_PIC_COUNT) {
            return Config.MAX_PIC_COUNT;
        } else {
            return mDatas.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mDatas != null && mDatas.size() >= Config.MAX_PIC_COUNT) {
            return 0;
        }
        // Type 1 inflates the add cell and type 0 a media cell. Below the cap, only the last
        // position is the add cell.
        return position == getItemCount() - 1 ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_add_pic, null);
            return new AddPicViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_pic, null);
            return new ImageViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            PicItemBean itemBean = mDatas.get(position);
            TUrlImageView tv = ((ImageViewHolder) holder).imageView;
            // Paths starting with http are loaded as they are; all others become file URLs, the
            // form the rotation processor strips to read the file's orientation.
            tv.setImageUrl(itemBean.localImgPath.startsWith("http") ? itemBean.localImgPath : FileUrlHelper.toFileUrl(itemBean.localImgPath), new PhenixOptions().schedulePriority(3).bitmapProcessors(new RatateBitmapProcessor()));
            viewHolder.coverTv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            // Any type other than image, null included, shows the video icon.
            viewHolder.videoIcon.setVisibility(TextUtils.equals("image", itemBean.type) ? View.GONE : View.VISIBLE);
            // Progress of 100 means the upload is finished, so the overlay is hidden. Below that,
            // a failed local check or upload shows retry in place of the progress bar.
            if (itemBean.uploadProgress == 100) {
                viewHolder.uploadFl.setVisibility(View.GONE);
            } else {
                viewHolder.uploadFl.setVisibility(View.VISIBLE);
                if (itemBean.qrCheckFail || itemBean.uploadError) {
                    viewHolder.progressArea.setVisibility(View.GONE);
                    viewHolder.retry.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressArea.setVisibility(View.VISIBLE);
                    viewHolder.retry.setVisibility(View.GONE);
                    // The bar's width scales from 0 to 64dp with progress; for example, 50 gives
                    // the pixel width of 32dp.
                    viewHolder.progress.getLayoutParams().width = (int) (itemBean.uploadProgress / 100f * DensityUtil2.dipToPixel(64));
                    viewHolder.progress.requestLayout();
                }
            }
        }
    }

    /**
     *  添加图片项始终在最后一个，取getItemCount() - 1
     */
    public class AddPicViewHolder extends RecyclerView.ViewHolder {

        public AddPicViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        TUrlImageView imageView;
        TextView coverTv;
        FrameLayout uploadFl;
        View retry;
        View retryBtn;
        ImageView videoIcon;
        View progress;
        FrameLayout progressArea;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            coverTv = itemView.findViewById(R.id.cover);
            videoIcon = itemView.findViewById(R.id.video_icon);
            uploadFl = itemView.findViewById(R.id.upload_area);
            progress = itemView.findViewById(R.id.progress);
            progressArea = itemView.findViewById(R.id.progress_bar);
            retry = itemView.findViewById(R.id.retry);
            retryBtn = itemView.findViewById(R.id.retry_btn);
        }
    }
}
