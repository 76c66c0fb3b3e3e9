/*
 * Shows a list of hashtag entries from JSON objects, one row each. Each row shows the "#"-prefixed
 * text, a description and a divider. A tap on a row reports the tag's text, description and
 * "params" object to a listener. setData swaps the list and redraws every row, and a null list
 * shows no rows.
 */
package com.alibaba.wireless.melvitro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;

import java.util.List;

public class HashTagAdapter extends RecyclerView.Adapter<HashTagAdapter.Holder> {
    private OnItemClickListener onItemClickListener;
    private List<JSONObject> mList;
    private Context context;

    public HashTagAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<JSONObject> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.labe_tag_item_layout, null);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        JSONObject data = mList.get(position);
        // A missing "text" or "description" falls back to an empty string, so an entry with no
        // text shows just "#".
        String text = data.containsKey("text") ? (String) data.get("text") : "";
        String description = data.containsKey("description") ? (String) data.get("description") : "";

        holder.tvTagName.setText("#" + text);
        holder.tvTagContent.setText(description);
        // The divider separates rows, so it is hidden only on the final row; for a 4-row list,
        // position 3 hides it and positions 0 to 2 show it.
        if (getItemCount() > 0 && position == getItemCount() - 1) {
            holder.cLine.setVisibility(View.GONE);
        } else {
            holder.cLine.setVisibility(View.VISIBLE);
        }
        // The listener is checked when the tap happens, so one set after binding still gets taps.
        // params is read at tap time from the same entry and is null when the entry has no
        // "params" key.
        holder.linLabe.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onTagLabeItemClick(text, description, data.getJSONObject("params"));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class Holder extends RecyclerView.ViewHolder {
        private LinearLayout linLabe;
        private TextView tvTagName;
        private TextView tvTagContent;
        private FrameLayout cLine;

        public Holder(View itemView) {
            super(itemView);
            linLabe = itemView.findViewById(R.id.lin_labe);
            tvTagName = itemView.findViewById(R.id.tv_tag_name);
            tvTagContent = itemView.findViewById(R.id.tv_tag_content);
            cLine = itemView.findViewById(R.id.view_line);
        }
    }

    public interface OnItemClickListener {
        /**
         * tagName is the raw text without the "#" prefix, and tagDesc is the description, which
         * may be empty.
         */
        void onTagLabeItemClick(String tagName, String tagDesc, JSONObject params);
    }
}
