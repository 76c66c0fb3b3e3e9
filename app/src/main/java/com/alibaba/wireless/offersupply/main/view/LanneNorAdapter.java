/*
 * Shows a row of tags, one per ForwardCountLabel in items, each drawn by a TagView with the
 * label's title and mode. Callers replace, append or remove labels, or switch every label's mode
 * at once, and each change notifies the RecyclerView so bound views are redrawn. A tap on a tag
 * goes to a TagClickListener built with this adapter, the label and its position.
 * tagSelectListener holds the host callback. Every method defers to a $surgeonFlag handler when
 * that handler supports the method's key.
 */
package com.alibaba.wireless.offersupply.main.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.offersupply.widget.TagView;

import java.util.ArrayList;
import java.util.List;

import forward.ForwardCountLabel;

public final class LanneNorAdapter extends RecyclerView.Adapter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Public and non-final, so several methods still check it for null before use.
     */
    public List<ForwardCountLabel> items = new ArrayList<>();


    /**
     * Non-static holder that looks up the TagView once, when the row is created, so binding only
     * sets text, type and listener.
     */
    public class MViewHolder extends RecyclerView.ViewHolder {
        public final TagView tagView;

        public MViewHolder(FrameLayout frameLayout) {
            super(frameLayout);
            tagView = frameLayout.findViewById(R.id.fav_home_sel_tag_view);
        }
    }

    public interface TagSelectListener {
        void click(ForwardCountLabel forwardCountLabel, int position);
    }

    /**
     * Host callback for tag taps. It is public and can also be set through setTagSelectListener.
     */
    public LanneNorAdapter.TagSelectListener tagSelectListener;

    public final void updateData(List<ForwardCountLabel> list) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            // A handler for this method receives the incoming list.
            surgeon.surgeon$dispatch("2", new Object[]{this, list});
            return;
        }
        // Replaces the adapter contents with the incoming list; a null list only empties it.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void addItems(final List<ForwardCountLabel> offers) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "5")){
            surgeon.surgeon$dispatch("5", new Object[]{this, offers});
            return ;
        }
        // Captures the old size first so the insert notice starts at the first new row: 3 existing
        // items plus 2 offers gives notifyItemRangeInserted(3, 2).
        int itemCount = items.size();
        items.addAll(offers);
        notifyItemRangeInserted(itemCount, offers.size());
    }

    public final void removeItems(ArrayList<ForwardCountLabel> list) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "4")){
            surgeon.surgeon$dispatch("4", new Object[]{this, list});
            return ;
        }
        // Removes every element equal to any element of list, per ForwardCountLabel's equals, then
        // redraws all rows because the removed positions are not tracked.
        items.removeAll(list);
        notifyDataSetChanged();
    }

    public final void removeItem(ForwardCountLabel offer) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            surgeon.surgeon$dispatch("3", new Object[]{this, offer});
            return ;
        }
        List<ForwardCountLabel> list = this.items;
        if (list != null) {
            // Removes only the first equal element. A label that is not present leaves the list
            // unchanged but still triggers a full redraw.
            list.remove(offer);
            notifyDataSetChanged();
        }
    }

    public final void setAllSelected(boolean full) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "6")){
            surgeon.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(full)});
            return ;
        }
        List<ForwardCountLabel> list = this.items;
        if (list != null) {
            for (ForwardCountLabel tag : list) {
                // Sets the same mode on every label. onBindViewHolder passes tag.mode to
                // changeType, so the refresh redraws each tag in the new mode.
                tag.setMode(full);
            }
            notifyDataSetChanged();
        }
    }

    public final void setTagSelectListener(TagSelectListener tagSelectListener2) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{this, tagSelectListener2});
            return ;
        }
        tagSelectListener = tagSelectListener2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast happens before the handler check, so any holder not made by onCreateViewHolder
        // fails here.
        LanneNorAdapter.MViewHolder vh = (LanneNorAdapter.MViewHolder) holder;
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")){
            surgeon.surgeon$dispatch("8", new Object[]{this, vh, position});
            return ;
        }
        final ForwardCountLabel tag = items.get(position);
        vh.tagView.setText(tag.title);
        vh.tagView.changeType(tag.mode);
        // A new listener is made on each bind so that it carries the current label and the
        // position fixed at bind time.
        vh.tagView.setOnClickListener(new TagClickListener(this, tag, position));
    }

    @Override
    public final int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")){
            return (Integer) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        List<ForwardCountLabel> list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
            return (LanneNorAdapter.MViewHolder) surgeon.surgeon$dispatch("7", new Object[]{this, parent, Integer.valueOf(i)});
        }
        // Inflated without a parent, so the XML root gives no layout params. They are set here
        // instead: wrap-content width, match-parent height, vertically centered.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forward_home_selected_tag, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        layout.setLayoutParams(lp);
        LanneNorAdapter.MViewHolder vh = new LanneNorAdapter.MViewHolder(layout);
        return vh;
    }
}
