/*
 * Runs the phone-number step of account registration. On creation it reads an optional RegistParam
 * from the intent, binds the views, and starts a background request for country codes. The reply
 * fills the region lists and the session token mToken, and may also lock in a mobile number. The
 * region row opens a picker fed with those lists, and the chosen RegionInfo returns through
 * onActivityResult. The next button runs a background mobile check with the region domain, the
 * number and mToken: a SUCCESS reply with a url opens a web view, and ALERT or other replies show
 * a dialog or a toast.
 */
package com.ali.user.mobile.register.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.base.helper.SDKExceptionHelper;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.MtopCountryCodeContextResult;
import com.ali.user.mobile.model.MtopRegisterInitcontextResponseData;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.model.RegistParam;
import com.ali.user.mobile.register.TaoUrlSpan;
import com.ali.user.mobile.register.model.BaseRegistRequest;
import com.ali.user.mobile.register.service.impl.UserRegisterServiceImpl;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.register.model.MtopRegisterCheckMobileResponseData;
import com.ali.user.mobile.rpc.register.model.MtopRegisterReturnValue;
import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAbsTableView;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.CountryCodeUtil;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.ResourceUtil;
import com.ali.user.mobile.webview.AliUserRegisterWebview;
import com.ali.user.mobile.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Introduction:  自有注册验证手机
 */
public class AliUserRegisterActivity extends BaseActivity {

	// The phone number pattern of the CN region, set by RegisterUtil.fillData from the region list.
	public static String mPattern;
	protected AUTitleBar mRegisterTitle;
	protected AUInputBox mInputBox;
	protected TextView mTaobaoProtocolTip;
	protected Button mBindConfirm;
	protected LinearLayout mBindConfirmLayout;
	protected EditText mPhoneInput;
	/**
	 * Gets its button, views and layout in initViewChain: the confirm button, the phone input and,
	 * when isTaobaoApp() is true, the button's layout with its padding and shadow.
	 */
	protected EditTextHasNullChecker mHasNullChecker;
	protected TextView mTaobaoProtocol;
	protected TextView mTaobaoLawProtocol;
	protected TextView mAlipayProtocol;
	protected TextView mAlibabaProtocolTextView;
	protected TextView mPrivacyProtocolTextView;

	protected AUAbsTableView mChoiceRegion;
	protected View mRegisterView;

	/**
	 * Region chosen in the picker or taken from the server's default country; while null,
	 * checkCaptcha sends "CN" as the country code.
	 */
	private RegionInfo mRegionInfo;
	/**
	 * Filled by CountryCodeUtil.fillData in afterCountryCode together with mLetterList, then
	 * passed to the region picker as extras.
	 */
	private HashMap<String, Integer> mLetterMap = new HashMap<String, Integer>();
	private ArrayList<String> mLetterList = new ArrayList<String>();
	/**
	 * Stays null until a country-code reply with non-null countrycodes arrives;
	 * canStartRegionChoiceActivity depends on it.
	 */
	private ArrayList<RegionInfo> mRegionInfoList;
	private static final String TAG = "login.AliUserRegisterActivity";

