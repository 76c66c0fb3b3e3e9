/*
 * Binds ShareModel share targets to rows of a RecyclerView list. onCreateViewHolder inflates a row
 * and caches its icon, name and tag views in ShareItemViewHolder. bindItemView fills those views
 * from the model and attaches a ShareItemClickListener that holds this adapter, so a click can
 * read sourceTag. imageLoader is looked up once in the constructor and shared by every row.
 */
package app.share.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.micro.share.adapter.ShareModel;
import com.alibaba.wireless.widget.view.recyclerview.BaseRecyclerViewAdapter;

import service.ServiceLocator;

public final class ShareItemAdapter extends BaseRecyclerViewAdapter {
    public final ImageService imageLoader;

    /**
     * Read at click time, when ShareItemClickListener copies it into the ShareInfo it posts.
     */
    public final String sourceTag;

    public ShareItemAdapter(Context context,String sourceTag) {
        super(context);
        imageLoader = ServiceLocator.get(ImageService.class);
        this.sourceTag = sourceTag;
    }

    @Override
    public final void bindItemView(
            RecyclerView.ViewHolder holder,Object obj) {
        ShareModel model = (ShareModel) obj;
        final ShareItemViewHolder itemHolder = (ShareItemViewHolder) holder;
        if (model != null) {
            // A remote http URL takes priority over a drawable resource. If there is no such URL
            // and the icon id is 0 or less, the icon view is left untouched.
            if (!TextUtils.isEmpty(model.getIconUrl()) && model.getIconUrl().startsWith("http")) {
                imageLoader.bindImage(itemHolder.icon,model.getIconUrl());
            } else if (model.getIcon() > 0) {
                itemHolder.icon.setImageResource(model.getIcon());
            }
            // Both branches set the tag visibility and the name color. A reused row therefore
            // always gets the state that matches its current model.
            if ("采源宝".equals(model.getName())) {
                itemHolder.tag.setVisibility(View.VISIBLE);
                itemHolder.name.setTextColor(Color.parseColor("#FF6000"));
            } else {
                itemHolder.tag.setVisibility(View.GONE);
                itemHolder.name.setTextColor(Color.parseColor("#666666"));
            }
            itemHolder.name.setText(model.getName());
            // A new listener on each bind ties the click to the model now shown in this row.
            itemHolder.itemView.setOnClickListener(new ShareItemClickListener(this, model));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parentView,int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).
                inflate(R.layout.share_item_view,parentView, false);
        return new ShareItemViewHolder(view);
    }

    public final class ShareItemViewHolder extends RecyclerView.ViewHolder {
         public final AlibabaImageView icon;
         public final TextView name;
         public final TextView tag;

        public ShareItemViewHolder(View itemView) {
            super(itemView);
            this.icon = (AlibabaImageView) itemView.findViewById(R.id.item_icon);
            this.name = (TextView) itemView.findViewById(R.id.item_name);
            this.tag = (TextView) itemView.findViewById(R.id.icon_tag);
        }
    }

}
