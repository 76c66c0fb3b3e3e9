/*
 * Adapts a list of row maps to Android list rows. getView checks that an item is a Map and stamps
 * it with its position under INDEX_KEY. It then asks isSameCell whether the recycled view can be
 * reused; if not, it wraps a new FrameLayout, lets view2Holder build the content and stores the
 * holder as the tag. It always calls bindView last. The list is held by reference, so setDataList
 * changes what getCount and getItem read.
 */
package com.taobao.weapp.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.WeAppLogUtils;
import com.taobao.weapp.view.controller.WeAppBasicViewController;

import java.util.List;
import java.util.Map;

public abstract class ViewAdapter extends BaseAdapter {
    private WeAppBasicViewController mViewController;
    protected List<?> mDataList;
    protected Activity mContext;
    protected String mNextPageKey = "id,timestamp";

    public ViewAdapter(Activity context, List<?> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids are not used to tell rows apart.
        return 0;
    }

    public static final String TAG = "WeAppList";

    public static final String INDEX_KEY = "_index_";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.debug(TAG, "getView : " + String.valueOf(position));
        }
        // Items that are not maps, null included, get a blank View with no tag. When that view is
        // recycled later, isSameCell sees a null tag and a fresh frame is built.
        Object data = mDataList.get(position);
        if (!(data instanceof Map)) {
            if (ConfigUtils.isApkDebugable()) {
                WeAppLogUtils.print("list item must be jsonobject");
            }
            return new View(this.mContext);
        }

        Map<String, Object> listcellDO = (Map<String, Object>) mDataList.get(position);
        if (listcellDO == null) {
            return convertView;
        }
        // The position is stored only the first time a map is shown, so the same map object keeps
        // its first index. A map first shown at 3 and later at 5 still carries 3.
        if (!listcellDO.containsKey(INDEX_KEY)) {
            listcellDO.put(INDEX_KEY, position);
        }

        // Reuse the recycled view only when it was built for the same cell template
        WeAppCellViewAdapter.WeAppViewHolder holder = null;
        if (convertView == null || !this.isSameCell(convertView.getTag(), listcellDO)) {
            convertView = new FrameLayout(mContext);

            holder = this.view2Holder((FrameLayout) convertView, listcellDO);

            convertView.setTag(holder);
        } else {
            holder = (WeAppCellViewAdapter.WeAppViewHolder) convertView.getTag();
        }

        if (ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.print("get view position=" + position);
        }
        // Binding runs on both new and reused views; bindView decides for itself whether to skip.
        this.bindView(holder, listcellDO);

        return convertView;

    }

    protected abstract WeAppCellViewAdapter.WeAppViewHolder view2Holder(FrameLayout convertView, Map<String, Object> listcellDO);

    protected abstract boolean isSameCell(Object tag, Map<String, Object> listcellDO);

    protected abstract void bindView(WeAppCellViewAdapter.WeAppViewHolder holder, Map<String, Object> listcellDO);

    public List<?> getDataList() {
        return mDataList;
    }

    public void setDataList(List<?> mDataList) {
        this.mDataList = mDataList;
    }

}
