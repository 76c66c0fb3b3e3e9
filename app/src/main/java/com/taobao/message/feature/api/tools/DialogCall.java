/*
 * Shows a modal dialog on the UI thread with buttons taken from buttonTitles and reports the
 * chosen index to the observer. Exactly two titles produce a dialog with positive and negative
 * buttons, more than two produce a list dialog whose rows are the titles in order, and fewer go to
 * d.c. The parameter check runs on the calling thread, while building and showing the dialog is
 * posted through UIHandler, so any result arrives only after the posted work runs.
 */
package com.taobao.message.feature.api.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson2.d;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.TBButtonType;

import java.util.ArrayList;
import java.util.Map;

@com.taobao.message.container.annotation.annotaion.Call(name = "toolAPI.alert.dialog")
public class DialogCall implements ICall<Integer> {
    @Override
    public void call(String name, JSONObject params, Map<String, Object> extraParams, final IObserver<Integer> callBack) {
        // The context comes from extraParams rather than params and is captured by the posted
        // Runnable that builds the dialog.
        final Context context = (Context) extraParams.get("context");
        if(!params.containsKey("title") || !params.containsKey("buttonTitles")){
            d.c("Param is invalid!!!", callBack);
        } else {
            final String title = params.getString("title");
            // The body text is read from the message key, which is not among the required keys, so
            // it may be null.
            final String content = params.getString("message");
            final JSONArray array = params.getJSONArray("buttonTitles");
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The button count is checked inside the Runnable, so a list with fewer than
                    // two titles is only reported after the post has run.
                    if (array.size() == 2) { //两个按钮弹框
                        TBMaterialDialog.Builder builder = new TBMaterialDialog.Builder(context);
                        final TBMaterialDialog dialog = builder.title(title)
                                .content(content)
                                .positiveText(array.get(0).toString())
                                .negativeText(array.get(1).toString())
                                .positiveType(TBButtonType.NORMAL)
                                .negativeType(TBButtonType.NORMAL)
                                .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull TBMaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        callBack.onNext(0);
                                        callBack.onComplete();
                                    }
                                })
                                .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull TBMaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        callBack.onNext(1);
                                        callBack.onComplete();
                                    }
                                }).build();
                        // Touches outside do not dismiss the dialog, which leaves the buttons and
                        // the cancel listener as the ways a result is reported.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // A cancel is reported the same way as the negative button, as
                                // index 1, so the caller cannot tell the two apart.
                                callBack.onNext(1);
                                callBack.onComplete();
                            }
                        });
                        dialog.show();

                    } else if (array.size() > 2) { //多个按钮弹框
                        final ArrayList<TBSimpleListItem> items = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            // Each title keeps its position, so the index passed to onSelection
                            // matches its index in buttonTitles; with titles [A, B, C], choosing C
                            // reports 2.
                            items.add(new TBSimpleListItem(array.get(i).toString(), TBSimpleListItemType.NORMAL));
                        }
                        TBMaterialDialog.Builder builder = new TBMaterialDialog.Builder(context);
                        final TBMaterialDialog dialog = builder.title(title)
                                .content(content)
                                .items(items.toArray(new TBSimpleListItem[items.size()])).itemsCallback(new TBMaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(TBMaterialDialog tbMaterialDialog, View view, int i, TBSimpleListItem tbSimpleListItem) {
                                        callBack.onNext(i);
                                        callBack.onComplete();
                                    }
                                }).build();
                        // Unlike the two-button case, a cancel here ends the call through onError,
                        // without any onNext.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling a list dialog reports no item, since no choice was made.
                                callBack.onError(new CallException("Dialog cancelled"));
                            }
                        });
                        dialog.show();
                    } else {
                        d.c("At least more than two buttons",callBack);
                    }
                }
            });
        }
    }
}
