/*
 * Decides which screen a tribe search opens. If the cached tribe reports cache type 1, it goes
 * straight to TribeInfoActivity. Otherwise it fetches the tribe from the server and opens
 * JoinTribeActivity, passing id 0 on error so that screen shows "not found". The enterprise and
 * Qianniu flags come from the calling activity's intent. The optional progress callbacks wrap only
 * the server request.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.WxTribe;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SearchTribeUtil {
	static {
		ReportUtil.addClassCallTime(598869416);
	}

	public static void searchTribe(final Activity activity,final SearchTribeProgress searchTribeProgress, final IYWTribeService service, final long tribeId, final UserContext userContext, final boolean canInviteMembers){
		IXTribeItem tribe = (IXTribeItem)service.getTribe(tribeId);
		// The cached-tribe branch returns before any progress is shown, so showProgress and
		// cancelProgress run only around a server request.
		if(tribe != null && tribe.getCacheType() == 1){
			Intent intent = new Intent(activity, TribeInfoActivity.class);
			intent.putExtra("tribe_id",  tribeId);
			intent.putExtra("user_context",  userContext);
			intent.putExtra("tribe_op", "tribe_join");
			intent.putExtra("can_invite_members", canInviteMembers);
			// CLEAR_TOP reuses an info screen already on the back stack instead of stacking a
			// second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			return;
		}
		if(searchTribeProgress != null){
			searchTribeProgress.showProgress();
		}
		service.getTribeFromServer(
				new IWxCallback(){
					@Override
					public void onSuccess(final Object... result) {
						new Handler(Looper.getMainLooper()).post(new Runnable() { 
							public void run() {
								// Results that arrive after the caller has started finishing are
								// dropped, and no screen is opened.
								if(activity.isFinishing()){
									return;
								}
								Intent intent = new Intent(activity, JoinTribeActivity.class);
								boolean isEnterprise = activity.getIntent().getBooleanExtra("isEnterprise", false);
								intent.putExtra("isQianniu",activity.getIntent().getBooleanExtra("isQianniu", false));
								// The enterprise flags are added only when the caller is in
								// enterprise mode and the fetched tribe is of enterprise type. For
								// any other tribe, no isEnterprise extra is put, and
								// JoinTribeActivity falls back to false.
								if(isEnterprise){
									String nativeID = activity.getIntent().getStringExtra("QN_OUTER_ID");
									WxTribe tribe = (WxTribe) result[0];
									if(tribe != null && tribe.getTribeType() == YWTribeType.CHATTING_ENTERPRISE){
										// The caller's QN_OUTER_ID is compared with the tribe's
										// outer id. A mismatch sets isSameEnterprise to false,
										// which makes JoinTribeActivity show the enterprise
										// "cannot join" panel.
										if(!nativeID.equals(tribe.getQnOuterId())){
											intent.putExtra("isSameEnterprise",false);
										}else{
											intent.putExtra("isSameEnterprise", true);
										}
										intent.putExtra("isEnterprise",true);

									}
								}else{
									intent.putExtra("isEnterprise", false);
								}
								intent.putExtra("user_context", userContext);
								intent.putExtra("tribe_id", tribeId);
								activity.startActivity(intent);
								if(searchTribeProgress != null){
									searchTribeProgress.cancelProgress();;
								}
							}

						});
					}

					@Override
					public void onError(int code, String info) {
						new Handler(Looper.getMainLooper()).post(new Runnable() { 
							public void run() {
								if(activity.isFinishing()){
									return;
								}
								Intent intent = new Intent(activity, JoinTribeActivity.class);
								intent.putExtra("user_context", userContext);
								// Id 0 is how JoinTribeActivity learns the lookup failed; it then
								// shows the "not found" message without loading anything.
								intent.putExtra("tribe_id", 0);
								activity.startActivity(intent);
								if(searchTribeProgress != null){
									searchTribeProgress.cancelProgress();;
								}
							}

						});
					}

					@Override
					public void onProgress(int arg0) {}
				}		
				, tribeId);

	}

	/**
	 * Optional hooks called on the main thread, so the caller can show and hide its own indicator
	 * around the server lookup.
	 */
	public static interface SearchTribeProgress{
		public void showProgress();
		public void cancelProgress();
	}

}
