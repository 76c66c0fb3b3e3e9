/*
 * Creates and fills the rows of a marquee of buyer order cards. onCreateView inflates a row and
 * tags it with a BuyerCardHolder through attachTo. onUpdateView reads that tag back and picks the
 * item at the given index from the list given to setItems. It turns the item's countdown fields
 * into milliseconds, passes them to the holder's bind and then sets an OrderClickListener on the
 * row. Each method first checks $surgeonFlag; when InstrumentAPI.support accepts the method's id,
 * it hands the call to iSurgeon.surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.widget.countdown.MyOrderCountDownViewV2;
import service.ServiceLocator;
import app.util.core.ScreenUtil;

import java.util.List;

public final class BuyerCardMarqueeAdapter implements MarqueeAdapter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Read on each onUpdateView; a null or empty list makes updates return without touching the
     * row.
     */
    public List<BuyerCardItem> items;

    public final void setItems(List<BuyerCardItem> items) {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, items});
            return;
        }

        this.items = items;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (android.view.View) iSurgeon.surgeon$dispatch("2", new Object[]{this, inflater, viewGroup});
        }

        // Inflating against viewGroup without attaching gives the root view layout params, which
        // attachTo needs in order to resize the row.
        View view = inflater.inflate(R.layout.order_buyer_card_marquee_content, viewGroup, false);
        // Must run before any onUpdateView on this view, because onUpdateView returns early when
        // the tag is missing.
        BuyerCardHolder.attachTo(view);

        return view;
    }

    @Override
    public final void onUpdateView(View itemView, int index) {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, itemView, index});
            return;
        }

        // the holder is stored as the view's tag by attachTo
        ISurgeon tagSurgeon = $surgeonFlag;
        Object tag;
        // Id "7" lets the dispatch supply the tag instead; otherwise the view's tag is used only
        // when its class is exactly BuyerCardHolder.
        if (InstrumentAPI.support(tagSurgeon, "7")) {
            tag = tagSurgeon.surgeon$dispatch("7", new Object[]{this, itemView, BuyerCardHolder.class});
        } else if (itemView != null) {
            tag = itemView.getTag();
            if (tag == null || tag.getClass() != BuyerCardHolder.class) {
                tag = null;
            }
        } else {
            tag = null;
        }
        BuyerCardHolder holder = (BuyerCardHolder) tag;
        if (holder == null) {
            return;
        }

        List<BuyerCardItem> items = this.items;
        if (itemView == null || items == null || items.size() == 0) {
            return;
        }

        BuyerCardItem item = (BuyerCardItem) android.taobao.zenlarex.extra.uc.a_2.a(items, index);
        long time = 0;
        // Example: day 0, hour 1, min 2, sec 3 gives 3,723,000 ms, and at index 2 the 6,000 ms
        // offset leaves 3,717,000. Without countDownInfo, time stays 0, which bind treats as no
        // time left.
        if (item.countDownInfo != null) {
            // fastjson's getLongValue yields 0 for a missing key, so absent fields add nothing to
            // the total.
            long day = item.countDownInfo.getLongValue("day");
            long hour = item.countDownInfo.getLongValue("hour");
            long minute = item.countDownInfo.getLongValue("min");
            long second = item.countDownInfo.getLongValue("sec");
            // remaining milliseconds, reduced by 3 seconds per marquee position
            time = day * 24 * 60 * 60 * 1000 + hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000 - (index * 3000);

        }

        // bind only posts the countdown change, so that change takes effect after this method
        // returns.
        holder.bind(item, time);
        // A new listener on each update ties the row click to the item now shown in that row.
        holder.setClickListener(new OrderClickListener(item));
    }


    @Override
    public final int getMarqueeTime() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (int) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }

        // Both timing getters return 0 unless the dispatch supplies a value.
        return 0;
    }

    @Override
    public final int getMarqueeAnimationTime() {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (int) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }

        return 0;
    }

    /**
     * Keeps a row's child views so updates avoid repeated lookups; attachTo creates it and stores
     * it as the row's tag.
     */
    public static final class BuyerCardHolder {
        private static transient ISurgeon $surgeonFlag;

        public View root;
        public ImageView image;
        public TextView state;
        public TextView desc;
        public MyOrderCountDownViewV2 countDown;
        public TextView payButton;

        public final void bind(final BuyerCardItem item, final long countDownMills) {
            ISurgeon iSurgeon = $surgeonFlag;

            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, item, Long.valueOf(countDownMills)});
                return;
            }

            // A holder without a root skips binding, including the posted countdown update.
            if (this.root == null) {
                return;
            }

            this.state.setText(item.title);
            ImageService service = ServiceLocator.get(ImageService.class);
            service.bindImage(this.image, item.imageUrl);

            // The countdown and description changes run later, on the handler from
            // Handler_.getHandler(), not inside bind itself.
            Handler_.getHandler().post(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon iSurgeon = $surgeonFlag;

                    if (InstrumentAPI.support(iSurgeon, "1")) {
                        iSurgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }

                    try {
                        // Positive millis show the countdown with the remaining-time label. Zero
                        // or negative values hide it and show the pay-soon prompt, including
                        // values pushed below zero by the index offset.
                        if (countDownMills > 0) {
                            BuyerCardHolder.this.countDown.setVisibility(View.VISIBLE);
                            BuyerCardHolder.this.countDown.stopTimer();
                            BuyerCardHolder.this.countDown.setFuture(countDownMills);
                            BuyerCardHolder.this.desc.setText("剩余时间");

                        } else {
                            BuyerCardHolder.this.countDown.setVisibility(View.GONE);
                            BuyerCardHolder.this.desc.setText("请尽快完成支付");

                        }
                    } catch (Exception e) {
                        // Exceptions from these view updates are printed and not rethrown.
                        e.printStackTrace();
                    }

                }
            });

        }

        /**
         * Expects itemView to have layout params already, as onCreateView provides. It fixes the
         * row at 49dp tall, the image at 49dp square and the pay button at 62 by 25dp, then stores
         * the holder as the view's tag.
         */
        public static void attachTo(View itemView) {
            ISurgeon iSurgeon = $surgeonFlag;

            if (InstrumentAPI.support(iSurgeon, "1")) {
                BuyerCardHolder holder = (BuyerCardHolder) iSurgeon.surgeon$dispatch("1", new Object[]{itemView});
                return;
            }

            BuyerCardHolder holder = new BuyerCardHolder();
            holder.root = itemView;
            ViewGroup.LayoutParams layoutParams = holder.root.getLayoutParams();
            layoutParams.height = ScreenUtil.dpToPx(49.0F);
            holder.root.setLayoutParams(layoutParams);

            holder.image = itemView.findViewById(R.id.goods_image);
            layoutParams = holder.image.getLayoutParams();
            layoutParams.height = ScreenUtil.dpToPx(49.0F);
            layoutParams.width = ScreenUtil.dpToPx(49.0F);
            holder.image.setLayoutParams(layoutParams);

            holder.state = itemView.findViewById(R.id.goods_state);
            holder.desc = itemView.findViewById(R.id.goods_des);
            holder.countDown = itemView.findViewById(R.id.count_down);

            holder.payButton = itemView.findViewById(R.id.goods_to_pay);
            layoutParams = holder.payButton.getLayoutParams();
            layoutParams.width = ScreenUtil.dpToPx(62.0F);
            layoutParams.height = ScreenUtil.dpToPx(25.0F);
            holder.payButton.setLayoutParams(layoutParams);

            itemView.setTag(holder);
        }

        /**
         * Does nothing when root is null.
         */
        public final void setClickListener(OrderClickListener listener) {
            ISurgeon iSurgeon = $surgeonFlag;

            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, listener});
                return;
            }

            if (this.root != null) {
                this.root.setOnClickListener(listener);
            }
        }

    }

}
