/*
 * Exposes the alert, confirm, prompt and agreementConfirm bridge actions, each of which shows a
 * native dialog and answers through the bridge callback. Each action resolves a host activity,
 * fills defaults for empty button labels, builds a CreateDialogParam or CreatePromptParam with
 * listeners, asks the registered DialogPoint or PromptPoint to build the dialog and shows it if
 * one comes back. The listeners dismiss the dialog and turn the user's choice into the reply.
 * agreementConfirm also needs an AgreementConfirmPoint, which checks agreement links and handles
 * clicks on them, and parseAgreements turns the request's agreement array into dialog entries.
 */
package com.alibaba.ariver.jsapi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.dialog.AgreementConfirmPoint;
import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.CreatePromptParam;
import com.alibaba.ariver.app.api.point.dialog.DialogPoint;
import com.alibaba.ariver.app.api.point.dialog.PromptPoint;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.LangResourceUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashMap;
import java.util.Map;

public class DialogBridgeExtension implements BridgeExtension {
    static {
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    private static String TAG = DialogBridgeExtension.class.getSimpleName();

    @Override
    public Permission permit() {
        return null;
    }

    public void onInitialized() {
    }

    public void onFinalized() {
    }

    /**
     * show alert dialog.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void alert(@BindingNode(Page.class) final Page page,
                                  @BindingParam(name = "title") String title,
                                  @BindingParam(name = "message") String message,
                                  @BindingParam(name = "button") String button,
                                  @BindingParam(name = "align") String align,
                                  @BindingParam(name = "confirmColor") String confirmColor,
                                  @BindingParam(name = "cancelColor") String cancelColor,
                                  @BindingCallback final BridgeCallback callback) {

        // Without a page context there is no activity to host the dialog, so the call fails at
        // once with UNKNOWN_ERROR.
        if (page.getPageContext() == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        final Activity activity = page.getPageContext().getActivity();
        // An empty or null button label falls back to the localized OK string, so the single
        // button still has text.
        if (TextUtils.isEmpty(button)) {
            button = LangResourceUtil.getString(page.getPageContext().getActivity(), R.string.ariver_jsapi_ok);
        }

        DialogPoint dialogPoint = ExtensionPoint.as(DialogPoint.class).node(page).create();
        // Only a positive label is passed; with a null negative label the default dialog point
        // adds no second button.
        CreateDialogParam createParam = new CreateDialogParam(title, message, button, null, align);
        // With cancelable false, the default dialog point keeps back presses and outside taps from
        // closing the alert, so the user leaves through the button.
        createParam.cancelable = false;
        createParam.positiveTextColor = confirmColor;
        createParam.cancelColor = cancelColor;

        createParam.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissal is skipped when the activity is finishing, but the reply is still
                // sent, so each tap answers the page once.
                if (dialog != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
                // alert replies through sendBridgeResponse with null rather than a JSON payload;
                // the cancel path below does the same.
                callback.sendBridgeResponse(null);
            }
        };

        createParam.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.sendBridgeResponse(null);
            }
        };

        // If the point returns null, for example for a finishing activity in the default dialog
        // point, nothing is shown and the callback gets no reply.
        Dialog dialog = dialogPoint.createDialog(activity, createParam);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * confirm to show dialog.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void confirm(@BindingNode(Page.class) final Page page,
                                    @BindingParam(name = "title") String title,
                                    @BindingParam(name = "message") String message,
                                    @BindingParam(name = "okButton") String okButton,
                                    @BindingParam(name = "cancelButton") String cancelButton,
                                    @BindingParam(name = "align") String align,
                                    @BindingParam(name = "confirmColor") String confirmColor,
                                    @BindingParam(name = "cancelColor") String cancelColor,
                                    @BindingCallback final BridgeCallback callback) {

        if (page.getPageContext() == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        final Activity activity = page.getPageContext().getActivity();

        // Both labels get localized defaults, OK and Cancel, when they are empty, so the confirm
        // dialog carries two labelled buttons.
        if (TextUtils.isEmpty(okButton)) {
            okButton = LangResourceUtil.getString(page.getPageContext().getActivity(), R.string.ariver_jsapi_ok);
        }

        if (TextUtils.isEmpty(cancelButton)) {
            cancelButton = LangResourceUtil.getString(page.getPageContext().getActivity(), R.string.ariver_jsapi_cancel);
        }

        DialogPoint dialogPoint = ExtensionPoint.as(DialogPoint.class).node(page).create();
        CreateDialogParam createParam = new CreateDialogParam(title, message, okButton, cancelButton, align);
        createParam.cancelable = false;
        createParam.positiveTextColor = confirmColor;
        createParam.cancelColor = cancelColor;

        createParam.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
                // A positive tap replies {"ok": true}; negative taps and cancels both reply {"ok":
                // false}, so the page cannot tell a cancel from a Cancel tap.
                JSONObject data = new JSONObject();
                data.put("ok", true);
                callback.sendJSONResponse(data);
            }
        };

        createParam.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
                JSONObject data = new JSONObject();
                data.put("ok", false);
                callback.sendJSONResponse(data);
            }
        };
        // The cancel path does not call dismiss, because a cancelled dialog is already closing;
        // while cancelable is false it runs only on an explicit cancel().
        createParam.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                JSONObject data = new JSONObject();
                data.put("ok", false);
                callback.sendJSONResponse(data);
            }
        };


        // The activity is read from the page context again here; it comes from the same getter as
        // the activity captured above.
        Dialog dialog = dialogPoint.createDialog(page.getPageContext().getActivity(), createParam);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * show text prompt dialog.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void prompt(@BindingNode(Page.class) final Page page,
                                   @BindingParam(name = "title") String title,
                                   @BindingParam(name = "message") String message,
                                   @BindingParam(name = "okButton") String okButton,
                                   @BindingParam(name = "cancelButton") String cancelButton,
                                   @BindingParam(name = "placeholder") String placeholder,
                                   @BindingParam(name = "confirmColor") String confirmColor,
                                   @BindingParam(name = "cancelColor") String cancelColor,
                                   @BindingCallback final BridgeCallback callback) {
        if (page.getPageContext() == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        final Activity activity = page.getPageContext().getActivity();


        if (TextUtils.isEmpty(okButton)) {
            okButton = LangResourceUtil.getString(page.getPageContext().getActivity(), R.string.ariver_jsapi_ok);
        }

        if (TextUtils.isEmpty(cancelButton)) {
            cancelButton = LangResourceUtil.getString(page.getPageContext().getActivity(), R.string.ariver_jsapi_cancel);
        }

        PromptPoint promptPoint = ExtensionPoint.as(PromptPoint.class).node(page).create();
        // The placeholder travels only inside the param; this method does not read it.
        CreatePromptParam createParam = new CreatePromptParam(title, message, okButton, cancelButton, placeholder);
        createParam.cancelable = false;
        createParam.positiveTextColor = confirmColor;
        createParam.cancelColor = cancelColor;
        // The prompt's positive listener is a CreatePromptParam.PositiveListener, which receives
        // the typed text instead of a button index; in the default prompt point the text comes
        // from its EditText.
        createParam.positiveListener = new CreatePromptParam.PositiveListener() {
            @Override
            public void onClick(DialogInterface dialog, String inputValue) {
                if (dialog != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
                // Example: typing "abc" and tapping OK replies {"inputValue": "abc", "ok": true}.
                JSONObject data = new JSONObject();
                data.put("inputValue", inputValue);
                data.put("ok", true);
                callback.sendJSONResponse(data);
            }
        };

        createParam.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
                // Negative taps and cancels both send an empty inputValue, so any typed text is
                // dropped.
                JSONObject data = new JSONObject();
                data.put("ok", false);
                data.put("inputValue", "");
                callback.sendJSONResponse(data);
            }
        };
        createParam.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                JSONObject data = new JSONObject();
                data.put("ok", false);
                data.put("inputValue", "");
                callback.sendJSONResponse(data);
            }
        };


        // As in the other actions, a null dialog means nothing is shown and the callback gets no
        // reply.
        Dialog dialog = promptPoint.createDialog(page.getPageContext().getActivity(), createParam);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * show agreement confirm dialog.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void agreementConfirm(@BindingNode(App.class) final App app,
                                 @BindingParam(name = "title") String title,
                                 @BindingParam(name = "message") String message,
                                 @BindingParam(name = "okButton") String okButton,
                                 @BindingParam(name = "cancelButton") String cancelButton,
                                 @BindingParam(name = "align") String align,
                                 @BindingParam(name = "confirmColor") String confirmColor,
                                 @BindingParam(name = "cancelColor") String cancelColor,
                                 @BindingParam(name = "agreements") JSONArray agreements,
                                 @BindingCallback final BridgeCallback bridgeCallback) {
        // This action binds to the App rather than a Page, so it checks the app context instead of
        // a page context and fails with UNKNOWN_ERROR when that is missing.
        if (app.getAppContext() == null ) {
            RVLogger.d(TAG, "appContext is null");
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        final AgreementConfirmPoint agreementConfirmPoint = ExtensionPoint.as(AgreementConfirmPoint.class)
                .node(app)
                .create();

        // Without an AgreementConfirmPoint the action is reported as unsupported with error code
        // 5, before any label or param is prepared.
        if (agreementConfirmPoint == null) {
            RVLogger.d(TAG, "agreementConfirmPoint is null");
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(5, "not support"));
            return;
        }

        if (TextUtils.isEmpty(okButton)) {
            // The fallback labels here are fixed literals rather than the localized resources the
            // other three actions use.
            okButton = "确定";
        }

        if (TextUtils.isEmpty(cancelButton)) {
            cancelButton = "取消";
        }

        DialogPoint dialogPoint = ExtensionPoint.as(DialogPoint.class).node(app).create();
        final CreateDialogParam createParam =
            new CreateDialogParam(title, message, okButton, cancelButton, align);

        if (agreements != null) {
            Map<String, CreateDialogParam.Agreement> agreementsList = parseAgreements(app,
                agreementConfirmPoint, agreements);
            // Agreements are attached only when parsing yields at least one entry; a null, empty
            // or unusable array leaves the dialog without agreements and without an agreement
            // click listener.
            if (agreementsList != null && !agreementsList.isEmpty()) {
                createParam.agreements = agreementsList;
                createParam.agreementListener = new CreateDialogParam.AgreementClickListener() {
                    @Override
                    public void onClick(String url) {
                        RVLogger.d(TAG, "onAgreementClick " + " url=" + url);
                        // Clicks on an agreement link are routed back to the AgreementConfirmPoint
                        // with the app and the clicked url.
                        agreementConfirmPoint.onAgreementClick(app, url);
                    }
                };
            }
        }

        // cancelable is not set in this action, unlike the other three, so the param keeps
        // whatever value its constructor gives.
        createParam.positiveTextColor = confirmColor;
        createParam.cancelColor = cancelColor;

        createParam.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike the other actions, dismissal here does not check whether the activity is
                // finishing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                JSONObject data = new JSONObject();
                data.put("ok", true);
                bridgeCallback.sendJSONResponse(data);
            }
        };
        createParam.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                JSONObject data = new JSONObject();
                data.put("ok", false);
                bridgeCallback.sendJSONResponse(data);
            }
        };
        createParam.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                JSONObject data = new JSONObject();
                data.put("ok", false);
                bridgeCallback.sendJSONResponse(data);
            }
        };

        // The dialog needs an Activity. When the app context's Context is missing or is not an
        // Activity, error 3 is sent instead of building anything.
        if (app.getAppContext() != null && app.getAppContext().getContext() != null
            && app.getAppContext().getContext() instanceof Activity) {
            Dialog dialog = dialogPoint
                .createDialog(((Activity) app.getAppContext().getContext()), createParam);
            if (dialog != null) {
                dialog.show();
            }
        } else {
            RVLogger.d(TAG, "context is null ");
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(3, "activity is not ready or has destroyed "));
        }
    }

    /**
     * Returns null when any argument is null or the array is empty; otherwise it returns a map
     * keyed by tag, which may itself be empty when no entry qualifies.
     */
    private Map<String, CreateDialogParam.Agreement> parseAgreements(App app, final AgreementConfirmPoint agreementConfirmPoint, JSONArray agreements) {
        if (agreementConfirmPoint == null || app == null || agreements == null || agreements.size() == 0) {
            RVLogger.d(TAG, "parseAgreementClick params error  ");
            return null;
        }

        Map<String, CreateDialogParam.Agreement> agreementList = new HashMap<>();
        for (Object agreementObject : agreements) {
            // Elements that are not JSON objects, nulls included, are skipped without logging.
            if (agreementObject != null && agreementObject instanceof JSONObject) {
                JSONObject agreementJson = (JSONObject) agreementObject;
                String agreementTag = JSONUtils.getString(agreementJson, "tag");
                String agreementName = JSONUtils.getString(agreementJson, "text");
                String url = JSONUtils.getString(agreementJson, "url");

                // A tag and a text are required, while a missing url does not skip the entry and
                // is still passed to the permission check.
                if (TextUtils.isEmpty(agreementTag) || TextUtils.isEmpty(agreementName)) {
                    RVLogger.d(TAG, "agreement args is empty");
                    continue;
                }

                CreateDialogParam.Agreement agreement = new CreateDialogParam.Agreement();
                agreement.tag = agreementTag;
                agreement.text = agreementName;
                agreement.url = url;

                // An entry whose url fails the permission check is kept but marked, so the dialog
                // still lists it with hasPermission false.
                if (!agreementConfirmPoint.hasPermission(app, url)) {
                    RVLogger.d(TAG, "agreement url no permission ");
                    agreement.hasPermission = false;
                } else {
                    agreement.hasPermission = true;
                }

                // A later entry with the same tag replaces an earlier one. Example: two entries
                // tagged "a" leave a single entry, the last one read.
                agreementList.put(agreementTag, agreement);
            }
        }
        return agreementList;
    }
}
