/*
 * Binds a list of time-shift offers into RecyclerView rows, each holding a compact layout and an
 * expanded layout. The row whose position equals locationIndex is marked selected and shown
 * expanded; every other row shows the compact layout. Row taps go to a ClickListener: tapping an
 * unselected row moves the selection there, sends a UT click event and calls toTimeShift, while
 * tapping the selected row calls toOfferDetail. The first time the selected row is bound,
 * toTimeShift also fires once on its own, gated by virginEnter. setAvatarList and setLocationIndex
 * change this state and redraw every row.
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

import java.util.HashMap;
import java.util.List;

/**
 * 视频直播的回放列表中的商品适配类
 */
public class TimeShiftGoodsAdapter extends RecyclerView.Adapter<TimeShiftGoodsAdapter.LiveGoodsHolder> {

    protected ImageService imageService = ServiceManager.get(ImageService.class);
    protected List<TimeShiftOfferData.Offer> mProductList;
    private ClickListener clickListener;
    /**
     * -1 matches no adapter position, so no row is expanded until setAvatarList, setLocationIndex
     * or a row tap sets a real index.
     */
    private int locationIndex = -1;
    /**
     * Cleared by the first bind of the selected row and never set back, so the automatic
     * toTimeShift call happens at most once per adapter, even after setAvatarList supplies a new
     * list.
     */
    private boolean virginEnter = true;

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so RecyclerView does not call onBindViewHolder before
        // setAvatarList has run.
        return mProductList != null ? mProductList.size() : 0;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sets the selection and the list together before one full redraw; for example index 2 expands
     * the third row of the new list.
     */
    public void setAvatarList(int index, List<TimeShiftOfferData.Offer> avatarList) {
        locationIndex = index;
        mProductList = avatarList;
        notifyDataSetChanged();
    }

    public List<TimeShiftOfferData.Offer> getProductList() {
        return mProductList;
    }

    /**
     * A full redraw is used because both the old and the new selected row change layout.
     */
    public void setLocationIndex(int index) {
        locationIndex = index;
        notifyDataSetChanged();
    }

