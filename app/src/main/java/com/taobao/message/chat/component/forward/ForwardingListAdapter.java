/*
 * Adapter for the forward-target list, which mixes contact rows (MsgCenterForwardingDataObject)
 * and section titles (MsgCenterForwardingTitleDataObject) in one list. mapData2Id picks the layout
 * by item type, and view2Holder looks up the views that layout contains. bindViewHolder then sets
 * the divider and the multi-select icon before the item binds its own content. The data list is
 * held by reference, so clearData and deleteItem act on the caller's list.
 */
package com.taobao.message.chat.component.forward;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.widget.BaseMultiTypesListAdapter;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class ForwardingListAdapter extends BaseMultiTypesListAdapter<ForwardingViewHolder, Object> {
    /**
     * When true every contact row shows its selection icon; switched by enterMultiChooseMode.
     */
    private boolean isMultiChooseMode;

    public ForwardingListAdapter(Context context, int viewTypeCount) {
        super(context, viewTypeCount, null);
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Looks up only the views of the item's own layout, so a title holder has just
     * displayTitleName and mRootView set.
     */
    @Override
    protected ForwardingViewHolder view2Holder(View convertView, int position) {
        ForwardingViewHolder holder = new ForwardingViewHolder();
        Object object = mDataList.get(position);
        if (object instanceof MsgCenterForwardingDataObject) {
            holder.name = (TextView) convertView.findViewById(R.id.forwarding_name);
            holder.userLogo = (TUrlImageView) convertView.findViewById(R.id.forwarding_friend_image);
            if (holder.userLogo != null) {
                holder.userLogo.setStrategyConfig(ImageTool.imageStrategyConfig);
            }
            holder.friendName = (TextView) convertView.findViewById(R.id.forwarding_friend_name);
            holder.nameRow = (LinearLayout) convertView.findViewById(R.id.forwarding_ll_name_row);
            holder.mSelected = (TIconFontTextView) convertView.findViewById(R.id.forwarding_select_icon);
        } else if (object instanceof MsgCenterForwardingTitleDataObject) {
            holder.displayTitleName = (TextView) convertView.findViewById(R.id.forwarding_listView_title);
        }
        holder.mRootView = convertView;
        return holder;
    }

    @Override
    protected void bindViewHolder(ForwardingViewHolder holder, Object data, int position) {
        if (data instanceof MsgCenterForwardingDataObject) {
            // A divider shows only when another contact row follows; it is hidden before a title
            // and after the last row. In [title, A, B, title, C] only A gets one.
            if (mDataList.size() > (position + 1)
                    && !(mDataList.get(position + 1) instanceof MsgCenterForwardingTitleDataObject)) {

                holder.mRootView.findViewById(R.id.forwarding_item_divider).setVisibility(View.VISIBLE);
            } else {
                holder.mRootView.findViewById(R.id.forwarding_item_divider).setVisibility(View.GONE);
            }
            if (isMultiChooseMode) {
                holder.mSelected.setVisibility(View.VISIBLE);
                // Selected rows get the filled check icon in big_G, unselected ones the empty
                // round icon in G.
                if (((MsgCenterForwardingDataObject) data).isSelected()) {
                    holder.mSelected.setText(R.string.uik_icon_round_check_fill);
                    holder.mSelected.setTextColor(Env.getApplication()
                            .getResources().getColor(R.color.big_G));
                } else {
                    holder.mSelected.setText(R.string.uik_icon_round);
                    holder.mSelected.setTextColor(Env.getApplication()
                            .getResources().getColor(R.color.G));
                }
            } else {
                holder.mSelected.setVisibility(View.GONE);
            }
            ((MsgCenterForwardingDataObject) data).bindView(holder);
        } else if (data instanceof MsgCenterForwardingTitleDataObject) {
            ((MsgCenterForwardingTitleDataObject) data).bindView(holder);
        }

    }

    /**
     * Stores the given list itself, not a copy, and redraws.
     */
    public void changeData(List<Object> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place, so a list passed to changeData is emptied too.
     */
    public void clearData() {
        if (mDataList != null) {
            mDataList.clear();
        }
        notifyDataSetChanged();
    }

    public List<Object> getData() {
        return mDataList;
    }

    public void deleteItem(Object object) {
        mDataList.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Returns the layout for the item's type; any other item type gets 0.
     */
    @Override
    protected int mapData2Id(Object arg0) {
        if (arg0 instanceof MsgCenterForwardingDataObject) {
            return R.layout.forwarding_list_item;
        } else if (arg0 instanceof MsgCenterForwardingTitleDataObject) {
            return R.layout.forwarding_listview_title_item;
        }

        return 0;
    }

    @Override
    protected View inflateByResourceId(int resourceId, ViewGroup parent) {
        // Inflates with no parent and no attach, so the returned view is the layout's own root.
        return mInflater.inflate(resourceId, null, false);
    }

    /**
     * Redraws all rows so the selection icons appear or disappear at once.
     */
    public void enterMultiChooseMode(boolean mode) {
        isMultiChooseMode = mode;
        notifyDataSetChanged();
    }
}
