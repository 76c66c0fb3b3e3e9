/*
 * Binds a bottom-bar consignment button once and handles its taps. refreshUI reads the bar model
 * from mData and shows either an image button, whose picture is downloaded asynchronously, or a
 * text button styled by clickability and offer kind; the refreshed flag stops later calls from
 * binding again. A tap first requires a non-empty session id, then goes down one of two paths. One
 * opens a CybConsignManager dialog built from the offer's consign model. The other opens a
 * picture-share screen with the offer's channel list mapped to ChannelModel entries.
 */
package com.alibaba.wireless.detail_v2.bottombar.consigndf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxChannelItem;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxConsignModel;
import com.alibaba.wireless.detail_v2.util.ChtUtils;
import com.alibaba.wireless.detail_v2.util.CybConsignManager;
import com.alibaba.wireless.detail_v2.util.CybShareUtils;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ConsignDfBtnComponent extends BaseComponet<ConsignDfBtnData> implements View.OnClickListener {
    private final LayoutInflater inflater;
    private ViewGroup mRoot;
    private TextView tvBanner;
    private AlibabaImageView mAddImg;
    /**
     * Set at the end of refreshUI so any later call returns at once; the views reflect only the
     * data present at the first refresh.
     */
    private boolean refreshed = false;

    public ConsignDfBtnComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        // No parent is passed, so layout params from the XML root are not applied until mRoot is
        // added to some container.
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_main_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        mAddImg= (AlibabaImageView) mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if (refreshed) {
            return;
        }
        final OfferOperateBar buttonBar = mData.getmBarModel();
        // Calling equals on the literal means a null display type safely falls into the text
        // branch.
        if ("img".equals(buttonBar.getDisplayType())) {
            int backcolorInt;
            // Any failure parsing the back colour, whether the string is null or malformed, falls
            // back to the fixed default colour instead of aborting the bind.
            try {
                backcolorInt = Color.parseColor(buttonBar.getBackColor());
            } catch (Exception e) {
                backcolorInt = Color.parseColor("#ffdd7c");
            }
            mAddImg.setVisibility(View.VISIBLE);
            tvBanner.setVisibility(View.GONE);
            // A grey bar disables the image view, and a disabled view does not deliver clicks, so
            // onClick is never reached for it.
            mAddImg.setEnabled(!buttonBar.isGrey());
            mAddImg.setBackgroundColor(backcolorInt);
            ImageService imageService = ServiceManager.get(ImageService.class);
            // The decoded image is posted to mAddImg so the view is only touched on its UI thread,
            // whatever thread delivers the bytes.
            imageService.asynDownloadImageData(buttonBar.getImgUrl(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] bytes, boolean b) {
                    Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                    // Bytes that do not decode leave the image empty; the background colour set
                    // above still shows.
                    if (bitmap == null) {
                        return;
                    }
                    final Drawable drawable = new BitmapDrawable(bitmap);
                    mAddImg.post(new Runnable() {
                        @Override
                        public void run() {
                            mAddImg.setImageDrawable(drawable);
                        }
                    });
                }
            });
            mAddImg.setOnClickListener(this);
        } else {
            mAddImg.setVisibility(View.GONE);
            tvBanner.setVisibility(View.VISIBLE);
            tvBanner.setText(mData.text);
            // setOnClickListener below makes the view clickable again, so for a non-clickable
            // button it is setEnabled(false) that keeps taps from reaching onClick.
            tvBanner.setClickable(mData.clickable);
            tvBanner.setEnabled(mData.clickable);
            if (!mData.clickable) {
                //不可点击状态，显示灰色
                tvBanner.setBackgroundColor(Color.parseColor("#e5e5e5"));
                tvBanner.setTextColor(Color.parseColor("#999999"));
            } else {
                // Clickable buttons on a ChtOffer take their style from ChtUtils by button index;
                // all others get the selector background with orange text.
                if (mData.isChtOffer) {
                    ChtUtils.setBottomBottomStyle(mData.index, tvBanner);
                } else {
                    tvBanner.setBackgroundResource(R.drawable.qx_add_cart_bg_selector);
                    tvBanner.setTextColor(Color.parseColor("#ff7300"));
                }
            }
            tvBanner.setOnClickListener(this);
        }
        refreshed = true;
    }

    @Override
    public void onClick(View view) {
        // An empty or null sid is treated as logged out: login is started and the tap is dropped,
        // so nothing runs until the user taps again.
        if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            AliMemberHelper.getService().login(true);
            return;
        }
        if (CybShareUtils.isCybConsign(mData.getOfferModel())) {
            onCybConsign();
        } else {
            onNormalConsign();
        }
    }

    private void onCybConsign() {
        // All three models are needed for the dialog arguments; if any is missing the tap does
        // nothing.
        if (mData.getOfferModel() != null && mData.getOfferModel().getBaseDataModel() != null && mData.getOfferModel().getFxConsignModel() != null) {
            String offerId = String.valueOf(mData.getOfferModel().getBaseDataModel().getOfferId());
            FxConsignModel fxConsignModel = mData.getOfferModel().getFxConsignModel();

            // The cast requires mRoot to have been inflated with an Activity context; any other
            // context throws ClassCastException here.
            CybConsignManager manager = new CybConsignManager(
                    (Activity) mRoot.getContext(),
                    offerId,
                    fxConsignModel.getDisplayUrl(),
                    fxConsignModel.getBtnImgUrl(),
                    fxConsignModel.getTargetLinkUrl(),
                    "yjpu");
            manager.show();
        }
    }

    private void onNormalConsign() {
        if (mData.getOfferModel() != null && mData.getOfferModel().getBaseDataModel() != null) {
            String offerId = String.valueOf(mData.getOfferModel().getBaseDataModel().getOfferId());
            String userId = mData.getOfferModel().getBaseDataModel().getUserId();
            // fxScene stays empty unless every link from the order-param model down to a non-empty
            // scene exists.
            String fxScene = "";
            if (mData.getOfferModel().getOrderParamModel() != null &&
                    mData.getOfferModel().getOrderParamModel().getFxParam() != null &&
                    !TextUtils.isEmpty(mData.getOfferModel().getOrderParamModel().getFxParam().getFxScene())) {
                fxScene = mData.getOfferModel().getOrderParamModel().getFxParam().getFxScene();
            }
            // The channel list argument may be null when the offer carries no channels.
            ShareActivity.startPicShareActivityInOffer(mContext, offerId, userId, fxScene, transferChannelModel());
            UTLog.pageButtonClick("bar_yjph");
        }
    }

    /**
     * Returns null, not an empty list, when the offer, its consign model or the channel list is
     * missing or empty; a null entry in the list becomes a null element in the result.
     */
    private List<ChannelModel> transferChannelModel() {
        OfferModel offerModel = mData.getOfferModel();
        List<FxChannelItem> disList = null;
        if (offerModel != null && mData.getOfferModel().getFxConsignModel() != null) {
            disList = mData.getOfferModel().getFxConsignModel().getChannelList();
        }
        if (disList != null && disList.size() > 0) {
            List<ChannelModel> models = new ArrayList<>(disList.size());
            for (FxChannelItem model : disList) {
                ChannelModel channelModel = transfer(model);
                models.add(channelModel);
            }
            return models;
        }
        return null;
    }

    /**
     * Copies title to name, advert text to label and channel type to code; a null item maps to
     * null.
     */
    private ChannelModel transfer(FxChannelItem model) {
        if (model == null) {
            return null;
        }
        ChannelModel channelModel = new ChannelModel();
        channelModel.name = model.getTitle();
        channelModel.label = model.getAdvText();
        channelModel.code = model.getChannelType();
        // extra (the activity url) is filled only when the whole chain down to the consign activity exists;
        // otherwise it stays unset.
        if (mData.getOfferModel() != null &&
                mData.getOfferModel().getTempActivityModel() != null &&
                mData.getOfferModel().getTempActivityModel().getConsignActivity() != null) {
            channelModel.extra = mData.getOfferModel().getTempActivityModel().getConsignActivity().getApplyCouponUrl();
        }
        return channelModel;
    }
}
