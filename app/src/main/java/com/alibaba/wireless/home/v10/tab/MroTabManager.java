/*
 * Manages a temporary auto-scrolling bubble placed over one home tab's text. start clears the old
 * sticky bubble event, and then, only when the tab title equals TITLE_NAME, requests bubble data
 * over MTOP. On the main thread the response stores itemId and trackInfo, posts a sticky
 * MroOfferIdEvent and inflates the bubble through addNewView if none is attached. The bubble is
 * torn down by stop, which runs when auto-scrolling ends, on a click, or when called directly. A
 * click also selects tab position 2 after a 100 ms delay. init must run first, because later
 * methods use the tab view, text view and layout it stores.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.event.MroNewBBubbleEvent;
import com.alibaba.wireless.home.event.MroOfferIdEvent;
import com.alibaba.wireless.home.newb.NewBConfigManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppDebugFlags;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MroTabManager implements OnScrollStopListener {

    /**
     * Static hook slot: when InstrumentAPI.support accepts a method key, the call is dispatched to
     * it and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String TITLE_NAME = "工业品";
    /**
     * Set only in setBubbleView and cleared straight after the request is sent, so it never stays
     * true outside that method.
     */
    private boolean needShow;
    private Context mContext;
    private String args1;
    private final String spmC = "a262eq.12498934.head";

    private V11BaseHomeTabView v11HomeTabView;
    private MroTabAutoScrollingView mroTabAutoScrollingView;
    private AppCompatTextView textView;
    /**
     * The currently attached bubble layout, or null. A non-null value blocks a second inflation
     * and makes resetSelect and resetTextVisible act on the bubble.
     */
    private View mroView;
    private int mroTabWidth = 0;
    private String itemId;
    private JSONObject trackInfo;
    private V11MroHomeTabLayout v11HomeTabLayout;

    public void init(V11BaseHomeTabView v11BaseHomeTabView, Context context, V11MroHomeTabLayout v11HomeTabLayout) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v11BaseHomeTabView, context, v11HomeTabLayout});
            return;
        }
        this.mContext = context;
        this.v11HomeTabView = v11BaseHomeTabView;
        this.v11HomeTabLayout = v11HomeTabLayout;
        this.textView = v11BaseHomeTabView.getTextView();
    }

    public int getMroTabWidth() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (int) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // Lazily converts 108 dp to pixels and caches the result, with 0 meaning not yet computed.
        // For example, a density of 3 gives 324 pixels.
        if (mroTabWidth == 0) {
            mroTabWidth = DensityUtil2.dipToPixel(108);
        }
        return mroTabWidth;
    }


    private View addNewView(AppCompatTextView view, JSONObject object) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (View) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, view, object});
        }
        // Requires trackInfo to be non-null, which the response handler checks before calling. The
        // scrolling view's layout params must be FrameLayout params for the cast below to succeed.
        View tabLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_tab_mro, null);
        mroTabAutoScrollingView = tabLayout.findViewById(R.id.scroll_home_tab);
        ViewGroup.LayoutParams layoutParams = mroTabAutoScrollingView.getLayoutParams();
        final FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
        if (!NewBConfigManager.INSTANCE.useNewBPage()) {
            layoutParams2.width = getMroTabWidth();
            layoutParams2.height = DensityUtil2.dipToPixel(34);
            layoutParams2.topMargin = DensityUtil2.dipToPixel(12.7f);
        }

        mroTabAutoScrollingView.setLayoutParams(layoutParams2);
        mroTabAutoScrollingView.setTrackInfo(trackInfo);
        // When this runs two seconds later, mroView has been set by the caller to the returned
        // layout. The tab text is hidden only if that same bubble is still attached, not after
        // stop or a replacement.
        Handler_.getMainHandler().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                if (mroView == tabLayout) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }, 2000L);
        // The tracking name depends on the page variant and is reused by the click handlers
        // through args1.
        if (NewBConfigManager.INSTANCE.useNewBPage()) {
            args1 = "home_newb_page_tab_gongyepinyinliu";
        } else {
            args1 = "home_b_page_tab_gongyepinyinliu";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("spm-cnt", trackInfo.getString("spmd"));
        map.put("spm-url", trackInfo.getString("spmd"));
        map.put("item_id", itemId);
        map.put("arg1_none_prefix", "true");
        DataTrack.getInstance().viewExpose(null, args1, 0L, map);
        mroTabAutoScrollingView.setOnClickListener(v -> onMroViewClick(this, map, v));
        // The scroller shows two items in order: the tab's own title and the bubble JSON.
        ArrayList<Object> titleItems = new ArrayList<>();
        titleItems.add(v11HomeTabView.getTitle());
        titleItems.add(object);
        MroTabAdapter adapter = new MroTabAdapter(mContext, titleItems);
        adapter.copyText(view);
        mroTabAutoScrollingView.setAdapter(adapter);
        // When scrolling stops, onStop runs and tears the bubble down.
        mroTabAutoScrollingView.setOnScrollStopListener(this);
        v11HomeTabView.addView(tabLayout);
        mroTabAutoScrollingView.startAutoScroll();
        return tabLayout;
    }

    @Override
    public void onStop() {
        // Called by the auto-scrolling view once its scrolling stops.
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        stop();
    }

    public void resetSelect(int position) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        if (mroView != null) {
            // Selecting position 2 while a bubble is attached simulates a bubble click, which
            // tears it down and reselects position 2.
            if (position == 2 && mroTabAutoScrollingView != null) {
                mroTabAutoScrollingView.performClick();
            }
        }
    }

    public void resetTextVisible() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        if (mroView != null && mroView.getVisibility() == View.VISIBLE) {
            // The plain tab text stays hidden only while an attached bubble is visible.
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void start() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // 先移除旧的气泡粘性事件，再请求气泡数据
        EventBus.getDefault().removeStickyEvent(MroNewBBubbleEvent.class);
        setBubbleView();
    }

    public void stop() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        // Restores the text first, then stops scrolling and detaches the view. Clearing mroView
        // lets a later response attach a fresh bubble.
        needShow = false;
        textView.setVisibility(View.VISIBLE);
        if (mroTabAutoScrollingView != null) {
            mroTabAutoScrollingView.stopAutoScroll();
        }
        if (mroView != null) {
            mroView.setVisibility(View.GONE);
            v11HomeTabView.removeView(mroView);
            mroView = null;
        }
    }

    private void setBubbleView() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // The title must be non-null, since equals is called on it.
        needShow = v11HomeTabView.getTitle().equals(TITLE_NAME);
        if (needShow) {
            doMorBubbleRequest(spmC);
            needShow = false;
        }
    }

    public void doMorBubbleRequest(String spmC) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, spmC});
            return;
        }
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.1688.industry.app.bhomepage.bubble";
        api.VERSION = "1.0";
        // The request always sends the current debug flag, the caller's spmC and an empty JSON
        // object as params.
        api.put("isGray", AppDebugFlags.taobaoDebug);
        api.put("spmC", spmC);
        api.put("params", new JSONObject().toJSONString());
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(api, MtopResponseData.class), new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onDataArrive(NetResult data) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, data});
                    return;
                }
                final JSONObject mindJson;
                // Failed or non-MTOP results are dropped silently, and no view change happens.
                if (data != null && data.isApiSuccess() && data.getData() != null
                        && (data.getData() instanceof MtopResponseData)) {
                    MtopResponseData response = (MtopResponseData) data.getData();
                    if (response.getData() == null) {
                        return;
                    }
                    // The response data is assumed to be a HashMap whose "result" entry is a
                    // JSONObject. A missing key leaves mindJson null, so the posted task does
                    // nothing.
                    HashMap<String, Object> result = (HashMap<String, Object>) response.getData();
                    if (result.containsKey("result")) {
                        mindJson = (JSONObject) result.get("result");
                    } else {
                        mindJson = null;
                    }
                    // Fields and views are updated on the main thread. itemId and trackInfo are
                    // overwritten on every successful response, even when a bubble already exists.
                    Handler_.getMainHandler().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        public void run() {
                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            if (mindJson != null) {
                                itemId = mindJson.getString("itemId");
                                trackInfo = mindJson.getJSONObject("trackInfo");
                                EventBus.getDefault().postSticky(new MroOfferIdEvent(itemId));
                                // The offer event is posted even without trackInfo, but the bubble
                                // view is added only when trackInfo is present.
                                if (mroView == null && trackInfo != null) {
                                    mroView = addNewView(textView, mindJson);
                                }
                            }
                        }
                    });
                }
            }

            public void onProgress(String data, int progress, int total) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data, Integer.valueOf(progress), Integer.valueOf(total)});
                    return;
                }
            }
        });
    }

    private void toClick() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // The bubble is removed at once, and tab 2 is selected 100 ms later on the main handler.
        stop();
        Handler_.getMainHandler().postDelayed(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                v11HomeTabLayout.selectToPosition(2);
            }
        }, 100L);
    }

    private void handleMroViewClick(Map<String, String> map, View mroView) {
        toClick();
        // The click and the custom event 2001 reuse the args1 and parameter map from the exposure
        // report in addNewView.
        DataTrack.getInstance().viewClick("", args1, map);
        DataTrack.getInstance().customEvent("", 2001, args1, "", "", map);
    }

    /**
     * Static bridge used by the click lambda in addNewView. It forwards to the instance handler
     * and ignores the clicked view.
     */
    public static void onMroViewClick(MroTabManager mroTabManager, Map<String, String> map, View newView) {
        mroTabManager.handleMroViewClick(map, newView);
    }
}
