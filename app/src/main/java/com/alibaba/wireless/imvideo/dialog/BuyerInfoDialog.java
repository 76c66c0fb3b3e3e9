/*
 * Shows a full-screen dialog that is transparent and not dimmed, and fills a buyer profile card
 * from a BuyerIdentityResponseData.ResultDTO. It can also show a session-entry tip that has an
 * animated image. onCreate inflates the layout and caches the views through initView, so
 * updateBuyerInfo, clearData and setSoundsGif need onCreate to have run first, because before that
 * every view field is null. updateBuyerInfo only writes the fields that have data, so clearData is
 * how the card is reset between buyers. Taps on the outer frame dismiss the dialog only after
 * setOutSideCancle(true); taps on the identity card are taken and ignored.
 */
package com.alibaba.wireless.imvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.imvideo.model.mtop.BuyerIdentityResponseData;
import com.alibaba.wireless.util.Handler_;

import java.util.List;

public class BuyerInfoDialog extends Dialog implements View.OnClickListener {
    private ImageService imageService;
    private FrameLayout flDialogContent;
    private FrameLayout flSessionEnterTips;
    private RelativeLayout rlIdentityContent;
    private AlibabaImageView aliivBuyerHead;
    private TextView tvBuyerName;
    private AlibabaImageView aliivBuyerGrade;
    private TextView tvBuyerIdentityWenzi;
    private TextView tvBuyerIdentity;
    private TextView tvBuyerPrettyWenzi;
    private TextView tvBuyerPretty;
    private TextView tvBuyerAmtWenzi;
    private TextView tvBuyerAmt;
    private TextView tvBuyerAddressWenzi;
    private TextView tvBuyerAddress;
    private AlibabaImageView ivSoundsAnmi;
    /**
     * Off by default, so taps on the backdrop do nothing until setOutSideCancle(true) is called.
     */
    private boolean isOutsideCancle = false;


    /**
     * Style 0 makes Dialog use the default dialog theme of the context.
     */
    public BuyerInfoDialog(Context context) {
        this(context, 0);
    }

