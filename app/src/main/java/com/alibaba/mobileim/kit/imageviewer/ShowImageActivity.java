/*
 * Shows one of three fragments in this screen: a single image viewer, a multi-image viewer or a
 * check-code fragment, picked by the intent's fragmentType extra. Each choice makes its own
 * container visible and adds the fragment there. The fragment's arguments are the intent's extras,
 * or a new Bundle if there are none, with the user context added. onCreate must look up the
 * containers and read the my-computer flag before createFragment runs. Touch, media-controller and
 * back-press events are passed on to the multi-image fragment when it exists.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.kit.CheckCodeFragment;
import com.alibaba.mobileim.kit.chat.ImageDetailFragment;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.IMMediaController;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.ut.UTWrapper;

/**
 * 单图/多图浏览
 */
public class ShowImageActivity extends IMBaseActivity implements ImageDetailFragment.OnImageFragmentListener, IMMediaController.ControllBarListener{

    // ------------------UT参数 start-----------------------
    public static final String PAGENAME = "ShowImageActivity" ;
	// ------------------UT参数 end-----------------------

	public static final String FRAGMENT_TYPE = "fragmentType";
	
	public static final String MESSAGE_TYPE = "messageType";	
	
	/**
	 * Values of the FRAGMENT_TYPE extra. IMAGE_VIEWER is also used when the extra is missing.
	 */
	public static final String IMAGE_VIEWER = "imageViewer";
	
	public static final String MULTI_IMAGE_VIEWER = "multiImageViewer";
	
	public static final String CHECK_CODE = "checkCode";

    public static final String TAG = "ShowImageActivity";
	
	/**
	 * Kept so that touch, show/hide, back-press and activity-result events can be passed on. It is
	 * null until showMultiImageViewerFragment runs and again after removeMultiImageFragment.
	 */
	private MultiImageFragment mMultiImageFragment;
	
	private IMBaseFragment mImageViewerFragment;
	
	private View mWxImageContainer;
	
	private View mWxMulImageContainer;
	
	private View mWxCheckcodeContainer;

    //我的电脑会话的标志位
    private boolean mIsMyComputerConv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before the content view is set. If it or super.onCreate
		// throws, the activity finishes and returns before any view lookup.
		try {
			// 去掉Activity上面的标题 
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
            WxLog.i(TAG, "onCreate" + e.toString());
			// 一旦出现异常，直接关闭Activity
			finish();
			return;
		}
        setTheme(R.style.Aliwx_ContentOverlay_default);
		// The show methods read mUserContext and getIMKit(), so the activity closes here instead.
		// The isFinishing check skips a second finish call.
		if(mUserContext == null || !YWAPI.isSDKInited()){
            WxLog.e(TAG, "mUserContext is null finish");
			if(!isFinishing()){
				finish();
			}
			return;
		}
		// This is a static field, so the value applies to every ImageDetailFragment instance, not
		// only the one hosted here.
		ImageDetailFragment.PAGENAME = "ShowImage";
		
		setContentView(R.layout.aliwx_image_view);
		getWindow().addFlags(0x01000000);
		
		// These lookups must come after setContentView and before createFragment, which makes one
		// of these containers visible.
		mWxImageContainer = this.findViewById(R.id.wx_image_pick_container);
		mWxMulImageContainer = this.findViewById(R.id.wx_image_view_container);
		mWxCheckcodeContainer = this.findViewById(R.id.wx_checkcode_container);

