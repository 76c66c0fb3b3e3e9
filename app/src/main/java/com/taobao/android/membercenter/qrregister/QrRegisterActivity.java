/*
 * Screen that asks for a phone number, requests a registration token for the store named in its
 * intent, and opens the resulting QR page in a web view. onCreate reads the storeId and qrCodeSize
 * extras before wiring the views. A confirm click runs generateUrl, which calls
 * QrComponent.generateScancode and builds the page URL from the reply's three fields. When the web
 * view returns, this activity finishes as well.
 */
package com.taobao.android.membercenter.qrregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.ui.widget.AUButton;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.webview.WebViewActivity;
import com.taobao.android.membercenter.R;
import com.taobao.android.membercenter.devicemanager.model.DeviceManagerRequestCallback;
import com.taobao.login4android.constants.LoginEnvType;

public class QrRegisterActivity extends BaseActivity implements View.OnClickListener{
	protected Button mNextButton;

	protected AUTitleBar mQrTitleBar;

	protected AUInputBox mInputBox;

	protected EditText mPhoneInput;

    /**
     * Default size if the extra is missing; generateUrl adds it to the URL only when positive.
     */
    protected int mQrCodeSize = 80;



	protected EditTextHasNullChecker mHasNullChecker;
    protected String mStoreId;
    public static final String PAGE_NAME = "P_qr_reg";

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.com_ali_user_activity_qr_register);
        // A failure reading the extras is only printed, leaving mStoreId null and the size at 80.
        try {
        	mStoreId = getIntent().getStringExtra("storeId");
        	mQrCodeSize = getIntent().getIntExtra("qrCodeSize", 80);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must follow setContentView because it looks views up by id.
		afterSetContentView();
    }

	private void afterSetContentView() {
        mNextButton = (AUButton) findViewById(R.id.ali_qr_bindConfirm);
		mQrTitleBar = (AUTitleBar) findViewById(R.id.ali_qr_register_title);
		mInputBox = (AUInputBox) findViewById(R.id.ali_qr_phoneInputBox);
		mPhoneInput = mInputBox.getEtContent();
		mQrTitleBar.setBackButtonListener(this);
		mNextButton.setOnClickListener(this);
		initViewChain();

	}

	private void initViewChain() {
		mHasNullChecker = new EditTextHasNullChecker();
		mHasNullChecker.addNeedEnabledButton(mNextButton);
		mHasNullChecker.addNeedCheckView(mPhoneInput);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back button id belongs to the title bar's layout, not this screen's.
		if(id == R.id.aliuser_title_bar_back_button){
			finish();
		}else if(id == R.id.ali_qr_bindConfirm){
			generateUrl();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result, including a cancel, closes this screen too; the request code is not checked.
		finish();
	}

	private void gotoQrCodeWeb(String url){
		// An empty URL opens nothing and gives no message.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("UrlKey", url);
			startActivityForResult(intent, 260);
		}
	}

	void generateUrl() {
		String mobilePhone = mInputBox.getInputedText();
		QrComponent.generateScancode(mobilePhone, mStoreId, new DeviceManagerRequestCallback() {
			@Override
			public void onSuccess(RpcResponse response) {
				RegisterScancodeResponseData registerScancodeResponseData = (RegisterScancodeResponseData) response;
				if (registerScancodeResponseData != null && registerScancodeResponseData.returnValue != null) {
					RegisterTokenResult result = registerScancodeResponseData.returnValue;
					// All three fields must be non-empty; otherwise control falls through to the
					// error toast below.
					if (!TextUtils.isEmpty(result.baseUrl)
							&& !TextUtils.isEmpty(result.token)
							&& !TextUtils.isEmpty(result.sessionId)) {
						StringBuilder sb = new StringBuilder();
						// With baseUrl B, token T, sessionId S and size 80 this yields
						// "B?token=T&sessionId=S&size=80", with "&debug=true" before the size in
						// the dev environment.
						sb.append(result.baseUrl).append("?token=");
						sb.append(result.token).append("&sessionId=");
						sb.append(result.sessionId);
						if (LoginEnvType.DEV.getSdkEnvType() == DataProviderFactory.getDataProvider().getEnvType()) {
							sb.append("&debug=true");
						}

						if (mQrCodeSize > 0) {
							sb.append("&size=" + mQrCodeSize);
						}

						gotoQrCodeWeb(sb.toString());
						// Returning here skips the error toast meant for unusable replies.
						return;
					}
				}
				// Reached on a null response, a null returnValue or any empty field.
				toast(getResources().getString(R.string.aliuser_network_error), 3000);
			}

			@Override
			public void onFail(RpcResponse response, int errCode) {
				// Uses the application context, and a shorter toast than the one for an unusable
				// reply.
				Toast.makeText(getApplicationContext(), R.string.aliuser_network_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
