/*
 * Shows one pending-payment order per marquee step. onCreateView inflates a row and stores a
 * PaymentViewHolder as its tag. onUpdateView reads that holder back, picks the item for the step
 * index from items, and binds the title, the image and a countdown. The countdown is the item's
 * day/hour/min/sec fields converted to milliseconds, less 3000 ms per index step. Clicking a bound
 * row opens an order-detail page for that item's orderId and records a click event tagged with
 * spm. The methods first ask InstrumentAPI whether $surgeonFlag handles their key; if it does,
 * they hand it the call and skip their own body.
 */
package com.alibaba.wireless.workbench.component2024;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.component2021.user.BuyerCardItem;
import com.alibaba.wireless.workbench.component2021.user.MarqueeAdapter;
import com.alibaba.wireless.workbench.widget.countdown.MyOrderCountDownViewV2;

import java.util.HashMap;
import java.util.List;

import app.util.core.ScreenUtil;
import app.util.core.SpmcUtil;
import logging.AppLog;
import service.ServiceLocator;

public final class OrderPaymentMarqueeAdapter implements MarqueeAdapter {
    /**
     * Static dispatch hook shared by the outer methods; each one forwards its arguments to it when
     * InstrumentAPI.support accepts that method's key.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Combined with a fixed suffix into the click event's spm-cnt value; empty until setSpm is
     * called.
     */
    public String spm = "";
    /**
     * Read again on every onUpdateView call, so a new list only affects later binds and not rows
     * already shown.
     */
    public List<BuyerCardItem> items;

    public OrderPaymentMarqueeAdapter() {
    }

