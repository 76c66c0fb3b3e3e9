/*
 * Hosts a LiveVideoFragment for a live or replayed broadcast and opens it only for a logged-in
 * session. init checks the session. If the session is not valid, init registers a login listener
 * and starts login, finishing the activity on failure, cancel or weedout. initIntent copies the
 * liveId, hostId, hostName and living extras into fields. initFragment then either adds a new
 * fragment or hands the new values to the one already shown. onNewIntent reruns this path, and
 * isDestroyed stops a late login callback from touching fragments.
 */
package com.alibaba.wireless.video.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.taobao.login4android.session.SessionManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.video.live.view.LiveVideoFragment;
import com.duanqu.qupai.recorder.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LiveVideoActivity extends AlibabaBaseLibActivity{

	public static final String ACTION = "android.intent.action.alibaba.live";
	
	public static final String PARAM_LIVE_ID = "liveId";

	public static final String PARAM_LIVE_TYPE = "living";

	public static final String PARAM_USER_ID = "hostId";
	
	public static final String PARAM_USER_NAME = "hostName";
	
	private String mUserId;
	
	private String mLiveId;

	private String mLiveType;
	
	private String mUserName;
	
	/**
	 * Set in onDestroy and checked by initFragment, because the login listener can call back after
	 * the activity is gone.
	 */
	private boolean isDestroyed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_live_video);
		
		
		init();
	}

	private void init(){
		// With a valid session, the fragment is set up immediately. Otherwise the same two steps
		// wait for the login listener's success.
		if(SessionManager.getInstance(getApplicationContext()).checkSessionValid()){
			initIntent(getIntent());
			initFragment();
		} else {
			AliMemberService memberService = (AliMemberService) ServiceManager.get(AliMemberService.class);
			memberService.addLoginListener(new LoginListener() {
				
				@Override
				public void success() {
					initIntent(getIntent());
					initFragment();
				}
				
				@Override
				public void failured() {
					LiveVideoActivity.this.finish();
				}
				
				@Override
				public void cancel() {
					LiveVideoActivity.this.finish();
				}
				
				@Override
				public boolean isOnlyCallback() {
					return true;
				}

				@Override
				public void weedout() {
					LiveVideoActivity.this.finish();
				}
				
			});
			memberService.login(true);
		}
	}
	
	private void initFragment(){
		if(isDestroyed){
			return ;
		}
		// A fragment already in live_layout means this is a repeat call, such as from onNewIntent,
		// so it is reused rather than stacked.
		Fragment fragmentLogin = getSupportFragmentManager().findFragmentById(R.id.live_layout);
		if(null == fragmentLogin){
			Fragment fragDetail = initRoom();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.live_layout, fragDetail);
			transaction.commitAllowingStateLoss();
		} else {
			// The keys here are "userId", "id" and "livetype". They differ from the intent extra
			// names above.
			Bundle bundle = new Bundle();
			bundle.putString("userId", this.mUserId);
			bundle.putString("id", this.mLiveId);
			bundle.putString("livetype", this.mLiveType);
			// The cast holds because initFragment only ever adds a LiveVideoFragment to
			// live_layout.
			LiveVideoFragment liveFragment = ((LiveVideoFragment)getSupportFragmentManager().findFragmentById(R.id.live_layout));
			if(!TextUtils.isEmpty(this.mUserName)){
				liveFragment.setAccountNick(this.mUserName);
			}
			liveFragment.onNewIntent(bundle);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replacing the stored intent lets init read the new extras through getIntent.
		setIntent(intent);
		init();
	}
	
	private void initIntent(Intent intent){
		if(null == intent){
			return ;
		}
		String liveId = intent.getStringExtra(PARAM_LIVE_ID);
		String userId = intent.getStringExtra(PARAM_USER_ID);
		String userName = intent.getStringExtra(PARAM_USER_NAME);
		
		// A missing liveId or hostId keeps the previous fields. initFragment still runs with those
		// older values.
		if(TextUtils.isEmpty(liveId) || TextUtils.isEmpty(userId)){
			return ;
		}
		
		// The same room and host return early, so a changed name or live type in this intent is
		// ignored.
		if(liveId.equals(this.mLiveId) && userId.equals(this.mUserId)){
			return ;
		}
		
		
		this.mLiveId = liveId;
		this.mUserId = userId;
		try {
			if(!TextUtils.isEmpty(userName)){
				// The name arrives URL-encoded. For example, "a%20b" or "a+b" decodes to "a b".
				this.mUserName = URLDecoder.decode(userName, "utf-8");
			} else {
				this.mUserName = "";
			}
		} catch (UnsupportedEncodingException e) {
			this.mUserName = "";
		}
		
		String is_living = intent.getStringExtra(PARAM_LIVE_TYPE);
		// Only the exact string "false" selects replay; a missing extra or any other value means
		// living. startLiveVideo writes String.valueOf(isLiving), so passing false yields "false"
		// and then "replay".
		if("false".equals(is_living)){
			this.mLiveType = "replay";
		} else {
			this.mLiveType = "living";
		}
	}
	
	private Fragment initRoom(){
		// The fragment is built from the fields initIntent just set, so initIntent must run first.
		LiveVideoFragment liveFragment =  LiveVideoFragment.newInstatnce(mUserId, mLiveId, mLiveType);
		//显示logo
		liveFragment.enableLogo(true);
		//logo使用的图片
		liveFragment.setLogo(R.drawable.live_status_living_1688);
		//关注模式
		liveFragment.setFollowMode(1001);
		if(!TextUtils.isEmpty(this.mUserName)){
			liveFragment.setAccountNick(this.mUserName);
 		}
		return liveFragment;
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so that any later callback sees the flag.
		isDestroyed = true;
		super.onDestroy();
	}
	
	/**
	 * mFeedId becomes the liveId extra, and isLiving is stored as text for initIntent to compare.
	 */
	public static void startLiveVideo(Activity host,String mUserId, String mUserName, String mFeedId, boolean isLiving){
		Intent intent = new Intent(host, LiveVideoActivity.class);
		intent.putExtra(PARAM_USER_ID, mUserId);
		intent.putExtra(PARAM_USER_NAME, mUserName);
		intent.putExtra(PARAM_LIVE_ID, mFeedId);
		intent.putExtra(PARAM_LIVE_TYPE, String.valueOf(isLiving));
		host.startActivity(intent);
	}
}
