/*
 * Feedback form that collects a text message, one category, up to three images and a contact
 * string, then sends them as a feedback request. Categories come from a server request into the
 * shared data list, which backs an adapter shown in a picker dialog; a hard-coded list is used as
 * a fallback when the network is not WIFI. On submit, the attached images are uploaded one at a
 * time through FileUploader, each result re-entering uploadFeedbackImg until none is pending. Logs
 * may then be uploaded, and setRequest sends the request and also hands the same content to the
 * FeedbackMgr SDK. The host must call onResume and onDestroy so that the photo-picker receiver is
 * registered and unregistered.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

import com.alibaba.wireless.v5.util.AppUtils;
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
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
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
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.myali.FeedbackActivity;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.myali.CategoryQueryInfoResult;
import com.alibaba.wireless.v5.request.myali.FeedbackTypeSelectModel;
import com.alibaba.wireless.workbench.myali.request.SuggestionCategory;
import com.alibaba.wireless.workbench.myali.request.V5FeedBackServiceCreateSuggestResponseData;
import com.alibaba.wireless.v5.request.myali.V5FeedBackServiceGetCategoryInfoResponseData;
import com.alibaba.wireless.v5.util.FileUploader;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.mgr.SDKMgr;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; onClick dispatches on the view id to submit, open the category
 * picker or navigate to the service page.
 */
public class FeedbackCommitView extends CommonViewStub implements View.OnClickListener {

    private static final String TAG = FeedbackCommitView.class.getSimpleName();
    /**
     * Caps the number of image slots in the container and presizes the wrapper and URL lists.
     */
    private static final int MAX_FEEDBACK_IMG_COUNT = 3;

    /**
     * Slot that was tapped when the photo picker opened. The receiver fills it and then sets it to
     * null, so only the first path of a multi-path broadcast gets a thumbnail; later paths are
     * still added to mFeedbackImgs.
     */
    private ViewHolder mCurrentHolder;

