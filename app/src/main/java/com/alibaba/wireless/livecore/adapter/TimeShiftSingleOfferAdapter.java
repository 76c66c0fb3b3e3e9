/*
 * Binds time-shift offers into rows of a single layout that shows only one image, the title, the
 * price and the order and chat buttons. Every row tap goes to the listener's toOfferDetail and
 * then sends a UT click event; the order and chat buttons behave as in TimeShiftGoodsAdapter,
 * whose ClickListener this adapter reuses. toTimeShift is called from binding rather than from
 * taps: on every bind when the A/B check hitUpgrade passes, otherwise only on the first bind that
 * has a listener.
 */
package com.alibaba.wireless.livecore.adapter;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.mtop.TimeShiftOfferData;
import com.alibaba.wireless.livecore.util.TraceUserAction;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

import java.util.HashMap;
import java.util.List;

public class TimeShiftSingleOfferAdapter extends RecyclerView.Adapter<TimeShiftSingleOfferAdapter.LiveGoodsHolder> {
    protected ImageService imageService = ServiceManager.get(ImageService.class);
    protected List<TimeShiftOfferData.Offer> mProductList;
    private TimeShiftGoodsAdapter.ClickListener clickListener;
    private int locationIndex = 0;
    /**
     * Cleared by the first bind that has a listener while hitUpgrade is false; after that no bind
     * calls toTimeShift on that path again.
     */
    private boolean virginEnter = true;

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding cannot run before setAvatarList.
        return mProductList != null ? mProductList.size() : 0;
    }

    public void setClickListener(TimeShiftGoodsAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stores the index and the list, then redraws every row.
     */
    public void setAvatarList(int index, List<TimeShiftOfferData.Offer> avatarList) {
        locationIndex = index;
        mProductList = avatarList;
        notifyDataSetChanged();
    }

    public List<TimeShiftOfferData.Offer> getProductList() {
        return mProductList;
    }

    public void setLocationIndex(int index) {
        locationIndex = index;
        notifyDataSetChanged();
    }

    @androidx.annotation.NonNull
    @Override
    public TimeShiftSingleOfferAdapter.LiveGoodsHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.live_replay_timeshift_goods_item_single, parent, false);
        return new TimeShiftSingleOfferAdapter.LiveGoodsHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final TimeShiftSingleOfferAdapter.LiveGoodsHolder holder, final int position) {
        // Relies on mProductList being non-null, which getItemCount ensures for any position
        // RecyclerView binds.
        final TimeShiftOfferData.Offer item = mProductList.get(position);
        imageService.bindImage(holder.imageViewExpanded, item.mainPic);
        holder.title.setText(item.title);

        // A null or empty price clears the view so a recycled holder does not show the previous
        // offer's price.
        if (!TextUtils.isEmpty(item.price)) {

            Typeface typeface = null;
            // If loading the font from assets throws, the price view keeps its current typeface.
            try {
                typeface = Typeface.createFromAsset(AppUtil.getApplication()
                        .getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (typeface != null) {
                holder.priceExpanded.setTypeface(typeface);
            }
            // For example a price of "8" is shown as "¥8".
            holder.priceExpanded.setText(String.format("¥%s", item.price));
        } else {
            holder.priceExpanded.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail callback runs before the UT event is sent; with no listener neither
                // happens.
                if (clickListener != null) {
                    clickListener.toOfferDetail(item, view, position);

                    HashMap<String, String> args = new HashMap<>();
                    // The offer id goes in under both key spellings; the shared UT args are merged
                    // last and replace any same-named key.
                    args.put("OfferId", item.offerId);
                    args.put("action", "watch_live_on_demand");
                    args.put("offerId", item.offerId);
                    args.putAll(UTCoreTypes.getUtArgs());
                    UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick", args);
                }
            }
        });
        holder.toOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // Offers that cannot be added to the cart fall back to the detail callback.
                    if (item.supportAddCart) {
                        clickListener.toOrder(item, view, position);
                    } else {
                        clickListener.toOfferDetail(item, view, position);
                    }
                }
            }
        });
        holder.toChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.toChat(item, view, position);
                }
            }
        });

        // Binding only ever clears the selected flag here, so a recycled holder never keeps one.
        holder.itemView.setSelected(false);

        // The flag is only read and cleared inside this check, so while no listener is set the
        // first-bind call stays pending for a later bind.
        if (clickListener != null) {
            // When this passes, each bind, including rebinds caused by setLocationIndex,
            // setAvatarList or scrolling, calls toTimeShift again for that row's offer.
            if (LiveSDKABManager.getInstance().hitUpgrade()) {
                clickListener.toTimeShift(item, holder.itemView, position);
            } else {
                // 加个virginEnter标识，只有刚进入回放页面的时候会去自动加载第一个offer
                if (virginEnter) {
                    virginEnter = false;
                    clickListener.toTimeShift(item, holder.itemView, position);
                }
            }
        }
    }

    /**
     * Looks up only the views of the single layout live_replay_timeshift_goods_item_single.
     */
    static class LiveGoodsHolder extends RecyclerView.ViewHolder {
        public ViewGroup expandedContainer;
        public AlibabaImageView imageViewExpanded;
        public TextView priceExpanded;
        public TextView title;
        public TextView toOrder;
        public TextView toChat;

        LiveGoodsHolder(View itemView) {
            super(itemView);
            expandedContainer = (ViewGroup) itemView.findViewById(R.id.live_goods_container_expanded_v2);
            imageViewExpanded = (AlibabaImageView) itemView.findViewById(R.id.live_goods_img_expanded);
            priceExpanded = (TextView) itemView.findViewById(R.id.live_goods_price_expanded);
            title = (TextView) itemView.findViewById(R.id.live_goods_title);
            toOrder = (TextView) itemView.findViewById(R.id.live_goods_order);
            toChat = (TextView) itemView.findViewById(R.id.live_goods_chat);
        }
    }

    /**
     * Returns before navigating, messaging or logging when the offer has no detail URL.
     */
    public void toOfferDetail(TimeShiftOfferData.Offer offer) {
        if (TextUtils.isEmpty(offer.offerDetailUrl)) {
            return;
        }
        Nav.from(null).to(Uri.parse(offer.offerDetailUrl));

        //增加发送聊天信息
        LiveCoreBusiness.tradeMessage(offer.offerId, new NetDataListener() {
            // Both callbacks are empty, so the trade message's progress and result are ignored.
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {

            }
        });
        //添加ut点击事件
        HashMap<String, String> args = new HashMap<>();
        args.put("OfferId", offer.offerId);
        args.put("action", "open_offer_detail");
        args.put("offerId", offer.offerId);
        args.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick", args);
        // Reports the same detail opening to the user-action trace, after the UT event above.
        LiveCoreBusiness.traceUserAction("LIVE_ROOM", "OPEN_OFFER_DETAIL", TraceUserAction.getTraceUserArgs(), offer.offerId, "0", "");
    }
}
