/*
 * Holds the video and product chosen for a standard video post, mirrors them into
 * PublishVideoActivity's cards, and runs a two-stage publish. init reads both from the launching
 * intent. Every later change, whether a delete or a picker result, goes through checkStatus, which
 * redraws both cards and re-evaluates the publish button. submit checks the title, video and
 * product, uploads the file through TaopaiCenter, then passes the returned video info to
 * VideoApi.publishVideo. The outcome is reported through the activity's uploadSuccess or
 * uploadFail.
 */
package com.alibaba.wireless.video.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.publish.impl.TaopaiCenter;
import com.alibaba.wireless.video.publish.impl.VideoUplpadLister;
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.publish.model.VideoModel;
import com.alibaba.wireless.video.publish.mtop.PublishVideoResponse;
import com.alibaba.wireless.video.publish.mtop.VideoApi;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

public class NormalVideoPublishImpl implements IVideoPublish {
    /**
     * The video to publish; null means none is chosen, so the video card is hidden and publishing
     * is disabled.
     */
    private VideoModel releaseModel;
    /**
     * The product linked to the post; null shows the add-product button instead of the product
     * card.
     */
    private OfferModel offerDetail;

    @Override
    public void init(final PublishVideoActivity context) {
        // Either extra may be absent, which leaves its field null; checkStatus then shows the
        // matching add button.
        releaseModel = context.getIntent().getParcelableExtra("video");
        offerDetail = context.getIntent().getParcelableExtra("offer");
    }

    @Override
    public void checkStatus(final PublishVideoActivity context) {
        // Both cards are redrawn before the button state is worked out, so the screen always
        // matches the two fields.
        context.checkVideo(releaseModel);
        context.checkOffer(offerDetail);
        checkCanUpload(context);
    }

    @Override
    public void checkCanUpload(PublishVideoActivity contxt) {
        // The product id is not checked here, so submit repeats the checks and also requires an id
        // above zero.
        if (releaseModel != null && offerDetail != null
            && !TextUtils.isEmpty(contxt.getPublishTitle())) {
            contxt.checkCanUpload(true);
        } else {
            contxt.checkCanUpload(false);
        }
    }

    @Override
    public void submit(final PublishVideoActivity context) {
        // The title is read once and captured, so the upload callback publishes the text as it was
        // when the button was tapped.
        final String title = context.getPublishTitle();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast("请填写标题");
            return;
        }
        if (releaseModel == null) {
            ToastUtil.showToast("请选择视频");
            return;
        }
        // A product with id 0 or below counts as not chosen, even though checkCanUpload may have
        // enabled the button.
        if (offerDetail == null || offerDetail.id <= 0) {
            ToastUtil.showToast("请选择商品");
            return;
        }
        //上传视频
        context.showProgress();
        // The local variable keeps the reference even if offerDetail is later set to null;
        // in-place updates from onActivityResult still reach it.
        final OfferModel tmpOffer = this.offerDetail;
        // Stage one uploads the file; only onComplete starts stage two, the publish request.
        TaopaiCenter.upload(releaseModel, new VideoUplpadLister() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int percent) {
                context.updateProgress(percent);
            }

            @Override
            public void onError() {
                // A null message makes the activity show its generic failure toast.
                context.uploadFail(null);
            }

