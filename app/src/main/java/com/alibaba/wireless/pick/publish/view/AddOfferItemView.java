/*
 * Form row for attaching at most one product offer: the arrow opens PickOfferActivity for a
 * logged-in user, the picked QueryOfferModel returns through onActivityResult_2, and the row
 * expands to show its cover, title and price. mOffer holds the selection; getResult reports it as
 * a Result tagged with view type 3 whose id is the offer id as a string, and the delete button
 * clears it. Each method first offers the call to the ISurgeon hook and runs its own body only
 * when that is declined.
 */
package com.alibaba.wireless.pick.publish.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.pick.publish.activity.PickOfferActivity;
import com.alibaba.wireless.pick.publish.model.QueryOfferModel;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.AliMemberService;

public class AddOfferItemView extends BaseItemView {
    private static transient ISurgeon $surgeonFlag;

    private AlibabaImageView mCover;
    private TextView mTitle;
    private TextView mPrice;
    private View mDelete;
    private ViewGroup mOfferRoot;
    /**
     * 1 << 12 = 4096; must stay distinct from other rows' request codes, since onActivityResult_2
     * claims every result carrying this code.
     */
    private static final int REQ_OFFER = 1 << 12;

    public AddOfferItemView(Context context) {
        super(context);
    }

    public AddOfferItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddOfferItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Result mResult;

    private QueryOfferModel mOffer;

    @Override
    protected void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onCreate();
        setIcon(R.drawable.feed_header_add_offer);
        setTitle("添加商品");
        setDesc("最多添加一个");
        setArrow(R.drawable.v5_arrow_right);
        setViewType(3);

        // Detail views are found inside the added child layout, so they exist before
        // updateOfferInfo runs.
        mOfferRoot = (ViewGroup) addChild(R.layout.pick_add_offer_item);
        mCover = (AlibabaImageView) mOfferRoot.findViewById(R.id.cover);
        mTitle = (TextView) mOfferRoot.findViewById(R.id.title);
        mPrice = (TextView) mOfferRoot.findViewById(R.id.price);
        mDelete = mOfferRoot.findViewById(R.id.img_del);

        mDelete.setOnClickListener(this);
    }

    @Override
    protected void onDestory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onDestory();
    }

    @Override
    protected boolean canOpen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // True only while an offer is selected.
        return mOffer != null;
    }

    @Override
    protected void onArrowClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onArrowClick();
        AliMemberService aliMemberService = AliMemberHelper.getService();
        // Without a login only the login flow starts; the offer picker is not opened on this tap.
        if (aliMemberService.isLogin()){
            startChooseOfferActivity();
        }else {
            aliMemberService.login(true);
        }
    }

    private void startChooseOfferActivity(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        Intent intent = new Intent(getContext(), PickOfferActivity.class);
        intent.setPackage(getContext().getPackageName());
        startActivityForResult(intent, REQ_OFFER);
    }

    private void updateOfferInfo(QueryOfferModel offer){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, offer});
            return;
        }
        // This branch reads the mOffer field, not the offer argument, so mOffer must already hold
        // the new offer; onActivityResult_2 assigns it first.
        if (offer != null){
            expand();
            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            imageService.bindImage(mCover,mOffer.getImageUrl());
            mTitle.setText(mOffer.getContent());
            mPrice.setText(mOffer.getPrice());
            setDesc("已添加");
        }else {
            // Empty state: the cover drawable and texts are cleared, and the desc and arrow go
            // back to the not-added look.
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
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, requestCode, resultCode, data});
        }
        // Any result code is accepted; only a non-null offer extra replaces the selection, and the
        // request counts as handled either way.
        if (requestCode == REQ_OFFER){
            QueryOfferModel queryOfferModel;
            if (data != null){
                queryOfferModel = (QueryOfferModel) data.getSerializableExtra("offer");
                if(queryOfferModel != null){
                    mOffer = queryOfferModel;
                    updateOfferInfo(queryOfferModel);
                }
            }

            return true;
        }
        return super.onActivityResult_2(requestCode, resultCode, data);
    }

    @Override
    public Result getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Result) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // The Result is created once and reused, with reset run on every call before its fields
        // are filled again.
        if (mResult == null) {
            mResult = new Result();
        }
        mResult.reset();
        mResult.setType(getViewType());
        if (mOffer != null) {
            mResult.setResult(true);
            // E.g. an offer id of 42 is added as the id "42".
            mResult.addId(String.valueOf(mOffer.getOfferId()));
        }
        return mResult;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, v});
            return;
        }
        super.onClick(v);
        // Delete drops the offer and the cached result so the next getResult builds a new one,
        // then resets the row.
        if (v == mDelete) {
            mOffer = null;
            mResult = null;
            updateOfferInfo(null);
        }
    }
}
