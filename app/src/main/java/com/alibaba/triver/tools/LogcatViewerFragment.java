/*
 * Shows each line of a log file from the app cache directory in a RecyclerView, colouring lines
 * that mention errors, failures or crashes red. onCreateView inflates the layout, starts a
 * background load and attaches the adapter. The load reads the file on an AsyncTask pool thread
 * and hands the lines back to the main thread, where they replace the adapter's list and trigger a
 * refresh. Until that load finishes, the list shows whatever result already holds, which is empty
 * on first creation.
 */
package com.alibaba.triver.tools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.ariver.commonability.file.MD5Util;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogcatViewerFragment extends Fragment {
    private static final String TAG = "LogcatViewerFragment";

    /**
     * Filled on the main thread from the background task's result and read by the adapter; each
     * load replaces its contents.
     */
    private List<String> result = new ArrayList<>();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    /**
     * The arguments are an empty Bundle; nothing is read from them.
     */
    public static LogcatViewerFragment newInstance() {
        LogcatViewerFragment logcatViewerFragment = new LogcatViewerFragment();
        logcatViewerFragment.setArguments(new Bundle());
        return logcatViewerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.triver_fragment_logcat_viewer, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The load starts before the adapter is attached, but onPostExecute runs on the main
        // thread only after onCreateView has returned, so the adapter is set by the time results
        // arrive.
        generateResult();

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private void generateResult() {
        // getContext() is called here on the main thread; the background work uses only the
        // captured cacheDir.
        final File cacheDir = getContext().getCacheDir();
        new AsyncTask<Object, Object, List<String>>() {

            @Override
            protected List<String> doInBackground(Object[] params) {
                // The directory name is the MD5 string of the fixed text "currentApp", and the
                // file read is named LOG inside it.
                File currentDir = new File(cacheDir + File.separator + MD5Util.getMD5String("currentApp"));
                File currentLogFile = new File(currentDir, "LOG");
                BufferedReader reader = null;
                List<String> lines = new ArrayList<>();

                try {
                    reader = new BufferedReader(new FileReader(currentLogFile));
                    String tempString = null;
                    // show log
                    while ((tempString = reader.readLine()) != null) {
                        lines.add(tempString);
                    }
                } catch (FileNotFoundException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                } catch (IOException e) {
                    RVLogger.w(Log.getStackTraceString(e));
                } finally {
                    // The reader is null when opening the file failed, so there is nothing to
                    // close in that case.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }
                }
                return lines;
            }

            @Override
            protected void onPostExecute(List<String> strings) {
                // Lines are read on the worker thread and moved into the list only here on the
                // main thread.
                result.clear();
                result.addAll(strings);
                adapter.notifyDataSetChanged();
                super.onPostExecute(strings);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reads result directly, so its count and items match the list only after the
     * notifyDataSetChanged that follows each replacement.
     */
    RecyclerView.Adapter adapter = new RecyclerView.Adapter<LogViewHolder>() {
        @NonNull
        @Override
        public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.triver_analyzer_item, parent, false);
            return new LogViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
            String item = result.get(position);
            // Matching is a case-insensitive substring test. For example, "Load FAILED" contains
            // "fail" after lowercasing and is shown red; any line without the three words is
            // white.
            if (item.toLowerCase().contains("error") || item.toLowerCase().contains("fail") || item.toLowerCase().contains("crash")) {
                holder.subContent.setTextColor(Color.RED);
            } else {
                holder.subContent.setTextColor(Color.WHITE);
            }
            holder.subContent.setText(item);
        }

        @Override
        public int getItemCount() {
            return result.size();
        }
    };

    /**
     * Reuses the analyzer item layout; the content and status views are hidden, so only
     * sub_content shows the log line.
     */
    class LogViewHolder extends RecyclerView.ViewHolder {
        public TextView desc;
        public TextView subContent;
        public ImageView status;

        public LogViewHolder(View itemView) {
            super(itemView);
            desc = itemView.findViewById(R.id.content);
            status = itemView.findViewById(R.id.status);
            status.setVisibility(View.GONE);
            subContent = itemView.findViewById(R.id.sub_content);
            desc.setVisibility(View.GONE);
        }
    }
}
