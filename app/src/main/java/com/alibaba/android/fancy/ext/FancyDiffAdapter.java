package com.alibaba.android.fancy.ext;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;

import com.alibaba.android.fancy.FLog;
import com.alibaba.android.fancy.FancyAdapter;
import com.alibaba.android.fancy.model.DiffModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 为 {@link FancyAdapter} 提供了对数据如何变化的描述，
 * 当提供新数据时，就能计算出差异部分实现局部刷新而不是全部刷新。
 * <p>
 * 1. 抽象了所有 {@link Component} 都需要实现的数据对比逻辑 {@link DiffModel}
 * 2. 将所有 {@link Component} 的数据对比逻辑进行统一管理
 * <p>
 * 具体使用方法：
 * 1. 所有数据实现 {@link DiffModel}
 * 2. 构造时传入具体类型
 * 3. 设置数据使用 {@link #submit(List)} 代替 {@link #setData(List)}
 */
public class FancyDiffAdapter<T extends DiffModel> extends FancyAdapter {

    private static final String TAG = "FancyDiffAdapter";

    /**
     * Every read below goes through the differ, so its current list is the adapter's only data.
     */
    private final AsyncListDiffer<T> mDiffer;

    public FancyDiffAdapter() {
        mDiffer = new AsyncListDiffer<>(this, new DefaultItemCallback());
    }

    public FancyDiffAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        mDiffer = new AsyncListDiffer<>(this, diffCallback);
    }

    public FancyDiffAdapter(@NonNull AsyncDifferConfig<T> config) {
        // Only this constructor wraps the adapter in an update callback explicitly.
        mDiffer = new AsyncListDiffer<>(new AdapterListUpdateCallback(this), config);
    }

    /**
     * The supplied differ must already send updates to this adapter, or changes never reach the
     * view.
     */
    public FancyDiffAdapter(AsyncListDiffer<T> differ) {
        this.mDiffer = differ;
    }

    /**
     * 需要代替 {@link #setData(List)} 使用
     */
    public void submit(final List<T> newData) {
        // AsyncListDiffer ignores a submit of the list it already holds, so every list is copied
        // to make a later submit of the same instance take effect.
        if (mDiffer.getCurrentList() == newData) {
            FLog.w(TAG, "submitList: 应该传递一个新实例化的 List");
            List<T> copy = new ArrayList<>(newData);
            mDiffer.submitList(copy);
        } else {
            mDiffer.submitList(newData == null ? null : new ArrayList<>(newData));
        }
    }

    /**
     * insteadBy {@link #submit(List)}
     */
    @Override
    public void setData(List data) {
        // The casts are unchecked. An item that does not implement DiffModel fails later, in the
        // diff callback, not here. A null list throws here.
        List<T> copy = new ArrayList<>();
        for (Object item : data) {
            T model = (T) item;
            copy.add(model);
        }
        submit(copy);
    }

    @Override
    public List getData() {
        // The differ returns a read-only list. To change the data, submit a new list.
        return mDiffer.getCurrentList();
    }

    @Override
    public T getItemData(int position) {
        return mDiffer.getCurrentList().get(position);
    }

    @Override
    public int getItemCount() {
        return mDiffer.getCurrentList().size();
    }

    /**
     * {@link DiffUtil.ItemCallback} 的默认实现，使用 {@link DiffModel} 接口来判断数据
     */
    private class DefaultItemCallback extends DiffUtil.ItemCallback<T> {

        @Override
        public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            return oldItem.areItemsTheSame(newItem);
        }

        @Override
        public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
            return oldItem.areContentsTheSame(newItem);
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull T oldItem, @NonNull T newItem) {
            // Null means no payload, so the item is fully rebound.
            return oldItem.getChangePayload(newItem);
        }
    }
}
