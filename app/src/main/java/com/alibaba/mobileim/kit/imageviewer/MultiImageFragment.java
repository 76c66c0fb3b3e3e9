/*
 * Shows a conversation's image and video messages in a full-screen ViewPager, one
 * ImageDetailFragment per page. onCreateView looks up the conversation from the arguments and asks
 * its message loader, asynchronously, for every image message. When NEED_DEVICE_IMG is set it
 * instead asks for custom messages and converts device messages into image messages. The loader
 * callback refills mImageMsgList, finds the page of the message the viewer opened on, and calls
 * init() to move the pager there; mImageMsgList and mCurrentPage are the shared state that every
 * action indexes into. Save, copy and QR probing find the live page fragment by message id in
 * ImageDetailFragment's static instance list. A single tap toggles the page counter bar, and a
 * long press opens a menu dialog that QRScanFilter may rebuild with a QR item.
 */
package com.alibaba.mobileim.kit.imageviewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AdviceObjectInitUtil;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.YWEnum;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWImageMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.ImageDetailFragment;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.ui.WxChattingActvity;
import com.alibaba.mobileim.ui.web.CustomHybridActivity;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.QRBitmapProber;
import com.alibaba.mobileim.utility.TaskReceiverMgr;
import com.alibaba.mobileim.utility.custommsg.DeviceMsg;
import com.alibaba.mobileim.utility.custommsg.DeviceMsgKProcesser;
import com.alibaba.mobileim.utility.custommsg.DeviceMsgPProcesser;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.WXFileTools;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Receives single-tap and long-press callbacks from the page fragments and pager selection events
 * from the ViewPager; the browser button is its only click target.
 */
public class MultiImageFragment extends AspectChattingFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ImageDetailFragment.OnImageFragmentListener {
	private static final String TAG = "MultiImageFragment";
	/**
	 * Argument key for the id that loadImageMessage uses to look up the conversation.
	 */
	public static final String CONVERSATION_ID = "conversation_id";
	/**
	 * Key for the message the viewer opens on; it is read from the arguments and, in onCreateView,
	 * from saved state, where a saved message takes precedence.
	 */
	public static final String CURRENT_MESSAGE = "current_message";
	/**
	 * When this argument is true, loadImageMessage loads custom messages and keeps only the device
	 * messages it can convert into image messages.
	 */
	public static final String NEED_DEVICE_IMG = "need_device_img";
	/**
	 * Saved-state key for whether the page counter bar was visible; initTitle restores it.
	 */
	private static final String TITLE_VISIBLE = "title_visible";
	/**
	 * Key in a message's extension info; in AMP tribe conversations the opening message is matched
	 * by this value instead of by message id.
	 */
	private static final String AMP_MSG_ID = "AMP_MSG_ID";
	public static final int ACTIVITY_REQUEST_CODE = 24;
	private HighDefinitionImageLoader mHighDefinitionImageLoader;
	private ViewPager mPager;
	private ImagePagerAdapter mAdapter;
	private boolean mIsMyComputerConv;
	private Context mContext;
	private String mLongUserId = "";
	private View mImageTitleShadowLayout;
	private View mImagePageLayout;
	/**
	 * Index into mImageMsgList of the page on screen; onPageSelected and the loader callbacks keep
	 * it in step with the pager, and every menu action reads it.
	 */
	private int mCurrentPage = 0;
	private TextView mTxtImagePage;
	/**
	 * Sole data source of the pager adapter, whose count is its size; each loader callback clears
	 * and refills it before notifying the adapter.
	 */
	protected List<YWMessage> mImageMsgList = new ArrayList<YWMessage>();
	/**
	 * Static and so shared by every instance of this class; onCreate clears it.
	 */
	public static List<ImageDetailFragment> mImageFragmentInstanceList = new ArrayList<ImageDetailFragment>();
	/**
	 * Static map keyed by message id, cleared in onCreateView unless a current message is restored
	 * from saved state.
	 */
	public static Map<Long, Boolean> mFailImageMap = new HashMap<Long, Boolean>(); 
	private ImageView mDefaultImageView;
	private ImageView picBrowserBtn;
	private WxAlertDialog.Builder mAlertDialogBuilder;
	/**
	 * Held weakly so that a dismissed dialog is not kept alive; updateAlertDialog uses it to find
	 * the dialog that is still showing.
	 */
	private WeakReference<AlertDialog> alertDialogWeakReference;
	private IMAnimatorUtil mIMAnimatorUtil;
	/**
	 * Written by QRScanFilter.checkQRCode on the filter's worker thread and read by handleQrText
	 * when the QR menu item is chosen.
	 */
	private String qrText;
	private QRScanFilter mQRScanFilter;
	//对话框中是否显示了二维码识别项
	private boolean mIsQrCode=false;
	
	/**
	 * Set in loadImageMessage before the adapter is notified; the adapter's tryToUpdateMesage
	 * casts it to Conversation.
	 */
	private YWConversation conversation;
	
	private BaseAdvice baseAdvice = AdviceObjectInitUtil.initAdvice(
			PointCutEnum.CHATTING_FRAGMENT_POINTCUT, this);
	private BaseAdvice baseAdviceUI = AdviceObjectInitUtil.initAdvice(
			PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, this);
	private BaseAdvice baseAdviceOperation = AdviceObjectInitUtil.initAdvice(
			PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, this);

	static {
		ReportUtil.addClassCallTime(1963944533);
		ReportUtil.addClassCallTime(-115122526);
		ReportUtil.addClassCallTime(-1201612728);
	}