    public BuyerInfoDialog(Context context, int style) {
        super(context, style);
        // The image service is looked up once here and reused for the avatar, grade and animation
        // images.
        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_buyer_info);
        // Must follow setContentView, because findViewById finds nothing before the layout is set.
        initView();
        Window window = getWindow();
        if (window != null) {
            // A transparent background, a MATCH_PARENT size and zero dim let the window cover the
            // whole screen without darkening it. The layout's fl_dialog_content frame then acts as
            // the backdrop that receives outside taps.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0f);
        }
    }

    private void initView() {
        flDialogContent = findViewById(R.id.fl_dialog_content);
        // Listening on the outer frame lets onClick treat taps around the card as an
        // outside-cancel request.
        flDialogContent.setOnClickListener(this);
        rlIdentityContent = findViewById(R.id.rl_identity_content);
        // The card also gets a listener, so a tap on it is consumed here and does not fall through
        // to the outer frame's dismiss.
        rlIdentityContent.setOnClickListener(this);
        flSessionEnterTips = findViewById(R.id.fl_session_enter_tips);
        aliivBuyerHead = findViewById(R.id.aliiv_buyer_head);
        tvBuyerName = findViewById(R.id.tv_buyer_name);
        aliivBuyerGrade = findViewById(R.id.aliiv_buyer_grade);
        tvBuyerIdentityWenzi = findViewById(R.id.tv_buyer_identity_wenzi);
        tvBuyerIdentity = findViewById(R.id.tv_buyer_identity);
        tvBuyerPrettyWenzi = findViewById(R.id.tv_buyer_pretty_wenzi);
        tvBuyerPretty = findViewById(R.id.tv_buyer_pretty);
        tvBuyerAmtWenzi = findViewById(R.id.tv_buyer_amt_wenzi);
        tvBuyerAmt = findViewById(R.id.tv_buyer_amt);
        tvBuyerAddressWenzi = findViewById(R.id.tv_buyer_address_wenzi);
        tvBuyerAddress = findViewById(R.id.tv_buyer_address);

        ivSoundsAnmi = findViewById(R.id.iv_sounds_anmi);
        // The animation is bound once, at creation; setSoundsGif later only toggles the
        // flSessionEnterTips container and does not bind the image again.
        imageService.bindImage(ivSoundsAnmi, "https://gw.alicdn.com/imgextra/i4/O1CN01r8e3MP1OCRl1pZLEa_!!6000000001669-1-tps-522-162.gif");


    }

    /**
     * resultDTO and its buyerInfo must be non-null. An empty avatar, loginId or lelvelPic leaves
     * the earlier content in place, so call clearData first when switching buyers.
     */
    public void updateBuyerInfo(BuyerIdentityResponseData.ResultDTO resultDTO) {
        if (!TextUtils.isEmpty(resultDTO.buyerInfo.avatar)) {
            imageService.bindImage(aliivBuyerHead, resultDTO.buyerInfo.avatar);
        }
        if (!TextUtils.isEmpty(resultDTO.buyerInfo.loginId)) {
            tvBuyerName.setText(resultDTO.buyerInfo.loginId);
        }
        if (!TextUtils.isEmpty(resultDTO.buyerInfo.lelvelPic)) {
            // clearData hides the grade image, so it is shown again only when a picture URL is
            // present.
            aliivBuyerGrade.setVisibility(View.VISIBLE);
            imageService.bindImage(aliivBuyerGrade, resultDTO.buyerInfo.lelvelPic);
        }
        List<BuyerIdentityResponseData.ResultDTO.BuyerInfoDTO.KeysDTO> keysList = resultDTO.buyerInfo.keys;
        /**
         * keys 依次为：买家身份、意向品类、成交订单、买家地址
         */
        if (keysList != null && keysList.size() > 0) {
            StringBuilder sbContent = new StringBuilder();
            //遍历buyerInfo下的keys
            if (keysList.size() >= 1 && keysList.get(0) != null) {
                // Slot 0 puts its title into the label view and its value into the content view;
                // the cast requires the value to be a String.
                tvBuyerIdentityWenzi.setText(keysList.get(0).title);
                if (keysList.get(0).value!= null){
                    String strContent = (String) keysList.get(0).value;
                    tvBuyerIdentity.setText(strContent);
                    sbContent.append(strContent);
                }
            }

            if (keysList.size() >= 2 && keysList.get(1) != null) {
                tvBuyerPrettyWenzi.setText(keysList.get(1).title);
                if (keysList.get(1).value != null) {
                    // The value is shown only if it parsed as a JSONArray; any other type leaves
                    // the content view unchanged.
                    if (keysList.get(1).value instanceof JSONArray){
                        JSONArray arrContent = (JSONArray) keysList.get(1).value;
                        if (arrContent != null && arrContent.size() > 0) {
                            StringBuilder sbIntention = new StringBuilder();
                            for (int i = 0; i < arrContent.size(); i++) {
                                // At most the first two array entries are shown.
                                if (i >= 2){
                                    break;
                                }
                                String strIntention = "";
                                // On a JSONException the entry is added as an empty string, so the
                                // line count stays the same.
                                try {
                                    strIntention = (String) arrContent.get(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sbIntention.append(strIntention);
                                // A line break is added after every entry except the last one
                                // shown. For example, ["A","B","C"] gives "A\nB", and ["A"] gives
                                // "A" with no break, because Math.min(1, 2) - 1 is 0.
                                if (i != Math.min(arrContent.size(), 2) - 1) {
                                    sbIntention.append("\n");
                                }
                            }
                            tvBuyerPretty.setText(sbIntention.toString());
                        }
                    }


                }
            }

            if (keysList.size() >= 3 && keysList.get(2) != null) {
                tvBuyerAmtWenzi.setText(keysList.get(2).title);
                if (keysList.get(2).value !=null){
                    // Slot 2 is shown as it is, with no placeholder when it is empty.
                    String strContent = (String) keysList.get(2).value;
                    tvBuyerAmt.setText(strContent);
                }
            }

            if (keysList.size() >= 4 && keysList.get(3) != null) {
                tvBuyerAddressWenzi.setText(keysList.get(3).title);
                if (keysList.get(3).value != null) {
                    String strAddress = (String) keysList.get(3).value;
                    // Only the address slot falls back to 暂无, for both a null value and an empty
                    // string; the other slots keep their earlier text.
                    if (!TextUtils.isEmpty(strAddress)){
                        tvBuyerAddress.setText(strAddress);
                    }else {
                        tvBuyerAddress.setText("暂无");
                    }

                }else {
                    tvBuyerAddress.setText("暂无");
                }
            }
        }

    }

    /**
     * Blanks every card field, restores the default avatar and hides the grade image. It leaves
     * the tips container and the outside-cancel flag untouched.
     */
    public void clearData() {
        aliivBuyerHead.setImageResource(R.drawable.chat_default_avater);
        tvBuyerName.setText("");
        aliivBuyerGrade.setVisibility(View.GONE);
        tvBuyerIdentityWenzi.setText("");
        tvBuyerIdentity.setText("");
        tvBuyerPrettyWenzi.setText("");
        tvBuyerPretty.setText("");
        tvBuyerAmtWenzi.setText("");
        tvBuyerAmt.setText("");
        tvBuyerAddressWenzi.setText("");
        tvBuyerAddress.setText("");

    }

    public void setSoundsGif(boolean isShow) {
        // The visibility change is posted through Handler_ rather than applied directly, so it
        // takes effect after the current work on that handler.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    flSessionEnterTips.setVisibility(View.VISIBLE);
                } else {
                    flSessionEnterTips.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only affects later taps on the outer frame; it does not call Dialog's own
     * setCanceledOnTouchOutside.
     */
    public void setOutSideCancle(boolean isCancle) {
        isOutsideCancle = isCancle;
    }

    @Override
    public void onClick(View v) {
        // Taps on the card also reach this method, and the id check ignores them.
        if (v.getId() == R.id.fl_dialog_content && isOutsideCancle) {
            dismiss();
        }
    }
}
