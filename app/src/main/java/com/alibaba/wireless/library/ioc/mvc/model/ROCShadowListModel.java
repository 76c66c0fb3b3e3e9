/*
 * Exposes the list found at a path inside a parent model as a model of its own, indexed by row.
 * The list is read from the parent at construction and again whenever the parent reports a change
 * crossing that path, or when shiftXPath moves the path. Values must be read one row at a time,
 * because whole-path reads and further shadowing throw.
 */
package com.alibaba.wireless.library.ioc.mvc.model;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModelObserver;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ds.ExpressParser;

import java.util.List;

/**
 * 来自父模型的MODEL
 */
public class ROCShadowListModel extends AbsROCModel implements IROCModelObserver {

    protected final IROCModel parent;
    protected ROCXPath path;

    public ROCShadowListModel(IROCModel parent, ROCXPath path) {
        this.parent = parent;
        this.path = path;
        // A missing list is allowed and gives size 0; anything else that is not a List is rejected
        // below.
        this.data = parent.getValue(this.path);
        if (data != null && !(data instanceof List)) {
            throw new IllegalArgumentException("Not list object:" + data);
        }
    }

    @Override
    public void onChange(ROCXPath what) {
        // Only changes on a path that crosses this model's path cause a re-read from the parent.
        if (this.path.cross(what)) {
            updateValue(parent.getValue(this.path));
        }
    }

    public void shiftXPath(ROCXPath viewPath) {
        this.path = viewPath;
        updateValue(parent.getValue(path));
    }

    @Override
    protected void updateValue(final Object value) {
        // Off the main thread, the new value and the ROOT notification are posted to the main
        // looper, so observers are always told on the UI thread.
        if(Thread.currentThread() == Looper.getMainLooper().getThread()){
            super.updateValue(value);
        }else{
            final Handler _handler = new Handler(Looper.getMainLooper());
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    ROCShadowListModel.this.data = value;
                    ROCShadowListModel.this.notifyChanged(ROCXPath.ROOT);
                }
            });
        }
    }

    @Override
    public IROCModel shadowList(ROCXPath path) {
        throw new UnsupportedOperationException("不支持List model的shadow操作");
    }

    @Override
    public Object getValue(ROCXPath viewPath) {
        throw new UnsupportedOperationException("List model必须指定row");
    }

    @Override
    public Object getValueOfRow(int row, ROCXPath viewPath) {
        // Valid rows are 0 to size minus 1. With 3 rows, row 3 throws, and an empty or missing
        // list throws for every row.
        if (row < 0 || size() <= 0 || row >= size()) {
            throw new IllegalArgumentException("No matched data for:" + row + " in " + data);
        }
        // A value held in the mapping for this row and path is returned before the row object is
        // parsed.
        final Object cacheObject = getValueFromMapping(viewPath, row);
        if (cacheObject != null) {
            return cacheObject;
        }
        final Object rowObject = ((List) data).get(row);
        return ExpressParser.parse(viewPath, rowObject);
    }

    public IROCModel getRootModel() {
        return this.parent;
    }

    @Override
    public int size() {
        return data == null ? 0 : ((List) data).size();
    }
}
