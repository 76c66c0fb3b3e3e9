/*
 * Builds and shows a popup listing SKU entries and reports the one chosen. initPopupConfigure must
 * run first: it filters the SKU array into popupItems and creates the PopupWindow once.
 * showAsDropDown then posts the display onto the anchor, and clearDelegate drops the window so the
 * next configure builds a new one. selectItem dismisses the popup, shows a custom toast and passes
 * the chosen item to the IChartItemChangeListener. Each method except selectItem defers fully to
 * the ISurgeon hook when InstrumentAPI reports that it handles that method's key.
 */
package com.alibaba.wireless.melvitro.view.chart;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.user.AuthorizeClickHandler;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

import melvitro.chart.popup.DeferredPopupTask;
import melvitro.chart.popup.ItemSpacingDecoration;

public final class SizePopupDelegate implements ISizePopupDelegate {
    private static transient ISurgeon $surgeonFlag;
    public ISizePopupDelegate delegate;
    public PopupWindow popupWindow;
    /**
     * This list is rebuilt on every initPopupConfigure call, while a window that already exists
     * keeps the adapter over the list it was created with.
     */
    public List<JSONObject> popupItems; // 选型列表
    public IChartItemChangeListener chartItemChangeListener; // 选型的事件通知
    /**
     * The toast is created on the first selection and reused afterwards.
     */
    public Toast toast;

    public SizePopupDelegate(ISizePopupDelegate delegate) {
        this.delegate = delegate;
    }


    public static ISizePopupDelegate createDelegate(ISizePopupDelegate delegate) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (ISizePopupDelegate) surgeon.surgeon$dispatch("1", new Object[]{delegate}) : new SizePopupDelegate(delegate);
    }

    @Override
    public final void clearDelegate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // With the window gone, showAsDropDown does nothing until initPopupConfigure builds
        // another one.
        popupWindow = null;
    }

    @Override
    public final void initPopupConfigure(Context context, JSONArray activateSkuList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, activateSkuList});
            return;
        }
        // Without a context nothing is inflated, so the previous items and window stay as they
        // are.
        if (context == null) return;
        // 数据转化
        this.popupItems = toPopupItems(activateSkuList);
        if (popupWindow == null) popupWindow = createPopupWindow(context);
    }

    @Override
    public final void setChartItemChangeListener(IChartItemChangeListener chartItemChangeListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, chartItemChangeListener});
            return;
        }
        this.chartItemChangeListener = chartItemChangeListener;
    }

    @Override
    public final void showAsDropDown(View anchor, int xOffset, int yOffset) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, anchor, Integer.valueOf(xOffset), Integer.valueOf(yOffset)});
            return;
        }
        // Without an anchor or a configured window, no popup is shown.
        if (anchor == null || popupWindow == null) return;
        // Posting runs DeferredPopupTask later on the anchor's UI thread, not inside this call.
        anchor.post(new DeferredPopupTask(this,anchor,xOffset,yOffset));
    }

    // 只保留 JSONObject 类型的元素
    @SuppressWarnings("unchecked")
    private List<JSONObject> toPopupItems(JSONArray array) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List<JSONObject>) surgeon.surgeon$dispatch("5", new Object[]{this, array});
        }
        List<JSONObject> items = new ArrayList<>();
        // Null or empty input yields an empty list, never null, and entries that are not objects
        // are dropped. For example, [{a}, "x", null, {b}] gives [{a}, {b}].
        if (array != null && !array.isEmpty()) {
            for (Object jsonItem : array) {
                if (jsonItem instanceof JSONObject) {
                    items.add((JSONObject) jsonItem);
                }
            }
        }
        return items;
    }

    private PopupWindow createPopupWindow(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (PopupWindow) surgeon.surgeon$dispatch("3", new Object[]{this, context});
        }
        // No window is built while there are no items to list.
        if (popupItems == null) return null;
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_window_layout, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        PopupListAdapter adapter = new PopupListAdapter(popupItems);
        recyclerView.setAdapter(adapter);
        // The adapter and the handler receive the same popupItems list, so an adapter position
        // indexes the list the handler holds.
        adapter.setOnItemClickListener(new AuthorizeClickHandler(this, context, popupItems)); // 添加点击事件
        // The width follows the content, and the height is fixed at 150 dp converted to pixels, so
        // a longer list scrolls inside the RecyclerView.
        PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,  DensityUtil2.dp2px(150.0F));
        // Touches outside the popup dismiss it, and focus lets it take key input such as back.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        return popup;
    }


    public static void selectItem(SizePopupDelegate delegate, Context context, List<JSONObject> items, int position) {
        // The dismissal comes before the hook check, so it runs even when the hook takes over the
        // toast step.
        if (delegate.popupWindow != null) delegate.popupWindow.dismiss();
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The hook replaces only the toast step; the listener below is still notified.
            surgeon.surgeon$dispatch("4", new Object[]{delegate, context});
        } else {
            if (delegate.toast != null) delegate.toast.show();
            else {
                // The toast view is inflated once and the Toast is kept on the delegate, so later
                // selections reuse it.
                View toastView = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
                (delegate.toast = new Toast(context)).setView(toastView);
                delegate.toast.setDuration(Toast.LENGTH_SHORT);
                delegate.toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                delegate.toast.show();
            }
        }
        // The listener is notified only for an in-range position; for example, position 3 in a
        // 3-item list is skipped.
        if (delegate.chartItemChangeListener != null && items != null && items.size() > position) {
            delegate.chartItemChangeListener.chartItemChanged(items.get(position));
        }
    }

    public interface IChartItemChangeListener {
        void chartItemChanged(JSONObject changeCharItem);
    }
}
