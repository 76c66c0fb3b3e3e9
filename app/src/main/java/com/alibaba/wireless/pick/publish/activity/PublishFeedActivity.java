/*
 * Composes and publishes a feed post made of text plus attachments chosen through selector views
 * stacked in a container. Two tabs switch modes: feed mode shows a picture selector and, when the
 * user has video authority, a video selector; product mode shows only an offer selector. Video
 * authority comes from an intent extra, or, when that extra is absent, from an asynchronous query
 * that adds the video selector later. On commit, login and text checks run first. Each selector's
 * result is then folded into a CommitModel, and UploadTask uploads images off the UI thread,
 * creates the feed and opens the user's feed page on success.
 */
package com.alibaba.wireless.pick.publish.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.action.request.QueryPublishAuthorityResponseData;
import com.alibaba.wireless.pick.fragment.V8PickFragment;
import com.alibaba.wireless.pick.publish.mtop.FeedBO;
import com.alibaba.wireless.pick.publish.request.CreateFeedResponseData;
import com.alibaba.wireless.pick.publish.utils.FileUploader;
import com.alibaba.wireless.pick.publish.utils.ImageUtils;
import com.alibaba.wireless.pick.publish.view.AddOfferItemView;
import com.alibaba.wireless.pick.publish.view.AddPicItemView;
import com.alibaba.wireless.pick.publish.view.AddVideoItemView;
import com.alibaba.wireless.pick.publish.view.BaseItemView;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.video.IVideo;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class PublishFeedActivity extends AlibabaBaseLibActivity implements View.OnClickListener {

    /**
     * Both checks use this limit: the text watcher compares the raw length and checkData compares
     * the trimmed length.
     */
    private static final int MAX_CONTENT_LENGTH = 500;
    private View mCancel;
    private TextView mCommit;
    private EditText mSummary;
    private LinearLayout mContainer;
    private TextView mPublishFeed;
    private TextView mPublishProduct;

    private AddPicItemView picItemView;
    private AddVideoItemView videoItemView;
    /**
     * "true" shows the video selector. Null or empty triggers a remote query. Any other value
     * leaves video out without asking.
     */
    private String hasPublishVideoAuthority;

    /**
     * Zero means no topic. getTopicId fills this in lazily from the intent.
     */
    private long mTopicId;

    /**
     * Mirrors the selector views placed in the container, so activity results and commit
     * collection reach them. List order is insertion order, not screen order, because the picture
     * and video selectors may be inserted at index 0. Every add or remove on the container must be
     * matched here.
     */
    private List<BaseItemView> mSelctorView = new ArrayList<BaseItemView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_feed);

        // Read before initView, which decides from this value whether to add the video selector or
        // query for it.
        hasPublishVideoAuthority = getIntent().getStringExtra("hasPublishVideoAuthority");

        mCancel = findViewById(R.id.cancle);
        mCommit = (TextView) findViewById(R.id.commit);
        mSummary = (EditText) findViewById(R.id.summary);
        mContainer = (LinearLayout) findViewById(R.id.select_content);
        mPublishFeed = (TextView) findViewById(R.id.tv_publish_feed);
        mPublishProduct = (TextView) findViewById(R.id.tv_publish_product);

        // Must run before initView, which checks mTopicId to pick the topic hint for the text box.
        mTopicId = getTopicId();

        initView(mActivity);

        //  没有依赖视频服务
        IVideo videoService = (IVideo)ApplicationBundleContext.getInstance().getService(IVideo.class);
        // When no IVideo service is registered, an activity is started with an implicit intent for
        // this custom action. This screen itself stays open.
        if (videoService == null) {
            Intent intent = new Intent("android.alibaba.action.fakeactivator");
            startActivity(intent);
        }
    }

    /**
     * 请求是否有发布视频权限
     */
    private void requestPublishVideoAuth() {
        // Only a positive authority result has an effect. No data, no network and progress
        // callbacks are ignored, so the video selector simply stays absent.
        FeedBO.getInstance().queryPublishFeedAuth(new V5RequestListener2<QueryPublishAuthorityResponseData>() {
            @Override
            public void onUINoData() {
            }

            @Override
            public void onUINoNet() {
            }

            @Override
            public void onUIProgress(Object isCache, String msg, int second, int percent) {
            }

            @Override
            public void onUIDataArrive(Object isCache, QueryPublishAuthorityResponseData data) {
                if (data != null && data.getResultModel() != null && data.getResultModel().isHasPublishVideoAuthority()) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // Setting the field also makes later switches back to the feed tab
                            // re-add the video selector.
                            hasPublishVideoAuthority = "true";
                            addVideoItem();
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the video selector this method created last: the old one is detached from both the
     * container and the list. The new one is inserted at index 0 so it sits above the other
     * selectors.
     */
    private void addVideoItem() {
        if (videoItemView != null) {
            mContainer.removeView(videoItemView);
            mSelctorView.remove(videoItemView);
        }

        videoItemView = new AddVideoItemView(mActivity);
        mContainer.removeView(videoItemView);
        mContainer.addView(videoItemView, 0, generateLayoutParam());
        mSelctorView.add(videoItemView);
    }

    /**
     * Same replacement as addVideoItem, for the picture selector. When both are re-added, the one
     * inserted last ends up on top.
     */
    private void addPicItem() {
        if (picItemView != null) {
            mContainer.removeView(picItemView);
            mSelctorView.remove(picItemView);
        }
        picItemView = new AddPicItemView(mActivity);
        mContainer.removeView(picItemView);
        mContainer.addView(picItemView, 0, generateLayoutParam());
        mSelctorView.add(picItemView);
    }

    /**
     * Parses the "topicId" extra and caches it, but only while the cached value is not positive. A
     * missing extra makes Long.valueOf throw NumberFormatException, so missing or non-numeric
     * input gives 0. For example, "123" gives 123 and "abc" gives 0. A negative value is kept but
     * re-parsed on every call.
     */
    private long getTopicId() {
        if (mTopicId <= 0) {
            try {
                mTopicId = Long.valueOf(getIntent().getStringExtra("topicId"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mTopicId = 0;
            }
        }

        return mTopicId;
    }

    /**
     * Commit uses dark text when enabled and light grey when disabled, so the colour tracks
     * whether tapping does anything.
     */
    private void enableCommit(boolean enable) {
        mCommit.setEnabled(enable);
        int color = enable ? Color.parseColor("#333333") : Color.parseColor("#c7c7c7");
        mCommit.setTextColor(color);
    }

    private void initView(final Context context) {

        // The feed tab starts selected, so onFeedClick returns early until the product tab has
        // been chosen.
        mPublishFeed.setSelected(true);
        mPublishProduct.setSelected(false);

        // Any nonzero id, including a negative one, switches the text hint to the topic-specific
        // one.
        if (mTopicId != 0) {
            mSummary.setHint("说点什么吧（请发布与该话题相关的内容，不要出现低俗、恶俗、违法等信息，否则会被删帖或封禁发布动态的权限）");
        }

        // Selectors are appended in the order video (if allowed), picture, offer. The list gets
        // the same order.
        if (!TextUtils.isEmpty(hasPublishVideoAuthority) && hasPublishVideoAuthority.equals("true")) {
            AddVideoItemView videoItemView = new AddVideoItemView(context);
            addSelector(videoItemView);
            mSelctorView.add(videoItemView);
        } else if (TextUtils.isEmpty(hasPublishVideoAuthority)){
            requestPublishVideoAuth();
        }

        AddPicItemView picItemView = new AddPicItemView(context);
        addSelector(picItemView);
        mSelctorView.add(picItemView);

        AddOfferItemView offerItemView = new AddOfferItemView(context);
        addSelector(offerItemView);
        mSelctorView.add(offerItemView);

        mCancel.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mPublishFeed.setOnClickListener(this);
        mPublishProduct.setOnClickListener(this);

        // Commit starts disabled and is enabled by the watcher once the text is non-empty and
        // within the limit.
        enableCommit(false);

        mSummary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks only the newly inserted characters s[start, start + count). For example,
                // typing one character at position 5 checks just index 5. This only warns; the
                // text is not removed.
                if (isContainsEmoji(s.subSequence(start, count + start))) {
                    showToast("抱歉不支持发表情~~~");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting all text disables commit again.
                if (s == null || s.length() == 0) {
                    enableCommit(false);
                    return;
                }

                // Only text longer than MAX_CONTENT_LENGTH disables commit, in line with
                // checkData, which rejects trimmed text longer than the limit.
                if (s.length() > MAX_CONTENT_LENGTH) {
                    showToast(String.format("最多输入%d个字", MAX_CONTENT_LENGTH));
                    enableCommit(false);
                } else {
                    enableCommit(true);
                }
            }
        });
    }

    /**
     * Returns true at the first character that isWordCharacter rejects. An emoji such as U+1F600
     * is stored as two surrogate chars in 0xD800–0xDFFF, which fall outside every allowed range,
     * so it counts. Empty or null input returns false.
     */
    private static boolean isContainsEmoji(CharSequence source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        char[] arr = new char[source.length()];
        for (int i = 0; i < source.length(); i++) {
            arr[i] = source.charAt(i);
            if (!isWordCharacter(arr[i]))
                return true;
        }
        return false;
    }

    // 判断字符是否在允许输入的字符范围内
    private static boolean isWordCharacter(char aChar) {
        // Allowed chars are NUL, tab, LF, CR, 0x0020–0xD7FF and 0xE000–0xFFFD. Surrogate halves
        // are not in any of these ranges.
        return aChar == 0x0000 || aChar == 0x0009 || aChar == 0x000A || aChar == 0x000D
                || aChar >= 0x0020 && aChar <= 0xD7FF
                || aChar >= 0xE000 && aChar <= 0xFFFD
                || aChar >= 0x10000 && aChar <= 0x10FFFF;
    }

    /**
     * Removing first keeps addView from failing when the view is already attached. Removing a view
     * that is not a child does nothing. The view is appended at the end.
     */
    private void addSelector(BaseItemView v) {
        mContainer.removeView(v);
        mContainer.addView(v, generateLayoutParam());
    }

    /**
     * Selectors fill the container's width and take their own height.
     */
    private ViewGroup.LayoutParams generateLayoutParam() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the cancel button instead of finishing
        // directly.
        confirmExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the selectors in list order. The first one that returns true consumes the
        // result and the rest are skipped; the superclass is called afterwards either way.
        if (mSelctorView != null) {
            for (BaseItemView v : mSelctorView) {
                if (v.onActivityResult_2(requestCode, resultCode, data)) {
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            confirmExit();
        } else if (v == mCommit) {
            commitFeed();
        } else if (v == mPublishFeed) {
            onFeedClick();
        } else if (v == mPublishProduct) {
            onProductClick();
        }
    }

    /**
     * Going back to feed mode re-adds the picture selector and, with authority, the video selector
     * above it. Any offer selector added in product mode stays below them.
     */
    private void onFeedClick() {
        if (mPublishFeed.isSelected()) {
            return;
        }

        mPublishFeed.setSelected(true);
        mPublishProduct.setSelected(false);

        addPicItem();
        if ("true".equals(hasPublishVideoAuthority)) {
            addVideoItem();
        }
    }

    /**
     * Product mode clears both the list and the container together, keeping them in step, then
     * adds a single offer selector.
     */
    private void onProductClick() {
        if (mPublishProduct.isSelected()) {
            return;
        }

        mPublishFeed.setSelected(false);
        mPublishProduct.setSelected(true);

        mSelctorView.clear();
        mContainer.removeAllViews();

        AddOfferItemView offerItemView = new AddOfferItemView(this);
        addSelector(offerItemView);
        mSelctorView.add(offerItemView);

    }

    /**
     * 检测数据
     */
    private boolean checkData() {

        // Trimmed, so text made only of whitespace counts as empty and is rejected.
        String content = mSummary.getText().toString().trim();

        if (TextUtils.isEmpty(content) || content.length() < 1) {
            showToast("说点什么吧");
            return false;
        }

        if (content.length() > MAX_CONTENT_LENGTH) {
            showToast(String.format("文字不能超过%d个字", MAX_CONTENT_LENGTH));
            return false;
        }

        // Unlike the watcher, this check covers the whole text and blocks the commit.
        if (isContainsEmoji(content)) {
            showToast("抱歉不支持发表情~~~");
            return false;
        }

        return true;
    }

    /**
     * 检测登录
     */
    private boolean checkLogin() {
        // When not logged in, login is started and false is returned. The post is not queued, so
        // the user must tap commit again after logging in.
        boolean isLogin = AliMemberHelper.getService().isLogin();
        if (!isLogin) {
            AliMemberHelper.getService().login(true);
        }
        return isLogin;
    }

    private void commitFeed() {

        // Login is checked before the text, so a logged-out user sees the login flow rather than
        // text errors.
        if (!checkLogin()) {
            return;
        }

        if (!checkData()) {
            return;
        }

        CommitModel commitModel = new CommitModel();
        commitModel.setContent(mSummary.getText().toString().trim());

        // Folds each selector's result by type: 1 gives image paths, 3 offer ids, 2 the video file
        // id and cover image, 4 coupon ids. Selectors without a result are skipped. A later
        // selector of the same type overwrites an earlier one's values.
        for (BaseItemView btv : mSelctorView) {
            BaseItemView.Result result = btv.getResult();
            if (result.hasResult()) {
                if (result.getType() == 1) {
                    commitModel.setImgPaths(result.getPaths());
                } else if (result.getType() == 3) {
                    commitModel.setOfferId(result.getIds());
                } else if (result.getType() == 2) {
                    commitModel.setFileId(result.getFileId());
                    commitModel.setCoverImage(result.getCoverImage());
                } else if (result.getType() == 4) {
                    commitModel.setCouponIds(result.getIds());
                }
            }
        }

        // The task starts on the UI thread; its onPreExecute shows the progress dialog before any
        // upload begins.
        new UploadTask().execute(commitModel);
    }

    private void showToast(String msg) {
        // Empty messages are dropped, and the rest show as long toasts.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    private void confirmExit() {
        // onPositive finishes the activity and discards the draft. onNegative leaves the screen as
        // it is.
        CustomDialog.showDialog(mActivity, "确定要取消发布吗？你草稿将不会被保存",
                "继续编辑", "离开",
                new CustomDialog.DialogCallback() {

                    @Override
                    public void onPositive() {
                        super.onPositive();
                        mActivity.finish();
                    }

                    @Override
                    public void onNegative() {
                        super.onNegative();
                    }
                });
    }

    /**
     * Plain holder for the post payload. Lists stay null when no selector supplied them and are
     * passed through as they are, except imgPaths, which UploadTask replaces with uploaded image
     * URLs.
     */
    public static class CommitModel {

        public String content;
        public String fileId;
        public String coverImage;

        public List<String> imgPaths;
        public List<String> videoId;
        public List<String> offerId;
        public List<String> couponIds;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImgPaths() {
            return imgPaths;
        }

        public void setImgPaths(List<String> imgPaths) {
            this.imgPaths = imgPaths;
        }

        public List<String> getVideoId() {
            return videoId;
        }

        public void setVideoId(List<String> videoId) {
            this.videoId = videoId;
        }

        public List<String> getCouponIds() {
            return couponIds;
        }

        public void setCouponIds(List<String> couponIds) {
            this.couponIds = couponIds;
        }

        public List<String> getOfferId() {
            return offerId;
        }

        public void setOfferId(List<String> offerId) {
            this.offerId = offerId;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public void addImg(String path) {
            if (imgPaths == null) {
                imgPaths = new ArrayList<String>();
            }
            imgPaths.add(path);
        }

        /**
         * Stores the id as a decimal string, for example 42 becomes "42".
         */
        public void addOffer(long offerId) {
            if (this.offerId == null) {
                this.offerId = new ArrayList<String>();
            }
            this.offerId.add("" + offerId);
        }
    }

    /**
     * Returns "imageUrl" only when the response parses as JSON and "success" is true. A parse
     * exception is caught and gives null, as do a missing or false "success" field.
     */
    private String parseUploadImgUrl(String content) {

        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return null;
        }
        Boolean success = jsonObject.getBoolean("success");
        String imgUrl = jsonObject.getString("imageUrl");

        if (success != null && success) {
            return imgUrl;
        } else {
            return null;
        }
    }

    /**
     * onPreExecute runs on the UI thread and shows a dialog that cannot be dismissed.
     * doInBackground uploads the images and creates the feed. onPostExecute reports the outcome
     * and, on success, leaves the screen.
     */
    public class UploadTask extends AsyncTask<CommitModel, Void, CreateFeedResponseData> {

        private ProgressDialog mProgress;
        private String feedType;

        private UploadTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgress = new ProgressDialog(mActivity);
            mProgress.setCanceledOnTouchOutside(false);
            mProgress.setCancelable(false);
            mProgress.show();

            // Read on the UI thread before the background step, so doInBackground never touches
            // views. The selected tab decides whether the post is a "feed" or a "hotoffer".
            feedType = mPublishFeed.isSelected() ? "feed" : "hotoffer";
        }

        @Override
        protected CreateFeedResponseData doInBackground(CommitModel... params) {

            FileUploader uploader = new FileUploader();

            CommitModel model = params[0];

            List<String> imgUrls = new ArrayList<String>();
            // Each image is compressed, then uploaded. A failed compression is skipped silently; a
            // failed upload or parse shows a toast and is skipped. The post still goes ahead with
            // the remaining images. For example, with three paths where the second upload fails,
            // imgUrls holds two URLs.
            if (model.imgPaths != null && model.imgPaths.size() > 0) {
                for (String path : model.imgPaths) {

                    String imgPath = ImageUtils.compressImage(path);
                    if (TextUtils.isEmpty(imgPath)) {
                        continue;
                    }

                    String imgUrl = uploader.syncUpload("https://upload.example/album/ajax/image_upload_phone.json",
                            LoginStorage.getInstance().getMemberId(), imgPath);

                    imgUrl = parseUploadImgUrl(imgUrl);

                    if (!TextUtils.isEmpty(imgUrl)) {
                        imgUrls.add(imgUrl);
                    } else {
                        ToastUtil.show(AppUtil.getApplication(), "上传图片失败");
                    }
                }
            }

            FeedBO bp = new FeedBO();
            // Uses the cached topic id; 0 when no valid topic was supplied.
            return bp.syncCreateFeed(getTopicId(), model.getContent(),
                                     imgUrls, model.getVideoId(), model.getCouponIds(), model.getOfferId(), feedType,
                model.getFileId(), model.getCoverImage());
        }

        @Override
        protected void onPostExecute(CreateFeedResponseData cData) {
            super.onPostExecute(cData);

            // When the activity is gone or finishing, this returns before dismissing the dialog
            // and without reporting the result.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            if (mProgress != null)
                mProgress.dismiss();

            // A null response or an unsuccessful one shows a failure toast. The screen and its
            // inputs stay in place so the user can commit again.
            if (cData != null && cData.isSuccess()) {
                onPublishSuccess();
            } else {
                showToast("发布失败，请稍后重试");
            }
        }
    }

    /**
     * 发布成功跳转到我的动态页面
     */
    private void onPublishSuccess() {
        // The target page depends on V8PickFragment.isV8. The login id and title are then appended
        // without URL encoding. Navigation starts before this activity finishes.
        showToast("发布成功");
        String url = "https://pages.example/page/tiaohuo.html?sceneName=tiaohuo_my_feeds";
        if (V8PickFragment.isV8) {
            url = "https://pages.example/page/tiaohuo.html?sceneName=chimera_5983";
        }
        url += "&supplierLoginId=" + AliMemberHelper.getService().getLoginId();
        url += "&title=我的动态";
        Nav.from(null).to(Uri.parse(url));
        mActivity.finish();
    }
}
