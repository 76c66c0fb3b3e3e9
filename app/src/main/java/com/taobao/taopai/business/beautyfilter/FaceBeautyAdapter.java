/*
 * Shows a list of face templates in a RecyclerView, one inflated item per entry, and reports taps
 * back to a listener. Each bind loads the entry's drawable with rounded corners, shows its name,
 * and switches the selected look on or off from the entry's chooseCount. A tap on the cover image
 * passes the bound position to the FilterInterface set through setFilterInterface.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.embed.ImageSupport;

import java.util.List;

public class FaceBeautyAdapter extends RecyclerView.Adapter<FaceBeautyAdapter.FilterViewHolder> {

    /**
     * Kept as the list passed in; the item count and every bind read it directly.
     */
    private List<FaceTemplateManager.TPFaceInfo> mFaceInfoLists;
    FilterInterface mFilterInterface;
    private Context mContext;

    public FaceBeautyAdapter(Context context, List<FaceTemplateManager.TPFaceInfo> infos) {
        mFaceInfoLists = infos;
        mContext = context;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.taopai_item_recorder_face_type, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // Copied into a final local so the anonymous click listener can capture the position this
        // holder was bound at.
        final int finalPosition = position;
        final FaceTemplateManager.TPFaceInfo filterInfo = mFaceInfoLists.get(position);
        // A null entry returns early, so a recycled holder keeps the image, text, state and
        // listener from its last bind.
        if (filterInfo == null) {
            return;
        }

        ImageOptions options = new ImageOptions.Builder().setBorderRadius(mContext, R.dimen.taopai_face_detail_corner_radius).build();
        ImageSupport.setImageOptions(holder.mCoverImageView, options);
        ImageSupport.setImageResource(holder.mCoverImageView, filterInfo.drawableId);

        holder.mTitleTextView.setText(filterInfo.name);
        // Only a chooseCount of exactly 1 counts as selected; 0 or 2 both give the unselected
        // look. INVISIBLE keeps the overlay's space, while GONE removes the check image from
        // layout.
        if (filterInfo.chooseCount == 1) {
            holder.mCoverView.setVisibility(View.VISIBLE);
            holder.selectView.setVisibility(View.VISIBLE);
            holder.mTitleTextView.setEnabled(true);
        } else {
            holder.mCoverView.setVisibility(View.INVISIBLE);
            holder.selectView.setVisibility(View.GONE);
            holder.mTitleTextView.setEnabled(false);
        }

        // setFilterInterface must be called before any tap, since a null listener here throws a
        // NullPointerException.
        holder.mCoverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示效果
                mFilterInterface.onItemChoosed(finalPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFaceInfoLists.size();
    }

    public void setFilterInterface(FilterInterface listener) {
        mFilterInterface = listener;
    }

    /**
     * The adapter never changes chooseCount itself, so the implementer updates the data and asks
     * for a rebind.
     */
    public interface FilterInterface {
        void onItemChoosed(int index);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCoverImageView;
        private ImageView selectView;
        private TextView mTitleTextView;
        private View mCoverView;

        public FilterViewHolder(View itemView) {
            super(itemView);

            mCoverImageView = (ImageView) itemView.findViewById(R.id.filter_imageview);
            mTitleTextView = (TextView) itemView.findViewById(R.id.filter_textview);
            mCoverView = itemView.findViewById(R.id.filter_choose_coverview);
            selectView = (ImageView) itemView.findViewById(R.id.filter_choose_imageview);
        }
    }
}
