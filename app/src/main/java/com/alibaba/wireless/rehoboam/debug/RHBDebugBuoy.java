/*
 * Shows a small draggable floating button over the top activity; tapping it swaps the button for a
 * log panel that lists messages passed to addLogMsg. All state is static: telmeLia holds the
 * button, while telmeLiaLog, telmeLiaViewLog and RHBDebugLogAdapter hold the panel. store buffers
 * messages while no panel adapter exists, and the next panel built takes them over.
 * showDebug(true) builds the button, the panel's hide control shows it again, and showDebug(false)
 * dismisses the button and tears the panel down.
 */
package com.alibaba.wireless.rehoboam.debug;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.telmelia.adapter.ICellContainerAdapter;
import com.alibaba.wireless.telmelia.container.BaseFloatContainer;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.telmelia.core.TelmeLiaConfig;
import com.alibaba.wireless.telmelia.core.ICellContainer;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 调试浮标与调试日志面板
 */
public class RHBDebugBuoy {

    /**
     * 灰度环境下使用
     */
    private static boolean isGrayFlag;
    
    /**
     * Button float; assigned a new instance on each open and only dismissed, never set to null.
     */
    private static TelmeLia telmeLia;

    /**
     * Panel float; non-null from showDebugLog until closeDebugLog dismisses it.
     */
    private static TelmeLia telmeLiaLog;

    /**
     * Messages logged in gray mode while no panel exists; created by setRhbGray and emptied into a
     * new panel's adapter under its own lock.
     */
    private static List<String> store;

    /**
     * While non-null, addLogMsg sends every message here instead of to store; set in createView
     * and cleared in closeDebugLog.
     */
    private static RHBDebugLogAdapter RHBDebugLogAdapter;

    /**
     * Panel root view, kept so the panel can be hidden and shown again without rebuilding it.
     */
    private static View telmeLiaViewLog;

