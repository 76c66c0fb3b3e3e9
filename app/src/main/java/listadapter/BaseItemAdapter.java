package listadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.search.resultv2.widget.normaladapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose subclasses give the item layout and bind each item into its holder.
 * setData replaces the items and redraws the whole list.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final List<Object> items = new ArrayList<>();

    public abstract int getLayoutId(int viewType);

    public abstract void bindItem(@NonNull ViewHolder viewHolder, Object data, int position);

    public void setData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(), parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder, items.get(position), position);
    }
}
