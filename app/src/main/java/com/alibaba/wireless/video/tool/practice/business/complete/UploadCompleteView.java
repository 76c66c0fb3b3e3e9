/*
 * Builds the full-screen screen shown once a short video is ready to upload. The constructor
 * inflates one layout and wires every button in addLayout. The product header is filled from
 * OfferStore when it holds offer info, and can be replaced later through setOfferDetail. The cover
 * preview is set through setCoverPath. Confirm reaches the callback only after the agreement box
 * is ticked. The "localFilePath" entry of params drives the cover tap and the preview button. The
 * back button shows closeLayout, whose buttons can hide it, go back to recording, or finish every
 * activity held by ActivityManager.
 */
package com.alibaba.wireless.video.tool.practice.business.complete;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.tool.practice.business.offer.OfferStore;
import com.alibaba.wireless.video.tool.practice.common.navigate.NavigateHelper;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.alibaba.wireless.video.tool.practice.common.utils.ActivityManager;
import com.taobao.android.mediapick.util.ThumbnailLoader;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.widget.SqTUrlImageView;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;

import java.util.HashMap;

class UploadCompleteView extends FrameLayout{
    /**
     * Agreement checkbox state. It starts false, so confirm is refused until the user taps
     * bt_check_layout, which flips it and swaps the checkbox drawable.
     */
    private boolean isCheck=false;
    /**
     * Holds the last value passed to setCoverPath.
     */
    private String coverPath;
    private TextView titleTv,priceTv;
    private TextView btnBack, btnExit, btnCancel;
    private LinearLayout closeLayout;
    private SqTUrlImageView IVPreview;
    private final ThumbnailLoader mThumbnailLoader;
    private RoundedImageView headerIV;

    /**
     * The handlers wired in addLayout call the callback without null checks, so it must be
     * non-null. params is read again on every tap, not copied, so later changes to the map are
     * seen.
     */
    public UploadCompleteView(Context context, HashMap<String, Object> params,
                              UploadCompleteViewCallBack uploadCompleteViewCallBack) {
        super(context);
        this.mThumbnailLoader = new ThumbnailLoader(AppUtil.getApplication());
        setBackgroundColor(Color.parseColor("#141414"));
        addLayout(params, uploadCompleteViewCallBack);
    }

    /**
     * 设置商品信息
     */
    public void setOfferDetail(String title,String price,String img){
        // The views used here are bound in addLayout during construction, so this is callable
        // right after the constructor. It overwrites whatever addLayout copied from OfferStore.
        titleTv.setText(title);
        priceTv.setText(price);
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        imageService.bindImage(headerIV, img);
    }
    /**
     * 设置封面
     */
    public void setCoverPath(String coverPath) {
        this.coverPath=coverPath;
        Log.d("!!!!","coverPath:"+coverPath);
        // The view only shows the image. Tapping it asks the callback for a new cover, and nothing
        // changes until the host calls this method again.
        IVPreview.asyncSetImageUrl(coverPath);
    }

