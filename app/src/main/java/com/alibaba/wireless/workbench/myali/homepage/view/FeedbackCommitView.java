/*
 * Builds and submits a feedback form. The form has a text body with a 200-character counter, a
 * contact field prefilled with masked login details, a feedback-type chooser dialog and a row of
 * image slots. The type list starts from local defaults and is replaced by a category request. On
 * submit, setCommitButton validates the form. uploadFeedbackImg then uploads pending images one at
 * a time, each upload listener calling back into it. When no image is left, it optionally uploads
 * diagnostic logs and calls setRequest, which sends the feedback request and a second SDK
 * submission. The host must call onResume and onDestroy so the image-pick receiver is registered
 * and released.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.AppUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.logcenter.LogCenter;
import com.alibaba.wireless.logcenter.UploadFilesAsync;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.NetWorkUtils;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.alibaba.wireless.workbench.myali.FeedbackActivity;
import com.alibaba.wireless.workbench.myali.request.CategoryQueryInfoResult;
import com.alibaba.wireless.workbench.myali.request.FeedbackTypeSelectModel;
import com.alibaba.wireless.workbench.myali.request.SuggestionCategory;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponseData;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceGetCategoryInfoResponseData;
import com.alibaba.wireless.v5.util.FileUploader;
import com.alibaba.wireless.workbench.util.V5RequestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Implements View.OnClickListener so the submit button, service button and type row share one
 * dispatcher in onClick.
 */
public class FeedbackCommitView extends CommonViewStub implements View.OnClickListener{

	private static final String TAG = FeedbackCommitView.class.getSimpleName();

	/**
	 * Only for this type id does the background callback also upload system info and logcat text,
	 * keyed by the returned feedback id.
	 */
	private static final int TYPE_ERR_REPORT = 1707;
	
	/**
	 * Caps the number of slot views created in updateFeedbackImageView and the re-add rule in the
	 * delete handler.
	 */
	private static final int MAX_FEEDBACK_IMG_COUNT = 3;
	/**
	 * An image whose upload failed this many times is skipped by getUploadFileWrapper, so its URL
	 * is left out of the submitted list.
	 */
	private static final int MAX_RETRY_COUNT = 3;

	/**
	 * Picked images in pick order, each wrapper carrying its own upload state; deleting a slot
	 * removes wrappers by path.
	 */
	private List<UploadFileWrapper> mFeedbackImgs = new ArrayList<>(MAX_FEEDBACK_IMG_COUNT);
	private EditText mFeedbackEditText;
	private View mFubmitButton;
	private Button mServiceButton;
	private EditText mFeedbackWWEmailEditText;
	private RelativeLayout mFeedbackTypeSelectRelativeLayout;
	private TextView mFeedbackTypeSelectDesc;
	private TextView mFeedbackCountTextView;
	private TextView mJoinGroup;
	private TextView feedbackKsjd;
	private boolean isClickFeedBackEdit;
	private boolean isClickWWPhone;
	private MyAliScrollView scrollView;
	/**
	 * Feedback-type options, shared by reference with FeedbackSelectAdapter; the category callback
	 * clears and refills it in place.
	 */
	private List<FeedbackTypeSelectModel> data;
	private FeedbackSelectAdapter mFeedbackSelectAdapter;
	private AlibabaAlertDialog mDialog;
	private ViewGroup mFeedbackImgContainer;
	/**
	 * Slot that opened the photo picker; the receiver fills it and then sets it to null. For an
	 * array of several paths, only the first path gets a slot view; the rest are still added to
	 * mFeedbackImgs, but updateFeedbackImageView returns early on the null holder.
	 */
	private ViewHolder mCurrentHolder;
	/**
	 * Shared by the submit flow and the category wait; callbacks dismiss whichever dialog was
	 * created last.
	 */
	private ProgressDialog mProgressDialog;
	private IntentFilter mSelectedImageFilter;
	private ListView mListView;
	private boolean isScrollDown;
	/**
	 * Set when a submit starts and cleared in the create-suggest UI callback; while it is true, a
	 * second tap only shows a toast.
	 */
	private boolean isCommiting;
	/**
	 * Zero means no type chosen, and setCommitButton refuses to submit in that state.
	 */
	private long cuFeedbackTypeId;
	private String cuFeedbackTypeTitle;
	
