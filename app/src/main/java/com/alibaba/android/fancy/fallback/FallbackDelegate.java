/*
 * A catch-all delegate that accepts any object and shows it in a plain TextView. Binding is
 * inherited from BaseAdapterDelegate, which forwards to FallbackComponent.bindData.
 */
package com.alibaba.android.fancy.fallback;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.delegate.BaseAdapterDelegate;

/**
 * {@link AdapterDelegate} 的兜底实现
 */
public class FallbackDelegate extends BaseAdapterDelegate<Object, FallbackComponent> {


    @NonNull
    @Override
    public FallbackComponent onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // The view is built in code with the parent's context, with no layout inflation.
        TextView textView = new TextView(parent.getContext());
        return new FallbackComponent(textView);
    }

    @Override
    public boolean accept(@NonNull Object o) {
        // 任意参数都返回 true
        return true;
    }
}
