/*
 * Shows the bottom comparison bar for image search results and owns the CompareManager that holds
 * the chosen offers. In onEvent, EVOKE shows the bar, CANCEL hides it, and offer events add to or
 * remove from the manager. renderOfferList then refreshes the count, the two preview images, the
 * clickable states and the removal list. Clicks open or close the removal panel, which
 * mIsDeleteOpen tracks, or navigate to a comparison page with the joined offer ids once at least
 * two are chosen. Tapping an entry in the removal list removes it through onItemClick.
 */
package com.alibaba.wireless.divine_imagesearch.result.compare;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.search.dynamic.component.list.offer.OfferPOJO;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.DensityUtil;

import comparison.CompareManager;
import service.ServiceLocator;

import navigation.Navigator;

import java.util.List;

public class CompareLayout extends ConstraintLayout implements View.OnClickListener, CompareOfferViewHolder.OnItemClickListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Looked up once per layout instance and used only by renderOfferList to load the two
     * previews.
     */
    private ImageService mImageService = ServiceLocator.get(ImageService.class);
    /**
     * Created per layout instance; getCompareManager exposes it to callers.
     */
    private CompareManager mCompareManager = new CompareManager();

    private TextView mTvCompareDeleteTitle;
    private RecyclerView mRvCompareDeleteList;
    private ImageView mIvCompareDeleteClose;
    private com.alibaba.wireless.divine_imagesearch.result.compare.CompareOfferAdapter mCompareOfferAdapter;
    private TextView mTvDelete;
    /**
     * True while the removal panel (title, list and close icon) is shown. renderCompareLayout and
     * renderOfferList check it so the delete button is not shown over an open panel.
     */
    private boolean mIsDeleteOpen = false;

    private ImageView mIvOffer1;
    private ImageView mIvOffer2;
    private TextView mTvOfferCount;

    public CompareLayout(Context context) {
        super(context);
        init(context);
    }

    public CompareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CompareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // When InstrumentAPI.support accepts the method's key, the call goes to surgeon$dispatch
        // and the body is skipped. Each method here does this with its own key.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.image_search_result_compare_layout, this, true);
        view.setBackground(this.getResources().getDrawable(R.drawable.bg_compare_bg));
        view.setPadding(DensityUtil.dipToPx(15.0F), DensityUtil.dipToPx(15.0F), DensityUtil.dipToPx(15.0F), DensityUtil.dipToPx(15.0F));

        mTvCompareDeleteTitle = view.findViewById(R.id.tv_compare_delete_title);

        mRvCompareDeleteList = view.findViewById(R.id.rv_compare_delete_list);
        mRvCompareDeleteList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // This layout is passed as the adapter's item click listener, which is how onItemClick is
        // reached.
        mCompareOfferAdapter = new com.alibaba.wireless.divine_imagesearch.result.compare.CompareOfferAdapter(context, this);
        mRvCompareDeleteList.setAdapter(mCompareOfferAdapter);

        mIvCompareDeleteClose = view.findViewById(R.id.iv_compare_delete_close);
        mIvCompareDeleteClose.setOnClickListener(this);

        mTvDelete = view.findViewById(R.id.btn_delete);
        mTvDelete.setOnClickListener(this);

        view.findViewById(R.id.btn_compare).setOnClickListener(this);

        mIvOffer1 = view.findViewById(R.id.iv_offer_1);
        mIvOffer2 = view.findViewById(R.id.iv_offer_2);
        mTvOfferCount = view.findViewById(R.id.tv_offer_count);

        // The empty view opens the removal panel just as the delete button does.
        view.findViewById(R.id.empty).setOnClickListener(this);

        // 防止穿透
        this.setOnClickListener(null);
    }

    /**
     * 取消比较
     */
    public void cancelOfferCompare() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // Hides the bar along with its compare and delete buttons, so renderCompareLayout must
        // show them again on the next EVOKE.
        this.setVisibility(GONE);

        // 整个底部按钮隐藏
        this.findViewById(R.id.btn_compare).setVisibility(GONE);
        mTvDelete.setVisibility(GONE);
    }

    public CompareManager getCompareManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (CompareManager) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.mCompareManager;
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view});
            return;
        }
        // The delete button and the empty view both open the removal panel and hide the delete
        // button while it is open. The close icon reverses both.
        if (view.getId() == R.id.btn_delete || view.getId() == R.id.empty) {
            mIsDeleteOpen = true;
            mTvCompareDeleteTitle.setVisibility(VISIBLE);
            mRvCompareDeleteList.setVisibility(VISIBLE);
            mIvCompareDeleteClose.setVisibility(VISIBLE);
            mTvDelete.setVisibility(GONE);
        } else if (view.getId() == R.id.iv_compare_delete_close) {
            mIsDeleteOpen = false;
            mTvCompareDeleteTitle.setVisibility(GONE);
            mRvCompareDeleteList.setVisibility(GONE);
            mIvCompareDeleteClose.setVisibility(GONE);
            mTvDelete.setVisibility(VISIBLE);
        } else if (view.getId() == R.id.btn_compare) {
            // At least two offers are needed; with zero or one, a toast asks for two instead. The
            // ids string from getOfferIds is appended to the comparison page query and then passed
            // to recordCompare.
            if (mCompareManager.getCount() > 1) {
                String offerIds = mCompareManager.getOfferIds();
                Navigator.from(view.getContext()).toUri(Uri.parse(
                        "https://search.marketplace.example/offerContrast/index.html?offerIds=" +
                                offerIds));
                mCompareManager.recordCompare(offerIds);
            } else {
                ToastUtil.show(0, "至少选择两个商品哦~", false);
            }
        }
    }

    public void onEvent(CompareOfferEvent compareOfferEvent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, compareOfferEvent});
            return;
        }
        // EVOKE shows the bar and then falls through to the offer handling, while CANCEL hides the
        // bar and stops. Action events carry a null offer, so they end at the null check below.
        if (compareOfferEvent.getAction() == CompareOfferEvent.CompareLayoutAction.EVOKE) {
            this.renderCompareLayout();
        }

        if (compareOfferEvent.getAction() == CompareOfferEvent.CompareLayoutAction.CANCEL) {
            this.cancelOfferCompare();
            return;
        }

        if (compareOfferEvent.getOffer() == null) {
            return;
        }
        // The add flag comes from the constructor that built the event. Removal goes by offerId,
        // and either way the bar is re-rendered.
        if (compareOfferEvent.isAdd()) {
            mCompareManager.addOffer(compareOfferEvent.getOffer());
        } else {
            mCompareManager.removeOffer(compareOfferEvent.getOffer().offerId);
        }

        renderOfferList();
    }

    @Override
    public void onItemClick(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, offerId});
            return;
        }
        // The manager is updated and the bar re-rendered. No event is posted, so a
        // CompareActionLayout button resyncs only on its next setData.
        mCompareManager.removeOffer(offerId);

        renderOfferList();
    }

    public void renderCompareLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Shows the bar and the compare button. The delete button comes back only when the removal
        // panel is closed, because the panel takes its place.
        this.setVisibility(VISIBLE);

        // 对比按钮显示
        this.findViewById(R.id.btn_compare).setVisibility(VISIBLE);

        // 移除按钮状态
        if (!mIsDeleteOpen) {
            mTvDelete.setVisibility(VISIBLE);
        }
    }

    public void renderOfferList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // 商品个数
        mTvOfferCount.setText(mCompareManager.getCount() + "");

        // The previews follow the first two offers in manager order. The count checks guard each
        // index, and a missing picture URL hides that slot. For example, with one offer, slot 1
        // shows its picture and slot 2 is hidden.
        List<OfferPOJO> offers = mCompareManager.getOffers();

        // 预览图刷新
        if (mCompareManager.getCount() < 1 || TextUtils.isEmpty(offers.get(0).offerPicUrl)) {
            mIvOffer1.setVisibility(GONE);
        } else {
            mIvOffer1.setVisibility(VISIBLE);
            mImageService.bindImage(mIvOffer1, offers.get(0).offerPicUrl);
        }

        if (mCompareManager.getCount() < 2 || TextUtils.isEmpty(offers.get(1).offerPicUrl)) {
            mIvOffer2.setVisibility(GONE);
        } else {
            mIvOffer2.setVisibility(VISIBLE);
            mImageService.bindImage(mIvOffer2, offers.get(1).offerPicUrl);
        }

        // 已选列表刷新
        if (mCompareManager.getCount() > 0) {
            // With offers chosen, the compare button and empty view take clicks again, and so does
            // the delete button unless the panel is open.
            this.findViewById(R.id.btn_compare).setClickable(true);
            this.findViewById(R.id.empty).setClickable(true);
            if (!mIsDeleteOpen) {
                mTvDelete.setClickable(true);
            }
        } else {
            // 已选列表为空，收起删除面板
            mIsDeleteOpen = false;
            // An empty list forces the panel shut and brings the delete button back, but makes it
            // and the empty view unclickable, so the panel cannot reopen until an offer is added.
            // The compare button stays clickable, and its count check shows the toast.
            mTvCompareDeleteTitle.setVisibility(GONE);
            mRvCompareDeleteList.setVisibility(GONE);
            mIvCompareDeleteClose.setVisibility(GONE);
            mTvDelete.setVisibility(VISIBLE);

            // 隐藏按钮不可再点击
            mTvDelete.setClickable(false);
            this.findViewById(R.id.empty).setClickable(false);
        }
        // The removal list is refreshed last, with the manager's current offers.
        mCompareOfferAdapter.update(mCompareManager.getOffers());
    }

    public void setCompareEnable(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, enable});
            return;
        }
        // The enable flag goes to the manager. Disabling also hides the bar, while enabling leaves
        // visibility for EVOKE to set.
        this.getCompareManager().setEnable(enable);

        if (!enable) {
            this.setVisibility(GONE);
        }
    }
}
