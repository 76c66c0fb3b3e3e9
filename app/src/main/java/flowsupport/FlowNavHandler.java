package flowsupport;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.valrilor.nav.INav;
import com.alibaba.wireless.valrilor.nav.INavCallBack;
import com.alibaba.wireless.valrilor.req.FlowTrafficResponse;
import com.alibaba.wireless.valrilor.req.FlowTrafficResponseData;

import app.telmelin.ValriLor;

/**
 * Navigation of a new flow to the target the server names. The awake link's "navigate" request
 * and the flow's navigation run independently: whichever comes second triggers the navigation,
 * through the gateway's navigateWithLogin, with the params of the action the server chose.
 */
public final class FlowNavHandler {
    private static JSONObject remoteParams;
    private static boolean resultArrived;
    private static INav pendingNav;
    private static INavCallBack pendingCallBack;

    private FlowNavHandler() {
    }

    /**
     * Takes the "navigate" response. A failed request, or one naming no action, leaves nothing to
     * navigate to; a waiting navigation is then dropped. The response's local config is applied
     * whenever it has params, as for the reappear request.
     */
    public static synchronized void handleNavigateResult(NetResult result) {
        resultArrived = true;
        remoteParams = null;
        if (result.isSuccess() && result.isApiSuccess()) {
            FlowTrafficResponse response = (FlowTrafficResponse) result.getData();
            FlowTrafficResponseData data = response == null ? null : response.getData();
            JSONObject params = data == null ? null : data.getParams();
            if (params != null) {
                String action = data.getAction();
                if (action != null && !action.isEmpty()) {
                    remoteParams = params.getJSONObject(action);
                }
                ValriLor.updateConfig(ValriLor.getInstance(), data.getLocalConfig());
            }
        }
        if (pendingNav != null) {
            INav nav = pendingNav;
            INavCallBack callBack = pendingCallBack;
            pendingNav = null;
            pendingCallBack = null;
            navigate(nav, callBack);
        }
    }

    /**
     * Navigates now when the response is in; otherwise waits for it.
     */
    public static synchronized void navigateWithRemote(INav nav, INavCallBack callBack) {
        if (resultArrived) {
            navigate(nav, callBack);
        } else {
            pendingNav = nav;
            pendingCallBack = callBack;
        }
    }

    /** A response is used for one navigation; the next flow waits for its own. */
    private static void navigate(INav nav, INavCallBack callBack) {
        JSONObject params = remoteParams;
        remoteParams = null;
        resultArrived = false;
        if (params != null) {
            ValriLor.getInstance().navigateWithLogin(nav, callBack, params, "navigate");
        }
    }
}
