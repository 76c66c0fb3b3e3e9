/*
 * Shows a full-width drop-down popup that lays out tab items in a four-column grid and reports
 * item exposures for tracking. The constructor inflates the layout, wires the dismiss targets and
 * builds the RecyclerView with its adapter and exposure manager. Callers then supply items, a
 * click listener, the pop type and optionally a top margin before calling showAsDropDown. A tap
 * goes from the adapter to the inner listener made in initRv, then to the caller's listener, and
 * the popup then dismisses. When an item becomes visible, onItemViewVisible builds a trace map
 * whose keys depend on popType and the item type, and sends it as a view exposure.
 */
package com.alibaba.wireless.home.newb.tabbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import service.ServiceLocator;

public class HaoHuoTabsPop extends PopupWindow implements OnItemExposeListener {

    private RecyclerView recyclerView;
    private HaoHuoTabsPopAdapter hhTabsAdapter;
    private RelativeLayout totalRl;
    private Context mContent;
    private FrameLayout maskFl;
    private ImageView downIv;
    private HHPopTabsItemClickListener itemClickListener;
    private FrameLayout closeFl;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager = null;
    /**
     * Picks the tracking branch in onItemViewVisible; the empty default, like any value other than
     * "leadsTab", takes the channel-pop branch.
     */
    private String popType = "";

    public interface HHPopTabsItemClickListener {
        void itemClick(int index, View v);
    }

