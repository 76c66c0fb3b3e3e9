package grid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.mvvm.IObserableField;
import com.alibaba.wireless.mvvm.sync.SyncValueHelper;
import com.alibaba.wireless.mvvm.support.BindSupport;
import com.alibaba.wireless.mvvm.util.WrapperUtil;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.Collections;
import java.util.List;

import binding.BindItem;
import binding.ItemWrapper;

/**
 * Rows of a bound grid (or nested list): each item of the list gets a view inflated from the
 * item layout and bound to the item through its own BindItem. The item layout is a layout name
 * for every row, or, when it holds "$", the name of the item field that gives each row's layout.
 */
public class GridAdapter extends NestListView.Adapter<GridAdapter.RowHolder> {

    /** One row's view and the model it is bound to. */
    public static class RowHolder extends NestListView.ViewHolder {
        public final BindItem binding;

        public RowHolder(View itemView, BindItem binding) {
            super(itemView);
            this.binding = binding;
        }
    }

    private final Object itemLayout;
    private final Object host;
    private final Context context;
    /** Key of the list in the page's model, for the rows' tracking. */
    public final String itemDataKey;
    private List<?> items;

    public GridAdapter(List<?> items, Object itemLayout, com.alibaba.wireless.mvvm.support.BindContext bindContext, String itemDataKey) {
        this(items, itemLayout, bindContext.viewHost, bindContext.context, itemDataKey);
    }

    public GridAdapter(List<?> items, Object itemLayout, bind.BindContext bindContext, String itemDataKey) {
        this(items, itemLayout, bindContext.owner, bindContext.context, itemDataKey);
    }

    protected GridAdapter(List<?> items, Object itemLayout, Object host, Context context, String itemDataKey) {
        this.items = items == null ? Collections.emptyList() : items;
        this.itemLayout = itemLayout;
        this.host = host;
        this.context = context;
        this.itemDataKey = itemDataKey;
    }

    /** Replaces the rows and lays them out again. */
    public void setItems(List<?> items) {
        this.items = items == null ? Collections.emptyList() : items;
        notifyDataSetChanged();
    }

    public void setData(List<?> items) {
        setItems(items);
    }

    /** The same as setItems. */
    public void updateData(List<?> items) {
        setItems(items);
    }

    public List<?> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (!(itemLayout instanceof String)) {
            return 0;
        }
        String key = (String) itemLayout;
        if (key.indexOf('$') == -1) {
            return SyncValueHelper.resolveResourceId(context, key);
        }
        Object item = items.get(position);
        IObserableField field = item instanceof ItemWrapper
                ? ((ItemWrapper) item).getFields().get(key)
                : WrapperUtil.wrap(item).getFields().get(key);
        Object value = field == null ? null : field.get();
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            return SyncValueHelper.resolveResourceId(context, (String) value);
        }
        return 0;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RowHolder(new View(parent.getContext()), null);
        }
        BindItem binding = new BindItem();
        com.alibaba.wireless.mvvm.support.BindContext rowContext = new com.alibaba.wireless.mvvm.support.BindContext(host, context == null ? parent.getContext() : context, parent);
        View view = BindSupport.getInstance().inflateAndBind(rowContext, viewType, binding, false);
        return new RowHolder(view, binding);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        if (holder.binding != null) {
            holder.binding.setItem(items.get(position));
        }
    }
}
