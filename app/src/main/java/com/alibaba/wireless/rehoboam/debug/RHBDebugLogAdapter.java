/*
 * Backs the debug panel's list with two lists: mLogSet holds every line, and mSearchSet is what is
 * shown. mSearchSet is either the same list as mLogSet or a filtered copy made by searchString.
 * Binding and item count read only mSearchSet.
 */
package com.alibaba.wireless.rehoboam.debug;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class RHBDebugLogAdapter extends RecyclerView.Adapter<RHBDebugLogAdapter.ViewHolder> {
    /**
     * Is the same object as mLogSet while no filter is active; the add methods test identity, not
     * equality.
     */
    private List<String> mSearchSet;
    private List<String> mLogSet;

    /**
     * Uses the passed list directly rather than copying it, and starts unfiltered.
     */
    public RHBDebugLogAdapter(List<String> logSet) {
        this.mLogSet = logSet;
        this.mSearchSet = this.mLogSet;
    }

    public void addAllItem(List<String> logSet) {
        // Adds go to the shown list; while a filter is active they also go to the full log, so
        // they are kept when the filter is reset.
        if (mSearchSet != mLogSet) {
            mLogSet.addAll(logSet);
        }
        mSearchSet.addAll(logSet);
        notifyDataSetChanged();
    }

    public void addItem(String item) {
        if (mSearchSet != mLogSet) {
            mLogSet.add(item);
        }
        mSearchSet.add(item);
        // Only the last row is announced, since the line is appended to the end of the shown list.
        notifyItemInserted(mSearchSet.size() - 1);
    }

    /**
     * With no filter active, both names refer to one list, so the second clear finds it already
     * empty.
     */
    public void clearAllItem() {
        mSearchSet.clear();
        mLogSet.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.log_item_text);
        }

        public TextView getTextView() {
            return textView;
        }
    }

    @NonNull
    @Override
    public RHBDebugLogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.window_debug_item, parent, false);
        return new RHBDebugLogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RHBDebugLogAdapter.ViewHolder holder, int position) {
        holder.getTextView().setText(mSearchSet.get(position));
    }

    @Override
    public int getItemCount() {
        return mSearchSet.size();
    }

    /**
     * A null or empty query restores the full log. Otherwise a new list keeps the lines that
     * contain the query exactly, case-sensitive: "rhb" keeps "rhb:show" but not "RHB:show".
     */
    public void searchString(String search) {
        if (TextUtils.isEmpty(search)) {
            mSearchSet = mLogSet;
        } else {

            List<String> guessLogSet = new ArrayList<>();
            for (String item : mLogSet
            ) {
                if (item.contains(search)) {
                    guessLogSet.add(item);
                }
            }
            mSearchSet = guessLogSet;
        }

        notifyDataSetChanged();
    }
}