    public final void setItems(List<BuyerCardItem> items) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, items});
        } else {
            this.items = items;
        }
    }

    public final void setSpm(String spm) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, spm});
        } else {
            this.spm = spm;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (View) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, layoutInflater, viewGroup});
        }
        // attachToRoot is false, so the caller adds the row itself; passing the parent still gives
        // the row the layout params that createHolder resizes.
        View inflate = layoutInflater.inflate(R.layout.order_buyer_payment_card_marquee_content, viewGroup, false);
        // Nothing keeps the holder except the row's tag, which onUpdateView reads back.
        PaymentViewHolder.createHolder(inflate);
        return inflate;
    }

    @Override
    public final void onUpdateView(View view, int i) {
        PaymentViewHolder paymentViewHolder;
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, view, Integer.valueOf(i)});
            return;
        }
        // The tag must be exactly a PaymentViewHolder because getClass is compared; a null view or
        // any other tag gives null and the update is skipped.
        Class<PaymentViewHolder> cls = PaymentViewHolder.class;
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            paymentViewHolder = (PaymentViewHolder) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, view, cls});
        } else {
            Object tag = view == null ? null : view.getTag();
            paymentViewHolder = (PaymentViewHolder) (tag == null || tag.getClass() != cls ? null : tag);
        }
        if (paymentViewHolder == null) {
            return;
        }
        List<BuyerCardItem> list = this.items;
        // A null or empty item list leaves the row as it was.
        if (view == null || list == null || list.size() == 0) {
            return;
        }
        final BuyerCardItem buyerCardItem = (BuyerCardItem) android.taobao.zenlarex.extra.uc.a_2.a(list, i);
        // j stays 0 when the item has no countDownInfo, and bindData then hides the countdown.
        long j = 0;
        if (buyerCardItem.countDownInfo != null) {
            long longValue = buyerCardItem.countDownInfo.getLongValue("day");
            long longValue2 = buyerCardItem.countDownInfo.getLongValue("hour");
            long longValue3 = buyerCardItem.countDownInfo.getLongValue("min");
            // Example: day 0, hour 1, min 2, sec 5 at index 2 gives 5000 + 120000 + 3600000 − 6000
            // = 3719000 ms; a result of zero or less shows the pay prompt instead.
            long j2 = i * 3000;
            // remaining time in ms, minus 3 s for every marquee step already shown
            j = buyerCardItem.countDownInfo.getLongValue("sec") * 1000L
                    + (longValue3 * 60000L + (longValue2 * 3600000L + longValue * 86400000L)) - j2;
        }
        // Binding and the new listener both replace whatever an earlier index left on this reused
        // row.
        paymentViewHolder.bindData(buyerCardItem, j);
        paymentViewHolder.setClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View view) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                // Opens order detail with this row's orderId appended as the last query parameter;
                // the item is the one captured when this listener was created.
                Navn.from().to(Uri.parse("https://app.example/app/ctf-page/order-detail/index.html?disableNav=YES&needLogin=true&__existtitle__=1&__removesafearea__=1&spm=a262eq.24440791.258434310240003.futiaodaizhifu&orderId=" + buyerCardItem.orderId));
                HashMap<String, String> hashMap = new HashMap<>();
                // spm is read when the click happens, not when the row was bound.
                hashMap.put("spm-cnt", SpmcUtil.joinSpmc(OrderPaymentMarqueeAdapter.this.spm, "futiaodaizhifu"));
                DataTrack.getInstance().viewClick("", "workbench_myorder_general_click", hashMap);
            }
        });
    }

    @Override
    public final int getMarqueeTime() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).intValue();
        }
        // Both timing getters return 0 unless the hook answers for them.
        return 0;
    }

    @Override
    public final int getMarqueeAnimationTime() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * Holds the row's child views so that binding avoids repeated lookups; one instance per
     * inflated row, reached only through the row's tag.
     */
    public static final class PaymentViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public MyOrderCountDownViewV2 countDown;
        public TextView goodsDes;
        public ImageView goodsImage;
        public TextView goodsState;
        public View itemView;

        /**
         * Resizes children to fixed dp sizes converted to pixels, then tags the row; no holder is
         * returned to the caller.
         */
        public static void createHolder(View view) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                PaymentViewHolder dispatched = (PaymentViewHolder) $surgeonFlag.surgeon$dispatch("1", new Object[]{view});
                return;
            }
            PaymentViewHolder paymentViewHolder = new PaymentViewHolder();
            paymentViewHolder.itemView = view;
            // getLayoutParams must not be null here, which inflating against a parent in
            // onCreateView ensures; the row height is set to 32 dp.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ScreenUtil.dpToPx(32.0f);
            paymentViewHolder.itemView.setLayoutParams(layoutParams);
            paymentViewHolder.goodsImage = (ImageView) view.findViewById(R.id.goods_image);
            ViewGroup.LayoutParams layoutParams2 = paymentViewHolder.goodsImage.getLayoutParams();
            layoutParams2.height = ScreenUtil.dpToPx(32.0f);
            layoutParams2.width = ScreenUtil.dpToPx(32.0f);
            paymentViewHolder.goodsImage.setLayoutParams(layoutParams2);
            paymentViewHolder.goodsState = (TextView) view.findViewById(R.id.goods_state);
            paymentViewHolder.goodsDes = (TextView) view.findViewById(R.id.goods_des);
            paymentViewHolder.countDown = (MyOrderCountDownViewV2) view.findViewById(R.id.count_down);
            // Sets a 4 dp margin to the right of the countdown's day text, then sizes the to-pay
            // label with unit 0 (TypedValue.COMPLEX_UNIT_PX), so the dp-converted pixel value is
            // applied without further scaling.
            paymentViewHolder.countDown.setDayTextMarginRight(ScreenUtil.dpToPx(4.0f));
            ((TextView) view.findViewById(R.id.goods_to_pay)).setTextSize(0, (float) ScreenUtil.dpToPx(13.0f));
            View goPaymentImage = view.findViewById(R.id.go_payment_image);
            ViewGroup.LayoutParams layoutParams3 = goPaymentImage.getLayoutParams();
            layoutParams3.height = ScreenUtil.dpToPx(16.0f);
            layoutParams3.width = ScreenUtil.dpToPx(16.0f);
            goPaymentImage.setLayoutParams(layoutParams3);
            // The tag is set last, so onUpdateView only finds holders whose fields are all
            // assigned.
            view.setTag(paymentViewHolder);
        }

        /**
         * Title and image are set at once, while the countdown part is posted through Handler_ and
         * applied after this call returns, reading j and this holder then.
         */
        public final void bindData(BuyerCardItem buyerCardItem, long j) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, buyerCardItem, Long.valueOf(j)});
            } else if (this.itemView == null) {
            } else {
                this.goodsState.setText(buyerCardItem.title);
                ImageService imageService = (ImageService) ServiceLocator.get(ImageService.class);
                imageService.bindImage(this.goodsImage, buyerCardItem.imageUrl);
                Handler_.getHandler().post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        final long time = j;
                        final PaymentViewHolder paymentViewHolder = PaymentViewHolder.this;
                        try {
                            // A positive time shows the countdown (0 is View.VISIBLE) and stops
                            // any running timer before setFuture, so a reused row restarts from
                            // the new value.
                            if (time > 0) {
                                paymentViewHolder.countDown.setVisibility(0);
                                paymentViewHolder.countDown.stopTimer();
                                paymentViewHolder.countDown.setFuture(time);
                                paymentViewHolder.goodsDes.setText("剩余时间");
                                return;
                            }
                            // Zero or negative time hides the countdown (8 is View.GONE) and swaps
                            // the caption for the prompt to pay.
                            paymentViewHolder.countDown.setVisibility(8);
                            paymentViewHolder.goodsDes.setText("请尽快完成支付");
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLog.errorThrowable("OrderPaymentMarqueeAdapter", "bindData error", e);
                        }
                    }
                });
            }
        }

        public final void setClickListener(View.OnClickListener onClickListener) {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                $surgeonFlag.surgeon$dispatch("3", new Object[]{this, onClickListener});
                return;
            }
            // A holder whose itemView was never set ignores the listener.
            View view = this.itemView;
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }
}
