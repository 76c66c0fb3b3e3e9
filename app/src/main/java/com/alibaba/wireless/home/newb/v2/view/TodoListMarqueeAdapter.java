/*
 * Feeds a list of to-do items to a marquee view, one row per position. onCreateView inflates the
 * row and sets up its MarqueeRowViewHolder, and later calls find that holder again through the
 * view's tag. The two binding methods pick the item for a position, fill the row in compact or
 * expanded form, and attach a click handler that logs the click and then navigates. The remaining
 * overrides pass styling calls to the holder. Data, context and marquee time come from setters,
 * and while data is null or empty, updates leave the row alone.
 */
package com.alibaba.wireless.home.newb.v2.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.newb.v2.model.TodoListMarqueeItem;
import com.alibaba.wireless.home.newb.v2.util.MarqueeItemUtil;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.widget.title.SpmUtil;
import com.uc.webview.base.Log;

import java.util.HashMap;
import java.util.List;

public class TodoListMarqueeAdapter implements HomeMarqueeAdapter {


    public static final String TAG = "TodoListMarqueeAdapter";

    /**
     * Returned by getMarqueeTime. It stays 0 until setMarqueeTime is called.
     */
    private int time = 0;
    Context mContext;

    /**
     * Holds the caller's list by reference, not a copy, and both binding paths read it.
     */
    private List<TodoListMarqueeItem> mData;

    public Context getmContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setData(List<TodoListMarqueeItem> data) {
        mData = data;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View container = layoutInflater.inflate(R.layout.todo_list_marquee_content, viewGroup, false);
        // The return value is not used. Every later method reaches the holder through getTagObj,
        // so each one does nothing unless this call leaves a MarqueeRowViewHolder as the view's
        // tag.
        MarqueeRowViewHolder.create(container);
        return container;
    }

    // Wraps the marquee position around the list so items repeat.
    private TodoListMarqueeItem getCurrentItem(List<TodoListMarqueeItem> data, int index){
        // The index must not be negative: Java's remainder keeps the sign, and get would throw.
        // Example: with 3 items, index 7 gives 7 % 3 = 1, the second item.
        int i = index % data.size();
        Log.d(TAG, "getCurrentItem index:" + i);
        return data.get(i);
    }

    @Override
    public void onUpdateView(View view, int index) {
        MarqueeRowViewHolder holder = getTagObj(view, MarqueeRowViewHolder.class);
        if (holder == null) {
            return;
        }
        // This check must come before getCurrentItem, because a remainder by a size of 0 throws
        // ArithmeticException.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        TodoListMarqueeItem item = getCurrentItem(mData, index);
        if (item == null){
            return;
        }
        holder.bindData(item,mContext);
        // The lambda captures this item, so the click opens the item that was bound when this
        // update ran.
        holder.bindEvent(v -> {
            String todoListItemNavnUrl = MarqueeItemUtil.getNavnUrl(item);
            if (TextUtils.isEmpty(todoListItemNavnUrl)){
                return;
            }
            // A click with no page spmb is not tracked and opens the page without the spm query.
            String spmb = DataTrackHelper.getSpmb();
            if (TextUtils.isEmpty(spmb)){
                Navn.from().to(Uri.parse(todoListItemNavnUrl));
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            // With spmb "a.b" and spmd "3", the value is "a.b.daiban.3/jiaonang".
            String spm = spmb + ".daiban." + item.getSpmd() + "/jiaonang";
            params.put("spm-cnt", spm);
            params.put("spm-cnt-source", "custom");
            params.put("arg1_none_prefix", "true");
            // The click is logged before navigation, under an event name built from the same spmd.
            DataTrack.getInstance().viewClick("", "home_newb_page_daiban_" + item.getSpmd() + "_jiaonang", params);
            // The spm value is appended as a query on the item's URL.
            Navn.from().to(Uri.parse(SpmUtil.appendUriQuery(todoListItemNavnUrl, spm)));
        });
    }

    @Override
    public int getMarqueeTime() {
        return time;
    }

    public void setMarqueeTime(int duration) {
        time = duration;
    }

    @Override
    public int getMarqueeAnimationTime() {
        // Fixed at 0, whatever duration was set.
        return 0;
    }

    @Override
    public void initExpendStateView(View view, int index) {
        MarqueeRowViewHolder holder = getTagObj(view, MarqueeRowViewHolder.class);
        if (holder == null) {
            return;
        }
        if (mData == null || mData.isEmpty()) {
            return;
        }
        TodoListMarqueeItem item = getCurrentItem(mData, index);
        if (item == null){
            return;
        }
        // Same flow as onUpdateView, but it binds the expanded layout and uses the "/tonglan"
        // suffix in both the spm value and the event name.
        holder.bindExpendData(item,mContext);
        holder.bindEvent(v -> {
            String todoListItemNavnUrl = MarqueeItemUtil.getNavnUrl(item);
            if (TextUtils.isEmpty(todoListItemNavnUrl)){
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            String spmb = DataTrackHelper.getSpmb();
            if (TextUtils.isEmpty(spmb)){
                Navn.from().to(Uri.parse(todoListItemNavnUrl));
                return;
            }
            String spm = spmb + ".daiban." + item.getSpmd() + "/tonglan";
            params.put("spm-cnt", spm);
            params.put("spm-cnt-source", "custom");
            params.put("arg1_none_prefix", "true");
            DataTrack.getInstance().viewClick("", "home_newb_page_daiban_" + item.getSpmd() + "_tonglan", params);
            Navn.from().to(Uri.parse(SpmUtil.appendUriQuery(todoListItemNavnUrl, spm)));
        });
    }

    @Override
    public void changeCapsule(View view, TodoListMarqueeItem item) {
        // Like the other pass-through methods below, this silently ignores a view whose tag is not
        // the row holder.
        MarqueeRowViewHolder holder = getTagObj(view, MarqueeRowViewHolder.class);
        if (holder == null){
            return;
        }
        holder.changeCapsule(item);
    }

    @Override
    public void checkChangeMiniTitile(View view, int index) {
        MarqueeRowViewHolder holder = getTagObj(view, MarqueeRowViewHolder.class);
        if (holder == null){
            return;
        }
        // The index is passed through as given, without the wrap-around that getCurrentItem
        // applies.
        holder.checkChangeMiniTitile(index);
    }

    @Override
    public void setGoodsRadius(View view, float radiusPx) {
        MarqueeRowViewHolder holder = getTagObj(view, MarqueeRowViewHolder.class);
        if (holder == null){
            return;
        }
        holder.setGoodsRadius(radiusPx);
    }

    @Override
    public void setShowInnerBackground(View view, TodoListMarqueeItem item) {
        MarqueeRowViewHolder holder = getTagObj(view, MarqueeRowViewHolder.class);
        if (holder == null){
            return;
        }
        holder.setShowInnerBackground(item);
    }

    @Override
    public void setGoodsImageWidth(View view, int widthPx) {
        MarqueeRowViewHolder holder = getTagObj(view, MarqueeRowViewHolder.class);
        if (holder == null) {
            return;
        }
        holder.setGoodsImageWidth(widthPx);
    }

    // Returns the view's tag only if it is exactly of the given class.
    private <T> T getTagObj(View view, Class<T> clazz) {
        if (view == null || clazz == null) {
            return null;
        }
        Object viewTag = view.getTag();
        if (viewTag == null) {
            return null;
        }
        // This is an exact class match, so a subclass instance yields null, unlike isInstance.
        if (viewTag.getClass() != clazz) {
            return null;
        }
        return clazz.cast(viewTag);
    }
}
