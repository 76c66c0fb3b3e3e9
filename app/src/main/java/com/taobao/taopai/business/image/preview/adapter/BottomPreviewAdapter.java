/*
 * Feeds a RecyclerView with thumbnails of a list of MediaImage and marks one position as
 * activated. Callers swap the whole list with replace or change it item by item with add and
 * remove, and each call sends the matching notify. setChecked moves the highlight and rebinds
 * every row. A row click is forwarded to an AdapterView.OnItemClickListener with a null parent and
 * the adapter position as both position and id.
 */
package com.taobao.taopai.business.image.preview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;
import com.taobao.taopai.business.image.util.Collections;
import com.taobao.taopai.business.image.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class BottomPreviewAdapter extends RecyclerView.Adapter<BottomPreviewAdapter.BottomViewHolder> {

    /**
     * The list given to replace is kept by reference, so add and remove also change the caller's
     * list.
     */
    private List<MediaImage> mCheckedList = new ArrayList<>();

    private LayoutInflater mInflater;

    /**
     * Thumbnails are requested from the image loader at 300x300.
     */
    private ImageOptions mOptions = new ImageOptions.Builder()
            .asThembnail()
            .override(300, 300)
            .build();

    /**
     * -1 means no row is activated, and any position outside the list also activates nothing.
     */
    private int mCheckedPostion = -1;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public BottomPreviewAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void replace(List<MediaImage> checkedList) {
        mCheckedList = checkedList;
        notifyDataSetChanged();
    }

    public void add(MediaImage mediaImage) {
        mCheckedList.add(mediaImage);
        notifyItemInserted(mCheckedList.size() - 1);
    }

    public void remove(MediaImage mediaImage) {
        // The index is read before removal so the removed row's old position can be reported to
        // the RecyclerView.
        int pos = mCheckedList.indexOf(mediaImage);
        mCheckedList.remove(mediaImage);
        notifyItemRemoved(pos);
    }

    public void setChecked(int position) {
        mCheckedPostion = position;
        // A full refresh is used because both the old and the new highlighted rows must rebind.
        notifyDataSetChanged();
    }

    public int getChecked() {
        return mCheckedPostion;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public BottomPreviewAdapter.BottomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.taopai_bottom_item, viewGroup, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomViewHolder holder, int position) {
        MediaImage image = mCheckedList.get(position);
        Pissarro.getImageLoader().display(image.getPath(), mOptions, holder.mImageView);
        // Only the row at mCheckedPostion is activated, and recycled rows are reset to false on
        // every bind.
        holder.itemView.setActivated(position == mCheckedPostion);
    }

    @Override
    public int getItemCount() {
        return Collections.isEmpty(mCheckedList) ? 0 : mCheckedList.size();
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView mImageView;

        public BottomViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mImageView = itemView.findViewById(R.id.bottom_image);
            // The 6dp corner radius and centre crop apply only when the inflated view is a
            // RoundedImageView.
            if (mImageView instanceof RoundedImageView) {
                ((RoundedImageView) mImageView).setCornerRadius(Utils.dp2px(mImageView.getContext(), 6.0F));
                mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can return -1 during layout changes. It is passed on
                // unfiltered, and CheckedBottomFragment's listener range-checks it.
                mOnItemClickListener.onItemClick(null, v, getAdapterPosition(), getAdapterPosition());
            }
        }
    }
}