	/**
	 * Registered with LocalBroadcastManager in onResume for the two picker actions and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver mSelectedImageReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver(){
		public void onPickedImage(String filePath, boolean original){
			if (!TextUtils.isEmpty(filePath)) {
				UploadFileWrapper wrapper = generateUploadFileWrapper(filePath, "mtopupload");
				mFeedbackImgs.add(wrapper);	
				updateFeedbackImageView(mCurrentHolder, filePath);
				mCurrentHolder = null;
			}
		}
		
		// Feeds each path through onPickedImage, so every path is handled as a single pick.
		public void onPickedImageArray(ArrayList<String> filePath, boolean original){
			if (filePath != null && filePath.size() > 0) {
				for (String path : filePath) {
					onPickedImage(path, original);
				}
			}
		}
	};
	
	/**
	 * Rebuilds the type list from the category response. If a progress dialog exists because the
	 * user opened the chooser while the list was empty, it dismisses it and opens the chooser.
	 */
	private V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData> feedbackCategoryInfoCallBack = new V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData>() {
		@Override
		public void onUIProgress(Object seq, String desc, int progress, int max) {

		}

		@Override
		public void onUIDataArrive(Object seq, V5FeedBackServiceGetCategoryInfoResponseData responseData) {
			// Cleared before the response is checked, so a null response leaves the list empty
			// without notifying the adapter; onResume then requests again.
			if(data != null){
				data.clear();
			}
			if(responseData != null){
				CategoryQueryInfoResult model = responseData.getModel();
				if(model !=null){
					List<SuggestionCategory> suggestionCategories = model.getSuggestionCategories();
					if(suggestionCategories != null && suggestionCategories.size() >0){
						for(SuggestionCategory category : suggestionCategories){
							FeedbackTypeSelectModel model_ = new FeedbackTypeSelectModel();
							model_.setId(category.getId());
							model_.setTitle(category.getName());
							data.add(model_);
						}
					}
				}
				mFeedbackSelectAdapter.notifyDataSetChanged();
			}

			if(mProgressDialog !=null ){
				mProgressDialog.dismiss();
				// The chooser is built here only if none exists yet; an existing mDialog is not
				// shown again by this callback.
				if(mDialog == null){
					if(data != null && data.size()>0){
						mDialog = new AlibabaAlertDialog(mActivity)
								.setTitle("选择反馈类型")
								.setPositiveButton("确认", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).setView(mListView).setOutsideTouchable(false)
								.hiddenButtons();
						mDialog.show();
					}
				}
			}
		}
	};
	
