/*
 * Backs the publish screen for automatically generated videos. It holds three selections, a video
 * template, a video type and an offer, and keeps the activity in step with them. init takes the
 * template and offer from the launching intent, pickers are started with request code 400 for
 * templates and 200 for offers, and onActivityResult merges their results. After most changes,
 * checkStatus pushes all selections to the activity and recomputes whether upload is allowed.
 * submit validates the inputs, shows progress and calls VideoApi.publishAutoVideo, reporting the
 * outcome through uploadSuccess or uploadFail.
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
import com.alibaba.wireless.video.publish.model.OfferModel;
import com.alibaba.wireless.video.publish.model.VideoTypeModel;
import com.alibaba.wireless.video.publish.model.video.VideoTemplateModel;
import com.alibaba.wireless.video.publish.mtop.PublishAutoVideoResponse;
import com.alibaba.wireless.video.publish.mtop.VideoApi;
import com.alibaba.wireless.video.publish.view.VideoTypeDialog;

public class AutoVideoPublishImpl implements IVideoPublish {
    /**
     * The chosen spec. It is set only through the dialog's confirm callback, and cleared when the
     * video is removed or replaced by a different template.
     */
    private VideoTypeModel videoTypeModel;
    private VideoTemplateModel videoModel;
    private OfferModel offerDetail;
    private VideoTypeDialog dialog;

    @Override
    public void init(PublishVideoActivity context) {
        offerDetail = context.getIntent().getParcelableExtra("offer");
        videoModel = context.getIntent().getParcelableExtra("videoAuto");
        // On a fresh instance the type is null, so the type dialog opens straight away, but only
        // if the template from the intent passes videoTypeValid.
        if (videoTypeModel == null) {
            addVideoType(context);
        }
    }

    @Override
    public void checkStatus(PublishVideoActivity context) {
        // Pushes every selection to the activity before recomputing the upload state. The delete
        // and result handlers rely on this to refresh the screen.
        context.checkVideo(videoModel);
        context.checkOffer(offerDetail);
        context.checkVideoType(videoTypeModel);
        checkCanUpload(context);
    }

    @Override
    public void checkCanUpload(PublishVideoActivity context) {
        // Upload is enabled only with a video, a type, an offer and a non-empty title. submit also
        // rejects an offer id of zero or less.
        if (videoModel == null || videoTypeModel == null || offerDetail == null || TextUtils.isEmpty(context.getPublishTitle())) {
            context.checkCanUpload(false);
        } else {
            context.checkCanUpload(true);
        }
    }

    @Override
    public void submit(final PublishVideoActivity context) {
        // Checks run in the order title, video, type, offer, so only the first missing item is
        // toasted.
        String title = context.getPublishTitle();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast("请填写标题");
            return;
        }
        if (videoModel == null) {
            ToastUtil.showToast("请选择视频");
            return;
        }
        if (videoTypeModel == null) {
            ToastUtil.showToast("请选择视频规格");
            return;
        }
        if (offerDetail == null || offerDetail.id <= 0) {
            ToastUtil.showToast("请选择商品");
            return;
        }
        context.showProgress();
        VideoApi.publishAutoVideo(title, videoTypeModel, videoModel, offerDetail, new NetDataListener() {
            @Override
            public void onProgress(String id, int process, int total) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                // Success needs the transport and API flags and then the payload's own success
                // flag. A payload with success false passes its errorMsg, and any other failure
                // passes null.
                if (result.isSuccess() && result.isApiSuccess()) {
                    PublishAutoVideoResponse response = (PublishAutoVideoResponse)result.getData();
                    if (response != null && response.getData() != null && response.getData().success) {
                        context.uploadSuccess(response.getData().message);
                    } else if (response != null && response.getData() != null) {
                        context.uploadFail(response.getData().errorMsg);
                    } else {
                        context.uploadFail(null);
                    }
                }else {
                    context.uploadFail(null);
                }
            }
        });
    }

    @Override
    public void addVideo(PublishVideoActivity context) {
        Intent intent = new Intent(context, ChooseVideoTemplateActivity.class);
        // Results come back under request code 400 and are read from the same videoAuto key in
        // onActivityResult.
        intent.putExtra("videoAuto", videoModel);
        intent.putExtra("chooseOffer", false);
        context.startActivityForResult(intent, 400);
    }

    @Override
    public void delVideo(PublishVideoActivity context) {
        videoModel = null;
        // The type is cleared together with the video because the type options come from that
        // template's config.
        videoTypeModel = null;
        checkStatus(context);
    }

    @Override
    public void addOffer(PublishVideoActivity context) {
        Intent intent = new Intent();
        // An offer is preselected in the picker only when it has a nonzero id. Results come back
        // under request code 200.
        if (offerDetail != null && offerDetail.id != 0) {
            intent.putExtra("offer", offerDetail);
        }
        intent.setAction("com.alibaba.wireless.video.ChooseOfferActivity");
        intent.setPackage(context.getPackageName());
        context.startActivityForResult(intent, 200);
    }

    @Override
    public void delOffer(PublishVideoActivity context) {
        offerDetail = null;
        checkStatus(context);
    }

    private boolean videoTypeValid() {
        // True only when a template exists and its config, the one handed to the dialog, has
        // non-empty proportion and style lists.
        return !(videoModel == null
                || videoModel.config == null
                || videoModel.config.proportion == null
                || videoModel.config.style == null
                || videoModel.config.proportion.list == null
                || videoModel.config.proportion.list.size() == 0
                || videoModel.config.style.list == null
                || videoModel.config.style.list.size() == 0);
    }

    @Override
    public void addVideoType(final PublishVideoActivity context) {
        if (!videoTypeValid()) {
            return;
        }
        if (dialog == null) {
            dialog = new VideoTypeDialog(context);
        }
        dialog.setConfig(videoTypeModel, videoModel.config, new VideoTypeDialog.ITypeConfirm() {
            @Override
            public void confirm(VideoTypeModel model) {
                // Confirming updates only the type row and the upload state, not the video or
                // offer.
                videoTypeModel = model;
                context.checkVideoType(videoTypeModel);
                checkCanUpload(context);
            }
        });
        dialog.show();
    }

    @Override
    public void clickVideo(PublishVideoActivity context) {

    }

    @Override
    public void onActivityResult(PublishVideoActivity context, int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            try {
                // A missing data intent throws here and is only logged. A null offer extra changes
                // nothing.
                OfferModel newOfferDetail = data.getParcelableExtra("offer");
                if (newOfferDetail != null) {
                    // An existing offer object is updated in place, copying only id, title,
                    // imageUrl and price, so any other fields keep their earlier values.
                    if (offerDetail != null) {
                        offerDetail.id = newOfferDetail.id;
                        offerDetail.title = newOfferDetail.title;
                        offerDetail.imageUrl = newOfferDetail.imageUrl;
                        offerDetail.price = newOfferDetail.price;
                    } else {
                        offerDetail = new OfferModel();
                        offerDetail.id = newOfferDetail.id;
                        offerDetail.title = newOfferDetail.title;
                        offerDetail.imageUrl = newOfferDetail.imageUrl;
                        offerDetail.price = newOfferDetail.price;
                    }
                    checkStatus(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            // A null extra clears the video, which then disables upload via checkStatus; a type
            // chosen from another template's config is dropped.
            VideoTemplateModel picked = data.getParcelableExtra("videoAuto");
            if (picked == null || videoModel == null || !TextUtils.equals(picked.code, videoModel.code)) {
                videoTypeModel = null;
            }
            videoModel = picked;
            checkStatus(context);
        }
    }

    @Override
    public SpannableString uploadHintContent() {
        String infoContent = "已阅读并同意《短视频智能生成须知》，确认拥有以上内容的肖像权、使用权、图片版权、著作权、再授权他人使用的权利，并同意所有客户使用该视频进行商品推广营销。如遇侵权，建议立即删除。";
        SpannableString content = new SpannableString(infoContent);
        // Offsets 6 to 17 (end exclusive) cover the 11 characters of the bracketed notice title,
        // from 《 to 》. The underline, click and color spans all share these offsets, so editing
        // the text means moving all three.
        content.setSpan(new UnderlineSpan(), 6, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the title opens the notice terms page through Nav.
                Nav.from(null).to(Uri.parse("http://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201903141829_80047.html"));
            }
        }, 6, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5E1A")), 6, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    @Override
    public boolean hasVideoType() {
        return true;
    }

    @Override
    public String getTitle() {
        return "智能生成视频";
    }
}
