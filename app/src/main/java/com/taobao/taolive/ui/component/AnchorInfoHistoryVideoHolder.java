/*
 * Binds one video-history card: its title, a formatted viewer count, a recommended-item count, a
 * replay badge and up to four product thumbnails, each thumbnail handled by an inner
 * AuctionItemHolder. Tapping the card calls the optional listener, navigates to the model's detail
 * URL and, when the host is the video activity, records a click. Tapping a thumbnail navigates to
 * that item's URL and logs an analytics click carrying the account id and an account type. The
 * account info and the listener are read only when a click happens, so they can be set before or
 * after bindData.
 */
package com.taobao.taolive.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taolive.R;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.TaoLiveVideoActivity;
import com.taobao.taolive.business.common.AccountInfoEx;
import com.taobao.taolive.business.common.TypedObject;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.taolive.ui.AnchorHistoryListFragment;
import com.taobao.taolive.ui.model.AnchorInfoVideoModel;
import com.taobao.taolive.ui.model.AuctionItem;
import com.taobao.taolive.utils.NumberUtils;
import com.taobao.taolive.utils.TrackUtils;
import com.taobao.uikit.feature.view.TImageView;

import java.util.ArrayList;

public class AnchorInfoHistoryVideoHolder extends BaseViewHolder {
    private AccountInfoEx mAccountInfo;
    /**
     * Always holds exactly four slot holders, all created in the constructor; bindData indexes
     * slots 0 to 3, so the item count it uses must never exceed this size.
     */
    private ArrayList<AuctionItemHolder> mAucitonHolders = new ArrayList<>();
    private View mAuctionContainer;
    private TextView mAuctionsNum;
    private ImageView imgIcon;
    private TextView tvTitle;
    private TextView tvTips;
    private AnchorHistoryListFragment.OnItemClickListener mListener;

    public AnchorInfoHistoryVideoHolder(View view, Activity activity) {
        super(view, activity);
        tvTitle = (TextView) view.findViewById(R.id.txt_title);
        imgIcon = (ImageView) view.findViewById(R.id.img_icon);
        tvTips = (TextView) view.findViewById(R.id.txt_tips);
        mAuctionsNum = (TextView) view.findViewById(R.id.txt_auctions_num);
        mAuctionContainer = view.findViewById(R.id.taolive_video_auction_container);
        // The order of the adds fixes the slot layout: the item at index i of itemList is shown in
        // the holder at index i.
        mAucitonHolders.add(new AuctionItemHolder(view.findViewById(R.id.taolive_video_auction01)));
        mAucitonHolders.add(new AuctionItemHolder(view.findViewById(R.id.taolive_video_auction02)));
        mAucitonHolders.add(new AuctionItemHolder(view.findViewById(R.id.taolive_video_auction03)));
        mAucitonHolders.add(new AuctionItemHolder(view.findViewById(R.id.taolive_video_auction04)));
    }

    /**
     * Read inside each thumbnail click, not during bind; when it is null the click logs an empty
     * account id with type "2".
     */
    public void setAccountInfo(AccountInfoEx accountInfo) {
        mAccountInfo = accountInfo;
    }

    /**
     * Optional: when it is null the card click skips only this callback, and navigation and
     * tracking still run.
     */
    public void setOnItemClickListener(AnchorHistoryListFragment.OnItemClickListener l) {
        mListener = l;
    }