    private EditText mFeedbackEditText;
    private EditText mFeedbackWWEmailEditText;
    private TextView mFeedbackCountTextView;
    private View mFubmitButton;
    private Button mServiceButton;
    /**
     * Zero means no category is chosen, and setCommitButton will not submit while it is zero;
     * updateData sets it from the picked model.
     */
    private long cuFeedbackTypeId;
    /**
     * Sent to the SDK as a custom field in submit2xianzhi when it is not empty.
     */
    private String cuFeedbackTypeTitle;
    private RelativeLayout mFeedbackTypeSelectRelativeLayout;
    private boolean isClickFeedBackEdit;
    private boolean isClickWWPhone;
    private ListView mListView;
    private FeedbackSelectAdapter mFeedbackSelectAdapter;
    private List<FeedbackTypeSelectModel> data;
    private TextView mFeedbackTypeSelectDesc;
    private ProgressDialog mProgressDialog;
    private AlibabaAlertDialog mDialog;
    private TextView mJoinGroup;
    private TextView feedbackKsjd;
    /**
     * Set to true when a submit starts and back to false when the create-suggest response reaches
     * onUIDataArrive, so a second tap while a request is in flight only shows a toast.
     */
    private boolean isCommiting;
    private ViewGroup mFeedbackImgContainer;
    /**
     * One wrapper per attached image, in the order the images were attached; each wrapper carries
     * its own upload state, and a wrapper is removed by matching path when its slot is deleted.
     */
    private List<UploadFileWrapper> mFeedbackImgs = new ArrayList<UploadFileWrapper>(MAX_FEEDBACK_IMG_COUNT);
    /**
     * Built lazily on the first onResume and reused for every later registration.
     */
    private IntentFilter mSelectedImageFilter;
    /**
     * Receives local broadcasts from the photo picker for the ACTION_ADD and ACTION_ADD_ARRAY
     * actions registered in onResume.
     */
    private BroadcastReceiver mSelectedImageReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImage(String path, boolean isOriginal) {
            // An empty path is ignored, so no wrapper is created and the slot is left unchanged.
            if (!TextUtils.isEmpty(path)) {
                UploadFileWrapper uw = generateUploadFileWrapper(path, "mtopupload");
                mFeedbackImgs.add(uw);
                updateFeedbackImageView(mCurrentHolder, path);
                // Cleared so that a later broadcast without a fresh picker launch does not
                // overwrite the same slot.
                mCurrentHolder = null;
            }
        }
        @Override
        public void onPickedImageArray(ArrayList<String> pathList, boolean isOriginal) {
            // A null or empty list does nothing; otherwise each path goes through the single-image
            // handler in order.
            if (null != pathList && pathList.size() > 0) {
                for (String uri : pathList) {
                    this.onPickedImage(uri, isOriginal);
                }
            }
        }
    };

    public FeedbackCommitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same bookkeeping as the receiver, but the caller supplies the slot; findView uses it to
     * attach a screenshot to the first slot.
     */
    public void addImg(ViewHolder holder, String path) {
        if (!TextUtils.isEmpty(path)) {
            UploadFileWrapper uw = generateUploadFileWrapper(path, "mtopupload");
            mFeedbackImgs.add(uw);
            updateFeedbackImageView(holder, path);
        }
    }
    @Override
    protected int onCreateView() {
        return R.layout.v5_myali_setting_feedback_commit_layout;
    }
    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        this.findView();
        this.selectListView();
        this.getFeedbackCategoryInfo();
    }

    /**
     * Re-requests the categories only when a connection exists and the list is still empty, and
     * hides the no-network view once a connection is back.
     */
    public void onResume() {
        if (PhoneInfo.checkNetWork(mContext) && (data == null || data.size() == 0)) {
            this.getFeedbackCategoryInfo();
        }
        if (PhoneInfo.checkNetWork(mContext)) {
            dismiss(CommonViewContexts.NO_NET);
        }
        if (mSelectedImageFilter == null) {
            mSelectedImageFilter = new IntentFilter();
            mSelectedImageFilter.addAction("ACTION_ADD");
            mSelectedImageFilter.addAction("ACTION_ADD_ARRAY");
        }
        // Registered on every resume; onDestroy unregisters the same receiver object.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mSelectedImageReceiver,
                mSelectedImageFilter);
    }

    /**
     * Cancels the category dialog so it does not outlive the activity, then stops listening for
     * picker broadcasts.
     */
    public void onDestroy() {
        if (this.mDialog != null) {
            this.mDialog.cancel();
            this.mDialog = null;
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mSelectedImageReceiver);
    }

    /**
     * Looks up the views, creates the first image slot, wires the listeners and prefills the
     * contact field.
     */
    private void findView() {
        mFeedbackEditText = (EditText) findViewByID(R.id.feedback_textview);
        mFeedbackWWEmailEditText = (EditText) findViewByID(R.id.feedback_textview_ww_pho);
        mFubmitButton = findViewByID(R.id.feedback_button);
        mServiceButton = (Button) findViewByID(R.id.feedback_services);
        mFeedbackTypeSelectRelativeLayout = (RelativeLayout) findViewByID(R.id.feedback_type_select);
        mFeedbackCountTextView = (TextView) findViewByID(R.id.feedback_textview_count);
        mFeedbackTypeSelectDesc = (TextView) findViewByID(R.id.feedback_type_select_desc);
        // Assigns the scroll view field declared near the end of the class.
        scrollView = (MyAliScrollView) findViewByID(R.id.feedback_scrollView);
        mJoinGroup = (TextView) findViewByID(R.id.feedback_join_group);
        feedbackKsjd = (TextView) findViewByID(R.id.feedback_ksjd);
        mFeedbackImgContainer = (ViewGroup) findViewByID(R.id.feedback_img_container);
        // One empty slot always exists at start. When the host is FeedbackActivity and has a
        // screenshot path, that screenshot is attached to this first slot, which also adds a
        // second empty slot.
        ViewHolder holder = createNewImgSelectView();
        if (null != holder && getContext() instanceof FeedbackActivity) {
            FeedbackActivity activity = (FeedbackActivity) getContext();
            String path = activity.getScreenshotPath();
            if (!TextUtils.isEmpty(path)) {
                this.addImg(holder, path);
            }
        }
        mFubmitButton.setOnClickListener(this);
        mServiceButton.setOnClickListener(this);
        mFeedbackTypeSelectRelativeLayout.setOnClickListener(this);
        // The clickable span covers characters 11 to 13 of the text loaded from the layout, so
        // these indexes must change whenever that text changes or setSpan may throw.
        mJoinGroup.setText(getClickableSpan(mJoinGroup.getText().toString(), 11, 14,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UTLog.pageButtonClick("feedback_btn_join_group");
                        Nav.from(null).to(Uri.parse("http://feedback-group.example/index.htm"));
                    }
                }
        ));
        mJoinGroup.setMovementMethod(LinkMovementMethod.getInstance());

        // Indexes 12 to 22 run from the character after '<' through the closing '>' and the
        // trailing newline, so the leading prompt and the '<' stay plain.
        feedbackKsjd.setText(getClickableSpan("问题咨询或交易求助，请<点此立即获得帮助>\n", 12, 22, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("https://help.example/portal.htm"));
            }
        }));
        // Appending after setText keeps the span on the first line and leaves the second line
        // unclickable.
        feedbackKsjd.append("对手机阿里功能改进等意见，请填写反馈");
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        feedbackKsjd.setMovementMethod(LinkMovementMethod.getInstance());

        mFeedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole text after each edit. At 200 characters or more the counter
                // turns orange and shows the limit message; for example, 57 characters shows
                // "57/200" in grey. The input itself is not truncated here.
                String pc = mFeedbackEditText.getText().toString();
                if (pc != null && pc.length() > 0) {
                    if (pc.length() >= 200) {
                        mFeedbackCountTextView.setTextColor(mContext.getResources().getColor(R.color.color_ff7300));
                        mFeedbackCountTextView.setText("已达输入数字上限  200/200");
                    } else {
                        mFeedbackCountTextView.setTextColor(mContext.getResources().getColor(R.color.G_black_light_5));
                        mFeedbackCountTextView.setText(pc.length() + "/200");
                    }
                } else {
                    mFeedbackCountTextView.setText("0/200");
                }
            }
        });

        // Swaps the two field backgrounds to highlight the touched one; returning false lets the
        // EditText still handle the touch for focus and the cursor.
        mFeedbackEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mFeedbackEditText.setBackgroundResource(R.drawable.feed_back_input_nor);
                mFeedbackWWEmailEditText.setBackgroundResource(R.drawable.feedback_input_finish);
                isClickFeedBackEdit = true;
                return false;
            }
        });

        mFeedbackWWEmailEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mFeedbackWWEmailEditText.setBackgroundResource(R.drawable.feed_back_input_nor);
                mFeedbackEditText.setBackgroundResource(R.drawable.feedback_input_finish);
                isClickWWPhone = true;
                return false;
            }
        });

        // The return value is discarded; the call is made only to fill the contact field.
        this.getUIPhoneOrWWOrEmail();

    }

    private String getUIPhoneOrWWOrEmail() {
        String phoneOrWWOrEmail = "";
        if (AppUtils.hasLogin(mContext)) {
            String email = LoginStorage.getInstance().getEmail();
            String mobile = LoginStorage.getInstance().getMobile();
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim())) {
                String[] emailPre = email.split("@");
                if (emailPre[0].length() >= 3) {
                    email = emailPre[0].substring(0, 3) + "***@" + emailPre[1];
                } else {
                    email = emailPre[0] + "***@" + emailPre[1];
                }

                phoneOrWWOrEmail = "邮箱：" + email;

            } else if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobile.trim())) {
                // Numbers longer than 7 characters keep the first 3 and last 4, so "13812345678"
                // becomes "138****5678"; shorter numbers are shown unmasked.
                if (mobile.length() > 7) {
                    String mobilePre = mobile.substring(0, 3);
                    String mobileSuf = mobile.substring(mobile.length() - 4, mobile.length());
                    mobile = mobilePre + "****" + mobileSuf;
                }
                phoneOrWWOrEmail = "电话：" + mobile;
            } else {
                String ww = LoginStorage.getInstance().getLoginId();
                if (TextUtils.isEmpty(phoneOrWWOrEmail)) {
                    if (!TextUtils.isEmpty(ww) && !TextUtils.isEmpty(ww.trim())) {
                        // Keeps the first and last character, so "abcde" becomes "a**e"; a
                        // one-character id "a" becomes "a**".
                        if (ww.length() >= 2) {
                            ww = ww.substring(0, 1) + "**" + ww.substring(ww.length() - 1, ww.length());
                        } else {
                            ww += "**";
                        }
                        phoneOrWWOrEmail = "阿里旺旺：" + ww;
                    }
                }
            }

            mFeedbackWWEmailEditText.setText(phoneOrWWOrEmail);
        }

        return phoneOrWWOrEmail;
    }

    /**
     * Returns the contact string to send. If the user left the masked prefill untouched, the
     * unmasked value with the same priority (email, mobile, login id) is sent instead; otherwise
     * the trimmed text the user typed is sent. Returns an empty string when not logged in.
     */
    private String getUpdatePhoneOrWWOrEmail() {
        String phoneOrWWOrEmail = "";
        String s = "";
        if (AppUtils.hasLogin(mContext)) {
            String email = LoginStorage.getInstance().getEmail();
            String mobile = LoginStorage.getInstance().getMobile();
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(email.trim())) {
                phoneOrWWOrEmail = "邮箱：" + email;
            } else if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobile.trim())) {
                phoneOrWWOrEmail = "电话：" + mobile;
            } else {
                String ww = LoginStorage.getInstance().getLoginId();
                if (TextUtils.isEmpty(phoneOrWWOrEmail)) {
                    if (!TextUtils.isEmpty(ww) && !TextUtils.isEmpty(ww.trim())) {
                        phoneOrWWOrEmail = "阿里旺旺：" + ww;
                    }
                }
            }

            // The field must be read before the next line, because getUIPhoneOrWWOrEmail rewrites
            // the field with the masked value as a side effect.
            s = this.mFeedbackWWEmailEditText.getText().toString().trim();
            if (s.equals(this.getUIPhoneOrWWOrEmail())) {
                s = phoneOrWWOrEmail;
            }
        }
        return s;
    }

    /**
     * Seeds the category list with four fixed entries only when the network type is not WIFI; a
     * later server response clears and replaces them. Also builds the adapter and the ListView
     * used as the dialog content.
     */
    private void selectListView() {
        data = new ArrayList<FeedbackTypeSelectModel>();
        if (!"WIFI".equals(PhoneInfo.getNetworkType2(mContext))) {
             FeedbackTypeSelectModel feedbackTypeSelectModel1 = new FeedbackTypeSelectModel();
                feedbackTypeSelectModel1.setId(6);
                feedbackTypeSelectModel1.setTitle("交易相关");
                data.add(feedbackTypeSelectModel1);
             FeedbackTypeSelectModel feedbackTypeSelectModel2 = new FeedbackTypeSelectModel();
                feedbackTypeSelectModel2.setId(8);
                feedbackTypeSelectModel2.setTitle("会员相关");
                data.add(feedbackTypeSelectModel2);
             FeedbackTypeSelectModel feedbackTypeSelectModel3 = new FeedbackTypeSelectModel();
                feedbackTypeSelectModel3.setId(10);
                feedbackTypeSelectModel3.setTitle("旺旺相关");
                data.add(feedbackTypeSelectModel3);
             FeedbackTypeSelectModel feedbackTypeSelectModel4 = new FeedbackTypeSelectModel();
                feedbackTypeSelectModel4.setId(12);
                feedbackTypeSelectModel4.setTitle("其它");
                data.add(feedbackTypeSelectModel4);
            }

        mFeedbackSelectAdapter = new FeedbackSelectAdapter(mContext);
        // The ListView is created in code rather than found in the layout because it is handed to
        // the dialog through setView.
        mListView = new ListView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(params);
        mListView.setDividerHeight(0);
        mListView.setAdapter(mFeedbackSelectAdapter);
    }

    /**
     * Checks run in order: a submit already in flight, empty text, no category (which also opens
     * the picker), then images attached without a login token (which starts login and stops). Only
     * when all pass does it show progress and start the upload chain; the request itself is sent
     * at the end of that chain.
     */
    private void setCommitButton() {
        if (isCommiting) {
            Toast.makeText(mContext, "已提交反馈，无需重复提交", Toast.LENGTH_LONG).show();
        } else {
            String info = mFeedbackEditText.getText().toString();
            if (TextUtils.isEmpty(info)) {
                Toast.makeText(mContext, "反馈内容为空，无法提交!", Toast.LENGTH_SHORT).show();
            } else if (cuFeedbackTypeId == 0) {
                Toast.makeText(mContext, "请选择反馈类型", Toast.LENGTH_SHORT).show();
                this.selectFeedbackList();
            }  else {
                String token = LoginStorage.getInstance().getToken();
                // A token is required only when images are attached, since the image upload uses
                // the member id; text-only feedback skips this check.
                if (mFeedbackImgs.size() > 0 && TextUtils.isEmpty(token)) {
                    AliMemberHelper.getService().login(true);
                } else {
                    if (!TextUtils.isEmpty(mFeedbackEditText.getText())) {
                        mFeedbackEditText.getText().toString();
                        mProgressDialog = new ProgressDialog(mContext);
                        mProgressDialog.setMessage("正在提交反馈，请稍等 ...");
                        mProgressDialog.setIndeterminate(true);
                        mProgressDialog.setCancelable(true);
                        mProgressDialog.show();
                        isCommiting = true;

                        // Starts the first pending image upload; when there are no images, it goes
                        // straight to building and sending the request.
                        this.uploadFeedbackImg();

                        // Runs right away, alongside the image chain, without waiting for it.
                        this.uploadWWLog();
                    }
                }

            }

        }
    }
    private void getFeedbackCategoryInfo(){
        // Results arrive in feedbackCategoryInfoCallBack below.
        V5RequestApi.requestFeedbackCategoryInfo("mobile", feedbackCategoryInfoCallBack);
    }
    /**
     * Fills data from the server categories and may open the picker if the user was waiting for
     * it.
     */
    private V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData> feedbackCategoryInfoCallBack = new V5RequestListener<V5FeedBackServiceGetCategoryInfoResponseData>() {

        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }

        @Override
        public void onUIDataArrive(Object o, V5FeedBackServiceGetCategoryInfoResponseData v5FeedBackServiceGetCategoryInfoResponseData) {
            // The list is cleared before filling, so server categories replace the fallback
            // entries. A null response still clears the list but skips the adapter refresh.
            if(data!=null){
                data.clear();
            }
            if(v5FeedBackServiceGetCategoryInfoResponseData != null){
                CategoryQueryInfoResult categoryQueryInfoResult = v5FeedBackServiceGetCategoryInfoResponseData.getModel();
                if(categoryQueryInfoResult!= null){
                    List<SuggestionCategory> suggestionCategoriesList = categoryQueryInfoResult.getSuggestionCategories();
                    if(suggestionCategoriesList != null && suggestionCategoriesList.size()>0){
                        for(SuggestionCategory sug : suggestionCategoriesList){
                            FeedbackTypeSelectModel feedbackTypeSelectModel = new FeedbackTypeSelectModel();
                            feedbackTypeSelectModel.setId(sug.getId());
                            feedbackTypeSelectModel.setTitle(sug.getName());
                            data.add(feedbackTypeSelectModel);
                        }
                    }
                }
                mFeedbackSelectAdapter.notifyDataSetChanged();
            }
            // A progress dialog is present when selectFeedbackList was waiting for categories. It
            // is dismissed, and the picker opens once only if categories arrived and no picker has
            // been built yet.
            if (mProgressDialog != null){
                mProgressDialog.dismiss();
                if (mDialog == null && data!=null && data.size() > 0) {
                    // The buttons are hidden and the positive action is empty; a choice is made by
                    // tapping a row, and updateData then dismisses the dialog.
                    mDialog = new AlibabaAlertDialog(mActivity).setTitle("选择反馈类型")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setView(mListView).setOutsideTouchable(false).hiddenButtons();
                    mDialog.show();
                }
            }
        }
    };

    /**
     * OSS key returned by the log upload in uploadFeedbackImg; it is set before setRequest runs,
     * and submit2xianzhi attaches it as a file when it is not empty.
     */
    private String fdlogs = null;
    /**
     * Handles the create-suggest response sent by setRequest.
     */
    private V5RequestListener<V5FeedBackServiceCreateSuggestResponseData> callBack = new V5RequestListener<V5FeedBackServiceCreateSuggestResponseData>() {
        @Override
        public void onUIProgress(Object o, String s, int i, int i1) {

        }

        @Override
        public void onThreadDataArrive(Object o, V5FeedBackServiceCreateSuggestResponseData v5FeedBackServiceCreateSuggestResponseData) {
            mProgressDialog.dismiss();
        }

        @Override
        public void onUIDataArrive(Object o, V5FeedBackServiceCreateSuggestResponseData v5FeedBackServiceCreateSuggestResponseData) {
            // Reset on every response, success or failure, so the user can submit again after an
            // error.
            isCommiting = false;
            mProgressDialog.dismiss();
            if(v5FeedBackServiceCreateSuggestResponseData != null){
                //反馈类型为崩溃且反馈创建成功时，上传系统信息和日志
                if (TYPE_ERR_REPORT == cuFeedbackTypeId && v5FeedBackServiceCreateSuggestResponseData.getModel() > 0){
                    Map<String, String> map = new HashMap<String, String>();

                    try {
                        String sysInfoData = LogCenter.getInstance()
                                .getSysInfoData();
                        String logcatData = LogCenter.getInstance().getLogcatMsg();
                        map.put("sysinfo.txt", sysInfoData);
                        map.put("logcat.txt", logcatData);
                    } catch (Throwable ret) {
                    }
                    // The suggestion id returned by the server ties the uploaded log files to this
                    // feedback entry.
                    long suggestionId = v5FeedBackServiceCreateSuggestResponseData.getModel();
                    UploadFilesAsync uploadFiles = new UploadFilesAsync(suggestionId);
                    uploadFiles.execute(map);
                }
                Toast.makeText(mContext, "提交反馈成功！", Toast.LENGTH_SHORT).show();
                mFeedbackEditText.setText("");
                mFeedbackEditText.clearFocus();
                mFeedbackWWEmailEditText.setText("");
                mFeedbackWWEmailEditText.clearFocus();

                // Closes the host activity after a successful submit, so the cleared fields are
                // not seen again.
                mActivity.finish();
            }else {
                Toast.makeText(mContext, "提交反馈失败,请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Gathers the request fields and sends the feedback, then hands the same content to the SDK.
     * The version string is "name_code_channel"; for example, name "1.0", code 10 and channel "c1"
     * give "1.0_10_c1", and a null name gives "_10_c1". The device field is the model followed by
     * the network type in parentheses.
     */
    private void setRequest(String content) {
        String memberId = AppUtils.getMemberID(mContext);
        StringBuilder curVersion = new StringBuilder();
        String versionName = AppUtil.getVersionName();
        if(versionName == null){
            versionName = "";
        }
        curVersion.append(versionName).append("_").append(AppUtil.getVersionCode()).append("_")
                .append(AppUtils.getChannelCode(AppUtil.getApplication()));
        //联系方式（邮箱、电话或旺旺）
        String wwpon = this.getUpdatePhoneOrWWOrEmail();
        String deviceModel = "";
        String sysVersion = "";
        if(Build.MODEL != null){
            deviceModel = Build.MODEL;
        }
        deviceModel = deviceModel + " ("+NetWorkUtils.getNetWork() + ")";
        if(Build.VERSION.RELEASE != null){
            sysVersion = Build.VERSION.RELEASE;
        }

        // Only image URLs whose upload succeeded are included; see getFeedbackImgUrl.
        V5RequestApi.requestFeedbackData(AliBaseApplication.getInstance().getDeviceUUIDString(),
                content,memberId,getFeedbackImgUrl(),curVersion.toString(),cuFeedbackTypeId,wwpon,deviceModel,sysVersion,callBack);
        // Called right after the main request is sent, without waiting for its result.
        this.submit2xianzhi(content);
    }




    /**
     * Runs on a worker thread and returns without doing anything when the feedback SDK is not
     * available.
     */
    private void submit2xianzhi(final String content) {
        UTLog.pageButtonClick("ScreenshotFDPage","screenshot_fd_2_xianzhi");
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                if (FeedbackMgr.getInstance() == null || FeedbackMgr.getInstance().getSDK() == null) {
                    return ;
                }
                List<String> list = getFeedbackImgUrl();
                Map<String, String> fileList = new HashMap<String, String>();
                if (null != list && list.size() > 0) {
                    // Each URL is keyed by its last path segment, so ".../a/img1.jpg" becomes
                    // "img1.jpg"; two URLs with the same file name keep only the later one.
                    for (int i = 0; i < list.size(); i++) {
                        String image = list.get(i);
                        String name = image.substring(image.lastIndexOf("/") + 1, image.length());
                        fileList.put(name, image);
                    }
                }
                Map<String, String> cfs = new HashMap<String, String>();
                if (!TextUtils.isEmpty(cuFeedbackTypeTitle)) {
                    cfs.put("103106", cuFeedbackTypeTitle);
                }
                String loginId = LoginStorage.getInstance().getLoginId();
                // The log key becomes an extra file entry, and the yes/no custom field records
                // whether logs were attached.
                if (!TextUtils.isEmpty(fdlogs)) {
                    fileList.put("诊断日志", fdlogs);
                    cfs.put("103107", "是");
                } else {
                    cfs.put("103107", "否");
                }
                String desc = content;
                // Removes the " 附件:" suffix that the screenshot callback appends, so the SDK
                // description holds only the user's text.
                if (content.indexOf(" 附件:") != -1) {
                    desc = content.substring(0, content.indexOf(" 附件:"));
                }

                IWorkbench workbench	= (IWorkbench)ApplicationBundleContext.getInstance().getService(IWorkbench.class);
                if(workbench != null) {
                    // Concatenating with "" turns a null result into "null", so the equals checks
                    // cannot throw; values other than seller and buyer leave the role field unset.
                    Object type	= workbench.requestData("readStatus", null);
                    if("seller".equals(type + "")) {
                        cfs.put("103124", "卖家");
                    } else if("buyer".equals(type + "")) {
                        cfs.put("103124", "买家");
                    }
                }

                FeedbackMgr.getInstance().getSDK().submit2Xianzhi(desc, loginId, cfs, fileList, new SDKMgr.OnBugSubmitCallback() {
                    @Override
                    public void onBugSubmitFaild(int code, String message) {
                        // The outcome is shown as a toast only in debug builds; in all builds it
                        // is only logged as a UT event.
                        if (Global.isDebug()) {
                            ToastUtil.show(AppUtil.getApplication(), code
                                    + ":" + message);
                        }
                        UTLog.pageButtonClick("ScreenshotFDPage","screenshot_fd_2_xianzhi_faild");
                    }
                    @Override
                    public void onBugSubmitSuccess(String content, String issueLink) {
                        if (Global.isDebug()) {
                            ToastUtil.show(AppUtil.getApplication(), "提交成功");
                        }
                        UTLog.pageButtonClick("ScreenshotFDPage","screenshot_fd_2_xianzhi_success");
                    }
                });
            }
        });
    }

    /**
     * Collects server URLs in attach order, skipping any image whose upload never succeeded, so an
     * image that used up its retries is dropped without notice.
     */
    private List<String> getFeedbackImgUrl() {
        List<String> list = new ArrayList<String>(MAX_FEEDBACK_IMG_COUNT);
        for (UploadFileWrapper uw : mFeedbackImgs) {
            if (uw.ret) {
                list.add(uw.url);
            }
        }
        return list;
    }

    /**
     * Creates a wrapper whose listener drives the upload chain. Success or error both call
     * uploadFeedbackImg again; an error also increments retryCount, so the same image is tried
     * again until it reaches MAX_RETRY_COUNT.
     */
    private UploadFileWrapper generateUploadFileWrapper(String path, String bizCode) {
        final UploadFileWrapper wrapper = new UploadFileWrapper();
        wrapper.path = path;
        wrapper.listener = new FileUploader.FileUploadListener() {
            @Override
            public void onStart() {
                if (Global.isDebug()) {
                    Log.e(TAG, "Start Upload path:" + wrapper.path + ", c:" + wrapper.retryCount);
                }
            }
            @Override
            public void onUploadSuccess(String data) {
                wrapper.ret = true;
                wrapper.url = data;
                uploadFeedbackImg();
            }
            @Override
            public void onError(int what, String msg) {
                if (Global.isDebug()) {
                    Log.e(TAG, "Upload Error[what:" +what + ", msg:" + msg +"]");
                }
                wrapper.ret = false;
                wrapper.retryCount++;
                uploadFeedbackImg();
            }
            @Override
            public void onProgress(long total, long progress) {}
            @Override
            public void onFinish() {}
        };
        return wrapper;
    }

    /**
     * Uploads pending images one at a time. For example, with images A and B where A fails twice
     * and then succeeds, the order is A, A, A, B, then the send. If A fails three times its
     * retryCount reaches 3, it is skipped, and only B's URL is sent. When no image is pending, it
     * moves on to sending.
     */
    private void uploadFeedbackImg() {
        UploadFileWrapper wrapper = getUploadFileWrapper();
        if (null != wrapper) {
            String uploadBase = "https://upload.example/album/ajax/image_upload_phone.json";
            FileUploader uploader = new FileUploader();
            uploader.asyncUpload(uploadBase, LoginStorage.getInstance().getMemberId(), wrapper.path,
                    wrapper.listener);
        } else {
            final String content = mFeedbackEditText.getText().toString();
            boolean uploadFD = false;
            // Logs are uploaded first only when the host FeedbackActivity reports that it was
            // opened from a screenshot.
            if (getContext() instanceof FeedbackActivity) {
                uploadFD = ((FeedbackActivity) getContext()).fromScreenshot();
            }
            if(uploadFD && FeedbackMgr.getInstance() != null ) {
                UTLog.pageButtonClick("ScreenshotFDPage","screenshot_fd_uploadfile");
                final OnScreenshotFeedbackCallback callback = new OnScreenshotFeedbackCallback() {
                    @Override
                    public void onScreenshotResult(SDKMgr.UploadResult result) {
                        String appendContent = "";
                        if (null != result && !TextUtils.isEmpty(result.ossKey)) {
                            appendContent = " 附件:" + result.ossKey;
                            fdlogs = result.ossKey;
                            UTLog.pageButtonClick("ScreenshotFDPage","screenshot_fd_uploadfile_success");
                        } else {
                            UTLog.pageButtonClick("ScreenshotFDPage","screenshot_fd_uploadfile_faild");
                        }
                        // Runs on the main thread through Handler_, and sends the request whether
                        // or not the log upload produced a key.
                        setRequest(content + appendContent);
                    }
                };

                // uploadLogs runs on a worker thread; the result is posted back through Handler_
                // so that setRequest and its UI work happen there.
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        SDKMgr.UploadResult result = null;
                        try {
                            result = FeedbackMgr.getInstance().getSDK().uploadLogs();
                            final SDKMgr.UploadResult moreInfo = result;
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onScreenshotResult(moreInfo);
                                }
                            });
                            return;
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                            // On failure the callback is posted through Handler_ with a null
                            // result.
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
                // No screenshot origin or no FeedbackMgr, so the text is sent as is.
                this.setRequest(content);
            }
        }
    }

    /**
     * Returns the first wrapper in list order that has not succeeded and still has retries left,
     * or null when every image is done or exhausted.
     */
    private UploadFileWrapper getUploadFileWrapper() {
        for (UploadFileWrapper uw : mFeedbackImgs) {
            if (!uw.ret && uw.retryCount < MAX_RETRY_COUNT) {
                return uw;
            }
        }
        return null;
    }
    /**
     * Opens the picker, building the dialog only once and reusing it afterward. With no categories
     * yet, it sends no new request; it shows either the no-network view or a wait dialog that the
     * category callback dismisses.
     */
    public void selectFeedbackList() {
        if (data != null && data.size() > 0) {
            if (this.mDialog == null) {
                mDialog = new AlibabaAlertDialog(mActivity).setTitle("选择反馈类型")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setView(mListView).setOutsideTouchable(false).hiddenButtons();
            }
            mDialog.show();
        } else {
            // notNetWork returns true when a connection exists, so the wait dialog appears only
            // then; otherwise the no-network view is shown instead.
            if(notNetWork()){
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setMessage("正在获取反馈分类请稍等。。。");
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
            }

        }
    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == R.id.feedback_button){// 提交
            UTLog.pageButtonClick("feedback_btn_submit_content");
            this.setCommitButton();
        }else if(i == R.id.feedback_type_select){ // 反馈选择
            UTLog.pageButtonClick("feedback_btn_select_type");
            this.selectFeedbackList();
        }else if(i == R.id.feedback_services){ // 在线客服
            UTLog.pageButtonClick("feedback_btn_online_question_answer");
            Nav.from(null).to(Uri.parse("http://service.example/page/portal.html?question=&uuid=&clientSource=wireless"));
        }else if(i == R.id.feedback_join_group){ //加入反馈群
            UTLog.pageButtonClick("feedback_btn_join_group");
            Nav.from(null).to(Uri.parse("http://feedback-group.example/index.htm"));
        }
    }
    /**
     * Remembers the tapped slot so that the picker broadcast receiver knows which slot to fill.
     */
    private void choosePhoteFromPhone(ViewHolder holder) {
        UTLog.pageButtonClick("feedback_btn_img");
        mCurrentHolder = holder;
        PhotoNav.goPhotoPickActivity(getContext(), 0, 1);
    }
    /**
     * Marks the model whose id matches as checked and clears all the others, records its id and
     * title, refreshes the label and list, and closes the dialog. If no id matches, every entry
     * ends unchecked and the previous selection stays in place.
     */
    private void updateData(long id) {
        if (data != null) {
            for (FeedbackTypeSelectModel d : data) {
                if (id == d.getId()) {
                    cuFeedbackTypeId = d.getId();
                    cuFeedbackTypeTitle = d.getTitle();

                    d.setChecked(true);
                } else {
                    d.setChecked(false);
                }
            }
            mFeedbackTypeSelectDesc.setText(cuFeedbackTypeTitle);
            mFeedbackTypeSelectDesc.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            mFeedbackSelectAdapter.notifyDataSetChanged();
            if (this.mDialog != null) {
                this.mDialog.dismiss();
                UTLog.pageButtonClickExt("feedback_btn_click_type","feedback_type=" + id);
            }
        }
    }
    /**
     * Returns whether a connection exists; when none does, it also shows the no-network view with
     * an empty retry handler.
     */
    private boolean notNetWork(){
        boolean checkNetWork = true;
        if (!PhoneInfo.checkNetWork(mContext)) {
            checkNetWork = false;
            show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {

                }
            });
        } else {
            checkNetWork = true;
        }
        return checkNetWork;
    }

    /**
     * Before filling a slot, adds a new empty slot while there are fewer than three. For example,
     * 1 slot becomes 2 after the first image and 3 after the second, and stays 3 after the third,
     * so at most three images can be picked.
     */
    private void updateFeedbackImageView(ViewHolder holder, String path) {
        if (null != holder && !TextUtils.isEmpty(path)) {
            if (this.mFeedbackImgContainer.getChildCount() < MAX_FEEDBACK_IMG_COUNT) {
                this.createNewImgSelectView();
            }
            holder.path = path;
            // Thumbnails are decoded at 50dp square, with an error drawable as fallback.
            int itemSize = DisplayUtil.dipToPixel(50);
            Request request = new Request.Builder(path, R.drawable.wave_default_error)
                    .setBitmapType(Request.THUMB).resize(itemSize, itemSize).build();
            LocalPhotoLoader.getInstance().intoView(holder.content, request);
            // Switches the slot to show the image and the delete button once a drawable is
            // present.
            holder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates with attachToRoot false so that the layout params come from the container, then
     * adds the view explicitly at the end and tags it with its holder.
     */
    private ViewHolder createNewImgSelectView() {
        ViewGroup v = (ViewGroup) LayoutInflater.from(mContext).inflate(
                R.layout.v5_myali_setting_feedback_commit_addimg_layout, mFeedbackImgContainer, false);
        this.mFeedbackImgContainer.addView(v);
        ViewHolder holder = ViewHolder.findView(v);
        this.bindFeedbackImgEvent(holder);
        v.setTag(holder);
        return holder;
    }

    /**
     * The add button opens the picker for this slot; the delete button clears the slot and removes
     * it.
     */
    private void bindFeedbackImgEvent(final ViewHolder holder) {
        // bind event
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoteFromPhone(holder);
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = holder.path;
                if (!TextUtils.isEmpty(url)) {
                    removeFeedbackImgWrapper(url);
                }
                holder.content.setImageDrawable(null);
                mFeedbackImgContainer.removeView(holder.root);

                // The emptied slot is added back at the end only when there are fewer than three
                // images and no empty slot is left. For example, with 3 images in 3 slots,
                // deleting one leaves 2 images and 2 children, so it is re-added; with 1 image and
                // 2 slots, deleting leaves 1 child and no re-add.
                if ( mFeedbackImgs.size() < MAX_FEEDBACK_IMG_COUNT
                        && (mFeedbackImgs.size() == mFeedbackImgContainer.getChildCount())) {
                    mFeedbackImgContainer.addView(holder.root);
                }

                // With its drawable cleared, the slot now shows the add button and hides the
                // delete button.
                holder.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Removes every wrapper whose path matches, so duplicate attachments of the same file all go
     * together.
     */
    private void removeFeedbackImgWrapper(String url) {
        for (Iterator<UploadFileWrapper> it = mFeedbackImgs.iterator(); it.hasNext();) {
            UploadFileWrapper uw = it.next();
            if (!TextUtils.isEmpty(uw.path) && uw.path.equals(url)) {
                it.remove();
            }
        }
    }
    /**
     * Wraps the text with a click span over the range start to end, end exclusive; exclusive flags
     * keep text inserted at the edges out of the span. The indexes must lie within textStr or
     * setSpan throws.
     */
    private SpannableString getClickableSpan(String textStr, int start, int end,
                                             View.OnClickListener l) {
        SpannableString spanableInfo = new SpannableString(textStr);
        Clickable clickColor = new Clickable(l);
        spanableInfo.setSpan(clickColor, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }
    /**
     * Forwards span taps to the given listener and draws the link in the feedback color without an
     * underline.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        public Clickable(View.OnClickListener l) {
            mListener = l;
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.feedback_line_bgcolor_new));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Asks the optional chat service to upload its log; nothing happens when the service is not
     * registered.
     */
    private void uploadWWLog() {
        IWW ww = (IWW)ApplicationBundleContext.getInstance().getService(IWW.class);
        if(ww != null) {
            ww.uploadLog();
        }
    }

    /**
     * Number of upload attempts per image; a wrapper whose retryCount reaches this is skipped by
     * getUploadFileWrapper.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Upload state for one image: local path, server URL once uploaded, success flag, failed
     * attempt count and the listener that continues the chain.
     */
    private static class UploadFileWrapper {
        public String path;
        public String url;
        public boolean ret;
        public int retryCount;
        public FileUploader.FileUploadListener listener;
    }
    /**
     * Views of one image slot; path is set once the slot holds an image and is used to find the
     * wrapper on delete.
     */
    private static class ViewHolder {
        public String path;
        public ViewGroup root;
        public ImageView add;
        public ImageView content;
        public ImageView del;

        public static ViewHolder findView(ViewGroup root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.add = (ImageView) root.findViewById(R.id.feedback_img_add);
            holder.content = (ImageView) root.findViewById(R.id.feedback_img);
            holder.del = (ImageView) root.findViewById(R.id.feedback_img_del);
            return holder;
        }
        /**
         * VISIBLE picks between the add button and image-plus-delete depending on whether the
         * image view has a drawable; any other value hides the whole slot.
         */
        public void setVisibility(int visiable) {
            if (visiable == View.VISIBLE) {
                this.root.setVisibility(View.VISIBLE);

                if(this.content.getDrawable() != null){
                    this.content.setVisibility(View.VISIBLE);
                    this.del.setVisibility(View.VISIBLE);
                    this.add.setVisibility(View.GONE);
                }else {
                    this.content.setVisibility(View.VISIBLE);
                    this.del.setVisibility(View.GONE);
                    this.add.setVisibility(View.VISIBLE);
                }
            } else {
                this.root.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 该listview adapter
     */
    private class FeedbackSelectAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public FeedbackSelectAdapter(Context context) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Null-safe, so the ListView can be built before data exists.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The category id used for selection comes from the model, not from this position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new row only when there is no recycled view; the holder is then reused
            // from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.v5_myali_setting_feedback_commit_item, null);
            }
            FeedbackSelectItemViewHolder holder = (FeedbackSelectItemViewHolder) convertView
                    .getTag();
            if (holder == null) {
                holder = new FeedbackSelectItemViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.feedback_type_select_item_img);
                holder.title = (TextView) convertView.findViewById(R.id.feedback_type_select_item_title);
                holder.line = (ImageView) convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (FeedbackSelectItemViewHolder) convertView.getTag();
            }
            final FeedbackTypeSelectModel item = data.get(position);
            String title = item.getTitle();
            boolean isChecked = item.isChecked();
            if(isChecked){
                holder.img.setVisibility(View.VISIBLE);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.color_ff7300));
            }else {
                holder.img.setVisibility(View.GONE);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            }

            // The divider is hidden only for the last row, unless that row is also the first. For
            // example, with 4 rows, rows 0 to 2 show it and row 3 hides it; a single row shows it.
            if (position == 0 || getCount() <= 0 || position != getCount() - 1) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }
            holder.title.setText(title);
            // Both the title and the whole row select the category, so taps anywhere on the row
            // count.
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
    /**
     * list adapter view holder
     *
     */
    private class FeedbackSelectItemViewHolder {
        /**
         * Check mark, title and divider views of one category row.
         */
        public ImageView img = null;
        public TextView title = null;
        public ImageView line = null;
    }
    // 崩溃的类型id
    private static final int TYPE_ERR_REPORT = 1707;
    /**
     * Found in findView.
     */
    private MyAliScrollView scrollView;
    //监听键盘收起和摊开
    MyAliScrollView.InputKeyStateListener inputKeyStateListener = new MyAliScrollView.InputKeyStateListener() {
        // A smaller new height posts message 0; equal or larger heights post message 1.
        @Override
        public void onResize(int w, int h, int oldw, int oldh) {
            if (h < oldh) {// 键盘弹起
                inputKeyStateHandler.sendEmptyMessage(0);
            } else {// 键盘收起
                inputKeyStateHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the view.
     */
    private Handler inputKeyStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    break;
                case 1:

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Delivers the log upload result on the main thread; a null result means the upload threw or
     * returned nothing.
     */
    public interface OnScreenshotFeedbackCallback {
        public void onScreenshotResult(SDKMgr.UploadResult result);
    }
}
