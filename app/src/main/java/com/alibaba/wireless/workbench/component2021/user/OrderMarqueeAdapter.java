/*
 * Supplies the rows of a scrolling order marquee: onCreateView inflates a row, and
 * RowViewHolder.create sizes its parts and stores itself as the view's tag, and onUpdateView later
 * gets that holder back and fills it with the item for the given position. The item list comes
 * from setData and the scroll interval from setMarqueeTime, and the marquee reads both through the
 * MarqueeAdapter methods. Each bound row shows the order's state and image and a countdown built
 * from the item's time JSON, and a click opens the order detail page and records a click event.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.util.DxMeasureUtils;
import com.alibaba.wireless.workbench.widget.countdown.MyOrderCountDownViewV2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderMarqueeAdapter implements MarqueeAdapter {

    /**
     * Interval returned by getMarqueeTime; it stays 0 until setMarqueeTime is called.
     */
    private int time = 0;
    private List<MarqueeItemModel> mData;

    public void setData(List<MarqueeItemModel> mData) {
        this.mData = mData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.order_buyer_card_marquee_content, parent, false);
        RowViewHolder.create(view);
        return view;
    }

    @Override
    public void onUpdateView(View view, int position) {
        // Rows not built by onCreateView carry no holder of this exact class and are skipped.
        RowViewHolder viewHolder = getTagObj(view, RowViewHolder.class);
        if (viewHolder == null) return;

        List<MarqueeItemModel> datas = mData;
        if(view == null || datas == null || datas.size() == 0)return;
        // The position wraps over the list, so with 3 items position 5 shows item 2; the time
        // offset below still uses the unwrapped position.
        final MarqueeItemModel currentItem = datas.get(position % datas.size());

        // the countdown is shortened by the time already spent scrolling (3s per item)
        long futureTime = 0;
        if(currentItem.timeJson != null ) {
            // Example: day 0, hour 1, min 0, sec 30 at position 2 gives 3,600,000 + 30,000 − 6,000
            // = 3,624,000 ms; missing keys count as 0, and an item with no timeJson keeps
            // futureTime at 0, which hides the countdown.
            futureTime = (currentItem.timeJson.getLongValue("day") * 24 * 60 * 60 * 1000) +
                    (currentItem.timeJson.getLongValue("hour") * 60 * 60 * 1000) +
                    (currentItem.timeJson.getLongValue("min") * 60 * 1000) +
                    (currentItem.timeJson.getLongValue("sec") * 1000) -
                    position * 3000;
        }
        if(currentItem == null)return;
        viewHolder.bindData(currentItem,futureTime);
        viewHolder.bindEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked item's order id is appended to the detail page address; each rebind
                // installs a new listener for the item then shown, replacing the old one.
                Navn.from().to(Uri.parse("https://air.market.example/app/ctf-page/order-detail/index.html?disableNav=YES&needLogin=true&__existtitle__=1&__removesafearea__=1&spm=a262eq.24440791.258434310240003.futiaodaizhifu&orderId=" + currentItem.id));
                Map<String, String> args = new HashMap<>();
                args.put("spm-cnt", String.format("a262eq.24440791.258434310240003.futiaodaizhifu"));
                DataTrack.getInstance().viewClick("", "workbench_myorder_general_click", args);
            }
        });
    }

    @Override
    public int getMarqueeTime() {
        return time;
    }

    public void setMarqueeTime(int time){
        this.time = time;
    }

    @Override
    public int getMarqueeAnimationTime() {
        return 0;
    }

    /**
     * The tag's class must equal clazz exactly, so an instance of a subclass gives null rather
     * than a cast.
     */
    private <T> T getTagObj(View view, Class<T> clazz) {
        if (view == null || clazz == null) {
            return null;
        }
        Object obj = view.getTag();
        if (obj == null || obj.getClass() != clazz) {
            return null;
        }

        return (T) obj;
    }

    /**
     * Caches one row's child views so rebinding avoids repeated lookups; data holds the item last
     * bound.
     */
    public static class RowViewHolder{
        View root;
        ImageView image;
        TextView state;
        TextView des;
        MyOrderCountDownViewV2 countDown;
        TextView pay;
        MarqueeItemModel data;

        private RowViewHolder() {
        }

        /**
         * Fixes the row and image at 49dp and the pay button at 62 by 25dp, then stores the holder
         * as the view's tag, which onUpdateView relies on; the view must already have layout
         * params, as inflating with a parent supplies.
         */
        static RowViewHolder create(View view){
            RowViewHolder holder = new RowViewHolder();
            holder.root = view;
            ViewGroup.LayoutParams rootParams = view.getLayoutParams();
            rootParams.height = DxMeasureUtils.dipToPixel(49);
            holder.root.setLayoutParams(rootParams);

            holder.image = (ImageView) view.findViewById(R.id.goods_image);
            ViewGroup.LayoutParams iapram = holder.image.getLayoutParams();
            iapram.height = DxMeasureUtils.dipToPixel(49);
            iapram.width = DxMeasureUtils.dipToPixel(49);
            holder.image.setLayoutParams(iapram);

            holder.state = (TextView) view.findViewById(R.id.goods_state);

            holder.des = (TextView) view.findViewById(R.id.goods_des);

            holder.countDown = (MyOrderCountDownViewV2) view.findViewById(R.id.count_down);

            holder.pay = (TextView) view.findViewById(R.id.goods_to_pay);
            ViewGroup.LayoutParams playParam = holder.pay.getLayoutParams();
            playParam.width = DxMeasureUtils.dipToPixel(62);
            playParam.height = DxMeasureUtils.dipToPixel(25);
            holder.pay.setLayoutParams(playParam);
            view.setTag(holder);
            return holder;
        }

        void bindData(final MarqueeItemModel data,final long futureTime){
            if(root==null){
                return;
            }
            this.data = data;
            state.setText(data.state);
            ((ImageService) ServiceManager.get(ImageService.class)).bindImage(image, data.imageUrl);
            // The countdown update is posted through Handler_ and runs later; for a positive
            // futureTime the running timer is stopped before the new value is set, while zero or a
            // negative value hides the countdown and shows a pay-soon message instead.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(futureTime > 0) {
                            countDown.setVisibility(View.VISIBLE);
                            countDown.stopTimer();
                            countDown.setFuture(futureTime);
                            des.setText("剩余时间");
                        } else {
                            countDown.setVisibility(View.GONE);
                            des.setText("请尽快完成支付");
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        void bindEvent(View.OnClickListener onClickListener){
            if(this.root != null) {
                root.setOnClickListener(onClickListener);
            }
        }
    }
}
