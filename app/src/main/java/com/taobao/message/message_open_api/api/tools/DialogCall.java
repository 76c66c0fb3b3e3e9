/*
 * Shows a native dialog built from the caller's title, message and button titles, and reports the
 * user's choice as an integer index. The Android Context comes from flutterContext under
 * "context". The dialog is built and shown inside a Runnable handed to UIHandler.post, and the
 * observer is completed later from a button, item or cancel callback. Two titles give a two-button
 * dialog, more than two give a list dialog, and fewer end with onError.
 */
package com.taobao.message.message_open_api.api.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.container.annotation.annotaion.Call;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.message_open_api.core.ICall;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;
import com.taobao.uikit.extend.component.unify.TBButtonType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Call(
        name = "toolAPI.alert.dialog"
)
public class DialogCall implements ICall<Integer> {
    static {
        Dog.watch(121, "com.taobao.android:message_open_api");
    }

    @Override
    public void call(String name, JSONObject params, Map<String, Object> flutterContext, final IObserver<Integer> observer) {
        // Captured by the posted Runnable, which uses it as the dialog builder's context.
        final Context context = (Context) flutterContext.get("context");
        if (!params.containsKey("title") || !params.containsKey("buttonTitles")) {
            observer.onError(new CallException("Param is invalid!!!"));
            return;
        }
        final String title = params.getString("title");
        // message is optional, since only title and buttonTitles are required above.
        final String message = params.getString("message");
        final JSONArray array = params.getJSONArray("buttonTitles");
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // With exactly two titles, the first becomes the positive button and reports 0,
                // and the second becomes the negative button and reports 1.
                if (array.size() == 2) {
                    TBMaterialDialog dialog = new TBMaterialDialog.Builder(context)
                            .title(title)
                            .content(message)
                            .positiveText(array.get(0).toString())
                            .negativeText(array.get(1).toString())
                            .positiveType(TBButtonType.NORMAL)
                            .negativeType(TBButtonType.NORMAL)
                            .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(TBMaterialDialog dialog, DialogAction which) {
                                    observer.onNext(0);
                                    observer.onComplete();
                                }
                            })
                            .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
                                    observer.onNext(1);
                                    observer.onComplete();
                                }
                            }).build();
                    // Touching outside does not dismiss the dialog, and a cancel is reported the
                    // same as the negative button, with index 1.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            observer.onNext(1);
                            observer.onComplete();
                        }
                    });
                    dialog.show();
                } else if (array.size() > 2) {
                    // Each title becomes a plain list item in the same order, so the reported
                    // position is the index into buttonTitles; for titles ["A","B","C"], picking C
                    // gives 2.
                    List<TBSimpleListItem> items = new ArrayList<TBSimpleListItem>();
                    for (int index = 0; index < array.size(); index++) {
                        items.add(new TBSimpleListItem(array.get(index).toString(), TBSimpleListItemType.NORMAL));
                    }

                    TBMaterialDialog dialog = new TBMaterialDialog.Builder(context)
                            .title(title)
                            .content(message)
                            .items(items.toArray(new TBSimpleListItem[items.size()]))
                            .itemsCallback(new TBMaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(TBMaterialDialog dialog, View itemView, int position, TBSimpleListItem simpleListItem) {
                                    observer.onNext(position);
                                    observer.onComplete();
                                }
                            })
                            .build();
                    // As in the two-button case, an outside touch does not dismiss the list.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling a list dialog reports no item, since no choice was made.
                            observer.onError(new CallException("Dialog cancelled"));
                        }
                    });
                    dialog.show();
                } else {
                    // Zero or one title is reported as an error from inside the Runnable, not
                    // before posting.
                    observer.onError(new CallException("At least more than two buttons"));
                }
            }
        });
    }
}
