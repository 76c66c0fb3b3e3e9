/*
 * Shows a list of picture entries as full-size pages, each loading one image from a web URL or a
 * local file path, with a play badge on entries that are not images. The adapter keeps the
 * caller's list by reference, so whoever changes that list must also call the notify methods, as
 * the preview screen does when it deletes.
 */
package com.alibaba.wireless.privatedomain.publish.picture.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.publish.picture.PicItemBean;
import com.alibaba.wireless.privatedomain.publish.picture.RatateBitmapProcessor;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ImageViewHolder> {


    private Context mContext;


    private List<PicItemBean> mData;

    public PreviewAdapter(Context context, List<PicItemBean> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with no parent, so its root layout params are replaced just below
        // with match_parent in both directions so that each page fills its container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_publish_preview_pic, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new PreviewAdapter.ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder imageViewHolder, int i) {
        PicItemBean item = mData.get(i);
        // A path starting with "http" is passed to the loader unchanged; any other path is treated
        // as a local file and wrapped with SchemeInfo.wrapFile. Every load runs through a
        // RatateBitmapProcessor.
        imageViewHolder.imageView.setImageUrl(item.localImgPath.startsWith("http") ? item.localImgPath : SchemeInfo.wrapFile(item.localImgPath),new PhenixOptions().schedulePriority(3).bitmapProcessors(new RatateBitmapProcessor()));
        // Only a type of exactly "image" hides the badge; any other value, null included, shows
        // it.
        imageViewHolder.videoIcon.setVisibility("image".equals(item.type) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero pages instead of throwing.
        return mData != null ? mData.size() : 0;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        TUrlImageView imageView;
        ImageView videoIcon;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img);
            videoIcon = itemView.findViewById(R.id.video_icon);
        }
    }
}
