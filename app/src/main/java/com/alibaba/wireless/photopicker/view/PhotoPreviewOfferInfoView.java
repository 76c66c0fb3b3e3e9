/*
 * Shows an offer's price, title and sales count, plus a favourite toggle, for the photo preview.
 * setData stores the model and fills every view from it. A tap on the favourite container posts a
 * FavEvent on the default EventBus and then flips the label and icon locally. The icon's selected
 * state is the only place the current favourite state is held after setData. The favourite
 * container is hidden when UserInfoManager reports an empty sid.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.photopicker.event.FavEvent;
import com.alibaba.wireless.photopicker.model.PhotoPreviewOfferInfoModel;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

import de.greenrobot.event.EventBus;

public class PhotoPreviewOfferInfoView extends AlibabaInflateView {
    private TextView tvPrice;
    private TextView tvTitle;
    private TextView tvSaleCount;
    /**
     * Null until setData runs. While it is null, taps on the favourite container do nothing.
     */
    private PhotoPreviewOfferInfoModel offerInfoModel;
    private FrameLayout flFavContainer;
    private ImageView ivFav;
    private TextView tvFav;

    public PhotoPreviewOfferInfoView(Context context) {
        super(context);
    }

    public PhotoPreviewOfferInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPreviewOfferInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int onCreateView() {
        return R.layout.ali_photo_preview_offer_info;
    }

    @Override
    public void onFinishChildInflate() {
        super.onFinishChildInflate();
        flFavContainer = (FrameLayout) findViewById(R.id.fl_fav_container);
        // The handler uses ivFav and tvFav, which are assigned further down this method. That is
        // fine only because clicks arrive after inflation finishes.
        flFavContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offerInfoModel == null) return;
                EventBus bus = EventBus.getDefault();
                // The event carries the selected state from before the tap. For example, if the
                // offer was favourited (selected true), the event holds true, the label becomes 收藏
                // and the icon is deselected.
                bus.post(new FavEvent(offerInfoModel.getOfferId(), ivFav.isSelected()));
                tvFav.setText(ivFav.isSelected() ? "收藏" : "已收藏");
                ivFav.setSelected(!ivFav.isSelected());
            }
        });

        // The sid is checked only once, at inflation. A later change to the sid does not show or
        // hide the container.
        if(TextUtils.isEmpty(UserInfoManager.getInstance().getSid())){
            flFavContainer.setVisibility(GONE);
        } else {
            flFavContainer.setVisibility(VISIBLE);
        }

        tvPrice = (TextView) findViewById(R.id.price);
        tvTitle = (TextView) findViewById(R.id.title);
        tvSaleCount = (TextView) findViewById(R.id.sale_count);
        ivFav = (ImageView) findViewById(R.id.iv_fav_icon);
        tvFav = (TextView) findViewById(R.id.tv_fav);
    }

    /**
     * data must be non-null, because its fields are read right away.
     */
    public void setData(PhotoPreviewOfferInfoModel data) {
        offerInfoModel = data;
        // Prefixes the price with the yen sign. The span covering index 0 to 1 shrinks just that
        // sign to half size, so "12.50" shows as a small ¥ followed by full-size 12.50.
        String price = "\u00A5" + data.getPrice();
        SpannableString ss = new SpannableString(price);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.5f);
        ss.setSpan(relativeSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(ss);
        tvTitle.setText(data.getTitle());
        tvSaleCount.setText(data.getSaleCount());
        // This resets the label and icon from the model, overwriting any toggles made since the
        // last setData.
        tvFav.setText(data.isFav() ? "已收藏" : "收藏");
        ivFav.setSelected(data.isFav());
    }
}
