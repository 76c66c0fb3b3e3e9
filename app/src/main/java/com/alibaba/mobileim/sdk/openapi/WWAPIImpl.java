/*
 * Connects the calling app to the package com.alibaba.mobileim. It looks that package up through
 * PackageManager to check presence, signature and versionCode. Requests are validated, written
 * into a fresh Bundle and passed to MessageChannel along with SDK_VERSION, and incoming Intents
 * are turned back into responses for an IWWHandler. mIsSignCheck is shared state set by
 * checkSignatures; once it is true, sendReq skips the install check on later calls.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.mobileim.sdk.channel.MessageChannel;

public class WWAPIImpl implements IWWAPI, IWWAPI.ErroCode {

	private static final String TAG = WWAPIImpl.class.getSimpleName();
	private static final String PACKAGENAME = "com.alibaba.mobileim";
	/**
	 * Sent with every request and compared with the installed package's versionCode in
	 * isWWAppSupportAPI.
	 */
	private static final int SDK_VERSION = 299;
	/**
	 * Compared for equality with Signature.toCharsString() of each signature of the installed
	 * package.
	 */
	private static final String SIGNATURE = "3082022b30820194a00302010202044c7232f2300d06092a864886f70d010105050030593111300f060355040813087a68656a69616e673111300f0603550407130868616e677a686f753110300e060355040a1307616c6962616261310f300d060355040b1306616c6979756e310e300c06035504031305616c6977773020170d3130303832333038333630325a180f32313130303733303038333630325a30593111300f060355040813087a68656a69616e673111300f0603550407130868616e677a686f753110300e060355040a1307616c6962616261310f300d060355040b1306616c6979756e310e300c06035504031305616c69777730819f300d06092a864886f70d010101050003818d0030818902818100abd42ebef34927a6c58535563fbd06debadaef61b2f2100cc145c456ef2cb6875e82b278e3d7d57686a91d713e572df4652938868a9d12ce41bee1b072bc5fc2f8a6937df00bb93a5e89d4e65a03b6892ca9d9c829fdff00f94067d9948f8b19170aaa7e8a7dcf4a1714d5636f2ba8a6d9ac7379e324207f8e5a1c15291d8ae70203010001300d06092a864886f70d010105050003818100a6c4cdc7508b96c6a59a0f6c3d6e9437cac4ab1c7802c5484f708519b19f79dafb681283c4789ab8d6cf06329e8e165641ffcb7f28f1260c7226c1fc1c0c3d84c6d526e95d39c49f63d0a5190c1cae483a43f280285d27019013e48a4ee10cf7a8ab79218b1390bced96d4637ba65245a0a6424e496f9b1aeaf68c64d2bfa9ec";
	
	private Context mContext;
	private String mAppId;
	private boolean mIgnoreSign;
	/**
	 * Only set, to true, by checkSignatures.
	 */
	private boolean mIsSignCheck;
	
	 
	protected WWAPIImpl(Context context, String appId){
		// The two-argument form defaults to skipping the signature comparison.
		this(context, appId, true);
	}
	
	protected WWAPIImpl(Context context, String appId, boolean ignoreSign){
		mContext = context;
		mAppId = appId;
		mIgnoreSign = ignoreSign;
	}
	
	@Override
	public int sendReq(BaseReq req) {
		// Return codes: -1 means the package is missing or its signature did not match, -2 means
		// checkArgs rejected the request, -3 means MessageChannel.send failed, and 0 means sent.
		if(!mIsSignCheck && !isWWAppInstalled()){
		    Log.w(TAG, "sendReq failed for wx app signature check failed");
			return -1;
		}
	    if(!req.checkArgs()){
	        Log.w(TAG, "sendReq failed for checkArgs failed");
	        return -2;
	    }
		
	    Bundle bundle = new Bundle();
	    req.toBundle(bundle);
	    if(!MessageChannel.send(mContext, mAppId, bundle, SDK_VERSION)){
	    	return -3;
	    }
		return 0;
	}
    
	@Override
	public boolean handlerIntent(Intent intent, IWWHandler handler) {
		if(intent == null || handler == null){
			return false;
		}
		// MessageChannel decides whether the Intent is a valid response for this app id and
		// package; if it is not, the handler is not called.
		if(!MessageChannel.handleResp(intent, mAppId, mContext.getPackageName()))
		{
			Log.w(TAG, "invalid argument");
			return false;
		}
		
		// Only type 2 is dispatched, as a SendMessageResp built from the extras. Other types, or a
		// missing extra read as 0, are ignored but still return true.
		switch (intent.getIntExtra("wwapi_command_type", 0)) {
		case 2:
			SendMessageResp resp = new SendMessageResp(intent.getExtras());
			handler.onResp(resp);
			break;
			
		default:
		    break;
		}
		return true;
	}

	@Override
	public boolean isWWAppInstalled() {
		PackageInfo packInfo = null;
		try {
			// GET_SIGNATURES is needed so that packInfo.signatures is filled for checkSignatures.
			packInfo = mContext.getPackageManager().getPackageInfo(PACKAGENAME, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e){
			Log.i(TAG, PACKAGENAME + " NameNotFoundException");
		}
		if(packInfo != null  && checkSignatures(packInfo.signatures))
			return true;
		return false;
	}

	@Override
	public boolean isWWAppSupportAPI() {
		PackageInfo packInfo = null;
		try {
			packInfo = mContext.getPackageManager().getPackageInfo(PACKAGENAME, 0);
		} catch (PackageManager.NameNotFoundException e){
			Log.i(TAG, PACKAGENAME + " NameNotFoundException");
		}
		// Example: with SDK_VERSION 299, an installed versionCode of 300 returns true and 298
		// returns false.
		if(packInfo != null  && SDK_VERSION <= packInfo.versionCode)
			return true;
		return false;
	}
	
	@Override
	public boolean registerApp(String appId) {
		return false;
	}
	
	@Override
	public void unregisterApp(String appId) {
	}

	private boolean checkSignatures(Signature[] signatures) {
		// When ignoring signatures, this returns true for any input, including null, and still
		// marks the check as passed.
		if(mIgnoreSign){
		    Log.d(TAG, "ignore signature");
			mIsSignCheck = true;
			return true;
		}
		if(signatures == null){
			return false;
		}
		for(Signature signature : signatures){
			if(signature != null && SIGNATURE.equals(signature.toCharsString())){
				mIsSignCheck = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean openWWApp() {
		// Runs the same signature check, so a package that fails it is not launched.
		if(!isWWAppInstalled()){
		    Log.w(TAG, "open wx app failed, not installed or signature check failed");
		    return false;
		}
		
		try {
            mContext.startActivity(mContext.getPackageManager()
                    .getLaunchIntentForPackage(PACKAGENAME));
            return true;
		} catch (Exception e) {
		    e.printStackTrace();
		}
        return false;
	}
	
	@Override
	public int getWWAppSupportAPI() {
		PackageInfo packInfo = null;
		// Stays -1 when the package is not installed.
		int version = -1;
		try {
			packInfo = mContext.getPackageManager().getPackageInfo(PACKAGENAME, 0);
		} catch (PackageManager.NameNotFoundException e){
		    Log.i(TAG, PACKAGENAME + " NameNotFoundException");
		}
		if(packInfo != null){
			version = packInfo.versionCode;
		}
		return version;
	}
}
