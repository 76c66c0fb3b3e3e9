package com.alibaba.wireless.ma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.launch.ma.AlibabaMaActivity;
import com.alibaba.wireless.user.UserInfoManager;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import java.util.Collections;
import java.util.List;
import mock.MtopMockManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** QR-code login: a scanned login code is recognised into a token for the login page, which shows the signed-in member and confirms the login for that token; with no member signed in it asks to sign in first. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeLoginActivityTest {

    @Before
    public void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void signOut() {
        MtopMockManager.getInstance().clear();
        UserInfoManager.getInstance().sessionManager.setExtJson(null);
    }

    @Test
    public void aScannedLoginCodeIsConfirmedForTheSignedInMember() throws Exception {
        UserInfoManager.getInstance().sessionManager.setExtJson("{\"1688ext\": {\"loginId\": \"buyer1\"}}");
        mock(item("com.taobao.mtop.login.scan.discern", "", "{\"token\": \"tok42\", \"bizType\": 1}"),
                item("com.taobao.mtop.login.scan.syncLoginInfo", "", "{}"));

        // The scan page hands a login code (a link with /rl/) to the recognising call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        AlibabaMaActivity scan = Robolectric.buildActivity(AlibabaMaActivity.class, new Intent("android.alibaba.action.capturecode")).setup().get();
        MaScanResult code = new MaScanResult();
        code.type = MaScanType.QR;
        code.text = "https://login.m.example/rl/abc123";
        MultiMaScanResult results = new MultiMaScanResult();
        results.maScanResults = new MaScanResult[] {code};
        scan.onResultMa(results);
        Intent login = null;
        for (int i = 0; i < 40 && login == null; i++) {
            idle();
            login = shadowOf(scan).getNextStartedActivity();
        }
        assertEquals(QrCodeLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("tok42", login.getStringExtra("token"));

        QrCodeLoginActivity page = Robolectric.buildActivity(QrCodeLoginActivity.class, login).setup().get();
        assertEquals("登录名：buyer1", ((TextView) page.findViewById(R.id.qr_code_login_name)).getText().toString());
        page.findViewById(R.id.qr_code_login_btn).performClick();
        for (int i = 0; i < 40 && !page.isFinishing(); i++) {
            idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(QrCodeLoginActivity.SCAN_LOGIN_RESULT_CODE_LOGIN_SUCCESS, shadowOf(page).getResultCode());
    }

    @Test
    public void cancellingTheLoginClosesThePageWithoutReportingALogin() {
        UserInfoManager.getInstance().sessionManager.setExtJson("{\"1688ext\": {\"loginId\": \"buyer1\"}}");
        mock(item("com.taobao.mtop.login.scan.syncLoginInfo", "", "{}"));

        QrCodeLoginActivity page = Robolectric.buildActivity(QrCodeLoginActivity.class, new Intent().putExtra("token", "tok42")).setup().get();
        page.findViewById(R.id.qr_code_cancle_btn).performClick();
        for (int i = 0; i < 40 && !page.isFinishing(); i++) {
            idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void withNoMemberSignedInItAsksToSignInFirst() {
        QrCodeLoginActivity page = Robolectric.buildActivity(QrCodeLoginActivity.class, new Intent().putExtra("token", "tok42")).setup().get();
        idle();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertNotNull(find(toasts.get(toasts.size() - 1).getView(), "您还未登陆，请登录后扫描二维码"));
        assertEquals("", ((TextView) page.findViewById(R.id.qr_code_login_name)).getText().toString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aSessionWithNoMemberEntryAsksToSignInFirst() {
        UserInfoManager.getInstance().sessionManager.setExtJson("{}");
        QrCodeLoginActivity page = Robolectric.buildActivity(QrCodeLoginActivity.class, new Intent().putExtra("token", "tok42")).setup().get();
        idle();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        assertNotNull(find(toasts.get(toasts.size() - 1).getView(), "您还未登陆，请登录后扫描二维码"));
        assertFalse(page.isFinishing());
    }

    private static JSONObject item(String api, String params, String data) {
        JSONObject answer = new JSONObject();
        answer.put("api", api);
        answer.put("v", "2.0");
        answer.put("ret", new JSONArray(Collections.singletonList("SUCCESS::调用成功")));
        answer.put("data", JSON.parseObject(data));
        JSONObject item = new JSONObject();
        item.put("method", api);
        item.put("params", params);
        item.put("isPreMock", true);
        item.put("mockContent", answer.toJSONString());
        return item;
    }

    private static void mock(JSONObject... items) {
        JSONObject config = new JSONObject();
        JSONArray list = new JSONArray();
        Collections.addAll(list, (Object[]) items);
        config.put("mockItems", list);
        MtopMockManager.getInstance().updateConfig(config);
        JSONObject open = new JSONObject();
        open.put("mtopOpen", true);
        MtopMockManager.getInstance().updateConfig(open);
    }

    private static void idle() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
