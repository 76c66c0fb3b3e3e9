/*
 * Shows message-center categories as rows with a name, a description and an on/off image for push.
 * Tapping the image logs a tracking event with the category name and the target state. It then
 * turns push for that category off, or turns it on when system notifications are allowed; when
 * they are not, it shows OpenNotifyDialog and leaves the item as it was. The entity's isNotify
 * field is changed in place, so the list given to setList keeps the latest state for later
 * rebinds.
 */
package com.alibaba.wireless.im.feature.system.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.feature.setting.widget.OpenNotifyDialog;
import com.alibaba.wireless.im.feature.system.service.SystemMessageService;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.telmemex.msgcentersdk.MsgCategoryEntity;

import java.util.HashMap;
import java.util.List;

public class PushCategoryAdapter extends RecyclerView.Adapter<PushCategoryAdapter.CategoryViewHolder> {
    /**
     * Held by reference; may be null, and then getItemCount reports zero rows.
     */
    private List<MsgCategoryEntity> mList;

    private Context mContext;
    private ImageService mImageService;
    private OnItemClickListener onItemClickListener;

    public List<MsgCategoryEntity> getList() {
        return mList;
    }

    public void setList(List<MsgCategoryEntity> list) {
        this.mList = list;
    }

    public PushCategoryAdapter(Context context) {
        this.mContext = context;
        mImageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_push_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Needs a non-null list whenever rows exist; positions come from getItemCount.
        final MsgCategoryEntity item = mList.get(position);
        holder.name.setText(item.getName());
        holder.des.setText(item.getDesc());
        // Rows are recycled, so both branches set the image; otherwise a reused row could show a
        // previous category's state.
        if (item.getIsNotify()) {
            holder.notify.setImageDrawable(mContext.getDrawable(R.drawable.bg_msg_switch_open));
        } else {
            holder.notify.setImageDrawable(mContext.getDrawable(R.drawable.bg_msg_switch_close));
        }
        // Each bind installs a new listener, tied to this row's item and holder.
        holder.notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("ChannelName", item.getName());
                // isOpen logs the state being switched to: for a category that is currently on, it
                // records "false".
                map.put("isOpen", String.valueOf(!item.getIsNotify()));
                UTLog.pageButtonClickExt("pushChannelAction", map);

                if (item.getIsNotify()) {
                    // The flag and image change right away on the device, without waiting for the
                    // service call to finish.
                    item.isNotify = false;
                    SystemMessageService.getInstance().setPushCategoryNotify(item.getCateId(), false);
                    holder.notify.setImageDrawable(mContext.getDrawable(R.drawable.bg_msg_switch_close));
                    ToastUtil.showToast("已关闭" + item.getName() + "的PUSH通知");
                } else {
                    // Turning push on first checks the app-wide system setting; if notifications
                    // are blocked, the dialog asks the user to enable them, and isNotify and the
                    // image stay off.
                    if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                        item.isNotify = true;
                        SystemMessageService.getInstance().setPushCategoryNotify(item.getCateId(), true);
                        holder.notify.setImageDrawable(mContext.getDrawable(R.drawable.bg_msg_switch_open));
                        ToastUtil.showToast("已开启" + item.getName() + "的PUSH通知");
                    } else {
                        OpenNotifyDialog openNotifyDialog = new OpenNotifyDialog(mContext);
                        openNotifyDialog.setContent(item.getName());
                        openNotifyDialog.show();
                    }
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
     * Keeps the three row views that are looked up once for each inflated item_push_category view.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView notify;
        TextView des;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            notify = (ImageView) itemView.findViewById(R.id.notify);
            des = (TextView) itemView.findViewById(R.id.description);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int index, MsgCategoryEntity item);
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
