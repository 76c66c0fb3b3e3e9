package com.alibaba.android.fancy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The view holder of one list item of a {@link FancyAdapter}. The adapter hands each bind to
 * {@link #bindData}, which casts the item to T and passes it to {@link #onBind}; the adapter also
 * adds the holder as an observer of its lifecycle owner.
 */
public abstract class Component<T> extends RecyclerView.ViewHolder implements LifecycleObserver {

    public Component(@NonNull View itemView) {
        super(itemView);
    }

    public void bindData(Object data, int position, List<Object> payloads, FancyAdapter adapter) {
        onBind((T) data, position, payloads, adapter);
    }

    public abstract void onBind(T data, int position, List<Object> payloads, FancyAdapter adapter);
}
