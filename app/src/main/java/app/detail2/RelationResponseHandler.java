/*
 * Drives a two-step flow for applying for a relation with a target. startApply stores the
 * activity, target and listener, then queries the order condition. A non-success result is shown
 * through the inherited handleResponse. When handleButtonAction receives a button of type
 * applyRelation, it sends createRelation with an ApplyRelationCallback. That callback reads the
 * fields startApply stored, so startApply must run before any button action depends on them.
 */
package app.detail2;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.nav2.NavRouter;
import app.netdata.RelationApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.distribute.ConditionResponseData;
import com.alibaba.wireless.util.UiRequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RelationResponseHandler extends AlertResponseHandler {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set by startApply. ApplyRelationCallback checks it for null, while the query listener in
     * startApply calls the argument it captured instead.
     */
    public HandlerListener listener;
    /**
     * Created once per handler and used for both the condition query and createRelation.
     */
    public final RelationApi distributeService;
    public Activity hostActivity;
    public String targetId;
    public String targetType;

    public RelationResponseHandler() {
        super();
        this.distributeService = new RelationApi();
    }

    @Override
    public final void handleButtonAction(AlertModel.AlertButtonModel alertButtonModel) {
        ISurgeon surgeon = $surgeonFlag;
        // Key 5 replaces the whole method and key 2 replaces only the createRelation step. Buttons
        // of any other type go to the parent.
        if (surgeon == null || !InstrumentAPI.support(surgeon, "5")) {
            // The literal is compared first, so a null type falls through to the parent instead of
            // throwing.
            if ("applyRelation".equals(alertButtonModel.getType())) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (innerSurgeon == null || !InstrumentAPI.support(innerSurgeon, "2")) {
                    // the result of creating the relation is reported through ApplyRelationCallback
                    this.distributeService.createRelation(this.targetId, this.targetType, new ApplyRelationCallback(this));
                } else {
                    innerSurgeon.surgeon$dispatch("2", new Object[]{this});
                }
            } else {
                super.handleButtonAction(alertButtonModel);
            }
        } else {
            surgeon.surgeon$dispatch("5", new Object[]{this, alertButtonModel});
        }
    }

    @Override
    public final void showToast(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon == null || !InstrumentAPI.support(surgeon, "4")) {
            super.showToast(str);
            return;
        }
        surgeon.surgeon$dispatch("4", new Object[]{this, str});
    }

    public final void startApply(final Activity activity, String str, String str2, String str3, final HandlerListener handlerListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon == null || !InstrumentAPI.support(surgeon, "1")) {
            // The fields are assigned before the query is sent, so a later button action or
            // ApplyRelationCallback sees this activity, target and listener. Calling startApply
            // again overwrites them for both steps.
            this.hostActivity = activity;
            this.targetId = str;
            this.targetType = str3;
            this.listener = handlerListener;
            this.distributeService.queryOrderCondition(str, str3, new UiRequestListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onUIDataArrive(Object obj, IMTOPDataObject object) {
                    ConditionResponseData data = (ConditionResponseData) object;
                    ISurgeon surgeon = $surgeonFlag;
                    if (surgeon == null || !InstrumentAPI.support(surgeon, "3")) {
                        // Unlike ApplyRelationCallback, this listener never checks whether the
                        // activity is alive and calls handlerListener without a null check. A
                        // success only calls onSuccess, with no toast or navigation.
                        if (data == null) {
                            handlerListener.onFaile(1, "网络繁忙");
                        } else if (data.isSuccess()) {
                            handlerListener.onSuccess();
                        } else {
                            AlertModel actionModel = data.getActionModel();
                            // Uses the activity captured from the argument, which equals
                            // hostActivity unless a later startApply has replaced the field.
                            RelationResponseHandler.this.handleResponse(activity, actionModel);
                        }
                    } else {
                        surgeon.surgeon$dispatch("3", new Object[]{this, obj, data});
                    }
                }

                @Override
                public void onUIProgress(Object obj, String str, int i, int i2) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (surgeon != null && InstrumentAPI.support(surgeon, "4")) {
                        surgeon.surgeon$dispatch("4", new Object[]{this, obj, str, Integer.valueOf(i), Integer.valueOf(i2)});
                    }
                }

                @Override
                public void onUINoData() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (surgeon == null || !InstrumentAPI.support(surgeon, "1")) {
                        // Codes here match ApplyRelationCallback: 3 for no data, and 2 for no
                        // network below.
                        handlerListener.onFaile(3, "网络繁忙");
                    } else {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                }

                @Override
                public void onUINoNet() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (surgeon == null || !InstrumentAPI.support(surgeon, "2")) {
                        handlerListener.onFaile(2, "网络不给力");
                    } else {
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                    }
                }
            });
        } else {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity, str, str2, str3, handlerListener});
        }
    }

    /**
     * Static so the callback can pass the handler it holds. It returns false for a null or
     * finishing activity and true otherwise.
     */
    public static boolean isActivityAlive(RelationResponseHandler handler) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon == null || !InstrumentAPI.support(surgeon, "6")) {
            Activity activity = handler.hostActivity;
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            return true;
        }
        return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{handler})).booleanValue();
    }

    /**
     * messageInfo's getters are called without a null check, so a null argument throws.
     * ApplyRelationCallback catches any exception from this call.
     */
    public static void openWangWang(RelationResponseHandler handler, ConditionResponseData.MessageInfo messageInfo) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon == null || !InstrumentAPI.support(surgeon, "3")) {
            // Navigates only when the login id, site and message are all non-empty. The message and
            // login id are encoded; the site is concatenated into the query as it is.
            if (!TextUtils.isEmpty(messageInfo.getSupplierLoginId()) && !TextUtils.isEmpty(messageInfo.getWangWangSite()) && !TextUtils.isEmpty(messageInfo.getWwMessage())) {
                // Example: message "hi there", site "s1" and login "a b" give the query part
                // message=hi%20there&siteID=s1&clientID=a%20b.
                NavRouter.create(handler.hostActivity).navigate(Uri.parse("http://im.example/index.htm?businessID=sendMessage&message=" + Uri.encode(messageInfo.getWwMessage()) + "&siteID=" + messageInfo.getWangWangSite() + "&clientID=" + Uri.encode(messageInfo.getSupplierLoginId())));
            }
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{handler, messageInfo});
        }
    }
}
