/*
 * Binds StatusItem rows into the status list and forwards row taps to a single
 * OnItemClickListener. The caller supplies the list by reference through setList and must then
 * call a notify method itself. onBindViewHolder sets the label, the description, the selection
 * highlight and a status-specific drawable. It also attaches a click handler that looks up the
 * item at the holder's current position.
 */
package com.alibaba.wireless.im.ui.status.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import java.util.List;

public class StatusSettingAdapter extends RecyclerView.Adapter<StatusSettingAdapter.StatusSettingViewHolder> {
    private List<StatusItem> mList;
    private Context mContext;
    /**
     * The context is kept for loading drawables in onBindViewHolder.
     */
    public StatusSettingAdapter(Context context){
        this.mContext = context;
    }
    @Override
    public int getItemCount() {
        // Reports zero rows until setList has supplied a list, so no row is bound before that.
        if (mList!=null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(StatusSettingViewHolder holder, int position) {
        StatusItem statusItem = mList.get(position);
        holder.name.setText(statusItem.getName());
        holder.description.setText(statusItem.description);

        // Only the selected row gets the highlight drawable and gray backgrounds. An unselected
        // row sets layer and the text views back to white, so a recycled holder keeps no gray.
        if (statusItem.selected){
            holder.selected.setVisibility(View.VISIBLE);
            holder.layer.setBackground(mContext.getDrawable(R.drawable.bg_status_item_selected));
            holder.name.setBackgroundColor(Color.parseColor("#F8F8F8"));
            holder.description.setBackgroundColor(Color.parseColor("#F8F8F8"));
            holder.selected.setBackgroundColor(Color.parseColor("#F8F8F8"));
        } else {
            holder.selected.setVisibility(View.GONE);
            holder.layer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.name.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.description.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // The status drawable is chosen by enum: SUSPEND and OFFLINE each have their own drawable,
        // and any other value, ONLINE here, gets the online one.
        if (statusItem.status.equals(AccountStatus.SUSPEND)){
            holder.status.setBackground(mContext.getDrawable(R.drawable.bg_support_account_item_subspend));
        } else if (statusItem.status.equals(AccountStatus.OFFLINE)){
            holder.status.setBackground(mContext.getDrawable(R.drawable.bg_support_account_item_offline));
        } else {
            holder.status.setBackground(mContext.getDrawable(R.drawable.bg_support_account_item_online));
        }

        // A new listener is set on every bind, replacing the one a recycled holder carried.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so the
                // listener gets the item now at that position. A negative position, which
                // RecyclerView returns for a holder no longer tied to an adapter row, is ignored,
                // as is a tap with no listener registered.
                if (onItemClickListener!=null && holder.getAdapterPosition() >= 0) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), mList.get(holder.getAdapterPosition()));
                }
            }
        });

    }

    /**
     * Caches a row's child views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class StatusSettingViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView description;
        View status;
        ImageView selected;
        LinearLayout layer;
        public StatusSettingViewHolder(View view){
            super(view);
            description = view.findViewById(R.id.disc);
            name = view.findViewById(R.id.name);
            status = view.findViewById(R.id.status);
            selected = view.findViewById(R.id.selected);
            layer = view.findViewById(R.id.layer);
        }
    }

    @Override
    public StatusSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_status_setting_item, parent, false);
        return new StatusSettingViewHolder(view);
    }
    /* ----------------------------------点击事件--------------------------------- */
    public interface OnItemClickListener{
        void onItemClick(int postion, StatusItem data);
    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public OnItemClickListener getOnItemClickListener(){
        return onItemClickListener;
    }
    /* ----------------------------------数据操作--------------------------------- */

    public void setList(List<StatusItem> list){
        this.mList = list;
    }
    public List<StatusItem> getList(){
        return mList;
    }


}
