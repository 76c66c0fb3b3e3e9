/*
 * Lets a user attach a short video to an offer and publish it, either by uploading a new local
 * file and creating a feed entry or by updating an existing video's info. Launch extras fill one
 * shared DynamicVideoModel, and onCreate then binds views, copies the model into them, wires the
 * listeners and, when a video id exists, fetches the offer already bound to it. The offer comes
 * from that fetch or from the goods-picker result and is kept in offerDetail; publishing goes
 * ahead only when its id is positive. Before any request the visibility label is mapped to ALL or
 * ONLY_TO_SHOPMEMBER, and a successful publish opens the video manager screen.
 */
package com.alibaba.wireless.common.modules.shortvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.shortvideo.VideoUtils;
import com.alibaba.wireless.common.modules.shortvideo.model.DynamicVideoModel;
import com.alibaba.wireless.common.modules.shortvideo.model.OfferDetail;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetailResponseData;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoSyncmediauploadvideoResponseData;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoUpdatevideoinfoResponseData;
import com.alibaba.wireless.common.modules.shortvideo.mtop.VideoBO;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.shortvideo.NavVideo;
import com.alibaba.wireless.video.shortvideo.VideoUploadCallback;
import com.alibaba.wireless.video.shortvideo.constant.VideoResponseStatusConstant;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.TaobaoSvideoGetVideoDetailResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.io.File;

/**
 * 发布动态
 */

public class ReleaseDynamicVideoActivity extends AlibabaBaseLibActivity {

    /**
     * Request code for the goods picker; onActivityResult handles a result only when this code
     * comes back with RESULT_OK.
     */
    public static final int RESQUEST=200;
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    private VideoService videoService = (VideoService) ServiceManager.get(VideoService.class);
    /**
     * Shared state for the whole screen: filled from the launch intent, updated by the publish
     * paths and upload callback, then sent as the request body.
     */
    private DynamicVideoModel releaseModel;
    private AlibabaImageView coverImageView;
    /**
     * Offer bound to the video; it stays null until requestOffer's response or a picker result
     * arrives, and releaseDyanmic publishes only when its id is above 0.
     */
    private OfferDetail offerDetail;

    /**
     * Copied from the model; 0 selects the upload-and-create path, and any other value selects
     * update.
     */
    private int type;

    private  ImageView btn_release_dynamic;
    private LinearLayout rl_choose_goods;
    private FrameLayout rl_video_detail;
    private AlibabaImageView goodImage;
    private TextView goodsText;
    private EditText beizhuET;
    private EditText content;
    private CheckBox goodsCheck;
    private CheckBox whoCheck;
    private CheckBox remarkCheck;
    private TextView tv_isShop;


    /**
     * Hint popup shown above the goods row, built in initView and shown at most once per install
     * through SP_NO_FIRST_ENTER.
     */
    private PopupWindow popupWindow;

