/*
 * Shows one numbered thumbnail cell for each recording guide segment. The item count comes from
 * the list given to setData. Thumbnails come from a separate map keyed by position, so a cell
 * shows an image only once that map has an entry for it. setSelectedPosition highlights one cell.
 * Taps on a cell's image go to an AdapterView.OnItemClickListener. Each setter triggers a full
 * rebind.
 */
package com.taobao.taopai.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.social.bean.TemplateSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板缩略图adapter
 */

public class TemplateSegmentAdapter extends RecyclerView.Adapter<TemplateSegmentAdapter.SegmentViewHolder> {
    private Context mContext;
    private List<TaopaiParams.RecordingGuide> mSegments = new ArrayList<>();
    /**
     * Defaults to 0, so the first cell is highlighted before setSelectedPosition is ever called.
     */
    private int mSelectedPosition;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Keys are zero-based adapter positions. Entries at or beyond getItemCount() are never bound,
     * so they are never shown.
     */
    private Map<Integer, TemplateSegment> mSegmentCompleteMap = new HashMap<>();

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    public TemplateSegmentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * A null list keeps the previous segments but still refreshes. The caller's list reference is
     * stored as is, so later changes to it appear on the next rebind.
     */
    public void setData(List<TaopaiParams.RecordingGuide> list) {
        if (list != null) {
           mSegments = list;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setRecorderSegmentMap(Map<Integer, TemplateSegment> map) {
        mSegmentCompleteMap = map;
        notifyDataSetChanged();
    }

    @Override
    public SegmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.taopai_social_segment_item, parent, false);
        return new SegmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SegmentViewHolder holder, int position) {
        // The label is one-based, so position 0 shows "1".
        holder.mIndexView.setText(String.valueOf(position + 1));
        if (position == mSelectedPosition) {
            holder.mImageView.setBackground(mContext.getResources().getDrawable(R.drawable.taopai_social_segment_selected));
            holder.mIndexView.setSelected(true);
        } else {
            holder.mIndexView.setSelected(false);
            holder.mImageView.setBackground(mContext.getResources().getDrawable(R.drawable.taopai_social_segment_unselected));
        }
        // Positions without a recorded segment get a null bitmap. This clears any thumbnail left
        // over from a recycled holder.
        if (mSegmentCompleteMap.containsKey(position)) {
            TemplateSegment segment = mSegmentCompleteMap.get(position);
            holder.mImageView.setImageBitmap(segment.thumbnail);
        } else {
            holder.mImageView.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return mSegments.size();
    }

    /**
     * An unchanged position skips the full rebind.
     */
    public void setSelectedPosition(int position) {
        if (mSelectedPosition != position) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public class SegmentViewHolder extends RecyclerView.ViewHolder {
        private TextView mIndexView;
        private ImageView mImageView;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public SegmentViewHolder(View view) {
            super(view);
            mIndexView = (TextView) view.findViewById(R.id.index);
            mImageView = (ImageView) view.findViewById(R.id.segment_image);
            mImageView.setOnClickListener(new View.OnClickListener() {
                static {
                    Dog.watch(143, "com.taobao.android:taopai_business");
                }

                @Override
                public void onClick(View v) {
                    // This can be RecyclerView.NO_POSITION (-1) while the item is being removed,
                    // and it is passed on unchanged.
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null) {
                        // There is no AdapterView parent, so null is passed. The adapter position
                        // is used as both the position and the id.
                        mOnItemClickListener.onItemClick(null, v, position, position);
                    }
                }
            });
        }
    }
}
