package com.alibaba.android.fancy.delegate;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;

import java.util.List;

/**
 * {@link AdapterDelegate} 辅助类，基础实现，以简化 {@link AdapterDelegate} 的实现
 * 示例：
 * <pre>{@code
 *
 * public boolean accept(@NonNull Object o) {
 * return true;
 * }
 *
 * @NonNull
 * public FallbackComponent onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
 * return new FallbackComponent(new TextView(parent.getContext()));
 * }
 *
 *
 * }
 * </pre>
 */
public abstract class BaseAdapterDelegate<T, C extends Component<T>>
        implements AdapterDelegate<T, C> {

    @Override
    public void onBindViewHolder(@NonNull C holder, Object data, int position, @NonNull List<Object> payloads,@NonNull FancyAdapter fancyAdapter) {
        // Binding goes to the holder itself, together with the adapter.
        holder.bindData(data, position, payloads,fancyAdapter);
    }

    @Override
    public long getItemId(Object data, int position) {
        // -1 equals RecyclerView.NO_ID. Override this to supply stable ids.
        return -1;
    }

    @Override
    public int getItemViewType(Object data, int position) {
        // Subclasses override this to return their own view type.
        return -1;
    }
}
