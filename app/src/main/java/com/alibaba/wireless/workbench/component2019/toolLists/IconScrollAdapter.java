/*
 * Adapts a list of ScrollIconData to cells that each show a title, an icon and a bubble image.
 * Each cell's content view is one fifth of the screen width after 12dp is taken off. The width is
 * set when a holder is created, and again on every bind on fold devices. Binding stores the item
 * in the cell's tag and makes the adapter itself the click listener. onClick reads the item back
 * from that tag, logs a click event with spm parameters through dataClick, and then navigates to
 * the item's jumpUrl. Each method defers to the $surgeonFlag hook when the hook accepts that
 * method's id.
 */
package com.alibaba.wireless.workbench.component2019.toolLists;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppBaseUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.workbench.util.SPMUtils;
import com.taobao.android.autosize.TBDeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconScrollAdapter extends RecyclerView.Adapter<IconScrollAdapter.IconScrollViewHolder> implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * This field may be null until setData is called, and getItemCount reports 0 in that case.
     */
    private List<ScrollIconData> mList;

    /**
     * The image service is looked up once for each adapter instance and is reused for every bind.
     */
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    public void setData(List<ScrollIconData> mList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, mList});
            return;
        }
        // setData only stores the reference, so any later display change depends on the caller
        // refreshing the adapter.
        this.mList = mList;
    }

    @NonNull
    @Override
    public IconScrollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (IconScrollViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, viewType});
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scroll_icon_item, parent, false);
        View toolItem = view.findViewById(R.id.tools_content_llt);
        ViewGroup.LayoutParams flp = toolItem.getLayoutParams();
        // Integer division truncates the result. For example, with a 1080 px screen at density 3,
        // 12dp is 36 px, so each cell is (1080 - 36) / 5 = 208 px wide.
        flp.width = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(12)) / 5;
        toolItem.setLayoutParams(flp);
        return new IconScrollViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IconScrollViewHolder holder, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, holder, position});
            return;
        }
        ScrollIconData data = mList.get(position);

        // Recycled holders keep the width set at creation, so on fold devices the width is
        // recomputed from the current screen width each time a cell is bound.
        if (TBDeviceUtils.isFoldDevice(AppBaseUtil.getApplication())) {
            View toolItem = holder.itemView.findViewById(R.id.tools_content_llt);
            ViewGroup.LayoutParams flp = toolItem.getLayoutParams();
            flp.width = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(12)) / 5;
            toolItem.setLayoutParams(flp);
        }

        holder.name.setText(data.title);
        imageService.bindImage(holder.icon, data.iconImage);
        imageService.bindImage(holder.iconBubble, data.bubbleImage);

        // One listener is shared by all cells, and the tag set next is how onClick finds the item
        // without looking up its position.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(data);
    }

    @Override
    public int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, v});
            return;
        }
        // This relies on the tag that onBindViewHolder set for the clicked cell.
        ScrollIconData data = (ScrollIconData) v.getTag();
        //click data track
        dataClick(data);
        Navn.from()
                .to(Uri.parse(data.jumpUrl));
    }

    /**
     * The holder looks up the three child views once, so binds do not repeat findViewById.
     */
    static class IconScrollViewHolder extends RecyclerView.ViewHolder {
        ImageView icon, iconBubble;
        TextView name;

        public IconScrollViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            iconBubble = itemView.findViewById(R.id.icon_bubble);
        }
    }

    private void dataClick(ScrollIconData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, data});
            return;
        }
        Map<String,String> params = new HashMap<>();

        // Both spm keys get the same value, which is derived from the item's jumpUrl and spmd.
        params.put("spm",SPMUtils.getSpm(data.jumpUrl,data.spmd));
        params.put("spm-cnt",SPMUtils.getSpm(data.jumpUrl,data.spmd));
        DataTrack.getInstance().viewClick("", "workbench_toolLists_swipe_click",params);
    }
}
