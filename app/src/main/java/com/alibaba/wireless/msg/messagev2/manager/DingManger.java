/*
 * Shows a pop-up view pinned to the top of an activity's window when the server reports a pending
 * message, and removes it again when the user taps close or detail. showDingView fetches the
 * message asynchronously. It builds a DingView, then posts a runnable to Handler_ that wires the
 * click listeners, adds the view to the window, records an exposure and marks the message read.
 * The views map, keyed by the activity's class name, is shared by showDingView and removeView: an
 * entry makes later showDingView calls for that class return early, and removeView drops the entry
 * as it detaches the view.
 */
package com.alibaba.wireless.msg.messagev2.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.msg.messagev2.businessmodel.DingModel;
import com.alibaba.wireless.msg.messagev2.request.GetDingMessagesResponseV2;
import com.alibaba.wireless.msg.messagev2.request.RequestService;
import com.alibaba.wireless.msg.messagev2.view.DingView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton, so one views map covers every activity that asks for the message view.
 */
public class DingManger {
    private static DingManger instance;
    /**
     * Keys are activity class names, so two live instances of the same activity class share one
     * entry.
     */
    private Map<String, WeakReference<DingView>> views = new HashMap<String, WeakReference<DingView>>();
    /**
     * Set only once a message has arrived; until then removeView returns at once.
     */
    private WindowManager windowManager;
    private DingView view;

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }

    /**
     * Lazily created, with a second null check inside the lock so that racing first callers build
     * only one instance.
     */
    public static DingManger getInstance() {
        if (instance == null) {
            synchronized (DingManger.class) {
                if (instance == null) {
                    instance = new DingManger();
                }
            }
        }

        return instance;
    }

    public void showDingView(final Activity activity) {
        if (activity == null) {
            return;
        }

        // Any existing entry stops a new request, even one whose view has already been collected.
        WeakReference<DingView> reference = views.get(activity.getClass().getName());
        if (reference != null) {
            return;
        }

        RequestService.asyncGetDingMessages(new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i2) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult == null) {
                    return;
                }
                GetDingMessagesResponseV2 response2 = (GetDingMessagesResponseV2) netResult.getData();
                if (response2 == null || response2.getData() == null) {
                    return;
                }

                final DingModel dingModel = response2.getData();
                // A message id of 0 is treated as nothing to show, so no view is built.
                if (dingModel.getMessageId() == 0) {
                    return;
                }

                final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                DingManger.this.windowManager = windowManager;
                // Each activity gets its own DingView, bound to that activity's context.
                final DingView view = new DingView(activity);
                DingManger.this.view = view;

                final long messageId = dingModel.getMessageId();
                // Listener wiring, addView and the map update all run in one runnable posted to
                // Handler_, not directly in the network callback.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        view.setTitlt(dingModel.getTitle());
                        view.setContent(dingModel.getContent());
                        view.setOnCloseClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // removeView posts its own runnable too, so the view is detached
                                // two posts after the tap, after the close click is tracked.
                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DataTrack.getInstance().viewClick("Page_DingMsg", "message_v2_ding_close_click", getArgs(dingModel.getMessageId(), dingModel.getTitle()));
                                        removeView(activity.getClass().getName());
                                    }
                                });
                            }
                        });

                        view.setOnDetailClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Navigation and its tracking happen only for a non-empty URL, but
                                // the view is removed in either case.
                                String url = dingModel.getDetialUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    DataTrack.getInstance().viewClick("Page_DingMsg", "message_v2_ding_detail_click", getArgs(dingModel.getMessageId(), dingModel.getTitle()));
                                    Nav.from(null).to(Uri.parse(url));
                                }

                                Handler_.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeView(activity.getClass().getName());
                                    }
                                });
                            }
                        });
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.format = PixelFormat.TRANSLUCENT;
                        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                        // Not focusable and not touch-modal: the view never takes key focus, and
                        // touches outside it still reach the activity beneath.
                        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                        params.gravity = Gravity.TOP;
                        params.y = 0;
                        view.setLayoutParams(params);
                        windowManager.addView(view, params);
                        DataTrack.getInstance().viewExpose("Page_DingMsg", "message_v2_ding_show", 0, getArgs(dingModel.getMessageId(), dingModel.getTitle()));
                        // The entry is recorded only after addView returns, so a failed add leaves
                        // no entry to block a later attempt.
                        views.put(activity.getClass().getName(), new WeakReference<DingView>(view));

                        // The message is marked read only after it has been shown, and the reply
                        // is ignored.
                        RequestService.asyncMarkDingReaded(messageId + "", new NetDataListener() {
                            @Override
                            public void onProgress(String s, int i, int i2) {

                            }

                            @Override
                            public void onDataArrive(NetResult netResult) {

                            }
                        });
                    }
                });


            }
        });
    }

    /**
     * Builds the tracking arguments, for example id 42 and title "Sale" become messageId "42" and
     * messageTitle "Sale".
     */
    private HashMap<String, String> getArgs(long messageId, String messageTitle) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("messageId", Long.toString(messageId));
        args.put("messageTitle", messageTitle);
        return args;
    }

    public void removeView(final String activityName) {
        if (windowManager == null) {
            return;
        }

        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                WeakReference<DingView> reference = views.get(activityName);

                if (reference == null) {
                    return;
                }

                // A collected view leaves its entry in the map, which keeps blocking showDingView
                // for that activity class.
                DingView view = reference.get();
                if (view != null) {
                    // The entry goes before the detach, and the view's own context supplies the
                    // WindowManager, so the view leaves the window it was added to even if the
                    // field now points at another activity's manager.
                    views.remove(activityName);

                    ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(view);
                }
            }
        });
    }
}
