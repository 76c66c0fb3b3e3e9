/*
 * Shows a login-confirmation page built from intent extras and reports the user's choice to the
 * server. onCreate reads title, subTitle, content and token. initViews then fills the title bar
 * and text views and wires the confirm and cancel buttons, and addUT logs a page event. Confirm,
 * cancel and the hardware back key each log a UT click and go through sendResultToServer, which
 * posts the token with a CONFIRMED or CANCELED status over the RPC service and closes the page
 * from its callbacks. onDestroy hands the token to AuthComponent.
 */
package com.taobao.android.membercenter.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.taobao.android.membercenter.R;
import com.taobao.android.membercenter.auth.model.MtopAkeyTokenUpdateResponseData;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;

public class AuthNativeActivity extends Activity{
    /**
     * The display texts and the token all come from the launching intent; each stays null when its
     * extra is absent or the intent is null, and the matching text view then shows nothing.
     */
    private String               title;
    private String               subTitle;
    private String               content;
    /**
     * Key of the pending confirmation: sent as the token parameter of every status update and
     * passed to AuthComponent on destroy.
     */
    private String               token;
    private AUTitleBar           titleBar;
    /**
     * Page name shared by the page event and every button hit, so they group under one page in UT
     * analytics.
     */
    private final String         PAGE_NAME = "Page_Login_Confirm";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_ali_user_activity_auth_native);

        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            subTitle = intent.getStringExtra("subTitle");
            content = intent.getStringExtra("content");
            token = intent.getStringExtra("token");
        }
        
        initViews();
        addUT();
    }
    
    private void initViews() {
        titleBar = (AUTitleBar) findViewById(R.id.com_ali_user_auth_native_title);
        titleBar.setTitleText(title);
        titleBar.setBackButtonVisiable(true);
        // The title-bar back button only closes the page; unlike the hardware back key it logs
        // nothing and sends no status.
        titleBar.setBackButtonListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        TextView subTitleTV = (TextView) findViewById(R.id.ali_user_membercenter_auth_native_subtitle);
        subTitleTV.setText(subTitle);
        
        TextView contentTV = (TextView) findViewById(R.id.ali_user_membercenter_auth_native_content);
        contentTV.setText(content);
        
        TextView confirmTV = (TextView) findViewById(R.id.ali_user_membercenter_auth_native_ok_tv);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder(
                        PAGE_NAME, "Button-Confirm");
                UTAnalytics.getInstance().getDefaultTracker()
                        .send(lHitBuilder.build());

                // The page is not closed here; it closes from the RPC callback, or stays open
                // after a system error.
                sendResultToServer("CONFIRMED");
            }
        });
        
        TextView cancelTV = (TextView) findViewById(R.id.ali_user_membercenter_auth_native_cancel_tv);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UT统计
                UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder(
                        PAGE_NAME, "Button-Cancel");
                UTAnalytics.getInstance().getDefaultTracker()
                        .send(lHitBuilder.build());
                sendResultToServer("CANCELED");
            }
        });
        
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether the user confirmed, canceled or left by the title-bar
        // back button.
        AuthComponent.getInstance(getApplicationContext()).removeMessageFromList(token);
    }
    
    private void addUT() {
        UTHitBuilders.UTCustomHitBuilder lHitBuilder = new UTHitBuilders.UTCustomHitBuilder(
                "Login_Confirm");
        lHitBuilder.setEventPage(PAGE_NAME);
        UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
    }
    
    @Override
    public void onBackPressed() {
        // The cancel status is sent first and super.onBackPressed then finishes the page at once,
        // so the RPC reply arrives after the page is gone; the callbacks' toasts use the
        // application context, which still works at that point.
        onCancel();
        super.onBackPressed();
    }
    
    private void onCancel() {
        // UT统计
        UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder(
                PAGE_NAME, "Button-Cancel");
        UTAnalytics.getInstance().getDefaultTracker()
                .send(lHitBuilder.build());
        sendResultToServer("CANCELED");
                    
    }
    
    /**
     * Builds the token-update request: status is CONFIRMED or CANCELED, ext is always an empty
     * map, and the site comes from the data provider; the reply is parsed as
     * MtopAkeyTokenUpdateResponseData.
     */
    private void sendResultToServer(final String status) {
        RpcRequest request = new RpcRequest();
        request.API_NAME = "mtop.alibaba.havana.login.akeytoken.update";
        request.VERSION = "1.0";
        request.NEED_ECODE = true;
        request.NEED_SESSION = true;
        request.addParam("token", token);
        request.addParam("status", status);
        request.addParam("ext", new HashMap<String, String>());
        request.requestSite = DataProviderFactory.getDataProvider().getSite();
        RpcService mRpcService = ServiceFactory.getService(RpcService.class);
        mRpcService.remoteBusiness(request, MtopAkeyTokenUpdateResponseData.class, new RpcRequestCallback(){
            @Override
            public void onSuccess(RpcResponse responseData) {
                // A message is toasted only when actionType equals toast ignoring case, e.g.
                // "Toast" or "TOAST"; with no actionType the page just closes.
                if (responseData != null && !TextUtils.isEmpty(responseData.actionType) && TextUtils.equals(responseData.actionType.toLowerCase(), "toast")) {
                    Toast.makeText(getApplicationContext(), responseData.message, Toast.LENGTH_SHORT).show();
                }
                finish();
            }
            
            @Override
            public void onSystemError(RpcResponse response) {
               // On a system error a confirm keeps the page open with a network-error toast so the
               // user can press confirm again, while a cancel closes the page anyway.
               if (TextUtils.equals(status, "CONFIRMED")) {
                   Toast.makeText(getApplicationContext(), R.string.aliuser_network_error, Toast.LENGTH_SHORT).show();
               } else {
                   finish();
               }
            }
            
            @Override
            public void onError(RpcResponse responseData) {
                // Business errors are handled like success: an optional toast, then close.
                if (responseData != null && !TextUtils.isEmpty(responseData.actionType) && TextUtils.equals(responseData.actionType.toLowerCase(), "toast")) {
                    Toast.makeText(getApplicationContext(), responseData.message, Toast.LENGTH_SHORT).show();
                }
                finish();
            }
            
        });
        
    }
    
}
