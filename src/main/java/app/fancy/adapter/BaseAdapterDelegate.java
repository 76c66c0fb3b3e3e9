package app.fancy.adapter;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import java.util.List;

public abstract class BaseAdapterDelegate<T, C extends Component<T>> implements AdapterDelegate<T, C> {

    @Override
    public int getItemViewType(T t, int position) {
        return -1;
    }

    @Override
    public long getItemId(T t, int position) {
        return -1;
    }

    @Override
    public void onBindViewHolder(C component, T t, int position, List<Object> payloads, FancyAdapter fancyAdapter) {
        component.a(t, position, payloads, fancyAdapter);
    }
}
