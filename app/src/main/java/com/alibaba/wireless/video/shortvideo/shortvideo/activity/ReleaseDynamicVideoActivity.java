/*
 * Lets the user edit a short video's description, remark, bound product and audience, then publish
 * it. onCreate reads intent extras into a DynamicVideoModel, binds the views, pre-fills them,
 * wires the click handlers and, when a video id is present, fetches the bound product from the
 * server. Publishing needs a product with a positive id. With model type 0 the local file is
 * uploaded first and the upload result creates a new feed entry; any other type sends an update
 * for the existing video. At publish time the audience is read back from the label text itself,
 * "所有人" or "店铺会员", and mapped to TYPE_ALL or TYPE_ONLY_TO_SHOP_MEMBER.
 */
package com.alibaba.wireless.video.shortvideo.shortvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.video.shortvideo.NavVideo;
import com.alibaba.wireless.video.shortvideo.constant.VideoResponseStatusConstant;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetail2ResponseData;
import com.alibaba.wireless.video.shortvideo.mtop.MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData;
import com.alibaba.wireless.video.shortvideo.service.VideoResponseListener;
import com.alibaba.wireless.video.shortvideo.service.VideoService;
import com.alibaba.wireless.video.shortvideo.service.VideoServiceImplNew;
import com.alibaba.wireless.video.shortvideo.shortvideo.VideoUtils;
import com.alibaba.wireless.common.modules.shortvideo.model.DynamicVideoModel;
import com.alibaba.wireless.common.modules.shortvideo.model.OfferDetail;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoGetvideodetailResponseData;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoSyncmediauploadvideoResponseData;
import com.alibaba.wireless.common.modules.shortvideo.mtop.MtopAlibabaOffervideoUpdatevideoinfoResponseData;
import com.alibaba.wireless.video.shortvideo.shortvideo.mtop.VideoBO;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

import java.io.File;

/***
 * 视频编辑页面
 *
 */
public class ReleaseDynamicVideoActivity extends AlibabaBaseLibActivity{

    /**
     * Audience values written into the model at publish time and read back from server data when
     * pre-filling the label.
     */
    public static final String TYPE_ONLY_TO_SHOP_MEMBER = "ONLY_TO_SHOPMEMBER";//仅店铺会员
    public static final String TYPE_ALL = "ALL";                                 //所有人
    /**
     * Request code for the product chooser; onActivityResult handles only results carrying this
     * code.
     */
    public static final int RESQUEST = 200;//商品选择结果

