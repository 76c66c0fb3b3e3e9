/*
 * Screen where a phone number is entered for scan-to-register. onCreate reads the store id and QR
 * size from the launching intent, and the confirm button triggers generateUrl. generateUrl
 * requests a token through QrComponent and, on success, builds a query-string URL and opens it in
 * WebViewActivity for a result. Any result that comes back closes this screen, and every failure
 * path shows the same network-error toast.
 */
package com.taobao.login4android.membercenter.qrregister;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.login4android.constants.LoginEnvType;

public class QrRegisterActivity extends BaseActivity implements View.OnClickListener {

	protected String mStoreId;
	protected Button mNextButton;
	protected EditText mInputBox;
	protected EditText mPhoneInput;
	protected int mQrCodeSize = 80;

	static {
		Dog.watch(279, "com.taobao.android:login4android_member_center");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate; if reading throws, the fields keep their defaults
		// (null store id, size 80).
		try {
			mStoreId = getIntent().getStringExtra("storeId");
			mQrCodeSize = getIntent().getIntExtra("qrCodeSize", 80);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutContent() {
		return R.layout.com_ali_user_activity_qr_register;
	}

	@Override
	protected void initViews() {

		mNextButton = (Button) findViewById(R.id.ali_qr_bindConfirm);
		mInputBox = (EditText) findViewById(R.id.ali_qr_phoneInputBox);
		// Both fields refer to the same EditText; generateUrl reads the number from mInputBox.
		mPhoneInput = mInputBox;

		mNextButton.setOnClickListener(this);
		if(getSupportActionBar()!=null){
			getSupportActionBar().setTitle(getResources().getString(R.string.registNew));
		}

		initViewChain();

	}

	private void initViewChain() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ali_qr_bindConfirm:
			generateUrl();
			break;
		default:
			break;
		}

	}

	/**
	 * Any result, including a cancellation, finishes this activity, so returning from the web page
	 * ends the flow.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	private void gotoQrCodeWeb(final String url) {
		// An empty or null URL is ignored without any message.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(QrRegisterActivity.this, WebViewActivity.class);
			intent.putExtra("UrlKey", url);
			// Started for a result so that onActivityResult can close this screen afterwards.
			startActivityForResult(intent, 260);
		}
	}

	void generateUrl() {
		QrComponent.generateScancode(mInputBox.getText().toString(), mStoreId,
				new RpcRequestCallback() {

					@Override
					public void onSuccess(RpcResponse responseData) {
						RegisterScancodeResponseData resData = (RegisterScancodeResponseData) responseData;
						// A null response or a missing returnValue goes to the error toast in the
						// else branch.
						if (resData != null && resData.returnValue != null) {
							RegisterTokenResult result = resData.returnValue;
							// All three fields are needed to build the URL; if any one is empty,
							// the error toast is shown and nothing is opened.
							if (TextUtils.isEmpty(result.baseUrl) || TextUtils.isEmpty(result.token)
									|| TextUtils.isEmpty(result.sessionId)) {
								toast(QrRegisterActivity.this.getResources().getString(
										R.string.aliuser_network_error), 3000);
								return;
							}

							// With baseUrl B, token T, sessionId S, size 80 and a non-dev
							// environment, the result is B?token=T&sessionId=S&size=80; values are
							// appended without URL encoding.
							StringBuilder stringBuilder = new StringBuilder();
							stringBuilder.append(result.baseUrl);
							stringBuilder.append("?token=").append(result.token);
							stringBuilder.append("&sessionId=").append(result.sessionId);
							// debug=true is added only when the provider's environment equals the
							// DEV SDK environment.
							if (LoginEnvType.DEV.getSdkEnvType() == DataProviderFactory
									.getDataProvider().getEnvType()) {
								stringBuilder.append("&debug=true");
							}
							// A size of zero or less leaves out the size parameter.
							if (mQrCodeSize > 0) {
								stringBuilder.append("&size=" + mQrCodeSize);
							}
							gotoQrCodeWeb(stringBuilder.toString());
						} else {
							toast(QrRegisterActivity.this.getResources().getString(
									R.string.aliuser_network_error), 3000);
						}
					}

					@Override
					public void onError(RpcResponse responseData) {
						toast(QrRegisterActivity.this.getResources().getString(
								R.string.aliuser_network_error), 3000);
					}

					@Override
					public void onSystemError(RpcResponse responseData) {
						toast(QrRegisterActivity.this.getResources().getString(
								R.string.aliuser_network_error), 3000);
					}
				});
	}
}
