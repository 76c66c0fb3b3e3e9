/*
 * Each time the list stops scrolling, this collects offer data from dynamic cards that are at
 * least half visible and caches it in BrateFenService under "searchOD" for image preloading. The
 * constructor reads the feature switch once, and attach must then be called to register the scroll
 * listener; attach does nothing when the switch is off. The listener maps each attached child to
 * its adapter position, looks up that component in the adapter and builds an item from its "data"
 * JSON. checkExposureViewDimension and viewSize judge exposure from the view's global visible
 * rectangle.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cache.BrateFenService;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.alibaba.wireless.valve.Valve;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 预加载OD图片
 */
public class OfferPreloadTaskTrigger {

    private static transient ISurgeon $surgeonFlag;

    private RocBaseAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Set only in the constructor; while false, attach registers nothing.
     */
    private boolean isOpen = false;

    public OfferPreloadTaskTrigger(RecyclerView mRecyclerView, RocBaseAdapter mAdapter) {
        this.mRecyclerView = mRecyclerView;
        this.mAdapter = mAdapter;

        // Only the exact string "true" turns preloading on; the default passed here is "false".
        String open = Valve.getValueWithCache("AB_", "202311131149_4658", "openODPreload", "false");
        if (TextUtils.equals(open, "true")) {
            isOpen = true;
        }
    }

    public void attach() {
        // When InstrumentAPI.support reports a handler for $surgeonFlag and this id, the arguments
        // go to that handler and the body is skipped. Most methods in these files open with this
        // check under their own id.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        if (!isOpen) {
            return;
        }

        // Each call adds another listener, so calling attach twice makes every idle event write
        // the cache twice.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, recyclerView, newState});
                    return;
                }

                // The scan runs only when scrolling settles, not on every frame; onScrolled does
                // nothing beyond its dispatch check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ArrayList<Map<String, Object>> items = new ArrayList<>();
                    try {
                        //单列
                        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {

                            //拿到一个可见的view
                            View childView = mRecyclerView.getChildAt(i);
                            if (childView instanceof DinamicRenderContainer) {
                                if (checkExposureViewDimension(childView)) {
                                    final int realPos = mRecyclerView.getChildAdapterPosition(childView);
                                    // getChildAdapterPosition gives a negative value for a child
                                    // that is not bound to a position. Such children are skipped,
                                    // and so are positions past the end of the component list.
                                    if (realPos >= 0 && mAdapter != null && mAdapter.getComponents() != null) {

                                        if (mAdapter.getComponents().size() > realPos) {
                                            RocUIComponent uiComponent = mAdapter.getComponents().get(realPos);
                                            if (uiComponent != null) {
                                                if (uiComponent.getData() instanceof DinamicComponentData) {

                                                    DinamicComponentData dinamicComponentData = (DinamicComponentData)uiComponent.getData();
                                                    Object dataObj = dinamicComponentData.get("data");
                                                    // The raw get makes sure "data" is present and is a
                                                    // JSONObject before getJSONObject is used.
                                                    if (dataObj instanceof JSONObject) {

                                                        JSONObject data = dinamicComponentData.getJSONObject("data");
                                                        // A card yields an item only when offerId is
                                                        // non-empty; the image fields are optional.
                                                        if (data != null && !TextUtils.isEmpty(data.getString("offerId"))) {
                                                            JSONObject item = new JSONObject();
                                                            item.put("offerId", data.getString("offerId"));
                                                            // imageUrl and ratio are added together or not at
                                                            // all. Both source fields must be non-empty, and
                                                            // ratio is stored as a double, so "1.5" becomes 1.5.
                                                            if (!TextUtils.isEmpty(data.getString("odPicUrl")) && !TextUtils.isEmpty(data.getString("odPicRatio"))) {
                                                                item.put("imageUrl", data.getString("odPicUrl"));
                                                                item.put("ratio", data.getDoubleValue("odPicRatio"));
                                                            }
                                                            items.add(item);
                                                        }

                                                        if (Global.isDebug()) {
                                                            String offerId = data.getString("offerId");
                                                            String title = data.getString("title");
                                                            if (!(TextUtils.isEmpty(title) || TextUtils.isEmpty(offerId))) {
                                                                Log.d("OfferPreloadTaskTrigger", "pos = " + realPos + " offerId = " + offerId + " title = " + title);
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {}

                    // An empty scan leaves the cache untouched instead of writing an empty list.
                    if (items.size() > 0) {
                        Map<String, Object> cacheData = new HashMap<>();
                        cacheData.put("items", items);
                        //服务对齐
                        BrateFenService cacheService = (BrateFenService) ServiceManager.get(BrateFenService.class);
                        if (cacheService != null) {
                            // The cached map has the single key "items". It holds a list of maps,
                            // each with offerId and possibly imageUrl and ratio.
                            cacheService.setCache("searchOD", cacheData);
                        }
                    }
                }
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this, recyclerView, dx, dy});
                    return;
                }

            }
        });
    }


    /**
     * True only for a non-null view that is VISIBLE, is shown (every ancestor visible too) and has
     * at least half its area exposed; exactly 0.5 passes.
     */
    private boolean checkExposureViewDimension(View view) {

        if (InstrumentAPI.support($surgeonFlag, "2")) {

            return (Boolean)$surgeonFlag.surgeon$dispatch("2", new Object[]{this, view});
        }

        if (view  != null && view.getVisibility() ==  View.VISIBLE) {
            if (!view.isShown()) {
                return false;
            }

            // 可见占比不足 1/2
            if (viewSize(view) < 0.5) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns exposed area over total area. A 100x200 view whose visible rect is 100x120 gives
     * 12000 / 20000 = 0.6; a zero-area view, or one with no part on screen, gives 0.
     */
    private double viewSize(View view) {

        if (InstrumentAPI.support($surgeonFlag, "3")) {

            return ((Double)$surgeonFlag.surgeon$dispatch("3", new Object[]{this, view})).doubleValue();
        }

        Rect rect = new Rect();//此处实例化是否消耗比较大？
        int viewHeight = view.getWidth() *  view.getHeight();//控件w*h

        boolean result = view.getGlobalVisibleRect(rect);//可见区域的Rect
        if (result  && viewHeight >  0) {
            //可见样式W*H
            int exposedSquare = rect.width() *  rect.height();
            return  (double)exposedSquare / viewHeight;
        } else {
            return 0;
        }
    }
}
