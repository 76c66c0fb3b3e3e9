/*
 * Shows a speed-offer card over the live view when a 30001 message from sender type "asst_speed"
 * arrives, then hides it with a close animation after a delay. onCreateView must run first with a
 * non-null container: it inflates the layout and looks up the views, and handleMessage returns
 * early while mContainer is null. handleMessage parses the message data into an offer model, fills
 * in the title, price and cover, sets the click action and schedules the close on a main-looper
 * handler. onDestroy drops any pending close.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.AnimationUtils;
import com.alibaba.wireless.livecore.view.SpeedOfferLeadingMarginSpan2;
import com.alibaba.wireless.nav.Nav;
import com.taobao.tao.powermsg.common.PowerMessage;

public class SpeedOfferFrame extends IFrame {
    private View root;
    private AlibabaImageView coverImage;
    private TextView titleTv;
    private TextView priceTv;
    private View speedOfferLay;
    private ViewGroup mContainer;
    /**
     * Bound to the main looper, so the delayed close runs on the UI thread; it holds only the
     * close runnable, which is why clearing all of its callbacks is enough.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    public static final int AUDIENCE = 0;
    public static final int ANCHOR = 1;
    public static final int ASST = 2;
    /**
     * Defaults to 0, which is AUDIENCE, until setType is called.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public SpeedOfferFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    public SpeedOfferFrame(Context context, boolean landscape, boolean handleMessage) {
        super(context, landscape, handleMessage);
    }

    @Override
    public boolean acceptMessage(int msgType) {
        return msgType == 30001;
    }

    @Override
    public void reset() {

    }

    @Override
    public void onDataArrive(int status) {

    }

    @Override
    public void handleMessage(int msgType, Object message) {
        if (msgType == 30001) {
            PowerMessage powerMessage = (PowerMessage)message;
            // A null model or a missing container ends handling with the card left as it was.
            final MessageProviderExtend.OfferModel goodsModel = (MessageProviderExtend.OfferModel) JSON.parseObject(powerMessage.data, MessageProviderExtend.OfferModel.class);
            if(mContainer == null || goodsModel == null){
                return;
            }

            // Offers from any other sender type are ignored and leave the current card unchanged.
            if(!"asst_speed".equals(goodsModel.senderType)){
                return;
            }
            speedOfferLay.setVisibility(View.VISIBLE);
            // The listener is replaced on each message, so a click always opens the latest offer's
            // URL.
            speedOfferLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the audience opens the offer page
                    if(type == ANCHOR){
                        return;
                    }
                    if(type == ASST){
                        return;
                    }
                    // Reached for any type other than ANCHOR and ASST; a type such as 5 still
                    // navigates but skips the tradeMessage call below.
                    Nav.from(null).to(Uri.parse(goodsModel.offerUrl));
                    if(type == AUDIENCE){
                        LiveCoreBusiness.tradeMessage();
                    }

                }
            });
            String titleName = goodsModel.title;
            if (!TextUtils.isEmpty(titleName)) {
                SpannableStringBuilder nickBuilder = new SpannableStringBuilder(
                        titleName);
                int iconLeftMargin = AndroidUtils.dipToPixel(52);
                // The span covers the whole title; EXCLUSIVE_EXCLUSIVE keeps text inserted at
                // either end outside it.
                nickBuilder.setSpan(new SpeedOfferLeadingMarginSpan2(1, iconLeftMargin),
                        0, titleName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                titleTv.setText(nickBuilder);
            } else {
                // Clearing the text stops the previous offer's title from showing with the new
                // one.
                titleTv.setText("");
            }

            if (TextUtils.isEmpty(goodsModel.price)) {
                priceTv.setText("");
            } else {
                // Prefixed with the yen sign, so a price of "12.5" shows as "¥12.5".
                priceTv.setText("\u00a5" + goodsModel.price);
            }

            if (!TextUtils.isEmpty(goodsModel.picUrl)) {
                ((ImageService) ServiceManager.get(ImageService.class)).bindImage(coverImage, goodsModel.picUrl);
            } else {
                ((ImageService) ServiceManager.get(ImageService.class)).bindImage(
                        coverImage, "res://" + mContext.getPackageName() + "/" +  R.drawable.live_miss);
            }
            // The close animation runs 5000 ms after each message, and earlier pending runs are
            // cancelled, so each offer stays shown for the full 5 s.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The product view is looked up in the container each time the close runs, not
                    // cached.
                    AnimationUtils.startSpeedOfferCloseAnimation(speedOfferLay, mContainer.findViewById(R.id.taolive_product));
                }
            }, 5000);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending close so it cannot animate views after the frame is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        mContainer = container;
        if (container != null) {
            // Inflated with a null parent, so the layout params are set by hand before it is added
            // to the container.
            root = LayoutInflater.from(mContext).inflate(R.layout.live_frame_speed_offer, null);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(root);
            speedOfferLay = root.findViewById(R.id.speed_offer_lay);
            // Hidden until the first accepted message arrives.
            speedOfferLay.setVisibility(View.GONE);
            titleTv = (TextView) root.findViewById(R.id.title);
            coverImage = (AlibabaImageView) root.findViewById(R.id.cover);
            priceTv = (TextView)root.findViewById(R.id.price);

        }
    }
}
