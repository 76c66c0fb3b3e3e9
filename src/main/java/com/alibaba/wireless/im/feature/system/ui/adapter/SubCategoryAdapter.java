/*
 * Lists sub-categories, each with a name, an icon loaded through ImageService and a subscribe
 * on/off image. A tap logs a tracking event with the sub-channel id and the target state, and
 * flips isSubscribe on the entity and the image at once. It then asks SystemMessageService to
 * store the change. When the service calls back, the registered click listener, if there is one,
 * receives the position and item from bind time. Unlike PushCategoryAdapter, no system permission
 * check is done before subscribing.
 */
package com.alibaba.wireless.im.feature.system.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.feature.system.service.SystemMessageService;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.telmemex.msgcentersdk.MsgCategoryEntity;

import java.util.HashMap;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder>  {
    /**
     * Held by reference and changed in place by taps; null means zero rows.
     */
    private List<MsgCategoryEntity> mList;

    private Context mContext;
    private ImageService mImageService;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    public List<MsgCategoryEntity> getList() {
        return mList;
    }

    public void setList(List<MsgCategoryEntity> list) {
        this.mList = list;
    }

    public SubCategoryAdapter(Context context) {
        this.mContext = context;
        mImageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_sub_category, parent, false);
        return new SubCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SubCategoryViewHolder holder, final int position) {
        // Needs a non-null list whenever rows exist, since positions come from getItemCount.
        final MsgCategoryEntity item = mList.get(position);
        holder.name.setText(item.getName());
        // The icon is bound on every bind, so a recycled row shows the current item's icon.
        mImageService.bindImage(holder.icon, item.getIcon());

        // Both branches set the image so that recycled rows do not keep the previous
        // sub-category's state.
        if (item.getIsSubscribe()) {
            holder.notify.setImageDrawable(mContext.getDrawable(R.drawable.bg_msg_switch_open));
        } else {
            holder.notify.setImageDrawable(mContext.getDrawable(R.drawable.bg_msg_switch_close));
        }
        // Each bind replaces the listener; it keeps the position passed to this bind, so a
        // callback that arrives after the list changed reports the old index while the item
        // reference still points to the tapped entity.
        holder.notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("subChannelId", String.valueOf(item.getPid()));
                // isSubscribe logs the state being switched to, the opposite of the current flag.
                map.put("isSubscribe", String.valueOf(!item.getIsSubscribe()));
                UTLog.pageButtonClickExt("subscribeSubChannel", map);
                if (item.getIsSubscribe()){
                    // The image and flag change before the service answers, so the switch responds
                    // at once.
                    holder.notify.setImageDrawable(mContext.getDrawable(R.drawable.bg_msg_switch_close));
                    item.isSubscribe = false;
                    SystemMessageService.getInstance().setSubcategorySubscribed(item.getPid(), false, new SystemMessageService.DataCallback() {
                        @Override
                        public void onResult(boolean result) {
                            // The result flag is not checked: the listener is told on success and
                            // on failure alike, and the local state set above is kept.
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(position, item);
                            }
                        }
                    });
                }else {
                    holder.notify.setImageDrawable(mContext.getDrawable(R.drawable.bg_msg_switch_open));
                    item.isSubscribe = true;
                    // Same flow as unsubscribing, with true stored and the open image shown.
                    SystemMessageService.getInstance().setSubcategorySubscribed(item.getPid(), true, new SystemMessageService.DataCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(position, item);
                            }
                        }
                    });
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }



    /**
     * Keeps the name, icon and switch views found once for each inflated item_sub_category view.
     */
    static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;
        ImageView notify;

        public SubCategoryViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            notify = (ImageView) itemView.findViewById(R.id.notify);
        }
    }

    public interface OnItemDeleteListener {
        public void onItemClick(int index, MsgCategoryEntity item);
    }
    public interface OnItemClickListener {
        public void onItemClick(int index, MsgCategoryEntity item);
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * The only listener this adapter calls, once for each service callback after a switch tap.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

}
