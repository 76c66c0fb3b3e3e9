/*
 * A debug screen that starts an analysis, shows its log lines in a list and offers buttons to
 * export or clear its output. The analysis steps run on a pool thread and append to the shared
 * AnalyzerUtils.logs list. A Handler poll on the main thread copies that list into the adapter's
 * own list every second. Sharing goes through that copy, guarded by the shared list's monitor.
 * onDestroy stops the poll.
 */
package com.alibaba.wireless.weex.analyzer;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;

import java.util.ArrayList;
import java.util.List;

public class AnalyzerDemoActivity extends AlibabaBaseLibActivity {

    private ListView mListView;
    private LineAdapter mAdapter;

    /**
     * The adapter reads only this main-thread copy, never the shared list, so the list view is not
     * touched while the pool thread appends.
     */
    private List<AnalyzerLog> adapterlogs = new ArrayList<AnalyzerLog>();

    private Handler handler = new Handler();
    /**
     * Re-posts itself every 1000 ms for as long as the activity lives.
     */
    private Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // Locks the shared list so its contents cannot change while they are copied.
            synchronized (AnalyzerUtils.logs) {
                // Only a size change triggers a copy, so an entry replaced in place without
                // changing the count is not shown.
                if (AnalyzerUtils.logs.size() != adapterlogs.size()) {
                    adapterlogs.clear();
                    adapterlogs.addAll(AnalyzerUtils.logs);
                    mAdapter.notifyDataSetChanged();
                    mListView.smoothScrollToPosition(mAdapter.getCount() - 1);
                }
            }

            // onDestroy sets handler to null, so a run already in progress does not schedule
            // another one.
            if (handler != null) {
                handler.postDelayed(refresh, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weex_analyzer);

        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new LineAdapter();
        mListView.setAdapter(mAdapter);

        // Drops page entries left over from an earlier analysis before a new one can start.
        AnalyzerUtils.pages.clear();

        //开始分析
        findViewById(R.id.btn_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the displayed copy is emptied here. The next poll refills it from the
                // shared list if the two sizes differ.
                adapterlogs.clear();
                mAdapter.notifyDataSetChanged();

                // Reading and comparing happen off the main thread, so the UI stays responsive.
                AliThreadPool.instance().runTaskNow(new Runnable() {
                    @Override
                    public void run() {
                        //获取本地页面
                        if (AnalyzerUtils.readurls() && AnalyzerUtils.geturlconfigs() && AnalyzerUtils.getmodules()) {
                            AnalyzerUtils.compare();
                        }
                    }
                });
            }
        });
        //输出文件
        findViewById(R.id.btn_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyzerUtils.outputfile();
            }
        });
        //清空文件
        findViewById(R.id.btn_03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyzerUtils.clear();
            }
        });

        handler.postDelayed(refresh, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refresh);
        handler = null;
    }

    class LineAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return adapterlogs.size();
        }

        @Override
        public Object getItem(int i) {
            return adapterlogs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            AnalyzerLog item = adapterlogs.get(i);
            View v = View.inflate(AnalyzerDemoActivity.this, R.layout.weex_analyzer_item, null);
            TextView txt = (TextView) v.findViewById(R.id.txt_log);
            txt.setText(item.log);

            // The log level is used as the index, so V (0) through E (3) each get one color. A
            // level outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            String[] colors = {"#858585", "#0D0D0D", "#0000FF", "#CD0000"};

            txt.setTextColor(Color.parseColor(colors[item.level]));

            return v;
        }
    }
}
