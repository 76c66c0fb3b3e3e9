// Stand-in for the message SDK class com.taobao.message.uikit.widget.BaseMultiTypesListAdapter (outside code, not in the tree):
// a list adapter over a data list whose rows come in several layouts: mapData2Id gives each item's layout, a new row
// is inflated by inflateByResourceId and wrapped by view2Holder, a reused row keeps its holder as its tag, and
// bindViewHolder fills it.
package com.taobao.message.uikit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultiTypesListAdapter<K, V> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<V> mDataList;
    private final int mViewTypeCount;
    private final List<Integer> mLayoutIds = new ArrayList<>();

    public BaseMultiTypesListAdapter(Context context, int viewTypeCount, List<V> dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mViewTypeCount = viewTypeCount;
        this.mDataList = dataList;
    }

    protected abstract int mapData2Id(V data);

    protected abstract K view2Holder(View view, int position);

    protected abstract void bindViewHolder(K holder, V data, int position);

    protected View inflateByResourceId(int resourceId, ViewGroup parent) {
        return mInflater.inflate(resourceId, parent, false);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public V getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, mViewTypeCount);
    }

    @Override
    public int getItemViewType(int position) {
        // Each layout id gets the next free type, in the order the layouts are first seen.
        int layoutId = mapData2Id(getItem(position));
        int type = mLayoutIds.indexOf(layoutId);
        if (type < 0) {
            mLayoutIds.add(layoutId);
            type = mLayoutIds.size() - 1;
        }
        return type % getViewTypeCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        V data = getItem(position);
        K holder;
        if (convertView == null) {
            convertView = inflateByResourceId(mapData2Id(data), parent);
            holder = view2Holder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (K) convertView.getTag();
        }
        bindViewHolder(holder, data, position);
        return convertView;
    }
}