    private TextView contentCount;
    /**
     * Copied from releaseModel; 0 selects the upload-then-create path, and the value 1 also
     * triggers pre-filling in initData.
     */
    private int type;
    private FrameLayout rl_video_detail;                                        //视频点击查看
    private LinearLayout rl_choose_goods;                                                //选择商品
    private AlibabaImageView goodImage;
    private TextView goodsText;
    private TextView tv_isShop;
    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);   //图片下载服务
    private VideoService videoService = new VideoServiceImplNew();
    /**
     * Filled either from the server in requestOffer or from the chooser result; publishing stops
     * unless its id is above zero.
     */
    private OfferDetail offerDetail;
    /**
     * Created first in initIntent, so it is non-null even if reading the extras throws; it
     * collects every field sent to the server.
     */
    private DynamicVideoModel releaseModel;
    private EditText content;
    private ImageView btn_release_dynamic;
    private AlibabaImageView coverImageView;
    private EditText beizhuET;
    /**
     * Built in initView, shown at most once by showTip and dismissed in onDestroy.
     */
    private PopupWindow popupWindow;
    private CheckBox goodsCheck;
    private CheckBox whoCheck;
    private CheckBox remarkCheck;

    /**
     * Preference key; once stored as true, the product tip is never shown again.
     */
    public static final String SP_NO_FIRST_ENTER = "sp_first_enter";


    /**
     * initIntent must run before initData and requestOffer because both read releaseModel, and
     * initView must run before initData and initListener because they use the view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic_detail_video);
        initIntent();
        initView();
        initData();
        initListener();
        requestOffer();
    }

    private void initIntent() {
        try {
            releaseModel = new DynamicVideoModel();
            //编辑适配
            String filePath = getIntent().getStringExtra("filePath");
            if (!TextUtils.isEmpty(filePath)) {
                // The size comes from File.length, which gives 0 when the path does not exist.
                releaseModel.setFilePath(filePath);
                File file = new File(filePath);
                releaseModel.setSize(file.length());
            }
            // Missing extras fall back to 0; a videoId of 0 means no existing video, which
            // requestOffer and the play handler both check.
            releaseModel.setDuration(getIntent().getIntExtra("duration", 0));
            releaseModel.setVideoId(getIntent().getLongExtra("videoId", 0L));
            releaseModel.setImageurl(getIntent().getStringExtra("coverImageurl"));
            releaseModel.setVideoUrl(getIntent().getStringExtra("videoUrl"));
            releaseModel.setRemark(getIntent().getStringExtra("remark"));
            releaseModel.setDescription(getIntent().getStringExtra("desc"));
            releaseModel.setType(getIntent().getIntExtra("type", 0));
        } catch (Exception e) {
            Log.d("ReleaseDynamicVideoActivity", "init intent failed");
        }
    }

    private void initListener() {
        btn_release_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releaseDyanmic();//发布作品
            }
        });

        rl_choose_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择商品
                Intent intent = new Intent();
                // The current product goes to the chooser only when it has a nonzero id.
                if (offerDetail != null && offerDetail.getId() != 0) {
                    intent.putExtra("offer", offerDetail);
                }
                // The chooser is found by action name, but setPackage limits resolution to
                // activities inside this app.
                intent.setAction("com.alibaba.wireless.common.modules.shortvideo.activity.ChooseGoodsActivity");
                intent.setPackage(getPackageName());
                startActivityForResult(intent, RESQUEST);
            }
        });

        tv_isShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换可见范围：所有人 / 店铺会员
                if (tv_isShop.getText() != null) {
                    String str = "所有人";
                    // Any label other than "所有人" flips to it, so "店铺会员" becomes "所有人" and "所有人"
                    // becomes "店铺会员".
                    if (str.equals(tv_isShop.getText().toString())) {
                        tv_isShop.setText("店铺会员");
                    } else {
                        tv_isShop.setText(str);
                    }
                }
            }
        });

        rl_video_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback source order: local file path, then the stored remote URL, then a
                // server lookup by video id; with none of these the tap does nothing.
                String filepath = releaseModel.getFilePath();
                if (TextUtils.isEmpty(filepath)) {
                    filepath = releaseModel.getVideoUrl();
                }
                if (!TextUtils.isEmpty(filepath)) {
                    NavVideo.startVideoPlayAndDot(ReleaseDynamicVideoActivity.this, filepath, releaseModel.getVideoId());
                } else {
                    //从服务器拿url
                    final long videoId = releaseModel.getVideoId();
                    if (videoId == 0) {
                        return;
                    } else {
                        videoService.getVideoDetail(videoId, true, new VideoResponseListener() {
                            @Override
                            public void onDataArrive(MtopAlibabaOffervideoGetvideodetail2ResponseData responseData) {
                                // Any status other than success is reported as still transcoding
                                // rather than as an error.
                                if (responseData.getData().getStatus() == VideoResponseStatusConstant.STATUS_SUCCESS) {
                                    // The MP4 URL parsed from the JSON field is preferred, and the
                                    // real-time URL is the fallback.
                                    String videoUrl = VideoUtils.getPathByJson(responseData.getData().getMp4Urls());
                                    if (TextUtils.isEmpty(videoUrl)) {
                                        videoUrl = responseData.getData().getRealTimeUrl();
                                    }
                                    if (TextUtils.isEmpty(videoUrl)) {
                                        ToastUtil.showToast("视频获取失败,当前视频不存在！");
                                        return;
                                    }
                                    NavVideo.startVideoPlayAndDot(ReleaseDynamicVideoActivity.this, videoUrl, videoId);
                                } else {
                                    ToastUtil.showToast("视频转码中，请稍后再试！");
                                }
                            }

                            // Only the video-detail callback is used here; the progress and
                            // get-by-id callbacks stay empty.
                            @Override
                            public void onProgress(String msgCode, int index, int total) {

                            }

                            @Override
                            public void onDataArrive(MtopAlibabaWirelessMicrosupplyFeedGetvideobyidResponseData responseData) {

                            }
                        });
                    }
                }
            }
        });

    }

    private void initData() {
        findViewById(R.id.v5_common_more_btn).setVisibility(View.INVISIBLE);
        if (null == releaseModel) {
            return;
        }
        // A local file gets a thumbnail built from its frames on the UI thread; otherwise the
        // cover image URL is loaded through the image service.
        if (!TextUtils.isEmpty(releaseModel.getFilePath())) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(releaseModel.getFilePath(), android.provider.MediaStore.Images.Thumbnails.MINI_KIND);
            coverImageView.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(releaseModel.getImageurl())) {
            imageService.bindImage(coverImageView, releaseModel.getImageurl());
        }
        if (releaseModel != null) {
            type = releaseModel.getType();
        }
        // For type 1 all three check boxes are ticked and the inputs are filled from the model,
        // while the audience label changes only when the model carries a non-empty value.
        if (type == 1) {
            goodsCheck.setChecked(true);
            whoCheck.setChecked(true);
            remarkCheck.setChecked(true);
            if(releaseModel != null){
                beizhuET.setText(releaseModel.getRemark());
                content.setText(releaseModel.getDescription());
                String videoVisibleAttr = releaseModel.getVideoVisibleAttr();
                if(!TextUtils.isEmpty(videoVisibleAttr)){
                    // TYPE_ALL shows "所有人"; any other non-empty value shows "店铺会员".
                    tv_isShop.setText(videoVisibleAttr.equals(TYPE_ALL) ? "所有人" : "店铺会员");
                }
            }
        }

    }

    private void initView() {
        AlibabaTitleBarView titleBarView = (AlibabaTitleBarView) findViewById(R.id.title_bar);
        titleBarView.setVisibility(View.VISIBLE);
        titleBarView.setTitleType(1);
        titleBarView.setTitle("视频编辑");

        content = (EditText) findViewById(R.id.video_release_content);
        // The watcher shows the count as "n/60" and turns it red at 60 or more characters, so 60
        // characters show a red "60/60". It reads contentCount only when the text changes, which
        // first happens in initData, after the field is assigned below.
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
                String description = String.format("%s/60", String.valueOf(s.length()));
                if(!isMax && s.length()>=60){
                    SpannableStringBuilder ssb = new SpannableStringBuilder(description);
                    ForegroundColorSpan colorRed = new ForegroundColorSpan(Color.parseColor("#F43314"));
                    // The span covers the whole count string, from the digits through the "/60".
                    ssb.setSpan(colorRed, 0, description.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    contentCount.setText(ssb);
                }else{
                    contentCount.setText(description);
                }
            }
        });
        contentCount = (TextView) findViewById(R.id.content_count);


        rl_video_detail = (FrameLayout) findViewById(R.id.rl_video_detail);
        rl_choose_goods = (LinearLayout) findViewById(R.id.rl_choose_goods);
        goodImage = (AlibabaImageView) findViewById(R.id.iv_good);
        goodsText = (TextView) findViewById(R.id.video_release_goods);
        tv_isShop = (TextView) findViewById(R.id.tv_isShop);
        btn_release_dynamic = (ImageView) findViewById(R.id.btn_release_dynamic);
        coverImageView = (AlibabaImageView) findViewById(R.id.ig_release_dynamic_detail_bkg);
        beizhuET = (EditText) findViewById(R.id.et_beizhu);
        goodsCheck = (CheckBox) findViewById(R.id.video_release_goods_check);
        whoCheck = (CheckBox) findViewById(R.id.video_release_who_check);
        remarkCheck = (CheckBox) findViewById(R.id.video_release_remark_check);



        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.short_video_release_offer_tip);
        textView.setText("绑定后，视频将会展示在您的商品详情页哦～");
        View popupView = getLayoutInflater().inflate(R.layout.release_tip_popup, null);
        // The popup is 134 by 50 dp and focusable; showTip uses that fixed height to place it
        // above the product row.
        popupWindow = new PopupWindow(popupView, DisplayUtil.dipToPixel(134), DisplayUtil.dipToPixel(50), true);
        // The listener stays registered and runs on every layout pass, but the preference is set
        // on the first pass, so only a first pass that finds it false shows the tip.
        rl_choose_goods.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!InitDataPre.getInstance().getBoolean(SP_NO_FIRST_ENTER)) {
                    showTip();
                }
                InitDataPre.getInstance().setBoolean(SP_NO_FIRST_ENTER, true);
            }
        });
    }


    /**
     * Publishing checks for a product, disables the button, fills the description and offer id,
     * and then either uploads and creates or sends an update.
     */
    private void releaseDyanmic() {
        if (null == releaseModel) {
            return;
        }
        type = releaseModel.getType();
        // With no product, or an id of zero or less, nothing is sent and the goods check box is
        // disabled until onActivityResult re-enables it after a product is chosen.
        if(offerDetail == null || offerDetail.getId() <= 0){
            goodsCheck.setEnabled(false);
            return;
        }
        // The button stays disabled until the server answers, to stop a double submit; it is
        // re-enabled only on an upload or server failure.
        btn_release_dynamic.setEnabled(false);
        // An empty description is replaced with a default promotional line, so the server never
        // gets a blank one.
        if(TextUtils.isEmpty(content.getText().toString())){
            releaseModel.setDescription("都来瞧一瞧，看一看，好货上架了");
        }else{
            releaseModel.setDescription(content.getText().toString());
        }
        releaseModel.setOfferId(offerDetail.getId());
        //编辑，上传，发布
        if(type == 0){
            final VideoModel model = new VideoModel();
            // The duration is narrowed to int for the upload model.
            model.duration = (int) releaseModel.getDuration();
            model.localFilePath = releaseModel.getFilePath();

            //自动生成filename
            if(!TextUtils.isEmpty(model.localFilePath)){
                //判断出文件后缀名 注意点 这里可能发生截取越界的异常
                try{
                    // The name is the current time in milliseconds plus the extension including
                    // its dot, so "/a/b.mp4" at time 1000 gives "1000.mp4". A path without a dot
                    // makes lastIndexOf return -1, substring(-1) throws, and fileName stays unset.
                    model.fileName = System.currentTimeMillis()+model.localFilePath.substring(model.localFilePath.lastIndexOf("."));
                }catch (Exception e){
                }
            }
            model.localCoverImageUrl = releaseModel.getImageurl();
            //上传
            TaopaiCenter.upload(model, new VideoUplpadLister() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(ShareVideoInfo shareVideoInfo) {

                    // The remark is read from the input only when the upload finishes. Missing
                    // server fields become empty strings, and a reported duration of zero or less
                    // keeps the local duration.
                    releaseModel.setRemark(beizhuET.getText().toString());
                    releaseModel.setFileName(model.fileName);
                    releaseModel.setImageurl(TextUtils.isEmpty(shareVideoInfo.coverUrl)?"":shareVideoInfo.coverUrl);
                    releaseModel.setFileId(TextUtils.isEmpty(shareVideoInfo.fileId)?"":shareVideoInfo.fileId);
                    releaseModel.setFileUrl(TextUtils.isEmpty(shareVideoInfo.fileUrl)?"":shareVideoInfo.fileUrl);
                    releaseModel.setDuration(shareVideoInfo.mDuration>0?shareVideoInfo.mDuration:releaseModel.getDuration());
                    // An empty audience label leaves the model's previous audience unchanged.
                    if (!TextUtils.isEmpty(tv_isShop.getText())) {
                        if ("所有人".equals(tv_isShop.getText())) {
                            releaseModel.setVideoVisibleAttr(TYPE_ALL);
                        } else {
                            releaseModel.setVideoVisibleAttr(TYPE_ONLY_TO_SHOP_MEMBER);
                        }
                    }
                    // The feed entry is created only after the upload reports success, using the
                    // file id and URL it returned.
                    releaseToServerCreate(releaseModel);
                }

                @Override
                public void onError() {
                    // An upload error re-enables the publish button so the user can retry.
                    ToastUtil.showToast("发布失败！");
                    btn_release_dynamic.setEnabled(true);
                }
            });
        }else{
            // The update path sends no file; it reuses the existing video id with the new product,
            // remark and audience.
            releaseModel.setOfferId(offerDetail.getId());
            releaseModel.setVideoId(releaseModel.getVideoId());

            //备注判断
            if (!TextUtils.isEmpty(beizhuET.getText().toString())) {
                releaseModel.setRemark(beizhuET.getText().toString());
            } else {
                releaseModel.setRemark("");
            }
            if (!TextUtils.isEmpty(tv_isShop.getText())) {
                if ("所有人".equals(tv_isShop.getText())) {
                    releaseModel.setVideoVisibleAttr(TYPE_ALL);
                } else {
                    releaseModel.setVideoVisibleAttr(TYPE_ONLY_TO_SHOP_MEMBER);
                }
            }
            if (tv_isShop.getText() != null) {
                if ("所有人".equals(tv_isShop.getText())) {
                    releaseModel.setVideoVisibleAttr(TYPE_ALL);
                } else {
                    releaseModel.setVideoVisibleAttr(TYPE_ONLY_TO_SHOP_MEMBER);
                }
            }
            releaseToServerUpdate(releaseModel);
        }

    }

    /**
     * A null response or one flagged with an error shows a failure toast and re-enables the
     * button. On success the manager screen opens and the button stays disabled.
     */
    private void releaseToServerCreate(DynamicVideoModel model) {
        VideoBO.createFeed(model, new V5RequestListener<MtopAlibabaOffervideoSyncmediauploadvideoResponseData>() {
            @Override
            public void onUIDataArrive(Object tag, MtopAlibabaOffervideoSyncmediauploadvideoResponseData data) {
                if(data == null){
                    ToastUtil.showToast("发布失败！");
                    btn_release_dynamic.setEnabled(true);
                }else if(!data.isHasError()){
                    ToastUtil.showToast("发布成功！");
                    startActivity(new Intent(ReleaseDynamicVideoActivity.this, ShortVideoManagerActivity.class));
                }else{
                    ToastUtil.showToast("发布失败！"+data.getErrorMsg());
                    btn_release_dynamic.setEnabled(true);
                }
            }
            @Override
            public void onUIProgress(Object tag, String msgCode, int index, int total) {
            }
        });
    }

    /**
     * Same handling as the create call, except that an error toast appends the error code instead
     * of the error message.
     */
    private void releaseToServerUpdate(DynamicVideoModel model) {
        VideoBO.updateFeed(model, new V5RequestListener<MtopAlibabaOffervideoUpdatevideoinfoResponseData>() {
            @Override
            public void onUIDataArrive(Object tag, MtopAlibabaOffervideoUpdatevideoinfoResponseData data) {
                if(null != data){
                    if(!data.isHasError()){
                        ToastUtil.showToast("发布成功！");
                        startActivity(new Intent(ReleaseDynamicVideoActivity.this, ShortVideoManagerActivity.class));
                    }else{
                        btn_release_dynamic.setEnabled(true);
                        ToastUtil.showToast("发布失败！"+data.getErrorCode());
                    }
                }else{
                    btn_release_dynamic.setEnabled(true);
                    ToastUtil.showToast("发布失败！");
                }
            }

            @Override
            public void onUIProgress(Object tag, String msgCode, int index, int total) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled chooser results and results for other request codes are ignored.
        if (requestCode == RESQUEST && resultCode == RESULT_OK) {
            try {
                // A null result intent makes this call throw, and the catch below logs it.
                OfferDetail offer = (OfferDetail) data.getSerializableExtra("offer");
                if (offer != null) {
                    goodsCheck.setEnabled(true);
                    String imgUrl = offer.getImageUrl();
                    // An existing product object gets the chosen id, title, time, image and price
                    // copied in; a new one receives only the id, which is all releaseDyanmic
                    // reads.
                    if (this.offerDetail != null) {
                        this.offerDetail.setId(offer.getId());
                        this.offerDetail.setTitle(offer.getTitle());
                        this.offerDetail.setTime(offer.getTime());
                        this.offerDetail.setImageUrl(offer.getImageUrl());
                        this.offerDetail.setPrice(offer.getPrice());
                    } else {
                        this.offerDetail = new OfferDetail();
                        this.offerDetail.setId(offer.getId());
                    }
                    // The product image is shown only for a non-empty URL, and the placeholder
                    // text is then cleared.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        AlibabaImageView iv_good = (AlibabaImageView) findViewById(R.id.iv_good);
                        TextView tv = (TextView) findViewById(R.id.video_release_goods);
                        iv_good.setVisibility(View.VISIBLE);
                        tv.setText(null);
                        goodsText.setText(null);
                        imageService.bindImage(iv_good, imgUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestOffer() {
        // An existing video has its bound product and audience fetched so the page reflects the
        // server state; a new video hides the product image and clears all three check boxes.
        if (0L != releaseModel.getVideoId()) {

            VideoBO.getVideoDetail(releaseModel.getVideoId(), new V5RequestListener<MtopAlibabaOffervideoGetvideodetailResponseData>() {
                @Override
                public void onUIDataArrive(Object tag, MtopAlibabaOffervideoGetvideodetailResponseData data) {
                    // A missing response or payload leaves offerDetail as it was, so publishing
                    // stays blocked until a product is chosen.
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
                    String videoVisibleAttr = data.getData().getVideoVisibleAttr();
                    if(!TextUtils.isEmpty(videoVisibleAttr)){
                        tv_isShop.setText(videoVisibleAttr.equals(TYPE_ALL) ? "所有人" : "店铺会员");
                    }
                    imageService.bindImage(goodImage, data.getData().getOfferImageUrl());
                    // Only a null image URL shows the "未选择" placeholder; an empty string counts as
                    // present and clears the text.
                    if (data.getData().getOfferImageUrl() != null) {
                        goodsText.setText(null);
                    } else {
                        goodsText.setText("未选择");
                    }
                }
                @Override
                public void onUIProgress(Object tag, String msgCode, int index, int total) {
                }
            });
        } else {
            goodImage.setVisibility(View.GONE);
            goodsCheck.setChecked(false);
            whoCheck.setChecked(false);
            remarkCheck.setChecked(false);
        }
    }

    private void showTip() {
        int[] location = new int[2];
        rl_choose_goods.getLocationOnScreen(location);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The null-bitmap drawable gives the popup a background, which dismissing it on an outside
        // touch relies on.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // No gravity flags are passed, so x and y are screen offsets: x is the screen width minus
        // 151 dp and y is the product row's top minus the popup's 50 dp height minus 3 dp. On a
        // 1080 px wide screen at density 3, x is 1080 - 453 = 627.
        popupWindow.showAtLocation(rl_choose_goods, 0, DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(151), location[1] - popupWindow.getHeight() - DisplayUtil.dipToPixel(3));
    }


    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity goes away, so its window is not left attached
        // to a destroyed activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
