/*
 * Handles bridge calls from web pages for the compute runtime. The JSON params name a worker id
 * and a page url. When that worker is a JS worker, the action shows or closes a pop layer or touch
 * view on its compute node, moves the task chain on, records a last event, or uploads event info.
 * Show callbacks report success or failure to the page and to the monitor, forward discount-finish
 * messages to the node, and remove the UI from the node when it closes. Unknown actions return
 * false.
 */
package com.alibaba.wireless.rehoboam.runtime;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.compute.runtime.ui.ShowUICallBack;
import com.alibaba.wireless.compute.runtime.ui.ShowUIEvent;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.rehoboam.runtime.netdata.UpDataInfoUtil;
import com.alibaba.wireless.rehoboam.runtime.ui.RunningUI;
import com.alibaba.wireless.rehoboam.runtime.worker.IWorker;
import com.alibaba.wireless.rehoboam.runtime.worker.JSWorker;
import com.alibaba.wireless.util.MapUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

public class UIWvApiPlugin extends AliWvApiPlugin {
    public final static String UIWvApiPlugin_2 = "RHBUIWvApiPlugin";
    /**
     * These fields are overwritten on each call. The callbacks read the final copies made below,
     * so a later call cannot change which UI or node they use.
     */
    private RunningUI ru;
    private ComputeNode cn;


    @Override
    protected boolean execute(String action, String params, final WVCallBackContext callback) {
        JSONObject jsonObject = JSON.parseObject(params);
        String url = jsonObject.getString("url");
        String id = jsonObject.getString("id");
        final IWorker runTime = RunTimeManager.getInstance().getRunTime(id);
        // When no worker exists for the id, or the worker is not a JS worker, nothing is done and
        // true is still returned.
        if (runTime instanceof JSWorker) {
            cn = ((JSWorker) runTime).getComputeNode();
            if (cn == null) {
                return false;
            }
            ru = cn.getRunningUI(url);
            // A UI is created only for actions containing "show". For close actions with no UI for
            // this url, nothing happens and no callback is sent.
            if (ru == null && action.contains("show")) {
                ru = new RunningUI();
                cn.addRunningUI(ru);
            }
            final RunningUI runningUI = ru;
            final ComputeNode node = cn;
            if ("showPoplayer".equals(action)) {
                if (ru != null) {
                    ru.showPoplayer(url, new ShowUICallBack() {
                        @Override
                        public void onShow(ShowUIEvent uiEvent) {
                            if (uiEvent != null) {
                                callback.success(uiEvent.toString());
                                // The monitor records the task as finished, and as successful only
                                // when a UI event came back.
                                ComputeMonitor.taskFinish(runTime.getId(),true);
                            } else {
                                callback.error("UIEvent null");
                                ComputeMonitor.taskFinish(runTime.getId(),false);
                            }

                        }

                        @Override
                        public void onMessage(ShowUIEvent uiEvent) {
                            // Only events from this same UI are acted on; see onDiscountFinish.
                            onDiscountFinish(runningUI, node, uiEvent);
                        }

                        @Override
                        public void onClose(ShowUIEvent uiEvent) {
                            if (runningUI != null && runningUI.isSame(uiEvent)) {
                                node.removeRunningUI(runningUI);
                            }
                        }
                    });
                }
            } else if ("showTouch".equals(action)) {
                if (ru != null) {
                    ru.showTouch(url, new ShowUICallBack() {
                        @Override
                        public void onShow(ShowUIEvent uiEvent) {
                            if (uiEvent != null) {
                                callback.success(uiEvent.toString());
                                ComputeMonitor.taskFinish(runTime.getId(),true);
                            } else {
                                callback.error("UIEvent null");
                                ComputeMonitor.taskFinish(runTime.getId(),false);
                            }

                        }

                        @Override
                        public void onMessage(ShowUIEvent uiEvent) {
                            onDiscountFinish(runningUI, node, uiEvent);
                        }

                        @Override
                        public void onClose(ShowUIEvent uiEvent) {
                            if (runningUI != null && runningUI.isSame(uiEvent)) {
                                node.removeRunningUI(runningUI);
                            }
                        }
                    });
                }
            } else if ("closePoplayer".equals(action)) {
                if (ru != null) {
                    ru.closePoplayer();
                    callback.success();
                }
            } else if ("closeTouch".equals(action)) {
                if (ru != null) {
                    ru.closeTouch();
                    callback.success();
                }
            } else if ("finishCurrent".contains(action)) {
                runTime.goToNext();
            } else if ("lastEvent".contains(action)) {
                EventItem item = new EventItem();
                item.setScene(jsonObject.getString("scene"));
                item.setAction(jsonObject.getString("trigger"));
                item.setParams(jsonObject.getString("params"));
                // The event built from scene, trigger and params is stored against this worker's
                // compute node.
                RunTimeManager.getInstance().setLastEventItem(cn, item);

            } else if ("updateInfo".equals(action)) {
                UpDataInfoUtil.upData(jsonObject.getString("bean"), jsonObject.getString("event"), jsonObject.getString("eventparams"), jsonObject.getString("status"));
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the whole params map as JSON under the name "DiscountFinish", but only when the event
     * belongs to this UI and its DiscountFinish param equals the string "true". An empty or null
     * map is skipped.
     */
    private void onDiscountFinish(RunningUI runningUI, ComputeNode node, ShowUIEvent uiEvent) {
        if (runningUI.isSame(uiEvent)) {
            if (!MapUtil.isEmpty(uiEvent.getParams())) {
                String message = (String) uiEvent.getParams().get("DiscountFinish");
                if ("true".equals(message)) {
                    node.sendMessage("DiscountFinish", JSON.toJSONString(uiEvent.getParams()));
                }
            }

        }
    }
}
