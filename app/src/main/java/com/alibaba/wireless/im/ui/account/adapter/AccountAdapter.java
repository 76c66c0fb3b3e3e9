/*
 * Renders a list of IMAccount rows in a RecyclerView, each with a nickname, an avatar, a status
 * dot and a trailing icon. The list is passed in with setList and read both at bind time and later
 * inside the click handlers. Click handlers look up the row's position when the tap happens and
 * pass that position and its account to the item-click or delete listener. Each view holder keeps
 * the backgrounds its views had when inflated, so binding can restore them on rows that are not
 * the signed-in member's.
 */
package com.alibaba.wireless.im.ui.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.service.account.IMAccount;
import com.alibaba.wireless.im.ui.status.adapter.AccountStatus;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.user.MemberServiceHolder;

import java.util.List;

import service.ServiceLocator;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountViewHolder> {


    /**
     * Held by reference and null until setList is called; getItemCount then reports 0, so no row
     * is bound.
     */
    private List<IMAccount> mList;

    /**
     * Used for resource and drawable lookups during binding. The row views themselves are inflated
     * from the parent's context.
     */
    private Context mContext;

    private OnItemClickListener onItemClickListener;

    private OnItemDeleteListener onItemDeleteListener;

    public AccountAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final AccountViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, which is mList's
        // size.
        final IMAccount account = mList.get(position);
        // Falls back to the session model's showLoginId when the login id is empty; if both are
        // missing, the text is cleared.
        if (TextUtils.isEmpty(account.getLoginId())) {
            if (account.getSessionModel() != null) {
                holder.nickname.setText(account.getSessionModel().showLoginId);
            } else {
                holder.nickname.setText("");
            }
        } else {
            holder.nickname.setText(account.getLoginId());
        }

        // The image service is looked up on every bind, but it is only used when there is a head
        // path.
        ImageService imageService = ServiceLocator.get(ImageService.class);
        String headPath = account.getHeadPath();
        // A null or empty head path sets the bundled default avatar, which also replaces any image
        // left over from an earlier binding of this view.
        if (TextUtils.isEmpty(headPath)) {
            holder.avatar.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_default_avatar));
        } else {
            imageService.bindImage(holder.avatar, headPath);
        }

        // A null user id never counts as the current member. Other rows get the inflated
        // backgrounds back, so a recycled row does not keep the selected look.
        if (account.getUserId() != null && account.getUserId().equals(MemberServiceHolder.getInstance().getUserId())) {
            // The selected marker goes into the same view that carries the delete click listener
            // set below, so tapping it still reaches onItemDeleteListener.
            holder.delete.setImageDrawable(mContext.getDrawable(R.drawable.im_status_selected));
            holder.layer.setBackground(mContext.getDrawable(R.drawable.bg_status_item_selected));
            // The selected row gets a flat background colour here, where other rows get back the
            // drawables saved in the holder.
            holder.nickname.setBackgroundColor(Color.parseColor("#F8F8F8"));
            holder.delete.setBackgroundColor(Color.parseColor("#F8F8F8"));
            holder.head.setBackgroundColor(Color.parseColor("#F8F8F8"));
        } else {
            holder.delete.setImageDrawable(mContext.getDrawable(R.drawable.im_account_delete));
            holder.layer.setBackground(holder.layerBackground);
            holder.nickname.setBackground(holder.nicknameBackground);
            holder.delete.setBackground(holder.deleteBackground);
            holder.head.setBackground(holder.headBackground);
        }

        // Any status other than SUSPEND or OFFLINE, for example an unknown value, gets the online
        // background.
        if (account.getStatus().equals(AccountStatus.SUSPEND)) {
            holder.status.setBackground(mContext.getDrawable(R.drawable.bg_support_account_item_subspend));
        } else if (account.getStatus().equals(AccountStatus.OFFLINE)) {
            holder.status.setBackground(mContext.getDrawable(R.drawable.bg_support_account_item_offline));
        } else {
            holder.status.setBackground(mContext.getDrawable(R.drawable.bg_support_account_item_online));
        }

        // The handlers capture the holder rather than the bound position, so a row that has moved
        // since binding still reports its current index. A negative position, meaning the holder
        // is no longer in the adapter, is ignored.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemDeleteListener != null) {
                    if (holder.getAdapterPosition() >= 0) {
                        onItemDeleteListener.onItemClick(holder.getAdapterPosition(), mList.get(holder.getAdapterPosition()));
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    if (holder.getAdapterPosition() >= 0) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition(), mList.get(holder.getAdapterPosition()));
                    }
                }
            }
        });
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_account_item, parent, false);
        return new AccountViewHolder(view);
    }


    public static class AccountViewHolder extends RecyclerView.ViewHolder {

        TextView nickname;
        ImageView delete;
        View status;
        LinearLayout layer;
        ImageView avatar;
        FrameLayout head;
        Drawable layerBackground;
        Drawable nicknameBackground;
        Drawable deleteBackground;
        Drawable headBackground;

        public AccountViewHolder(View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.nickname);
            status = itemView.findViewById(R.id.status);
            delete = itemView.findViewById(R.id.delete);
            layer = itemView.findViewById(R.id.layer);
            avatar = itemView.findViewById(R.id.avatar);
            head = itemView.findViewById(R.id.head);
            // These are read once, right after inflation and before any bind changes them, so they
            // hold the layout's own backgrounds.
            layerBackground = layer.getBackground();
            nicknameBackground = nickname.getBackground();
            deleteBackground = delete.getBackground();
            headBackground = head.getBackground();
        }
    }

    /**
     * Returns the same list instance the adapter reads, not a copy.
     */
    public List<IMAccount> getList() {
        return mList;
    }

    /**
     * Nothing is redrawn here; the caller has to notify the adapter afterwards for the new list to
     * appear.
     */
    public void setList(List<IMAccount> mList) {
        this.mList = mList;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, IMAccount member);
    }

    /**
     * Same signature as OnItemClickListener; it receives the position and account of the row whose
     * trailing icon was tapped.
     */
    public interface OnItemDeleteListener {
        void onItemClick(int position, IMAccount member);
    }
}