    /**
     * Preference key; once it is stored as true, the goods hint is never shown again.
     */
    public final static String SP_NO_FIRST_ENTER = "sp_first_enter";
    /**
     * TYPE_ALL and TYPE_ONLY_TO_SHOP_MEMBER are the values sent as the visibility attribute; on
     * the way back, TYPE_ALL maps to the everyone label and any other non-empty value maps to the
     * shop-member label.
     */
    public final static String TYPE_ALL = "ALL";
    public final static String TYPE_ONLY_TO_SHOP_MEMBER = "ONLY_TO_SHOPMEMBER";
    private TextView contentCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic_detail_video);

        // The order matters: the model must exist before initData and requestOffer read it, and
        // initView must assign the view fields before initData and initListener touch them.
        initIntent();

        initView();

        initData();

        initListener();

        requestOffer();
    }

    /**
     * Missing numeric extras default to 0, so a videoId of 0 later means there is no existing
     * video to fetch. The model is created first, so even if a later step throws and is only
     * logged, the field is non-null but partly filled.
     */
    private void initIntent() {
        try{
            releaseModel = new DynamicVideoModel();

            String filePath = getIntent().getStringExtra("filePath");
            if(!TextUtils.isEmpty(filePath)){
                releaseModel.setFilePath(filePath);
                File file = new File(filePath);
                // File.length returns 0 for a missing file, so a bad path gives a size of 0 rather
                // than an error.
                releaseModel.setSize(file.length());
            }
            releaseModel.setDuration(getIntent().getIntExtra("duration", 0));
            releaseModel.setVideoId(getIntent().getLongExtra("videoId", 0));
            releaseModel.setImageurl(getIntent().getStringExtra("coverImageurl"));
            releaseModel.setVideoUrl(getIntent().getStringExtra("videoUrl"));
            releaseModel.setRemark(getIntent().getStringExtra("remark"));
            releaseModel.setDescription(getIntent().getStringExtra("desc"));
            releaseModel.setType(getIntent().getIntExtra("type",0));
        }catch(Exception e){
            Log.d("ReleaseDynamicVideoActivity","init intent failed");
        }


    }

    private void initListener() {
        btn_release_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseDyanmic();
            }
        });

        rl_choose_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The current offer is handed to the picker only when its id is non-zero, so the
                // picker can preselect it.
                if(offerDetail!=null&&offerDetail.getId() != 0){
                    intent.putExtra("offer",offerDetail);
                }
                // Implicit intent limited to this app's package, so only the in-app picker can
                // resolve it.
                intent.setAction("com.alibaba.wireless.common.modules.shortvideo.activity.ChooseGoodsActivity");
                intent.setPackage(getPackageName());
                startActivityForResult(intent, RESQUEST);

            }
        });

        tv_isShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label flips between the everyone label and the shop-member label; any text
                // other than the everyone label, including an unexpected one, flips to everyone.
                if (tv_isShop.getText() != null){
                    String text = tv_isShop.getText().toString();
                    if(("所有人").equals(text)){
                        tv_isShop.setText("店铺会员");
                    }else{
                        tv_isShop.setText("所有人");
                    }
                }


            }
        });

        rl_video_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback source priority: local file path first, then the remote video URL, then
                // a lookup by video id. When all three are empty or 0, a tap does nothing.
                String videoUrl = releaseModel.getFilePath();
                if(TextUtils.isEmpty(videoUrl)){
                    videoUrl = releaseModel.getVideoUrl();
                }
                if(!TextUtils.isEmpty(videoUrl)){
                    NavVideo.startVideoPlayAndDot(ReleaseDynamicVideoActivity.this, videoUrl, releaseModel.getVideoId());
                }else{
                    final long videoId=releaseModel.getVideoId();
                    if(videoId!=0){
                        videoService.getVideoDetail(videoId, true, new VideoResponseListener() {
                            @Override
                            public void onProgress(String type, int requestCode,int errorCode) {

                            }

                            @Override
                            public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData object) {

                            }

                            @Override
                            public void onDataArrive(TaobaoSvideoGetVideoDetailResponseData object) {
                                // Only a success status leads to playback; any other status is
                                // reported to the user as still transcoding.
                                int status = object.getData().getStatus();

                                if(status == VideoResponseStatusConstant.STATUS_SUCCESS){
                                    String paths = object.getData().getMp4Urls();
                                    // The MP4 URL parsed from the JSON list is preferred, with the
                                    // real-time URL as fallback; a toast shows only when both are
                                    // empty.
                                    String path = VideoUtils.getPathByJson(paths);
                                    if(TextUtils.isEmpty(path)){
                                        path = object.getData().getRealTimeUrl();
                                    }
                                    if(TextUtils.isEmpty(path)){
                                        ToastUtil.showToast("视频获取失败,当前视频不存在！");
                                    } else {
                                        NavVideo.startVideoPlayAndDot(ReleaseDynamicVideoActivity.this, path, videoId);
                                    }
                                }else {
                                    ToastUtil.showToast("视频转码中，请稍后再试！");
                                }
                            }
                        });
                    }

                }
            }
        });
    }

    private void initData() {
        findViewById(R.id.v5_common_more_btn).setVisibility(View.INVISIBLE);
        if (releaseModel != null) {

            if(!TextUtils.isEmpty(releaseModel.getFilePath())){
                // A local file's frame wins over a remote cover URL; with neither present, the
                // cover view keeps its layout default.
                Bitmap mCoverBitmap = ThumbnailUtils.createVideoThumbnail(releaseModel.getFilePath(), 1);//加载视频缩略图
                coverImageView.setImageBitmap(mCoverBitmap);
            }else if(!TextUtils.isEmpty(releaseModel.getImageurl())){
                imageService.bindImage(coverImageView, releaseModel.getImageurl());
            }
            if (releaseModel != null) {
                type = releaseModel.getType();
            }

            // Type 1 is the edit screen: all three boxes start checked, and remark, description
            // and visibility are restored from the model. requestOffer runs after this and may
            // overwrite the visibility label once the server answers.
            if (type == 1)  {

                //是修改页面，全选
                goodsCheck.setChecked(true);
                whoCheck.setChecked(true);
                remarkCheck.setChecked(true);

                if(releaseModel != null) {
                    //设置备注信息
                    beizhuET.setText(releaseModel.getRemark());
                    content.setText(releaseModel.getDescription());

                    //设置所有人或者会员
                    String visible=    releaseModel.getVideoVisibleAttr();
                    if(!TextUtils.isEmpty(visible)) {
                        tv_isShop.setText(visible.equals(TYPE_ALL) ? "所有人" : "店铺会员");
                    }

                }

            }
        }

    }

    private void initView() {
        // 标题栏
        AlibabaTitleBarView mAlibabaTitleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);

        mAlibabaTitleBarView.setVisibility(View.VISIBLE);
        mAlibabaTitleBarView.setTitleType(1);
        mAlibabaTitleBarView.setTitle("视频编辑");

        content=findViewById(R.id.video_release_content);
        // contentCount is looked up after this watcher is registered. That works because the
        // watcher runs only on a text change, and the first one happens later, in initData.
        content.addTextChangedListener(new TextWatcher() {

            boolean isMax=false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length over a limit of 60; for example, 12 characters give
                // "12/60", and at 60 or more the whole counter is painted red by a span.
                String count=String.format("%s/60",String.valueOf(s.length()));
                if(!isMax&&s.length()>=60) {
                    SpannableStringBuilder builder=new SpannableStringBuilder(count);
                    ForegroundColorSpan span_1=new ForegroundColorSpan(Color.parseColor("#F43314"));
                    builder.setSpan(span_1,0,count.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    contentCount.setText(builder);
                } else {
                    contentCount.setText(count);
                }
            }
        });
        contentCount=findViewById(R.id.content_count);
        rl_video_detail=findViewById(R.id.rl_video_detail);
        rl_choose_goods=findViewById(R.id.rl_choose_goods);
        goodImage=findViewById(R.id.iv_good);
        goodsText=findViewById(R.id.video_release_goods);
        tv_isShop=findViewById(R.id.tv_isShop);
        btn_release_dynamic=findViewById(R.id.btn_release_dynamic);
        coverImageView = (AlibabaImageView) findViewById(R.id.ig_release_dynamic_detail_bkg);
        beizhuET=findViewById(R.id.et_beizhu);
        goodsCheck=findViewById(R.id.video_release_goods_check);
        whoCheck=findViewById(R.id.video_release_who_check);
        remarkCheck=findViewById(R.id.video_release_remark_check);

        TextView textView=new TextView(this);
        textView.setBackgroundResource(R.drawable.short_video_release_offer_tip);
        textView.setText("绑定后，视频将会展示在您的商品详情页哦～");

        View popupView = getLayoutInflater().inflate(R.layout.release_tip_popup, null);

        // The popup is 134 by 50 dp; the final true makes it focusable, so it takes focus while
        // shown.
        popupWindow = new PopupWindow(
                popupView,
                DisplayUtil.dipToPixel(134),
                DisplayUtil.dipToPixel(50),true
                );

        // Waiting for a layout pass gives the goods row a real screen position before showTip
        // reads it. The listener stays registered and fires on later passes too, but the flag
        // stored on the first pass stops any repeat of the hint.
        rl_choose_goods.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(!InitDataPre.getInstance().getBoolean(SP_NO_FIRST_ENTER)) {
                    showTip();
                }
                InitDataPre.getInstance().setBoolean(SP_NO_FIRST_ENTER,true);
            }
        });
    }

    /**
     * Publishes the model: it needs a loaded model and an offer with a positive id, fills
     * description and offer id, then either uploads and creates (type 0) or updates the existing
     * video.
     */
    private void releaseDyanmic(){

        if(releaseModel==null){
            return;
        }
        type = releaseModel.getType();
        if(offerDetail!=null&& offerDetail.getId() > 0){
            // Disabling the button blocks repeated submits while a request is in flight. The
            // upload and server callbacks re-enable it only when the publish fails.
            btn_release_dynamic.setEnabled(false);

            //如果没有输入内容，给出默认文本
            if(TextUtils.isEmpty(content.getText().toString())) {
                // An empty description is replaced by a fixed default text so the feed entry is
                // never sent without one.
                releaseModel.setDescription("都来瞧一瞧，看一看，好货上架了");
            }else{
                releaseModel.setDescription(content.getText().toString());
            }
            releaseModel.setOfferId(offerDetail.getId());

            //create
            if(type==0){
                // The create path uploads the local file first, and the server create call is made
                // only from the upload success callback.
                VideoService videoService = (VideoService) ServiceManager.get(VideoService.class);
                videoService.uploadVideo(releaseModel.getFilePath(), "", new VideoUploadCallback() {

                    @Override
                    public void onSuccess(String uploadName, String fileId, String fileUrl, String coverUrl) {
                        releaseModel.setRemark(beizhuET.getText().toString());
                        releaseModel.setFileName(uploadName);
                        // Null or empty upload results are stored as empty strings, so the create
                        // request never carries null for cover, file id or file URL.
                        releaseModel.setImageurl(TextUtils.isEmpty(coverUrl) ? "":coverUrl);
                        releaseModel.setFileId(TextUtils.isEmpty(fileId)?"":fileId);
                        releaseModel.setFileUrl(TextUtils.isEmpty(fileUrl)?"":fileUrl);
                        if (!TextUtils.isEmpty(tv_isShop.getText())){
                            if(("所有人").equals(tv_isShop.getText())){
                                releaseModel.setVideoVisibleAttr(TYPE_ALL);
                            }else{
                                releaseModel.setVideoVisibleAttr(TYPE_ONLY_TO_SHOP_MEMBER);
                            }
                        }

                        releaseToServerCreate(releaseModel);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        ToastUtil.showToast("发布失败！"+errorMessage);
                        // Upload failure re-enables the button so the user can retry; the model
                        // keeps whatever was set before the upload.
                        btn_release_dynamic.setEnabled(true);
                    }
                });

            }else{
                //修改商品
                releaseModel.setOfferId(offerDetail.getId());
                // The update path sends no new file; it sends the existing video id with the
                // edited remark, description, offer and visibility.
                releaseModel.setVideoId(releaseModel.getVideoId());

                // An empty remark field clears the stored remark rather than keeping the value
                // passed in at launch.
                if (!TextUtils.isEmpty(beizhuET.getText().toString())){
                    releaseModel.setRemark(beizhuET.getText().toString());
                }else{
                    releaseModel.setRemark("");
                }

                if (!TextUtils.isEmpty(tv_isShop.getText())){
                    if(("所有人").equals(tv_isShop.getText())){
                        releaseModel.setVideoVisibleAttr(TYPE_ALL);
                    }else{
                        releaseModel.setVideoVisibleAttr(TYPE_ONLY_TO_SHOP_MEMBER);
                    }
                }

                if (tv_isShop.getText() != null){
                    if(("所有人").equals(tv_isShop.getText().toString())){
                        releaseModel.setVideoVisibleAttr(TYPE_ALL);
                    }else{
                        releaseModel.setVideoVisibleAttr(TYPE_ONLY_TO_SHOP_MEMBER);
                    }
                }

                releaseToServerUpdate(releaseModel);

            }
        }else{
            // With no offer bound, publishing only disables the goods checkbox; no request is sent
            // and no message is shown.
            goodsCheck.setEnabled(false);
        }
    }

    /**
     * Sends the create request after a successful upload. A null response or an error flag shows a
     * failure toast and re-enables the button; success opens the manager screen and leaves the
     * button disabled.
     */
    private void releaseToServerCreate(DynamicVideoModel releaseModel) {

        VideoBO.createFeed(releaseModel, new V5RequestListener<MtopAlibabaOffervideoSyncmediauploadvideoResponseData>() {

            @Override
            public void onUIProgress(Object requestContext, String progressInfo, int code, int errCode) {

            }

            @Override
            public void onUIDataArrive(Object requestContext, MtopAlibabaOffervideoSyncmediauploadvideoResponseData response) {
                if(response == null) {
                    ToastUtil.showToast("发布失败！");
                    btn_release_dynamic.setEnabled(true);
                } else if(!response.isHasError()){
                    ToastUtil.showToast("发布成功！");
                    startActivity(new Intent(ReleaseDynamicVideoActivity.this,ShortVideoManagerActivity.class));

                } else {
                    ToastUtil.showToast("发布失败！"+response.getErrorMsg());
                    btn_release_dynamic.setEnabled(true);

                }
            }
        });

    }
    /**
     * Sends the update request for an existing video; the flow is the same as create, except that
     * the failure toast shows the error code instead of the message.
     */
    private void releaseToServerUpdate(DynamicVideoModel releaseModel) {

        VideoBO.updateFeed(releaseModel, new V5RequestListener<MtopAlibabaOffervideoUpdatevideoinfoResponseData>() {

            @Override
            public void onUIProgress(Object requestContext, String progressInfo, int code, int errCode) {

            }

            @Override
            public void onUIDataArrive(Object requestContext, MtopAlibabaOffervideoUpdatevideoinfoResponseData response) {
                if(response == null) {

                    btn_release_dynamic.setEnabled(true);
                    ToastUtil.showToast("发布失败！");

                } else {
                    // isHasError is true on failure, so false here means the update succeeded.
                    boolean isSuccess = response.isHasError();
                    if(!isSuccess){
                        ToastUtil.showToast("发布成功！");
                        startActivity(new Intent(ReleaseDynamicVideoActivity.this,ShortVideoManagerActivity.class));

                    }else{
                        btn_release_dynamic.setEnabled(true);
                        ToastUtil.showToast("发布失败！"+response.getErrorCode());
                    }
                }
            }
        });

    }

    /**
     * Applies the offer chosen in the picker. A null result intent throws inside the try and is
     * only printed, so the screen keeps its previous offer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {

            if(requestCode == RESQUEST && resultCode == RESULT_OK) {
                OfferDetail offerDetail_result = (OfferDetail) data.getSerializableExtra("offer");
                if(offerDetail_result != null) {

                    goodsCheck.setEnabled(true);
                    String path = offerDetail_result.getImageUrl();
                    // An existing offer is updated in place; otherwise a new one is made with only
                    // the id, which is all releaseDyanmic needs.
                    if(offerDetail != null){
                        offerDetail.setId(offerDetail_result.getId());
                        offerDetail.setTitle(offerDetail_result.getTitle());
                        offerDetail.setTime(offerDetail_result.getTime());
                        offerDetail.setImageUrl(offerDetail_result.getImageUrl());
                        offerDetail.setPrice(offerDetail_result.getPrice());
                    }else{
                        //更新offerid
                        offerDetail = new OfferDetail();
                        offerDetail.setId(offerDetail_result.getId());
                    }


                    // The goods image and cleared text are shown only when the chosen offer has an
                    // image URL; otherwise the row looks unchanged even though the id was stored.
                    if(!TextUtils.isEmpty(path)) {
                        AlibabaImageView imageView = (AlibabaImageView) findViewById(R.id.iv_good);
                        TextView videoGood = (TextView) findViewById(R.id.video_release_goods);
                        imageView.setVisibility(View.VISIBLE);
                        videoGood.setText(null);
                        goodsText.setText(null);
                        imageService.bindImage(imageView, path);
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For an existing video, fetches its detail to rebuild offerDetail and the visibility label
     * and to show the offer image; a null response or body leaves everything unchanged. For a new
     * video, it hides the goods image and unchecks the three boxes.
     */
    private void requestOffer(){

        if(0 !=releaseModel.getVideoId()) {

            VideoBO.getVideoDetail(releaseModel.getVideoId(), new V5RequestListener<MtopAlibabaOffervideoGetvideodetailResponseData>() {

                @Override
                public void onUIProgress(Object requestContext, String progressInfo, int code, int errCode) {

                }

                @Override
                public void onUIDataArrive(Object requestContext, MtopAlibabaOffervideoGetvideodetailResponseData data) {
                    if (data == null || data.getData() == null) {
                        return;
                    }

                    offerDetail = new OfferDetail();
                    offerDetail.setId(data.getData().getOfferId());
                    offerDetail.setImageUrl(data.getData().getOfferImageUrl());
                    offerDetail.setLinkUrl(data.getData().getOfferLinkUrl());
                    offerDetail.setPrice(data.getData().getOfferPrice());
                    offerDetail.setTitle(data.getData().getOfferTitle());
                    offerDetail.setTime(data.getData().getOfferTime());

                    //设置所有人或者会员
                    String visible = data.getData().getVideoVisibleAttr();
                    if(!TextUtils.isEmpty(visible)) {
                        tv_isShop.setText(visible.equals(TYPE_ALL) ? "所有人" : "店铺会员");
                    }

                    imageService.bindImage(goodImage,data.getData().getOfferImageUrl());
                    // A null image URL falls back to the "not selected" placeholder text; a
                    // non-null one clears the text so only the image shows.
                    if(data.getData().getOfferImageUrl() != null) {
                        goodsText.setText(null);
                    } else {
                        goodsText.setText("未选择");
                    }

                }
            });

        } else {
            goodImage.setVisibility(View.GONE);
            goodsCheck.setChecked(false);
            whoCheck.setChecked(false);
            remarkCheck.setChecked(false);
        }
    }

    /**
     * Places the hint above the goods row near the right edge. For example, with a row top at 800
     * px and a density of 2, y = 800 - 100 - 6 = 694, and x is the screen width minus 302 px.
     */
    private void showTip(){

        int[] location = new int[2] ;

        rl_choose_goods.getLocationOnScreen(location);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // The popup is given a non-null background drawable, which older Android versions need
        // before an outside touch can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));

        popupWindow.showAtLocation(rl_choose_goods, Gravity.NO_GRAVITY,DisplayUtil.getScreenWidth()- DisplayUtil.dipToPixel(151),location[1]-popupWindow.getHeight()
                - DisplayUtil.dipToPixel(3));

    }

    @Override
    protected void onDestroy() {
        // A popup still showing is dismissed before the activity is destroyed so its window does
        // not outlive the activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
