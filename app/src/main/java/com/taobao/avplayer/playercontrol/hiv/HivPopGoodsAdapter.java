package com.taobao.avplayer.playercontrol.hiv;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.interactivelifecycle.hiv.request.ContentDetailData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The rows of the video's goods popup: one per related item of the content (shop or talent
 * items), showing the item's title.
 */
public class HivPopGoodsAdapter extends RecyclerView.Adapter<HivPopGoodsAdapter.GoodsHolder> {

    private final DWContext dwContext;
    private final List items;

    public HivPopGoodsAdapter(DWContext dwContext, ContentDetailData data) {
        this.dwContext = dwContext;
        List related = data == null ? null : data.getShopOrTalentRelatedItems();
        this.items = related == null ? Collections.emptyList() : related;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(dwContext.getActivity());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(Color.WHITE);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, int position) {
        Object item = items.get(position);
        Object title = item instanceof Map ? ((Map) item).get("title") : item;
        holder.title.setText(title == null ? "" : String.valueOf(title));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        final TextView title;

        GoodsHolder(TextView itemView) {
            super(itemView);
            title = itemView;
        }
    }
}