	/**
	 * No-argument constructor, which the framework needs to recreate the fragment; the fields fall
	 * back to their defaults when the bundle or user context is absent.
	 */
	public MultiImageFragment() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mIsMyComputerConv = bundle.getBoolean("extraMyComputer", false);
		}
		if(mUserContext != null) {
			mLongUserId = mUserContext.getLongUserId();
		}
	}

	/**
	 * Passes the flags in directly; the lint suppression is needed because the framework recreates
	 * fragments with the no-argument constructor, and values set here would not survive that.
	 */
	@SuppressLint("ValidFragment")
	public MultiImageFragment(boolean isMyComputerConv, String longUserId) {
		mIsMyComputerConv = isMyComputerConv;
		mLongUserId = longUserId;
	}

	public static MultiImageFragment newInstance(boolean isMyComputerConv, String longUserId) {
		return new MultiImageFragment(isMyComputerConv, longUserId);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		if(!WXFileTools.isSdCardAvailable()){
			IMNotificationUtils.getInstance().showToast(R.string.aliwx_insert_sdcard, mContext);
			finish();
			return;
		}
		// Empties the shared page list at each creation, so lookups by message id see only pages
		// created after this point.
		if (mImageFragmentInstanceList != null){
			mImageFragmentInstanceList.clear();
		}
		if (mFailImageMap == null){
			mFailImageMap = new HashMap<Long, Boolean>();
		}
		if(mUserContext.getIMCore().getConversationManager() == null) {
			finish();
			return;
		}
		mIMAnimatorUtil = new IMAnimatorUtil();
		mQRScanFilter = new QRScanFilter();
		WxLog.d(TAG, "onCreate");
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.aliwx_multi_image_player, container, false);
		mDefaultImageView = (ImageView) v.findViewById(R.id.image_detail_default_view);
		mTxtImagePage = (TextView) v.findViewById(R.id.multi_image_textview);
		mAdapter = new ImagePagerAdapter(getChildFragmentManager());
		mPager = (ViewPager) v.findViewById(R.id.multi_image_viewpager);
		picBrowserBtn = (ImageView)v.findViewById(R.id.pic_browser_btn);
		// Both branches set the pager's layout size to the display size; API 14 and later read it
		// through Display.getSize, while older versions use the width and height getters.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Point size = new Point();
			getActivity().getWindowManager().getDefaultDisplay().getSize(size);
			ViewGroup.LayoutParams params = mPager.getLayoutParams();
			if(params == null) {
				params = new ViewGroup.LayoutParams(size.x, size.y);
			}
			else {
				params.width = size.x;
				params.height = size.y;
			}
			mPager.setLayoutParams(params);
		}
		else {
			int width = getActivity().getWindowManager().getDefaultDisplay()
					.getWidth();
			int height = getActivity().getWindowManager().getDefaultDisplay()
					.getHeight();
			ViewGroup.LayoutParams params = mPager.getLayoutParams();
			if(params == null) {
				params = new ViewGroup.LayoutParams(width, height);
			}
			else {
				params.width = width;
				params.height = height;
			}
			mPager.setLayoutParams(params);
		}
		mPager.setAdapter(mAdapter);
		// Leaves a 50-pixel gap between pages, and an offscreen limit of 1 keeps one neighbouring
		// page alive on each side of the current one.
		mPager.setPageMargin(50);
		mPager.setOffscreenPageLimit(1);
		mPager.setOnPageChangeListener(this);
		
		mImagePageLayout = v
				.findViewById(R.id.multi_image_textview_layout);
		mHighDefinitionImageLoader = HighDefinitionImageLoader.getInstance();

		initTitleText();

		// A message restored from saved state is passed on as the opening message and the failure
		// map is kept; otherwise the map is cleared and loadImageMessage falls back to the message
		// in the arguments.
		if (null != savedInstanceState) {
			Message currentMsg = (Message) savedInstanceState
					.getSerializable(CURRENT_MESSAGE);
			if (currentMsg != null) {
				loadImageMessage(currentMsg, v, savedInstanceState);
			} else {
				mFailImageMap.clear();
				loadImageMessage(null, v, savedInstanceState);
			}
		} else {
			mFailImageMap.clear();
			loadImageMessage(null, v, savedInstanceState);
		}
		
		// The browser button is hidden when the channel app id is 3 and shown for any other id.
		if(YWChannel.getAppId() == 3){
			picBrowserBtn.setVisibility(View.GONE);
		}else{
			picBrowserBtn.setVisibility(View.VISIBLE);
		}
		picBrowserBtn.setOnClickListener(this);
		WxLog.d(TAG, "onCreateView");
		return v;
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle(View v, Bundle savedInstanceState) {
		// Returns before wiring the back button when the loaded list is empty or the page is out
		// of range, so in those cases the title back button keeps no listener from here.
		if (mImageMsgList.isEmpty() || mCurrentPage >= mImageMsgList.size()) {
			return;
		}

		mImageTitleShadowLayout = v
				.findViewById(R.id.multi_image_shadow_view_layout);
		mImagePageLayout = v
				.findViewById(R.id.multi_image_textview_layout);
		// Visibility is restored only when saved state exists; otherwise both layouts keep the
		// visibility they were inflated with.
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean(TITLE_VISIBLE, true)) {
				mImagePageLayout.setVisibility(View.VISIBLE);
				mImageTitleShadowLayout.setVisibility(View.VISIBLE);
			} else {
				mImagePageLayout.setVisibility(View.GONE);
				mImageTitleShadowLayout.setVisibility(View.GONE);
			}
		}
		v.findViewById(R.id.title_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		v.findViewById(R.id.aliwx_title_button)
				.setVisibility(View.GONE);
		v.findViewById(R.id.aliwx_title_button_tv)
				.setVisibility(View.GONE);

	}

	/**
	 * Closes the host only when it is a ShowImageActivity; with any other host, or when the
	 * fragment is detached, nothing happens.
	 */
	private void finish() {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		if(activity instanceof ShowImageActivity){
			((ShowImageActivity)activity).finish();
		}
	}

	@Override
	public void onDestroy() {
		// Clears the page fragments' static list and frees the high-definition loader before
		// emptying the message list.
		ImageDetailFragment.clearInstanceList();
		if(mHighDefinitionImageLoader!=null)
			mHighDefinitionImageLoader.recycle();
		if(mImageMsgList!=null)
			mImageMsgList.clear();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores true when the layout was never found, which matches the default of true that
		// initTitle uses when reading the value back.
		outState.putBoolean(TITLE_VISIBLE, mImagePageLayout == null
				|| mImagePageLayout.getVisibility() == View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_browser_btn:
			handlePicBrowserBtnClick();
			break;
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent data, List<YWMessage> selectedMessages) {
		return super.onActivityResult(requestCode, resultCode, data, selectedMessages);
	}
	
    /**
     * 打开图片浏览界面
     */
    private void handlePicBrowserBtnClick() {
    	// Nothing opens when no messages are loaded yet.
    	if(mImageMsgList == null || mImageMsgList.isEmpty()){
    		return;
    	}
        ArrayList<ChattingPicBrowserActivity.BrowserPicInfo> mPicInfos = new ArrayList<ChattingPicBrowserActivity.BrowserPicInfo>();
        // Builds one BrowserPicInfo per message under the list's lock, using the preview URL or,
        // when that is empty, the message content.
        synchronized (mImageMsgList) {
            for(YWMessage message : mImageMsgList) {
            	ChattingPicBrowserActivity.BrowserPicInfo picInfo = new ChattingPicBrowserActivity.BrowserPicInfo();
            	String imgPath = ((Message)message).getImagePreUrl();
 				if(TextUtils.isEmpty(imgPath)){
 					WxLog.i(TAG, "message preurl is empty");
 					imgPath = ((Message)message).getContent();					
 				}
 				picInfo.picUrl = imgPath;
 				// indexOf returns the first equal element, so if a message appears twice, both
 				// entries get the earlier position.
 				picInfo.position = mImageMsgList.indexOf(message);
 				// Messages of subtype 3 are flagged as video and carry their play time, matching
 				// the adapter's VideoInfo path.
 				if(message.getSubType() == 3) {
 					picInfo.isVideo = true;
 					picInfo.playTime = ((Message)message).getPlayTime();
 				}
 				mPicInfos.add(picInfo);
            }
        }
        Intent intent = new Intent(getActivity(),ChattingPicBrowserActivity.class);
        intent.putExtra("picinfo", mPicInfos);
    	intent.putExtra("user_context", mUserContext);
        // Started through the host activity, so the activity, not this fragment, receives the
        // result for request code 1001.
        getActivity().startActivityForResult(intent, 1001);
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Publishes the new current id to ImageDetailFragment and tells every live page fragment
		// about it, so each page can tell whether it is the one on screen.
		final List<ImageDetailFragment> imageFragmentList = ImageDetailFragment
				.getInstanceList();
		// Assumes the pager index is within mImageMsgList, which holds while the adapter count
		// equals the list size.
		long msgId = mImageMsgList.get(arg0).getMsgId();
		ImageDetailFragment.setCurrentImageId(msgId);
		if (imageFragmentList != null) {
			for (ImageDetailFragment f : imageFragmentList) {
				f.pageChanged(msgId);
			}
		}
		// 如果页码有变化，先隐藏标题栏
		if (mCurrentPage != arg0) {
			mImagePageLayout.setVisibility(View.GONE);
			mImageTitleShadowLayout.setVisibility(View.GONE);
		}
		mCurrentPage = arg0;
		// The counter is one-based; selecting index 2 of 5 messages formats the string with 3 and
		// 5.
		mTxtImagePage.setText(String.format(
				getResources().getString(R.string.aliwx_multi_image_brower),
				mCurrentPage + 1, mImageMsgList.size()));
	}

	/**
	 * A state adapter, so pages that leave the offscreen window are destroyed and rebuilt later
	 * from mImageMsgList through getItem.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mImageMsgList.size();
		}

		@Override
		public Fragment getItem(int position) {
			YWMessage message = mImageMsgList.get(position);
			ImageDetailFragment.PicInfo data;
			// Subtype 3 gets a VideoInfo, which makes the cast to VideoInfo further down valid.
			if(message.getSubType() == 3) {
				data = new ImageDetailFragment.VideoInfo();
			}
			else
				data = new ImageDetailFragment.PicInfo();
			data.mFromType = 1;
			data.mYWMessage = message;
			data.mIsMyComputerConv = mIsMyComputerConv;
			data.mLongUserId = mLongUserId;
			final Message wxmsg = (Message) message;
			tryToUpdateMesage(wxmsg);
			// Chooses the thumbnail: My Computer conversations use the preview URL, other image
			// bodies use their thumbnail resolution, and subtype 3 then overrides it with the
			// preview URL and uses the content as the video path.
			if (mIsMyComputerConv) {
				// 我的电脑
				if (message instanceof Message) {
					String imagePreUrl = wxmsg.getImagePreUrl();
					data.mThumnailPath = imagePreUrl;
				}
			} else if (message != null
					&& message.getMessageBody() instanceof YWImageMessageBody) {
				data.mThumnailPath = ((YWImageMessageBody) message
						.getMessageBody())
						.getContent(YWEnum.ShowImageResolutionType.THUMNAIL_IMAGE);
			}
			if (message.getSubType() == 3) {
				data.mThumnailPath = wxmsg.getImagePreUrl();
				((ImageDetailFragment.VideoInfo) data).videoPath = message.getContent();
			}
			return ImageDetailFragment.newInstance(data);
		}

		/**
		 * Acts only on a non-empty preview path that does not start with "http" and names a file
		 * that no longer exists; it then asks the conversation to recheck the message's status
		 * from the database.
		 */
		private void tryToUpdateMesage(Message wxmsg) {
			String imgpath = wxmsg.getImagePreUrl();
			if (!TextUtils.isEmpty(imgpath)
					&& !imgpath.startsWith("http")) {
				File file = new File(imgpath);
				if (!file.exists()) {
					((Conversation) conversation)
							.checkMsgUpdateStatusFromDB(wxmsg);
				}
			}
		}

	}

	@Override
	public void onSingleTouch() {
		if (mImagePageLayout == null || mImageTitleShadowLayout == null
				|| getActivity() == null) {
			return;
		}
		if (isImagePageLayoutVisible()) {
			animateHideImagePageLayout();
		} else {
			animateShowImagePageLayout();
		}
	}

	public boolean isImagePageLayoutVisible() {
		if (mImagePageLayout == null) {
			return false;
		}
		return mImagePageLayout.getVisibility() == View.VISIBLE;
	}

	public void animateHideImagePageLayout() {
		if (mImagePageLayout == null) {
			return;
		}
		// Slides the bar out upward using the animator created in onCreate.
		mIMAnimatorUtil.hideLayout(mImagePageLayout,
				mIMAnimatorUtil.getDefaultUpOutAnimator(mImagePageLayout));
	}

	public void animateShowImagePageLayout() {
		if (mImagePageLayout == null) {
			return;
		}
		mIMAnimatorUtil.showLayout(mImagePageLayout,
				mIMAnimatorUtil.getDefaultUpInAnimator(mImagePageLayout));
	}

	@Override
	public void onLongTouch() {
		if(mImageMsgList == null || mCurrentPage < 0 || mCurrentPage >= mImageMsgList.size()){
			return;
		}
		YWMessage message = mImageMsgList.get(mCurrentPage);
        
        Drawable imageDrawable = null;
        if(message != null) {
        	ImageDetailFragment fragment = getCurrentImageFragmentInstance(message);
        	if (fragment != null) {
        		WXNetworkImageView imageView = fragment.getmImageView();
            	if (imageView != null) { 
            		imageDrawable = imageView.getDrawable();
            	}
        	}
        }
		if(!onImagePreviewTitleButtonClick(this, imageDrawable, message)){
			showOnMoreClickDialog(false);
		}
	}
	/**
	 * 外部更新对话框 
	 */
	public void updateOnLongClickDialog(){
		YWMessage message = mImageMsgList.get(mCurrentPage);
		if(!onImagePreviewTitleButtonClick(this, null, message)){
			updateAlertDialog(mCurrentPage);
		}
	}
	
	@Override
	public boolean onBackPressed() {
		finish();
		return true;
	}

	/**
	 * Rebuilds only when the result belongs to the page still on screen, the dialog is still
	 * referenced and showing, and the builder was not cleared by Cancel.
	 */
	private void updateAlertDialog(final int page){
		if(page != mCurrentPage)
			return;
		if(alertDialogWeakReference == null)
			return;
		final AlertDialog mAlertDialog = alertDialogWeakReference.get();
		if(mAlertDialog != null && mAlertDialog.isShowing() && mAlertDialogBuilder != null){
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Prevents a loop: the rebuilt dialog sets mIsQrCode to true and starts the
					// filter again, and when that second result arrives this check stops a further
					// rebuild.
					if(!mIsQrCode){
						mAlertDialog.dismiss();
						showOnMoreClickDialog(true);
					}
				}
			});
		}
	}
	/**
	 * Long Click 显示的对话框
	 * @param showQrCheck 是否显示二维码识别
	 */
	protected void showOnMoreClickDialog(boolean showQrCheck) {
		List<String> list = new ArrayList<String>();
		mIsQrCode = false;
		if(showQrCheck && YWChannel.getAppId() == 2){
			list.add(mContext.getResources().getString(
					R.string.aliwx_qr_check));
			mIsQrCode = true;
		}
		list.add(mContext.getResources().getString(R.string.aliwx_save));
		if (YWChannel.getAppId() == 2) {
			list.add(mContext.getResources()
					.getString(R.string.aliwx_forward));
			list.add(mContext.getResources().getString(R.string.aliwx_copy));
		}
		final YWMessage message = mImageMsgList.get(mCurrentPage);
		final IYWContact contact = YWContactFactory.createAPPContact(mUserContext
				.getShortUserId(), mUserContext.getAppkey());
		List<String> menus = getMenuList(list, contact, message);
		if (menus != null && menus.size() > 0) {
			list = menus;
		}
		final String[] strs = new String[list.size()];
		list.toArray(strs);
		mAlertDialogBuilder = new WxAlertDialog.Builder(mContext,
				1002, null, message);
		final AlertDialog mAlertDialog = mAlertDialogBuilder
				.setTitle(
						mContext.getResources().getString(
								R.string.aliwx_more_function))
				.setItems(strs, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which >= strs.length) {
							return;
						}
						// The onItemClick hook runs first; built-in actions are then chosen by
						// comparing label text, so a custom menu whose label matches a built-in
						// one falls through to that action when the hook returns false.
						if(onItemClick(contact, message, strs[which])){
							return;
						}
						if (mContext.getResources().getString(
								R.string.aliwx_save).equals(strs[which])) {
							savePicOrVideo();
						} else if (mContext.getResources()
								.getString(R.string.aliwx_forward)
								.equals(strs[which])) {
							send2friends();
						} else if (mContext.getResources()
								.getString(R.string.aliwx_copy)
								.equals(strs[which])) {
							if(YWChannel.getAppId() == 2){
								copyImageOrVideo();
							}
						} else if(mContext.getResources().getString(R.string.aliwx_qr_check).equals(strs[which])){
							handleQrText();
						}
					}
				})
				.setNegativeButton(
						mContext.getResources().getString(
								R.string.aliwx_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clearing the builder and the reference stops updateAlertDialog
								// from rebuilding a dialog the user cancelled.
								mAlertDialogBuilder = null;
								alertDialogWeakReference.clear();
								dialog.cancel();
							}
						}).create();
		alertDialogWeakReference = new WeakReference<AlertDialog>(mAlertDialog);
		// Starts the background QR probe for the pager's current item, passed as a decimal string
		// that performFiltering parses back.
		if(mQRScanFilter  != null && YWChannel.getAppId() == 2){
			mQRScanFilter.filter("" + mPager.getCurrentItem());
		}
		mAlertDialog.show();
	}

	/**
	 * Returns quietly when no QR text was found. A URL opens a hybrid web page: with app id 2 the
	 * activity class is loaded by name and given a "URL" extra, and otherwise CustomHybridActivity
	 * gets EXTRA_URL and EXTRA_TITLE. Any other text is shown in a long toast after a label.
	 */
	private void handleQrText() {
		UTWrapper.controlClick("ShowImageActivity","Picture_ReadQRCode");
		if(TextUtils.isEmpty(qrText)){
			return;
		}
		if(isUrl(qrText)){
			if (YWChannel.getAppId() == 2){
				try {
					Class class1 = Class.forName("com.alibaba.mobileim.ui.zenlarex.CustomHybridActivity");
					Intent intent = new Intent(getActivity(),class1);
					intent.putExtra("URL", qrText);
					intent.putExtra("needLogin", false);
					startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				Intent intent = new Intent(getActivity(), CustomHybridActivity.class);
				intent.putExtra("EXTRA_URL", qrText);
				intent.putExtra("EXTRA_TITLE", qrText);
				startActivity(intent);
			}
		} else {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String text = getString(R.string.aliwx_qrcode_content) + "\n" + qrText;
					Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	/**
	 * 判断字符串是否为Url
	 * @param content 字符串
	 * @return  是URL返回True。
	 */
	private boolean isUrl(String content) {
		// Returns false only when both the URL constructor throws and the pattern fails to match.
		// For example, "hello" is rejected by both, while a string that java.net.URL accepts
		// returns true whatever the pattern says.
		boolean m = content.matches("[http|https]+[://]+[0-9A-Za-z:/[-]_#[?][=][.][&]]*");
		try {
			@SuppressWarnings("unused")
			URL url = new URL(content);
		} catch (Exception e) {
			if(!m){
				return false;
			}
		}
		return true;
	}

	private void send2friends() {
		// Forwarding happens only when the app id is 2; the click is logged in every case.
		UTWrapper.controlClick("ShowImageActivity","Picture_SendtoFriends");
		if (YWChannel.getAppId() == 2) {
			forwardMsg();
		}
	}

	/**
	 * Subtype 3 on the current page is saved as video; anything else is saved as an image.
	 */
	private void savePicOrVideo(){
		if(mImageMsgList.isEmpty() || mCurrentPage >= mImageMsgList.size()){
			return;
		}
		if (mImageMsgList.get(mCurrentPage).getSubType() == 3) {
			saveVideo();
		} else {
			savePic();
		}
	}
	
	private void saveVideo() {
		UTWrapper.controlClick("ShowImageActivity","ShortVideo_Save");
		// Nothing is saved when the current page's fragment is not in the live instance list.
		ImageDetailFragment fragment = getCurrentImageFragmentInstance(mImageMsgList.get(mCurrentPage));
		if (fragment != null) {
			fragment.saveVideo();
		}
	}

	private void savePic() {
		UTWrapper.controlClick("ShowImageActivity","Picture_Save");
		if(mImageMsgList.isEmpty() || mCurrentPage >= mImageMsgList.size()){
			return;
		}
		ImageDetailFragment fragment = getCurrentImageFragmentInstance(mImageMsgList.get(mCurrentPage));
		if (fragment != null) {
			fragment.saveImage();
		}
	}
	
	/**
	 * Searches linearly by message id and returns null when no live page fragment shows that
	 * message.
	 */
	private ImageDetailFragment getCurrentImageFragmentInstance(YWMessage osMessage){
    	List<ImageDetailFragment> images = ImageDetailFragment.getInstanceList();
    	if(images != null && images.size() > 0){
    		for (ImageDetailFragment fragmentItem : images) {
    			if (fragmentItem.getImageId() == osMessage.getMsgId()) {
    				return fragmentItem;
    			}
    		}
    	}
    	return null;
    }
	
	/**
	 * Passes the context and the current message, in that order, to task 2 of the task manager,
	 * with a completion runnable that does nothing.
	 */
	private void forwardMsg() {
		if(mImageMsgList.isEmpty() || mCurrentPage >= mImageMsgList.size()){
			return;
		}
		final YWMessage message = mImageMsgList.get(mCurrentPage);
		List<Object> list = new ArrayList<Object>();
		list.add(mContext);
		list.add(message);
		TaskReceiverMgr.getInstance().beginTask(
				2, list,
				new Runnable() {
					@Override
					public void run() {
					}
				});
	}
	
	private void startYWChattingActivity(Object sendApp, int conversationType) {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (conversationType == YWConversationType.P2P.getValue()) {
			startConversion(sendApp.toString());
		} else {
			startTribeConversation(sendApp.toString());
		}
	}

	private void startConversion(String userid) {
		Intent chatintent = new Intent(YWChannel.getApplication(),
				WxChattingActvity.class);
		chatintent.putExtra("user_context",
				mUserContext);
		chatintent.putExtra("extraUserId",
				userid.toLowerCase());
		chatintent.putExtra("extraAppKey", userid);
		chatintent.putExtra("conversationType",
				YWConversationType.P2P.getValue());
		chatintent.putExtra(YWAccountType.class.getSimpleName(),
				YWAccountType.open.getValue());
		chatintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(chatintent);
		finish();
	}

	private void startTribeConversation(String rtribecode) {
		Intent chatintent = new Intent(YWChannel.getApplication(),
				WxChattingActvity.class);
		chatintent.putExtra("user_context",
				mUserContext);
		chatintent.putExtra("extraTribeId", rtribecode);
		chatintent.putExtra("extraAppKey", "");
		chatintent.putExtra("conversationType",
				YWConversationType.Tribe.getValue());
		chatintent.putExtra(YWAccountType.class.getSimpleName(),
				YWAccountType.open.getValue());

		chatintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(chatintent);
		finish();
	}

	/**
	 * Start page chosen by the loader callbacks; it keeps its value between loads, so when no
	 * loaded message matches the opening one, the previous value (initially 0) is used.
	 */
	private int currentPage = 0;
	/**
	 * 加载图片详情，用于刷新图片详情界面
	 * 
	 * @param currentMessage
	 * @param view
	 * @param savedInstanceState
	 */
	private void loadImageMessage(final YWMessage currentMessage, final View view, final Bundle savedInstanceState) {
		// Requires fragment arguments, since the bundle is read without a null check. If the
		// conversation id resolves to no conversation, it logs and returns, leaving the counter at
		// 0/0.
		WxLog.i(TAG, "enter loadImageMessage");
		Bundle bundle = getArguments();
		String conversationId = bundle
				.getString(CONVERSATION_ID);
		conversation = mUserContext.getIMCore()
				.getConversationManager().getConversationById(conversationId);
		if(conversation == null) {
			WxLog.e(TAG, "loadImageMessage conversation is null conversationID="+conversationId);
			return;
		}
		if (bundle.getBoolean(NEED_DEVICE_IMG, false)) {
			// An explicitly passed message, such as one from saved state, wins over the one in the
			// arguments; this branch then needs a non-null message, because its id is passed to
			// the loader.
			final YWMessage finalWxMessage = currentMessage!=null?currentMessage:(YWMessage) getArguments().getSerializable(CURRENT_MESSAGE);
			conversation.getMessageLoader().loadAllCustomMessage(new IWxCallback() {
				@Override
				public void onSuccess(Object... result) {
					final Activity activity = getActivity();
					if(activity == null || activity.isFinishing()){
						return;
					}
					if (result == null) {
						finish();
						return;
					}
					List<YWMessage> wxMessages = (List<YWMessage>) result[0];
					List<YWMessage> deviceImageMessages = new ArrayList<YWMessage>();
					// The loader's second result gives a fallback page, which is replaced when the
					// opening message is among the converted device messages.
					currentPage = (Integer)result[1];
					if (finalWxMessage != null && wxMessages != null) {
						int count = 0;
						for (int i = 0, size = wxMessages.size(); i < size; i++) {
							YWMessage imageMessage = wxMessages.get(i);
							if (DeviceMsgPProcesser.isQianniuDeviceMsg(imageMessage)) {
								try {
									DeviceMsg deviceMsg = DeviceMsgPProcesser.unpackDeviceMessage(imageMessage);
									if (deviceMsg.getType() == 2) {
										YWMessage dImageMessage = DeviceMsgKProcesser.createDeviceImageMessage(deviceMsg, (Message) imageMessage);
										deviceImageMessages.add(dImageMessage);
										if (imageMessage.getMsgId() == finalWxMessage.getMsgId()) {
											currentPage = count;
										}
										// count advances only for converted messages of device
										// type 2, so it equals each message's index in
										// deviceImageMessages. For [text, device image A, device
										// image B] opened on B, B is found at count 1 and the
										// start page becomes 1.
										count++;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// Returns when the view was never created, so the list is left untouched.
					if (mDefaultImageView == null) {
						WxLog.e(TAG, "loadImageMessage mDefaultImageView is null ");
						return;
					}
					mDefaultImageView.setVisibility(View.GONE);
					
					mCurrentPage = currentPage;
					mImageMsgList.clear();
					if (wxMessages != null) {
						// Only the converted device image messages go into the list, not the raw
						// loaded messages.
						mImageMsgList.addAll(deviceImageMessages);
						mAdapter.notifyDataSetChanged();
					}
					init();
					initTitle(view, savedInstanceState);
				}			
				@Override
				public void onProgress(int progress) {
					mDefaultImageView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError(int code, String info) {

				}
			}, finalWxMessage.getMsgId());
		} else {
			final YWMessage message = currentMessage; 
			conversation.getMessageLoader().loadAllImageMessage(new IWxCallback() {

				@Override
				public void onSuccess(Object... result) {
					final Activity activity = getActivity();
					if(activity == null || activity.isFinishing()){
						return;
					}
					if (result == null) {
						finish();
						return;
					}
					Bundle b = getArguments();
					// The message passed in takes precedence over the one stored in the arguments.
					YWMessage wxMessage = (YWMessage) b.getSerializable(CURRENT_MESSAGE);
					if(message != null) {
						wxMessage = message;
					}
					
					List<YWMessage> wxMessages = (List<YWMessage>) result[0];
					// An empty result is given the opening message, so the viewer still has one
					// page to show.
					if(wxMessages != null && wxMessages.isEmpty()) {
						wxMessages.add(wxMessage);
					}
					if (wxMessage != null && wxMessages != null) {
						for (int i = 0, size = wxMessages.size(); i < size; i++) {
							YWMessage imageMessage = wxMessages.get(i);
							// The last matching index wins. Outside AMP tribes a message matches
							// by id and time; in AMP tribes it matches by the AMP_MSG_ID extension
							// value and time, and it needs both extension maps to be present.
							if (conversation.getConversationType() != YWConversationType.AMPTribe) {
								if (imageMessage.getMsgId() == wxMessage.getMsgId()
										&& imageMessage.getTime() == wxMessage.getTime()) {
									currentPage = i;
								}
							} else {//如果是AMP群，则需要通过AMP群消息ID来比对
								Map<String, String> msgExInfo = imageMessage.getMsgExInfo();
								Map<String, String> msgExInfo2 = wxMessage.getMsgExInfo();
								if(msgExInfo != null && msgExInfo2 != null
										&& TextUtils.equals(msgExInfo.get(AMP_MSG_ID), msgExInfo2.get(AMP_MSG_ID))
									&& imageMessage.getTime() == wxMessage.getTime()) {
									currentPage = i;
								}
							}
						}
					}
					if (mDefaultImageView == null) {
						WxLog.e(TAG, "loadImageMessage mDefaultImageView is null ");
						return;
					}
					mDefaultImageView.setVisibility(View.GONE);
					mCurrentPage = currentPage;
					mImageMsgList.clear();
					if (wxMessages != null) {
						mImageMsgList.addAll(wxMessages);
						mAdapter.notifyDataSetChanged();
					}
					init();
					initTitle(view, savedInstanceState);
				}

				@Override
				public void onProgress(int progress) {
					mDefaultImageView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError(int code, String info) {
				}
			});
		}
	}

	/**
	 * Expects mCurrentPage to be below the list size when the list is non-empty. The current image
	 * id is published before the pager jumps, so page fragments already know which page is current
	 * when they are created.
	 */
	private void init() {
		if (mImageMsgList.isEmpty()) {
			initTitleText();
		} else {
			mTxtImagePage.setText(String.format(
					getResources().getString(R.string.aliwx_multi_image_brower),
					mCurrentPage + 1, mImageMsgList.size()));
		}
		if (!mImageMsgList.isEmpty()) {
			ImageDetailFragment.setCurrentImageId(mImageMsgList.get(mCurrentPage).getMsgId());
		}
		mAdapter.notifyDataSetChanged();
		// Jumps without animation; the resulting selection event runs onPageSelected, which sets
		// the counter text again.
		mPager.setCurrentItem(mCurrentPage, false);
	}

	/**
	 * Fills the counter format with 0 of 0, used before any message is loaded or when the load
	 * returns none.
	 */
	private void initTitleText() {
		mTxtImagePage.setText(String.format(
				getResources().getString(R.string.aliwx_multi_image_brower), 0,
				0));
	}

	private IYWConversationService getConversationService(){
		return mUserContext.getIMCore().getConversationService();
	}
	
	/**
	 * Moves without animation; onPageSelected then updates the counter and mCurrentPage.
	 */
	public void setCurrentPage(int page) {
		mPager.setCurrentItem(page, false);
	}

	@Override
	public void onDialogClick() {
	}
	
	@Override
	public void onShow() {
	}
	
	private void yunWangForwardMsg(Message message){
		YWConversation mBlogConversation = null;
		YWConversation mYunWangConversation = null;
		if(TcmsOperWrapper.getInstance().getWxEnvType()  == WXType.WXEnvType.test){
			String mBlogID = "iwangxinsampleuser01";
			String mTribeId = "tribe1000000001";
			mBlogConversation = getConversationService().getConversationByConversationId(mBlogID);
			if(mBlogConversation == null){
				mBlogConversation = getConversationService().getConversationCreater().createConversationIfNotExist(AccountUtils.getShortUserID(mBlogID));
			}
			if(mBlogConversation != null && message != null){
				YWMessage yuwang = YWMessageChannel.createImageMessage(message.getContent(), message.getImagePreUrl(), message.getWidth(), message.getHeight(), message.getFileSize(), message.getMimeType(), message.getSendImageResolutionType());
				mBlogConversation.getMessageSender().sendMessage(yuwang, 2*60, null);
			}
			
			mYunWangConversation = getConversationService().getTribeConversation(Long.valueOf(mTribeId.replace("tribe", "")));
			if(mYunWangConversation == null){
				mYunWangConversation = getConversationService().getConversationCreater().createTribeConversation(Long.valueOf(mTribeId.replace("tribe", "")));
			}
			if(mYunWangConversation != null && message != null){
				YWMessage yuwang = YWMessageChannel.createImageMessage(message.getContent(), message.getImagePreUrl(), message.getWidth(), message.getHeight(), message.getFileSize(), message.getMimeType(), message.getSendImageResolutionType());
				mYunWangConversation.getMessageSender().sendMessage(yuwang, 2*60, null);
			}
			IMNotificationUtils.getInstance().showToast("测试环境，转发给了sampleuser01和群（1000000001）,", getActivity());
		}else if(TcmsOperWrapper.getInstance().getWxEnvType()  == WXType.WXEnvType.online){
			String mBlogID = "iwangxinsampleuser02";
			String mTribeId = "tribe1000000002";
			mBlogConversation = getConversationService().getConversationByConversationId(mBlogID);
			if(mBlogConversation == null){
				mBlogConversation = getConversationService().getConversationCreater().createConversationIfNotExist(AccountUtils.getShortUserID(mBlogID));
			}
			if(mBlogConversation != null && message != null){
				YWMessage yuwang = YWMessageChannel.createImageMessag(message.getContent(), message.getImagePreUrl(), message.getWidth(), message.getHeight(), message.getFileSize(), message.getMimeType());
				mBlogConversation.getMessageSender().sendMessage(yuwang, 2*60, null);
			}
			
			mYunWangConversation = getConversationService().getTribeConversation(Long.valueOf(mTribeId.replace("tribe", "")));
			if(mYunWangConversation == null){
				mYunWangConversation = getConversationService().getConversationCreater().createTribeConversation(Long.valueOf(mTribeId.replace("tribe", "")));
			}
			if(mYunWangConversation != null && message != null){
				YWMessage yuwang = YWMessageChannel.createImageMessag(message.getContent(), message.getImagePreUrl(), message.getWidth(), message.getHeight(), message.getFileSize(), message.getMimeType());
				mYunWangConversation.getMessageSender().sendMessage(yuwang, 2*60, null);
			}
			IMNotificationUtils.getInstance().showToast("线上环境，转发给了sampleuser02和群（1000000002）,", getActivity());
		}
	}
	
	/**
	 * 二维码识别过滤器
	 */
	public class QRScanFilter extends Filter {
		private static final int failPage = -1;
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// An empty constraint yields no result, so publishResults does nothing.
			if (TextUtils.isEmpty(constraint)) {
				return null;
			}
			// The constraint is parsed back into the page number that showOnMoreClickDialog
			// formatted from the pager's current item.
			int page = checkQRCode(Integer.valueOf((String) constraint));
			if (page == failPage) {
				return null;
			}
			FilterResults results = new FilterResults();
			results.values = page;
			return results;
		}
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			if(results == null || results.values == null){
				return;
			}
			if((Integer)results.values == failPage){
				return;
			}
			updateAlertDialog((Integer)results.values);
		}
		/**
		 * Gives up when the barcode analysis class cannot be loaded, when the page's message is
		 * null, or when its page fragment is not alive. Otherwise it probes the fragment's local
		 * image file and stores the decoded text in qrText as a side effect, returning the page
		 * only when that text is non-empty.
		 */
		private int checkQRCode(int currentPage){
			try {
				Class.forName("com.taobao.ma.analyze.api.MaAnalyzeAPI");
			} catch (ClassNotFoundException e) {
				WxLog.i("cky", "not found MaAnalyzeAPI");
				return failPage;
			}

			// Reads mImageMsgList from the filter's worker thread.
			YWMessage message = mImageMsgList.get(currentPage);
			if(message == null){
				return failPage;
			}
			ImageDetailFragment fragment = getCurrentImageFragmentInstance(message);
			if(fragment == null){
				return failPage;
			}
			qrText = QRBitmapProber.probeBitmap(fragment.getLocalImageFilePath());
			if(TextUtils.isEmpty(qrText)){
				return failPage;
			}
			return currentPage;
		}
	}
	/**
	 * Subtype 3 on the current page is copied as video; anything else is copied as an image.
	 */
	private void copyImageOrVideo(){
		if(mImageMsgList.isEmpty() || mCurrentPage >= mImageMsgList.size()){
			return;
		}
		if (mImageMsgList.get(mCurrentPage).getSubType() == 3) {
			copyVideo();
		} else {
			copyImage();
		}
	}
	private void copyVideo() {
		UTWrapper.controlClick("ShowImageActivity","Page_Chat_Button_查看大图_复制视频");
		if(mImageMsgList.isEmpty() || mCurrentPage >= mImageMsgList.size()){
			return;
		}
		// Nothing is copied when the current page's fragment is not in the live instance list.
		ImageDetailFragment fragment = getCurrentImageFragmentInstance(mImageMsgList.get(mCurrentPage));
		if (fragment != null) {
			fragment.copyVideo();
		}
	}
	/**
	 * Stops at the first live fragment showing the current message, and shows a success toast only
	 * when that fragment reports the copy succeeded.
	 */
	private void copyImage() {
		UTWrapper.controlClick("ShowImageActivity","Page_Chat_Button_查看大图_复制图片");
		if(mImageMsgList.isEmpty() || mCurrentPage >= mImageMsgList.size()){
			return;
		}
		final YWMessage message = mImageMsgList.get(mCurrentPage);
		final List<ImageDetailFragment> images = ImageDetailFragment.getInstanceList();
    	if(images != null){
    		for (ImageDetailFragment fragmentItem : images) {
    			if (fragmentItem.getImageId() == message.getMsgId()) {
    				if(fragmentItem.copyImage()){
						Toast.makeText(getActivity(), R.string.aliwx_copy_success, Toast.LENGTH_SHORT).show();
    				}
    				break;
    			}
    		}
    	}
	}
	
	
	
}
