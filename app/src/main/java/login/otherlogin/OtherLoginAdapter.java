/*
 * Shows the other-login options in a RecyclerView. Each row gets an icon and title from an
 * OtherLoginItem. The row's tag is set to the item's type. Its click listener is an
 * ItemClickListener, which reads that tag and then forwards to the listener stored here by
 * setItemClickListener.
 */
package login.otherlogin;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;

import java.util.ArrayList;

public final class OtherLoginAdapter extends RecyclerView.Adapter {
    public final ArrayList<OtherLoginItem> items;
    public View.OnClickListener itemClickListener;

    public OtherLoginAdapter(ArrayList<OtherLoginItem> items) {
        // The caller's list object itself is kept, so setData changes that same list.
        this.items = items;
    }

    public final void setData(ArrayList<OtherLoginItem> arrayList) {
        // A null or empty list is ignored, so the old rows stay; an empty list can never clear the
        // adapter.
        if (arrayList != null && !arrayList.isEmpty()) {
            this.items.clear();
            this.items.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    public final void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_other_login_pop, parent, false);
        return new LoginItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LoginItemViewHolder holder1 = (LoginItemViewHolder) holder;
        OtherLoginItem item = items.get(position);
        // Rows are reused, so a null item, an empty type or an empty title leaves that part
        // showing what the view held before.
        if (item != null) {
            if (!TextUtils.isEmpty(item.getType())) {
                holder1.icon.setImageResource(getSourceImageResId(item.getType()));
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder1.name.setText(item.getTitle());
            }
            // The tag is set even when the type is null or empty; ItemClickListener then skips
            // logging and only forwards.
            holder1.itemView.setTag(item.getType());
            holder1.itemView.setOnClickListener(new ItemClickListener(this));
        }
    }

    @SuppressLint("NonConstantResourceId")
    @DrawableRes
    private int getSourceImageResId(String type) {
        @DrawableRes
        int resId = 0;
        // A type other than the five known keys yields 0.
        if ("sim".equals(type)) {
            resId = R.drawable.icon_other_login_sim;
        } else if ("password".equals(type)) {
            resId = R.drawable.icon_other_login_pwd;
        } else if ("alipay".equals(type)) {
            resId = R.drawable.icon_other_login_alipay;
        } else if ("taobao".equals(type)) {
            resId = R.drawable.icon_other_login_taobao;
        } else if ("register".equals(type)) {
            resId = R.drawable.icon_other_login_register;
        }
        return resId;
    }

    @Override
    public int getItemCount() {
        // Null-safe count, although the constructor and setData never replace the list.
        return null != items ? items.size() : 0;
    }

    public final class LoginItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;

        public LoginItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_other_login_icon_iv);
            name = itemView.findViewById(R.id.item_other_login_name_tv);
        }
    }
}