    /**
     * Builds the whole popup up front, so setData, setMarginTop and the listeners can be applied
     * before it is shown.
     */
    public HaoHuoTabsPop(Context content) throws Throwable {
        super(content);
        mContent = content;
        View view = LayoutInflater.from(content).inflate(R.layout.pop_window_hh_tabs, null);
        totalRl = (RelativeLayout) view.findViewById(R.id.hh_pop_total_rl);
        recyclerView = (RecyclerView) view.findViewById(R.id.hh_pop_rv);
        maskFl = (FrameLayout) view.findViewById(R.id.hh_pop_mask_bg_fl);
        closeFl = (FrameLayout) view.findViewById(R.id.hh_pop_close_fl);
        downIv = (ImageView) view.findViewById(R.id.hh_pop_down_iv);

        // The arrow icon is loaded through the image service looked up from the service locator,
        // not from a packaged resource.
        ImageService imageService = ServiceLocator.get(ImageService.class);
        imageService.bindImage(downIv, "https://gw.alicdn.com/imgextra/i2/O1CN01QXk9SA1Irm8ai4Rsg_!!" +
                "6000000000947-2-tps-64-64.png");

        // The mask, the close area and the root view share the same reset-then-dismiss handling.
        maskFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                dismiss();
            }
        });

        closeFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                dismiss();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                dismiss();
            }
        });

        initRv();

        // Width is the screen width in pixels, read through the display-metrics wrapper; height
        // fills the parent.
        setWidth(DisplayMetrics.getwidthPixels(content.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);

        //设置弹出窗体可获取焦点
        setFocusable(true);
        // Zero turns off the window's own enter and exit animation, leaving the height animation
        // in showAsDropDown as the visible transition.
        setAnimationStyle(0);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);
    }

    /**
     * Starts the adapter on an empty list that the adapter then holds; later setData calls copy
     * into that same list.
     */
    private void initRv() {
        // Wraps the caller's listener so a tap still dismisses the popup when no listener has been
        // set.
        hhTabsAdapter = new HaoHuoTabsPopAdapter(new ArrayList<>(), new HHPopTabsItemClickListener() {
            @Override
            public void itemClick(int index, View v) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(index, v);
                }
                dismiss();
            }
        });

        // Four columns, so for example ten items lay out as rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContent,4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(hhTabsAdapter);
        hhTabsAdapter.notifyDataSetChanged();

        // Registers this popup as the exposure listener, which is how onItemViewVisible receives
        // item visibility callbacks.
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(recyclerView);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);

    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public String getPopType() {
        return popType;
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean totallyVisible, int position) {
        ArrayList<HaoHuoTabItem> lists = hhTabsAdapter.getData();
        if (lists != null) {
            // Assumes position is a valid index into the adapter's list; items whose isPopExpo()
            // is already true send nothing.
            HaoHuoTabItem item = lists.get(position);
            if (!item.isPopExpo()) {
                HashMap<String, String> traceMap = new HashMap<>();

                // In the "leadsTab" pop the three fixed types get their own event names, and any
                // other type is treated as a category whose tracking data come from its URL and
                // trackInfo.
                if ("leadsTab".equals(popType)) {
                    if ("tuijian".equals(item.getType())) {
                        traceMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryPop.tuijian");
                        DataTrack.getInstance().viewExpose(null, "home_newb_page_categoryPop_tuijian",
                                0L, traceMap);
                    } else if ("dacu".equals(item.getType())) {
                        traceMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryPop.dacu");
                        DataTrack.getInstance().viewExpose(null, "home_newb_page_categoryPop_dacu",
                                0L, traceMap);
                    } else if ("aplusdacu".equals(item.getType())) {
                        traceMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryPop.activityday");
                        traceMap.put("activityname", item.getTitle());
                        DataTrack.getInstance().viewExpose(null, "home_newb_page_categoryPop_activityday",
                                0L, traceMap);
                    } else {
                        // Example: a URL ending in ?position=3 gives position "3", the args at
                        // trackInfo.uiTrackInfo["3"].args are copied in, and spm-cnt becomes the
                        // spmb value plus ".categoryPop.3".
                        String position1 = getCategoryPosition(item.getUrl());
                        traceMap.put("position", position1);
                        JSONObject args = getCategoryArgs(item.getTrackInfo(), position1);
                        if (args != null) {
                            // Args are copied after position is put and before spm-cnt, so an args
                            // key named position overwrites it while spm-cnt always keeps the
                            // computed value.
                            Iterator<String> keys = args.keySet().iterator();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                traceMap.put(key, args.getString(key));
                            }
                        }
                        traceMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".categoryPop." + position1);
                        DataTrack.getInstance().viewExpose(null, "home_newb_page_categoryPop_category",
                                0L, traceMap);
                    }
                } else {
                    // Any other popType builds both the spm suffix and the event name from the
                    // item type, so type "a" gives ".channelPop.a" and
                    // "home_newb_page_channelPop_a".
                    traceMap.put("spm-cnt", DataTrackHelper.getSpmb() + ".channelPop." + item.getType());
                    DataTrack.getInstance().viewExpose(null, "home_newb_page_channelPop_" + item.getType(),
                            0L, traceMap);
                }
            }
        }
    }

    /**
     * A missing or empty position parameter becomes "", so callers always get a non-null string.
     */
    private String getCategoryPosition(String url) {
        String position = Uri.parse(url).getQueryParameter("position");
        if (TextUtils.isEmpty(position)){
            position = "";
        }
        return position;
    }

    /**
     * Walks trackData.uiTrackInfo[position].args and returns null as soon as any level is missing,
     * including a null trackData.
     */
    private JSONObject getCategoryArgs(JSONObject trackData, String position) {
        if (trackData != null) {
            JSONObject uiTrackInfo = trackData.getJSONObject("uiTrackInfo");
            if (uiTrackInfo != null) {
                JSONObject positionData = uiTrackInfo.getJSONObject(position);
                if (positionData != null) {
                    JSONObject args = positionData.getJSONObject("args");
                    if (args != null) {
                        return args;
                    }
                }

            }
        }
        return null;
    }


    /**
     * The adapter ignores null or empty lists and keeps the items already shown.
     */
    public void setData(ArrayList<HaoHuoTabItem> beans) {
        hhTabsAdapter.setData(beans);
    }

    public void setItemClickListener(HHPopTabsItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Pushes both the mask and the content container down by margin pixels; both views must carry
     * RelativeLayout params or the casts fail.
     */
    public void setMarginTop(int margin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskFl.getLayoutParams();
        params.topMargin = margin;
        maskFl.setLayoutParams(params);

        RelativeLayout.LayoutParams totalParams = (RelativeLayout.LayoutParams) totalRl.getLayoutParams();
        totalParams.topMargin = margin;
        // Wrap-content height lets the content measure to its natural size, which showAsDropDown
        // then uses as the animation target.
        totalParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        totalRl.setLayoutParams(totalParams);
    }

    /**
     * Should be set before items become visible, since onItemViewVisible reads it on every
     * exposure.
     */
    public void setPopType(String type) {
        this.popType = type;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);

        if(totalRl!=null){
            // Posting waits until the view has been laid out, so getMeasuredHeight returns the
            // real content height instead of zero.
            totalRl.post(new Runnable() {
                @Override
                public void run() {
                    // Grows the container height from 0 to its measured height over 300 ms; a 600
                    // px grid, for example, rises about 2 px per millisecond on average, giving a
                    // drop-down reveal.
                    final ValueAnimator valueAnimator = ValueAnimator.ofInt( 0, totalRl.getMeasuredHeight());
                    valueAnimator.addUpdateListener(animation -> {
                        ViewGroup.LayoutParams layoutParams = totalRl.getLayoutParams();
                        layoutParams.height = (Integer) animation.getAnimatedValue();
                        totalRl.setLayoutParams(layoutParams);
                    });
                    valueAnimator.setDuration(300);
                    valueAnimator.start();
                }
            });
        }
    }

    private void reset() {
    }
}
