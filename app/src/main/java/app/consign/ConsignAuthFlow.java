/*
 * Checks whether the logged-in user may distribute a product and, if not, offers to request
 * authorization. It first makes sure a user is logged in, then queries the consignment relation
 * with the supplier. If none exists, it shows a dialog whose confirm button sends an authorization
 * request. start stores the activity, ids and listener in public fields that
 * QueryRelationCallback, ConsignAuthCallback and ConsignRelationCallback read later, so start must
 * run first. Every method first asks InstrumentAPI about its dispatch key; if supported, ISurgeon
 * takes the call and the method's own body is skipped.
 */
package app.consign;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import app.dialog.ResendDialog;

import app.nav2.NavRouter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsResponseData;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.UiRequestListener;

import app.netdata.RelationApi;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public final class ConsignAuthFlow implements LoginListener {
    /**
     * Dispatcher checked at the top of each method here, keyed by a per-method string;
     * class-local, so the same keys mean other methods in the callback classes.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set only by start; null until then, and read by the callbacks when building requests.
     */
    public String productId;
    public String supplierId;
    public Activity activity;
    /**
     * Receives the outcome of the flow; every shown call site checks it for null, so a null
     * listener simply gets no results.
     */
    public HandlerListener listener;

    public final void start(Activity activity, String productId, String supplierId, HandlerListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity, productId, supplierId, listener});
            return;
        }
        this.activity = activity;
        this.productId = productId;
        this.supplierId = supplierId;
        this.listener = listener;
        // A null or empty user id means no login. The flow then registers itself as LoginListener
        // and asks for login, and success() later resumes with the query. Otherwise it queries at
        // once.
        final String memberId = UserInfoManager.getInstance().getUserId();
        if (TextUtils.isEmpty(memberId)) {
            MemberServiceHolder.getInstance().addLoginListener(this);
            MemberServiceHolder.getInstance().login(true);
        } else {
            queryConsignRelation();
        }
    }

    public final void queryConsignRelation() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Sends the current user id with the stored supplier and product ids;
        // QueryRelationCallback decides between success, a failure code and the apply dialog.
        new RelationApi().queryConsignRelation(UserInfoManager.getInstance().getUserId(),
                supplierId, productId, new QueryRelationCallback(this));
    }

    @Override
    public void success() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Login finished, so continue at the relation query that start deferred.
        queryConsignRelation();
    }

    @Override
    public void failured() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // A failed login is reported as code 1 with no message.
        if (listener != null) {
            listener.onFaile(1, null);
        }
    }

    @Override
    public boolean isOnlyCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return true;
    }

    @Override
    public void weedout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            // Nothing else happens here, so there is no return after the dispatch.
            surgeon.surgeon$dispatch("9", new Object[]{this});
        }
    }

    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // A cancelled login is passed to the listener as a cancel, not as a failure code.
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Handles the reply to the relation query. onDataArrive unwraps the payload and hands it to
     * onThreadDataArrive and refreshUI. onUIDataArrive reports success, reports code 2, or shows
     * the apply dialog.
     */
    public static final class QueryRelationCallback extends UiRequestListener {
        private static transient ISurgeon $surgeonFlag;
        public final ConsignAuthFlow flow;

        public QueryRelationCallback(ConsignAuthFlow flow) {
            this.flow = flow;
        }

        @Override
        public void onDataArrive(NetResult netResult) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, netResult});
                return;
            }
            QueryConsignRelationResponseData responseData = null;
            // A null netResult keeps responseData null and still forwards it. An API success with
            // data unwraps the inner payload. Otherwise, a false API or transport flag reports
            // code 5 with the error description and stops. An API success with null data and a
            // true isSuccess falls through with null.
            if (netResult != null) {
                if (netResult.isApiSuccess() && netResult.getData() != null) {
                    final BaseOutDo paginationListOutDO = (BaseOutDo) netResult.getData();
                    if (paginationListOutDO != null
                            && paginationListOutDO.getData() != null) {
                        responseData = (QueryConsignRelationResponseData) paginationListOutDO
                                .getData();
                    }
                } else {
                    if (!netResult.isApiSuccess() || !netResult.isSuccess()) {
                        if (flow.listener != null) {
                            flow.listener.onFaile(5, netResult.getErrDescription());
                        }
                        return;
                    }
                }
            }
            onThreadDataArrive(null, responseData);
            refreshUI(null, responseData);
        }

        @Override
        public void onUIDataArrive(Object requestContext, IMTOPDataObject data) {
            // The cast runs before the dispatch check, so data must be a
            // QueryConsignRelationResponseData or null.
            final QueryConsignRelationResponseData responseData =
                    (QueryConsignRelationResponseData) data;
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon.surgeon$dispatch("4", new Object[]{this, requestContext, responseData});
                return;
            }
            // A null payload gets code 2, the same code used for no data and no network.
            if (responseData == null) {
                if (flow.listener != null) {
                    flow.listener.onFaile(2, null);
                }
            } else {
                // An existing relation means distribution is already allowed, so report success
                // and show no dialog; a missing relation leads to showApplyDialog.
                final boolean hasDxRelation = responseData.isHasDxRelation();
                if (hasDxRelation) {
                    if (flow.listener != null) {
                        flow.listener.onSuccess();
                    }
                    return;
                }
                ConsignAuthFlow.showApplyDialog(flow);
            }
        }

        @Override
        public void onUIProgress(Object requestContext, String source, int index, int total) {
            ISurgeon surgeon = $surgeonFlag;
            // Progress is ignored apart from the optional dispatch.
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, requestContext, source, index, total});
            }
        }

        @Override
        public void onUINoData() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            if (flow.listener != null) {
                flow.listener.onFaile(2, null);
            }
        }

        @Override
        public void onUINoNet() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            if (flow.listener != null) {
                flow.listener.onFaile(2, null);
            }
        }
    }

    public static void showApplyDialog(ConsignAuthFlow consignAuthFlow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{consignAuthFlow});
            return;
        }
        // Shows a dialog with a title, a message, two button labels and a warning icon on the
        // stored activity; ConsignAuthCallback carries the flow on from the buttons.
        ResendDialog.create(consignAuthFlow.activity, "无法分销该商品", "供应商未授权，无法分销该商品，请先一键申请分销授权", "暂不申请", "申请分销",
                new ConsignAuthCallback(consignAuthFlow)).setIcon(R.drawable.dialog_icon_warn);
    }

    public static void requestAuthorization(ConsignAuthFlow consignAuthFlow) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{consignAuthFlow});
            return;
        }
        // Only the product id is sent; ConsignRelationCallback handles the reply and may open the
        // chat.
        new RelationApi().buildMicrosupplyRelations(consignAuthFlow.productId, new ConsignRelationCallback(consignAuthFlow));
    }

    /**
     * Declares Exception so callers must handle navigation failures; ConsignRelationCallback
     * catches it.
     */
    public static void openWangWangChat(ConsignAuthFlow consignAuthFlow, BuildMicrosupplyRelationsResponseData responseData) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{consignAuthFlow, responseData});
            return;
        }
        String loginId;
        String wwMessage;
        String webSiteCode;
        // If the supplier login id, site or message is empty, no chat opens and the listener hears
        // nothing more.
        if (TextUtils.isEmpty(responseData.getSupplierLoginId()) || TextUtils.isEmpty(responseData.getWangWangSite()) || TextUtils.isEmpty(responseData.getWwMessage())) {
            return;
        }
        loginId = responseData.getSupplierLoginId();
        webSiteCode = responseData.getWangWangSite();
        wwMessage = responseData.getWwMessage();
        // The three values are encoded before concatenation, so a message containing '&' or '='
        // stays inside its own query parameter.
        NavRouter.create(consignAuthFlow.activity).navigate(Uri.parse("http://im.example/index.htm?businessID=sendMessage&message=" + Uri.encode(wwMessage) + "&siteID=" + Uri.encode(webSiteCode) + "&clientID=" + Uri.encode(loginId)));
    }
}