    private void addLayout(final HashMap<String, Object> params,
                           final UploadCompleteViewCallBack uploadCompleteViewCallBack) {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root layout params are dropped. The
        // MATCH_PARENT params1 are applied when the view is added at the end.
        final View view = inflater.inflate(R.layout.shortvideo_upload_complete_layout,
                null, false);

        final LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        final ImageView bt_preview = view.findViewById(R.id.bt_preview);
        final ConstraintLayout offer_layout = view.findViewById(R.id.offer_layout);
        IVPreview = view.findViewById(R.id.iv_preview);
        final ImageView btCheck = view.findViewById(R.id.bt_check);
        final ImageView backBtn = view.findViewById(R.id.bt_back);
        final Button btn_confirm = view.findViewById(R.id.btn_confirm);
        final Button btn_record = view.findViewById(R.id.btn_record);
        final LinearLayout bt_cover_rule = view.findViewById(R.id.bt_cover_rule);
        titleTv = view.findViewById(R.id.tv_shortvideo_camera_title);
        priceTv = view.findViewById(R.id.tv_price);
        closeLayout = view.findViewById(R.id.close_layout);
        btnBack = view.findViewById(R.id.bt_back_edit);
        btnExit = view.findViewById(R.id.bt_exit);
        btnCancel = view.findViewById(R.id.bt_cancel);
        final TextView header_label =view.findViewById(R.id.shortvideo_smart_header_label);
        final TextView tv_content =view.findViewById(R.id.tv_content);
        final LinearLayout bt_check_layout =view.findViewById(R.id.bt_check_layout);
        headerIV=view.findViewById(R.id.shortvideo_smart_header_img);
        headerIV.setCornerRadius(UIConst.dp6);

        // The span indices below depend on this exact text. Six characters come before the opening
        // book-title mark, and the bracketed title runs through index 14.
        SpannableStringBuilder spannableString= new SpannableStringBuilder("已阅读并同意《短视频上传须知》");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
        // Indices 6 to 15 (end exclusive) make only the 9-character bracketed title clickable.
        // EXCLUSIVE_EXCLUSIVE keeps the clause appended later from joining the link.
        spannableString.setSpan(new TextAgreementClick(), 6, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
        // agreement link would not open.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        // 将此属性设置为透明色，或者你的链接文字的颜色，不然点击后会有默认的背景色
        tv_content.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
        // This is appended after setSpan, so with exclusive bounds it stays plain text that cannot
        // be clicked.
        spannableString.append("，确认拥有以上内容的肖像权，使用权，图片版权，著作权，在授权他人使用的权利，并同意所有客户使用该视频进行商品推广营销，如遇侵权，建议立即删除");
        tv_content.setText(spannableString);

        // The offer header shows only when the store and its offer info both exist. Otherwise
        // offer_layout is GONE, and title, price, label and image stay as the layout defines them.
        if (OfferStore.getInstance()!=null&&OfferStore.getInstance().getOfferInfo()!=null){
            titleTv.setText(OfferStore.getInstance().getOfferInfo().title);
            priceTv.setText(OfferStore.getInstance().getOfferInfo().price);
            header_label.setText(OfferStore.getInstance().getOfferInfo().index);
            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            imageService.bindImage(headerIV, OfferStore.getInstance().getOfferInfo().coverUrl);
            offer_layout.setVisibility(View.VISIBLE);
        }else{
            offer_layout.setVisibility(View.GONE);
        }
        bt_check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck=!isCheck;
                if (isCheck){
                    btCheck.setBackgroundResource(R.drawable.shortvideo_checkbox_select_icon);
                }else{
                    btCheck.setBackgroundResource(R.drawable.shortvideo_checkbox_unselect);
                }
            }
        });

        IVPreview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when params has no "localFilePath". Otherwise its string form goes
                // to onChangeCover.
                if (params.get("localFilePath") != null) {
                    uploadCompleteViewCallBack.onChangeCover(params.get("localFilePath").toString());
                }
            }
        });

        //预览
        bt_preview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.get("localFilePath") != null) {
                    NavigateHelper.toVideoPreviewActivity(getContext(), params.get("localFilePath").toString());
                }
            }
        });

        //确认
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only route to onConfirm. An unticked box shows a toast and does nothing
                // else.
                if (isCheck){
                    uploadCompleteViewCallBack.onConfirm();
                } else{
                    ToastUtil.showToast("请先同意协议");
                }
            }
        });
        //点击封面规定
        bt_cover_rule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(null).to(Uri.parse("https://rules.example/cover/index.html?wh_pha=true"));
            }
        });

        btn_record.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record button and the back-to-edit button in closeLayout both lead to
                // onRecord.
                uploadCompleteViewCallBack.onRecord();
            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides closeLayout. Nothing else changes, and isCheck is kept.
                setCloseLayoutVisibility(View.GONE);
            }
        });

        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadCompleteViewCallBack.onRecord();
            }
        });

        btnExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit skips the callback entirely and finishes every activity through
                // ActivityManager.
                ActivityManager.getInstance().finishAllActivity();
            }
        });

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does not leave the screen. It only shows closeLayout, whose
                // buttons decide what happens next.
                setCloseLayoutVisibility(View.VISIBLE);
            }
        });

        // The inflated tree is attached only after every listener is wired, filling this
        // FrameLayout.
        addView(view, params1);
    }



    /**
     * Public, so the host can also show or hide closeLayout. Valid values are the View visibility
     * constants.
     */
    public void setCloseLayoutVisibility(int visibility){
        closeLayout.setVisibility(visibility);
    }

    /**
     * Link span over the agreement title. updateDrawState draws it light grey with no underline,
     * and a tap opens the upload agreement page.
     */
    class TextAgreementClick extends ClickableSpan {//ClickableSpan 为可点击的 Span
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#DDDDDD"));    //设置文字颜色
            ds.setUnderlineText(false);      //去除超链接的下划线
        }
        @Override
        public void onClick(View widget) {
            Nav.from(null).to(Uri.parse("https://notice.example/upload/agreement.html?wh_pha=true"));
        }
    }

    /**
     * onChangeCover gets the "localFilePath" value, onConfirm fires only with the agreement
     * ticked, and onRecord fires from both the record and back-to-edit buttons.
     */
    interface UploadCompleteViewCallBack {
        void onChangeCover(String path);
        void onConfirm();
        void onRecord();
    }
}