	/**
	 * Same steps as a single pick, but with an explicit slot; findView uses it to put the
	 * screenshot into the first slot.
	 */
	public void addImg(ViewHolder holder, String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			UploadFileWrapper wrapper = generateUploadFileWrapper(filePath, "mtopupload");
			mFeedbackImgs.add(wrapper);	
			updateFeedbackImageView(holder, filePath);
		}
	}
	
	public FeedbackCommitView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_myali_setting_feedback_commit_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		findView();
		selectListView();
		getFeedbackCategoryInfo();
	}
	
	public void onResume() {
		// Refetches only when online and the list is empty, for example after an empty or null
		// category response.
		if(PhoneInfo.checkNetWork(mContext)){
			if(data == null || data.size()==0){
				getFeedbackCategoryInfo();

			}
		}

		if (PhoneInfo.checkNetWork(mContext)) {
			dismiss(CommonViewContexts.NO_NET);
		}
		
		// The filter is built on the first resume and reused afterwards.
		if (mSelectedImageFilter == null) {
			mSelectedImageFilter = new IntentFilter();
			mSelectedImageFilter.addAction("ACTION_ADD");
			mSelectedImageFilter.addAction("ACTION_ADD_ARRAY");
		}
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mSelectedImageReceiver, mSelectedImageFilter);
	}
	
	public void onDestroy() {
		if(mDialog !=null){
			mDialog.cancel();
			mDialog = null;
		}

		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectedImageReceiver);
	}

	private void findView(){
		mFeedbackEditText = (EditText) findViewByID(R.id.feedback_textview);
		mFeedbackWWEmailEditText = (EditText) findViewByID(R.id.feedback_textview_ww_pho);
		mFubmitButton = findViewByID(R.id.feedback_button);
		mServiceButton = (Button) findViewByID(R.id.feedback_services);
		mFeedbackTypeSelectRelativeLayout = (RelativeLayout) findViewByID(R.id.feedback_type_select);
		mFeedbackCountTextView = (TextView) findViewByID(R.id.feedback_textview_count);
		mFeedbackTypeSelectDesc = (TextView) findViewByID(R.id.feedback_type_select_desc);
		scrollView = (MyAliScrollView)findViewByID(R.id.feedback_scrollView);
		mJoinGroup = (TextView)findViewByID(R.id.feedback_join_group);
		feedbackKsjd = (TextView)findViewByID(R.id.feedback_ksjd);
		mFeedbackImgContainer = (ViewGroup) findViewByID(R.id.feedback_img_container);
		
		// One empty slot is always created; when the activity passed a screenshot path, it is put
		// into this slot.
		ViewHolder holder = createNewImgSelectView();
		if (holder != null && getContext() instanceof FeedbackActivity) {
			String screenShotPath = ((FeedbackActivity)getContext()).getScreenshotPath();
			if (!TextUtils.isEmpty(screenShotPath)) {
				addImg(holder, screenShotPath);
			}
		}
		
		mFubmitButton.setOnClickListener(this);
		mServiceButton.setOnClickListener(this);
		mFeedbackTypeSelectRelativeLayout.setOnClickListener(this);
		
		// The span covers characters 11 to 14 of the text mJoinGroup already has from its layout,
		// so that text must be at least 14 characters long or setSpan throws.
		mJoinGroup.setText(getClickableSpan(mJoinGroup.getText().toString(), 11, 14, new View.OnClickListener(){
			@Override
			public void onClick(View widget) {
				UTLog.pageButtonClick("feedback_btn_join_group");
				Nav.from(null).to(Uri.parse("http://joingroup.feedback.example/index.htm"));
			}
		}));
		
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		mJoinGroup.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The prefix before '<' is 11 characters, so span 12 to 22 starts after '<' and runs to
		// the end of the 22-character string, newline included.
		feedbackKsjd.setText(getClickableSpan("问题咨询或交易求助，请<点此立即获得帮助>\n", 12, 22, new View.OnClickListener() {
			@Override
			public void onClick(View widget) {
				Nav.from(null).to(Uri.parse("https://gcx.example/cbu/aniuwireless/portal.htm"));
			}
		}));
		
		// The appended text lies outside the EXCLUSIVE_EXCLUSIVE span, so it is not clickable.
		feedbackKsjd.append("对手机阿里功能改进等意见，请填写反馈");
		feedbackKsjd.setMovementMethod(LinkMovementMethod.getInstance());

		mFeedbackEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// At 200 characters or more, the counter turns orange and shows the limit message;
				// otherwise it shows grey "n/200". The empty case writes "0/200" but keeps
				// whatever color was set last.
				String string = mFeedbackEditText.getText().toString();
				if(string!=null && string.length()>0){
					if(string.length()>=200){
						mFeedbackCountTextView.setTextColor(mContext.getResources().getColor(R.color.color_ff7300));
						mFeedbackCountTextView.setText("已达输入数字上限  200/200");
					}else{
						mFeedbackCountTextView.setTextColor(mContext.getResources().getColor(R.color.G_black_light_5));
						mFeedbackCountTextView.setText(string.length() + "/" + "200");
					}
				}else{
					mFeedbackCountTextView.setText("0"+"/"+"200");
				}
			}
		});
		
		mFeedbackEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mFeedbackEditText.setBackgroundResource(R.drawable.feed_back_input_nor);
				mFeedbackWWEmailEditText.setBackgroundResource(R.drawable.feedback_input_finish);
				isClickFeedBackEdit = true;
				// Returning false lets the EditText still take focus and place the cursor after
				// the backgrounds are swapped.
				return false;
			}
		});
		mFeedbackWWEmailEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				mFeedbackWWEmailEditText.setBackgroundResource(R.drawable.feed_back_input_nor);
				mFeedbackEditText.setBackgroundResource(R.drawable.feedback_input_finish);
				isClickWWPhone = true;
				return false;
			}
		});

		// Prefills the contact field; the returned string is not used here.
		getUIPhoneOrWWOrEmail();
	}
	
	private String getUIPhoneOrWWOrEmail() {
		String wwOrEmailOrPhone = "";
		if (AppUtils.hasLogin(mContext)) {
			String email = LoginStorage.getInstance().getEmail();
			String moblie = LoginStorage.getInstance().getMobile();
			if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim())){
				String[] splits = email.split("@");
				if(splits.length > 1){
					if(splits[0].length() >= 3){
						email = splits[0].substring(0, 3) + "***@" + splits[1];
					}else{
						email = splits[0] + "***@" + splits[1];
					}
				}
				wwOrEmailOrPhone = "邮箱："+email;
			}else if(!TextUtils.isEmpty(moblie) && !TextUtils.isEmpty(moblie.trim())){
				if(moblie.length() > 7){
					moblie = moblie.substring(0, 3) + "****" + moblie.substring(moblie.length()-4, moblie.length());
				}
				wwOrEmailOrPhone = "电话："+moblie;
			}else{
				String aliId = LoginStorage.getInstance().getLoginId();
				if( TextUtils.isEmpty(wwOrEmailOrPhone) && 
						!(TextUtils.isEmpty(aliId) || TextUtils.isEmpty(aliId.trim()))){
					if(aliId.length() >= 2){
						aliId = aliId.substring(0, 1) + "**" + aliId.substring(aliId.length() - 1, aliId.length());
					}else{
						aliId = aliId + "**";
					}
					wwOrEmailOrPhone = "阿里旺旺：" + aliId;
				}
			}
			mFeedbackWWEmailEditText.setText(wwOrEmailOrPhone);
		}

		return wwOrEmailOrPhone;
	}

	/**
	 * Builds the same labelled value unmasked, with the same priority. When logged out, it returns
	 * "" whatever the field holds.
	 */
	private String getUpdatePhoneOrWWOrEmail(){
		String wwOrEmailOrPhone = "";
		if(AppUtils.hasLogin(mContext)){
			String email = LoginStorage.getInstance().getEmail();
			String moblie = LoginStorage.getInstance().getMobile();
			if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim())){
				wwOrEmailOrPhone = "邮箱："+email;
			}else if(!TextUtils.isEmpty(moblie) && !TextUtils.isEmpty(moblie.trim())){
				wwOrEmailOrPhone = "电话："+moblie;
			}else{
				String aliId = LoginStorage.getInstance().getLoginId();
				if( TextUtils.isEmpty(wwOrEmailOrPhone) && 
						!(TextUtils.isEmpty(aliId) || TextUtils.isEmpty(aliId.trim()))){
					wwOrEmailOrPhone = "阿里旺旺：" + aliId;
				}
			}

			// 用户修改过输入框中的联系方式时以输入内容为准
			String editTextValue = mFeedbackWWEmailEditText.getText().toString().trim();
			if(!editTextValue.equals(getUIPhoneOrWWOrEmail())){
				wwOrEmailOrPhone = editTextValue;
			}
		}
		return wwOrEmailOrPhone;
	}
	
	/**
	 * Seeds four default types only when the network type is not "WIFI"; on Wi-Fi the list stays
	 * empty until the category response arrives. The ListView is not attached here; the chooser
	 * dialog later uses it as its content.
	 */
	private void selectListView(){
		data = new ArrayList<FeedbackTypeSelectModel>();
		if(!"WIFI".equals(PhoneInfo.getNetworkType2(mContext))){
			FeedbackTypeSelectModel model1 = new FeedbackTypeSelectModel();
			model1.setId(6);
			model1.setTitle("交易相关");
			data.add(model1);
			
			FeedbackTypeSelectModel model2 = new FeedbackTypeSelectModel();
			model2.setId(8);
			model2.setTitle("会员相关");
			data.add(model2);
			
			FeedbackTypeSelectModel model3 = new FeedbackTypeSelectModel();
			model3.setId(10);
			model3.setTitle("旺旺相关");
			data.add(model3);
			
			FeedbackTypeSelectModel model4 = new FeedbackTypeSelectModel();
			model4.setId(12);
			model4.setTitle("其它");
			data.add(model4);
		}
		mFeedbackSelectAdapter = new FeedbackSelectAdapter(mContext);
		mListView =  new ListView(mContext);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mListView.setLayoutParams(listParams);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mFeedbackSelectAdapter);
	}

	/**
	 * Checks run in order: submit already running, empty text, no type chosen (which also opens
	 * the chooser), and images without a login token.
	 */
	private void setCommitButton() {
		if (isCommiting) {
			Toast.makeText(mContext, "已提交反馈，无需重复提交", Toast.LENGTH_LONG).show();
			return;
		}
		
		if(TextUtils.isEmpty(mFeedbackEditText.getText().toString())){
			Toast.makeText(mContext, "反馈内容为空，无法提交!", Toast.LENGTH_SHORT).show();
			return;
		}else{
			if(cuFeedbackTypeId == 0){
				Toast.makeText(mContext, "请选择反馈类型", Toast.LENGTH_SHORT).show();
				selectFeedbackList();
				return;
			}
		}
		
		String token = LoginStorage.getInstance().getToken();
		// Login is forced only when images are attached; a text-only submission skips the token
		// check.
		if (mFeedbackImgs.size() > 0 && TextUtils.isEmpty(token)) {
			AliMemberHelper.getService().login(true);
			return;
		}
		
		if(!TextUtils.isEmpty(mFeedbackEditText.getText())){

			String errorMsg = mFeedbackEditText.getText().toString();

			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage("正在提交反馈，请稍等 ...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
			// Set before the upload chain starts, so taps during image uploads are also rejected.
			isCommiting = true;
			uploadFeedbackImg();
		}
	}
	
	/**
	 * UI result of the create request. Any non-null response counts as success, clears both fields
	 * and finishes the activity. Null resets isCommiting so the user can retry; already uploaded
	 * images are then skipped because their ret is true.
	 */
	private V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> callBack = new V5RequestListener<V5FeedBackServiceCreateSuggestResponseData>() {

		@Override
		public void onUIProgress(Object seq, String desc, int progress, int max) {

		}

		@Override
		public void onUIDataArrive(Object seq, V5FeedBackServiceCreateSuggestResponseData responseData) {
			isCommiting = false;
			mProgressDialog.dismiss();
			if(responseData != null){
				Toast.makeText(mContext, "提交反馈成功！", Toast.LENGTH_SHORT).show();
				mFeedbackEditText.setText("");
				mFeedbackEditText.clearFocus();
				mFeedbackWWEmailEditText.setText("");
				mFeedbackWWEmailEditText.clearFocus();
				mActivity.finish();
			}else{
				Toast.makeText(mContext, "提交反馈失败,请重试！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onThreadDataArrive(Object seq, V5FeedBackServiceCreateSuggestResponseData responseData) {
			mProgressDialog.dismiss();
			// A positive model value is taken as the new feedback id. If collecting sysinfo or
			// logcat throws, the upload still runs with whatever entries were added before the
			// throw.
			if (TYPE_ERR_REPORT == cuFeedbackTypeId && responseData != null && responseData.getModel() > 0) {
				Map<String, String> fdDatas = new HashMap<String, String>();

				try {
					String sysinfo = LogCenter.getInstance().getSysInfoData();
					String logcat = LogCenter.getInstance().getLogcatMsg();

					fdDatas.put("sysinfo.txt", sysinfo);
					fdDatas.put("logcat.txt", logcat);
				} catch (Throwable e) {
					// ignore
				}

				long feedbackId = responseData.getModel();
				UploadFilesAsync uploadTask = new UploadFilesAsync(feedbackId);
				uploadTask.execute(fdDatas);
			}
		}
	};
	
	/**
	 * Key of the uploaded diagnostic logs. It is set by the screenshot callback before setRequest
	 * and read in submit2xianzhi to attach the logs and set the log flag.
	 */
	private String fdlogs = null;
	
	/**
	 * Only wrappers whose upload succeeded contribute a URL, so images that used up their retries
	 * are dropped silently.
	 */
	private List<String> getFeedbackImgUrl() {
		List<String> imgs = new ArrayList<String>(MAX_FEEDBACK_IMG_COUNT);
		for (UploadFileWrapper img : mFeedbackImgs) {
			if (img.ret) {
				imgs.add(img.url);
			}
		}
		return imgs;
	}

	/**
	 * Lombok's SneakyThrows lets checked exceptions from these calls propagate without a throws
	 * clause.
	 */
	@SneakyThrows
	private void setRequest(String content) {
		String memberId = LoginStorage.getInstance().getMemberId();
		// Version string is name_code_channel, for example "1.2.3_45_abc"; a null version name
		// gives "_45_abc".
		StringBuilder sb = new StringBuilder();
		String versionName = AppUtil.getVersionName();
		sb.append(versionName != null ? versionName : "");
		sb.append("_");
		sb.append(AppUtil.getVersionCode());
		sb.append("_");
		String channelCode = AppUtils.getChannelCode(AppUtil.getApplication());
		sb.append(channelCode);
		String appversion = sb.toString();
		String wwOrEmailOrPhone = getUpdatePhoneOrWWOrEmail();

		// Model and network are combined, for example "ModelX (4G)"; a null model leaves only "
		// (4G)".
		String phoneModel = Build.getMODEL() != null ? Build.getMODEL() : "";
		String netWork = " (" + NetWorkUtils.getNetWork() + ")";
		phoneModel += netWork;
		String sysVon = Build.VERSION.getRELEASE() != null ? Build.VERSION.getRELEASE() : "";

		V5RequestApi.requestFeedbackData(AliBaseApplication.getInstance().getDeviceUUIDString(),
				content,
				memberId,
				getFeedbackImgUrl(),
				appversion,
				cuFeedbackTypeId,
				wwOrEmailOrPhone,
				phoneModel,
				sysVon,
				callBack);
		
		// Runs right after the request is issued and does not wait for its result.
		submit2xianzhi(content);
	}
	
	/**
	 * Runs on a pool thread and returns early if the feedback SDK is missing. Each attachment is
	 * keyed by the URL's last path segment: ".../a/img1.jpg" is keyed "img1.jpg", so two URLs
	 * ending in the same name keep only the later one.
	 */
	private void submit2xianzhi(final String content) {
		UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_2_xianzhi");
		AliThreadPool.runNow(new Runnable() {
			
			@Override
			public void run() {
				if (FeedbackMgr.getInstance() == null || FeedbackMgr.getInstance().getSDK() == null) {
					return;
				}
				List<String> urls = getFeedbackImgUrl();
				Map<String, String> attachmens = new HashMap<String, String>();
				if (urls != null && urls.size() > 0) {
					for (int i = 0; i < urls.size(); i++) {
						String url = urls.get(i);
						int idx = url.lastIndexOf("/");
						attachmens.put(url.substring(idx + 1, url.length()), url);
						
					}
				}
				
				String title = content;
				Map<String, String> exts = new HashMap<String, String>();
				if (!TextUtils.isEmpty(cuFeedbackTypeTitle)) {
					exts.put("103106", cuFeedbackTypeTitle);
				}
				
				String account = LoginStorage.getInstance().getLoginId();
				// The log attachment and its yes/no flag depend on whether the screenshot flow
				// stored a log key.
				if (!TextUtils.isEmpty(fdlogs)) {
					attachmens.put("诊断日志", fdlogs);
					exts.put("103107", "是");
				} else {
					exts.put("103107", "否");
				}
				// Strips the suffix added in uploadFeedbackImg: "text 附件:key" becomes the title
				// "text".
				if (content.indexOf(" 附件:") != -1) {
					int idx = content.indexOf(" 附件:");
					title = content.substring(0, idx);
				}
				
				IWorkbench workbench = ((IWorkbench) ApplicationBundleContext.getInstance().getService(IWorkbench.class));
				if (workbench != null) {
					Object readStatus = workbench.requestData("readStatus", null);		
					// Concatenating with "" turns a null status into "null", which matches neither
					// role, so no role entry is added.
					if ("seller".equals("" + readStatus)) {
						exts.put("103124", "卖家");
					} else if("buyer".equals("" + readStatus)){
						exts.put("103124", "买家");
					}
				}
				FeedbackMgr.getInstance().getSDK().submit2Xianzhi(title, account, exts, attachmens, new SDKMgr.OnBugSubmitCallback() {
					
					@Override
					public void onBugSubmitSuccess(String bugId, String gmtCreate) {
						// Both SDK callbacks show toasts only in debug builds; release builds only
						// log the click event.
						if (Global.isDebug()) {
							ToastUtil.show(AppUtil.getApplication(), "提交成功");
						}
						UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_2_xianzhi_faild");
					}
					
					@Override
					public void onBugSubmitFaild(int code, String msg) {
						if (Global.isDebug()) {
							ToastUtil.show(AppUtil.getApplication(), code + ":" + msg);
						}
						UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_2_xianzhi_success");
					}
				});
			}
		});
	}
	
	private void getFeedbackCategoryInfo(){
		V5RequestApi.requestFeedbackCategoryInfo("mobile",feedbackCategoryInfoCallBack);
	}
	
	/**
	 * Upload state of one picked image: path is the local file, url and ret are set on success,
	 * and retryCount counts failures. The listener moves the chain forward.
	 */
	private static class UploadFileWrapper {
		public String url;
		public String path;
		public boolean ret;
		public int retryCount;
		public FileUploader.FileUploadListener listener;
	}

	/**
	 * Each step uploads one pending image, and its listener calls back here, so images upload one
	 * after another. Example: with images A and B where A fails three times, the calls are A, A,
	 * A, B, and then the request is sent with only B's URL.
	 */
	private void uploadFeedbackImg() {
		final UploadFileWrapper wrapper = getUploadFileWrapper();
		if (wrapper != null) {
			FileUploader uploader = new FileUploader();
			String memberId = LoginStorage.getInstance().getMemberId();
			
			uploader.asyncUpload("https://picman.example/album/ajax/image_upload_phone.json", memberId, wrapper.path, wrapper.listener);
		} else {
			// The text is read at the end of the chain, so edits made during the image uploads are
			// included.
			final String content = mFeedbackEditText.getText().toString();
			boolean fromScreenshotPage = (getContext() instanceof FeedbackActivity) ? ((FeedbackActivity)getContext()).fromScreenshot() : false;
			// Screenshot feedback first uploads logs on a pool thread and posts the result back
			// through Handler_. A result with a key appends " 附件:" plus the key and stores it in
			// fdlogs; a null result or empty key sends the plain content.
			if (fromScreenshotPage && FeedbackMgr.getInstance() != null) {// 截屏反馈
				UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile");
				final OnScreenshotFeedbackCallback callback = new OnScreenshotFeedbackCallback() {
					public void onScreenshotResult(SDKMgr.UploadResult feedbackResult) {
						String fileId = "";
						if (feedbackResult != null && !TextUtils.isEmpty(feedbackResult.ossKey)) {
							fileId = " 附件:" + feedbackResult.ossKey;
							fdlogs = feedbackResult.ossKey;
							UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile_success");
						} else {
							UTLog.pageButtonClick("ScreenshotFDPage", "screenshot_fd_uploadfile_faild");
						}
						setRequest(content + fileId);
					}
				};
				AliThreadPool.runNow(new Runnable() {
					@Override
					public void run() {
						try {
							final SDKMgr.UploadResult feedbackResult = SDKMgr.uploadLogs();
							Handler_.getInstance().post(new Runnable() {
								@Override
								public void run() {
									callback.onScreenshotResult(feedbackResult);
								}
							});
						} catch (Throwable t) {
							t.printStackTrace();
							// On failure the null result is handed to the main thread too.
							Handler_.getInstance().post(new Runnable() {
								@Override
								public void run() {
									callback.onScreenshotResult(null);
								}
							});
						}
					}
				});
			} else {
				setRequest(content);
			}

		}
	}

	/**
	 * The listener closes over this wrapper. Success records the URL and continues the chain. An
	 * error increments retryCount and calls uploadFeedbackImg, which retries the same wrapper
	 * until MAX_RETRY_COUNT.
	 */
	private UploadFileWrapper generateUploadFileWrapper(String path, final String sessionId) {
		final UploadFileWrapper wrapper = new UploadFileWrapper();
		wrapper.path = path;
		wrapper.listener = new FileUploader.FileUploadListener() {

			@Override
			public void onUploadSuccess(String url) {
				wrapper.ret = true;
				wrapper.url = url;

				uploadFeedbackImg();
			}

			@Override
			public void onError(int ret, String errorMsg) {
				if (Global.isDebug()) {
					Log.e(TAG, "Upload Error[what:" + ret + ", msg:" + errorMsg + "]");
				}

				wrapper.ret = false;
				wrapper.retryCount += 1;

				uploadFeedbackImg();
			}

			@Override
			public void onProgress(long progress, long total) {

			}

			@Override
			public void onStart() {
				if (Global.isDebug()) {
					Log.e(TAG, "Start Upload path:" + wrapper.path + ", c:" + wrapper.retryCount);
				}
			}

			@Override
			public void onFinish() {

			}

		};

		return wrapper;
	}

	/**
	 * Returns the first wrapper in list order that has neither succeeded nor used up its retries,
	 * or null when none is left, which ends the chain.
	 */
	private UploadFileWrapper getUploadFileWrapper() {
		for (UploadFileWrapper img : mFeedbackImgs) {
			if (img.ret || img.retryCount >= MAX_RETRY_COUNT) {
				continue;
			}

			return img;
		}

		return null;
	}
	
	/**
	 * With options present, the dialog is built once and then reused. With an empty list and a
	 * connection, only a progress dialog is shown; the category callback already requested from
	 * onCreateInflateView or onResume dismisses it and opens the chooser. Without a connection,
	 * the no-network view is shown.
	 */
	public void selectFeedbackList(){
		if(data != null && data.size()>0){
			if(mDialog == null){
				mDialog = new AlibabaAlertDialog(mActivity)
						.setTitle("选择反馈类型")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).setView(mListView).setOutsideTouchable(false)
						.hiddenButtons();

			}
			mDialog.show();
		} else if (notNetWork()){
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage("正在获取反馈分类请稍等。。。");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		int resId = v.getId();
		if (resId == R.id.feedback_button) {
			UTLog.pageButtonClick("feedback_btn_submit_content");
			setCommitButton();
		} else if (resId == R.id.feedback_type_select) {
			UTLog.pageButtonClick("feedback_btn_select_type");
			selectFeedbackList();
		} else if (resId == R.id.feedback_services) {
			UTLog.pageButtonClick("feedback_btn_online_question_answer");
			Nav.from(null).to(Uri.parse("http://kfc.example/page/portal.html?question=&uuid=&clientSource=wireless"));
		} else if (resId == R.id.feedback_join_group) {
			UTLog.pageButtonClick("feedback_btn_join_group");
			Nav.from(null).to(Uri.parse("http://joingroup.feedback.example/index.htm"));
		}
	}
	
	/**
	 * Only remembers the slot; the chosen path comes back asynchronously through
	 * mSelectedImageReceiver.
	 */
	private void choosePhoteFromPhone(ViewHolder holder) {
		UTLog.pageButtonClick("feedback_btn_img");
		mCurrentHolder = holder;
		PhotoNav.goPhotoPickActivity(getContext(), 0, 1);
	}
	
	/**
	 * Checks the model whose id matches and unchecks the others. If no id matches, every row is
	 * unchecked but the previous id and title stay. The event is logged only when a dialog exists
	 * to dismiss.
	 */
	private void updateData(long typeID){
		if(data!=null){
			for(FeedbackTypeSelectModel model:data){
				if (typeID == model.getId()){
					cuFeedbackTypeId = model.getId();
					cuFeedbackTypeTitle = model.getTitle();
					model.setChecked(true);
				}else{
					model.setChecked(false);
				}
			}
			
			mFeedbackTypeSelectDesc.setText(cuFeedbackTypeTitle);
			mFeedbackTypeSelectDesc.setTextColor(mContext.getResources().getColor(R.color.color_666666));
			mFeedbackSelectAdapter.notifyDataSetChanged();
			if(mDialog !=null){
				mDialog.dismiss();
				UTLog.pageButtonClickExt("feedback_btn_click_type", "feedback_type="+typeID);
			}
		}
	}
	
	/**
	 * Returns true when a connection exists, and false after showing the no-network view.
	 */
	private boolean notNetWork(){
		boolean canNet = true;
		if (!PhoneInfo.checkNetWork(mContext)) {
			canNet = false;
			show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
				@Override
				public void tryAgainHandler() {
				}
			});
		}
		return canNet;
	}
	
	/**
	 * A fresh empty slot is appended before filling this one while fewer than three slots exist.
	 * Starting from one slot, the first pick makes two and the second makes three; the third pick
	 * adds none. The thumbnail is decoded at 50dp.
	 */
	private void updateFeedbackImageView(ViewHolder holder, final String filePath) {
		if (holder != null && !TextUtils.isEmpty(filePath)) {
			int childCount = mFeedbackImgContainer.getChildCount();
			if (childCount < MAX_FEEDBACK_IMG_COUNT) {
				createNewImgSelectView();
			}
			
			holder.path = filePath;

			
			int targetRequireSize = DisplayUtil.dipToPixel(50);
			
			Request request = new Request.Builder(filePath, R.drawable.wave_default_error)
				.setBitmapType(Request.THUMB)
				.resize(targetRequireSize, targetRequireSize).build();
			
			LocalPhotoLoader.getInstance().intoView(holder.content, request);
			holder.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Inflates with attachToRoot false, so addView places the slot at the end of the container;
	 * the holder is also stored as the view's tag.
	 */
	private ViewHolder createNewImgSelectView() {
		ViewGroup root = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.v5_myali_setting_feedback_commit_addimg_layout, mFeedbackImgContainer, false);
		mFeedbackImgContainer.addView(root);
		
		ViewHolder holder = ViewHolder.findView(root);
		bindFeedbackImgEvent(holder);
		root.setTag(holder);
		
		return holder;
	}

	private void bindFeedbackImgEvent(final ViewHolder holder) {
		holder.add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				choosePhoteFromPhone(holder);
			}
		});
		
		// Removes the image and its slot view. If no empty slot remains (image count equals slot
		// count) and the image count is below three, the same view is re-added at the end as an
		// empty slot. With three images, deleting one re-adds it. With two images and an empty
		// slot, the deleted view stays removed.
		holder.del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String path = holder.path;
				if (!TextUtils.isEmpty(path)) {
					removeFeedbackImgWrapper(path);
				}
				
				holder.content.setImageDrawable(null);
				
				mFeedbackImgContainer.removeView(holder.root);
				
				
				if (mFeedbackImgs.size() < MAX_FEEDBACK_IMG_COUNT && mFeedbackImgs.size() == mFeedbackImgContainer.getChildCount()) {
					mFeedbackImgContainer.addView(holder.root);
				} 
				
				// The drawable was cleared above, so setVisibility shows the add button rather
				// than the delete button.
				holder.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Removes every wrapper with that path, duplicates included; the iterator makes removal during
	 * the loop legal.
	 */
	private void removeFeedbackImgWrapper(String path) {
		 Iterator<UploadFileWrapper> iterator = mFeedbackImgs.iterator();

		 while (iterator.hasNext()) {
			 UploadFileWrapper next = iterator.next();
			 if (!TextUtils.isEmpty(next.path) && next.path.equals(path)) {
				 iterator.remove();
			 }
		 }
	}
	
	/**
	 * Sends 0 when the view's height shrinks, as when the soft keyboard opens, and 1 otherwise.
	 */
	MyAliScrollView.InputKeyStateListener inputKeyStateListener = new MyAliScrollView.InputKeyStateListener() {
		@Override
		public void onResize(int w, int h, int oldw, int oldh) {
			if (h < oldh) {
				inputKeyStateHandler.sendEmptyMessage(0);
			} else {
				inputKeyStateHandler.sendEmptyMessage(1);
			}
		}
	};
	
	private android.os.Handler inputKeyStateHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Reads the outer data list directly, so changes made by the category callback or updateData
	 * show up after notifyDataSetChanged.
	 */
	public class FeedbackSelectAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public FeedbackSelectAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			if (data == null) {
				return 0;
			}
			return data.size();
		}

		public Object getItem(int position) {
			if (data == null) {
				return null;
			}
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled with a tagged holder. A checked row shows the mark image and orange
		 * title; other rows hide the mark and use grey. A tap on either the title or the row calls
		 * updateData.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.v5_myali_setting_feedback_commit_item, null);
			}
			 FeedbackSelectItemViewHolder holder = (FeedbackSelectItemViewHolder) convertView.getTag();
			if (holder == null) {// 新建holder
				holder = new FeedbackSelectItemViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.feedback_type_select_item_img);
				holder.title = (TextView) convertView.findViewById(R.id.feedback_type_select_item_title);
				holder.line = (ImageView) convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (FeedbackSelectItemViewHolder) convertView.getTag();
			}
			
			final FeedbackTypeSelectModel item = data.get(position);
			
			final String title = item.getTitle();
			if(item.isChecked()){
				holder.img.setVisibility(View.VISIBLE);
				holder.title.setTextColor(mContext.getResources().getColor(R.color.color_ff7300));
			}else{
				holder.img.setVisibility(View.GONE);
				holder.title.setTextColor(mContext.getResources().getColor(R.color.color_666666));
			}
			
			// The separator is hidden only on the last row when there is more than one: with four
			// rows only position 3 hides it, and a single row keeps it.
			if(position!=0 && getCount()>0
					&& position ==getCount()-1){
				holder.line.setVisibility(View.GONE);
			}else{
				holder.line.setVisibility(View.VISIBLE);
			}
			
			holder.title.setText(title);
			
			holder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateData(item.getId());
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateData(item.getId());
				}
			});
			
			return convertView;
		}
	}

	private class FeedbackSelectItemViewHolder {
		public ImageView img = null;
		public TextView title = null;
		public ImageView line = null;
	}

	/**
	 * start and end index into desc and must lie within its length; the span is exclusive at both
	 * ends.
	 */
	private SpannableString getClickableSpan(final String desc, int start, int end, View.OnClickListener listener) {
		SpannableString spanableInfo = new SpannableString(desc);
		Clickable clickable = new Clickable(listener);
		spanableInfo.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
	
	public class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		public void onClick(View v) {
			mListener.onClick(v);
		}

		/**
		 * Every clickable span uses the same resource color without underline, regardless of the
		 * listener.
		 */
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.feedback_line_bgcolor_new));
			ds.setUnderlineText(false);
		}
	}
	
	/**
	 * One image slot with add, thumbnail and delete views; path is set once an image is placed in
	 * it.
	 */
	public static class ViewHolder {
		public ViewGroup root;

		
		public ImageView add;
		public ImageView content;
		public ImageView del;
		
		public String path;
		
		private ViewHolder() {}
		
		public static ViewHolder findView(ViewGroup root) {
			ViewHolder holder = new ViewHolder();
			ViewGroup v = root;
			holder.root = root;
			holder.add = (ImageView) v.findViewById(R.id.feedback_img_add);
			holder.content = (ImageView) v.findViewById(R.id.feedback_img);
			holder.del = (ImageView) v.findViewById(R.id.feedback_img_del);
			return holder;
		}
		
		/**
		 * VISIBLE shows the slot. With a drawable it shows the thumbnail and delete button;
		 * without one it shows the add button. Any other value hides the whole slot.
		 */
		public void setVisibility(int isChooseImg){
			if (isChooseImg == View.VISIBLE) {
				root.setVisibility(View.VISIBLE);
				if (content.getDrawable() != null) {
					content.setVisibility(View.VISIBLE);
					del.setVisibility(View.VISIBLE);
					add.setVisibility(View.GONE);
				} else {
					content.setVisibility(View.VISIBLE);
					del.setVisibility(View.GONE);
					add.setVisibility(View.VISIBLE);
				}
			} else {
				root.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Hands the log upload result, or null on failure, back to the main thread before setRequest
	 * runs.
	 */
	public interface OnScreenshotFeedbackCallback {
		void onScreenshotResult(SDKMgr.UploadResult result);
	}
}
