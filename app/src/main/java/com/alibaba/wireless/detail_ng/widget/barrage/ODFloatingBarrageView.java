/*
 * Hosts one BarrageView child and feeds it items one at a time from a list. setData stores the
 * list, hands the barrage an item-view creator and schedules the first add one second later. After
 * that, each time the barrage calls onAddNextData, one more delayed add is scheduled, so the feed
 * runs as a chain of one-second steps. The chain stops once the view is detached from its window.
 * Items are 24 dp high FloatBannerView instances filled from JSONObject data.
 */
package com.alibaba.wireless.detail_ng.widget.barrage;

import android.content.Context;
import android.taobao.zenlarex.extra.uc.a_2;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class ODFloatingBarrageView extends FrameLayout {

    /**
     * Position of the next item to fetch. It grows by one on each fetch and setData does not reset
     * it, so a second list carries on from the old position.
     */
    int currentIndex = 0;

    private List<Object> datasource = new ArrayList<>();

    private BarrageView barrageView;

    private boolean detachedWindow;

    public ODFloatingBarrageView(Context context) {
        this(context, null);
    }

    public ODFloatingBarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ODFloatingBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBarrage();
    }

    /**
     * Builds the single BarrageView child once, from the constructor. It shows at most two items
     * until setMaxItemCount changes that, with a 12 dp gap converted to pixels.
     */
    private void initBarrage(){
        barrageView = new BarrageView(getContext());
        barrageView.setItemSpacingDp(DensityUtil2.dipToPixel(12.0F));
        barrageView.setMaxItemCount(2);
        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(barrageView, lp);
    }

    /**
     * Replaces the list and passes the barrage the item creator with no initial data. It then
     * starts the feed, so the first item is added one second later.
     */
    public void setData(List<Object> data){
        this.datasource = data;
        barrageView.initDatas(null, barrageCreator);
        addNextDataDelay();
    }

    public void setMaxItemCount(int count){
        if(barrageView != null){
            barrageView.setMaxItemCount(count);
        }
    }

    /**
     * Passes the current index and then advances it, so successive calls use 0, 1, 2 and so on.
     */
    private Object getDataFromSource(){
        return a_2.a(datasource, currentIndex ++);
    }

    /**
     * Posts one add after 1000 ms on the shared handler. The detach flag is read when the runnable
     * runs, so a view removed during the wait adds nothing and the chain ends there.
     */
    private void addNextDataDelay(){
        Runnable delayed = new Runnable() {
            @Override
            public void run() {
                if(detachedWindow)return;
                recycleAddData();
            }
        };
        Handler_.getHandler().postDelayed(delayed, 1000);
    }

    private void recycleAddData(){
        barrageView.addData(getDataFromSource(), true);
    }

    /**
     * Only JSONObject data fills the item view, and any other data gives an empty view. If filling
     * throws, the exception is swallowed and the view is still returned.
     */
    private BarrageView.BarrageListener barrageCreator = new BarrageView.BarrageListener() {
        @Override
        public View onCreateItemView(Context context, Object data) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil2.dipToPixel(24.0F));
            FloatBannerView itemView = new FloatBannerView(context);
            itemView.setLayoutParams(lp);
            if(data instanceof JSONObject){
                try {
                    itemView.initViewWithData((JSONObject) data);
                }catch (Exception ex){

                }
            }
            return itemView;
        }

        // The barrage asks for its next item here, and each request schedules exactly one delayed
        // add.
        @Override
        public void onAddNextData() {
            addNextDataDelay();
        }
    };

    /**
     * Sets the flag that stops pending and future delayed adds. Nothing in this class clears it
     * again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachedWindow = true;
    }
}
