/*
 * Registers three valve groups for the "AB_"/"1866" experiment and reports whether the resolved
 * group opens the check. For a logged-in user it also asks the server which user id the session
 * belongs to. initAB registers the groups that isopen then looks up, and isopen answers false when
 * Valve.get finds none. loginCheckRemote compares the server's user id with the local one and
 * calls login(false) on a mismatch. Each outcome of that comparison is recorded as a DataTrack
 * custom event. Every method first hands over to the static ISurgeon hook when it supports the
 * method's key.
 */
package com.alibaba.wireless.workbench.loginstatus.logincheck;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.valve.Valve;
import com.alibaba.wireless.workbench.loginstatus.mtop.Request;
import com.alibaba.wireless.workbench.loginstatus.mtop.Response;
import com.alibaba.wireless.workbench.loginstatus.mtop.ResponseData;

public class LoginStatusUtil {

    private static transient  ISurgeon $surgeonFlag;

    public static void initAB() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            // The three groups share component "AB_" and module "1866" and differ only in group id
            // ("165860", "165861", "backup"), so isopen's lookup by that pair reaches one of them.
            Valve.put(new NeedValveGroup());
            Valve.put(new NotNeedValveGroup());
            Valve.put(new DefaultValveGroup());
        } else {
            surgeon.surgeon$dispatch("1", new Object[0]);
        }
    }

    public static boolean isopen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return ((Boolean) surgeon.surgeon$dispatch("2", new Object[0])).booleanValue();
        }
        // The cast relies on whatever is registered under this pair being a ValveGroup.
        ValveGroup valveGroup = (ValveGroup) Valve.get("AB_", "1866");
        if (valveGroup != null) {
            return valveGroup.needOpen();
        }
        return false;
    }

    public static void loginCheckRemote() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        // A logged-out user sends no request, so nothing is tracked in that case.
        if (AliMemberHelper.getService().isLogin()) {
            AliApiProxy.getApiProxy().asyncApiCall(new Request(), Response.class, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onProgress(String remoteBusiness, int progress, int total) {
                    // Progress updates do nothing unless the hook takes key "1".
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, remoteBusiness, Integer.valueOf(progress), Integer.valueOf(total)});
                    }
                }

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                    } else if (netResult != null && netResult.getData() != null) {
                        Response data = (Response) netResult.getData();
                        ResponseData data2 = data.getData();
                        if (data2 == null) {
                            DataTrack.getInstance().customEvent("LoginStatus_responseData_null");
                            return;
                        }
                        String httpStatusCode = data2.getHttpStatusCode();
                        // The status is compared as the string "200", so a null code also counts
                        // as a failure.
                        if (!"200".equals(httpStatusCode)) {
                            DataTrack.getInstance().customEvent("LoginStatus_!200");
                            return;
                        }
                        ResponseData.ResponseDataModel model = data2.getModel();
                        if (model == null) {
                            DataTrack.getInstance().customEvent("LoginStatus_modle_null");
                            return;
                        }
                        // The local id is read when the answer arrives, not when the request was
                        // sent, so a login change in between is compared against the newer id.
                        String userId = AliMemberHelper.getService().getUserId();
                        if (TextUtils.isEmpty(userId)) {
                            DataTrack.getInstance().customEvent("LoginStatus_local_userid_null");
                            return;
                        }
                        String userId2 = model.getUserId();
                        if (TextUtils.isEmpty(userId2)) {
                            DataTrack.getInstance().customEvent("LoginStatus_remote_userid_null");
                        } else if (userId2.equals(userId)) {
                            DataTrack.getInstance().customEvent("LoginStatus_userid_same");
                        } else {
                            DataTrack.getInstance().customEvent("LoginStatus_userid_not_same");
                            AliMemberHelper.getService().login(false);
                        }
                    } else {
                        DataTrack.getInstance().customEvent("LoginStatus_data null");
                    }
                }
            }, null);
        }
    }
}
