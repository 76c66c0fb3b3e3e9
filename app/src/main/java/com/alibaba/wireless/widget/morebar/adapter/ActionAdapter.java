/*
 * RecyclerView adapter that renders MenuInfo entries as rows with a title and an icon. setList
 * only stores the reference, so callers must call a notify method afterwards; a null list gives
 * zero rows. Each bind attaches a new MenuItemClickListener holding the adapter, the entry and the
 * position. That listener reads itemClickListener when clicked, so a listener set after binding
 * still takes effect.
 */
package com.alibaba.wireless.widget.morebar.adapter;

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
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.List;

public final class ActionAdapter extends RecyclerView.Adapter
{
    // Set by the hot-patch runtime; when a patch is present, calls are redirected to it
    private static transient ISurgeon $surgeonFlag;
    /**
     * May be null; MenuItemClickListener reads it at click time and skips it if unset.
     */
    public OnItemClickListener itemClickListener;
    /**
     * The caller's list is stored as-is, so later changes to it show up here only after a notify
     * call.
     */
    public List<MenuInfo> menuInfos;
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int n) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ActionViewHolder) surgeon.surgeon$dispatch("3", new Object[]{this, viewGroup, n});
        }
        // attachToRoot is false because RecyclerView adds the holder's view itself.
        return (RecyclerView.ViewHolder)new ActionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_action_list, viewGroup, false));
    }
    
    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int n) {
        // The cast holds because every holder comes from onCreateViewHolder. It happens before the
        // patch check, so the patch receives the typed holder.
        final ActionViewHolder actionViewHolder = (ActionViewHolder)viewHolder;
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, actionViewHolder, n});
            return;
        }
        // RecyclerView passes positions from 0 to getItemCount() - 1, so n indexes menuInfos
        // directly.
        final MenuInfo menuInfo = this.menuInfos.get(n);
        actionViewHolder.nameView.setText((CharSequence)menuInfo.getTitle());
        // Only positive ids are set; with zero or less, the icon is cleared so a recycled holder
        // shows no icon.
        if (menuInfo.getIconResId() > 0) {
            actionViewHolder.iconView.setImageResource(menuInfo.getIconResId());
        } else {
            actionViewHolder.iconView.setImageDrawable(null);
        }
        // A new listener is made on every bind so its entry and position match the row now shown;
        // this replaces the listener left on a recycled view.
        viewHolder.itemView.setOnClickListener((View.OnClickListener)new MenuItemClickListener(this, menuInfo, n));
    }
    
    @Override
    public final int getItemCount() {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // A null list means zero rows, so the RecyclerView shows nothing until setList is called.
        if (this.menuInfos != null) {
            return this.menuInfos.size();
        }
        return 0;
    }
    
    public final void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, itemClickListener});
            return;
        }
        this.itemClickListener = itemClickListener;
    }
    
    public final void setList(final List<MenuInfo> menuInfos) {
        final ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, menuInfos});
            return;
        }
        this.menuInfos = menuInfos;
    }
    
    /**
     * Looks up the name and icon views once per holder so each bind can skip findViewById.
     */
    public static final class ActionViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView nameView;
        public final ImageView iconView;
        
        public ActionViewHolder(@NonNull final View view) {
            super(view);
            this.nameView = (TextView)view.findViewById(R.id.name);
            this.iconView = (ImageView)view.findViewById(R.id.icon);
        }
    }
    
    public interface OnItemClickListener
    {
        /**
         * position is the adapter position captured when the row was bound.
         */
        void onItemClick(final int position);
    }
}