		// Read before createFragment because showMultiImageViewerFragment passes it to
		// MultiImageFragment.newInstance.
		mIsMyComputerConv = getIntent().getBooleanExtra("extraMyComputer", false);
        createFragment();
        WxLog.v(TAG, "onCreate");
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Runs on every resume, so each return to this screen records a page entry and a click.
		UTWrapper.enterPage(this, PAGENAME) ;
		UTWrapper.controlClick(PAGENAME, "Picture_View");
        WxLog.v(TAG, "onResume");
	}
	
	
	/**
	 * An unknown fragmentType matches no branch, so no fragment is added and every container keeps
	 * its visibility from the layout.
	 */
	private void createFragment(){
		Intent intent =getIntent();
		String fragmentType = intent.getStringExtra(FRAGMENT_TYPE);
		if(fragmentType == null)
			fragmentType = IMAGE_VIEWER;
		if(fragmentType.equals(IMAGE_VIEWER)){
			showImageViewerFragment();
		}else if(fragmentType.equals(MULTI_IMAGE_VIEWER)){
			showMultiImageViewerFragment();
		}else if(fragmentType.equals(CHECK_CODE)){
			showCheckCodeFragment();
		}
	}
	
	public void showImageViewerFragment(){
		// 添加Fragment
		mWxImageContainer.setVisibility(View.VISIBLE);
		FragmentManager fragmentmanager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentmanager
				.beginTransaction();
	   	mImageViewerFragment = ImageViewerFragment.newInstance();
		Bundle bundle = getIntent().getExtras();
		if(bundle == null)
			bundle = new Bundle();
		// Only the single image viewer gets the intent action in its arguments.
		bundle.putString("action", getIntent().getAction());
	    bundle.putParcelable("user_context", getIMKit().getUserContext());
		mImageViewerFragment.setArguments(bundle);
		// This transaction is not put on the back stack, unlike the multi-image one.
		fragmentTransaction.add(R.id.wx_image_pick_container, mImageViewerFragment).commit();
	}
	
	public void showMultiImageViewerFragment(){
        WxLog.d(TAG, "showMultiImageViewerFragment");
		mWxMulImageContainer.setVisibility(View.VISIBLE);
		FragmentManager fragmentmanager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentmanager
				.beginTransaction();
	   	mMultiImageFragment = MultiImageFragment.newInstance(mIsMyComputerConv, mUserContext.getLongUserId());
		Bundle bundle = getIntent().getExtras();
		if(bundle == null)
			bundle = new Bundle();
	    bundle.putParcelable("user_context", getIMKit().getUserContext());
	    mMultiImageFragment.setArguments(bundle);		
	    // With this entry on the back stack, a back press that the fragment does not consume pops
	    // it in super.onBackPressed.
	    fragmentTransaction.addToBackStack(null);
	    
		fragmentTransaction.add(R.id.wx_image_view_container, mMultiImageFragment).commit();
	}
	
	@Override
	public void onSingleTouch() {
		// In single-image or check-code mode, this callback and the two below do nothing.
		if(mMultiImageFragment != null)
			mMultiImageFragment.onSingleTouch();
	}

	@Override
	public void onLongTouch() {
		if(mMultiImageFragment != null)
			mMultiImageFragment.onLongTouch();
	}

	@Override
	public void onDialogClick() {
		if(mMultiImageFragment != null)
			mMultiImageFragment.onDialogClick();
	}
	
	public void showCheckCodeFragment(){
		mWxCheckcodeContainer.setVisibility(View.VISIBLE);
		FragmentManager fragmentmanager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentmanager
				.beginTransaction();
		CheckCodeFragment checkcodeFragment = CheckCodeFragment.newInstance();
		Bundle bundle = getIntent().getExtras();
		if(bundle == null)
			bundle = new Bundle();
		bundle.putParcelable("user_context", getIMKit().getUserContext());
		checkcodeFragment.setArguments(bundle);
		fragmentTransaction.add(R.id.wx_checkcode_container, checkcodeFragment).commit();
	}
	
	/**
	 * Pops the back-stack entry added in showMultiImageViewerFragment, then removes the fragment
	 * directly. Clearing the field turns the forwarded callbacks into no-ops.
	 */
	public void removeMultiImageFragment(){
        getSupportFragmentManager().popBackStack();
		FragmentManager fragmentmanager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentmanager
				.beginTransaction();
		fragmentTransaction.remove(mMultiImageFragment);
		fragmentTransaction.commit();
		mMultiImageFragment = null;
	}
	
	/**
	 * Clearing the field makes onBackPressed skip the single viewer afterwards.
	 */
	public void removeImageFragment(){
		FragmentManager fragmentmanager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentmanager
				.beginTransaction();
		fragmentTransaction.remove(mImageViewerFragment);
		fragmentTransaction.commit();
		mImageViewerFragment = null;
	}
	
	
	@Override
	public void onBackPressed(){
		// The multi-image fragment gets the first chance to consume the press, then the single
		// viewer. Only a visible fragment is asked.
		if(mMultiImageFragment!=null&&mMultiImageFragment.isVisible()&&mMultiImageFragment.onBackPressed()){
			return;
		}
		if(mImageViewerFragment != null && mImageViewerFragment.isVisible() && mImageViewerFragment.onBackPressed()){
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(!handlePicBrowserResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Returns true to stop super.onActivityResult. Example: a browser result with RESULT_OK and
	 * POSITION 3 sets page 3 and returns false, so super also runs. A cancelled result, null data
	 * or a missing POSITION (-1) returns true. Other request codes return false.
	 */
	private boolean handlePicBrowserResult(int requestCode, int resultCode, Intent data){
		if(requestCode == ChattingPicBrowserActivity.REQUEST_CODE){
			if(data==null||Activity.RESULT_OK!=resultCode)
				return true;
			int position = data.getIntExtra(ChattingPicBrowserActivity.POSITION, -1);
			if(-1 == position)
				return true;
			mMultiImageFragment.setCurrentPage(position);
			return false;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        WxLog.v(TAG, "onDestroy");
	}

	@Override
	public void onShow() {
		// Animates only when the visibility actually changes, so repeated onShow or onHide calls
		// do nothing.
		if(mMultiImageFragment!=null&&!mMultiImageFragment.isImagePageLayoutVisible())
			mMultiImageFragment.animateShowImagePageLayout();
	}

	@Override
	public void onHide() {
		if(mMultiImageFragment!=null&&mMultiImageFragment.isImagePageLayoutVisible())
			mMultiImageFragment.animateHideImagePageLayout();
	}
}
