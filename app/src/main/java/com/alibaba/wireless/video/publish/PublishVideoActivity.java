/*
 * Screen for composing a short video post: the user picks a video and a product, types a title and
 * publishes. initIntent picks an IVideoPublish strategy from the "type" extra and must run before
 * initView. initView asks that strategy for the page title, the hint text, whether to show the
 * video-type section and the first status. Clicks and activity results are forwarded to the
 * strategy. The strategy calls back into the check methods to redraw the cards and the publish
 * button, and into the progress and result methods during an upload. loadMup inflates the progress
 * overlay into a placeholder frame.
 */
package com.alibaba.wireless.video.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.video.publish.model.VideoTypeModel;
import com.alibaba.wireless.video.publish.model.video.VideoTemplateModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.phenix.request.SchemeInfo;

/**
 * 发布视频的页面
 */
public class PublishVideoActivity extends AlibabaBaseLibActivity {

    /**
     * Intent extra key that selects the strategy; a missing value falls back to NORMAL.
     */
    public static final String PUBLISH_TYPE = "type";
    public static final int NORMAL = 1;//正常模板
    public static final int AUTO = 2;//自动模板
    /**
     * Request code for the product chooser; the strategy matches it in its onActivityResult.
     */
    public static final int RESQUEST = 200;
    /**
     * Request code for the video picker, matched the same way.
     */
    public static final int RESQUEST_VIDEO = 300;
    public static final int RESQUEST_VIDEO_AUTO = 400;

    /**
     * Title length at which the character counter turns red; afterTextChanged repeats the value as
     * a literal 18.
     */
    public static final int MAX_SIZE = 18;

    private FrameLayout videoTypeLayout;
    private TextView videoType, videoTypeSize;

    /**
     * Used by checkOffer to load the product image into its view.
     */
    private ImageService imageService;//图片服务

    private FrameLayout videoItem;

    private TextView videoItemTitle;

    private AlibabaImageView coverImageView;

    private FrameLayout addVideo;

    private ImageView delVideo;

    private RelativeLayout offerItem;

    private AlibabaImageView goodImage;

    private TextView offerName;

    private TextView offerPrice;

    private ImageView delOffer;

    private FrameLayout addOffer;

    private EditText content;

    private TextView contentCount;

    private TextView btn_release_dynamic;

    private TextView publish_text;



    private ImageView videoTypeEdit;

    private LinearLayout mMupLayout;
    private LinearLayout mMupProgressLayout;//上传进度条布局
    private TextView mMupProgressTv;//百分比进度
    private TextView mMupTipTv;//文字

    /**
     * Set in initIntent; every click, result and status check goes through this object.
     */
    private IVideoPublish publishImpl;

    public PublishVideoActivity() {
        // Fetched in the constructor, before onCreate, so it is ready by the time initView
        // triggers checkOffer.
        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {//UI 加载，请不要添加耗时操作
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity_publish_video);
        // Order matters: initView reads publishImpl, and initListener needs the views that
        // initView assigns.
        initIntent();
        initView();
        initListener();
    }

    private void initIntent() {
        try {
            int type = getIntent().getIntExtra(PUBLISH_TYPE, NORMAL);
            // 2 is the value of AUTO; any other value, including a missing extra, selects the
            // normal strategy.
            if (type == 2) {
                publishImpl = new AutoVideoPublishImpl();
            } else {
                publishImpl = new NormalVideoPublishImpl();
            }
            publishImpl.init(this);
        } catch (Exception e) {
            // A failure in init is only logged here.
            Log.d("ReleaseDynamicVideoActivity", "init intent failed");
        }
    }