            @Override
            public void onComplete(ShareVideoInfo shareVideoInfo) {
                // The captured title is written into the upload result, because that object is
                // what publishVideo sends.
                shareVideoInfo.mTitle = title;
                //调用发布接口
                VideoApi.publishVideo(shareVideoInfo, tmpOffer, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Success needs the network call and the API to succeed and the response
                        // body's success flag to be set. When the body exists but reports failure,
                        // its errorMsg is shown; every other failure passes null.
                        if (netResult.isSuccess() && netResult.isApiSuccess()) {
                            PublishVideoResponse response = (PublishVideoResponse) netResult.getData();
                            if (response != null && response.getData() != null && response.getData().success) {
                                context.uploadSuccess(response.getData().message);
                            } else {
                                if (response != null && response.getData() != null) {
                                    context.uploadFail(response.getData().errorMsg);
                                } else {
                                    context.uploadFail(null);
                                }
                            }
                        } else {
                            context.uploadFail(null);
                        }
                    }

                    // Network progress is ignored; only upload progress drives the overlay.
                    @Override
                    public void onProgress(String s, int i, int i1) {
                    }
                });
            }
        });
    }

    @Override
    public void addVideo(PublishVideoActivity context) {
        // The picked video comes back in onActivityResult under RESQUEST_VIDEO.
        TaopaiCenter.startVideoPick(context, PublishVideoActivity.RESQUEST_VIDEO, false);
    }

    @Override
    public void delVideo(PublishVideoActivity context) {
        // Clearing the field and calling checkStatus hides the video card and disables the publish
        // button.
        releaseModel = null;
        checkStatus(context);
    }

    @Override
    public void clickVideo(final PublishVideoActivity context) {
        // A non-empty local path plays the video through an in-app action limited to this package;
        // an empty path reopens the picker.
        String file = releaseModel.localFilePath;
        if (!TextUtils.isEmpty(file)) {
            Intent intent = new Intent();
            intent.setAction("android.alibaba.action.videoplay");
            intent.setPackage(context.getPackageName());
            intent.putExtra("videoUrl", file);
            context.startActivity(intent);
        } else {
            TaopaiCenter.startVideoPick(context, PublishVideoActivity.RESQUEST_VIDEO, false);
        }
    }

    @Override
    public void addOffer(PublishVideoActivity context) {
        Intent intent = new Intent();
        // The current product is passed along when it has a non-zero id.
        if (offerDetail != null && offerDetail.id != 0) {
            intent.putExtra("offer", this.offerDetail);
        }
        intent.setAction("com.alibaba.wireless.video.ChooseOfferActivity");
        intent.setPackage(context.getPackageName());

        //选中的商品在 onActivityResult 中返回
        context.startActivityForResult(intent, PublishVideoActivity.RESQUEST);
    }

    @Override
    public void delOffer(PublishVideoActivity context) {
        // Setting the field to null and calling checkStatus brings back the add-product button and
        // disables publishing.
        offerDetail = null;
        checkStatus(context);
    }

    @Override
    public void onActivityResult(PublishVideoActivity context, int requestCode, int resultCode, Intent data) {
        if (requestCode == PublishVideoActivity.RESQUEST && resultCode == Activity.RESULT_OK) {
            try {
                // If data is null, the NullPointerException is caught below and the result is
                // ignored.
                OfferModel offerModel = data.getParcelableExtra("offer");
                if (offerModel != null) {
                    // Fields are copied into the existing object rather than replacing it, so a
                    // reference already captured by submit sees the new values.
                    if (offerDetail != null) {
                        offerDetail.id = offerModel.id;
                        offerDetail.title = offerModel.title;
                        offerDetail.imageUrl = offerModel.imageUrl;
                        offerDetail.price = offerModel.price;
                    } else {
                        offerDetail = new OfferModel();
                        offerDetail.id = offerModel.id;
                        offerDetail.title = offerModel.title;
                        offerDetail.imageUrl = offerModel.imageUrl;
                        offerDetail.price = offerModel.price;
                    }
                    checkStatus(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PublishVideoActivity.RESQUEST_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                // A non-empty message signals a failed pick; the method returns without touching
                // the current video.
                String message = data.getStringExtra("message");
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showToast("视频选择失败：" + message);
                    return;
                }
                String videoURL = data.getStringExtra("videoURL");
                String coverImage = data.getStringExtra("coverImage");
                int duration = data.getIntExtra("duration", 0);
                String fileID = data.getStringExtra("fileId");
                String fileURL = data.getStringExtra("fileURL");
                // Only the local path, duration and local cover are stored; checkVideo uses the
                // cover to draw the card.
                if (releaseModel != null) {
                    releaseModel.localFilePath = videoURL;
                    releaseModel.duration = duration;
                    releaseModel.localCoverImageUrl = coverImage;
                } else {
                    releaseModel = new VideoModel();
                    releaseModel.localFilePath = videoURL;
                    releaseModel.duration = duration;
                    releaseModel.localCoverImageUrl = coverImage;
                }
                checkStatus(context);
            }
        }
    }

    @Override
    public boolean hasVideoType() {
        // Returning false makes the activity hide the video-type section, so addVideoType is never
        // reached through it.
        return false;
    }

    @Override
    public void addVideoType(PublishVideoActivity context) {

    }

    @Override
    public String getTitle() {
        return "发布视频";
    }

    @Override
    public SpannableString uploadHintContent() {
        // Offsets 6 to 15 cover the bracketed notice title, characters 6 through 14, which gets an
        // underline, a click handler and an orange color.
        SpannableString ss = new SpannableString("已阅读并同意《短视频上传须知》，" +
            "确认拥有以上内容的肖像权、使用权、图片版权、著作权、再授权他人使用的权利，并同意所有客户使用该视频进行商品推广营销。" +
            "如遇侵权，建议立即删除。");
        ss.setSpan(new UnderlineSpan(), 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The click opens the terms page through Nav; it fires only because the activity
                // sets LinkMovementMethod on the TextView.
                Nav.from(null).to(Uri.parse("http://terms.alicdn" +
                    ".com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201903141829_80047.html"));
            }
        }, 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5E1A")), 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
