// Stand-in for the class Component (com.alibaba.android.fancy, the list-adapter library whose other classes the tree holds): the view holder that FancyAdapter creates through its adapter delegates and binds (and adds as an observer of the host lifecycle); binding hands the item to onBind.
package com.alibaba.android.fancy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class Component<T> extends RecyclerView.ViewHolder implements LifecycleObserver {

    public Component(@NonNull View itemView) {
        super(itemView);
    }

    /** Called by the adapter delegate for each bind; the item is handed to onBind as this holder's type. */
    @SuppressWarnings("unchecked")
    public void bindData(Object data, int position, List<Object> payloads, FancyAdapter adapter) {
        onBind((T) data, position, payloads, adapter);
    }

    public abstract void onBind(T data, int position, List<Object> payloads, FancyAdapter adapter);
}
