/*
 * Shows entries from the shared MUSLogCache data source in a RecyclerView and keeps the list
 * scrolled to the newest entry. The view is connected to the source only while attached.
 * Attaching, or finishing a temporary detach, registers this view as a change listener and
 * installs a fresh adapter. Detaching, or starting a temporary detach, drops the adapter and
 * unregisters. Buttons in the inflated layout clear the log, toggle the window height and toggle
 * the white background; the owner wires the close button through setOnCloseClickListener.
 */
package com.taobao.android.muise_sdk.tool.log;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 显示log
 **/
public class MUSLogView extends LinearLayout implements
        BaseDataSource.OnDataChangeListener {
    /**
     * Non-null only between onAttach and onDetach, which is why the adapter and click handlers
     * check it.
     */
    private LogDataSource dataSource;
    private LogAdapter adapter;
    private RecyclerView recyclerView;

    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    public MUSLogView(@NonNull Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Inflates into this LinearLayout, so init must run afterwards for findViewById to find
        // the buttons and list.
        inflate(getContext(), R.layout.mus_view_log_window, this);
        init();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_log);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 方便debug时候清理log
                if (dataSource != null) {
                    // clear posts to the main thread when needed, and the resulting onChange
                    // refreshes this list.
                    dataSource.clear();
                }
            }
        });
        findViewById(R.id.btn_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 控制日志窗口的显示长短
                ViewGroup.LayoutParams params = getLayoutParams();
                if (params != null) {
                    // Toggles between full parent height and a fixed 290dp. For example, on a
                    // density-2.0 screen the collapsed height is 580 pixels.
                    if (params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                        // 放大
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        // 缩小
                        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290, getResources().getDisplayMetrics());
                    }
                    // Changing the params object in place has no visible effect until a new layout
                    // pass is requested.
                    requestLayout();
                    // 调整窗口大小后，滚动到最下面
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
            }
        });
        findViewById(R.id.btn_trans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换窗口的背景透明
                Drawable background = MUSLogView.this.getBackground();
                // A null background makes the window see-through; pressing again restores the
                // white set in the constructor.
                if (background != null) {
                    MUSLogView.this.setBackgroundDrawable(null);
                } else {
                    MUSLogView.this.setBackgroundColor(Color.WHITE);
                }
            }
        });
    }

    /**
     * Builds a new adapter on every attach, so a reattached view starts from the source's current
     * contents.
     */
    private void onAttach() {
        dataSource = MUSLogCache.getInstance().getDataSource();
        dataSource.addOnDataChangeListener(this);
        adapter = new LogAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Undoes onAttach. After unregistering here, later addItem or clear calls no longer reach this
     * view.
     */
    private void onDetach() {
        recyclerView.setAdapter(null);
        if (dataSource != null) {
            dataSource.removeDataChangeListener(this);
            dataSource = null;
        }
        adapter = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetach();
    }

    /**
     * A temporary detach is handled like a full one, and onFinishTemporaryDetach re-runs onAttach,
     * so registration stays paired.
     */
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        onAttach();
    }

    // some item changed in log data source
    // 数据源发生了变化，刷新adapter并滚动到最下面
    @Override
    public void onChange() {
        // The adapter is null while detached, so changes in that state are ignored.
        // notifyDataSetChanged rebinds every row because the source reports no positions. With 5
        // entries, the list then scrolls to position 4.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        findViewById(R.id.btn_close).setOnClickListener(listener);
    }

    private class LogAdapter extends RecyclerView.Adapter<MUSLogViewHolder> {
        static {
            Dog.watch(290, "com.taobao.android:muise_sdk");
        }

        @Override
        public MUSLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MUSLogViewHolder(getContext(), parent);
        }

        @Override
        public void onBindViewHolder(MUSLogViewHolder holder, int position) {
            // Reads dataSource directly; the position comes from getItemCount, which counts the
            // same source.
            holder.bind(dataSource.getItem(position));
        }

        // 返回adapter渲染列表中的个数
        @Override
        public int getItemCount() {
            // Returning zero while detached keeps RecyclerView from asking for items when there is
            // no source.
            return dataSource == null ? 0 : dataSource.size();
        }
    }
}
