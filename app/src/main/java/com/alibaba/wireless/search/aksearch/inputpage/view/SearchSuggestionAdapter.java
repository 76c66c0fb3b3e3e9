/*
 * RecyclerView adapter that shows each suggestion model in a holder inflated from the suggestion
 * item layout and gives every bound holder the same click listener. The list is kept by reference,
 * so its current size and contents are read on each count and bind.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionViewHolder> {

    private List<SearchSuggestionModel> mData;
    private SearchSuggestionViewHolder.OnSuggestionClickListener mOnSuggestionClickListener;

    static {
        ReportUtil.addClassCallTime(-2120494187);
    }

    public SearchSuggestionAdapter(List<SearchSuggestionModel> mData, SearchSuggestionViewHolder.OnSuggestionClickListener mOnSuggestionClickListener) {
        this.mData = mData;
        this.mOnSuggestionClickListener = mOnSuggestionClickListener;
    }

    @Override
    public SearchSuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_ak_layout_suggestion_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SearchSuggestionViewHolder holder, int position) {
        // The listener is set again on every bind because holders are reused across positions, and
        // it is the same object each time.
        holder.setSuggestionModel(mData.get(position));
        holder.setOnSuggestionClickListener(mOnSuggestionClickListener);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
    /**
     * An overload that takes an inflated view, separate from the framework's createViewHolder;
     * subclasses can override it to return a holder subclass.
     */
    protected SearchSuggestionViewHolder createViewHolder(View view){
        return new SearchSuggestionViewHolder(view);
    }
}
