/*
 * Shows trade-market entries from a network response as a grid that folds when long. onSuccess
 * stores the response's list and setAdapter builds mShowingList from it: with more than 8 entries
 * it holds the first 7 plus a synthetic arrow entry at index 7 in the FOLD state, otherwise all
 * entries in NOFOLD. Clicking the arrow moves it between index 7 and the end while adding or
 * removing the hidden entries, switches mState and notifies the grid; any other click opens the
 * entry's tradeUrl. The adapter reads mState and the position to choose arrow or downloaded icons.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.layout.NoScrollGridView;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.network.WeAppResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeAppTradeNavContainer extends WeAppContainer implements AdapterView.OnItemClickListener {

    /**
     * NOFOLD has no arrow; FOLD shows 7 entries and the arrow at index 7; UNFOLD shows every entry
     * with the arrow last.
     */
    private static final int NOFOLD = 0;
    private static final int UNFOLD = 1;
    private static final int FOLD = 2;

    private View mTradeNavView;
    private NoScrollGridView noScrollGridView;
    private TradeNavAdapter mAdapter;
    private List<JSONObject> mDataList;
    private List<JSONObject> mShowingList;

    private int mState = NOFOLD;

    public WeAppTradeNavContainer(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
    protected void initView() {
        view = new FrameLayout(getContext());
        mDataList = new ArrayList<JSONObject>();
        mTradeNavView = LayoutInflater.from(context).inflate(R.layout.trade_nav_layout, null);
        FrameLayout.LayoutParams vplp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mTradeNavView.setLayoutParams(vplp);
        ((FrameLayout) view).addView(mTradeNavView);
        noScrollGridView = (NoScrollGridView) mTradeNavView.findViewById(R.id.trade_grid);
        noScrollGridView.setOnItemClickListener(this);
        mAdapter = new TradeNavAdapter(getContext());
        noScrollGridView.setAdapter(mAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 7 && mState == FOLD) {
            // Example with entries d0..d9: the folded list d0..d6 plus arrow has 8 items; this
            // removes the arrow, relabels it, appends d7..d9 and re-adds it at index 10, giving 11
            // items. The same object is reused, so its "key" stays.
            JSONObject obj = mShowingList.remove(7);
            obj.put("tradeName", "收起");
            mShowingList.addAll(mDataList.subList(7, mDataList.size()));
            mShowingList.add(obj);
            mAdapter.notifyDataSetChanged();
            mState = UNFOLD;
            noScrollGridView.notifyFoldStateChanged(false);
        } else if (position == (mShowingList.size() - 1) && mState == UNFOLD) {
            // Collapse reverses it: the arrow leaves the end, d7..d9 are removed by equality and
            // the arrow goes back to index 7, leaving 8 items again.
            JSONObject obj = mShowingList.remove(mShowingList.size() - 1);
            obj.put("tradeName", "更多市场");
            mShowingList.removeAll(mDataList.subList(7, mDataList.size()));
            mShowingList.add(7, obj);
            mAdapter.notifyDataSetChanged();
            mState = FOLD;
            noScrollGridView.notifyFoldStateChanged(true);
        } else {
            // Reached by every NOFOLD click, including position 7 when exactly 8 entries are
            // shown; an entry with no tradeUrl does nothing.
            JSONObject item = mAdapter.getItem(position);
            if (item != null) {
                String tradeUrl = (String) item.get("tradeUrl");
                if (!TextUtils.isEmpty(tradeUrl)) {
                    Nav.from(getContext()).to(Uri.parse(tradeUrl));
                }
            }
        }
    }

    @Override
    public void onSuccess(int requestType, Object context, WeAppResponse response) {
        // Without response data mDataList keeps its previous list, initially the empty one from
        // initView, and is rendered again; the grid is rebuilt before super.onSuccess runs.
        if (response.getData() != null) {
            mDataList = (List<JSONObject>) mDataManager.getDataSourceList(response.getData());
        }

        setAdapter();

        super.onSuccess(requestType, context, response);
    }

    private void setAdapter() {
        if (mDataList == null || mDataList.size() == 0) {
            view.setVisibility(View.GONE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // The same list instance is cleared and refilled, then handed to the adapter again.
        if (mShowingList == null) {
            mShowingList = new ArrayList<JSONObject>();
        } else {
            mShowingList.clear();
        }
        // Exactly 8 entries are shown in full; 9 or more fold to 7 entries plus the arrow, so the
        // folded grid also has 8 cells.
        if (mDataList.size() > 8) {
            mState = FOLD;
            // The entries are added into mShowingList's own list, so later additions and removals
            // there leave mDataList unchanged.
            mShowingList.addAll(mDataList.subList(0, 7));
            JSONObject object = new JSONObject();
            object.put("key", "arrow");
            object.put("tradeName", "更多市场");
            mShowingList.add(object);
        } else {
            mState = NOFOLD;
            mShowingList.addAll(mDataList);
        }

        mAdapter.setList(mShowingList);
    }

    private class TradeNavAdapter extends BaseListAdapter<JSONObject> {

        public TradeNavAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.we_app_trade_nav_item_layout, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.trade_nav_icon);
                holder.name = (TextView) view.findViewById(R.id.trade_nav_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText((String) getItem(position).get("tradeName"));
            // These branches mirror onItemClick: index 7 in FOLD and the last index in UNFOLD are
            // the arrow.
            if (position == 7 && mState == FOLD) {
                holder.icon.setTag("");
                holder.icon.setImageResource(R.drawable.trade_nav_arrow_down);
            } else if (position == getCount() - 1 && mState == UNFOLD) {
                holder.icon.setTag("");
                holder.icon.setImageResource(R.drawable.trade_nav_arrow_up);
            } else {
                if (position == 7 && mState == UNFOLD) {
                    // In UNFOLD index 7 is a real entry whose recycled view may still show the
                    // down arrow, so it is blanked before any icon loads.
                    holder.icon.setImageResource(R.drawable.transparent);
                }
                String iconUrl = (String) getItem(position).get("tradeIconUrl");
                if (!TextUtils.isEmpty(iconUrl)) {
                    // Icons load at 32dp square; an entry without tradeIconUrl keeps whatever
                    // image the recycled view already had.
                    imageService.bindImage(holder.icon, iconUrl, DisplayUtil.dipToPixel(32), DisplayUtil.dipToPixel(32));
                }
            }

            return view;
        }

        /**
         * Stored as the item view's tag so recycled views skip the findViewById lookups.
         */
        private class ViewHolder {

            ImageView icon;
            TextView name;
        }

    }

}
