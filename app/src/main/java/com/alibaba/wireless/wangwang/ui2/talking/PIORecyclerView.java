/*
 * A recycler view that sets itself up in its constructor with a linear layout manager and its own
 * PIORecyclerViewAdapter. It then forwards list updates and the click callback to that adapter.
 * Callers never touch the adapter directly: setList replaces the rows and appendList adds rows.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

public class PIORecyclerView extends AliRecyclerView {

    PIORecyclerViewAdapter adapter;

    public PIORecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new PIORecyclerViewAdapter(context);
        setLayoutManager(new MvvmLinearLayoutManager(context));
        this.setAdapter(adapter);
    }

    public void setList(List<PositionModel> list) {
        adapter.setList(list);
    }

    public void appendList(List<PositionModel> list) {
        adapter.appendList(list);
    }

    public void setOnItemClickListener(PIOCallback callback) {
        adapter.setOnItemClickListener(callback);
    }
}
