/*
 * Gives adapter delegates default behaviour: view type and item id both return -1 unless a
 * subclass overrides them, and binding passes the item, position, payloads and adapter straight to
 * the component's bindData.
 */
package app.fancy.adapter;

import com.alibaba.android.fancy.Component;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.delegate.AdapterDelegate;

import java.util.List;

public abstract class BaseAdapterDelegate<T, C extends Component<T>> implements AdapterDelegate<T, C> {

    @Override
    public int getItemViewType(Object t, int position) {
        return -1;
    }

    @Override
    public long getItemId(Object t, int position) {
        return -1;
    }

    @Override
    public void onBindViewHolder(C component, Object t, int position, List<Object> payloads, FancyAdapter fancyAdapter) {
        component.bindData(t, position, payloads, fancyAdapter);
    }
}