    @androidx.annotation.NonNull
    @Override
    public TimeShiftGoodsAdapter.LiveGoodsHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.live_replay_timeshift_goods_item_all, parent, false);
        return new TimeShiftGoodsAdapter.LiveGoodsHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull final LiveGoodsHolder holder, final int position) {
        // Relies on mProductList being non-null, which getItemCount ensures for any position
        // RecyclerView binds.
        final TimeShiftOfferData.Offer item = mProductList.get(position);
        imageService.bindImage(holder.imageView, item.mainPic);
        imageService.bindImage(holder.imageViewExpanded, item.mainPic);
        holder.index.setText(item.index);
        holder.indexExpanded.setText(item.index);
        holder.title.setText(item.title);

        // 动态加载gif图片
        holder.jiangjieGif.setImageURI(Uri.parse("res://"+ AppUtil.getPackageName() + "/" + R.drawable.ic_live_good_item_jiangjie));

        // A null or empty price clears both price views; without this a recycled holder would keep
        // showing the previous offer's price.
        if (!TextUtils.isEmpty(item.price)) {

            Typeface typeface = null;
            // The bold font is loaded from assets on every bind; if loading throws, the price
            // views keep whatever typeface they already had.
            try {
                typeface = Typeface.createFromAsset(AppUtil.getApplication()
                        .getAssets(), "fonts/ALIBABAFont-Bold.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (typeface != null) {
                holder.price.setTypeface(typeface);
                holder.priceExpanded.setTypeface(typeface);
            }
            // For example a price of "12.50" is shown as "¥12.50" in both the compact and the
            // expanded view.
            holder.price.setText(String.format("¥%s", item.price));
            holder.priceExpanded.setText(String.format("¥%s", item.price));
        } else {
            holder.price.setText("");
            holder.priceExpanded.setText("");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected flag is set at the end of binding from position == locationIndex,
                // so this test tells a tap on a compact row from a tap on the expanded one.
                if (!holder.itemView.isSelected()) {
                    locationIndex = position;
                    // Redraws every row so the previously expanded row collapses and the tapped
                    // row expands.
                    notifyDataSetChanged();
                    // The UT event and the callback both need a listener; with none set the tap
                    // only moves the selection.
                    if (clickListener != null) {
                        HashMap<String, String> args = new HashMap<>();
                        // The offer id is stored under both "OfferId" and "offerId"; the shared UT
                        // args are merged last and replace any key with the same name.
                        args.put("OfferId", item.offerId);
                        args.put("action", "watch_live_on_demand");
                        args.put("offerId", item.offerId);
                        args.putAll(UTCoreTypes.getUtArgs());
                        UTLog.pageButtonClickExt("Live_LiveRoomlistOfferClick", args);
                        clickListener.toTimeShift(item, view, position);
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.toOfferDetail(item, view, position);
                    }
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

        // Reset first because a recycled holder may still be marked selected from another
        // position.
        holder.itemView.setSelected(false);
        if (position == locationIndex) {
            holder.itemView.setSelected(true);
            holder.normalContainer.setVisibility(View.GONE);
            holder.expandedContainer.setVisibility(View.VISIBLE);
            // This runs inside binding, so the listener's toTimeShift can be called during a
            // layout pass; the flag is cleared even when no listener is set, so a listener set
            // later never gets the automatic call.
            if (virginEnter) {
                virginEnter = false;
                if (clickListener != null) {
                    clickListener.toTimeShift(item, holder.itemView, position);
                }
            }
        } else {
            holder.normalContainer.setVisibility(View.VISIBLE);
            holder.expandedContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of both the compact and the expanded layout of
     * live_replay_timeshift_goods_item_all; binding toggles which container is visible.
     */
    static class LiveGoodsHolder extends RecyclerView.ViewHolder {
        public ViewGroup normalContainer;
        public ViewGroup expandedContainer;
        public AlibabaImageView imageView;
        public AlibabaImageView imageViewExpanded;
        public TextView price;
        public TextView priceExpanded;
        public TextView index;
        public TextView indexExpanded;
        public TextView title;
        public TextView toOrder;
        public TextView toChat;

        public AlibabaImageView jiangjieGif;

        LiveGoodsHolder(View itemView) {
            super(itemView);
            normalContainer = (ViewGroup) itemView.findViewById(R.id.live_goods_container);
            expandedContainer = (ViewGroup) itemView.findViewById(R.id.live_goods_container_expanded);
            imageView = (AlibabaImageView) itemView.findViewById(R.id.live_goods_img);
            imageViewExpanded = (AlibabaImageView) itemView.findViewById(R.id.live_goods_img_expanded);
            price = (TextView) itemView.findViewById(R.id.live_goods_price);
            priceExpanded = (TextView) itemView.findViewById(R.id.live_goods_price_expanded);
            index = (TextView) itemView.findViewById(R.id.live_goods_index);
            indexExpanded = (TextView) itemView.findViewById(R.id.live_goods_index_expanded);
            title = (TextView) itemView.findViewById(R.id.live_goods_title);
            toOrder = (TextView) itemView.findViewById(R.id.live_goods_order);
            toChat = (TextView) itemView.findViewById(R.id.live_goods_chat);

            jiangjieGif = (AlibabaImageView) itemView.findViewById(R.id.jiangjie_gif);
        }
    }

    /**
     * Each callback receives the offer, the view that triggered it (the row itself for the
     * automatic toTimeShift call) and the row position captured when the row was bound.
     */
    public interface ClickListener {
        void toTimeShift(TimeShiftOfferData.Offer offer, View view, int position);

        void toOrder(TimeShiftOfferData.Offer offer, View view, int position);

        void toChat(TimeShiftOfferData.Offer offer, View view, int position);

        void toOfferDetail(TimeShiftOfferData.Offer offer, View view, int position);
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