    @Override
    public void bindData(TypedObject data) {
        // instanceof is already false for null, so null or any other type returns at once and
        // leaves the views as the previous bind set them.
        if (data != null && data instanceof AnchorInfoVideoModel) {
            final AnchorInfoVideoModel viewModel = (AnchorInfoVideoModel) data;

            tvTitle.setText(viewModel.title);
            tvTips.setText(NumberUtils.formatOverTenMillionNumber(viewModel.totalJoinCount) + "人看过");
            // A count of zero or below hides the label rather than showing "0".
            if (viewModel.recommendItemNum > 0) {
                mAuctionsNum.setText(viewModel.recommendItemNum + "个宝贝推荐");
                mAuctionsNum.setVisibility(View.VISIBLE);
            } else {
                mAuctionsNum.setVisibility(View.GONE);
            }
            // Only status 1 shows the replay badge; every other value hides it, so a reused view
            // does not keep an earlier card's badge.
            if (viewModel.status == 1){
                imgIcon.setImageResource(R.drawable.taolive_video_type_replay);
                imgIcon.setVisibility(View.VISIBLE);
            }else {
                imgIcon.setVisibility(View.GONE);
            }
            if (viewModel.itemList != null) {
                if (viewModel.itemList.size() > 0) {
                    mAuctionContainer.setVisibility(View.VISIBLE);
                    // Clamps the slots to fill at four: with 6 items slots 0 to 3 are bound, and
                    // with 2 items slots 0 and 1 are bound while 2 and 3 are hidden by the next
                    // loop.
                    int count = 4;
                    if (viewModel.itemList.size() > 4) {
                        count = 4;
                    } else {
                        count = viewModel.itemList.size();
                    }
                    for (int i = 0; i < count; i++) {
                        mAucitonHolders.get(i).setVisibility(View.VISIBLE);
                        mAucitonHolders.get(i).bindData(viewModel.itemList.get(i));
                    }
                    // INVISIBLE rather than GONE, so unused slots still take up layout space.
                    for (int i = count; i < 4; i++) {
                        mAucitonHolders.get(i).setVisibility(View.INVISIBLE);
                    }
                } else {
                    mAuctionContainer.setVisibility(View.GONE);
                }
            } else {
                mAuctionContainer.setVisibility(View.GONE);
            }
            // A new listener is set on every bind and captures this model, replacing the one from
            // any earlier bind of the reused view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onVideoItemClick(viewModel);
                    }
                    // Runs whether or not a listener is set, and always after the listener
                    // callback.
                    Nav.from(mHostActivity).toUri(viewModel.nativeFeedDetailUrl);
                    if (mHostActivity instanceof TaoLiveVideoActivity){
                        ((TaoLiveVideoActivity)mHostActivity).trackBtn(TrackUtils.CLICK_ANCHOR_INFO_REPLAY);
                    }
                }
            });

        }
    }


    @Override
    public void resumeBmpLoading() {
        // Forwards to all four slots, bound or not.
        for (int i = 0; i < mAucitonHolders.size(); i++) {
            mAucitonHolders.get(i).resumeBmpLoading();
        }
    }

    @Override
    public void pauseBmpLoading() {
        for (int i = 0; i < mAucitonHolders.size(); i++) {
            mAucitonHolders.get(i).pauseBmpLoading();
        }
    }

    /**
     * Inner, non-static class, so its click handler reads the outer holder's host activity and
     * current account info.
     */
    class AuctionItemHolder {
        public TImageView mImage;
        public TextView mPrice;
        private View mView;

        public AuctionItemHolder(View view) {
            mView = view;
            mImage = (TImageView) view.findViewById(R.id.taolive_video_auction_img);
            mPrice = (TextView) view.findViewById(R.id.taolive_video_auction_price);
        }

        /**
         * The item must be non-null, because its fields are read directly; the image load is
         * started only when the runtime supplies an image strategy.
         */
        public void bindData(final AuctionItem item) {
            IImageStrategy imgLoader = TBLiveRuntime.getInstance().getImageStrategy();
            if (imgLoader != null) {
                imgLoader.loadImage(mImage, item.itemImg);
            }
            mPrice.setText("" + item.discountPrice);
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(mHostActivity).toUri(item.itemUrl);
                    // The type defaults to "2" and becomes "1" only when the account type's string
                    // form equals "shop"; String.valueOf accepts any type, including null, which
                    // yields "null".
                    String accountId = "", type = "2";
                    if (mAccountInfo != null) {
                        accountId = mAccountInfo.accountId;
                        if ("shop".equals(String.valueOf(mAccountInfo.type)))
                            type = "1";
                    }
                    TBS.Adv.ctrlClicked(CT.Button, TrackUtils.CLICK_ANCHOR_INFO_REPLAY_ITEM,
                            "item_id=" + item.itemId,
                            "account_id=" + accountId,
                            "accounttype=" + type);
                }
            });
        }

        public void resumeBmpLoading() {

        }

        public void pauseBmpLoading() {

        }

        /**
         * Toggles the slot's root view, so the image and the price are shown or hidden together.
         */
        public void setVisibility(int visible) {
            mView.setVisibility(visible);
        }

    }
}
