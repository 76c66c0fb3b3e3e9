/*
 * Shows a list of SearchSubModel suggestions, each in a SearchSugViewHolder built from one fixed
 * layout. Taps are reported as list positions to an optional OnItemClickListener. The list comes
 * from the constructor by reference and must not be null, since getItemCount reads its size.
 */
package com.alibaba.wireless.search.v5search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v5search.model.SearchSubModel;
import com.alibaba.wireless.search.v5search.viewholder.SearchSugViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchSugAdapter extends RecyclerView.Adapter<SearchSugViewHolder> {
    private Context mContext;
    /**
     * Owned by the caller. Changes to it show only after a notify call on this adapter.
     */
    private List<SearchSubModel> mDatas;

    static {
        ReportUtil.addClassCallTime(-1110172221);
    }

    public SearchSugAdapter(Context context,List<SearchSubModel> datas){
        mDatas = datas;
        mContext = context;
    }

    @Override
    public SearchSugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchSugViewHolder sugViewHolder;
        View view = LayoutInflater.from(mContext).inflate(R.layout.v5_search_input_sug_item_layout,parent,false);
        // Goes through the overridable createViewHolder, so a subclass can supply its own holder
        // for the same layout.
        sugViewHolder = createViewHolder(view);
        return sugViewHolder;
    }

    @Override
    public void onBindViewHolder(SearchSugViewHolder holder, final int position) {
        holder.setSugModel(mDatas.get(position));
        // A new listener is attached on every bind. It reports the position captured at that bind
        // and does nothing while no OnItemClickListener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            }
        });
    }

    protected SearchSugViewHolder createViewHolder(View view){
        return new SearchSugViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Optional. It is read at click time, so it can be set or replaced after rows are bound.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }




}