	/**
	 * Session id from the country-code reply, replaced by the one in a successful check reply;
	 * sent as sessionId in checkCaptcha and kept across instance-state saves.
	 */
	private String mToken;
	/**
	 * May be null when the intent lacks the "registParam" extra, so every use checks it first.
	 */
	private RegistParam mRegistParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class's onCreate already sees the value.
		this.isLoginObserver = true;
		super.onCreate(savedInstanceState);
		AppMonitorAdapter.commitSuccess("Page_EmailReg", "EnterEmailReg");
		// Must run before the layout is bound, because init and initRegisterTips read
		// mRegistParam.
		initData();
		this.setContentView(R.layout.ali_user_register);
		afterSetContentView();
		// Started after the views are bound, because afterCountryCode writes to mInputBox and
		// mChoiceRegion.
		getCountryCode();
	}

    private void initData() {
		mHasNullChecker = new EditTextHasNullChecker();
		Intent activityIntent = this.getIntent();
		if (activityIntent != null) {
			// getParcelableExtra returns null when the extra is missing, which leaves mRegistParam
			// null.
			mRegistParam = activityIntent.getParcelableExtra("registParam");
		}
    }

	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// initData reads getIntent(); the intent passed to this method is not read directly here.
		initData();
		if (mInputBox != null) {
			// Clears the number so the step starts over with an empty field.
			mInputBox.setText("");
		}
    }

	/**
	 * Back to the mobile step (this page's own form) with a fresh intent, as a failed verify step asks.
	 */
	public void gotoTwoStepMobileRegFragment(Intent intent) {
		// Goes through onNewIntent, so the param is read again and the phone field is cleared.
		onNewIntent(intent);
	}

    private void afterSetContentView() {
		mChoiceRegion = (AUAbsTableView) findViewById(R.id.choiceRegionTableView);
		mRegisterView = findViewById(R.id.aliuser_register);
		mBindConfirm = (Button) findViewById(R.id.bindConfirm);
		mBindConfirmLayout = (LinearLayout) findViewById(R.id.next_layout);
		// When isTaobaoApp() is false, the button gets the main background drawable and its
		// wrapping layout loses its background.
		if(!DataProviderFactory.getDataProvider().isTaobaoApp()){
			mBindConfirm.setBackgroundDrawable(ResourceUtil.findDrawableById("aliuser_btn_main_bg"));
			mBindConfirmLayout.setBackgroundResource(0);
		}
		mRegisterTitle = (AUTitleBar) findViewById(R.id.register_title);
		// Static appearance hook; when it is null, the title bar's switch container keeps whatever
		// visibility the layout gives it.
		LoginApprearanceExtensions apprearanceExtentions = AliUserLogin.mAppreanceExtentions;
		if (apprearanceExtentions != null){
			boolean needHelp = apprearanceExtentions.needHelp();
			if (needHelp){
				mRegisterTitle.setSwitchContainerVisiable(true);
			} else {
				mRegisterTitle.setSwitchContainerVisiable(false);
			}
		}
		mInputBox = (AUInputBox) findViewById(R.id.phoneInputBox);

		mTaobaoProtocolTip = (TextView) findViewById(R.id.taobao_protocol_tip);
		mTaobaoProtocol = (TextView) findViewById(R.id.taobao_protocol);
		mTaobaoLawProtocol = (TextView) findViewById(R.id.taobao_protocol_law);
		mAlipayProtocol = (TextView) findViewById(R.id.alipay_protocol);
		mAlibabaProtocolTextView = (TextView) findViewById(R.id.alibaba_protocol);
		mPrivacyProtocolTextView = (TextView) findViewById(R.id.privacy_protocol);

		// Runs last because init uses every view found above.
		init();

	}

	@Override
	protected void onResume() {
		UserTrackAdapter.updatePageName(this, "Page_Reg");
		super.onResume();
	}

	@Override
	protected void onPause() {
		UserTrackAdapter.pageDisAppear(this);
		super.onPause();
	}

	private void init() {
		mRegisterTitle.setBackButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hides the keyboard before finishing, so the soft input does not stay up over the
				// previous screen.
				hideKeyboard();
				AliUserRegisterActivity.this.finish();
			}
		});

		initRegisterTips();

		// The inner EditText must be fetched before initViewChain registers it with the null
		// checker.
		mPhoneInput = mInputBox.getEtContent();

		/** 初始化View监听 */
		initViewListeners();
		initViewChain();

		if (mRegistParam != null) {
			// Prefills the field with the account carried in the param.
			mInputBox.setText(mRegistParam.registAccount);
		}
		initRDS();
		showInputMethodPannel(mPhoneInput);
	}

	private void hideKeyboard() {
		if (mInputBox != null) {
			try {
				// Any failure while hiding the keyboard is caught and printed, so pressing back
				// still finishes the page.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE) ;
				imm.hideSoftInputFromWindow(mInputBox.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	protected void initRegisterTips() {

		//H5协议链接
		/*taobao protocol*/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mTaobaoProtocolTip.setText(Html.fromHtml(getString(R.string.aliuser_taobao_pro), Html.FROM_HTML_MODE_LEGACY));
		} else {
			mTaobaoProtocolTip.setText(Html.fromHtml(getString(R.string.aliuser_taobao_pro)));
		}

		String protocol = getResources().getString(R.string.aliuser_taobao_protocol);
		SpannableString protocolSp = new SpannableString(protocol);
		// Two spans cover the whole text: TaoUrlSpan carries the link, and the ClickableSpan below
		// only recolors it and removes the underline, since its onClick is empty.
		protocolSp.setSpan(new TaoUrlSpan(
				"http://terms.alicdn.com/legal-agreement/terms/TD/TD201609301342_19559.html"), 0, protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolSp.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
                try {
					// Resources.getColor(int) may throw here; the error is caught and the default
					// link color stays.
					ds.setColor(getResources().getColor(R.color.colorTaobao));
				} catch (Exception e) {
					e.printStackTrace();
				}
                ds.setUnderlineText(false); // 超链接去掉下划线
			}

			@Override
			public void onClick(View widget) {
			}
		}, 0, protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTaobaoProtocol.setText(protocolSp);
		// LinkMovementMethod is what lets the spans receive taps inside the TextView.
		mTaobaoProtocol.setMovementMethod(LinkMovementMethod.getInstance());

		// Site 0 shows the extra law protocol and any other site hides it; when mRegistParam is
		// null, the view keeps its layout visibility.
		if (null != mRegistParam) {
			if (mRegistParam.registSite == 0) {
				if (null != mTaobaoLawProtocol) {
					mTaobaoLawProtocol.setVisibility(View.VISIBLE);

					generateProtocol(
							getResources().getString(R.string.aliuser_taobao_law_protocol),
							mTaobaoLawProtocol,
							"http://terms.alicdn.com/legal-agreement/terms/suit_bu1_taobao/suit_bu1_taobao201703241622_61002.html"
					);
				}
			} else {
				if (null != mTaobaoLawProtocol) {
					mTaobaoLawProtocol.setVisibility(View.GONE);
				}
			}
		}

		/*alipay protocol*/
		String alipayprotocol = getResources().getString(R.string.aliuser_alipay_protocol);
		SpannableString protocolSpan = new SpannableString(alipayprotocol);
		protocolSpan.setSpan(new TaoUrlSpan("http://ab.alipay.com/agreement/contract.htm"), 0,
				alipayprotocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolSpan.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorTaobao));
				ds.setUnderlineText(false); // 超链接去掉下划线
			}

			@Override
			public void onClick(View widget) {
			}
		}, 0, alipayprotocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mAlipayProtocol.setText(protocolSpan);
		mAlipayProtocol.setMovementMethod(LinkMovementMethod.getInstance());

		/*alibaba protocol*/
		if (DataProviderFactory.getDataProvider().getSite() == 3
				|| (null != mRegistParam && mRegistParam.registSite == 3)) {
			if (null != mAlibabaProtocolTextView) {
				mAlibabaProtocolTextView.setVisibility(View.VISIBLE);
				generateProtocol(
						getResources().getString(R.string.aliuser_alibaba_protocol),
						mAlibabaProtocolTextView,
						"http://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271338_74297.html"
				);
			}

			if (null != mPrivacyProtocolTextView) {
				mPrivacyProtocolTextView.setVisibility(View.VISIBLE);
				generateProtocol(
						getResources().getString(R.string.aliuser_privacy_protocol),
						mPrivacyProtocolTextView,
						"http://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html"
				);
			}
		}
	}

	/**
	 * Same two-span pattern as above: the link span plus a color-only ClickableSpan, made tappable
	 * by LinkMovementMethod.
	 */
	private void generateProtocol(String content, TextView textView, String href) {
		SpannableString protocolSpan = new SpannableString(content);
		protocolSpan.setSpan(new TaoUrlSpan(href),
				0,
				content.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolSpan.setSpan(new ClickableSpan() {
								@Override
								public void updateDrawState(TextPaint ds) {
									super.updateDrawState(ds);
									ds.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorTaobao));
									ds.setUnderlineText(false); // 超链接去掉下划线
								}

								@Override
								public void onClick(View view) {
								}
							},
				0,
				content.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(protocolSpan);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initRDS() {
	}

	private void initViewChain() {
		mHasNullChecker.addNeedEnabledButton(this.mBindConfirm);
		if (DataProviderFactory.getDataProvider().isTaobaoApp()) {
			// Turns 6 dp into pixels by truncating: at density 2.0 this gives 12 px, and at 2.75
			// it gives 16.5, cast to 16.
			int dp = 6;
			float scale = getResources().getDisplayMetrics().density;
			int dpAsPixels = (int) (dp * scale);
			mHasNullChecker.addNeedChackPaddingLayout(mBindConfirmLayout, dpAsPixels, ContextCompat.getDrawable(getApplicationContext(), R.drawable.login_shadow2));
		}
		mHasNullChecker.addNeedCheckView(this.mPhoneInput);
	}

	private void goChocieRegion() {
		// getCountryCode only queues a background request, so the second check usually fails on
		// the same tap; the picker then opens on a later tap, after afterCountryCode has filled
		// the lists.
		Intent tRegion = new Intent(AliUserRegisterActivity.this, AliUserRegisterChoiceRegionActivity.class);
		if(!canStartRegionChoiceActivity()) {
			getCountryCode();
		}

		if(canStartRegionChoiceActivity()) {
			tRegion.putParcelableArrayListExtra("region", mRegionInfoList);
			tRegion.putExtra("letter", mLetterMap);
			tRegion.putStringArrayListExtra("letter_str", mLetterList);
			// Request code 1 is read back in onActivityResult.
			startActivityForResult(tRegion, 1);
		}
	}
	
	private boolean canStartRegionChoiceActivity() {
		// mLetterMap is created with the field, so readiness in practice depends on
		// mRegionInfoList being set and mLetterList being non-empty.
		return mRegionInfoList != null && mLetterMap != null && !mLetterList.isEmpty();
	}

	private void initViewListeners() {
		this.mChoiceRegion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        UserTrackAdapter.sendControlUT("Page_Reg", "Page_Reg-Region");
				goChocieRegion();
			}
		});

		this.mBindConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        UserTrackAdapter.sendControlUT("Page_Reg", "Page_Reg-Button-Next");
				if (!checkRegionPhone()) {
					return;
				}
				// The progress shown here is dismissed in afterCheckCaptcha or in checkCaptcha's
				// RpcException path.
				showProgress("");
				checkCaptcha();
			}
		});

		this.mRegisterTitle.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Default help page; registSite 3 switches it to a different portal.
				String helpUrl = "https://ihelp.taobao.com/pocket/visitorServicePortal.htm?from=n_registration_inputphone";
				if (null != mRegistParam && mRegistParam.registSite == 3) {
					helpUrl = "https://gcx.1688.com/cbu/aniuwireless/portal.htm?pageId=244585&_param_digest_=c799a11f30d42adb7117001321218160";
				}
				Intent intent = new Intent(AliUserRegisterActivity.this, WebViewActivity.class);
				intent.putExtra("UrlKey", helpUrl);
				AliUserRegisterActivity.this.startActivity(intent);
			}
		});
	}

	/** 验证国家区号和手机号码 */
	private boolean checkRegionPhone() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null) {
				// data is null when the picker closes without a result, which leaves the previous
				// region in place.
				mRegionInfo = data.getParcelableExtra("region");
				if (null != mRegionInfo) {
					// The row label joins the region name and dialing number with a space.
					mChoiceRegion.setRightText(mRegionInfo.mRegionName + " " + mRegionInfo.mRegionNumber);
				}
			}
			break;
		default:
			break;
		}
	}

	private void alert(String msg, String btnText, DialogInterface.OnClickListener onPositiveClick) {
		// Empty title and no second button, only the positive action.
		alert("", msg, btnText, onPositiveClick,"",null);
	}

	private void getCountryCodeReq(final MtopRegisterInitcontextResponseData regMixRes) {
		// Moves the result onto the main thread because afterCountryCode changes views.
		MainThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				afterCountryCode(regMixRes);
			}
		});
	}

	void getCountryCode() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// This progress is dismissed at the start of afterCountryCode, or through
					// stopAnimation when the RPC fails.
					startAnimation();
					Map<String, String> ext = new HashMap<String, String>();
					// The token goes into ext only when it is non-empty.
					if(mRegistParam != null && !TextUtils.isEmpty(mRegistParam.token)) {
						ext.put("token", mRegistParam.token);
					}
					BaseRegistRequest request = new BaseRegistRequest();
					request.ext = ext;
					if (null != mRegistParam) {
						request.registSite = mRegistParam.registSite;
						if (mRegistParam.registSite == 3) {
							// Site 3 also sets regFrom to "CBU"; checkCaptcha does the same for
							// its request.
							request.regFrom = "CBU";
						}
					}
					final MtopRegisterInitcontextResponseData regMixRes = UserRegisterServiceImpl.getInstance().countryCodeRes(request);
					getCountryCodeReq(regMixRes);
				} catch (RpcException e) {
					stopAnimation();
					SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
				}
			}
		});
	}

	void startAnimation() {
		showProgress("");
	}

	void stopAnimation() {
		// Called from the background thread, so the dismissal is posted to the main thread.
		MainThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
			}
		});
	}

	void afterCountryCode(MtopRegisterInitcontextResponseData codeRes) {
		// Dismissed before any checks, so the dialog also closes when codeRes is null.
		dismissProgressDialog();

		if (codeRes != null && codeRes.returnValue != null) {
			// The returnValue is cast to MtopCountryCodeContextResult; when countrycodes is null,
			// the reply's message is shown as a toast for 3000 ms instead.
			if (((MtopCountryCodeContextResult)codeRes.returnValue).countrycodes != null){
				mToken = ((MtopCountryCodeContextResult)codeRes.returnValue).sessionId;
				mRegionInfoList = CountryCodeUtil.fillData(getResources().getString(R.string.aliuser_common_region), ((MtopCountryCodeContextResult)codeRes.returnValue).countrycodes, mLetterMap, mLetterList);
				// When the server supplies a mobile, the number and region are locked;
				// afterCheckCaptcha unlocks them again.
				if (!TextUtils.isEmpty(((MtopCountryCodeContextResult)codeRes.returnValue).mobile)) {
					mInputBox.setText(((MtopCountryCodeContextResult)codeRes.returnValue).mobile);
					mInputBox.setEnabled(false);
					mInputBox.setEditable(false);
					mChoiceRegion.setEnabled(false);
				} else {
					// With no mobile, the server's default country becomes the selected region, if
					// it converts.
					if (((MtopCountryCodeContextResult)codeRes.returnValue).defaultCountry != null) {
						mRegionInfo = CountryCodeUtil.convertDefaultCountryToRegionInfo(((MtopCountryCodeContextResult)codeRes.returnValue).defaultCountry);
						if (null != mRegionInfo) {
							mChoiceRegion.setRightText(mRegionInfo.mRegionName + " " + mRegionInfo.mRegionNumber);
						}
					}
				}
			}else{
				toast(codeRes.message, 3000);
			}
		}
	}

	private void checkCaptcha() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Without a chosen region, the domain "CN" is sent.
					String countryCodeDomain = "CN";
					if (mRegionInfo != null) {
						countryCodeDomain = mRegionInfo.mDomain;
					}
					BaseRegistRequest request = new BaseRegistRequest();
					request.mobileNo = mInputBox.getInputedText();
					request.countryCode = countryCodeDomain;
					// mToken is null here if no country-code reply has set it yet.
					request.sessionId=mToken;
					if (null != mRegistParam) {
						request.registSite = mRegistParam.registSite;
						if (mRegistParam.registSite == 3) {
							request.regFrom = "CBU";
						}
					}
					final MtopRegisterCheckMobileResponseData captchaResponse = UserRegisterServiceImpl.getInstance().verifyMobileAndCaptcha(request);
					MainThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {
							afterCheckCaptcha(captchaResponse);
						}
					});
				} catch (RpcException e) {
					// The failure path hides the progress and passes the error to the shared RPC
					// handler.
					dismissProgressDialog();
					SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
				}
			}
		});
	}

	private void afterCheckCaptcha(MtopRegisterCheckMobileResponseData checkResponse) {
		dismissProgressDialog();
		// Input and region are re-enabled whatever the outcome, including when the reply is null.
		mInputBox.setEnabled(true);
		mChoiceRegion.setEnabled(true);
		mInputBox.setEditable(true);
		if (null == checkResponse) {
			return;
		}

		if (TextUtils.equals(checkResponse.actionType, "SUCCESS")) {
			MtopRegisterReturnValue registerReturn =  checkResponse.returnValue;
			if (registerReturn != null) {
				// The check's session id replaces the one from the country-code reply.
				mToken = checkResponse.returnValue.sessionId;
				if (!TextUtils.isEmpty(registerReturn.url)) {
					AppMonitorAdapter.commitSuccess("Page_Member_Register", "Register_GetRegURL");
					Intent toWeb = new Intent(this, AliUserRegisterWebview.class);
					toWeb.putExtra("UrlKey", registerReturn.url);
					if (mRegistParam != null) {
						toWeb.putExtra("site", mRegistParam.registSite);
					}
					// Request code 13 has no case of its own in onActivityResult, so it reaches
					// the default branch.
					startActivityForResult(toWeb, 13);
				} else {
					// A SUCCESS reply without a url is recorded as a failure, and its message, if
					// any, is shown.
					AppMonitorAdapter.commitFail("Page_Member_Register", "Register_GetRegURL", "0", "null");
				    if(!TextUtils.isEmpty(checkResponse.message)) {
					    toast(checkResponse.message, 3000);
				    }
				}
			}
		} else if (TextUtils.equals(checkResponse.actionType, "ALERT")) {
			// For an ALERT reply, the dialog's button clears the number so another one can be
			// entered.
			alert(checkResponse.message, getResources().getString(R.string.aliuser_change_mogile), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mInputBox.setText("");
				}
			});
		} else if (!TextUtils.isEmpty(checkResponse.message)) {
			toast(checkResponse.message, 3000);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mToken != null) {
			// Saved only when it is non-null; it is read back with getString, which works because
			// the stored value is a String.
			outState.putSerializable("aliusersdk_register_token", mToken);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState){
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null) {
			// Restores the session id, so a rebuilt activity sends the same sessionId in
			// checkCaptcha.
			mToken = savedInstanceState.getString("aliusersdk_register_token");
		}
	}
}
