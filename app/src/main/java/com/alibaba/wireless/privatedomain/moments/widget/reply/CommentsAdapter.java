/*
 * Shows a list of prompt strings in a RecyclerView, one text cell each, and reports the text of a
 * tapped cell to the listener given at construction. Until setData is called the item count is
 * zero, so no cell is ever bound against a null list.
 */
package com.alibaba.wireless.privatedomain.moments.widget.reply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

    private Context mContext;

    private List<String> mData;

    private OnCommentClickListener mListener;

    public CommentsAdapter(Context context, OnCommentClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every cell; later edits
     * to that list appear only after another notify call.
     */
    public void setData(List<String> data){
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, null);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        holder.text.setText(mData.get(position));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read back from the tapped view at click time, not looked up in
                // mData, so the listener gets exactly what the cell shows.
                if (mListener != null && v instanceof TextView) {
                    mListener.onClick((((TextView) v).getText().toString()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnCommentClickListener {
        void onClick(String comment);
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }
}
