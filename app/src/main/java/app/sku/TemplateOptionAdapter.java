/*
 * Lists TemplateOptionModel entries as rows inflated from template_option_item_layout. Each row is
 * bound through TemplateOptionViewHolder, and taps are reported to an OnItemClickListener by
 * position. The options list is kept by reference, so the row count and the selected flags follow
 * the models as they change, for example after TemplateOptionHelper.selectAt, once the rows are
 * bound again.
 */
package app.sku;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnItemClickListener;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;
import com.alibaba.wireless.share.micro.share.marketing.vh.template.TemplateOptionViewHolder;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

/**
 * @Description:样式适配器
 */
public final class TemplateOptionAdapter extends AliRecyclerAdapter {

    public final List<TemplateOptionModel> options;
    public final Context context;

    /**
     * This may be null; it is checked only when a row is clicked, so it can be set after binding.
     */
    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * An Activity is required here but kept as a plain Context; a LayoutInflater is fetched from
     * it each time a row is created.
     */
    public TemplateOptionAdapter(Activity context, List<TemplateOptionModel> options) {
        this.options = options;
        this.context = context;
    }


    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_option_item_layout, parent, false);
        return new TemplateOptionViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, final int position) {

        // Holders of any other type are left unbound and get no click handler.
        if (holder instanceof TemplateOptionViewHolder) {
            TemplateOptionViewHolder templateOptionViewHolder = (TemplateOptionViewHolder) holder;
            templateOptionViewHolder.bind(options.get(position));
            // The click reports the position from this bind; the listener is replaced each time
            // the row is rebound.
            templateOptionViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getDataItemCount() {
        return options.size();
    }

}