    //点击事件监听
    private void initListener(){
        // Each handler forwards to the strategy with this activity as its context, so behavior
        // differs only by which strategy was chosen.
        btn_release_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishImpl.submit(PublishVideoActivity.this);
            }
        });
        addVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishImpl.addVideo(PublishVideoActivity.this);
            }
        });

        delVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishImpl.delVideo(PublishVideoActivity.this);
            }
        });

        addOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishImpl.addOffer(PublishVideoActivity.this);
            }
        });

        delOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishImpl.delOffer(PublishVideoActivity.this);
            }
        });

        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishImpl.clickVideo(PublishVideoActivity.this);
            }
        });

        videoTypeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishImpl.addVideoType(PublishVideoActivity.this);
            }
        });
    }


    /**
     * Overload for a template model: its cover is a remote URL and is set directly, unlike the
     * local-file overload below.
     */
    protected void checkVideo(VideoTemplateModel result){
        videoItemTitle.setText("视频模板");
        if (result != null) {
            if (!TextUtils.isEmpty(result.coverImage)) {
                coverImageView.setImageUrl(result.coverImage);
            }
            videoItem.setVisibility(View.VISIBLE);
            addVideo.setVisibility(View.GONE);
        } else {
            videoItem.setVisibility(View.GONE);
            addVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The local cover path is wrapped by SchemeInfo.wrapFile so the image view loads it from the
     * file system; an empty cover leaves the previous image in place.
     */
    protected void checkVideo(VideoModel result) {
        videoItemTitle.setText("已选视频");
        if (result != null) {
            if (!TextUtils.isEmpty(result.localCoverImageUrl)) {
                coverImageView.setImageUrl(SchemeInfo.wrapFile((result.localCoverImageUrl)));
            }
            videoItem.setVisibility(View.VISIBLE);
            addVideo.setVisibility(View.GONE);
        } else {
            videoItem.setVisibility(View.GONE);
            addVideo.setVisibility(View.VISIBLE);
        }
    }

    protected void checkOffer(OfferModel offer) {
        if (offer != null) {
            imageService.bindImage(goodImage, offer.imageUrl);
            offerName.setText(offer.title);
            // The price is shown as given, with no formatting.
            offerPrice.setText(offer.price);
            offerItem.setVisibility(View.VISIBLE);
            addOffer.setVisibility(View.GONE);
        } else {
            offerItem.setVisibility(View.GONE);
            addOffer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A null model hides both labels; otherwise they show the model's type and size text.
     */
    protected void checkVideoType(VideoTypeModel videoTypeModel) {
        if (videoTypeModel != null) {
            videoType.setVisibility(View.VISIBLE);
            videoTypeSize.setVisibility(View.VISIBLE);
            videoType.setText(videoTypeModel.videoType);
            videoTypeSize.setText(videoTypeModel.videoTypeSize);
        } else {
            videoType.setVisibility(View.GONE);
            videoTypeSize.setVisibility(View.GONE);
        }
    }

    protected void checkCanUpload(boolean b) {
        if (b) {
            btn_release_dynamic.setEnabled(true);
        } else {
            btn_release_dynamic.setEnabled(false);
        }
    }

    private void initView() {

        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBarUIElementColorStyle(1);
        titleBarView.setTitle(publishImpl.getTitle());
        titleBarView.setBarBackgroundAlpha(0);
        titleBarView.findViewById(R.id.v5_common_more_btn).setVisibility(View.INVISIBLE);

        content = (EditText) findViewById(R.id.video_release_content);
        // The counter and the publish button refresh on every edit, because checkCanUpload depends
        // on the title being non-empty.
        content.addTextChangedListener(new TextWatcher() {
            boolean isMax = false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Builds text such as "5/18" from the current length.
                String modify = String.format("%s/" + MAX_SIZE, String.valueOf(s.length()));
                // Below 18 characters the counter is plain; at 18 or more the whole text turns
                // red, e.g. 17 shows plain "17/18" and 18 shows red "18/18".
                if(isMax || s.length() < 18){
                    contentCount.setText(modify);
                    publishImpl.checkCanUpload(PublishVideoActivity.this);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder(modify);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#F43314"));
                    builder.setSpan(redSpan, 0, modify.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    contentCount.setText(builder);
                    publishImpl.checkCanUpload(PublishVideoActivity.this);
                }
               }
        });
        contentCount = (TextView) findViewById(R.id.content_count);

        videoItem = (FrameLayout) findViewById(R.id.publish_video_item);
        videoItemTitle = (TextView) findViewById(R.id.publish_video_item_title);
        coverImageView = (AlibabaImageView) findViewById(R.id.ig_release_dynamic_detail_bkg);
        delVideo = (ImageView) findViewById(R.id.video_del);
        addVideo = (FrameLayout) findViewById(R.id.video_add);

        offerItem = (RelativeLayout) findViewById(R.id.publish_offer_item);
        goodImage = (AlibabaImageView) findViewById(R.id.iv_good);
        offerName = (TextView) findViewById(R.id.content);
        offerPrice = (TextView) findViewById(R.id.price);
        delOffer = (ImageView) findViewById(R.id.offer_del);
        addOffer = (FrameLayout) findViewById(R.id.offer_add);

        videoTypeLayout = (FrameLayout) findViewById(R.id.publish_video_type);
        // The section is shown only when the strategy reports that it has video types.
        if (publishImpl.hasVideoType()) {
            videoTypeLayout.setVisibility(View.VISIBLE);
        } else {
            videoTypeLayout.setVisibility(View.GONE);
        }
        videoType = (TextView) findViewById(R.id.publish_video_type_1);
        videoTypeSize = (TextView) findViewById(R.id.publish_video_type_2);
        videoTypeEdit = (ImageView) findViewById(R.id.publish_video_type_edit);

        btn_release_dynamic = (TextView) findViewById(R.id.btn_release_dynamic);
        publish_text = (TextView) findViewById(R.id.publish_text);
        publish_text.setText(publishImpl.uploadHintContent());
        // LinkMovementMethod is required for the ClickableSpan in the hint text to receive taps.
        publish_text.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs after all card views are bound, because checkStatus writes to them.
        publishImpl.checkStatus(this);
        loadMup();//加载上传进度
    }

    private void loadMup(){
        //进度圈布局
        View mMupView = View.inflate(this, R.layout.publish_progress_view, (ViewGroup) null);
        FrameLayout mMupFl = (FrameLayout) findViewById(R.id.share_mup_framelayout);
        mMupFl.addView(mMupView);
        mMupLayout = (LinearLayout) mMupView.findViewById(R.id.share_mup_layout);
        mMupProgressLayout = (LinearLayout) mMupView.findViewById(R.id.share_mup_progress_layout);
        mMupProgressTv = (TextView) mMupView.findViewById(R.id.share_mup_progress_tv);
        mMupTipTv = (TextView) mMupView.findViewById(R.id.share_mup_tip_tv);
    }

    /**
     * The delete buttons stop responding, so the video and product can't be cleared while an
     * upload runs; the counter restarts at 0.
     */
    protected void showProgress(){
        mMupTipTv.setText(R.string.taopai_share_mup_upload);
        mMupProgressTv.setText("0");
        mMupLayout.setVisibility(View.VISIBLE);
        mMupProgressLayout.setVisibility(View.VISIBLE);
        delOffer.setClickable(false);
        delVideo.setClickable(false);
    }

    protected void updateProgress(int percent){
        mMupTipTv.setText(R.string.taopai_share_mup_upload);
        // The percent is shown as a bare number.
        mMupProgressTv.setText("" + percent);
    }

    /**
     * Hides the overlay and makes the delete buttons respond again.
     */
    protected void dissmissProgress(){
        mMupLayout.setVisibility(View.GONE);
        delOffer.setClickable(true);
        delVideo.setClickable(true);
    }

    /**
     * The title is whatever is currently in the content box.
     */
    protected String getPublishTitle(){
        return content.getText().toString();
    }

    protected void uploadSuccess(final String content){
        // Both result callbacks post their UI work through Handler_ instead of touching views
        // directly inside the upload or network callback.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dissmissProgress();
                showDialog(content);
            }
        });
    }

    protected void uploadFail(final String errorMsg){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dissmissProgress();
                // Clicking the publish button is turned back on so the user can try again.
                btn_release_dynamic.setClickable(true);
                if(!TextUtils.isEmpty(errorMsg)){
                    ToastUtil.showToast(errorMsg);
                } else {
                    ToastUtil.showToast("上传失败");
                }

            }
        });
    }

    protected void showDialog(String content){
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        if(isFinishing()) return;
        final Dialog dialog = new Dialog(this, R.style.short_video_del_dialog);
        dialog.setContentView(R.layout.publish_success);
        if(!TextUtils.isEmpty(content)){
            TextView textView = (TextView) dialog.findViewById(R.id.content);
            textView.setText(content);
        }
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog can't be cancelled, so this button is the only way out; it reports
                // RESULT_OK to the caller and closes the screen.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the strategy, which filters on the request code and the result
        // code.
        publishImpl.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
