/*
 * Shows a popup of alternative login choices for a DinamicX event and starts the login the user
 * picks. handleEvent logs a click named after the page in args[0], builds the agreement text, and
 * anchors an OtherLoginPop below the event's native view. Tapping an item reads the login type
 * from that view's tag; when PrivacyGuard asks for a prompt, login only runs after the protocol
 * dialog's positive button, otherwise it runs at once. login logs the choice, stores some types
 * under the "login_type" preference, and then calls Login.login with a bundle or launches an SSO
 * flow.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.app.Activity;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.e;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import app.dialog.BaseDialog;
import app.dialog.ProtocolDialog;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.utils.NetworkUtil;
import com.ali.user.mobile.utils.SharedPreferencesUtil;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.user.mobile.data.b2b.MemberDataProvider;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.user.PrivacyGuard;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.widget.view.loginpop.OtherLoginPop;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.login4android.Login;

import java.util.HashMap;

public class DXCBUOtherLoginEventEventHandler extends DXAbsEventHandler {
    /**
     * Read at the start of every method here: when InstrumentAPI.support accepts it for that
     * method's key, the call and its arguments go to surgeon$dispatch and the local body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }
        super.prepareBindEventWithArgs(args, context);
    }

    public static final long DX_EVENT_CBUOTHERLOGINEVENT = 5607187033016236265L;

    /**
     * The type must not be null, because a switch on a null String throws; the click handler only
     * calls this after TextUtils.isEmpty has ruled out null and empty tags. A type matching no
     * case is still logged but starts no login, since the switch has no default.
     */
    private void login(String type, HashMap<String, String> params, Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, type, params, activity});
            return;
        }
        // Written into the caller's map before logging; both callers pass a fresh map, so the
        // click event carries only this key.
        params.put("allowPrivacy", "true");
        UTLog.pageButtonClickExt("login_new_privacy_alert_click", params);
        switch (type) {
            case "password": {
                // "register" below also stores "password", so the preference cannot tell the two
                // apart.
                SharedPreferencesUtil.saveData(AppUtil.getApplication(), "login_type", "password");
                Bundle bundle = new Bundle();
                bundle.putString("loginSource", "popBar");
                Login.login(true, bundle);
                break;
            }
            case "smsLogin": {
                SharedPreferencesUtil.saveData(AppUtil.getApplication(), "login_type", "smsLogin");
                Bundle bundle = new Bundle();
                bundle.putString("pageLoginType", "pageSmsLogin");
                Login.login(true, bundle);
                break;
            }
            case "simLogin":
            case "sim":
                Bundle bundle = new Bundle();
                // one-key login needs a SIM card and a usable environment, otherwise fall back to SMS login
                if(DataProviderFactory.getDataProvider() instanceof MemberDataProvider && NetworkUtil.hasSimCard(AppUtil.getApplication()) && NetworkUtil.checkEnv(AppUtil.getApplication())) {
                    ((MemberDataProvider)DataProviderFactory.getDataProvider()).setSupportOneKeyLogin(true);
                    bundle.putString("pageLoginType", "pageOnekeyLogin");
                } else {
                    SharedPreferencesUtil.saveData(AppUtil.getApplication(), "login_type", "smsLogin");
                    bundle.putString("pageLoginType", "pageSmsLogin");
                }
                Login.login(true, bundle);
                break;
            case "alipay":
            case "alipayAso":
                // A failed launch is only printed, so the user gets no message; a missing
                // capability shows a toast instead.
                if (AliSSOLoginSupporter.getInstance().isAlipaySupported()) {
                    try {
                        SsoLogin.launchAlipay(activity);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ToastUtils.showToastSafe(0, "该手机支付宝版本不支持免登操作,请升级最近的支付宝客户端", false);
                }
                break;
            case "taobao":
                // Same pattern as the "alipay" cases, but only SSOException is caught here, so any
                // other exception from the launch propagates.
                if (AliSSOLoginSupporter.getInstance().isTaobaoSupported()) {
                    try {
                        SsoLogin.launchTao(activity, SsoLogin.getSsoRemoteParam());
                    } catch (SSOException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ToastUtils.showToastSafe(0, "该手机淘宝版本不支持免登操作,请升级最近的淘宝客户端", false);
                }
                break;
            // Goes through the same Login.login path as "password", with the extra "1688type" =
            // "register" entry.
            case "register": {
                SharedPreferencesUtil.saveData(AppUtil.getApplication(), "login_type", "password");
                Bundle registerBundle = new Bundle();
                registerBundle.putString("loginSource", "popBar");
                registerBundle.putString( "1688type", "register");
                Login.login(true, registerBundle);
                break;
            }

        }
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, event, args, context});
            return;
        }
        // With no activity the event ends before anything is logged or shown, because the dialog
        // and SSO launches need one.
        final Activity activity = com.taobao.application.common.a_2.f();
        if (activity == null) {
            return;
        }
        // args[0] is the page name; a non-String value would throw ClassCastException on the cast
        // below.
        if (args == null || args.length < 1 || args[0] == null) {
            return;
        }

        String pageName = (String) args[0];
        HashMap<String, String> map = e.a("arg1_none_prefix", "true");
        // Both workbench page names share one click name, and any unlisted page gets the generic
        // name.
        if ("Page_Wangwang".equals(pageName)) {
            UTLog.pageButtonClickExt("WangWangZuJian_QiTaDengLuFangShi", map);
        } else if ("Page_Workbench_Buyer_v3".equals(pageName) || "Page_Workbench_Buyer_Cyber_V2".equals(pageName)) {
            UTLog.pageButtonClickExt("GongZuoTaiZuJian_QiTaDengLuFangShi", map);
        } else {
            UTLog.pageButtonClickExt("QiTaDengLuFangShi", map);
        }

        // Built once per event and captured by the listener, so every dialog opened from this
        // popup reuses the same text.
        SpannableString content = anetwork.channel.stat.a_2.i("为了更好地保障您的合法权益，请您阅读并同意以下协议《阿里巴巴服务条款》 《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》", "#222222", anetwork.channel.stat.a_2.h());
        final OtherLoginPop otherLoginPop = new OtherLoginPop(context.getContext());
        otherLoginPop.setItemOnclickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // Views with no tag, or an empty one, are ignored and the popup stays open.
                final String loginType = (String) view.getTag();
                if (!TextUtils.isEmpty(loginType)) {
                    // Dismissed before either path, so the popup is already closed even if the
                    // user later declines the agreement.
                    otherLoginPop.dismiss();
                    // ask for the agreement first when the privacy prompt is required
                    if (PrivacyGuard.getInstance().needsPrivacyPrompt()) {
                        ProtocolDialog.showProtocol(activity, content, new BaseDialog.ButtonListener() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void onPositive() {
                                ISurgeon iSurgeon = $surgeonFlag;
                                if (InstrumentAPI.support(iSurgeon, "1")) {
                                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                // Login only runs after consent, with a fresh map that login
                                // fills.
                                login(loginType, new HashMap<String, String>(), activity);
                            }

                            @Override
                            public void onNegative() {
                                // Declining does nothing more: no login starts and nothing is
                                // logged.
                                ISurgeon iSurgeon = $surgeonFlag;
                                if (InstrumentAPI.support(iSurgeon, "2")) {
                                    iSurgeon.surgeon$dispatch("2", new Object[]{this});
                                    return;
                                }
                            }
                        });
                        // Returning here stops the direct login below from running before the user
                        // has answered the dialog.
                        return;
                    }
                    login(loginType, new HashMap<String, String>(), activity);
                }
            }
        });
        // The popup opens below the view that raised the event, taken from the runtime context.
        otherLoginPop.showAsDropDown(context.getNativeView());
    }
}
