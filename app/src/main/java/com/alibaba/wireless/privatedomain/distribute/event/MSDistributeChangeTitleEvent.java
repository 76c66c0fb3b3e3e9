/*
 * Handles the "distributeEditTitle" template event by posting to the main thread and reading
 * "title" from the template data. If a DistributeActivity is on top, it shows an edit dialog with
 * that title. On confirm, the entered text is written back to "title" and the template view is
 * re-bound. Exceptions are swallowed both when the dialog opens and when the result is applied.
 */
package com.alibaba.wireless.privatedomain.distribute.event;

import android.app.Activity;
import android.text.InputType;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.container.lifecycle.ActivityLifecycleManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.privatedomain.distribute.DistributeActivity;
import com.alibaba.wireless.privatedomain.distribute.view.dialog.ShareEditDialog;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.util.Handler_;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;

public class MSDistributeChangeTitleEvent extends AbsDinamicEventHandler {

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    @Override
    public void handleEvent(final View view, String eventName, final Object data, final Object originData,
                            final Object dinamicContext) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // originData must be a JSONObject; a missing title passes null to the dialog,
                    // and a non-string value throws and is caught, so no dialog appears.
                    String title = (String) ((JSONObject) originData).get("title");
                    showPriceEditDialog(title, new ShareEditDialog.EditDialogCallback() {
                        @Override
                        public void onPositive(String content) {
                            try {
                                ((JSONObject) originData).put("title", content);
                                // The view is re-bound only for a DinamicContext; otherwise the
                                // data holds the new title but the view is not refreshed.
                                if (dinamicContext instanceof DinamicContext) {
                                    DinamicContext dmContext = (DinamicContext) dinamicContext;
                                    Dinamic.bindData(dmContext.getRootView(), originData, dinamicContext);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    private void showPriceEditDialog(String content, ShareEditDialog.EditDialogCallback callback) {
        // When another activity is on top, no dialog is shown and the callback never runs.
        Activity activity = ActivityLifecycleManager.peekTopActivity();
        if (activity instanceof DistributeActivity) {
            // The input type lets the title span several lines of text.
            ShareEditDialog dialog = new ShareEditDialog(activity, "修改商品标题", " ",
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, true, callback);
            dialog.show(content);
        }
    }
}
