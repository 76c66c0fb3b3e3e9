/*
 * Lets the user attach at most one offer to a pick item. The arrow opens PickOfferActivity when
 * the user is logged in. The chosen QueryOfferModel comes back through onActivityResult_2 into
 * mOffer, and updateOfferInfo expands the row with its image, text and price. The delete icon
 * clears mOffer and the cached result and collapses the row. getResult reports the offer id from
 * mOffer under view type 3.
 */
package com.alibaba.wireless.v5.pick.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.v5.pick.activity.PickOfferActivity;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;

public class AddOfferItemView extends BaseItemView {

    /**
     * Request code matched in onActivityResult_2; other codes go to the base class, and it differs
     * from the coupon view's 0x2000.
     */
    private static final int REQ_OFFER = 0x1000;

    /**
     * The selected offer, or null for none; it decides canOpen and whether getResult adds an id.
     */
    private QueryOfferModel mOffer;

    private ViewGroup mOfferRoot;

    private AlibabaImageView mCover;
    private TextView mTitle;
    private TextView mPrice;

    private View mDelete;

    private Result mResult;

    public AddOfferItemView(Context context) {
        super(context);
    }

    public AddOfferItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddOfferItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        setIcon(R.drawable.feed_header_add_offer);
        setTitle("添加商品");
        setDesc("最多添加一个");
        setArrow(R.drawable.v5_arrow_right);

        setViewType(3);

        mOfferRoot = (ViewGroup) addChild(R.layout.pick_add_offer_item);

        mCover = (AlibabaImageView) mOfferRoot.findViewById(R.id.cover);
        mTitle = (TextView) mOfferRoot.findViewById(R.id.title);
        mPrice = (TextView) mOfferRoot.findViewById(R.id.price);
        mDelete = mOfferRoot.findViewById(R.id.img_del);

        mDelete.setOnClickListener(this);
    }

    @Override
    protected void onDestory() {
        super.onDestory();
    }

    @Override
    protected boolean canOpen() {
        return mOffer != null;
    }

    @Override
    protected void onArrowClick() {
        super.onArrowClick();
        AliMemberService service = AliMemberHelper.getService();
        // Without login only login(true) runs; the picker opens only on a later arrow tap while
        // logged in.
        if (service.isLogin()) {
            startChooseOfferActivity();
        } else {
            service.login(true);
        }
    }

    private void startChooseOfferActivity() {
        Intent intent = new Intent(getContext(), PickOfferActivity.class);
        intent.setPackage(getContext().getPackageName());
        startActivityForResult(intent, REQ_OFFER);
    }

    /**
     * The non-null branch reads mOffer rather than the parameter, so mOffer must be assigned
     * first, as onActivityResult_2 does. Null clears the image, title and price and restores the
     * one-offer hint.
     */
    private void updateOfferInfo(QueryOfferModel offer) {
        if (offer != null) {
            expand();
            // The cover is loaded through the shared ImageService from the offer's image URL.
            ImageService is = ServiceManager.get(ImageService.class);
            is.bindImage(mCover, mOffer.getImageUrl());
            mTitle.setText(mOffer.getContent());
            mPrice.setText(mOffer.getPrice());
            setDesc("已添加");
        } else {
            close();
            mCover.setImageDrawable(null);
            mTitle.setText("");
            mPrice.setText("");
            setDesc("最多添加一个");
            setArrow(R.drawable.feed_arrow_right);
        }
    }

    @Override
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        boolean ret = true;
        // Only REQ_OFFER is handled here, and it always reports true. The offer comes from the
        // "offer" extra and resultCode is not checked, so an absent intent or extra keeps the
        // current offer.
        if (requestCode == REQ_OFFER) {
            if (data != null) {
                QueryOfferModel offer = (QueryOfferModel) data.getSerializableExtra("offer");
                if (offer != null) {
                    mOffer = offer;
                    updateOfferInfo(mOffer);
                }
            }
        } else {
            ret = super.onActivityResult_2(requestCode, resultCode, data);
        }
        return ret;
    }

    @Override
    public Result getResult() {
        // The result is cached and reset on every call. The id is the offer id passed through
        // String.valueOf, e.g. an id of 5 becomes "5".
        if (mResult == null) {
            mResult = new Result();
        }
        mResult.reset();
        mResult.setType(getViewType());
        if (mOffer != null) {
            mResult.setResult(true);
            mResult.addId(String.valueOf(mOffer.getOfferId()));
        }
        return mResult;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == mDelete) {
            mOffer = null;
            // Clearing the cache means the next getResult creates a new Result.
            mResult = null;
            updateOfferInfo(null);
        }
    }

}
