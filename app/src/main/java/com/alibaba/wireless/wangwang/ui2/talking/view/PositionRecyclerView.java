/*
 * Lists PositionModel items in a RecyclerView that builds its own adapter and linear layout
 * manager at construction and forwards list replacement, appending and item-click callbacks to
 * that adapter. Its only constructor takes an AttributeSet, the form used when the view is
 * inflated from a layout. The view keeps no list or callback of its own; the adapter holds all of
 * that state.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.wangwang.ui2.talking.PositionRecyclerViewAdapter;
import com.alibaba.wireless.wangwang.ui2.talking.callback.PIOCallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

public class PositionRecyclerView extends AliRecyclerView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created once in the constructor and never replaced; each public method delegates to it.
     */
    PositionRecyclerViewAdapter adapter;

    public PositionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter exists before setAdapter, so the setters below always have a non-null
        // target.
        adapter = new PositionRecyclerViewAdapter(context);
        setLayoutManager(new MvvmLinearLayoutManager(context));
        setAdapter(adapter);
    }

    /**
     * Replaces the whole data set, whereas appendList adds to the existing one; what the list
     * contains is decided entirely by the adapter.
     */
    public void setList(List<PositionModel> models) {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,models});
            return;
        }
        adapter.setList(models);
    }

    public void appendList(List<PositionModel> list) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,list});
            return;
        }
        adapter.appendList(list);
    }

    public void setOnItemClickListener(PIOCallback callback) {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,callback});
            return;
        }
        // The callback is stored on the adapter; this view keeps no reference of its own.
        adapter.setOnItemClickListener(callback);
    }

}
