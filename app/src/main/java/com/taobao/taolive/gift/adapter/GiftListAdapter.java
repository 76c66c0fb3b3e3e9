/*
 * Feeds gift cells to a grid-style AdapterView. Type 0 gets a CountDownGiftView and any other type
 * a NormalGiftView, and one selected row gets a highlight background. Callers set the list with
 * setDataSource and the selection with setSelectedPosition, then call notifyDataSetChanged so
 * getView repaints; getView may itself drop the selection when that gift is not selectable. The
 * view for position 0 is built once and kept, and onDestroy empties the list and releases that
 * view.
 */
package com.taobao.taolive.gift.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.taobao.taolive.R;
import com.taobao.taolive.gift.view.CountDownGiftView;
import com.taobao.taolive.gift.view.GiftView;
import com.taobao.taolive.gift.view.NormalGiftView;
import com.taobao.taolive.gift.viewmodel.CustomGiftInfoModel;
import com.taobao.taolive.gift.viewmodel.GiftViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表Adapter
 */
public class GiftListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * -1 means no selection; getSelectedModel returns null for it or for any index past the list.
     */
    private int mSelectedPosition = -1;
    /**
     * Holds the caller's list by reference, since setDataSource does not copy, so onDestroy's
     * clear empties the list the caller passed in.
     */
    private List<GiftViewModel> mDataSource = new ArrayList<>();

    /**
     * Kept so that every request for position 0 without a recycled view returns the same object
     * instead of building a new one.
     */
    private GiftView mGiftViewPosition0;

    public GiftListAdapter(Context context) {
        this.mContext = context;
    }

    public void setDataSource(List<GiftViewModel> list) {
        mDataSource = list;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    public boolean isSelectable(int position) {
        // Unlike getModelByPosition, there is no bounds check here, so an index outside the list
        // throws.
        return mDataSource.get(position).customGiftInfoModel.selectable;
    }

    public GiftViewModel getModelByPosition(int position) {
        if(position >= 0 && position < mDataSource.size()) {
            return mDataSource.get(position);
        }
        return null;
    }

    public CustomGiftInfoModel getCustomModelByPosition(int position){
        return mDataSource.get(position).customGiftInfoModel;
    }

    public GiftViewModel getSelectedModel() {
        if(mSelectedPosition >= 0 && mSelectedPosition < mDataSource.size()) {
            return mDataSource.get(mSelectedPosition);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView;
        GiftViewModel giftViewModel = mDataSource.get(position);
        if(view != null) {
            convertView = view;
        } else if (position == 0) { //复用position = 0的GiftView
            // Built lazily from the gift type at position 0 at that moment and kept for the
            // adapter's life.
            if(mGiftViewPosition0 == null) {
                mGiftViewPosition0 = makeView(giftViewModel.getGiftType());
            }
            convertView = mGiftViewPosition0;
        } else {
            convertView = makeView(giftViewModel.getGiftType());
        }

        // For position 0, fillData runs only when the parent has no children yet, or when it is an
        // AdapterView scrolled past its first item; any other position is filled every time. The
        // cast assumes the view came from makeView.
        if(convertView == null) {
            convertView = new View(mContext);
        } else if(position != 0 || viewGroup.getChildCount() == 0
                || (viewGroup instanceof AdapterView && ((AdapterView<?>) viewGroup).getFirstVisiblePosition() > 0)) {//只对可见区域的view做fillData
            ((GiftView)convertView).fillData(giftViewModel);
        }

        // If the selected gift is not selectable, the selection is dropped here while drawing, so
        // getSelectedModel returns null afterwards.
        if(position == mSelectedPosition) {
            if(giftViewModel.customGiftInfoModel.selectable) {//可选的才刷新背景
                convertView.setBackgroundResource(R.drawable.taolive_gift_list_item_selected);
            } else {
                convertView.setBackgroundColor(0xFFFFFFFF);
                mSelectedPosition = -1;
            }
        } else {
            // Recycled views keep their old background, so every unselected row is reset to white.
            convertView.setBackgroundColor(0xFFFFFFFF);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The gift type doubles as the view type, so it has to stay below getViewTypeCount (0 or
        // 1).
        return mDataSource.get(position).getGiftType();
    }

    @Override
    public int getViewTypeCount() {
        /**
         * 2种形态：带倒计时的礼物View、普通礼物View
         */
        return 2;
    }

    /**
     * Type 0 gives a CountDownGiftView, while 1 or any other value, for example 7, gives a
     * NormalGiftView.
     */
    private GiftView makeView(int type) {
        switch (type) {
            case 0: //带倒计时的礼物
                return new CountDownGiftView(mContext);
            case 1: //普通礼物
                return new NormalGiftView(mContext);
            default:
                return new NormalGiftView(mContext);
        }
    }

    public void onDestroy() {
        if(mDataSource != null) {
            mDataSource.clear();
            notifyDataSetChanged();
        }
        if(mGiftViewPosition0 != null) {
            mGiftViewPosition0.onDestroy();
        }
    }

}
