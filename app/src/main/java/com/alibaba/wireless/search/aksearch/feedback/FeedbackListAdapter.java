/*
 * Feeds a RecyclerView with rows of feedback choices, where update replaces the whole list and
 * redraws it. Each holder gets the listener that is set at the moment the holder is created. So
 * setOnItemSelectedListener must be called before the list first creates rows.
 */
package com.alibaba.wireless.search.aksearch.feedback;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.wireless.search.aksearch.feedback.model.IFeedbackItemModel;
import com.alibaba.wireless.search.aksearch.feedback.viewholder.FeedbackSelectionViewHolder;
import com.alibaba.wireless.search.aksearch.feedback.viewholder.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackSelectionViewHolder> {

    private Context mContext;
    private List<IFeedbackItemModel> mData = new ArrayList<>();
    private OnItemSelectedListener mOnItemSelectedListener;

    public FeedbackListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not shown; source must not be null.
     */
    public void update(List<IFeedbackItemModel> source) {
        mData.clear();
        mData.addAll(source);
        notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    @Override
    public FeedbackSelectionViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        FeedbackSelectionViewHolder holder = new FeedbackSelectionViewHolder(mContext, viewGroup);
        // Holders created earlier keep the listener they were given here.
        holder.setOnItemSelectedListener(mOnItemSelectedListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(FeedbackSelectionViewHolder holder, int position) {

        holder.update(mData.get(position));

    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }
}