    /**
     * Nothing is recorded unless a panel adapter exists or gray mode is on. Non-empty decision
     * fields are appended in the fixed order below, whatever the map's order. Example: msg "show"
     * with nativeResult "1" and finallyResult "0" gives "show;nativeResult=1;finallyResult=0".
     */
    public static void addLogMsg(final String msg, final Map<String, String> decisionInfo) {
        if (null != RHBDebugLogAdapter || isGrayFlag) {
            String finalInfo = msg;

            if (null != decisionInfo && decisionInfo.size() > 0) {
                if (!TextUtils.isEmpty(decisionInfo.get("mtopResult"))) {
                    finalInfo = finalInfo + ";mtopResult=" + decisionInfo.get("mtopResult");
                }
                if (!TextUtils.isEmpty(decisionInfo.get("nativeDecision"))) {
                    finalInfo = finalInfo + ";nativeDecision=" + decisionInfo.get("nativeDecision");
                }
                if (!TextUtils.isEmpty(decisionInfo.get("nativeResult"))) {
                    finalInfo = finalInfo + ";nativeResult=" + decisionInfo.get("nativeResult");
                }
                if (!TextUtils.isEmpty(decisionInfo.get("decisionResult"))) {
                    finalInfo = finalInfo + ";decisionResult=" + decisionInfo.get("decisionResult");
                }
                if (!TextUtils.isEmpty(decisionInfo.get("finallyResult"))) {
                    finalInfo = finalInfo + ";finallyResult=" + decisionInfo.get("finallyResult");
                }
            }
            // The adapter goes into a final local, so the posted task still has it even if
            // closeDebugLog clears the field first.
            if (null != RHBDebugLogAdapter) {

                final String logInfo = finalInfo;
                final RHBDebugLogAdapter adapter = RHBDebugLogAdapter;
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItem(logInfo);
                    }
                });
                // With a panel open, the message is not also buffered.
                return;
            }
            // In gray mode with no panel, the message waits in store; if setRhbGray was never
            // called, store is null and the message is dropped.
            if (null != store) {
                synchronized (store) {
                    store.add(finalInfo);
                }
            }

        }
    }

    /**
     * Only hides the panel: telmeLiaLog and the adapter stay set, so logging continues into it and
     * showDebugLog just makes it visible again.
     */
    public static void hideDebugLog() {
        // 调试日志面板
        if (null != telmeLiaViewLog) {
            telmeLiaViewLog.setVisibility(View.GONE);
        }
    }

    /**
     * Clears all three panel fields, so later messages go to store and the next showDebugLog
     * builds a panel with an empty adapter.
     */
    private static void closeDebugLog(){
        // 调试日志面板
        if (null != telmeLiaLog) {
            telmeLiaLog.dismissOrGuide();
            telmeLiaLog = null;
            telmeLiaViewLog = null;
            RHBDebugLogAdapter = null;
        }
    }


    /**
     * store is created on the first call only; later calls keep the existing buffer and its
     * contents.
     */
    public static void setRhbGray(boolean rhbGray) {
        isGrayFlag = rhbGray;
        if (null == store) {
            store = new ArrayList<>(100);
        }
    }

    /**
     * With false, the button is dismissed first, then the panel is closed, both inside the same
     * posted task.
     */
    public static void showDebug(final Boolean open) {

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                showDebugWindow(open);

                if (!open) {
                    closeDebugLog();
                }
            }
        });

    }

    /**
     * Does nothing without a top activity; an existing panel is only made visible again.
     */
    public static void showDebugLog(){

        TelmeLiaConfig config = new TelmeLiaConfig.Builder()
                .setOutsideTouchable(true)
                .setGravity(10)
                .setOffset(0, -15)
                .setSize(-1, DensityUtil2.dp2px(400))
                .setAutoHide(true)
                .setDraggable(true)
                .build();

        Activity activity = ApmFacade.getTopActivity();

        if (activity == null) {
            return;
        }

        if (null != telmeLiaLog && null != telmeLiaViewLog) {
            telmeLiaViewLog.setVisibility(View.VISIBLE);
            return;
        }

        // The panel fields are set from the container's onStart, not by this builder.
        telmeLiaLog  = new TelmeLia.Builder(activity, config).setAdapter(new ICellContainerAdapter() {
            @Override
            public ICellContainer onCreate(Activity activity, TelmeLiaConfig config, Handler mainHandler) {
                return new BaseFloatContainer(config, mainHandler) {
                    @Override
                    public void onStart(Activity activity) {
                        super.onStart(activity);
                        addContentViewToRoot(createView(activity));
                    }

                    private View createView(final Activity activity) {

                        // telmeLiaViewLog is set only when the container starts, so until then a
                        // second call still sees it as null and builds another panel.
                        View view = LayoutInflater.from(activity).inflate(R.layout.buoy_log_window_debug, null);

                        telmeLiaViewLog = view;

                        RecyclerView logList = view.findViewById(R.id.debug_log_list);

                        LinearLayoutManager layoutManager=new LinearLayoutManager(activity);
                        RHBDebugLogAdapter debugLogAdapter = new RHBDebugLogAdapter(new ArrayList<String>());
                        logList.setAdapter(debugLogAdapter);
                        logList.setLayoutManager(layoutManager);

                        // Once this is set, addLogMsg posts new messages to this adapter instead
                        // of buffering them.
                        RHBDebugLogAdapter = debugLogAdapter;

                        // The copy and the clear happen under the store lock, so a line added to
                        // store at the same time is not lost between them.
                        synchronized (RHBDebugBuoy.store) {
                            RHBDebugLogAdapter.addAllItem(store);
                            RHBDebugBuoy.store.clear();
                        }

                        // The panel stays alive while hidden, so it keeps collecting messages
                        // while the button is back.
                        view.findViewById(R.id.window_hidden).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideDebugLog();

                                showDebugWindow(true);
                            }
                        });

                        EditText searchText = view.findViewById(R.id.search_text);
                        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // Searches only on IME_NULL, the action id for the Enter key;
                                // returning false keeps the editor's default handling.
                                if (actionId == EditorInfo.IME_NULL) {
                                    debugLogAdapter.searchString(searchText.getText().toString());
                                }
                                return false;
                            }
                        });
                        view.findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                debugLogAdapter.searchString(searchText.getText().toString());
                            }
                        });
                        // An empty query makes the adapter show the full log again.
                        view.findViewById(R.id.window_reset).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                debugLogAdapter.searchString("");
                                searchText.setText("");
                            }
                        });
                        view.findViewById(R.id.window_clear).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                debugLogAdapter.clearAllItem();
                            }
                        });

                        return view;
                    }

                    @Override
                    public Object getRenderHand() {
                        return null;
                    }
                };
            }
        }).build();

        telmeLiaLog.start();

    }

    /**
     * With true, builds and starts a new button float; with false, dismisses the current one if
     * there is one.
     */
    private static void showDebugWindow(Boolean open){
        if (open) {
            TelmeLiaConfig config = new TelmeLiaConfig.Builder()
                    .setOutsideTouchable(true)
                    .setGravity(10)
                    .setOffset(-10, 300)
                    .setSize(DensityUtil2.dp2px(50), DensityUtil2.dp2px(50))
                    .setAutoHide(true)
                    .setDraggable(true)
                    .setSticky(true)
                    .build();
            Activity activity = ApmFacade.getTopActivity();
            if (activity == null) {
                return;
            }
            telmeLia  = new TelmeLia.Builder(activity, config).setAdapter(new ICellContainerAdapter() {
                @Override
                public ICellContainer onCreate(Activity activity, TelmeLiaConfig config, Handler mainHandler) {
                    return new BaseFloatContainer(config, mainHandler) {
                        @Override
                        public void onStart(Activity activity) {
                            super.onStart(activity);
                            addContentViewToRoot(createView(activity));
                        }

                        private View createView(Activity activity) {

                            View view = LayoutInflater.from(activity).inflate(R.layout.buoy_window_debug, null);
                            // The button dismisses itself, then opens the log panel or shows it
                            // again.
                            view.findViewById(R.id.rhb_debug).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showDebugWindow(false);
                                    showDebugLog();
                                }
                            });

                            return view;
                        }

                        @Override
                        public Object getRenderHand() {
                            return null;
                        }
                    };
                }
            }).build();

            telmeLia.start();
        } else {
            // Only dismisses here; telmeLia keeps its reference and is replaced on the next open.
            if (null != telmeLia) {
                telmeLia.dismissOrGuide();
            }
        }
    }
}
