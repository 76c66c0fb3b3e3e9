/*
 * Adapts a ROCController's model to an AdapterView. The row count and items come from the model's
 * rows. Each row view is inflated through the controller only when no recycled view exists, and it
 * is rebound on every getView. Model change notifications are turned into notifyDataSetChanged
 * calls on the main thread.
 */
package com.alibaba.wireless.library.ioc.mvc.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelObserver;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;

public class ROCListAdapter extends BaseAdapter implements IROCModelObserver {

    private ROCController binder;
    private IROCModel model;

    public ROCListAdapter(ROCController binder) {
        this.binder = binder;
        this.model = binder.getModel();
        // Registers right away, so any model change after construction refreshes the list; binder
        // and its model must be non-null here.
        model.registerObserver(this);
    }

    @Override
    public int getCount() {
        return model == null ? 0 : model.size();
    }

    @Override
    public Object getItem(int position) {
        // ROCXPath.ROOT selects the whole row value rather than a field inside it.
        return model == null ? null : model.getValueOfRow(position, ROCXPath.ROOT);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row order and do not stay with a row
        // that moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (model == null) {
            return null;
        }

        View result = null;
        if (convertView == null) {
            result = binder.inflate();
        } else {
            result = convertView;
        }

        // Recycled views keep the state of their previous row, so data, event and animation
        // bindings are rerun with position as the row index.
        binder.performAllBinding(result, position);
        return result;
    }

    // ====== 和调用notifyDataSetChanged() 需要在一个线程之下要不会崩溃 ============
    @Override
    public void onChange(ROCXPath xPath) {
        // The changed xPath is ignored; any change refreshes the whole list, and calls from a
        // background thread are posted to the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            notifyDataSetChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public ROCController getController() {
        return binder;
    }
}
