/*
 * Shows sticker groups as a horizontal-style list of named tabs and tracks which one is selected.
 * The host fills it through replace() and listens through OnGroupSelectedListener. A tap on a row
 * goes through the view holder into setSelected(), which stores the new position, rebinds every
 * row so only that row is drawn selected, and then notifies the listener. Selection starts at
 * position 0.
 */
package com.taobao.taopai.business.image.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.edit.entities.PasterGroup;

import java.util.ArrayList;
import java.util.List;

public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.StickerGroupViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Index into mStickerGroups of the highlighted group; starts at 0, so the first group is
     * highlighted before any tap.
     */
    private int mSelectedPosition = 0;
    private List<PasterGroup> mStickerGroups = new ArrayList<>();
    private OnGroupSelectedListener mOnGroupSelectedListener;

    public StickerGroupAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept as given rather than copied, so later changes to it show up only after
     * another notify call.
     */
    public void replace(List<PasterGroup> stickerGroups) {
        this.mStickerGroups = stickerGroups;
        notifyDataSetChanged();
    }

    public void setOnGroupSelectedListener(OnGroupSelectedListener onGroupSelectedListener) {
        mOnGroupSelectedListener = onGroupSelectedListener;
    }

    public void setSelected(int position) {
        // Returning early means tapping the selected group again neither rebinds nor calls the
        // listener, and setSelected(0) right after creation is silent.
        if (mSelectedPosition == position) {
            return;
        }
        mSelectedPosition = position;
        // A full rebind is used because both the old and the new row must change their selected
        // state.
        notifyDataSetChanged();
        if (mOnGroupSelectedListener != null) {
            mOnGroupSelectedListener.onGroupSelected(position);
        }
    }

    @Override
    public StickerGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.taopai_bottom_sticker_group_item, parent, false);
        return new StickerGroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerGroupViewHolder holder, int position) {
        PasterGroup group = mStickerGroups.get(position);
        holder.mTextView.setText(group.getName());
        // The selected flag on the TextView lets its background or color state list mark the
        // current group.
        holder.mTextView.setSelected(position == mSelectedPosition);
        // Hides the divider after the last row only; with 4 groups, position 3 gets GONE and
        // positions 0 to 2 stay VISIBLE.
        holder.mDivider.setVisibility(position == mStickerGroups.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mStickerGroups.size();
    }

    public class StickerGroupViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mStickerGroupLayout;
        private TextView mTextView;
        private View mDivider;

        public StickerGroupViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.group_image);
            mDivider = itemView.findViewById(R.id.divider);
            mStickerGroupLayout = itemView.findViewById(R.id.group_item);
            // The click is taken on the whole group_item layout, not only on the text, and passes
            // the holder's current adapter position to setSelected().
            mStickerGroupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(getAdapterPosition());
                }
            });
        }
    }

    public interface OnGroupSelectedListener {
        void onGroupSelected(int position);
    }
}
